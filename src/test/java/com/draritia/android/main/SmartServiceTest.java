/*
 * Drives SmartService's overlay windows through Robolectric's window manager. These are four edge
 * strips, a one-pixel-wide probe window, the turntable that a fling on a strip opens, and the
 * guide, ignore and notification-access windows. Before each test, startService fakes an installed
 * game and a home launcher. The helpers find windows by size, id or text, feed touches through a
 * strip's window, and count turntables to tell whether a fling opened one. The app in front and
 * the saved options decide whether a fling opens anything.
 */
package com.draritia.android.main;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import com.draritia.android.AppTest;
import com.draritia.android.R;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.pages.setting.b.OptionsStore;
import com.draritia.android.pages.setting.c.Options;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmartServiceTest extends AppTest {
  /**
   * GAME is installed as an ordinary app. HOME is resolved for the home intent, and flings over it
   * pass mode 1 in the gating test.
   */
  private static final String GAME = "com.example.game", HOME = "com.example.home";
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Wall-clock time just before the service was created; fakeServiceStopsAfterTwoSeconds measures
   * its two seconds from here.
   */
  private long created;
  private ServiceController<SmartService> service;

  @Before
  public void startService() {
    SettingsFacade.setCheckUpdateTime(System.currentTimeMillis()); // update check done today
    // The label "Game" is what the ignore dialog's question must contain.
    installPackage(GAME, "Game");
    ResolveInfo home = new ResolveInfo();
    home.activityInfo = new ActivityInfo();
    home.activityInfo.packageName = HOME;
    home.activityInfo.processName = HOME;
    home.activityInfo.name = HOME + ".Home";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    created = System.currentTimeMillis();
    service = Robolectric.buildService(SmartService.class).create().startCommand(0, 1);
    // Runs the work the service posted while starting, so its windows are in place before a test
    // looks for them.
    idle();
  }

  @Test
  public void destroyTakesDownEveryWindowTheServiceAdded() {
    assertNotNull(withText(R.string.user_guide_tip));
    assertNotNull(probe());
    service.destroy();
    // An empty list after destroy means every added window was removed, strips, probe and guide
    // alike.
    assertEquals(Collections.emptyList(), views());
  }

  @Test
  public void stripsOnEnabledEdgesWithChosenLengthRebuiltOnRefresh() {
    // 320x470 screen, default 40%: bottom strips are half of 40% of the width, side strips 40% of
    // the height
    assertEquals("64x12 25x188 64x12 25x188", sizes());
    OptionsStore store = new OptionsStore();
    Options options = store.getOptions();
    // With 0.6 the same formula gives 0.6 * 320 / 2 = 96 for the bottom strips' width and 0.6 *
    // 470 = 282 for the side strips' height.
    options.triggerPosition.areaRatio = 0.6;
    options.triggerPosition.middleRight = false;
    store.saveOptions(options);
    // The refresh broadcast is what rebuilds the strips from the saved options.
    app.sendBroadcast(new Intent("com.draritia.android.intent.action.REFRESH_TRIGGER_AREA"));
    idle();
    assertEquals("96x12 25x282 96x12 25x282", sizes());
    List<View> strips = strips();
    // With middleRight off, the fourth strip keeps its 25x282 window but its inner layout is
    // hidden; the third strip stays shown.
    assertEquals(View.VISIBLE, inner(strips.get(2)).getVisibility());
    assertEquals(View.GONE, inner(strips.get(3)).getVisibility());
  }

  @Test
  public void flingOpensTurntableAndTakesTheFirstRunGuide() {
    assertNotNull(withText(R.string.user_guide_tip));
    // The first successful fling removes the guide tip. The second fling, on the fourth strip,
    // shows that side strips open the turntable too, and a new service instance does not bring the
    // guide back.
    assertTrue(flingOpens(strips().get(0)));
    assertNull(withText(R.string.user_guide_tip));
    assertTrue(flingOpens(strips().get(3)));
    Robolectric.buildService(SmartService.class).create();
    assertNull(withText(R.string.user_guide_tip));
  }

  @Test
  public void tapHidesStripForThreeSeconds() {
    View strip = strips().get(1);
    // DOWN and UP both land at x 5 with no movement, so this is a tap rather than a fling.
    touch(strip, 5, 5);
    idle();
    assertEquals(View.GONE, inner(strip).getVisibility());
    // After 2900 ms the strip is still hidden; 100 ms more reaches 3000 ms and it is back.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
    assertEquals(View.GONE, inner(strip).getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(View.VISIBLE, inner(strip).getVisibility());
  }

  @Test
  public void flingIsGatedByModeLauncherAndFullScreen() {
    View strip = strips().get(0);
    front(GAME);
    setMode(1); // launcher only
    assertFalse(flingOpens(strip));
    front(HOME);
    assertTrue(flingOpens(strip));
    setMode(2); // launcher and apps that are not full screen
    assertTrue(flingOpens(strip));
    front(GAME);
    assertFalse(flingOpens(strip)); // the probe spans the whole height: full-screen app
    View probe = probe();
    // layout changes the height, so getHeight is 24 less afterwards and the +24 below restores the
    // full height. In mode 3 the fling then opens even over a full-screen game.
    probe.layout(0, 0, 1, probe.getHeight() - 24); // status bar shown
    assertTrue(flingOpens(strip));
    setMode(3);
    probe.layout(0, 0, 1, probe.getHeight() + 24);
    assertTrue(flingOpens(strip));
  }

  @Test
  public void ignoreDialogOkBlocksTheFrontAppAndCancelHidesIt() {
    front(GAME);
    // The dialog window is found once and reused, because the same view is shown and hidden rather
    // than re-added.
    View asking = window(R.id.tv_asking);
    app.sendBroadcast(new Intent("com.draritia.android.intent.action.SHOW_IGNORE_DIALOG"));
    idle();
    assertEquals(View.VISIBLE, asking.getVisibility());
    assertTrue(((TextView) asking.findViewById(R.id.tv_asking)).getText().toString()
        .contains("Game"));
    asking.findViewById(R.id.btn_cancel).performClick();
    assertEquals(View.GONE, asking.getVisibility());
    // Cancel only hides the dialog: GAME is still in front and the fling opens.
    assertTrue(flingOpens(strips().get(0)));
    app.sendBroadcast(new Intent("com.draritia.android.intent.action.SHOW_IGNORE_DIALOG"));
    idle();
    asking.findViewById(R.id.btn_ok).performClick();
    assertEquals(View.GONE, asking.getVisibility());
    // OK blocks only the front app: the fling fails over GAME and works again once HOME is in
    // front.
    assertFalse(flingOpens(strips().get(0)));
    front(HOME);
    assertTrue(flingOpens(strips().get(0)));
  }

  @Test
  public void secondCloseBringsNotificationAccessPrompt() {
    for (int close = 1; close <= 2; close++) {
      assertNull(withText(R.string.notification_access_tip));
      assertTrue(flingOpens(strips().get(0)));
      View turntable = window(R.id.turntable);
      // BACK down then up closes the turntable, and the two idle seconds let the closing finish
      // before checking that the window is gone.
      turntable.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      turntable.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      assertFalse(views().contains(turntable));
    }
    // The prompt is absent after the first close, as asserted at the top of each pass, and appears
    // only after the second.
    assertNotNull(withText(R.string.notification_access_tip));
  }

  @Test
  public void fakeServiceStopsAfterTwoSeconds() throws Exception {
    List<String> started = new ArrayList<>();
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
      started.add(i.getComponent().getClassName());
    }
    assertTrue(started.contains(FakeService.class.getName()));
    // services of earlier tests may stop theirs first; only a stop 2 s after ours started counts
    Intent stopped = null;
    // Polls every 20 ms for up to 5 s. Stops taken before 2 s have passed are discarded, so only a
    // later stop is kept.
    while (stopped == null && System.currentTimeMillis() < created + 5000) {
      Thread.sleep(20);
      Intent i = shadowOf(app).getNextStoppedService();
      stopped = System.currentTimeMillis() >= created + 2000 ? i : null;
    }
    assertEquals(FakeService.class.getName(), stopped.getComponent().getClassName());
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<View> views() {
    WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    // Robolectric's record of the views added to the window manager and not yet removed.
    return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
  }

  /** The four edge strips in the window manager, in the order the service adds them. */
  private List<View> strips() {
    List<View> strips = new ArrayList<>();
    for (View v : views()) {
      // Strips are told apart from the probe by a width over one pixel, and from other windows by
      // having a layout_main child.
      if (v.getLayoutParams().width > 1 && inner(v) != null) {
        strips.add(v);
      }
    }
    assertEquals(4, strips.size());
    return strips;
  }

  private String sizes() {
    StringBuilder sb = new StringBuilder();
    for (View v : strips()) {
      // Joins sizes as WxH with single spaces, for example "64x12 25x188 64x12 25x188".
      sb.append(sb.length() > 0 ? " " : "").append(v.getWidth()).append('x').append(v.getHeight());
    }
    return sb.toString();
  }

  /**
   * Finds the one-pixel-wide window whose height marks a full-screen app; the gating test shrinks
   * it to fake a visible status bar. Returns null when there is no such window.
   */
  private View probe() {
    for (View v : views()) {
      if (v.getLayoutParams().width == 1) {
        return v;
      }
    }
    return null;
  }

  private static View inner(View strip) {
    return strip.findViewById(R.id.layout_main);
  }

  /**
   * Returns the root of the first window containing the resource's text, or null, so a test can
   * tell whether a tip window is present.
   */
  private View withText(int res) {
    String text = app.getString(res);
    for (View v : views()) {
      ArrayList<View> found = new ArrayList<>();
      v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
      if (!found.isEmpty()) {
        return v;
      }
    }
    return null;
  }

  private View window(int id) {
    for (View v : views()) {
      if (v.findViewById(id) != null) {
        return v;
      }
    }
    return null;
  }

  /**
   * Counts windows holding a turntable, so flingOpens can compare the count before and after a
   * gesture.
   */
  private int turntables() {
    int n = 0;
    for (View v : views()) {
      n += v.findViewById(R.id.turntable) != null ? 1 : 0;
    }
    return n;
  }

  /** Flings along the strip; true when a turntable was added to the window manager. */
  private boolean flingOpens(View strip) {
    int before = turntables();
    // DOWN at x 2, MOVEs to 20 and 40, UP at 60: a 30 ms sweep along the strip.
    touch(strip, 2, 20, 40, 60);
    idle();
    boolean opened = turntables() > before;
    SmartApplication.getInstance().setTurntableShowing(false); // as the turntable's close does
    return opened;
  }

  /** DOWN at the first x, MOVEs, UP at the last x, 10 ms apart, through the strip's window. */
  private static void touch(View strip, float... xs) {
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < xs.length; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN
          : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      // Every event sits at y 6 inside the strip, and each obtained event is recycled once it has
      // been dispatched.
      MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, xs[i], 6, 0);
      strip.dispatchTouchEvent(e);
      e.recycle();
    }
  }

  private void front(String pkg) {
    // Only this process is listed, and it is marked foreground, so it is the only candidate for
    // the front app.
    RunningAppProcessInfo p = new RunningAppProcessInfo(pkg, 1, new String[] {pkg});
    p.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
        .setProcesses(Collections.singletonList(p));
  }

  private static void setMode(int mode) {
    OptionsStore store = new OptionsStore();
    Options options = store.getOptions();
    options.whereCanShow.mode = mode;
    store.saveOptions(options);
  }
}
