/*
 * Background half of the activity's loading: it gathers the installed-app map through AppUtils and
 * posts a TransparentAppApplier carrying it through TaskDispatcher.postToMain.
 */
package com.draritia.android.pages.turntable;

import com.draritia.android.common.pages.AppItem;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.util.AppUtils;

import java.util.HashMap;

final class TransparentAppLoader implements Runnable {
	final TransparentActivity activity;

	TransparentAppLoader(TransparentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		HashMap<String, AppItem> appList = AppUtils.loadInstalledAppItems();
		TaskDispatcher.postToMain(new TransparentAppApplier(this, appList));
	}
}
