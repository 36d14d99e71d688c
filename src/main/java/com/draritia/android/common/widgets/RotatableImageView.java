package com.draritia.android.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draritia.android.StyleableIds;

public class RotatableImageView extends ImageView
{
  private Camera camera;
  private Matrix matrix;
  
  private int angle;
  private int centerX;
  private int centerY;
  
  public RotatableImageView(Context context) 
  {
    super(context);
  }

  /**
   * The single-argument constructor reads no attributes, so angle stays 0.
   */
  public RotatableImageView(Context context, AttributeSet attrs) 
  {
    super(context, attrs);
    
    readAttributes(context, attrs);
  }
  
  public RotatableImageView(Context context, AttributeSet attrs, int defStyle) 
  { 
      
      super(context, attrs, defStyle);
      
      readAttributes(context, attrs);
  }
  
  
  /**
   * With a bitmap image super.onDraw is not called, so only the turned bitmap is drawn, and
   * scaleType and padding have no effect. Any other drawable, or none, is drawn by ImageView.
   */
  @Override
  protected void onDraw(Canvas canvas) 
  {
	  	if (!(getDrawable() instanceof BitmapDrawable))
	  	{
	  	  super.onDraw(canvas);
	  	  return;
	  	}
	  	Bitmap bm = ((BitmapDrawable)getDrawable()).getBitmap();
	  	
	  	centerX = bm.getWidth() / 2;  
	    centerY = bm.getHeight() / 2;

	    matrix = new Matrix();
	    camera = new Camera();
	    
	    // rotate around the Y axis through the bitmap's center
	    camera.save();
	    camera.rotateY(angle);  
	    camera.getMatrix(matrix); 
	    camera.restore();
	    
	    // Moves the pivot to the bitmap centre, e.g. (100, 50) for a 200x100 bitmap, so it turns
	    // in place.
	    matrix.preTranslate(-centerX, -centerY); 
	    matrix.postTranslate(centerX, centerY);
	   
	    canvas.drawBitmap(bm, matrix, null); 
  }
  
  
  private void readAttributes(Context context, AttributeSet attrs)
  {
  	TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.singleAttr);
  	
  	// Reads the first attribute of StyleableIds.singleAttr, defaulting to 0 degrees.
  	angle = ta.getInteger(0, 0);
  	
  	ta.recycle();
  }
  
  
  public final void flip(int degree)
  {
	  angle = degree;
	  invalidate();
  }
}
