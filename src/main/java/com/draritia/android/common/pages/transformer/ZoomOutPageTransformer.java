/*
 * ViewPager transform that shrinks and fades pages as they move off center, and makes pages more
 * than one page width away fully transparent.
 */
package com.draritia.android.common.pages.transformer;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.draritia.android.util.SdkFlags;

public final class ZoomOutPageTransformer implements ViewPager.PageTransformer 
{
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    @SuppressLint("NewApi")
	public final void transformPage(View view, float position) 
    {
    	// When SdkFlags.supportsHoneycomb is false the view is left untouched, because the alpha,
    	// scale and translation setters only exist from Honeycomb on.
    	if (!SdkFlags.supportsHoneycomb)
    	{
    		return;
    	}
    	
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) 
        { 

            view.setAlpha(0);

        } else if (position <= 1) { 
            // For example, position 0.1 gives scale 0.9 and alpha 0.5 + 0.05/0.15 × 0.5 ≈ 0.67;
            // from |position| 0.15 upward they stay at 0.85 and 0.5.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

    
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                    (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { 
            view.setAlpha(0);
        }
    }
}
