// Stand-in for the QQ SDK's UserInfo: answers get_user_info with the test's QQ account, or an error when nobody is signed in.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {

	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	/**
	 * Calls back at once, on the caller's thread.
	 */
	public void getUserInfo(IUiListener listener) {
		if (mToken.getOpenId() != null && Tencent.getAccountUserInfo() != null) {
			listener.onComplete(Tencent.getAccountUserInfo());
		} else {
			listener.onError(new UiError(-1, "not signed in", null));
		}
	}
}
