/*
 * Shows the about screen with the installed version name and a button that starts an update check.
 * The check's callback writes the update fields here and then posts to updateHandler, which reads
 * them back.
 */
package com.draritia.android.pages.setting.a;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draritia.android.R;
import com.draritia.android.common.pages.NavPage;
import com.draritia.android.util.AppUtils;
import com.draritia.android.util.UiUtils;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InheritPageLayout;
import net.solrilor.android.lib.paginize.annotation.InjectView;

@InheritPageLayout(R.layout.setting_about_page)
public final class AboutPage extends NavPage implements View.OnClickListener {
	/**
	 * Filled by the update callback just before it sends message 0; these stay empty until a newer
	 * version is found.
	 */
	String downloadUrl = "";
	String updateDetail = "";
	String latestVersion = "";
	String latestSize = "";
	String gpUrl = "";
	
	@InjectView(value = R.id.btn_check_update, listenerTypes = {View.OnClickListener.class})
	Button checkUpdateButton;
	@InjectView(R.id.tv_version_name)
	TextView versionText;
	
	Handler updateHandler = new AboutHandler(this);

	public AboutPage(PageActivity activity) {
		super(activity);
		setTitle(getActivity().getString(R.string.about_title));
		versionText.setText(AppUtils.getAppVersionName(getActivity()));
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_update: {
			// The loading indicator is hidden again in the callback's onResponse.
			UiUtils.showLoadingPage(getActivity(), "");
			UiUtils.checkUpdate(new AboutUpdateCallback(this));
		}
		default:
			break;
		}
	}
}
