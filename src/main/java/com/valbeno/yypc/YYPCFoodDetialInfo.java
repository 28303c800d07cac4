/*
 * Plain data holder for one dish's details: an ingredient list, name, image and share URLs, steps,
 * nutrient values kept as strings, and an int favorite value. Fields are public, and each getter
 * just returns its field.
 */
package com.valbeno.yypc;

import java.util.ArrayList;
import java.util.List;

public class YYPCFoodDetialInfo {
	/**
	 * Starts as an empty list under the no-argument constructor; the full constructor replaces it
	 * with the list passed in.
	 */
	public List<YYPCShicaiInfo> mShicaiList = new ArrayList<YYPCShicaiInfo>();
	public int mID;
	public String mName;
	public String mImgUrl;
	public String mStep;
	public String mGongxiao;
	public String mRenqun;
	public String mShareUrl;
	public String mReliang;
	public String mDanbaizhi;
	public String mTanshui;
	public String mZhifang;
	public int mFavorite;

	public YYPCFoodDetialInfo() {
	};

	/**
	 * Arguments are assigned to the fields in the order they are declared.
	 */
	public YYPCFoodDetialInfo(List<YYPCShicaiInfo> shicai, int id, String name, String url, String step, String gongxiao, String renqun, String shareurl,
			String reliang, String danbaizhi, String tanshui, String zhifang, int favorite) {
		this.mShicaiList = shicai;
		this.mID = id;
		this.mName = name;
		this.mImgUrl = url;
		this.mStep = step;
		this.mGongxiao = gongxiao;
		this.mRenqun = renqun;
		this.mShareUrl = shareurl;
		this.mReliang = reliang;
		this.mDanbaizhi = danbaizhi;
		this.mTanshui = tanshui;
		this.mZhifang = zhifang;
		this.mFavorite = favorite;
	}

	public List<YYPCShicaiInfo> getShicaiList() {
		return mShicaiList;
	}

	public int getID() {
		return mID;
	}

	public String getName() {
		return mName;
	}

	public String getImgUrl() {
		return mImgUrl;
	}

	public String getStep() {
		return mStep;
	}

	public String getGongxiao() {
		return mGongxiao;
	}

	public String getRenqun() {
		return mRenqun;
	}

	public String getShareUrl() {
		return mShareUrl;
	}
	
	public String getReliang() {
		return mReliang;
	}
	
	public String getDanbaizhi() {
		return mDanbaizhi;
	}
	
	public String getTanshui() {
		return mTanshui;
	}
	
	public String mZhifang() {
		return mZhifang;
	}
	
	public int getFavorite() {
		return mFavorite;
	}
}
