package com.draritia.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draritia.android.main.UpdateAppService;

/**
 * Prefers the store when a store link exists and the store is installed. Otherwise it downloads
 * the APK through the service.
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String apkUrl;
    final String downloadUrl;

    UpdateClickListener(String id, Context ctx, String url) {
        // The id argument is stored as the store link.
        downloadUrl = id;
        context = ctx;
        apkUrl = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!StringUtils.isEmpty(downloadUrl) && AppUtils.isStoreInstalled(context)) {
            AppUtils.openInStore(context, downloadUrl);
        } else if (!StringUtils.isEmpty(apkUrl)) {
            Intent i = new Intent(context, UpdateAppService.class);
            i.putExtra("apkUrl", apkUrl);
            context.startService(i);
        }
    }

}
