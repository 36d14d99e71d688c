/*
 * Declares no methods; the shown constructors accept one without using it.
 */
package com.draritia.android.pages.listener;

public interface ResultListener {
}
