/*
 * Turns the camera flash on as a torch and off again, and tracks the on state in the inherited
 * turnedOn flag. turnOn first checks that the device reports the flash feature. It then opens the
 * camera if none is held, sets torch mode, starts the preview and, where
 * SdkFlags.supportsHoneycomb is set, attaches a dummy SurfaceTexture. turnOff sets the flash mode
 * off, stops the preview, releases the camera and clears the reference, so the next turnOn opens
 * the camera again. A toast shows when the feature is missing or the camera cannot be opened.
 */
package com.draritia.android.pages.flashlight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.widget.Toast;

import com.draritia.android.R;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.tool.BaseCleanPage;
import com.draritia.android.pages.listener.ResultListener;
import com.draritia.android.util.SdkFlags;

import java.io.IOException;

public final class FlashlightController extends BaseCleanPage {

    private Camera         camera         = null;
    private Context        context        = null;
    private SurfaceTexture previewTexture = null;

    public FlashlightController(ResultListener resultListener) {
        super(null);
        context = SmartApplication.getInstance().getContext();
    }

    @SuppressLint("NewApi")
    @Override
    public final boolean turnOn() {
        boolean isFlashlightAvailable = false;

        boolean supportedSystemFeature = false;

        PackageManager pm = context.getPackageManager();
        // If hasSystemFeature is true but the scan below finds no matching entry,
        // supportedSystemFeature stays false. turnOn then returns false without showing a toast.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) //check if the flash light feature exists
                {
                    supportedSystemFeature = true;
                    break;
                }
            }
        }
        else {
            Toast.makeText(context, context.getResources().getString(R.string.camera_flashlight_not_available), Toast.LENGTH_SHORT).show();
        }
        if (supportedSystemFeature) {

            // A camera kept from an earlier turnOn is reused instead of being opened twice.
            if (camera == null) { //if available then open the camera
                try {
                    // Any failure to open is swallowed, which leaves camera null, so the else
                    // branch below shows the toast.
                    camera = Camera.open();
                }
                catch (Exception e) {
                }
            }

            if (camera != null) {
                //parameters for controlling the flashlight
                Camera.Parameters cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams); //change the params of the camera

                camera.startPreview();

                if (SdkFlags.supportsHoneycomb) {
                    if (previewTexture == null) {
                        // Texture name 0 is used only as a preview target; the frames it receives
                        // are never read.
                        previewTexture = new SurfaceTexture(0);
                    }

                    try {
                        camera.setPreviewTexture(previewTexture);
                    }
                    catch (IOException ex) {
                    }
                }

                // Both are set only after the flash parameters were applied and the preview
                // started.
                turnedOn = true;
                isFlashlightAvailable = true;
            }
            else {
                Toast.makeText(context, context.getResources().getString(R.string.camera_flashlight_not_available), Toast.LENGTH_SHORT).show();
            }
        }

        return isFlashlightAvailable;
    }

    @Override
    public final boolean turnOff() {
        if (!turnedOn) {
            // Calling it when already off is a no-op that still reports success.
            return true;
        }

        if (camera != null) {
            Camera.Parameters cameraParams = camera.getParameters();//set the params to the parameters we want to turn off
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParams); //change the params of the camera
            //with the flash turned off stop previewing and release the camera.
            camera.stopPreview();
            camera.release();
            // Clearing the reference makes turnOn's null check open a fresh camera next time.
            camera = null;

            // This stays true if camera is somehow null while turnedOn is set, since it is only
            // cleared inside this block.
            turnedOn = false;
        }

        return true;
    }

    @Override
    public final boolean isOn() {
        return turnedOn;
    }
}
