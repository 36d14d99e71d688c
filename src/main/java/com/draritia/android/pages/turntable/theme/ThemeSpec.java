package com.draritia.android.pages.turntable.theme;

import android.graphics.drawable.Drawable;

/**
 * ThemeSpec is used to define theme spec.
 */
public interface ThemeSpec {

    Drawable getRoundBackground();

    Drawable getLockScreenBackground();

    /**
     * All colors are packed ARGB ints resolved from resources, not resource ids.
     */
    int getAppTextColor();

    int getSwitchOnColor();

    int getSwitchOffColor();

}
