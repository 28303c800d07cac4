package com.valbeno.standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Health news (healthmms): channels and articles seeded from healthmms_*.json; likes and
 * favourites kept in memory per user. Envelope Code/Msg, lists under Channels/Articles.
 */
public class HealthMmsHandler implements Handler {
	private static final int PAGE_SIZE = 10;
	/** user id -> liked article ids. */
	static final Map<String, Set<Integer>> PRAISED = new HashMap<>();
	/** user id -> favourite article ids. */
	static final Map<String, Set<Integer>> FAVS = new HashMap<>();
	/** article id -> likes added here. */
	static final Map<Integer, Integer> EXTRA_PRAISE = new HashMap<>();

	@Override
	public Reply handle(Request r) throws Exception {
		String f = r.functionId();
		if (f == null || !f.startsWith("HealthMms_")) {
			return null;
		}
		JSONObject a = r.action();
		String user = a.optString("UserId", "");
		JSONObject reply = new JSONObject().put("Code", 0).put("Msg", "成功");
		synchronized (PRAISED) {
			switch (f) {
			case "HealthMms_GetChannelList": {
				JSONArray channels = Data.array("healthmms_channels.json");
				for (int i = 0; i < channels.length(); i++) {
					JSONObject c = channels.getJSONObject(i);
					c.put("Articles", articles(user, c.getInt("Id"), false, 1, 3));
				}
				return Reply.json(reply.put("Channels", channels));
			}
			case "HealthMms_GetTopList":
				return Reply.json(reply.put("Articles", articles(user, -1, true, 1, PAGE_SIZE)));
			case "HealthMms_GetChannel":
				return Reply.json(reply.put("Articles",
						articles(user, a.optInt("ChannelId", -1), false, Math.max(1, a.optInt("Page", 1)), PAGE_SIZE)));
			case "HealthMms_GetArticle": {
				JSONObject art = find(user, a.optInt("Id", -1));
				if (art == null) {
					return Reply.error("无此资讯");
				}
				for (java.util.Iterator<String> it = art.keys(); it.hasNext();) {
					String k = it.next();
					reply.put(k, art.get(k));
				}
				return Reply.json(reply);
			}
			case "HealthMms_SetPraise": {
				int id = a.optInt("Id", -1);
				boolean was = PRAISED.getOrDefault(user, new HashSet<>()).contains(id);
				boolean on = toggle(PRAISED, user, id, a.optInt("Operate") == 1);
				EXTRA_PRAISE.merge(id, (on ? 1 : 0) - (was ? 1 : 0), Integer::sum);
				return Reply.json(reply.put("IsPraise", on ? 1 : 0));
			}
			case "HealthMms_SetFav": {
				if (user.isEmpty() || "0".equals(user)) {
					return Reply.json(reply.put("Code", 1).put("Msg", "请先登录").put("IsFav", 0));
				}
				boolean on = toggle(FAVS, user, a.optInt("Id", -1), a.optInt("Operate") == 1);
				return Reply.json(reply.put("IsFav", on ? 1 : 0));
			}
			case "HealthMms_GetFavList": {
				JSONArray out = new JSONArray();
				for (Integer id : FAVS.getOrDefault(user, new HashSet<>())) {
					out.put(find(user, id));
				}
				return Reply.json(reply.put("Articles", out));
			}
			default:
				return Reply.error("unknown function");
			}
		}
	}

	private static boolean toggle(Map<String, Set<Integer>> map, String user, int id, boolean on) {
		Set<Integer> ids = map.computeIfAbsent(user, u -> new HashSet<>());
		if (on) {
			ids.add(id);
		} else {
			ids.remove(id);
		}
		return on;
	}

	/** Articles of a channel (or the top ones) as the app reads them, page by page. */
	private static JSONArray articles(String user, int channel, boolean top, int page, int size) throws Exception {
		JSONArray all = Data.array("healthmms_articles.json");
		JSONArray out = new JSONArray();
		int skip = (page - 1) * size;
		for (int i = 0; i < all.length() && out.length() < size; i++) {
			JSONObject art = all.getJSONObject(i);
			if (top ? art.getInt("Top") == 1 : art.getInt("ChannelId") == channel) {
				if (skip-- <= 0) {
					out.put(view(user, art));
				}
			}
		}
		return out;
	}

	private static JSONObject find(String user, int id) throws Exception {
		JSONArray all = Data.array("healthmms_articles.json");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("Id") == id) {
				return view(user, all.getJSONObject(i));
			}
		}
		return null;
	}

	private static JSONObject view(String user, JSONObject art) throws Exception {
		int id = art.getInt("Id");
		return new JSONObject().put("Id", id).put("Title", art.getString("Title")).put("Desc", art.getString("Desc"))
				.put("Uri", "http://info.healthportal.example/HealthMms/article/" + id + ".html")
				.put("PraiseCount", art.getInt("PraiseCount") + EXTRA_PRAISE.getOrDefault(id, 0))
				.put("IsPraise", PRAISED.getOrDefault(user, new HashSet<>()).contains(id) ? 1 : 0)
				.put("IsFav", FAVS.getOrDefault(user, new HashSet<>()).contains(id) ? 1 : 0);
	}
}
