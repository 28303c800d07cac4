/*
 * Configures a ShareSDK OnekeyShare panel from the given title, link, text and image, takes the
 * site name from the app's string resources, and shows it; a non-null platform sends the share to
 * that one platform.
 */
package com.valbeno;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valbeno.util.StringUtils;

public class HCShareSdk {
	
	public static void showShare(Context mContext, boolean isSilent, String platform,String strTitle, String strUrl, String strText,
			String strImageUrl,String[] strImages) {
		OnekeyShare oks = new OnekeyShare();
		oks.setAddress("");
		oks.setTitle(strTitle);
		oks.setTitleUrl(strUrl);
		oks.setText(strText);
		// An empty image URL falls back to a fixed logo, while the marker "nopic" sets an empty
		// image URL instead.
		if (StringUtils.isNotEmpty(strImageUrl)) {
			if (!strImageUrl.equals("nopic"))
				oks.setImageUrl(strImageUrl);
			else
				oks.setImageUrl("");
		} else {
			oks.setImageUrl("http://android.health-app.example/Client/valbeno/logo/hclogo.jpg");
		}
		for (int i = 0; i < strImages.length; i++)
			oks.setUrl(strImages[i]);
		oks.setSite(mContext.getString(R.string.app_name));
		oks.setSiteUrl("http://www.health-app.example/homepage.aspx");
		oks.setSilent(isSilent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// launch the sharing
		oks.show(mContext);
	}

}
