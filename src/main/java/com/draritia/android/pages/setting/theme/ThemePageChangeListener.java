/*
 * On every page change, takes the theme at the selected pager position, paints the apply button
 * with its background and lets ThemePage set the apply or applied text.
 */
package com.draritia.android.pages.setting.theme;

import android.support.v4.view.ViewPager;

final class ThemePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ThemePage page;

	ThemePageChangeListener(ThemePage page) {
		this.page = page;
	}

	@Override
	public final void onPageSelected(int position) {
		ThemeOption theme = page.themeItems[position].getTheme();
		page.applyButton.setBackgroundResource(theme.backgroundRes);
		page.updateApplyButton(theme);
	}
}
