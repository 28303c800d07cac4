/*
 * Receives the hospital, section and illness choices that MainView forwards from its panels.
 */
package com.valbeno.doctoronline.expandview;

public interface OnRefereshConditionListener {

	void setHospitalCondition(int hospiId, String hospiName);

	void setSectionCondition(int sectId, String sectionName);

	void setIllCondition(String illName);

}
