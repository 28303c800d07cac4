/*
 * Two static checks for Anhui-specific business: whether an address mentions the province name,
 * and whether a user is a full member.
 */
package com.valbeno.province.anhui;

import com.valbeno.util.Const;

/**
 * 安徽省特殊业务：归属地与会员判断
 */
public class SpecialBusiness {

	/**
	 * 归属地是否为安徽
	 */
	public static boolean provinceCheck(String userAddr) {
		return userAddr != null && userAddr.contains(Const.PROVINCE_NAME_ANHUI);
	}

	/**
	 * 是否为正式会员（体验会员不算）
	 */
	public static boolean isVipCheck(String vipType, int isVip) {
		return isVip == 1 && !Const.EXPERIENCED_MEMBERS.equals(vipType);
	}
}
