package com.draritia.android.util;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;

import java.util.Comparator;

/**
 * Orders newest lastTimeUsed first. The raw type means non-UsageStats arguments throw
 * ClassCastException.
 */
@SuppressLint("NewApi")
final class UsageStatsComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        UsageStats ls = (UsageStats) lhs;
        UsageStats rs = (UsageStats) rhs;
        return Long.compare(rs.getLastTimeUsed(), ls.getLastTimeUsed());
    }

}
