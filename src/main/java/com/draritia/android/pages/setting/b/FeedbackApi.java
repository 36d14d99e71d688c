/*
 * Sends a feedback form to the server's /feedback path as an asynchronous request, whose result
 * goes to the given callback. The form is sent together with the cached user id and the device's
 * line-one phone number.
 */
package com.draritia.android.pages.setting.b;

import android.telephony.TelephonyManager;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.common.config.AppConfig;
import com.draritia.android.common.net.BaseApi;
import com.draritia.android.common.net.ResponseCallback;
import com.draritia.android.pages.setting.c.FeedbackForm;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackApi extends BaseApi {
	protected String feedbackUrl = AppConfig.SERVER_ADDRESS + "/feedback";

	public final void submit(FeedbackForm form, ResponseCallback responseCallback) {
		// "phone" is the telephony service name. getLine1Number can return null, and reading it
		// needs a phone-state permission.
		TelephonyManager telephonyManager = (TelephonyManager) SmartApplication
				.getInstance().getContext()
				.getSystemService("phone");
		String mobile = telephonyManager.getLine1Number();
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("content", form.content);
		requestParams.put("email", form.email);
		requestParams.put("uid", String.valueOf(SmartApplication
				.getInstance().getCachedUserId()));
		requestParams.put("mobile", mobile);
		asyncRequest(feedbackUrl, requestParams, responseCallback, true);
	}
}
