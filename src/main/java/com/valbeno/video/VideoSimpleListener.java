/*
 * Implements every listener callback as an empty method, so a caller can subclass it and override
 * only the outcomes it handles. Any callback not overridden is silently ignored.
 */
package com.valbeno.video;

public class VideoSimpleListener implements VideoRemoteEngineListener {
	public void onGetVideoTopOk(VideoTopInfoResponseResult result) {}
	public void onGetVideoTopFailed() {}
	
	public void onGetVideoClassOk(VideoClassResponseResult result) {}
	public void onGetVideoClassFailed() {}

	public void onGetVideoMoreOk(VideoSubClassResponseResult result) {}
	public void onGetVideoMoreFailed() {}

	public void onGetVideoDetailOk(VideoDetailResponseResult result) {}
	public void onGetVideoDetailFailed() {}

	public void onGetVideoDetailRecommndOk(VideoDetailRecommndResponseResult result) {}
	public void onGetVideoDetailRecommndFailed() {}

	public void onGetVideoDetailZanScOk() {}
	public void onGetVideoDetailZanScFailed() {}

}
