/*
 * Main-thread half of an asynchronous request: it carries the callback and the parsed reply, and
 * calls onResponse when the Handler runs it.
 */
package com.draritia.android.common.net;

import org.json.JSONObject;

final class ResponseTask implements Runnable {

    final ResponseCallback callback;
    final JSONObject response;
    final BaseApi owner;

    ResponseTask(BaseApi owner, ResponseCallback callback, JSONObject response) {
        this.owner = owner;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        callback.onResponse(response);
    }
}
