/*
 * Title-less PageActivity that reads an index and an app type from its extras, shows a loading
 * page and starts TransparentAppLoader through TaskDispatcher. TransparentAppApplier then opens a
 * picker, and TransparentSelectListener files the chosen app under that index and type.
 */
package com.draritia.android.pages.turntable;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.draritia.android.common.pages.AppSelectPage;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.util.UiUtils;

import java.util.ArrayList;

import net.solrilor.android.lib.paginize.PageActivity;

public class TransparentActivity extends PageActivity {

	int index, appType;
	AppSelectPage appSelectDialog = null;
	boolean dataLoaded = false;
	ArrayList<String> excludedPackages = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Intent intent=getIntent();
		Bundle extras = intent.getExtras();
		// Without extras, both index and appType stay 0, and neither type case in
		// TransparentSelectListener matches.
		if (extras != null) {
			index = extras.getInt("index");
			appType = extras.getInt("appType");
		}

		UiUtils.showLoadingPage(this, "");
		TaskDispatcher.execute(new TransparentAppLoader(this));
	}
}
