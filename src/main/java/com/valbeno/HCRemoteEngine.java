/*
 * Sends form-encoded HTTP requests for a set of remote functions and reports each outcome to a
 * listener asynchronously. The caller builds the engine with one of three constructors, and that
 * choice decides which execute method can run. Each execute method checks its required fields,
 * builds a RequestParams body and hands it to a fresh AsyncHttpClient. The body is a functionId
 * plus the request JSON as action, or a phone and client id, or params the caller supplied.
 * Anonymous handlers then parse the reply or wrap it raw for the listener's OK callback; transport
 * errors become code 0 errors and exceptions while handling a reply become code 1 errors. cancel
 * stops requests on the current client and clears the context, so later execute calls return
 * false.
 */
package com.valbeno;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;
import com.valbeno.asynchttp.RequestParams;

public final class HCRemoteEngine{
	/**
	 * Results come back through these callbacks. onVHARemoteEngineOK is reached only from excute
	 * with GRZX_GetVHAInfo, and onHCRemoteEngineFalied carries both network failures and
	 * reply-handling failures.
	 */
	public static interface HCRemoteEngineListener {
		void onHCRemoteEngineStart(final HCRemoteEngine engine);
		void onHCHCRemoteEngineOK(final HCRemoteEngine engine, final HCResponseInfo _info);
		void onVHARemoteEngineOK(final HCRemoteEngine engine, final HCVHAInfo _info);
		void onHCRemoteEngineFalied(final HCRemoteEngine engine, final HCRemoteEngineError error);
	}
	
	/**
	 * Every response handler reads this field again when the reply arrives, so the listener
	 * present at that moment is the one notified.
	 */
	HCRemoteEngineListener m_listener = null;
	/**
	 * Set only by the five-argument constructor, or replaced by excutePay. excute, excuteSA and
	 * excuteZNYH return false while it is null.
	 */
	HCResponseParser m_parser = null;
	/**
	 * Supplies the action JSON and, in excuteGetPrecise, the userPhone and clientGuid fields.
	 */
	HCRequestParam m_req_param = null;
	/**
	 * Form body that excutePay posts as it is; only the RequestParams constructor sets it.
	 */
	RequestParams m_params = null;
	String m_function_name = null;
	/**
	 * Endpoint for excute, excuteNotParse and excutePay. setInterfaceURL replaces it, while the
	 * three URL fields below have no setter.
	 */
	String m_interface_url = "http://json.service.example/HealthTalks2/services/App.ashx";
	/**
	 * Posted to only by excuteGetPrecise.
	 */
	String m_precise_url = "https://hmp.service.example:8080/app/jky-login";
	/**
	 * Used only by excuteSA.
	 */
	String m_searcharound_url = "http://healthrecord.service.example/lbs/app.ashx";
	/**
	 * Used only by excuteZNYH.
	 */
	String m_Bind_url = "https://healthrecord.service.example/DataIn/app.ashx";
	/**
	 * cancel sets this to null, and every execute method checks it, so each returns false after a
	 * cancel.
	 */
	Context m_context = null;
	
	
	/**
	 * Non-static inner class, so each instance holds a reference to its engine. Code 0 marks a
	 * transport failure carrying the exception's message or a fixed fallback text. Code 1 marks an
	 * exception thrown while parsing a reply or while calling the listener's OK callback.
	 */
	public class HCRemoteEngineError {
		public HCRemoteEngineError(final int _code, final String _msg) {
			this.error_code = _code;
			this.error_message = _msg;
		}
		
		public int error_code;
		public String error_message;
	}
	
	/**
	 * Fits excuteGetPrecise, which needs the listener, context and m_req_param. excute,
	 * excuteNotParse, excuteSA and excuteZNYH return false with this setup because m_function_name
	 * stays null.
	 */
	public HCRemoteEngine(final Context _context, final HCRemoteEngineListener _listener, final HCRequestParam _param) {
		m_listener = _listener;
		m_req_param = _param;
		m_context = _context;
	}
	
	/**
	 * Fits excutePay, which posts m_params. Methods that check m_req_param or m_function_name
	 * return false with this setup.
	 */
	public HCRemoteEngine(final Context _context, final HCRemoteEngineListener _listener, final RequestParams _param) {
		m_listener = _listener;
		m_params = _param;
		m_context = _context;
	}
	
	/**
	 * Sets every field that excute, excuteNotParse, excuteSA and excuteZNYH check, so all four can
	 * run; m_params stays null.
	 */
	public HCRemoteEngine(final Context _context, final String _function_name, final HCRequestParam _param, final HCRemoteEngineListener _listener, final HCResponseParser _parser) {
		m_listener = _listener;
		m_parser = _parser;
		m_req_param = _param;
		m_function_name = _function_name;
		m_context = _context;
	}
	
	/**
	 * Call this before an execute method, because the URL is read when the request is dispatched.
	 * Only methods that use m_interface_url are affected.
	 */
	public void setInterfaceURL(final String _url) {
		m_interface_url = _url;
	}
	
	/**
	 * Returns true once the request is handed to the client, not when it succeeds; the outcome
	 * arrives later through the listener. It returns false without sending if any of the five
	 * fields is null or the JSON cannot be encoded. The function name picks the transport:
	 * GRZX_GetVHAInfo is fetched by GET and parsed as VHA info, GRZX_AppBootPage is posted with a
	 * 3000 ms timeout, and any other name is posted with the client's default timeout.
	 */
	public boolean excute() {
		if (m_listener == null || m_parser == null || m_req_param == null || m_function_name == null || m_context == null) {
			return false;
		} else {
			String action = null;
	    	String action_json = m_req_param.JSONRepresentation();
	    	
	    	try {
    			// Uri.encode returns null for null input, so a null JSONRepresentation ends the
    			// call with false before any client is created.
    			action = Uri.encode(action_json);
			} catch (Exception e) {
				action = null;
			}

	    	if (action == null) {
	    		return false;
	    	} else {
	    		String path = String.format("%s?functionId=%s&action=%s", m_interface_url, m_function_name, action);
	    		// The log line shows the raw JSON rather than the encoded action. The body below
	    		// also carries action_json unencoded as a form field.
	    		Log.d("HCRemoteEngine excute", String.format("%s?functionId=%s&action=%s", m_interface_url, m_function_name, action_json));
	    		// Each call replaces the previous client, so cancel reaches only requests made
	    		// through the most recent call.
	    		m_http_client = new AsyncHttpClient();
	    		
	    		RequestParams params = new RequestParams();
	    		
	    		params.put("functionId", m_function_name);
	    		params.put("action", action_json);
	    		
	    		// Example: when m_function_name is "GRZX_GetVHAInfo", this branch sends a GET to
	    		// m_interface_url alone. The reply goes through parserVHAResponseFromJson and is
	    		// delivered to onVHARemoteEngineOK.
	    		if(m_function_name.equals("GRZX_GetVHAInfo")){
	    			m_http_client.get(m_interface_url,new AsyncHttpResponseHandler(){
	    				@Override
				    	public void onSuccess(String content) {
				    		super.onSuccess(content);
				    	}
				    	
				    	@Override
				    	public void onSuccess(int statusCode, String content) {
				    		super.onSuccess(statusCode, content);
				    		if (content != null) {
				    			Log.d("HCRemoteEngine Success", content);
				    		}
				    		// The try block also wraps the listener call, so an exception thrown
				    		// inside onVHARemoteEngineOK is reported to the same listener as a
				    		// code 1 failure.
				    		if (m_parser != null && m_listener != null) {
				    			try {
				    				final HCVHAInfo info = m_parser.parserVHAResponseFromJson(content);
				    				
				    				m_listener.onVHARemoteEngineOK(HCRemoteEngine.this, info);
				    			} catch (Exception e) {
				    				final HCRemoteEngineError error = new HCRemoteEngineError(1, "数据格式不正确");
				    					
				    				m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, error);
				    			}
				    		}
				    	}
				    	
				    	@Override
				    	public void onFailure(Throwable error, String content) {
				    		super.onFailure(error, content);
				    		if (content != null) {
				    			Log.d("HCRemoteEngine Failure", content);
				    		}
				    		if (m_listener != null) {
				    			// Many exceptions have no localized message; in that case a fixed
				    			// text is used, so error_message is non-null in this handler.
				    			String message = error.getLocalizedMessage();
				    			
				    			if (message == null) {
				    				message = "网络错误，请检查网络情况重试";
				    			}

				    			final HCRemoteEngineError omsg = new HCRemoteEngineError(0, message);
				    			
				    			m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, omsg);
				    		}
				    	}
					});
	    		}else{
	    			if(m_function_name.equals("GRZX_AppBootPage")){
	    				// This 3000 ms timeout applies only to GRZX_AppBootPage; other function
	    				// names keep the client's default.
	    				m_http_client.setTimeout(3000);
	    				m_http_client.post(m_context, m_interface_url, params, new AsyncHttpResponseHandler(){
	    					@Override
							    	public void onSuccess(String content) {
							    		super.onSuccess(content);
							    	}
							    	
							    	@Override
							    	public void onSuccess(int statusCode, String content) {
							    		super.onSuccess(statusCode, content);
							    		if (content != null) {
							    			Log.d("HCRemoteEngine Success", content);
							    		}
							    		if (m_parser != null && m_listener != null) {
							    			try {
							    				// Same parse path as the default branch: a body the
							    				// parser rejects becomes a code 1 failure instead of
							    				// an OK callback.
							    				final HCResponseInfo info = m_parser.parserResponseFromJson(content);
							    				
							    				m_listener.onHCHCRemoteEngineOK(HCRemoteEngine.this, info);
							    			} catch (Exception e) {
							    				final HCRemoteEngineError error = new HCRemoteEngineError(1, "数据格式不正确");
							    					
							    				m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, error);
							    			}
							    		}
							    	}
							    	
							    	@Override
							    	public void onFailure(Throwable error, String content) {
							    		super.onFailure(error, content);
							    		if (content != null) {
							    			Log.d("HCRemoteEngine Failure", content);
							    		}
							    		if (m_listener != null) {
							    			String message = error.getLocalizedMessage();
							    			
							    			if (message == null) {
							    				message = "网络错误，请检查网络情况重试";
							    			}

							    			final HCRemoteEngineError omsg = new HCRemoteEngineError(0, message);
							    			
							    			m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, omsg);
							    		}
							    	}
	    				});
	    			}else{
	    				// Default branch for every other function name. It posts the form body and
	    				// delivers the HCResponseParser result through onHCHCRemoteEngineOK.
	    				m_http_client.post(m_context, m_interface_url, params, new AsyncHttpResponseHandler() {
			    	    	public void onSuccess(String content) {
				    		super.onSuccess(content);
				    	}
				    	
				    	@Override
				    	public void onSuccess(int statusCode, String content) {
				    		super.onSuccess(statusCode, content);
				    		if (content != null) {
				    			Log.d("HCRemoteEngine Success", content);
				    		}
				    		// Both fields are read when the reply arrives. If either was set to
				    		// null after dispatch, the handler delivers nothing, not even a
				    		// failure.
				    		if (m_parser != null && m_listener != null) {
				    			try {
				    				final HCResponseInfo info = m_parser.parserResponseFromJson(content);
				    				
				    				m_listener.onHCHCRemoteEngineOK(HCRemoteEngine.this, info);
				    			} catch (Exception e) {
				    				final HCRemoteEngineError error = new HCRemoteEngineError(1, "数据格式不正确");
				    					
				    				m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, error);
				    			}
				    		}
				    	}
				    	
				    	@Override
				    	public void onFailure(Throwable error, String content) {
				    		super.onFailure(error, content);
				    		if (content != null) {
				    			Log.d("HCRemoteEngine Failure", content);
				    		}
				    		if (m_listener != null) {
				    			String message = error.getLocalizedMessage();
				    			
				    			if (message == null) {
				    				message = "网络错误，请检查网络情况重试";
				    			}

				    			final HCRemoteEngineError omsg = new HCRemoteEngineError(0, message);
				    			
				    			m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, omsg);
				    		}
				    	}
	    			});
	    			}

	    		}


				return true;
	    	}
		}
	}
	
	/**
	 * Posts the phone number and client id from m_req_param to m_precise_url and passes the reply
	 * back unparsed. Only the listener and context are checked, so m_req_param must already be
	 * set, as the first and third constructors do.
	 */
	public boolean excuteGetPrecise() {
		if (m_listener == null || m_context == null) {
			return false;
		} else {
			m_http_client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			
			params.put("mobile", m_req_param.userPhone);
			params.put("clientId", m_req_param.clientGuid);
			m_http_client.post(m_context, m_precise_url, params, new AsyncHttpResponseHandler() {
		    	public void onSuccess(String content) {
		    		super.onSuccess(content);
		    	}
		    	
		    	@Override
		    	public void onSuccess(int statusCode, String content) {
		    		super.onSuccess(statusCode, content);
		    		if (content != null) {
		    			Log.d("HCRemoteEngine Success", content);
		    		}
		    		if (m_listener != null) {
		    			try {
		    				// The body is not parsed: code is forced to "0" and the raw text goes
		    				// into resultMessage, so an error reply from the server still arrives
		    				// as OK. Only an exception thrown by the listener reaches the catch.
		    				final HCResponseInfo info = new HCResponseInfo();
		    				info.code = "0";
		    				info.resultMessage = content;
		    				m_listener.onHCHCRemoteEngineOK(HCRemoteEngine.this, info);
		    			} catch (Exception e) {
		    				final HCRemoteEngineError error = new HCRemoteEngineError(1, "数据格式不正确");
		    					
		    				m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, error);
		    			}
		    		}
		    	}
		    	
		    	@Override
		    	public void onFailure(Throwable error, String content) {
		    		super.onFailure(error, content);
		    		if (content != null) {
		    			Log.d("HCRemoteEngine Failure", content);
		    		}
		    		if (m_listener != null) {
		    			String message = error.getLocalizedMessage();
		    			
		    			if (message == null) {
		    				message = "网络错误，请检查网络情况重试";
		    			}
		    			
		    			final HCRemoteEngineError omsg = new HCRemoteEngineError(0, message);
		    			
		    			m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, omsg);
		    		}
		    	}
			});

			return true;
		}
	}

	/**
	 * Posts the caller-built m_params to m_interface_url. Each call replaces m_parser with a new
	 * HCResponseParser, so any parser set earlier is not used here.
	 */
	public boolean excutePay() {
		if (m_listener == null || m_context == null) {
			return false;
		} else {
			m_parser = new HCResponseParser();
			m_http_client = new AsyncHttpClient();
			m_http_client.post(m_context, m_interface_url, m_params, new AsyncHttpResponseHandler() {
		    	public void onSuccess(String content) {
		    		super.onSuccess(content);
		    	}
		    	
		    	@Override
		    	public void onSuccess(int statusCode, String content) {
		    		super.onSuccess(statusCode, content);
		    		if (content != null) {
		    			Log.d("HCRemoteEngine Success", content);
		    		}
		    		// Only the listener is checked here because the parser was created just before
		    		// dispatch.
		    		if (m_listener != null) {
		    			try {
		    				final HCResponseInfo info = m_parser.parserResponseFromJson(content);
		    				
		    				m_listener.onHCHCRemoteEngineOK(HCRemoteEngine.this, info);
		    			} catch (Exception e) {
		    				final HCRemoteEngineError error = new HCRemoteEngineError(1, "数据格式不正确");
		    					
		    				m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, error);
		    			}
		    		}
		    	}
		    	
		    	@Override
		    	public void onFailure(Throwable error, String content) {
		    		super.onFailure(error, content);
		    		if (content != null) {
		    			Log.d("HCRemoteEngine Failure", content);
		    		}
		    		if (m_listener != null) {
		    			String message = error.getLocalizedMessage();
		    			
		    			if (message == null) {
		    				message = "网络错误，请检查网络情况重试";
		    			}
		    			
		    			final HCRemoteEngineError omsg = new HCRemoteEngineError(0, message);
		    			
		    			m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, omsg);
		    		}
		    	}
			});
			
			return true;
		}
	}
	
	/**
	 * Sends the same functionId/action form as excute to m_interface_url but needs no parser; the
	 * reply is passed through raw.
	 */
	public boolean excuteNotParse() {
		if (m_listener == null || m_req_param == null || m_function_name == null || m_context == null) {
			return false;
		} else {
			String action = null;
	    	String action_json = m_req_param.JSONRepresentation();
	    	
	    	try {
    			action = Uri.encode(action_json);
			} catch (Exception e) {
				action = null;
			}
	    	
	    	if (action == null) {
	    		return false;
	    	} else {
	    		m_http_client = new AsyncHttpClient();
	    		
	    		RequestParams params = new RequestParams();
	    		
	    		params.put("functionId", m_function_name);
	    		params.put("action", action_json.toString());
	    		
	    		m_http_client.post(m_context, m_interface_url, params, new AsyncHttpResponseHandler() {
			    	public void onSuccess(String content) {
				    	super.onSuccess(content);
				    }
				    	
				    @Override
				    public void onSuccess(int statusCode, String content) {
				    	super.onSuccess(statusCode, content);
				    	if (content != null) {
				    		Log.d("HCRemoteEngine Success", content);
				    	}
				    	if (m_listener != null) {
				    		try {
				    			// Only resultMessage is filled, and code keeps whatever the
				    			// HCResponseInfo constructor gives it. By contrast,
				    			// excuteGetPrecise sets code to "0".
				    			final HCResponseInfo info = new HCResponseInfo();
				    			info.resultMessage = content;
				    				
				    			m_listener.onHCHCRemoteEngineOK(HCRemoteEngine.this, info);
				    		} catch (Exception e) {
				    			final HCRemoteEngineError error = new HCRemoteEngineError(1, "数据格式不正确");
				    					
				    			m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, error);
				    		}
				    	}
				    }
				    	
				    @Override
				    public void onFailure(Throwable error, String content) {
				    	super.onFailure(error, content);
				    	if (content != null) {
				    		Log.d("HCRemoteEngine Failure", content);
				    	}
				    	if (m_listener != null) {
				    		String message = error.getLocalizedMessage();
				    			
				    		if (message == null) {
				    			message = "网络错误，请检查网络情况重试";
				    		}
				    			
				    		final HCRemoteEngineError omsg = new HCRemoteEngineError(0, message);
				    			
				    		m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, omsg);
				    	}
				    }
	    		});
	    		
	    		return true;
	    	}
		}
	}
	
	/**
	 * Same checks and form body as excute's default branch, but posted to m_searcharound_url, so
	 * setInterfaceURL does not redirect it.
	 */
	public boolean excuteSA() {
		if (m_listener == null || m_parser == null || m_req_param == null || m_function_name == null || m_context == null) {
			return false;
		} else {
			String action = null;
	    	String action_json = m_req_param.JSONRepresentation();
	    	
	    	try {
    			action = Uri.encode(action_json);
			} catch (Exception e) {
				action = null;
			}
	    	
	    	if (action == null) {
	    		return false;
	    	} else {
	    		String path = String.format("%s?functionId=%s&action=%s", m_searcharound_url, m_function_name, action);
	    		// Logged under its own tag with the raw JSON, which keeps search requests apart
	    		// from excute's log lines.
	    		Log.d("HCRemoteEngine excuteSA", String.format("%s?functionId=%s&action=%s", m_searcharound_url, m_function_name, action_json));
	    		m_http_client = new AsyncHttpClient();
	    		
	    		RequestParams params = new RequestParams();
	    		
	    		params.put("functionId", m_function_name);
	    		params.put("action", action_json.toString());
	    		
	    		m_http_client.post(m_context, m_searcharound_url, params, new AsyncHttpResponseHandler() {
			    	public void onSuccess(String content) {
				    	super.onSuccess(content);
				    }
				    	
				    @Override
				    public void onSuccess(int statusCode, String content) {
				    	super.onSuccess(statusCode, content);
				    	if (content != null) {
				    		Log.d("HCRemoteEngine Success", content);
				    	}
				    	if (m_parser != null && m_listener != null) {
				    		try {
				    			final HCResponseInfo info = m_parser.parserResponseFromJson(content);
				    				
				    			m_listener.onHCHCRemoteEngineOK(HCRemoteEngine.this, info);
				    		} catch (Exception e) {
				    			final HCRemoteEngineError error = new HCRemoteEngineError(1, "数据格式不正确");
				    					
				    			m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, error);
				    		}
				    	}
				    }
				    	
				    @Override
				    public void onFailure(Throwable error, String content) {
				    	super.onFailure(error, content);
				    	if (content != null) {
				    		Log.d("HCRemoteEngine Failure", content);
				    	}
				    	if (m_listener != null) {
				    		String message = error.getLocalizedMessage();
				    			
				    		if (message == null) {
				    			message = "网络错误，请检查网络情况重试";
				    		}
				    			
				    		final HCRemoteEngineError omsg = new HCRemoteEngineError(0, message);
				    			
				    		m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, omsg);
				    	}
				    }
	    		});
	    		return true;
	    	}
		}
	}
	
	/**
	 * Like excuteSA but posts to m_Bind_url. It writes no log line for the outgoing request, only
	 * for the response.
	 */
	public boolean excuteZNYH() {
		if (m_listener == null || m_parser == null || m_req_param == null || m_function_name == null || m_context == null) {
			return false;
		} else {
			String action = null;
	    	String action_json = m_req_param.JSONRepresentation();
	    	
	    	try {
    			action = Uri.encode(action_json);
			} catch (Exception e) {
				action = null;
			}
	    	
	    	if (action == null) {
	    		return false;
	    	} else {
	    		String path = String.format("%s?functionId=%s&action=%s", m_Bind_url, m_function_name, action);
	    		String.format("%s?functionId=%s&action=%s", m_Bind_url, m_function_name, action_json);
	    		m_http_client = new AsyncHttpClient();
	    		
	    		RequestParams params = new RequestParams();
	    		
	    		params.put("functionId", m_function_name);
	    		params.put("action", action_json.toString());
	    		
	    		m_http_client.post(m_context, m_Bind_url, params, new AsyncHttpResponseHandler() {
			    	public void onSuccess(String content) {
				    	super.onSuccess(content);
				    }
				    	
				    @Override
				    public void onSuccess(int statusCode, String content) {
				    	super.onSuccess(statusCode, content);
				    	if (content != null) {
				    		Log.d("HCRemoteEngine Success", content);
				    	}
				    	// A parser or listener that is null when the reply arrives causes the
				    	// result to be dropped without a failure callback.
				    	if (m_parser != null && m_listener != null) {
				    		try {
				    			final HCResponseInfo info = m_parser.parserResponseFromJson(content);
				    				
				    			m_listener.onHCHCRemoteEngineOK(HCRemoteEngine.this, info);;
				    		} catch (Exception e) {
				    			final HCRemoteEngineError error = new HCRemoteEngineError(1, "数据格式不正确");
				    					
				    			m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, error);
				    		}
				    	}
				    }
				    	
				    @Override
				    public void onFailure(Throwable error, String content) {
				    	super.onFailure(error, content);
				    	if (content != null) {
				    		Log.d("HCRemoteEngine Failure", content);
				    	}
				    	if (m_listener != null) {
				    		String message = error.getLocalizedMessage();
				    			
				    		if (message == null) {
				    			message = "网络错误，请检查网络情况重试";
				    		}
				    			
				    		final HCRemoteEngineError omsg = new HCRemoteEngineError(0, message);
				    			
				    		m_listener.onHCRemoteEngineFalied(HCRemoteEngine.this, omsg);
				    	}
				    }
	    		});
	    		return true;
	    	}
		}
	}
	
	/**
	 * Cancels the requests the current client holds for m_context, allowing them to be
	 * interrupted, and then nulls the context. After that every execute method returns false.
	 * Calling this before any execute only clears the context.
	 */
	public void cancel() {
		if (m_http_client != null) {
			m_http_client.cancelRequests(m_context, true);
		}
		
		m_context = null;
	}
	
	/**
	 * Declared last but shared by every execute method and by cancel. Each execute call overwrites
	 * it with a new client.
	 */
	private AsyncHttpClient m_http_client = null;
}
