/*
 * Mutable holder for one app's label, icon and package name; every field starts null.
 */
package com.draritia.android.util;

import android.graphics.drawable.Drawable;

public final class AppInfo {
	public String label = null;
	public Drawable icon = null;
	public String packageName = null;
}
