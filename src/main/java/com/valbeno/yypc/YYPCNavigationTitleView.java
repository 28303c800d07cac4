/*
 * Provides a title bar with left and right buttons, a clickable title with an arrow image, and a
 * progress indicator, all taken from one inflated layout. Button and title clicks go to an
 * optional YYPCNavigationTitleViewListener. The show methods switch parts between visible and
 * invisible, and the set methods restyle a button. onMeasure and onLayout give the inflated layout
 * this view's whole area.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;

public class YYPCNavigationTitleView extends ViewGroup{
	public interface YYPCNavigationTitleViewListener {
		public void onTitleLeftButtonClick();
		public void OnTitleRightButtonClick();
		public void onTitleCenterClick(View v);
	}
	
	private RelativeLayout root_view = null;
	private LayoutInflater layoutInflater = null;
	
	public TextView title_text_view = null;
	private Button left_button;
	private Button right_button;
	private ImageButton title_image_trangle = null;
	private ProgressBar progress_indicator = null;
	private YYPCNavigationTitleViewListener listener = null;
	
	public void registerNavigationTitleListener(YYPCNavigationTitleViewListener in_listener)
	{
		listener = in_listener;
	}
	
	public void setTitle(String title)
	{
		title_text_view.setText(title);
	}
	
	public String getTitle()
	{
		return (String) title_text_view.getText();
	}
	
	/**
	 * Hiding uses INVISIBLE rather than GONE, so the button keeps its space in the layout; the
	 * same holds for the arrow and the progress indicator.
	 */
	public void showLeftButton(boolean show)
	{
		if(show)
		{
			left_button.setVisibility(View.VISIBLE);
		}
		else
		{
			left_button.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showRightButton(boolean show)
	{
		if(show)
		{
			right_button.setVisibility(View.VISIBLE);
		}
		else
		{
			right_button.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showCenterTrangle(boolean show)
	{
		if(show)
		{
			title_image_trangle.setVisibility(View.VISIBLE);
		}
		else
		{
			title_image_trangle.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * isShown is true only when the arrow and all its ancestors are visible and it is attached to
	 * a window, so it can be false after showCenterTrangle(true) if the bar itself is hidden.
	 */
	public boolean getCenterTrangleVisible()
	{
		return title_image_trangle.isShown();
	}
	
	/**
	 * txt and resourceID always replace the text and background, and the old background is cleared
	 * first. The width goes through SQAObject.convertDipOrPx and is applied only when positive, so
	 * 0 or less keeps the current width.
	 */
	public void setLeftButtonParams(String txt, int resourceID, int width)
	{
		left_button.setText(txt);
		left_button.setBackgroundDrawable(null);
		left_button.setBackgroundResource(resourceID);
		if(width>0)
		{
			ViewGroup.LayoutParams params = left_button.getLayoutParams();
			int pix_width = SQAObject.convertDipOrPx(getContext(),width);
			params.width = pix_width;
			left_button.setLayoutParams(params);
			left_button.requestLayout();
		}
	}
	
	/**
	 * Same rules as setLeftButtonParams, applied to the right button.
	 */
	public void setRightButtonParams(String txt, int resourceID, int width)
	{
		right_button.setText(txt);
		right_button.setBackgroundDrawable(null);
		right_button.setBackgroundResource(resourceID);
		if(width>0)
		{
			ViewGroup.LayoutParams params = right_button.getLayoutParams();
			int pix_width = SQAObject.convertDipOrPx(getContext(),width);
			params.width = pix_width;
			right_button.setLayoutParams(params);
			right_button.requestLayout();
		}
	}
	
	public void showProgress(boolean show)
	{
		if(show)
		{
			progress_indicator.setVisibility(View.VISIBLE);
		}
		else
		{
			progress_indicator.setVisibility(View.INVISIBLE);
		}
	}
	
	public YYPCNavigationTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public YYPCNavigationTitleView(Context context) {
		super(context);
		init();
	}
	
	private void init()
	{
		layoutInflater = (LayoutInflater) 
				getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the inflater is dropped right after, since no other method
		// uses it.
		root_view = (RelativeLayout) layoutInflater.
						inflate(R.layout.yypc_navigator_top_titlebar, null);
		layoutInflater = null;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT);
		
		left_button = (Button)root_view.findViewById(R.id.yypc_navigation_left_button); 
		right_button = (Button)root_view.findViewById(R.id.yypc_navigation_right_button);
		title_text_view  = (TextView)root_view.findViewById(R.id.yypc_navigation_title);
		title_image_trangle = (ImageButton)root_view.findViewById(R.id.yypc_imgArrow);
		progress_indicator = (ProgressBar) root_view.findViewById(R.id.yypc_load_progressbar);
		
		// Clicks are forwarded only when a listener is registered, so before
		// registerNavigationTitleListener they are ignored.
		left_button.setOnClickListener(new Button.OnClickListener() 
		{
            public void onClick(View v) {
               if(listener!=null)
            	   listener.onTitleLeftButtonClick();
            }  
        });  
		
		right_button.setOnClickListener(new Button.OnClickListener() 
		{
            public void onClick(View v) {
               if(listener!=null)
            	   listener.OnTitleRightButtonClick();
            }  
        });
		
		// Passes the arrow rather than the clicked text, so onTitleCenterClick receives the same
		// view whichever part was pressed.
		title_text_view.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {							
				if(listener!=null)
					listener.onTitleCenterClick(title_image_trangle);
			}
		});
		
		title_image_trangle.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {							
				if(listener!=null)
					listener.onTitleCenterClick(v);
			}
		});
		
		addView(root_view, params);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int max_width = root_view.getMeasuredWidth();
		int max_height = root_view.getMeasuredHeight();
		final int pref_width = resolveSize(max_width, widthMeasureSpec);
		final int pref_height = resolveSize(max_height, heightMeasureSpec);
		setMeasuredDimension(pref_width, pref_height);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Parent coordinates are turned into local ones so the child fills this view from its own
		// origin; a view placed from left 10 to right 330 lays out its child over a width of 320.
		root_view.layout(0, 0, r - l, b - t);
	}
}
