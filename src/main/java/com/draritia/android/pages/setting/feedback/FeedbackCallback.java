/*
 * Turns the submit response into user feedback for FeedbackPage. Any non-null JSON body counts as
 * success and clears the typed content, and null counts as failure. Either way the loading view is
 * hidden and a short toast is shown.
 */
package com.draritia.android.pages.setting.feedback;

import android.widget.Toast;

import com.draritia.android.R;
import com.draritia.android.common.net.ResponseCallback;
import com.draritia.android.util.StringUtils;

import org.json.JSONObject;

final class FeedbackCallback implements ResponseCallback {
    FeedbackCallback(FeedbackPage page) {
        this.page = page;
    }

    final FeedbackPage page;

    @Override
    public final void onResponse(JSONObject data) {
        String message;
        page.hideLoading();

        if (data != null) {
            page.contentInput.setText("");
            // optString returns an empty string when the key is absent, so the default success
            // text is used.
            message = data.optString("message");
            if (StringUtils.isEmpty(message)) {
                message = page.loadString(R.string.feedback_success);
            }
        } else {
            message = page.loadString(R.string.feedback_failed);
        }
        Toast.makeText(page.getActivity(), message, Toast.LENGTH_SHORT).show();
        page.contentInput.setFocusable(true);
    }

}
