/*
 * Drives the floating wheel through Robolectric. The setup starts SmartService, and open()
 * broadcasts OPEN_TURNTABLE and finds the attached window by its R.id.turntable child. The helpers
 * build touch streams on that window's root and advance the main looper's clock by hand between
 * steps. The fields root, downTime and topSlot hold per-test state: open() and touch() fill them,
 * and the other helpers read them, so open() must run before any helper that uses root. Each test
 * then reads the result from the shadows: the window manager's views, started intents, toasts,
 * Wi-Fi and keyguard state, and the stored favorites.
 */
package com.draritia.android.pages.turntable;

import android.app.Activity;
import android.app.Application;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import com.draritia.android.AppTest;
import com.draritia.android.R;
import com.draritia.android.main.SmartService;
import com.draritia.android.pages.clean.CleanFinishToast;
import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.pages.turntable.helper.AdminReceiver;
import com.draritia.android.pages.turntable.layout.ToggleItem;
import com.draritia.android.pages.turntable.layout.TurntableItem;
import java.time.Duration;
import java.util.Arrays;
import java.util.Objects;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static android.os.Looper.getMainLooper;
import static com.draritia.android.pages.turntable.store.PageStoreTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wheel as the user meets it: OPEN_TURNTABLE at the running SmartService puts it in the window
 * manager, and touches on its window turn, use and close it.
 */
public class TurntableViewTest extends AppTest {
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * Root view of the wheel's window. open() sets it, and it must be looked up again whenever the
   * window is added anew, because touch() and the item finders read it.
   */
  View root;
  /**
   * Set only on ACTION_DOWN and reused by the MOVE and UP events that follow, so every event of
   * one gesture carries the same down time.
   */
  long downTime;
  /**
   * Left and top of the booster's view right after open(). atTop() compares ring-1 views against
   * it to learn which tool has turned into that place.
   */
  int[] topSlot;

  /** SystemToggles keeps the context and tools of the first app it met in this JVM: this test's. */
  @Before
  public void startService() throws Exception {
    SettingsFacade.setCheckUpdateTime(System.currentTimeMillis()); // no update check here
    // The service must be running before open(), because the wheel is opened by a broadcast to it;
    // the arguments are flags 0 and start id 1.
    Robolectric.buildService(SmartService.class).create().startCommand(0, 1);
  }

  /**
   * Moves the main looper's clock forward by ms and runs every task that falls due in that time,
   * delayed ones included, so posted delays and animation frames run here.
   */
  static void idle(long ms) {
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Returns the first window in the shadow window manager that holds a view with this id, or null
   * when none is attached. Tests use the null to tell that the wheel or a prompt has been removed.
   */
  static View window(int id) {
    WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.WINDOW_SERVICE);
    for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
      if (v.findViewById(id) != null) {
        return v;
      }
    }
    return null;
  }

  void open() {
    app.sendBroadcast(new Intent("com.draritia.android.intent.action.OPEN_TURNTABLE"));
    // The 500 ms idle lets the broadcast be handled and the window be added before root is read.
    // With no window, root is null and the next line throws.
    idle(500);
    root = window(R.id.turntable);
    // The booster's place is read before any turn, so atTop() always compares against the first
    // page's top place.
    View booster = item("booster", 1);
    topSlot = new int[] {booster.getLeft(), booster.getTop()};
  }

  void touch(int action, double x, double y) {
    downTime = action == MotionEvent.ACTION_DOWN ? SystemClock.uptimeMillis() : downTime;
    // Builds the event in window coordinates with no meta state, dispatches it to root, and then
    // recycles it back to the pool.
    MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, (float) x,
        (float) y, 0);
    root.dispatchTouchEvent(e);
    e.recycle();
  }

  /**
   * Presses for pressMs and releases; the click the release posts runs, and nothing after it (a
   * running animation would take the whole clock along).
   */
  void tap(double x, double y, long pressMs) {
    touch(MotionEvent.ACTION_DOWN, x, y);
    // Idling between down and up lets the long-press timeout pass when pressMs is larger than it;
    // 20 ms stays a plain tap.
    idle(pressMs);
    touch(MotionEvent.ACTION_UP, x, y);
    shadowOf(getMainLooper()).runOneTask();
  }

  void tap(View v, long pressMs) {
    int[] at = new int[2];
    v.getLocationInWindow(at);
    // Taps 20 px below the view's top edge at its horizontal centre, in window coordinates, so the
    // touch lands inside any item at least 20 px high.
    tap(at[0] + v.getWidth() / 2, at[1] + 20, pressMs);
  }

  /** A drag along a circle around the wheel's corner, through these angles (degrees). */
  void drag(double... degrees) {
    View wheel = root.findViewById(R.id.turntable);
    for (int i = 0; i < degrees.length; i++) {
      // Each point lies on a circle of radius 150 around the wheel's bottom-left corner: x = 150
      // cos a and y = bottom − 150 sin a. 0° runs along the bottom edge and 90° goes straight up;
      // for example, 20° gives about (141, bottom − 51).
      double a = Math.toRadians(degrees[i]);
      touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 150 * Math.cos(a),
          wheel.getTop() + wheel.getHeight() - 150 * Math.sin(a));
      // Spaces the events 20 ms apart on the clock, so the moves have a time span as well as a
      // path.
      idle(20);
    }
    // The release is sent at (0, 0), off the circle. The 500 ms idle then lets the turn settle
    // before the caller reads positions.
    touch(MotionEvent.ACTION_UP, 0, 0);
    idle(500);
  }

  /** The view of the item with this key in ring type (key null: its first free place). */
  View item(String key, int type) {
    ViewGroup wheel = root.findViewById(R.id.turntable);
    for (int i = 0; i < wheel.getChildCount(); i++) {
      Object tag = wheel.getChildAt(i).getTag();
      // Only TurntableItem tags count, and Objects.equals makes a null key match an info key of
      // null. The first match in child order is returned, or null if none matches.
      if (tag instanceof TurntableItem && ((TurntableItem) tag).getType() == type
          && Objects.equals(key, ((TurntableItem) tag).getInfo().key)) {
        return wheel.getChildAt(i);
      }
    }
    return null;
  }

  /** The tool now at the top place of ring 1 (where the booster is when the wheel opens). */
  String atTop() {
    ViewGroup wheel = root.findViewById(R.id.turntable);
    for (int i = 0; i < wheel.getChildCount(); i++) {
      View v = wheel.getChildAt(i);
      // Needs an exact match of left and top, so a view still moving between places is not found
      // and the result is null.
      if (v.getTag() instanceof ToggleItem && v.getLeft() == topSlot[0] && v.getTop() == topSlot[1]) {
        return ((ToggleItem) v.getTag()).getInfo().key;
      }
    }
    return null;
  }

  /** The last view put on the wheel's screen: the add icon after a selection. */
  View lastOnScreen() {
    ViewGroup main = root.findViewById(R.id.layout_main);
    // Takes the view added last to layout_main as the one last in child order. With no children,
    // getChildAt(-1) gives null.
    return main.getChildAt(main.getChildCount() - 1);
  }

  static View withText(View v, String text) {
    // Depth-first search that checks the view itself and then each child in order, returning the
    // first TextView whose text equals text exactly.
    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
      return v;
    }
    // The instanceof test in the loop condition ends the loop for a plain view before any cast
    // runs.
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = withText(((ViewGroup) v).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void aDragTurnsTheRingsToTheNextPageAndATapOrBackClosesTheWheel() {
    open();
    assertNotNull(item(null, 2)); // rings 2 and 3 with free places, ring 1 with the booster
    assertNotNull(item(null, 3));
    // A drag from 20° up to 57° turns the rings forward one page, which brings camera to ring 1's
    // top place.
    drag(20, 24, 31, 40, 57);
    assertEquals("camera", atTop());
    // A short tap at (300, 40) closes the wheel, and the window must be gone after the idle.
    tap(300, 40, 20);
    idle(500);
    assertNull(window(R.id.turntable));

    open();
    // A back key down alone closes the wheel; no ACTION_UP is sent.
    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    idle(500);
    assertNull(window(R.id.turntable));
  }

  @Test
  public void aReleaseSnapsToThePreviousOrTheNearestPage() {
    open();
    // The reverse drag, 57° down to 20°, turns back one page from the booster's page to
    // flashlight.
    drag(57, 40, 31, 24, 20);
    assertEquals("flashlight", atTop());
    // This drag climbs to 47° but falls back to 22°, ending near its start, so the wheel snaps
    // back and flashlight stays.
    drag(20, 26, 35, 47, 39, 22);
    assertEquals("flashlight", atTop());
    // A second backward turn from flashlight gives camera, so the pages wrap around in the order
    // booster, camera, flashlight.
    drag(57, 41, 30, 26, 20);
    assertEquals("camera", atTop());
  }

  @Test
  public void closesOverAnotherAppAreCountedThenTheNotificationPromptAndTheIgnoreDialogShow() {
    // A foreground process of another package makes each close count as a close over that app.
    ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo();
    front.processName = "com.example.game";
    front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
        .setProcesses(Arrays.asList(front));
    install("com.example.game", "Game");
    for (int close = 1; close <= 3; close++) {
      // The prompt is absent before the first and second opens and present before the third, that
      // is, after two counted closes. tv_asking's window exists throughout the loop but stays
      // GONE.
      assertEquals(close == 3, window(R.id.btn_enable) != null); // the notification-access prompt
      assertEquals(View.GONE, window(R.id.tv_asking).getVisibility());
      open();
      tap(300, 40, 20);
      idle(500);
    }
    // After the third close the ignore dialog shows and names the app by its label, Game, not by
    // its package.
    TextView asking = window(R.id.tv_asking).findViewById(R.id.tv_asking);
    assertTrue(asking.isShown());
    assertTrue(asking.getText().toString().contains("Game"));
  }

  @Test
  public void aTapOnAToggleSwitchesIt() {
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    // Reading the state first lets the test hold whichever way the shadow starts.
    boolean was = wifi.isWifiEnabled();
    open();
    tap(item("wifi", 1), 20);
    assertEquals(!was, wifi.isWifiEnabled());
  }

  @Test
  public void theBoosterPlaysTheRocketThenKillsBackgroundAppsAndShowsTheFreedRam() throws Exception {
    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
    // The process name carries a :remote suffix, and the test expects the package before the colon
    // to be the one sent to the background.
    other.processName = "com.example.game:remote";
    shadowOf(am).setProcesses(Arrays.asList(other));
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    // 2048L << 20 is 2048 MiB in bytes (2,147,483,648); it is the only MemoryInfo field set here.
    memory.totalMem = 2048L << 20;
    shadowOf(am).setMemoryInfo(memory);
    open();
    tap(item("booster", 1), 20);
    // The rocket shows at once on the tap, before any idle.
    assertTrue(root.findViewById(R.id.iv_rocket).isShown());
    poll(() -> {
      idle(100); // the rocket flies for 1210 ms, then the cleaner runs in the background
      return ShadowToast.getLatestToast() != null;
    });
    // By the time the toast exists, the wheel's window has been removed.
    assertNull(window(R.id.turntable));
    assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    CleanFinishToast toast = (CleanFinishToast) ShadowToast.getLatestToast();
    assertEquals("0.0M RAM Released", toast.getSizeText().getText().toString());
  }

  @Test
  public void anAppPickedForAFreePlaceIsStoredThereAndATapOnItLaunchesIt() throws Exception {
    install("com.example.notes", "Notes");
    open();
    // Tapping a free place on ring 2 puts the add icon last on the wheel's screen. Tapping that
    // icon closes the wheel and starts TransparentActivity as the picker.
    tap(item(null, 2), 20);
    idle(500);
    tap(lastOnScreen(), 20);
    idle(500);
    assertNull(window(R.id.turntable));
    Intent pick = shadowOf(app).getNextStartedActivity();
    assertEquals(TransparentActivity.class.getName(), pick.getComponent().getClassName());
    // The picker is built by hand from the recorded intent, because the shadow application only
    // records started activities.
    Activity picker = Robolectric.buildActivity(TransparentActivity.class, pick).setup().get();
    View notes = null;
    // At most 500 rounds of a 20 ms sleep, which bounds the wait at about 10 s of real time.
    for (int i = 0; i < 500 && notes == null; i++) {
      Thread.sleep(20); // the picker loads the apps on a background thread
      idle(100);
      notes = withText(picker.getWindow().getDecorView(), "Notes");
    }
    ((View) notes.getParent()).performClick();
    picker.findViewById(R.id.btn_select_app_ok).performClick();
    idle(500);
    assertTrue(picker.isFinishing());

    // The wheel's window is present again after the pick, so root must be looked up again before
    // item() can find the stored app.
    root = window(R.id.turntable);
    tap(item("com.example.notes", 2), 20);
    idle(500);
    // A tap on the stored app starts an intent for its package and closes the wheel.
    assertEquals("com.example.notes", shadowOf(app).getNextStartedActivity().getPackage());
    assertNull(window(R.id.turntable));
  }

  @Test
  public void aLongPressedAppOnceTappedLeavesItsPlaceToTheAddIcon() {
    install("com.example.notes", "Notes");
    install("com.example.mail", "Mail");
    // Notes is added first and mail second, so mail holds the second place of ring 2.
    TurntableManager.getInstance().addFavorite("com.example.notes", -1);
    TurntableManager.getInstance().addFavorite("com.example.mail", -1);
    open();
    View mail = item("com.example.mail", 2);
    int[] place = new int[2];
    mail.getLocationInWindow(place);
    // A press held 100 ms past the long-press timeout comes before the plain tap that removes
    // mail.
    tap(mail, ViewConfiguration.getLongPressTimeout() + 100);
    idle(500);
    tap(mail, 20);
    idle(500);
    assertNull(item("com.example.mail", 2));
    assertEquals("[com.example.notes]", keys(TurntableManager.getFavoriteApps(-1)));
    int[] at = new int[2];
    lastOnScreen().getLocationInWindow(at);
    // The add icon takes exactly the window position mail had.
    assertEquals(Arrays.toString(place), Arrays.toString(at));
    tap(lastOnScreen(), 20);
    Intent pick = shadowOf(app).getNextStartedActivity();
    // index 1 matches mail's second place in the favorite list, and appType 2 is the ring.
    assertEquals(1, pick.getIntExtra("index", -1));
    assertEquals(2, pick.getIntExtra("appType", -1));
  }

  @Test
  public void theLockButtonAsksForDeviceAdminOrLocks() {
    // first a wheel closed by an app launch: its lock receiver must be gone with it
    install("com.example.notes", "Notes");
    TurntableManager.getInstance().addFavorite("com.example.notes", -1);
    open();
    tap(item("com.example.notes", 2), 20);
    idle(500);
    // Clearing the launch intent leaves only what the lock button starts for the checks below.
    shadowOf(app).clearNextStartedActivities();
    open();
    ViewGroup wheel = root.findViewById(R.id.turntable);
    // The lock button is taken to be the wheel's last child.
    tap(wheel.getChildAt(wheel.getChildCount() - 1), 20);
    idle(500);
    assertNull(window(R.id.turntable));
    Intent lock = shadowOf(app).getNextStartedActivity();
    assertEquals(AddDeviceAdminActivity.class.getName(), lock.getComponent().getClassName());
    // Exactly one activity is started; a second intent would come from a receiver left behind by
    // the first wheel.
    assertNull(shadowOf(app).getNextStartedActivity());
    Activity asking = Robolectric.buildActivity(AddDeviceAdminActivity.class, lock).setup().get();
    // With no active admin, the activity asks for one with ACTION_ADD_DEVICE_ADMIN for a result.
    assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
        shadowOf(asking).getNextStartedActivityForResult().intent.getAction());

    // Once AdminReceiver is the active admin, the same intent locks the keyguard and the activity
    // finishes.
    shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
        .setActiveAdmin(new ComponentName(app, AdminReceiver.class));
    Activity locking = Robolectric.buildActivity(AddDeviceAdminActivity.class, lock).setup().get();
    assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    assertTrue(locking.isFinishing());
  }
}
