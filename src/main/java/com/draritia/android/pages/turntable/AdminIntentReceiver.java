package com.draritia.android.pages.turntable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens AddDeviceAdminActivity in a new task, since the receiving context need not be an activity.
 * Then it hides the turntable.
 */
final class AdminIntentReceiver extends BroadcastReceiver
{
    final TurntableView turntable;
    
    AdminIntentReceiver(TurntableView tableView)
    {
        super();
        this.turntable = tableView;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        Intent prompt = new Intent(context, AddDeviceAdminActivity.class);
        prompt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(prompt);
        
        turntable.hideTurntable();
    }
}
