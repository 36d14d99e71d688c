/*
 * Ends the app's own process when run, by passing android.os.Process.myPid to killProcess, so
 * nothing queued after it runs.
 */
package com.draritia.android.crash;

/**
 * Scheduled by CrashHandler once the crash is recorded; ends the process.
 */
final class PostCrashTask implements Runnable {
    final CrashHandler crashHandler;

    PostCrashTask(CrashHandler cHandler) {
        crashHandler = cHandler;
    }

    @Override
    public final void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
