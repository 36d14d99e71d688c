/*
 * Updates service.isShowing after every layout of the view it listens to, by comparing the view's
 * new height with the default display's height.
 */
package com.draritia.android.main;

import android.view.View;

/**
 * Layout listener of the one pixel wide, full height probe window: the probe spans the whole
 * screen height only while a full-screen app is in front.
 */
final class ProbeLayoutChangeListener implements View.OnLayoutChangeListener
{
	final SmartService service;

	ProbeLayoutChangeListener(SmartService service) {
		this.service = service;
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// For example, top 0 and bottom 1920 on a 1920-high display give true, and any shorter
		// layout gives false.
		service.isShowing = (bottom - top) >= service.windowManager.getDefaultDisplay().getHeight();
	}
}
