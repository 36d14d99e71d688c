/*
 * Ends the booster animation that TurntableView.notifyMessage starts. That method schedules
 * message code 1 to arrive just after the rocket animation finishes.
 */
package com.draritia.android.pages.turntable;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.draritia.android.upload.UploadLog;

/**
 * Finishes the booster animation: clears animating, hides both images, hides the wheel and starts
 * the booster. Only message code 1 is handled.
 */
final class AnimationEndHandler extends Handler
{
    final TurntableView turntable;
    
    AnimationEndHandler(TurntableView tableView)
    {
        super();
        this.turntable = tableView;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Only code 1 is sent, by TurntableView.notifyMessage; any other code is ignored.
        switch(msg.what)
        {
            case 1:
            {
                // Clearing the flag lets a later booster message start a new animation.
                turntable.animating = false;
                
                UploadLog.log(">>>>>>>>>>>>onAnimationEnd");
                
                turntable.rocketImage.setVisibility(View.GONE);
                turntable.holeImage.setVisibility(View.GONE);
                
                turntable.turntableLayout.hideWheel();
                
                // Called for its side effect: it fills the static context of SystemToggles if that
                // is still null, and the static methods of SystemToggles read that context.
                SystemToggles.getInstance();
                
                SystemToggles.startBooster(new BoosterResultCallback(turntable));
                break;
            }
            default:
                break;
        }
    }
}
