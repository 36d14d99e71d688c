/*
 * Checks how PageStore reads and writes the rings' pages in shared preferences: ring 1 under
 * turntable_toolbox, ring 2 under turntable_favorite and ring 3 under turntable_recent. Each is a
 * JSON array of [key, count, time, flag] entries. Writes land off the test thread, so stored()
 * polls the preferences until the expected text shows. The static helpers are also used by
 * TurntableViewTest.
 */
package com.draritia.android.pages.turntable.store;

import android.content.SharedPreferences;
import com.draritia.android.AppTest;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.turntable.TurntableViewTest;
import com.draritia.android.pages.turntable.toolbox.ToolItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PageStoreTest extends AppTest {
  final SharedPreferences prefs = SmartApplication.getInstance().getPrefs();
  final PageStore store = new PageStore();

  /** Waits (up to 10 s) for the dispatcher to write a value of key holding part; returns it. */
  public static String stored(String key, String part) throws InterruptedException {
    SharedPreferences prefs = SmartApplication.getInstance().getPrefs();
    // At most 100 waits of 100 ms each. On timeout it returns whatever is stored, or an empty
    // string if nothing is, and the caller's assertion fails instead.
    for (int i = 0; i < 100 && !prefs.getString(key, "").contains(part); i++) {
      Thread.sleep(100);
    }
    return prefs.getString(key, "");
  }

  /**
   * Joins the keys in list order in List.toString form, for example [a, b], so a test can compare
   * a whole list in one string.
   */
  public static String keys(List<ToolItem> items) {
    List<String> keys = new ArrayList<>();
    for (ToolItem item : items) {
      keys.add(item.key);
    }
    return keys.toString();
  }

  @Before
  public void installApps() throws Exception {
    install("com.example.notes", "Notes");
    install("com.example.mail", "Mail");
    stored("turntable_toolbox", "more"); // the start's own write of the default toolbox
  }

  @Test
  public void storedEntriesOfInstalledAppsComeBackUpToTheCap() {
    // The gone app is not installed and is dropped. Mail's entry holds only its key, so its other
    // values take defaults (sortOrder 1, selected false).
    prefs.edit().putString("turntable_favorite", "[[\"com.example.notes\",5,1000,true],"
        + "[\"com.example.gone\",2,2,false],[\"com.example.mail\"]]").commit();
    List<ToolItem> all = store.loadPages(2, -1);
    assertEquals("[com.example.notes, com.example.mail]", keys(all));
    ToolItem notes = all.get(0);
    // The title comes from the installed label, not from the stored entry.
    assertEquals("Notes 5 1000 true 2", notes.title + " " + notes.sortOrder + " "
        + notes.createdTime + " " + notes.selected + " " + notes.priority);
    assertEquals("Mail 1 false", all.get(1).title + " " + all.get(1).sortOrder + " "
        + all.get(1).selected);
    // The second argument caps the count: 2 keeps both apps and 1 keeps only the first.
    assertEquals("[com.example.notes, com.example.mail]", keys(store.loadPages(2, 2)));
    assertEquals("[com.example.notes]", keys(store.loadPages(2, 1)));
  }

  @Test
  public void aMalformedEntryEndsTheListAndMalformedJsonGivesNothing() {
    // The bare 7 is not an entry array, so reading stops there and mail, which comes after it, is
    // lost.
    prefs.edit().putString("turntable_recent",
        "[[\"com.example.notes\"],7,[\"com.example.mail\"]]").commit();
    assertEquals("[com.example.notes]", keys(store.loadPages(3, -1)));
    // JSON that lacks its closing bracket fails to parse and gives an empty list rather than an
    // exception.
    prefs.edit().putString("turntable_recent", "[[\"com.example.notes\"]").commit();
    assertEquals("[]", keys(store.loadPages(3, -1)));
  }

  @Test
  public void nothingStoredGivesTheDefaultToolsAndStoresThem() throws Exception {
    String all = "[booster, wifi, data, camera, brightness, sound, flashlight, bluetooth, more]";
    // An empty stored array counts as nothing stored for ring 1, which gets the nine default
    // tools.
    prefs.edit().putString("turntable_toolbox", "[]").commit();
    assertEquals(all, keys(store.loadPages(1, -1)));
    assertEquals(9, new org.json.JSONArray(stored("turntable_toolbox", "more")).length());
    // With no favorites key at all, ring 2 gets no defaults.
    prefs.edit().remove("turntable_favorite").commit();
    assertEquals("[]", keys(store.loadPages(2, -1)));
  }

  @Test
  public void pagesAreSavedAsKeyClicksTimeAndDeleted() throws Exception {
    ToolItem notes = new ToolItem();
    notes.key = "com.example.notes";
    notes.sortOrder = 5;
    notes.createdTime = 1000;
    notes.selected = true;
    // The saved JSON keeps the field order key, sortOrder, createdTime, selected.
    store.savePagesAsync(3, Arrays.asList(notes));
    assertEquals("[[\"com.example.notes\",5,1000,true]]", stored("turntable_recent", "notes"));
    assertEquals("[com.example.notes]", keys(store.loadPages(3, -1)));
  }
}
