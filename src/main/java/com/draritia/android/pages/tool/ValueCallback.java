/*
 * Callback interface that hands an array of Float values to a listener.
 */
package com.draritia.android.pages.tool;

public interface ValueCallback {

    /**
     * 回调接口
     */
    void onValues(Float[] values);
}
