/*
 * Click handler for an excluded-app icon: only while the page is in delete mode, it removes the
 * icon's package tag from the page's list and the icon from the row.
 */
package com.draritia.android.pages.setting.whereshown;

import android.view.View;

final class AppClickListener implements View.OnClickListener
{
	final WhereShownPage page;
	
	AppClickListener(WhereShownPage whereShownPage)
	{
		page = whereShownPage;
	}
	
	@Override
	public final void onClick(View view)
	{
		if(page.deleteMode) {
            page.excludedPackages.remove(view.getTag());
            page.excludedAppsLayout.removeView(view);
		}
	}
}
