/*
 * Mutable holder for one request's result code and error text; it starts as success with an empty
 * message.
 */
package com.valbeno.remotengine;

/**
 * 同步网络请求的结果：结果码与错误信息
 */
public class NetworkResultMessage {

	public int mResultCode = ValbeNoRemoteEngine.RESULT_CODE_NO_ERROR;
	public String mResultErrMessage = "";
}
