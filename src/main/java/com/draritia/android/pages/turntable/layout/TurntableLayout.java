package com.draritia.android.pages.turntable.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.draritia.android.pages.setting.SettingsFacade;
import com.draritia.android.pages.turntable.TurntableManager;
import com.draritia.android.pages.turntable.TurntableView;
import com.draritia.android.pages.turntable.animation.DefaultAnimationProvider;
import com.draritia.android.pages.turntable.theme.TurntableStyleImpl;
import com.draritia.android.upload.UploadLog;
import com.draritia.android.util.AppUtils;

/**
 * TurntableLayout as subClass of FrameLayout, used as container of the turntable wheel.
 */
public class TurntableLayout extends FrameLayout implements View.OnTouchListener {

	//Default radius for tools cycle in turntable wheel.
	private int radiusInner = 113;
	/**
	 * Radii are in dp and are turned into pixels in initialize(). radiusInner holds the smallest
	 * value (113) and is used for the first ring; radiusOuter holds the largest (267) and is used
	 * for the third.
	 */
	private int radiusMiddle = 187;
	private int radiusOuter = 267;

	//Manager of turntable
	private TurntableManager dataManager = TurntableManager.getInstance();
	CompositeTurntableLayer wheelManager = null;

	//Listener of turntable 
	private TurntableView listener;

	//Layout of turntable
	TurntableLayout layoutView = this;
	//Scroll flag
	boolean scrolled = false;
	
	//Touch (x, y) of last
	private float lastX = 0;
	private float lastY = 0;

	/**
	 * lastAngle holds the last applied move angle, so moves that change it by 0.1 degree or less
	 * are dropped. accumulatedDelta sums the applied angles since ACTION_DOWN and decides the page
	 * turn on release.
	 */
	private float lastAngle = 0;
	private float accumulatedDelta = 0;

	//Mirrored flag
	private boolean mirrored = false;

	//Drag flag
	private boolean dragging = false;

	public TurntableLayout(Context context) {
		super(context);
		initialize(context);
	}

	public TurntableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public TurntableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	@SuppressLint("NewApi")
	public TurntableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize(context);
	}

	/**
	 * Set turntable whether can be dragged or not.
	 * @param isMoving set flag 
	 */
	public final void setRunning(final boolean isMoving) {
		this.wheelManager.setItemsMoving(isMoving);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initialize(Context context) {
		this.setWillNotDraw(false);
		dataManager = TurntableManager.getInstance();
		final float density = AppUtils.getDensity(this.getContext());
		// Scaling happens in place, so initialize() must run exactly once per instance. The cast
		// truncates, e.g. 113 dp at density 2.75 gives 310.75, stored as 310.
		radiusOuter = (int) (radiusOuter * density);
		radiusMiddle = (int) (radiusMiddle * density);
		radiusInner = (int) (radiusInner * density);

        this.wheelManager = new CompositeTurntableLayer(layoutView);

		// Set first cycle in turntable wheel.
		RingTurntableLayout innerRing = new RingTurntableLayout(this, radiusInner, 3, TurntableManager.getTopApps(-1), 1);
		innerRing.setAnimationProvider(new DefaultAnimationProvider(100L, 0L));
        wheelManager.addChild(innerRing);

		// Set second cycle in turntable wheel.
		RingTurntableLayout middleRing = new RingTurntableLayout(this, radiusMiddle, 4, TurntableManager.getFavoriteApps(-1), 2);
		middleRing.setAnimationProvider(new DefaultAnimationProvider(100L, 100L));
		wheelManager.addChild(middleRing);

		// Set third cycle in turntable wheel.
		RingTurntableLayout outerRing = new RingTurntableLayout(this, radiusOuter, 5, TurntableManager.getRecentApps(-1), 3);
		outerRing.setAnimationProvider(new DefaultAnimationProvider(100L, 150L));
        wheelManager.addChild(outerRing);

        wheelManager.setAnimationProvider(new DefaultAnimationProvider(100L, 0L));

		// TurntableStyleImpl only knows 1 to 5, so a theme of 0 is mapped to the first palette.
		// Values above 5 still fall to its default branch.
		int theme = SettingsFacade.getTheme();
		if (theme == 0) {
			theme = 1;
		}
        wheelManager.setStyle(new TurntableStyleImpl(theme));
		layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this));
	}

    public final void setOnScrollListener(TurntableListener listener) {
        this.wheelManager.setListener(listener);
    }

	public final void setListener(TurntableView listener) {
		this.listener = listener;
	}

	/**
	 * Nothing in this class sets mirrored back to false.
	 */
	public final void enterMirroredMode() {
		this.mirrored = true;
        this.wheelManager.setFlipped(mirrored);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The mask drops the pointer index bits. Secondary-pointer events match none of the cases
		// and are ignored.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			accumulatedDelta = 0;
			wheelManager.cancelAnimation();
			// The shared drag flag is cleared by any new touch, which also stops item movement and
			// removes views added during the drag.
			if (TurntableItem.dragEnabled) {
				TurntableItem.dragEnabled = false;
				setRunning(false);
				listener.removeAddedViews();
			}
			UploadLog.log(">>>>>>>>>>>>onTouch ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = event.getX();
			final float y = event.getY();
			
			final float layoutHeight = getMeasuredHeight();
			final float layoutWidth = getMeasuredWidth();
			
			// Angles are taken around the bottom-left corner, or the bottom-right when mirrored.
			// Example: moving from (100, h-100) to (200, h-100) gives atan(-1) = -45 degrees and
			// atan(-0.5) = -26.57 degrees, a step of -18.43 degrees.
			final float dy = y - layoutHeight;
			final float dyOld = lastY - layoutHeight;
			
			float dxOld = lastX;
			float dx = x;
			
			if(mirrored){
				dx = x - layoutWidth;
				dxOld = lastX - layoutWidth;
			}
				
			double currentAngle = 0;
			// When x is within 0.0001 of the pivot column, atan would divide by zero, so the step
			// counts as no rotation.
			if(Math.abs(dx) < 0.0001 || Math.abs(dxOld) < 0.0001){
				currentAngle = 0;
			}else{
		        currentAngle = (Math.atan(dyOld / dxOld) - Math.atan(dy / dx)) / Math.PI * 180;
			}
			

			// Mirroring flips the sign so the same drag direction turns the wheel the same way on
			// either side.
			if (mirrored) {
				currentAngle = -currentAngle;
			}
			if(Math.abs((float) currentAngle - lastAngle) <= 0.1f){
				return false;
			}
			lastAngle = (float) currentAngle;
			// Until dragging starts, lastX and lastY stay at the down point, so the angle measures
			// the total turn since ACTION_DOWN. Dragging begins once that turn exceeds 3 degrees.
			// After that, each applied move updates the last point, so the angle is a per-step
			// delta.
			if (dragging || (!dragging && Math.abs((float) currentAngle) > 3)) {
				dragging = true;
                wheelManager.onScroll((float) currentAngle);
				lastX = event.getX();
				lastY = event.getY();
				accumulatedDelta += (float) currentAngle;
				layoutChildren();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release without a drag is treated as a tap and hides the wheel. After a drag, a
			// net turn over +3 degrees goes forward and under -3 degrees goes back; anything
			// smaller snaps to the current page.
			if (!dragging) {
                wheelManager.hide();
			} else {
				dragging = false;
				if (accumulatedDelta > 0 && accumulatedDelta  > 3) {
                    wheelManager.nextPage(true);
				}else if(accumulatedDelta < 0 && Math.abs(accumulatedDelta) > 3){
                    wheelManager.previousPage(true);
                }else {
                    wheelManager.goToPage(true);
				}
			}
			break;
		}	
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		// The raw action is compared here, unlike onTouch, so secondary-pointer events match none
		// of these cases.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			accumulatedDelta = 0;
			wheelManager.cancelAnimation();
			UploadLog.log(">>>>>>>>>>>>onInterceptTouchEvent ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			if (!TurntableItem.itemMoving) {
				UploadLog.log(">>>>onInterceptTouchEvent ACTION_MOVE, x:" + event.getX() + ", y:" + event.getY());
				// While an item is being moved, the gesture stays with the children. Otherwise it
				// is taken over once a drag is active or the finger has moved more than 10 px on
				// either axis.
				if (dragging || Math.abs((int) event.getX() - lastX) > 10 || Math.abs((int) event.getY() - lastY) > 10) {
					result = true;
				}
			} else {
				UploadLog.log(">>>>onInterceptTouchEvent ACTION_MOVE, isItemMoveMode");
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// The drag flag is also reset here, because a cancelled gesture never reaches the
			// ACTION_UP branch of onTouch.
			dragging = false;
			UploadLog.log(">>>>onInterceptTouchEvent , ACTION_UP");
			break;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// When layout Layout is in ongoing-scrolling,  no need to do layout child views.
		if(!dragging){
			layoutChildren();  
		}
	}

	/**
	 * Polls view geometries to reposition child views.
	 */
	public final void relayout() {
		this.layoutChildren();
	}

	/**
	 * Polls view geometries to reposition child views.
	 */
	private void layoutChildren() {
		final int count = getChildCount();
		final int parentLeft = 0;
		final int parentRight = getMeasuredWidth();
		final int parentTop = 0;
		final int parentBottom = getMeasuredHeight();
		int childLeft;
		int childTop;
		FrameLayout.LayoutParams childLp;
		int childGravity;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			// Tagged children are skipped; this pass never positions them.
			if (child.getTag() != null) {
				continue;
			}

			childLp = (FrameLayout.LayoutParams) child.getLayoutParams();

			childGravity = childLp.gravity;

			// Unspecified gravity is treated as top-left.
			if (childGravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
				childGravity = 0;
			}

			final int absoluteGravity = childGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
			final int verticalGravity = childGravity & Gravity.VERTICAL_GRAVITY_MASK;

			// After the mask, START reads as LEFT and END as RIGHT regardless of layout direction.
			// The centered case shifts by leftMargin minus rightMargin.
			switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				childLeft = parentLeft + (parentRight - parentLeft - child.getMeasuredWidth()) / 2 + childLp.leftMargin - childLp.rightMargin;
				break;
			case Gravity.RIGHT:
				childLeft = parentRight - child.getMeasuredWidth() - childLp.rightMargin;
				break;
			default:
				childLeft = parentLeft + childLp.leftMargin;
				break;
			}

			switch (verticalGravity) {
			case Gravity.TOP:
				childTop = parentTop + childLp.topMargin;
				break;
			case Gravity.CENTER_VERTICAL:
				childTop = parentTop + (parentBottom - parentTop - child.getMeasuredHeight()) / 2 + childLp.topMargin - childLp.bottomMargin;
				break;
			case Gravity.BOTTOM:
				childTop = parentBottom - child.getMeasuredHeight() - childLp.bottomMargin;
				break;
			default:
				childTop = parentTop + childLp.topMargin;
			}

			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
		}
		// The wheel is refreshed after every pass, including each applied drag step.
		wheelManager.refresh();
	}

	public final void hideWheel() {
		this.wheelManager.hide();
	}

	/**
	 * Removes an item from the favorite or recent data and from the wheel.
	 * @param item the item to remove;
	 */
	public final void removeItem(TurntableItem item){
		// Only types 2 and 3 are also removed from the stored favourite or recent data; other
		// types only leave the wheel.
		switch (item.getType()) {
		case 2:
			dataManager.removeFavorite(item.getInfo().key);
			break;
		case 3:
			dataManager.removeRecent(item.getInfo().key);
			break;
		}
		wheelManager.removeItem(item);
	}

	/**
	 * Return the index of one clicked/longClicked item;
	 * @param item the clicked/longClicked item.
	 * @return  the index of this item.
	 */
	public final int getItemIndex(TurntableItem item) {
		// A null item yields -1.
		int result = -1;
		if (null != item) {
			result = TurntableManager.indexOf(item.getType(), item.getInfo().key);
		}
		return result;
	}
}
