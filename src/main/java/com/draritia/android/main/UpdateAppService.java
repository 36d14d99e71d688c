/*
 * Starts an APK download each time the service is started. It builds a progress notification,
 * resolves the target file on external storage, and runs ApkDownloadTask on a new thread with this
 * service. The service's fields carry the URL, the file and the notification state.
 */
package com.draritia.android.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.draritia.android.R;

import java.io.File;

public class UpdateAppService extends Service {

	String apkUrl = "";
	File downloadDir;
	File apkFile;
	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent emptyIntent = null;
	PendingIntent contentIntent = null;
	private RemoteViews notificationViews;

	/**
	 * Created while the service object is constructed, which Android does on the main thread, so
	 * this handler is bound to the main looper.
	 */
	Handler handler = new UpdateResultHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		notificationViews = new RemoteViews(getPackageName(), R.layout.layout_app_update_notification);
		// Maximum 100, progress 0, indeterminate until the download reports progress.
		notificationViews.setProgressBar(R.id.progress_bar, 100, 0, true);
		// A null intent leaves apkUrl as it was.
		if(intent != null) {
			apkUrl = intent.getStringExtra("apkUrl");
		}
		// When external storage is not mounted, downloadDir and apkFile keep their previous
		// values, which are null on the first start.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File externalDir = Environment.getExternalStorageDirectory();
			File destDir = new File(externalDir, "DrariTia/APK");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			downloadDir = destDir;
			apkFile = new File(downloadDir.getPath(), getResources().getString(R.string.app_name) + ".apk");
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		emptyIntent = new Intent();
		contentIntent = PendingIntent.getActivity(
				this,
				0,
				emptyIntent, 0);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "begin download";
		notification.contentView = notificationViews;
		notification.setLatestEventInfo(this, getResources().getString(R.string.app_name),
				"0%", contentIntent);
		// Posted under id 0 with the initial text 0%.
		notificationManager.notify(0, notification);

		new Thread(new ApkDownloadTask(this)).start();
		return super.onStartCommand(intent, flags, startId);
	}

}
