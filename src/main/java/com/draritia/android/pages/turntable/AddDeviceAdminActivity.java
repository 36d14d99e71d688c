/*
 * Title-less activity that asks SystemToggles to lock the screen and finishes at once when
 * lockScreen returns true. Otherwise it stays open until a result with request code 100 arrives.
 * It calls lockScreen again if that result is RESULT_OK, and finishes either way.
 */
package com.draritia.android.pages.turntable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.draritia.android.upload.UploadLog;

public class AddDeviceAdminActivity extends Activity {

	private static int requestCode = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must run before any content is set, so it comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		if (SystemToggles.getInstance().lockScreen(this)) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		UploadLog.verbose(">>>>>>>>>>>>requestCode:%d, resultCode%d", requestCode, resultCode);
		// Results with any other request code leave the activity open.
		if (requestCode == AddDeviceAdminActivity.requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				SystemToggles.getInstance().lockScreen(this);
			}

			finish();
		}
	}


}
