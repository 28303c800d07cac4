package com.valbeno.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Health consultation (健康咨询): the SOAP service at android.consult-service.example; questions kept in memory. */
public class ConsultationHandler implements Handler {
	private static List<JSONObject> s_questions;
	private static int s_nextId = 100;

	@Override
	public Reply handle(Request r) throws Exception {
		String m = r.soapMethod();
		if (m == null || !"android.consult-service.example".equals(r.host)) {
			return null;
		}
		Map<String, String> a = r.soapArgs();
		synchronized (ConsultationHandler.class) {
			if (s_questions == null) {
				s_questions = new ArrayList<>();
				JSONArray seed = Data.array("consultation_questions.json");
				for (int i = 0; i < seed.length(); i++) {
					s_questions.add(seed.getJSONObject(i));
				}
			}
			StringBuilder sb = new StringBuilder();
			switch (m) {
			case "getUserConsultingList": {
				// status 为关键字：标题或内容含它，或等于提问人的guid
				String guid = a.get("userGuid");
				String key = a.get("status");
				List<JSONObject> hits = new ArrayList<>();
				for (int i = s_questions.size() - 1; i >= 0; i--) {
					JSONObject q = s_questions.get(i);
					if ((guid == null || guid.isEmpty() || guid.equals(q.getString("UserGuid")))
							&& (key == null || key.isEmpty() || key.equals(q.getString("UserGuid"))
									|| q.getString("Title").contains(key) || q.getString("Content").contains(key))) {
						hits.add(q);
					}
				}
				int size = Integer.parseInt(a.get("pageSize"));
				int from = (Integer.parseInt(a.get("pageIndex")) - 1) * size;
				for (int i = Math.max(from, 0); i < hits.size() && i < from + size; i++) {
					JSONObject q = hits.get(i);
					sb.append("<Consulting>").append(FindMedicineHandler.el("autoId", q.getString("autoId")))
							.append(FindMedicineHandler.el("Title", q.getString("Title")))
							.append(FindMedicineHandler.el("QueryDate", q.getString("QueryDate")))
							.append(FindMedicineHandler.el("status", q.getString("replay").isEmpty() ? "未回复" : "已回复"))
							.append("</Consulting>");
				}
				break;
			}
			case "getUserConsulting":
				for (JSONObject q : s_questions) {
					if (q.getString("autoId").equals(a.get("autoId"))) {
						for (String k : new String[] { "autoId", "Content", "replay", "pid", "replayId", "source", "UserIp", "Email", "UserGuid" }) {
							sb.append(FindMedicineHandler.el(k, q.optString(k)));
						}
					}
				}
				break;
			case "submitUserConsulting":
				s_questions.add(new JSONObject().put("autoId", String.valueOf(s_nextId++)).put("Title", a.get("Title"))
						.put("Content", a.get("Content")).put("replay", "").put("UserGuid", a.get("UserGuid"))
						.put("QueryDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
				sb.append(result(0, "提交成功"));
				break;
			case "removeUserConsulting": {
				boolean removed = s_questions.removeIf(q -> q.optString("autoId").equals(a.get("autoId"))
						&& q.optString("UserGuid").equals(a.get("UserGuid")));
				sb.append(removed ? result(0, "删除成功") : result(1, "删除失败"));
				break;
			}
			default:
				return null;
			}
			return Reply.soap(m, sb.toString());
		}
	}

	private static String result(int code, String msg) {
		return FindMedicineHandler.el("resultCode", String.valueOf(code)) + FindMedicineHandler.el("resultMsg", msg);
	}

}
