/*
 * Exercises the About page's update check against the test server, whose release file the release
 * helper rewrites before the screen opens. The check completes asynchronously, so each test waits
 * with await for the dialog or toast. Pressing the dialog's positive button then either starts
 * UpdateAppService with the release's apk URL or opens the gpUrl store link. Which of the two
 * happens depends on whether a store app is installed and can be launched.
 */
package com.draritia.android.pages.setting.a;

import android.content.DialogInterface;
import android.content.Intent;
import com.draritia.android.R;
import com.draritia.android.main.UpdateAppService;
import com.draritia.android.pages.setting.MainScreen;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutPageTest extends MainScreen {

  @Test
  public void aboutShowsTheVersionAndUpgradeDownloadsTheHigherRelease() throws Exception {
    open();
    assertTrue(click(8) instanceof AboutPage);
    // The server's default release is higher than this build, so checking shows a dialog while the
    // About page stays on top.
    assertEquals("1.0", text(top().getView(), R.id.tv_version_name));
    view(R.id.btn_check_update).performClick();
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertTrue(top() instanceof AboutPage);

    // Services are cleared so that the next started one is the download triggered by the positive
    // button.
    shadowOf(app).clearStartedServices();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    Intent download = shadowOf(app).getNextStartedService();
    assertEquals(UpdateAppService.class.getName(), download.getComponent().getClassName());
    assertTrue(download.getStringExtra("apkUrl").endsWith("/apk/DrariTia-1.1.apk"));
  }

  @Test
  public void checkSaysUpToDateWhenTheServerHasNoHigherRelease() throws Exception {
    // A versionCode of 1 is not above the running app's, so the check ends in the up-to-date toast
    // and no dialog.
    release("versionCode", "1");
    open();
    click(8);
    view(R.id.btn_check_update).performClick();
    await(() -> s(R.string.version_is_new_msg).equals(ShadowToast.getTextOfLatestToast()));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void upgradeOpensTheStoreLinkWhenTheStoreIsInstalled() throws Exception {
    release("gpUrl", "market://details?id=com.draritia.android");
    // With the store app installed and launchable, the link is sent to that package and no
    // download service starts.
    install("com.android.vending", "Store");
    open();
    click(8);
    view(R.id.btn_check_update).performClick();
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    shadowOf(app).clearStartedServices();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals("market://details?id=com.draritia.android", opened.getDataString());
    assertEquals("com.android.vending", opened.getComponent().getPackageName());
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test
  public void upgradeOpensTheStoreLinkInAnyViewerWhenTheStoreHasNoLaunchIntent() throws Exception {
    release("gpUrl", "market://details?id=com.draritia.android");
    // The store package is present but gets no launch intent, so the link goes out as a plain
    // ACTION_VIEW with no component, for any viewer to take.
    installPackage("com.android.vending", null);
    open();
    click(8);
    view(R.id.btn_check_update).performClick();
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("market://details?id=com.draritia.android", opened.getDataString());
    assertNull(opened.getComponent());
  }

  /**
   * Rewrites one key of the server's release properties and keeps the rest. The file is loaded and
   * its stream closed before the output stream opens, because opening a FileOutputStream truncates
   * the file and would lose the other keys.
   */
  private static void release(String key, String value) throws Exception {
    Properties release = new Properties();
    try (FileInputStream in = new FileInputStream(serverReleases())) {
      release.load(in);
    }
    release.setProperty(key, value);
    try (FileOutputStream out = new FileOutputStream(serverReleases())) {
      release.store(out, null);
    }
  }
}
