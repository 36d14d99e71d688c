/*
 * Declares the factory a turntable uses for its motion: three translations between pixel offsets
 * that differ only in easing, one animation that turns a TurntableLayer by a given angle, and a
 * shared duration that implementations read and write through the getter and setter.
 */
package com.draritia.android.pages.turntable.animation;

import android.view.animation.Animation;

import com.draritia.android.pages.turntable.layout.TurntableLayer;

public abstract interface AnimationProvider {
    public abstract Animation createAccelerateAnimation(int fromX, int fromY,
                                                        int toX, int toY);

    public abstract Animation createDecelerateAnimation(int fromX, int fromY,
                                                        int toX, int toY);

    public abstract Animation createOvershootAnimation(int fromX, int fromY,
                                                       int toX, int toY);

    public abstract Animation createTurntableAnimation(TurntableLayer turntableLayer,
                                                       float angle);

    public abstract long getDuration();

    public abstract void setDuration(long duration);
}
