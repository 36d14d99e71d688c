/*
 * Fallback that runs on the main thread when no alarm screen could be opened. It hides the top
 * page, then scans the installed packages for a system clock app and launches the first match that
 * starts.
 */
package com.draritia.android.pages.tool.alarm;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.draritia.android.common.app.SmartApplication;

import java.util.List;

/**
 * 
 * 时钟应用跳转
 * 
 * 
 */
final class InstalledClockAppLauncher implements Runnable {
    final AlarmPage alarmPage;

    InstalledClockAppLauncher(AlarmPage alarmPage) {
        this.alarmPage = alarmPage;
    }

    /**
     * 时钟应用跳转
     */
    public void run() {
        PackageManager packageManager = alarmPage.context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        SmartApplication.getInstance().getPageActivity().hideTopPage();
        for (PackageInfo packageInfo : packages) {
            // Package names shorter than 12 characters are skipped before the substring tests.
            if (packageInfo.packageName.length() < 12)
                continue;
            // Keeps names that contain "clock" but not "widget".
            if (packageInfo.packageName.indexOf("clock") == -1 || packageInfo.packageName.indexOf("widget") != -1) {
            	continue;
            }
            // Only system apps or updated system apps are considered.
            if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {
            	continue;
            }
			try {
				Intent intent = null;
				if ((intent = packageManager.getLaunchIntentForPackage(packageInfo.packageName)) != null) { 
					alarmPage.context.startActivity(intent);  
					return; 
				}  
				// When the package has no launch intent, the date settings screen opens instead
				// and the scan ends.
				intent = new Intent("android.settings.DATE_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				alarmPage.context.startActivity(intent);  
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
}
