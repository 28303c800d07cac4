/*
 * Base activity that gives empty default bodies for the remote engine's success and failure
 * callbacks, so a subclass overrides only the pairs for the requests it makes. Each request has an
 * OK callback taking a typed result and a Falied callback taking a DocOnlineError, except the
 * picture upload, which uses strings. When the activity is destroyed, it is passed to
 * HCResourceMngr to release its resources.
 */
package com.valbeno.doctoronline;

import android.app.Activity;

import com.valbeno.HCResourceMngr;
import com.valbeno.doctoronline.basic.DocOnlineError;
import com.valbeno.doctoronline.basic.DocOnlineRemoteEngineListener;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

public abstract class BaseActivity extends Activity implements DocOnlineRemoteEngineListener{

	/**
	 * Runs the framework teardown first, then HCResourceMngr.clearnResource with this activity; a
	 * subclass that overrides onDestroy must call super, or that cleanup is skipped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}

	
	//网络回调处理
	@Override
	public void GetOrderListOK(DocOnlineResponseOrderListResult result){
		
	}
	@Override
	public void GetOrderListFalied(DocOnlineError error){
		
	}
	/**
	 * Cancelling an order reports only the generic DocOnlineResponseResult, as adding a favorite
	 * doctor does.
	 */
	@Override
	public void CancelOrderOK(DocOnlineResponseResult result){
		
	}
	@Override
	public void CancelOrderFalied(DocOnlineError error){
		
	}
	@Override
	public void OnGetOrderPreInfoOK(DocOnlineResponseOrderPreInfoResult result){
		
	}
	@Override
	public void OnGetOrderPreInfoFalied(DocOnlineError error){
		
	}
	@Override
	public void OnSubmitOrderOK(DocOnlineResponseSubmitOrderResult result){
		
	}
	@Override
	public void OnSubmitOrderFalied(DocOnlineError error){
		
	}
	@Override
	public void OnGetDocTimeOK(DocOnlineResponseDocTimeResult result){
		
	}
	@Override
	public void OnGetDocTimeFalied(DocOnlineError error){
		
	}
	@Override
	public void OnGetDocDetialOK(DocOnlineResponseDocDetialResult result){
		
	}
	@Override
	public void OnGetDocDetialFalied(DocOnlineError error){
		
	}
	@Override
	public void AddFavoriteDoctorOK(DocOnlineResponseResult result){
		
	}
	@Override
	public void AddFavoriteDoctorFalied(DocOnlineError error){
		
	}
	/**
	 * The favorite list, doctor search and top doctor list all deliver
	 * DocOnlineResponseTopListResult.
	 */
	@Override
	public void GetFavoriteDoctorListOK(DocOnlineResponseTopListResult result){
		
	}
	@Override
	public void GetFavoriteDoctorListFalied(DocOnlineError error){
		
	}
	@Override
	public void SearchDoctorOK(DocOnlineResponseTopListResult result){
		
	}
	@Override
	public void SearchDoctorFalied(DocOnlineError error){
		
	}
	/**
	 * Success carries just the uploaded picture's URL string, and failure a plain error string
	 * instead of DocOnlineError.
	 */
	@Override
	public void UploadpicOK(String picUrl){
		
	}
	@Override
	public void UploadpicFalied(String errorstr){
		
	}
	    /**
	     * 获取医生对应的医院列表的回调
	     *
	     * @param docOnlineResponseHospitalListResult 数据和服务器返回一致
	     */
	    @Override
	    public void OnGetHospitalListOK(DocOnlineResponseHospitalListResult docOnlineResponseHospitalListResult){

	    }

	    @Override
	    public void OnGetHospitalListFalied(DocOnlineError docOnlineError){

	    }

	    /**
	     * 获取顶部的医生列表
	     *
	     * @param topdoclist 数据和服务器返回一致
	     */
	    @Override
	    public void OnGetTopDocListOK(DocOnlineResponseTopListResult topdoclist){

	    }
	    @Override
	    public void OnGetTopDocListFalied(DocOnlineError docOnlineError){

	    }

	    /**
	     * 获取标准科室信息列表
	     *
	     * @param treeNodeLinkedlist 数据和服务器返回一致
	     */
	    @Override
	    public void OnGetStandardSecctorListOK(DocOnlineResponseSectorListResult treeNodeLinkedlist){

	    }

	    @Override
	    public void OnGetStandardSecctorListFalied(DocOnlineError docOnlineError){

	    }

	    /**
	     * 获取医院对应的科室信息列表
	     *
	     * @param treeNodeLinkedlist 数据和服务器返回一致
	     */
	    @Override
	    public void OnGetSecctorListByHospitalOK(DocOnlineResponseSectorListResult treeNodeLinkedlist){

	    }

	    /**
	     * The default failure handler does nothing, so an error is silently dropped unless a
	     * subclass overrides it.
	     */
	    @Override
	    public void OnGetSecctorListByHospitalFalied(DocOnlineError docOnlineError){

	    }
}
