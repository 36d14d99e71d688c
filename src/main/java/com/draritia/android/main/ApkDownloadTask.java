/*
 * Downloads an APK for UpdateAppService on a worker thread and reports the outcome to the
 * service's handler. run creates the service's download directory and file if needed, then calls
 * download to stream the URL into that file while updating the service's progress notification. It
 * then sends a single message: what 0 after a non-empty download, or what 1 when anything throws.
 * The Message is obtained once at construction and reused for whichever result is sent.
 */
package com.draritia.android.main;

import android.os.Message;

import com.draritia.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 应用下载
 * 
 * 
 */
final class ApkDownloadTask implements Runnable {
    /**
     * Owning service, which supplies the apkUrl, downloadDir, apkFile, handler and notification
     * objects this task reads and updates.
     */
    final UpdateAppService service;
    Message message;

    ApkDownloadTask(UpdateAppService updateAppService) {
        this.service = updateAppService;
        // obtainMessage binds the message to the service's handler, so sendMessage later delivers
        // it there.
        this.message = service.handler.obtainMessage();
    }

    public void run() {

        // Success code by default; the catch block switches it to 1 before sending.
        this.message.what = 0;
        if ((this.service.downloadDir != null)
                && (!this.service.downloadDir.exists())) {
            this.service.downloadDir.mkdirs();
        }
        if ((this.service.apkFile != null)
                && (!this.service.apkFile.exists())) {
            try {
                this.service.apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            long length = download(this.service.apkUrl, this.service.apkFile);
            // A zero-byte body sends no message, so the handler receives neither result code.
            if (length > 0L)
                this.service.handler.sendMessage(this.message);

        } catch (Exception e) {
            e.printStackTrace();
            this.message.what = 1;
            this.service.handler.sendMessage(this.message);
        }
    }

    /**
     * Streams urlStr into file and returns the byte count. A 404 throws with the localized failure
     * text, and other error statuses surface as exceptions from getInputStream. The finally block
     * releases the connection and both streams on every path.
     */
    private long download(String urlStr, File file) throws Exception {
        HttpURLConnection conn = null;
        InputStream input = null;
        FileOutputStream output = null;
        long downloadLength = 0;

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            // Connect and read timeouts are 200 seconds each.
            conn.setConnectTimeout(200 * 1000);
            conn.setReadTimeout(200 * 1000);
            int totalLength = conn.getContentLength();

            if (conn.getResponseCode() == 404) {
                throw new Exception(
                        service.getString(R.string.update_notification_failure));
            }
            input = conn.getInputStream();
            // append is false, so any earlier contents of the file are truncated before writing.
            output = new FileOutputStream(file, false);
            byte buffer[] = new byte[3 * 1024 * 1024];
            int bytesRead = 0;
            int total_progress = 0;
            int temp_progress = 0;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
                downloadLength += bytesRead;

                // Without a content length (-1) the bar stays indeterminate at 0%.
                total_progress = totalLength > 0 ? (int) ((downloadLength * 100) / totalLength) : 0;

                // temp_progress counts notification updates rather than tracking a percent. It
                // starts at 0, so the first read always notifies, and after that each read
                // notifies while the percent is above that count. Example: reads reaching 50% and
                // then 60% both notify, and temp_progress becomes 1 and then 2. With an unknown
                // length the percent stays 0, so only the first read notifies.
                if (temp_progress == 0 || total_progress > temp_progress) {
                    temp_progress++;
                    service.notification.setLatestEventInfo(service,
                            "downloading", total_progress + "%",
                            service.contentIntent);
                    service.notification.contentView.setProgressBar(
                            R.id.progress_bar, 100, total_progress, totalLength <= 0);
                    service.notificationManager.notify(0,
                            service.notification);
                }

            }
            return downloadLength;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }
}
