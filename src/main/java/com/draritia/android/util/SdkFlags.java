/*
 * Evaluates once, at class initialisation, whether the running SDK level is at least each named
 * Android release, so callers branch on a boolean constant.
 */
package com.draritia.android.util;

import android.os.Build;

public final class SdkFlags {
    /**
     * A flag is true on its release and every later one; e.g. on a Lollipop device all seven flags
     * are true.
     */
    public static final boolean supportsLollipop =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean supportsHoneycomb =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static final boolean supportsHoneycombMr2 =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    public static final boolean supportsJellyBean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean supportsJellyBeanMr1 =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean supportsJellyBeanMr2 =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    /**
     * Compared inclusively, like the others.
     */
    public static final boolean supportsKitKatWatch =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
}
