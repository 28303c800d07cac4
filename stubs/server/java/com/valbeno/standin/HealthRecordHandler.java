package com.valbeno.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Health record (healthrecord): readings per user and kind (DL_*), the aECG documents, the diabetes
 * survey, archives and favourites (JKDA_*); everything kept in memory per user.
 */
public class HealthRecordHandler implements Handler {
	/** The keys each kind's list reads; an upload's keys are matched to these without case. */
	private static final Map<String, String[]> KEYS = new HashMap<>();
	static {
		KEYS.put("1000", new String[] {"dt", "Hi", "Low", "Rate", "p2", "p3", "p4", "p5"});
		KEYS.put("2000", new String[] {"dt", "Glu", "tdt", "p5", "Prompt"});
		KEYS.put("3000", new String[] {"dt", "SPO2H", "Rate"});
		KEYS.put("4000", new String[] {"dt", "Val", "tempType"});
		KEYS.put("6000", new String[] {"ID", "dt", "vNo", "blowSpeed", "vol", "volAvg", "temper", "p1", "p5", "imode"});
		KEYS.put("7000", new String[] {"ID", "dt", "Score", "Weight", "BaseDaixie", "StandardOfWeight", "Age", "FeatureAge",
				"Height", "KeepWeight", "KeepJiRou", "KeepFat", "Bmi", "DanBaiZhi", "YaoTunBi", "VisceralFat", "imode"});
		KEYS.put("8000", new String[] {"ID", "dt", "UA", "imode"});
		KEYS.put("9000", new String[] {"ID", "dt", "TG", "CHOL", "HDLC", "LDLC", "imode"});
		KEYS.put("10000", new String[] {"ID", "dt", "OI", "T", "Z", "Adult", "Peer", "Prompt", "parts", "imode"});
		KEYS.put("11000", new String[] {"ID", "dt", "baPWVL", "baPWVR", "ABIL", "ABIR", "imode"});
		KEYS.put("12010", new String[] {"ID", "dt", "VascularStatus", "PulseIntensity", "HemalFlexibility", "ResidualBlood", "imode"});
		KEYS.put("12020", new String[] {"ID", "dt", "PressureRating", "AutonomicNervousSystem", "FatigueIndex", "CardiacStability",
				"AutonomicNervousBalance", "BodyPressure", "MentalStress", "CompressiveCapacity", "imode"});
		KEYS.put("14000", new String[] {"ID", "dt", "Val", "Result"});
	}
	private static final String[] LEADS = {"I", "II", "III", "AVR", "AVL", "AVF", "V1", "V2", "V3", "V4", "V5", "V6"};

	/** user -> dataType -> rows, oldest first. */
	private static final Map<String, Map<String, List<JSONObject>>> s_readings = new HashMap<>();
	/** user -> survey answers (name -> value). */
	private static final Map<String, JSONObject> s_survey = new HashMap<>();
	/** user -> archives, favourites, favourite values. */
	private static final Map<String, List<JSONObject>> s_archives = new HashMap<>();
	private static final Map<String, List<JSONObject>> s_favs = new HashMap<>();
	private static final Map<String, List<JSONObject>> s_favData = new HashMap<>();
	private static int s_serial = 100;

	private static List<JSONObject> rows(String user, String type) throws Exception {
		Map<String, List<JSONObject>> m = s_readings.computeIfAbsent(user, k -> new HashMap<>());
		List<JSONObject> l = m.get(type);
		if (l == null) {
			l = new ArrayList<>();
			m.put(type, l);
			if ("1010".equals(type)) {
				// two ECG records, each a document this stand-in builds
				l.add(new JSONObject().put("dt", "2016-03-01 09:30:00").put("FileUrl", "http://healthrecord.example/dlz/ecg/1.xml"));
				l.add(new JSONObject().put("dt", "2016-03-08 10:00:00").put("FileUrl", "http://healthrecord.example/dlz/ecg/2.xml"));
			}
		}
		return l;
	}

	private static List<JSONObject> list(Map<String, List<JSONObject>> m, String user) {
		return m.computeIfAbsent(user, k -> new ArrayList<>());
	}

	/** "2016-3-5", "2016-03-05 8:01" ... as "yyyy-MM-dd HH:mm:ss"; now when missing. */
	private static String date(String dt) {
		if (dt == null || dt.isEmpty() || "null".equals(dt)) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
		String[] p = dt.trim().split("[- :/年月日]+");
		int[] v = {0, 1, 1, 0, 0, 0};
		for (int i = 0; i < p.length && i < 6; i++) {
			v[i] = Integer.parseInt(p[i]);
		}
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", v[0], v[1], v[2], v[3], v[4], v[5]);
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("Code", 0).put("ResultMsg", "成功");
	}

	private static String user(JSONObject a) {
		// an archive's owner (UID/Uid) may be a linked member, not the signed-in user
		return a.optString("UID", a.optString("Uid", a.optString("userId", "")));
	}

	@Override
	public Reply handle(Request r) throws Exception {
		if (r.path.contains("/ecg/")) {
			return Reply.bytes("text/xml", ecg(r.path.contains("2.xml") ? 72 : 65).getBytes("UTF-8"));
		}
		String f = r.functionId();
		if ("JKDA_AddArchiveBinData".equals(f) || "JKDA_AddData".equals(f)) {
			return upload(r);
		}
		if (f == null || !(f.startsWith("DL_") || f.startsWith("JKDA_"))) {
			return null;
		}
		JSONObject a = r.action();
		String user = user(a);
		synchronized (HealthRecordHandler.class) {
			switch (f) {
			case "DL_UploadData":
				return upload(user, a.optString("devType"), new JSONObject(a.optString("s1", "{}")));
			case "DL_GetUserData": {
				List<JSONObject> l = rows(user, a.optString("dataType"));
				int skip = a.optInt("skip"), count = a.optInt("count", 30);
				JSONArray data = new JSONArray();
				for (int i = l.size() - 1 - skip; i >= 0 && data.length() < count; i--) {
					data.put(l.get(i));
				}
				return Reply.json(ok().put("Data", data));
			}
			case "DL_GetUserData2": {
				JSONObject data = new JSONObject();
				JSONArray types = a.optJSONArray("dataType");
				for (int i = 0; types != null && i < types.length(); i++) {
					data.put(types.getString(i), new JSONArray(rows(user, types.getString(i))));
				}
				return Reply.json(ok().put("Data", data));
			}
			case "DL_RiskEvaluation": {
				List<JSONObject> bp = rows(user, "1000");
				String prompt = bp.isEmpty() ? "请记录您的血压和血糖" : (bp.get(bp.size() - 1).optInt("Hi") >= 140 ? "您的血压偏高，请注意" : "您的血压正常");
				return Reply.json(ok().put("Data", new JSONObject().put("Prompt", prompt)));
			}
			case "DL_GetSurverTopics": {
				JSONArray topics = Data.array("hr_survey.json");
				JSONObject ans = s_survey.get(user);
				for (int i = 0; ans != null && i < topics.length(); i++) {
					topics.getJSONObject(i).put("Value", ans.optString(topics.getJSONObject(i).optString("Name")));
				}
				return Reply.json(ok().put("Result", topics));
			}
			case "DL_AddUserSurver": {
				JSONObject ans = new JSONObject();
				JSONArray s = a.optJSONArray("Survers");
				for (int i = 0; s != null && i < s.length(); i++) {
					ans.put(s.getJSONObject(i).optString("name"), s.getJSONObject(i).optString("value"));
				}
				s_survey.put(user, ans);
				return Reply.json(ok().put("Result", true));
			}
			case "DL_GetBGRisk": {
				JSONObject ans = s_survey.get(user);
				int score = 0;
				for (Iterator<String> it = ans == null ? new JSONObject().keys() : ans.keys(); it.hasNext();) {
					String v = ans.optString(it.next());
					score += "1".equals(v) || "是".equals(v) ? 1 : 0;
				}
				String[] risk = {"无风险", "低风险", "中风险", "高风险"};
				int level = Math.min(score, 3);
				return Reply.json(ok().put("Result", new JSONObject().put("Risk", risk[level]).put("Code", "BG0" + (level + 1))));
			}
			default:
				return archives(f, a, user);
			}
		}
	}

	private static Reply upload(String user, String type, JSONObject s1) throws Exception {
		if ("1000".equals(type) || "2000".equals(type)) {
			// 血压、血糖按设备处理器的规则评级（Glu 以 mg/dL 上传，按 mmol/L 保存）
			s1 = "1000".equals(type) ? EquipmentHandler.pressure(s1) : EquipmentHandler.glucose(s1);
		}
		String[] keys = KEYS.get(type);
		JSONObject row = new JSONObject();
		for (Iterator<String> it = s1.keys(); it.hasNext();) {
			String k = it.next();
			String key = k;
			for (int i = 0; keys != null && i < keys.length; i++) {
				if (keys[i].equalsIgnoreCase(k)) {
					key = keys[i];
				}
			}
			row.put(key, s1.get(k));
		}
		row.put("dt", date(row.optString("dt", row.optString("Dt", null))));
		row.remove("Dt");
		JSONObject reply = ok();
		if ("20000".equals(type)) {
			JSONObject res = cardiovascular(s1);
			row = new JSONObject().put("ID", s1.optInt("id")).put("dt", row.getString("dt"))
					.put("Level", res.getJSONObject("computed_results").getString("level"))
					.put("Data", s1.toString()).put("Result", res.toString());
			reply.put("ResultMsg", res.toString());
		}
		List<JSONObject> l = rows(user, type);
		int id = row.optInt("ID");
		for (int i = 0; id > 0 && i < l.size(); i++) {
			if (l.get(i).optInt("ID") == id) {
				l.set(i, row);
				return Reply.json(reply);
			}
		}
		row.put("ID", ++s_serial);
		if (!row.has("imode")) {
			row.put("imode", 0);
		}
		l.add(row);
		return Reply.json(reply);
	}

	/** A simple cardiovascular risk from blood pressure, cholesterol and smoking. */
	private static JSONObject cardiovascular(JSONObject s) throws Exception {
		int points = (s.optInt("sbp") >= 140 ? 2 : 0) + (s.optDouble("tc", 0) >= 6.2 ? 2 : 0)
				+ (s.optInt("smoke_daily_frequency") > 0 ? 1 : 0) + (s.optBoolean("has_diabetes") ? 2 : 0);
		String[] levels = {"低危", "中危", "高危"};
		int color = points >= 4 ? 2 : points >= 2 ? 1 : 0;
		JSONArray factors = new JSONArray()
				.put(new JSONObject().put("name", "sbp").put("nameChs", "收缩压").put("unit", "mmHg").put("value", s.optInt("sbp"))
						.put("ideal", "<120").put("color", s.optInt("sbp") >= 140 ? 2 : 0).put("tip", "").put("description", "收缩压"))
				.put(new JSONObject().put("name", "tc").put("nameChs", "总胆固醇").put("unit", "mmol/L").put("value", s.optDouble("tc", 0))
						.put("ideal", "<5.2").put("color", s.optDouble("tc", 0) >= 6.2 ? 2 : 0).put("tip", "").put("description", "总胆固醇"));
		return new JSONObject().put("has_cvd", s.optBoolean("has_cvd")).put("_prisk_ver", "1")
				.put("untested_tips", new JSONArray().put(new JSONObject().put("name", "ldlc").put("description", "建议检测低密度脂蛋白")))
				.put("common_factors", factors)
				.put("medical_advices", new JSONObject().put("exams", new JSONArray().put("血脂四项")).put("medicine", "遵医嘱")
						.put("doctor_visit", "定期复查").put("risk_control", "戒烟限酒，控制血压"))
				.put("computed_results", new JSONObject().put("level", levels[color]).put("color", color).put("control", "控制血压")
						.put("_c_rr", 1.0 + points / 2.0).put("_j_ha", 50 + points * 3).put("_j_lr", 20 + points * 5).put("_j_rr", 1.0 + points / 2.0)
						.put("_c_tyr", 2.0 + points * 3).put("_j_tyr", 2.0 + points * 3).put("_j_fcvd", 0).put("heart_age", 50 + points * 3)
						.put("lifetime_risk", 20 + points * 5).put("relative_risk", 1.0 + points / 2.0).put("ten_year_risk", 2.0 + points * 3)
						.put("heart_age_decrease_if_quit_smoking", 2).put("lifetime_risk_decrease_if_quit_smoking", 3)
						.put("ten_year_risk_decrease_if_quit_smoking", 1));
	}

	/** An HL7 aECG document: 12 leads of 3000 samples (a plain beat every 500), the measurements. */
	static String ecg(int hr) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AnnotatedECG xmlns=\"urn:hl7-org:v3\">\n");
		x.append("<effectiveTime><low value=\"20160301093000\"/><high value=\"20160301093010\"/></effectiveTime>\n");
		x.append("<componentOf><timepointEvent><componentOf><subjectAssignment><subject><trialSubject><id extension=\"1\"/>"
				+ "<subjectDemographicPerson><name>张三</name><administrativeGenderCode code=\"M\" displayName=\"男\"/>"
				+ "</subjectDemographicPerson></trialSubject></subject></subjectAssignment></componentOf></timepointEvent></componentOf>\n");
		x.append("<component><series><component><sequenceSet>\n");
		for (int l = 0; l < LEADS.length; l++) {
			x.append("<component><sequence><code code=\"MDC_ECG_LEAD_").append(LEADS[l]).append("\"/><value><digits>");
			for (int i = 0; i < 3000; i++) {
				int k = i % 500;
				x.append(k < 10 ? 100 * (l + 1) : k < 20 ? -30 : 0).append(' ');
			}
			x.append("</digits></value></sequence></component>\n");
		}
		x.append("</sequenceSet></component>\n<derivation><derivedSeries><subjectOf><annotationSet>\n");
		String[][] ann = {{"MDC_ECG_HEART_RATE", "" + hr}, {"MDC_ECG_TIME_PD_P", "98"}, {"MDC_ECG_TIME_PD_PR", "160"},
				{"MDC_ECG_TIME_PD_QRS", "90"}, {"MDC_ECG_TIME_PD_QT", "380"}, {"MDC_ECG_TIME_PD_QTc", "400"},
				{"MDC_ECG_ANGLE_P_FRONT", "50"}, {"MDC_ECG_ANGLE_QRS_FRONT", "45"}, {"MDC_ECG_ANGLE_T_FRONT", "40"},
				{"EDAN_RV5", "1.2"}, {"EDAN_SV1", "0.8"}};
		for (String[] a : ann) {
			x.append("<component><annotation><code code=\"").append(a[0]).append("\"/><value value=\"").append(a[1])
					.append("\"/></annotation></component>\n");
		}
		x.append("<component><annotation><code code=\"MDC_ECG_INTERPRETATION_STATEMENT\"/><value>窦性心律 正常心电图</value></annotation></component>\n");
		x.append("</annotationSet></subjectOf></derivedSeries></derivation>\n</series></component>\n</AnnotatedECG>\n");
		return x.toString();
	}

	/** user -> personal pictures. */
	private static final Map<String, List<JSONObject>> s_images = new HashMap<>();
	/** user -> archive (0: the personal image library) -> the posted pictures' bytes. */
	public static final Map<String, Map<Integer, List<byte[]>>> PICTURES = new HashMap<>();

	/** The packs: top packs (ID 1..4 by ArchivesTypeID) with their sub-packs and items. */
	private static JSONArray packs() {
		return Data.array("hr_packs.json");
	}

	/** A pack (top, sub or deeper) by ID, or null. */
	private static JSONObject pack(int id) throws Exception {
		return pack(packs(), id);
	}

	private static JSONObject pack(JSONArray l, int id) throws Exception {
		for (int i = 0; l != null && i < l.length(); i++) {
			JSONObject t = l.getJSONObject(i);
			JSONObject p = t.getInt("ID") == id ? t : pack(t.optJSONArray("SubPack"), id);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	/** Every item of every pack. */
	private static List<JSONObject> items() throws Exception {
		List<JSONObject> l = new ArrayList<>();
		items(packs(), l);
		return l;
	}

	private static void items(JSONArray packs, List<JSONObject> l) throws Exception {
		for (int i = 0; packs != null && i < packs.length(); i++) {
			JSONArray it = packs.getJSONObject(i).optJSONArray("SubItem");
			for (int k = 0; it != null && k < it.length(); k++) {
				l.add(it.getJSONObject(k));
			}
			items(packs.getJSONObject(i).optJSONArray("SubPack"), l);
		}
	}

	private static JSONObject item(int id) throws Exception {
		for (JSONObject it : items()) {
			if (it.getInt("ID") == id) {
				return it;
			}
		}
		return null;
	}

	private static JSONObject fav(String user, int itemId) {
		for (JSONObject f : list(s_favs, user)) {
			if (f.optInt("ItemId") == itemId) {
				return f;
			}
		}
		return null;
	}

	/** An item with the user's favourite and a value, under every key the parsers read. */
	private static JSONObject itemFor(String user, JSONObject it, String value) throws Exception {
		JSONObject f = fav(user, it.getInt("ID"));
		JSONObject o = new JSONObject(it.toString()).put("ItemId", it.getInt("ID")).put("ItemID", it.getInt("ID"))
				.put("ItemName", it.getString("Name")).put("Type", it.getInt("ValueType")).put("ControlType", it.getInt("ValueType"))
				.put("FavId", f == null ? -1 : f.getInt("FavId")).put("bFav", f == null ? 0 : 1).put("OrderId", 0);
		if (value != null) {
			o.put("Value", value).put("TxtValue", value);
		}
		return o;
	}

	/** The pack with its sub-packs and items (values from an archive's Val when given). */
	private static JSONObject packFor(String user, JSONObject p, Map<Integer, String> vals) throws Exception {
		JSONObject o = new JSONObject().put("ID", p.getInt("ID")).put("Name", p.getString("Name"))
				.put("Description", p.optString("Description"));
		JSONArray its = new JSONArray();
		JSONArray src = p.optJSONArray("SubItem");
		for (int i = 0; src != null && i < src.length(); i++) {
			its.put(itemFor(user, src.getJSONObject(i), vals == null ? null : vals.getOrDefault(src.getJSONObject(i).getInt("ID"), "")));
		}
		o.put("SubItem", its);
		JSONArray subs = new JSONArray();
		JSONArray sp = p.optJSONArray("SubPack");
		for (int i = 0; sp != null && i < sp.length(); i++) {
			subs.put(packFor(user, sp.getJSONObject(i), vals));
		}
		return o.put("SubPack", subs);
	}

	/** Val as sent: [{ItemId,TxtValue}] as an array or its JSON text. */
	private static JSONArray vals(JSONObject a) throws Exception {
		Object v = a.opt("Val");
		return v instanceof JSONArray ? (JSONArray) v : new JSONArray(v == null ? "[]" : v.toString());
	}

	private static Map<Integer, String> valMap(JSONObject arch) throws Exception {
		Map<Integer, String> m = new HashMap<>();
		JSONArray v = arch.getJSONArray("Val");
		for (int i = 0; i < v.length(); i++) {
			m.put(v.getJSONObject(i).optInt("ItemId"), v.getJSONObject(i).optString("TxtValue"));
		}
		return m;
	}

	private static JSONObject archive(String user, int archId) {
		for (JSONObject x : list(s_archives, user)) {
			if (x.optInt("ArchID") == archId) {
				return x;
			}
		}
		return null;
	}

	/** The user's archives under a top pack, newest first. */
	private static List<JSONObject> archivesOf(String user, int top) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject x : list(s_archives, user)) {
			if (x.optInt("TopPackId") == top) {
				l.add(0, x);
			}
		}
		return l;
	}

	/** Picture uploads: the body is the file's bytes; the reply's Result is JSON text {Url,ID}. */
	static Reply upload(Request r) throws Exception {
		JSONObject a = r.action();
		String user = user(a);
		int id = ++s_serial;
		String url = "http://records.example/services/img.ashx?BinID=" + id;
		synchronized (HealthRecordHandler.class) {
			PICTURES.computeIfAbsent(user, k -> new HashMap<>()).computeIfAbsent(a.optInt("ArchId"), k -> new ArrayList<>()).add(r.body());
			if ("JKDA_AddArchiveBinData".equals(r.functionId())) {
				JSONObject arch = archive(user, a.optInt("ArchId"));
				if (arch != null) {
					arch.getJSONArray("Bins").put(new JSONObject().put("BinID", id).put("Type", a.optInt("Type"))
							.put("AppType", a.optInt("AppType")).put("Name", java.net.URLDecoder.decode(a.optString("Name"), "UTF-8")));
				}
			} else {
				list(s_images, user).add(new JSONObject().put("ID", id).put("ArcID", 0).put("Name", a.optString("Name"))
						.put("Hosp", "").put("Dt", date(null)).put("Url", url));
			}
		}
		return Reply.json(ok().put("Result", new JSONObject().put("Url", url).put("ID", id).toString()));
	}

	/** JKDA_*: archives with their items, favourites and their values, pictures. */
	private static Reply archives(String f, JSONObject a, String user) throws Exception {
		switch (f) {
		case "JKDA_HomePage": {
			JSONArray uids = a.optJSONArray("UIDs");
			JSONArray res = new JSONArray();
			for (int i = 0; uids != null && i < uids.length(); i++) {
				String uid = uids.getString(i);
				JSONArray ps = new JSONArray();
				JSONArray top = packs();
				for (int j = 0; j < top.length(); j++) {
					List<JSONObject> l = archivesOf(uid, top.getJSONObject(j).getInt("ID"));
					ps.put(new JSONObject().put("ID", top.getJSONObject(j).getInt("ID")).put("Name", top.getJSONObject(j).getString("Name"))
							.put("Count", l.size()).put("LastDate", l.isEmpty() ? "1900-01-01 00:00:00" : l.get(0).getString("Dt")));
				}
				res.put(new JSONObject().put("UserId", Integer.parseInt(uid)).put("FavCount", list(s_favs, uid).size()).put("Packs", ps));
			}
			return Reply.json(ok().put("Result", res));
		}
		case "JKDA_ArchivesClassList":
		case "JKDA_ArchivesSubClassList":
		case "JKDA_GetPackList": {
			// the top packs of one archive type's sub-packs, or all top packs
			JSONArray res = new JSONArray();
			JSONArray top = packs();
			// the add screens pick their top pack from the whole list by name
			String type = f.equals("JKDA_GetPackList") ? "" : a.optString("ArchivesTypeID");
			for (int i = 0; i < top.length(); i++) {
				JSONObject t = top.getJSONObject(i);
				if (type.isEmpty()) {
					res.put(packFor(user, t, null));
				} else if (type.equals(t.getString("ArchivesTypeID"))) {
					JSONArray sub = t.getJSONArray("SubPack");
					for (int j = 0; j < sub.length(); j++) {
						res.put(packFor(user, sub.getJSONObject(j), null).put("ArchivesTypeID", sub.getJSONObject(j).getInt("ID"))
								.put("ArchivesTypeName", sub.getJSONObject(j).getString("Name")));
					}
				}
			}
			return Reply.json(ok().put(f.equals("JKDA_GetPackList") ? "Result" : "result", res));
		}
		case "JKDA_ArchivesItems": {
			JSONArray res = new JSONArray();
			JSONObject p = pack(a.optInt("ArchivesSubTypeID", a.optInt("ArchivesTypeID")));
			JSONArray src = p == null ? new JSONArray() : p.optJSONArray("SubItem");
			for (int i = 0; src != null && i < src.length(); i++) {
				res.put(itemFor(user, src.getJSONObject(i), null));
			}
			return Reply.json(ok().put("result", res));
		}
		case "JKDA_Search": {
			JSONArray res = new JSONArray();
			for (JSONObject it : items()) {
				if (it.getString("Name").contains(a.optString("ItemsName"))) {
					res.put(itemFor(user, it, null));
				}
			}
			return Reply.json(ok().put("result", res));
		}
		case "JKDA_GetPackItemList": {
			JSONObject p = pack(a.optInt("PackId", 1));
			return p == null ? Reply.error("无此档案") : Reply.json(ok().put("Result", packFor(user, p, null)));
		}
		case "JKDA_GetItemList": {
			JSONArray res = new JSONArray();
			for (JSONObject it : items()) {
				res.put(itemFor(user, it, null));
			}
			return Reply.json(ok().put("Result", res));
		}
		case "JKDA_GetItemDetails": {
			JSONObject it = item(a.optInt("itemId"));
			return it == null ? Reply.error("无此指标") : Reply.json(ok().put("Result", itemFor(user, it, null)));
		}
		case "JKDA_AddUserArchive": {
			int top = a.optInt("TopPackId", 1);
			JSONObject p = pack(a.optInt("PackId", top));
			JSONObject arch = new JSONObject().put("ArchID", ++s_serial).put("PackId", a.optInt("PackId", top)).put("TopPackId", top)
					.put("Name", p == null ? "" : p.getString("Name")).put("Description", p == null ? "" : p.optString("Description"))
					.put("Dt", date(a.optString("Dt", null))).put("Addr", a.optString("Addr")).put("Val", vals(a)).put("Bins", new JSONArray());
			list(s_archives, user).add(arch);
			return Reply.json(ok().put("Result", arch.getInt("ArchID")));
		}
		case "JKDA_ModUserArchive": {
			for (List<JSONObject> l : s_archives.values()) {
				for (JSONObject arch : l) {
					if (arch.getInt("ArchID") == a.optInt("ArchId")) {
						arch.put("Dt", date(a.optString("Dt", null))).put("Addr", a.optString("Addr")).put("Val", vals(a));
						return Reply.json(ok());
					}
				}
			}
			return Reply.error("无此档案");
		}
		case "JKDA_DelUserArchive": {
			JSONObject arch = archive(user, a.optInt("ArchId"));
			list(s_archives, user).remove(arch);
			return arch == null ? Reply.error("无此档案") : Reply.json(ok());
		}
		case "JKDA_GetUserArchivesList": {
			JSONArray res = new JSONArray();
			for (JSONObject arch : archivesOf(user, a.optInt("TopPackId"))) {
				res.put(new JSONObject().put("ArchID", arch.getInt("ArchID")).put("Name", arch.getString("Name"))
						.put("Description", arch.getString("Description")).put("Dt", arch.getString("Dt")).put("SubItem", new JSONArray()));
			}
			return Reply.json(ok().put("Result", res));
		}
		case "JKDA_GetBasePackItemVal": {
			// the newest basic archive (or empty values)
			List<JSONObject> l = archivesOf(user, a.optInt("PackId", 1));
			JSONObject arch = l.isEmpty() ? null : l.get(0);
			JSONObject p = packFor(user, pack(a.optInt("PackId", 1)), arch == null ? new HashMap<>() : valMap(arch));
			JSONArray sub = p.getJSONArray("SubPack");
			for (int i = 0; i < sub.length(); i++) {
				sub.getJSONObject(i).put("ArchID", arch == null ? 0 : arch.getInt("ArchID"));
			}
			return Reply.json(ok().put("Result", p.put("ArchId", arch == null ? 0 : arch.getInt("ArchID"))
					.put("Dt", arch == null ? date(null) : arch.getString("Dt")).put("Addr", arch == null ? "" : arch.getString("Addr"))));
		}
		case "JKDA_GetUserArchive": {
			JSONObject arch = archive(user, a.optInt("ArchId"));
			if (arch == null) {
				return Reply.error("无此档案");
			}
			Map<Integer, String> v = valMap(arch);
			JSONArray its = new JSONArray();
			for (Map.Entry<Integer, String> e : v.entrySet()) {
				JSONObject it = item(e.getKey());
				if (it != null) {
					its.put(itemFor(user, it, e.getValue()));
				}
			}
			return Reply.json(ok().put("Result", new JSONObject().put("ArchID", arch.getInt("ArchID")).put("Dt", arch.getString("Dt"))
					.put("Addr", arch.getString("Addr")).put("PackId", arch.getInt("PackId")).put("BinCount", arch.getJSONArray("Bins").length())
					.put("Items", its)));
		}
		case "JKDA_GetArchiveBinDataList": {
			JSONObject arch = archive(user, a.optInt("ArchId"));
			return Reply.json(ok().put("Result", new JSONObject().put("ArchID", a.optInt("ArchId"))
					.put("Items", arch == null ? new JSONArray() : arch.getJSONArray("Bins"))));
		}
		case "JKDA_DeleteArchiveBinData": {
			JSONObject arch = archive(user, a.optInt("ArchId"));
			JSONArray bins = arch == null ? new JSONArray() : arch.getJSONArray("Bins");
			for (int i = 0; i < bins.length(); i++) {
				if (bins.getJSONObject(i).getInt("BinID") == a.optInt("BinId")) {
					bins.remove(i);
					return Reply.json(ok());
				}
			}
			return Reply.error("无此图片");
		}
		case "JKDA_UserFavMgm": {
			JSONArray add = a.optJSONArray("AddFav"), rm = a.optJSONArray("RemoveFav"), added = new JSONArray();
			for (int i = 0; add != null && i < add.length(); i++) {
				int itemId = add.getJSONObject(i).optInt("ItemId");
				JSONObject favourite = fav(user, itemId), it = item(itemId);
				if (favourite == null && it != null) {
					favourite = new JSONObject().put("FavId", ++s_serial).put("ItemId", itemId).put("Name", it.getString("Name"))
							.put("Unit", it.optString("Unit")).put("OrderId", add.getJSONObject(i).optInt("OrderId")).put("Type", it.getInt("ValueType"));
					list(s_favs, user).add(favourite);
				}
				if (favourite != null) {
					added.put(new JSONObject().put("ItemId", itemId).put("FavId", favourite.getInt("FavId")));
				}
			}
			for (int i = 0; rm != null && i < rm.length(); i++) {
				for (Iterator<JSONObject> it = list(s_favs, user).iterator(); it.hasNext();) {
					if (it.next().getInt("FavId") == rm.optInt(i)) {
						it.remove();
					}
				}
			}
			return Reply.json(ok().put("NewFav", added));
		}
		case "JKDA_GetUserFavList":
			return Reply.json(ok().put("Result", new JSONArray(list(s_favs, user))));
		case "JKDA_GetUserFavData": {
			JSONArray res = new JSONArray();
			for (JSONObject d : list(s_favData, user)) {
				if (d.getInt("ItemId") == a.optInt("ItemId")) {
					res.put(d);
				}
			}
			return Reply.json(ok().put("Result", res));
		}
		case "JKDA_AddUserFavData":
			list(s_favData, user).add(new JSONObject().put("ID", ++s_serial).put("ItemId", a.optInt("ItemId"))
					.put("Val", a.optString("Val")).put("Dt", date(a.optString("Dt", null))));
			return Reply.json(ok());
		case "JKDA_AddUserFavMultiData": {
			JSONArray d = a.optJSONArray("data");
			for (int i = 0; d != null && i < d.length(); i++) {
				JSONObject x = d.getJSONObject(i);
				list(s_favData, user).add(new JSONObject().put("ID", ++s_serial).put("ItemId", x.optInt("ItemId"))
						.put("Val", x.optString("Val")).put("Dt", date(x.optString("Dt", null))));
			}
			return Reply.json(ok());
		}
		case "JKDA_UserFavDataMgm":
		case "JKDA_UserFavMultiDataMgm": {
			JSONArray d = a.has("data") ? a.optJSONArray("data") : new JSONArray().put(a);
			for (int i = 0; d != null && i < d.length(); i++) {
				JSONObject x = d.getJSONObject(i);
				for (Iterator<JSONObject> it = list(s_favData, user).iterator(); it.hasNext();) {
					JSONObject v = it.next();
					if (v.getInt("ID") == x.optInt("FavDataId")) {
						if (x.optBoolean("Del")) {
							it.remove();
						} else {
							v.put("Val", x.optString("Val", v.getString("Val"))).put("Dt", date(x.optString("Dt", v.getString("Dt"))));
						}
					}
				}
			}
			return Reply.json(ok());
		}
		case "JKDA_ListUserImg":
			return Reply.json(ok().put("Result", new JSONArray(list(s_images, user))));
		case "JKDA_DeleteData":
		case "JKDA_ModData": {
			JSONArray ids = a.optJSONArray("DataId"), res = new JSONArray();
			for (int i = 0; ids != null && i < ids.length(); i++) {
				boolean done = false;
				for (Iterator<JSONObject> it = list(s_images, user).iterator(); it.hasNext();) {
					JSONObject img = it.next();
					if (img.getInt("ID") == ids.optInt(i)) {
						done = true;
						if (f.equals("JKDA_DeleteData")) {
							it.remove();
						} else {
							img.put("Name", a.getJSONArray("Name").optString(i)).put("Hosp", a.getJSONArray("Hosp").optString(i))
									.put("Dt", a.getJSONArray("Dt").optString(i));
						}
					}
				}
				res.put(done);
			}
			return Reply.json(ok().put("Result", res));
		}
		default:
			return null;
		}
	}
}
