/*
 * Mirrors a RotatableImageView by 180 degrees, using setRotationY from Honeycomb on and the view's
 * flip method before.
 */
package com.draritia.android.util;

import android.annotation.SuppressLint;

import com.draritia.android.common.widgets.RotatableImageView;

public final class ImageRotation {
    @SuppressLint("NewApi")
    public static void rotateImage(RotatableImageView view, int degree) {
        if (SdkFlags.supportsHoneycomb) {
            view.setRotationY(180.0F);
        } else {
            view.flip(180);
        }
    }
}
