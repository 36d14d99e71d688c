/*
 * Drives the where-shown page: it picks a display mode, opens the app picker behind a loading
 * page, and edits the list of excluded apps. OK saves the mode and list to preferences and redraws
 * the settings row, while cancel leaves the stored mode as it was. install and tagged give the
 * picker real launcher apps and find their views by package name.
 */
package com.draritia.android.pages.setting.whereshown;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import com.draritia.android.R;
import com.draritia.android.common.pages.AppItem;
import com.draritia.android.common.pages.AppSelectPage;
import com.draritia.android.common.pages.LoadingPage;
import com.draritia.android.pages.setting.MainScreen;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WhereShownPageTest extends MainScreen {

  /**
   * Registers a package with a launcher activity, so it counts as an installed app the picker can
   * list.
   */
  private void install(String pkg) {
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    pm.addPackage(pkg);
    ComponentName main = new ComponentName(pkg, pkg + ".Main");
    pm.addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    pm.addIntentFilterForActivity(main, filter);
  }

  /** The view under parent tagged with pkg (an item of the picker or of the excluded list). */
  private static View tagged(ViewGroup parent, String pkg) {
    // Searches depth first; a tag matches either as the package string itself or as an AppItem
    // whose key is that package. Returns null when nothing under parent matches.
    for (int i = 0; i < parent.getChildCount(); i++) {
      View v = parent.getChildAt(i);
      Object tag = v.getTag();
      if (pkg.equals(tag) || tag instanceof AppItem && pkg.equals(((AppItem) tag).key)) {
        return v;
      }
      View found = v instanceof ViewGroup ? tagged((ViewGroup) v, pkg) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void okSavesTheModeAndPickedAppsAndCancelKeepsThem() throws Exception {
    install("com.example.mail");
    install("com.example.maps");
    open();
    assertTrue(click(3) instanceof WhereShownPage);
    view(R.id.rb_launcher).performClick();
    view(R.id.iv_add_excluded_apps).performClick();
    assertTrue(top() instanceof LoadingPage);
    await(() -> top() instanceof AppSelectPage);
    // Tapping the two apps selects them, and OK returns to the where-shown page with both added.
    tagged((ViewGroup) top().getView(), "com.example.mail").performClick();
    tagged((ViewGroup) top().getView(), "com.example.maps").performClick();
    view(R.id.btn_select_app_ok).performClick();
    idle();

    ViewGroup excluded = view(R.id.excluded_apps_layout);
    // The layout has three children: the two picked apps and one further child.
    assertEquals(3, excluded.getChildCount());
    View mail = tagged(excluded, "com.example.mail");
    // A long press followed by a click removes mail, leaving maps and the further child.
    mail.performLongClick();
    mail.performClick();
    assertEquals(2, excluded.getChildCount());
    view(R.id.btn_where_shown_ok).performClick();
    idle();
    // Mode 1 is launcher only, and only maps stays excluded. The default 3 in getInt makes the
    // assert fail if nothing was written.
    assertEquals(1, prefs.getInt("option_where_can_show", 3));
    assertEquals("[\"com.example.maps\"]", prefs.getString("option_where_can_show_exclude_apps", ""));
    assertEquals(s(R.string.option_launcher_only), text(row(3), R.id.tv_option_tips));

    // Reopening shows the saved list again: maps plus the further child.
    click(3);
    assertEquals(2, ((ViewGroup) view(R.id.excluded_apps_layout)).getChildCount());
    // Choosing all apps and then cancelling must leave mode 1 and the row label unchanged.
    view(R.id.rb_launcher_all_apps).performClick();
    view(R.id.btn_where_shown_cancel).performClick();
    idle();
    assertEquals(1, prefs.getInt("option_where_can_show", 3));
    assertEquals(s(R.string.option_launcher_only), text(row(3), R.id.tv_option_tips));
  }
}
