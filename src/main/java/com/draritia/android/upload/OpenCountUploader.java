/*
 * Process-wide singleton that holds the UploadApi, the cached last upload date and a run counter,
 * all shared with UploadRunnable and the callbacks. scheduleUploads starts UploadRunnable 2500 ms
 * after the call and then runs it five minutes after each run ends.
 */
package com.draritia.android.upload;

import com.draritia.android.task.TaskDispatcher;
import com.draritia.android.upload.api.UploadApi;

public final class OpenCountUploader {

    private static OpenCountUploader instance = null;

    /** 定时任务执行次数，达到23次后上传转盘打开次数 */
    static int runCount = 0;
    UploadApi api = null;
    String lastUploadDate = null;


    public static OpenCountUploader getInstance() {
        if (instance == null) {
            instance = new OpenCountUploader();
        }
        return instance;
    }

    private OpenCountUploader() {
        api = new UploadApi();
    }

    public final void scheduleUploads() {
        Runnable runnable = new UploadRunnable(this);
        TaskDispatcher.scheduleRepeating(2500, 5 * 60 * 1000, runnable);
    }
}
