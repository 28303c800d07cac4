/*
 * Data holder for a food's rating: a float health-star value, string grades for four nutrients, a
 * string array of effects and a tip, with public fields and plain getters.
 */
package com.valbeno.yypc;

public class YYPCFoodPingjiaInfo {
	public float mHealthStar;
	public String mGradeReliang;
	public String mGradeTang;
	public String mGradeDanbaizhi;
	public String mGradeZhifang;
	public String[] mEffect;
	public String mTip;
	
	public YYPCFoodPingjiaInfo() {
	};

	/**
	 * The tanshui argument is stored in mGradeTang, which getGradeTang returns.
	 */
	public YYPCFoodPingjiaInfo(float healthstar, String reliang, String tanshui, String danbaizhi, String zhifang, String[] effect, String tip) {
		this.mHealthStar = healthstar;
		this.mGradeReliang =  reliang;
		this.mGradeTang = tanshui;
		this.mGradeDanbaizhi = danbaizhi;
		this.mGradeZhifang = zhifang;
		this.mEffect = effect;
		this.mTip = tip;
	}
	
	public float getHealthStar() {
		return mHealthStar;
	}
	
	public String getGradeReliang() {
		return mGradeReliang;
	}

	public String getGradeTang() {
		return mGradeTang;
	}
	
	public String getGradeDanbaizhi() {
		return mGradeDanbaizhi;
	}

	public String getGradeZhifang() {
		return mGradeZhifang;
	}

	public String[] getEffect() {
		return mEffect;
	}

	public String getTip() {
		return mTip;
	}
}
