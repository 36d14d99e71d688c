/*
 * Click handler that removes the service's notificationView window from the WindowManager, closing
 * that overlay.
 */
package com.draritia.android.main;

import android.view.View;

/**
 * 
 * 关闭notification通知
 * 
 * 
 */
final class CloseClickListener implements View.OnClickListener {
    final SmartService service;

    CloseClickListener(SmartService smartservice) {
        service = smartservice;
    }

    public void onClick(View view) {
        service.windowManager.removeView(service.notificationView);
    }
}
