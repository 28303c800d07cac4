/*
 * Wraps an inflated menu-item layout that holds one SQAImageButton, and reports its clicks and
 * touches to a single registered SQAMenuItemViewListener. Both constructors run init(), which
 * inflates the layout, wires the button's click listener and its raw touch callbacks, and adds the
 * layout root as the only child. onMeasure and onLayout make that child fill this view. Touch
 * points reported by the button are shifted by the button's left/top before they are forwarded,
 * while moves received by this view itself are forwarded in its own local coordinates.
 */
package com.valbeno.smartqa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valbeno.R;

/**
 * @description 问诊首页自定义的菜单按钮
 *
 */
public class SQAMenuItemView extends ViewGroup implements SQAImageButton.SQAImageButtonListener
{		
	/**
	 * Root of the inflated layout and the only child; onLayout and setBackGroundRes dereference
	 * it, so they rely on init() having run.
	 */
	private View 		          root_view           = null;
	private SQAImageButton        img_button          = null;
	private LayoutInflater        layoutInflater      = null;
	/**
	 * Single receiver: registering again replaces it, and null silences every callback because
	 * each call site checks for null first.
	 */
	private SQAMenuItemViewListener listener          = null;
	
	/**
	 * Owner callbacks: a click on the button, plus down/move/up positions; button-originated
	 * positions are offset by the button's left/top.
	 */
	public interface SQAMenuItemViewListener
	{
		public abstract void onMenuItemClick(SQAMenuItemView item_view);
		public abstract void onDown(SQAMenuItemView item_view,float x,float y);
		public abstract void onMove(SQAMenuItemView item_view,float x,float y);
		public abstract void onUp(SQAMenuItemView item_view,float x,float y);
	}
	
	public SQAMenuItemView(Context context) 
	{
		super(context);
		init();
	}
	
	public SQAMenuItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * @note 设置图标
	 * @param item_resource int 资源id
	 */
	public void setItemResource(int item_resource)
	{
		// Does nothing if init() failed to find the button; otherwise the new image replaces the
		// current one.
		if ( img_button != null )
		{
			img_button.setImageResource(item_resource);
		}
	}
	
	/**
	 * @note 回收资源
	 */
	public void cleanResouce()
	{
		if ( img_button != null )
		{
			// Clearing the drawable's callback before removing it drops the drawable's reference
			// back to the button; with no drawable set there is nothing to release.
			if ( img_button.getDrawable() != null )
			{
				img_button.getDrawable().setCallback(null);
				img_button.setImageDrawable(null);
			}
		}
	}
	
	public void registerItemClickListener(SQAMenuItemViewListener listener)
	{
		this.listener = listener;
	}
	
    public void setBackGroundRes(int res)
    {
    	root_view.setBackgroundResource(res);
    }
    
	private void init()
	{
		layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout root's own layout params are not applied; the
		// MATCH_PARENT params passed to addView below stand in for them.
		root_view = layoutInflater.inflate(R.layout.sqa_menu_item_layut, null);

		// The inflater is only needed for this one inflate, so the field is cleared right away.
		layoutInflater = null;
		
		img_button = (SQAImageButton)root_view.findViewById(R.id.sqa_menu_button);

		img_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(listener != null)
				{
					listener.onMenuItemClick(SQAMenuItemView.this);
				}
			}
		});
		
		// Besides clicks, the button reports raw down/move/up through onTouchDown, onTouchMove and
		// onTouchUp below.
		img_button.registerListener(this);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(root_view,params);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
	    switch (event.getAction()) 
	    {
	        // Moves that reach this view itself are forwarded with this view's local coordinates,
	        // without the button offset.
	        case MotionEvent.ACTION_MOVE:
	    	{
	    		if(listener != null)
	    		{
	    			listener.onMove(this,event.getX(),event.getY());
	    		}
	    	}
	    	return true;
	        // Returning true on DOWN keeps the rest of the gesture coming to this view; DOWN and
	        // UP are consumed here without any listener call.
	        case MotionEvent.ACTION_DOWN:
	        case MotionEvent.ACTION_UP:
	        	
	        	return true;
	    	default:
	    }
	    
	    return super.onTouchEvent(event);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		// Places the root at this view's origin at full size, e.g. l=10, r=110, t=0, b=50 gives a
		// 100×50 child.
		root_view.layout(0,0,r - l,b - t);
	}

	private int measureWidth(int measureSpec) 
	{
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		// AT_MOST and EXACTLY both take the offered size, so the view fills any bounded space;
		// only UNSPECIFIED falls back to 100 px.
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) 
		{
			result = size;
		} else 
		{
			result = 100;
		}

		return result;

	}

	private int measureHeight(int measureSpec) 
	{
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		// Same rule as measureWidth: a bounded spec yields its size, and UNSPECIFIED yields 100
		// px.
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) 
		{
			result = size;
		} else 
		{
			result = 100;
		}
		return result;

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{	
		int height = measureHeight(heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);

		setMeasuredDimension(width, height);

		// Children are measured EXACTLY at the chosen size, so root_view's measured size matches
		// the bounds onLayout later gives it.
		measureChildren(MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
	}

	@Override
	public void onTouchDown(SQAImageButton button,float x,float y)
	{
		// Adds the button's offset within its parent to the touch point, e.g. left 20 plus x 5
		// gives 25.
		float abs_position_x = button.getLeft() + x;
		float abs_position_y = button.getTop() + y;
		
		if(listener != null)
		{
			listener.onDown(this,abs_position_x,abs_position_y);
		}
	}

	@Override
	public void onTouchMove(SQAImageButton button,float x, float y) 
	{
		float abs_position_x = button.getLeft() + x;
		float abs_position_y = button.getTop() + y;
		
		if(listener != null)
		{
			listener.onMove(this,abs_position_x,abs_position_y);
		}
	}

	@Override
	public void onTouchUp(SQAImageButton button,float x, float y) 
	{
		float abs_position_x = button.getLeft() + x;
		float abs_position_y = button.getTop() + y;
		
		if(listener != null)
		{
			listener.onUp(this,abs_position_x,abs_position_y);
		}		
	}
}
