/*
 * Checks how UpdateApi.parseUpdateInfo turns a server reply into UpdateInfo, with the test
 * application as context.
 */
package com.draritia.android.pages.setting.b;

import com.draritia.android.pages.setting.MainScreen;
import com.draritia.android.pages.setting.c.UpdateInfo;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdateApiTest extends MainScreen {

  /**
   * A null reply is passed on as a null JSONObject instead of being parsed.
   */
  private UpdateInfo parse(String reply) throws Exception {
    return UpdateApi.parseUpdateInfo(reply == null ? null : new JSONObject(reply), app);
  }

  @Test
  public void onlyAHigherReleaseIsAnUpdate() throws Exception {
    // No reply, a code other than 200, or a versionCode of 1 all mean no update. Only code 200
    // with versionCode 2 counts, and then the detail, download URL and gpUrl are copied from data.
    assertFalse(parse(null).getUpdateAvailable());
    assertFalse(parse("{\"code\":500,\"data\":{\"versionCode\":2}}").getUpdateAvailable());
    assertFalse(parse("{\"code\":200,\"data\":{\"versionCode\":1}}").getUpdateAvailable());
    UpdateInfo info = parse("{\"code\":200,\"data\":{\"versionCode\":2,\"updateDetail\":\"Faster\","
        + "\"downloadUrl\":\"http://h/apk/a.apk\",\"gpUrl\":\"market://details?id=x\"}}");
    assertTrue(info.getUpdateAvailable());
    assertEquals("Faster", info.getUpdateDetail());
    assertEquals("http://h/apk/a.apk", info.getDownloadUrl());
    assertEquals("market://details?id=x", info.getGpUrl());
  }
}
