/*
 * Builds a GET request from fixed client identity query parameters plus caller-supplied ones,
 * sends it asynchronously, and reports the result to a listener. The constructor stores the
 * listener, parser and context and builds the query string. setInterfaceURL supplies the base URL,
 * which excute prefixes to that query string. An HTTP success hands the body to the parser: a null
 * result or an exception becomes error code 1, and parsed info goes to the OK callback. A
 * transport failure becomes error code 0. cancel clears the context, so any later excute returns
 * false.
 */
package com.valbeno;

import android.content.Context;
import android.util.Log;

import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;

public final class HCRemoteEngineNew
{

	public interface HCRemoteEngineNewListener
	{
		void onHCRemoteEngineNewStart(HCRemoteEngineNew engine);

		void onHCRemoteEngineNewFalied(HCRemoteEngineNew engine, HCRemoteEngineError error);

		void onHCHCRemoteEngineNewOK(HCRemoteEngineNew engine, HCResponseInfo info);
	}

	/**
	 * Error passed to the failure callback: code 1 means the response body could not be parsed,
	 * code 0 means a transport failure.
	 */
	public class HCRemoteEngineError
	{
		public int			error_code;
		public String		error_message;

		public HCRemoteEngineError(int code, String msg)
		{
			error_code = code;
			error_message = msg;
		}
	}

	HCRemoteEngineNewListener	m_listener	= null;

	HCResponseParser			m_parser	= null;

	/**
	 * Empty by default, so calling excute without setInterfaceURL sends only the query string.
	 */
	String						m_interface_url	= "";											// JSON消息接口

	Context						m_context		= null;

	/**
	 * These values are read only inside setReqParam, so changing them after construction has no
	 * effect until setReqParam is called again.
	 */
	String						version			= "1.0";											// 自定义版本编号
	String						clientVersion	= ValbeNoApplication.CLIENT_VERSION;			// 客户端版本编号
	String						clientType		= "CT_Android";
	String						clientGuid		= ValbeNoApplication.HC_DEVICEID;				// 客户端唯一标识码
	String						userId			= "";
	String						pushID			= "";

	String						m_request_params = "";

	private AsyncHttpClient		m_http_client	= null;

	public HCRemoteEngineNew(Context context, String requestParams, HCRemoteEngineNewListener listener,
			HCResponseParser parser)
	{
		m_listener = listener;
		m_parser = parser;
		m_context = context;
		setReqParam(requestParams);
	}

	public void setInterfaceURL(String url)
	{
		m_interface_url = url;
	}
	
	/**
	 * Rebuilds the whole query string on each call. userId is taken from the current account, or
	 * left empty when no account is held. requestParams is appended exactly as given after pushID,
	 * so "&page=1" yields "...&pushID=&page=1".
	 */
	public void setReqParam(String requestParams)
	{
		if (ValbeNoApplication.mAccountInfo == null)
		{
			userId = "";
		}
		else
		{
			userId = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		}
		
		m_request_params = "?" +
				"version=" + version + "&" +
				"clientVersion=" + clientVersion + "&" +
				"clientType=" + clientType + "&" +
				"clientGuid=" + clientGuid + "&" +
				"userId=" + userId + "&" +
				"pushID=" + pushID + requestParams;

	}

	/**
	 * 发起请求
	 * @return 缺少监听器、解析器或上下文时返回false
	 */
	public boolean excute()
	{
		if (m_listener == null || m_parser == null || m_context == null)
		{
			return false;
		}
		String str_action_url = m_interface_url + m_request_params;

		Log.d("HCRemoteEngine excute", str_action_url);
		// A new client is created on every call and replaces the previous one, so cancel can only
		// reach the most recent client.
		m_http_client = new AsyncHttpClient();
		m_http_client.get(m_context, str_action_url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				if (content != null)
				{
					Log.d("HCRemoteEngine Success", content);
				}

				if (m_parser != null && m_listener != null)
				{
					// 尝试解析Json数据字串
					try
					{
						HCResponseInfo info = m_parser.parserResponseFromJson(content);
						if (info == null)
						{
							HCRemoteEngineError error = new HCRemoteEngineError(1, "数据格式不正确");
							m_listener.onHCRemoteEngineNewFalied(HCRemoteEngineNew.this, error);
						}
						else
						{
							m_listener.onHCHCRemoteEngineNewOK(HCRemoteEngineNew.this, info);
						}
					}
					catch (Exception e)
					{
						// Any exception thrown by the parser is reported the same way as a null
						// parse result.
						HCRemoteEngineError error = new HCRemoteEngineError(1, "数据格式不正确");       
						m_listener.onHCRemoteEngineNewFalied(HCRemoteEngineNew.this, error);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (content != null)
				{
					Log.d("HCRemoteEngine Failure", content);
				}

				if (m_listener != null)
				{
					// Uses the throwable's message if it has one, otherwise the default network
					// hint.
					String str_msg = error.getLocalizedMessage();
					if (str_msg == null)
					{
						str_msg = "网络错误，请检查网络情况重试";
					}
					HCRemoteEngineError error_tmp = new HCRemoteEngineError(0, str_msg);
					m_listener.onHCRemoteEngineNewFalied(HCRemoteEngineNew.this, error_tmp);
				}
			}
		});

		return true;
	}

	/**
	 * 取消当前的请求
	 */
	public void cancel()
	{
		if (m_http_client != null)
		{
			m_http_client.cancelRequests(m_context, true);
		}
		// With the context cleared, the null check at the start of excute makes any later call
		// return false.
		m_context = null;
	}
}
