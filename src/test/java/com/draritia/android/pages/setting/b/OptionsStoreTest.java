/*
 * Round-trips Options through OptionsStore and the shared preferences. It covers the defaults with
 * nothing stored, and a save followed by changes to the same object that must not leak into a
 * fresh read. It also covers reads that throw on malformed stored JSON.
 */
package com.draritia.android.pages.setting.b;

import com.draritia.android.pages.setting.MainScreen;
import com.draritia.android.pages.setting.c.Options;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class OptionsStoreTest extends MainScreen {

  @Test
  public void nothingStoredGivesTheDefaultsAndSavedOptionsReadBack() {
    Options o = new OptionsStore().getOptions();
    // With nothing stored the defaults are: swipe on, theme 0, mode 3, no excluded apps, all four
    // corners on and a ratio of 0.4.
    assertTrue(o.enableSwipe);
    assertEquals(0, o.theme);
    assertEquals(3, o.whereCanShow.mode);
    assertTrue(o.whereCanShow.excludeApps.isEmpty());
    assertTrue(o.triggerPosition.bottomLeft && o.triggerPosition.bottomRight
        && o.triggerPosition.middleLeft && o.triggerPosition.middleRight);
    assertEquals(0.4f, o.triggerPosition.areaRatio, 0);

    o.enableSwipe = false;
    o.theme = 4;
    o.whereCanShow.mode = 1;
    o.whereCanShow.excludeApps.add("com.example.game");
    o.triggerPosition.middleLeft = false;
    o.triggerPosition.areaRatio = 0.7;
    new OptionsStore().saveOptions(o);
    // what is read back comes from the preferences, not the options object
    o.enableSwipe = true;
    o.theme = 1;
    o.whereCanShow.mode = 3;
    o.whereCanShow.excludeApps.add("com.example.other");
    o.triggerPosition.middleLeft = true;
    o.triggerPosition.areaRatio = 0.3;
    Options read = new OptionsStore().getOptions();
    assertFalse(read.enableSwipe);
    assertEquals(4, read.theme);
    assertEquals(1, read.whereCanShow.mode);
    assertEquals("[com.example.game]", read.whereCanShow.excludeApps.toString());
    assertFalse(read.triggerPosition.middleLeft);
    // bottomLeft was never changed, so it reads back as its default true.
    assertTrue(read.triggerPosition.bottomLeft);
    assertEquals(0.7, read.triggerPosition.areaRatio, 0);
  }

  @Test
  public void aStoredEmptyListClearsTheExcludedApps() {
    Options o = new OptionsStore().getOptions();
    // Saving whereCanShow stores the default empty list explicitly. Adding to the in-memory list
    // afterwards must not change what a new read returns.
    new OptionsStore().saveWhereCanShow(o);
    o.whereCanShow.excludeApps.add("com.example.game");
    assertTrue(new OptionsStore().getOptions().whereCanShow.excludeApps.isEmpty());
  }

  @Test
  public void malformedJsonFailsTheRead() {
    // An unterminated JSON array for the excluded apps makes getOptions throw rather than fall
    // back to defaults.
    prefs.edit().putString("option_where_can_show_exclude_apps", "[\"a\",").commit();
    assertThrows(RuntimeException.class, () -> new OptionsStore().getOptions());
    // A trigger array of only two booleans also fails the read, since the stored form holds four
    // flags followed by the area ratio.
    prefs.edit().remove("option_where_can_show_exclude_apps")
        .putString("option_trigger_position", "[true,true]").commit();
    assertThrows(RuntimeException.class, () -> new OptionsStore().getOptions());
  }
}
