/*
 * Click handler for the icon that TurntableView.notifySelected places where a wheel item was
 * removed. It carries that item's type and wheel index to TransparentActivity.
 */
package com.draritia.android.pages.turntable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Starts TransparentActivity in a new task with appType and index as int extras, then stops the
 * turntable and hides it.
 */
final class AppLaunchClickListener implements View.OnClickListener
{
    final TurntableView turntable;
    final int appType;
    final int index;
    
    AppLaunchClickListener(TurntableView tableView, int appType, int index)
    {
        super();
        this.turntable = tableView;
        this.appType = appType;
        this.index = index;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(turntable.context, TransparentActivity.class);
        // The new-task flag is needed because turntable.context need not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        Bundle bundle = new Bundle();
        bundle.putInt("appType", this.appType);
        bundle.putInt("index", this.index);
        intent.putExtras(bundle);
        
        turntable.context.startActivity(intent);

        // The wheel is marked as not running before it is hidden, as
        // NotificationSettingsClickListener also does.
        turntable.turntableLayout.setRunning(false);
        turntable.hideTurntable();
    }

}
