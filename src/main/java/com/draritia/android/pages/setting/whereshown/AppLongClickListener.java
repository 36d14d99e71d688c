/*
 * A long press on any excluded-app icon turns on delete mode for the whole row. Every child of the
 * layout that has a delete badge shows it, and the page's deleteMode flag is set so
 * AppClickListener then removes tapped icons.
 */
package com.draritia.android.pages.setting.whereshown;

import android.view.View;
import android.widget.ImageView;

import com.draritia.android.R;

final class AppLongClickListener implements View.OnLongClickListener
{
	final WhereShownPage page;
	
	AppLongClickListener(WhereShownPage whereShownPage)
	{
		page = whereShownPage;
	}
	
	@Override
	public final boolean onLongClick(View view)
	{
		for (int i = 0; i < page.excludedAppsLayout.getChildCount(); i++) { 
            View v = page.excludedAppsLayout.getChildAt(i); 
            ImageView ib = (ImageView) v.findViewById(R.id.iv_delete_icon);  
            // A child without a delete badge gives a null lookup and is skipped.
            if (ib != null) {
                ib.setVisibility(View.VISIBLE);
            }            
        }
		// refreshAppList clears deleteMode as it rebuilds the items with hidden badges.
		page.deleteMode = true;
		// Returning true consumes the long press, so no click fires for it.
		return true;
	}
}
