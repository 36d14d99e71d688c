/*
 * Plain serializable holder for six ints with getters and setters; rocketBackgroundColorRes can be
 * set but not read back here. Nothing ties the fields together and no value is checked.
 */
package com.draritia.android.pages.setting.theme.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes a default one from the class shape. Changing
 * the fields or the public methods changes that value and makes older serialized copies fail to
 * load.
 */
public final class ThemeSettings implements Serializable {

	private int roundBackgroundRes;
	
	private int switchOnColorRes;
	
	private int switchOffColorRes;
	
	private int appTextColorRes;
	
	private int lockScreenBackgroundRes;
	
	/**
	 * rocketBackgroundColorRes has a setter but no getter; it only travels in the serialized form.
	 */
	@SuppressWarnings("unused")
    private int rocketBackgroundColorRes;

	public final int getRoundBackgroundRes() {
		return roundBackgroundRes;
	}

	public final void setRoundBackgroundRes(int roundBackgroundRes) {
		this.roundBackgroundRes = roundBackgroundRes;
	}

	public final int getLockScreenBackgroundRes() {
		return lockScreenBackgroundRes;
	}

	public final void setLockScreenBackgroundRes(int lockScreenBackgroundRes) {
		this.lockScreenBackgroundRes = lockScreenBackgroundRes;
	}

	public final int getSwitchOnColorRes() {
		return this.switchOnColorRes;
	}

	public final void setSwitchOnColorRes(int switchOnColorRes) {
		this.switchOnColorRes = switchOnColorRes;
	}

	public final int getSwitchOffColorRes() {
		return this.switchOffColorRes;
	}

	public final void setSwitchOffColorRes(int switchOffColorRes) {
		this.switchOffColorRes = switchOffColorRes;
	}

	public final int getAppTextColorRes() {
		return this.appTextColorRes;
	}

	public final void setAppTextColorRes(int appTextColorRes) {
		this.appTextColorRes = appTextColorRes;
	}

	@SuppressWarnings("unused")
	public final void setRocketBackgroundColorRes(int rocketBackgroundColorRes) {
		this.rocketBackgroundColorRes = rocketBackgroundColorRes;
	}

}
