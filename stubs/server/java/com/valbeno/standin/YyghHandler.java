package com.valbeno.standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Appointments (yygh): cities, hospitals, sectors, doctors, schedules and numbers from the seed files;
 * patients and orders kept in memory. Every item value is a string where the app casts it to String.
 */
public class YyghHandler implements Handler {
	private static final List<JSONObject> PATIENTS = new ArrayList<>();
	private static final List<JSONObject> ORDERS = new ArrayList<>();
	private static int s_nextId = 1;

	/** For tests: how many patients are stored with this ID card. */
	public static int patients(String idCard) {
		synchronized (PATIENTS) {
			return (int) PATIENTS.stream().filter(p -> p.optString("PatientIdCard").equals(idCard)).count();
		}
	}

	@Override
	public Reply handle(Request r) throws Exception {
		String f = r.functionId();
		if ("COMI_GetCityList".equals(f)
				&& (r.host.equals("cloud.healthservice.example") || r.host.equals("cloud.reserve-service.example"))) {
			return Reply.json(ok().put("resultValue", Data.array("yygh_cities.json")));
		}
		if (f != null && f.startsWith("YYGH_")) {
			synchronized (PATIENTS) {
				return patientAccount(f, r.action());
			}
		}
		if (f == null || !r.path.endsWith("/services/app130.ashx")) {
			return null;
		}
		JSONObject a = r.action();
		synchronized (PATIENTS) {
			switch (f) {
			case "12010":
				return items(filter(Data.array("yygh_hospitals.json"), "AreaId", a.optString("AreaId")));
			case "12020": {
				JSONArray l = filter(Data.array("yygh_hospitals.json"), "HospitalId", a.optString("HospitalId"));
				return l.length() > 0 ? Reply.json(copy(l.getJSONObject(0)).put("Code", 0).put("ResultMsg", ""))
						: Reply.json(error("医院不存在"));
			}
			case "13010":
				return items(filter(Data.array("yygh_sectors.json"), "HospitalId", a.optString("HospitalId")));
			case "14010":
				return items(filter(Data.array("yygh_doctors.json"), "DepId", a.optString("DepId")));
			case "15010":
				return items(filter(Data.array("yygh_schedules.json"), "DocId", a.optString("DocId")));
			case "15030": {
				// 该排班该日的号，去掉已有（未取消）订单的号
				JSONArray all = filter(filter(Data.array("yygh_numbers.json"), "SchemeId", a.optString("SchemeId")), "ResDate", a.optString("ResDate"));
				JSONArray l = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					boolean booked = false;
					for (JSONObject o : ORDERS) {
						booked |= o.optString("NumId").equals(all.getJSONObject(i).getString("NumId")) && !o.optString("OrderState").equals("1");
					}
					if (!booked) {
						l.put(all.getJSONObject(i));
					}
				}
				return items(l);
			}
			case "10010": {
				JSONObject p = patient(a).put("PatientId", String.valueOf(s_nextId++)).put("PhoneNbr", a.optString("PhoneNbr"));
				PATIENTS.add(p);
				return Reply.json(ok().put("PatientId", p.getString("PatientId")));
			}
			case "10020":
				for (JSONObject p : PATIENTS) {
					if (p.getString("PatientId").equals(a.optString("PatientId"))) {
						JSONObject n = patient(a);
						for (java.util.Iterator<String> k = n.keys(); k.hasNext();) {
							String key = k.next();
							p.put(key, n.get(key));
						}
					}
				}
				return Reply.json(ok());
			case "10030":
				return items(filter(new JSONArray(PATIENTS), "PhoneNbr", a.optString("PhoneNbr")));
			case "10040":
				PATIENTS.removeIf(p -> p.optString("PatientId").equals(a.optString("PatientId")));
				return Reply.json(ok());
			case "16010":
				return submit(a);
			case "16030": {
				JSONArray l = new JSONArray();
				for (JSONObject o : ORDERS) {
					if (o.getString("PatientId").equals(a.optString("PatientId"))) {
						l.put(o);
					}
				}
				return items(l);
			}
			case "16020":
				for (JSONObject o : ORDERS) {
					if (o.getString("OrderId").equals(a.optString("OrderId"))) {
						o.put("OrderState", "1");
						return Reply.json(ok());
					}
				}
				return Reply.json(error("订单不存在"));
			default:
				return null;
			}
		}
	}

	/** The older booking flow's patients (personalcenter.PatientAccountRemoteEngine): Code/Msg/resultValue, the same records as 10010-10040. */
	private static Reply patientAccount(String f, JSONObject a) throws Exception {
		JSONObject reply = new JSONObject().put("Code", 0).put("Msg", "");
		switch (f) {
		case "YYGH_RegisterPatient": {
			JSONObject p = patient(a).put("PatientId", String.valueOf(s_nextId++)).put("PhoneNbr", a.optString("PhoneNbr"))
					.put("RegisterTime", "").put("PatientState", "0");
			PATIENTS.add(p);
			return Reply.json(reply.put("resultValue", new JSONObject().put("PatientId", Integer.parseInt(p.getString("PatientId")))));
		}
		case "YYGH_UpdatePatient":
			for (JSONObject p : PATIENTS) {
				if (p.getString("PatientId").equals(a.optString("PatientId"))) {
					JSONObject n = patient(a);
					for (java.util.Iterator<String> k = n.keys(); k.hasNext();) {
						String key = k.next();
						p.put(key, n.get(key));
					}
					return Reply.json(reply.put("resultValue", new JSONObject().put("PatientId", Integer.parseInt(p.getString("PatientId")))));
				}
			}
			return Reply.json(new JSONObject().put("Code", 1).put("Msg", "就诊人不存在"));
		case "YYGH_GetPatientList": {
			JSONArray l = filter(new JSONArray(PATIENTS), "PhoneNbr", a.optString("PhoneNbr"));
			for (int i = 0; i < l.length(); i++) {
				l.getJSONObject(i).put("RegisterTime", l.getJSONObject(i).optString("RegisterTime")).put("PatientState", l.getJSONObject(i).optString("PatientState", "0"));
			}
			return Reply.json(reply.put("resultValue", l));
		}
		default:
			return null;
		}
	}

	/** A new order (state "0", booked) with the names of its hospital, sector and doctor. */
	private static Reply submit(JSONObject a) throws Exception {
		JSONArray hos = filter(Data.array("yygh_hospitals.json"), "HospitalId", a.optString("HospitalId"));
		JSONArray dep = filter(Data.array("yygh_sectors.json"), "DepId", a.optString("DepId"));
		JSONArray doc = filter(Data.array("yygh_doctors.json"), "DocId", a.optString("DocId"));
		if (hos.length() == 0 || dep.length() == 0 || doc.length() == 0) {
			return Reply.json(error("号源不存在"));
		}
		String id = String.valueOf(s_nextId++);
		JSONObject o = new JSONObject().put("OrderId", id).put("PatientId", a.optString("PatientId")).put("NumId", a.optString("NumId"))
				.put("HospitalId", a.optString("HospitalId")).put("DepId", a.optString("DepId"))
				.put("DocId", a.optString("DocId")).put("HospitalName", hos.getJSONObject(0).getString("HospitalName"))
				.put("DepName", dep.getJSONObject(0).getString("DepName"))
				.put("DocName", doc.getJSONObject(0).getString("DocName"))
				.put("OrderDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
				.put("VisitTime", a.optString("OutcallDate"))
				.put("OrderTimeSign", a.optString("OutcallDaypart")).put("OrderState", "0")
				.put("OrderNumber", a.optString("ResNumber")).put("OpTime", a.optString("OutcallDate"))
				.put("AdmitAddress", hos.getJSONObject(0).getString("HospitalAddr")).put("Reserve", "")
				.put("PatientName", a.optString("PatientName")).put("PatientIdCard", a.optString("PatientIdCard"));
		ORDERS.add(o);
		return Reply.json(ok().put("ResultMsg", "预约成功，请按时就诊").put("OrderId", id));
	}

	private static JSONObject patient(JSONObject a) throws Exception {
		return new JSONObject().put("PatientName", a.optString("PatientName"))
				.put("PatientIdCard", a.optString("PatientIdCard")).put("IdCardType", a.optString("IdCardType", "0"))
				.put("Sex", a.optString("Sex")).put("Addr", a.optString("Addr"));
	}

	private static JSONArray filter(JSONArray all, String key, String value) throws Exception {
		JSONArray l = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString(key).equals(value)) {
				l.put(copy(all.getJSONObject(i)));
			}
		}
		return l;
	}

	private static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	private static Reply items(JSONArray l) throws Exception {
		return Reply.json(ok().put("Items", l));
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("Code", 0).put("ResultMsg", "");
	}

	private static JSONObject error(String msg) throws Exception {
		return new JSONObject().put("Code", 1).put("ResultMsg", msg);
	}
}
