/*
 * Screen with a back-only title bar that records the quickguid extra in mQuickGuid.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * 快速响应: extras quickguid(用户唯一标识)
 */
public class QuickResponse extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {

	/**
	 * Stays an empty string when the extra is absent, never null.
	 */
	private String mQuickGuid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_quick_response);

		HCNavigationTitleView title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(true);
		title_bar.setTitle(getString(R.string.personal_quick_response));

		// Both checks are needed: getExtras is null when the intent has no extras at all, and
		// getString is null when only this key is missing.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("quickguid") != null) {
			mQuickGuid = getIntent().getExtras().getString("quickguid");
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
