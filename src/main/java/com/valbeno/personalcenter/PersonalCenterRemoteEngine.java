/*
 * Sends personal-center account requests (login, logout, registration, password reset,
 * verification codes, VIP check, favorites, orders, phone and push binding, user info) to one
 * HTTPS endpoint and reports each reply to a listener. Each public method records a request tag in
 * mRequestType, turns its parameter object into JSON text and calls webserviceRequest, which posts
 * the server function name and that JSON through a fresh AsyncHttpClient. The response handler
 * parses the reply as JSON and chooses the listener callback by reading mRequestType when the
 * reply arrives. Because that field is shared between sender and callback, only one request should
 * be in flight at a time. Network failures map to the matching failure callback with a null error,
 * and cancel() stops requests on the latest client.
 */
package com.valbeno.personalcenter;

import android.util.Log;

import com.valbeno.ValbeNoApplication;
import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;
import com.valbeno.asynchttp.RequestParams;
import com.valbeno.remotengine.ValbeNoRemoteEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人健康中心的网络请求引擎
 *
 */
public class PersonalCenterRemoteEngine extends ValbeNoRemoteEngine  {
	/**
	 * Root endpoint that every request method passes as the url argument; webserviceRequest also
	 * uses it as the template handed to String.format.
	 */
	private String GRZX_ROOT_HTTPS_URL = "https://cloud.service.example/cloud/App.ashx";
	/**
	 * Replaced by a new client on each webserviceRequest call, so cancel() reaches only the client
	 * of the most recent request; null until the first request is sent.
	 */
	private AsyncHttpClient mHttpClient;

	/**
	 * Receives every result. Each callback site checks it for null, so a request sent with no
	 * listener still runs, but its reply is dropped.
	 */
	public PersonalCenterRemoteEngineListener listener;
	
	/**
	 * Tags the pending request so the response handler knows which result class to parse and which
	 * listener pair to call. Several server functions share a tag: GRZX_Login and GRZX_Login3 both
	 * use REQ_TYPE_LOGIN, and GRZX_SMSRegister uses REQ_TYPE_LOGIN_MSG, which is handled exactly
	 * like login.
	 */
	private enum REQ_TYPE {
		REQ_TYPE_LOGIN,
		REQ_TYPE_LOGIN_MSG,
		REQ_TYPE_LOGOUT,
		REQ_TYPE_REGISTER,
		REQ_TYPE_RESET_PASSWORD,
		REQ_TYPE_GET_PASSWORD,
		REQ_TYPE_GETFAVORITELIST,
		REQ_TYPE_GET_ORDERLIST,
		REQ_TYPE_ISVIP,
		REQ_TYPE_GET_VALIDCODE,
		REQ_TYPE_BIND_PUSH,
		REQ_TYPE_GET_USERINFO,
		REQO_TYPE_UPDATE_USERINFO,
		REQ_TYPE_BINDPHONE,
		REQ_TYPE_CHANGEPHONE,
		REQ_TYPE_UNBINDPHONE,
		REQ_TYPE_CHECK_VD,
	};
	
	/**
	 * Set by each public request method just before webserviceRequest and read only inside the
	 * asynchronous handler. Starting a second request before the first reply arrives overwrites
	 * it, and the first reply is then routed by the second request's tag. It is null before any
	 * request is made.
	 */
	private REQ_TYPE mRequestType;
	
	/**
	 * Posts one call: function names the server operation and action is the JSON text of the
	 * request parameters. Both go into the POST body as functionId and action; the URL-encoded
	 * copy of action is used only for the formatted URL.
	 */
	private void webserviceRequest(String function, String action, String url) {

		
		try {
			
			// the action payload may carry passwords or codes, so only the function is logged
			Log.d("PersonalCenterHttpPostAction","function:"+function);
			// Stays null if encoding fails, and String.format then renders it as the text null.
			// UTF-8 support is required on every Java platform, so the catch below is not expected
			// to run.
			String value = null;
			try {
				value = URLEncoder
						.encode(action, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace(); 
			}
			// String.format inserts function and the encoded action, in that order, only where url
			// holds format specifiers; surplus arguments are ignored, so a url without specifiers
			// comes back unchanged.
			String mUrl = String.format(url, function,value);
			
			
			Log.d("PersonalCenterHttpPost",mUrl);

			// A fresh client is created per call; the previous client is dropped from the field,
			// but its pending request is not cancelled here.
			mHttpClient = new AsyncHttpClient();

			// The body carries the raw JSON action; only the URL copy was URL-encoded above.
			RequestParams params = new RequestParams();
			params.put("functionId", function);
			params.put("action", action);


			// The post is asynchronous: this call returns at once, and the handler methods below
			// run when the reply or failure arrives. They read listener and mRequestType at that
			// moment, not the values they had at send time.
			mHttpClient.post(
							ValbeNoApplication.mContext,
							mUrl, params, new AsyncHttpResponseHandler() {
								// One-argument success callback. It parses content as JSON and
								// dispatches on mRequestType. It has no case for BIND_PUSH,
								// GET_USERINFO or UPDATE_USERINFO, so it does nothing for those
								// tags, and unlike the two-argument version it accepts only code 0
								// as a successful login. Which overload runs, or whether both do,
								// depends on AsyncHttpResponseHandler.
								@Override
								public void onSuccess(String content) {
									switch(mRequestType) {
									case REQ_TYPE_LOGIN:
									case REQ_TYPE_LOGIN_MSG:
										// A JSONException leaves obj null, which leads to the
										// failure callback with a null error.
										JSONObject obj = null;
										try {
											obj = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if (listener != null) {
											PersonalCenterResponseLoginResult result = null;
											if (obj != null) {
												result = (PersonalCenterResponseLoginResult) PersonalCenterResponseLoginResult.fromJSONObject(obj);
											}else{
												listener.OnLoginFalied(null);
											}

											// Login outcome rule: code "0" means success. Any
											// other code becomes a PersonalCenterError whose
											// errorCode is that code parsed as an integer and
											// whose message is resultMessage; for example, code
											// "1002" yields errorCode 1002. A null result reports
											// failure with no error object.
											if (result != null && "0".equals(result.code)){
												listener.OnLoginOK(result);
											} else if (result != null && !"0".equals(result.code)){
												PersonalCenterError error = new PersonalCenterError();
												// result.code must be a numeric string here, because
												// Integer.valueOf throws NumberFormatException
												// otherwise. That exception would be raised inside
												// the callback, outside the try block in
												// webserviceRequest.
												error.errorCode = Integer.valueOf(result.code);
												error.errorMessage = result.resultMessage;
												listener.OnLoginFalied(error);
											}else{
												listener.OnLoginFalied(null);
											}
										}
										break;
									// Logout replies are parsed into the login result class and
									// judged by the same code rule as login.
									case REQ_TYPE_LOGOUT:
										JSONObject obj1 = null;
										try {
											obj1 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if (listener != null) {
											PersonalCenterResponseLoginResult result = null;
											if (obj1 != null) {
												result = (PersonalCenterResponseLoginResult) PersonalCenterResponseLoginResult.fromJSONObject(obj1);
											}else{
												listener.OnLogoutFalied(null);
											}

											if (result != null && "0".equals(result.code)){
												listener.OnLogoutOK(result);
											} else if (result != null && !"0".equals(result.code)){
												PersonalCenterError error = new PersonalCenterError();
												error.errorCode = Integer.valueOf(result.code);
												error.errorMessage = result.resultMessage;
												listener.OnLogoutFalied(error);
											}else{
												listener.OnLogoutFalied(null);
											}
										}
										break;
									// A change-phone reply is reported through onUnPhoneChangeOk
									// and onUnPhoneChangeFailed.
									case REQ_TYPE_CHANGEPHONE:
										JSONObject obj7 = null;
										try {
											obj7 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if(listener != null) {
											// In this and the remaining cases, any parseable JSON
											// reply goes to the OK callback whatever its code,
											// leaving the code check to the listener; only a parse
											// failure reaches the failed callback with null.
											if (obj7 != null) {
												PersonalCenterResponseResult result = (PersonalCenterResponseResult) PersonalCenterResponseResult.fromJSONObject(obj7);
												listener.onUnPhoneChangeOk(result);
											}
											else {
												listener.onUnPhoneChangeFailed(null);
											}
										}
										
										break;
									case REQ_TYPE_BINDPHONE:
										JSONObject obj6 = null;
										try {
											obj6 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if(listener != null) {
											if (obj6 != null) {
												PersonalCenterResponseResult result = (PersonalCenterResponseResult) PersonalCenterResponseResult.fromJSONObject(obj6);
												listener.onPhoneBindOk(result);
											}
											else {
												listener.onPhoneBindFailed(null);
											}
										}
										
										break;
									case REQ_TYPE_UNBINDPHONE:
										JSONObject obj8 = null;
										try {
											obj8 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if(listener != null) {
											if (obj8 != null) {
												PersonalCenterResponseResult result = (PersonalCenterResponseResult) PersonalCenterResponseResult.fromJSONObject(obj8);
												listener.onUnPhoneBindOk(result);
											}
											else {
												listener.onUnPhoneBindFailed(null);
											}
										}
										
										break;
									case REQ_TYPE_REGISTER:
										JSONObject obj3 = null;
										try {
											obj3 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if(listener != null) {
											if (obj3 != null) {
												PersonalCenterResponseRegisterResult result = (PersonalCenterResponseRegisterResult) PersonalCenterResponseRegisterResult.fromJSONObject(obj3);
												listener.OnRegisterOK(result);
											}
											else {
												listener.OnRegisterFalied(null);
											}
										}
										
										break;
									// Reset-password replies reuse the register result class.
									case REQ_TYPE_RESET_PASSWORD:
										JSONObject obj4 = null;
										try {
											obj4 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if(listener != null) {
											if (obj4 != null) {
												PersonalCenterResponseRegisterResult result = (PersonalCenterResponseRegisterResult) PersonalCenterResponseRegisterResult.fromJSONObject(obj4);
												listener.OnResetpasswordOK(result);
											}
											else {
												listener.OnResetpasswordFalied(null);
											}
										}
										
										break;
									// Verification-code checks also parse into the register result
									// class.
									case REQ_TYPE_CHECK_VD:
										JSONObject obj5 = null;
										try {
											obj5 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if(listener != null) {
											if (obj5 != null) {
												PersonalCenterResponseRegisterResult result = (PersonalCenterResponseRegisterResult) PersonalCenterResponseRegisterResult.fromJSONObject(obj5);
												listener.OnCheckVerificationCodeOK(result);
											}
											else {
												listener.OnCheckVerificationCodeFalied(null);
											}
										}
										
										break;
									// Favorite-list, order-list, VIP and valid-code replies each
									// have their own result class but follow the same
									// parse-then-OK rule.
									case REQ_TYPE_GETFAVORITELIST:
										JSONObject obj9 = null;
										try {
											obj9 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if(listener != null) {
											if (obj9 != null) {
												PersonalCenterResponseGetFavoriteListResult result = (PersonalCenterResponseGetFavoriteListResult) PersonalCenterResponseGetFavoriteListResult.fromJSONObject(obj9);
												listener.OnGetFavoriteListOK(result);
											}
											else {
												listener.OnGetFavoriteListFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_GET_ORDERLIST:
										JSONObject obj10 = null;
										try {
											obj10 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if(listener != null) {
											if (obj10 != null) {
												PersonalCenterResponseGetOrderListResult result = (PersonalCenterResponseGetOrderListResult) PersonalCenterResponseGetOrderListResult.fromJSONObject(obj10);
												listener.OnGetOrderListOK(result);
											}
											else {
												listener.OnGetOrderListFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_ISVIP:
										JSONObject obj11 = null;
										try {
											obj11 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if(listener != null) {
											if (obj11 != null) {
												PersonalCenterResponseIsVipResult result = (PersonalCenterResponseIsVipResult) PersonalCenterResponseIsVipResult.fromJSONObject(obj11);
												listener.OnIsVipOK(result);
											}
											else {
												listener.OnIsVipFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_GET_VALIDCODE:
										JSONObject obj12 = null;
										try {
											obj12 = new JSONObject(content);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										if(listener != null) {
											if (obj12 != null) {
												PersonalCenterResponseGetValidCodeResult result = (PersonalCenterResponseGetValidCodeResult) PersonalCenterResponseGetValidCodeResult.fromJSONObject(obj12);
												listener.OnGetValidCodeOK(result);
											}
											else {
												listener.OnGetValidCodeFalied(null);
											}
										}
										
										break;									
									}
								}

								// Two-argument success callback, which also logs the raw reply. It
								// covers each tag the request methods set, including push binding
								// and user info. A null content returns without calling the
								// listener, so on this path the caller gets no callback for an
								// empty reply.
								@Override
								public void onSuccess(int statusCode,
										String content) {
									if(content == null) {
										return;
									}
									if (content != null)
									{
										Log.d("Healthmms Http Result:success",content);
									}
									// One obj is shared by all cases; only one case runs per
									// reply, so it is always null when a case starts parsing.
									JSONObject obj = null;
									switch(mRequestType){
									case REQ_TYPE_LOGIN:
									case REQ_TYPE_LOGIN_MSG:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											PersonalCenterResponseLoginResult result = null;
											if (obj != null) {
												result = (PersonalCenterResponseLoginResult) PersonalCenterResponseLoginResult.fromJSONObject(obj);
											}else{
												listener.OnLoginFalied(null);
											}

											// Here code "5001" also counts as a successful login
											// alongside "0". Because this branch is tested first,
											// "5001" never reaches the error branch, and every
											// other non-null code goes to OnLoginFalied with the
											// parsed code.
											if (result != null && ("0".equals(result.code) || "5001".equals(result.code))){
												listener.OnLoginOK(result);
											} else if (result != null && !"0".equals(result.code)){
												PersonalCenterError error = new PersonalCenterError();
												error.errorCode = Integer.valueOf(result.code);
												error.errorMessage = result.resultMessage;
												listener.OnLoginFalied(error);
											}else{
												listener.OnLoginFalied(null);
											}
										}
										break;
									// Logout keeps the stricter rule: only "0" is success.
									case REQ_TYPE_LOGOUT:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											PersonalCenterResponseLoginResult result = null;
											if (obj != null) {
												result = (PersonalCenterResponseLoginResult) PersonalCenterResponseLoginResult.fromJSONObject(obj);
											}else{
												listener.OnLogoutFalied(null);
											}

											if (result != null && "0".equals(result.code)){
												listener.OnLogoutOK(result);
											} else if (result != null && !"0".equals(result.code)){
												PersonalCenterError error = new PersonalCenterError();
												error.errorCode = Integer.valueOf(result.code);
												error.errorMessage = result.resultMessage;
												listener.OnLogoutFalied(error);
											}else{
												listener.OnLogoutFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_REGISTER:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseRegisterResult result = (PersonalCenterResponseRegisterResult) PersonalCenterResponseRegisterResult.fromJSONObject(obj);
												listener.OnRegisterOK(result);
											}
											else {
												listener.OnRegisterFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_RESET_PASSWORD:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseRegisterResult result = (PersonalCenterResponseRegisterResult) PersonalCenterResponseRegisterResult.fromJSONObject(obj);
												listener.OnResetpasswordOK(result);
											}
											else {
												listener.OnResetpasswordFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_CHECK_VD:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseRegisterResult result = (PersonalCenterResponseRegisterResult) PersonalCenterResponseRegisterResult.fromJSONObject(obj);
												listener.OnCheckVerificationCodeOK(result);
											}
											else {
												listener.OnCheckVerificationCodeFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_GETFAVORITELIST:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseGetFavoriteListResult result = (PersonalCenterResponseGetFavoriteListResult) PersonalCenterResponseGetFavoriteListResult.fromJSONObject(obj);
												listener.OnGetFavoriteListOK(result);
											}
											else {
												listener.OnGetFavoriteListFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_GET_ORDERLIST:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseGetOrderListResult result = (PersonalCenterResponseGetOrderListResult) PersonalCenterResponseGetOrderListResult.fromJSONObject(obj);
												listener.OnGetOrderListOK(result);
											}
											else {
												listener.OnGetOrderListFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_ISVIP:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseIsVipResult result = (PersonalCenterResponseIsVipResult) PersonalCenterResponseIsVipResult.fromJSONObject(obj);
												listener.OnIsVipOK(result);
											}
											else {
												listener.OnIsVipFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_GET_VALIDCODE:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseGetValidCodeResult result = (PersonalCenterResponseGetValidCodeResult) PersonalCenterResponseGetValidCodeResult.fromJSONObject(obj);
												listener.OnGetValidCodeOK(result);
											}
											else {
												listener.OnGetValidCodeFalied(null);
											}
										}
										
										break;
									case REQ_TYPE_BINDPHONE:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseResult result = (PersonalCenterResponseResult) PersonalCenterResponseResult.fromJSONObject(obj);
												listener.onPhoneBindOk(result);
											}
											else {
												listener.onPhoneBindFailed(null);
											}
										}
										
										break;
									case REQ_TYPE_CHANGEPHONE:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseResult result = (PersonalCenterResponseResult) PersonalCenterResponseResult.fromJSONObject(obj);
												listener.onUnPhoneChangeOk(result);
											}
											else {
												listener.onUnPhoneChangeFailed(null);
											}
										}
										
										break;
									case REQ_TYPE_UNBINDPHONE:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseResult result = (PersonalCenterResponseResult) PersonalCenterResponseResult.fromJSONObject(obj);
												listener.onUnPhoneBindOk(result);
											}
											else {
												listener.onUnPhoneBindFailed(null);
											}
										}
										
										break;
									// Push binding is dispatched only in this overload; the reply
									// is parsed into the generic result class and passed to
									// onBindOK.
									case REQ_TYPE_BIND_PUSH:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseResult result = (PersonalCenterResponseResult) PersonalCenterResponseResult.fromJSONObject(obj);
												listener.onBindOK(result);
											}
											else {
												listener.onBindFalied(null);
											}
										}
										
										break;
									// User-info replies parse into PersonalGetUserInfoResult. As
									// with the other non-login cases, the code is not inspected
									// here.
									case REQ_TYPE_GET_USERINFO:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalGetUserInfoResult result = (PersonalGetUserInfoResult) PersonalGetUserInfoResult.fromJSONObject(obj);
												listener.onGetUserInfoOK(result);
											}
											else {
												listener.onGetUserInfoFailed(null);
											}
										}
										
										break;
									// Saving user info reuses the register result class and the
									// reset-password callbacks. A listener cannot tell a save
									// reply from a password-reset reply by callback alone and must
									// rely on which call it made last.
									case REQO_TYPE_UPDATE_USERINFO:
										try {
											obj = new JSONObject(content);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(listener != null) {
											if (obj != null) {
												PersonalCenterResponseRegisterResult result = (PersonalCenterResponseRegisterResult) PersonalCenterResponseRegisterResult.fromJSONObject(obj);
												listener.OnResetpasswordOK(result);
											}
											else {
												listener.OnResetpasswordFalied(null);
											}
										}
										
										break;
									}
								}

								// Failure callback: each tag set by the request methods maps to
								// its failed callback with a null error, so listeners get no
								// server code or message on this path; error and content are not
								// forwarded.
								@Override
								public void onFailure(Throwable error,
										String content) {
									// Only the presence of content is noted; its text is not
									// logged.
									if (content != null) 
									{
										Log.d("Healthmms Http Result:failure","---");
									}
									switch(mRequestType){
									case REQ_TYPE_LOGIN:
									case REQ_TYPE_LOGIN_MSG:
										if (listener != null) {
											listener.OnLoginFalied(null);
										}
										break;
										case REQ_TYPE_LOGOUT:
										if (listener != null) {
											listener.OnLogoutFalied(null);
										}
										break;
									case REQ_TYPE_REGISTER:
										if (listener != null) {
											listener.OnRegisterFalied(null);
										}
										break;
									case REQ_TYPE_RESET_PASSWORD:
										if (listener != null) {
											listener.OnResetpasswordFalied(null);
										}
										break;
									// A failed verification-code check is reported through
									// OnCheckVerificationCodeFalied.
									case REQ_TYPE_CHECK_VD:
										if (listener != null) {
											listener.OnCheckVerificationCodeFalied(null);
										}
										break;
									case REQ_TYPE_GETFAVORITELIST:
										if (listener != null) {
											listener.OnGetFavoriteListFalied(null);
										}
										break;
									case REQ_TYPE_GET_ORDERLIST:
										if (listener != null) {
											listener.OnGetOrderListFalied(null);
										}
										break;
									case REQ_TYPE_ISVIP:
										if (listener != null) {
											listener.OnIsVipFalied(null);
										}
										break;
									case REQ_TYPE_GET_VALIDCODE:
										if (listener != null) {
											listener.OnGetValidCodeFalied(null);
										}
										break;
									case REQ_TYPE_BIND_PUSH:
										if (listener != null) {
											listener.onBindFalied(null);
										}
										break;
									case REQ_TYPE_GET_USERINFO:
										if (listener != null) {
											listener.onGetUserInfoFailed(null);
										}
										break;
									// Save-user-info failures also go to OnResetpasswordFalied,
									// matching the success routing above.
									case REQO_TYPE_UPDATE_USERINFO:
										if (listener != null) {
											listener.OnResetpasswordFalied(null);
										}
										break;
									case REQ_TYPE_BINDPHONE:
										if (listener != null) {
											listener.onPhoneBindFailed(null);
										}
										break;
									case REQ_TYPE_CHANGEPHONE:
										if (listener != null) {
											listener.onUnPhoneChangeFailed(null);
										}
										break;
									case REQ_TYPE_UNBINDPHONE:
										if (listener != null) {
											listener.onUnPhoneBindFailed(null);
										}
										break;
									}
								}
							});
			
		} catch (Exception exception) {
			// Catches exceptions thrown while building and posting the request, and only prints
			// them, so the listener is not told. Exceptions raised later in the handler callbacks
			// happen after post returns and are not caught here.
			exception.printStackTrace();
		}
	}

	/**
	 * Cancels through the most recent client only, passing the application context that every post
	 * uses; before any request it does nothing. The true argument is the client's flag to
	 * interrupt requests already running.
	 */
	public void cancel(){
		if (mHttpClient != null){
			mHttpClient.cancelRequests(ValbeNoApplication.mContext, true);
		}

	}
	
	/**
	 * Each request method follows the same pattern: set mRequestType first, then send, because the
	 * handler reads the tag when the reply arrives. param must not be null: toJSONObject() is
	 * called on it before webserviceRequest's try block, so a null param throws to the caller.
	 */
	public void personalCenterLogin (PersonalCenterRequestLoginParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_LOGIN;
		
		webserviceRequest("GRZX_Login", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	public void personalCenterLogout (PersonalCenterRequestLoginParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_LOGOUT;
		
		webserviceRequest("GRZX_Logout", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	/**
	 * Third-party login uses a different server function but the same REQ_TYPE_LOGIN tag, so its
	 * reply goes through OnLoginOK and OnLoginFalied.
	 */
	public void personalCenterThirdPartyLogin (PersonalCenterRequestLoginParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_LOGIN;
		
		webserviceRequest("GRZX_Login3", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	public void personalCenterRegister (PersonalCenterRequestRegisterParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_REGISTER;
		
		webserviceRequest("GRZX_Register", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}

	/**
	 * Push-relation binding; its success is dispatched only by the two-argument success callback.
	 */
	public void personalCenterBind (PersonalCenterBindRequestParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_BIND_PUSH;

		webserviceRequest("GRZX_SetPushRelation", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	/**
	 * Reset password sends GRZX_ChangePwd with the register parameter class.
	 */
	public void personalCenterResetPassord (PersonalCenterRequestRegisterParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_RESET_PASSWORD;
		
		webserviceRequest("GRZX_ChangePwd", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}

	/**
	 * SMS login sends GRZX_SMSRegister under REQ_TYPE_LOGIN_MSG, so its reply is judged by the
	 * login code rule, including acceptance of code 5001 in the two-argument handler.
	 */
	public void personalCenterLoginWithMsg (PersonalCenterRequestRegisterParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_LOGIN_MSG;

		webserviceRequest("GRZX_SMSRegister", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);

	}
	
	/**
	 * Verification-code check uses the register parameter class, and its success result is also
	 * the register result class.
	 */
	public void personalCenterCheckVerificationcode (PersonalCenterRequestRegisterParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_CHECK_VD;
		
		webserviceRequest("GRZX_CheckValidCode", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	public void personalCenterCheckIsVip (PersonalCenterRequestCheckIsVipParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_ISVIP;
		
		webserviceRequest("GRZX_CheckIsVIP", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	public void personalCenterGetFavoriteList (PersonalCenterRequestGetFavoriteListParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_GETFAVORITELIST;
		
		webserviceRequest("GRZX_GetMyFavoriteList", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	public void personalCenterGetOrderList (PersonalCenterRequestGetOrderListParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_GET_ORDERLIST;
			
		webserviceRequest("GRZX_GetMyOrderList", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	public void getValidCode (PersonalCenterRequestGetValidCodeParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_GET_VALIDCODE;
		
		webserviceRequest("GRZX_GetValidCode", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	/**
	 * Binding, changing and unbinding a phone share the VIP-check parameter class and differ only
	 * in server function and request tag.
	 */
	public void bindPhone (PersonalCenterRequestCheckIsVipParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_BINDPHONE;
		
		webserviceRequest("GRZX_BindCellPhone", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	public void changePhone (PersonalCenterRequestCheckIsVipParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_CHANGEPHONE;
		
		webserviceRequest("GRZX_ChangeCellPhone", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
	
	public void unBindPhone (PersonalCenterRequestCheckIsVipParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_UNBINDPHONE;
		
		webserviceRequest("GRZX_UnBindCellPhone", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}

	/**
	 * GET_USERINFO replies are handled only by the two-argument success callback; the one-argument
	 * one ignores them.
	 */
	public void getUserInfo (PersonalCenterRequestParam param) {
		mRequestType = REQ_TYPE.REQ_TYPE_GET_USERINFO;

		webserviceRequest("GRZX_GetUserInfo", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}

	/**
	 * Uses the REQO_TYPE_UPDATE_USERINFO tag, whose replies and failures go to the reset-password
	 * callbacks.
	 */
	public void updateUserInfo (PersonalCenterRequestParam param) {
		mRequestType = REQ_TYPE.REQO_TYPE_UPDATE_USERINFO;

		webserviceRequest("GRZX_SaveUserInfo", param.toJSONObject().toString(), GRZX_ROOT_HTTPS_URL);
	}
}
