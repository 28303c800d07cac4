/*
 * Receives the outcome of each PatientAccountRemoteEngine request as a pair of callbacks, one for
 * a "0" code and one for failure. A failed callback gets null when the request itself failed or
 * the reply wasn't JSON.
 */
package com.valbeno.personalcenter;

/**
 * 就诊人/关联人网络请求的回调
 */
public interface PatientAccountRemoteEngineListener {

	public void OnPatientRegisterOK(PatientAccountResponseRegisterResult result);		//预约挂号就诊人注册
	public void OnPatientRegisterFalied(PatientAccountError error);

	public void OnPatientSearchOK(PatientAccountResponseSearchResult result);			//预约挂号就诊人查询
	public void OnPatientSearchFalied(PatientAccountError error);

	public void OnPatientUpdateOK(PatientAccountResponseRegisterResult result);			//就诊人修改
	public void OnPatientUpdateFalied(PatientAccountError error);

	public void OnPersonalCenterPatientSearchOK(PatientAccountResponseSearchResult result);	//个人中心关联人查询
	public void OnPersonalCenterPatientSearchFalied(PatientAccountError error);

	public void OnPersonalCenterPatientRegisterOK(PersonalCenterPatientAccountResponseRegisterResult result);	//个人中心关联人添加/修改
	/**
	 * Gets the parsed result, not a PatientAccountError, when the server answered with a code
	 * other than "0".
	 */
	public void OnPersonalCenterPatientRegisterFalied(PersonalCenterPatientAccountResponseRegisterResult result);

	public void OnPersonalCenterPatientDeleteOK(PatientAccountResponseDeleteResult result);	//个人中心关联人删除
	public void OnPersonalCenterPatientDeleteFalied(PatientAccountResponseDeleteResult result);
}
