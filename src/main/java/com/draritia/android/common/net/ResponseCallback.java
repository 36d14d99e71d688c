/*
 * Receives a parsed server reply on the main thread, or null when there was no usable reply.
 */
package com.draritia.android.common.net;

import org.json.JSONObject;

public interface ResponseCallback {
    void onResponse(JSONObject response);
}
