/*
 * Touch listener for the like dialog's root view that returns true for every event and ignores
 * both arguments, so such touches end there.
 */
package com.draritia.android.pages.setting.like;

import android.view.MotionEvent;
import android.view.View;

final class LikePageTouchListener implements View.OnTouchListener {
	final LikePage page;

	LikePageTouchListener(LikePage page) {
		this.page = page;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
