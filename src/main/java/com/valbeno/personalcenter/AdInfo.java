/*
 * Holds the three ad strings, each starting empty, so a getter returns "" rather than null until a
 * setter stores something else.
 */
package com.valbeno.personalcenter;

/**
 * 广告图结构：启动广告与首页广告
 */
public class AdInfo {

	private String mBootUrl = "";		//启动广告链接
	private String mHomePicture = "";	//首页广告图片
	private String mHomeUrl = "";		//首页广告链接

	public String getBootUrl() {
		return mBootUrl;
	}

	public void setBootUrl(String bootUrl) {
		mBootUrl = bootUrl;
	}

	public String getHomePicture() {
		return mHomePicture;
	}

	public void setHomePicture(String homePicture) {
		mHomePicture = homePicture;
	}

	public String getHomeUrl() {
		return mHomeUrl;
	}

	public void setHomeUrl(String homeUrl) {
		mHomeUrl = homeUrl;
	}
}
