/*
 * A plain record for one talk. The constructor sets every field except talksUrl, which stays null
 * until the public field is assigned directly.
 */
package com.valbeno.healthlisten;

// 一条健听(首页滚动条与我的收藏)
public class HLInfo {
	/**
	 * The id is an int here, while the JSON-mapped classes keep their IDs as strings.
	 */
	public int id;
	public String title;
	public String info;
	public String imgUrl;
	public String fileUrl;
	public int type;
	public int pCount;
	public int isFavorite;
	public int isZan;
	public String time;
	public String talksUrl;

	public HLInfo(int id, String title, String info, String imgUrl, String fileUrl, int type, int pCount,
			int isFavorite, int isZan, String time) {
		this.id = id;
		this.title = title;
		this.info = info;
		this.imgUrl = imgUrl;
		this.fileUrl = fileUrl;
		this.type = type;
		this.pCount = pCount;
		this.isFavorite = isFavorite;
		this.isZan = isZan;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getPCount() {
		return pCount;
	}

	public String getTalksUrl() {
		return talksUrl;
	}
}
