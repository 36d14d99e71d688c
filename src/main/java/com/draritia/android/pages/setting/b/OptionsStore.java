/*
 * Reads and writes app settings in the application's SharedPreferences: a few counters and flags
 * stored directly, plus an Options object assembled from several keys. getOptions fills one static
 * Options instance and rereads preferences only while reloadNeeded is set. saveOptions sets that
 * flag and writes every option key, so the next getOptions picks up the new values. Each write
 * commits on its own, synchronously.
 */
package com.draritia.android.pages.setting.b;

import android.content.SharedPreferences;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.common.net.BaseApi;
import com.draritia.android.pages.setting.c.Options;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public final class OptionsStore extends BaseApi {
	// true while the cached options must be (re)read from the preferences
	private boolean reloadNeeded = true;
	SharedPreferences prefs = null;
	/**
	 * Static, so every OptionsStore returns the same Options object. A new store starts with
	 * reloadNeeded true and overwrites that object from preferences on its first getOptions.
	 */
	private static Options cachedOptions = null;

	public OptionsStore() {
		prefs = SmartApplication.getInstance().getPrefs();
	}

	public final long getCheckUpdateTime() {
		return prefs.getLong("check_app_update_time", 0L);
	}

	public final void setCheckUpdateTime(long lastCheckUpdateTime) {
		prefs.edit().putLong("check_app_update_time", lastCheckUpdateTime)
				.commit();
	}

	public final boolean isNotificationShown() {
		return prefs.getBoolean("if_notification_intent_showed", false);
	}

	public final void markNotificationShown(boolean ifShowed) {
		prefs.edit().putBoolean("if_notification_intent_showed", true).commit();
	}

	public final int getTurntableCloseCount() {
		return prefs.getInt("turntable_close_count", 0);
	}

	public final void setTurntableCloseCount(int closeCount) {
		prefs.edit().putInt("turntable_close_count", closeCount).commit();
	}

	public final int getAppIgnoreCount() {
		return prefs.getInt("app_ignore_count", 0);
	}

	public final void setAppIgnoreCount(int ignoreCount) {
		prefs.edit().putInt("app_ignore_count", ignoreCount).commit();
	}

	/**
	 * Callers receive the cached object itself, so changes they make to it are seen by later calls
	 * until a reload overwrites them.
	 */
	public final Options getOptions() {
		if (cachedOptions == null) {
			cachedOptions = new Options();
		}
		if (reloadNeeded) {
			cachedOptions.enableSwipe = prefs.getBoolean(
					"option_enable_swipe", true);
			// The stored default is 0, while a fresh Options holds 1; OptionItemList shows both as
			// the default theme.
			cachedOptions.theme = prefs.getInt("option_theme", 0);

			try {
				cachedOptions.whereCanShow.mode = prefs.getInt(
						"option_where_can_show", 3);
				String whereCanShowExcludeApps = prefs.getString(
						"option_where_can_show_exclude_apps", "");
				// An empty stored string leaves the current exclude list as it is.
				// saveWhereCanShow always writes at least "[]", so after a save the list is
				// cleared and rebuilt.
				if (!whereCanShowExcludeApps.equals("")) {
					cachedOptions.whereCanShow.excludeApps.clear();
					JSONArray whereCanShowExcludeAppsArray = new JSONArray(
							whereCanShowExcludeApps);
					for (int i = 0; i < whereCanShowExcludeAppsArray.length(); i++) {
						cachedOptions.whereCanShow.excludeApps
								.add(whereCanShowExcludeAppsArray.getString(i));
					}
				}
			} catch (JSONException e) {
				// Malformed JSON in preferences is rethrown unchecked, ending the call before
				// reloadNeeded is cleared.
				throw new RuntimeException(e);
			}

			try {
				String optionTriggerPosition = prefs.getString(
						"option_trigger_position", "");
				// Positions 0 to 4 hold bottomLeft, bottomRight, middleLeft, middleRight and
				// areaRatio, the same order saveOptions writes. With no stored value, the current
				// values stay.
				if (!optionTriggerPosition.equals("")) {
					JSONArray optionTriggerPositionArray = new JSONArray(
							optionTriggerPosition);
					cachedOptions.triggerPosition.bottomLeft = optionTriggerPositionArray
							.getBoolean(0);
					cachedOptions.triggerPosition.bottomRight = optionTriggerPositionArray
							.getBoolean(1);
					cachedOptions.triggerPosition.middleLeft = optionTriggerPositionArray
							.getBoolean(2);
					cachedOptions.triggerPosition.middleRight = optionTriggerPositionArray
							.getBoolean(3);
					cachedOptions.triggerPosition.areaRatio = optionTriggerPositionArray
							.getDouble(4);
				}
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}

			reloadNeeded = false;
		}
		return cachedOptions;
	}

	public final void saveOptions(Options options) {
		// Set before writing, so the next getOptions rereads every key even if a write below
		// throws.
		reloadNeeded = true;
		prefs.edit().putBoolean("option_enable_swipe", options.enableSwipe)
				.commit();
		prefs.edit().putInt("option_theme", options.theme).commit();
		saveWhereCanShow(options);

		try {
			JSONArray optionTriggerPositionArray = new JSONArray();
			optionTriggerPositionArray.put(0, options.triggerPosition.bottomLeft);
			optionTriggerPositionArray.put(1, options.triggerPosition.bottomRight);
			optionTriggerPositionArray.put(2, options.triggerPosition.middleLeft);
			optionTriggerPositionArray.put(3, options.triggerPosition.middleRight);
			// Example: all four flags true and a ratio of 0.5 are stored as
			// [true,true,true,true,0.5].
			optionTriggerPositionArray.put(4, options.triggerPosition.areaRatio);
			prefs.edit()
					.putString("option_trigger_position",
							optionTriggerPositionArray.toString()).commit();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public final void saveWhereCanShow(Options options) {
		prefs.edit()
				.putInt("option_where_can_show", options.whereCanShow.mode)
				.commit();
		// The exclude list is stored as a JSON array string; an empty list becomes "[]".
		JSONArray whereCanShowExcludeAppsArray = new JSONArray();
		Iterator<String> excludeAppIterator = options.whereCanShow.excludeApps
				.iterator();
		while (excludeAppIterator.hasNext()) {
			String excludeApp = excludeAppIterator.next();
			whereCanShowExcludeAppsArray.put(excludeApp);
		}

		prefs.edit()
				.putString("option_where_can_show_exclude_apps",
						whereCanShowExcludeAppsArray.toString()).commit();
	}
}
