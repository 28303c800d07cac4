/*
 * Builds a title bar from an inflated layout holding a left button, a round left image, two right
 * buttons, a title and a progress bar, and adds it as this group's only child. Clicks on the four
 * tap targets share one debounce timestamp: a click within 800 ms of the previous click on any of
 * them shows a toast and is dropped. The left button and the image both report
 * onTitleLeftButtonClick, the first right button reports OnTitleRightButtonClick, and the second
 * right button goes to a separate listener. The resource-based button setters size a button's
 * width from the button-height dimension times its background bitmap's width-to-height ratio.
 */
package com.valbeno;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.customview.HCOnTouchdownView;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.util.RoundImageView;

public class HCNavigationTitleView extends ViewGroup {
	
	/**
	 * Gets only clicks that pass the debounce check; onTitleLeftButtonClick fires for both the
	 * left button and the left image.
	 */
	public interface HCNavigationTitleViewListener {
	    void OnTitleRightButtonClick();
        void onTitleLeftButtonClick();
	};
	
	/**
	 * Registered separately through registerNavigationTitleListener2; the main listener never gets
	 * clicks from the second right button.
	 */
	public interface HCNavigationTitleRBT2Listener{
		void OnTitleRightButton2Click();
	};
	
	private  final static long CLICK_TIME = 800;//防抖动 两次点击的最小间隔
   	 /**
   	  * Time of the last click on any of the four targets, rejected clicks included; starting at -1
   	  * lets the first click through, since the elapsed time is then far above 800 ms.
   	  */
   	 long preTimeStamp = -1;
	private Button left_button;
	private RoundImageView cImageView;
	private Button right_button;
	private Button right_button2;
	private TextView title_text_view = null;
	private ProgressBar progress_indicator = null;
	private LayoutInflater layoutInflater = null;
	private RelativeLayout root_view = null;
	private HCNavigationTitleViewListener listener = null;
	private HCNavigationTitleRBT2Listener listener2 = null;
	
	public HCNavigationTitleView(Context context) {
		super(context);
		init();
	}
	
	public HCNavigationTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Replaces any earlier listener; null is allowed since each click handler checks before
	 * calling it.
	 */
	public void registerNavigationTitleListener(HCNavigationTitleViewListener aNavigationTitleViewListener) {
		listener = aNavigationTitleViewListener;
	}
	
	public void registerNavigationTitleListener2(HCNavigationTitleRBT2Listener aNavigationTitleViewListener) {
		listener2 = aNavigationTitleViewListener;
	}

	public String getTitle() {
		return (String)title_text_view.getText();
	}
	
	public void setTitle(String aTitle) {
		title_text_view.setText(aTitle);
		title_text_view.requestFocus();
	}
	
	/**
	 * INVISIBLE rather than GONE, so the button still takes its space in the bar.
	 */
	public void showLeftButton(boolean show) {
		if (show) {
			left_button.setVisibility(View.VISIBLE);
		} else {
			left_button.setVisibility(View.INVISIBLE);
		}
	}
	
	
	public void showLeftImage(boolean show) {
		if (show) {
			cImageView.setVisibility(View.VISIBLE);
		} else {
			cImageView.setVisibility(View.INVISIBLE);
		}
	}
	public void showRightButton(boolean show) {
		if (show) {
			right_button.setVisibility(View.VISIBLE);
		} else {
			right_button.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Sets the bitmap as background without resizing the button, unlike the resource overload
	 * below, then makes the same OnTouchdown call with 0.5f.
	 */
	public void setLeftButtonParams(Bitmap bitmap) {
		left_button.setBackground(new BitmapDrawable(bitmap));
		HCOnTouchdownView.OnTouchdown(left_button, 0.5f);
	}
	
	@SuppressWarnings("deprecation")
	public void setLeftImgeViewParams(Bitmap bitmap) {
		cImageView.setImageBitmap(bitmap);
		cImageView.invalidate();
	}
	/**
	 * Decodes the resource through SQAObject.readBitMap using the caller's context rather than
	 * this view's.
	 */
	public void setLeftImgeViewParams(Context context,int resourceId) {
		cImageView.setImageBitmap(SQAObject.readBitMap(context,resourceId));
	}
	
	/**
	 * Clears the old background first, then sets the new resource and, for a nonzero id, sizes the
	 * width to the image's shape.
	 */
	public void setLeftButtonParams(String aText, int aResourceId, int screen_height) {
		left_button.setText(aText);
		left_button.setBackgroundDrawable(null);
		left_button.setBackgroundResource(aResourceId);
		if (aResourceId != 0 ) {
			Drawable drawable = getResources().getDrawable(aResourceId);
			float fScale = 1;
			// A StateListDrawable is measured by the bitmap of its current state; any other
			// drawable type keeps the ratio of 1, which gives a square button.
			if (drawable instanceof StateListDrawable) {
				StateListDrawable state_list_drawable = (StateListDrawable)drawable;
				Drawable bitmap_drawable = state_list_drawable.getCurrent();
				if (bitmap_drawable instanceof BitmapDrawable) {
					Bitmap src = ((BitmapDrawable)bitmap_drawable).getBitmap();
					fScale = ((float)src.getWidth())/src.getHeight();
				}
			} else if (drawable instanceof BitmapDrawable) {
				Bitmap src = ((BitmapDrawable)drawable).getBitmap();
				fScale = ((float)src.getWidth())/src.getHeight();
			}
			
			// Width is the button-height dimension times width/height: a 120 x 60 bitmap with a 44
			// px height gives 88 px.
			int width = (int)(getResources().getDimensionPixelSize(R.dimen.sqa_navigator_button_height)*fScale);
			LayoutParams layoutParams =  left_button.getLayoutParams();
			layoutParams.width = width;
			left_button.setLayoutParams(layoutParams);
			left_button.requestLayout();
		} else {
			// With no background resource the width goes back to WRAP_CONTENT, so the text alone
			// sizes the button.
			LayoutParams layoutParams =  left_button.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			left_button.setLayoutParams(layoutParams);
			left_button.requestLayout();
		}

		HCOnTouchdownView.OnTouchdown(left_button, 0.5f);
	}
	
	public void setRightButton2Params(String aText, int aResourceId, int screen_height) {
		setRButtonParams(right_button2, aText, aResourceId, screen_height);
	}
	
	public void setRightButtonParams(String aText, int aResourceId, int screen_height) {
		setRButtonParams(right_button, aText, aResourceId, screen_height);
	}
	
	
	/**
	 * Same sizing as the left-button setter, except that a zero resource leaves the width as it
	 * was instead of resetting it to WRAP_CONTENT.
	 */
	private void setRButtonParams(Button rButton, String aText, int aResourceId, int screen_height) {
		
		rButton.setText(aText);
		rButton.setBackgroundDrawable(null);
		rButton.setBackgroundResource(aResourceId);
		if (aResourceId != 0 ) {
			Drawable drawable = getResources().getDrawable(aResourceId);
			float fScale = 1;
			if (drawable instanceof StateListDrawable) {
				StateListDrawable state_list_drawable = (StateListDrawable)drawable;
				Drawable current_drawable = state_list_drawable.getCurrent();
				if (current_drawable instanceof BitmapDrawable) {
					Bitmap src = ((BitmapDrawable)current_drawable).getBitmap();
					fScale = ((float)src.getWidth())/src.getHeight();
				}
			} else if (drawable instanceof BitmapDrawable) {
				Bitmap src = ((BitmapDrawable)drawable).getBitmap();
				fScale = ((float)src.getWidth())/src.getHeight();
			}
			
			int width = (int)(getResources().getDimensionPixelSize(R.dimen.sqa_navigator_button_height)*fScale);
			LayoutParams layoutParams =  rButton.getLayoutParams();
			layoutParams.width = width;
			rButton.setLayoutParams(layoutParams);
			rButton.requestLayout();
		}
		
		HCOnTouchdownView.OnTouchdown(rButton, 0.5f);
	}
	
	public void showProgress(boolean aIsShow) {
		if (aIsShow) {
			progress_indicator.setVisibility(View.VISIBLE);
		} else {
			progress_indicator.setVisibility(View.INVISIBLE);
		}
	}
	
	//用左侧进度控件时 调整title的位置和宽度
	public void setProgressLoacation(int dip){
		// dip is converted to pixels by SQAObject.convertDipOrPx and becomes a fixed title width;
		// CENTER_IN_PARENT is added to the title's existing rules rather than replacing them.
		RelativeLayout.LayoutParams title_params = (RelativeLayout.LayoutParams) title_text_view.getLayoutParams();
		title_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		title_params.width = SQAObject.convertDipOrPx(getContext(), dip);
		title_text_view.setLayoutParams(title_params);
		title_text_view.requestLayout();
	}
	
	/**
	 * Overrides View.getRootView, so callers get the inflated bar rather than the top of the
	 * window's view tree.
	 */
	@Override
	public RelativeLayout getRootView() {
		return root_view;
	}
	
	
	private void init() {
		layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so explicit MATCH_PARENT params are passed to addView at the
		// end of init.
		root_view = (RelativeLayout)layoutInflater.inflate(R.layout.sqa_button_title_bar, null);
		layoutInflater = null;
		
		ViewGroup.LayoutParams layout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		left_button = (Button)root_view.findViewById(R.id.sqa_navigation_left_button);
		cImageView = (RoundImageView)root_view.findViewById(R.id.left_img);
		right_button = (Button)root_view.findViewById(R.id.sqa_navigation_right_button);
		right_button2 = (Button)root_view.findViewById(R.id.sqa_navigation_right_button2);
		title_text_view = (TextView)root_view.findViewById(R.id.sqa_navigation_title);
		title_text_view.setSelected(true);
		progress_indicator = (ProgressBar)root_view.findViewById(R.id.main_load_progressbar);
		
		left_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The rejected branch also moves the timestamp, so steady fast tapping keeps
				 // being refused: with clicks at 0, 500, 1100 and 2000 ms, only 0 and 2000 reach
				 // the listener.
				 if (System.currentTimeMillis() - preTimeStamp < CLICK_TIME) {  
					preTimeStamp = System.currentTimeMillis();//记录下时间
					Toast.makeText(getContext(),"您点击的速度太快啦！" ,Toast.LENGTH_SHORT).show();
		            return;  
		        }  
				preTimeStamp = System.currentTimeMillis();//记录下时间
				if(listener != null) {
					listener.onTitleLeftButtonClick();
				}
			}
		});
		//img
		cImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 if (System.currentTimeMillis() - preTimeStamp < CLICK_TIME) {  
					preTimeStamp = System.currentTimeMillis();//记录下时间
					Toast.makeText(getContext(),"您点击的速度太快啦！" ,Toast.LENGTH_SHORT).show();
		            return;  
		        }  
				preTimeStamp = System.currentTimeMillis();//记录下时间
				if(listener != null) {
					listener.onTitleLeftButtonClick();
				}
			}
		});
		
		right_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				 if (System.currentTimeMillis() - preTimeStamp < CLICK_TIME) {  
					preTimeStamp = System.currentTimeMillis();//记录下时间
					Toast.makeText(getContext(),"您点击的速度太快啦！" ,Toast.LENGTH_SHORT).show();
		            return;  
		        }  
				preTimeStamp = System.currentTimeMillis();//记录下时间
				if(listener != null) {
					listener.OnTitleRightButtonClick();
				}
			}
		});
		
		// Goes to listener2 but still shares preTimeStamp, so a tap here within 800 ms of a tap on
		// any other target is rejected.
		right_button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 if (System.currentTimeMillis() - preTimeStamp < CLICK_TIME) {  
					preTimeStamp = System.currentTimeMillis();//记录下时间
					Toast.makeText(getContext(),"您点击的速度太快啦！" ,Toast.LENGTH_SHORT).show();
		            return;  
		        }  
				preTimeStamp = System.currentTimeMillis();//记录下时间
				if(listener2 != null) {
					listener2.OnTitleRightButton2Click();
				}
			}
		});
		
		// Added last, as the only child that onMeasure and onLayout size and place.
		addView(root_view, layout_params);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 调用每个子元素的onMeasure方法,目的时用于测量每个子元素的size
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// The bar takes the root's measured size, limited by the spec through resolveSize: a 600
		// px root under AT_MOST 480 becomes 480.
		int width = root_view.getMeasuredWidth();
		int height = root_view.getMeasuredHeight();
		// 设置容器需要的尺寸
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Fills this view's own bounds, using local coordinates from 0,0.
		root_view.layout(0, 0, r - l, b - t);
	}
}
