package com.draritia.android.pages.tool;

/**
 * 标记接口
 */
public interface PageMarker {
}
