/*
 * Builds and shows the turntable when OPEN_TURNTABLE arrives. It stores a new TurntableView, its
 * container and its window params in shared SmartService fields, then adds the container as a
 * full-screen overlay. It also removes a showing preview icon, counts the open, and starts an
 * update check at most once per 24 hours.
 */
package com.draritia.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.pages.turntable.TurntableView;
import com.draritia.android.upload.UploadLog;
import com.draritia.android.util.NetworkUtils;

/**
 * Intent handler for opening the turntable
 */
final class OpenTurntableReceiver extends BroadcastReceiver
{

	final SmartService service;

	OpenTurntableReceiver(SmartService service) {
		super();
		this.service = service;
	}

    @Override
    public final void onReceive(Context context, Intent intent)
    {

        // Passed to TurntableView and used below to choose the corner the window's gravity anchors
        // to.
        boolean primaryActionOnTop = false;
        
        service.turntableView = new TurntableView(service, primaryActionOnTop);
        service.turntableContainer = service.turntableView.getContentView();
        // Unlike the trigger strips, these params omit FLAG_NOT_FOCUSABLE, so the window can take
        // key focus and the back key reaches TurntableBackKeyListener. FLAG_NOT_TOUCH_MODAL passes
        // touches outside the window to what lies beneath.
        service.turntableParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);

        if(!primaryActionOnTop)
        {
            service.turntableParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        }
        else
        {
            service.turntableParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        service.turntableView.getMainLayout().setVisibility(View.VISIBLE);

        service.turntableContainer.setFocusable(true);
        service.turntableContainer.setFocusableInTouchMode(true);
        service.turntableContainer.setOnKeyListener(new TurntableBackKeyListener(service));
        // With no window manager nothing is added and the count and update check are skipped, but
        // the new view and params are already stored on the service.
        if (service.windowManager != null) {
            service.windowManager.addView(service.turntableContainer, service.turntableParams);
            if(service.hasPreviewView && service.iconView != null)
            {
            	service.windowManager.removeView(service.iconView);
            	service.hasPreviewView = false;
            }

            SmartApplication.turntableOpenCount++;
            /*
             * 检测app更新
             */
            Context tempContext = SmartApplication.getInstance().getContext();
            long currentTime = System.currentTimeMillis();
            // hours since the last update check
            long hours = (currentTime - SettingsFacade.getCheckUpdateTime()) / 3600000L;
            // Hours are truncated. A check 30 hours ago gives 108000000 / 3600000 = 30 and
            // triggers a new check, while 23.9 hours gives 23 and does not.
            if(hours >= 24L){
                // The time is saved before the network test, so an attempt made while offline
                // still postpones the next one by 24 hours.
                SettingsFacade.setCheckUpdateTime(currentTime);
                if(NetworkUtils.isAvailable(tempContext)){
                    TaskDispatcher.execute(new UpdateCheckTask(service, tempContext));//determine if the app version was upgraded and the current one is obsolete.
                } else {
                    UploadLog.log("Network not Available");
                }
            } else {
                UploadLog.log("no need to check app update");
            }
        }

    }
}
