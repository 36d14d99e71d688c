/*
 * Keeps the ordered list of pages that live in one container view, and keeps each page view's
 * visibility in line with its position. pushPage and popPage change the list and the container at
 * once, ask animate for a duration, then hand it to finish. finish tidies the views either right
 * away or, through the main-thread handler, once the animation has run. updateVisibility is the
 * single rule for what shows: walking down from the top, every page below the first TYPE_NORMAL
 * page is GONE.
 */
package net.solrilor.android.lib.paginize;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.anim.PageAnimator;

/**
 * The stack of pages shown in the activity's content view; the last page added is the top. A
 * TYPE_NORMAL page covers (hides) the pages below it, a TYPE_DIALOG page shows over them. The stack
 * changes at once; an animated push hides the covered page, and an animated pop removes the popped
 * page's view, when the animation's duration has passed.
 */
public final class PageManager {

    /**
     * Holds the views of every page in the list, plus a popped page's view until its delayed
     * finish runs.
     */
    private final ViewGroup container;
    /**
     * Index 0 is the bottom, and the top is always the last element.
     */
    private final List<Page> pages = new ArrayList<Page>();
    /**
     * Bound to the main looper, so delayed finishers touch views on the UI thread whichever thread
     * posted them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May be null; then only a page's own animation can play.
     */
    private PageAnimator animator;

    public PageManager(PageActivity pageActivity, ViewGroup container) {
        this.container = container;
    }

    public final PageAnimator getPageAnimator() {
        return animator;
    }

    public final void setPageAnimator(PageAnimator animator) {
        this.animator = animator;
    }

    /**
     * Pushes page on top.
     */
    public final void pushPage(Page page, Object data, boolean withAnimation) {
        // Read before the add, so below is the page the new one will cover, or null on an empty
        // stack.
        Page below = getTopPage();
        View view = page.getView();
        // a page pushed again before its pop animation has ended is still in the container
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The page may have been left GONE as a covered page, for example when it is pushed again.
        view.setVisibility(View.VISIBLE);
        pages.add(page);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // A dialog leaves the page under it on screen, so only a normal page sends the page below
        // out of view.
        Page out = page.getType() == Page.TYPE.TYPE_NORMAL ? below : null;
        int duration = withAnimation ? animate(page, page, out, true) : -1;
        // With stack [A] and a normal B pushed using SlidePageAnimator, A stays visible while it
        // slides out, and 300 ms later updateVisibility sets A GONE.
        finish(null, duration);
    }

    /**
     * Pops the top page.
     */
    public final void popPage(boolean withAnimation) {
        // Popping an empty stack does nothing.
        if (pages.isEmpty()) {
            return;
        }
        Page top = pages.remove(pages.size() - 1);
        // Runs before the animation so the page about to be on top is visible as it slides in; the
        // popped page is no longer in the list, so its view is left as it was.
        updateVisibility();

        // getTopPage now gives the newly uncovered page, which moves in only when the popped page
        // was normal, since a dialog never hid it.
        Page in = top.getType() == Page.TYPE.TYPE_NORMAL ? getTopPage() : null;
        int duration = withAnimation ? animate(top, in, top, false) : -1;
        // Passing top lets finish detach its view, unless the page has been pushed again by then.
        finish(top, duration);
    }

    /**
     * The top page, or null when no page is shown.
     */
    public final Page getTopPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /**
     * Back: the top page's onBackPressed(), else a pop while more than one page is shown; false
     * when not handled.
     */
    public final boolean onBackPressed() {
        Page top = getTopPage();
        if (top != null && top.onBackPressed()) {
            return true;
        }
        // With one page left nothing is popped, so back never empties the stack.
        if (pages.size() > 1) {
            popPage(true);
            return true;
        }
        return false;
    }

    /**
     * Plays the page's own animation, else the animator's; the duration, or -1 when none played.
     */
    private int animate(Page page, Page in, Page out, boolean push) {
        // Pushes come in from the right, pops from the left.
        PageAnimator.AnimationDirection direction = push ? PageAnimator.AnimationDirection.FROM_RIGHT
                : PageAnimator.AnimationDirection.FROM_LEFT;
        // The page's own hook wins; the shared animator is asked only when that hook returns
        // false, and the duration comes from whichever side played.
        if (push ? page.onPushPageAnimation(in, out, direction) : page.onPopPageAnimation(in, out, direction)) {
            return page.getAnimationDuration();
        }
        if (animator != null && (push ? animator.onPushPageAnimation(in, out, direction)
                : animator.onPopPageAnimation(in, out, direction))) {
            return animator.getAnimationDuration();
        }
        // -1 tells finish to run at once instead of posting.
        return -1;
    }

    /**
     * Removes the popped page's view (unless it was pushed again) and hides the covered pages, at
     * once or after duration.
     */
    private void finish(final Page popped, int duration) {
        // Deferred because the popped view must stay attached, and the covered page visible, while
        // the animation draws them.
        Runnable finisher = new Runnable() {
            @Override
            public void run() {
                // If the page was pushed again before the delay ended, pushPage has already
                // re-added its view, and removing it here would blank the top page.
                if (popped != null && !pages.contains(popped)) {
                    container.removeView(popped.getView());
                }
                updateVisibility();
            }
        };
        // A duration of zero still posts, so the work runs after the current message instead of
        // inside this call.
        if (duration >= 0) {
            handler.postDelayed(finisher, duration);
        } else {
            finisher.run();
        }
    }

    /**
     * Walks from top to bottom, showing each page until a TYPE_NORMAL page has been passed and
     * hiding the rest; for [N1, N2, D3] from the bottom, D3 and N2 are visible and N1 is GONE.
     */
    private void updateVisibility() {
        boolean covered = false;
        for (int i = pages.size() - 1; i >= 0; i--) {
            Page page = pages.get(i);
            page.getView().setVisibility(covered ? View.GONE : View.VISIBLE);
            if (page.getType() == Page.TYPE.TYPE_NORMAL) {
                covered = true;
            }
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final void onPause() {
    }

    public final void onResume() {
    }

    public final void onDestroy() {
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public final void onConfigurationChanged(Configuration newConfig) {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    public final void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
