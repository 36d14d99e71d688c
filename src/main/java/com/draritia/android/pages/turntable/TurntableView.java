/*
 * Builds the turntable overlay from the turntable_activity layout and acts as the wheel's
 * listener, turning wheel events into actions. A booster message starts the rocket animation and
 * schedules AnimationEndHandler, which hides the wheel and runs the booster. Any other message, or
 * a dismiss, closes the turntable. Selecting an item places an add-app icon at the item's spot,
 * and clicking that icon launches TransparentActivity. The package's listener and handler classes
 * read and change the context, mainLayout, turntableLayout, animating flag and images directly.
 */
package com.draritia.android.pages.turntable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draritia.android.R;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.pages.turntable.layout.TurntableItem;
import com.draritia.android.pages.turntable.layout.TurntableLayout;
import com.draritia.android.pages.turntable.layout.TurntableListener;
import com.draritia.android.upload.UploadLog;
import com.draritia.android.util.AppUtils;
import com.draritia.android.util.SdkFlags;

import java.util.ArrayList;
import java.util.List;

public final class TurntableView extends FrameLayout implements TurntableListener
{    
    /**
     * The context given to the constructor. AppLaunchClickListener and
     * NotificationSettingsClickListener also start their activities from it.
     */
    Context context;
    
    private LayoutInflater inflater;
        
    private View rootView;
    FrameLayout mainLayout;
    
    private RelativeLayout leftTitleLayout;
    private RelativeLayout rightTitleLayout;
    
    TurntableLayout turntableLayout;
    
    /**
     * True from the start of the rocket animation until AnimationEndHandler clears it; while it is
     * true, further booster messages are ignored.
     */
    boolean animating;
    
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    
    ImageView rocketImage;
    ImageView holeImage;
    
    private ImageView addAppIcon;
    
    /**
     * Icons added by notifySelected, kept so that removeAddedViews can detach them from
     * mainLayout.
     */
    private List<View> addedViews = new ArrayList<View>();
    
    private boolean isRightAligned;
    
    private BroadcastReceiver deviceAdminReceiver = new AdminIntentReceiver(this);
    
    /**
     * The device-admin receiver registered here is unregistered in closeTurntable, so each
     * instance is expected to close once.
     */
    public TurntableView(Context ctx, boolean isRightAligned) 
    {
        super(ctx);
        
        context = ctx;
        
        inflater = LayoutInflater.from(context);
        
        // Inflated with no parent, so rootView is not attached to this FrameLayout; callers reach
        // it through getContentView.
        rootView = inflater.inflate(R.layout.turntable_activity, null);
        
        this.isRightAligned = isRightAligned;
        
        context.registerReceiver(deviceAdminReceiver, new IntentFilter("com.draritia.android.intent.action.ACTION_ADD_DEVICE_ADMIN"));
        
        mainLayout = (FrameLayout)rootView.findViewById(R.id.layout_main);
        
        leftTitleLayout = (RelativeLayout)rootView.findViewById(R.id.layout_title_left);
        rightTitleLayout = (RelativeLayout)rootView.findViewById(R.id.layout_title_right);
        
        turntableLayout = (TurntableLayout)rootView.findViewById(R.id.turntable);
        
        // The prompt is only considered on Jelly Bean MR2 and later, and only while notification
        // access is not granted.
        if(SdkFlags.supportsJellyBeanMr2)
        {
            if(!AppUtils.isNotificationAccessGranted(context))
            {
                int closeCount = SettingsFacade.getTurntableCloseCount();
                
                // The prompt appears when closeCount is a multiple of 10 no higher than 50 and the
                // notification prompt has been shown before. For example, 0, 10 and 50 show it; 55
                // and 60 do not.
                if(closeCount <= 50 && (closeCount % 10) == 0 && SettingsFacade.isNotificationShown())
                {
                    View subView = inflater.inflate(R.layout.layout_notification_intent, null);
                    // Cancel only removes the prompt; enable also opens the notification-listener
                    // settings and hides the turntable.
                    subView.findViewById(R.id.btn_cancel).setOnClickListener(new RemoveViewClickListener(this, subView));
                    subView.findViewById(R.id.btn_enable).setOnClickListener(new NotificationSettingsClickListener(this, subView));
                    mainLayout.addView(subView);
                }
            }
        }
        
        // This view receives both the scroll callbacks and the item callbacks of the wheel.
        // Touches on mainLayout, as well as on the wheel itself, are handled by turntableLayout.
        turntableLayout.setOnScrollListener(this);
        turntableLayout.setListener(this);
        
        mainLayout.setOnTouchListener(turntableLayout);
        
        turntableLayout.setOnTouchListener(turntableLayout);
        
        rocketImage = (ImageView)rootView.findViewById(R.id.iv_rocket);
        holeImage = (ImageView)rootView.findViewById(R.id.iv_hole);
        
        // Right-aligned mode shows the right title, mirrors the turntable and pins it
        // to the bottom-right corner. Left mode keeps the layout's own gravity.
        if(this.isRightAligned)
        {
            leftTitleLayout.setVisibility(View.GONE);
            rightTitleLayout.setVisibility(View.VISIBLE);
            
            turntableLayout.enterMirroredMode();
                        
            // The layout's existing params are reused, so only the gravity changes.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)turntableLayout.getLayoutParams();  

            params.gravity = (Gravity.RIGHT | Gravity.BOTTOM);  
            turntableLayout.setLayoutParams(params);  
        }
        else
        {
            leftTitleLayout.setVisibility(View.VISIBLE);
            rightTitleLayout.setVisibility(View.GONE);
        }
    }
    
    public final View getContentView()
    {
        return rootView;
    }
    
    public final FrameLayout getMainLayout()
    {
        return mainLayout;
    }
    
    /**
     * Marks the turntable as not showing, asks for it to be removed and hides the UI. When
     * something other than the launcher is in front, closes are counted in the app ignore count.
     * With the count at 0, the third close broadcasts SHOW_IGNORE_DIALOG and resets the count to 0.
     */
    private void closeTurntable()
    {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so a
        // second close on the same instance fails here.
        context.unregisterReceiver(deviceAdminReceiver);
        SmartApplication.getInstance().setTurntableShowing(false);
        
        SmartApplication.getInstance().getContext().sendBroadcast(new Intent("com.draritia.android.intent.action.REMOVE_TURNTABLE"));
        
        leftTitleLayout.setVisibility(View.GONE);
        rightTitleLayout.setVisibility(View.GONE);
        
        mainLayout.setVisibility(View.GONE);
        
        boolean isLauncherForeground = AppUtils.isLauncherForeground(SmartApplication.getInstance().getContext());
        
        if(!isLauncherForeground)
        {
            String topAppPackageName = AppUtils.getForegroundPackage(SmartApplication.getInstance().getContext(), 0);
            
            UploadLog.log("top is not Launcher, topAppPackageName: " + topAppPackageName);
            
            // A foreground package equal to this app's own package name, or an empty name, is not
            // counted.
            if(!topAppPackageName.equals("com.draritia.android") && !topAppPackageName.equals(""))
            {
                int ignoreCount = SettingsFacade.getAppIgnoreCount();
                
                if(ignoreCount >= 2)
                {
                    SmartApplication.getInstance().getContext().sendBroadcast(new Intent("com.draritia.android.intent.action.SHOW_IGNORE_DIALOG"));
                    
                    SettingsFacade.setAppIgnoreCount(0);
                }
                else
                {
                    // The pre-increment stores the raised count, so 0 becomes 1 and 1 becomes 2.
                    SettingsFacade.setAppIgnoreCount(++ignoreCount);
                }
            }
        }
        else
        {
            UploadLog.log("top is Launcher");
        }
    }
    
    /**
     * Only asks the wheel to hide; the closing work is in closeTurntable.
     */
    public final void hideTurntable()
    {
        turntableLayout.hideWheel();
    }

    @Override
    public final void notifyMessage(String message)
    {        
        // booster plays the rocket animation; every other message closes the turntable.
        if(message.equals("booster"))
        {
            if(!animating)
            {
                animating = true;
                
                rocketImage.setVisibility(View.VISIBLE);
                holeImage.setVisibility(View.VISIBLE);
                
                Point screenSize = AppUtils.getScreenSize(context);
                // startX and endX are both 0, so the rocket only moves vertically; endY is the
                // screen height.
                startX = 0;
                startY = screenSize.y;
                endX = startX;
                endY = screenSize.y;
                
                // setting rocket image
                
                AnimationSet animSet = new AnimationSet(true);
                
                // First phase: 900 ms from 250 px below to 250 px above the rocket's laid-out
                // position.
                TranslateAnimation translateAnimation0 = new TranslateAnimation(startX, endX, 250.0f, -250.0f);
                translateAnimation0.setInterpolator(new AccelerateInterpolator());
                translateAnimation0.setDuration(900);
                translateAnimation0.setFillAfter(false);
                
                animSet.addAnimation(translateAnimation0);
                
                // The second phase starts at 900 ms and in 300 ms carries the rocket from -250 to
                // minus the screen height, off the top. For a 1920 px screen that is -250 to
                // -1920.
                TranslateAnimation translateAnimation = new TranslateAnimation(startX, endX, -250.0f, -endY);
                translateAnimation.setDuration(300);
                translateAnimation.setFillAfter(false);
                translateAnimation.setStartOffset(900);
                
                animSet.addAnimation(translateAnimation);
                
                rocketImage.startAnimation(animSet);
                
                // 1210 ms is the 900 ms and 300 ms phases plus 10 ms, so message 1 reaches
                // AnimationEndHandler just after the rocket leaves the screen.
                animationHandler.sendEmptyMessageDelayed(1, (900 + 300 + 10));
            }                
        }
        else
        {
            closeTurntable();
        }
    }

    @Override
    public final void notifyDismissed()
    {
        UploadLog.log(">>>>>>>>>>>>onLayoutHide");
        
        closeTurntable();
    }
    
    @Override
    public final void notifyPosition(View view, Point point)
    {
        // A 60 ms vibration, which needs the VIBRATE permission.
        Vibrator vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(60);
        
        turntableLayout.relayout();
        turntableLayout.setRunning(true);
    }
    
    /**
     * Detaches every listed icon from mainLayout; the list itself is left as it is.
     */
    public final void removeAddedViews()
    {
        if(addedViews != null)
        {
            for(View view: addedViews)
            {
                mainLayout.removeView(view);
            }        
        }       
    }

    @Override
    public final void notifySelected(View view, TurntableItem turntableItem)
    {
        // display a image icon at the position of the selected shortcut
        addAppIcon = new ImageView(context);      
        addAppIcon.setVisibility(View.VISIBLE);
        addAppIcon.setImageDrawable(getResources().getDrawable(R.drawable.option_add_app));
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The item's offset becomes the icon's margins, placing the icon where the item sat.
        params.leftMargin = turntableItem.getOffset().x;
        params.topMargin = turntableItem.getOffset().y;
        addAppIcon.setLayoutParams(params);
        // The index and type are read before removeItem takes the item out of the wheel.
        int appIndex = turntableLayout.getItemIndex(turntableItem);
        int appType = turntableItem.getType();
        addAppIcon.setOnClickListener(new AppLaunchClickListener(this, appType, appIndex));

        mainLayout.addView(addAppIcon);
        addedViews.add(addAppIcon);
        
        turntableLayout.removeItem(turntableItem);
        // dragEnabled is static on TurntableItem, so setting it affects every item.
        TurntableItem.dragEnabled = true;
        
        invalidate();
    }
    
    /**
     * Set with the other field initialisers before the constructor body runs. The no-argument
     * Handler binds to the Looper of the thread building this view, so the end message is handled
     * on that thread.
     */
    private Handler animationHandler = new AnimationEndHandler(this);
}
