package com.valbeno.remotengine;

// jkzc
import com.valbeno.jkzc.bean.Answers;
import com.valbeno.jkzc.bean.Options;
import com.valbeno.jkzc.bean.QuesListResp;
import com.valbeno.jkzc.bean.QwzcTestBean;
import com.valbeno.jkzc.bean.QwzcTestResp;
import com.valbeno.jkzc.bean.Result;
import com.valbeno.jkzc.bean.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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

	// ---------------------------------------------------------------- jkzc 健康自测（趣味自测）
	public static class jkzc {
		private static final String URL_JKZC = "http://api.example/App.ashx";

		/** 同步 POST functionId 与 action（JSON），返回应答 JSON；ResultStatus.ResultCode 非 "0" 时返回 null */
		private static JSONObject post(String functionId, JSONObject action) throws Exception {
			HttpURLConnection conn = (HttpURLConnection) new URL(URL_JKZC).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String body = "functionId=" + URLEncoder.encode(functionId, "UTF-8") + "&action="
					+ URLEncoder.encode(action.toString(), "UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = in.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			in.close();
			conn.disconnect();
			JSONObject json = new JSONObject(buf.toString("UTF-8"));
			JSONObject status = json.optJSONObject("ResultStatus");
			if (status == null || !"0".equals(status.optString("ResultCode"))) {
				return null;
			}
			return json;
		}

		/** 按类型分页取测试列表，0 为成功 */
		public static int getMainQwTestList(QwzcTestResp resp, String typeID, int page) {
			try {
				JSONObject json = post("JKZC_GetTestList", new JSONObject().put("TypeID", typeID)
						.put("PageIndex", page).put("PageSize", 10));
				if (json == null) {
					return -1;
				}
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
				JSONObject json = post("JKZC_AddCount", new JSONObject().put("UserID", userID).put("TestID", testID));
				return json == null ? "" : json.optString("SerialID");
			} catch (Exception e) {
				return "";
			}
		}
	}
}
