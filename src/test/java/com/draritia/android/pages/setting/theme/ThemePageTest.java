/*
 * Walks the theme picker: choosing a pager page recolours the apply button, and applying saves the
 * theme. Going back then redraws the settings row and the turntable style built from the saved
 * theme.
 */
package com.draritia.android.pages.setting.theme;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import com.draritia.android.R;
import com.draritia.android.pages.setting.MainScreen;
import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.pages.turntable.theme.TurntableStyleImpl;
import net.solrilor.android.lib.paginize.Page;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ThemePageTest extends MainScreen {

  @Test
  public void applyingAThemeSavesItAndBackRedrawsTheRow() {
    open();
    Page main = top();
    assertTrue(click(2) instanceof ThemePage);
    ViewPager pager = view(R.id.vp_themes);
    Button apply = view(R.id.btn_apply);
    assertEquals(5, pager.getAdapter().getCount());
    // Pager item 2 is the white theme, and applying it saves theme 3.
    pager.setCurrentItem(2);
    assertEquals(app.getResources().getColor(R.color.theme_white),
        ((ColorDrawable) apply.getBackground()).getColor());
    apply.performClick();
    // After applying, the button text changes to the applied string.
    assertEquals(s(R.string.theme_applied), apply.getText().toString());
    assertEquals(3, prefs.getInt("option_theme", 0));

    // This is the page's own back button, followed by idle so the pop completes before the page
    // stack and row are read.
    view(R.id.iv_back).performClick();
    idle();
    assertSame(main, top());
    assertEquals(s(R.string.theme_white), text(row(2), R.id.tv_option_tips));
    // the turntable takes its colours from the saved theme
    assertEquals(app.getResources().getColor(R.color.theme_white_switch_on),
        new TurntableStyleImpl(SettingsFacade.getTheme()).getSwitchOnColor());
  }
}
