/*
 * Handles the update dialog's positive button: it opens storeUrl in the store when that link is
 * set and the store is installed, and otherwise starts UpdateAppService with apkUrl. With neither
 * usable it does nothing.
 */
package com.draritia.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draritia.android.main.UpdateAppService;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String apkUrl;
    final String storeUrl;

    UpdateClickListener(String storeUrl, Context context, String apkUrl) {
        this.storeUrl = storeUrl;
        this.context = context;
        this.apkUrl = apkUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!StringUtils.isEmpty(storeUrl) && AppUtils.isStoreInstalled(context)) {
            AppUtils.openInStore(context, storeUrl);
        } else if (!StringUtils.isEmpty(apkUrl)) {
            Intent i = new Intent(context, UpdateAppService.class);
            // The link travels to the service under the extra key "apkUrl".
            i.putExtra("apkUrl", apkUrl);
            context.startService(i);
        }
    }

}
