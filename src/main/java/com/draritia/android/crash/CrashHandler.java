/*
 * Records uncaught exceptions as report files and later posts them to a server. The constructor
 * installs the instance as the default handler for every thread. It also stores the context in a
 * static field that the static helpers and UploadTask read. On a crash, uncaughtException writes
 * storage, memory and stack-trace details to a ".stacktrace" file in the crash directory, then
 * schedules a PostCrashTask. UploadTask, started through uploadPendingReports, reads each such
 * file with readFile, puts the getDeviceInfo block in front of it and sends the result with
 * sendReport.
 */
package com.draritia.android.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.Display;
import android.view.WindowManager;

import com.draritia.android.R;
import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.common.network.NetworkUtil;
import com.draritia.android.util.AppUtils;
import com.draritia.android.util.CrashDirs;
import com.draritia.android.util.IoUtils;
import com.uc.M9Secure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Set by the constructor; the static helpers and UploadTask dereference it, so a CrashHandler
     * must be constructed before any of them run.
     */
    static Context appContext;

    /**
     * Static and assigned only after a successful parse, so if parsing fails the last value is
     * kept, which is 0 before the first crash.
     */
    private static int daysSinceBuild = 0;
    /**
     * Read directly by UploadTask to check for an active network before uploading.
     */
    ConnectivityManager connectivityManager;

    /**
     * Construction has a side effect: this instance replaces the default uncaught-exception
     * handler for all threads of the process.
     */
    public CrashHandler(Context context) {
        appContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Hands an UploadTask to TaskDispatcher; that task sends the stored report files and deletes
     * the ones the server accepts.
     */
    public final void uploadPendingReports() {
        TaskDispatcher.execute(new UploadTask(this));
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {

        // Printed before any other work, so the trace reaches stderr even if building or writing
        // the report file fails.
        e.printStackTrace(System.err);

        try {
            // The resource holds the timestamp without the century; prefixing "20" turns it into
            // the full yyyyMMddHHmm form that fmt parses.
            String buildTimeString = "20" + appContext.getString(R.string.build);
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmm");
            Date buildTime = fmt.parse(buildTimeString);
            // Formatting and reparsing the current time drops its seconds and milliseconds, giving
            // the same minute precision as the build time.
            String curTimeString = fmt.format(new Date());
            Date curTime = fmt.parse(curTimeString);
            long diff = curTime.getTime() - buildTime.getTime();
            // Whole days, rounded down: a difference of 2,678,400,000 ms divided by 86,400,000
            // gives 31, which suppresses the report, while 30 days and 23 hours gives 30.
            daysSinceBuild = (int) (diff / (1000 * 86400));
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        // Reports are only written for builds younger than 31 days
        if (daysSinceBuild < 31) {
            FileOutputStream out = null;
            try {
                StringBuilder fileContent = new StringBuilder();
                String timeStampString = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());


                StringBuilder deviceInfo = new StringBuilder();
                deviceInfo.append("crash_time=").append(timeStampString).append('\n');

                deviceInfo.append("network=").append(NetworkUtil.detectNetworkType(appContext, false).getLabel()).append('\n');

                File file = Environment.getDataDirectory();
                StatFs stat = new StatFs(file.getPath());
                @SuppressWarnings("deprecation") long blockSize = stat.getBlockSize();
                @SuppressWarnings("deprecation") long availableBlocks = stat.getAvailableBlocks();
                // Free bytes on the data partition as block size times available blocks, e.g. 4096
                // × 250,000 = 1,024,000,000.
                deviceInfo.append("available_rom=").append(blockSize * availableBlocks).append('\n');

                file = Environment.getDataDirectory();
                stat = new StatFs(file.getPath());
                @SuppressWarnings("deprecation") long blockSize1 = stat.getBlockSize();
                @SuppressWarnings("deprecation") long blockCount = stat.getBlockCount();
                // Total size of the same partition, computed as block size times block count.
                deviceInfo.append("total_rom=").append(blockSize1 * blockCount).append('\n');
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                manager.getMemoryInfo(memInfo);
                deviceInfo.append("available_ram=").append(memInfo.availMem).append('\n');

                fileContent.append(deviceInfo.toString()).append('\n');

                StringBuilder crashReport = new StringBuilder();
                crashReport.append("==== Stack Trace ====\n");
                StringWriter result = new StringWriter();
                PrintWriter printWriter = new PrintWriter(result);
                e.printStackTrace(printWriter);
                crashReport.append(result.toString()).append('\n');
                Throwable cause = e.getCause();
                if (cause != null) {
                    // Emptying the shared buffer makes the Root Cause section hold only the
                    // cause's trace instead of repeating the outer one.
                    result.getBuffer().setLength(0);
                    cause.printStackTrace(printWriter);
                    crashReport.append("==== Root Cause ====\n");
                    crashReport.append(result.toString()).append('\n');
                }
                printWriter.close();
                fileContent.append(crashReport.toString()).append('\n');

                // The ".stacktrace" suffix is what StacktraceFilter matches when UploadTask looks
                // for reports to send.
                String fileName = System.currentTimeMillis() + ".stacktrace";
                out = new FileOutputStream(new File(CrashDirs.getCrashDir(appContext), fileName));

                byte[] data = fileContent.toString().getBytes("utf-8");
                // Any failure while collecting or writing is swallowed, so the handler still
                // reaches the scheduling step; the finally block closes the stream if it was
                // opened.
                out.write(data);
            } catch (Exception fe) {
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception ie) {
                }
            }
        }

        // Reached whether or not a report file was written, including for builds 31 or more days
        // old.
        TaskDispatcher.schedule(1000L, new PostCrashTask(this));
    }

    /**
     * Builds the "==== Device Info ====" block of key=value lines that UploadTask puts ahead of
     * each stored report. It is gathered at upload time, not at crash time, so it describes the
     * device and install state when sending.
     */
    static String getDeviceInfo() {
        Display display = ((WindowManager) appContext.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        PackageManager pm = appContext.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
        }

        // Without package info no fields are collected; this single-line message is returned in
        // place of the whole block.
        if (pkgInfo == null) {
            return "FATEL: PackageInfo is null, can't collect package info.";
        }

        SmartApplication app = SmartApplication.getInstance();
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("==== Device Info ====\n");
        deviceInfo.append("pkgname=").append(pkgInfo.packageName).append('\n');
        deviceInfo.append("versionname=").append(pkgInfo.versionName).append('\n');
        deviceInfo.append("versioncode=").append(pkgInfo.versionCode).append('\n');
        deviceInfo.append("build=").append(appContext.getString(R.string.build)).append('\n');
        deviceInfo.append("phone_model=").append(Build.MODEL).append('\n');
        deviceInfo.append("os=").append(Build.VERSION.RELEASE).append('\n');
        deviceInfo.append("sdkversion=").append(Build.VERSION.SDK).append('\n');
        deviceInfo.append("device_name=").append(Build.DEVICE).append('\n');
        deviceInfo.append("imei=").append(AppUtils.getImei(appContext)).append('\n');
        deviceInfo.append("product_name=").append(Build.MANUFACTURER).append('\n');
        deviceInfo.append("display=").append(Build.DISPLAY).append('\n');
        deviceInfo.append("phone_brand=").append(Build.BRAND).append('\n');
        deviceInfo.append("screen_resolution=").append(display.getWidth()).append('x').append(
                display.getHeight()).append('\n');
        deviceInfo.append("fingerprint=").append(Build.FINGERPRINT).append('\n');
        deviceInfo.append("uid=").append(app.getCachedUserId()).append('\n');

        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date;
        // firstInstallTime and lastUpdateTime exist from API level 9; older systems fall back to
        // the APK file's modification time and get no first_install_time line.
        if (Build.VERSION.SDK_INT >= 9) {
            date = new Date(pkgInfo.firstInstallTime);
            deviceInfo.append("first_install_time=").append(fmt.format(date)).append('\n');
            date = new Date(pkgInfo.lastUpdateTime);
            deviceInfo.append("last_update_time=").append(fmt.format(date));
        } else {
            File apk = new File(pkgInfo.applicationInfo.sourceDir);
            date = new Date(apk.lastModified());
            deviceInfo.append("last_update_time=").append(fmt.format(date));
        }

        // The block ends without a newline; UploadTask appends one before the report text.
        return deviceInfo.toString();
    }

    /**
     * Posts one report to the server's /log/error path and returns true only on HTTP 200. The body
     * is the cate text followed by "info=" and errorId; UploadTask passes the report text as
     * errorId and its &-joined parameters as cate.
     */
    static boolean sendReport(String errorId, String cate) {
        boolean result = false;
        GZIPOutputStream gzipStream = null;
        int retries = 3;

        StringBuilder data = new StringBuilder();
        data.append(cate);
        data.append("info=").append(errorId);
        HttpURLConnection urlConnection = null;

        // Up to three attempts; the report is M9-encoded and gzipped
        try {
            // A non-200 response uses up one attempt and loops again. Any exception leaves the
            // loop at once, so it is not retried and the result is false.
            while (retries > 0) {
                retries--;

                SmartApplication app = SmartApplication.getInstance();
                String serverAddress = app.getServerAddress();
                StringBuilder urlText = new StringBuilder();
                urlText.append(serverAddress).append("/log/error");
                URL serverUrl = new URL(urlText.toString());
                // When the system reports a default proxy host, the connection goes through it as
                // an HTTP proxy on the system's default port.
                String proxyHost = Proxy.getDefaultHost();
                if (proxyHost != null) {
                    urlConnection = (HttpURLConnection) serverUrl.openConnection(
                            new java.net.Proxy(java.net.Proxy.Type.HTTP,
                                    new InetSocketAddress(proxyHost, Proxy.getDefaultPort())));
                } else {
                    urlConnection = (HttpURLConnection) serverUrl.openConnection();
                    urlConnection.setRequestMethod("POST");
                }
                // Allows 15 seconds each for connecting and for reading the response.
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                urlConnection.setRequestProperty("Content-Encoding", "gzip");
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.setRequestProperty("content-type", "application/octet-stream");
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                gzipStream = new GZIPOutputStream(urlConnection.getOutputStream());
                // ISO-8859-1 turns each char into one byte; characters outside that set become '?'
                // before encoding.
                byte[] readBuff = M9Secure.m9Encode(data.toString().getBytes("ISO-8859-1"));
                gzipStream.write(readBuff);
                gzipStream.flush();
                // finish writes the gzip trailer, so the server has a complete stream before the
                // response code is requested.
                gzipStream.finish();
                int code = urlConnection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    result = true;
                    break;
                }
                // Released before the next attempt opens its own pair.
                IoUtils.closeQuietly(gzipStream);
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Closes the last attempt's stream and connection whether the loop ended on success,
            // on running out of attempts or on an exception.
            IoUtils.closeQuietly(gzipStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }

    /**
     * Returns the file's lines, each ending in '\n' whatever line endings the file used. On a read
     * error it returns the text read so far, and an empty string if the file could not be opened.
     */
    static String readFile(File file) {
        StringBuilder fileContent = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                fileContent.append(line).append('\n');
            }
        } catch (Exception te) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ie) {
            }
        }

        return fileContent.toString();
    }
}
