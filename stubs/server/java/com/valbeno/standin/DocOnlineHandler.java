package com.valbeno.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Online doctor (MYZX_*): doctors, conditions and schedules from doconline_*.json; favourite
 * doctors and orders kept in memory per UserId. Payment is billing: every order answers 未付款.
 */
public class DocOnlineHandler implements Handler {
	/** Favourite doctor type (FType) of GRZX_AddToFavorite. */
	static final int FAV_TYPE_DOCTOR = 204;

	static final List<JSONObject> FAVORITES = new ArrayList<>();
	static final List<JSONObject> ORDERS = new ArrayList<>();
	private static int s_nextOrder = 9001;

	@Override
	public Reply handle(Request r) throws Exception {
		String f = r.functionId();
		if (f == null) {
			return null;
		}
		JSONObject a = r.action();
		String user = a.optString("UserId", "");
		switch (f) {
		case "MYZX_GetTopDrList":
			return ok(page(Data.array("doconline_doctors.json"), a));
		case "MYZX_GetSearchDrList":
			return ok(page(search(a), a));
		case "MYZX_GetSeniorSearchCondition":
			return ok(Data.object("doconline_conditions.json"));
		case "MYZX_GetDoctorDetail": {
			JSONObject doc = doctor(a.optInt("doctorID"));
			JSONObject s = schedule(a.optInt("doctorID"));
			if (doc == null || s == null) {
				return fail("医生不存在");
			}
			return ok(new JSONObject().put("BaseInfo", doc).put("ServiceList", s.get("services"))
					.put("MZTime", s.get("MZTime")).put("OLTime", s.get("OLTime"))
					.put("IsFav", favorite(user, doc.optInt("FDoctorID")) != null ? "1" : "0"));
		}
		case "MYZX_GetDrSchedule": {
			JSONObject s = schedule(a.optInt("doctorID"));
			if (s == null) {
				return fail("医生不存在");
			}
			return ok(new JSONObject().put("MZTime", s.get("MZTime")).put("OLTime", s.get("OLTime")));
		}
		case "MYZX_PreFillOrder": {
			JSONObject s = schedule(a.optInt("doctorID"));
			if (s == null) {
				return fail("医生不存在");
			}
			return ok(new JSONObject().put("ServiceList", s.get("services"))
					.put("Relation", Data.object("doconline_schedules.json").get("relations")));
		}
		case "GRZX_AddToFavorite":
			if (a.optInt("FType") != FAV_TYPE_DOCTOR) {
				return null;
			}
			synchronized (FAVORITES) {
				int id = a.optInt("PrimaryKey");
				if (doctor(id) == null) {
					return fail("医生不存在");
				}
				if (favorite(user, id) == null) {
					FAVORITES.add(new JSONObject().put("UserId", user).put("doctorID", id));
				}
			}
			return ok("收藏成功", null);
		case "MYZX_GetFavDrList": {
			JSONArray docs = new JSONArray();
			synchronized (FAVORITES) {
				for (JSONObject fav : FAVORITES) {
					if (user.equals(fav.optString("UserId"))) {
						docs.put(doctor(fav.optInt("doctorID")));
					}
				}
			}
			return ok(page(docs, a));
		}
		case "MYZX_SubmitOrder2":
			return submit(a, user);
		case "MYZX_GetOrderList2": {
			JSONArray list = new JSONArray();
			synchronized (ORDERS) {
				for (int i = ORDERS.size() - 1; i >= 0; i--) {
					if (user.equals(ORDERS.get(i).optString("UserId"))) {
						list.put(ORDERS.get(i));
					}
				}
			}
			return ok(page(list, a));
		}
		case "MYZX_CannelOrder": {
			JSONObject order = order(a.optString("OrderID"));
			if (order == null) {
				return fail("订单不存在");
			}
			order.put("OrderStatus", "订单已取消");
			return ok("取消成功", null);
		}
		case "MYZX_GetOrderDetail2": {
			JSONObject order = order(a.optString("OrderID"));
			if (order == null) {
				return fail("订单不存在");
			}
			return ok(new JSONObject().put("OrderID", order.get("OrderID")).put("OrderStatus", order.get("OrderStatus"))
					.put("PayStatus", "0.00".equals(order.optString("PayMoney")) ? "已付款" : "未付款"));
		}
		default:
			return null;
		}
	}

	private static Reply submit(JSONObject a, String user) throws Exception {
		JSONObject doc = doctor(a.optInt("doctorID"));
		if (doc == null || user.isEmpty() || a.optString("UserTel").length() != 11 || a.optString("Ask").trim().length() < 5) {
			return fail("订单信息不完整");
		}
		JSONObject order = new JSONObject();
		synchronized (ORDERS) {
			String id = String.valueOf(s_nextOrder++);
			order.put("OrderID", id).put("UserId", user).put("DoctorID", doc.optString("FDoctorID"))
					.put("DoctorName", doc.get("DoctorName")).put("ZhiChen", doc.get("ZhiChen"))
					.put("SectionName", doc.get("SectionName")).put("HospitalName", doc.get("HospitalName"))
					.put("PhotoUrl", doc.get("PhotoUrl")).put("PayMoney", a.optString("PayMoney"))
					.put("OrderStatus", "0.00".equals(a.optString("PayMoney")) ? "已付款,等待客服核对信息" : "待付款")
					.put("HZName", a.optString("HZName")).put("ASK", a.optString("Ask")).put("UserTel", a.optString("UserTel"))
					.put("SerItems", a.optString("SerItems"))
					.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
					.put("PayUrl", "http://api.example/Pay/YZF_OrderShow.aspx?OrderId=" + id);
			ORDERS.add(order);
		}
		return ok(new JSONObject().put("OrderID", order.get("OrderID")).put("PayUrl", order.get("PayUrl")));
	}

	/** Search: type 0 = SearchValue in the name plus the filters (0 or empty = any); 3 = sector SearchValue in hospital ParentValue; 4 = sector SearchValue. */
	private static JSONArray search(JSONObject a) {
		JSONArray all = Data.array("doconline_doctors.json");
		JSONArray out = new JSONArray();
		int type = a.optInt("SearchType");
		int hospital = type == 3 ? parseInt(a.optString("ParentValue")) : a.optInt("HospitalID");
		int section = type == 3 || type == 4 ? parseInt(a.optString("SearchValue")) : a.optInt("SectionID");
		String name = type == 0 ? a.optString("SearchValue", "") : "";
		String ill = a.optString("Illness", "");
		for (int i = 0; i < all.length(); i++) {
			JSONObject d = all.optJSONObject(i);
			if ((name.isEmpty() || d.optString("DoctorName").contains(name))
					&& (hospital <= 0 || d.optInt("HospitalID") == hospital)
					&& (section <= 0 || d.optInt("SectionID") == section)
					&& (ill.isEmpty() || ill.equals(d.optString("Ill")))) {
				out.put(d);
			}
		}
		return out;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONArray page(JSONArray all, JSONObject a) {
		int size = a.optInt("PageSize", 10);
		int from = (Math.max(a.optInt("PageIndex", 1), 1) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < all.length() && i < from + size; i++) {
			out.put(all.opt(i));
		}
		return out;
	}

	private static JSONObject doctor(int id) {
		JSONArray all = Data.array("doconline_doctors.json");
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optInt("FDoctorID") == id) {
				return all.optJSONObject(i);
			}
		}
		return null;
	}

	/** The doctor's services and clinic/online hours from doconline_schedules.json; null when it has none. */
	private static JSONObject schedule(int doctorId) throws Exception {
		return Data.object("doconline_schedules.json").getJSONObject("doctors").optJSONObject(String.valueOf(doctorId));
	}

	/** An order taken here as the pay service shows it (Payment = PayMoney, Title = SerItems); null when none. */
	static JSONObject payOrder(String id) throws Exception {
		JSONObject o = order(id);
		return o == null ? null : new JSONObject().put("Payment", o.get("PayMoney")).put("Title", o.get("SerItems"));
	}

	private static JSONObject favorite(String user, int doctorId) {
		synchronized (FAVORITES) {
			for (JSONObject fav : FAVORITES) {
				if (user.equals(fav.optString("UserId")) && fav.optInt("doctorID") == doctorId) {
					return fav;
				}
			}
		}
		return null;
	}

	private static JSONObject order(String id) {
		synchronized (ORDERS) {
			for (JSONObject o : ORDERS) {
				if (o.optString("OrderID").equals(id)) {
					return o;
				}
			}
		}
		return null;
	}

	private static Reply ok(Object value) throws Exception {
		return ok("成功", value);
	}

	private static Reply ok(String msg, Object value) throws Exception {
		JSONObject o = new JSONObject().put("Code", 0).put("Msg", msg);
		if (value != null) {
			o.put("resultValue", value);
		}
		return Reply.json(o);
	}

	private static Reply fail(String msg) throws Exception {
		return Reply.json(new JSONObject().put("Code", 1).put("Msg", msg));
	}
}
