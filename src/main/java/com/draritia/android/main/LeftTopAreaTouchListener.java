package com.draritia.android.main;

import android.view.MotionEvent;
import android.view.View;

final class LeftTopAreaTouchListener implements View.OnTouchListener
{

	final SmartService service;

	LeftTopAreaTouchListener(SmartService service) {
		this.service = service;
	}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    	return service.leftTopGesture.onTouchEvent(event);
    }
}
