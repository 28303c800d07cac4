package com.valbeno.standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Devices (equipment, yuwell): bindings per user (YH_ListDev, YH_Binding), the cloud meters' readings
 * (YH_DevData, YH_MovHour; seeded from equipment_*.json, pedometer days counted back from today).
 * The Yuwell meters' readings (DL_*) are kept by the health-record handler with every other reading; it
 * grades BP and glucose rows with pressure()/glucose() here. Envelope {Code, Msg, Result}.
 */
public class EquipmentHandler implements Handler {
	private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{2})\\D(\\d{2})(?:\\D+(\\d{2}):(\\d{2})(?::(\\d{2}))?)?");

	private static List<JSONObject> s_bindings;
	private static int s_nextBid = 100;

	private static List<JSONObject> bindings() throws Exception {
		if (s_bindings == null) {
			s_bindings = new ArrayList<>();
			JSONArray seed = Data.array("equipment_bindings.json");
			for (int i = 0; i < seed.length(); i++) {
				s_bindings.add(seed.getJSONObject(i));
			}
		}
		return s_bindings;
	}

	private static JSONObject device(String did) throws Exception {
		JSONArray all = Data.array("equipment_devices.json");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("Did").equals(did)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject binding(int bid) throws Exception {
		for (JSONObject b : bindings()) {
			if (b.getInt("Bid") == bid) {
				return b;
			}
		}
		return null;
	}

	private static Reply reply(int code, String msg, String key, Object value) throws Exception {
		JSONObject o = new JSONObject().put("Code", code).put("Msg", msg);
		if (key != null) {
			o.put(key, value);
		}
		return Reply.json(o);
	}

	@Override
	public Reply handle(Request r) throws Exception {
		String f = r.functionId();
		if (f == null) {
			return null;
		}
		JSONObject a = r.action();
		String user = a.optString("userId");
		synchronized (EquipmentHandler.class) {
			switch (f) {
			case "YH_ListDev": {
				JSONArray list = new JSONArray();
				for (JSONObject b : bindings()) {
					if (b.getString("UserId").equals(user)) {
						JSONObject d = device(b.getString("Did"));
						list.put(new JSONObject().put("Bid", b.getInt("Bid")).put("Prov", d.getString("Prov")).put("Did", d.getString("Did"))
								.put("Nick", b.optString("Nick")).put("DeviceType", d.getString("DeviceType")).put("Name", d.getString("Name"))
								.put("s1", b.optString("s1")).put("s2", "").put("i1", 0).put("i2", 0));
					}
				}
				return reply(0, "成功", "Result", list);
			}
			case "YH_Binding":
				return binding(a, user);
			case "YH_DevData":
				return devData(a);
			case "YH_MovHour": {
				JSONObject b = binding(a.optInt("Bid"));
				int minutes = -1;
				JSONArray segs = b == null ? new JSONArray() : steps(b.getString("Did"));
				for (int i = 0; i < segs.length(); i++) {
					JSONObject s = segs.getJSONObject(i);
					if (within(s.getString("Dt"), a)) {
						minutes = Math.max(minutes, 0) + (int) ((time(s.getString("DtEnd")) - time(s.getString("Dt"))) / 60000);
					}
				}
				return reply(0, "成功", "Result", minutes);
			}
			default:
				return null;
			}
		}
	}

	private static Reply binding(JSONObject a, String user) throws Exception {
		String did = a.optString("did");
		if (a.optInt("bb") == 2) {
			for (JSONObject b : bindings()) {
				if (b.getString("UserId").equals(user) && b.getString("Did").equals(did)) {
					bindings().remove(b);
					return reply(0, "解绑成功", null, null);
				}
			}
			return reply(1, "未找到绑定的设备", null, null);
		}
		JSONObject d = device(did);
		if (d == null || !d.getString("Prov").equals(a.optString("prov")) || !d.getString("Auth").equals(a.optString("auth"))) {
			return Reply.json(new JSONObject().put("Code", 0).put("Msg", "设备号或验证码错误").put("Result", false).put("Bid", 0));
		}
		JSONObject b = null;
		for (JSONObject x : bindings()) {
			if (x.getString("UserId").equals(user) && x.getString("Did").equals(did)) {
				b = x;
			}
		}
		if (b == null) {
			b = new JSONObject().put("UserId", user).put("Bid", s_nextBid++).put("Did", did);
			bindings().add(b);
		}
		b.put("Nick", a.optString("nick")).put("s1", a.optString("s1"));
		return Reply.json(new JSONObject().put("Code", 0).put("Msg", "绑定成功").put("Result", true).put("Bid", b.getInt("Bid"))
				.put("DeviceType", d.getString("DeviceType")).put("Name", d.getString("Name")));
	}

	private static Reply devData(JSONObject a) throws Exception {
		JSONObject b = binding(a.optInt("Bid"));
		JSONArray result = new JSONArray();
		if (b == null) {
			return reply(0, "成功", "Result", result);
		}
		String did = b.getString("Did");
		int detail = a.optInt("Detail");
		if (detail == 0) {
			// 血压：最新的在前，按 Skip/Take 分页
			JSONArray all = Data.object("equipment_readings.json").getJSONObject("pressure").optJSONArray(did);
			int skip = a.optInt("Skip"), take = a.optInt("Take", 10);
			for (int i = all == null ? -1 : all.length() - 1 - skip; i >= 0 && result.length() < take; i--) {
				JSONObject p = all.getJSONObject(i);
				int grade = grade(p.getInt("sp"), p.getInt("dp"));
				String state = grade == 0 ? "正常" : grade < 0 ? "偏低" : grade == 2 ? "轻度" : grade == 3 ? "中度" : "重度";
				result.put(p.put("jkstr", state).put("jkts", grade == 0 ? "血压正常，请继续保持。" : "血压异常，请注意休息并咨询医生。")
						.put("spts", p.getInt("sp") >= 140 || p.getInt("sp") < 90 ? "异常" : "正常")
						.put("dpts", p.getInt("dp") >= 90 || p.getInt("dp") < 60 ? "异常" : "正常")
						.put("hrts", p.getInt("hr") > 100 || p.getInt("hr") < 60 ? "异常" : "正常"));
			}
			return reply(0, "成功", "Result", result);
		}
		JSONArray segs = steps(did);
		if (detail == 1) {
			for (int i = 0; i < segs.length(); i++) {
				if (within(segs.getJSONObject(i).getString("Dt"), a)) {
					result.put(segs.getJSONObject(i));
				}
			}
			return reply(0, "成功", "Result", result);
		}
		// 按天汇总（Detail 4），日期从早到晚
		for (int days = 30; days >= 0; days--) {
			String day = day(-days);
			if (!within(day + " 00:00:00", a)) {
				continue;
			}
			int step = 0, calorie = 0, distance = 0;
			for (int i = 0; i < segs.length(); i++) {
				JSONObject s = segs.getJSONObject(i);
				if (s.getString("Dt").startsWith(day)) {
					step += s.getInt("step");
					calorie += s.getInt("calorie");
					distance += s.getInt("distance");
				}
			}
			if (step > 0) {
				result.put(new JSONObject().put("Dt", day + " 00:00:00").put("DtEnd", day + " 23:59:59").put("step", step)
						.put("calorie", calorie).put("distance", distance).put("riceStr", String.format(Locale.ROOT, "%.1f碗米饭", calorie / 116.0)));
			}
		}
		return reply(0, "成功", "Result", result);
	}

	/** The pedometer's segments with their days counted back from today: Dt/DtEnd "yyyy-MM-dd HH:mm:ss". */
	private static JSONArray steps(String did) throws Exception {
		JSONArray seed = Data.object("equipment_readings.json").getJSONObject("steps").optJSONArray(did);
		JSONArray out = new JSONArray();
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject s = seed.getJSONObject(i);
			String day = day(-s.getInt("daysAgo"));
			out.put(new JSONObject().put("Dt", day + " " + s.getString("Dt") + ":00").put("DtEnd", day + " " + s.getString("DtEnd") + ":00")
					.put("step", s.getInt("step")).put("calorie", s.getInt("calorie")).put("distance", s.getInt("distance")));
		}
		return out;
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return String.format(Locale.ROOT, "%tY-%<tm-%<td", c);
	}

	/** Milliseconds of a "yyyy-MM-dd[ HH:mm[:ss]]" text in any separators (the app also sends "yyyy年MM月dd日"). */
	private static long time(String s) {
		Matcher m = DATE.matcher(s);
		if (!m.find()) {
			return 0;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
				m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
				m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
		return c.getTimeInMillis();
	}

	private static boolean within(String dt, JSONObject a) {
		long t = time(dt);
		return t >= time(a.optString("dtStart")) && t < time(a.optString("dtEnd"));
	}

	/** -1 偏低, 0 正常, 2 轻度, 3 中度, 4 重度 (the Yuwell p5 scale). */
	private static int grade(int sp, int dp) {
		if (sp >= 180 || dp >= 110) {
			return 4;
		} else if (sp >= 160 || dp >= 100) {
			return 3;
		} else if (sp >= 140 || dp >= 90) {
			return 2;
		} else if (sp < 90 || dp < 60) {
			return -1;
		}
		return 0;
	}

	static JSONObject pressure(JSONObject s1) throws Exception {
		int hi = s1.optInt("Hi"), low = s1.optInt("Low"), rate = s1.optInt("Rate");
		int grade = grade(hi, low);
		return new JSONObject().put("dt", s1.optString("dt")).put("Hi", hi).put("Low", low).put("Rate", rate)
				.put("p2", rate > 100 || rate < 60 ? 1 : 0).put("p3", hi >= 140 ? grade(hi, 0) : hi < 90 ? -1 : 0)
				.put("p4", low >= 90 ? grade(0, low) : low < 60 ? -1 : 0).put("p5", grade)
				.put("Prompt", grade == 0 ? "血压正常，请继续保持。" : "血压异常，请注意休息并咨询医生。");
	}

	/** The app sends Glu in mg/dL (mmol/L x 18); the history answers mmol/L. */
	static JSONObject glucose(JSONObject s1) throws Exception {
		double glu = Math.round(s1.optDouble("Glu") / 18 * 10) / 10.0;
		int tdt = s1.optInt("tdt");
		boolean fasting = tdt == 0 || tdt == 2 || tdt == 4 || tdt == 6;
		int p5 = glu < 3.9 ? -1 : glu < (fasting ? 6.1 : 7.8) ? 0 : glu < (fasting ? 7.0 : 11.1) ? 1 : 2;
		return new JSONObject().put("dt", s1.optString("dt")).put("Glu", glu).put("tdt", tdt).put("p5", p5)
				.put("Prompt", p5 == 0 ? "血糖正常，请继续保持。" : "血糖异常，请注意饮食并咨询医生。");
	}
}
