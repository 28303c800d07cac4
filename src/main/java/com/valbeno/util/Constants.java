/*
 * Final string constants: APP_ID and two payment type tags, WX_PAY and ALI_PAY.
 */
package com.valbeno.util;

public class Constants {
	
	// 微信开放平台应用id
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	// 微信支付
	public static final String WX_PAY = "WXPay";
	
	// 支付宝支付
	public static final String ALI_PAY = "AliPay";

}
