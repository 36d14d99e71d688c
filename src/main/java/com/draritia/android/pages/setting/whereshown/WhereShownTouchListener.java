/*
 * Root-view touch listener for WhereShownPage that returns true for every event, so touches no
 * child takes end there.
 */
package com.draritia.android.pages.setting.whereshown;

import android.view.MotionEvent;
import android.view.View;

final class WhereShownTouchListener implements View.OnTouchListener
{
	final WhereShownPage page;
	
	WhereShownTouchListener(WhereShownPage page)
	{
		this.page = page;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
