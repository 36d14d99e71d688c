package com.draritia.android.main;

import android.view.MotionEvent;
import android.view.View;

final class LeftBottomAreaTouchListener implements View.OnTouchListener
{
	final SmartService service;

	LeftBottomAreaTouchListener(SmartService service) {
		this.service = service;
	}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    	return service.leftBottomGesture.onTouchEvent(event);
    }
}
