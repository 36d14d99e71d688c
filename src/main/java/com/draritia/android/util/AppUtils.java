/*
 * Static helpers over PackageManager, ActivityManager, TelephonyManager, AppOpsManager and usage
 * stats that look up installed, recent and foreground apps, read device and app identifiers, check
 * special permissions and open store links. Several methods filter candidates through
 * isLaunchable, and getRecentApps, getAppInfo and getInstalledApps all produce AppInfo records,
 * which loadInstalledAppItems turns into AppItem entries keyed by package name. SdkFlags and
 * Build.VERSION choose between older task-based and newer process or usage-stats APIs. Failed
 * lookups mostly return an empty string, false, null or a partial list rather than throwing.
 */
package com.draritia.android.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.common.pages.AppItem;
import com.draritia.android.upload.UploadLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class AppUtils {
    /**
     * Tries the store's URL handler activity first; if the store has no launch intent or that
     * activity can't be started, it falls back to a generic VIEW intent for the same URL. An
     * exception from the fallback start is not caught and reaches the caller.
     */
    public static void openInStore(Context context, String url) {
        try {
            // The store's launch intent is only used as a base intent, and its component is
            // replaced below.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            if (intent == null) {
                // A store with no launchable activity (disabled, say) gives none: the VIEW intent below
                // takes the URL.
                throw new ActivityNotFoundException();
            }
            // Swapping only the component keeps the flags of the launch intent, which include
            // FLAG_ACTIVITY_NEW_TASK, so this start also works from a non-activity context.
            intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a service or the application context,
            // not only from an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * createPackageContext throws NameNotFoundException when the package is absent, so reaching
     * the assignment means the store package is installed; otherwise the stack trace is printed
     * and false is returned.
     */
    public static boolean isStoreInstalled(Context context) {
        boolean result = false;
        try {
            context.createPackageContext("com.android.vending", Context.CONTEXT_IGNORE_SECURITY);
            result = true;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the telephony device id, or an empty string when StringUtils.isEmpty reports the id
     * as empty.
     */
    public static String getImei(Context context) {
        String id = ((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).getDeviceId();

        return StringUtils.isEmpty(id) ? "" : id;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the subscriber id, or an empty string when StringUtils.isEmpty reports it as empty.
     */
    public static String getImsi(Context context) {
        String id = ((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).getSubscriberId();

        return StringUtils.isEmpty(id) ? "" : id;
    }

    /**
     * Reads this app's own PackageInfo and returns its versionName as stored, or an empty string
     * if the lookup throws NameNotFoundException.
     */
    public static String getAppVersionName(Context context) {
        String appVersion = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appVersion = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersion;
    }

    /**
     * Returns the integer versionCode as a decimal string, e.g. 42 becomes "42", or an empty
     * string when the own-package lookup fails.
     */
    public static String getAppVersionCode(Context context) {
        String appCode = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appCode = String.valueOf(info.versionCode);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return appCode;
    }

    /**
     * Builds an AppInfo for one package, loading the icon only when needIcon is true so callers
     * can skip icon loading. Returns null when the package is not found, whether the icon or the
     * label lookup throws.
     */
    public static AppInfo getAppInfo(Context context, String packageName, boolean needIcon) {
        PackageManager pm = context.getPackageManager();
        try {
            AppInfo app = new AppInfo();
            if (needIcon) app.icon = pm.getApplicationIcon(packageName);
            app.label = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
            app.packageName = packageName;

            return app;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Collects launchable recent apps with their icons and labels. At most 30 candidates are
     * examined on either path, and candidates that can't be resolved or launched are skipped, so
     * the result can hold fewer entries.
     */
    @SuppressLint("NewApi")
    public static List<AppInfo> getRecentApps(Context context, int limit) {
        final PackageManager packageManager = context.getPackageManager();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<AppInfo> recentApps = new ArrayList<AppInfo>();

        if (!SdkFlags.supportsLollipop) {
            try {
                // Before Lollipop, the recent task list (up to 30 entries, no flags) supplies the
                // candidates; each base intent is resolved to its activity to get package, icon
                // and label.
                List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(30, 0);
                for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTasks) {
                    ResolveInfo resolveInfo = packageManager.resolveActivity(recentTaskInfo.baseIntent, 0);
                    // A base intent that no longer resolves to an activity is skipped.
                    if (resolveInfo == null) {
                        continue;
                    }
                    final String packageName = resolveInfo.activityInfo.packageName;
                    if (!AppUtils.isLaunchable(context, packageName)) {
                        continue;
                    }

                    AppInfo appInfo = new AppInfo();
                    appInfo.icon = resolveInfo.loadIcon(packageManager);
                    appInfo.label = (String) resolveInfo.loadLabel(packageManager);
                    appInfo.packageName = resolveInfo.activityInfo.packageName;
                    recentApps.add(appInfo);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            // From Lollipop on, usage stats from two months ago until now are queried in monthly
            // buckets instead of reading tasks.
            final Calendar beginCal = Calendar.getInstance();
            beginCal.add(Calendar.MONTH, -2);

            final UsageStatsManager usageStatsManager = (UsageStatsManager)
                    context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                        UsageStatsManager.INTERVAL_MONTHLY,
                        beginCal.getTimeInMillis(),
                        System.currentTimeMillis());

                // An empty query result leaves the returned list empty.
                if (!usageStatsList.isEmpty()) {
                    // Sorting newest lastTimeUsed first means the 30-entry cap keeps the most
                    // recently used packages; e.g. 45 stats are cut to the first 30 after sorting.
                    Collections.sort(usageStatsList, new UsageStatsComparator());
                    int itemCount = usageStatsList.size() > 30 ? 30 : usageStatsList.size();
                    for (int i = 0; i < itemCount; ++i) {
                        UsageStats usageStats = usageStatsList.get(i);
                        // Non-launchable packages are dropped here but still count toward the 30
                        // examined.
                        if (!AppUtils.isLaunchable(context, usageStats.getPackageName())) {
                            continue;
                        }

                        // getAppInfo returns null for a package that can no longer be found, so
                        // such entries are dropped.
                        AppInfo appInfo = getAppInfo(context, usageStats.getPackageName(), true);
                        if (appInfo != null) recentApps.add(appInfo);
                    }
                }
            }
        }

        return recentApps;
    }

    /**
     * check if the launcher app is in the foreground
     */
    public static boolean isLauncherForeground(Context context) {
        // Collects both process and package names of every default home activity, because the
        // foreground probe below can return a process name on newer SDKs and a package name on
        // older ones.
        List<String> names = new ArrayList<String>();

        final PackageManager packageManager = context.getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        for (ResolveInfo ri : packageManager.queryIntentActivities(homeIntent,
                PackageManager.MATCH_DEFAULT_ONLY)) {
            if (ri.activityInfo != null) {
                names.add(ri.activityInfo.processName);
                names.add(ri.activityInfo.packageName);
            }
        }

        // Despite the variable names, both calls take the same branch for the running SDK and
        // differ only in list index, 1 and 0; a match on either counts as the launcher being in
        // front.
        String fromLollipop = getForegroundPackage(context, 1);
        String fromJB = getForegroundPackage(context, 0);

        return names.contains(fromLollipop) || names.contains(fromJB);
    }

    /**
     * @param context
     * @param pkgName package name
     * @return the application's lable of specified pkgName
     */
    public static String getAppLabel(Context context, String pkgName) {
        // Returns the label of pkgName, or an empty string when the package is not installed,
        // since the swallowed NameNotFoundException leaves applicationInfo null.
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
        } catch (final NameNotFoundException e) {
        }
        String appLabel = "";

        if (applicationInfo != null) {
            appLabel = (String) packageManager.getApplicationLabel(applicationInfo);
        }

        return appLabel;
    }

    /**
     * On KitKat Watch and later, reads the running process at index level and returns its process
     * name only if it has foreground importance. Earlier SDKs read the top running task and return
     * its top activity's package name. Every other case yields an empty string.
     */
    public static String getForegroundPackage(Context context, int level) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (SdkFlags.supportsKitKatWatch) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            // A level past the end of the process list falls through to the empty-string return.
            if (processes != null && level < processes.size()) {
                ActivityManager.RunningAppProcessInfo topProcess = processes.get(level);
                if (topProcess != null) {
                    // A process at that index that is not in the foreground also yields an empty
                    // string rather than its name.
                    if (topProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return topProcess.processName;
                    }
                }
            }
        } else {
            // Only one task is requested, so any level above 0 throws IndexOutOfBoundsException
            // and the catch falls back to index 0; e.g. level 1 yields the same task as level 0.
            List<ActivityManager.RunningTaskInfo> processes = activityManager.getRunningTasks(1);
            if (processes != null && processes.size() > 0) {
                ActivityManager.RunningTaskInfo topProcess = null;
                try {
                    topProcess = processes.get(level);
                } catch (Exception e) {
                    topProcess = processes.get(0);
                }
                return topProcess.topActivity.getPackageName();
            }
        }
        return ""; // all else fails!
    }

    /**
     * Before Lollipop there is no usage-stats app op to check, so this returns true. From Lollipop
     * on it asks AppOpsManager about this app's uid and package and returns true only for
     * MODE_ALLOWED; a failed own-package lookup gives false.
     */
    @SuppressLint("NewApi")
    public static boolean hasUsageStatsPermission(Context context) {
        if (SdkFlags.supportsLollipop) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
                return (mode == AppOpsManager.MODE_ALLOWED);
            } catch (NameNotFoundException ignore) {
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Reads the secure setting that lists enabled notification listener components and returns
     * true when this app's package name appears in that text. A missing setting, or any exception
     * while reading it, gives false. Both outcomes are written to UploadLog.
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationAccessGranted(Context ctx) {
        boolean result = false;

        try {
            String notificationAccess = Settings.Secure.getString(ctx.getContentResolver(),
                    "enabled_notification_listeners");
            String packageName = ctx.getPackageName();
            // The setting holds flattened component names; this check only looks for the package
            // name as a substring of that whole text.
            if (notificationAccess == null || !notificationAccess.contains(packageName)) {
                UploadLog.log("user has NOT granted the our the Notification access permission");
            } else {
                UploadLog.log("user has granted the our the Notification access permission");
                result = true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Lists each installed package that has a launch intent, with its label and icon loaded;
     * packages without a launchable entry are left out. loadInstalledAppItems is the caller.
     */
    private static List<AppInfo> getInstalledApps(Context context) {
        List<AppInfo> appList = new ArrayList<AppInfo>();

        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (PackageInfo pInfo : packages) {
            if (pInfo != null && AppUtils.isLaunchable(context, pInfo.packageName)) {
                AppInfo appInfo = new AppInfo();
                appInfo.packageName = pInfo.packageName;
                appInfo.label = pInfo.applicationInfo.loadLabel(packageManager).toString();
                appInfo.icon = pInfo.applicationInfo.loadIcon(packageManager);
                appList.add(appInfo);
            }
        }

        return appList;
    }

    /**
     * @param packageName package name
     * @return whether the specified packageName is launchable
     */
    public static boolean isLaunchable(Context context, String packageName) {
        // A package counts as launchable when PackageManager can build a launch intent for it; an
        // unknown package or one with no entry activity gives null, so false.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Width and height in pixels taken from the resource display metrics.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The swallowed NameNotFoundException leaves info null, so false means no package of that name
     * was found.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
        }
        return info != null;
    }

    /**
     * From KitKat on, delegates to checkAppOp with op code 24; earlier SDKs test bit 0x8000000 of
     * this app's ApplicationInfo flags instead.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return AppUtils.checkAppOp(context, 24);
        } else {
            return ((context.getApplicationInfo().flags & 0x8000000) != 0);
        }
    }

    /**
     * Calls AppOpsManager's checkOp(int, int, String) through reflection with op code 24, the
     * calling uid and this package, and returns true only when the mode equals MODE_ALLOWED.
     * Reflection failures print a stack trace and, like SDKs before KitKat, give false.
     */
    private static boolean checkAppOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class<? extends AppOpsManager> mgrCls = manager.getClass();

            //      method checkOp(int op, int uid, String packageName)
            try {
                Method mtd = mgrCls.getDeclaredMethod(
                        "checkOp", int.class, int.class, String.class);

                // Outside a binder call, Binder.getCallingUid returns this process's own uid, so
                // the check is made for this app.
                Object opObj = mtd.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());

                int mode = (Integer) opObj;

                return (mode == AppOpsManager.MODE_ALLOWED);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        return false;
    }


    /**
     * Wraps each launchable installed app in an unselected AppItem with no data, keyed by package
     * name. The context comes from SmartApplication, so callers pass none. A repeated package name
     * would overwrite the earlier entry.
     */
    public static HashMap<String, AppItem> loadInstalledAppItems() {
        HashMap<String, AppItem> itemList = new HashMap<String, AppItem>();
        List<AppInfo> list = AppUtils.getInstalledApps(SmartApplication.getInstance().getContext());
        for (AppInfo app : list) {
            AppItem item = new AppItem();
            item.key = app.packageName;
            item.label = app.label;
            item.icon = app.icon;
            item.selected = false;
            item.data = null;

            itemList.put(app.packageName, item);
        }

        return itemList;
    }

}
