package net.solrilor.android.lib.paginize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter over ViewWrappers: a(int) gives the one at a position, a() the count.
 */
public abstract class PagePagerAdapter extends PagerAdapter {

    public abstract ViewWrapper a(int position);

    public abstract int a();

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = a(position).m();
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
