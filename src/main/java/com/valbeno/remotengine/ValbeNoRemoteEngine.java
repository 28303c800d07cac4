package com.valbeno.remotengine;

/**
 * 网络请求引擎的基类与公共结果码
 */
public class ValbeNoRemoteEngine {

	public static final int RESULT_CODE_NO_ERROR = 0;

	public enum RESULT_CODE {
		RESULT_CODE_OK,
		RESULT_CODE_GENERIC_ERROR,
		RESULT_CODE_NETWORK_ERROR
	}
}
