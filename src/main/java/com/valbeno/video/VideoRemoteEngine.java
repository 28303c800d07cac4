/*
 * Sends video-service requests and reports their outcome to a listener. Each request method
 * serialises its parameter object to JSON, records the request kind in mRequestType, and calls
 * webserviceRequest. That method URL-encodes the JSON, fills the URL template and issues a GET
 * through a fresh AsyncHttpClient. The response handler uses the request kind captured at send
 * time to parse the body into the matching result class and call the matching Ok callback. It
 * calls the Failed callback instead when the body is not JSON or the request fails.
 */
package com.valbeno.video;

import android.util.Log;

import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRemoteEngine {

	/**
	 * The first %s takes the function id and the second takes the URL-encoded JSON parameters.
	 */
	public static final String URL = "http://json.video-service.example/HealthTalks2/services/App.ashx?functionId=%s&action=%s";
	private AsyncHttpClient mHttpClient;
	
	private REQ_TYPE mRequestType;
	/**
	 * Read when a response arrives, not when the request is sent, so replacing or clearing it in
	 * between changes who is told; with a null listener, results are dropped.
	 */
	public VideoRemoteEngineListener listener;
	
	private enum REQ_TYPE {
		REQ_TYPE_GET_VIDEO_TOP,
		REQ_TYPE_GET_VIDEO_CLASS,
		REQ_TYPE_GET_VIDEO_MORE,
		REQ_TYPE_GET_VIDEO_DETAIL,
		REQ_TYPE_GET_VIDEO_DETAIL_RECOMMND,
		REQ_TYPE_GET_VIDEO_DETAIL_ZAN_SC
	}

	/**
	 * Example: params {"Page":1} are encoded as %7B%22Page%22%3A1%7D and placed after action= in
	 * the query string.
	 */
	private void webserviceRequest(String functionId,String jsonParams, String URL) {
		Log.d("req",jsonParams);
		String encodeString = null;
		try {
			encodeString = URLEncoder.encode(jsonParams, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String fullUrl = String.format(URL, functionId, encodeString);
		// A new client is created on every call, so mHttpClient refers only to the most recent
		// request.
		mHttpClient = new AsyncHttpClient();
		// Copied into a final local so the callbacks use this request's kind even if a later call
		// changes mRequestType before this response arrives.
		final REQ_TYPE requestType = mRequestType;
		mHttpClient.get(fullUrl,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.d("statusCode:",String.valueOf(statusCode));
				Log.d("response:",content);
				JSONObject root = null;
				// Each handled case follows the same pattern: a body that is not valid JSON leads
				// to the Failed callback; otherwise the result class's fromJSONObject builds the
				// object passed to the Ok callback.
				switch (requestType) {
				case REQ_TYPE_GET_VIDEO_TOP:
					try {
						root = new JSONObject(content);
					} catch (JSONException e1) {
						e1.printStackTrace();
						root = null;
					}
					if (listener != null) {
						if (root != null) {
							VideoTopInfoResponseResult responseResult = (VideoTopInfoResponseResult)VideoTopInfoResponseResult.fromJSONObject(root);
							listener.onGetVideoTopOk(responseResult);
						} else {
							listener.onGetVideoTopFailed();
						}
					}
					break;
				case REQ_TYPE_GET_VIDEO_CLASS:
					try {
						root = new JSONObject(content);
					} catch (JSONException e1) {
						e1.printStackTrace();
						root = null;
					}
					if (listener != null) {
						if (root != null) {
							VideoClassResponseResult responseResult = (VideoClassResponseResult)VideoClassResponseResult.fromJSONObject(root);
							listener.onGetVideoClassOk(responseResult);
						} else {
							listener.onGetVideoClassFailed();
						}
					}
					break;
				case REQ_TYPE_GET_VIDEO_MORE:
					try {
						root = new JSONObject(content);
					} catch (JSONException e1) {
						e1.printStackTrace();
						root = null;
					}
					if (listener != null) {
						if (root != null) {
							VideoSubClassResponseResult responseResult = (VideoSubClassResponseResult)VideoSubClassResponseResult.fromJSONObject(root);
							listener.onGetVideoMoreOk(responseResult);
						} else {
							listener.onGetVideoMoreFailed();
						}
					}
					break;
				case REQ_TYPE_GET_VIDEO_DETAIL:
					try {
						root = new JSONObject(content);
					} catch (JSONException e1) {
						e1.printStackTrace();
						root = null;
					}
					if (listener != null) {
						if (root != null) {
							VideoDetailResponseResult responseResult = (VideoDetailResponseResult)VideoDetailResponseResult.fromJSONObject(root);
							listener.onGetVideoDetailOk(responseResult);
						} else {
							listener.onGetVideoDetailFailed();
						}
					}
					break;
				case REQ_TYPE_GET_VIDEO_DETAIL_RECOMMND:
					try {
						root = new JSONObject(content);
					} catch (JSONException e1) {
						e1.printStackTrace();
						root = null;
					}
					if (listener != null) {
						if (root != null) {
							VideoDetailRecommndResponseResult responseResult = (VideoDetailRecommndResponseResult)VideoDetailRecommndResponseResult.fromJSONObject(root);
							listener.onGetVideoDetailRecommndOk(responseResult);
						} else {
							listener.onGetVideoDetailRecommndFailed();
						}
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A network or HTTP failure only triggers the Failed callback for the captured
				// request kind; the error and content are not passed on.
				switch (requestType) {
				case REQ_TYPE_GET_VIDEO_TOP:
					if(listener != null)
						listener.onGetVideoTopFailed();
					break;
				case REQ_TYPE_GET_VIDEO_CLASS:
					if(listener != null)
						listener.onGetVideoClassFailed();
					break;
				case REQ_TYPE_GET_VIDEO_MORE:
					if(listener != null)
						listener.onGetVideoMoreFailed();
					break;
				case REQ_TYPE_GET_VIDEO_DETAIL:
					if(listener != null)
						listener.onGetVideoDetailFailed();
					break;
				case REQ_TYPE_GET_VIDEO_DETAIL_RECOMMND:
					if(listener != null)
						listener.onGetVideoDetailRecommndFailed();
					break;
				case REQ_TYPE_GET_VIDEO_DETAIL_ZAN_SC:
					if(listener != null)
						listener.onGetVideoDetailZanScFailed();
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * The request kind must be set before webserviceRequest runs, because that method captures it
	 * for the response handler.
	 */
	void getVideoTopInfo(VideoTopInfoParam param) {
		String params = param.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_VIDEO_TOP;
		webserviceRequest("JKJZGetTalksHome", params, URL);
	}
	
	void getVideoClassInfo(VideoClassParam param) {
		String params = param.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_VIDEO_CLASS;
		webserviceRequest("JKJZGetTalksClass", params, URL);
	}
	
	void getVideoMoreInfo(VideoSubClassParam param) {
		String params = param.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_VIDEO_MORE;
		webserviceRequest("JKJZGetTalksList", params, URL);
	}
	
	void getVideoDetailInfo(VideoDetailParam param) {
		String params = param.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_VIDEO_DETAIL;
		webserviceRequest("JKJZGetTalksContent", params, URL);
	}
	
	/**
	 * Uses the same service function as getVideoMoreInfo but a different request kind, so the
	 * response is parsed as VideoDetailRecommndResponseResult.
	 */
	void getVideoDetailRecommndInfo(VideoDetailRecommndParam param) {
		String params = param.toJSONObject().toString();
		mRequestType = REQ_TYPE.REQ_TYPE_GET_VIDEO_DETAIL_RECOMMND;
		webserviceRequest("JKJZGetTalksList", params, URL);
	}
}
