package com.valbeno.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Health talks (TalksType 1) and health video (TalksType 2): home, classes, lists, search, content,
 * comments (like, favourite, play record) and favourites, all JKJZ* functions on the talks hosts.
 * Talks and classes are seeded from hl_*.json; likes, favourites and plays are kept in memory.
 * Envelope Code/Msg; UComment is "0" + favourite flag + like flag of the asking user.
 */
public class HealthListenHandler implements Handler {
	public static final Set<String> FAVORITES = new HashSet<>();
	public static final Set<String> ZANS = new HashSet<>();
	/** "user|talksId" of each play record, in order. */
	public static final List<String> PLAYS = new ArrayList<>();
	static final java.util.Map<Integer, Integer> EXTRA_ZAN = new java.util.HashMap<>();

	@Override
	public Reply handle(Request r) throws Exception {
		String f = r.functionId();
		if (f == null || !f.startsWith("JKJZ")) {
			return null;
		}
		JSONObject a = r.action();
		String user = a.optString("UserId", a.optString("userId", ""));
		int type = a.optInt("TalksType", 0);
		JSONObject reply = new JSONObject().put("Code", 0).put("Msg", "成功");
		JSONArray out = new JSONArray();
		if ("JKJZGetTalksClass".equals(f)) {
			JSONArray all = Data.array("hl_classes.json");
			// the talks home asks for classes without TalksType: it wants the talks (1) classes
			int ct = a.has("TalksType") ? type : 1;
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("TalksType") == ct) {
					out.put(all.getJSONObject(i));
				}
			}
			return Reply.json(reply.put("DataCount", out.length()).put("TalksClassData", out));
		}
		List<JSONObject> talks = new ArrayList<>();
		JSONArray all = Data.array("hl_talks.json");
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.getJSONObject(i);
			int id = t.getInt("TalksID");
			t.put("PCount", t.getInt("PCount") + EXTRA_ZAN.getOrDefault(id, 0));
			t.put("UComment", "0" + (FAVORITES.contains(user + "|" + id) ? 1 : 0) + (ZANS.contains(user + "|" + id) ? 1 : 0));
			t.put("TalksClass", className(t.getInt("TalksClassID")));
			if (type == 0 || t.getInt("TalksType") == type) {
				talks.add(t);
			}
		}
		if ("JKJZGetTalksHome".equals(f)) {
			int top = a.optInt("TopSize", 3);
			boolean recommend = a.optInt("IsRecommend", 0) == 1;
			for (JSONObject t : talks) {
				if ((!recommend || t.getInt("IsRecommend") == 1) && out.length() < top) {
					out.put(t);
				}
			}
			return Reply.json(reply.put("DataCount", out.length()).put("TalksData", out));
		}
		if ("JKJZGetTalksContent".equals(f)) {
			for (JSONObject t : talks) {
				if (String.valueOf(t.getInt("TalksID")).equals(a.optString("TalksID"))) {
					out.put(t);
				}
			}
			return Reply.json(reply.put("DataCount", out.length()).put("TalksData", out));
		}
		if ("JKJZGetTalksList".equals(f) || "JKJZGetFavoriteTalksList".equals(f)) {
			boolean fav = "JKJZGetFavoriteTalksList".equals(f);
			int cls = a.optInt("TalksClassID", 0);
			String key = a.optString("TalksKey", "");
			List<JSONObject> hits = new ArrayList<>();
			for (JSONObject t : talks) {
				if (fav ? FAVORITES.contains(user + "|" + t.getInt("TalksID"))
						: (cls == 0 || t.getInt("TalksClassID") == cls)
								&& (key.isEmpty() || t.getString("TalksTitle").contains(key) || t.getString("TalksInfo").contains(key))) {
					t.put("DT", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
					hits.add(t);
				}
			}
			int order = a.optInt("OrderBy", 2);
			hits.sort((x, y) -> order == 2 ? y.optInt("TalksID") - x.optInt("TalksID") : y.optInt("PCount") - x.optInt("PCount"));
			int size = a.optInt("PageSize", 10);
			int page = Math.max(1, a.optInt("Page", 1));
			for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
				out.put(hits.get(i));
			}
			return Reply.json(reply.put("DataCount", out.length()).put("TalksData", out));
		}
		if ("JKJZSetTalksComment".equals(f)) {
			int id = a.optInt("TalksID");
			String k = user + "|" + id;
			switch (a.optInt("TalksComment")) {
			case 1:
				if (ZANS.add(k)) {
					EXTRA_ZAN.merge(id, 1, Integer::sum);
				}
				break;
			case 0:
			case 11:
				if (ZANS.remove(k)) {
					EXTRA_ZAN.merge(id, -1, Integer::sum);
				}
				break;
			case 2:
				FAVORITES.add(k);
				break;
			case 12:
				FAVORITES.remove(k);
				break;
			case 4:
				PLAYS.add(k);
				break;
			default:
				return Reply.error("未知的评论类型");
			}
			return Reply.json(reply);
		}
		return null;
	}

	private static String className(int id) throws org.json.JSONException {
		JSONArray all = Data.array("hl_classes.json");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("TalksClassID") == id) {
				return all.getJSONObject(i).getString("TalksClassTitle");
			}
		}
		return "";
	}
}
