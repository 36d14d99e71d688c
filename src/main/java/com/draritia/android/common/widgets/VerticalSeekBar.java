/*
 * Turns AbsSeekBar into a vertical bar. The view is measured 30 pixels wide, the superclass gets
 * the size with width and height swapped, drawing is rotated by -90 degrees, and the distance of a
 * touch from the bottom edge sets the progress. Hidden members are found by reflection starting at
 * getClass().getSuperclass(), so they resolve only while the runtime class is VerticalSeekBar
 * itself; any failure is printed and that step is skipped.
 */
package com.draritia.android.common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VerticalSeekBar extends AbsSeekBar 
{
	
	
	private SeekListener listener;
	
	/**
	 * These fields are set by onMeasure and read by onDraw to shift the rotated canvas.
	 */
	private int height = -1;
	private int width = -1;
	
	float touchOffset = 0;
	
	
	
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
    }
    
    public VerticalSeekBar(Context context, AttributeSet attrs)
    {
		this(context, attrs, android.R.attr.seekBarStyle);
    }
	
    @Override 
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
    	// The width spec is ignored: the width is always 30 pixels, and the height is the size
    	// from the spec.
    	width = 30;
    	height = MeasureSpec.getSize(heightMeasureSpec);
    	
    	setMeasuredDimension(width, height);
    }
	
    
    
    // draw the horizontal seek bar turned by -90 degrees
    @Override 
    protected void onDraw(Canvas c) 
    {
        c.rotate(-90);
        // After the rotation the x axis points up, so shifting by -height brings the track back
        // into view, with progress 0 at the bottom.
        c.translate(-height, 0);

        super.onDraw(c);
    }
	
    
    
    
    
    @Override 
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
        // Swapping w and h lets the superclass lay out its track along the view's height.
        super.onSizeChanged(h, w, oldw, oldh);
    }
    
    
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	// mIsUserSeekable is a hidden field of AbsSeekBar
    	boolean isSeekable = true;
    	// If reading the field fails, isSeekable stays true and touches are still handled.
    	try 
    	{
			Field tmp = getClass()
					.getSuperclass()
					.getDeclaredField("mIsUserSeekable");
			
			tmp.setAccessible(true);
			isSeekable = tmp.getBoolean(this);
		}
    	catch (Exception e) 
    	{
			e.printStackTrace();
		} 
    	
        if (!isSeekable || !isEnabled()) 
        {
            return false;
        }
        
        switch (event.getAction()) 
        {
	        case MotionEvent.ACTION_DOWN:
        	{
	            setPressed(true);
	            updateProgressFromTouch(event);
	        	}
	        	
	            break;
	
	        case MotionEvent.ACTION_MOVE:
	        {
	        	updateProgressFromTouch(event);
	        	
	          	try 
	        	{
					Method tmp = getClass()
						.getSuperclass()
						.getDeclaredMethod("attemptClaimDrag");
					
					tmp.setAccessible(true);
					tmp.invoke(this);
				}
	        	catch (Exception e) 
	        	{
					e.printStackTrace();
				} 
	        	
	          
	            break;
	        }
	            
	        // UP updates the progress, then falls through to CANCEL to clear the pressed state.
	        case MotionEvent.ACTION_UP:
	        	
	            updateProgressFromTouch(event);
	
	        case MotionEvent.ACTION_CANCEL:
	        {
	            setPressed(false);
	            invalidate();
	        	}
	            break;
        }
 
        return true;
    }
    
    
    
    private void updateProgressFromTouch(MotionEvent event)
    {
		final int height = getHeight();
		
		int available = height;
		available -= getPaddingLeft();
		available -= getPaddingRight();
		
		// Y counts from the bottom edge; the left and right padding are used because they lie
		// along the track after the rotation.
		int Y = (int)(height - event.getY());
		
		float scale;
		float progress = 0;
		
		// Outside the padded track, scale clamps to 0 or 1 and the touch offset is not added, so
		// progress becomes exactly 0 or max.
		if (Y < getPaddingLeft()) 
		{
		    scale = 0.0f;
		} 
		else if (Y > height - getPaddingRight()) 
		{
		    scale = 1.0f;
		} 
		else 
		{
		    // For example, with height 200, both paddings 10 and a touch at y 110, Y is 90 and
		    // scale is 80/180 ≈ 0.44, so with max 100 progress becomes (int)(offset + 44.4).
		    scale = (float) (Y - getPaddingLeft()) / (float) available;
		    
		    // mTouchProgressOffset is a hidden field of AbsSeekBar
		    try 
		    {
		    	Field tmp = getClass()
		    			.getSuperclass()
		    			.getDeclaredField("mTouchProgressOffset");
		    	
		    	tmp.setAccessible(true);
		    	progress = tmp.getFloat(this);
		    }
		    catch (Exception e) 
		    {
		    	e.printStackTrace();
		    } 
		}
		
		final int max = getMax();    
		progress += scale * (float)max;
		
		
		
		// ProgressBar.setProgress(int, boolean) is hidden, call it through reflection
		try 
		{
			Method tmp = getClass()
					.getSuperclass()
					.getSuperclass()
					.getDeclaredMethod("setProgress", 
							new Class[] { int.class, boolean.class });
			
			tmp.setAccessible(true);
			tmp.invoke(this, new Object[] {(int)progress, Boolean.TRUE});
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
    }

	
}
