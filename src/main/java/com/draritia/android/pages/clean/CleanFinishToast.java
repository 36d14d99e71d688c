package com.draritia.android.pages.clean;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draritia.android.R;
import com.draritia.android.util.AppUtils;

/**
 * Toast with a custom layout that shows the cleanup size in two text fields.
 */
public final class CleanFinishToast extends Toast {

    private TextView       sizeText    = null;
    private TextView       sizeSubText = null;
    private LayoutInflater inflater    = null;
    private Point          screenSize  = null;
    private View           view        = null;

    public CleanFinishToast(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);
        screenSize = AppUtils.getScreenSize(context);

        // Inflated without a parent. The two text views are exposed through the getters so callers
        // can fill them in.
        view = inflater.inflate(R.layout.clean_up_finish_toast_layout, null);
        setView(view);

        sizeText = (TextView) view.findViewById(R.id.tv_size);
        sizeSubText = (TextView) view.findViewById(R.id.tv_size2);
    }

    public final TextView getSizeText() {
        return sizeText;
    }

    public final TextView getSizeSubText() {
        return sizeSubText;
    }

    @Override
    public final void show() {
        // Offset places the view's centre at mid-screen; the view is measured, as it may not have
        // been laid out yet. Example: a 1920 px screen and a 200 px view give y = 960 - 100 = 860.
        // Both are set before the toast is queued, and the long duration is the longest a toast has.
        view.measure(0, 0);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP,0,screenSize.y/2-view.getMeasuredHeight()/2);
        this.setDuration(Toast.LENGTH_LONG);
        super.show();
    }
}
