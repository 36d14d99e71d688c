/*
 * Accepts only file names ending in ".stacktrace", the suffix CrashHandler gives report files, so
 * UploadTask lists just those.
 */
package com.draritia.android.crash;

import java.io.File;
import java.io.FilenameFilter;

final class StacktraceFilter implements FilenameFilter {
    final CrashHandler crashHandler;

    StacktraceFilter(CrashHandler cHandler) {
        crashHandler = cHandler;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".stacktrace");
    }
}
