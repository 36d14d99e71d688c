/*
 * Receives ApkDownloadTask's result on the service's handler and updates notification id 0, the
 * same id the download progress used. Code 0 launches the package installer for apkFile, sets that
 * install intent as the notification's tap action, and stops the service. Code 1 shows the failure
 * text and leaves the service running. Any other code just stops the service.
 */
package com.draritia.android.main;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.draritia.android.R;

/**
 * 
 * 处理下载结果：安装或提示失败
 * 
 * 
 */
final class UpdateResultHandler extends Handler {
    final UpdateAppService service;

    UpdateResultHandler(UpdateAppService updateAppService) {
        this.service = updateAppService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Uri uri = Uri.fromFile(service.apkFile);
                Intent intent = new Intent(
                        "android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                service.startActivity(intent);
                // The same install intent becomes the notification's tap action, so the user can
                // reopen the installer after leaving it.
                service.contentIntent = PendingIntent
                        .getActivity(service, 0, intent, 0);
                // Assigning DEFAULT_SOUND replaces any other notification defaults, so only the
                // sound plays for this update.
                service.notification.defaults = Notification.DEFAULT_SOUND;
                service.notification.setLatestEventInfo(service,
                        service.getString(R.string.app_name),
                        service.getString(R.string.update_notification_downloaded),
                        service.contentIntent);
                service.notificationManager.notify(0,
                        service.notification);
                service.stopSelf();
                return;
            case 1:
                // Reuses whatever contentIntent the service already holds for the failure
                // notification.
                service.notification.setLatestEventInfo(service,
                        service.getString(R.string.app_name),
                        service.getString(R.string.update_notification_failure),
                        service.contentIntent);
                service.notificationManager.notify(0,
                        service.notification);
                return;
            default:
                service.stopSelf();
        }
    }
}
