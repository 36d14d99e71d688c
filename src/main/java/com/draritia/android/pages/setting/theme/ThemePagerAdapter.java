/*
 * Feeds ThemePage's themeItems array to the pager, so pager position i is themeItems[i] and the
 * page count follows the array length.
 */
package com.draritia.android.pages.setting.theme;

import net.solrilor.android.lib.paginize.PagePagerAdapter;
import net.solrilor.android.lib.paginize.ViewWrapper;

final class ThemePagerAdapter extends PagePagerAdapter {

	ThemePagerAdapter(ThemePage page) {
	    this.page = page;
	}

	final ThemePage page;

	@Override
	public final ViewWrapper getPage(int position) {
		return page.themeItems[position];
	}

	@Override
	public final int getPageCount() {
		return page.themeItems.length;
	}

}
