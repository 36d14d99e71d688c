/*
 * Holds two attribute id arrays: one built from R.attr, one from two literal ints.
 */
package com.draritia.android;

public final class StyleableIds {

    public static final int[] singleAttr={R.attr.angle};

    public static final int[] pairAttrs={2130771969, 2130771970};
}
