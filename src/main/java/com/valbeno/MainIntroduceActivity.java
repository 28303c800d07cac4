/*
 * Shows a three-page feature introduction in a ViewFlipper that the user pages through with
 * horizontal flings, with three indicator dots tracking the current page. Touches on the activity
 * go to a GestureDetector, and onFling moves the flipper, adjusts pageIndex and resizes the dots
 * through updateCircleBgAction. A left fling on the last page ends the introduction. When the
 * screen was opened with m_from 0, that fling stores the first-open flag and starts
 * HCMainActivity; otherwise it goes back, and either way the activity finishes.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.valbeno.smartqa.SQAObject;

public class MainIntroduceActivity extends Activity implements GestureDetector.OnGestureListener {
	
	private ValbeNoApplication app = null;
	private ViewFlipper flipper;
	private GestureDetector detector;
	private ImageView imgIntroduce01;
	private ImageView imgIntroduce02;
	private ImageView imgIntroduce03;
	private ImageView imgCircle01;
	private ImageView imgCircle02;
	private ImageView imgCircle03;
	private Bitmap bm = null;
	
	private LinearLayout.LayoutParams linearParamsBig;
	private LinearLayout.LayoutParams linearParamsSmall;
	
	/**
	 * A 1-based page number kept in step with the flipper's 0-based displayed child, so child 0 is
	 * page 1.
	 */
	private int pageIndex = 1;
	
	/**
	 * Stays 1 when the intent has no extras; only 0 leads to the main screen after the last page.
	 */
	private int m_from_key = 1;
	
	/**
	 * Keeps the main screen from being started twice if another qualifying fling arrives before
	 * finish takes effect.
	 */
	private boolean changeFlag; 
	
	/**
	 * Gives the dot for the given page the big params and the other two the small ones. Page 4
	 * shrinks all three, and any other value changes nothing.
	 */
	private void updateCircleBgAction(int page) {
		switch (page) {
		case 1:
			imgCircle01.setLayoutParams(linearParamsBig);
			imgCircle02.setLayoutParams(linearParamsSmall);
			imgCircle03.setLayoutParams(linearParamsSmall);
			break;
		case 2:
			imgCircle01.setLayoutParams(linearParamsSmall);
			imgCircle02.setLayoutParams(linearParamsBig);
			imgCircle03.setLayoutParams(linearParamsSmall);
			break;
		case 3:
			imgCircle01.setLayoutParams(linearParamsSmall);
			imgCircle02.setLayoutParams(linearParamsSmall);
			imgCircle03.setLayoutParams(linearParamsBig);
			break;
		case 4:
			imgCircle01.setLayoutParams(linearParamsSmall);
			imgCircle02.setLayoutParams(linearParamsSmall);
			imgCircle03.setLayoutParams(linearParamsSmall);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_featrue_introduce_activity);
        
        app = (ValbeNoApplication)this.getApplication();
		
        flipper = (ViewFlipper)findViewById(R.id.viewFlipper);
        detector = new GestureDetector(this);
        
        imgIntroduce01 = (ImageView)findViewById(R.id.imgIntroduce01);
        imgIntroduce02 = (ImageView)findViewById(R.id.imgIntroduce02);
        imgIntroduce03 = (ImageView)findViewById(R.id.imgIntroduce03);
        
        // bm is reused, so after these calls it refers only to the third image, while each view
        // keeps the bitmap it was given.
        bm = SQAObject.readBitMap(this, R.drawable.main_indroduce_img01);
        imgIntroduce01.setImageBitmap(bm);
        bm = SQAObject.readBitMap(this, R.drawable.main_indroduce_img02);
        imgIntroduce02.setImageBitmap(bm);
        bm = SQAObject.readBitMap(this, R.drawable.main_indroduce_img03);
        imgIntroduce03.setImageBitmap(bm);
        
        imgCircle01 = (ImageView)findViewById(R.id.circle01);
        imgCircle02 = (ImageView)findViewById(R.id.circle02);
        imgCircle03 = (ImageView)findViewById(R.id.circle03);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
        	// If extras exist but lack m_from, getInt returns 0, which is treated as coming from
        	// the startup flow.
        	m_from_key = extras.getInt("m_from");
        }
        // Both size presets are taken from the dots' params as inflated, so the layout must give
        // circle01 the big size and circle02 the small one. These params objects are then shared
        // between the dots.
        linearParamsBig = (LinearLayout.LayoutParams) imgCircle01.getLayoutParams();
        linearParamsSmall = (LinearLayout.LayoutParams) imgCircle02.getLayoutParams();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All activity touches go through the detector, which calls onFling below when it sees a
		// fling.
		return detector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent event) {		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		// A positive difference means the finger moved left. For example, a fling from x=500 to
		// x=300 gives 200, which passes the 120-pixel threshold and shows the next page.
		if (e1.getX() - e2.getX() > 120) {
			// 往前翻（向左翻)
			if (flipper.getDisplayedChild() == 2) {
				// Child index 2 is the third and last page, so a further left fling leaves the
				// introduction.
				flipper.stopFlipping();
				
				// 最后一页继续左滑：从启动流程进入时跳到主页面，否则返回
				if (m_from_key == 0) {
					if (!changeFlag) {
						changeFlag = true;
						app.setStringValue(ValbeNoApplication.APP_FIRST_OPEN, "1");
						System.out.println("吊主页面");
						startActivity(new Intent(getApplicationContext(), com.valbeno.HCMainActivity.class));
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}
				} else {
					onBackPressed();
				}
				
				// This finish runs on both branches, whether the main screen was started or
				// onBackPressed was called.
				this.finish();
				return false;
			}
			this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.main_introduce_left_in));
			this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.main_introduce_left_out));
			this.flipper.showNext();
			// From page 1, one left fling makes pageIndex 2 and enlarges the second dot.
			pageIndex++;
			updateCircleBgAction(pageIndex);
			
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			// 往后翻（向右翻） 
			if (flipper.getDisplayedChild() == 0) {
				// On the first page a right fling changes nothing, and pageIndex stays at 1.
				flipper.stopFlipping(); 
				return false;
			}
			this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.main_introduce_right_in));
			this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.main_introduce_right_out));
			this.flipper.showPrevious();
			pageIndex--;
			updateCircleBgAction(pageIndex);
			
			return true;
		}
		// A horizontal move of 120 pixels or less in either direction is ignored.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

}
