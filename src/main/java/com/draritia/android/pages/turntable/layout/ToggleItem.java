/*
 * A turntable item whose click runs the system action chosen by its key through SystemToggles,
 * then redraws the icon's circle in the on or off colors. bindViews sets the first look from each
 * feature's current state, and brightness and sound items pick icons from their current level.
 * After a click it posts a DelayedRefreshTask with the foreground package seen before the action.
 * That task tells the listener the key if the action brought another app to the front.
 */
package com.draritia.android.pages.turntable.layout;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.draritia.android.R;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.pages.turntable.SystemToggles;
import com.draritia.android.pages.turntable.toolbox.ToolItem;
import com.draritia.android.util.AppUtils;

/**
 * Turntable item with toggling capability.
 * 
 */
public final class ToggleItem extends TurntableItem
{

    public ToggleItem(ToolItem toolItem, View view)
    {
        super(toolItem, 1, null);
    }

    @Override
    public final void onClick(View v)
    {
        if (appInfo != null)
        {
            // get the package name of the app in the foreground already.
            String initialKey = AppUtils.getForegroundPackage(view.getContext(), 0);
            // Only type 1 items act on the key.
            if (itemType == 1)
            {
                // Actions with no on/off state clear switchable and keep their style. For a
                // switch, toggled stays false unless its branch sets it, so a key that matches no
                // branch still gets the inactive style.
                boolean switchable = true;
                boolean toggled = false;

                String key = appInfo.key;
                if (key.equals("airplane_mode"))
                {
                    toggled = SystemToggles.getInstance().toggleAirplaneMode();
                }
                else if (key.equals("alarm"))
                {
                    SystemToggles.getInstance().toggleAlarm();
                    switchable = false;
                }
                else if (key.equals("bluetooth"))
                {
                    toggled = SystemToggles.getInstance().toggleBluetooth();
                }
                else if (key.equals("brightness"))
                {
                    SystemToggles.getInstance().cycleBrightness();
                    // The icon is redrawn right after cycling so it shows the new level.
                    updateBrightnessIcon();
                    switchable = false;
                }
                else if (key.equals("camera"))
                {
                    SystemToggles.getInstance().openCamera();
                    switchable = false;
                }
                else if (key.equals("data"))
                {
                    toggled = SystemToggles.getInstance().toggleMobileData();
                }
                else if (key.equals("flashlight"))
                {
                    toggled = SystemToggles.getInstance().toggleFlashlight();
                }
                else if (key.equals("more"))
                {
                    SystemToggles.getInstance().openSettings();
                    switchable = false;
                }
                else if (key.equals("night_mode"))
                {
                    toggled = SystemToggles.getInstance().isNightModeOn();
                }
                else if (key.equals("sound"))
                {
                    SystemToggles.getInstance().cycleSoundMode();
                    // updateSoundIcon also forces the active style.
                    updateSoundIcon();
                    switchable = false;
                }
                else if (key.equals("wifi"))
                {
                    toggled = SystemToggles.getInstance().toggleWifi();
                }
                else if (key.equals("booster"))
                {
                    TurntableItem.launchTool(key);
                    switchable = false;
                }

                // on/off switches take their style from the toggle result
                if (switchable)
                {
                    if (toggled)
                    {
                        setActiveStyle();
                    }
                    else
                    {
                        setInactiveStyle();
                    }
                }

                // The task sleeps 300 ms, then calls notifyMessage(key) only if the foreground
                // package no longer equals initialKey.
                TaskDispatcher.postToMain(new DelayedRefreshTask(this, initialKey, key));
            }
        }

    }

    @Override
    protected final void bindViews()
    {
        super.bindViews();
        // The on or off style follows isFeatureEnabled for the key. The name label is hidden for
        // every toggle, so only the icon is shown.
        if (appInfo != null && view != null)
        {
            if (SystemToggles.getInstance().isFeatureEnabled(appInfo.key))
            {
                setActiveStyle();
            }
            else
            {
                setInactiveStyle();
            }

            if (appInfo.key.equals("brightness"))
            {
                updateBrightnessIcon();
            }
            else if (appInfo.key.equals("sound"))
            {
                // This overrides the state-based style set above, because updateSoundIcon always
                // applies the active style.
                updateSoundIcon();
            }
            else
            {
                iconView.setImageDrawable(appInfo.icon);
            }

            nameView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the exact values 20, 127, 255 and 0 pick an icon. Any other value leaves the current
     * icon as it is.
     */
    private void updateBrightnessIcon()
    {
        switch (SystemToggles.getInstance().getBrightness())
        {
            case 20:
                iconView.setImageResource(R.drawable.tb_brightness_lowest);
                break;
            case 127:
                iconView.setImageResource(R.drawable.tb_brightness_half);
                break;
            case 255:
                iconView.setImageResource(R.drawable.tb_brightness_highest);
                break;
            case 0:
                iconView.setImageResource(R.drawable.tb_brightness_auto);
                break;
        }
    }

    private void updateSoundIcon()
    {
        // the sound item is always drawn in the active style.
        setActiveStyle();

        // Ringer states 3, 2 and 1 pick the normal, vibrate and mute icons. Any other state keeps
        // the current icon.
        switch (SystemToggles.getInstance().getRingerState())
        {
            case 3:
                iconView.setImageResource(R.drawable.tb_sound_normal);
                break;
            case 2:
                iconView.setImageResource(R.drawable.tb_sound_vibrate);
                break;
            case 1:
                iconView.setImageResource(R.drawable.tb_sound_mute);
                break;
        }

    }

    /**
     * The cast needs the new background to be a GradientDrawable. Fill and 1-pixel stroke both
     * take the style's on color.
     */
    private void setActiveStyle()
    {
        iconView.setBackgroundResource(R.drawable.toolbox_circle_icon_shap_on);

        GradientDrawable drawable = (GradientDrawable) iconView.getBackground();
        drawable.setColor(style.getSwitchOnColor());
        drawable.setStroke(1, style.getSwitchOnColor());
    }

    /**
     * This mirrors setActiveStyle with the off shape and the off color.
     */
    private void setInactiveStyle()
    {
        iconView.setBackgroundResource(R.drawable.toolbox_circle_icon_shap_off);

        GradientDrawable drawable = (GradientDrawable) iconView.getBackground();
        drawable.setColor(style.getSwitchOffColor());
        drawable.setStroke(1, style.getSwitchOffColor());
    }

}
