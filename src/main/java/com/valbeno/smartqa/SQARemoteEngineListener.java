/*
 * Callback interface through which a remote engine reports success or failure for symptom-list,
 * guide-detail and doctor-list requests.
 */
package com.valbeno.smartqa;

public interface SQARemoteEngineListener {
	void onGetSymptomListOK(SQAResponseGetSymptomListResult result);
	void onGetSymptomListFalied(SQAError error);
	void onGetGuideOK(SQAResponseGetSymptomDetailResult result);
	void onGetGuideFalied(SQAError error);
	void OnGetDoctorListOK(SQAResponseGetDoctorResult response);
	void OnGetDoctorListFalied(SQAError error);
}
