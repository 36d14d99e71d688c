/*
 * Attached by TriggerAreaPage to its root view. It marks every touch that reaches that root as
 * handled, so no touch is passed further up.
 */
package com.draritia.android.pages.setting.triggerarea;

import android.view.MotionEvent;
import android.view.View;

final class TriggerAreaTouchListener implements View.OnTouchListener {

	final TriggerAreaPage page;

	TriggerAreaTouchListener(TriggerAreaPage page) {
	    this.page = page;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
