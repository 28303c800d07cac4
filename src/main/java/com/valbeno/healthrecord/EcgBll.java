/*
 * Builds requests for heart data and hands them to HCRemoteEngine, which reports back through the
 * caller's listener. requestEcgFile sends a bare request to a caller-supplied URL without parsing
 * the response. requestEcgData sends paging and time-range parameters to ROOT_URL and lets the
 * engine parse the reply. Both return without making a request when a required argument is
 * missing.
 */
package com.valbeno.healthrecord;

import android.content.Context;

import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseParser;
import com.valbeno.healthrecord.bean.RqMeasurementDataParamEntity;
import com.valbeno.util.Const;
import com.valbeno.util.StringUtils;

public class EcgBll {
	public final String ROOT_URL = "https://api.example/dlz/app.ashx";
	public final String DL_GET_USER_DATA = "DL_GetUserData";

	private final int BODY_ECG = 0x3F2;// 1010 动态心电
	/**
	 * Replaced on each request, so only the most recent engine stays referenced.
	 */
	private HCRemoteEngine remoteEngine = null;// 访问引擎
	
	/**
	 * 访问云端请求心电文件
	 * 
	 * @param context
	 *            上下文
	 * @param path
	 *            文件地址
	 */
	public void requestEcgFile(Context context, String path, HCRemoteEngine.HCRemoteEngineListener listener) {
		// With a null context or listener, or an empty path, nothing is sent and the listener is
		// never called.
		if ((context == null) || (listener == null) || StringUtils.isNotEmpty(path) == false) {
			return;
		}
		HCRequestParam param = new HCRequestParam();
		HCResponseParser parser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(context, DL_GET_USER_DATA, param, listener, parser);
		remoteEngine.setInterfaceURL(path);
		remoteEngine.excuteNotParse();
	}
	
	/**
	 * 访问云端请求心电数据
	 * 
	 * @param context
	 *            上下文
	 * @param entity
	 *            请求参数
	 */
	public void requestEcgData(Context context, HCRemoteEngine.HCRemoteEngineListener listener, RqMeasurementDataParamEntity entity) {
		if ((context == null) || (listener == null) || (entity == null)) {
			return;
		}
		// Parameters are built from the entity first; the engine then gets them together with the
		// fixed ROOT_URL.
		HCRequestParam requestParam = createEcgDataParam(entity);
		HCResponseParser parser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(context, DL_GET_USER_DATA, requestParam, listener, parser);
		remoteEngine.setInterfaceURL(ROOT_URL);
		remoteEngine.excute();
	}

	private HCRequestParam createEcgDataParam(RqMeasurementDataParamEntity paramBean) {
		HCRequestParam param = new HCRequestParam();
		// Fixed session and data type, plus the caller's count/skip page and dtStart/dtEnd range.
		param.addKeyValue("session", Const.SESSION_DEFAULT);
		param.addKeyValue("dataType", BODY_ECG);
		param.addKeyValue("count", paramBean.getCount());
		param.addKeyValue("skip", paramBean.getSkip());
		param.addKeyValue("dtStart", paramBean.getDtStart());
		param.addKeyValue("dtEnd", paramBean.getDtEnd());
		return param;
	}
}
