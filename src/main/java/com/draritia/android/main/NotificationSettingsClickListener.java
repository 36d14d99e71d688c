/*
 * On click, removes the service's notificationView window and then opens the system screen for
 * granting notification-listener access.
 */
package com.draritia.android.main;

import android.content.Intent;
import android.view.View;

/**
 * 
 * 关闭提示并跳转到通知使用权设置
 * 
 * 
 */
final class NotificationSettingsClickListener implements View.OnClickListener {
    final SmartService service;

    NotificationSettingsClickListener(SmartService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.windowManager.removeView(service.notificationView);
        Intent intent = new Intent(
                "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context
        // rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
