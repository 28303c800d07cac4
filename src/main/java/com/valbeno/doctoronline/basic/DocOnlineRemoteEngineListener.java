/*
 * Callback contract for the remote engine. Fourteen operations each have a pair of methods: an OK
 * method that receives the parsed response object and a Falied method that receives a
 * DocOnlineError. Implementers must provide all 28 methods, even for operations they never start;
 * MenzhenDialog, for instance, acts only on the doctor-time pair.
 */
package com.valbeno.doctoronline.basic;

import com.valbeno.doctoronline.DocOnlineResponseDocDetialResult;
import com.valbeno.doctoronline.DocOnlineResponseDocTimeResult;
import com.valbeno.doctoronline.DocOnlineResponseHospitalListResult;
import com.valbeno.doctoronline.DocOnlineResponseOrderListResult;
import com.valbeno.doctoronline.DocOnlineResponseOrderPreInfoResult;
import com.valbeno.doctoronline.DocOnlineResponseSectorListResult;
import com.valbeno.doctoronline.DocOnlineResponseSubmitOrderResult;
import com.valbeno.doctoronline.DocOnlineResponseTopListResult;

/**
 * 添加监听器的回调接口
 *
 */
public interface DocOnlineRemoteEngineListener {
	/**
	 * Success callback for the doctor-time request; it carries the clinic and online weekly lists
	 * that MenzhenDialog reads.
	 */
	public void OnGetDocTimeOK(DocOnlineResponseDocTimeResult result);
	
    public void OnGetDocTimeFalied(DocOnlineError error);
	
	public void OnGetDocDetialOK(DocOnlineResponseDocDetialResult result);
	
	public void OnGetDocDetialFalied(DocOnlineError error);
	
	/**
	 * The upload pair is the exception to the pattern: both its success and failure callbacks
	 * receive a String instead of a result or an error object.
	 */
	public void UploadpicOK(String path);
	
	public void UploadpicFalied(String path);
	
	public void OnGetOrderPreInfoOK(DocOnlineResponseOrderPreInfoResult result);
	
	public void OnGetOrderPreInfoFalied(DocOnlineError error);
	
	public void OnSubmitOrderOK(DocOnlineResponseSubmitOrderResult result);
	
	public void OnSubmitOrderFalied(DocOnlineError error);
	
	public void GetOrderListOK(DocOnlineResponseOrderListResult result);
	
	public void GetOrderListFalied(DocOnlineError error);
	
	/**
	 * Cancel and add-favourite succeed with the plain DocOnlineResponseResult, which holds only a
	 * code and a message.
	 */
	public void CancelOrderOK(DocOnlineResponseResult result);
	
	public void CancelOrderFalied(DocOnlineError error);	

	public void AddFavoriteDoctorOK(DocOnlineResponseResult result);
	
	public void AddFavoriteDoctorFalied(DocOnlineError error);
	
	/**
	 * The favourite-list, top-doctor and search operations all return the same
	 * DocOnlineResponseTopListResult type.
	 */
	public void GetFavoriteDoctorListOK(DocOnlineResponseTopListResult result);
	
	public void GetFavoriteDoctorListFalied(DocOnlineError error);
	
	public void OnGetSecctorListByHospitalOK(DocOnlineResponseSectorListResult result);
	
	public void OnGetSecctorListByHospitalFalied(DocOnlineError error);
	
	public void OnGetStandardSecctorListOK(DocOnlineResponseSectorListResult result);
	
	public void OnGetStandardSecctorListFalied(DocOnlineError error);
	
	public void OnGetTopDocListOK(DocOnlineResponseTopListResult result);
	
	public void OnGetTopDocListFalied(DocOnlineError error);
	
	public void OnGetHospitalListOK(DocOnlineResponseHospitalListResult result);
	
	public void OnGetHospitalListFalied(DocOnlineError error);
	
	public void SearchDoctorOK(DocOnlineResponseTopListResult result);
	
	public void SearchDoctorFalied(DocOnlineError error);
}
