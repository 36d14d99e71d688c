/*
 * Page container that inflates R.layout.main and hosts SettingPage as its only inner page inside
 * R.id.main_page_container.
 */
package com.draritia.android.main;

import com.draritia.android.R;
import com.draritia.android.pages.setting.SettingPage;

import net.solrilor.android.lib.paginize.InnerPageContainer;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InnerPageContainerLayoutResId;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@InnerPageContainerLayoutResId(R.id.main_page_container)
@PageLayout(R.layout.main)
public final class MainPageContainer extends InnerPageContainer {
	/**
	 * Field initializers run after super(pageActivity) returns, so getActivity() is called only
	 * after the superclass constructor has received the activity.
	 */
	private SettingPage mainPage = new SettingPage(getActivity());

	public MainPageContainer(PageActivity pageActivity) {
		super(pageActivity);
        setInnerPage(mainPage, null);
	}

}
