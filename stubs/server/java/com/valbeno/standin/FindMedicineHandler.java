package com.valbeno.standin;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Find medicine (寻医问药): the SOAP service at api.medsearch.example, answered from findmedicine_*.json. */
public class FindMedicineHandler implements Handler {
	@Override
	public Reply handle(Request r) throws Exception {
		String m = r.soapMethod();
		if (m == null || !"api.medsearch.example".equals(r.host)) {
			return null;
		}
		Map<String, String> a = r.soapArgs();
		StringBuilder sb = new StringBuilder();
		switch (m) {
		case "getHospitalListByName":
			for (JSONObject h : find("findmedicine_hospitals.json", "hospitalName", a.get("hospitalName"))) {
				sb.append("<Hospital>").append(hospital(h.getString("hospitalCode"))).append("</Hospital>");
			}
			break;
		case "getHospitalInfo":
			sb.append(fields(byKey("findmedicine_hospitals.json", "hospitalCode", a.get("hospitalCode"))));
			break;
		case "getSectionListByName":
			for (JSONObject s : find("findmedicine_sections.json", "sectionName", a.get("sectionName"))) {
				sb.append("<Section><hospital>").append(hospital(s.getString("hospitalCode"))).append("</hospital>")
						.append(el("sectionCode", s.getString("sectionCode"))).append(el("sectionName", s.getString("sectionName")))
						.append("</Section>");
			}
			break;
		case "getSectionInfo":
			sb.append(fields(byKey("findmedicine_sections.json", "sectionCode", a.get("sectionCode"))));
			break;
		case "getDoctorListByName":
			// 医院、科室为第5、6个子元素
			for (JSONObject d : find("findmedicine_doctors.json", "doctorName", a.get("doctorName"))) {
				JSONObject s = byKey("findmedicine_sections.json", "sectionCode", d.getString("sectionCode"));
				sb.append("<Doctor>").append(el("doctorCode", d.getString("doctorCode"))).append(el("doctorName", d.getString("doctorName")))
						.append(el("doctorTitle", d.getString("doctorTitle"))).append(el("doctorSex", d.getString("doctorSex")))
						.append("<hospital>").append(hospital(d.getString("hospitalCode"))).append("</hospital><section>")
						.append(el("sectionCode", s.getString("sectionCode"))).append(el("sectionName", s.getString("sectionName")))
						.append("</section></Doctor>");
			}
			break;
		case "getDoctorInfo":
			sb.append(fields(byKey("findmedicine_doctors.json", "doctorCode", a.get("doctorCode"))));
			break;
		case "getDrugList": {
			int size = Integer.parseInt(a.get("pageSize"));
			int from = (Integer.parseInt(a.get("pageIndex")) - 1) * size;
			JSONObject[] drugs = find("findmedicine_drugs.json", "产品名称", a.get("drugName"));
			for (int i = from; i < drugs.length && i < from + size; i++) {
				sb.append("<Drug>");
				for (String k : new String[] { "drugCode", "产品名称", "类别", "分类", "规格", "生产企业" }) {
					sb.append(el(k, drugs[i].getString(k)));
				}
				sb.append("</Drug>");
			}
			break;
		}
		case "getDrugDetail":
			sb.append(fields(byKey("findmedicine_drugs.json", "drugCode", a.get("drugId"))));
			break;
		default:
			return null;
		}
		return Reply.soap(m, sb.toString());
	}

	// 名称含关键字的记录；关键字为空时没有结果
	private static JSONObject[] find(String file, String nameKey, String key) throws Exception {
		JSONArray all = Data.array(file);
		java.util.List<JSONObject> out = new java.util.ArrayList<>();
		for (int i = 0; key != null && !key.isEmpty() && i < all.length(); i++) {
			if (all.getJSONObject(i).getString(nameKey).contains(key)) {
				out.add(all.getJSONObject(i));
			}
		}
		return out.toArray(new JSONObject[0]);
	}

	private static JSONObject byKey(String file, String key, String value) throws Exception {
		JSONArray all = Data.array(file);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString(key).equals(value)) {
				return all.getJSONObject(i);
			}
		}
		return new JSONObject();
	}

	private static String hospital(String code) throws Exception {
		JSONObject h = byKey("findmedicine_hospitals.json", "hospitalCode", code);
		return el("hospitalCode", code) + el("hospitalName", h.optString("hospitalName"));
	}

	private static String fields(JSONObject o) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			sb.append(el(k, o.getString(k)));
		}
		return sb.toString();
	}

	static String el(String name, String text) {
		return "<" + name + ">" + Reply.escape(text) + "</" + name + ">";
	}
}
