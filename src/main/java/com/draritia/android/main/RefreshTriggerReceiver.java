/*
 * Rebuilds the trigger strips of the owning SmartService when its REFRESH_TRIGGER_AREA receiver
 * fires.
 */
package com.draritia.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rebuilds the trigger area overlays of the service
 */
final class RefreshTriggerReceiver extends BroadcastReceiver
{

	final SmartService service;

	RefreshTriggerReceiver(SmartService service) {
		super();
		this.service = service;
	}

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The old strips must be removed first, because initOverlays replaces the view fields and
        // the old windows could no longer be reached. Gesture listeners come last because they
        // bind to the new layouts.
        service.removeOverlayViews();
        service.initOverlays();
        service.addOverlayViews();
        service.attachGestureListeners();
    }
}
