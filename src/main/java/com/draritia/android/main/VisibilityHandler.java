/*
 * Handler that toggles the TapGestureListener's view: code 0 shows it, code 1 hides it with GONE,
 * and other codes are ignored.
 */
package com.draritia.android.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 
 * 显示面板事件
 * 
 * 
 */
final class VisibilityHandler extends Handler {
	final TapGestureListener gesture;
	final SmartService service;

	VisibilityHandler(TapGestureListener gesture,
			SmartService smartservice) {
		this.gesture = gesture;
		this.service = smartservice;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			this.gesture.view.setVisibility(View.VISIBLE);
			return;
		case 1:
			// GONE also drops the view from layout, not only from drawing.
			this.gesture.view.setVisibility(View.GONE);
			return;
		default:
			return;
		}
	}
}
