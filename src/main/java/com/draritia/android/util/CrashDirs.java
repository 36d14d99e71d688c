/*
 * Resolves and creates a crash directory inside a hidden ".secure" folder under the app's files
 * directory, caching that folder statically.
 */
package com.draritia.android.util;

import android.content.Context;

import java.io.File;

public final class CrashDirs {
    private static File secureDir = null;

    public static File getCrashDir(Context context) {
        // The context is read only on the first call; later calls reuse the cached folder.
        if (CrashDirs.secureDir == null) {
            File file = context.getFilesDir();
            CrashDirs.secureDir = new File(file, ".secure");
        }

        // mkdirs runs on every call, so folders deleted after caching are recreated.
        CrashDirs.secureDir.mkdirs();
        File crashDir = new File(CrashDirs.secureDir, "crash");
        crashDir.mkdirs();
        return crashDir;
    }
}
