package com.draritia.android.pages.turntable.toolbox;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.util.SdkFlags;

/**
 * Info of an item in the turntable.
 */
public final class ToolItem {
    public String title;
    public Drawable icon;
    public String key;
    public long createdTime = System.currentTimeMillis();
    public int sortOrder;
    public boolean selected = false;
    public int priority;

    /**
     * Constructor for ToolItem.
     * @param titleRes title resource id of tool item.
     * @param iconRes  icon resource id of tool item.
     * @param key  Key of tool item.
     * @param sortOrder  sort order
     * @param priority   ignored, the priority is always set to 1
     */
    public ToolItem(int titleRes, int iconRes, String key, int sortOrder, int priority) {
        // A bad title resource leaves the title empty, but the icon lookup below has no fallback,
        // so an invalid icon id still throws out of the constructor.
        Context context = SmartApplication.getInstance().getContext();
        try {
            this.title = context.getResources().getString(titleRes);
        }catch (Exception e){
            this.title = "";
        }
		// Lollipop and later take the two-argument overload with a null theme; older releases only
		// offer the one-argument form.
		if (SdkFlags.supportsLollipop) {
			this.icon = context.getResources().getDrawable(iconRes, null);
		} else {
			this.icon  = context.getResources().getDrawable(iconRes);
		}
        this.key = key;
        this.sortOrder = sortOrder;
        this.createdTime = System.currentTimeMillis();
        this.selected = false;
        this.priority = 1;
    }

    public ToolItem() {
    }

	/**
	 * The copy is shallow: both items share one Drawable instance, so state changed on one icon
	 * shows on the other. createdTime is carried over, not reset.
	 */
	public final ToolItem copy() {
		final ToolItem toolItem = new ToolItem();
		toolItem.sortOrder = this.sortOrder;
		toolItem.createdTime = this.createdTime;
		toolItem.icon = this.icon;
		toolItem.selected = this.selected;
		toolItem.title = this.title;
		toolItem.key = this.key;
		toolItem.priority = this.priority;
		return toolItem;
	}
}
