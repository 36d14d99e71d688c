/*
 * Sort order that getRecentApps uses for usage-stats entries.
 */
package com.draritia.android.util;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;

import java.util.Comparator;

/**
 * Orders newest lastTimeUsed first.
 */
@SuppressLint("NewApi")
final class UsageStatsComparator implements Comparator<UsageStats> {

    @Override
    public final int compare(UsageStats lhs, UsageStats rhs) {
        // Swapping lhs and rhs gives descending order; Long.compare avoids the overflow that
        // subtracting timestamps into an int could cause.
        return Long.compare(rhs.getLastTimeUsed(), lhs.getLastTimeUsed());
    }

}
