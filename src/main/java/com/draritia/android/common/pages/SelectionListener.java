package com.draritia.android.common.pages;

import java.util.List;

/**
 * Receives the chosen items from OK, possibly an empty list, or null from
 * AppSelectPage.onBackPressed().
 */
public interface SelectionListener 
{
	public void onAppsSelected(List<AppItem> selectedApps);
}
