/*
 * Checks that creating AppsNotificationListener starts SmartService only when ActivityManager does
 * not already list SmartService as running.
 */
package com.draritia.android.main;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import com.draritia.android.AppTest;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AppsNotificationListenerTest extends AppTest {

  @Test
  public void startsSmartServiceOnlyWhenNotRunning() {
    Application app = RuntimeEnvironment.getApplication();
    // Drains the start requests left by the application's own start-up, so the next request read
    // can only come from the listener.
    while (shadowOf(app).getNextStartedService() != null) {
      // the application's own start requests
    }
    Robolectric.buildService(AppsNotificationListener.class).create();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(SmartService.class.getName(), started.getComponent().getClassName());

    // With SmartService in the running-services list, the second listener skips its start and the
    // queue stays empty.
    RunningServiceInfo running = new RunningServiceInfo();
    running.service = new ComponentName(app, SmartService.class);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
        .setServices(Collections.singletonList(running));
    Robolectric.buildService(AppsNotificationListener.class).create();
    assertNull(shadowOf(app).getNextStartedService());
  }
}
