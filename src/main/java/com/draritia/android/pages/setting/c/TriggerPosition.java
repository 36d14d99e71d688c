/*
 * Holds four trigger-position flags and an area ratio, and records the owning Options. A new
 * instance enables all four positions with a ratio of 0.4.
 */
package com.draritia.android.pages.setting.c;

public final class TriggerPosition
{
	public boolean bottomLeft;
	public boolean bottomRight;
	public boolean middleLeft;
	public boolean middleRight;
	public double areaRatio;
	final Options options;

	public TriggerPosition(Options options)
	{
		this.options = options;
		this.bottomLeft = true;
		this.bottomRight = true;
		this.middleLeft = true;
		this.middleRight = true;
		this.areaRatio = 0.4f;
	}
}
