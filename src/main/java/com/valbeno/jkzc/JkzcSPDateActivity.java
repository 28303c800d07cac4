/*
 * Shows the safe-period result passed in the launching intent's extras: next period date, period
 * span, ovulation day, danger span, and one or two safe spans. Each span is put together from
 * separate year, month and day integers, so this screen only formats text and does no date
 * arithmetic. Back finishes the activity.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * 安全期自测结果：下次月经、经期、排卵日、危险期与安全期
 */
public class JkzcSPDateActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	private HCNavigationTitleView navigation_title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_sp_result_activity);
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("安全期自测");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(false);

		// Requires extras, since getExtras returns null for an intent without any and every lookup
		// below would then fail. Missing int keys read as 0, and missing string keys show as null.
		Bundle b = getIntent().getExtras();
		((TextView) findViewById(R.id.jkzc_sp_nextmc)).setText("下次月经：" + b.getString("next_mcdate"));
		((TextView) findViewById(R.id.jkzc_sp_mcduration)).setText("经期："
				+ b.getInt("mcduration_year1") + "年" + b.getInt("mcduration_month1") + "月" + b.getInt("mc_firstday") + "日 至 "
				+ b.getInt("mcduration_year2") + "年" + b.getInt("mcduration_month2") + "月" + b.getInt("mc_lastday") + "日");
		((TextView) findViewById(R.id.jkzc_sp_pai)).setText("排卵日：" + b.getString("pai_date"));
		((TextView) findViewById(R.id.jkzc_sp_danger)).setText("危险期："
				+ b.getInt("mdanger_year1") + "年" + b.getInt("mdanger_month1") + "月" + b.getInt("danger_first") + "日 至 "
				+ b.getInt("mdanger_year2") + "年" + b.getInt("mdanger_month2") + "月" + b.getInt("danger_last") + "日");
		// The first safe span uses a single year and month for both of its days, so it reads as a
		// day range within one month.
		String safe = "安全期：" + b.getInt("msafe_year1") + "年" + b.getInt("msafe_month1") + "月"
				+ b.getInt("safe_first1") + "日 至 " + b.getInt("safe_last1") + "日";
		// 两段安全期不同时（排卵日前后各一段）才显示第二段
		if (b.getInt("safe_first2") != b.getInt("safe_first1")) {
			// The second span is appended after a Chinese comma, with its own year and month;
			// equal start days are taken to mean there is only one span.
			safe += "，" + b.getInt("msafe_year2") + "年" + b.getInt("msafe_month2") + "月"
					+ b.getInt("safe_first2") + "日 至 " + b.getInt("safe_last2") + "日";
		}
		((TextView) findViewById(R.id.jkzc_sp_safe)).setText(safe);
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
