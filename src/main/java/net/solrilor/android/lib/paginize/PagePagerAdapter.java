/*
 * Adapts ViewWrapper pages to a ViewPager, using each page's root view as the pager's item key.
 * instantiateItem attaches and returns the view, destroyItem detaches it, and isViewFromObject
 * compares by identity.
 */
package net.solrilor.android.lib.paginize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter over ViewWrappers: getPage(int) gives the one at a position, getPageCount() the count.
 */
public abstract class PagePagerAdapter extends PagerAdapter {

    public abstract ViewWrapper getPage(int position);

    public abstract int getPageCount();

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPage(position).getView();
        // The page's view must have no parent at this point, or addView throws.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
