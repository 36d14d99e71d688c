/*
 * Mutable holder for one selectable entry; in AppSelectPage a non-null iconRes is used in place of
 * icon.
 */
package com.draritia.android.common.pages;

import android.graphics.drawable.Drawable;

public final class AppItem 
{		
	public String key = null;
	public Integer iconRes = null;
	public Drawable icon = null;
	public String label = null;
	public boolean selected = false;
	public Object data = null;
}
