/*
 * Callbacks the dropdown panels call with a chosen condition, or to ask for a data reload.
 */
package com.valbeno.doctoronline.expandview;

public interface OnSetConditionListenter {
	void setHospitalCondition(int hospiId,String hospiName);
	void setSectionCondition(int sectId,String sectionName);
	void setIllCondition(String illName);
	void refreshData();
}
