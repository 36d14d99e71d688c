package com.draritia.android.main;

import android.view.MotionEvent;
import android.view.View;

final class RightBottomAreaTouchListener implements View.OnTouchListener
{
	final SmartService service;
	
	RightBottomAreaTouchListener(SmartService service) {
		this.service = service;
	}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    	return service.rightBottomGesture.onTouchEvent(event);
    }
}
