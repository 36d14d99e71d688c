/*
 * Both the wheel and each ring implement this; onScroll takes a change in degrees rather than an
 * absolute angle, so successive calls add up.
 */
package com.draritia.android.pages.turntable.layout;

/**
 * A part of the wheel that turns: TurntableAnimation hands it each frame's angle through onScroll
 * and then calls refresh to put the items where the angle says.
 */
public interface TurntableLayer
{
    /**
     * Turns by angle degrees; positive turns the items away from the bottom edge.
     */
    void onScroll(float angle);

    void refresh();
}
