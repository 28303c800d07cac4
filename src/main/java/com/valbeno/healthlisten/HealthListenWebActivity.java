/*
 * Reuses the parent web activity and supplies a default "url" extra before super.onCreate, so the
 * extra is already in the intent when the parent's setup runs.
 */
package com.valbeno.healthlisten;

import android.os.Bundle;

import com.valbeno.util.Const;
import com.valbeno.video.HealthVideoWebActivity;

// 健听网页版：与健康视频网页相同，未给 url 时打开健听首页(TalksType=1)
public class HealthListenWebActivity extends HealthVideoWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getStringExtra("url") == null) {
			getIntent().putExtra("url", Const.WebUrl.JKT_URL);
		}
		super.onCreate(savedInstanceState);
	}
}
