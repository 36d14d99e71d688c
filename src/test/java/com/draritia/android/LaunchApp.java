/*
 * Drives a full launch inside Robolectric and reports what it shows on standard output. Started
 * services are drained from the shadow application's queue in order; each service class is built
 * and created once, then given every start intent it receives, with increasing start ids. After
 * the main looper has idled, the visible texts under the decor view and every window the app added
 * are printed, and a PNG is written only in native graphics mode.
 */
package com.draritia.android;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: opens the app the way a user does (README: "Start the app") and asserts nothing.
 * Grants the manifest's permissions as an install would, launches the launcher activity, runs each
 * service the app asks to start through onCreate and onStartCommand, then prints the texts on the
 * screen and the views in the window manager, and saves a screenshot when native graphics run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
  @Test
  public void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo info = app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
    shadowOf(app).grantPermissions(info.requestedPermissions);
    // The launch intent names the launcher activity class, which is loaded by name below.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    // setup() takes the activity through create, start and resume and makes it visible.
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    int startId = 0;
    // Loops until the queue is empty, so services started from within another service's start are
    // handled too.
    for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
      String name = started.getComponent().getClassName();
      // Each service is created once, like a running service that receives further start requests.
      if (!running.containsKey(name)) {
        @SuppressWarnings("unchecked")
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(name);
        running.put(name, Robolectric.buildService(service, started).create());
        System.out.println("Created service " + name);
      }
      // startId counts across all services and starts at 1.
      running.get(name).withIntent(started).startCommand(0, ++startId);
    }
    // Idles for 500 ms by default; the launch.idleMs system property changes this.
    ShadowLooper.idleMainLooper(Long.getLong("launch.idleMs", 500L), TimeUnit.MILLISECONDS);
    for (int i = 0; i < 30; i++) { // the app's first background work (usage upload) at 2.5 s
      // Thirty rounds of 100 ms of real time, about 3 s, each running whatever has become due on
      // the main looper.
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    View root = activity.getWindow().getDecorView();
    System.out.println("Screen of " + cls.getName() + ":");
    printTexts(root, "  ");
    System.out.println("Window manager:");
    WindowManager wm = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
    // Windows added through the window manager are not under the activity's decor view, so they
    // are listed separately.
    for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
      WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
      // Gravity is split into its vertical and horizontal parts; anything but top or bottom reads
      // as middle, and neither left nor right adds no word.
      int v = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
      int h = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
      System.out.println("  " + view.getClass().getSimpleName() + " " + size(lp.width) + " x "
          + size(lp.height) + " at the " + (v == Gravity.BOTTOM ? "bottom" : v == Gravity.TOP
          ? "top" : "middle") + (h == Gravity.LEFT ? " left" : h == Gravity.RIGHT ? " right" : "")
          + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
    }
    // Every other graphics mode ends the run here without a screenshot.
    if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
      System.out.println("No screenshot: Robolectric's native graphics don't run on this machine.");
      return;
    }
    // Uses the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    File out = new File("target/launch/" + cls.getSimpleName() + ".png");
    // Creates target/launch if it does not exist.
    out.getParentFile().mkdirs();
    try (FileOutputStream fos = new FileOutputStream(out)) {
      // PNG is lossless, so the quality argument has no effect.
      bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }
    System.out.println("Screenshot " + out.getAbsolutePath() + " " + bmp.getWidth() + "x"
        + bmp.getHeight());
  }

  private static String size(int px) {
    // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
    return px == -1 ? "full" : px == -2 ? "wrap" : px + "px";
  }

  /**
   * Depth first in child order; a view that is not visible hides its whole subtree, and every text
   * prints at the same indent.
   */
  private static void printTexts(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Empty texts are skipped.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(indent + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i), indent);
      }
    }
  }
}
