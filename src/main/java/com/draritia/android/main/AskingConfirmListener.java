/*
 * Reads askedKey from the shared SmartService at click time, so it blocks whichever key was last
 * asked about. The overlay is only set to GONE and stays attached to the window manager where
 * SmartService.onCreate added it.
 */
package com.draritia.android.main;

import android.view.View;

import com.draritia.android.pages.setting.SettingsFacade;

/**
 * Listener which stores the asked key in the settings and hides the asking view
 */
final class AskingConfirmListener implements View.OnClickListener
{

	final SmartService service;

	AskingConfirmListener(SmartService service) {
		this.service = service;
	}

    @Override
    public final void onClick(View view)
    {
		SettingsFacade.addBlockedName(service.askedKey);
		service.askingView.setVisibility(View.GONE);
    }
}
