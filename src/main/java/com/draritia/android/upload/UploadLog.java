/*
 * Offers two logging methods that take a format string and arguments; both have empty bodies, so
 * calls have no effect.
 */
package com.draritia.android.upload;

public final class UploadLog {

    private static boolean debugMode = false;

    public static void verbose(String message, Object... args) {
    }

    public static void log(String message, Object ... args) {
    }
}
