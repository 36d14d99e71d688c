/*
 * Entry activity. It registers itself with SmartApplication, then sends the user to usage access
 * settings when usage stats access is missing. On Xiaomi devices without overlay permission it
 * opens the MIUI permission editor or the app details screen. On a fresh start it shows
 * MainPageContainer.
 */
package com.draritia.android.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.draritia.android.R;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.util.AppUtils;
import com.draritia.android.util.SdkFlags;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.anim.SlidePageAnimator;
import net.solrilor.android.lib.paginize.annotation.InjectPageAnimator;

@InjectPageAnimator(SlidePageAnimator.class)
public class MainActivity extends PageActivity {

	private SmartApplication smartApplication;

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		smartApplication = SmartApplication.getInstance();
		smartApplication.setPageActivity(this);
		if (!AppUtils.hasUsageStatsPermission(this)) {
			Toast.makeText(this, getResources().getString(R.string.usage_access_enabled_tips), Toast.LENGTH_LONG).show();
			// The usage access screen is opened only on Lollipop and later. On older versions the
			// toast is the only prompt, and a failed launch is printed and ignored.
			if (SdkFlags.supportsLollipop) {
				try {
					startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
				/*
				 *  (xiaomi)缺少SYSTEM_ALERT_WINDOW权限，需要手动开启
				 */
		if ("Xiaomi".equals(Build.MANUFACTURER) && !AppUtils.canDrawOverlays(this)) {
			// If the MIUI security center activity is missing, ActivityNotFoundException falls
			// back to the generic app details screen for this package. The toast below is shown in
			// both cases.
			try {
				Intent permEditorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
				permEditorIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
				permEditorIntent.putExtra("extra_pkgname", getApplicationContext().getPackageName());
				startActivity(permEditorIntent);
			} catch (ActivityNotFoundException e) {
				Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				detailsIntent.setData(Uri.fromParts("package", this.getApplicationContext().getPackageName(), null));
				startActivity(detailsIntent);
			}
			Toast toast = Toast.makeText(MainActivity.this, getString(R.string.xiaomi_show_turn_on_popup), Toast.LENGTH_LONG );
			toast.show();
		}
		// A null bundle means a fresh start, so a recreated activity does not show a second
		// container from here.
		if (savedInstanceState == null) {
			new MainPageContainer(this).show(null, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
