/*
 * Holds two string keys and a set of integer codes, one per kind of picker choice, from personal
 * details through stress, pulse-wave, bone-density, c14 and province.
 */
package com.valbeno.healthrecord;

public class PickviewConfig {
	public static final String PV_PARAM_TYPE = "pv_type";
	public static final String PV_SELECT_VALUE = "pv_select_value";

	/** 性别 */
	public static final int PV_SEX = 1;

	/** 出生年月 */
	public static final int PV_BIRTHDAY = 2;

	/** 血型 */
	public static final int PV_BLOODTYPE = 3;

	/** 身高 */
	public static final int PV_HEIGHT = 4;

	/** 体重 */
	public static final int PV_WEIGHT = 5;

	/** 压力疲劳度 */
	public static final int PV_STRESS_ACTIVITY = 6;
	public static final int PV_STRESS_FATIGUE_INDEX = 7;
	public static final int PV_STRESS_VES = 8;
	public static final int PV_STRESS_BANLANCE = 9;
	/**
	 * Numbering jumps from 9 to 16, so no code here takes 10 through 15; the codes must stay
	 * distinct to tell the kinds apart.
	 */
	public static final int PV_STRESS_BODY_STRESS = 16;
	public static final int PV_STRESS_SPIRIT_STRESS = 17;

	/** 压力-抗压能力 */
	public static final int PV_STRESS_COMPRESSIVE_ABILITY = 18;

	/** 脉搏波-血管状态 */
	public static final int PV_PULSEWAVE_BLOOD_STAUS = 19;

	/** 脉搏波-脉搏强度 */
	public static final int PV_PULSEWAVE_STRENGTH = 20;

	/** 脉搏波-血液弹性 */
	public static final int PV_PULSEWAVE_BLOOD_ELASTIC = 21;

	/** 脉搏波-余血量 */
	public static final int PV_PULSEWAVE_RBV = 22;

	/** 骨密度-位置 */
	public static final int PV_BONE_DENSITY_POSITIN = 23;
	/**
	 * c14选择
	 */
	public static final int PV_C14 = 24;

	/**
	 * c14省份选择
	 */
	public static final int PV_PROVINCE = 25;
}
