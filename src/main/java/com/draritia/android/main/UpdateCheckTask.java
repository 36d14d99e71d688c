/*
 * Runnable dispatched by OpenTurntableReceiver that logs and starts the update request. It passes
 * itself to UpdateCheckCallback so the response can reach its service and context, and holds its
 * own lock while the request is issued.
 */
package com.draritia.android.main;

import android.content.Context;

import com.draritia.android.util.UiUtils;
import com.draritia.android.upload.UploadLog;

final class UpdateCheckTask implements Runnable
{
	final SmartService service;
	final Context context;

	UpdateCheckTask(SmartService service, Context context) {
		super();
		this.service = service;
		this.context = context;
	}

	@Override
	public final void run() {
		synchronized (this) {
			UploadLog.log("need to check app update");
			UiUtils.checkUpdate(new UpdateCheckCallback(this));
		}
	}
}
