/*
 * Forwards every touch on the view it is set on to service.bottomRightGesture and returns that
 * detector's result as whether the event was consumed.
 */
package com.draritia.android.main;

import android.view.MotionEvent;
import android.view.View;

final class BottomRightAreaTouchListener implements View.OnTouchListener
{
	final SmartService service;
	
	BottomRightAreaTouchListener(SmartService service) {
		this.service = service;
	}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    	return service.bottomRightGesture.onTouchEvent(event);
    }
}
