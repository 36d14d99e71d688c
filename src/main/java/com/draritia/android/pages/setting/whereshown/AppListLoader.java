/*
 * Loads the installed-app map through AppUtils and hands it to an AppListApplier through
 * TaskDispatcher.postToMain, and that applier opens the picker. WhereShownPage starts this loader
 * with TaskDispatcher.execute.
 */
package com.draritia.android.pages.setting.whereshown;

import com.draritia.android.common.pages.AppItem;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.util.AppUtils;

import java.util.HashMap;

final class AppListLoader implements Runnable
{
    final WhereShownPage page;
    
    AppListLoader(WhereShownPage page)
    {
        this.page = page;
    }
    
    @Override
    public final void run()
    {
        HashMap<String, AppItem> appList = AppUtils.loadInstalledAppItems();
        TaskDispatcher.postToMain(new AppListApplier(this, appList));
    }
}
