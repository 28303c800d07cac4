/*
 * Opens the system camera and hands its result code and data straight back to whatever started
 * this activity, then closes.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 为用户（extra userid）拍照：打开相机，拍完返回
 */
public class PhotographActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera is not launched again when state is restored, so a recreated activity does
		// not open a second camera.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
	}
}
