/*
 * Follows the update flow end to end. Opening the turntable triggers an update check whose overlay
 * shows the release notes. Its update button starts UpdateAppService, which downloads the APK to
 * external storage, posts a progress notification and finally starts the package installer.
 * Background work is awaited by sleeping and idling the main looper in bounded loops.
 */
package com.draritia.android.main;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import com.draritia.android.AppTest;
import com.draritia.android.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateFlowTest extends AppTest {

  @Test
  public void turntableCheckShowsOverlayWhoseUpdateDownloadsAndInstallsTheApk() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // External storage must read as mounted; the APK path checked below lies under it.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    SmartService service = Robolectric.buildService(SmartService.class).create().get();
    app.sendBroadcast(new Intent("com.draritia.android.intent.action.OPEN_TURNTABLE"));
    // Allows up to 100 passes of 100 ms, ten seconds in all, for the check's result to reach the
    // main thread and set updateView.
    for (int i = 0; i < 100 && service.updateView == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    ShadowWindowManagerImpl wm = Shadow.extract(service.windowManager);
    assertTrue(wm.getViews().contains(service.updateView));
    TextView detail = (TextView) service.updateView.findViewById(R.id.tv_upate_detail);
    assertEquals("1. New themes\n2. Faster turntable", detail.getText().toString());

    service.updateView.findViewById(R.id.btn_update).performClick();
    assertFalse(wm.getViews().contains(service.updateView));
    Intent start;
    // Skips any other services started meanwhile until UpdateAppService turns up.
    do {
      start = shadowOf(app).getNextStartedService();
    } while (!start.getComponent().getClassName().equals(UpdateAppService.class.getName()));
    Robolectric.buildService(UpdateAppService.class, start).create().startCommand(0, 1);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Notification id 0 is posted once the download starts and is later replaced, under the same
    // id, by the downloaded message.
    assertTrue(shadowOf(nm).getNotification(0) != null);
    Intent install = null;
    for (int i = 0; i < 100 && install == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
      // getNextStartedActivity pops the next started activity, so the loop ends on the installer
      // intent.
      install = shadowOf(app).getNextStartedActivity();
    }
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    File apk = new File(install.getData().getPath());
    assertEquals(new File(Environment.getExternalStorageDirectory(), "DrariTia/APK/DrariTia.apk"),
        apk);
    // The saved file holds what the server sent, which begins with "Placeholder".
    assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Placeholder"));
    Notification done = shadowOf(nm).getNotification(0);
    assertEquals(app.getString(R.string.update_notification_downloaded),
        done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
  }
}
