/*
 * Turns the update-check outcome into UI on the thread whose Looper this handler was built on:
 * message 0 opens the update dialog from the page's stored update fields, and message 1 shows a
 * toast saying the version is current.
 */
package com.draritia.android.pages.setting.a;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.draritia.android.R;
import com.draritia.android.util.UiUtils;

final class AboutHandler extends Handler {
	final AboutPage page;

	AboutHandler(AboutPage page) {
		this.page = page;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			UiUtils.showUpdateDialog(page.getActivity(), page.updateDetail, page.downloadUrl, page.gpUrl);
			break;
		}
		case 1: {
			Toast.makeText(page.getActivity(), page.getActivity().getString(R.string.version_is_new_msg), Toast.LENGTH_LONG).show();
			break;
		}
		default:
			break;
		}
	}
}
