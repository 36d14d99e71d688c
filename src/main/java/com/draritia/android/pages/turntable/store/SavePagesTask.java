package com.draritia.android.pages.turntable.store;

import java.util.List;

/**
 * Calls savePagesAsync from the dispatcher, which queues a PersistPagesTask, so this write takes
 * two dispatches.
 */
final class SavePagesTask implements Runnable {
    final int pageType;
    final List pages;
    final PageStore store;

    SavePagesTask(PageStore store, int i, List pages) {
        this.store = store;
        this.pageType = i;
        this.pages = pages;
    }

    @Override
    public final void run() {
        this.store.savePagesAsync(this.pageType, this.pages);
    }
}
