/*
 * Returns true for every event of every kind, which marks each touch on AppSelectPage's root view
 * as handled.
 */
package com.draritia.android.common.pages;

import android.view.MotionEvent;
import android.view.View;

final class AppSelectTouchListener implements View.OnTouchListener 
{
	private final AppSelectPage page;
	
	AppSelectTouchListener(AppSelectPage page) 
	{
		this.page = page;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{
		return true;
	}
}
