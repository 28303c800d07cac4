// Stand-in for the QQ SDK's Tencent: no QQ here, so login is cancelled unless a test has set a QQ account with setAccount.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	// A test's QQ account: its openid and its get_user_info answer (JSON); none by default.
	private static String sOpenId;
	private static String sUserInfo;
	// The process's one QQ session; its openid is set while signed in.
	private static final QQToken sToken = new QQToken();

	public static void setAccount(String openId, String userInfoJson) {
		sOpenId = openId;
		sUserInfo = userInfoJson;
	}

	public static String getAccountUserInfo() {
		return sUserInfo;
	}

	public static QQToken getSessionToken() {
		return sToken;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return sToken.getOpenId() != null;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		if (sOpenId == null) {
			listener.onCancel();
		} else {
			sToken.setOpenId(sOpenId);
			listener.onComplete("{\"ret\":0,\"openid\":\"" + sOpenId + "\"}");
		}
		return 0;
	}

	public void logout(Context context) {
		sToken.setOpenId(null);
	}
}
