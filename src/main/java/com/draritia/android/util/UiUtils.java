/*
 * UI helpers for page-based activities: show a loading page, show an update prompt dialog, and
 * start an update check whose result reaches the given callback.
 */
package com.draritia.android.util;

import android.app.AlertDialog;
import android.content.Context;

import com.draritia.android.R;
import com.draritia.android.common.net.ResponseCallback;
import com.draritia.android.common.pages.LoadingPage;
import com.draritia.android.pages.setting.b.UpdateApi;

import net.solrilor.android.lib.paginize.PageActivity;

public final class UiUtils {
    public static void showLoadingPage(PageActivity parent, String name) {
        // A new LoadingPage is built on each call, reset with the given name and no second value,
        // and shown.
        LoadingPage loading = new LoadingPage(parent);
        loading.reset(name, null);
        loading.show();
    }

    /**
     * storeUrl is the store link and apkUrl the direct APK link. UpdateClickListener decides which
     * one is used.
     */
    public static void showUpdateDialog(Context parent, String msg, String apkUrl, String storeUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        builder
                .setTitle(parent.getString(R.string.update_tip))
                .setMessage(msg)
                .setPositiveButton(parent.getString(R.string.update_upgrade_text), new UpdateClickListener(storeUrl, parent, apkUrl))
                .setNegativeButton(parent.getString(R.string.update_cancel_text), new DismissClickListener());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void checkUpdate(ResponseCallback callback) {
        // A fresh UpdateApi is created for each check.
        UpdateApi api = new UpdateApi();
        api.checkUpdate(callback);
    }

}
