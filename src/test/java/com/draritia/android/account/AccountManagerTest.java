/*
 * Registers a device through AccountManager with faked telephony ids. It then checks that the
 * returned uid is cached, reused on a second call, and posted to the server exactly once with both
 * ids.
 */
package com.draritia.android.account;

import android.content.Context;
import android.telephony.TelephonyManager;
import com.draritia.android.AppTest;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountManagerTest extends AppTest {

  @Test
  public void registerSendsImeiAndImsiStoresTheUidAndReusesIt() throws Exception {
    // The nanoTime suffix makes the IMEI unique, so lines left in the server log by other
    // registrations never match the search below.
    String imei = "imei" + System.nanoTime();
    TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setDeviceId(imei);
    shadowOf(tm).setSubscriberId("imsi-" + imei);
    int uid = AccountManager.registerUser();
    assertTrue(uid > 0);
    assertEquals(uid, AccountManager.getCachedUserId());
    assertEquals(uid, AccountManager.registerUser());

    JSONObject kept = null;
    int posts = 0;
    for (String line : serverLog("register.jsonl").split("\n")) {
      if (line.contains(imei)) {
        kept = new JSONObject(line);
        posts++;
      }
    }
    // A single matching post shows that the second registerUser call was answered from the cache.
    // The log stores the uid as a string, hence the string comparison further down.
    assertEquals(1, posts);
    assertEquals(imei, kept.getString("imei"));
    assertEquals("imsi-" + imei, kept.getString("imsi"));
    assertEquals("" + uid, kept.getString("uid"));
  }
}
