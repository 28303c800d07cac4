/*
 * Callback contract for the results of remote requests. Each of eight operations has an OK method
 * that receives the parsed response object and a failure method that receives a HealthMmsError.
 * The channel list, channel, article, praise, favourite list and favourite set operations each
 * have their own response class in this package. The top list and the plain list share
 * HealthMmsResponseMmsListResult.
 */
package com.valbeno.healthmms;

public interface HealthMmsRemoteEngineListener {
	public abstract void OnGetMmsChannelListOK(HealthMmsResponseChannelListResult result);
	public abstract void OnGetMmsChannelListFalied(HealthMmsError error);
	
	public abstract void OnGetMmsChannelOK(HealthMmsResponseChannelResult result);
	public abstract void OnGetMmsChannelFalied(HealthMmsError error);
	
	public abstract void OnGetTopMmsListOK(HealthMmsResponseMmsListResult result);
	public abstract void OnGetTopMmsListFalied(HealthMmsError error);
	
	public abstract void OnGetMmsListOK(HealthMmsResponseMmsListResult result);
	public abstract void OnGetMmsListFalied(HealthMmsError error);
	
	public abstract void OnGetMmsArticleOK(HealthMmsResponseArticleResult result);
	public abstract void OnGetMmsArticleFalied(HealthMmsError error);
	
	public abstract void OnSetMmsZanOK(HealthMmsResponseMmsZanResult result);
	public abstract void OnSetMmsZanFalied(HealthMmsError error); 
	
	public abstract void OnGetMmsFavListOK(HealthMmsResponseFavListResult result);
	public abstract void OnGetMmsFavListFalied(HealthMmsError error);
	
	public abstract void OnSetMmsFavOK(HealthMmsResponseMmsFavResult result);
	public abstract void OnSetMmsFavFalied(HealthMmsError error);

}
