/*
 * Builds a query-string style device description of key=value pairs joined by '&'. It carries
 * subscriber and device ids, language, model, brand, SDK level, screen resolution, an empty sign
 * field, the protocol version resource and the app version name. Values are appended as they are,
 * without encoding.
 */
package com.draritia.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.draritia.android.R;

import java.util.Locale;

@SuppressLint("NewApi")
public final class DeviceInfo {
    public static String buildDeviceInfo(Context context) {
        StringBuilder postData = new StringBuilder();
        postData.append("imsi=").append(AppUtils.getImsi(context)).append("&");
        postData.append("imei=").append(AppUtils.getImei(context)).append("&");
        postData.append("lang=").append(Locale.getDefault().getLanguage()).append("&");
        postData.append("model=").append(Build.MODEL).append("&");
        postData.append("brand=").append(Build.BRAND).append("&");
        postData.append("system=").append(Build.VERSION.SDK_INT).append("&");

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Display.getSize needs Honeycomb MR2; older SDKs use the width and height getters. Either
        // way the pair reads width x height, e.g. resolution=720x1280&.
        if (SdkFlags.supportsHoneycombMr2) {
            Point point = new Point();
            display.getSize(point);
            postData.append("resolution=").append(point.x).append('x').append(point.y).append("&");
        } else {
            postData.append("resolution=").append(display.getWidth()).append('x').append(
                    display.getHeight()).append("&");
        }

        postData.append("sign=").append("&");
        postData.append("v=").append(context.getString(R.string.protocol_v)).append("&");
        // The last pair has no trailing '&'.
        postData.append("version=").append(AppUtils.getAppVersionName(context));

        return postData.toString();
    }

}
