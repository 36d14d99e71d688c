/*
 * Builds OptionItemList from an Options value and checks the tips text and switch icon each item
 * derives from it. It also checks that refreshItem redraws only the item whose type it is given.
 */
package com.draritia.android.pages.setting.c;

import com.draritia.android.R;
import com.draritia.android.pages.setting.MainScreen;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class OptionItemListTest extends MainScreen {

  /**
   * Finds the item by its type rather than its position, and returns null when no item has that
   * type.
   */
  private static OptionItem item(OptionItemList list, int type) {
    for (OptionItem item : list.getItems()) {
      if (item.type == type) {
        return item;
      }
    }
    return null;
  }

  @Test
  public void labelsFollowTheOptionsAndRefreshItemRedrawsTheGivenRow() {
    Options o = new Options();
    o.theme = 6;
    o.whereCanShow.mode = 2;
    o.triggerPosition.bottomLeft = false;
    o.triggerPosition.middleRight = false;
    OptionItemList list = new OptionItemList(app, o);
    // Theme 6 is labelled blue and mode 2 gives launcher plus non-full-screen apps. With
    // bottomLeft and middleRight off, only bottom right and middle left are listed.
    assertEquals(s(R.string.theme_blue), item(list, 2).subtitle);
    assertEquals(s(R.string.option_launcher_and_nonfull_screen_apps), item(list, 3).subtitle);
    assertEquals(s(R.string.option_trigger_bottom_right) + "," + s(R.string.option_trigger_middle_left),
        item(list, 4).subtitle);

    o.enableSwipe = false;
    o.theme = 7;
    o.whereCanShow.mode = 1;
    o.triggerPosition.bottomRight = false;
    o.triggerPosition.middleLeft = false;
    list.refreshItem(1, o);
    list.refreshItem(2, o);
    // Only types 1 and 2 were refreshed, so theme 7 now shows the default name. Item 3 still shows
    // the mode 2 label until it too is refreshed.
    assertEquals(R.drawable.option_app_off, (int) item(list, 1).stateIcon);
    assertEquals(s(R.string.theme_default), item(list, 2).subtitle);
    assertEquals(s(R.string.option_launcher_and_nonfull_screen_apps), item(list, 3).subtitle);
    list.refreshItem(3, o);
    list.refreshItem(4, o);
    assertEquals(s(R.string.option_launcher_only), item(list, 3).subtitle);
    // With every corner off, a refreshed item shows an empty string, while a newly built list
    // leaves the tips null.
    assertEquals("", item(list, 4).subtitle);
    assertNull(item(new OptionItemList(app, o), 4).subtitle);
  }
}
