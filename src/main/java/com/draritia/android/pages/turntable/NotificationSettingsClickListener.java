package com.draritia.android.pages.turntable;

import android.content.Intent;
import android.view.View;

/**
 * Removes the notification prompt and opens the system notification-listener settings in a new
 * task. It then stops the turntable and hides it.
 */
final class NotificationSettingsClickListener implements View.OnClickListener
{
    final TurntableView turntable;
    final View view;
    
    NotificationSettingsClickListener(TurntableView tableView, View v)
    {
        super();
        this.turntable = tableView;
        this.view = v;
    }
    
    @Override
    public final void onClick(View v)
    {
        this.turntable.mainLayout.removeView(view);
        
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        turntable.context.startActivity(intent);
        
        turntable.turntableLayout.setRunning(false);
        this.turntable.hideTurntable();
    }

}
