/*
 * Routes clicks on the back view to onBack() of the NavPage it was built with; clicks from any
 * other view id are ignored.
 */
package com.draritia.android.common.pages;

import android.view.View;

import com.draritia.android.R;

import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

@ListenerMarker
class MyOnClickListener implements View.OnClickListener 
{
	private final NavPage page;
	
	MyOnClickListener(NavPage page) 
	{
		this.page = page;
	}
	
	@Override
	public void onClick(View view) 
	{
		int id = view.getId();
		
		switch (id) 
		{
			case R.id.iv_back:
				page.onBack();
				break;
		}
	}
}
