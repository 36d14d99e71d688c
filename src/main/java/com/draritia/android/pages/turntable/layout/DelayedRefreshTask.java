package com.draritia.android.pages.turntable.layout;

import com.draritia.android.util.AppUtils;

/**
 * Notifies the listener when the foreground app has changed after a toggle click.
 * 
 */
final class DelayedRefreshTask implements Runnable
{

    final ToggleItem item;
    final String initialKey;
    final String key;

    DelayedRefreshTask(ToggleItem item, String initialKey, String key)
    {
        this.item = item;
        this.initialKey = initialKey;
        this.key = key;
    }

    @Override
    public final void run()
    {
        // wait briefly before checking the foreground app again.
        try
        {
            // Gives a launched app 300 ms to reach the foreground before comparing.
            Thread.sleep(300L);
        }
        catch (InterruptedException e)
        {
            // An interrupt only cuts the wait short; the check below still runs.
            e.printStackTrace();
        }

        String foreground = AppUtils.getForegroundPackage(item.view.getContext(), 0);
        // initialKey is the receiver, so a null foreground counts as a change.
        if (!initialKey.equals(foreground))
        {
            if (item.listener != null)
            {
                // The toggle key is passed, not the package name.
                item.listener.notifyMessage(key);
            }
        }
    }

}
