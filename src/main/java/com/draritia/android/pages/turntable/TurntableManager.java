/*
 * Keeps one process-wide instance, built lazily by getInstance, that holds four in-memory lists of
 * ToolItem selected by page type. The static getters return new lists cut to a limit, but these
 * lists share their items with the manager. bumpTopApp, recordUsage and the add and remove methods
 * change the lists in place, then pass a snapshot to PageStore.savePagesAsync. Items are matched
 * by key, and the first match wins.
 */
package com.draritia.android.pages.turntable;

import android.content.Context;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.turntable.store.PageStore;
import com.draritia.android.pages.turntable.toolbox.ToolItem;
import com.draritia.android.util.AppInfo;
import com.draritia.android.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the wheel's lists: page type 1 the toolbox, 2 the favourites, 3 the recent apps and 4 the
 * click stats. They are read from PageStore once, when the instance is made, and every change is
 * saved back through it.
 */
public final class TurntableManager {

    /**
     * Created on the first getInstance call and kept for the life of the process, so the lists are
     * loaded only once.
     */
    private static TurntableManager instance = null;

    private PageStore store = null;

    private List<ToolItem> topApps = null;
    private List<ToolItem> favoriteApps = null;
    private List<ToolItem> recentApps = null;
    private List<ToolItem> clickStats = null;

    private TurntableManager() {
        store = new PageStore();
        // Copies, because PageStore may still be saving the lists it returned.
        topApps = new ArrayList<ToolItem>(store.loadPages(1, -1));
        favoriteApps = new ArrayList<ToolItem>(store.loadPages(2, -1));
        recentApps = new ArrayList<ToolItem>(store.loadPages(3, -1));
        clickStats = new ArrayList<ToolItem>(store.loadPages(4, -1));
    }

    /**
     * Synchronized, so two threads making the first call at once can't build two instances or load
     * the store twice.
     */
    public static synchronized TurntableManager getInstance() {
        if (instance == null) {
            instance = new TurntableManager();
        }
        return instance;
    }

    /**
     * The list of a page type, or null for a type outside 1 to 4.
     */
    private List<ToolItem> getList(int pageType) {
        switch (pageType) {
            case 1:
                return topApps;
            case 2:
                return favoriteApps;
            case 3:
                return recentApps;
            case 4:
                return clickStats;
        }
        return null;
    }

    /**
     * The first limit items of a list (all of them for -1), in a new list.
     */
    private static List<ToolItem> getApps(int pageType, int limit) {
        // The public callers pass only 1, 2 or 3, so list is never null here.
        List<ToolItem> list = getInstance().getList(pageType);
        List<ToolItem> result = new ArrayList<ToolItem>();
        // The loop walks the whole list and skips items past limit. For example, limit 2 on five
        // items copies indices 0 and 1. Limit 0, or any negative limit other than -1, gives an
        // empty list.
        for (int i = 0; i < list.size(); i++) {
            if ((limit == -1) || (i < limit)) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    public static List<ToolItem> getTopApps(int limit) {
        return getApps(1, limit);
    }

    public static List<ToolItem> getFavoriteApps(int limit) {
        return getApps(2, limit);
    }

    public static List<ToolItem> getRecentApps(int limit) {
        return getApps(3, limit);
    }

    /**
     * Saves a copy, so later changes on this thread don't meet the write on the dispatcher.
     */
    private void save(int pageType) {
        store.savePagesAsync(pageType, new ArrayList<ToolItem>(getList(pageType)));
    }

    /**
     * Linear search that returns the first match. A null key argument matches nothing, but every
     * item in the list must have a non-null key, because equals is called on it.
     */
    private static int find(List<ToolItem> list, String key) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts one use of key in list (sortOrder clicks, createdTime the last); false when key is
     * not in the list.
     */
    private static boolean count(List<ToolItem> list, String key) {
        int index = find(list, key);
        if (index == -1) {
            return false;
        }
        ToolItem item = list.get(index);
        // For example, an item with sortOrder 3 becomes 4, and its createdTime becomes the current
        // wall-clock millis.
        item.sortOrder++;
        item.createdTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Counts one use of a toolbox tool: sortOrder is its click count and createdTime its last
     * click. A key that is not in the toolbox is not counted.
     */
    public static void bumpTopApp(String key) {
        TurntableManager manager = getInstance();
        // Saves only when an item was counted, so an unknown key causes no write.
        if (count(manager.topApps, key)) {
            manager.save(1);
        }
    }

    /**
     * Counts one use of key in the click stats; a key seen for the first time is added with one
     * click.
     */
    public static void recordUsage(String key) {
        TurntableManager manager = getInstance();
        // A new item carries only the key. Its priority 4 matches the click-stats page type, just
        // as addApp uses the page type as priority.
        if (!count(manager.clickStats, key)) {
            ToolItem item = new ToolItem();
            item.key = key;
            item.sortOrder = 1;
            item.priority = 4;
            manager.clickStats.add(item);
        }
        // Unlike bumpTopApp, this always saves, because either an item was counted or one was
        // added.
        manager.save(4);
    }

    /**
     * The index of key in the list of pageType, or -1.
     */
    public static int indexOf(int pageType, String key) {
        // Unlike the getters, this handles an unknown page type and returns -1.
        List<ToolItem> list = getInstance().getList(pageType);
        if (list == null) {
            return -1;
        }
        return find(list, key);
    }

    /**
     * Puts the app in at index, or at the end when index is -1 or past the end. An app that can't
     * be found is not added.
     */
    private void addApp(int pageType, String packageName, int index) {
        Context context = SmartApplication.getInstance().getContext();
        AppInfo appInfo = AppUtils.getAppInfo(context, packageName, true);
        if (appInfo == null) {
            return;
        }
        ToolItem item = new ToolItem();
        item.key = packageName;
        item.title = appInfo.label;
        item.icon = appInfo.icon;
        // A new app starts with one click.
        item.sortOrder = 1;
        item.priority = pageType;

        List<ToolItem> list = getList(pageType);
        // An index equal to size is a valid add position and appends too. With 3 items, index 3
        // and index 7 both append, and index 1 inserts before the second item. There is no
        // duplicate check, so a package already present is added again, and find then returns its
        // first copy.
        if ((index < 0) || (index > list.size())) {
            list.add(item);
        } else {
            list.add(index, item);
        }
        save(pageType);
    }

    private void removeApp(int pageType, String key) {
        List<ToolItem> list = getList(pageType);
        int index = find(list, key);
        // Removes only the first item with the key; an unknown key changes and saves nothing.
        if (index != -1) {
            list.remove(index);
            save(pageType);
        }
    }

    public final void addFavorite(String packageName, int index) {
        addApp(2, packageName, index);
    }

    public final void addRecent(String packageName, int index) {
        addApp(3, packageName, index);
    }

    public final void removeFavorite(String key) {
        removeApp(2, key);
    }

    public final void removeRecent(String key) {
        removeApp(3, key);
    }
}
