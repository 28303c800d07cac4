/*
 * Callback contract for the personal-center requests. Each operation has a success method that
 * receives a parsed result object and a failure method that receives a PersonalCenterError. An
 * implementer must define every method, so a screen that sends only some requests, such as
 * UserVerifycodeReconfirmActivity, leaves the rest empty.
 */
package com.valbeno.personalcenter;

/**
 * 个人中心网络请求的回调
 */
public interface PersonalCenterRemoteEngineListener {

	public void OnLoginOK(PersonalCenterResponseLoginResult result);				//登录成功
	public void OnLoginFalied(PersonalCenterError error);							//登录失败

	/**
	 * Logout success reuses the login result type, so it may carry account info parsed from
	 * resultValue.
	 */
	public void OnLogoutOK(PersonalCenterResponseLoginResult result);				//注销成功
	public void OnLogoutFalied(PersonalCenterError error);							//注销失败

	public void OnRegisterOK(PersonalCenterResponseRegisterResult result);			//注册
	public void OnRegisterFalied(PersonalCenterError error);

	/**
	 * Password reset and code check reuse the register result type, which holds only code and
	 * resultMessage.
	 */
	public void OnResetpasswordOK(PersonalCenterResponseRegisterResult result);		//重置密码
	public void OnResetpasswordFalied(PersonalCenterError error);

	public void OnCheckVerificationCodeOK(PersonalCenterResponseRegisterResult result);	//校验验证码
	public void OnCheckVerificationCodeFalied(PersonalCenterError error);

	public void OnGetFavoriteListOK(PersonalCenterResponseGetFavoriteListResult result);	//我的收藏
	public void OnGetFavoriteListFalied(PersonalCenterError error);

	public void OnGetOrderListOK(PersonalCenterResponseGetOrderListResult result);		//我的订单
	public void OnGetOrderListFalied(PersonalCenterError error);

	public void OnIsVipOK(PersonalCenterResponseIsVipResult result);				//是否会员
	public void OnIsVipFalied(PersonalCenterError error);

	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result);	//获取验证码
	public void OnGetValidCodeFalied(PersonalCenterError error);

	/**
	 * The bind and phone callbacks receive the base result type, with no payload beyond the
	 * status.
	 */
	public void onBindOK(PersonalCenterResponseResult result);						//推送绑定
	public void onBindFalied(PersonalCenterError error);

	public void onGetUserInfoOK(PersonalGetUserInfoResult result);					//用户信息
	public void onGetUserInfoFailed(PersonalCenterError error);

	public void onPhoneBindOk(PersonalCenterResponseResult result);					//绑定手机
	public void onPhoneBindFailed(PersonalCenterError error);

	public void onUnPhoneBindOk(PersonalCenterResponseResult result);				//解绑手机
	public void onUnPhoneBindFailed(PersonalCenterError error);

	public void onUnPhoneChangeOk(PersonalCenterResponseResult result);				//更换手机
	public void onUnPhoneChangeFailed(PersonalCenterError error);
}
