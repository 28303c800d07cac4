/*
 * Draws a row of page-indicator dots, one ImageView per page, with the dot for the current page
 * using the focused image. The paging view group reports each new page index through
 * ScrollToScreenCallback, and setCount must be called before any redraw because count decides how
 * many dots are built.
 */
package com.valbeno.healthmms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbeno.R;

public class HealthMmsPageControlView1 extends LinearLayout implements HealthMmsViewGroup1.ScrollToScreenCallback{
	
	private Context context;
	private int count;
	private boolean isPush=false;				
	 public void setCount(int count) {
			this.count = count;
		}
	 
    public HealthMmsPageControlView1(Context context)
    {
		super(context);
		init(context);
    }
    
    public HealthMmsPageControlView1(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(context);
    }
    
    private void init(Context context)
    {
    	this.context = context;
    }

	


	@Override
	public void callback(int currentIndex) {
		generatePageControl(currentIndex);
	}
	 /**
	  * Rebuilds the row from scratch on each call, so repeated calls replace the old dots rather
	  * than adding to them. With count 0 the row stays empty, and an index outside 0..count-1
	  * leaves every dot unfocused. Example: count 3 and index 1 give plain, focused, plain.
	  */
	 public void generatePageControl(int currentIndex) {
         this.removeAllViews();
         if ( isPush == true ) {
        	 currentIndex = 0;
         }
        		 
         for (int i = 0; i < count; ++i) {
             ImageView imageView = new ImageView(this.context);
             imageView.setAdjustViewBounds(true);
             imageView.setScaleType(ImageView.ScaleType.CENTER );
             if (currentIndex == i) {
                 imageView.setImageResource(R.drawable.healthmms_page_indicator_focused);
             } else {
                 imageView.setImageResource(R.drawable.healthmms_page_indicator);
             }
             this.addView(imageView);
         }
     }
}
