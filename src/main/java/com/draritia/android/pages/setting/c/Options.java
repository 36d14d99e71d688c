/*
 * Groups all user settings with their defaults: swipe on, theme 1, show mode 3 and all trigger
 * positions on.
 */
package com.draritia.android.pages.setting.c;

public final class Options
{
	public boolean enableSwipe = true;
	public int theme = 1;
	public WhereCanShow whereCanShow = new WhereCanShow(this);
	public TriggerPosition triggerPosition = new TriggerPosition(this);
}
