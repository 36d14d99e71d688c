package com.draritia.android.pages.turntable;

import android.content.ContentResolver;
import android.media.AudioManager;
import android.provider.Settings;
import com.draritia.android.AppTest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class SystemTogglesTest extends AppTest {
  final ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();

  @Before
  public void startToggles() {
    SystemToggles.getInstance();
  }

  @Test
  public void brightnessFallsInBandsAndCyclesAutoMiddleHighLow() {
    assertEquals(0, SystemToggles.getBrightness()); // nothing stored
    Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    int[] levelAndBand = {20, 20, 21, 255, 76, 255, 77, 127, 177, 127, 178, 255, 255, 255, 256, 0};
    for (int i = 0; i < levelAndBand.length; i += 2) {
      Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, levelAndBand[i]);
      assertEquals("level " + levelAndBand[i], levelAndBand[i + 1], SystemToggles.getBrightness());
    }
    Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
    assertEquals(0, SystemToggles.getBrightness());
    int[] bandAndLevel = {127, 126, 255, 254, 20, 19, 0, 157};
    for (int i = 0; i < bandAndLevel.length; i += 2) {
      assertEquals(bandAndLevel[i], SystemToggles.cycleBrightness());
      assertEquals(bandAndLevel[i], SystemToggles.getBrightness());
      assertEquals(bandAndLevel[i + 1],
          Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
    }
  }

  @Test
  public void soundCyclesSilentVibrateNormal() {
    AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
        .getSystemService(AudioManager.class);
    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    assertEquals(3, SystemToggles.getRingerState());
    assertEquals(1, SystemToggles.cycleSoundMode());
    assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    assertEquals(2, SystemToggles.cycleSoundMode());
    assertEquals(3, SystemToggles.cycleSoundMode());
  }
}
