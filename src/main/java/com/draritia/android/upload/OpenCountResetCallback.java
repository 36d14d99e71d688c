/*
 * Handles the reply to an open-count upload. On code 200 it subtracts the count captured when this
 * callback was built. For example, if 7 was sent and 2 more opens came in while waiting, the
 * counter goes from 9 to 2; a failed reply leaves all 9 for the next upload.
 */
package com.draritia.android.upload;

import org.json.JSONObject;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.common.net.ResponseCallback;

final class OpenCountResetCallback implements ResponseCallback {

    final OpenCountUploader owner;
    // The count the upload sends, read as it is built; opens counted later stay for the next one.
    final int sent = SmartApplication.turntableOpenCount;

    OpenCountResetCallback(OpenCountUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            if (response != null) {
                int code = response.optInt("code", -1);
                if (200 == code) {
                    UploadLog.log("upload successful, reset the open count value");
                    SmartApplication.turntableOpenCount -= sent;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
