/*
 * Hosts two favourite tabs, saved meal plans and saved dishes, inside a TabHost driven by a
 * RadioGroup rather than the tab widget's own indicators. Each radio button is given an ID equal
 * to its tab index, so the checked-change listener can use that ID directly to switch tabs and
 * move the underline. The title's right button toggles a per-tab edit flag and calls onEdit or
 * onUndoEdit on the activity running in the current tab, looked up by its tab tag. A static
 * instance lets onTitlebarProgressShow reach the title bar of the activity created most recently.
 */
package com.valbeno.yypc;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;

public class YYPCFavoriteActivity extends TabActivity implements
		HCNavigationTitleView.HCNavigationTitleViewListener {

	private HCNavigationTitleView navigation_title = null;
	
	/**
	 * Set in onCreate, so it points at the most recently created instance of this screen.
	 */
	private static YYPCFavoriteActivity instance;
	
	public RadioGroup mMainrg;
	public RadioButton mRB01, mRB02;
	public TabHost th;
	
	private View viewLineL, viewLineR;
	
	/**
	 * These tags name the tab specs and are also the keys used to fetch the embedded activities in
	 * OnTitleRightButtonClick, so both uses must keep the same strings.
	 */
	public static final String TS_FAVORITE_PEICAN = "peican";
	public static final String TS_FAVORITE_DISH = "dish";
	
	/**
	 * Each tab keeps its own flag, so toggling edit on one tab leaves the other tab's state as it
	 * was.
	 */
	private boolean mEditTab0 = false; // 配餐收藏Tab的编辑状态标志
	private boolean mEditTab1 = false; // 菜品收藏Tab的编辑状态标志
	
	/**
	 * 初始化“android.app.TabActivity”界面的UI，并加载Tab01
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_favorite_activity);
		
		instance = this;
		
		navigation_title = (HCNavigationTitleView)findViewById(R.id.yypc_navigator_bar);
		navigation_title.setTitle(getString(R.string.yypc_peican_title));
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.setTitle("营养配餐收藏");
		
		viewLineL = findViewById(R.id.viewLineL);
		viewLineR = findViewById(R.id.viewLineR);
		
		mMainrg = (RadioGroup)findViewById(R.id.main_radio);
		mRB01 = (RadioButton)findViewById(R.id.radio_button0);
		// Replacing the layout IDs with 0 and 1 is what lets the switch below match the checked ID
		// to a tab index.
		mRB01.setId(0);
		mRB02 = (RadioButton)findViewById(R.id.radio_button1);
		mRB02.setId(1);

		th = getTabHost();
		
		TabHost.TabSpec spec;
		Intent intent;

		//配餐收藏
		intent = new Intent(this, YYPCFavoriteTabPeicanActivity.class);
		spec = th.newTabSpec(TS_FAVORITE_PEICAN);
		spec.setIndicator(TS_FAVORITE_PEICAN).setContent(intent);
		th.addTab(spec);
		
		//菜品收藏
		intent = new Intent(this, YYPCFavoriteTabDishActivity.class);
		spec = th.newTabSpec(TS_FAVORITE_DISH);
		spec.setIndicator(TS_FAVORITE_DISH).setContent(intent);
		th.addTab(spec);
		
		// Tab 0 and the first radio button start selected so the tab and button agree at launch.
		th.setCurrentTab(0);
		
		mRB01.setButtonDrawable(R.drawable.yypc_tab_button_p);
		mRB01.setChecked(true);
		
		mMainrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				
				switch (arg1) {
				
				case 0: 
					
					th.setCurrentTab(0);
					viewLineL.setVisibility(View.VISIBLE);
					viewLineR.setVisibility(View.INVISIBLE);
					break;
					
				case 1:
					
					th.setCurrentTab(1);
					viewLineL.setVisibility(View.INVISIBLE);
					viewLineR.setVisibility(View.VISIBLE);
					break;
					
				}
			}

		});
		
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		HCResourceMngr.clearnResource(this); // 清理资源释放内存

	}

	public void onTitleLeftButtonClick() {

		onBackPressed();

	}

	@Override
	public void OnTitleRightButtonClick() {
		
		// Switches the title button label and the edit flag of the current tab. onEdit and
		// onUndoEdit are called on the activities running inside the tabs.
		if (th.getCurrentTab() == 0) {
			// The embedded activity is fetched by its tab tag and cast to its own type to reach
			// onEdit and onUndoEdit.
			YYPCFavoriteTabPeicanActivity dirservice0 = (YYPCFavoriteTabPeicanActivity) getLocalActivityManager().getActivity(TS_FAVORITE_PEICAN);
			if (mEditTab0) {
				navigation_title.setRightButtonParams(getString(R.string.person_edit), 0, 57);
				dirservice0.onUndoEdit();
			} else {
				navigation_title.setRightButtonParams(getString(R.string.finish), 0, 57);
				dirservice0.onEdit();
			}
			mEditTab0 = !mEditTab0;
		} else {
			YYPCFavoriteTabDishActivity dirservice1 = (YYPCFavoriteTabDishActivity) getLocalActivityManager().getActivity(TS_FAVORITE_DISH);
			if (mEditTab1) {
				navigation_title.setRightButtonParams(getString(R.string.person_edit), 0, 57);
				dirservice1.onUndoEdit();
			} else {
				navigation_title.setRightButtonParams(getString(R.string.finish), 0, 57);
				dirservice1.onEdit();
			}
			mEditTab1 = !mEditTab1;
		}
		
	}
	
	public void onTitlebarProgressShow(boolean show) {

		// Goes through the static instance rather than this, so callers holding only the class can
		// drive the progress of the latest screen.
		instance.navigation_title.showProgress(show);

	}
	
}
