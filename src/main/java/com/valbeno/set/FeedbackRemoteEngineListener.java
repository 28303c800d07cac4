/*
 * Callback pair through which the feedback engine reports a submission's outcome: success with a
 * parsed result, or failure with an SQAError.
 */
package com.valbeno.set;

import com.valbeno.smartqa.SQAError;
import com.valbeno.smartqa.SQAResponseGetSymptomDetailResult;

public interface FeedbackRemoteEngineListener {
	/**
     * 反馈成功时回调
     **/
	public void onFeedbackOK(SQAResponseGetSymptomDetailResult r);

    /**
     * 反馈失败时回调
     **/
	public void onFeedbackFalied(SQAError e);
}
