/*
 * A Robolectric base that builds each test's app like a cold start. InstalledApp grants
 * permissions, resets the app's static singletons by reflection, makes sure the stub server is
 * running, runs the real SmartApplication start-up, then replaces SystemToggles' controllers with
 * fresh ones. The server is a single child process shared by all tests in the JVM; each app start
 * copies a new releases file but launches the process only when none is alive. Helpers read what
 * the server logged, fake installed packages in the shadow package manager, and wait for
 * background work while draining the main looper.
 */
package com.draritia.android;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.clean.ProcessCleaner;
import com.draritia.android.pages.flashlight.FlashlightController;
import com.draritia.android.pages.setting.b.OptionsStore;
import com.draritia.android.pages.tool.alarm.AlarmPage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs as installed (its manifest's permissions granted before it
 * starts), the app's statics start fresh for each test as in a new process, and the stub server
 * from stubs/ listens at the address the app's setting names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.InstalledApp.class)
public abstract class AppTest {

  /** The app's own SmartApplication, started the way a fresh install starts it. */
  public static class InstalledApp extends SmartApplication {
    @Override
    public void onCreate() {
      try {
        // The permissions come from the app's manifest as the shadow package manager reports it.
        PackageInfo info = getPackageManager()
            .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(this).grantPermissions(info.requestedPermissions);
        // Must come before super.onCreate, so start-up code sees a new process's statics and not
        // the previous test's.
        freshStatics(this);
      } catch (Exception e) {
        // Any lookup or reflection failure stops the app start and so fails the test.
        throw new RuntimeException(e);
      }
      // Started before super.onCreate, so requests the app sends during start-up reach the server.
      startServer(getString(R.string.server_address));
      super.onCreate();
      try {
        // Set after super.onCreate, overriding what start-up stored there; the fields are reached
        // by name, so a renamed field fails the app start rather than compilation.
        String toggles = "com.draritia.android.pages.turntable.SystemToggles";
        set(toggles, "instance", null);
        set(toggles, "context", null);
        set(toggles, "boosterController", new ProcessCleaner(null));
        set(toggles, "flashlightController", new FlashlightController(null));
        set(toggles, "alarmController", new AlarmPage(null));
        set(toggles, "tracker",
            com.draritia.android.pages.turntable.TurntableManager.getInstance());
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Static, so the data folder and the process live across tests in the same JVM.
   */
  static File serverData;
  /**
   * Null until the first start, and checked for liveness on each later start.
   */
  static Process server;

  /** The stub server's data folder (requests it kept, one JSON line each). */
  protected static File serverFile(String name) {
    // Only builds the path; the file exists only once the server has written it.
    return new File(serverData, name);
  }

  protected static String serverLog(String name) throws Exception {
    File f = serverFile(name);
    // A missing file reads as an empty log, so a test can assert that nothing was kept.
    return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
  }

  /** The releases file the stub server reads; a fresh copy of stubs/ for each test. */
  protected static File serverReleases() {
    // Relative to the working directory, like stubs/ and the other target paths.
    return new File("target/stub-releases.properties");
  }

  /** Stops the stub server; the next test's app start starts it again. */
  protected static void stopServer() throws InterruptedException {
    // waitFor makes sure isAlive is false by the next app start, which then launches a new
    // process.
    server.destroy();
    server.waitFor();
  }

  /**
   * Synchronized so two app starts at once cannot both launch a process.
   */
  private static synchronized void startServer(String address) {
    try {
      // Copied on every start, even when the server is already up, so a test's edits to the
      // releases file do not carry into the next test.
      Files.copy(new File("stubs/releases.properties").toPath(), serverReleases().toPath(),
          StandardCopyOption.REPLACE_EXISTING);
      if (server != null && server.isAlive()) {
        return;
      }
      // The port is the text after the first colon, so host:8080 gives 8080; anything non-numeric
      // after it makes parseInt throw.
      int port = Integer.parseInt(address.substring(address.indexOf(':') + 1));
      // Created and emptied once per JVM, so an earlier run's data is cleared while earlier tests
      // in this run keep their logs.
      if (serverData == null) {
        serverData = new File("target/stub-data-test");
        deleteTree(serverData);
      }
      // Runs the stub's source file directly with the java launcher; its output is appended to one
      // log across starts.
      server = new ProcessBuilder("java", "stubs/StubServer.java", "" + port,
          serverData.getPath(), serverReleases().getPath()).redirectErrorStream(true)
          .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stub-server-test.log")))
          .start();
      // Keeps the child process from outliving the test JVM.
      Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
      // Tries the port up to 300 times at 100 ms intervals, about 30 s, and returns on the first
      // connection that succeeds.
      for (int i = 0; i < 300; i++) {
        try (Socket s = new Socket("127.0.0.1", port)) {
          return;
        } catch (Exception e) {
          Thread.sleep(100);
        }
      }
      throw new IllegalStateException("stub server did not start on port " + port);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Installs an app with no launcher activity (label may be null). */
  protected static ApplicationInfo installPackage(String pkg, String label) {
    // Only the package is registered, so no launcher intent resolves to it.
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    info.applicationInfo.nonLocalizedLabel = label;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    return info.applicationInfo;
  }

  /** Installs an app with a launcher activity, as the package manager then lists it. */
  protected static ApplicationInfo install(String pkg, String label) {
    // Adds an icon and a MAIN/LAUNCHER resolve entry scoped to the package, so code that looks up
    // launcher activities or icons finds the app.
    ApplicationInfo app = installPackage(pkg, label);
    ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    pm.setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
    ResolveInfo main = new ResolveInfo();
    main.activityInfo = new ActivityInfo();
    main.activityInfo.packageName = pkg;
    // The activity name is the package name followed by .Main.
    main.activityInfo.name = pkg + ".Main";
    main.activityInfo.applicationInfo = app;
    pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(pkg), main);
    return app;
  }

  /** Waits up to 10 s for background work (and what it posts to the main thread) to be done. */
  protected static boolean poll(Callable<Boolean> done) throws Exception {
    // Up to 500 checks 20 ms apart; each round idles the main looper, so work posted there by
    // background threads gets run.
    for (int i = 0; i < 500 && !done.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Checked once more after the loop, so a timeout returns false and a late success returns
    // true.
    return done.call();
  }

  /**
   * Depth first, so each directory is emptied before it is deleted; a missing path is a no-op,
   * because listFiles gives null and delete just returns false.
   */
  static void deleteTree(File f) {
    File[] children = f.listFiles();
    if (children != null) {
      for (File c : children) {
        deleteTree(c);
      }
    }
    f.delete();
  }

  /** Gives the app's static state the values a new process has. */
  static void freshStatics(SmartApplication app) throws Exception {
    set(SmartApplication.class, "instance", app);
    set(SmartApplication.class, "prefs", app, app.getSharedPreferences("smart_share_file", 0));
    set(SmartApplication.class, "turntableOpenCount", 0);
    // Read by class name; a non-null value means an earlier start created the dispatcher.
    Object tasks = get("com.draritia.android.task.TaskDispatcher", "executor");
    // Both of the old dispatcher's executors are stopped, so the previous test's tasks cannot run
    // into this one, before the field is cleared.
    if (tasks != null) {
      ((ExecutorService) field(tasks.getClass(), "executorService").get(tasks)).shutdownNow();
      ((ExecutorService) field(tasks.getClass(), "scheduler").get(tasks)).shutdownNow();
      set("com.draritia.android.task.TaskDispatcher", "executor", null);
    }
    set(OptionsStore.class, "cachedOptions", null);
    set("com.draritia.android.pages.setting.SettingsFacade", "store", new OptionsStore());
    set("com.draritia.android.pages.turntable.TurntableManager", "instance", null);
    set("com.draritia.android.pages.turntable.layout.TurntableItem", "dragEnabled", false);
    set("com.draritia.android.pages.turntable.layout.TurntableItem", "itemMoving", false);
    set("com.draritia.android.pages.turntable.layout.TurntableItem", "listener", null);
    set("com.draritia.android.upload.OpenCountUploader", "instance", null);
    set("com.draritia.android.upload.OpenCountUploader", "runCount", 0);
    set("com.draritia.android.common.network.NetworkUtil", "cached", null);
    set("com.draritia.android.util.CrashDirs", "secureDir", null);
    set("com.draritia.android.account.AccountManager", "api",
        Class.forName("com.draritia.android.account.api.RegisterApi").getDeclaredConstructor()
            .newInstance());
  }

  /**
   * Uses getDeclaredField, so the name must be declared on that exact class; setAccessible opens
   * private fields.
   */
  static Field field(Class<?> cls, String name) throws Exception {
    Field f = cls.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  /**
   * A null target reads a static field.
   */
  static Object get(String cls, String name) throws Exception {
    return field(Class.forName(cls), name).get(null);
  }

  static void set(String cls, String name, Object value) throws Exception {
    field(Class.forName(cls), name).set(null, value);
  }

  static void set(Class<?> cls, String name, Object value) throws Exception {
    field(cls, name).set(null, value);
  }

  /**
   * Sets an instance field of target, looked up on cls.
   */
  static void set(Class<?> cls, String name, Object target, Object value) throws Exception {
    field(cls, name).set(target, value);
  }
}
