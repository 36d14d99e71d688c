/*
 * Drives CrashHandler end to end. An uncaught exception writes a .stacktrace report into the crash
 * directory and kills the process, and a later application start uploads the reports to the server
 * log and deletes them. Reports are written only when the build stamp in R.string.build is recent
 * enough. Upload skips reports over 500 KiB, files not ending in .stacktrace, and any report past
 * the thirtieth.
 */
package com.draritia.android.crash;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Process;
import com.draritia.android.AppTest;
import com.draritia.android.R;
import com.draritia.android.util.CrashDirs;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CrashHandlerTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void crashWritesReportThatTheNextStartUploadsAndDeletes() throws Exception {
    String marker = "crash-" + System.nanoTime();
    Thread.getDefaultUncaughtExceptionHandler()
        .uncaughtException(Thread.currentThread(), new IllegalStateException(marker));
    File[] reports = CrashDirs.getCrashDir(app).listFiles();
    // A count of exactly one holds only if the crash directory was empty when the test began.
    assertEquals(1, reports.length);
    assertTrue(reports[0].getName().endsWith(".stacktrace"));
    assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains(marker));
    assertTrue(poll(() -> ShadowProcess.wasKilled(Process.myPid())));

    // Calling onCreate again repeats the app's start-up, which is what uploads the pending report;
    // the upload finishes later, hence the poll.
    app.onCreate();
    assertTrue(poll(() -> CrashDirs.getCrashDir(app).list().length == 0));
    assertTrue(serverLog("log-error.jsonl").contains(marker));
  }

  @Test
  public void reportsAreWrittenOnlyForBuildsYoungerThan31Days() throws Exception {
    // The 31-day crash leaves the directory empty, so the count of 1 belongs to the 30-day crash
    // alone.
    assertEquals(0, crashWithBuildDaysAgo(31));
    assertTrue(poll(() -> ShadowProcess.wasKilled(Process.myPid())));
    assertEquals(1, crashWithBuildDaysAgo(30));
  }

  @Test
  public void uploadDropsOversizedReportsAndThoseBeyondTheThirtieth() throws Exception {
    File dir = CrashDirs.getCrashDir(app);
    String marker = "limit-" + System.nanoTime();
    // 500 * 1024 + 1 = 512001 bytes is one over the limit and is deleted without being sent, while
    // exactly 512000 is sent. other.txt is neither sent nor deleted, since only .stacktrace files
    // count as reports.
    report(new File(dir, "big.stacktrace"), marker + "-big", 500 * 1024 + 1);
    report(new File(dir, "edge.stacktrace"), marker + "-edge", 500 * 1024);
    report(new File(dir, "other.txt"), marker + "-other", 100);
    CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
    new UploadTask(handler).run();
    assertArrayEquals(new String[] {"other.txt"}, dir.list());
    String log = serverLog("log-error.jsonl");
    assertTrue(log.contains(marker + "-edge"));
    assertFalse(log.contains(marker + "-big"));
    assertFalse(log.contains(marker + "-other"));

    for (int i = 0; i < 31; i++) {
      report(new File(dir, i + ".stacktrace"), marker + "-n", 100);
    }
    new UploadTask(handler).run();
    assertArrayEquals(new String[] {"other.txt"}, dir.list());
    // split with limit -1 keeps trailing empty strings, so pieces minus one counts every marker,
    // even one at the very end. Only 30 of the 31 reports were sent, yet all 31 files were
    // deleted.
    assertEquals(30, serverLog("log-error.jsonl").split(marker + "-n", -1).length - 1);
  }

  private int crashWithBuildDaysAgo(int days) {
    // Cleared first so the kill the caller polls for comes from this crash alone.
    ShadowProcess.clearKilledProcesses();
    final String build = new SimpleDateFormat("yyMMddHHmm")
        .format(new Date(System.currentTimeMillis() - days * 86400000L));
    final Resources res = app.getResources();
    final Resources old = new Resources(res.getAssets(), res.getDisplayMetrics(),
        res.getConfiguration()) {
      @Override
      public String getString(int id) {
        return id == R.string.build ? build : res.getString(id);
      }
    };
    // The handler is given a context whose Resources report the faked build stamp, while the count
    // is read from the app's own crash directory.
    new CrashHandler(new ContextWrapper(app) {
      @Override
      public Resources getResources() {
        return old;
      }
    }).uncaughtException(Thread.currentThread(), new RuntimeException());
    return CrashDirs.getCrashDir(app).list().length;
  }

  private static void report(File f, String text, int size) throws Exception {
    // Pads text with 'x' to exactly size characters, which is also size bytes in UTF-8; size must
    // be at least the text's length.
    char[] fill = new char[size - text.length()];
    Arrays.fill(fill, 'x');
    Files.write(f.toPath(), (text + new String(fill)).getBytes("UTF-8"));
  }
}
