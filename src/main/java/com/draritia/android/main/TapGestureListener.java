/*
 * Gesture callbacks for an edge view owned by SmartService: a fling may open the turntable on this
 * listener's side, and a single tap hides the view briefly. onFling checks the enabled setting,
 * the where-can-show mode, launcher state and a blocked-package list before calling showTurntable.
 * It uses the application's turntable-showing flag so the turntable is not opened twice.
 * onSingleTapUp drives a VisibilityHandler that reads this listener's view. Every callback logs
 * through UploadLog.
 */
package com.draritia.android.main;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.upload.UploadLog;
import com.draritia.android.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 面板手势/滑动、单击等
 * 
 * 
 */
final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final int leftMode;
	private boolean rightSide;
	private final int rightMode;
	final SmartService service;
	private Handler handler;
	View view;

	public TapGestureListener(SmartService smartService,
			String side, View view) {
		this.service = smartService;
		this.leftMode = 0;
		this.rightMode = 1;
		// Any side value other than "right" counts as the left side; side must not be null.
		this.rightSide = side.equals("right");
		this.view = view;
		this.handler = new VisibilityHandler(this, this.service);
	}

	public boolean onDown(MotionEvent event) {
		UploadLog.log("MyGesture onDown");
		return super.onDown(event);
	}

	public boolean onFling(MotionEvent event1,
			MotionEvent event2, float velocityX, float velocityY) {
		UploadLog.log("MyGesture onFling");
		// When the feature is disabled, the fling is consumed by returning true and nothing is
		// shown.
		if (!SettingsFacade.isEnabled())
			return true;
		boolean side = this.rightSide;
        // Mode 1 lets the fling through only while the launcher is in the foreground; any other
        // mode passes this check.
        if ((SettingsFacade.getWhereCanShowMode() != 1)
				|| (AppUtils.isLauncherForeground(SmartApplication.getInstance()
						.getContext())))
			{
                // Mode 2 passes only when the launcher is in the foreground or service.isShowing
                // is false; otherwise execution falls through to return true.
                if ((SettingsFacade.getWhereCanShowMode() != 2)
						|| (AppUtils.isLauncherForeground(SmartApplication.getInstance()
								.getContext()))
						|| (!service.isShowing))
					{
						// 前台应用在屏蔽列表中时不响应
						ArrayList<String> blockedNames = SettingsFacade.getBlockedNames();
						String foregroundPackage = AppUtils.getForegroundPackage(SmartApplication
								.getInstance().getApplicationContext(), 0);
						// Uses an exact string match, and equals is called on the list entry, so a
						// null foreground package matches nothing.
						boolean found = false;
						Iterator<String> iterator = blockedNames.iterator();
						while (iterator.hasNext()) {
							String name = iterator.next();
							if (name.equals(foregroundPackage)) {
								found = true;
								break;
							}
						}
						// The shared flag is set before showTurntable, so another fling cannot
						// open a second turntable until something clears the flag.
						if (!found && !SmartApplication.getInstance().isTurntableShowing()) {					
							SmartApplication.getInstance().setTurntableShowing(true);
							service.showTurntable(side);
							// On first run the user guide overlay is removed as well, and the
							// first-run state is updated through markFirstRunDone.
							if (SmartApplication.getInstance().isFirstRun()) {
								service.windowManager
										.removeView(service.userGuideView);
								SmartApplication.getInstance().markFirstRunDone(
										false);
							}
						}
						// Returns false once the mode checks pass, whether or not the turntable
						// was opened; the rejected cases return true.
						return false;
					}
			}
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent event) {
		UploadLog.log("MyGesture onSingleTapConfirmed");
		return super.onSingleTapConfirmed(event);
	}

	public boolean onSingleTapUp(MotionEvent event) {
		UploadLog.log("MyGesture onSingleTapUp");
		// Message 1 sets the view GONE at once, and message 0, sent 3000 ms later, makes it
		// VISIBLE again.
		this.handler.sendEmptyMessage(1);
		this.handler.sendEmptyMessageDelayed(0, 3000L);
		return true;
	}
}
