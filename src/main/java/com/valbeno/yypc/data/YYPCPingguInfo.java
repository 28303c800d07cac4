/*
 * Holds one evaluation result: a health star value, tip strings, a YYPCPingguNutritionInfo and a
 * list of recommended dishes.
 */
package com.valbeno.yypc.data;

import com.valbeno.yypc.YYPCDishInfo;

import java.util.ArrayList;
import java.util.List;

public class YYPCPingguInfo {
	public float mHealthStar;
	public String[] mTip;
	/**
	 * The no-argument constructor leaves this and the dish list as empty objects rather than null,
	 * while mTip stays null until set.
	 */
	public YYPCPingguNutritionInfo mNutritionInfo = new YYPCPingguNutritionInfo();
	public List<YYPCDishInfo> mRecommendDishList = new ArrayList<YYPCDishInfo>();
	
	public YYPCPingguInfo() {
		
	}
	
	public YYPCPingguInfo(float healthStar, String[] tip, YYPCPingguNutritionInfo nutritionInfo, List<YYPCDishInfo> recommendDish) {
		this.mHealthStar = healthStar;
		this.mTip = tip;
		this.mNutritionInfo = nutritionInfo;
		this.mRecommendDishList = recommendDish;
	}
	
	public float getHealthStar() {
		return mHealthStar;
	}
	public String[] getTip() {
		return mTip;
	}
	public YYPCPingguNutritionInfo getNutritionInfo() {
		return mNutritionInfo;
	}
	public List<YYPCDishInfo> getRecommendDishList() {
		return mRecommendDishList;
	}
	
}
