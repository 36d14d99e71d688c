/*
 * On each broadcast it receives, looks up the current foreground app and, when that app has a
 * non-blank label, shows the service's askingView with a prompt naming that app. It stores the
 * package in askedKey and the label in appLabel on the service as shared state.
 */
package com.draritia.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.draritia.android.util.AppUtils;
import com.draritia.android.util.StringUtils;

/**
 * 
 * 接收到广播显示退出选项
 * 
 * 
 */
final class ServiceBroadcastReceiver extends BroadcastReceiver {
    final SmartService service;

    ServiceBroadcastReceiver(SmartService smartService) {
        this.service = smartService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing while askingView has not been created.
        if (service.askingView != null) {
            service.askedKey = AppUtils.getForegroundPackage(context, 0);
            service.appLabel = AppUtils.getAppLabel(context,
                    service.askedKey);
            if (!StringUtils.isBlank(service.appLabel)) {
                service.askingView.setVisibility(View.VISIBLE);
                service.askingText.setText(Html
                        .fromHtml("Do you need to disable me in <br/><font color='#ffbbbb'>"
                                + TextUtils.htmlEncode(service.appLabel)
                                + "</font> to prevent disturbances?"));
            }
        }
    }
}
