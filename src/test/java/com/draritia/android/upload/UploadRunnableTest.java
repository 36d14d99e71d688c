/*
 * Checks the daily uid upload and the periodic open-count upload to /log/normal by reading back
 * the posts the server kept. The uid is built from nanoTime, so this run's posts can be told apart
 * from earlier runs' in the same log.
 */
package com.draritia.android.upload;

import android.content.SharedPreferences;
import com.draritia.android.AppTest;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.util.DateFormats;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UploadRunnableTest extends AppTest {
  private final SharedPreferences prefs = SmartApplication.getInstance().getPrefs();
  private final String today = DateFormats.getDateFormat().format(new Date());
  private final int uid = 100000 + (int) (System.nanoTime() % 100000000);

  @Test
  public void appStartUploadsTheUserIdForTheDay() throws Exception {
    prefs.edit().putInt("user_id", uid).commit();
    // The app's own start is expected to post the uid once user_id is set and to record today's
    // date as done.
    assertTrue(poll(() -> today.equals(prefs.getString("daily_living_upload_date", null))));
    assertEquals(1, posts("\"uid\":\"" + uid + "\""));
  }

  @Test
  public void userIdGoesOnceADayAndTheOpenCountAfter23CountedRuns() throws Exception {
    // Reads TaskDispatcher's static executor and shuts down its scheduler, so that only this
    // test's run() calls drive uploads.
    Object tasks = field(TaskDispatcher.class, "executor").get(null);
    ((ExecutorService) field(tasks.getClass(), "scheduler").get(tasks)).shutdownNow();
    prefs.edit().putInt("user_id", uid).commit();
    UploadRunnable run = new UploadRunnable(OpenCountUploader.getInstance());
    run.run();
    assertTrue(poll(() -> today.equals(prefs.getString("daily_living_upload_date", null))));
    // 22 more runs, which make 23 with the first. The uid is not posted again because today's date
    // is already stored.
    for (int i = 1; i < 23; i++) {
      run.run();
    }
    // Setting the count to the uid lets the post be picked out by its a1 field.
    SmartApplication.turntableOpenCount = uid;
    run.run();
    // The count goes back to 0 once it is uploaded.
    assertTrue(poll(() -> SmartApplication.turntableOpenCount == 0));
    assertEquals(1, posts("\"action\":\"turntable_open_count\"", "\"a1\":\"" + uid + "\""));
    assertEquals(1, posts("\"uid\":\"" + uid + "\""));
  }

  /** Counts the kept /log/normal posts whose line holds all the given texts. */
  private static int posts(String... texts) throws Exception {
    // Counts the lines that contain every text; with no texts, every line counts.
    int n = 0;
    for (String line : serverLog("log-normal.jsonl").split("\n")) {
      boolean all = true;
      for (String t : texts) {
        all &= line.contains(t);
      }
      n += all ? 1 : 0;
    }
    return n;
  }

  private static Field field(Class<?> cls, String name) throws Exception {
    Field f = cls.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }
}
