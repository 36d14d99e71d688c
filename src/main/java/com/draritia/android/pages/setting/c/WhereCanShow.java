/*
 * Holds the show mode, default 3, with modes 1 to 3 having labels. Also holds an initially empty
 * list of excluded app names, stored as strings.
 */
package com.draritia.android.pages.setting.c;

import java.util.ArrayList;

public final class WhereCanShow
{
	public int mode;
	public ArrayList<String> excludeApps;
	final Options options;

	public WhereCanShow(Options options)
	{
		this.options = options;
		this.mode = 3;
		this.excludeApps = new ArrayList<String>();
	}
}
