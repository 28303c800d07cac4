/*
 * Holds one search as plain fields: doctor name, hospital ID and name, section ID and name, and
 * illness name, each with a matching getter and setter. The fields are also public, so code can
 * read or set them directly. The int IDs default to 0 and the strings to null until they are set.
 */
package com.valbeno.doctoronline.expandview;

/**
 * 搜索条件：医生名、医院、科室、疾病
 */
public class SearchCondition {
	public String doctorName;
	public int hospitalID;
	public String hospitalName;
	public int sectionID;
	public String sectionName;
	public String illName;

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public int getHospitalID() {
		return hospitalID;
	}

	public void setHospitalID(int hospitalID) {
		this.hospitalID = hospitalID;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public int getSectionID() {
		return sectionID;
	}

	public void setSectionID(int sectionID) {
		this.sectionID = sectionID;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getIllName() {
		return illName;
	}

	public void setIllName(String illName) {
		this.illName = illName;
	}
}
