/*
 * Checks that every layout resource inflates and that four generated ids keep fixed numeric
 * values. Inflation uses the context of a fully set-up MainActivity, so layouts resolve against
 * the activity's theme.
 */
package com.draritia.android;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.draritia.android.main.MainActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ResourcesTest extends AppTest {

  @Test
  public void everyLayoutInflatesAndTheIdsTheCodeNumbersKeepTheirValues() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    LayoutInflater inflater = LayoutInflater.from(activity);
    // getFields on R.layout lists every layout id, and each field's name is the failure message,
    // so a broken layout is reported by name. The throwaway FrameLayout parent with attach false
    // lets root layout params resolve without adding the view anywhere.
    for (Field layout : R.layout.class.getFields()) {
      assertNotNull(layout.getName(),
          inflater.inflate(layout.getInt(null), new FrameLayout(activity), false));
    }
    // LikePage's listeners and RotatableImageView's attribute name these by number
    assertEquals(2131296295, R.id.btn_like_5start);
    assertEquals(2131296296, R.id.btn_like_feedback);
    assertEquals(2131296297, R.id.btn_like_later);
    assertEquals(2130771968, R.attr.angle);
  }
}
