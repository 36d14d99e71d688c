package net.solrilor.android.lib.paginize;

import net.solrilor.android.lib.paginize.anim.PageAnimator;
import net.solrilor.android.lib.paginize.anim.PageAnimator$AnimationDirection;

/**
* This represents a page shown inside a PageActivity.
*/
public abstract class Page extends ViewWrapper implements PageAnimator {

    /**
     * Kind stored by Page; TYPE_NORMAL is the default.
     */
    public enum TYPE {
            TYPE_NORMAL,
            TYPE_DIALOG
    }

    /**
     * Starts as TYPE_NORMAL; only a(TYPE) changes it.
     */
    private TYPE type = TYPE.TYPE_NORMAL;
    private Object payload;
/**         
 * The constructor takes a single argument of type PageActivity.
*/
    public Page(PageActivity pageActivity) {
        super(pageActivity);
    }

    protected final void a(TYPE type) {
        this.type = type;
    }

    protected final TYPE h() {
        return type;
    }

    protected final Object i() {
        return payload;
    }

    public final void j() {
       	a(null, false);
    }

    /**
     * Keeps data for i() and hands it on with this page.
     */
    public final void a(Object data, boolean withAnimation) {
        payload = data;
        l().a().a(this, data, withAnimation);
    }

    public final void a(boolean withAnimation) {
        // only act if this page is currently at the top
        if (l().a().f() == this) {
            l().a().a(withAnimation);
        }
    }

    /**
     * Final, so subclasses cannot supply their own animations through these hooks; both always
     * return false.
     */
    @Override
    public final boolean a(Page pageIn, Page pageOut, PageAnimator$AnimationDirection direction) {
        return false;
    }

    @Override
    public final boolean b(Page pageIn, Page pageOut, PageAnimator$AnimationDirection direction) {
        return false;
    }

    /**
     * Final and always -1.
     */
    @Override
    public final int k() {
        return -1;
    }
}
