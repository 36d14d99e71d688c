/*
 * Dismisses the update prompt and starts the upgrade described by an UpdateInfo. It opens the
 * store listing when there is a store URL and a store app is installed. Otherwise it starts
 * UpdateAppService with the direct download URL. When both URLs are blank, the prompt is only
 * closed.
 */
package com.draritia.android.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.setting.c.UpdateInfo;
import com.draritia.android.util.AppUtils;
import com.draritia.android.util.StringUtils;

/**
 * 
 * 更新APK
 * 
 * 
 */
final class UpdateClickListener implements View.OnClickListener {
    final SmartService service;
    final UpdateInfo item;

    UpdateClickListener(SmartService smartService, UpdateInfo updateInfo) {
        this.service = smartService;
        this.item = updateInfo;
    }

    public void onClick(View view) {
        // The window is removed first so that it closes on every path.
        service.windowManager.removeView(service.updateView);
        Context context = SmartApplication.getInstance().getContext();
        String gpUrl = item.getGpUrl();
        String downloadUrl = item.getDownloadUrl();
        // The store path takes priority; the download URL is used only when the store path is
        // unavailable.
        if ((!StringUtils.isBlank(gpUrl))
                && (AppUtils.isStoreInstalled(context))) {
            AppUtils.openInStore(context, gpUrl);
            return;
        }
        if (!StringUtils.isBlank(downloadUrl)) {
            Intent intent = new Intent(context,
                    UpdateAppService.class);
            intent.putExtra("apkUrl", downloadUrl);
            context.startService(intent);
            return;
        }

    }
}
