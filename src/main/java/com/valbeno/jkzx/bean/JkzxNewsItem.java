/*
 * Wraps one inflated view of the hot-question carousel: the constructor inflates the layout,
 * setNewsInfo stores the data, and initData fills the two text views and installs the click
 * handler.
 */
package com.valbeno.jkzx.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valbeno.R;

/**
 * 热点问答轮播里的一项；点击时把问题编号放在 msg.arg1 发给页面
 */
public class JkzxNewsItem {
	public View mRootView;
	private Handler mHandler;
	private JkzxNewInfo mNewsInfo;

	public JkzxNewsItem(Context context, Handler handler) {
		mHandler = handler;
		mRootView = LayoutInflater.from(context).inflate(R.layout.jkzx_new_item, null);
	}

	public void setNewsInfo(JkzxNewInfo info) {
		mNewsInfo = info;
	}

	/**
	 * Needs setNewsInfo first, because it reads mNewsInfo at once and again inside each click.
	 */
	public void initData() {
		((TextView) mRootView.findViewById(R.id.question_text)).setText(mNewsInfo.getContx());
		((TextView) mRootView.findViewById(R.id.answer_text)).setText(mNewsInfo.getAnswer());
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = mNewsInfo.getId();
				mHandler.sendMessage(msg);
			}
		});
	}
}
