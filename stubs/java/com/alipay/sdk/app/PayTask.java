// Stand-in for Alipay's PayTask: no Alipay here, so pay() answers "cancelled" (resultStatus 6001) unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String sResult = "resultStatus={6001};memo={用户取消};result={}";

	public PayTask(Activity activity) {
	}

	public static void setResult(String result) {
		sResult = result;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return sResult;
	}
}
