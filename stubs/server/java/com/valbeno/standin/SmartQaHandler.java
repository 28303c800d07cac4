package com.valbeno.standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Smart Q&A (smartqa): symptoms by body part, the yes/no guide walk and the doctors for a
 * department or illness, seeded from smartqa_*.json. Envelope Code/Msg.
 */
public class SmartQaHandler implements Handler {
	@Override
	public Reply handle(Request r) throws Exception {
		String f = r.functionId();
		JSONObject a = r.action();
		JSONObject reply = new JSONObject().put("Code", 0).put("Msg", "成功");
		if ("ZNWZ_GetSymptomList".equals(f)) {
			JSONArray all = Data.array("smartqa_symptoms.json");
			JSONArray out = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject s = all.getJSONObject(i);
				if (s.getString("partsId").equals(a.optString("partsId"))) {
					s.remove("partsId");
					out.put(s);
				}
			}
			return Reply.json(reply.put("symptomList", out));
		}
		if ("ZNWZ_GetGuide".equals(f)) {
			JSONArray all = Data.array("smartqa_guides.json");
			for (int i = 0; i < all.length(); i++) {
				if (String.valueOf(all.getJSONObject(i).getInt("guideId")).equals(a.optString("guideId"))) {
					return Reply.json(reply.put("guide", all.getJSONObject(i)));
				}
			}
			return Reply.error("无此导诊");
		}
		if (r.path.endsWith("/guahao") && ("Section".equals(f) || "Symptom".equals(f))) {
			String value = a.optString("Value");
			JSONArray all = Data.array("smartqa_doctors.json");
			JSONArray out = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject d = all.getJSONObject(i);
				boolean hit = "Section".equals(f) ? d.getString("SectionName").equals(value)
						: d.getJSONArray("Illness").toString().contains("\"" + value + "\"");
				if (hit) {
					out.put(d);
				}
			}
			return Reply.json(reply.put("result", out));
		}
		return null;
	}
}
