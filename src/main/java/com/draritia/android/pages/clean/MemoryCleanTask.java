/*
 * Runs a memory clean off the main thread and reports how much memory it freed. The background
 * step reads available memory, asks the owning ProcessCleaner to stop every running process except
 * this app's own, then reads available memory again. It returns two values: the gain in MiB and
 * the gain as a fraction of total memory. On the main thread, the result goes to the owner's
 * listener. The task reads the owner's activityManager, context and listener fields, so
 * ProcessCleaner must set them before execute().
 */
package com.draritia.android.pages.clean;

import android.app.ActivityManager;
import android.os.AsyncTask;

import com.draritia.android.util.SdkFlags;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

final class MemoryCleanTask extends AsyncTask<Void, Void, Float[]> {

    final ProcessCleaner owner;

    MemoryCleanTask(ProcessCleaner owner) {
        this.owner = owner;
    }

    @Override
    protected final Float[] doInBackground(Void... unused) {

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        owner.activityManager.getMemoryInfo(memoryInfo);

        // Taken before any process is stopped, so the later reading can be compared against it.
        float availMemBeforeClean = memoryInfo.availMem;

        // kill all the background processes
        List<ActivityManager.RunningAppProcessInfo> runningAppInfos = owner.activityManager
              .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppInfo : runningAppInfos) {
            // The app's own process is skipped so the clean does not stop the app running it.
            if (!runningAppInfo.processName.equals(owner.context.getPackageName())) {
                owner.forceStopProcess(runningAppInfo.processName);
            }
        }

        // The same MemoryInfo object is refilled, so availMem now holds the post-clean value.
        owner.activityManager.getMemoryInfo(memoryInfo);

        float availMemAfterClean = memoryInfo.availMem;
        Float[] result = new Float[2];
        // Bytes to MiB. Example: 100 MiB free before and 150 MiB after gives 52428800 / 1048576 =
        // 50.
        result[0] = (availMemAfterClean - availMemBeforeClean) / (1024 * 1024);
        if (result[0] < 0) {
            result[0] = 0f;
        }

        if (SdkFlags.supportsJellyBean) {
            // Example: 50 MB freed out of 2048 MB total gives about 0.024. A drop is clamped to 0.
            result[1] = Math.max(0f, (availMemAfterClean - availMemBeforeClean) / memoryInfo.totalMem);
        }
        else {
            // This path reads the total from /proc/meminfo instead of MemoryInfo.totalMem.
            float totalMem = readTotalMemoryBytes();
            // If the read fails (-1), the post-clean available memory is used as the total, which
            // makes the fraction larger than a true total would.
            if (totalMem < 0) {
                totalMem = availMemAfterClean;
            }

            if (availMemAfterClean > availMemBeforeClean) {
                result[1] = (availMemAfterClean - availMemBeforeClean) / totalMem;
            }
            else {
                result[1] = 0f;
            }
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Float[] result) {
        // A null listener means the result is dropped.
        if (owner.listener != null) {
            owner.listener.onValues(result);
        }
    }

    /**
     * Reads the first line of /proc/meminfo ("MemTotal: n kB") and returns n * 1024 bytes. Returns
     * -1 on an IOException or when the line has fewer than two fields.
     */
    private static long readTotalMemoryBytes() {
        long totalMem = -1;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String line = bufferedReader.readLine();
            String[] tokens = line.split("\\s+");
            if (tokens.length >= 2) {
                // The field is in kB, so multiplying by 1024 gives bytes. Example: "MemTotal:
                // 2048000 kB" gives 2097152000.
                long total = Integer.valueOf(tokens[1]) * 1024L;
                bufferedReader.close();
                totalMem = total;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return totalMem;
    }
}
