// Stand-in for ShareSDK's OnekeyShare: keeps what it was given to share, and show() records it in lastShown instead of opening a share dialog.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	public static OnekeyShare lastShown;

	public String address;
	public String title;
	public String titleUrl;
	public String text;
	public String imageUrl;
	public String url;
	public String site;
	public String siteUrl;
	public boolean silent;
	public String platform;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		lastShown = this;
	}
}
