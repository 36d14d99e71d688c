/*
 * Turns a theme number into the wheel's ready-to-use resources. The constructor first fills a
 * ThemeSettings with the resource ids of one of five palettes. It then resolves the two
 * backgrounds and three colors once, through the application context. The getters only hand back
 * those cached values, so showing a different theme takes a new instance rather than a setter
 * call.
 */
package com.draritia.android.pages.turntable.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.draritia.android.R;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.setting.theme.model.ThemeSettings;
import com.draritia.android.util.SdkFlags;

/**
 * TurntableStyleImpl is an implements of theme.
 */
public final class TurntableStyleImpl implements ThemeSpec {
    /**
     * Filled once by the constructor and never reassigned. Each getter call returns the same
     * Drawable object, so bounds or state changed by one user show up for every other user of this
     * instance.
     */
    protected Drawable roundBackground = null;
    protected Drawable lockScreenBackground = null;
    /**
     * The constructor always overwrites this start value, so a finished object reports -1 only if
     * the color resource itself resolves to that int.
     */
    protected int appTextColor = -1;
    protected int switchOnColor;
    protected int switchOffColor;

    /**
     * Only 1 to 5 pick a palette, and each case sets six ids. Any other value, such as 0 or 6,
     * falls to the default branch, which leaves the ids as a fresh ThemeSettings holds them; those
     * ids are still resolved below.
     */
    public TurntableStyleImpl(int themeType) {
        ThemeSettings themeSettings = new ThemeSettings();
        switch (themeType) {
            case 1:
                themeSettings.setAppTextColorRes(R.color.theme_default_app_text);
                themeSettings.setRoundBackgroundRes(R.drawable.round_all_theme_default);
                themeSettings.setLockScreenBackgroundRes(R.drawable.lock_screen_default);
                themeSettings.setRocketBackgroundColorRes(R.color.theme_default_rocket_bg);
                themeSettings.setSwitchOffColorRes(R.color.theme_default_switch_off);
                themeSettings.setSwitchOnColorRes(R.color.theme_default_switch_on);
                break;
            case 2:
                themeSettings.setAppTextColorRes(R.color.theme_orange_app_text);
                themeSettings.setRoundBackgroundRes(R.drawable.round_all_theme_orange);
                themeSettings.setLockScreenBackgroundRes(R.drawable.lock_screen_orange);
                themeSettings.setRocketBackgroundColorRes(R.color.theme_orange_rocket_bg);
                themeSettings.setSwitchOffColorRes(R.color.theme_orange_switch_off);
                themeSettings.setSwitchOnColorRes(R.color.theme_orange_switch_on);
                break;
            case 3:
                themeSettings.setAppTextColorRes(R.color.theme_white_app_text);
                themeSettings.setRoundBackgroundRes(R.drawable.round_all_theme_white_blue);
                themeSettings.setLockScreenBackgroundRes(R.drawable.lock_screen_white_blue);
                themeSettings.setRocketBackgroundColorRes(R.color.theme_white_rocket_bg);
                themeSettings.setSwitchOffColorRes(R.color.theme_white_switch_off);
                themeSettings.setSwitchOnColorRes(R.color.theme_white_switch_on);
                break;
            case 4:
                themeSettings.setAppTextColorRes(R.color.theme_red_app_text);
                themeSettings.setRoundBackgroundRes(R.drawable.round_all_theme_red);
                themeSettings.setLockScreenBackgroundRes(R.drawable.lock_screen_red);
                themeSettings.setRocketBackgroundColorRes(R.color.theme_red_rocket_bg);
                themeSettings.setSwitchOffColorRes(R.color.theme_red_switch_off);
                themeSettings.setSwitchOnColorRes(R.color.theme_red_switch_on);
                break;
            case 5:
                themeSettings.setAppTextColorRes(R.color.theme_green_app_text);
                themeSettings.setRoundBackgroundRes(R.drawable.round_all_theme_green);
                themeSettings.setLockScreenBackgroundRes(R.drawable.lock_screen_green);
                themeSettings.setRocketBackgroundColorRes(R.color.theme_green_rocket_bg);
                themeSettings.setSwitchOffColorRes(R.color.theme_green_switch_off);
                themeSettings.setSwitchOnColorRes(R.color.theme_green_switch_on);
                break;
            default:
                break;
        }

        // Resources come from the application singleton rather than from a view's context, so the
        // lookup does not depend on any activity.
        Context context = SmartApplication.getInstance().getContext();
		// The two-argument getDrawable exists only from API 21, so older devices use the
		// one-argument form. The null theme means no theme attributes are applied to the loaded
		// drawable.
		if (SdkFlags.supportsLollipop) {
			roundBackground = context.getResources().getDrawable(themeSettings.getRoundBackgroundRes(), null);
			lockScreenBackground = context.getResources().getDrawable(themeSettings.getLockScreenBackgroundRes(), null);
		} else {
			roundBackground = context.getResources().getDrawable(themeSettings.getRoundBackgroundRes());
			lockScreenBackground = context.getResources().getDrawable(themeSettings.getLockScreenBackgroundRes());
		}
		// Colors are resolved after the drawables. An id with no matching resource throws
		// Resources.NotFoundException out of the constructor, so no half-built instance is
		// returned.
		switchOnColor = context.getResources().getColor(themeSettings.getSwitchOnColorRes());
		switchOffColor = context.getResources().getColor(themeSettings.getSwitchOffColorRes());
        appTextColor = context.getResources().getColor(themeSettings.getAppTextColorRes());
    }

    @Override
    public final int getSwitchOnColor() {
        return switchOnColor;
    }

    @Override
    public final int getSwitchOffColor() {
        return switchOffColor;
    }

    @Override
    public final Drawable getLockScreenBackground() {
        return lockScreenBackground;
    }

    @Override
    public final Drawable getRoundBackground() {
        return roundBackground;
    }

    @Override
    public final int getAppTextColor() {
        return appTextColor;
    }
}
