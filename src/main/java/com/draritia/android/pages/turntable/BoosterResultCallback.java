/*
 * Shows the booster result as a toast once ProcessCleaner reports its values. It expects at least
 * two: values[0] is shown as megabytes released, and values[1] is a fraction shown as a percent.
 */
package com.draritia.android.pages.turntable;

import android.text.Html;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.tool.ValueCallback;
import com.draritia.android.pages.clean.CleanFinishToast;
import com.draritia.android.util.MathUtils;

final class BoosterResultCallback implements ValueCallback
{
    final TurntableView turntable;
    
    BoosterResultCallback(TurntableView tableView)
    {
        super();
        this.turntable = tableView;
    }

    @Override
    public final void onValues(Float[] values)
    {
        // The toast is built on the application context, not on the turntable's context.
        CleanFinishToast toast = new CleanFinishToast(SmartApplication.getInstance().getContext());
        toast.getSizeText().setText(Html.fromHtml("<font color='#2ac533'>" + MathUtils.roundFloat(values[0], 2) + "M</font>" + " RAM Released"));
        // values[1] is multiplied by 100 and rounded to no decimals before the int cast, so 0.25
        // shows as 25%.
        toast.getSizeSubText().setText(Html.fromHtml("Amazing! <font color='#ff0000'>" + (int)MathUtils.roundFloat(values[1] * 100, 0) +"%</font> speed up!"));
        toast.show();
    }

}
