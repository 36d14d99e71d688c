/*
 * Long-running service that owns the overlay windows. These are four thin trigger strips anchored
 * at the bottom corners, a hidden asking bar, a one pixel probe and an optional first-run guide.
 * Its receivers and callbacks later add the turntable, a notification prompt and an update dialog.
 * The package-private fields are shared state that those helper classes read and write. onDestroy
 * removes the windows and receivers, and restarts the service while the feature is enabled.
 */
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

	/**
	 * Computed once when the class initializes, so SmartApplication.getInstance() must already
	 * return a usable context before SmartService is first referenced.
	 */
	private static float density = AppUtils.getDensity(SmartApplication.getInstance().getContext());
	/**
	 * Strip thickness: 25 dp for the width of the side strips and 12 dp for the height of the
	 * bottom strips, converted to pixels by DisplayUtils.dpToPx.
	 */
	private static int edgeWidth = DisplayUtils.dpToPx(SmartApplication.getInstance().getContext(),25);
	private static int edgeHeight = DisplayUtils.dpToPx(SmartApplication.getInstance().getContext(),12);
	private static final int leftEdgeHeight = edgeHeight,rightEdgeHeight = edgeHeight, leftEdgeWidth = edgeWidth, rightEdgeWidth = edgeWidth;
	double scale;
	/**
	 * Starting sizes only. initOverlays overwrites all four from the trigger area ratio before any
	 * strip is added.
	 */
	private int bottomLeftWidth = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(),150), 
			middleLeftHeight = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(),150), 
			bottomRightWidth = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(),150), 
			middleRightHeight = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(),150);

	private FrameLayout bottomLeftLayout, bottomRightLayout, middleLeftLayout, middleRightLayout;

	TurntableView turntableView;
	View turntableContainer;
	/**
	 * Toggled by TurntableBackKeyListener on each back key event it receives.
	 */
	boolean turntableHidden;
	boolean isShowing;
	/**
	 * When this is true and iconView is non-null, opening the turntable removes iconView from the
	 * window manager and clears this flag.
	 */
	boolean hasPreviewView;
	LayoutInflater inflater;
	private View bottomLeftView, bottomRightView, middleLeftView, middleRightView;
    private Display display;
    private WindowManager.LayoutParams bottomLeftParams, bottomRightParams, middleLeftParams, middleRightParams, askingParams, probeParams;
	WindowManager.LayoutParams turntableParams;
	private View probeView;
	GestureDetector bottomLeftGesture, middleLeftGesture, bottomRightGesture, middleRightGesture;
	/**
	 * Created with the instance, registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshTriggerReceiver(this);
	private BroadcastReceiver removeTurntableReceiver = new RemoveTurntableReceiver(this);
	private BroadcastReceiver openTurntableReceiver = new OpenTurntableReceiver(this);
	private BroadcastReceiver showIgnoreReceiver = new ServiceBroadcastReceiver(this);

	ImageView iconView;
	TextView askingText;
	/**
	 * askedKey is read by AskingConfirmListener at click time and added to the blocked names.
	 */
	String appLabel, askedKey;
	WindowManager windowManager;
	View askingView;
	View userGuideView;
	View notificationView;
	View updateView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Must run after onCreate has set display and inflater. Example: areaRatio 0.5 on a 1080 px
	 * wide display gives (int)(0.5 * 1080) / 2 = 270. Each length then goes through
	 * DisplayUtils.scaledPx and is multiplied by density, and the right strips copy the left
	 * sizes.
	 */
	final void initOverlays() {
		scale = SettingsFacade.getTriggerPosition().areaRatio;
		bottomLeftWidth = (int) (scale * display.getWidth()) / 2;
		middleLeftHeight = (int) (scale * display.getHeight());
		bottomLeftWidth = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(), bottomLeftWidth);
		middleLeftHeight = DisplayUtils.scaledPx(SmartApplication.getInstance().getContext(), middleLeftHeight);
		bottomLeftWidth = (int) (bottomLeftWidth * density);
		middleLeftHeight = (int) (middleLeftHeight *density);
		bottomRightWidth = bottomLeftWidth;
		middleRightHeight = middleLeftHeight;
		// Bottom strips are bottomLeftWidth wide and 12 dp tall; side strips are 25 dp wide and
		// middleLeftHeight tall. All four are FLAG_NOT_FOCUSABLE, so they never take key input.
		bottomLeftParams = new WindowManager.LayoutParams(bottomLeftWidth, leftEdgeHeight,
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						PixelFormat.TRANSLUCENT);
		bottomLeftParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

		bottomRightParams = new WindowManager.LayoutParams(bottomRightWidth, rightEdgeHeight,
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						PixelFormat.TRANSLUCENT);
		bottomRightParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		middleLeftParams = new WindowManager.LayoutParams(leftEdgeWidth, middleLeftHeight,
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						PixelFormat.TRANSLUCENT);
		// The side strips are also anchored at the bottom, so they rise from the bottom corners up
		// to middleLeftHeight.
		middleLeftParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

		middleRightParams = new WindowManager.LayoutParams(rightEdgeWidth, middleRightHeight,
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						PixelFormat.TRANSLUCENT);
		middleRightParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		// Each strip inflates its own copy of translucent_layout. The inner layout_main frame
		// receives the visibility setting and the touch listener.
		bottomLeftView = inflater.inflate(R.layout.translucent_layout, null);
		bottomLeftLayout = (FrameLayout) bottomLeftView.findViewById(R.id.layout_main);

		middleLeftView = inflater.inflate(R.layout.translucent_layout, null);
		middleLeftLayout = (FrameLayout) middleLeftView.findViewById(R.id.layout_main);

		bottomRightView = inflater.inflate(R.layout.translucent_layout, null);
		bottomRightLayout = (FrameLayout) bottomRightView.findViewById(R.id.layout_main);

		middleRightView = inflater.inflate(R.layout.translucent_layout, null);
		middleRightLayout = (FrameLayout) middleRightView.findViewById(R.id.layout_main);

		// A disabled area only hides its inner frame; its window is still added by
		// addOverlayViews, so removeOverlayViews removes all four.
		bottomLeftLayout.setVisibility(SettingsFacade.getTriggerPosition().bottomLeft ? View.VISIBLE : View.GONE);
		middleLeftLayout.setVisibility(SettingsFacade.getTriggerPosition().middleLeft ? View.VISIBLE : View.GONE);
		bottomRightLayout.setVisibility(SettingsFacade.getTriggerPosition().bottomRight ? View.VISIBLE : View.GONE);
		middleRightLayout.setVisibility(SettingsFacade.getTriggerPosition().middleRight ? View.VISIBLE : View.GONE);
	}
	@Override
	public void onCreate() {
		super.onCreate();

		// Registered on the main thread, like onCreate itself, so no broadcast is handled before
		// the fields below are set.
		registerReceiver(refreshReceiver, new IntentFilter(
				"com.draritia.android.intent.action.REFRESH_TRIGGER_AREA"));
		registerReceiver(showIgnoreReceiver, new IntentFilter(
				"com.draritia.android.intent.action.SHOW_IGNORE_DIALOG"));
		registerReceiver(openTurntableReceiver, new IntentFilter(
				"com.draritia.android.intent.action.OPEN_TURNTABLE"));
		registerReceiver(removeTurntableReceiver, new IntentFilter(
				"com.draritia.android.intent.action.REMOVE_TURNTABLE"));

		// windowManager, display and inflater must be set before initOverlays and every addView
		// below.
		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		inflater = LayoutInflater.from(this);

		// The guide window is added only on a first run, and onDestroy removes it under the same
		// check.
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
			// addOnLayoutChangeListener arrived in API 11, which is why the probe is limited to
			// Honeycomb and later.
			probeParams = new WindowManager.LayoutParams(1, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PRIORITY_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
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

		// The asking bar is added once here, hidden, and later shown by changing its visibility.
		// Its two buttons only hide it again or block the asked key.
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

        // Order matters: initOverlays creates the views and params that addOverlayViews adds and
        // the layouts that attachGestureListeners binds to.
        initOverlays();

        addOverlayViews();

        attachGestureListeners();

        // FakeService is started here and stopped 2000 ms later by HideFakeServiceTask on a Timer
        // thread.
        startService(new Intent(this, FakeService.class));
        Timer timer = new Timer();
        timer.schedule(new HideFakeServiceTask(this), 2000L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request. The service enters the foreground with an empty
        // Notification under id -29000, and START_STICKY asks the system to recreate it after it
        // is killed.
        startForeground(-29000, new Notification());
        UploadLog.log("SmartService onStartCommand", "");
        return START_STICKY;
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
		// removeView throws for a window that is not attached, so each removal mirrors an addView
		// done in onCreate under the same condition.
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
			// Restarts through the application context, since this service is being destroyed.
			// When the feature is disabled the service stays stopped.
			SmartApplication.getInstance().getContext().startService(new Intent(SmartApplication.getInstance().getContext(), SmartService.class));
		}
	}

    /**
     * Called after initOverlays, from onCreate and from RefreshTriggerReceiver. New detectors are
     * made each time because the layouts they reference have been replaced; left strips get the
     * "left" label and right strips "right".
     */
    final void attachGestureListeners()
    {
        bottomLeftGesture = new GestureDetector(new TapGestureListener(this, "left",  bottomLeftLayout));
        middleLeftGesture = new GestureDetector(new TapGestureListener(this, "left",  middleLeftLayout));
        bottomRightGesture = new GestureDetector(new TapGestureListener(this, "right",  bottomRightLayout));
        middleRightGesture = new GestureDetector(new TapGestureListener(this, "right", middleRightLayout));
        bottomLeftLayout.setOnTouchListener(new BottomLeftAreaTouchListener(this));
        middleLeftLayout.setOnTouchListener(new MiddleLeftAreaTouchListener(this));
        bottomRightLayout.setOnTouchListener(new BottomRightAreaTouchListener(this));
        middleRightLayout.setOnTouchListener(new MiddleRightAreaTouchListener(this));
    }

    /**
     * Opens the turntable: OpenTurntableReceiver builds it on OPEN_TURNTABLE.
     */
    final void showTurntable(boolean side)
    {
        // sendBroadcast returns at once, and the receiver then runs on the main thread.
        sendBroadcast(new Intent("com.draritia.android.intent.action.OPEN_TURNTABLE"));
    }

    /**
     * Adds the four strips built by the latest initOverlays. A second call without
     * removeOverlayViews in between would add a view that is already attached, which WindowManager
     * rejects.
     */
    final void addOverlayViews()
    {
        windowManager.addView(bottomLeftView, bottomLeftParams);
        windowManager.addView(middleLeftView, middleLeftParams);
        windowManager.addView(bottomRightView, bottomRightParams);
        windowManager.addView(middleRightView, middleRightParams);
    }

    /**
     * Valid only while the strips from addOverlayViews are attached. RefreshTriggerReceiver and
     * onDestroy call it before anything else.
     */
    final void removeOverlayViews()
    {
        windowManager.removeView(bottomLeftView);
        windowManager.removeView(middleLeftView);
        windowManager.removeView(bottomRightView);
        windowManager.removeView(middleRightView);
    }
}
