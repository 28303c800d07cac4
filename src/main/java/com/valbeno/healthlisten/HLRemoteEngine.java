/*
 * Sends requests to one web service and routes each reply to the matching callback on listener.
 * Each get method serializes its param object to JSON, records the request kind in mRequestType,
 * then calls webserviceRequest with a function id. mRequestType must be set before
 * webserviceRequest runs, because that method copies the field when the request is sent. A reply
 * is parsed into the response class for its kind and passed to the OK callback; parse errors and
 * transport failures go to the matching failure callback with a null error.
 */
package com.valbeno.healthlisten;

import android.util.Log;

import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;
import com.valbeno.asynchttp.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HLRemoteEngine {
	/**
	 * A fresh client replaces this on every request, so the earlier client is no longer referenced
	 * here.
	 */
	private AsyncHttpClient mHttpClient;
	// type of the last request; selects which listener callback the response goes to
	private REQ_TYPE mRequestType;
	/**
	 * May be null; every callback is then skipped and the reply is dropped silently.
	 */
	public HLRemoteEngineListener listener;
	/**
	 * One value per get method, and each value maps to one OK/failure callback pair.
	 */
	private static enum REQ_TYPE{
		REQ_TYPE_GET_RecommendList,
		REQ_TYPE_GET_ClassList,
		REQ_TYPE_GET_SubClassList,
		REQ_TYPE_GET_DetailRecommendList,
		REQ_TYPE_GET_TalksDetail,
	};

	/**
	 * The function id and the URL-encoded JSON fill the two %s slots of the URL template, in that
	 * order; the same function id and the raw, unencoded JSON are also sent as post fields. For
	 * example, functionId "JKJZGetTalksClass" with json {"a":1} gives
	 * functionId=JKJZGetTalksClass&action=%7B%22a%22%3A1%7D in the query.
	 */
	private void webserviceRequest(String functionId,String json,String WebServiceUrl){
		Log.d("req",json);
		String action = null;
		try{
			action = URLEncoder.encode(json, "utf-8");
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}  
		WebServiceUrl=String.format(WebServiceUrl,functionId,action);
		RequestParams params=new RequestParams();
		params.put("functionId", functionId);
		params.put("action", json);
		// A new client per call; the request kind is captured here so each reply goes to the
		// callback of the request that sent it.
		final REQ_TYPE requestType = mRequestType;
		mHttpClient=new AsyncHttpClient();
		mHttpClient.post(WebServiceUrl, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				// Stays null if content does not parse as a JSON object; the failure callback for
				// that kind then fires with a null error, the same as on a transport failure.
				JSONObject jo = null;
				
				Log.d("response:",content);
				// The reply kind is the request kind captured when the request was sent.
				switch(requestType){
				case REQ_TYPE_GET_RecommendList:
					try{
						jo = new JSONObject(content);
					}catch(JSONException e){
						e.printStackTrace();
					}
					if(listener!=null){
						if(jo != null){
							// The cast holds because each result class's fromJSONObject builds an
							// instance of that class.
							HLResponseGetRecommendListResult msg = (HLResponseGetRecommendListResult)HLResponseGetRecommendListResult.fromJSONObject(jo);
							listener.onGetRecommendListOK(msg);
						}else{
							listener.onGetRecommendListFalied(null);
						}
					}
					break;
				case REQ_TYPE_GET_ClassList:
					try{
						jo = new JSONObject(content);
					}catch(JSONException e){
						e.printStackTrace();
					}
					if(listener!=null){
						if(jo != null){
							HLResponseGetClassListResult msg = (HLResponseGetClassListResult)HLResponseGetClassListResult.fromJSONObject(jo);
							listener.onGetClassListOK(msg);
						}else{
							listener.onGetClassListFalied(null);
						}
					}
					break;
				case REQ_TYPE_GET_SubClassList:
					try{
						jo = new JSONObject(content);
					}catch(JSONException e){
						e.printStackTrace();
					}
					if(listener!=null){
						if(jo != null){
							HLResponseGetSubClassListResult msg = (HLResponseGetSubClassListResult)HLResponseGetSubClassListResult.fromJSONObject(jo);
							listener.onGetSubClassListOK(msg);
						}else{
							listener.onGetSubClassListFalied(null);
						}
					}
					break;
				case REQ_TYPE_GET_DetailRecommendList:
					try{
						jo = new JSONObject(content);
					}catch(JSONException e){
						e.printStackTrace();
					}
					if(listener!=null){
						if(jo != null){
							HLResponseGetDetailRecommendListResult msg = (HLResponseGetDetailRecommendListResult)HLResponseGetDetailRecommendListResult.fromJSONObject(jo);
							listener.onGetDetailRecommendListOK(msg);
						}else{
							listener.onGetDetailRecommendListFalied(null);
						}
					}
					break;
				case REQ_TYPE_GET_TalksDetail:
					try{
						jo = new JSONObject(content);
					}catch(JSONException e){
						e.printStackTrace();
					}
					if(listener!=null){
						if(jo != null){
							HLResponseGetTalksDetailResult msg = (HLResponseGetTalksDetailResult)HLResponseGetTalksDetailResult.fromJSONObject(jo);
							listener.onGetTalksDetailOK(msg);
						}else{
							listener.onGetTalksDetailFalied(null);
						}
					}
					break;
				}
				
			}
			// On a transport or HTTP failure no body is parsed, and only the failure callback for
			// the captured kind runs, again with a null error.
			@Override
			public void onFailure(Throwable error, String content) {
				switch(requestType){
				case REQ_TYPE_GET_RecommendList:
					if(listener!=null){
						listener.onGetRecommendListFalied(null);
					}
					break;
				case REQ_TYPE_GET_ClassList:
					if(listener!=null){
						listener.onGetClassListFalied(null);
					}
					break;
				case REQ_TYPE_GET_SubClassList:
					if(listener!=null){
						listener.onGetSubClassListFalied(null);
					}
					break;
				case REQ_TYPE_GET_DetailRecommendList:
					if(listener!=null){
						listener.onGetDetailRecommendListFalied(null);
					}
					break;
				case REQ_TYPE_GET_TalksDetail:
					if(listener!=null){
						listener.onGetTalksDetailFalied(null);
					}
					break;
				}
			}
			@Override
			public void onSuccess(String content) {
			}
		});
	}

	/**
	 * Calls function JKJZGetTalksHome; the TalksData array in the reply becomes a list of
	 * HLRecommend.
	 */
	void getRecommendList(HLRequestGetRecommendListParam param){
		String json = param.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_RecommendList;
		String url = "http://json.talkservice.example/HealthTalks2/services/App.ashx?functionId=%s&action=%s";
		webserviceRequest("JKJZGetTalksHome", json, url);
	}
	/**
	 * Calls function JKJZGetTalksClass; the reply is read from its TalksClassData array.
	 */
	void getClassList(HLRequestGetClassListParam param){
		String json = param.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_ClassList;
		webserviceRequest("JKJZGetTalksClass", json, "http://json.talkservice.example/HealthTalks2/services/App.ashx?functionId=%s&action=%s");
	}
	
	/**
	 * Shares function JKJZGetTalksList with getDetailRecommendList; the two differ in their param
	 * fields (TalksKey here, TalksID there) and in which callback receives the reply.
	 */
	public void getSubClassList(HLRequestGetSubClassListParam param){
		String json = param.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_SubClassList;
		webserviceRequest("JKJZGetTalksList", json, "http://json.talkservice.example/HealthTalks2/services/App.ashx?functionId=%s&action=%s");
	}
	/**
	 * Also calls JKJZGetTalksList; the TalksData elements in the reply are read as
	 * HLDetailRecommend.
	 */
	void getDetailRecommendList(HLRequestGetDetailRecommendListParam param){
		String json = param.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_DetailRecommendList;
		webserviceRequest("JKJZGetTalksList", json, "http://json.talkservice.example/HealthTalks2/services/App.ashx?functionId=%s&action=%s");
	}
	/**
	 * Calls function JKJZGetTalksContent; only one talk is taken from the TalksData array in the
	 * reply.
	 */
	void getTalksDetail(HLRequestGetDetailParam param){
		String json = param.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_TalksDetail;
		webserviceRequest("JKJZGetTalksContent", json, "http://json.talkservice.example/HealthTalks2/services/App.ashx?functionId=%s&action=%s");
	}
}
