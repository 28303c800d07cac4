/*
 * Acts as a pass-through screen with no layout: onCreate decides from
 * HCMainActivity.HCMainActivityIsForegroundFlag alone and then calls finish in both branches, so
 * nothing of it stays visible.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

// 处理点击华为推送通知之后的跳转:
// app主界面已在前台时不做处理, 否则启动MainSplashActivity.
public class HWPushTranslateActivity extends Activity{
	public static final String TAG = "HWPushTranslateActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(HCMainActivity.HCMainActivityIsForegroundFlag){
			Log.i(TAG, "Push_HuaWei = HWPushTranslateActivity ==>在运行");
		}else{
			Log.i(TAG, "Push_HuaWei = HWPushTranslateActivity ==>不在运行");
			Intent i = new Intent();
			i.setClass(HWPushTranslateActivity.this, MainSplashActivity.class);
			startActivity(i);
		}
		finish();
	}
}
