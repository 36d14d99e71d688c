/*
 * Queued by loadPages to save defaults; it only calls savePagesAsync, which queues a
 * PersistPagesTask, so the write happens one dispatch later and its result is discarded.
 */
package com.draritia.android.pages.turntable.store;

import java.util.List;

import com.draritia.android.pages.turntable.toolbox.ToolItem;

final class SavePagesTask implements Runnable {
    final int pageType;
    final List<ToolItem> pages;
    final PageStore store;

    SavePagesTask(PageStore store, int pageType, List<ToolItem> pages) {
        this.store = store;
        this.pageType = pageType;
        this.pages = pages;
    }

    @Override
    public final void run() {
        this.store.savePagesAsync(this.pageType, this.pages);
    }
}
