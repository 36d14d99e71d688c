/*
 * Follows an install-referrer broadcast from the receiver to CampaignTrackingService and checks
 * that the referrer extra is passed along unchanged.
 */
package com.draritia.android.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.draritia.android.AppTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CampaignTrackingReceiverTest extends AppTest {

  @Test
  public void installReferrerGoesToTheTrackingService() {
    Application app = RuntimeEnvironment.getApplication();
    while (shadowOf(app).getNextStartedService() != null) {
      // the application's own start requests
    }
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
        .putExtra("referrer", "utm_source=store&utm_medium=ad"));
    // Broadcasts are delivered on the main looper, so nothing is started until the looper is
    // idled.
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(CampaignTrackingService.class.getName(), started.getComponent().getClassName());
    assertEquals("utm_source=store&utm_medium=ad", started.getStringExtra("referrer"));
    // Running the service with the forwarded intent only checks that handling the referrer
    // completes without throwing.
    Robolectric.buildService(CampaignTrackingService.class, started).create().startCommand(0, 1);
  }
}
