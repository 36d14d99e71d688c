/*
 * Keeps SmartService alive from a notification listener. When the listener is created, and each
 * time a notification is posted, it checks whether the feature is enabled in SettingsFacade. If it
 * is, it looks for SmartService among the running services and starts it when it is absent.
 * Removed notifications are ignored.
 */
package com.draritia.android.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.upload.UploadLog;

@SuppressLint("NewApi")
public class AppsNotificationListener extends NotificationListenerService {
	private Context appContext;
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the first check, because startService below builds its Intent from this
		// context.
		appContext = getApplicationContext();
		ensureSmartServiceRunning();
	}

	@Override
	public void onNotificationPosted(StatusBarNotification notification) {
		ensureSmartServiceRunning();
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification notification) {
	}

	private void ensureSmartServiceRunning() {
		if (SettingsFacade.isEnabled()) {
			ActivityManager mgr = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			boolean serviceRunning = false;
			// Integer.MAX_VALUE asks for every running service the system reports. Services are
			// matched by fully qualified class name, and the loop stops at the first match.
			for (ActivityManager.RunningServiceInfo service : mgr
					.getRunningServices(Integer.MAX_VALUE)) {
				if (SmartService.class.getName().equals(
						service.service.getClassName())) {
					serviceRunning = true;
					break;
				}
			}
			if (!serviceRunning) {
				startService(new Intent(appContext, SmartService.class));
				UploadLog.log("AppsNotificationListener, SmartService started");
			} else {
				UploadLog.log("AppsNotificationListener, SmartService is running");
			}

		}

	}

}
