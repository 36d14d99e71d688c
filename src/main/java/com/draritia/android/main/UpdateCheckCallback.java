/*
 * Handles the update-check reply. It parses the JSON with UpdateApi using the task's context and,
 * when an update is available, shows a centered full-screen dialog through the service's window
 * manager. The dialog view is stored in service.updateView. Its cancel button gets
 * DismissClickListener, and its update button gets UpdateClickListener with the parsed UpdateInfo.
 */
package com.draritia.android.main;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.draritia.android.R;
import com.draritia.android.common.net.ResponseCallback;
import com.draritia.android.pages.setting.b.UpdateApi;
import com.draritia.android.pages.setting.c.UpdateInfo;

import org.json.JSONObject;

final class UpdateCheckCallback implements ResponseCallback {
    /**
     * Gives access to the service, for the window manager, inflater and updateView, and to the
     * context passed to UpdateApi.
     */
    final UpdateCheckTask parentTask;

    UpdateCheckCallback(UpdateCheckTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public final void onResponse(JSONObject response) {
        UpdateApi updateApi = new UpdateApi();
        final UpdateInfo mUpdateInfo = updateApi.parseUpdateInfo(response,parentTask.context);
        // No window is created when no update is available.
        if(mUpdateInfo.getUpdateAvailable()) {
            // FLAG_NOT_FOCUSABLE keeps the dialog from taking key input, while touches still reach
            // its buttons.
            WindowManager.LayoutParams paramsUpgradeInfo = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSPARENT);
            paramsUpgradeInfo.gravity = Gravity.CENTER;
            parentTask.service.updateView = parentTask.service.inflater.inflate(R.layout.layout_show_update, null);
            TextView updateInfoDetail = (TextView) parentTask.service.updateView
                    .findViewById(R.id.tv_upate_detail);
            updateInfoDetail.setText(mUpdateInfo.getUpdateDetail());
            Button btnCancel = (Button) parentTask.service.updateView.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new DismissClickListener(parentTask.service));
            Button btnDownload = (Button) parentTask.service.updateView.findViewById(R.id.btn_update);
            btnDownload.setOnClickListener(new UpdateClickListener(parentTask.service,mUpdateInfo));
            parentTask.service.windowManager.addView(parentTask.service.updateView, paramsUpgradeInfo);
        }
    }
}
