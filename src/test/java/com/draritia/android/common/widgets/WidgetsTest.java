/*
 * Exercises two custom widgets directly, outside any layout: RotatableImageView's angle attribute
 * and flip, and VerticalSeekBar's mapping from touch height to progress.
 */
package com.draritia.android.common.widgets;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.draritia.android.AppTest;
import com.draritia.android.R;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class WidgetsTest extends AppTest {
  final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void rotatableImageViewReadsItsAngleFlipsToAGivenOneAndDrawsWithoutABitmap()
      throws Exception {
    RotatableImageView view = new RotatableImageView(app,
        Robolectric.buildAttributeSet().addAttribute(R.attr.angle, "45").build());
    // angle is read by reflection; the attribute set supplied the string "45", and the boxed field
    // value must equal the int 45.
    Field angle = RotatableImageView.class.getDeclaredField("angle");
    angle.setAccessible(true);
    assertEquals(45, angle.get(view));
    view.flip(30);
    assertEquals(30, angle.get(view));
    // No drawable was ever set, so this only shows that drawing with no bitmap completes without
    // throwing.
    view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
  }

  @Test
  public void verticalSeekBarTakesItsProgressFromTheTouchedHeight() {
    VerticalSeekBar bar = new VerticalSeekBar(app, Robolectric.buildAttributeSet().build());
    // Zero padding makes the whole 200-pixel height the track, so progress follows the touch y
    // directly.
    bar.setPadding(0, 0, 0, 0);
    bar.setMax(100);
    bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
    assertEquals(30, bar.getWidth());
    // Pairs of touch y and expected progress. The bar counts up from the bottom as 100 - y * 100 /
    // 200: y 0 gives 100, y 150 gives 25, y 200 gives 0. x 15 is the middle of the 30-pixel width.
    int[] yAndProgress = {0, 100, 150, 25, 200, 0};
    for (int i = 0; i < yAndProgress.length; i += 2) {
      long now = SystemClock.uptimeMillis();
      bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 15,
          yAndProgress[i], 0));
      bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 15,
          yAndProgress[i], 0));
      assertEquals(yAndProgress[i + 1], bar.getProgress());
    }
  }
}
