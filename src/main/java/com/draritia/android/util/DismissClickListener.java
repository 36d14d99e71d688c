/*
 * A dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.draritia.android.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
