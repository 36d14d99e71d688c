package net.solrilor.android.lib.paginize.anim;

import net.solrilor.android.lib.paginize.Page;

/**
 * Animates the pages moved by a push or a pop. pageIn is the page that comes into view and pageOut
 * the one that goes out of view; either may be null when that page does not move.
 */
public interface PageAnimator {

    /**
     * Animates a push; true when an animation was started.
     */
    boolean a(Page pageIn, Page pageOut, PageAnimator$AnimationDirection direction);

    /**
     * Animates a pop; true when an animation was started.
     */
    boolean b(Page pageIn, Page pageOut, PageAnimator$AnimationDirection direction);

    /**
     * The duration of the animations in milliseconds.
     */
    int k();
}
