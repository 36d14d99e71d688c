/*
 * Handles REMOVE_TURNTABLE by taking the current turntable container out of the window manager.
 * When SdkFlags.supportsJellyBeanMr2 is set, it also counts closes in settings. Once the turntable
 * has been closed at least twice, it shows a one-time prompt whose buttons use CloseClickListener
 * and NotificationSettingsClickListener.
 */
package com.draritia.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.draritia.android.R;
import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.upload.UploadLog;
import com.draritia.android.util.SdkFlags;

/**
 * Intent handler for removing the turntable from the window manager
 */
final class RemoveTurntableReceiver extends BroadcastReceiver
{

	final SmartService service;

	RemoveTurntableReceiver(SmartService service) {
		super();
		this.service = service;
	}

    @Override
    public final void onReceive(Context context, Intent intent) {
        // if the turntable has already created
        if(service.turntableContainer == null) {
            return;
        } else {
            service.windowManager.removeView(service.turntableContainer);
            UploadLog.log("RemoveTurntableReceiver","removeView");
        }
    /* check if need to notify <Notification intent>  */
        if(SdkFlags.supportsJellyBeanMr2) {
            // The count persists in settings. The first close stores 1 and shows nothing; the
            // second stores 2 and shows the prompt if it was never shown. markNotificationShown
            // keeps later closes from showing it again.
            int closeCount = SettingsFacade.getTurntableCloseCount() + 1;
            SettingsFacade.setTurntableCloseCount(closeCount);
           if (!SettingsFacade.isNotificationShown() && closeCount>=2){
               UploadLog.log("isNotification never show");
               // Centered, full-screen and not focusable, so the prompt never takes key input. Its
               // view is kept in service.notificationView.
               WindowManager.LayoutParams paramsNotification = new WindowManager.LayoutParams(
                       WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                       WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                               | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                       PixelFormat.TRANSPARENT);
               paramsNotification.gravity = Gravity.CENTER;
               service.notificationView = service.inflater.inflate(R.layout.layout_notification_intent, null);
               Button btnCancel = (Button) service.notificationView.findViewById(R.id.btn_cancel);
               btnCancel.setOnClickListener(new CloseClickListener(service));
               Button btnDownload = (Button) service.notificationView.findViewById(R.id.btn_enable);
               btnDownload.setOnClickListener(new NotificationSettingsClickListener(service));
               service.windowManager.addView(service.notificationView, paramsNotification);
               SettingsFacade.markNotificationShown(true);
           }
       }



    }
}
