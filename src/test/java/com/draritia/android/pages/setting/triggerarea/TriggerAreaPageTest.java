/*
 * Tests the trigger-area page together with a running SmartService. Confirming the page saves the
 * four corner flags and the length ratio as one JSON array, then returns to the settings screen
 * and redraws the row tips. The service then hides the strip of the corner that was turned off.
 * hiddenStrips counts this by reading the views the service added to the window manager.
 */
package com.draritia.android.pages.setting.triggerarea;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import com.draritia.android.R;
import com.draritia.android.main.SmartService;
import com.draritia.android.pages.setting.MainScreen;
import com.draritia.android.pages.setting.c.Options;
import net.solrilor.android.lib.paginize.Page;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TriggerAreaPageTest extends MainScreen {

  /** How many of the service's edge strips (their layout_main) are hidden. */
  private int hiddenStrips() {
    int hidden = 0;
    for (View v : ((ShadowWindowManagerImpl) Shadow.extract(
        app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
      // Views without layout_main are skipped, so only the service's strips are counted.
      View strip = v.findViewById(R.id.layout_main);
      if (strip != null && strip.getVisibility() != View.VISIBLE) {
        hidden++;
      }
    }
    return hidden;
  }

  @Test
  public void okSavesTheAreasBroadcastsAndTheServiceRebuildsItsStrips() throws Exception {
    // The service is created first so its strips are already in the window manager, and all of
    // them are visible before any change.
    Robolectric.buildService(SmartService.class).create();
    open();
    Page main = top();
    assertEquals(0, hiddenStrips());
    assertTrue(click(4) instanceof TriggerAreaPage);
    // Unchecking bottom left and setting progress 50 yields the saved ratio 0.7 at index 4, after
    // the four flags.
    view(R.id.rb_bottom_left).performClick();
    ((SeekBar) view(R.id.sb_length_scale)).setProgress(50);
    view(R.id.btn_trigger_area_ok).performClick();
    idle();

    assertSame(main, top());
    JSONArray saved = new JSONArray(prefs.getString("option_trigger_position", ""));
    // Index 0 is bottom left, the corner just unchecked, while the other three stay on.
    assertFalse(saved.getBoolean(0));
    assertTrue(saved.getBoolean(1) && saved.getBoolean(2) && saved.getBoolean(3));
    assertEquals(0.7, saved.getDouble(4), 1e-6);
    assertEquals(1, hiddenStrips());
    assertEquals(s(R.string.option_trigger_bottom_right) + "," + s(R.string.option_trigger_middle_left)
        + "," + s(R.string.option_trigger_middle_right), text(row(4), R.id.tv_option_tips));
  }

  @Test
  public void progressAndLengthScaleConvertBothWays() {
    open();
    // Progress 0 gives 0.2 and 30 gives 0.5, which fits 0.2 plus one hundredth per step, so 50
    // gives the 0.7 saved above.
    assertEquals(0.2, TriggerAreaPage.progressToScale(0), 1e-6);
    assertEquals(0.5, TriggerAreaPage.progressToScale(30), 1e-6);
    Options o = new Options();
    // For each progress from 0 to 80, a new page built from that ratio must set its seek bar back
    // to the same progress, so the reverse conversion lands on the exact step.
    for (int p = 0; p <= 80; p++) {
      o.triggerPosition.areaRatio = TriggerAreaPage.progressToScale(p);
      assertEquals(p, new TriggerAreaPage(activity, o).lengthSeekBar.getProgress());
    }
  }
}
