/*
 * Checks that uploadPages returns false for an empty list and otherwise posts appsType, uid and a
 * JSON list, and then finds the post in the server's kept log.
 */
package com.draritia.android.pages.turntable.store;

import com.draritia.android.AppTest;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.turntable.toolbox.ToolItem;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PageStoreUploadTest extends AppTest {

  @Test
  public void uploadPagesPostsTheListWithTheUserIdAndReturnsTrue() throws Exception {
    SmartApplication.getInstance().getPrefs().edit().putInt("user_id", 41).commit();
    ToolItem app = new ToolItem();
    app.title = "Maps";
    // The nanoTime suffix makes this run's line unique in a log that may hold posts from earlier
    // runs.
    app.key = "com.example.maps" + System.nanoTime();
    app.sortOrder = 3;
    app.createdTime = 1234L;
    app.selected = true;
    PageStore store = new PageStore();
    assertFalse(store.uploadPages(2, new ArrayList<ToolItem>()));
    assertTrue(store.uploadPages(2, Arrays.asList(app)));

    JSONObject kept = null;
    // When several lines match, the last one is kept.
    for (String line : serverLog("uploadPkg.jsonl").split("\n")) {
      if (line.contains(app.key)) {
        kept = new JSONObject(line);
      }
    }
    assertEquals("2", kept.getString("appsType"));
    assertEquals("41", kept.getString("uid"));
    JSONArray list = new JSONArray(kept.getString("list"));
    assertEquals(1, list.length());
    JSONObject item = list.getJSONObject(0);
    assertEquals("Maps", item.getString("appName"));
    assertEquals(app.key, item.getString("packageName"));
    // sortOrder goes out as clickTimes, createdTime as clickUpdateTime and selected as isDeleted.
    assertEquals(3, item.getInt("clickTimes"));
    assertEquals(1234L, item.getLong("clickUpdateTime"));
    assertTrue(item.getBoolean("isDeleted"));
  }
}
