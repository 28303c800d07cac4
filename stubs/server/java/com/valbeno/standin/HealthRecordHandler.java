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
		String[] p = dt.trim().split("[- :/]+");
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
		return a.optString("userId", a.optString("UID", a.optString("Uid", "")));
	}

	@Override
	public Reply handle(Request r) throws Exception {
		if (r.path.contains("/ecg/")) {
			return Reply.bytes("text/xml", ecg(r.path.contains("2.xml") ? 72 : 65).getBytes("UTF-8"));
		}
		String f = r.functionId();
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

	/** JKDA_*: archives with their items, favourites and their values. */
	private static Reply archives(String f, JSONObject a, String user) throws Exception {
		return null;
	}
}
