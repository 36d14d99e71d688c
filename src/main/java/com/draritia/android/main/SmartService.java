package com.draritia.android.main;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.android.R;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.pages.turntable.TurntableView;
import com.draritia.android.util.AppUtils;
import com.draritia.android.util.DisplayUtils;
import com.draritia.android.util.SdkFlags;
import com.draritia.android.upload.UploadLog;

import java.util.Timer;

public class SmartService extends Service {

	private static float density = AppUtils.getDensity(SmartApplication.getInstance().getContext());
	private static int edgeWidth = DisplayUtils.dpToPx(SmartApplication.getInstance().getContext(),25);
	private static int edgeHeight = DisplayUtils.dpToPx(SmartApplication.getInstance().getContext(),12);
	private static final int leftEdgeHeight = edgeHeight,rightEdgeHeight = edgeHeight, leftEdgeWidth = edgeWidth, rightEdgeWidth = edgeWidth;
	double scale;
	private int leftTopWidth = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(),150), 
			leftBottomHeight = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(),150), 
			rightBottomWidth = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(),150), 
			rightTopHeight = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(),150);

	private FrameLayout leftTopLayout, rightBottomLayout, leftBottomLayout, rightTopLayout;

	TurntableView turntableView;
	View turntableContainer;
	boolean turntableHidden;
	boolean isShowing;
	boolean hasPreviewView;
	LayoutInflater inflater;
	private View leftTopView, rightBottomView, leftBottomView, rightTopView;
    private Display display;
    private WindowManager.LayoutParams leftTopParams, rightBottomParams, leftBottomParams, rightTopParams, askingParams, probeParams;
	WindowManager.LayoutParams turntableParams;
	private View probeView;
	GestureDetector leftTopGesture, leftBottomGesture, rightBottomGesture, rightTopGesture;
	private BroadcastReceiver refreshReceiver = new RefreshTriggerReceiver(this);
	private BroadcastReceiver removeTurntableReceiver = new RemoveTurntableReceiver(this);
	private BroadcastReceiver openTurntableReceiver = new OpenTurntableReceiver(this);
	private BroadcastReceiver showIgnoreReceiver = new ServiceBroadcastReceiver(this);

	ImageView iconView;
	TextView askingText;
	String pendingText, askedKey;
	WindowManager windowManager;
	View askingView;
	View userGuideView;
	View notificationView;
	View updateView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	final void initOverlays() {
		scale = SettingsFacade.getTriggerPosition().areaRatio;
		leftTopWidth = (int) (scale * display.getWidth()) / 2;
		leftBottomHeight = (int) (scale * display.getHeight());
		leftTopWidth = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(), leftTopWidth);
		leftBottomHeight = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(), leftBottomHeight);
		leftTopWidth = (int) (leftTopWidth * density);
		leftBottomHeight = (int) (leftBottomHeight *density);
		rightBottomWidth = leftTopWidth;
		rightTopHeight = leftBottomHeight;
		leftTopParams = new WindowManager.LayoutParams(leftTopWidth, leftEdgeHeight,
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						PixelFormat.TRANSLUCENT);
		leftTopParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

		rightBottomParams = new WindowManager.LayoutParams(rightBottomWidth, rightEdgeHeight,
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						PixelFormat.TRANSLUCENT);
		rightBottomParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		leftBottomParams = new WindowManager.LayoutParams(leftEdgeWidth, leftBottomHeight,
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						PixelFormat.TRANSLUCENT);
		leftBottomParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

		rightTopParams = new WindowManager.LayoutParams(rightEdgeWidth, rightTopHeight,
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						PixelFormat.TRANSLUCENT);
		rightTopParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		leftTopView = inflater.inflate(R.layout.translucent_layout, null);
		leftTopLayout = (FrameLayout) leftTopView.findViewById(R.id.layout_main);

		leftBottomView = inflater.inflate(R.layout.translucent_layout, null);
		leftBottomLayout = (FrameLayout) leftBottomView.findViewById(R.id.layout_main);

		rightBottomView = inflater.inflate(R.layout.translucent_layout, null);
		rightBottomLayout = (FrameLayout) rightBottomView.findViewById(R.id.layout_main);

		rightTopView = inflater.inflate(R.layout.translucent_layout, null);
		rightTopLayout = (FrameLayout) rightTopView.findViewById(R.id.layout_main);

		leftTopLayout.setVisibility(SettingsFacade.getTriggerPosition().bottomLeft ? View.VISIBLE : View.GONE);
		leftBottomLayout.setVisibility(SettingsFacade.getTriggerPosition().middleLeft ? View.VISIBLE : View.GONE);
		rightBottomLayout.setVisibility(SettingsFacade.getTriggerPosition().bottomRight ? View.VISIBLE : View.GONE);
		rightTopLayout.setVisibility(SettingsFacade.getTriggerPosition().middleRight ? View.VISIBLE : View.GONE);
	}
	@Override
	public void onCreate() {
		super.onCreate();

		registerReceiver(refreshReceiver, new IntentFilter(
				"com.draritia.android.intent.action.REFRESH_TRIGGER_AREA"));
		registerReceiver(showIgnoreReceiver, new IntentFilter(
				"com.draritia.android.intent.action.SHOW_IGNORE_DIALOG"));
		registerReceiver(openTurntableReceiver, new IntentFilter(
				"com.draritia.android.intent.action.OPEN_TURNTABLE"));
		registerReceiver(removeTurntableReceiver, new IntentFilter(
				"com.draritia.android.intent.action.REMOVE_TURNTABLE"));

		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		inflater = LayoutInflater.from(this);

		if (SmartApplication.getInstance().isFirstRun()) {
			WindowManager.LayoutParams paramsUserGuide = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
							PixelFormat.TRANSPARENT);
			paramsUserGuide.gravity = Gravity.CENTER;
			userGuideView = inflater.inflate(R.layout.layout_user_guide, null);
			windowManager.addView(userGuideView, paramsUserGuide);
		}


		if (SdkFlags.supportsHoneycomb) {
			probeParams = new WindowManager.LayoutParams(1, -1, 
					2007, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
					PixelFormat.TRANSLUCENT);
			probeParams.gravity = Gravity.TOP | Gravity.CENTER;

        // a one pixel wide, full height probe whose layout changes are reported to the listener
        if (SdkFlags.supportsHoneycomb) {
            probeView = inflater.inflate(R.layout.translucent_layout, null);
            // it's called only when the layout is in the view tree.
            probeView.addOnLayoutChangeListener(new ProbeLayoutChangeListener(this));
            windowManager.addView(probeView, probeParams);
        }
    }

		askingParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						PixelFormat.TRANSLUCENT);
		askingParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

        askingView = inflater.inflate(R.layout.asking_activity, null);
        askingView.setVisibility(View.GONE);
        Button positiveButton = (Button) askingView.findViewById(R.id.btn_ok);
        Button negativeButton = (Button) askingView.findViewById(R.id.btn_cancel);
        askingText = (TextView) askingView.findViewById(R.id.tv_asking);

        negativeButton.setOnClickListener(new AskingDismissListener(this));
        positiveButton.setOnClickListener(new AskingConfirmListener(this));
        windowManager.addView(askingView, askingParams);

        initOverlays();

        addOverlayViews();

        attachGestureListeners();

        startService(new Intent(this, FakeService.class));
        Timer timer = new Timer();
        timer.schedule(new HideFakeServiceTask(this), 2000L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(-29000, new Notification());
        UploadLog.log("SmartService onStartCommand", "");
        return 1;
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
		removeOverlayViews();
		// The windows onCreate added; the guide only while the first run is not yet done.
		windowManager.removeView(askingView);
		if (SdkFlags.supportsHoneycomb) {
			windowManager.removeView(probeView);
		}
		if (SmartApplication.getInstance().isFirstRun()) {
			windowManager.removeView(userGuideView);
		}
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(showIgnoreReceiver);
		unregisterReceiver(openTurntableReceiver);
		unregisterReceiver(removeTurntableReceiver);
		stopForeground(true);
		/*
		 * 重启服务
		 */
		if (SettingsFacade.isEnabled()) {
			SmartApplication.getInstance().getContext().startService(new Intent(SmartApplication.getInstance().getContext(), SmartService.class));
		}
	}

    final void attachGestureListeners()
    {
        leftTopGesture = new GestureDetector(new TapGestureListener(this, "left",  leftTopLayout));
        leftBottomGesture = new GestureDetector(new TapGestureListener(this, "left",  leftBottomLayout));
        rightBottomGesture = new GestureDetector(new TapGestureListener(this, "right",  rightBottomLayout));
        rightTopGesture = new GestureDetector(new TapGestureListener(this, "right", rightTopLayout));
        leftTopLayout.setOnTouchListener(new LeftTopAreaTouchListener(this));
        leftBottomLayout.setOnTouchListener(new LeftBottomAreaTouchListener(this));
        rightBottomLayout.setOnTouchListener(new RightBottomAreaTouchListener(this));
        rightTopLayout.setOnTouchListener(new RightTopAreaTouchListener(this));
    }

    /**
     * Opens the turntable: OpenTurntableReceiver builds it on OPEN_TURNTABLE.
     */
    final void showTurntable(boolean side)
    {
        sendBroadcast(new Intent("com.draritia.android.intent.action.OPEN_TURNTABLE"));
    }

    final void addOverlayViews()
    {
        windowManager.addView(leftTopView, leftTopParams);
        windowManager.addView(leftBottomView, leftBottomParams);
        windowManager.addView(rightBottomView, rightBottomParams);
        windowManager.addView(rightTopView, rightTopParams);
    }

    final void removeOverlayViews()
    {
        windowManager.removeView(leftTopView);
        windowManager.removeView(leftBottomView);
        windowManager.removeView(rightBottomView);
        windowManager.removeView(rightTopView);
    }
}
