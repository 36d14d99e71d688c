/*
 * Handles the picker's result for TransparentActivity, finishing the activity first. For a
 * non-null list, the first chosen package goes to TurntableManager at the activity's index, as a
 * favorite for appType 2 or a recent for appType 3. An OPEN_TURNTABLE broadcast is then sent.
 */
package com.draritia.android.pages.turntable;

import android.content.Intent;

import com.draritia.android.common.pages.AppItem;
import com.draritia.android.common.pages.SelectionListener;

import java.util.List;

final class TransparentSelectListener implements SelectionListener {
	final TransparentActivity activity;

	TransparentSelectListener(TransparentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAppsSelected(List<AppItem> selectedItems) {
		activity.finish();

		if (selectedItems != null) {
			// Only the first item is used; any further selections are ignored.
			AppItem appitem = selectedItems.get(0);
			String pkgName = appitem.key;
			switch (activity.appType){
			case 2:
				TurntableManager.getInstance().addFavorite(pkgName, activity.index);
				break;
			case 3:
				TurntableManager.getInstance().addRecent(pkgName, activity.index);
				break;
			default:
				break;
			}
			// The broadcast goes out for every non-null result, even when appType matched neither
			// case.
			activity.sendBroadcast(new Intent("com.draritia.android.intent.action.OPEN_TURNTABLE"));
		}
	}
}
