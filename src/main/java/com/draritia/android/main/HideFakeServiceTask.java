/*
 * Timer task that stops FakeService. SmartService.onCreate starts FakeService and schedules this
 * task 2000 ms later, so it runs on the Timer's background thread.
 */
package com.draritia.android.main;

import android.content.Intent;

import java.util.TimerTask;

final class HideFakeServiceTask extends TimerTask
{
    final SmartService service;

	HideFakeServiceTask(SmartService service) {
		super();
		this.service = service;
	}
	@Override
	public final void run() {
		Intent intent = new Intent(service, FakeService.class);
		service.stopService(intent);
	}

}
