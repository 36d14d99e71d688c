/*
 * Tests TurntableManager's lists of favorite, recent and top apps and its usage counts, with four
 * example apps installed. Every change is written to preferences in the background, so tests wait
 * with stored for the expected JSON before going on. reload clears the singleton so that later
 * reads cannot reuse the in-memory lists and must come from what was saved.
 */
package com.draritia.android.pages.turntable;

import com.draritia.android.AppTest;
import com.draritia.android.pages.turntable.toolbox.ToolItem;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;

import static com.draritia.android.pages.turntable.store.PageStoreTest.keys;
import static com.draritia.android.pages.turntable.store.PageStoreTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TurntableManagerTest extends AppTest {

  @Before
  public void installApps() throws Exception {
    for (String app : new String[] {"a", "b", "c", "d"}) {
      install("com.example." + app, app);
    }
    stored("turntable_toolbox", "more"); // the start's own write of the default toolbox
  }

  /**
   * Sets the private static instance to null by reflection, so the manager that holds the current
   * in-memory lists is dropped.
   */
  static void reload() throws Exception {
    Field instance = TurntableManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  @Test
  public void anAppGoesInAtItsIndexOrAtTheEndAndIndexOfFindsIt() {
    TurntableManager lists = TurntableManager.getInstance();
    // Trace: -1 appends a, 0 puts b in front, and 5 is past the end so c is appended. Then 2
    // places d before c, and the uninstalled package is not added, giving b, a, d, c.
    lists.addFavorite("com.example.a", -1);
    lists.addFavorite("com.example.b", 0);
    lists.addFavorite("com.example.c", 5);
    lists.addFavorite("com.example.d", 2);
    lists.addFavorite("com.example.gone", 0);
    assertEquals("[com.example.b, com.example.a, com.example.d, com.example.c]",
        keys(TurntableManager.getFavoriteApps(-1)));
    // A limit of 2 returns only the first two favorites.
    assertEquals("[com.example.b, com.example.a]", keys(TurntableManager.getFavoriteApps(2)));
    // With 2, indexOf finds d at its favorite position 2; with 3 it gives -1, and with 1 the
    // brightness tool is at 4.
    assertEquals(2, TurntableManager.indexOf(2, "com.example.d"));
    assertEquals(-1, TurntableManager.indexOf(3, "com.example.d"));
    assertEquals(4, TurntableManager.indexOf(1, "brightness"));
  }

  @Test
  public void aNewLoadGivesBackWhatWasAddedRemovedOrCounted() throws Exception {
    TurntableManager lists = TurntableManager.getInstance();
    // each change is saved on the dispatcher's pool, so one is let land before the next
    lists.addRecent("com.example.a", -1);
    stored("turntable_recent", "[[\"com.example.a\",");
    lists.addRecent("com.example.b", -1);
    stored("turntable_recent", "[\"com.example.b\",");
    lists.removeRecent("com.example.a");
    lists.addFavorite("com.example.c", -1);
    // The toolbox item at index 1 is wifi. Its sortOrder is taken before the bump so that the
    // expected value is relative to it.
    ToolItem wifi = TurntableManager.getTopApps(-1).get(1);
    int clicks = wifi.sortOrder;
    TurntableManager.bumpTopApp("wifi");
    // Each recordUsage adds one to the key's count, so the two calls must store 2.
    TurntableManager.recordUsage("lockscreen");
    stored("turntable_click_stat", "[[\"lockscreen\",1,");
    TurntableManager.recordUsage("lockscreen");

    // Key and fragment pairs that the stored JSON must contain once all writes have landed: wifi's
    // bumped order, b as the only recent app, c as the favorite, and lockscreen counted twice.
    String[] saved = {"turntable_toolbox", "[\"wifi\"," + (clicks + 1) + ",", "turntable_recent",
        "[[\"com.example.b\",", "turntable_favorite", "[[\"com.example.c\",",
        "turntable_click_stat", "[[\"lockscreen\",2,"};
    for (int i = 0; i < saved.length; i += 2) {
      assertTrue(saved[i], stored(saved[i], saved[i + 1]).contains(saved[i + 1]));
    }
    // After reload the lists come from preferences alone: a stays removed, b is the only recent
    // app, c is the favorite and wifi keeps its bumped order.
    reload();
    assertEquals("[com.example.b]", keys(TurntableManager.getRecentApps(-1)));
    assertEquals("[com.example.c]", keys(TurntableManager.getFavoriteApps(-1)));
    assertEquals(clicks + 1, TurntableManager.getTopApps(-1).get(1).sortOrder);
  }
}
