/*
 * Sends the doctor-online requests to one HTTPS endpoint and turns each JSON reply into a typed
 * result delivered through the listener field. Each package-visible request method first stores
 * its kind in mRequestType. It then calls webserviceRequest, or webservicePostRequest for order
 * submission, which posts functionId and the JSON action as form parameters. The posting method
 * snapshots the kind so that its asynchronous handler can pick the callback. On success the
 * handler parses the reply and calls the matching OK callback; on a transport failure or an
 * unparseable body it calls the matching Falied callback with null. Every request stores a new
 * AsyncHttpClient in mHttpClient, which cancel() tears down, while connServerForResult is a
 * separate blocking GET helper.
 */
package com.valbeno.doctoronline;

import android.util.Log;

import com.valbeno.ValbeNoApplication;
import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;
import com.valbeno.asynchttp.RequestParams;
import com.valbeno.doctoronline.basic.DocOnlineRemoteEngineListener;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;
import com.valbeno.remotengine.ValbeNoRemoteEngine;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DocOnlineRemoteEngine extends ValbeNoRemoteEngine{
	
    static final String tagDebug = "DocOnlineRemoteEngine";

	/**
	 * Read when each reply arrives, not when the request is sent, so replacing or clearing it
	 * while a request is in flight changes or silences that request's callbacks; while it is null
	 * every callback is skipped and the reply is dropped.
	 */
	public DocOnlineRemoteEngineListener listener = null;

    /**
     * Selects which pair of listener callbacks, and which result type, a reply is routed to; a
     * kind that has no case in a handler's switch makes that handler do nothing for it.
     */
    private enum REQ_TYPE {
    	REQ_TYPE_GET_DOC_TopList,
    	REQ_TYPE_GET_DOC_DETIAL,
    	REQ_TYPE_SUBMIT_ORDER,
    	REQ_TYPE_SEARCH_DOCTOR,
    	REQ_TYPE_GET_HOSPITALLIST,
    	REQ_TYPE_GET_SECTORLIST,
    	REQ_TYPE_GET_STANDARD_SECTORLIST,
    	REQ_TYPE_ADD_FAVORITE_DOC,
    	REQ_TYPE_GET_FAVORITE_DOC,
    	REQ_TYPE_GET_ORDER_LIST,
    	REQ_TYPE_UPLOAD_PIC,
    	REQ_TYPE_CANCEL_ORDER,
    	REQ_TYPE_GET_DOCTOR_SCHEDULE,
    	REQ_TYPE_GET_ORDER_PRE_INFO,
    }
    
    /**
     * One field shared by all calls; each request copies it when sent, and its handlers use that
     * copy when the reply arrives.
     */
    private REQ_TYPE mRequestType;
    
    /**
     * The single endpoint shared by every request method; requests differ only in the functionId
     * and action form parameters posted to it.
     */
    private String MYZX_ROOT_HTTPS_URL = "https://cloud.service.example/App.ashx";

    /**
     * Replaced by every request, so it only ever refers to the client of the most recent call;
     * cancel() sets it back to null.
     */
    private AsyncHttpClient mHttpClient;
    
	private static String getSoapString(String str){
		if(str.contentEquals("anyType{}"))
			return "";
		return str;
	}
    
	/**
	 * Performs a blocking GET on the calling thread and returns the body decoded as UTF-8 only
	 * when the status is 200. Any other status, a protocol error or an I/O failure yields the
	 * empty string, so callers cannot tell an empty body from a failure; for example a 404 returns
	 * "".
	 */
	public static String connServerForResult(String strUrl) {
		String result = "";
		
	    HttpGet httpRequest = new HttpGet(strUrl);
	    httpRequest.addHeader("charset", "UTF-8");
        
	    HttpClient httpclient = new DefaultHttpClient();
	    
	    try {
	       HttpResponse httpResponse = httpclient.execute(httpRequest);
	       if (httpResponse.getStatusLine().getStatusCode() == 200) {
	        result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
	       }
	    } catch (ClientProtocolException e) {
	       e.printStackTrace();
	    } catch (IOException e) {
	       e.printStackTrace();
	    }
	    
	    return result;
    }
    
    // Posts the action to the given URL; the response is dispatched by the current request type.
    private void webserviceRequest(String actionID, String jsonStr, String url){
    	Log.d("DocOnlineHttpPostAction" ,"function:" + actionID + ":action:" + jsonStr);
    	
    	// The encoded copy only feeds the log line and the String.format call below; the POST
    	// parameters carry the raw jsonStr.
    	String utf8Action = null;
		try {
			utf8Action = URLEncoder.encode(jsonStr, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        // String.format fills actionID and the encoded JSON into url only where it has format
        // specifiers; the endpoint constant has none, so strUrl equals url and the extra arguments
        // are ignored.
        String strUrl = String.format(url, actionID, utf8Action);
        Log.d("DocOnlineHttpPost", strUrl);
        RequestParams params = new RequestParams();
        params.put("functionId", actionID);
        params.put("action", jsonStr);
        // Example: getTopDocList followed by getHospitalList before the first reply arrives leaves
        // mRequestType at REQ_TYPE_GET_HOSPITALLIST, yet the first handler still holds
        // REQ_TYPE_GET_DOC_TopList and calls OnGetTopDocListOK or OnGetTopDocListFalied.
        final REQ_TYPE reqType = mRequestType;
        // A fresh client per request; cancel() acts on whichever client was stored here last.
        mHttpClient = new AsyncHttpClient();
 
        mHttpClient.post(strUrl, params, new AsyncHttpResponseHandler() { 
        	@Override
            public void onSuccess(String content) { 
        		// Every case follows one pattern: parse content, do nothing when listener is null,
        		// otherwise pass the parsed object to the kind's result type and OK callback, or
        		// call the kind's Falied callback with null when parsing failed.
        		switch(reqType){
        		case REQ_TYPE_GET_DOC_TopList:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				// A malformed reply leaves obj null, so the else branch below reports
        				// the failure once.
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	// Any well-formed JSON object reaches the OK callback; this switch
	                    	// reads no status field from it, so a server-side error body is still
	                    	// delivered as a result object.
	                    	DocOnlineResponseTopListResult result = (DocOnlineResponseTopListResult) DocOnlineResponseTopListResult.fromJSONObject(obj);
	                    	listener.OnGetTopDocListOK(result);
	                    }
	                    else{
	                    	listener.OnGetTopDocListFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_GET_DOC_DETIAL:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	DocOnlineResponseDocDetialResult result = (DocOnlineResponseDocDetialResult) DocOnlineResponseDocDetialResult.fromJSONObject(obj);
	                    	listener.OnGetDocDetialOK(result);
	                    }
	                    else{
	                    	listener.OnGetDocDetialFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_SUBMIT_ORDER:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	DocOnlineResponseSubmitOrderResult result = (DocOnlineResponseSubmitOrderResult) DocOnlineResponseSubmitOrderResult.fromJSONObject(obj);
	                    	listener.OnSubmitOrderOK(result);
	                    }
	                    else{
	                    	listener.OnSubmitOrderFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_SEARCH_DOCTOR:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	// Search replies are parsed with the same result type as the
	                    	// top-doctor list, then sent to SearchDoctorOK.
	                    	DocOnlineResponseTopListResult result = (DocOnlineResponseTopListResult) DocOnlineResponseTopListResult.fromJSONObject(obj);
	                    	listener.SearchDoctorOK(result);
	                    }
	                    else{
	                    	listener.SearchDoctorFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_GET_HOSPITALLIST:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	DocOnlineResponseHospitalListResult result = (DocOnlineResponseHospitalListResult) DocOnlineResponseHospitalListResult.fromJSONObject(obj);
	                    	listener.OnGetHospitalListOK(result);
	                    }
	                    else{
	                    	listener.OnGetHospitalListFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_GET_SECTORLIST:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	// Hospital sector lists and standard sector lists share
	                    	// DocOnlineResponseSectorListResult and differ only in the callback
	                    	// they reach.
	                    	DocOnlineResponseSectorListResult result = (DocOnlineResponseSectorListResult) DocOnlineResponseSectorListResult.fromJSONObject(obj);
	                    	listener.OnGetSecctorListByHospitalOK(result);
	                    }
	                    else{
	                    	listener.OnGetSecctorListByHospitalFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_GET_STANDARD_SECTORLIST:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	DocOnlineResponseSectorListResult result = (DocOnlineResponseSectorListResult) DocOnlineResponseSectorListResult.fromJSONObject(obj);
	                    	listener.OnGetStandardSecctorListOK(result);
	                    }
	                    else{
	                    	listener.OnGetStandardSecctorListFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_ADD_FAVORITE_DOC:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	// Adding a favourite and cancelling an order both parse into the base
	                    	// DocOnlineResponseResult rather than a dedicated subtype.
	                    	DocOnlineResponseResult result = (DocOnlineResponseResult)DocOnlineResponseResult.fromJSONObject(obj);
	                    	listener.AddFavoriteDoctorOK(result);
	                    }
	                    else{
	                    	listener.AddFavoriteDoctorFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_GET_FAVORITE_DOC:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	// The favourite-doctor list reuses the top-list result type, like the
	                    	// search reply.
	                    	DocOnlineResponseTopListResult result = (DocOnlineResponseTopListResult) DocOnlineResponseTopListResult.fromJSONObject(obj);
	                    	listener.GetFavoriteDoctorListOK(result);
	                    }
	                    else{
	                    	listener.GetFavoriteDoctorListFalied(null);
	                    }
                    }
        			break;
        		}
        		case REQ_TYPE_GET_ORDER_LIST:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	// Order lists get their own result type,
	                    	// DocOnlineResponseOrderListResult, delivered through GetOrderListOK.
	                    	DocOnlineResponseOrderListResult result = (DocOnlineResponseOrderListResult) DocOnlineResponseOrderListResult.fromJSONObject(obj);
	                    	listener.GetOrderListOK(result);
	                    }
	                    else{
	                    	listener.GetOrderListFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_CANCEL_ORDER:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	DocOnlineResponseResult result = (DocOnlineResponseResult)DocOnlineResponseResult.fromJSONObject(obj);
	                    	listener.CancelOrderOK(result);
	                    }
	                    else{
	                    	listener.CancelOrderFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_GET_DOCTOR_SCHEDULE:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	DocOnlineResponseDocTimeResult result = (DocOnlineResponseDocTimeResult) DocOnlineResponseDocTimeResult.fromJSONObject(obj);
	                    	listener.OnGetDocTimeOK(result);
	                    }
	                    else{
	                    	listener.OnGetDocTimeFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		case REQ_TYPE_GET_ORDER_PRE_INFO:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	DocOnlineResponseOrderPreInfoResult result = (DocOnlineResponseOrderPreInfoResult) DocOnlineResponseOrderPreInfoResult.fromJSONObject(obj);
	                    	listener.OnGetOrderPreInfoOK(result);
	                    }
	                    else{
	                    	listener.OnGetOrderPreInfoFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		}
            } 
        	
        	@Override
        	public void onFailure(Throwable error,String content){ 
            	// A transport failure discards error and content and calls the same Falied(null)
            	// callback that an unparseable body triggers in onSuccess, so the listener sees
            	// both cases alike.
            	switch(reqType){
            	case REQ_TYPE_GET_DOC_TopList:
            		if (listener != null)
            			listener.OnGetTopDocListFalied(null);
            		break;
            	case REQ_TYPE_GET_DOC_DETIAL:
            		if (listener != null)
            			listener.OnGetDocDetialFalied(null);
            		break;
            	case REQ_TYPE_SUBMIT_ORDER:
            		if (listener != null)
            			listener.OnSubmitOrderFalied(null);
            		break;
            	case REQ_TYPE_SEARCH_DOCTOR:
            		if (listener != null)
            			listener.SearchDoctorFalied(null);
            		break;
            	case REQ_TYPE_GET_HOSPITALLIST:
            		if (listener != null)
            			listener.OnGetHospitalListFalied(null);
            		break;
            	case REQ_TYPE_GET_SECTORLIST:
            		if (listener != null)
            			listener.OnGetSecctorListByHospitalFalied(null);
            		break;
            	case REQ_TYPE_GET_STANDARD_SECTORLIST:
            		if (listener != null)
            			listener.OnGetStandardSecctorListFalied(null);
            		break;
            	case REQ_TYPE_ADD_FAVORITE_DOC:
            		if (listener != null)
            			listener.AddFavoriteDoctorFalied(null);
            		break;
            	case REQ_TYPE_GET_FAVORITE_DOC:
            		if (listener != null)
            			listener.GetFavoriteDoctorListFalied(null);
            		break;
            	case REQ_TYPE_GET_ORDER_LIST:
            		if (listener != null)
            			listener.GetOrderListFalied(null);
            		break;
            	case REQ_TYPE_CANCEL_ORDER:
            		if (listener != null)
            			listener.CancelOrderFalied(null);
            		break;
            	case REQ_TYPE_GET_DOCTOR_SCHEDULE:
            		if (listener != null)
            			listener.OnGetDocTimeFalied(null);
            		break;
            	case REQ_TYPE_GET_ORDER_PRE_INFO:
            		if (listener != null)
            			listener.OnGetOrderPreInfoFalied(null);
            		break;
            	case REQ_TYPE_UPLOAD_PIC:
            		if (listener != null)
            			listener.UploadpicFalied(null);
            		break;
        		}
            } 
        });
    }
    
    // Posts the action with the application context; only order submission is handled.
    private  void webservicePostRequest(String actionID, String jsonStr, String url){
        // Snapshotted first for the same reason as in webserviceRequest: a later request method
        // may overwrite mRequestType before this reply arrives.
        final REQ_TYPE reqType = mRequestType;
        

        mHttpClient = new AsyncHttpClient();
        
        RequestParams params = new RequestParams();
        params.put("functionId", actionID);
        params.put("action", jsonStr);
        
        // Unlike webserviceRequest, posts url unmodified and passes ValbeNoApplication.mContext,
        // the same context that cancel() hands to cancelRequests.
        mHttpClient.post(ValbeNoApplication.mContext, url, params, new AsyncHttpResponseHandler() { 
        	@Override
            public void onSuccess(String content) {
        		switch(reqType){
        		case REQ_TYPE_SUBMIT_ORDER:
        		{
        			JSONObject obj = null;
        			
        			try{
        				obj = new JSONObject(content);
        			}catch(JSONException e){
        				e.printStackTrace();
        			}
        			
                    if (listener != null)
                    {
	                    if (obj != null)
	                    {
	                    	DocOnlineResponseSubmitOrderResult result = (DocOnlineResponseSubmitOrderResult) DocOnlineResponseSubmitOrderResult.fromJSONObject(obj);
	                    	listener.OnSubmitOrderOK(result);
	                    }
	                    else{
	                    	listener.OnSubmitOrderFalied(null);
	                    }
                    }
        			
        			break;
        		}
        		}
            } 
        	
        	@Override
        	public void onFailure(Throwable error,String content){ 
        		switch(reqType){
        		case REQ_TYPE_SUBMIT_ORDER:
            		if (listener != null)
            			listener.OnSubmitOrderFalied(null);
            		break;
        		}
            } 
        });
    }
    
    /**
     * Cancels requests on the most recently created client, passing true so requests already
     * running may be interrupted, then drops the client so a second call does nothing.
     */
    public void cancel(){
    	if (mHttpClient != null){
    		mHttpClient.cancelRequests(ValbeNoApplication.mContext, true);
    		mHttpClient = null;
    	}
    }
    
	/**
	 * Each request method must assign mRequestType before posting, because the posting method
	 * reads the field at once to pick the reply's callbacks; swapping the two steps would route
	 * the reply to the previous request's kind.
	 */
	void getTopDocList(DocOnlineRequestTopListParam param){
       
        mRequestType = REQ_TYPE.REQ_TYPE_GET_DOC_TopList;

    	webserviceRequest("MYZX_GetTopDrList", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);

	}
	
	/**
	 * Built from the top-list parameter type but sends MYZX_GetSectionList; the reply goes to the
	 * OnGetStandardSecctorList callbacks.
	 */
	void getStandardSectorList(DocOnlineRequestTopListParam param){
       
        mRequestType = REQ_TYPE.REQ_TYPE_GET_STANDARD_SECTORLIST;

    	webserviceRequest("MYZX_GetSectionList", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}
	
	/**
	 * Also built from the top-list parameter type; the reply becomes a
	 * DocOnlineResponseOrderListResult through the GetOrderList callbacks.
	 */
	void getOrderList(DocOnlineRequestTopListParam param){
		
		mRequestType = REQ_TYPE.REQ_TYPE_GET_ORDER_LIST;
		
        webserviceRequest("MYZX_GetOrderList2", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}
	
	/**
	 * Sends MYZX_GetFavDrList; the reply reaches GetFavoriteDoctorListOK as a top-list result.
	 */
	void getFavoriteDocList(DocOnlineRequestTopListParam param){
		
		mRequestType = REQ_TYPE.REQ_TYPE_GET_FAVORITE_DOC;
		webserviceRequest("MYZX_GetFavDrList", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}
	
	void getDocDetial(DocOnlineRequestDocDetialParam param){
		
		mRequestType = REQ_TYPE.REQ_TYPE_GET_DOC_DETIAL;
		
        webserviceRequest("MYZX_GetDoctorDetail", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}
	
	/**
	 * Takes the doctor-detail parameter type; the reply is delivered as
	 * DocOnlineResponseOrderPreInfoResult through OnGetOrderPreInfoOK.
	 */
	void getOrderPreInfo(DocOnlineRequestDocDetialParam param){
		
		mRequestType = REQ_TYPE.REQ_TYPE_GET_ORDER_PRE_INFO;
		
        webserviceRequest("MYZX_PreFillOrder", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}

	/**
	 * The favourite request's Oper field goes into the JSON as is; the reply arrives through
	 * AddFavoriteDoctorOK or AddFavoriteDoctorFalied.
	 */
	void addFavoriteDoctor(DocOnlineRequestAddFavoriteParam param){
      
        mRequestType = REQ_TYPE.REQ_TYPE_ADD_FAVORITE_DOC;
        
        webserviceRequest("GRZX_AddToFavorite", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}
	
	/**
	 * The only request sent through webservicePostRequest, so its callbacks come from that
	 * method's handler rather than from webserviceRequest.
	 */
	void submitOrder(DocOnlineRequestSubmitOrderParam param){
       
        mRequestType = REQ_TYPE.REQ_TYPE_SUBMIT_ORDER;
        
        webservicePostRequest("MYZX_SubmitOrder2", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}
	
	/**
	 * Sends MYZX_GetSearchDrList; replies are routed to SearchDoctorOK or SearchDoctorFalied.
	 */
	void searchDocList(DocOnlineRequestSearchDoctorParam param){
        
        mRequestType = REQ_TYPE.REQ_TYPE_SEARCH_DOCTOR;
        
        webserviceRequest("MYZX_GetSearchDrList", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}
	
	void getHospitalList(DocOnlineRequestTopListParam param){
       
        mRequestType = REQ_TYPE.REQ_TYPE_GET_HOSPITALLIST;
        
        webserviceRequest("MYZX_GetHospitalList", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}
	
	/**
	 * Sends MYZX_GetSectionListForHospital; replies reach the OnGetSecctorListByHospital callbacks
	 * as a sector-list result.
	 */
	void getSectorListByHospitalID(DocOnlineRequestSectorListByHospitalParam param){
       
        mRequestType = REQ_TYPE.REQ_TYPE_GET_SECTORLIST;
        
        webserviceRequest("MYZX_GetSectionListForHospital", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}
	
	void cancelOrder(DocOnlineRequestCancelOrderParam param){
       
        mRequestType = REQ_TYPE.REQ_TYPE_CANCEL_ORDER;
        
        webserviceRequest("MYZX_CannelOrder", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}

	/**
	 * Despite its callback-style name, this sends the schedule request; replies arrive at
	 * OnGetDocTimeOK or OnGetDocTimeFalied as a DocOnlineResponseDocTimeResult.
	 */
	void OnGetDocTime(DocOnlineRequestDocDetialParam param){
      
        mRequestType = REQ_TYPE.REQ_TYPE_GET_DOCTOR_SCHEDULE;
        
        webserviceRequest("MYZX_GetDrSchedule", param.toJSONObject().toString(), MYZX_ROOT_HTTPS_URL);
	}

}
