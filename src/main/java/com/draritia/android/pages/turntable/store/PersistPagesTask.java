/*
 * Serialises a page list on whatever thread TaskDispatcher runs it, building one positional JSON
 * array per item and storing the whole array as one string through the store's preferences. It
 * reads the list it was handed at run time; on the defaults path of loadPages that is the same
 * list loadPages returns to its caller.
 */
package com.draritia.android.pages.turntable.store;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.draritia.android.pages.turntable.toolbox.ToolItem;

/**
 * Writes pages in the positional format loadPages reads, under the preference key for pageType.
 * Any type outside 1 to 4 writes nothing.
 */
final class PersistPagesTask implements Runnable {
    final List<ToolItem> pages;
    final PageStore store;
    final int pageType;

    PersistPagesTask(PageStore store, List<ToolItem> pages, int pageType) {
        this.store = store;
        this.pages = pages;
        this.pageType = pageType;
    }

    @Override
    public final void run() {
        JSONArray array = new JSONArray();
        Iterator<ToolItem> iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            ToolItem it = iterator.next();
            JSONArray entry = new JSONArray();
            // Positions 0 to 3 must match the order loadPages reads; if a put fails, the partial
            // entry is still appended.
            try {
                entry.put(0, it.key);
                entry.put(1, it.sortOrder);
                entry.put(2, it.createdTime);
                entry.put(3, it.selected);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(entry);
        }
        switch (this.pageType) {
            case 1:
                // commit writes synchronously on this thread, and its result is ignored.
                this.store.preferences.edit().putString("turntable_toolbox", array.toString())
                        .commit();
                break;
            case 2:
                this.store.preferences.edit().putString("turntable_favorite", array.toString())
                        .commit();
                break;
            case 3:
                this.store.preferences.edit().putString("turntable_recent", array.toString())
                        .commit();
                break;
            case 4:
                this.store.preferences.edit()
                        .putString("turntable_click_stat", array.toString()).commit();
                break;
        }
    }
}
