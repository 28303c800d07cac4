/*
 * Holds one message-center entry, which fromJSONObject reads from capitalised keys such as MsgId.
 * Missing strings become empty through optString, and a missing or non-numeric MsgFlag becomes 0,
 * which counts as unread.
 */
package com.valbeno.personalcenter;

import org.json.JSONObject;

/**
 * 消息中心的一条消息
 */
public class MSGItemInfo {
	public String msgId = "";		//消息ID
	public String msgTitle = "";	//标题
	public String msgSummary = "";	//摘要
	public String msgReserve = "";	//链接等附加内容
	public String msgDateTime = "";	//时间
	public int msgFlag = 0;			//0未读 1已读
	public String iCategory = "";	//消息类别

	public static MSGItemInfo fromJSONObject(JSONObject jsonObject) {
		MSGItemInfo info = new MSGItemInfo();
		info.msgId = jsonObject.optString("MsgId");
		info.msgTitle = jsonObject.optString("MsgTitle");
		info.msgSummary = jsonObject.optString("MsgSummary");
		info.msgReserve = jsonObject.optString("MsgReserve");
		info.msgDateTime = jsonObject.optString("MsgDateTime");
		info.msgFlag = jsonObject.optInt("MsgFlag");
		info.iCategory = jsonObject.optString("iCategory");
		return info;
	}
}
