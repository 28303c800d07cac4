package com.valbeno.healthrecord.bean;

public class MyHealthCheckItems {
	/**
	 * Adding or reordering constants changes ordinal() values, which breaks any stored ordinal or
	 * switch that depends on the order.
	 */
	public enum CHECK_ITEMS {
		CHECK_ITEMS_UA,//尿检
		CHECK_ITEMS_BLOOD,//血检
		CHECK_ITEMS_BONE,//骨密度
		CHECK_ITEMS_ARTEROSCLEROSIS,//动脉硬化
		CHECK_ITEMS_STRESS,//压力值
		CHECK_ITEMS_SDPTG,
		CHECK_ITEMS_YINGYAN,
		CHECK_ITEMS_C14,//c14
		CHECK_ITEMS_BODY_ANALYSIS,//body
		CHECK_ITEMS_VNO,//vno
		CHECK_ITEMS_CARDIOVASCULAR}//xnxg
}
