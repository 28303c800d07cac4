/*
 * Callbacks the remote engine calls, with one Ok and one Failed method per request kind; Ok
 * methods receive the parsed result object, while the ZanSc pair takes no arguments.
 */
package com.valbeno.video;

public interface VideoRemoteEngineListener {
	
	void onGetVideoTopOk(VideoTopInfoResponseResult result);
	void onGetVideoTopFailed();

	void onGetVideoClassOk(VideoClassResponseResult result);
	void onGetVideoClassFailed();

	void onGetVideoMoreOk(VideoSubClassResponseResult result);
	void onGetVideoMoreFailed();

	void onGetVideoDetailOk(VideoDetailResponseResult result);
	void onGetVideoDetailFailed();

	void onGetVideoDetailRecommndOk(VideoDetailRecommndResponseResult result);
	void onGetVideoDetailRecommndFailed();

	void onGetVideoDetailZanScOk();
	void onGetVideoDetailZanScFailed();

}
