/*
 * Android screen for rating an item. The title shows the name from the m_item_name extra followed
 * by a fixed reading, the loading view starts hidden, and star changes arrive in onRatingChanged.
 * The title button and reload callbacks are empty.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RatingBar;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

public class HealthRecordAssessActivity extends Activity implements HCLoadingView.HCLoadingViewListener,HCNavigationTitleView.HCNavigationTitleViewListener, RatingBar.OnRatingBarChangeListener
{
	private HCNavigationTitleView	titleView=null;
	private HCLoadingView loadingV=null;
	private RatingBar mRatingBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hr_assess_activity);
		
		String strname = getIntent().getStringExtra("m_item_name");
		
		titleView = (HCNavigationTitleView)findViewById(R.id.hr_navigator_bar);
		titleView.registerNavigationTitleListener(this);
		// The reading after the name is fixed text and does not come from the intent.
		titleView.setTitle("您的"+strname+"：2.6mmol/L");
		titleView.setRightButtonParams("关闭", R.drawable.main_navigation_rect_bg, 0);
		titleView.showRightButton(true);
		titleView.showProgress(false);
		
		loadingV=(HCLoadingView)findViewById(R.id.sqa_loading_status);
		loadingV.hide();
		loadingV.showLoadingStatus();
		
		mRatingBar = (RatingBar)findViewById(R.id.btnstar);    
        mRatingBar.setOnRatingBarChangeListener(this);    
	}
	
	
	@Override
	public void onTitleLeftButtonClick()
	{
		
	}
	@Override
	public void OnTitleRightButtonClick()
	{
		
	}
	@Override
	public void onReload()
	{
		
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser)
	{
		int numStars = ratingBar.getNumStars();    
        if (mRatingBar.getNumStars() != numStars)    
        {    
            mRatingBar.setNumStars(numStars);    
        }    
        if (mRatingBar.getRating() != rating)    
        {    
            mRatingBar.setRating(rating);    
        }    
        float ratingBarStepSize = ratingBar.getStepSize();    
        if (mRatingBar.getStepSize() != ratingBarStepSize)    
        {    
            mRatingBar.setStepSize(ratingBarStepSize);    
        } 
	}

}
