/*
 * Defines the callbacks that receive the results of remote requests in this feature. Each request
 * has a pair of callbacks: a Failed method that gets a HealthDocError, and an Ok or OK method that
 * gets the parsed result. The get requests receive their own result types. The update and delete
 * requests all receive the shared HealthReserveResponseResult, so a handler must tell them apart
 * by which callback fired.
 */
package com.valbeno.jkzx;

import com.valbeno.jkzx.bean.JkzxGetHotResult;
import com.valbeno.jkzx.bean.JkzxGetMyPatchResult;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListResult;
import com.valbeno.jkzx.bean.JkzxGetMyStatusResult;
import com.valbeno.jkzx.bean.JkzxGetPartListResult;
import com.valbeno.jkzx.bean.JkzxQuestionCengResult;
import com.valbeno.jkzx.bean.JkzxQuestionDetailResult;
import com.valbeno.yygh.HealthDocError;
import com.valbeno.yygh.HealthReserveResponseResult;

/**
 * Declares thirteen callback pairs, twenty-six methods in all, and every implementing class must
 * provide each one. Names mix the "Ok" and "OK" casing, and an override must match each name
 * exactly.
 */
public abstract interface JkzxRemoteEngineListener
{

	public abstract void onGetHotListFailed(final HealthDocError error);
	public abstract void onGetHotListOk(JkzxGetHotResult requestResult);
	
	public abstract void onGetPartListFailed(final HealthDocError error);
	public abstract void onGetPartListOk(JkzxGetPartListResult requestResult);

	public abstract void onGetQuestionFailed(final HealthDocError error);
	public abstract void onGetQuestionOK(JkzxGetMyQuestionListResult requestResult);

	public abstract void onUpdateQuestionFailed(final HealthDocError error);
	/**
	 * The same result type arrives in onDelQuestionOk, onDelPatchOk, onUpdateTalkOK, onUpdateZanOK
	 * and onUpdateAcceptOK. The callback that fires, not the object's type, identifies the
	 * request.
	 */
	public abstract void onUpdateQuestionOk(HealthReserveResponseResult requestResult);

	/**
	 * This failure callback is paired with onGetMyQuestionDetailOk and must be implemented under
	 * the name exactly as declared.
	 */
	public abstract void onGetMyQuestionDetaiFailed(final HealthDocError error);
	public abstract void onGetMyQuestionDetailOk(JkzxQuestionDetailResult requestResult);

	public abstract void onDelQuestionFailed(final HealthDocError error);
	public abstract void onDelQuestionOk(HealthReserveResponseResult requestResult);

	public abstract void onGetMyPatchFailed(final HealthDocError error);
	public abstract void onGetMyPatchOk(JkzxGetMyPatchResult requestResult);

	public abstract void onDelPatchFailed(final HealthDocError error);
	public abstract void onDelPatchOk(HealthReserveResponseResult requestResult);

	public abstract void onGetQuestionCengDetailFailed(final HealthDocError error);
	public abstract void onGetQuestionCengDetailOK(JkzxQuestionCengResult requestResult);

	public abstract void onUpdateTalkFailed(final HealthDocError error);
	public abstract void onUpdateTalkOK(HealthReserveResponseResult requestResult);

	public abstract void onUpdateZanFailed(final HealthDocError error);
	public abstract void onUpdateZanOK(HealthReserveResponseResult requestResult);

	public abstract void onGetMyStatusFailed(final HealthDocError error);
	public abstract void onGetMyStatusOk(JkzxGetMyStatusResult requestResult);

	public abstract void onUpdateAcceptFailed(final HealthDocError error);
	public abstract void onUpdateAcceptOK(HealthReserveResponseResult requestResult);

}
