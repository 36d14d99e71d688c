/*
 * Static front over one shared RegisterApi that reads the cached user id, or registers the device
 * by sending its IMEI and IMSI. The RegisterApi is built when this class first loads, so
 * SmartApplication.onCreate must already have run.
 */
package com.draritia.android.account;

import android.content.Context;

import com.draritia.android.account.api.RegisterApi;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.util.AppUtils;

public final class AccountManager {

    private static RegisterApi api = new RegisterApi();

    public static int getCachedUserId() {
        return api.getUserId();
    }

    public static int registerUser() {
        Context context = SmartApplication.getInstance().getContext();
        String imei = AppUtils.getImei(context);
        String imsi = AppUtils.getImsi(context);
        return api.register(imei, imsi, false);
    }
}
