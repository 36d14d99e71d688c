/*
 * One tick of the repeating upload. It uploads the user id at most once per calendar day, using
 * the date as formatted by DateFormats, and uploads the turntable open count on every 24th tick.
 * Exceptions are caught so that the fixed-delay schedule keeps running.
 */
package com.draritia.android.upload;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.draritia.android.util.DateFormats;

final class UploadRunnable implements Runnable {

    final OpenCountUploader owner;

    UploadRunnable(OpenCountUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // Loaded from preferences on the first tick, then kept current by DateUploadCallback.
            if (owner.lastUploadDate == null) {
                owner.lastUploadDate = owner.api.getLastUploadDate();
            }
            SimpleDateFormat dateFormat = DateFormats.getDateFormat();
            if (!dateFormat.format(new Date()).equals(owner.lastUploadDate)) {
                DateUploadCallback dateUploadCallback = new DateUploadCallback(owner);
                owner.api.uploadUserId(dateUploadCallback);
            }

            // runCount counts from 0 to 23: 23 ticks increment it, and the 24th resets it and
            // uploads. With five-minute spacing, the count is sent about every two hours.
            if (OpenCountUploader.runCount >= 23) {
                OpenCountUploader.runCount = 0;
                OpenCountResetCallback resetCallback = new OpenCountResetCallback(owner);
                owner.api.uploadOpenCount(resetCallback);
                UploadLog.log("execute uploadTurntableOpenCount");
            } else {
                OpenCountUploader.runCount++;
                UploadLog.log("times++, ="+OpenCountUploader.runCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
