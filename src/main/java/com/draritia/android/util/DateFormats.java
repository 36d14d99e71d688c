/*
 * Hands out a per-thread SimpleDateFormat for the pattern "yyyy-MM-dd", because SimpleDateFormat
 * is not safe to share across threads.
 */
package com.draritia.android.util;

import java.text.SimpleDateFormat;

public final class DateFormats {
    private static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> secondDateFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> thirdDateFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> fourthDateFormat = new ThreadLocal<SimpleDateFormat>();

    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat format = dateFormat.get();

        // Each thread's first call finds null, creates its own instance and stores it for later
        // calls.
        if (format == null) {
            format = new SimpleDateFormat("yyyy-MM-dd");
            dateFormat.set(format);
        }

        return format;
    }
}
