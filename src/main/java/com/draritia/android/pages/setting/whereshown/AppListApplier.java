/*
 * Runs after AppListLoader has gathered the installed apps. It closes the loading page and makes
 * sure the page has a picker. It then marks the apps already in the page's excluded list as
 * selected and shows the picker with those marks.
 */
package com.draritia.android.pages.setting.whereshown;

import com.draritia.android.R;
import com.draritia.android.common.pages.AppItem;
import com.draritia.android.common.pages.AppSelectPage;

import java.util.HashMap;
import java.util.Iterator;

final class AppListApplier implements Runnable
{
    final AppListLoader loader;
    final HashMap<String, AppItem> apps;
    
    AppListApplier(AppListLoader appListLoader, HashMap<String, AppItem> apps)
    {
        loader = appListLoader;
        this.apps = apps;
    }
    
    @Override
    public final void run()
    {
        WhereShownPage page = loader.page;
        page.hideLoading();
        
        // The picker is built once per page and reused on later opens, while its listener is set
        // again on each run.
        if (page.appSelectDialog == null) {
            page.appSelectDialog = new AppSelectPage(page.getActivity(), R.string.option_choose_excluded_apps, null);
        }
        page.appSelectDialog.setListener(new ExcludedAppsSelectListener(page));
        // Excluded packages with no entry in the loaded map are skipped and leave no mark.
        Iterator<String> iterator = page.excludedPackages.iterator();
        while (iterator.hasNext()) {
            String pkgName = iterator.next();
            AppItem item = apps.get(pkgName);
            if (item != null) {
                item.selected = true;
            }
        }
        page.appSelectDialog.setItems(apps);
        page.appSelectDialog.show(null, true);
    }
}
