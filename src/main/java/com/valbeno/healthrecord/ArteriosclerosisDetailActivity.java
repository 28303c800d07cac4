/*
 * Shows one arteriosclerosis check record received as a serializable "data" extra: the date, left
 * and right PWV and ABI values, and the tip text for each. When the record's mode is 0, an edit
 * button appears. It opens ArteriosclerosisEditActivity with the same record, and a successful
 * edit makes this screen return RESULT_OK to its own caller and close.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCNavigationTitleView.HCNavigationTitleViewListener;
import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemArteriosclerosisInfo;
import com.valbeno.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ArteriosclerosisDetailActivity extends Activity implements HCNavigationTitleViewListener{

	private HCNavigationTitleView navigation_title = null;
	/**
	 * Record passed in by the caller. It is null when the "data" extra is absent, in which case
	 * every field stays blank.
	 */
	private CheckItemArteriosclerosisInfo mCheckItemArteriosclerosisInfo;

	private TextView tvDate;
	private TextView tv_bapwv_l;
	private TextView tv_bapwv_r;
	private TextView tv_abi_l;
	private TextView tv_abi_r;
	
	private TextView bapwv_l_tv;
	private TextView bapwv_r_tv;
	private TextView abi_l_tv;
	private TextView abi_r_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arteriosclerosis_detail);
		initView();
		initData();
	}

	private void initView() {
		navigation_title = (HCNavigationTitleView) this.findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("动脉硬化检测");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.setRightButtonParams("编辑", 0, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		
		tvDate = (TextView) this.findViewById(R.id.tvDate);
		tv_bapwv_l = (TextView) this.findViewById(R.id.tv_bapwv_l);
		tv_bapwv_r = (TextView) this.findViewById(R.id.tv_bapwv_r);
		tv_abi_l = (TextView) this.findViewById(R.id.tv_abi_l);
		tv_abi_r = (TextView) this.findViewById(R.id.tv_abi_r);
		
		bapwv_l_tv = (TextView) this.findViewById(R.id.bapwv_l_tv);
		bapwv_r_tv = (TextView) this.findViewById(R.id.bapwv_r_tv);
		abi_l_tv = (TextView) this.findViewById(R.id.abi_l_tv);
		abi_r_tv = (TextView) this.findViewById(R.id.abi_r_tv);
	}

	private void initData() {
		// Every view fill below is skipped when the extra is missing.
		mCheckItemArteriosclerosisInfo = (CheckItemArteriosclerosisInfo) this.getIntent().getSerializableExtra("data");
		if (mCheckItemArteriosclerosisInfo != null) {
			// 为0则可以编辑
			if(mCheckItemArteriosclerosisInfo.getmIMode() == 0){
				// Only mode 0 shows the edit button, so records with other modes cannot be opened
				// for editing from here.
				navigation_title.showRightButton(true);
			}
			
			String date = mCheckItemArteriosclerosisInfo.getmDate();
			// Turns a null or empty date into "", so the date row is left unset.
			date =  StringUtils.isNotEmpty(date)?date:"";
			// 时间
			if (!date.equals("")) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// Parsing reads only the leading yyyy-MM-dd part, and formatting pads it, e.g.
					// "2-3" parts become "02-03". If parsing fails, the original string is shown
					// unchanged.
					date = df
							.format(df
									.parse(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tvDate.setText(date);
			}
			// 左侧PWV
			float pwvL = mCheckItemArteriosclerosisInfo.getmPwvL();
			// Numbers are shown as float text, so 12 appears as "12.0".
			tv_bapwv_l.setText(String.valueOf(pwvL));
			bapwv_l_tv.setText(mCheckItemArteriosclerosisInfo.getmPwvLTip());
			
			// 右侧PWV
			float pwvR = mCheckItemArteriosclerosisInfo.getmPwvR();
			tv_bapwv_r.setText(String.valueOf(pwvR));
			bapwv_r_tv.setText(mCheckItemArteriosclerosisInfo.getmPwvRTip());
			
			// 左侧ABI
			float abiL = mCheckItemArteriosclerosisInfo.getmAbiL();
			tv_abi_l.setText(String.valueOf(abiL));
			abi_l_tv.setText(mCheckItemArteriosclerosisInfo.getmAbiLTip());
			
			// 右侧ABI
			float abiR = mCheckItemArteriosclerosisInfo.getmAbiR();
			tv_abi_r.setText(String.valueOf(abiR));
			abi_r_tv.setText(mCheckItemArteriosclerosisInfo.getmAbiRTip());
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		Intent intent = new Intent(this, ArteriosclerosisEditActivity.class);
		intent.putExtra("data", mCheckItemArteriosclerosisInfo);
		// Request code 0 ties the result back to the check in onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {// 编辑成功后返回
			if (resultCode == RESULT_OK) {
				// After a successful edit the shown data is out of date, so this screen reports
				// RESULT_OK to its caller and closes instead of reloading.
				setResult(RESULT_OK, new Intent());
				this.finish();
			}
		}
	}
}
