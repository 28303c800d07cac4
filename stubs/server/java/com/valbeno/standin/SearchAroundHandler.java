package com.valbeno.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Search around (周边查): ZBC_* functions; places seeded from searcharound_places.json, added places and reports in memory. */
public class SearchAroundHandler implements Handler {
	private static final int PAGE_SIZE = 10;
	private static List<JSONObject> s_places;
	private static final List<JSONObject> s_reports = new ArrayList<>();
	private static int s_nextId = 1000;

	@Override
	public Reply handle(Request r) throws Exception {
		String f = r.functionId();
		if (f == null || !f.startsWith("ZBC_")) {
			return null;
		}
		JSONObject a = r.action();
		synchronized (SearchAroundHandler.class) {
			if (s_places == null) {
				s_places = new ArrayList<>();
				JSONArray seed = Data.array("searcharound_places.json");
				for (int i = 0; i < seed.length(); i++) {
					s_places.add(seed.getJSONObject(i));
				}
			}
			JSONObject reply = new JSONObject().put("Code", 0).put("Msg", "");
			switch (f) {
			case "ZBC_CityList":
				return Reply.json(reply.put("Result", Data.array("searcharound_cities.json")));
			case "ZBC_ListHosp": {
				// 按类别和关键字筛选，由近到远，20公里内
				String type = a.optInt("outpatient") == 1 ? "诊所" : a.optInt("drugstore") == 1 ? "药店" : "医院";
				double lat = a.optDouble("lat"), lng = a.optDouble("lng");
				List<JSONObject> hits = new ArrayList<>();
				for (JSONObject p : s_places) {
					double d = km(lat, lng, p.optDouble("Lat"), p.optDouble("Lng"));
					if (type.equals(p.optString("Type")) && d <= 20 && p.optString("Name").contains(a.optString("key"))) {
						hits.add(new JSONObject(p.toString()).put("Distance", d));
					}
				}
				hits.sort(Comparator.comparingDouble(p -> p.optDouble("Distance")));
				return Reply.json(reply.put("Result", page(hits, a.optInt("page"))));
			}
			case "ZBC_SearchHosp": {
				List<JSONObject> hits = new ArrayList<>();
				for (JSONObject p : s_places) {
					if (p.optString("City").equals(a.optString("city")) && p.optString("Type").equals(a.optString("key"))) {
						hits.add(p);
					}
				}
				return Reply.json(reply.put("Result", page(hits, a.optInt("page"))));
			}
			case "ZBC_AddHosp":
				// 新增的地点等待审核，不出现在查询结果里
				s_reports.add(new JSONObject(a.toString()).put("ID", s_nextId++).put("Kind", "add"));
				return Reply.json(reply.put("Result", !a.optString("Name").isEmpty()));
			case "ZBC_SetHosp":
				s_reports.add(new JSONObject(a.toString()).put("Kind", "report"));
				return Reply.json(reply.put("Result", true));
			default:
				return null;
			}
		}
	}

	private static JSONArray page(List<JSONObject> hits, int page) {
		JSONArray out = new JSONArray();
		for (int i = page * PAGE_SIZE; i < hits.size() && i < (page + 1) * PAGE_SIZE; i++) {
			out.put(hits.get(i));
		}
		return out;
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}
}
