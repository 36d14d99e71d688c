package net.solrilor.android.lib.paginize;

import net.solrilor.android.lib.paginize.anim.PageAnimator;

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
     * Starts as TYPE_NORMAL; only setType changes it.
     */
    private TYPE type = TYPE.TYPE_NORMAL;
    private Object payload;
/**         
 * The constructor takes a single argument of type PageActivity.
*/
    public Page(PageActivity pageActivity) {
        super(pageActivity);
    }

    protected final void setType(TYPE type) {
        this.type = type;
    }

    protected final TYPE getType() {
        return type;
    }

    protected final Object getPayload() {
        return payload;
    }

    public final void show() {
       	show(null, false);
    }

    /**
     * Keeps data for getPayload() and hands it on with this page.
     */
    public final void show(Object data, boolean withAnimation) {
        payload = data;
        getActivity().getPageManager().pushPage(this, data, withAnimation);
    }

    public final void hide(boolean withAnimation) {
        // only act if this page is currently at the top
        if (getActivity().getPageManager().getTopPage() == this) {
            getActivity().getPageManager().popPage(withAnimation);
        }
    }

    /**
     * Final, so subclasses cannot supply their own animations through these hooks; both always
     * return false.
     */
    @Override
    public final boolean onPushPageAnimation(Page pageIn, Page pageOut, PageAnimator.AnimationDirection direction) {
        return false;
    }

    @Override
    public final boolean onPopPageAnimation(Page pageIn, Page pageOut, PageAnimator.AnimationDirection direction) {
        return false;
    }

    /**
     * Final and always -1.
     */
    @Override
    public final int getAnimationDuration() {
        return -1;
    }
}
