/*
 * Forwards a referrer broadcast to CampaignTrackingService, copying the referrer extra into the
 * service intent.
 */
package com.draritia.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draritia.android.util.StringUtils;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		String action = intent.getAction();
		// Returns early only when the referrer is empty and the action is not INSTALL_REFERRER. An
		// INSTALL_REFERRER broadcast is forwarded even with an empty or null referrer.
		if (StringUtils.isEmpty(referrer)
				&& !"com.android.vending.INSTALL_REFERRER".equals(action)) {
			return;
		}

		Intent service = new Intent(context, CampaignTrackingService.class);
		service.putExtra("referrer", referrer);
		context.startService(service);
	}

}
