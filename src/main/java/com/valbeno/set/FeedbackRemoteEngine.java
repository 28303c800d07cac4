/*
 * Sends a feedback submission as an HTTP GET and reports the outcome to a listener. feedBack turns
 * the request into JSON, records the request type and calls webserviceRequest. That method
 * URL-encodes the JSON into the query string and makes the call through a new AsyncHttpClient. The
 * response handler switches on the recorded type and parses the body; a result code of "0" counts
 * as success. Unparsable JSON, any other code and transport failures all reach onFeedbackFalied
 * with a null error, provided a listener is set.
 */
package com.valbeno.set;

import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.smartqa.SQAError;
import com.valbeno.smartqa.SQAResponseResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRemoteEngine extends ValbeNoRemoteEngine{
	private enum REQ_TYPE{
	    feed_back
	}
	private AsyncHttpClient mHttpClient;
	/**
	 * Read inside the response handler, so it must be set before webserviceRequest is called.
	 */
	private REQ_TYPE mRequestType;
	public FeedbackRemoteEngineListener listener;
	private void webserviceRequest(String funtion, String action, String in_reqst_format) {
		String tmp_str = null;
		try {
			// Encodes the JSON for use as a query parameter; for example, {"Content":"hi"} becomes
			// %7B%22Content%22%3A%22hi%22%7D.
			tmp_str = URLEncoder.encode(action, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The first %s of the format takes the function id, and the second takes the encoded JSON.
		String str_url = String.format(in_reqst_format, funtion, tmp_str);
		mHttpClient = new AsyncHttpClient();
		mHttpClient.get(str_url, new AsyncHttpResponseHandler(){
			   public void onSuccess(String content){
				   switch(mRequestType){
				   case feed_back:{
					   JSONObject j_obj=null;
						try {
							j_obj = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					   
						// With no listener, the reply is discarded.
						if(listener!=null){
							if(j_obj != null){
								SQAResponseResult result = (SQAResponseResult)SQAResponseResult.fromJSONObject(j_obj);
								if(result.code != null && "0".equals(result.code)){
									// Success is reported with a null result, so none of the reply
									// data is passed on.
									listener.onFeedbackOK(null);
									
								}else{
									listener.onFeedbackFalied((SQAError)null);
									
								}
								
							}else{
								listener.onFeedbackFalied((SQAError)null);
							}	
						}
							
						   
						   
					   break;
				   }
				   default:break;
				   }
			   }
			   
			   public void onFailure(Throwable error, String content){
				   switch(mRequestType){
				   case feed_back:
					   if(listener!=null){
						   listener.onFeedbackFalied((SQAError) null);
					   }
					   
					   break;
				   default:break;
				   }
			   }
			});

	}
	void feedBack(FeedbackRequestParam param) {
		JSONObject jobj = param.toJSONObject(); 

		String strJson = jobj.toString();
		// Set before the request, so the handler knows how to read the reply.
		mRequestType = REQ_TYPE.feed_back;
		webserviceRequest("GRZX_FeedBack", strJson, "http://api.feedback-host.example/App.ashx?functionId=%s&action=%s");
	}


}
