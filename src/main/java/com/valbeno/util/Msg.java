/*
 * Message node with a type, matching one of the three *_MSG constants, and an ID. It links to the
 * next message through the public next field, which MsgQueue chains on.
 */
package com.valbeno.util;

public class Msg{
	public static final int MENU_STATUS_MSG = 1;
	public static final int PAGE_LAYOUT_MSG = 2;
	public static final int CLICK_MENU_MSG = 3;
	private int msgType;
	private int msgID;
	
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public int getMsgID() {
		return msgID;
	}
	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}
	public Msg next;
	public Msg getNext() {
		return next;
	}
	public void setNext(Msg msg) {
		next = msg;
	}
}
