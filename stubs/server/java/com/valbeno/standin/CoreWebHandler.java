package com.valbeno.standin;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app-wide services: weather, payment, feedback, message centre, statistics. */
public class CoreWebHandler implements Handler {

	/** Feedback received (GRZX_FeedBack), newest last. */
	public static final List<JSONObject> FEEDBACK = new CopyOnWriteArrayList<JSONObject>();
	/** Behaviour statistics received (XWFX_Logs2): the "data" records. */
	public static final List<JSONObject> LOGS = new CopyOnWriteArrayList<JSONObject>();
	/** Message ids marked read (170020), as "BUserId/MsgId". */
	public static final Set<String> READ = ConcurrentHashMap.newKeySet();

	@Override
	public Reply handle(Request r) throws Exception {
		String f = r.functionId();
		if ("TQYB_getWeather".equals(f)) {
			JSONObject city = Data.object("setweb_weather.json").optJSONObject(r.action().optString("CityName"));
			return city == null ? Reply.json(new JSONObject().put("Code", 1).put("Msg", "没有该城市的天气"))
					: Reply.json(city.put("Code", 0).put("Msg", ""));
		}
		if ("170010".equals(f) || "170020".equals(f)) {
			String user = r.action().optString("BUserId");
			if (user.length() == 0) {
				return Reply.json(new JSONObject().put("Code", 1).put("Msg", "推送账户为空"));
			}
			if ("170020".equals(f)) {
				READ.add(user + "/" + r.action().optString("MsgId"));
				return Reply.json(new JSONObject().put("Code", 0).put("Msg", ""));
			}
			JSONArray items = Data.array("setweb_messages.json");
			for (int i = 0; i < items.length(); i++) {
				JSONObject m = items.getJSONObject(i);
				m.put("MsgFlag", READ.contains(user + "/" + m.getString("MsgId")) ? 1 : 0);
			}
			return Reply.json(new JSONObject().put("Code", 0).put("Msg", "").put("Items", items));
		}
		if ("XWFX_Logs2".equals(f)) {
			JSONArray data = r.action().optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				LOGS.add(data.getJSONObject(i));
			}
			return Reply.json(new JSONObject().put("Code", 0).put("Msg", ""));
		}
		if ("GRZX_FeedBack".equals(f)) {
			JSONObject a = r.action();
			if (a.optString("Content").length() == 0) {
				return Reply.json(new JSONObject().put("Code", 1).put("Msg", "反馈内容为空"));
			}
			FEEDBACK.add(a);
			return Reply.json(new JSONObject().put("Code", 0).put("Msg", ""));
		}
		if (r.path.startsWith("/pay/PayOrders/")) {
			JSONObject order = Data.object("setweb_payorders.json").optJSONObject(String.valueOf(r.param("PayId")));
			if (order == null) {
				order = DocOnlineHandler.payOrder(String.valueOf(r.param("PayId")));
			}
			if (order == null) {
				return Reply.json(new JSONObject().put("Code", 1).put("Msg", "订单不存在"));
			}
			if (r.path.endsWith("/GetPayOrderDetail")) {
				return Reply.json(order.put("Code", 0));
			}
			if ("AliPay".equals(r.param("PayChannel"))) {
				return Reply.json(new JSONObject().put("Code", 0).put("orderStr", "out_trade_no=\"" + r.param("PayId") + "\"&total_fee=\"" + order.optString("Payment") + "\""));
			}
			return Reply.json(new JSONObject().put("Code", 0).put("partnerid", "1000000001").put("prepayid", "wx" + r.param("PayId"))
					.put("package", "Sign=WXPay").put("noncestr", "standin").put("timestamp", "0").put("sign", "standin"));
		}
		return null;
	}
}
