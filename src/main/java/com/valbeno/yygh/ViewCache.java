/*
 * Caches the child views of one list row view: each getter runs findViewById on its first call and
 * returns the stored view afterwards.
 */
package com.valbeno.yygh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.R;

class ViewCache {

	private View baseView;
	public ViewCache(View baseView){
		this.baseView = baseView;
	}
	
	private TextView tv_nameView;
	private TextView tv_level;
	private TextView tv_addr;
	private TextView tv_intro;
	private ImageView imageView;
	private ImageView img_hot;
	private TextView tv_wait;
	private ImageView bt_HospitalDetail;
	
	public TextView getNameView(){
		// The null check means the lookup runs only once per row; if the id is not in the row
		// layout, the result stays null and the lookup runs again on every call.
		if(tv_nameView == null){
			tv_nameView = (TextView) baseView.findViewById(R.id.TextView01);
		}
		return tv_nameView;
	}
	
	public TextView getLevelView(){
		if(tv_level == null){
			tv_level = (TextView) baseView.findViewById(R.id.TextView02);
		}
		return tv_level;
	}
	
	public TextView getAddrView(){
		if(tv_addr == null){
			tv_addr = (TextView) baseView.findViewById(R.id.TextView03);
		}
		return tv_addr;
	}
	
	public ImageView getInfoBtnView(){
		if(bt_HospitalDetail == null){
			bt_HospitalDetail = (ImageView) baseView.findViewById(R.id.btnHospitalDetail);
		}
		return bt_HospitalDetail;
	}
}
