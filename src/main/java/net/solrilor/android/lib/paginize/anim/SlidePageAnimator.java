/*
 * Starts TranslateAnimations on the page views and always reports success, so PageManager always
 * waits DURATION before tidying up. Push and pop share slide and differ only in the direction
 * PageManager passes.
 */
package net.solrilor.android.lib.paginize.anim;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import net.solrilor.android.lib.paginize.Page;

/**
 * Slides the incoming page in from the side the direction names and the outgoing page out to the
 * other side.
 */
public class SlidePageAnimator implements PageAnimator {

    /**
     * Used both for each animation and as the reported duration, so the two stay equal.
     */
    private static final int DURATION = 300;

    @Override
    public boolean onPushPageAnimation(Page pageIn, Page pageOut, AnimationDirection direction) {
        slide(pageIn, pageOut, direction);
        // True even when both pages are null and nothing moved.
        return true;
    }

    @Override
    public boolean onPopPageAnimation(Page pageIn, Page pageOut, AnimationDirection direction) {
        slide(pageIn, pageOut, direction);
        return true;
    }

    @Override
    public int getAnimationDuration() {
        return DURATION;
    }

    private static void slide(Page pageIn, Page pageOut, AnimationDirection direction) {
        // 1 is one page width to the right, -1 one page width to the left
        float side = direction == AnimationDirection.FROM_RIGHT ? 1f : -1f;
        // On a push (FROM_RIGHT) the incoming page moves from 1 to 0 and the outgoing page from 0
        // to -1, both leftward; a pop mirrors this.
        if (pageIn != null) {
            pageIn.getView().startAnimation(translate(side, 0f));
        }
        if (pageOut != null) {
            pageOut.getView().startAnimation(translate(0f, -side));
        }
    }

    private static Animation translate(float fromX, float toX) {
        // Distances are fractions of each view's own width, and y stays 0.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        // Starts fast and slows toward the end.
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
}
