/*
 * Static access to stored app settings through one shared OptionsStore. Option reads go through
 * store.getOptions() on each call, and the counters and timestamps are delegated to the store's
 * own accessors. addBlockedName is the only method that changes the options list here, and it
 * saves the where-shown settings after adding.
 */
package com.draritia.android.pages.setting;

import com.draritia.android.pages.setting.c.TriggerPosition;
import com.draritia.android.pages.setting.b.OptionsStore;

import java.util.ArrayList;

public final class SettingsFacade {
    /**
     * Created once when the class loads and shared by every caller.
     */
    static OptionsStore store = new OptionsStore();

    public static boolean isEnabled() {
        return store.getOptions().enableSwipe;
    }

    public static long getCheckUpdateTime() {
        return store.getCheckUpdateTime();
    }

    public static void setCheckUpdateTime(long time) {
        store.setCheckUpdateTime(time);
    }

    public static boolean isNotificationShown() {
        return store.isNotificationShown();
    }

    public static void markNotificationShown(boolean shown) {
        store.markNotificationShown(shown);
    }

    public static int getTurntableCloseCount() {
        return store.getTurntableCloseCount();
    }

    public static void setTurntableCloseCount(int count) {
        store.setTurntableCloseCount(count);
    }

    public static int getAppIgnoreCount() {
        return store.getAppIgnoreCount();
    }

    public static void setAppIgnoreCount(int count) {
        store.setAppIgnoreCount(count);
    }

    public static int getTheme() {
        return store.getOptions().theme;
    }

    public static int getWhereCanShowMode() {
        return store.getOptions().whereCanShow.mode;
    }

    public static ArrayList<String> getBlockedNames() {
        // The list is returned as the store gives it, so callers that change it affect what
        // addBlockedName later scans.
        return store.getOptions().whereCanShow.excludeApps;
    }

    public static TriggerPosition getTriggerPosition() {
        return store.getOptions().triggerPosition;
    }

    public static void addBlockedName(String name) {
        ArrayList<String> items = store.getOptions().whereCanShow.excludeApps;

        // This is a linear scan with exact equals: a name already present causes an early return
        // with no save. Example: adding "a" to ["a", "b"] changes nothing.
        for (String s : items) {
            if (s.equals(name)) {
                return;
            }
        }

        items.add(name);
        // Saving is done only after a new name is appended.
        store.saveWhereCanShow(store.getOptions());
    }
}
