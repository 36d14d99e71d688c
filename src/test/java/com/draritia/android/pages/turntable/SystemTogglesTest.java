/*
 * Runs SystemToggles against Robolectric's settings provider, audio manager and package manager.
 * Brightness is read back in bands and cycled, and airplane mode is flipped with a broadcast. The
 * alarm falls back to a system clock app, and the ringer is cycled. The shared instance is created
 * before each test, and the static calls read and write system settings through the application's
 * content resolver.
 */
package com.draritia.android.pages.turntable;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import com.draritia.android.AppTest;
import com.draritia.android.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemTogglesTest extends AppTest {
  final Application app = RuntimeEnvironment.getApplication();
  final ContentResolver settings = app.getContentResolver();

  @Before
  public void startToggles() {
    SystemToggles.getInstance();
  }

  @Test
  public void brightnessFallsInBandsAndCyclesAutoMiddleHighLow() {
    assertEquals(0, SystemToggles.getBrightness()); // nothing stored
    Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    // Pairs of stored level and expected band in manual mode: 20 gives 20, 21 and 76 give 255, 77
    // and 177 give 127, 178 and 255 give 255, and 256 gives 0. Each band is checked at both of its
    // edges.
    int[] levelAndBand = {20, 20, 21, 255, 76, 255, 77, 127, 177, 127, 178, 255, 255, 255, 256, 0};
    for (int i = 0; i < levelAndBand.length; i += 2) {
      Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, levelAndBand[i]);
      assertEquals("level " + levelAndBand[i], levelAndBand[i + 1], SystemToggles.getBrightness());
    }
    // Automatic mode reads as 0 whatever level is stored.
    Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
    assertEquals(0, SystemToggles.getBrightness());
    // Pairs of band returned by cycleBrightness and level then stored, starting from automatic.
    // 127 stores 126, 255 stores 254, 20 stores 19, and 0 (back to automatic) leaves 157 in the
    // level. Each band is also read back through getBrightness.
    int[] bandAndLevel = {127, 126, 255, 254, 20, 19, 0, 157};
    for (int i = 0; i < bandAndLevel.length; i += 2) {
      assertEquals(bandAndLevel[i], SystemToggles.cycleBrightness());
      assertEquals(bandAndLevel[i], SystemToggles.getBrightness());
      assertEquals(bandAndLevel[i + 1],
          Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
    }
  }

  @Test
  public void airplaneToggleBroadcastsTheNewState() {
    Settings.Global.putInt(settings, Settings.Global.AIRPLANE_MODE_ON, 0);
    // From off, the toggle returns the new state true, and its last broadcast carries state true.
    assertTrue(SystemToggles.toggleAirplaneMode());
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    Intent changed = sent.get(sent.size() - 1);
    assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, changed.getAction());
    assertTrue(changed.getBooleanExtra("state", false));
  }

  @Test
  public void withNoAlarmScreenTheAlarmOpensOneSystemClockApp() {
    Robolectric.buildActivity(MainActivity.class).setup();
    // Two system clock apps are installed, yet only one may be launched.
    install("com.android.deskclock", "Clock").flags |= ApplicationInfo.FLAG_SYSTEM;
    install("com.android.alarmclock", "Alarm").flags |= ApplicationInfo.FLAG_SYSTEM;
    shadowOf(app).checkActivities(true); // no SET_ALARM screen
    SystemToggles.toggleAlarm();
    // Checking is turned back off before the main looper runs, and then every started activity is
    // drained to count the launches.
    shadowOf(app).checkActivities(false);
    shadowOf(Looper.getMainLooper()).idle();
    List<Intent> started = new ArrayList<>();
    for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
      started.add(i);
    }
    assertEquals(1, started.size());
    assertEquals(Intent.ACTION_MAIN, started.get(0).getAction());
  }

  @Test
  public void soundCyclesSilentVibrateNormal() {
    AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    // A normal ringer reads as 3. The cycle gives 1 with the ringer silenced, then 2, then back to
    // 3.
    assertEquals(3, SystemToggles.getRingerState());
    assertEquals(1, SystemToggles.cycleSoundMode());
    assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    assertEquals(2, SystemToggles.cycleSoundMode());
    assertEquals(3, SystemToggles.cycleSoundMode());
  }
}
