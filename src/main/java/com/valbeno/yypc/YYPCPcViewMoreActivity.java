/*
 * Sets up a screen with a navigation bar showing a back button and a progress indicator, plus a
 * loading view that reports reload requests to this activity. The remote-engine, title-button,
 * reload and gesture callbacks it implements all have empty bodies, and the gesture ones return
 * false, so no event is consumed and no data is requested or shown by this class.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.dto.NetWorkStatus;

public class YYPCPcViewMoreActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener, GestureDetector.OnGestureListener
{
    private HCNavigationTitleView navigation_title = null;
    private HCLoadingView loadingv;
    NetWorkStatus network_status;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yypc_pc_view_more_activity);
        
        navigation_title = (HCNavigationTitleView) findViewById(R.id.yypc_navigator_bar);
        // The back icon is set without text; the 45 is passed on to the navigation view unchanged.
        navigation_title.setLeftButtonParams(null, R.drawable.yypc_icon_navigator_back_bg, 45);
        navigation_title.registerNavigationTitleListener(this);
        // Progress is turned on at creation, and nothing in this class turns it off again.
        navigation_title.showProgress(true);
        
        loadingv = (HCLoadingView)findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);
        
    }
    
    /**
     * Engine results are accepted but ignored, so a response changes nothing on screen.
     */
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo resp_info) {
        
    }

    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError hcre_error) {

    }

    public void onHCRemoteEngineStart(HCRemoteEngine engine) {

    }
    
    protected void onDestroy() {
        super.onDestroy();
    }

    public void OnTitleRightButtonClick() {

    }
    
    
    public void onReload() {
    }

    public void onTitleLeftButtonClick() {
    }

    /**
     * Returning false from onDown tells a gesture detector to drop the rest of the gesture.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    public void onLongPress(MotionEvent e) {
        
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
        
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public void onVHARemoteEngineOK(HCRemoteEngine engine,
            HCVHAInfo vha_info) {
        
    }
    
}
