/*
 * Declares no methods; LoadingPage only tests whether its callback reference is null.
 */
package com.draritia.android.common.pages;

public interface LoadCallback 
{
}
