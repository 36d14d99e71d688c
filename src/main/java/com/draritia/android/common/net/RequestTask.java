/*
 * Worker-thread half of an asynchronous request. It posts the parameters with device information,
 * parses the reply and queues a ResponseTask so that the callback runs on the main thread. When a
 * callback is given, every path delivers exactly one response: a JSONObject on success, or null
 * for an empty or non-JSON reply. With a null callback, nothing is posted.
 */
package com.draritia.android.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.upload.UploadLog;
import com.draritia.android.util.DeviceInfo;
import com.draritia.android.util.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestTask implements Runnable {

    /**
     * May be null; each branch checks it before posting.
     */
    final ResponseCallback callback;
    final BaseApi owner;
    final String url;
    final Map<String, String> urlParams;
    final boolean isSmartApi;

    RequestTask(BaseApi owner, String url, Map<String, String> urlParams, boolean isSmartApi, ResponseCallback callback) {
        this.owner = owner;
        this.url = url;
        this.urlParams = urlParams;
        this.isSmartApi = isSmartApi;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = SmartApplication.getInstance().getContext();
        String deviceInfo = DeviceInfo.buildDeviceInfo(context);
        // Runs on a pool thread, so this blocking call does not hold up the main thread.
        String result = HttpUtils.postRequest(url, urlParams, deviceInfo, isSmartApi);
        UploadLog.verbose(">>>>>>>>>>>>asyncRequest json: %s", result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (callback != null) {
                    // Posting through the main-thread Handler means callbacks may touch UI and
                    // main-thread state.
                    ResponseTask responseTask = new ResponseTask(owner, callback, jsonObject);
                    TaskDispatcher.postToMain(responseTask);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON is answered as no reply.
                if (callback != null) {
                    TaskDispatcher.postToMain(new ResponseTask(owner, callback, null));
                }
            }
        } else {
            // An empty reply still runs the callback, with null, so every callback must handle a
            // missing response.
            if (callback != null) {
                ResponseTask responseTask = new ResponseTask(owner, callback, null);
                TaskDispatcher.postToMain(responseTask);
            }
        }
    }
}
