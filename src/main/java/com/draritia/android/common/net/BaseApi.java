/*
 * Base for the server APIs. It posts a parameter map plus device information through HttpUtils and
 * turns the reply into a JSONObject. The work runs either on the caller's thread or on the
 * TaskDispatcher pool, with the result handed back on the main thread through RequestTask and
 * ResponseTask.
 */
package com.draritia.android.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.util.DeviceInfo;
import com.draritia.android.util.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApi {

    /**
     * Blocks until HttpUtils returns; an empty reply or non-JSON text yields null.
     */
    protected static JSONObject requestSync(String url, Map<String, String> urlParams, boolean isSmartApi) {
        Context context = SmartApplication.getInstance().getContext();
        String deviceInfo = DeviceInfo.buildDeviceInfo(context);
        String result = HttpUtils.postRequest(url, urlParams, deviceInfo, true);
        if (!TextUtils.isEmpty(result)) {
            try {
                return new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected final void asyncRequest(String url, Map<String, String> urlParams, ResponseCallback callback, boolean isSmartApi) {
        Runnable task = new RequestTask(this, url, urlParams, isSmartApi, callback);
        TaskDispatcher.execute(task);
    }
}
