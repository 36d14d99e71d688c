/*
 * One stored page entry as loadPages parses it; new records default to one click, the current time
 * and not deleted.
 */
package com.draritia.android.pages.turntable.store;

final class PageRecord {
    public String packageName;
    public int clickCount;
    public long lastClickTime;
    public boolean deleted;

    final PageStore owner;

    PageRecord(PageStore store) {
        this.owner = store;
        this.clickCount = 1;
        this.lastClickTime = System.currentTimeMillis();
        this.deleted = false;
    }
}
