/*
 * Click handler for the notification prompt's cancel button. It removes the prompt view it was
 * given from the turntable's main layout and leaves the turntable open.
 */
package com.draritia.android.pages.turntable;

import android.view.View;

final class RemoveViewClickListener implements View.OnClickListener
{
    final TurntableView turntable;
    final View view;
    
    RemoveViewClickListener(TurntableView tableView, View v)
    {
        super();
        this.turntable = tableView;
        this.view = v;
    }
    
    @Override
    public final void onClick(View v)
    {
        this.turntable.mainLayout.removeView(view);
    }
    
}
