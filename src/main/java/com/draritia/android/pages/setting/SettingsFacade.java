package com.draritia.android.pages.setting;

import com.draritia.android.pages.setting.c.TriggerPosition;
import com.draritia.android.pages.setting.b.OptionsStore;

import java.util.ArrayList;

/**
 * Static access to one shared OptionsStore. Every caller reads and writes through this same
 * instance.
 */
public final class SettingsFacade {
    static OptionsStore store = new OptionsStore();

    public static boolean isEnabled() {
        return store.getOptions().enableSwipe;
    }

    public static long getTimestamp() {
        return store.getCheckUpdateTime();
    }

    public static void setTimestamp(long timestamp) {
        store.setCheckUpdateTime(timestamp);
    }

    public static boolean isPinned() {
        return store.isNotificationShown();
    }

    public static void setEnabled(boolean enabled) {
        store.markNotificationShown(enabled);
    }

    public static int getLevel() {
        return store.getTurntableCloseCount();
    }

    public static void setLevel(int level) {
        store.setTurntableCloseCount(level);
    }

    public static int getMode() {
        return store.getAppIgnoreCount();
    }

    public static void setMode(int mode) {
        store.setAppIgnoreCount(mode);
    }

    public static int getBadgeCount() {
        return store.getOptions().theme;
    }

    public static int getPrimaryIndex() {
        return store.getOptions().whereCanShow.mode;
    }

    public static ArrayList<String> getBlockedNames() {
        return store.getOptions().whereCanShow.excludeApps;
    }

    public static TriggerPosition getSnapshot() {
        return store.getOptions().triggerPosition;
    }

    /**
     * Adds a name to the excluded list held by the stored options, then saves. If an equal name is
     * already present, nothing changes and nothing is saved.
     */
    public static void addBlockedName(String name) {
        ArrayList<String> items = store.getOptions().whereCanShow.excludeApps;

        for (String s : items) {
            if (s.equals(name)) {
                return;
            }
        }

        items.add(name);
        store.saveWhereCanShow(store.getOptions());
    }
}
