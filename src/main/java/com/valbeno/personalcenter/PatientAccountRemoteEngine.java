/*
 * Sends patient and linked-person requests to one web service and reports each result through
 * listener. Every public request method first records its kind in mRequestType, then
 * webserviceRequest posts the function id and the parameter JSON as the action field. The callback
 * reads mRequestType to pick the result parser and the listener methods. mRequestType and
 * mHttpClient are shared by all requests of one engine, so it handles one request at a time: a
 * reply is read as whichever kind was set last.
 */
package com.valbeno.personalcenter;

import com.valbeno.ValbeNoApplication;
import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;
import com.valbeno.asynchttp.RequestParams;
import com.valbeno.remotengine.ValbeNoRemoteEngine;

import org.json.JSONObject;

/**
 * 就诊人(预约挂号)与关联人(个人中心)的网络请求引擎
 */
public class PatientAccountRemoteEngine extends ValbeNoRemoteEngine {
	private String GRZX_ROOT_HTTPS_URL = "https://cloud.service.example/cloud/App.ashx";
	private AsyncHttpClient mHttpClient;

	public PatientAccountRemoteEngineListener listener;

	private enum REQ_TYPE {
		REQ_TYPE_REGISTER,
		REQ_TYPE_SEARCH,
		REQ_TYPE_UPDATE,
		REQ_TYPE_PC_REGISTER,
		REQ_TYPE_PC_SEARCH,
		REQ_TYPE_PC_DELETE,
	};

	private REQ_TYPE mRequestType;

	/**
	 * A fresh client is made for each request and kept in mHttpClient, which cancel uses, so
	 * cancel reaches only the latest request.
	 */
	private void webserviceRequest(String function, String action) {
		mHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("functionId", function);
		params.put("action", action);
		mHttpClient.post(ValbeNoApplication.mContext, GRZX_ROOT_HTTPS_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A body that is not JSON is reported through onFailure, so the listener still
				// hears back.
				if (obj == null) {
					onFailure(null, content);
					return;
				}
				// With no listener, the reply is dropped after parsing.
				if (listener == null) {
					return;
				}
				switch (mRequestType) {
				case REQ_TYPE_REGISTER:
				case REQ_TYPE_UPDATE: {
					PatientAccountResponseRegisterResult result = (PatientAccountResponseRegisterResult) PatientAccountResponseRegisterResult.fromJSONObject(obj);
					// Code "0" is success; any other value goes to the failed callback, with an
					// error built by newError.
					if ("0".equals(result.code)) {
						if (mRequestType == REQ_TYPE.REQ_TYPE_REGISTER)
							listener.OnPatientRegisterOK(result);
						else
							listener.OnPatientUpdateOK(result);
					} else {
						PatientAccountError error = newError(result);
						if (mRequestType == REQ_TYPE.REQ_TYPE_REGISTER)
							listener.OnPatientRegisterFalied(error);
						else
							listener.OnPatientUpdateFalied(error);
					}
					break;
				}
				case REQ_TYPE_SEARCH:
				case REQ_TYPE_PC_SEARCH: {
					// Patient search and linked-person search share a result type but use
					// different parsers, fromJSONObject and fromJSONObject2.
					PatientAccountResponseSearchResult result = (PatientAccountResponseSearchResult) (mRequestType == REQ_TYPE.REQ_TYPE_SEARCH
							? PatientAccountResponseSearchResult.fromJSONObject(obj) : PatientAccountResponseSearchResult.fromJSONObject2(obj));
					if ("0".equals(result.code)) {
						if (mRequestType == REQ_TYPE.REQ_TYPE_SEARCH)
							listener.OnPatientSearchOK(result);
						else
							listener.OnPersonalCenterPatientSearchOK(result);
					} else {
						PatientAccountError error = newError(result);
						if (mRequestType == REQ_TYPE.REQ_TYPE_SEARCH)
							listener.OnPatientSearchFalied(error);
						else
							listener.OnPersonalCenterPatientSearchFalied(error);
					}
					break;
				}
				case REQ_TYPE_PC_REGISTER: {
					PersonalCenterPatientAccountResponseRegisterResult result = (PersonalCenterPatientAccountResponseRegisterResult) PersonalCenterPatientAccountResponseRegisterResult.fromJSONObject(obj);
					// Unlike register, update and search, these failures pass the parsed result
					// itself rather than a PatientAccountError.
					if ("0".equals(result.code))
						listener.OnPersonalCenterPatientRegisterOK(result);
					else
						listener.OnPersonalCenterPatientRegisterFalied(result);
					break;
				}
				case REQ_TYPE_PC_DELETE: {
					PatientAccountResponseDeleteResult result = (PatientAccountResponseDeleteResult) PatientAccountResponseDeleteResult.fromJSONObject(obj);
					if ("0".equals(result.code))
						listener.OnPersonalCenterPatientDeleteOK(result);
					else
						listener.OnPersonalCenterPatientDeleteFalied(result);
					break;
				}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (listener == null) {
					return;
				}
				switch (mRequestType) {
				case REQ_TYPE_REGISTER:
					listener.OnPatientRegisterFalied(null);
					break;
				case REQ_TYPE_UPDATE:
					listener.OnPatientUpdateFalied(null);
					break;
				case REQ_TYPE_SEARCH:
					listener.OnPatientSearchFalied(null);
					break;
				case REQ_TYPE_PC_SEARCH:
					listener.OnPersonalCenterPatientSearchFalied(null);
					break;
				case REQ_TYPE_PC_REGISTER:
					listener.OnPersonalCenterPatientRegisterFalied(null);
					break;
				case REQ_TYPE_PC_DELETE:
					listener.OnPersonalCenterPatientDeleteFalied(null);
					break;
				}
			}
		});
	}

	/**
	 * A numeric code such as "3" becomes errorCode 3; a code that is not a number leaves errorCode
	 * unset, while the message is always copied.
	 */
	private static PatientAccountError newError(PatientAccountResponseResult result) {
		PatientAccountError error = new PatientAccountError();
		try {
			error.errorCode = Integer.valueOf(result.code);
		} catch (Exception e) {
		}
		error.errorMessage = result.resultMessage;
		return error;
	}

	/**
	 * Cancels through the latest client only, allowing running requests to be interrupted; does
	 * nothing before the first request.
	 */
	public void cancel() {
		if (mHttpClient != null) {
			mHttpClient.cancelRequests(ValbeNoApplication.mContext, true);
		}
	}

	// 预约挂号: 注册就诊人
	public void patientAccountRegister(PatientAccountRequestRegisterParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_REGISTER;
		webserviceRequest("YYGH_RegisterPatient", param.toJSONObject().toString());
	}

	// 预约挂号: 查询就诊人
	public void patientAccountSearch(PatientAccountRequestSearchParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_SEARCH;
		webserviceRequest("YYGH_GetPatientList", param.toJSONObject().toString());
	}

	// 预约挂号: 修改就诊人
	public void patientAccountUpdate(PatientAccountRequestRegisterParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_UPDATE;
		webserviceRequest("YYGH_UpdatePatient", param.toJSONObject().toString());
	}

	// 个人中心: 修改关联人(预约挂号字段)
	public void personalCenterPatientAccountUpdate(PatientAccountRequestRegisterParam param) {
		// Reuses REQ_TYPE_UPDATE, so its outcome arrives through OnPatientUpdateOK and
		// OnPatientUpdateFalied.
		mRequestType = REQ_TYPE.REQ_TYPE_UPDATE;
		webserviceRequest("GRZX_UpdateChildUser", param.toJSONObject().toString());
	}

	// 个人中心: 添加/修改关联人
	public void personalCenterPatientAccountRegister(PatientAccountPersonalRequestRegisterParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_PC_REGISTER;
		webserviceRequest("GRZX_SaveChildUser", param.toJSONObject().toString());
	}

	// 个人中心: 查询关联人
	public void personalCenterPatientAccountSearch(PatientAccountRequestSearchParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_PC_SEARCH;
		webserviceRequest("GRZX_GetChildUserList", param.toJSONObject().toString());
	}

	// 个人中心: 删除关联人
	public void personalCenterPatientAccountDelete(PatientAccountRequestDeleteParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_PC_DELETE;
		webserviceRequest("GRZX_DelChildUser", param.toJSONObject().toString());
	}
}
