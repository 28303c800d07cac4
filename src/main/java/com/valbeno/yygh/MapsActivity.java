/*
 * Shows a pre-rendered map picture of one hospital in a WebView, sized to the screen, with zoom
 * buttons that step a level between 1 and 10 and reload the picture. The hospital name arrives as
 * the "hospital_name" intent extra and, together with the width, height and zoom level, forms the
 * image URL each time.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ZoomControls;

import com.valbeno.R;

public class MapsActivity extends Activity {
	static long size = 12;
	private ZoomControls zoomControls;
	DisplayMetrics dm = null;
	WebView m_webView = null;
	String szUrl = "";
	int iSize = 1;
	int m_screen_width = 320; //default screen width
	int m_screen_height = 480; // default screen height
	private String m_hospitalName = ""; // 医院名

	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reserve_maps);
		setTitle("ZoomControls");
		zoomControls = (ZoomControls) this.findViewById(R.id.zoomcontrols);
		m_webView = (WebView) this.findViewById(R.id.MapsView);
		
		Bundle extras = getIntent().getExtras();
		m_hospitalName = extras.getString("hospital_name");
		setTitle(m_hospitalName);
		
		this.getBaseContext().getResources();
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Pixel dimensions are multiplied by density, e.g. 480 pixels wide at density 1.5 gives
		// 720 in the URL.
		m_screen_width = Math.round(dm.widthPixels * dm.density);
		m_screen_height = Math.round(dm.heightPixels * dm.density);
			
		szUrl = "http://map.clinicpics.example/HospitalPic/" + m_hospitalName + "_" 
				+ m_screen_width + "w_" + m_screen_height + "h_" + iSize + "z.jpg";
		m_webView.loadUrl(szUrl);

		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// At level 10 the tap returns without reloading; otherwise, e.g., level 3 becomes
				// 4 and the picture for 4 is loaded.
				if(iSize >= 10){
					return;
				}
				else{
					iSize++;
				}
				szUrl = "http://map.clinicpics.example/HospitalPic/" + m_hospitalName + "_" 
				+ m_screen_width + "w_" + m_screen_height + "h_" + iSize + "z.jpg";
				m_webView.loadUrl(szUrl);
			}
		});

		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Level 1 is the floor, so zooming out from there does nothing.
				if(iSize <= 1){
					return;
				}
				else {
					iSize--;
				}
				szUrl = "http://map.clinicpics.example/HospitalPic/" + m_hospitalName + "_" 
						+ m_screen_width + "w_" + m_screen_height + "h_" + iSize + "z.jpg";
				m_webView.loadUrl(szUrl);
			}
		});
	}
}
