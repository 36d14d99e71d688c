/*
 * One settings-list row; type selects the row kind, and unset fields stay null.
 */
package com.draritia.android.pages.setting.c;

public final class OptionItem {
	public Integer type = null;
	public Integer iconRes = null;
	public String title = null;
	public String subtitle = null;
	public Integer stateIcon = null;
}
