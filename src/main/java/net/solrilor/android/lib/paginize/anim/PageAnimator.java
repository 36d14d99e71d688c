/*
 * The contract PageManager uses for transitions. It calls one of the two hooks and, when the hook
 * returns true, waits getAnimationDuration milliseconds before hiding or removing views. The value
 * should therefore cover the longest animation either hook starts.
 */
package net.solrilor.android.lib.paginize.anim;

import net.solrilor.android.lib.paginize.Page;

/**
 * Animates the pages moved by a push or a pop. pageIn is the page that comes into view and pageOut
 * the one that goes out of view; either may be null when that page does not move.
 */
public interface PageAnimator {

    /**
     * The side the incoming page comes from: FROM_RIGHT for a push, FROM_LEFT for a pop.
     */
    enum AnimationDirection {
        FROM_LEFT,
        FROM_RIGHT
    }

    /**
     * Animates a push; true when an animation was started.
     */
    boolean onPushPageAnimation(Page pageIn, Page pageOut, AnimationDirection direction);

    /**
     * Animates a pop; true when an animation was started.
     */
    boolean onPopPageAnimation(Page pageIn, Page pageOut, AnimationDirection direction);

    /**
     * The duration of the animations in milliseconds.
     */
    int getAnimationDuration();
}
