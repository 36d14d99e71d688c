/*
 * Sends stored crash reports and deletes each one the server accepts. It lists the ".stacktrace"
 * files in the crash directory and stops early when there are none or there is no active network.
 * For each file within the limits it joins the getDeviceInfo block with the file text and calls
 * CrashHandler.sendReport. Files that fail to send are kept for a later run.
 */
package com.draritia.android.crash;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draritia.android.R;
import com.draritia.android.util.AppUtils;
import com.draritia.android.util.CrashDirs;

import java.io.File;
import java.util.UUID;

final class UploadTask implements Runnable {
    final CrashHandler crashHandler;

    UploadTask(CrashHandler cHandler) {
        crashHandler = cHandler;
    }

    @Override
    public final void run() {

        File crashDir = CrashDirs.getCrashDir(CrashHandler.appContext);
        File[] reportFiles = crashDir.listFiles(new StacktraceFilter(crashHandler));
        // listFiles returns null when the directory cannot be listed; that and an empty list both
        // end the run.
        if (reportFiles == null || reportFiles.length <= 0) {
            return;
        }

        ConnectivityManager mgr = crashHandler.connectivityManager;
        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        // With no active network the files stay in place for a later run.
        if (networkInfo == null) {
            return;
        }

        // Oversized reports and those beyond the 30th are dropped, sent ones are removed
        int counter = 1;
        for (File crashFile : reportFiles) {

            // counter rises for every file, whether deleted or sent, so with 35 files only the
            // first 30 in listing order can be sent and the other 5 are deleted. A file over
            // 512,000 bytes is deleted unsent.
            if (crashFile.length() > 500 * 1024 || counter > 30) {
                if (crashFile.exists()) {
                    crashFile.delete();
                }
                counter++;
                continue;
            }

            StringBuilder reqParamString = new StringBuilder();
            reqParamString.append("&appname=").append(CrashHandler.appContext.getString(R.string.app_name));
            reqParamString.append("&versionname=").append(AppUtils.getAppVersionName(CrashHandler.appContext));
            reqParamString.append("&build=").append(CrashHandler.appContext.getString(R.string.build));
            // A new random id is made for each report sent.
            reqParamString.append("&markid=").append(UUID.randomUUID().toString());

            String errorMsg = CrashHandler.readFile(crashFile);

            StringBuilder errorReport = new StringBuilder();
            errorReport.append(CrashHandler.getDeviceInfo()).append('\n');
            errorReport.append(errorMsg);

            reqParamString.append("&cate=java");
            boolean sendResult = CrashHandler.sendReport(errorReport.toString(), reqParamString.toString());
            if (sendResult) {
                if (crashFile.exists()) {
                    crashFile.delete();
                }
            }

            counter++;
        }
    }
}
