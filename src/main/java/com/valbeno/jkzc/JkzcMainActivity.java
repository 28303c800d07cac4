/*
 * Home screen of the health self-test section. It sets up the navigation bar with a back button
 * and sends each of nine tiles to its own screen. Six tiles open a dedicated test activity. The
 * other three open QwzcMainActivity with a type id and a title that pick the fun-test category.
 * Back finishes the activity, and the right title button does nothing.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * 健康自测首页：各项自测与趣味自测分类的入口
 */
public class JkzcMainActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	private HCNavigationTitleView navigation_title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window feature requests made after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_main);
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("健康自测");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(false);
		// Each id here needs a matching case in onclick_handler, or its tile responds to clicks
		// but does nothing. An id missing from the layout makes findViewById return null and
		// crashes the loop.
		int[] ids = { R.id.jkzc_main_bmi, R.id.jkzc_main_bwh, R.id.jkzc_main_cal, R.id.jkzc_main_edc,
				R.id.jkzc_main_sp, R.id.jkzc_main_tcm, R.id.jkzc_main_qwzc1, R.id.jkzc_main_qwzc2, R.id.jkzc_main_qwzc3 };
		for (int id : ids) {
			findViewById(id).setOnClickListener(onclick_handler);
		}
	}

	/**
	 * A field initialiser runs before onCreate, so this listener already exists when the loop in
	 * onCreate attaches it.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jkzc_main_bmi:
				startActivity(new Intent(JkzcMainActivity.this, JkzcBMIActivity.class));
				break;
			case R.id.jkzc_main_bwh:
				startActivity(new Intent(JkzcMainActivity.this, JkzcBWHActivity.class));
				break;
			case R.id.jkzc_main_cal:
				startActivity(new Intent(JkzcMainActivity.this, JkzcCalActivity.class));
				break;
			case R.id.jkzc_main_edc:
				startActivity(new Intent(JkzcMainActivity.this, JkzcEdcActivity.class));
				break;
			case R.id.jkzc_main_sp:
				startActivity(new Intent(JkzcMainActivity.this, JkzcSPActivity.class));
				break;
			case R.id.jkzc_main_tcm:
				startActivity(new Intent(JkzcMainActivity.this, JkzcTCMActivity.class));
				break;
			// Category ids 1, 2 and 3 go to QwzcMainActivity as strings.
			case R.id.jkzc_main_qwzc1:
				startQwzc("1", "健康测试");
				break;
			case R.id.jkzc_main_qwzc2:
				startQwzc("2", "心理测试");
				break;
			case R.id.jkzc_main_qwzc3:
				startQwzc("3", "性格测试");
				break;
			}
		}
	};

	// 趣味自测：按类型进入测试列表
	private void startQwzc(String typeID, String title) {
		// The title is sent twice, as title and as default_title, and this activity's name is sent
		// as flag.
		Intent intent = new Intent(this, QwzcMainActivity.class);
		intent.putExtra("typeID", typeID);
		intent.putExtra("title", title);
		intent.putExtra("default_title", title);
		intent.putExtra("flag", "JkzcMainActivity");
		startActivity(intent);
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
