/*
 * Abstract base for pages with a title bar. setTitle writes into the injected title view, and
 * clicks on the back view go through MyOnClickListener to onBack(), which hides the page unless a
 * subclass overrides it.
 */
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

@PageLayout(R.layout.nav_page)
public abstract class NavPage extends Page 
{
	@InjectView(R.id.tv_title)
	protected TextView titleView;
	
	/**
	 * The annotation names MyOnClickListener, whose constructor takes this NavPage, as the back
	 * view's click listener.
	 */
	@ListenerDefs({ @SetListeners(view = R.id.iv_back, listenerType = View.OnClickListener.class, listener = MyOnClickListener.class) })
	public NavPage(PageActivity activity) 
	{
		super(activity);
	}

	protected final void setTitle(String title) 
	{
		titleView.setText(title);
	}
	
	
	/**
	 * Subclasses may override this to handle back themselves; the default passes true to hide().
	 */
	protected void onBack() 
	{
		hide(true);
	}
}
