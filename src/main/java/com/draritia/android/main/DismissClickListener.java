/*
 * Click handler that removes the service's updateView window from the WindowManager, dismissing
 * the update prompt.
 */
package com.draritia.android.main;

import android.view.View;

/**
 * 
 * 结束应用更新/提示
 * 
 * 
 */
final class DismissClickListener implements View.OnClickListener {
    final SmartService service;

    DismissClickListener(SmartService smartService) {
        this.service = smartService;
    }

    public void onClick(View view) {
        service.windowManager.removeView(service.updateView);
    }
}
