/*
 * Read-only view of a pending push: a flag, a link, a category and a message ID, defaulting to
 * false and empty strings.
 */
package com.valbeno.personalcenter;

/**
 * 推送消息结构
 */
public class PushInfo {

	private boolean mPush = false;	//是否有待打开的推送
	private String mPushUrl = "";	//推送链接
	private String mCode = "";		//推送类别
	private String mMsgId = "";		//消息ID

	public boolean isPush() {
		return mPush;
	}

	public String getPushUrl() {
		return mPushUrl;
	}

	public String getCode() {
		return mCode;
	}

	public String getMsgId() {
		return mMsgId;
	}
}
