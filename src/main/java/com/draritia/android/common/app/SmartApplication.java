/*
 * Application subclass that holds the process-wide instance, the "smart_share_file" preferences
 * and some UI state, and starts background work at launch. onCreate must set instance first,
 * because the preferences, AppConfig, RegisterApi and UploadApi all reach it through
 * getInstance(). Launch runs in this order: preferences, crash handler, thread pools, pending
 * crash reports, turntable manager, optional services, and then the repeating open-count upload.
 * User-id lookups are forwarded to AccountManager.
 */
package com.draritia.android.common.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.draritia.android.R;
import com.draritia.android.account.AccountManager;
import com.draritia.android.crash.CrashHandler;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.main.AppsNotificationListener;
import com.draritia.android.main.SmartService;
import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.pages.turntable.TurntableManager;
import com.draritia.android.upload.OpenCountUploader;
import com.draritia.android.util.SdkFlags;

import net.solrilor.android.lib.paginize.PageActivity;

public class SmartApplication extends Application {

    /** 实例对象 */
    private static SmartApplication instance = null;

    /** 首选项对象 */
    private SharedPreferences       prefs = null;

    private CrashHandler crashHandler;

    /** 界面管理器 */
    private PageActivity pageActivity = null;

    private boolean turntableShowing = false;

    /**
     * A plain static int shared with the upload package; it lives only in memory, so it starts at
     * 0 in each process.
     */
    public static int turntableOpenCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything below so that code called from here can use getInstance().
        instance = this;

        prefs = getSharedPreferences("smart_share_file", MODE_PRIVATE);

        crashHandler = new CrashHandler(this);
        // Must come before scheduleUploads, which schedules through TaskDispatcher, whose executor
        // stays null until init.
        TaskDispatcher.init(3, 6, 2);
        crashHandler.uploadPendingReports();

        TurntableManager.getInstance();

        if (SdkFlags.supportsJellyBeanMr2) {
            // start notification listener service
            startService(new Intent(this, AppsNotificationListener.class));
        }

        if (SettingsFacade.isEnabled()) {
            startService(new Intent(this, SmartService.class));
        }

        OpenCountUploader.getInstance().scheduleUploads();
    }

    /**
     * 获取实例对象
     */
    public static synchronized SmartApplication getInstance() {
        return instance;
    }

    /**
     * 获取首选项对象
     */
    public final SharedPreferences getPrefs() {
        return prefs;
    }

    public final boolean isTurntableShowing() {
        return turntableShowing;
    }

    public final void setTurntableShowing(boolean showing) {
        this.turntableShowing = showing;
    }

    public final Context getContext() {
        return this.getApplicationContext();
    }

    public final PageActivity getPageActivity() {
        return pageActivity;
    }
    public final void setPageActivity(PageActivity pageActivity) {
        this.pageActivity = pageActivity;
    }

    public final String getServerAddress() {
        // Puts the plain HTTP scheme in front of the host text from the string resource; AppConfig
        // caches the result once.
        return "http://" + this.getApplicationContext().getResources().getString(R.string.server_address);
    }

    public final String getUpdateAddress() {
        return "http://" + this.getApplicationContext().getResources().getString(R.string.server_address_check_update);
    }

    /**
     * Returns the id stored in preferences, or -1 if none is stored.
     */
    public static int getCachedUserId() {
        return AccountManager.getCachedUserId();
    }

    /**
     * Performs a blocking network request and returns -1 on failure; UploadApi calls it from a
     * scheduler thread.
     */
    public static int fetchUserId() {
        return AccountManager.registerUser();
    }

    public final boolean isFirstRun() {
        // Defaults to true until markFirstRunDone has written the flag.
        return prefs.getBoolean("if_first_run",true);
    }

    public final void markFirstRunDone(boolean done) {
        // Always writes false, so isFirstRun returns false from then on.
        prefs.edit().putBoolean("if_first_run", false).commit();
    }
}
