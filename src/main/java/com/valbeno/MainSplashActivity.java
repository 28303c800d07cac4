/*
 * Splash screen that starts push registration and behavior statistics, then asks the remote engine
 * for the boot advert and routes the user by the answer. A success with a non-empty Picture opens
 * the advert screen with its behavior, image URL and display time. An empty picture or a failed
 * request falls through to goOn, which opens the intro screen on first launch and the main screen
 * otherwise. The boot, home picture and home URLs are stored on the shared
 * ValbeNoApplication.mAdInfo before the branch, so they are set whichever path is taken.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.baidu.android.pushservice.PushManager;
import com.valbeno.HCRemoteEngine.HCRemoteEngineError;
import com.valbeno.HCRemoteEngine.HCRemoteEngineListener;
import com.valbeno.util.StringUtils;

/**
 * 启动页：恢复保存的状态，请求启动广告，然后进入广告页、引导页或主页面。
 */
public class MainSplashActivity extends Activity implements HCRemoteEngineListener {

	private ValbeNoApplication app = null;
	private HCRemoteEngine m_boot_engine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_splash_activity);

		// 恢复账户、城市与健康信息
		app = ((ValbeNoApplication)getApplication()).getInstance();

		// 百度推送：绑定后消息中心取得 push_user_id / push_channel_id
		PushManager.startWork(getApplicationContext(), 0, StringUtils.getMetaValue(this, "api_key"));
		// 行为统计：发送已满或过期的统计
		new HCCustomBehaviorStatistics().HCCustomBSinitCfgFile(this);

		// 启动广告
		m_boot_engine = new HCRemoteEngine(this, "GRZX_AppBootPage", new HCRequestParam(), this, new HCResponseParser());
		m_boot_engine.excute();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		String picture = (String)info.optKeyValues.get("Picture");
		ValbeNoApplication.mAdInfo.setBootUrl((String)info.optKeyValues.get("BootUrl"));
		ValbeNoApplication.mAdInfo.setHomePicture((String)info.optKeyValues.get("HomePicture"));
		ValbeNoApplication.mAdInfo.setHomeUrl((String)info.optKeyValues.get("HomeUrl"));
		// The advert screen is chosen only when the response carries a non-empty Picture; its URL
		// is passed as m_url.
		if (StringUtils.isNotEmpty(picture)) {
			Intent intent = new Intent(this, MainAdvActivity.class);
			intent.putExtra("m_behavior", (String)info.optKeyValues.get("Behavior"));
			intent.putExtra("m_url", picture);
			intent.putExtra("m_time", (Integer)info.optKeyValues.get("Time"));
			startActivity(intent);
			// finish removes the splash from the back stack, so Back from the next screen does not
			// return here.
			finish();
		} else {
			goOn();
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngineError error) {
		goOn();
	}

	/**
	 * 没有广告时：第一次启动进入引导页，否则进入主页面
	 */
	private void goOn() {
		Intent intent = null;
		// An empty stored APP_FIRST_OPEN value is treated as a first launch, and the intro screen
		// then receives m_from 0.
		if (app.getStringValue(ValbeNoApplication.APP_FIRST_OPEN).equals("")) {
			intent = new Intent(this, MainIntroduceActivity.class);
			intent.putExtra("m_from", 0);
		} else {
			intent = new Intent(this, HCMainActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
