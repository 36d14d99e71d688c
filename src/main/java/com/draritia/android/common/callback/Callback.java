/*
 * Single-method callback that receives a result of any type as an Object.
 */
package com.draritia.android.common.callback;

public interface Callback {
    void onResult(Object result);
}
