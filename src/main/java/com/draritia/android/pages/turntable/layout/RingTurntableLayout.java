/*
 * Turns its own angle sum, changed through onScroll, into positions. getItemAngle maps an index to
 * an angle, getItemCenter maps it to a point on the circle around the wheel's corner, and refresh
 * lays each view out at that point. The items are built once, in the constructor, from the given
 * ToolItems, and app rings are padded with free places. Positions read the wheel's width, height
 * and flipped, so wheel must be set through addChild before any position is asked for.
 */
package com.draritia.android.pages.turntable.layout;

import android.graphics.Point;
import android.view.View;

import com.draritia.android.R;
import com.draritia.android.pages.turntable.animation.AnimationProvider;
import com.draritia.android.pages.turntable.toolbox.ToolItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One ring of the wheel: its items sit on a quarter circle of the given radius around the wheel's
 * corner (bottom left, bottom right when flipped). A page is that quarter circle, with
 * itemsPerPage items spaced evenly from the top edge down to the bottom edge; the next pages lie
 * below the bottom edge, one quarter each, and the last is followed by the first again, so
 * turning brings them in one after another.
 */
public final class RingTurntableLayout implements TurntableLayer
{
    final TurntableLayout layout;
    final int radius;
    /**
     * Must be above 0, because getItemAngle divides and takes remainders by it.
     */
    final int itemsPerPage;
    final int type;

    /**
     * An item's index is its place on the ring; a removed item leaves null, so the others keep
     * their places.
     */
    final List<TurntableItem> items = new ArrayList<TurntableItem>();

    /**
     * The ring's own animations, for coming out of the corner and going back into it.
     */
    AnimationProvider animationProvider = null;

    /**
     * The wheel this ring belongs to, set by CompositeTurntableLayer.addChild; it knows the size
     * and the corner.
     */
    CompositeTurntableLayer wheel = null;

    /**
     * The turn so far, in degrees.
     */
    private float angle = 0;

    /**
     * Type 1 items are tools (ToggleItem), types 2 and 3 apps. A ring of apps with fewer apps than
     * a page fills the rest of the page with free places: items without a key.
     */
    public RingTurntableLayout(TurntableLayout layout, int radius, int itemsPerPage, List<ToolItem> apps, int type)
    {
        this.layout = layout;
        this.radius = radius;
        this.itemsPerPage = itemsPerPage;
        this.type = type;

        for (ToolItem app : apps)
        {
            if (type == 1)
            {
                // Passing a null view makes each item build its own.
                items.add(new ToggleItem(app, null));
            }
            else
            {
                items.add(new TurntableItem(app, type, null));
            }
        }

        if (type == 2 || type == 3)
        {
            // Only the first page is padded. For example, itemsPerPage 4 with 1 app adds 3 free
            // places. With 6 apps none are added, and the second page stays partly empty.
            for (int i = apps.size(); i < itemsPerPage; i++)
            {
                ToolItem freePlace = new ToolItem();
                // A free place gets no key, so TurntableItem routes its taps to ItemClickListener
                // and gives it no long press.
                freePlace.icon = layout.getResources().getDrawable(R.drawable.option_add_app);
                freePlace.priority = type;
                items.add(new TurntableItem(freePlace, type, null));
            }
        }
    }

    public final void setAnimationProvider(AnimationProvider animationProvider)
    {
        this.animationProvider = animationProvider;
    }

    @Override
    public final void onScroll(float angle)
    {
        // Only the sum changes here; refresh must follow for the views to move.
        this.angle += angle;
    }

    /**
     * Puts every item's view with its centre on its place.
     */
    @Override
    public final void refresh()
    {
        for (int i = 0; i < items.size(); i++)
        {
            TurntableItem item = items.get(i);
            if (item != null)
            {
                Point center = getItemCenter(i);
                View view = item.view;
                // Uses measured sizes, so the views must already be measured. For example, a
                // 120x150 view centred at (300, 500) is laid out from (240, 425) to (360, 575).
                int left = center.x - view.getMeasuredWidth() / 2;
                int top = center.y - view.getMeasuredHeight() / 2;
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            }
        }
    }

    /**
     * The angle, in degrees above the bottom edge, of the item at index. Within a page the items
     * are a step of 90 / itemsPerPage apart, half a step from the edges. For a ring of n pages the
     * result lies above 90 - 90 * n and at most 90: 0 to 90 is the shown page.
     */
    final float getItemAngle(int index)
    {
        float step = 90f / itemsPerPage;
        int page = index / itemsPerPage;
        int slot = index % itemsPerPage;
        // With 4 per page the step is 22.5. Index 0 gets 78.75, index 3 gets 11.25, and index 4,
        // on page 1, gets -11.25, all before any turn.
        float itemAngle = 90f - step * (slot + 0.5f) - 90f * page + angle;

        int pageCount = (items.size() + itemsPerPage - 1) / itemsPerPage;
        float span = 90f * pageCount;
        // Java's % keeps the dividend's sign, so a negative result is moved up by one span. For
        // example, with 6 items and 4 per page, span is 180. Turned by 90, index 0 has 168.75,
        // fromTop is -78.75 and becomes 101.25, and the result is -11.25, so the first page wraps
        // below and index 4 at 78.75 is shown.
        float fromTop = (90f - itemAngle) % span;
        if (fromTop < 0)
        {
            fromTop += span;
        }
        return 90f - fromTop;
    }

    /**
     * The centre of the item at index, in the layout's coordinates.
     */
    final Point getItemCenter(int index)
    {
        double radians = Math.toRadians(getItemAngle(index));
        int x = (int) Math.round(radius * Math.cos(radians));
        // Screen y grows downward, so the height is subtracted. Angle 90 lands at (0, height -
        // radius) and angle 0 at (radius, height); when flipped, x is mirrored across the width.
        int y = wheel.height - (int) Math.round(radius * Math.sin(radians));
        if (wheel.flipped)
        {
            x = wheel.width - x;
        }
        return new Point(x, y);
    }
}
