/*
 * Shows a finished self-test result and lets the user toggle it as a local favourite or return to
 * the test list. onCreate reads the result from the launching intent in one of two shapes, fills
 * the title, result name and count views, and then wires the favourite and back buttons. The
 * favourite button goes through JkzcDbService, keyed by test id, and stores the title, the result
 * text and the current time.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.jkzc.bean.Result;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 测试结果：显示结果与已测人次，可收藏（本地 jkzc_favorate）或返回测试列表
 */
public class JkzcResultActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	private HCNavigationTitleView navigation_title = null;
	/**
	 * Created in onCreate and used only by the favourite toggle.
	 */
	private JkzcDbService m_db;
	private String m_testID;
	private String m_title;
	/**
	 * Result text that is both shown on screen and saved with a favourite.
	 */
	private String m_resultName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_result);
		m_db = new JkzcDbService(this);
		final Intent intent = getIntent();
		TextView txtCount = (TextView) findViewById(R.id.jkzc_result_count);
		// flag_id 为 "2" 时来自中医体质（平和质），只带分数
		if ("2".equals(intent.getStringExtra("flag_id"))) {
			m_testID = intent.getStringExtra("test_id");
			m_title = "中医体质";
			// This branch shows only the score: the description and count views keep their layout
			// text, and a missing score shows as 0.0.
			m_resultName = "平和质得分：" + intent.getDoubleExtra("test_score", 0);
		} else {
			// This branch needs a Result parcel in the intent; without one, getResultName throws a
			// NullPointerException.
			Result result = (Result) intent.getParcelableExtra("result");
			m_testID = intent.getStringExtra("testID");
			m_title = intent.getStringExtra("title");
			m_resultName = result.getResultName();
			((TextView) findViewById(R.id.test_result_desc_id)).setText(intent.getStringExtra("testDesc"));
			// A missing count shows as 0, and a missing percent shows the text null.
			txtCount.setText(intent.getIntExtra("testcount", 0) + "人已测  准确率：" + intent.getStringExtra("testpercent"));
		}
		((TextView) findViewById(R.id.jkzc_result_name)).setText(m_resultName);

		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(m_title);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(false);

		findViewById(R.id.jkzc_result_shoucang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 已收藏则取消收藏
				if (m_db.checkTestId(m_testID)) {
					// Favourites are looked up by test id, so a second tap removes the saved entry
					// rather than adding another.
					m_db.delete(m_testID);
					Toast.makeText(getApplicationContext(), R.string.jkzc_quxiao_shoucang_success, Toast.LENGTH_SHORT).show();
				} else if (m_db.add(m_testID, m_title, m_resultName,
						new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))) {
					// Reached only when add reports success; the saved time uses the yyyy-MM-dd
					// HH:mm format.
					Toast.makeText(getApplicationContext(), R.string.jkzc_shoucang_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.jkzc_shoucang_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.back_to_list_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only results from fun tests carry typeID; for others, this button just closes
				// the screen.
				if (intent.getStringExtra("typeID") != null) {
					Intent list = new Intent(JkzcResultActivity.this, QwzcMainActivity.class);
					list.putExtra("typeID", intent.getStringExtra("typeID"));
					list.putExtra("default_title", intent.getStringExtra("default_title"));
					// CLEAR_TOP brings back an existing list activity already in the back stack
					// and drops the screens above it, so no second list is stacked.
					list.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(list);
				}
				// Runs in both cases, so this result screen never stays behind the list.
				finish();
			}
		});
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
