package com.draritia.android.common.pages;

import com.draritia.android.R;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(R.layout.loading_page)
public final class LoadingPage extends Page
{
	private LoadCallback callback;

	public LoadingPage(PageActivity activity)
	{
		super(activity);

		setType(Page.TYPE.TYPE_DIALOG);
		// swallow touches so they don't reach the pages below the dialog
		getView().setOnTouchListener(new LoadingTouchListener(this));
	}

	/**
	 * While a callback is held this returns false and leaves the page open; otherwise it closes
	 * and returns true.
	 */
	@Override
	public final boolean onBackPressed()
	{
		if (callback != null) 
		{
			return false;
		}

		hide(false);
		return true;
	}

	/**
	 * Always clears the callback, so a later onBackPressed() closes the page.
	 */
	public final void reset(String text, LoadCallback callback) 
	{
		this.callback = null;
	}
}
