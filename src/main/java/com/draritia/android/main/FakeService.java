/*
 * Runs as a started service that can't be bound, enters the foreground on every start command and
 * leaves it again when destroyed.
 */
package com.draritia.android.main;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Goes to the foreground under SmartService's notification id. When HideFakeServiceTask stops it,
 * it leaves the foreground and takes that notification with it, while SmartService stays in the
 * foreground.
 */
public class FakeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Null means no client can bind, so the service lives only while it is started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground(-29000, new Notification());
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}
}
