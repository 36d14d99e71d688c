/*
 * Returns true for every event of every kind, so LoadingPage's root view treats each touch as
 * handled.
 */
package com.draritia.android.common.pages;

import android.view.MotionEvent;
import android.view.View;

final class LoadingTouchListener implements View.OnTouchListener 
{
	private final LoadingPage page;
	
	LoadingTouchListener(LoadingPage page) 
	{
		this.page = page;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{
		return true;
	}
}
