/*
 * Callback contract for remote requests: for each of eleven operations there is an OK method
 * receiving the typed response object and a Falied method receiving a HealthDocError.
 */
package com.valbeno.yygh;

/**
 * A non-abstract implementation must declare all twenty-two methods with these exact names,
 * including the Falied spelling, or it will not compile.
 */
public interface HealthReserveRemoteEngineListener {
	public void OnGetHosListOK(HealthReserveResponseHosListResult result);
	public void OnGetHosListFalied(HealthDocError error);
	
	public void OnGetHosDetailOK(HealthReserveResponseHospitalDetailInfoResult result);
	public void OnGetHosDetailFalied(HealthDocError error);
	
	public void OnGetSecListOK(HealthReserveResponseSecListResult result);
	public void OnGetSecListFalied(HealthDocError error);
	
	public void OnGetDocListOK(HealthReserveResponseDocListResult result);
	public void OnGetDocListFalied(HealthDocError error);
	
	public void OnGetDocDetailOK(HealthReserveResponseDoctorDetailInfoResult result);
	public void OnGetDocDetailFalied(HealthDocError error);
	
	public void OnGetOutcallListOK(HealthReserveResponseOutcallListResult result);
	public void OnGetOutcallListFalied(HealthDocError error);
	
	public void OnGetONumberListOK(HealthReserveResponseValidONumberResult result);
	public void OnGetONumberListFalied(HealthDocError error);

	public void OnSubmitOrderOK(HealthReserveResponseSubmitOrderResult result);
	public void OnSubmitOrderFalied(HealthDocError errror);

	public void OnGetOrderListOK(HealthReserveResponseOrderListResult result);
	public void OnGetOrderListFalied(HealthDocError error);

	public void OnCancelOrderOK(HealthReserveResponseCancelOrderResult result);
	public void OnCancelOrderFalied(HealthDocError error);

	public void OnGetCityListOK(HealthReserveResponseCityListResult result);
	public void OnGetCityListFalied(HealthDocError error);
}
