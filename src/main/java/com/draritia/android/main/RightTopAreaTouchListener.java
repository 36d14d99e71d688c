package com.draritia.android.main;

import android.view.MotionEvent;
import android.view.View;

final class RightTopAreaTouchListener implements View.OnTouchListener
{

	final SmartService service;

	RightTopAreaTouchListener(SmartService service) {
		this.service = service;
	}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    	return service.rightTopGesture.onTouchEvent(event);
    }
}
