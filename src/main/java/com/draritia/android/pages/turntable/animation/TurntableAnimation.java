/*
 * Turns a TurntableLayer by a total angle in per-frame increments: each frame scrolls the layer by
 * the change since the last frame and refreshes it. lastTime and appliedAngle carry progress
 * between frames.
 */
package com.draritia.android.pages.turntable.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.draritia.android.pages.turntable.layout.TurntableLayer;

public final class TurntableAnimation extends Animation {
    private float appliedAngle = 0.0F;
    private float lastTime = 0.0F;
    private float totalAngle = 0.0F;
    private TurntableLayer turntable = null;

    public TurntableAnimation(TurntableLayer turntableLayer, float totalAngle) {
        this.totalAngle = totalAngle;
        this.turntable = turntableLayer;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime,
                                             Transformation transformation) {
        // Increment is the time gained since the last applied frame times the total: with total
        // 90, times 0.25 then 0.5 give 22.5 each. Tiny deltas return before lastTime moves, so
        // they roll into the next frame.
        float delta = (interpolatedTime - this.lastTime) * this.totalAngle;
        if (Math.abs(delta) < 1.0E-007D)
            return;

        // On the last frame, apply whatever is left so the total angle is reached exactly.
        if (interpolatedTime >= 1.0F)
            delta = this.totalAngle - this.appliedAngle;

        this.lastTime = interpolatedTime;
        this.turntable.onScroll(delta);
        this.turntable.refresh();
        this.appliedAngle = (delta + this.appliedAngle);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth,
                                 int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setFillAfter(false);
    }

    /**
     * Clears the counters and resets the animation so a rerun measures from zero toward the new
     * total.
     */
    public final void setTotalAngle(float totalAngle) {
        this.totalAngle = totalAngle;
        this.lastTime = 0.0F;
        this.appliedAngle = 0.0F;
        reset();
    }
}
