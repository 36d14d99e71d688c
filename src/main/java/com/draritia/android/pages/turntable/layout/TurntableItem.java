/*
 * Builds or wraps the view of one wheel place, tags it with the item and routes its taps and long
 * presses. The static fields are shared by all items of every wheel. itemMoving, read when
 * setClickTarget runs, decides whether taps reach onClick or an ItemClickListener, and listener
 * receives positions and messages. A tap on an app starts its package and then reports the key
 * through launchTool. A long press sets itemMoving and reports the view's offset. A view built
 * here shows nothing until style is set and bindViews runs.
 */
package com.draritia.android.pages.turntable.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.pages.turntable.theme.ThemeSpec;
import com.draritia.android.pages.turntable.toolbox.ToolItem;
import com.draritia.android.util.AppUtils;

/**
 * One place on a ring of the wheel: an app (types 2 and 3) or, through ToggleItem, a tool (type 1).
 * An item whose info has no key is a free place.
 */
public class TurntableItem implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Set by TurntableView once an item has been selected; the next touch on the wheel clears it.
     */
    public static boolean dragEnabled = false;

    /**
     * Set by a long press on an app: while it is set, taps on items select them instead of using
     * them, and the wheel leaves move gestures to the items.
     */
    public static boolean itemMoving = false;

    /**
     * One listener for all items: the wheel's, set through CompositeTurntableLayer.setListener.
     */
    protected static TurntableListener listener = null;

    protected ToolItem appInfo;
    protected int itemType;
    /**
     * Either passed in or built by the constructor, so it is never null afterwards; it is always
     * tagged with this item.
     */
    protected View view;
    /**
     * These two views are set only when the constructor builds the view, and bindViews reads both.
     */
    protected ImageView iconView;
    protected TextView nameView;
    protected ThemeSpec style;

    /**
     * With a null view the item makes its own: the icon above the name. The view is tagged with
     * the item.
     */
    public TurntableItem(ToolItem toolItem, int type, View view)
    {
        this.appInfo = toolItem;
        this.itemType = type;
        this.view = view;

        if (this.view == null)
        {
            Context context = SmartApplication.getInstance().getContext();
            // 48 dp in pixels, for example 144 at density 3.0. The name may then be up to 216 wide
            // before it is cut with an ellipsis.
            int iconSize = (int) (48 * AppUtils.getDensity(context));

            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            iconView = new ImageView(context);
            itemLayout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

            nameView = new TextView(context);
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setMaxWidth(iconSize * 3 / 2);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            nameView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemLayout.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            this.view = itemLayout;
        }

        this.view.setTag(this);
        // Must come after the view exists. It reads itemMoving now, so an item built while items
        // are moving starts with ItemClickListener.
        setClickTarget();

        // Only apps can be long pressed, to be replaced by another app.
        if ((type == 2 || type == 3) && appInfo.key != null)
        {
            // A free place has a null key, so it gets no long press.
            this.view.setOnLongClickListener(this);
        }
    }

    /**
     * Taps go to ItemClickListener while the items are moving, and always for a free place;
     * otherwise to the item's own onClick.
     */
    final void setClickTarget()
    {
        if (itemMoving || appInfo.key == null)
        {
            // A new ItemClickListener is made on each call; a view holds a single click listener,
            // so each call replaces the previous one.
            view.setOnClickListener(new ItemClickListener(this));
        }
        else
        {
            view.setOnClickListener(this);
        }
    }

    public final ToolItem getInfo()
    {
        return appInfo;
    }

    public final int getType()
    {
        return itemType;
    }

    /**
     * The view's position in the view that holds the wheel's layout, where TurntableView puts the
     * add icon.
     */
    public final Point getOffset()
    {
        // The view must be attached, because its parent is taken as the wheel's layout. For
        // example, a layout at (0, 800) and a view at (240, 425) give (240, 1225).
        View wheel = (View) view.getParent();
        return new Point(wheel.getLeft() + view.getLeft(), wheel.getTop() + view.getTop());
    }

    /**
     * Shows the icon and the name, in the theme's app text colour; needs style.
     */
    protected void bindViews()
    {
        iconView.setImageDrawable(appInfo.icon);
        nameView.setText(appInfo.title);
        // Throws if style has not been set yet.
        nameView.setTextColor(style.getAppTextColor());
    }

    /**
     * An app starts in a new task and the wheel closes.
     */
    @Override
    public void onClick(View v)
    {
        if ((itemType == 2 || itemType == 3) && appInfo.key != null)
        {
            Context context = view.getContext();
            // A package with no launch intent starts nothing, but launchTool still runs
            // afterwards, so the wheel still gets the key.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.key);
            if (intent != null)
            {
                // NEW_TASK lets a context that is not an activity start the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            launchTool(appInfo.key);
        }
    }

    /**
     * Marks the items as moving and reports where this item is; the listener then sets the wheel
     * running, which hands the items' taps to ItemClickListener.
     */
    @Override
    public boolean onLongClick(View v)
    {
        // Set before the listener runs, because setItemsMoving re-targets taps from this flag.
        itemMoving = true;
        if (listener != null)
        {
            listener.notifyPosition(view, getOffset());
        }
        // true consumes the press, so no click follows it.
        return true;
    }

    /**
     * Hands key to the wheel's listener: "booster" starts the rocket, anything else closes the wheel.
     */
    public static void launchTool(String key)
    {
        // With no wheel listener set, the key is dropped.
        if (listener != null)
        {
            listener.notifyMessage(key);
        }
    }
}
