package com.valbeno.remotengine;

import com.valbeno.personalcenter.PersonalCenterGeneralOutParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 网络请求引擎的基类与公共结果码
 */
public class ValbeNoRemoteEngine {

	public static final int RESULT_CODE_NO_ERROR = 0;

	public enum RESULT_CODE {
		RESULT_CODE_OK,
		RESULT_CODE_GENERIC_ERROR,
		RESULT_CODE_NETWORK_ERROR
	}
	// ---- 个人中心: 会员短信订购与注册验证码(同步请求, 在工作线程中调用) ----
	private static final String GRZX_SMS_URL = "https://cloud.service.example/cloud/App.ashx";

	public static RESULT_CODE sendSmsContentReq(String tel, String type, String odo, PersonalCenterGeneralOutParam out) {
		return smsRequest("GRZX_GetSmsContent", tel, type, odo, out);
	}

	public static RESULT_CODE sendSmsYZMReq(String tel, String type, String odo, PersonalCenterGeneralOutParam out) {
		return smsRequest("GRZX_GetSmsYZM", tel, type, odo, out);
	}

	public static RESULT_CODE getSmsCode(String tel, String type, String odo, PersonalCenterGeneralOutParam out) {
		return smsRequest("GRZX_GetSmsCode", tel, type, odo, out);
	}

	public static RESULT_CODE reg_validate_cocde(String account, String password) {
		return smsRequest("GRZX_RegValidateCode", account, password, "0", new PersonalCenterGeneralOutParam());
	}

	// 发送请求: 结果码放入m_param_2, 返回内容放入m_param_1
	private static RESULT_CODE smsRequest(String function, String tel, String type, String odo, PersonalCenterGeneralOutParam out) {
		try {
			JSONObject action = new JSONObject();
			action.put("Tel", tel);
			action.put("Type", type);
			action.put("Odo", odo);
			String body = "functionId=" + function + "&action=" + URLEncoder.encode(action.toString(), "utf-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(GRZX_SMS_URL).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("utf-8"));
			os.close();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = is.read(buf)) > 0;) {
				bos.write(buf, 0, n);
			}
			is.close();
			JSONObject result = new JSONObject(bos.toString("utf-8"));
			out.m_param_1 = result.optString("resultValue");
			out.m_param_2 = String.valueOf(result.optInt("Code", -1));
			return result.optInt("Code", -1) == RESULT_CODE_NO_ERROR ? RESULT_CODE.RESULT_CODE_OK : RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			return RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}
	}
}
