/*
 * Receives the update response, hides the page's loading indicator, parses the JSON and passes the
 * outcome to the page's handler as message 0 or 1.
 */
package com.draritia.android.pages.setting.a;

import com.draritia.android.common.net.ResponseCallback;
import com.draritia.android.pages.setting.b.UpdateApi;
import com.draritia.android.pages.setting.c.UpdateInfo;

import org.json.JSONObject;

final class AboutUpdateCallback implements ResponseCallback {
	final AboutPage page;

	AboutUpdateCallback(AboutPage page) {
		this.page = page;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {
		page.hideLoading();
		UpdateApi api = new UpdateApi();
		UpdateInfo updateInfo = api.parseUpdateInfo(jsonObject, page.getActivity());
		if (updateInfo.getUpdateAvailable()) {
			// The fields are set before the message is sent, so the handler reads the new values.
			page.updateDetail = updateInfo.getUpdateDetail();
			page.downloadUrl = updateInfo.getDownloadUrl();
			page.gpUrl = updateInfo.getGpUrl();
			page.updateHandler.sendEmptyMessage(0);
		} else {
			page.updateHandler.sendEmptyMessage(1);
		}
	}
}
