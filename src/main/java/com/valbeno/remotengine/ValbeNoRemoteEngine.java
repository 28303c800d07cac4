/*
 * Synchronous HTTP client for several app features: SMS codes in the personal center, health talks
 * and videos, registration lookups and the self-test quizzes. Every request built in this class
 * goes through post. post form-encodes a function id and a JSON action, blocks until the whole
 * reply is read, and returns it as UTF-8 text, so callers must run off the UI thread. The
 * registration methods are the exception: they delegate to other engines and only adapt the
 * results. m_talks_url is shared static state. setVideoHealthUrlPath points it at the video
 * service, and the talk methods point it back before each of their calls.
 */
package com.valbeno.remotengine;

import com.valbeno.personalcenter.PersonalCenterGeneralOutParam;
import com.valbeno.findmedicine.HospitalBriefInfo;
import com.valbeno.findmedicine.RemoteEngine;
import com.valbeno.yygh.CodeStringPair;
import com.valbeno.yygh.DoctorBriefInfo;
import com.valbeno.yygh.HealthReserveRemoteEngine;
import com.valbeno.yygh.HospitalBriefInfoR;
import com.valbeno.yygh.SectorBriefInfoR;

// talks/video
import com.valbeno.healthlisten.HLInfo;

// jkzc
import com.valbeno.jkzc.bean.Answers;
import com.valbeno.jkzc.bean.Options;
import com.valbeno.jkzc.bean.QuesListResp;
import com.valbeno.jkzc.bean.QwzcTestBean;
import com.valbeno.jkzc.bean.QwzcTestResp;
import com.valbeno.jkzc.bean.Result;
import com.valbeno.jkzc.bean.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求引擎的基类与公共结果码
 */
public class ValbeNoRemoteEngine {

	/**
	 * The int that means success. The reply's Code field is compared against it, and getDoctorList
	 * and getSectionList return it.
	 */
	public static final int RESULT_CODE_NO_ERROR = 0;

	/**
	 * Outcome of calls that return RESULT_CODE. OK means the server Code was 0, GENERIC_ERROR
	 * means any other Code, and NETWORK_ERROR means the request or parsing threw, or a delegated
	 * lookup failed.
	 */
	public enum RESULT_CODE {
		RESULT_CODE_OK,
		RESULT_CODE_GENERIC_ERROR,
		RESULT_CODE_NETWORK_ERROR
	}

	// ---- 个人中心: 会员短信订购与注册验证码(同步请求, 在工作线程中调用) ----
	private static final String GRZX_SMS_URL = "https://cloud.service.example/cloud/App.ashx";

	/**
	 * The three SMS wrappers differ only in the function id they pass to smsRequest; the reply
	 * text lands in out.m_param_1 and the code in out.m_param_2.
	 */
	public static RESULT_CODE sendSmsContentReq(String tel, String type, String odo, PersonalCenterGeneralOutParam out) {
		return smsRequest("GRZX_GetSmsContent", tel, type, odo, out);
	}

	public static RESULT_CODE sendSmsYZMReq(String tel, String type, String odo, PersonalCenterGeneralOutParam out) {
		return smsRequest("GRZX_GetSmsYZM", tel, type, odo, out);
	}

	public static RESULT_CODE getSmsCode(String tel, String type, String odo, PersonalCenterGeneralOutParam out) {
		return smsRequest("GRZX_GetSmsCode", tel, type, odo, out);
	}

	// 当前登录的账号, 未登录时为空串
	public static String getAccount() {
		// A null account info or a null account name both map to an empty string, so this method
		// never returns null.
		if (com.valbeno.ValbeNoApplication.mAccountInfo == null || com.valbeno.ValbeNoApplication.mAccountInfo.mUserAccount == null) {
			return "";
		}
		return com.valbeno.ValbeNoApplication.mAccountInfo.mUserAccount;
	}

	public static RESULT_CODE reg_validate_cocde(String account, String password) {
		// Reuses the SMS request shape: account goes in Tel, password in Type, and Odo is fixed at
		// "0". The out-param is a throwaway, so only the returned code reaches the caller.
		return smsRequest("GRZX_RegValidateCode", account, password, "0", new PersonalCenterGeneralOutParam());
	}

	// 发送请求: 结果码放入m_param_2, 返回内容放入m_param_1
	private static RESULT_CODE smsRequest(String function, String tel, String type, String odo, PersonalCenterGeneralOutParam out) {
		try {
			JSONObject action = new JSONObject();
			action.put("Tel", tel);
			action.put("Type", type);
			action.put("Odo", odo);
			// The reply must parse as a JSON object. A non-JSON body throws JSONException and is
			// reported as NETWORK_ERROR, the same as an I/O failure.
			JSONObject result = new JSONObject(post(GRZX_SMS_URL, function, action));
			out.m_param_1 = result.optString("resultValue");
			// A missing Code defaults to -1, so m_param_2 becomes "-1" and the call counts as
			// GENERIC_ERROR. For example, {"Code":0,"resultValue":"x"} gives m_param_1 "x",
			// m_param_2 "0" and RESULT_CODE_OK.
			out.m_param_2 = String.valueOf(result.optInt("Code", -1));
			return result.optInt("Code", -1) == RESULT_CODE_NO_ERROR ? RESULT_CODE.RESULT_CODE_OK : RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			return RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}
	}

	// ---- 听健康(healthlisten)/看健康(video): 同步请求, 在工作线程中调用 ----
	private static final String HL_URL = "http://json.talkservice.example/HealthTalks2/services/App.ashx";
	private static final String VIDEO_URL = "http://json.video-service.example/HealthTalks2/services/App.ashx";
	/**
	 * Target of connServerForResult. It is static, so a switch to the video URL affects every
	 * later caller until something sets it back.
	 */
	private static String m_talks_url = HL_URL;

	/** 之后的 connServerForResult 发往视频服务 */
	public static void setVideoHealthUrlPath() {
		m_talks_url = VIDEO_URL;
	}

	/** POST functionId 与 action(JSON), 返回应答原文 */
	public static String connServerForResult(JSONObject action, String functionId) throws IOException {
		return post(m_talks_url, functionId, action);
	}

	/** 同步 POST functionId 与 action(JSON) 到 url, 返回应答原文 */
	private static String post(String url, String functionId, JSONObject action) throws IOException {
		// Only action is URL-encoded; functionId is inserted as is, so it must not contain '&' or
		// '='.
		String body = "functionId=" + functionId + "&action=" + URLEncoder.encode(action.toString(), "utf-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connect and read timeouts are 15 seconds each; when one expires, the caller gets an
		// IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = conn.getOutputStream();
		os.write(body.getBytes("utf-8"));
		os.close();
		// For HTTP error statuses HttpURLConnection throws here instead of returning a stream, so
		// only successful replies are read.
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Reads in 1 KB chunks while read returns a positive count. Bytes are collected before
		// decoding, so a multi-byte UTF-8 character split across chunks stays intact.
		for (int n; (n = is.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toString("utf-8");
	}

	/** 健听的赞(1/11取消)与收藏(2/12取消) */
	public static NetworkResultMessage postHLDetailComment(String deviceID, String userID, int talksID, int status, int talksType) throws JSONException, IOException {
		// Reset here so that a previous setVideoHealthUrlPath call cannot send this request to the
		// video service.
		m_talks_url = HL_URL;
		JSONObject action = new JSONObject();
		action.put("TalksID", talksID);
		action.put("TalksComment", status);
		action.put("TalksType", talksType);
		action.put("UserId", userID);
		action.put("ClientGuid", deviceID);
		// JSON parse errors propagate as JSONException; they are not mapped to a result code.
		return talksResult(new JSONObject(connServerForResult(action, "JKJZSetTalksComment")));
	}

	/** 我收藏的健听, 每页 pageSize 条 */
	public static NetworkResultMessage getHLMyFavoriteList(String deviceID, String userID, int pageSize, int page, int talksType, List<HLInfo> outList) throws JSONException, IOException {
		m_talks_url = HL_URL;
		JSONObject action = new JSONObject();
		action.put("PageSize", pageSize);
		action.put("Page", page);
		action.put("TalksType", talksType);
		action.put("UserId", userID);
		action.put("ClientGuid", deviceID);
		// A missing TalksData array yields no items but still returns the Code. Items are appended
		// to outList, so its existing entries are kept.
		JSONObject result = new JSONObject(connServerForResult(action, "JKJZGetFavoriteTalksList"));
		JSONArray arr = result.optJSONArray("TalksData");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			// getInt and getString throw if a field is missing, which aborts the parse after
			// earlier items were already added to outList.
			HLInfo info = new HLInfo(o.getInt("TalksID"), o.getString("TalksTitle"), o.getString("TalksInfo"),
					o.getString("TalksImage"), o.getString("TalksFile"), talksType, o.getInt("PCount"), 1, 0, o.getString("TalksTime"));
			info.talksUrl = o.getString("TalksUrl");
			outList.add(info);
		}
		return talksResult(result);
	}

	/**
	 * Copies Code (default -1) and Msg (default empty) into a fresh message; list data is not
	 * inspected.
	 */
	private static NetworkResultMessage talksResult(JSONObject result) {
		NetworkResultMessage msg = new NetworkResultMessage();
		msg.mResultCode = result.optInt("Code", -1);
		msg.mResultErrMessage = result.optString("Msg");
		return msg;
	}

	// ---- 预约挂号(yygh) ----
	/** 医院详情：取自寻医问药的SOAP接口 */
	public static RESULT_CODE getHospitalInfo(String hospitalCode, HospitalBriefInfoR outInfo) {
		// Adapts the find-medicine engine's hospital record to the registration type; outInfo is
		// written only when that lookup succeeds.
		HospitalBriefInfo info = new HospitalBriefInfo();
		if (RemoteEngine.getHospitalInfo(hospitalCode, info) != RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
			return RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}
		outInfo.m_hos_code = info.m_hospitalcode;
		outInfo.m_hos_name = info.m_hospitalname;
		outInfo.m_hos_summary = info.m_hospitalintro;
		outInfo.m_hos_addr = info.m_address;
		outInfo.m_hos_tele = info.m_telephone;
		outInfo.m_hos_level = info.m_grade;
		return RESULT_CODE.RESULT_CODE_OK;
	}

	/** 科室的医生列表，0为成功 */
	public static int getDoctorList(String hospitalCode, String sectionCode, List<DoctorBriefInfo> outList) {
		// RESULT_CODE_OK maps to 0 and any other outcome to 1.
		return HealthReserveRemoteEngine.getHealthDocList(hospitalCode, sectionCode, outList) == RESULT_CODE.RESULT_CODE_OK ? RESULT_CODE_NO_ERROR : 1;
	}

	/** 医院的科室列表，0为成功 */
	public static int getSectionList(String hospitalCode, List<CodeStringPair> outList) {
		// Sectors are fetched into a temporary list, so outList is untouched on failure. On
		// success each sector becomes a code/name pair, appended in the order returned.
		List<SectorBriefInfoR> list = new ArrayList<SectorBriefInfoR>();
		if (HealthReserveRemoteEngine.getHealthSecList(hospitalCode, list) != RESULT_CODE.RESULT_CODE_OK) {
			return 1;
		}
		for (SectorBriefInfoR sector : list) {
			outList.add(new CodeStringPair(sector.getM_str_sector_code(), sector.getM_str_sector_name()));
		}
		return RESULT_CODE_NO_ERROR;
	}

	// ---------------------------------------------------------------- jkzc 健康自测（趣味自测）
	public static class jkzc {
		/**
		 * Self-test quiz calls. Each public method catches every exception and reports failure as
		 * -1 or an empty string, never by throwing.
		 */
		private static final String URL_JKZC = "http://api.example/App.ashx";

		/** 同步 POST functionId 与 action（JSON），返回应答 JSON；ResultStatus.ResultCode 非 "0" 时返回 null */
		private static JSONObject post(String functionId, JSONObject action) throws Exception {
			// A reply without ResultStatus, or whose ResultCode is not the string "0", gives null,
			// and callers treat null as failure.
			JSONObject json = new JSONObject(ValbeNoRemoteEngine.post(URL_JKZC, functionId, action));
			JSONObject status = json.optJSONObject("ResultStatus");
			if (status == null || !"0".equals(status.optString("ResultCode"))) {
				return null;
			}
			return json;
		}

		/** 按类型分页取测试列表，0 为成功 */
		public static int getMainQwTestList(QwzcTestResp resp, String typeID, int page) {
			try {
				// The page size is fixed at 10, and page is passed through as PageIndex.
				JSONObject json = post("JKZC_GetTestList", new JSONObject().put("TypeID", typeID)
						.put("PageIndex", page).put("PageSize", 10));
				if (json == null) {
					return -1;
				}
				// The list is built fully before it is set on resp, so a failure mid-parse leaves
				// resp's previous list in place.
				List<QwzcTestBean> list = new ArrayList<QwzcTestBean>();
				JSONArray arr = json.optJSONArray("TestList");
				for (int i = 0; arr != null && i < arr.length(); i++) {
					QwzcTestBean bean = new QwzcTestBean();
					bean.setTestID(arr.getJSONObject(i).optString("TestID"));
					bean.setTestName(arr.getJSONObject(i).optString("TestName"));
					list.add(bean);
				}
				resp.setQwzcTestBeanList(list);
				return 0;
			} catch (Exception e) {
				return -1;
			}
		}

		/** 取一套测试的题目、答案与结果，0 为成功 */
		public static int getQuesList(QuesListResp resp, String testID) {
			try {
				JSONObject json = post("JKZC_GetQuesList", new JSONObject().put("TestID", testID));
				if (json == null) {
					return -1;
				}
				// Test, OptionsList, AnswersList and ResultList are required, since get* throws
				// when one is missing. Their individual fields fall back to empty strings through
				// optString.
				JSONObject t = json.getJSONObject("Test");
				Test test = new Test();
				test.setTestType(t.optString("TestType"));
				test.setTestTypeName(t.optString("TestTypeName"));
				test.setTestTitle(t.optString("TestTitle"));
				test.setTestOptionsCount(t.optString("TestOptionsCount"));
				test.setSoundPath(t.optString("SoundPath"));
				test.setTestSummary(t.optString("TestSummary"));
				test.setTestImage(t.optString("TestImage"));
				test.setTestCount(t.optString("TestCount"));
				test.setGood(t.optString("Good"));
				test.setBad(t.optString("Bad"));
				resp.setTest(test);
				// Clearing first makes a repeated call replace the previous quiz instead of
				// appending to it. If parsing fails after this point, resp is left partly filled.
				resp.getOptionsList().clear();
				resp.getAnswersList().clear();
				resp.getResultList().clear();
				JSONArray arr = json.getJSONArray("OptionsList");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					Options option = new Options();
					option.setOptionID(o.optString("OptionID"));
					option.setOptionName(o.optString("OptionName"));
					option.setOrderID(o.optString("OrderID"));
					option.setAnswerCount(o.optString("AnswerCount"));
					option.setSoundPath(o.optString("SoundPath"));
					option.setOptionImage(o.optString("OptionImage"));
					resp.getOptionsList().add(option);
				}
				arr = json.getJSONArray("AnswersList");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					Answers answer = new Answers();
					answer.setAnswerName(o.optString("AnswerName"));
					answer.setAnswerScore(o.optString("AnswerScore"));
					answer.setOptionID(o.optString("OptionID"));
					answer.setAnswerID(o.optString("AnswerID"));
					answer.setNextOptionID(o.optString("NextOptionID"));
					answer.setResultID(o.optString("ResultID"));
					resp.getAnswersList().add(answer);
				}
				arr = json.getJSONArray("ResultList");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					Result result = new Result();
					result.setResultID(o.optString("ResultID"));
					result.setResultName(o.optString("ResultName"));
					result.setResultMinScore(o.optString("ResultMinScore"));
					result.setResultMaxScore(o.optString("ResultMaxScore"));
					result.setSoundPath(o.optString("SoundPath"));
					result.setResultImage(o.optString("ResultImage"));
					resp.getResultList().add(result);
				}
				return 0;
			} catch (Exception e) {
				return -1;
			}
		}

		/** 已测人次加一，返回本次测试的序列号；失败时为空串 */
		public static String AddCount(String userID, String testID) {
			try {
				// Any failure, including a rejected status, yields "", so callers can test for an
				// empty serial.
				JSONObject json = post("JKZC_AddCount", new JSONObject().put("UserID", userID).put("TestID", testID));
				return json == null ? "" : json.optString("SerialID");
			} catch (Exception e) {
				return "";
			}
		}
	}
}
