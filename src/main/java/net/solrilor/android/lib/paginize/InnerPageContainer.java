/*
 * A page that swaps InnerPage views inside one child ViewGroup of its own view. The constructor
 * finds that child once, using the id from the nearest InnerPageContainerLayoutResId up the class
 * chain. setInnerPage keeps a single current page: it hides and detaches the old view, then
 * attaches the new one at full size and calls onShow with the data.
 */
package net.solrilor.android.lib.paginize;

import android.view.ViewGroup;

import net.solrilor.android.lib.paginize.annotation.InnerPageContainerLayoutResId;

/**
 * A page whose @InnerPageContainerLayoutResId view holds one InnerPage at a time.
 */
public abstract class InnerPageContainer extends Page {

    private final ViewGroup container;
    private InnerPage current;

    public InnerPageContainer(PageActivity pageActivity) {
        super(pageActivity);
        // the nearest annotation up the class chain
        Class<?> cls = getClass();
        // The annotation must be on this class or an ancestor, or the walk runs past Object and
        // fails.
        while (cls.getAnnotation(InnerPageContainerLayoutResId.class) == null) {
            cls = cls.getSuperclass();
        }
        container = (ViewGroup) getView().findViewById(cls.getAnnotation(InnerPageContainerLayoutResId.class).value());
    }

    /**
     * Shows page in the container in place of the current one, which first saves its focus.
     */
    public final void setInnerPage(InnerPage page, Object data) {
        if (current != null) {
            current.onHide();
            container.removeView(current.getView());
        }
        current = page;
        container.addView(page.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.onShow(data);
    }
}
