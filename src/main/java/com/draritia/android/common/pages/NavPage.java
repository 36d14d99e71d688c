package com.draritia.android.common.pages;

import android.view.View;
import android.widget.TextView;

import com.draritia.android.R;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.PageLayout;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

@PageLayout(a = R.layout.nav_page)
public abstract class NavPage extends Page 
{
	@InjectView(a = R.id.tv_title)
	protected TextView titleView;
	
	/**
	 * Clicks on iv_back go through MyOnClickListener, which calls onBack.
	 */
	@ListenerDefs(a = { @SetListeners(a = R.id.iv_back, b = View.OnClickListener.class, c = MyOnClickListener.class) })
	public NavPage(PageActivity activity) 
	{
		super(activity);
	}

	protected final void setTitle(String title) 
	{
		titleView.setText(title);
	}
	
	
	/**
	 * Subclasses may override this to handle back themselves; the default passes true to a().
	 */
	protected void onBack() 
	{
		a(true);
	}
}
