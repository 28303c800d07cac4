package com.valbeno.standin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Nutrition (yypc): dishes, categories and recommended plans seeded; profiles, favourite plans and dishes kept in memory per user. */
public class YypcHandler implements Handler {
	private static JSONArray s_dishes;
	/** userId -> profile {sex, height, weight, Birthday, intensity, illness} */
	public static final Map<String, JSONObject> s_profiles = new HashMap<String, JSONObject>();
	/** CaterID -> saved plan {CaterID, CaterName, ZaoCan/ZhongCan/WanCan [{Id, DishID, FenLiang}], user} */
	public static final Map<Integer, JSONObject> s_plans = new HashMap<Integer, JSONObject>();
	/** userId -> favourite dish ids */
	public static final Map<String, JSONArray> s_favDishes = new HashMap<String, JSONArray>();
	private static int s_nextCater = 1000;
	private static int s_nextId = 1;
	private static int s_batch = 0;

	private static synchronized JSONArray dishes() {
		if (s_dishes == null) {
			s_dishes = Data.array("yypc_dishes.json");
		}
		return s_dishes;
	}

	private static JSONObject dish(int id) throws Exception {
		for (int i = 0; i < dishes().length(); i++) {
			if (dishes().getJSONObject(i).getInt("DishID") == id) {
				return dishes().getJSONObject(i);
			}
		}
		return null;
	}

	private static Reply ok(Object value) throws Exception {
		return Reply.json(new JSONObject().put("Code", 0).put("Msg", "成功").put("resultValue", value == null ? "" : value));
	}

	/** The dish record with a portion; FenLiang scales nothing here, the app does. */
	private static JSONObject dishWith(int id, int fenliang, int rowId) throws Exception {
		JSONObject d = new JSONObject(dish(id).toString());
		d.put("FenLiang", fenliang).put("Id", rowId);
		return d;
	}

	private static JSONObject meals(JSONObject plan) throws Exception {
		JSONObject m = new JSONObject();
		int total = 0;
		for (String c : new String[] { "ZaoCan", "ZhongCan", "WanCan" }) {
			JSONArray in = plan.getJSONArray(c), out = new JSONArray();
			for (int i = 0; i < in.length(); i++) {
				JSONObject d = in.optJSONObject(i);
				JSONObject full = d == null ? dishWith(in.getInt(i), 100, s_nextId++) : dishWith(d.getInt("DishID"), d.optInt("FenLiang", 100), d.optInt("Id", s_nextId++));
				total += full.getInt("ReLiang");
				out.put(full);
			}
			m.put(c, out);
		}
		return m.put("TotalCalories", total).put("CaterID", plan.optInt("CaterID", 0)).put("IsFav", plan.has("CaterName") ? 1 : 0);
	}

	private static String dishNames(JSONObject plan) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String c : new String[] { "ZaoCan", "ZhongCan", "WanCan" }) {
			JSONArray a = plan.getJSONArray(c);
			for (int i = 0; i < a.length(); i++) {
				sb.append(sb.length() > 0 ? "、" : "").append(dish(a.getJSONObject(i).getInt("DishID")).getString("DishName"));
			}
		}
		return sb.toString();
	}

	private static JSONArray page(JSONArray all, JSONObject a) throws Exception {
		int size = a.optInt("PageSize", 10);
		int from = (Math.max(a.optInt("PageIndex", 1), 1) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < all.length() && i < from + size; i++) {
			out.put(all.get(i));
		}
		return out;
	}

	/** The category's name for a CId (SearchValue), or the value itself. */
	private static String categoryName(String value) throws Exception {
		JSONArray types = Data.array("yypc_categories.json");
		for (int i = 0; i < types.length(); i++) {
			JSONArray cats = types.getJSONObject(i).getJSONArray("Category");
			for (int j = 0; j < cats.length(); j++) {
				if (String.valueOf(cats.getJSONObject(j).getInt("PId")).equals(value)) {
					return cats.getJSONObject(j).getString("PName");
				}
				JSONArray ch = cats.getJSONObject(j).getJSONArray("ChildList");
				for (int k = 0; k < ch.length(); k++) {
					if (String.valueOf(ch.getJSONObject(k).getInt("CId")).equals(value)) {
						return ch.getJSONObject(k).getString("CName");
					}
				}
			}
		}
		return value;
	}

	@Override
	public Reply handle(Request r) throws Exception {
		String f = r.functionId();
		if (f == null || !(f.startsWith("YYPC_") || f.startsWith("SKJ_") || f.equals("JKDA_GetCaterUserInfo2") || f.equals("JKDA_SaveCaterUserInfo"))) {
			return null;
		}
		JSONObject a = r.action();
		String user = a.optString("userId");
		synchronized (YypcHandler.class) {
			if (f.equals("JKDA_GetCaterUserInfo2")) {
				JSONObject p = s_profiles.get(user);
				return ok(p != null ? p : new JSONObject().put("sex", "男").put("height", 0).put("weight", 0).put("Birthday", "").put("intensity", 1).put("illness", ""));
			} else if (f.equals("JKDA_SaveCaterUserInfo")) {
				s_profiles.put(user, new JSONObject().put("sex", a.optString("sex")).put("height", a.optInt("height")).put("weight", a.optInt("weight"))
						.put("Birthday", a.optString("birthday")).put("intensity", a.optInt("intensity")).put("illness", a.optString("illness")));
				return ok("");
			} else if (f.equals("YYPC_PersonalInfo")) {
				double h = a.optDouble("Height", 0) / 100, w = a.optDouble("Weight", 0);
				double bmi = h > 0 ? Math.round(w / h / h * 10) / 10.0 : 0;
				int rni = h > 0 ? (int) ((h * 100 - 105) * (25 + 5 * a.optInt("Intensity", 1))) : 0;
				String tixing = bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖";
				return ok(new JSONObject().put("BgUrl", "").put("BMI", bmi).put("RNI", rni).put("TiXing", tixing).put("Reminds", "饮食清淡，少油少盐。")
						.put("Article", new JSONObject().put("Id", 1).put("Title", "均衡饮食").put("Url", "http://api.service.example/article/1")));
			} else if (f.equals("YYPC_CateringList")) {
				if (a.has("CaterID") && s_plans.containsKey(a.optInt("CaterID"))) {
					return ok(meals(s_plans.get(a.optInt("CaterID"))));
				}
				JSONArray plans = Data.array("yypc_plans.json");
				if (a.optInt("IsNew") == 1) {
					s_batch++;
				}
				return ok(meals(plans.getJSONObject(s_batch % plans.length())));
			} else if (f.equals("YYPC_FavCatering")) {
				int id = a.optInt("CaterID");
				if (a.optInt("IsFav") == 0) {
					s_plans.remove(id);
					return Reply.json(new JSONObject().put("Code", 0).put("Msg", "成功").put("CaterID", id));
				}
				JSONObject plan = new JSONObject().put("CaterID", ++s_nextCater).put("CaterName", a.optString("CaterName")).put("user", user);
				for (String c : new String[] { "ZaoCan", "ZhongCan", "WanCan" }) {
					JSONArray in = a.optJSONArray(c), out = new JSONArray();
					if (in == null && s_plans.containsKey(id)) {
						in = s_plans.get(id).getJSONArray(c);
					}
					for (int i = 0; in != null && i < in.length(); i++) {
						out.put(new JSONObject().put("Id", s_nextId++).put("DishID", in.getJSONObject(i).getInt("DishID")).put("FenLiang", in.getJSONObject(i).optInt("FenLiang", 100)));
					}
					plan.put(c, out);
				}
				s_plans.put(s_nextCater, plan);
				return Reply.json(new JSONObject().put("Code", 0).put("Msg", "成功").put("CaterID", s_nextCater));
			} else if (f.equals("YYPC_FavCateringPageList")) {
				JSONArray all = new JSONArray();
				for (JSONObject p : s_plans.values()) {
					if (user.equals(p.optString("user"))) {
						all.put(new JSONObject().put("CaterID", p.getInt("CaterID")).put("CaterName", p.getString("CaterName")).put("Dishs", dishNames(p)));
					}
				}
				return ok(page(all, a));
			} else if (f.equals("YYPC_DelFavCatering")) {
				JSONArray ids = a.optJSONArray("CaterIds");
				for (int i = 0; ids != null && i < ids.length(); i++) {
					s_plans.remove(ids.getInt(i));
				}
				return ok("");
			} else if (f.equals("YYPC_DelFavCateringDish")) {
				JSONObject p = s_plans.get(a.optInt("CaterID"));
				JSONArray ids = a.optJSONArray("Ids");
				for (String c : new String[] { "ZaoCan", "ZhongCan", "WanCan" }) {
					JSONArray in = p.getJSONArray(c), out = new JSONArray();
					for (int i = 0; i < in.length(); i++) {
						if (!ids.toString().matches(".*\\b" + in.getJSONObject(i).getInt("Id") + "\\b.*")) {
							out.put(in.get(i));
						}
					}
					p.put(c, out);
				}
				return ok("");
			} else if (f.equals("YYPC_CateringEvaluate")) {
				double rni = a.optDouble("RNI", 2000), re = a.optDouble("ReLiang", 0);
				double ratio = rni > 0 ? re / rni : 0;
				double score = ratio > 0.9 && ratio < 1.1 ? 5 : ratio > 0.7 && ratio < 1.3 ? 3.5 : 2;
				JSONArray rec = new JSONArray();
				for (int i = 0; i < 3; i++) {
					JSONObject d = dishes().getJSONObject(i);
					rec.put(new JSONObject().put("DishID", d.getInt("DishID")).put("DishName", d.getString("DishName")).put("ImgUrl", ""));
				}
				return ok(new JSONObject().put("Score", score).put("Tips", new JSONArray().put(ratio < 0.9 ? "热量偏低，可适当增加主食。" : ratio > 1.1 ? "热量偏高，请减少油脂摄入。" : "热量合适，请继续保持。"))
						.put("Nutrion", new JSONObject().put("ReLiang", (int) rni).put("ZhiFan", (int) (rni * 0.25 / 9)).put("DanBaiZhi", (int) (rni * 0.15 / 4)).put("TanShui", (int) (rni * 0.6 / 4)))
						.put("DishList", rec));
			} else if (f.equals("YYPC_GetSearchCategory")) {
				JSONArray types = Data.array("yypc_categories.json"), out = new JSONArray();
				for (int i = 0; i < types.length(); i++) {
					if (types.getJSONObject(i).getInt("TypeId") == a.optInt("SearchType")) {
						out.put(types.get(i));
					}
				}
				return ok(out);
			} else if (f.equals("YYPC_SearchDishPageList") || f.equals("SKJ_GetCategoryDishList")) {
				int type = a.optInt("SearchType");
				String value = type == 0 ? a.optString("SearchValue") : categoryName(a.optString("SearchValue"));
				JSONArray all = new JSONArray();
				for (int i = 0; i < dishes().length(); i++) {
					JSONObject d = dishes().getJSONObject(i);
					boolean hit = type == 0 ? d.getString("DishName").contains(value)
							: value.equals(d.getString("Type")) || value.equals(d.getString("CaiXi"));
					if (hit) {
						all.put(d);
					}
				}
				return ok(page(all, a));
			} else if (f.equals("YYPC_DishDetail")) {
				JSONObject d = new JSONObject(dish(a.optInt("DishID")).toString());
				JSONArray fav = s_favDishes.get(user);
				d.put("IsFav", fav != null && fav.toString().matches(".*\\b" + d.getInt("DishID") + "\\b.*") ? 1 : 0);
				return ok(d);
			} else if (f.equals("YYPC_FavDish")) {
				JSONArray fav = s_favDishes.containsKey(user) ? s_favDishes.get(user) : new JSONArray(), out = new JSONArray();
				for (int i = 0; i < fav.length(); i++) {
					if (fav.getInt(i) != a.optInt("DishID")) {
						out.put(fav.getInt(i));
					}
				}
				if (a.optInt("IsFav") == 1) {
					out.put(a.optInt("DishID"));
				}
				s_favDishes.put(user, out);
				return ok("");
			} else if (f.equals("YYPC_FavDishPageList")) {
				JSONArray fav = s_favDishes.containsKey(user) ? s_favDishes.get(user) : new JSONArray(), all = new JSONArray();
				for (int i = 0; i < fav.length(); i++) {
					all.put(dish(fav.getInt(i)));
				}
				return ok(page(all, a));
			} else if (f.equals("YYPC_DelFavDish")) {
				JSONArray ids = a.optJSONArray("DishIds"), fav = s_favDishes.get(user), out = new JSONArray();
				for (int i = 0; fav != null && i < fav.length(); i++) {
					if (!ids.toString().matches(".*\\b" + fav.getInt(i) + "\\b.*")) {
						out.put(fav.getInt(i));
					}
				}
				s_favDishes.put(user, out);
				return ok("");
			} else if (f.equals("SKJ_DishAppraise")) {
				JSONObject d = dish(a.optInt("DishID"));
				return ok(new JSONObject().put("HealthIndex", 4.5).put("DishWarmRemaind", "适量食用，搭配蔬菜更佳。")
						.put("NutritionGrade", new JSONObject().put("ReLiang", d.getInt("ReLiang") > 200 ? "高" : "中").put("TanShui", "中").put("DanBaiZhi", "中").put("ZhiFan", "低"))
						.put("FoodSpecialEffect", new JSONArray().put(d.getString("GongXiao"))));
			}
		}
		return null;
	}
}
