/*
 * Android screen that requests one archive type's list from the health record web service.
 * getArchiveInfo builds the request and routes the reply to this activity's HCRemoteEngine
 * listener methods. The lifecycle methods here only call super, and the title bar, reload and
 * engine callbacks have empty bodies, so a reply has no effect on the screen.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.os.Bundle;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;

public class HealthRecordArchiveInfoActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener
{
	private HCNavigationTitleView 		titleV = null;
	private HCLoadingView 				loadingV = null;
	private HCRemoteEngine				remoteEngine = null;
	
	/**
	 * Cancels any request still running before starting another, so remoteEngine only refers to
	 * the latest request.
	 */
	private void getArchiveInfo(String in_archiveID)
	{
		if (remoteEngine != null)
		{
			remoteEngine.cancel();
			remoteEngine = null;
		}
		
		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("ArchivesTypeID", in_archiveID);
		
		HCResponseParser parser = new HCResponseParser();
		// Passes the application context rather than the activity, and this activity as the
		// listener for the start, failure and success callbacks.
		remoteEngine = new HCRemoteEngine(this.getApplicationContext(), "JKDA_ArchivesList", req_param, this, parser);
		remoteEngine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		remoteEngine.excute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onTitleLeftButtonClick()
	{
	}

	@Override
	public void OnTitleRightButtonClick()
	{
		
	}

	@Override
	public void onReload()
	{
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine)
	{
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine, HCRemoteEngine.HCRemoteEngineError error)
	{
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine, HCResponseInfo respone)
	{
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
