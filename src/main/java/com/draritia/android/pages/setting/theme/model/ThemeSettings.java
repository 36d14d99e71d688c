package com.draritia.android.pages.setting.theme.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding, removing or retyping fields changes
 * the computed one. Instances serialized earlier then no longer deserialize.
 */
public final class ThemeSettings implements Serializable {

	private int theme;
	
	private int colorRes;
	
	private int titleRes;
	
	private int drawableRes;
	
	private int alpha;
	
	/**
	 * scale has a setter but no getter; it only travels in the serialized form.
	 */
	@SuppressWarnings("unused")
    private int scale;

	public final int getTheme() {
		return theme;
	}

	public final void setTheme(int theme) {
		this.theme = theme;
	}

	public final int getAlpha() {
		return alpha;
	}

	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public final int getColorRes() {
		return this.colorRes;
	}

	public final void setColorRes(int colorRes) {
		this.colorRes = colorRes;
	}

	public final int getTitleRes() {
		return this.titleRes;
	}

	public final void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}

	public final int getDrawableRes() {
		return this.drawableRes;
	}

	public final void setDrawableRes(int drawableRes) {
		this.drawableRes = drawableRes;
	}

	@SuppressWarnings("unused")
	public final void setScale(int scale) {
		this.scale = scale;
	}

}
