/*
 * Asks the update server whether a newer build exists and turns its JSON reply into an UpdateInfo.
 * The result is marked available only when the server's versionCode exceeds the installed one.
 */
package com.draritia.android.pages.setting.b;

import android.content.Context;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.common.config.AppConfig;
import com.draritia.android.common.net.BaseApi;
import com.draritia.android.common.net.ResponseCallback;
import com.draritia.android.pages.setting.c.UpdateInfo;
import com.draritia.android.upload.UploadLog;
import com.draritia.android.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateApi extends BaseApi {
	protected String updateUrl = AppConfig.UPDATE_ADDRESS;

	/**
	 * Sends the installed version code, a fixed ch value of "0" and the package name as biz.
	 */
	public final void checkUpdate(ResponseCallback responseCallback) {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("versionCode", AppUtils.getAppVersionCode(SmartApplication.getInstance().getContext()));
		requestParams.put("ch", "0");
		requestParams.put("biz", SmartApplication.getInstance().getPackageName());
		asyncRequest(updateUrl, requestParams, responseCallback, false);
	}

	public static UpdateInfo parseUpdateInfo(JSONObject respJson, Context context) {
		UpdateInfo updateInfo = new UpdateInfo();

		if (respJson == null) {
			UploadLog.log("Update obj is null");
			updateInfo.setUpdateAvailable(false);
		} else {
			// optInt yields 0 when code is missing or not numeric, so such replies fall through as
			// no update.
			int returnCode = respJson.optInt("code");
			if (returnCode == 200) {
				try {
					// getJSONObject throws when data is missing or not an object; the catch below
					// prints it and the result stays unavailable.
					JSONObject data = respJson.getJSONObject("data");
					if (data != null) {
						int remoteVersionCode = data.optInt("versionCode");
						// A non-numeric local version code throws NumberFormatException, which the
						// JSONException catch does not handle.
						int currentVersionCode = Integer.parseInt(AppUtils.getAppVersionCode(context));

						// Example: installed 12 and remote 13 marks an update. Equal codes, or a
						// missing remote code read as 0, leave it unavailable.
						if (currentVersionCode < remoteVersionCode) {
							updateInfo.setUpdateAvailable(true);
							updateInfo.setDownloadUrl(data.optString("downloadUrl"));
							updateInfo.setUpdateDetail(data.optString("updateDetail"));
							updateInfo.setVersion(data.optString("version"));
							updateInfo.setSize(data.optString("size"));
							updateInfo.setGpUrl(data.optString("gpUrl"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return updateInfo;
	}
}
