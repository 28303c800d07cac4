/*
 * Base Activity whose HCLoadingViewListener onReload simply calls onResume, so subclasses reload
 * through their own onResume.
 */
package com.valbeno.util;

import android.app.Activity;

import com.valbeno.HCLoadingView;

/**
 * 自定义activity集成所有Activity将重写原生的onReload方法
 * @ClassName MyActivity
 */
public class MyActivity extends Activity implements
		HCLoadingView.HCLoadingViewListener {

	@Override
	public void onReload() {
		//刷新然后重新加载
		onResume();
	}
}
