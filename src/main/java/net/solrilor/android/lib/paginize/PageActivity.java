/*
 * An activity that owns a PageManager over its content view and forwards lifecycle, result,
 * configuration, state-saving, back, key and touch events to it. Back, key and touch events get
 * default handling only when the manager reports it did not consume them. onCreate also installs a
 * page animator named by an InjectPageAnimator annotation on the class or one of its superclasses.
 */
package net.solrilor.android.lib.paginize;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import net.solrilor.android.lib.paginize.anim.PageAnimator;
import net.solrilor.android.lib.paginize.annotation.InjectPageAnimator;
import net.solrilor.android.lib.paginize.exception.InjectFailedException;

/**
 * An activity that hosts pages managed by a PageManager.
 * 
 */
public abstract class PageActivity extends Activity {

    private PageManager mPageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages go into the android.R.id.content container, so the manager is created here, before
        // any page can be shown.
        mPageManager = new PageManager(this, (ViewGroup) findViewById(android.R.id.content));

        // use the PageAnimator class injected via annotation if no
        // animator has been set yet
        try {
            Class<?> cls = getClass();
            // The walk starts at the concrete class and climbs toward PageActivity, stopping at
            // the first annotated class. A subclass annotation therefore wins over a superclass
            // one, and PageActivity itself is never checked.
            do {
                // If the manager already has an animator, the annotations are left unused.
                if (mPageManager.getPageAnimator() != null) {
                    break;
                }

                InjectPageAnimator InjectPageAnimatorAnnotation = cls
                        .getAnnotation(InjectPageAnimator.class);
                if (InjectPageAnimatorAnnotation != null) {
                    // value() needs an accessible no-argument constructor. A failure to build it
                    // or to cast it is wrapped in InjectFailedException, which aborts onCreate.
                    PageAnimator animator = (PageAnimator) InjectPageAnimatorAnnotation.value()
                            .newInstance();
                    mPageManager.setPageAnimator(animator);
                    break;
                }

            } while ((cls = cls.getSuperclass()) != PageActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InjectFailedException(e);
        }
    }

    public final PageManager getPageManager() {
        return mPageManager;
    }

	public final void hideTopPage() {
        mPageManager.popPage(false);
    }

    @Override
    public void onBackPressed() {
        // When no page handles back, the activity finishes.
        if (!mPageManager.onBackPressed()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPageManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The manager is notified before the framework callback in resume, pause and destroy.
        mPageManager.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mPageManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPageManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mPageManager.onKeyDown(keyCode, event) ? true
                : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mPageManager.onKeyUp(keyCode, event) ? true
                : super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPageManager.onTouchEvent(event) ? true : super.onTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPageManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPageManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPageManager.onRestoreInstanceState(savedInstanceState);
    }
}
