/*
 * One callback pair per HLRemoteEngine request kind. The engine calls at most one method of a pair
 * for each request, and passes null as the error in every failure call it makes.
 */
package com.valbeno.healthlisten;

public interface HLRemoteEngineListener {
	
	public void onGetRecommendListOK(HLResponseGetRecommendListResult msg);
	public void onGetRecommendListFalied(HLError error);
	
	public void onGetClassListOK(HLResponseGetClassListResult msg);
	public void onGetClassListFalied(HLError error);
	
	public void onGetSubClassListOK(HLResponseGetSubClassListResult msg);
	public void onGetSubClassListFalied(HLError error);
	
	public void onGetDetailRecommendListOK(HLResponseGetDetailRecommendListResult msg);
	public void onGetDetailRecommendListFalied(HLError error);
	
	public void onGetTalksDetailOK(HLResponseGetTalksDetailResult msg);
	public void onGetTalksDetailFalied(HLError error);
}
