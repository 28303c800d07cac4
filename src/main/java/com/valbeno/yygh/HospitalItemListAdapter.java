/*
 * Binds each hospital to a list row with its picture, name, colour-coded level and labelled
 * address, and makes the picture open the hospital detail screen. A position-bound listener reads
 * the item from the list shared with the superclass and passes its fields to
 * OnHospitalDetailClick, which packs them as intent extras. getView casts getContext() to
 * Activity, so the adapter must be built with one.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.smartqa.SQAObject;

import java.util.List;

public class HospitalItemListAdapter extends ArrayAdapter<HospitalItem> {
	   private ListView listView;
	   private AsyncImageLoader asyncImageLoader;
	   private Context mContext;
	   List<HospitalItem> mhospitalItem = null;

	   
	   private String strCitycode = "";
	   private String strCode = "";
	   private String strName = "";
	   private String strSummary = "";
	   private String strTel = "";
	   private String strAddr = "";
	   private String strPhoto = "";

	   public HospitalItemListAdapter (Context context,
				      Activity activity,
				      List<HospitalItem> beans,
				      ListView listView) {
		   		// Resource id 0 is passed because getView inflates its own row layout.
		   		super(activity, 0, beans);
		   		mContext = context;
		   		this.listView = listView;
		   		asyncImageLoader = new AsyncImageLoader();
		   		
		   		// This is the same list object the superclass holds, so click handlers and getItem
		   		// see the same items by position.
		   		mhospitalItem = beans;
	   }

	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) {
		   Activity activity = (Activity) getContext();
	       ViewCache viewCache = null;
	       View view = null; 
			// A fresh row stores its ViewCache as the tag and a recycled row reuses that tag, so
			// view lookups happen once per row view.
			if (convertView == null) { 
			    view  = activity.getLayoutInflater().inflate(R.layout.reserve_hospital_item, parent, false);

			    viewCache = new ViewCache(view);
			   
			    view.setTag(viewCache);
			}
			else {
				view = convertView;
			    viewCache = (ViewCache) view.getTag();
			}
		    
			final HospitalItem hosItem = getItem(position);
			ImageView infoBtnView = viewCache.getInfoBtnView();
			// An empty URL shows the bundled placeholder image; any other value is handed to the
			// image loader.
			if(hosItem.getImageUrl().equals(""))
				infoBtnView.setImageBitmap(SQAObject.readBitMap(mContext, R.drawable.yygh_no_hospital));
			else {
				SimpleImageLoader.display(infoBtnView, hosItem.getImageUrl());
			}
			// A new listener is set on each bind, since a recycled row may now show a different
			// position.
			infoBtnView.setOnClickListener(new lvButtonListener(position));			  
			
		    viewCache.getNameView().setText(hosItem.getName());	
		    TextView tv = viewCache.getLevelView();
		    String szLevel = hosItem.getLevel();		    
		    // A null level leaves the colour from the row's previous use; one specific level
		    // string gets one colour and every other level gets another.
		    if(szLevel != null){
		    	if(szLevel.equals("三级甲等")){
		    		tv.setTextColor(0xFFFF7700);
		    	}
		    	else{
		    		tv.setTextColor(0xFF4FA7D7);
		    	}
		    }
		    tv.setText(szLevel);

		    TextView tvaddr = viewCache.getAddrView();
			// A missing or empty address clears the text so a recycled row does not keep the
			// previous hospital's address.
			if(hosItem.getAddr() != null&&!hosItem.getAddr().equals("")){	
			    final String addrSplit = "地址：";
		    	StringBuilder szAddr = new StringBuilder(addrSplit);
		    	szAddr.append(hosItem.getAddr());
				tvaddr.setText(szAddr);
			}
			else{
				tvaddr.setText("");
			}
		    
			return view;
		}
	   
	    private void OnHospitalDetailClick(String citycode, HospitalActivity context,
	    		String code, String name, String tel, String addr, String level) {
	    	Intent myIntent = new Intent(context.getApplicationContext(),
	    			HospitalDetailActivity.class);
	        
		    myIntent.putExtra("cityCode", citycode);
		    myIntent.putExtra("code", code);
		    myIntent.putExtra("name", name);
		    myIntent.putExtra("tel",  tel);
		    myIntent.putExtra("address", addr);
		    myIntent.putExtra("level", level);
	    	context.startActivity(myIntent);
	    }
	    
		class lvButtonListener implements View.OnClickListener {
			private int position;

			lvButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				strCitycode = mhospitalItem.get(position).getCityCode();
				strCode = mhospitalItem.get(position).getCode();
				strName = mhospitalItem.get(position).getName();
				strAddr = mhospitalItem.get(position).getAddr();
				strTel = mhospitalItem.get(position).getTel();
				
				String level = mhospitalItem.get(position).getLevel();
				
				// The item itself carries the HospitalActivity used to start the detail screen.
				HospitalActivity context = mhospitalItem.get(position).getContext();
				
				
				OnHospitalDetailClick(strCitycode, context, strCode, strName, strTel, strAddr, level);
			}
		}
}
