/*
 * Handles the reply to the daily user-id upload. On code 200 it saves today's date through
 * UploadApi and refreshes the uploader's cached date, so UploadRunnable skips further uploads
 * until the formatted date changes.
 */
package com.draritia.android.upload;

import java.util.Date;

import org.json.JSONObject;

import com.draritia.android.common.net.ResponseCallback;

final class DateUploadCallback implements ResponseCallback {

    final OpenCountUploader owner;

    DateUploadCallback(OpenCountUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            if (response != null) {
                int code = response.optInt("code", -1);
                if (200 == code) {
                    owner.api.saveUploadDate(new Date());
                    owner.lastUploadDate = owner.api.getLastUploadDate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
