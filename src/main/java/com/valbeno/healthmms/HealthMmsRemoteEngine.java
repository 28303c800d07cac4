/*
 * Sends one health-news request as a GET, filling a URL template with the functionId and the
 * URL-encoded JSON action, then parses the reply into the result type that matches the call. Each
 * call method first records its request type in mRequestType, and both reply callbacks read that
 * field when the reply arrives, so routing follows the latest call made on this engine. Replies
 * that are not JSON, and transport failures, go to the matching ...Falied listener method, with
 * content as the error message. Nothing is delivered while listener is null.
 */
package com.valbeno.healthmms;

import com.valbeno.ValbeNoApplication;
import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康资讯接口：GET functionId + action(JSON)，结果回调给listener
 */
public class HealthMmsRemoteEngine {
	/**
	 * There is one constant per call; onResult and onFailure switch on it to pick both the parse
	 * type and the listener method.
	 */
	private enum REQ_TYPE {
		REQ_TYPE_GET_CHANNEL_LIST,
		REQ_TYPE_GET_TOP_LIST,
		REQ_TYPE_GET_CHANNEL,
		REQ_TYPE_GET_ARTICLE,
		REQ_TYPE_SET_ZAN,
		REQ_TYPE_SET_FAV,
		REQ_TYPE_GET_FAV_LIST,
	}
	private REQ_TYPE mRequestType;

	/**
	 * A new client is made for each request and only the latest is kept here; cancel stops it.
	 */
	private AsyncHttpClient mHttpClient;

	/**
	 * The two %s slots take the functionId first, then the encoded JSON.
	 */
	private static final String MMS_URL = "http://info.healthportal.example/HealthMms/App.ashx?functionId=%s&action=%s";

	public HealthMmsRemoteEngineListener listener;

	private void webserviceRequest(String functionId, String requestStr) {
		//编码
		String encodedRequestStr = null;
		try {
			// Encoding stops JSON characters such as {, " and & from breaking the query string.
			encodedRequestStr = URLEncoder.encode(requestStr, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String requstUrl = String.format(MMS_URL, functionId, encodedRequestStr);

		mHttpClient = new AsyncHttpClient();
		mHttpClient.get(requstUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject o = null;
				try {
					o = new JSONObject(content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (o == null) {
					// A reply that cannot be parsed is reported as a failure, with the reply text
					// as the message.
					onFailure(null, content);
				} else if (listener != null) {
					onResult(o);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (listener == null) {
					return;
				}
				HealthMmsError err = new HealthMmsError();
				err.errorMessage = content;
				// Only content goes into the error; on the parse-failure path it is the raw reply
				// text.
				switch (mRequestType) {
				case REQ_TYPE_GET_CHANNEL_LIST:
					listener.OnGetMmsChannelListFalied(err);
					break;
				case REQ_TYPE_GET_TOP_LIST:
					listener.OnGetTopMmsListFalied(err);
					break;
				case REQ_TYPE_GET_CHANNEL:
					listener.OnGetMmsChannelFalied(err);
					break;
				case REQ_TYPE_GET_ARTICLE:
					listener.OnGetMmsArticleFalied(err);
					break;
				case REQ_TYPE_SET_ZAN:
					listener.OnSetMmsZanFalied(err);
					break;
				case REQ_TYPE_SET_FAV:
					listener.OnSetMmsFavFalied(err);
					break;
				case REQ_TYPE_GET_FAV_LIST:
					listener.OnGetMmsFavListFalied(err);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Called only from onSuccess once the listener has been checked non-null; each fromJSONObject
	 * result is cast to the type that its listener method takes.
	 */
	private void onResult(JSONObject o) {
		switch (mRequestType) {
		case REQ_TYPE_GET_CHANNEL_LIST:
			listener.OnGetMmsChannelListOK((HealthMmsResponseChannelListResult) HealthMmsResponseChannelListResult.fromJSONObject(o));
			break;
		case REQ_TYPE_GET_TOP_LIST:
			listener.OnGetTopMmsListOK((HealthMmsResponseMmsListResult) HealthMmsResponseMmsListResult.fromJSONObject(o));
			break;
		case REQ_TYPE_GET_CHANNEL:
			listener.OnGetMmsChannelOK((HealthMmsResponseChannelResult) HealthMmsResponseChannelResult.fromJSONObject(o));
			break;
		case REQ_TYPE_GET_ARTICLE:
			listener.OnGetMmsArticleOK((HealthMmsResponseArticleResult) HealthMmsResponseArticleResult.fromJSONObject(o));
			break;
		case REQ_TYPE_SET_ZAN:
			listener.OnSetMmsZanOK((HealthMmsResponseMmsZanResult) HealthMmsResponseMmsZanResult.fromJSONObject(o));
			break;
		case REQ_TYPE_SET_FAV:
			listener.OnSetMmsFavOK((HealthMmsResponseMmsFavResult) HealthMmsResponseMmsFavResult.fromJSONObject(o));
			break;
		case REQ_TYPE_GET_FAV_LIST:
			listener.OnGetMmsFavListOK((HealthMmsResponseFavListResult) HealthMmsResponseFavListResult.fromJSONObject(o));
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels the pending requests of the last client and drops it, so a second call does nothing.
	 */
	public void cancel() {
		if (mHttpClient != null) {
			mHttpClient.cancelRequests(ValbeNoApplication.mContext, true);
			mHttpClient = null;
		}
	}

	void getMmsChannelList(HealthMmsRequestChannelListParam param) {
		// The type has to be set before the request is sent, because the reply callbacks read it.
		mRequestType = REQ_TYPE.REQ_TYPE_GET_CHANNEL_LIST;
		webserviceRequest("HealthMms_GetChannelList", param.toJSONObject().toString());
	}

	void getTopMmsList(HealthMmsRequestMmsListParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_GET_TOP_LIST;
		webserviceRequest("HealthMms_GetTopList", param.toJSONObject().toString());
	}

	void getMmsChannel(HealthMmsRequestChannelParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_GET_CHANNEL;
		webserviceRequest("HealthMms_GetChannel", param.toJSONObject().toString());
	}

	void getMmsArticle(HealthMmsRequestArticleParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_GET_ARTICLE;
		webserviceRequest("HealthMms_GetArticle", param.toJSONObject().toString());
	}

	void setMmsZan(HealthMmsRequestMmsZanParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_SET_ZAN;
		webserviceRequest("HealthMms_SetPraise", param.toJSONObject().toString());
	}

	void setMmsFav(HealthMmsRequestMmsFavParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_SET_FAV;
		webserviceRequest("HealthMms_SetFav", param.toJSONObject().toString());
	}

	void getMmsFavList(HealthMmsRequestFavListParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_GET_FAV_LIST;
		webserviceRequest("HealthMms_GetFavList", param.toJSONObject().toString());
	}
}
