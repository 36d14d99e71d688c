/*
 * Takes the picker's result for WhereShownPage. A non-null list replaces the page's excluded
 * packages with the chosen keys and rebuilds the icon row. A null result leaves both unchanged.
 */
package com.draritia.android.pages.setting.whereshown;

import com.draritia.android.common.pages.AppItem;
import com.draritia.android.common.pages.SelectionListener;

import java.util.List;

final class ExcludedAppsSelectListener implements SelectionListener
{
	final WhereShownPage page;
	
	ExcludedAppsSelectListener(WhereShownPage page)
	{
		this.page = page;
	}
	
	@Override
	public final void onAppsSelected(List<AppItem> selectedItems)
	{
		if(selectedItems != null)
		{
			page.excludedPackages.clear();
			for (AppItem item : selectedItems)
				page.excludedPackages.add(item.key);
			page.refreshAppList();
		}
	}
}
