/*
 * Collects a feedback message and a contact detail from two text fields, and sends them when the
 * title bar's right button is pressed. onCreate loads the layout and the title bar, and registers
 * this activity as the bar's listener. The submit handler checks both fields, builds a
 * FeedbackRequestParam and hands it to the engine, with this activity as the engine's listener.
 * The engine later calls onFeedbackOK or onFeedbackFalied, which show a toast; on success the
 * activity also leaves the screen.
 */
package com.valbeno;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Toast;

import com.valbeno.smartqa.SQAError;
import com.valbeno.smartqa.SQAResponseGetSymptomDetailResult;

import java.io.File;

import org.apache.http.ParseException;

public class FeedbackActivity extends Activity implements FeedbackRemoteEngineListener,
HCNavigationTitleView.HCNavigationTitleViewListener{
	private EditText feedbackContent, userContact;
	private String feedbackContentStr, userContactStr;
	/**
	 * One engine serves the whole activity; its listener is set just before each request, so the
	 * results come back here.
	 */
	private FeedbackRemoteEngine engine = new FeedbackRemoteEngine();
	private HCNavigationTitleView navigation_title = null;
	
	 /**
	  * Must run after setContentView, because findViewById needs the inflated layout.
	  */
	 private void getTitleView(){
		 	navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		 	navigation_title.setTitle(getString(R.string.title_feed_back));		
		 	navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 45);
		 	navigation_title.setRightButtonParams(null, R.drawable.main_navigation_submit_btn, 57);
		 	navigation_title.registerNavigationTitleListener(this);
		 			
		 	navigation_title.showLeftButton(true);
		 	navigation_title.showRightButton(true);
		 	navigation_title.showProgress(false); 
		 }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedbackactivity);
		getTitleView();
		feedbackContent = (EditText) findViewById(R.id.feedBackarea);
		userContact = (EditText) findViewById(R.id.userContact);
		File f = getCacheDir(); 
		
		f.length();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.feedbackactivity, menu);
		return true;
	}

	@Override
	public void onFeedbackOK(SQAResponseGetSymptomDetailResult result) {
		// Leaves the screen first; the toast uses the application context, so it does not depend
		// on the activity that is closing.
		onBackPressed();
		Toast t = Toast.makeText(getApplicationContext(), R.string.feed_back_success, Toast.LENGTH_SHORT);
		t.show();		
	}
	@Override
	public void onFeedbackFalied(SQAError error) {
		Toast t = Toast.makeText(getApplicationContext(), R.string.feed_back_fail, Toast.LENGTH_SHORT);
		t.show();
	}


	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
		
	}


	@Override
	public void OnTitleRightButtonClick() {
		// Empty content shows a hint and stops here, before the contact is checked; text of only
		// spaces is not empty and passes.
		if(!"".equals(feedbackContent.getText().toString())
				&&feedbackContent.getText().toString()!=null){
			feedbackContentStr = feedbackContent.getText().toString();
		}else{
			Toast t = Toast.makeText(getApplicationContext(), R.string.feed_back_edit_suggestion, Toast.LENGTH_SHORT);
			t.show();
			return;
		}
		
		// The contact field follows the same rule: an empty value stops the submission with its
		// own hint.
		if(!"".equals(userContact.getText().toString())
				&&userContact.getText()!=null){
			userContactStr = userContact.getText().toString();
		}else{
			Toast t = Toast.makeText(getApplicationContext(), R.string.feed_back_edit_contact, Toast.LENGTH_SHORT);
			t.show();	
			return;
		}
		try {
			FeedbackRequestParam feedbackParam = new FeedbackRequestParam();
			feedbackParam.contact = userContactStr;
			feedbackParam.content = feedbackContentStr;
			// Without a signed-in account, the request is sent with user id "0".
			if(ValbeNoApplication.mAccountInfo == null){
				feedbackParam.userId = "0";
			}else{
				feedbackParam.userId = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
			}	
			// Binds the engine's result to this activity; the outcome arrives later through
			// onFeedbackOK or onFeedbackFalied.
			engine.listener = FeedbackActivity.this;
			engine.feedBack(feedbackParam);				
								
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
	}
	
}
