/*
 * Displays one archive photo: the archive and photo ids from the intent become the ArchID and
 * BinID query parameters of an image service address, and the loaded image is stretched to fill
 * the view. Both exit paths return RESULT_OK, which lets the photo list refresh when its shared
 * update flag is set.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;

public class HealthRecordArchPicView extends Activity 
								implements HCNavigationTitleView.HCNavigationTitleViewListener{
	private int binid=0;
	private int archid=0;
	private HCNavigationTitleView titleView=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hr_archpic_view);
		
		titleView = (HCNavigationTitleView) HealthRecordArchPicView.this.findViewById(R.id.hr_navigator_bar);
		titleView.setLeftButtonParams("", R.drawable.main_navigation_back_bg, 0);
        titleView.showLeftButton(true);
        titleView.showRightButton(false);
        titleView.registerNavigationTitleListener(this);
		
		Intent it=getIntent();
		// A missing extra gives 0, which is still sent in the query.
		binid=it.getIntExtra("binid", 0);
		archid=it.getIntExtra("arch_id", 0);
        titleView.setTitle("我的照片档案");
        
        
        String imageUrl = String.format("%s?ArchID=%d&BinID=%d", "http://records.example/services/img.ashx",
				archid, binid);
		Log.d("======imgurl======",imageUrl);
		ImageView ivImgUrl =(ImageView) findViewById(R.id.imgPicView);
		// FIT_XY scales width and height independently, so the photo's aspect ratio is not kept.
		ivImgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
		SimpleImageLoader.display(ivImgUrl, imageUrl);
	}
	
	@Override
    public void onBackPressed() {
		// RESULT_OK is what the photo list's onActivityResult checks before refreshing.
		setResult(RESULT_OK);
        super.onBackPressed();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	
	

	 @Override
     public void onTitleLeftButtonClick() {
		setResult(RESULT_OK);
		Log.d("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa", "left button");
         finish();
     }

     @Override
     public void OnTitleRightButtonClick() {

     }

}
