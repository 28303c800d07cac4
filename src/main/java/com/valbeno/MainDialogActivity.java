/*
 * Presents a screen with two actions and a dismiss area: tapping the root closes it, one panel
 * fetches a health-record link for the signed-in user, and the other opens quick response with a
 * stored guid. Both actions send the user to the login screen instead when
 * ValbeNoApplication.mAccountInfo is null, and the activity finishes right after. The record fetch
 * runs through an HCRemoteEngine that reports back to this activity: a failure opens login, and a
 * VHA result opens the returned targetUrl in the web activity. Request code 1 results that contain
 * http are also opened in the web view.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valbeno.personalcenter.QuickResponse;

public class MainDialogActivity extends Activity implements View.OnClickListener, HCRemoteEngine.HCRemoteEngineListener {
	/**
	 * The two %s slots are filled in getVHAInfo with the account's phone number and the device id,
	 * in that order.
	 */
	private static String VHA_URL = "https://vha.example/third/login?spId=1&sourceId=5&mobile=%s&clientId=%s";

	private ValbeNoApplication app;
	// 根布局
	private LinearLayout llRoot;
	private LinearLayout main_up;
	private LinearLayout main_mid;
	private LinearLayout main_bottom;

	// 当前用户档案信息请求引擎
	private HCRemoteEngine get_vha_engine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_dialog);

		app = (ValbeNoApplication)getApplication();

		initView();
	}

	private void initView() {
		llRoot = (LinearLayout) findViewById(R.id.llroot);
		main_up = (LinearLayout) findViewById(R.id.main_up);
		main_mid = (LinearLayout) findViewById(R.id.main_mid);

		// The root and both panels share this activity as their click listener, and onClick tells
		// them apart by view id.
		llRoot.setOnClickListener(this);
		main_up.setOnClickListener(this);
		main_mid.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 expects a result extra; only a string containing http is opened, and only
		// then does this activity finish.
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					String scanResult = bundle.getString("result");

					if (scanResult != null && scanResult.contains("http")) {
						Intent i = new Intent(this, ValbeNoWebActivity.class);
						bundle = new Bundle();
						bundle.putString("url", scanResult);
						i.putExtras(bundle);
						startActivity(i);

						this.finish();
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.llroot) {
			this.finish();
		} else if (id == R.id.main_up) {
			if (ValbeNoApplication.mAccountInfo != null) {
				getVHAInfo();
			} else {
				startActivity(new Intent(this, com.valbeno.personalcenter.PersonalCenterLoginActivity.class));
			}

			this.finish();
		} else if (id == R.id.main_mid) {   //快速响应

			if (ValbeNoApplication.mAccountInfo != null) {
				String quickguid = String.valueOf(app.getStringValue("quick_guid"));
				Intent intent = new Intent(getApplicationContext(), QuickResponse.class);
				Bundle bundle = new Bundle();
				bundle.putString("quickguid", quickguid);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, com.valbeno.personalcenter.PersonalCenterLoginActivity.class));
			}

			this.finish();
		}
	}

	/**
	 * 获取 [当前用户VHA信息] 请求。
	 */
	private void getVHAInfo() {
		// 如果上一次请求未完成，则终止上一次请求
		if (get_vha_engine != null) {
			// Cancelling and dropping the previous engine keeps at most one VHA request in flight
			// from this activity.
			get_vha_engine.cancel();
			get_vha_engine = null;
		}

		// 使用基类请求参数
		HCRequestParam request_param = new HCRequestParam();
		// 使用新的应答参数继承类
		HCResponseParser response_parser = new HCResponseParser();
		get_vha_engine = new HCRemoteEngine(this, "GRZX_GetVHAInfo", request_param, this, response_parser);

		// This is only reached after onClick has checked that mAccountInfo is non-null, and the
		// dereference here relies on that check.
		String url = String.format(VHA_URL, ValbeNoApplication.mAccountInfo.mCellPhone, ValbeNoApplication.HC_DEVICEID);

		// 发送请求
		get_vha_engine.setInterfaceURL(url);
		get_vha_engine.excute();
	}


	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine remote_engine) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine remote_engine, HCRemoteEngine.HCRemoteEngineError reason) {
		// Every failure reason is handled the same way, by sending the user to log in.
		startActivity(new Intent(this, com.valbeno.personalcenter.PersonalCenterLoginActivity.class));
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine remote_engine, HCResponseInfo response_info) {

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine remote_engine, HCVHAInfo vhaInfo) {
		// The web activity receives the returned target url together with a fixed title.
		Intent i = new Intent(this, ValbeNoWebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", vhaInfo.targetUrl);
		bundle.putString("titleName", "健康档案");
		i.putExtras(bundle);
		startActivity(i);
	}
}
