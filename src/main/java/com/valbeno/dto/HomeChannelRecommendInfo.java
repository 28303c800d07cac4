/*
 * Holds one recommended item for a home channel: image, title, category, zan count, time, jump URL
 * and model ID, all kept as strings. Values are set only through the seven-argument constructor
 * and read back through getters.
 */
package com.valbeno.dto;

public class HomeChannelRecommendInfo {
	private String mImgUrl;
	private String mTitle;
	private String mCategory;
	/**
	 * Kept as text exactly as given, so callers must parse it before doing any arithmetic.
	 */
	private String mZanNum;
	private String mTime;
	private String mJumpUrl;
	private String mModelId;
	
	/**
	 * Leaves all seven fields null.
	 */
	public HomeChannelRecommendInfo() {
	}

	public HomeChannelRecommendInfo(String imgUrl, String title,
			String category, String zannum, String time,
			String jumpUrl, String modelId) {
		this.mImgUrl = imgUrl;
		this.mTitle = title;
		this.mCategory = category;
		this.mZanNum = zannum;
		this.mTime = time;
		this.mJumpUrl = jumpUrl;
		this.mModelId = modelId;
	}

	public String getImgUrl() {
		return mImgUrl;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public String getCategory(){
		return mCategory;
	}

	public String getZanNum() {
		return mZanNum;
	}

	public String getTime() {
		return mTime;
	}

	public String getJumpUrl() {
		return mJumpUrl;
	}

	public String getModelId() {
		return mModelId;
	}

	
}
