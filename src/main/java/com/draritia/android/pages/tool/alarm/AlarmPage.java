/*
 * Opens the system screen for creating an alarm, and falls back to an installed clock app.
 * startAlarm first tries the SET_ALARM intent. If starting it fails, it shows a loading page and
 * posts InstalledClockAppLauncher to the main thread, which uses this page's context.
 */
package com.draritia.android.pages.tool.alarm;

import android.content.Context;
import android.content.Intent;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.pages.tool.BaseCleanPage;
import com.draritia.android.pages.listener.ResultListener;
import com.draritia.android.util.UiUtils;

/**
 * 
 * 跳转到闹钟页面
 * 
 * 
 */
public final class AlarmPage extends BaseCleanPage {
    /**
     * Context used to start activities, both here and by InstalledClockAppLauncher.
     */
    Context context = null;

    public AlarmPage(ResultListener resultListener) {
        super(resultListener);
        this.context = SmartApplication.getInstance().getContext();
    }

    /**
     * 闹钟,跳转到手机系统界面
     */
    @Override
    public final boolean startAlarm() {
        boolean usedClockApp = false;
        boolean started = startAlarmActivity();
        if (!started) {
        	usedClockApp = true;
            UiUtils.showLoadingPage(
                    SmartApplication.getInstance().getPageActivity(), "");
            TaskDispatcher.postToMain(new InstalledClockAppLauncher(this));
        }
        // Returns true only when the fallback path was taken, not when the alarm screen opened
        // directly.
        return usedClockApp;
    }

    /**
     * 调用新建闹钟事件
     * 
     * @return
     */
    private boolean startAlarmActivity() {
        try {
            Intent intent = new Intent("android.intent.action.SET_ALARM");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as no app handling SET_ALARM, is reported as failure instead of
            // being thrown.
            return false;
        }
    }
}
