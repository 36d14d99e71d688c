/*
 * Main-thread half of the activity's app loading: it hides the activity's top page and builds or
 * reuses the picker. It then marks the packages in excludedPackages as selected and shows the
 * picker with the loaded map.
 */
package com.draritia.android.pages.turntable;

import com.draritia.android.R;
import com.draritia.android.common.pages.AppItem;
import com.draritia.android.common.pages.AppSelectPage;

import java.util.HashMap;
import java.util.Iterator;

final class TransparentAppApplier implements Runnable {
	final TransparentAppLoader loader;
	final HashMap<String, AppItem> apps;

	TransparentAppApplier(TransparentAppLoader appListLoader, HashMap<String, AppItem> apps) {
		loader = appListLoader;
		this.apps = apps;
	}

	@Override
	public final void run() {
		TransparentActivity activity = loader.activity;
		activity.hideTopPage();

		// The picker is built once per activity and reused, while its listener is replaced on each
		// run.
		if (activity.appSelectDialog == null) {
			activity.appSelectDialog = new AppSelectPage(activity, R.string.title_select_apps, null);
		}
		activity.appSelectDialog.setListener(new TransparentSelectListener(activity));
		// Packages missing from the loaded map are skipped and leave no mark.
		Iterator<String> iterator = activity.excludedPackages.iterator();
		while (iterator.hasNext()) {
			String pkgName = iterator.next();
			AppItem item = apps.get(pkgName);
			if (item != null) {
				item.selected = true;
			}
		}
		activity.appSelectDialog.setItems(apps);
		activity.appSelectDialog.show(null, true);
	}
}
