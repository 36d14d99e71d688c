/*
 * Only sets the shared asking overlay to GONE and writes nothing to settings. The window stays
 * attached, so changing its visibility shows it again.
 */
package com.draritia.android.main;

import android.view.View;

/**
 * Listener which hides the asking view
 */
final class AskingDismissListener implements View.OnClickListener
{


	final SmartService service;

	AskingDismissListener(SmartService service) {
		this.service = service;
	}

    @Override
    public final void onClick(View view)
    {
		service.askingView.setVisibility(View.GONE);
    }
}
