/*
 * Screen that loads the ten latest blood-pressure readings and plots systolic, diastolic and
 * heart-rate series in TendLineChart. onCreate reads device_bid, sizes the chart to the full
 * display width and 40% of its height, and calls getTendData. getTendData picks one of two remote
 * calls depending on whether devicebid is nonzero. onHCHCRemoteEngineOK uses the same test to pick
 * the response key and the parse method, so all three choices must stay matched. Failures, start
 * events and the right title button do nothing.
 */
package com.valbeno.equipment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 血压趋势：最近十次测量的高压、低压、脉搏折线
 * 有 device_bid 时取云血压计的数据（YH_DevData），否则取鱼跃血压计的数据（DL_GetUserData）
 */
public class EquipmentBloodTendActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {
	private HCNavigationTitleView navigation_bar = null;
	private TendLineChart mTendLineChart = null;
	private HCRemoteEngine get_tend_data_engine = null;
	/**
	 * 0 means no device id and selects the second data source.
	 */
	private int devicebid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_blood_tend_activity);
		navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.setTitle("血压趋势");

		if (getIntent().getExtras() != null) {
			// getInt returns 0 when the key is absent, which also selects the second source.
			devicebid = getIntent().getExtras().getInt("device_bid");
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mTendLineChart = (TendLineChart) findViewById(R.id.tend_chart);
		mTendLineChart.setContext(this);
		// Example: a 1080x1920 display gives a chart 1080 wide and 768 high.
		mTendLineChart.setSize(wm.getDefaultDisplay().getWidth(), (int) (wm.getDefaultDisplay().getHeight() * 0.4));
		getTendData();
	}

	private void getTendData() {
		// Cancelling the previous request keeps one in flight, and the OK callback ignores
		// responses from any other engine.
		if (get_tend_data_engine != null) {
			get_tend_data_engine.cancel();
			get_tend_data_engine = null;
		}
		HCRequestParam param = new HCRequestParam();
		HCResponseParser parser = new HCResponseParser();
		if (devicebid != 0) {
			param.addKeyValue("Bid", devicebid);
			param.addKeyValue("Detail", 0);
			param.addKeyValue("Skip", 0);
			// Skip 0 and Take 10 ask for the first ten records.
			param.addKeyValue("Take", 10);
			get_tend_data_engine = new HCRemoteEngine(getApplicationContext(), "YH_DevData", param, this, parser);
			get_tend_data_engine.excuteZNYH();
		} else {
			param.addKeyValue("session", Const.SESSION_DEFAULT);
			param.addKeyValue("dataType", 1000);
			param.addKeyValue("count", 10);
			get_tend_data_engine = new HCRemoteEngine(this, "DL_GetUserData", param, this, parser);
			// The second source sets its own interface address and uses excute, while the first
			// uses excuteZNYH.
			get_tend_data_engine.setInterfaceURL("https://records.example/dlz/app.ashx");
			get_tend_data_engine.excute();
		}
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		// Drops stale engines and any result code other than "0".
		if (engine != get_tend_data_engine || !info.code.equalsIgnoreCase("0")) {
			return;
		}
		// The records sit under "Result" for the device call and under "Data" for the other call.
		JSONArray array = (JSONArray) info.optKeyValues.get(devicebid != 0 ? "Result" : "Data");
		List<TendChartInfo> listS = new ArrayList<TendChartInfo>();
		List<TendChartInfo> listD = new ArrayList<TendChartInfo>();
		List<TendChartInfo> listH = new ArrayList<TendChartInfo>();
		// 服务器按时间倒序返回，图上从旧到新
		for (int i = array.length() - 1; i >= 0; i--) {
			try {
				// A record that throws while being parsed is skipped.
				DevicedataInfo data = (DevicedataInfo) (devicebid != 0 ? DevicedataInfo.fromJSONObject(array.getJSONObject(i)) : DevicedataInfo.fromJSONObjectDlz(array.getJSONObject(i)));
				listS.add(tendInfo(data.getSpressure(), data.getSpstate()));
				listD.add(tendInfo(data.getDpressure(), data.getDpstate()));
				listH.add(tendInfo(data.getHeartrate(), data.getHrstate()));
			} catch (Exception e) {
			}
		}
		mTendLineChart.setTendData(listS, listD, listH);
		mTendLineChart.invalidate();
	}

	/**
	 * Wraps a reading and its state string into one chart point.
	 */
	private TendChartInfo tendInfo(int keyV, String valueS) {
		TendChartInfo info = new TendChartInfo();
		info.setKeyV(keyV);
		info.setValueS(valueS);
		return info;
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
