package com.valbeno.standin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Health Q&A (jkzx): questions and their floors seeded from jkzx_questions.json and jkzx_floors.json;
 * asks, floors, talk, likes, accepts, favourites, uploads and deletions kept in memory.
 */
public class JkzxHandler implements Handler {
	private static JSONArray s_questions;
	private static JSONArray s_floors;
	/** uploaded images: {uid, name} */
	private static JSONArray s_data = new JSONArray();
	/** uploaded pictures' bytes by name */
	private static Map<String, byte[]> s_imgs = new ConcurrentHashMap<>();
	private static int s_serial = 1000;

	private static void seed() {
		if (s_questions == null) {
			s_questions = Data.array("jkzx_questions.json");
			s_floors = Data.array("jkzx_floors.json");
		}
	}

	private static JSONObject byId(JSONArray all, int id) throws Exception {
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == id) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean has(JSONArray uids, int uid) throws Exception {
		for (int i = 0; i < uids.length(); i++) {
			if (uids.getInt(i) == uid) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray floorsOf(int sid) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < s_floors.length(); i++) {
			if (s_floors.getJSONObject(i).getInt("sid") == sid) {
				out.put(s_floors.getJSONObject(i));
			}
		}
		return out;
	}

	/** The accepted floor, else the first one, else null. */
	private static JSONObject bestFloor(JSONObject q) throws Exception {
		JSONArray floors = floorsOf(q.getInt("id"));
		JSONObject best = byId(floors, q.getInt("cainaId"));
		return best != null ? best : floors.optJSONObject(0);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JSONArray page(JSONArray all, JSONObject a) throws Exception {
		int count = a.optInt("pcount", 10);
		int from = a.optInt("page") * count;
		JSONArray out = new JSONArray();
		for (int i = from; i < all.length() && i < from + count; i++) {
			out.put(all.get(i));
		}
		return out;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("Code", 0).put("ResultMsg", "").put("Msg", "");
	}

	private static Reply fail(String msg) throws Exception {
		return Reply.json(new JSONObject().put("Code", 1).put("ResultMsg", msg).put("Msg", msg).put("Result", false));
	}

	@Override
	public Reply handle(Request r) throws Exception {
		if (r.path.startsWith("/jkzx/img/")) {
			byte[] img = s_imgs.get("http://" + r.host + r.path);
			return img == null ? null : Reply.bytes("image/jpeg", img);
		}
		String f = r.functionId();
		if (f == null || !f.startsWith("JKZX_")) {
			return null;
		}
		JSONObject a = r.action();
		int uid = a.optInt("uid");
		synchronized (JkzxHandler.class) {
			seed();
			if ("JKZX_HotZx".equals(f) || "JKZX_GetListDetails".equals(f)) {
				boolean hot = "JKZX_HotZx".equals(f);
				String stype = a.optString("stype");
				JSONArray list = new JSONArray();
				for (int i = 0; i < s_questions.length(); i++) {
					JSONObject q = s_questions.getJSONObject(i);
					JSONObject best = bestFloor(q);
					if (hot ? q.optInt("hot") != 1 : !q.getString("contx").contains(stype) || (a.optInt("answered") == 1 && best == null)) {
						continue;
					}
					JSONObject item = new JSONObject().put("id", q.getInt("id")).put("contx", q.getString("contx"));
					if (best != null) {
						item.put("answer", best.getJSONArray("talk").getJSONObject(0).getString("contx")).put("adt", best.getString("dt"))
								.put("answerUser", best.getJSONObject("user"));
					}
					list.put(item);
				}
				return Reply.json(ok().put("Result", page(list, a)));
			}
			if ("JKZX_GetList".equals(f)) {
				return Reply.json(ok().put("Result", Data.object("jkzx_parts.json")));
			}
			if ("JKZX_GetAskDetails2".equals(f)) {
				JSONObject q = byId(s_questions, a.optInt("sid"));
				if (q == null) {
					return fail("问题不存在");
				}
				JSONArray floors = new JSONArray();
				JSONArray all = floorsOf(q.getInt("id"));
				for (int i = 0; i < all.length(); i++) {
					JSONObject c = all.getJSONObject(i);
					floors.put(new JSONObject().put("id", c.getInt("id")).put("uid", c.getInt("uid")).put("dt", c.getString("dt"))
							.put("zanNum", c.getJSONArray("zans").length()).put("zaned", has(c.getJSONArray("zans"), uid) ? 1 : 0)
							.put("user", c.getJSONObject("user")).put("wz", c.getJSONArray("talk").getJSONObject(0)));
				}
				int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(q.getString("birthday").split("-")[0]);
				JSONObject d = new JSONObject().put("id", q.getInt("id")).put("uid", q.getInt("uid")).put("contx", q.getString("contx"))
						.put("se", q.getInt("se")).put("age", String.valueOf(age)).put("dt", q.getString("dt")).put("user", q.getJSONObject("user"))
						.put("imgs", q.getJSONArray("imgs")).put("favNum", q.getJSONArray("favs").length())
						.put("isFav", has(q.getJSONArray("favs"), uid) ? 1 : 0).put("cainaId", q.getInt("cainaId")).put("floors", floors);
				return Reply.json(ok().put("Result", d));
			}
			if ("JKZX_GetAskDetails3".equals(f)) {
				JSONObject c = byId(s_floors, a.optInt("cid"));
				return c == null ? fail("楼层不存在") : Reply.json(ok().put("Result", c.getJSONArray("talk")));
			}
			if ("JKZX_AddCeng".equals(f)) {
				JSONObject q = byId(s_questions, a.optInt("sid"));
				if (q == null || a.optString("scont").isEmpty()) {
					return fail("回复失败");
				}
				if (a.optInt("lid") == -1) {
					// 回答楼主：新的一层
					s_floors.put(new JSONObject().put("id", ++s_serial).put("sid", q.getInt("id")).put("uid", uid).put("dt", now())
							.put("zans", new JSONArray()).put("user", new JSONObject().put("name", "用户" + uid).put("degree", "").put("img", ""))
							.put("talk", new JSONArray().put(new JSONObject().put("direc", 1).put("contx", a.getString("scont")))));
				} else {
					JSONObject c = byId(s_floors, a.optInt("lid"));
					if (c == null) {
						return fail("楼层不存在");
					}
					c.getJSONArray("talk").put(new JSONObject().put("direc", uid == q.getInt("uid") ? 0 : 1).put("contx", a.getString("scont")));
				}
				return Reply.json(ok());
			}
			if ("JKZX_RateItem".equals(f)) {
				JSONObject c = byId(s_floors, a.optInt("lid"));
				if (c == null) {
					return fail("楼层不存在");
				}
				if (has(c.getJSONArray("zans"), uid)) {
					return Reply.json(ok().put("Msg", "您已赞过该回答").put("Result", false));
				}
				c.getJSONArray("zans").put(uid);
				return Reply.json(ok().put("Result", true));
			}
			if ("JKZX_SetAnswer".equals(f)) {
				JSONObject q = byId(s_questions, a.optInt("sid"));
				if (q == null || q.getInt("uid") != uid) {
					return Reply.json(ok().put("Msg", "只有提问者可以采纳").put("Result", false));
				}
				q.put("cainaId", a.optInt("lid"));
				return Reply.json(ok().put("Result", true));
			}
			if ("JKZX_MyFavMgm".equals(f)) {
				JSONObject q = byId(s_questions, a.optInt("sid"));
				if (q != null) {
					JSONArray favs = new JSONArray();
					JSONArray old = q.getJSONArray("favs");
					for (int i = 0; i < old.length(); i++) {
						if (old.getInt(i) != uid) {
							favs.put(old.getInt(i));
						}
					}
					if (a.optInt("fun") == 1) {
						favs.put(uid);
					}
					q.put("favs", favs);
				}
				return Reply.json(ok());
			}
			if ("JKZX_Ask".equals(f)) {
				if (a.optString("scont").trim().isEmpty()) {
					return fail("问题描述不能为空");
				}
				JSONArray imgs = a.optJSONArray("imgs");
				s_questions.put(new JSONObject().put("id", ++s_serial).put("uid", uid).put("contx", a.getString("scont")).put("se", a.optInt("se"))
						.put("birthday", a.optString("birthday", "2000-1-1")).put("dt", now()).put("hot", 0)
						.put("imgs", imgs == null ? new JSONArray() : imgs).put("favs", new JSONArray()).put("cainaId", -1)
						.put("user", new JSONObject().put("name", a.optInt("anonymous") == 1 ? "匿名用户" : "用户" + uid).put("degree", "").put("img", "")));
				return Reply.json(ok());
			}
			if ("JKZX_GetMyAskList".equals(f)) {
				int itype = a.optInt("itype");
				JSONArray list = new JSONArray();
				for (int i = s_questions.length() - 1; i >= 0; i--) {
					JSONObject q = s_questions.getJSONObject(i);
					JSONArray floors = floorsOf(q.getInt("id"));
					boolean mine = itype == 1 && q.getInt("uid") == uid || itype == 3 && has(q.getJSONArray("favs"), uid);
					for (int k = 0; itype == 2 && k < floors.length(); k++) {
						mine |= floors.getJSONObject(k).getInt("uid") == uid;
					}
					if (mine) {
						list.put(new JSONObject().put("id", q.getInt("id")).put("contx", q.getString("contx")).put("answered", floors.length() > 0 ? 1 : 0)
								.put("ldt", q.getString("dt")).put("imgs", q.getJSONArray("imgs")));
					}
				}
				return Reply.json(ok().put("Result", page(list, a)));
			}
			if ("JKZX_DelZx".equals(f)) {
				for (int i = 0; i < s_questions.length(); i++) {
					JSONObject q = s_questions.getJSONObject(i);
					if (q.getInt("id") == a.optInt("zid") && q.getInt("uid") == uid) {
						s_questions.remove(i);
						return Reply.json(ok());
					}
				}
				return fail("删除失败");
			}
			if ("JKZX_AddData".equals(f)) {
				String name = "http://api.example/jkzx/img/" + (++s_serial) + ".jpg";
				s_data.put(new JSONObject().put("uid", uid).put("name", name));
				s_imgs.put(name, r.body());
				return Reply.json(ok().put("Result", name));
			}
			if ("JKZX_GetDataList".equals(f)) {
				JSONArray list = new JSONArray();
				for (int i = 0; i < s_data.length(); i++) {
					if (s_data.getJSONObject(i).getInt("uid") == uid) {
						list.put(new JSONObject().put("name", s_data.getJSONObject(i).getString("name")));
					}
				}
				return Reply.json(ok().put("Result", list));
			}
			if ("JKZX_DelData".equals(f)) {
				for (int i = 0; i < s_data.length(); i++) {
					JSONObject d = s_data.getJSONObject(i);
					if (d.getInt("uid") == uid && d.getString("name").equals(a.optString("name"))) {
						s_data.remove(i);
						s_imgs.remove(d.getString("name"));
						return Reply.json(ok());
					}
				}
				return fail("删除失败");
			}
		}
		return null;
	}
}
