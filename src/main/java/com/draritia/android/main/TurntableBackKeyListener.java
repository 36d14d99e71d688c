/*
 * Back-key handler set on the turntable container by OpenTurntableReceiver, using the shared
 * turntableHidden flag in SmartService.
 */
package com.draritia.android.main;

import android.view.KeyEvent;
import android.view.View;

final class TurntableBackKeyListener implements View.OnKeyListener
{

	final SmartService service;

	TurntableBackKeyListener(SmartService service) {
		this.service = service;
	}

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // onKey sees both ACTION_DOWN and ACTION_UP. The down event hides the turntable, sets the
        // flag and is consumed; the matching up event finds the flag set, clears it and returns
        // false.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(!service.turntableHidden)
            {
				service.turntableView.hideTurntable();
				service.turntableHidden = true;
                return true;
            }
			service.turntableHidden = false;
        }
        return false;
    }
}
