/*
 * Coordinates the rings as one wheel. It keeps the total turn angle and passes each scroll on to
 * every ring, so all rings stay at the same angle. Page moves compute the turn to a multiple of 90
 * and either animate the layout with the provider's turntable animation or apply the turn at once
 * with onScroll and refresh. attachView reads the rings' items, the style's drawables and the
 * size, so it must come after addChild, setStyle and setSize. hide starts one closing animation
 * per shown item and counts them down, so the listener is told only once.
 */
package com.draritia.android.pages.turntable.layout;

import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draritia.android.pages.turntable.animation.AnimationProvider;
import com.draritia.android.pages.turntable.theme.ThemeSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel: its rings turn together, a page (a quarter turn) at a time. It puts the round
 * background, the items and the lock button into the layout, and takes the items back into the
 * corner when it hides.
 */
public final class CompositeTurntableLayer implements TurntableLayer
{
    /**
     * The view that page-turn animations run on and that removed items' views are taken out of.
     */
    final TurntableLayout layout;

    /**
     * Kept in the order they were added; each ring's wheel field points back here.
     */
    final List<RingTurntableLayout> rings = new ArrayList<RingTurntableLayout>();

    /**
     * Makes the turns to a page.
     */
    private AnimationProvider animationProvider = null;

    private ThemeSpec style = null;

    /**
     * Told when hide has finished; while null, the dismissal goes unreported.
     */
    private TurntableListener listener = null;

    /**
     * The rings read these three fields in getItemCenter to place items, so set them before any
     * refresh or attachView.
     */
    boolean flipped = false;
    int width = 0;
    int height = 0;

    /**
     * The turn so far, in degrees; a multiple of 90 shows a whole page.
     */
    private float angle = 0;

    /**
     * Only hide sets this, and nothing clears it, so a wheel hides only once.
     */
    private boolean hidden = false;

    /**
     * Hide animations not yet ended.
     */
    private int runningAnimations = 0;

    public CompositeTurntableLayer(TurntableLayout layout)
    {
        this.layout = layout;
        // A new wheel starts with no item moving.
        TurntableItem.itemMoving = false;
    }

    public final void addChild(RingTurntableLayout ring)
    {
        // getItemCenter reads wheel.width, wheel.height and wheel.flipped, so a ring can't place
        // items until it has been added here.
        ring.wheel = this;
        rings.add(ring);
    }

    public final void setAnimationProvider(AnimationProvider animationProvider)
    {
        this.animationProvider = animationProvider;
    }

    /**
     * Gives the theme to every item and lets it show itself in it.
     */
    public final void setStyle(ThemeSpec style)
    {
        // Only items of rings already added receive the style, so call this after addChild.
        // Removed items, which are null, are skipped.
        this.style = style;
        for (RingTurntableLayout ring : rings)
        {
            for (TurntableItem item : ring.items)
            {
                if (item != null)
                {
                    // Assigned before bindViews, which reads it for the text colour.
                    item.style = style;
                    item.bindViews();
                }
            }
        }
    }

    public final void setListener(TurntableListener listener)
    {
        this.listener = listener;
        // The field is static, so the last wheel to set a listener receives the events of every
        // item, including items of older wheels.
        TurntableItem.listener = listener;
    }

    /**
     * Flipped: the corner is the bottom right one.
     */
    public final void setFlipped(boolean flipped)
    {
        this.flipped = flipped;
    }

    /**
     * false ends the items' moving (TurntableItem.itemMoving, set by a long press). Either way the
     * items' taps then go where the moving state says: to ItemClickListener while moving, else to
     * the items themselves (see TurntableItem.setClickTarget).
     */
    public final void setItemsMoving(boolean moving)
    {
        // true leaves itemMoving as it is, because only an item's long press sets it; a true call
        // just re-applies the current state to every item.
        if (!moving)
        {
            TurntableItem.itemMoving = false;
        }
        for (RingTurntableLayout ring : rings)
        {
            for (TurntableItem item : ring.items)
            {
                if (item != null)
                {
                    item.setClickTarget();
                }
            }
        }
    }

    /**
     * The layout's size, which places the corner.
     */
    public final void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Adds the round background (around the corner, with the layout's smaller side as radius),
     * every item's view and the lock button at the corner to parent. The shown items come out of the
     * corner.
     */
    public final void attachView(ViewGroup parent)
    {
        // The same gravity pins both the background and the lock button to the corner the rings
        // turn around.
        int gravity = Gravity.BOTTOM | (flipped ? Gravity.RIGHT : Gravity.LEFT);

        // The background is centred on the corner, so the layout shows the quarter of it that
        // holds the rings.
        int radius = Math.min(width, height);
        View background = new View(parent.getContext());
        background.setBackgroundDrawable(style.getRoundBackground());
        // For example, a 1080x600 layout gives radius 600 and a 1200x1200 view pushed 600 past the
        // side and bottom edges, so its centre lands on the corner. Both side margins are set, so
        // the same params work whether the wheel is flipped or not.
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(2 * radius, 2 * radius, gravity);
        backgroundParams.leftMargin = -radius;
        backgroundParams.rightMargin = -radius;
        backgroundParams.bottomMargin = -radius;
        parent.addView(background, backgroundParams);

        // The corner's x in layout coordinates; its y is height, the bottom edge.
        int cornerX = flipped ? width : 0;
        for (RingTurntableLayout ring : rings)
        {
            for (int i = 0; i < ring.items.size(); i++)
            {
                TurntableItem item = ring.items.get(i);
                if (item != null)
                {
                    // Every non-null item is added, shown or not, so the later isShown check finds
                    // a parent. Positions come from a later refresh.
                    parent.addView(item.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    if (isShown(ring, i))
                    {
                        Point center = ring.getItemCenter(i);
                        // The offsets put the corner relative to the item's centre. For example,
                        // centre (300, 500) in an unflipped 600-high layout gives (-300, 100).
                        // Here the offsets are the first pair; hide passes them as the last pair.
                        item.view.startAnimation(ring.animationProvider.createDecelerateAnimation(cornerX - center.x, height - center.y, 0, 0));
                    }
                }
            }
        }

        ImageView lockButton = new ImageView(parent.getContext());
        lockButton.setImageDrawable(style.getLockScreenBackground());
        // TurntableView's receiver opens AddDeviceAdminActivity, which locks the screen.
        lockButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                v.getContext().sendBroadcast(new Intent("com.draritia.android.intent.action.ACTION_ADD_DEVICE_ADMIN"));
            }
        });
        // Added last, so the FrameLayout draws it above the background and the items.
        parent.addView(lockButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
    }

    /**
     * Whether the item at index of ring is in the layout and on the shown page.
     */
    private boolean isShown(RingTurntableLayout ring, int index)
    {
        // Uses the ring's current angle, so the answer reflects the page shown at call time. Both
        // 0 and 90 count as shown.
        float itemAngle = ring.getItemAngle(index);
        return ring.items.get(index).view.getParent() != null && itemAngle >= 0 && itemAngle <= 90;
    }

    @Override
    public final void refresh()
    {
        for (RingTurntableLayout ring : rings)
        {
            ring.refresh();
        }
    }

    @Override
    public final void onScroll(float angle)
    {
        // Each ring adds the same delta to its own sum, so turning through the wheel rather than a
        // single ring keeps every ring at this angle.
        this.angle += angle;
        for (RingTurntableLayout ring : rings)
        {
            ring.onScroll(angle);
        }
    }

    /**
     * Turns on to the next page boundary in the positive direction.
     */
    public final void nextPage(boolean animate)
    {
        // For example, angle 100 gives ceil(1.11) * 90 = 180, a turn of 80. At exactly 180 the
        // turn is 0, so a wheel already on a page boundary stays put.
        turnTo((float) Math.ceil(angle / 90) * 90, animate);
    }

    /**
     * Turns back to the page boundary in the negative direction.
     */
    public final void previousPage(boolean animate)
    {
        // For example, angle 100 gives floor(1.11) * 90 = 90, a turn of -10.
        turnTo((float) Math.floor(angle / 90) * 90, animate);
    }

    /**
     * Turns to the nearest page.
     */
    public final void goToPage(boolean animate)
    {
        // Math.round of a float returns an int, so the target is a whole multiple of 90. For
        // example, 130 rounds 1.44 to 1 and targets 90, while 140 rounds 1.56 to 2 and targets
        // 180.
        turnTo(Math.round(angle / 90) * 90, animate);
    }

    private void turnTo(float target, boolean animate)
    {
        // The turn is relative, because onScroll adds to the current angle rather than setting it.
        float turn = target - angle;
        if (animate)
        {
            layout.startAnimation(animationProvider.createTurntableAnimation(this, turn));
        }
        else
        {
            onScroll(turn);
            // onScroll only updates the angles; the views don't move until refresh lays them out
            // again.
            refresh();
        }
    }

    /**
     * Stops a turn to a page where it is.
     */
    public final void cancelAnimation()
    {
        // Turns already passed to onScroll stay applied, so goToPage can then round the partial
        // turn to a page.
        layout.clearAnimation();
    }

    /**
     * Takes the shown items back into the corner, then tells the listener the wheel is dismissed.
     * Only the first call does anything.
     */
    public final void hide()
    {
        if (hidden)
        {
            return;
        }
        // Set first, so a second call during the closing animations returns at once.
        hidden = true;
        // Stops any page turn, so the shown items and their centres are taken at a fixed angle.
        cancelAnimation();
        TurntableItem.itemMoving = false;

        int cornerX = flipped ? width : 0;
        List<View> views = new ArrayList<View>();
        List<Animation> animations = new ArrayList<Animation>();
        for (RingTurntableLayout ring : rings)
        {
            for (int i = 0; i < ring.items.size(); i++)
            {
                if (ring.items.get(i) != null && isShown(ring, i))
                {
                    Point center = ring.getItemCenter(i);
                    // Goes from no offset to the corner offset, the reverse of attachView's
                    // animation, so the shown items sink into the corner.
                    Animation animation = ring.animationProvider.createAccelerateAnimation(0, 0, cornerX - center.x, height - center.y);
                    animation.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            runningAnimations--;
                            // The last animation to end brings the count to zero, and the listener
                            // is told once.
                            if (runningAnimations == 0)
                            {
                                notifyDismissed();
                            }
                        }
                    });
                    views.add(ring.items.get(i).view);
                    animations.add(animation);
                }
            }
        }

        // All are counted before any starts, so an early end can't finish the count.
        runningAnimations = animations.size();
        // With no shown items no animation would end, so the dismissal is reported at once.
        if (runningAnimations == 0)
        {
            notifyDismissed();
        }
        for (int i = 0; i < views.size(); i++)
        {
            views.get(i).startAnimation(animations.get(i));
        }
    }

    private void notifyDismissed()
    {
        if (listener != null)
        {
            listener.notifyDismissed();
        }
    }

    /**
     * Takes the item out of its ring and its view out of the layout; the other items keep their
     * places.
     */
    public final void removeItem(TurntableItem item)
    {
        for (RingTurntableLayout ring : rings)
        {
            int index = ring.items.indexOf(item);
            if (index != -1)
            {
                // Nulling keeps items.size the same, so getItemAngle's page count and every other
                // item's slot are unchanged. Every loop over items checks for null.
                ring.items.set(index, null);
                layout.removeView(item.view);
            }
        }
    }
}
