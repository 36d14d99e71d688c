/*
 * Registers the device with the server and keeps the returned user id in memory and in shared
 * preferences under "user_id". register posts synchronously through BaseApi.requestSync, so it
 * blocks the calling thread. getUserId reloads the in-memory id from preferences, and register
 * then returns that id without contacting the server.
 */
package com.draritia.android.account.api;

import android.content.SharedPreferences;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.common.config.AppConfig;
import com.draritia.android.common.net.BaseApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RegisterApi extends BaseApi {

    private SharedPreferences prefs = null;
    /**
     * Reading AppConfig.SERVER_ADDRESS loads AppConfig, which needs SmartApplication.getInstance()
     * to be set.
     */
    protected String registerUrl = AppConfig.SERVER_ADDRESS + "/user/register";
    /**
     * -1 means no id is known; register only contacts the server while this is still -1.
     */
    private int userId = -1;

    public RegisterApi() {
        prefs = SmartApplication.getInstance().getPrefs();
    }

    public final int getUserId() {
        userId = prefs.getInt("user_id", -1);
        return userId;
    }

    public final int register(String imei, String imsi, boolean forceRegister) {
        int result = -1;
        // A known in-memory id, set by getUserId or by an earlier successful register, is returned
        // without a request.
        if (userId != -1) {
            result = userId;
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("imei", imei);
            map.put("imsi", imsi);
            // Blocking POST; null means an empty or non-JSON reply, and -1 is returned.
            JSONObject jObject = requestSync(registerUrl, map, true);
            if (jObject == null)
                return result;

            int code = jObject.optInt("code", -1);// 200 代表成功，其他都是失败
            if (200 == code) {
                JSONObject dataObject = jObject.optJSONObject("data");
                if (dataObject != null) {
                    userId = dataObject.optInt("uid", -1);
                    if (userId != -1) {
                        // Only a real id is saved; a code-200 reply without "uid" returns -1 and
                        // leaves preferences unchanged.
                        prefs.edit().putInt("user_id", userId).commit();
                    }
                    result = userId;
                }
            }// 否则的话，登录失败，取默认值-1
        }
        return result;
    }
}
