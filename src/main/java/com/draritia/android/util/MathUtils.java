/*
 * Rounds a float to a number of decimal places, with halves rounding up.
 */
package com.draritia.android.util;

import java.math.BigDecimal;

public final class MathUtils {
    public static float roundFloat(float origin, int place) {
        // new BigDecimal takes the float's exact binary value, so 2.675f, stored as 2.67499995...,
        // rounds to 2.67 at two places.
        BigDecimal bd = new BigDecimal(origin);
        BigDecimal rounded = bd.setScale(place, BigDecimal.ROUND_HALF_UP);
        return rounded.floatValue();
    }
}
