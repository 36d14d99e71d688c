/*
 * Converts between dp and pixels using the density from AppUtils.getDensity, rounding by adding
 * 0.5 before the int cast truncates.
 */
package com.draritia.android.util;

import android.content.Context;

public final class DisplayUtils {
    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // At density 1.5, 10 dp gives 15.0 + 0.5, cast to 15, and 11 dp gives 16.5 + 0.5, cast to
        // 17.
        return (int) (dp * AppUtils.getDensity(context) + 0.5f);
    }

    /**
     * Pixels to density-independent pixels, rounded to the nearest dp.
     */
    public static int scaledPx(Context context, float px) {
        return (int) (px / AppUtils.getDensity(context) + 0.5f);
    }
}
