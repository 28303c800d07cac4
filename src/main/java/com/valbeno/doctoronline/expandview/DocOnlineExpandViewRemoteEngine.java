/*
 * Fetches the hospital, section and illness search conditions from a web service and hands the
 * parsed result to a RequestDataListener. getRequestCondition records the request kind in
 * mRequestType and then calls webserviceRequest, which builds a GET URL from a format string and
 * sends it asynchronously. The response handler reads mRequestType when the callback runs to
 * decide how to treat the body. The public listener field must be set before a request is made for
 * results to be delivered. mHttpClient keeps the latest client so cancel can stop its requests.
 */
package com.valbeno.doctoronline.expandview;

import android.util.Log;

import com.valbeno.ValbeNoApplication;
import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;
import com.valbeno.asynchttp.RequestParams;
import com.valbeno.doctoronline.expandview.adapter.ExpandViewDataResponse;
import com.valbeno.remotengine.ValbeNoRemoteEngine;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

// 请求数据，更新tab
public class DocOnlineExpandViewRemoteEngine extends ValbeNoRemoteEngine
{
	final static String tagDebug = "DocOnlineRemoteEngine";

	/**
	 * Kinds of request; the handlers switch on this, so a new kind needs a matching case in each
	 * handler or its callbacks do nothing.
	 */
	private enum REQ_TYPE
	{
		REQ_TYPE_GET_CONDITION
	};

	public RequestDataListener listener;
	/**
	 * Written before each request and read only when the asynchronous callback runs, so starting
	 * another kind of request before the first answers would change how the first response is
	 * handled.
	 */
	private REQ_TYPE mRequestType;
	/**
	 * Replaced by each new request, so cancel only reaches the client stored last.
	 */
	private AsyncHttpClient mHttpClient;

	/**
	 * Performs a blocking GET with a fresh DefaultHttpClient and returns the body decoded as UTF-8
	 * only when the status is exactly 200. Any other status, including other 2xx codes, or a
	 * protocol or I/O exception returns the empty string.
	 */
	public static String connServerForResult(String strUrl)
	{
		HttpGet httpRequest = new HttpGet(strUrl);
		httpRequest.addHeader("charset", "UTF-8");
		String strResult = "";
		try
		{
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) 
			{
				strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				
			} 
			else 
			{
				
			}
		} 
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			
			e.printStackTrace();
		}
		return strResult;
	}
	
    //封装webservice的HttpGet请求
    private void webserviceRequest(String functionId, String action,
           final String strUrlFormat)
    {
        // Builds the request URL and starts an asynchronous GET whose callbacks report to listener
        // according to mRequestType; the method returns before any response arrives.
        Log.d("DocOnlineHttpPostAction","function:" + functionId+":action:"+ action);
        String url = null;
            try {
                url = URLEncoder.encode(action, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        // strUrlFormat needs two %s placeholders, filled in order: functionId as given, then the
        // URL-encoded action. For example, functionId F and action "a b" give
        // ...functionId=F&action=a+b.
        String strUrl = String.format(strUrlFormat, functionId, url);

        Log.d("DocOnlineHttpPost",strUrl);
        mHttpClient = new AsyncHttpClient();
        // The request is tied to the application context, which cancel passes back to
        // cancelRequests.
        mHttpClient.get(ValbeNoApplication.mContext, strUrl,
                new AsyncHttpResponseHandler()
                {
                    public void onSuccess(String content)
                    {
                        switch (mRequestType)
                        {
                        case REQ_TYPE_GET_CONDITION:
                        	JSONObject response = null;
                            try
                            {
                                // A body that is not a JSON object leaves response null, and the
                                // branch below then reports it as a failure.
                                response = new JSONObject(content);
                            }
                            catch (Exception e)
                            {
                                listener.requestDataFail();
                            }

                                if (listener != null)
                                {
                                    if (response != null)
                                    {
                                    	ExpandViewDataResponse data = (ExpandViewDataResponse) ExpandViewDataResponse.fromJSONObject(response);
                                        listener.requestDataOK(data);
                                    }
                                    else
                                    {
                                        listener.requestDataFail();
                                    }
                                }
                            break;
                        }
                    }

                    // Network or server errors arrive here and are reported as a plain failure;
                    // the error and body are dropped.
                    public void onFailure(Throwable error, String content)
                    {
                        switch (mRequestType)
                        {
                        case REQ_TYPE_GET_CONDITION:
                            if (listener != null)
                            {
                                listener.requestDataFail();
                            }
                            break;
                        }
                    }
                });
    }
    public void cancel()
    {
        // The field is cleared after cancelling, so a second call does nothing.
        if (mHttpClient != null)
        {
            mHttpClient.cancelRequests(ValbeNoApplication.mContext, true);
            mHttpClient = null;
        }
    }
    /**
     * MainView calls this. Setting mRequestType first matters because the handler made in
     * webserviceRequest reads it when the response arrives.
     */
    void getRequestCondition()
    {
    	mRequestType = REQ_TYPE.REQ_TYPE_GET_CONDITION;
		final String cToken = "MYZX_GetSeniorSearchCondition";
		final String cSubFunc = "";
		final String uUrl = "http://cloud.app-server.example/App.ashx?functionId=%s&action=%s";
        webserviceRequest(cToken, cSubFunc, uUrl);
    }
    //封装webservice的HttpPost请求
    private void webservicePostRequest(String functionId, String action, String url)
    {
        // Sends functionId and action as form parameters instead of in the query string; a failed
        // request is reported through listener as on the GET path.
        mHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("functionId", functionId);
        params.put("action", action);

        mHttpClient.post(ValbeNoApplication.mContext, url,
                params, new AsyncHttpResponseHandler()
                {
                    public void onSuccess(String content)
                    {
                        JSONObject response = null;
                        switch (mRequestType)
                        {
                        case REQ_TYPE_GET_CONDITION:
                            try {
                                response = new JSONObject(content);
                            } catch (JSONException e) {
                                listener.requestDataFail();
                            }
                            break;
                        }
                    }

                    public void onFailure(Throwable error, String content)
                    {
                        switch (mRequestType)
                        {
                        case REQ_TYPE_GET_CONDITION:
                            if (listener != null)
                            {
                                listener.requestDataFail();
                            }
                            break;
                        }
                    }
                });
    }
}
