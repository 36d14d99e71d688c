/*
 * Builds the turntable's animations from two settings, a duration and a start offset. Each
 * translation is wrapped alone in an AnimationSet configured the same way, so they differ only in
 * which coordinates they read, their timing and their interpolator. The turntable animation
 * ignores both settings and uses fixed timing. setDuration changes later translations but never
 * the turntable animation.
 */
package com.draritia.android.pages.turntable.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.draritia.android.pages.turntable.layout.TurntableLayer;

public final class DefaultAnimationProvider implements AnimationProvider {
    private long duration = 300L;
    private long startOffset = 0L;

    // The requested duration is ignored; the duration is always reset to 100 ms.
    public DefaultAnimationProvider(long requestedDuration, long startOffset) {
        this.startOffset = startOffset;
        this.duration = 100L;
    }

    @Override
    public final Animation createAccelerateAnimation(int fromX, int fromY,
                                                     int toX, int toY) {
        // Moves from the view's own position (delta 0) to toX, toY; fromX and fromY are not read.
        TranslateAnimation translate = new TranslateAnimation(0.0F, toX,
                0.0F, toY);
        // Half the duration and half the offset: with the constructor's 100 ms and an offset of
        // 40, the move lasts 50 ms and starts after 20 ms; the int cast truncates, so 101 gives
        // 50.
        translate.setDuration((int) (this.duration * 0.5D));
        translate.setStartOffset((int) (this.startOffset * 0.5D));
        translate.setInterpolator(new AccelerateInterpolator());
        AnimationSet set = new AnimationSet(false);
        // Fill-before with fill enabled holds the first frame while the offset elapses, and
        // without fill-after the view returns to its laid-out position at the end.
        set.setFillAfter(false);
        set.setFillBefore(true);
        set.setFillEnabled(true);
        set.addAnimation(translate);
        // The set itself starts at once, so only the inner translation's offset delays the motion.
        set.setStartOffset(0L);
        return set;
    }

    @Override
    public final Animation createDecelerateAnimation(int fromX, int fromY,
                                                     int toX, int toY) {
        // Mirror of the accelerate case: starts displaced by fromX, fromY and ends at the view's
        // own position; toX and toY are not read.
        TranslateAnimation translate = new TranslateAnimation(fromX,
                0.0F, fromY, 0.0F);
        translate.setDuration(this.duration);
        translate.setStartOffset(this.startOffset);
        translate.setInterpolator(new DecelerateInterpolator());
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.setFillBefore(true);
        set.setFillEnabled(true);
        set.addAnimation(translate);
        set.setStartOffset(0L);
        return set;
    }

    @Override
    public final Animation createOvershootAnimation(int fromX, int fromY,
                                                    int toX, int toY) {
        TranslateAnimation translate = new TranslateAnimation(fromX,
                toX, fromY, toY);
        // Runs 50 ms longer than the duration, 150 ms with the constructor's 100, and tension 1.8
        // carries it past toX, toY before it settles.
        translate.setDuration(50L + this.duration);
        translate.setStartOffset(this.startOffset);
        translate.setInterpolator(new OvershootInterpolator(1.8F));
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.setFillBefore(true);
        set.setFillEnabled(true);
        set.addAnimation(translate);
        set.setStartOffset(0L);
        return set;
    }

    @Override
    public final Animation createTurntableAnimation(TurntableLayer turntableLayer,
                                                    float end) {
        TurntableAnimation animation = new TurntableAnimation(
                turntableLayer, end);
        // Fixed 160 ms with no offset, whatever getDuration returns or the constructor received.
        animation.setDuration(160L);
        animation.setStartOffset(0L);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    @Override
    public final long getDuration() {
        return this.duration;
    }

    @Override
    public final void setDuration(long duration) {
        this.duration = duration;
    }
}
