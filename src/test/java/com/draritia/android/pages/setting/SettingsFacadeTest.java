/*
 * Checks that adding blocked names through the static SettingsFacade ignores a repeat, keeps
 * first-insertion order, and writes the list as a JSON string array under the exclude-apps
 * preference key.
 */
package com.draritia.android.pages.setting;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SettingsFacadeTest extends MainScreen {

  @Test
  public void addBlockedNameAddsEachNameOnceAndSavesIt() {
    SettingsFacade.addBlockedName("com.example.game");
    SettingsFacade.addBlockedName("com.example.chat");
    SettingsFacade.addBlockedName("com.example.game");
    assertEquals("[com.example.game, com.example.chat]", SettingsFacade.getBlockedNames().toString());
    assertEquals("[\"com.example.game\",\"com.example.chat\"]",
        prefs.getString("option_where_can_show_exclude_apps", ""));
  }
}
