/*
 * A plain error holder; the code defaults to 0 and the message to null.
 */
package com.valbeno.healthlisten;

// 请求失败时传给回调的错误信息
public class HLError {
	public int errorCode = 0;
	public String errorMessage = null;
}
