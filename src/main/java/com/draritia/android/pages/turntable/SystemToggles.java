/*
 * Static actions behind the turntable's quick-settings shortcuts: Wi-Fi, mobile data, Bluetooth,
 * flashlight, brightness, ringer, airplane mode, camera, alarm, booster, settings and screen lock.
 * Most actions first record their key with TurntableManager.bumpTopApp, and isFeatureEnabled
 * reports state under the same keys. The static methods read a context that only getInstance
 * fills, so getInstance must run before them; lockScreen is the one instance method. Mobile data
 * and backlight changes call hidden framework methods by reflection, and their failures are
 * printed, not thrown.
 */
package com.draritia.android.pages.turntable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;

import com.draritia.android.R;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.tool.ValueCallback;
import com.draritia.android.pages.tool.alarm.AlarmPage;
import com.draritia.android.pages.clean.ProcessCleaner;
import com.draritia.android.pages.flashlight.FlashlightController;
import com.draritia.android.pages.turntable.helper.AdminReceiver;
import com.draritia.android.util.SdkFlags;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SystemToggles
{  
    /**
     * Created lazily by getInstance; the instance matters only for lockScreen, which keeps
     * adminComponent on it.
     */
    private static SystemToggles instance = null;
    
    /**
     * The three controllers are built with a null argument when the class loads and are shared by
     * every caller.
     */
    private static ProcessCleaner boosterController = new ProcessCleaner(null);
    private static FlashlightController flashlightController = new FlashlightController(null);
    private static AlarmPage alarmController = new AlarmPage(null);
    
    /**
     * Built on the first lockScreen call and reused on later calls.
     */
    private ComponentName adminComponent;
    
    /**
     * Application context, set only by getInstance. Each static method that uses it throws
     * NullPointerException if getInstance has not run yet.
     */
    private static Context context = null;
    
    private static TurntableManager tracker = TurntableManager.getInstance();
    
    private SystemToggles()
    {
        
    }
    
    /**
     * The first call fills both the instance and the context; later calls return the same
     * instance.
     */
    public static SystemToggles getInstance()
    {
        if(instance == null)
        {
            instance = new SystemToggles();
        }
        
        if(context == null)
        {
            context = SmartApplication.getInstance().getContext();
        }
        
        return instance;
    }
    
    /**
     * The cleaner later delivers its results to callback; the booster key is recorded after the
     * start call returns.
     */
    public static void startBooster(ValueCallback callback)
    {
        boosterController.start(callback);

        TurntableManager.bumpTopApp("booster");
    }
    
    /**
     * Returns the state Wi-Fi should be in after the call. If Wi-Fi was on, a successful
     * setWifiEnabled(false) gives false and a refused one gives true. If it was off, the result of
     * setWifiEnabled(true) is returned directly.
     */
    public static boolean toggleWifi()
    {
        TurntableManager.bumpTopApp("wifi");
        
        WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if(wifiMgr.isWifiEnabled())
            return !wifiMgr.setWifiEnabled(false);
        else 
            return wifiMgr.setWifiEnabled(true);
    }
    
    /**
     * Calls the hidden getMobileDataEnabled method of ConnectivityManager by reflection; any
     * failure leaves the result at false.
     */
    private static boolean isMobileDataEnabled()
    {
        boolean mobileDataEnabled = false; // Assume disabled  
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> cmClass = cm.getClass();  

        try
        {            
            Method method = cmClass.getMethod("getMobileDataEnabled");  
            mobileDataEnabled = (Boolean)method.invoke(cm);                        
        }  
        catch(Exception e) 
        {  
            e.printStackTrace();
        } 
        
        return mobileDataEnabled;
    }
    
    /**
     * Returns the opposite of the state read at the start and does not read it again after the
     * change. On the Lollipop path it only opens the system settings screen.
     */
    public static boolean toggleMobileData()
    {
        TurntableManager.bumpTopApp("data");
        
        boolean mobileDataEnabled = isMobileDataEnabled();

        try
        {
            // On Lollipop and later nothing is switched here; the general settings screen opens in
            // a new task instead.
            if(SdkFlags.supportsLollipop)
            {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else
            {
                ConnectivityManager dataManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                
                // Pre-Lollipop path: the private mService field of ConnectivityManager is read,
                // and its setMobileDataEnabled(boolean) is invoked with the inverted state.
                Field dataField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
                dataField.setAccessible(true);
                
                Object dataObject = dataField.get(dataManager);
                
                Method method = Class.forName(dataObject.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                method.setAccessible(true);
                
                method.invoke(dataObject, !mobileDataEnabled);
            }
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch(SecurityException e)
        {
            e.printStackTrace();
        }
        catch(NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch(InvocationTargetException e)
        {
            e.printStackTrace();
        }
        
        return !mobileDataEnabled;
    }
    
    /**
     * Opens an image-capture activity in a new task. Any failure, such as no activity handling the
     * intent, is printed and ignored.
     */
    public static void openCamera()
    {
        TurntableManager.bumpTopApp("camera");
        
        Intent intent = null;
        
        try
        {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * STATE_TURNING_ON counts as on, so a tap during start-up turns Bluetooth off. Returns the
     * requested state, not the adapter's state after the call.
     */
    public static boolean toggleBluetooth()
    {
        TurntableManager.bumpTopApp("bluetooth");
        
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        
        if((btAdapter.getState() == BluetoothAdapter.STATE_ON) || (btAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON))
        {
            btAdapter.disable();

            return false;
        }
        else 
        {
            btAdapter.enable();
            
            return true;
        }
    }

    /**
     * Returns the state the controller was just asked for.
     */
    public static boolean toggleFlashlight()
    {
        TurntableManager.bumpTopApp("flashlight");
        
        if(flashlightController.isOn())
        {
            flashlightController.turnOff();
            
            return false;
        }       
        else
        {
            flashlightController.turnOn();
            
            return true;
        }
    }

    /**
     * Maps the current setting to one of four codes that cycleBrightness switches on: 0 for
     * automatic, 20 for low, 127 for middle and 255 for high.
     */
    public static int getBrightness()
    {
        try
        {
            ContentResolver cResolver = context.getContentResolver();

            // If SCREEN_BRIGHTNESS_MODE is missing, SettingNotFoundException is thrown and the
            // method falls through to return 0.
            int automaticBrightnessMode = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);

            boolean autoBrightnessEnabled = (automaticBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            
            if(autoBrightnessEnabled)
            {
                return 0;
            }
            else
            {
                // The -1 default for a missing value falls into the first branch and gives 20.
                final int screenBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, -1);
                
                if(screenBrightness <= 20) // Off
                {
                    return 20;
                }
                else if(Math.abs(screenBrightness - 127) <= 50) // Middle
                {
                    return 127;
                }
                else if(screenBrightness <= 255) // High
                {
                    return 255;
                }
            }
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        
        // Reached for automatic mode, a missing mode setting or a manual value above 255.
        return 0; // Auto
    }    
    
    /**
     * Cycles auto to middle to high to low and back to auto, returning the new code. Each
     * backlight value written maps back to its code in getBrightness. 126 is within 50 of 127, 254
     * gives 255 and 19 is at most 20. 157 is ignored because automatic mode is switched on with
     * it.
     */
    public static int cycleBrightness()
    {
        int resultedMode = 0;
        int resultedSystemMode;
        
        TurntableManager.bumpTopApp("brightness");        
        
        int currentMode = getBrightness();
        
        switch(currentMode)
        {
            // Leaving auto switches the mode to manual; the other manual cases keep the mode
            // already set.
            case 0: // auto
            {
                resultedSystemMode = 126;
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                resultedMode = 127;
                
                break;
            }
            // resultedMode stays 0, the auto code, because this case turns automatic mode back on.
            case 20: // off
            {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                resultedSystemMode = 157;
                break;
            }
            case 127: // middle
            {
                resultedSystemMode = 254;
                resultedMode = 255;
                
                break;
            }
            case 255: // high
            {
                resultedSystemMode = 19;
                resultedMode = 20;
                break;
            }
            default:
            {
                resultedSystemMode = 0;
                break;
            }
        }
        
        // Sets the backlight at once through the private mService of PowerManager and its
        // setBacklightBrightness(int). Failures are printed, and the stored setting below is
        // written anyway.
        try
        {           
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            
            Field powerField = Class.forName(powerManager.getClass().getName()).getDeclaredField("mService");
            powerField.setAccessible(true);
            
            Object powerObject = powerField.get(powerManager);
            
            Method method = Class.forName(powerObject.getClass().getName()).getDeclaredMethod("setBacklightBrightness", int.class);    
            method.setAccessible(true);
            
            method.invoke(powerObject, resultedSystemMode);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch(NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch(InvocationTargetException e)
        {
            e.printStackTrace();
        }
        
        // Written after the reflection attempt, whatever its outcome.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, resultedSystemMode);
        
        return resultedMode;
    }
    
    /**
     * Codes: 1 for silent, 2 for vibrate and 3 for normal; any other ringer mode also reports 3.
     */
    public static int getRingerState()
    {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        
        switch(audioManager.getRingerMode())
        {
            case AudioManager.RINGER_MODE_SILENT:
            {
                return 1;  // mute
            }
            case AudioManager.RINGER_MODE_VIBRATE:
            {
                return 2;  // vibrate
            }
            case AudioManager.RINGER_MODE_NORMAL:
            {
                return 3;  // normal
            }
            default:
            {
                return 3; // normal
            }
        }
    }
    
    /**
     * Cycles silent to vibrate to normal to silent. It then reads the mode again, so the returned
     * code is the one the system actually holds.
     */
    public static int cycleSoundMode()
    {
        TurntableManager.bumpTopApp("sound");

        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
         
        int mode = getRingerState();
        
        switch(mode)
        {
            case 1:
            {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                
                break;
            }
            case 2:
            {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                
                break;
            }
            case 3:
            {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                
                break;
            }
        }
        
        mode = getRingerState();
        
        return mode;
    }
    
    /**
     * Reads Settings.Global on Jelly Bean MR1 and later and Settings.System before that; a missing
     * value counts as off.
     */
    @SuppressLint("NewApi")
    private static boolean isAirplaneModeOn()
    {
        boolean airplaneMode = true;
        
        if(SdkFlags.supportsJellyBeanMr1)
        {
            airplaneMode = !(Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0);
        }
        else
        {
            airplaneMode = !(Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0);
        }
        
        return airplaneMode;
    }
    
    /**
     * Before Jelly Bean MR1 the System setting is written, up to Lollipop the Global setting is
     * written, and from Lollipop on the airplane-mode settings screen opens. The return value is
     * the opposite of the state read first, not a value read again.
     */
    @SuppressLint("NewApi")
    public static boolean toggleAirplaneMode()
    {
        boolean airplaneModeEnabled = isAirplaneModeOn();
        try
        {
            TurntableManager.bumpTopApp("airplane_mode");
            
            if(!SdkFlags.supportsJellyBeanMr1)
            {
                Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, !airplaneModeEnabled ? 1 : 0);
            }
            else
            {
                if(!SdkFlags.supportsLollipop)
                {
                    Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, !airplaneModeEnabled ? 1 : 0);
                }
                else
                {
                    Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            
            // The AIRPLANE_MODE_CHANGED broadcast carries the intended state under "state". It is
            // also sent after the Lollipop path has opened the settings screen.
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("state", !airplaneModeEnabled);
            context.sendBroadcast(intent);
        }
        catch(Exception e)
        {   
            // Any failure above falls back to opening the airplane-mode screen, and if that cannot
            // open, to the main settings screen.
            e.printStackTrace();
            
            try
            { 
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            catch(Exception e2)
            {
                openSettings();
                
                e2.printStackTrace();
            }            
        }
        
        return !airplaneModeEnabled;
    }
    
    /**
     * Keys match the ones passed to bumpTopApp. brightness, camera and sound always report true;
     * alarm, more, night_mode, booster and any unknown key report false. feature must not be null,
     * since equals is called on it.
     */
    public static boolean isFeatureEnabled(String feature)
    {
        if(feature.equals("airplane_mode"))
        {
            return isAirplaneModeOn();
        }
        else if(feature.equals("alarm"))
        {
            // do nothing
        }
        else if(feature.equals("bluetooth"))
        {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            
            if(btAdapter.getState() == BluetoothAdapter.STATE_ON || btAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON)
            {
                // open
                return true;
            }
            else
            {
                // close
                return false;
            }
        }
        else if(feature.equals("brightness"))
        {
            return true;
        }    
        else if(feature.equals("camera"))
        {
            return true;
        }
        else if(feature.equals("data"))
        {
            return isMobileDataEnabled();
        }
        else if(feature.equals("flashlight"))
        {
            return flashlightController.isOn();
        }
        else if(feature.equals("more"))
        {
            // do nothing
        }
        else if(feature.equals("night_mode"))
        {
            // do nothing
        }
        else if(feature.equals("sound"))
        {
            return true;
        }
        else if(feature.equals("wifi"))
        {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

            return wifiManager.isWifiEnabled();
        }
        else if(feature.equals("booster"))
        {
            // do nothing
        }        
        
        return false;
    }
    
    /**
     * Starts the alarm through the shared AlarmPage built when the class loads.
     */
    public static void toggleAlarm()
    {
        TurntableManager.bumpTopApp("alarm");

        alarmController.startAlarm();
    }
    
    /**
     * Instance method, so it needs getInstance. If this app is not an active device admin, it asks
     * for that with request code 100, which reaches the activity's onActivityResult, and returns
     * false. Otherwise it locks the screen at once and returns true. Usage is recorded with
     * recordUsage rather than bumpTopApp.
     */
    public final boolean lockScreen(Activity activity)
    {
        TurntableManager.recordUsage("lockscreen");
        
        DevicePolicyManager dpm = (DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        
        if(adminComponent == null)
        {
            adminComponent = new ComponentName(activity, AdminReceiver.class);
        }
        
        if(!dpm.isAdminActive(adminComponent))
        {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.lock_auth_descript));
            activity.startActivityForResult(intent, 100);  
            
            return false;
        }
        else
        {
             dpm.lockNow();
             
             return true;
        }
    }
    
    /**
     * Opens the main settings screen in a new task and prints and ignores failures;
     * toggleAirplaneMode uses it as its last fallback.
     */
    public static void openSettings() 
    {
        try
        {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch(Exception e)
        {   
            e.printStackTrace();
        }      
    }
        
    /**
     * Records the night_mode key and always returns false.
     */
    public static boolean isNightModeOn()
    {
        TurntableManager.bumpTopApp("night_mode");

        return false;
    }
}
