/*
 * Handles referrer intents on the IntentService worker thread, one at a time. The system creates
 * the service through the no-argument constructor, which names the worker thread.
 */
package com.draritia.android.main;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

public class CampaignTrackingService extends IntentService {

	public CampaignTrackingService(String name) {
		super(name);
	}

	public CampaignTrackingService() {
		super("CampaignIntentService");

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		// Ampersands in a non-empty referrer are replaced with commas.
		if (!TextUtils.isEmpty(referrer)) {
			referrer = referrer.replace("&", ",");
		}

	}

}
