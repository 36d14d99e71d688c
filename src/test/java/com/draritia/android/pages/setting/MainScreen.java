/*
 * Base class for settings-screen tests. A subclass calls open to start MainActivity, then finds a
 * setting row by its OptionItem type, taps it and inspects the page that slides onto the page
 * stack. Every helper after open reads activity, so open must be called first. idle advances the
 * main looper by 400 ms so animations and posted work finish.
 */
package com.draritia.android.pages.setting;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.draritia.android.AppTest;
import com.draritia.android.R;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.main.MainActivity;
import com.draritia.android.pages.setting.c.OptionItem;
import java.time.Duration;
import java.util.concurrent.Callable;
import net.solrilor.android.lib.paginize.Page;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen as a user has it: MainActivity, its rows and its page stack. */
public abstract class MainScreen extends AppTest {
  protected final Application app = RuntimeEnvironment.getApplication();
  /**
   * Read when the test instance is built, from the application that is already running.
   */
  protected final SharedPreferences prefs = SmartApplication.getInstance().getPrefs();
  protected MainActivity activity;

  protected void open() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** The settings row of an option type. */
  protected View row(int type) {
    ViewGroup rows = activity.findViewById(R.id.setting_options_layout);
    for (int i = 0; i < rows.getChildCount(); i++) {
      Object tag = rows.getChildAt(i).getTag();
      // Rows are matched by their OptionItem tag, not by position, and rows with any other tag are
      // skipped.
      if (tag instanceof OptionItem && ((OptionItem) tag).type == type) {
        return rows.getChildAt(i);
      }
    }
    throw new AssertionError("no row " + type);
  }

  /** Taps a row and lets the page it opens slide in; the top page. */
  protected Page click(int type) {
    row(type).performClick();
    idle();
    return top();
  }

  protected Page top() {
    return activity.getPageManager().getTopPage();
  }

  @SuppressWarnings("unchecked")
  protected <T extends View> T view(int id) {
    return (T) top().getView().findViewById(id);
  }

  protected String s(int res) {
    return app.getString(res);
  }

  protected static String text(View parent, int id) {
    View v = parent.findViewById(id);
    // Gives null when the view is GONE or INVISIBLE, so a test can assert that a line is hidden.
    return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
  }

  protected static int imageRes(View parent, int id) {
    Drawable d = ((ImageView) parent.findViewById(id)).getDrawable();
    // The resource id the drawable was created from, which lets a test compare icons by their
    // R.drawable id.
    return shadowOf(d).getCreatedFromResId();
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
  }

  /** Waits up to 10 s for background work to post its result to the main thread. */
  protected static void await(Callable<Boolean> done) throws Exception {
    // Each of the 500 passes advances the looper 400 ms and sleeps 20 ms of real time, 500 * 20 ms
    // = 10 s, giving background threads time to finish.
    for (int i = 0; i < 500; i++) {
      idle();
      if (done.call()) {
        return;
      }
      Thread.sleep(20);
    }
    fail("timed out");
  }
}
