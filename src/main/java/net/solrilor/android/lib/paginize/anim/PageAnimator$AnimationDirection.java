package net.solrilor.android.lib.paginize.anim;

/**
 * The side the incoming page comes from: FROM_RIGHT for a push, FROM_LEFT for a pop.
 */
public enum PageAnimator$AnimationDirection {
    FROM_LEFT,
    FROM_RIGHT
}
