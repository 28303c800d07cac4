/*
 * Relay screen for push messages. When the push flag is set, it opens the web screen with the
 * message URL, and for some codes it also adds the message id and an optional title. It always
 * finishes itself, so it never stays on the back stack.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valbeno.healthmms.CRequest;

import java.util.Map;

/**
 * 推送消息的中转页面: 按消息类别(code)打开详情页面, 然后关闭自己
 * extras: msg(页面地址)、push、code、MsgId
 */
public class TemporaryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent callIntent = getIntent();
		if (callIntent.getBooleanExtra("push", false)) {
			String code = callIntent.getStringExtra("code");
			String msg = callIntent.getStringExtra("msg");
			String id = callIntent.getStringExtra("MsgId");
			Intent intent = new Intent(this, ValbeNoWebActivity.class);
			intent.putExtra("msg", msg);
			intent.putExtra("push", true);
			if ("01".equals(code)) { // 健康秘书
				startActivity(intent);
			} else if ("08".equals(code) || "09".equals(code)) { // 微课堂, 体检报告
				intent.putExtra("testID", id);
				// The query parameters of the message URL are parsed so that a testtitle value,
				// when present, becomes the web screen's title.
				Map<String, String> params = CRequest.URLRequest(msg);
				if (params.get("testtitle") != null) {
					intent.putExtra("title", params.get("testtitle"));
				}
				startActivity(intent);
			}
			// 其它类型不打开页面
		}
		finish();
	}
}
