/*
 * Wraps one theme preview for the pager. It fills a name label and an image from a ThemeOption and
 * hands that option back through getTheme, so ThemePage can tell which theme a pager position
 * shows.
 */
package com.draritia.android.pages.setting.theme;

import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.android.R;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(R.layout.setting_theme_sub_page)
public final class ThemeItemPage extends ViewWrapper {

	@InjectView(R.id.tv_theme_name) TextView titleView;
	@InjectView(R.id.iv_theme) ImageView imageView;
	
	ThemeOption theme = null;
	public ThemeItemPage(PageActivity activity, ThemeOption theme) {
		super(activity);

		this.theme = theme;
		// The injected views are used right after super(activity), and a null theme throws at this
		// line.
		titleView.setText(theme.nameRes);
		imageView.setImageResource(theme.imageRes);		
	}
	
	public final ThemeOption getTheme() {
		return theme;
	}

}
