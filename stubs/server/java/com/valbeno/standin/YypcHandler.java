package com.valbeno.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Nutrition (yypc): dishes, categories and recommended plans seeded; profiles, day plans (older screen), favourite plans and dishes kept in memory per user. */
public class YypcHandler implements Handler {
	private static JSONArray s_dishes;
	/** userId -> profile {sex, height, weight, Birthday, intensity, illness} */
	public static final Map<String, JSONObject> s_profiles = new HashMap<String, JSONObject>();
	/** CaterID -> saved plan {CaterID, CaterName, ZaoCan/ZhongCan/WanCan [{Id, DishID, FenLiang}], user}; a day's plan has no CaterName until favourited */
	public static final Map<Integer, JSONObject> s_plans = new HashMap<Integer, JSONObject>();
	/** userId -> favourite dish ids */
	public static final Map<String, JSONArray> s_favDishes = new HashMap<String, JSONArray>();
	private static int s_nextCater = 1000;
	private static int s_nextId = 1;
	/** userId -> how many times 换一批 was asked */
	private static final Map<String, Integer> s_batch = new HashMap<String, Integer>();
	/** userId|date -> CaterID of that day's plan (older screen) */
	private static final Map<String, Integer> s_days = new HashMap<String, Integer>();
	private static final String[] MEALS = { "ZaoCan", "ZhongCan", "WanCan" };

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

	private static Reply notFound() throws Exception {
		return Reply.json(new JSONObject().put("Code", 1).put("Msg", "菜品不存在"));
	}

	/** A seed plan, each portion scaled so that the day's calories come near the RNI (100 g without one). */
	private static JSONObject scaled(JSONObject seed, double rni) throws Exception {
		double per100g = 0;
		for (String c : MEALS) {
			for (int i = 0; i < seed.getJSONArray(c).length(); i++) {
				per100g += dish(seed.getJSONArray(c).getInt(i)).getInt("ReLiang");
			}
		}
		int fenliang = rni > 0 ? (int) Math.round(rni / per100g * 10) * 10 : 100;
		JSONObject plan = new JSONObject();
		for (String c : MEALS) {
			JSONArray out = new JSONArray();
			for (int i = 0; i < seed.getJSONArray(c).length(); i++) {
				out.put(new JSONObject().put("Id", s_nextId++).put("DishID", seed.getJSONArray(c).getInt(i)).put("FenLiang", fenliang));
			}
			plan.put(c, out);
		}
		return plan;
	}

	/** The user's plan for a date (older screen), made from a seed plan on first asking. */
	private static JSONObject dayPlan(String user, String date, double rni) throws Exception {
		Integer id = s_days.get(user + "|" + date);
		if (id == null || !s_plans.containsKey(id)) {
			JSONArray plans = Data.array("yypc_plans.json");
			id = ++s_nextCater;
			s_plans.put(id, scaled(plans.getJSONObject(Math.abs(date.hashCode()) % plans.length()), rni).put("CaterID", id).put("user", user).put("date", date));
			s_days.put(user + "|" + date, id);
		}
		return s_plans.get(id);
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
				total += full.getInt("ReLiang") * full.getInt("FenLiang") / 100;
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
		if (f == null || !(f.startsWith("YYPC_") || f.startsWith("SKJ_") || f.startsWith("JKDA_GetCaterUserInfo") || f.equals("JKDA_SaveCaterUserInfo"))) {
			return null;
		}
		JSONObject a = r.action();
		String user = a.optString("userId");
		synchronized (YypcHandler.class) {
			if (f.startsWith("JKDA_GetCaterUserInfo")) {
				JSONObject p = s_profiles.get(user);
				return ok(p != null ? p : new JSONObject().put("sex", "").put("height", "").put("weight", "").put("Birthday", "").put("intensity", "").put("illness", ""));
			} else if (f.equals("JKDA_SaveCaterUserInfo")) {
				s_profiles.put(user, new JSONObject().put("sex", a.optString("sex")).put("height", a.optInt("height")).put("weight", a.optInt("weight"))
						.put("Birthday", a.optString("birthday")).put("intensity", a.optInt("intensity")).put("illness", a.optString("illness")));
				return ok("");
			} else if (f.equals("YYPC_PersonalInfo") || f.equals("SKJ_GetCateringList")) {
				double h = a.optDouble("Height", 0) / 100, w = a.optDouble("Weight", 0);
				double bmi = h > 0 ? Math.round(w / h / h * 10) / 10.0 : 0;
				int rni = h > 0 ? (int) ((h * 100 - 105) * (25 + 5 * a.optInt("Intensity", 1))) : 0;
				String tixing = bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖";
				if (f.equals("SKJ_GetCateringList")) {
					int total = meals(dayPlan(user, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), rni)).getInt("TotalCalories");
					return ok(new JSONObject().put("RNI", String.valueOf(rni)).put("TotalCalories", total).put("BMI", bmi).put("tixing", tixing).put("reminds", "饮食清淡，少油少盐。"));
				}
				return ok(new JSONObject().put("BgUrl", "").put("BMI", bmi).put("RNI", rni).put("TiXing", tixing).put("Reminds", "饮食清淡，少油少盐。")
						.put("Article", new JSONObject().put("Id", 1).put("Title", "均衡饮食").put("Url", "http://api.service.example/article/1")));
			} else if (f.equals("YYPC_CateringList")) {
				if (a.has("CaterID") && s_plans.containsKey(a.optInt("CaterID"))) {
					return ok(meals(s_plans.get(a.optInt("CaterID"))));
				}
				JSONArray plans = Data.array("yypc_plans.json");
				int batch = s_batch.containsKey(user) ? s_batch.get(user) : 0;
				if (a.optInt("IsNew") == 1) {
					s_batch.put(user, ++batch);
				}
				return ok(meals(scaled(plans.getJSONObject(batch % plans.length()), a.optDouble("RNI", 0))));
			} else if (f.equals("SKJ_GetDateCatering")) {
				return ok(meals(dayPlan(user, a.optString("CateringDate"), a.optDouble("RNI", 0))));
			} else if (f.equals("SKJ_SaveCateringDish") || f.equals("SKJ_DeleteCateringDish")) {
				// 早餐/中餐/晚餐 的菜品：保存时先去掉同一道菜再加上新分量，删除时去掉 DishIDs 中的菜
				JSONObject p = s_plans.get(a.optInt("CaterID"));
				if (p == null) {
					return ok(""); // 评估中尚未收藏的配餐只在客户端
				}
				String c = MEALS[java.util.Arrays.asList("早餐", "中餐", "晚餐").indexOf(a.optString("CanCi"))];
				String ids = "," + a.optString(f.equals("SKJ_SaveCateringDish") ? "DishID" : "DishIDs") + ",";
				JSONArray in = p.getJSONArray(c), out = new JSONArray();
				for (int i = 0; i < in.length(); i++) {
					if (!ids.contains("," + in.getJSONObject(i).getInt("DishID") + ",")) {
						out.put(in.get(i));
					}
				}
				if (f.equals("SKJ_SaveCateringDish")) {
					out.put(new JSONObject().put("Id", s_nextId++).put("DishID", a.optInt("DishID")).put("FenLiang", (int) a.optDouble("FenLiang")));
				}
				p.put(c, out);
				return ok("");
			} else if (f.equals("SKJ_AddFavCatering") || f.equals("SKJ_DeleteFavCatering")) {
				int id = f.equals("SKJ_AddFavCatering") ? a.optInt("CaterID") : a.optInt("PrimaryKey");
				if (s_plans.containsKey(id) && f.equals("SKJ_AddFavCatering")) {
					s_plans.get(id).put("CaterName", s_plans.get(id).optString("date") + " 营养配餐");
				} else if (s_plans.containsKey(id)) {
					s_plans.get(id).remove("CaterName");
				}
				return ok(new JSONObject().put("CaterID", id));
			} else if (f.equals("SKJ_GetSearchCategory")) {
				// 某类的一级分类，或 dParent 一级分类下的二级分类
				JSONArray types = Data.array("yypc_categories.json"), out = new JSONArray();
				for (int i = 0; i < types.length(); i++) {
					JSONArray cats = types.getJSONObject(i).getJSONArray("Category");
					for (int j = 0; types.getJSONObject(i).getInt("TypeId") == a.optInt("dType") && j < cats.length(); j++) {
						JSONObject cat = cats.getJSONObject(j);
						JSONArray ch = cat.getJSONArray("ChildList");
						for (int k = 0; a.optString("dParent").equals(String.valueOf(cat.getInt("PId"))) && k < ch.length(); k++) {
							out.put(new JSONObject().put("dValue", String.valueOf(ch.getJSONObject(k).getInt("CId"))).put("dType", a.optInt("dType")).put("dName", ch.getJSONObject(k).getString("CName")));
						}
						if (a.optString("dParent").isEmpty()) {
							out.put(new JSONObject().put("dValue", String.valueOf(cat.getInt("PId"))).put("dType", a.optInt("dType")).put("dName", cat.getString("PName")));
						}
					}
				}
				return ok(out);
			} else if (f.equals("YYPC_FavCatering") || f.equals("SKJ_AddFavAppraise")) {
				int id = a.optInt("CaterID");
				if (f.equals("YYPC_FavCatering") && a.optInt("IsFav") == 0) {
					s_plans.remove(id);
					return Reply.json(new JSONObject().put("Code", 0).put("Msg", "成功").put("CaterID", id));
				}
				JSONObject plan = new JSONObject().put("CaterID", ++s_nextCater).put("CaterName", a.optString("CaterName", "评估配餐")).put("user", user);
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
				if (f.equals("SKJ_AddFavAppraise")) {
					return ok(new JSONObject().put("CaterID", s_nextCater));
				}
				return Reply.json(new JSONObject().put("Code", 0).put("Msg", "成功").put("CaterID", s_nextCater));
			} else if (f.equals("YYPC_FavCateringPageList")) {
				JSONArray all = new JSONArray();
				for (JSONObject p : s_plans.values()) {
					if (user.equals(p.optString("user")) && p.has("CaterName")) {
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
				// 推荐三道菜：最不足的一项营养素含量最高的菜；都不缺时推荐热量最低的
				String[] names = { "ZhiFan", "DanBaiZhi", "TanShui" };
				double[] target = { rni * 0.25 / 9, rni * 0.15 / 4, rni * 0.6 / 4 };
				String need = "ReLiang";
				double least = 1;
				for (int i = 0; i < names.length; i++) {
					double share = target[i] > 0 ? a.optDouble(names[i], 0) / target[i] : 1;
					if (share < least) {
						least = share;
						need = names[i];
					}
				}
				final String key = need;
				final int order = need.equals("ReLiang") ? 1 : -1;
				List<JSONObject> all = new ArrayList<JSONObject>();
				for (int i = 0; i < dishes().length(); i++) {
					all.add(dishes().getJSONObject(i));
				}
				all.sort((x, y) -> order * Double.compare(x.optDouble(key), y.optDouble(key)));
				JSONArray rec = new JSONArray();
				for (int i = 0; i < 3; i++) {
					JSONObject d = all.get(i);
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
				if (dish(a.optInt("DishID")) == null) {
					return notFound();
				}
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
				if (d == null) {
					return notFound();
				}
				// 每项与种子菜品的平均值比：高出两成为高，低两成为低；每个高减半颗星，BMI 超重又热量高再减一颗
				JSONObject grade = new JSONObject();
				double index = 5;
				for (String n : new String[] { "ReLiang", "TanShui", "DanBaiZhi", "ZhiFan" }) {
					double avg = 0;
					for (int i = 0; i < dishes().length(); i++) {
						avg += dishes().getJSONObject(i).getDouble(n) / dishes().length();
					}
					double v = a.optDouble(n, d.getDouble(n));
					grade.put(n, v > avg * 1.2 ? "高" : v < avg * 0.8 ? "低" : "中");
					index -= v > avg * 1.2 ? 0.5 : 0;
				}
				boolean heavy = a.optDouble("BMI", 0) >= 24 && grade.getString("ReLiang").equals("高");
				String illness = a.optString("illness");
				String tip = heavy ? "热量较高，体重超标者宜少量食用。" : illness.length() > 0 ? "患有" + illness + "者请遵医嘱食用。" : "适量食用，搭配蔬菜更佳。";
				return ok(new JSONObject().put("HealthIndex", heavy ? index - 1 : index).put("DishWarmRemaind", tip).put("NutritionGrade", grade)
						.put("FoodSpecialEffect", new JSONArray().put(d.getString("GongXiao"))));
			}
		}
		return null;
	}
}
