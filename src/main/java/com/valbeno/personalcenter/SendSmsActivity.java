/*
 * Tells the user that a confirmation SMS arrived from the sender in the smsSender extra, and
 * offers to reply to it in the messaging app.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * 订购确认短信: extras smsSender(短信发送方号码), stradd(省份); 由用户在短信中回复确认
 */
public class SendSmsActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {

	private String m_sender = "";
	private String m_stradd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sendsms);

		HCNavigationTitleView title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(true);
		title_bar.setTitle("开通会员");

		// If smsSender is absent, string concatenation turns it into the text null in both the tip
		// and the reply address.
		m_sender = getIntent().getStringExtra("smsSender");
		m_stradd = getIntent().getStringExtra("stradd");
		((TextView) findViewById(R.id.sms_tip)).setText("您收到" + m_sender + "发来的订购确认短信，请按短信提示回复确认。");
	}

	// 打开短信界面回复发送方
	public void onReplyClick(View v) {
		// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the sender. This
		// screen then closes, so returning from the messaging app skips it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + m_sender));
		startActivity(intent);
		finish();
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
