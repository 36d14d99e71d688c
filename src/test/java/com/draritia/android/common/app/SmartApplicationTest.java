/*
 * Checks what application start-up leaves behind. SmartApplication is the Robolectric application,
 * its preferences exist, and CrashHandler is the default uncaught-exception handler. Exactly two
 * services were started.
 */
package com.draritia.android.common.app;

import android.content.ComponentName;
import android.content.Intent;
import com.draritia.android.AppTest;
import com.draritia.android.crash.CrashHandler;
import com.draritia.android.main.AppsNotificationListener;
import com.draritia.android.main.SmartService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmartApplicationTest extends AppTest {

  @Test
  public void startSetsUpTheAppAndStartsItsServices() {
    SmartApplication app = SmartApplication.getInstance();
    assertSame(RuntimeEnvironment.getApplication(), app);
    assertTrue(app.getPrefs() != null);
    assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    List<ComponentName> started = new ArrayList<>();
    // getNextStartedService pops start requests in the order they were made, so the list records
    // that AppsNotificationListener started before SmartService. The loop ends when the queue
    // returns null.
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
      started.add(i.getComponent());
    }
    assertEquals(2, started.size());
    assertEquals(AppsNotificationListener.class.getName(), started.get(0).getClassName());
    assertEquals(SmartService.class.getName(), started.get(1).getClassName());
  }
}
