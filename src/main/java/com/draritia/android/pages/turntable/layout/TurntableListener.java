/*
 * Callbacks a turntable raises for selection, position, messages and dismissal.
 */
package com.draritia.android.pages.turntable.layout;

import android.graphics.Point;
import android.view.View;

public interface TurntableListener
{
    void notifySelected(View view, TurntableItem item);

    void notifyPosition(View view, Point point);

    /**
     * Toggle clicks send their key here.
     */
    void notifyMessage(String msg);

    void notifyDismissed();
}
