/*
 * Frees memory by stopping other apps' processes and reports the result through a callback.
 * start() stores the callback and launches a MemoryCleanTask. That task reads this object's
 * context, activityManager and listener fields and calls forceStopProcess for each running
 * process. The constructor ignores its argument and takes the context from the application
 * singleton.
 */
package com.draritia.android.pages.clean;

import android.app.ActivityManager;
import android.content.Context;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.tool.BaseCleanPage;
import com.draritia.android.pages.tool.ValueCallback;
import com.draritia.android.pages.listener.ResultListener;
import com.draritia.android.upload.UploadLog;

import java.lang.reflect.Method;

public final class ProcessCleaner extends BaseCleanPage {

    Context     context         = null;
    ValueCallback listener          = null;
    ActivityManager activityManager = null;

    public ProcessCleaner(ResultListener resultListener) {
        super(null);
        context = SmartApplication.getInstance().getContext();
        activityManager = (ActivityManager) context.getSystemService(
              Context.ACTIVITY_SERVICE);
    }

    @Override
    public final void start(ValueCallback listener) {
        // This must be set before execute(), because the task's onPostExecute reads it.
        this.listener = listener;
        new MemoryCleanTask(this).execute();
    }

    public final void forceStopProcess(String processName) {
        try {
            if (processName.indexOf(":") != -1) {
                // A process name like "com.example:remote" is reduced to its package
                // "com.example", because both stop calls take a package name.
                processName = processName.split(":")[0];
            }
            activityManager.killBackgroundProcesses(processName);
            // forceStopPackage is hidden, so it is called via reflection
            Method method = activityManager.getClass().getDeclaredMethod(
                  "forceStopPackage", String.class);
            method.setAccessible(true);
            method.invoke(activityManager, processName);
        }
        catch (Exception e) {
            // Any failure is only logged, including a missing or inaccessible hidden method, so
            // the loop in the task goes on with the next process.
            UploadLog.verbose(">>>>>>>>>>>>>%s", e);
        }
    }
}
