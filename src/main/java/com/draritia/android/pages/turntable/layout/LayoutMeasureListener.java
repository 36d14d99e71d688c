/*
 * Waits for the turntable layout's first real measurement, then sizes the wheel to it, attaches
 * the layout view and refreshes it. While SdkFlags.supportsJellyBean is set, it unregisters itself
 * so the setup runs once.
 */
package com.draritia.android.pages.turntable.layout;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.draritia.android.util.SdkFlags;

final class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    final TurntableLayout layout;

    LayoutMeasureListener(TurntableLayout layout)
    {
        this.layout = layout;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onGlobalLayout()
    {
        // Once the layout has scrolled, every later layout pass is ignored.
        if (!layout.scrolled)
        {
            // wait until the view has been measured with a real size
            int measuredHeight = layout.layoutView.getMeasuredHeight();
            int measuredWidth = layout.layoutView.getMeasuredWidth();

            // Passes that run before measurement report zero, so they are skipped.
            if (measuredHeight > 0 && measuredWidth > 0)
            {
                layout.setRunning(true);
                layout.wheelManager.setSize(measuredWidth, measuredHeight);

                if (SdkFlags.supportsJellyBean)
                {
                    // Without this removal the listener stays registered, and later layout passes
                    // repeat the sizing and refresh.
                    layout.layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                layout.wheelManager.attachView(layout.layoutView);
                layout.wheelManager.refresh();
            }
        }
    }
}
