/*
 * Sends upload requests to the server's log endpoint asynchronously through BaseApi. It keeps the
 * date of the last successful user-id upload in shared preferences under
 * "daily_living_upload_date". The date is stored as text formatted by DateFormats, and
 * UploadRunnable compares that text with today's formatted date.
 */
package com.draritia.android.upload.api;

import android.content.SharedPreferences;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.common.config.AppConfig;
import com.draritia.android.common.net.BaseApi;
import com.draritia.android.common.net.ResponseCallback;
import com.draritia.android.util.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class UploadApi extends BaseApi {

    protected String uploadUrl = AppConfig.SERVER_ADDRESS + "/log/normal";
    SharedPreferences prefs = null;

    public UploadApi() {
        prefs = SmartApplication.getInstance().getPrefs();
    }

    public final String getLastUploadDate() {
        // Falls back to a fixed default string when nothing has been saved.
        return prefs.getString("daily_living_upload_date", "1876-01-01");
    }

    public final void saveUploadDate(Date date) {
        SimpleDateFormat dateFormat = DateFormats.getDateFormat();
        prefs.edit().putString("daily_living_upload_date", dateFormat.format(date)).commit();
    }

    public final void uploadOpenCount(ResponseCallback callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "turntable_open_count");
        // Read right after OpenCountResetCallback captured its copy on the same thread, so the
        // reset subtracts the value that was sent.
        map.put("a1", String.valueOf(SmartApplication.turntableOpenCount));
        asyncRequest(uploadUrl, map, callback, true);
    }

    public final void uploadUserId(ResponseCallback callback) {
        int userId = SmartApplication.getCachedUserId();
        // With no stored id, it first registers synchronously. If that also fails, it returns
        // without a request and never calls the callback, so no date is saved and the next tick
        // retries.
        if (userId == -1) {
            userId = SmartApplication.fetchUserId();
            if (userId == -1) return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", String.valueOf(userId));
        asyncRequest(uploadUrl, map, callback, true);
    }
}
