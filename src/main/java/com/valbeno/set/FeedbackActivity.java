/*
 * Collects a free-text suggestion and an optional contact from two text fields, and submits them
 * through a FeedbackRemoteEngine when the navigation bar's right button is tapped. Just before
 * each submission the activity registers itself as the engine's listener. It shows a progress
 * indicator while the request is outstanding. On success it leaves the screen and shows a toast;
 * on failure it hides the progress and shows an error toast. The left button simply goes back.
 */
package com.valbeno.set;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.smartqa.SQAError;
import com.valbeno.smartqa.SQAResponseGetSymptomDetailResult;

import org.apache.http.ParseException;

public class FeedbackActivity extends Activity implements FeedbackRemoteEngineListener, HCNavigationTitleView.HCNavigationTitleViewListener{
	private FeedbackRemoteEngine engine = new FeedbackRemoteEngine();
	private EditText feedbackContent;
	private String feedbackContentStr;
	private EditText userContact;
	private HCNavigationTitleView navigation_title = null;
	  
	/**
	 * Sets up the bar with a back icon on the left and a submit label on the right, and routes
	 * both button callbacks here; it must run after setContentView, or findViewById cannot find
	 * the bar.
	 */
	private void getTitleView()
    {
    	navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle(getString(R.string.title_feed_back));
        navigation_title.setLeftButtonParams(null,
                R.drawable.main_navigation_back_n, 45);
        navigation_title.setRightButtonParams(getString(R.string.main_navigator_submit),
                0, 57);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.showRightButton(true);
    } 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedbackactivity);
		
		getTitleView();
		
		feedbackContent = (EditText) findViewById(R.id.feedBackarea);
		userContact = (EditText) findViewById(R.id.userContact);
		
	}

	@Override
	public void onFeedbackOK(SQAResponseGetSymptomDetailResult result) 
	{
		// The screen is closed before the toast is shown, and the toast uses the application
		// context so it still appears after the activity finishes.
		onBackPressed();	
		Toast.makeText(getApplicationContext(), R.string.feed_back_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFeedbackFalied(SQAError error) 
	{
		navigation_title.showProgress(false);
		Toast.makeText(getApplicationContext(), R.string.feed_back_fail, Toast.LENGTH_SHORT).show();	
	}

	@Override
	public void onTitleLeftButtonClick() 
	{
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() 
	{
		// Only a field that is exactly empty is rejected here; text made only of spaces passes and
		// is sent as an empty string after trim.
		if("".equals(feedbackContent.getText().toString()) || feedbackContent.getText().toString() == null)
		{
			Toast.makeText(getApplicationContext(), R.string.feed_back_edit_suggestion, Toast.LENGTH_SHORT).show();	
		}
		else
		{
			feedbackContentStr = feedbackContent.getText().toString().trim();
			try 
			{
				navigation_title.showProgress(true);
				final FeedbackRequestParam param = new FeedbackRequestParam();
				param.contact = userContact.getText().toString().trim();
				param.content = feedbackContentStr;
				// With no signed-in account the request carries user id "0"; otherwise it carries
				// the account's numeric id as text.
				if(ValbeNoApplication.mAccountInfo == null){
					param.userId = "0";
				}else{
					param.userId = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
				}
				
				// The listener is set on every submit, so the engine's result reaches whichever
				// activity made the request.
				engine.listener = this;
				engine.feedBack(param);
			}
			catch(final ParseException ex) 
			{
				ex.printStackTrace();
				navigation_title.showProgress(false);
			}
		}
	}	
}
