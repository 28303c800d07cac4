/*
 * Callbacks through which the feedback engine reports how a submission ended: one for success and
 * one for failure.
 */
package com.valbeno;

import com.valbeno.smartqa.SQAError;
import com.valbeno.smartqa.SQAResponseGetSymptomDetailResult;

public interface FeedbackRemoteEngineListener {
	 
	public void onFeedbackOK(SQAResponseGetSymptomDetailResult result);

	public void onFeedbackFalied(SQAError error);

}
