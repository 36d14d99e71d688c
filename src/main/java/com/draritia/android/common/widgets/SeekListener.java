/*
 * Declares no methods; VerticalSeekBar holds a field of this type.
 */
package com.draritia.android.common.widgets;

public interface SeekListener
{
}
