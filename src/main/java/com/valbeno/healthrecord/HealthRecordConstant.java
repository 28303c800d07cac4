package com.valbeno.healthrecord;

/**
 * 我的健康记录常量
 */
public class HealthRecordConstant {

	//我的健康记录服务器
	public static  String WEB_SERVICE_URL="https://healthrecord.service.example/services/app.ashx";
}
