/*
 * Holds one theme's numeric id, which ThemePage matches against Options.theme, plus its preview
 * image, name and background resource ids and the page that owns it.
 */
package com.draritia.android.pages.setting.theme;

public final class ThemeOption {
    public int backgroundRes;
    public int id;
    public int imageRes;
    public int nameRes;
    final ThemePage owner;

    public ThemeOption(ThemePage page, int id, int imageRes, int nameRes, int backgroundRes) {
        owner = page;
        this.id = id;
        this.imageRes = imageRes;
        this.nameRes = nameRes;
        this.backgroundRes = backgroundRes;
    }
}
