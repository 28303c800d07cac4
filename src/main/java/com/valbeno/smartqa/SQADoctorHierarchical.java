/*
 * Process-wide flat store of doctor records. Each level of a city, hospital, section and doctor
 * picker is derived by filtering that store. Callers clear and refill it, then query level by
 * level with the choices made so far.
 */
package com.valbeno.smartqa;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐医生按 城市 -> 医院 -> 科室 -> 医生 分级，供逐级选择
 */
public class SQADoctorHierarchical {
	private static SQADoctorHierarchical interInstance = new SQADoctorHierarchical();

	private List<SQADoctorInfo> m_doctors = new ArrayList<SQADoctorInfo>();

	public static SQADoctorHierarchical getSingleton() {
		return interInstance;
	}

	public void cleanData() {
		m_doctors.clear();
	}

	public void addDoctorInfo(SQADoctorInfo info) {
		m_doctors.add(info);
	}

	/**
	 * Distinct values in first-seen order. Each contains call scans the result list, so the cost
	 * grows quadratically with the number of records.
	 */
	public List<String> getAllCity() {
		List<String> list = new ArrayList<String>();
		for (SQADoctorInfo info : m_doctors) {
			if (!list.contains(info.city)) {
				list.add(info.city);
			}
		}
		return list;
	}

	public List<String> getHospitalsByCity(String city) {
		List<String> list = new ArrayList<String>();
		for (SQADoctorInfo info : m_doctors) {
			// Record fields must be non-null, since equals is called on them.
			if (info.city.equals(city) && !list.contains(info.hospitalname)) {
				list.add(info.hospitalname);
			}
		}
		return list;
	}

	public List<String> getSections(String city, String hospital) {
		List<String> list = new ArrayList<String>();
		for (SQADoctorInfo info : m_doctors) {
			if (info.city.equals(city) && info.hospitalname.equals(hospital) && !list.contains(info.sectionname)) {
				list.add(info.sectionname);
			}
		}
		return list;
	}

	/** 返回新列表，调用者可清空 */
	public List<SQADoctorInfo> getDoctorList(String city, String hospital, String section) {
		List<SQADoctorInfo> list = new ArrayList<SQADoctorInfo>();
		for (SQADoctorInfo info : m_doctors) {
			// All three levels must match exactly; records that match are all kept, duplicates
			// included.
			if (info.city.equals(city) && info.hospitalname.equals(hospital) && info.sectionname.equals(section)) {
				list.add(info);
			}
		}
		return list;
	}
}
