/*
 * Shows an about-us screen whose only action is going back. onCreate loads the layout and then
 * sets up the title bar, which needs the inflated view. The bar gets a back button, plus a right
 * button that is set up but hidden, and this activity registers as its listener.
 */
package com.valbeno.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

public class AboutUsActivity extends Activity implements
HCNavigationTitleView.HCNavigationTitleViewListener{
	private HCNavigationTitleView navigation_title = null;
	
	private void getTitleView(){
	 	navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
	 	navigation_title.setTitle(getResources().getString(R.string.title_activity_about_us));		
	 	navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 45);
	 	navigation_title.setRightButtonParams(null, R.drawable.hl_icon_to_video_bg, 57);
	 	navigation_title.registerNavigationTitleListener(this);
	 			
	 	navigation_title.showLeftButton(true);
	 	// The right button stays hidden; its click handler below does nothing.
	 	navigation_title.showRightButton(false);
	 	navigation_title.showProgress(false); 
	 }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
		getTitleView();
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_about_us, menu);
		return true;
	}


	@Override
	public void onTitleLeftButtonClick() {
		// The back button returns to the previous screen through the normal back handling.
		onBackPressed();
	}


	@Override
	public void OnTitleRightButtonClick() {
		
	}

}
