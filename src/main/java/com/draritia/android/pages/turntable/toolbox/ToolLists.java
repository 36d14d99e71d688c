/*
 * Builds two fixed sets of ToolItem entries when the class is first loaded. Each constructor call
 * reads a string and a drawable through the application context, so that context must exist before
 * first use.
 */
package com.draritia.android.pages.turntable.toolbox;

import com.draritia.android.R;

/**
 * ToolLists defined common tools.
 */
public final class ToolLists {
    /**
     * sortOrder counts down from 9 to 1, and the last argument is discarded because ToolItem
     * always stores priority 1.
     */
    public static final ToolItem[] mainTools = {
            new ToolItem(R.string.tools_booster, R.drawable.tb_booster, "booster", 9, 1),
            new ToolItem(R.string.toolbox_wifi, R.drawable.tb_wifi, "wifi", 8, 1),
            new ToolItem(R.string.toolbox_data, R.drawable.tb_data, "data", 7, 1),
            new ToolItem(R.string.toolbox_camera, R.drawable.tb_camera, "camera", 6, 1),
            new ToolItem(R.string.toolbox_brightness, R.drawable.tb_brightness_auto, "brightness", 5, 1),
            new ToolItem(R.string.toolbox_sound, R.drawable.tb_sound_normal, "sound", 4, 1),
            new ToolItem(R.string.tools_flashlight, R.drawable.tb_flashlight, "flashlight", 3, 1),
            new ToolItem(R.string.toolbox_bluetooth, R.drawable.tb_bluetooth, "bluetooth", 2, 1),
            new ToolItem(R.string.toolbox_more, R.drawable.tb_more, "more", 1, 1)};

    /**
     * Numbered 3 down to 1 on its own, so these sortOrder values overlap those of mainTools.
     */
    public static final ToolItem[] extraTools = {
            new ToolItem(R.string.toolbox_airplane_mode, R.drawable.tb_airplane_mode, "airplane_mode", 3, 1),
            new ToolItem(R.string.tools_alarm, R.drawable.tb_alarm, "alarm", 2, 1),
            new ToolItem(R.string.tools_night_mode, R.drawable.tb_night_mode, "night_mode", 1, 1),};
}
