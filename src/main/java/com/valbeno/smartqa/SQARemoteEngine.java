/*
 * Sends one of three kinds of query to a remote JSON web service and passes the parsed result to a
 * listener. Each request method turns its parameter object into JSON text, records the request
 * kind in mRequestType, and calls webserviceRequest with a function id and a URL template.
 * webserviceRequest URL-encodes the JSON, fills the template, copies the current request kind for
 * its callback, and issues an asynchronous GET. The response handler parses the body and routes it
 * by kind to the matching listener success method, or to the matching failure method with null.
 */
package com.valbeno.smartqa;

import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SQARemoteEngine {
	/**
	 * Each kind selects which response class the body is parsed into and which pair of listener
	 * methods is called.
	 */
	private enum REQ_TYPE{
		REQ_TYPE_GET_SymptomList,
		REQ_TYPE_GET_Guide,
		REQ_TYPE_GET_DOCTOR_LIST,
	}
	/**
	 * Written by each request method before webserviceRequest reads it; a later request overwrites
	 * it, so the callbacks read a captured copy instead.
	 */
	private REQ_TYPE mRequestType;

	private AsyncHttpClient mHttpClient;

	
	/**
	 * When null, responses still arrive but no callback is made.
	 */
	public SQARemoteEngineListener listener;
	
	/**
	 * The template's two %s slots take functionId and then the encoded request; for example,
	 * functionId "Section" with request {"a":1} gives functionId=Section&action=%7B%22a%22%3A1%7D.
	 */
	private void webserviceRequest(String functionId,String requestStr,String url) {
		//编码
		String encodedRequestStr = null;
		try {
			encodedRequestStr = URLEncoder.encode(requestStr, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String requstUrl=String.format(url,functionId,encodedRequestStr);
		
		// Captured in a final local so the anonymous handler can use it, and so this request's
		// response is dispatched by the kind set when it was sent, even if another request changes
		// mRequestType first.
		final REQ_TYPE requestType = mRequestType;
		mHttpClient = new AsyncHttpClient();
		mHttpClient.get(requstUrl, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				switch (requestType) {
				case REQ_TYPE_GET_SymptomList:
					{
						JSONObject o = null;
						try {
							o = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(listener!=null){
							if (o!=null) {
								// fromJSONObject's result is cast to the concrete response type
								// for this kind.
								SQAResponseGetSymptomListResult response = (SQAResponseGetSymptomListResult) SQAResponseGetSymptomListResult.fromJSONObject(o);
								listener.onGetSymptomListOK(response);
							}
							else{
								listener.onGetSymptomListFalied(null);
							}
						}
					}
					break;
				case REQ_TYPE_GET_Guide:
				{
					JSONObject o = null;
					try {
						o = new JSONObject(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(listener!=null){
						if (o != null) {
							SQAResponseGetSymptomDetailResult response = (SQAResponseGetSymptomDetailResult) SQAResponseGetSymptomDetailResult.fromJSONObject(o);
							listener.onGetGuideOK(response);
						}
						else{
							listener.onGetGuideFalied(null);
						}
					}
				}
					break;
				case REQ_TYPE_GET_DOCTOR_LIST:
				{
					JSONObject o = null;
					try {
						o = new JSONObject(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(listener!=null){
						if (o != null) {
							SQAResponseGetDoctorResult response = (SQAResponseGetDoctorResult) SQAResponseGetDoctorResult.fromJSONObject(o);
							listener.OnGetDoctorListOK(response);
						}
						else{
							listener.OnGetDoctorListFalied(null);
						}
					}
				}
					break;
				default:
					break;
				}
				
			}

			@Override
			public void onFailure(Throwable error, String content) {
				//request fail:
				switch (requestType) {
				case REQ_TYPE_GET_SymptomList:
					if(listener!=null){
						listener.onGetSymptomListFalied(null);
					}
					break;
				case REQ_TYPE_GET_Guide:
					if(listener!=null){
						listener.onGetGuideFalied(null);
					}
					break;
				case REQ_TYPE_GET_DOCTOR_LIST:
					if(listener!=null){
						listener.OnGetDoctorListFalied(null);
					}
					break;
				default:
					break;
				}
				
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				switch (requestType) {
				case REQ_TYPE_GET_SymptomList:
				{
					JSONObject o = null;
					try {
						o = new JSONObject(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(listener!=null){
						if (o!=null) {
							SQAResponseGetSymptomListResult response = (SQAResponseGetSymptomListResult) SQAResponseGetSymptomListResult.fromJSONObject(o);
							listener.onGetSymptomListOK(response);
						}
						else{
							listener.onGetSymptomListFalied(null);
						}
					}
				}
					break;
				case REQ_TYPE_GET_Guide:
				{
					JSONObject o = null;
					try {
						o = new JSONObject(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(listener!=null){
						if (o != null) {
							SQAResponseGetSymptomDetailResult response = (SQAResponseGetSymptomDetailResult) SQAResponseGetSymptomDetailResult.fromJSONObject(o);
							listener.onGetGuideOK(response);
						}
						else{
							listener.onGetGuideFalied(null);
						}
					}
				}
					break;
				case REQ_TYPE_GET_DOCTOR_LIST:
				{
					JSONObject o = null;
					try {
						o = new JSONObject(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(listener!=null){
						if (o != null) {
							SQAResponseGetDoctorResult response = (SQAResponseGetDoctorResult) SQAResponseGetDoctorResult.fromJSONObject(o);
							listener.OnGetDoctorListOK(response);
						}
						else{
							listener.OnGetDoctorListFalied(null);
						}
					}
				}
					break;
				default:
					break;
				}
			}

		});
	}
	/**
	 * mRequestType must be set before webserviceRequest, because that method captures it.
	 */
	void getSymptomList(SQARequestGetSymptomListParam requestParam){
		String str =  requestParam.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_SymptomList;
		String functionId = "ZNWZ_GetSymptomList";
		String getUrl = "https://cloud.service.example/app.ashx?functionId=%s&action=%s";
		webserviceRequest(functionId,str,getUrl);
	}
	void getGuide(SQARequestGetSymptomDetailParam requestParam){
		mRequestType = REQ_TYPE.REQ_TYPE_GET_Guide;
		String str =  requestParam.toJSONObject().toString();
		String functionId = "ZNWZ_GetGuide";
		String getUrl = "https://cloud.service.example/app.ashx?functionId=%s&action=%s";
		webserviceRequest(functionId,str,getUrl);
	}
	
	/**
	 * Shares the request kind and URL template with getDoctorListBySymptom and differs only in
	 * functionId, so both report through the same doctor-list listener methods.
	 */
	void getDoctorListBySection(SQARequestDoctorParam requestParam){
		mRequestType = REQ_TYPE.REQ_TYPE_GET_DOCTOR_LIST;
		String str =  requestParam.toJSONObject().toString();
		String functionId = "Section";
		String getUrl = "https://json.service.example/guahao?functionId=%s&action=%s";
		webserviceRequest(functionId,str,getUrl);
    }
	
	void getDoctorListBySymptom(SQARequestDoctorParam requestParam){
		mRequestType = REQ_TYPE.REQ_TYPE_GET_DOCTOR_LIST;
		String str =  requestParam.toJSONObject().toString();
		String functionId = "Symptom";
		String getUrl = "https://json.service.example/guahao?functionId=%s&action=%s";
		webserviceRequest(functionId,str,getUrl);
    }
}
