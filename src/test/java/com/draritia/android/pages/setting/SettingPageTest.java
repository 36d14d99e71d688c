/*
 * Drives the settings screen through the shared MainScreen harness and Robolectric shadows. Each
 * test opens the screen with open() and acts on option rows through row(n) or click(n). It then
 * checks the result in saved preferences, started activities and services, toasts, or the page
 * stack returned by top(). The asserts show that row numbers count only option rows from 1, so
 * row(1) is the swipe switch and row(8) is About, while the two separator children are skipped.
 * Navigation that posts work is followed by idle() before the page stack is read.
 */
package com.draritia.android.pages.setting;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import com.draritia.android.R;
import com.draritia.android.main.FakeService;
import com.draritia.android.main.SmartService;
import com.draritia.android.pages.setting.feedback.FeedbackPage;
import com.draritia.android.pages.setting.like.LikePage;
import net.solrilor.android.lib.paginize.Page;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingPageTest extends MainScreen {

  @Test
  public void mainScreenShowsTheRowsAndAsksForUsageAccess() {
    // Usage access is denied before the screen opens, so opening it must raise the tip toast and
    // start the usage-access settings screen.
    shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
        AppOpsManager.OP_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
        AppOpsManager.MODE_IGNORED);
    open();
    assertEquals(s(R.string.usage_access_enabled_tips), ShadowToast.getTextOfLatestToast());
    assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
        shadowOf(activity).getNextStartedActivity().getAction());

    ViewGroup rows = activity.findViewById(R.id.setting_options_layout);
    // A 0 in titles marks a separator child that has no name view, and icons holds 0 in the same
    // slot so both arrays stay aligned with the layout's children.
    int[] titles = {R.string.option_enable_swipe_name, R.string.option_themes_name, 0,
        R.string.option_where_can_show_name, R.string.option_trigger_area_name, 0,
        R.string.option_facebook_name, R.string.option_like_name, R.string.option_feedback_name,
        R.string.option_about_name};
    int[] icons = {R.drawable.option_icon_enable_swipe, R.drawable.option_icon_theme, 0,
        R.drawable.option_icon_where_can_show, R.drawable.option_icon_trigger_position, 0,
        R.drawable.option_icon_facebook, R.drawable.option_icon_like,
        R.drawable.option_icon_feedback, R.drawable.option_about};
    assertEquals(titles.length, rows.getChildCount());
    for (int i = 0; i < titles.length; i++) {
      View row = rows.getChildAt(i);
      if (titles[i] == 0) {
        assertNull(row.findViewById(R.id.tv_option_name));
      } else {
        assertEquals(s(titles[i]), text(row, R.id.tv_option_name));
        assertEquals(icons[i], imageRes(row, R.id.option_icon));
      }
    }
    // These are the tips with nothing stored: theme 0 shows the default theme name, the mode shows
    // all apps, and all four trigger corners are joined by commas in this fixed order.
    assertEquals(R.drawable.option_app_on, imageRes(row(1), R.id.option_switch));
    assertEquals(s(R.string.theme_default), text(row(2), R.id.tv_option_tips));
    assertEquals(s(R.string.option_launcher_and_all_apps), text(row(3), R.id.tv_option_tips));
    assertEquals(s(R.string.option_trigger_bottom_left) + "," + s(R.string.option_trigger_bottom_right)
        + "," + s(R.string.option_trigger_middle_left) + "," + s(R.string.option_trigger_middle_right),
        text(row(4), R.id.tv_option_tips));
    assertEquals(s(R.string.option_like_tips), text(row(6), R.id.tv_option_tips));
    // The About row has neither tips text nor a visible switch.
    assertNull(text(row(8), R.id.tv_option_tips));
    assertEquals(View.GONE, row(8).findViewById(R.id.option_switch).getVisibility());
  }

  @Test
  public void swipeRowStopsAndStartsTheServiceAndRedrawsItsSwitch() {
    open();
    // Earlier started services are cleared so that the start after the second click is the first
    // one read.
    shadowOf(app).clearStartedServices();
    row(1).performClick();
    // The first click turns swipe off: false is saved, SmartService is stopped and the switch
    // shows the off icon. The default true in getBoolean makes the assert fail if nothing was
    // written.
    assertFalse(prefs.getBoolean("option_enable_swipe", true));
    Intent stopped; // FakeService stops of earlier tests' services may come first
    do {
      stopped = shadowOf(app).getNextStoppedService();
    } while (stopped.getComponent().getClassName().equals(FakeService.class.getName()));
    assertEquals(SmartService.class.getName(), stopped.getComponent().getClassName());
    assertEquals(R.drawable.option_app_off, imageRes(row(1), R.id.option_switch));

    // A second click reverses every effect: true is saved, SmartService is started and the on icon
    // is back.
    row(1).performClick();
    assertTrue(prefs.getBoolean("option_enable_swipe", false));
    assertEquals(SmartService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    assertEquals(R.drawable.option_app_on, imageRes(row(1), R.id.option_switch));
  }

  @Test
  public void facebookRowOpensTheBrowserTellsItIsOfflineOrOpensTheApp() {
    open();
    // With a network present, the Facebook row opens the official page URL.
    row(5).performClick();
    assertEquals(s(R.string.facebook_official_url),
        shadowOf(activity).getNextStartedActivity().getDataString());

    // Clearing the active network makes the next click start no activity and show the offline
    // toast.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    row(5).performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals("Connection timeout...please check your internet",
        ShadowToast.getTextOfLatestToast());

    // The network is still absent here, yet with the Facebook app installed the click opens the
    // official id, so an installed app is opened even while offline.
    shadowOf(app.getPackageManager()).addPackage("com.facebook.katana");
    row(5).performClick();
    assertEquals(s(R.string.facebook_official_id),
        shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void likeDialogRatesClosesOrOpensFeedback() {
    open();
    // main is kept so that later asserts can prove closing a page returns to this same page
    // object.
    Page main = top();
    Page like = click(6);
    assertTrue(like instanceof LikePage);
    // Five stars opens the store page for this package, and later then closes the dialog back to
    // main.
    like.getView().findViewById(R.id.btn_like_5start).performClick();
    assertEquals("market://details?id=" + app.getPackageName(),
        shadowOf(activity).getNextStartedActivity().getDataString());
    like.getView().findViewById(R.id.btn_like_later).performClick();
    idle();
    assertSame(main, top());

    click(6).getView().findViewById(R.id.btn_like_feedback).performClick();
    idle();
    assertTrue(top() instanceof FeedbackPage);

    shadowOf(app).checkActivities(true); // no app takes market links
    click(6).getView().findViewById(R.id.btn_like_5start).performClick();
    // With nothing to take market links, the five-star click leaves the like page on top.
    assertTrue(top() instanceof LikePage);
  }

  @Test
  public void backClosesDialogPagesThenPagesThenTheActivity() {
    open();
    Page main = top();
    click(6);
    // The like page is layered over main, so main stays visible beneath it and one back press
    // closes only the like page.
    assertEquals(View.VISIBLE, main.getView().getVisibility());
    activity.onBackPressed();
    idle();
    assertSame(main, top());

    // Feedback is a full page. Main is hidden while it shows, and back detaches its view and shows
    // main again without finishing the activity.
    Page feedback = click(7);
    assertEquals(View.GONE, main.getView().getVisibility());
    activity.onBackPressed();
    idle();
    assertSame(main, top());
    assertEquals(View.VISIBLE, main.getView().getVisibility());
    assertNull(feedback.getView().getParent());
    assertFalse(activity.isFinishing());

    // With only main left on the stack, back finishes the activity.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
