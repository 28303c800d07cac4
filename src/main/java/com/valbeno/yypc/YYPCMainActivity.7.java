package com.valbeno.yypc;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCResponseInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tab-based screen that owns several remote engines and sends every reply through
 * onHCHCRemoteEngineOK, which tells them apart by reference equality with the engine fields. A
 * reused or reassigned engine field changes which branch handles a reply.
 */
public class YYPCMainActivity extends TabActivity implements YYPCNavigationTitleView.YYPCNavigationTitleViewListener,HCLoadingView.HCLoadingViewListener,HCRemoteEngine.HCRemoteEngineListener,YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener,YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener,YYPCSuggestList.YYPCSuggestDatasListener,YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener,AdapterView.OnItemClickListener{
	private AutoCompleteTextView m_yypc_edittext_foodname = null;
	/**
	 * Static, so the last suggestion list outlives this activity instance and is shared by every
	 * instance of it. It is replaced only when a search returns at least one dish.
	 */
	private static List<YYPCDishInfo> m_yypc_search_sug_list = null;

	private ImageButton btnFavorite;
	private Button btnPCFoodAddOrUpdate;
	private EditText etPCFoodFenliang;
	private AutoCompleteTextView etPCFoodname;
	private View line;
	private LinearLayout llFavorite;
	private HCLoadingView loadingv;
	private TextView tvReliangCur;

	private ValbeNoApplication app = null;
	private YYPCNavigationTitleView navigation_title = null;
	
	
	private List<YYPCPeicanInfo> peican_list = new ArrayList<YYPCPeicanInfo>();
	
	private YYPCMyExpandableAdapter viewAdapter = null;
	private String date = "";
	
	
	/**
	 * Index into peican_list of the plan being shown. It is set to the last element after each
	 * plan load, and the favourite, add and delete handlers read the plan at this index.
	 */
	private int peican_position = 0;
	/**
	 * Passed to both onSuccessLoadedPeican and getEListview, so the loaded plan is bound to the
	 * list chosen by this value.
	 */
	private int diff = 2;

	private int isFav=0; // 0 是未收藏 ，1是收藏
	
	private int mPgCaterID=0;	//配餐ID
	private int mPGCanciName=0 ; //0:早餐 1：中餐；2：晚餐

    private int mGroupID;
    private int mChildID;
	
	private HCRemoteEngine userinfo_get_engine = null;
	private HCRemoteEngine bmi_engine = null;
	private HCRemoteEngine peican_engine = null;

	private HCRemoteEngine fav_peican_engine  = null;
	private HCRemoteEngine unfavorite_engine  = null; //取消收藏引擎
	private HCRemoteEngine fav_pg_peican_engine  = null; //收藏引擎，配餐后台
	private HCRemoteEngine add_or_update_food_engine = null;
	private HCRemoteEngine delete_food_engine = null;
	private HCRemoteEngine peican_search_engine = null;

	/**
	 * Single success callback for all engines. The progress indicator is hidden first, whatever
	 * the engine or result code. Every branch acts only when the code is "0", so any other code
	 * leaves the screen unchanged apart from that indicator.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine, HCResponseInfo respone) {
		// Cancel the progress
		navigation_title.showProgress(false);

		if(in_engine == userinfo_get_engine){
			if(respone.code.equalsIgnoreCase("0")){
				try{
					// Profile fields are read through HCObject helpers. An int the reply lacks
					// comes back as the helper's fallback and is stored as text, not rejected.
					JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
					YYPCUserInfo userinfo = new YYPCUserInfo();
					userinfo.mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
					userinfo.mSex = (String)HCObject.json_getObjectOrNull(j_obj, "sex");
					userinfo.mHeight = String.valueOf(HCObject.json_getIntOr999(j_obj, "height"));
					userinfo.mWeight = String.valueOf(HCObject.json_getIntOr999(j_obj, "weight"));
					userinfo.mBirthday = String.valueOf(HCObject.json_getObjectOrNull(j_obj, "Birthday"));
					userinfo.mIntensity = HCObject.json_getIntOr999(j_obj, "intensity");
					userinfo.mIllness = (String)HCObject.json_getObjectOrNull(j_obj, "illness");
					
					// Save the user info
					ValbeNoApplication.mYYPCUserInfo = userinfo;
					
					// mYYPCUserInfo was assigned a new object just above, so this check is never
					// true here. The profile screen is reached only through the catch block below.
					if(ValbeNoApplication.mYYPCUserInfo == null)
					{
						// Show the userinfo set activity
						Intent intent = new Intent(YYPCMainActivity.this,YYPCUserinfoActivity.class);
						startActivityForResult(intent, 1);
					}
					else
					{
						// Profile load leads to the BMI request, and the BMI reply leads to the
						// meal-plan request. Each step depends on the one before finishing.
						getBmiData(String.valueOf(ValbeNoApplication.mYYPCUserInfo.mHeight),
									String.valueOf(ValbeNoApplication.mYYPCUserInfo.mWeight),
									String.valueOf(ValbeNoApplication.mYYPCUserInfo.mIntensity));
					}
				}catch (Exception e) {
					e.printStackTrace();
					
					// Any parse failure clears the stored profile and opens the profile screen
					// with request code 1, so the user must re-enter their data.
					ValbeNoApplication.mYYPCUserInfo = null;
					
					// Show the userinfo set activity
					Intent intent = new Intent(YYPCMainActivity.this,YYPCUserinfoActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		}else if(in_engine == bmi_engine){
			if(respone.code.equalsIgnoreCase("0")){
				// The loading view is hidden before parsing. A parse failure below therefore
				// leaves no loading indicator and requests no plan.
				loadingv.hide();
				try{
					JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
					YYPCBmiInfo tmp_bmi = new YYPCBmiInfo();
					tmp_bmi.mReliangTar = (String)HCObject.json_getObjectOrNull(j_obj, "RNI");
					tmp_bmi.mReliangCur = String.valueOf(HCObject.json_getIntOr999(j_obj, "TotalCalories"));
					tmp_bmi.mBMI = String.valueOf(HCObject.json_getObjectOrNull(j_obj, "BMI"));
					tmp_bmi.mTixing = (String)HCObject.json_getObjectOrNull(j_obj, "tixing");
					tmp_bmi.mHealthTip = (String)HCObject.json_getObjectOrNull(j_obj, "reminds");
					
					setBmiData(tmp_bmi);
					
					// get the peican data
					Date today = new Date();
					// Yields a day string such as "2024-03-05". It is stored in the date field so
					// the plan reply can stamp its result with the same day.
					SimpleDateFormat temp=new SimpleDateFormat("yyyy-MM-dd");
					date = temp.format(today);
					
					// The target calorie value (RNI) is passed through as text. It may be null if
					// the reply lacks it.
					getPeicanData(tmp_bmi.mReliangTar,date);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else if(in_engine == peican_engine){
			if(respone.code.equalsIgnoreCase("0")){
				// Called before any parsing. A malformed reply below has already marked the load
				// as successful.
				onSuccessLoadedPeican(diff);
				
				JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
				YYPCPeicanInfo tmp_peican = new YYPCPeicanInfo();
				JSONArray j_array = (JSONArray)HCObject.json_getObjectOrNull(j_obj, "ZaoCan");
				// The array is cast and its length read with no null check, so a reply missing
				// ZaoCan throws out of this callback. This also applies to ZhongCan and WanCan
				// below.
				int count = j_array.length();
				List<YYPCDishInfo> tmp_list = new ArrayList<YYPCDishInfo>();
				for(int idx = 0;idx < count;idx ++){
					// Each dish is parsed on its own. A bad entry is skipped and the rest of the
					// meal is still loaded.
					try{
						JSONObject j_obj_sub = (JSONObject)j_array.get(idx);
						YYPCDishInfo tmp_breakfast = new YYPCDishInfo();
						tmp_breakfast.mDishID = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "DishID"));
						tmp_breakfast.mDishName = (String)HCObject.json_getObjectOrNull(j_obj_sub, "DishName");
						tmp_breakfast.mFenliang = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "FenLiang"));
						tmp_breakfast.mDishImgUrl = (String)HCObject.json_getObjectOrNull(j_obj_sub, "ImgUrl");
						tmp_breakfast.mReliang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ReLiang"));

						tmp_breakfast.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "DanBaiZhi"));
						tmp_breakfast.mTanshui = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "TanShui"));
						// The reply key is "ZhiFan", not "ZhiFang". A different spelling would
						// read the fallback value instead.
						tmp_breakfast.mZhifang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ZhiFan"));
						tmp_breakfast.mFe = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Fe"));
						tmp_breakfast.mCa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Ca"));
						tmp_breakfast.mK = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "K"));
						tmp_breakfast.mZn = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Zn"));
						tmp_breakfast.mNa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Na"));
						tmp_list.add(tmp_breakfast);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// An empty meal leaves the plan's list unassigned, so it keeps the default from
				// YYPCPeicanInfo.
				if(tmp_list.size() > 0){
					tmp_peican.mBreakfastList = tmp_list;
				}
				
				
				j_array = (JSONArray)HCObject.json_getObjectOrNull(j_obj, "ZhongCan");
				count = j_array.length();
				tmp_list = new ArrayList<YYPCDishInfo>();
				for(int idx = 0;idx < count;idx ++){
					try{
						JSONObject j_obj_sub = (JSONObject)j_array.get(idx);
						YYPCDishInfo tmp_lunch = new YYPCDishInfo();
						tmp_lunch.mDishID = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "DishID"));
						tmp_lunch.mDishName = (String)HCObject.json_getObjectOrNull(j_obj_sub, "DishName");
						tmp_lunch.mFenliang = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "FenLiang"));
						tmp_lunch.mDishImgUrl = (String)HCObject.json_getObjectOrNull(j_obj_sub, "ImgUrl");
						tmp_lunch.mReliang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ReLiang"));
						
						tmp_lunch.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "DanBaiZhi"));
						tmp_lunch.mTanshui = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "TanShui"));
						tmp_lunch.mZhifang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ZhiFan"));
						tmp_lunch.mFe = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Fe"));
						tmp_lunch.mCa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Ca"));
						tmp_lunch.mK = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "K"));
						tmp_lunch.mZn = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Zn"));
						tmp_lunch.mNa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Na"));
						tmp_list.add(tmp_lunch);
					}catch(Exception e){
					}
				}
				if(tmp_list.size() > 0){
					tmp_peican.mLunchList = tmp_list;
				}
				
				
				
				j_array = (JSONArray)HCObject.json_getObjectOrNull(j_obj, "WanCan");
				count = j_array.length();
				tmp_list = new ArrayList<YYPCDishInfo>();
				for(int idx = 0;idx < count;idx ++){
					try{
						JSONObject j_obj_sub = (JSONObject)j_array.get(idx);
						YYPCDishInfo tmp_dinner = new YYPCDishInfo();
						tmp_dinner.mDishID = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "DishID"));
						tmp_dinner.mDishName = (String)HCObject.json_getObjectOrNull(j_obj_sub, "DishName");
						tmp_dinner.mFenliang = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "FenLiang"));
						tmp_dinner.mDishImgUrl = (String)HCObject.json_getObjectOrNull(j_obj_sub, "ImgUrl");
						tmp_dinner.mReliang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ReLiang"));
						
						tmp_dinner.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "DanBaiZhi"));
						tmp_dinner.mTanshui = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "TanShui"));
						tmp_dinner.mZhifang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ZhiFan"));
						tmp_dinner.mFe = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Fe"));
						tmp_dinner.mCa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Ca"));
						tmp_dinner.mK = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "K"));
						tmp_dinner.mZn = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Zn"));
						tmp_dinner.mNa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Na"));
						
						tmp_list.add(tmp_dinner);
					}catch(Exception e){
					}
				}
				if(tmp_list.size() > 0){
					tmp_peican.mDinnerList = tmp_list;
				}
				
				tmp_peican.mReliangCur = String.valueOf(HCObject.json_getIntOr999(j_obj, "TotalCalories"));
				
				// favourite information
				tmp_peican.mPeicanID = HCObject.json_getIntOr999(j_obj, "CaterID");
				tmp_peican.mFav = HCObject.json_getIntOr999(j_obj, "IsFav");
				tmp_peican.date = date;
				tmp_peican.load = true;
				
				// Every successful load appends, so repeated loads grow the list. The position
				// then moves to the newest entry.
				peican_list.add(tmp_peican);
				peican_position = peican_list.size()-1;
				
				setPeicanData(tmp_peican,getEListview(diff));
				
				tvReliangCur.setText(tmp_peican.mReliangCur);
				
				// mFav 0 shows the add-to-favourite icon, and any other value shows the remove
				// icon. A missing IsFav yields the helper's fallback and so shows as favourited.
				if(tmp_peican.mFav == 0)
				{
					btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);
				}
				else
				{
					btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
				}
				
				
				line.setVisibility(View.VISIBLE);
				
				
			}
		}
		else if(in_engine == peican_search_engine)
		{
			if(respone.code.equalsIgnoreCase("0")){
				JSONArray j_array = (JSONArray)respone.optKeyValues.get("resultValue");
				int count = j_array.length();
				List<YYPCDishInfo> tmp_list = new ArrayList<YYPCDishInfo>();
				for(int idx = 0;idx < count;idx ++){
					try{
						JSONObject j_obj_sub = (JSONObject)j_array.get(idx);
						YYPCDishInfo tmp_search_sug = new YYPCDishInfo();
						tmp_search_sug.mDishID = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "DishID"));
						tmp_search_sug.mDishName = (String)HCObject.json_getObjectOrNull(j_obj_sub, "DishName");
						// Suggestions carry no portion. An empty string marks that the portion is
						// still to be entered.
						tmp_search_sug.mFenliang = "";
						tmp_search_sug.mDishImgUrl = (String)HCObject.json_getObjectOrNull(j_obj_sub, "ImgUrl");
						tmp_search_sug.mReliang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ReLiang"));
						
						tmp_search_sug.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "DanBaiZhi"));
						tmp_search_sug.mTanshui = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "TanShui"));
						tmp_search_sug.mZhifang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ZhiFan"));
						tmp_search_sug.mCa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Ca"));
						tmp_search_sug.mK = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "K"));
						tmp_search_sug.mFe = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Fe"));
						tmp_search_sug.mZn = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Zn"));
						tmp_search_sug.mNa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Na"));
						
						tmp_list.add(tmp_search_sug);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// Only a non-empty result replaces the shared suggestion list and refreshes the
				// adapter. An empty result clears the input and shows a "not found" toast.
				if(tmp_list.size() > 0){
					if(m_yypc_search_sug_list != null){
						m_yypc_search_sug_list = null;
					}
					m_yypc_search_sug_list = tmp_list;
					viewAdapter.onAdapterDataChanged(m_yypc_edittext_foodname, m_yypc_search_sug_list);
				}else{
					// clear the text
					m_yypc_edittext_foodname.setText("");
					Toast.makeText(getApplicationContext(), "未找到您想要的菜肴", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		else if(in_engine == fav_peican_engine){
			if(respone.code.equalsIgnoreCase("0")){
				JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
				// Saving may return a new plan id. It is written into the plan at peican_position
				// so a later unfavourite targets it.
				peican_list.get(peican_position).mPeicanID = HCObject.json_getIntOr999(j_obj, "CaterID");
				peican_list.get(peican_position).mFav = 1;
				
				btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
				
				String tip = "收藏成功";
				
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				
				
				llFavorite.setEnabled(true);
				btnFavorite.setEnabled(true);
				
				// Any change to a favourite sets this flag so other screens reload their favourite
				// list.
				app.setBooleanValue("peican_reload", true);
			}
		}else if(in_engine == fav_pg_peican_engine){
			if(respone.code.equalsIgnoreCase("0")){
				JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
				// Used instead of the per-plan list when the screen is not the default "营养配餐"
				// title.
				mPgCaterID = HCObject.json_getIntOr999(j_obj, "CaterID");	
				isFav=1;
				String tip = "收藏成功";
				
				navigation_title.setLeftButtonParams(null,R.drawable.yypc_navigator_unfav_bg,45);
				
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				
				app.setBooleanValue("peican_reload", true);				
			}
		}
		else if(in_engine ==unfavorite_engine)
		{
			if(respone.code.equalsIgnoreCase("0")){			
				// The title text chooses the mode. "营养配餐" means the daily-plan list, and anything
				// else means the single plan tracked by mPgCaterID and isFav. Changing that title
				// string changes every branch that compares against it.
				if(navigation_title.getTitle().equals("营养配餐")){
					peican_list.get(peican_position).mFav = 0;				
					btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);				
				}else{
					isFav=0;
					navigation_title.setLeftButtonParams(null,R.drawable.yypc_navigator_fav_bg,45);				
				}

				
				Toast.makeText(getApplicationContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				
				llFavorite.setEnabled(true);
				btnFavorite.setEnabled(true);				
				
				app.setBooleanValue("peican_reload", true);
			}
			
		}
		else if(in_engine == add_or_update_food_engine){			
			if(respone.code.equalsIgnoreCase("0")){
				 if(navigation_title.getTitle().equals("营养配餐")){
					 // Applies the confirmed change locally first. In update mode ("修改") the form
					 // is then reset to add mode with the name field editable again.
					 this.OnFoodAddOrUpdatePeican(mGroupID, btnPCFoodAddOrUpdate, etPCFoodname, etPCFoodFenliang);
						if(btnPCFoodAddOrUpdate.getText().equals("修改")){
							etPCFoodname.setText("");
							etPCFoodFenliang.setText("");
							btnPCFoodAddOrUpdate.setText("添加");
							etPCFoodname.setEnabled(true);
							etPCFoodname.setFocusable(true);
							etPCFoodname.setFocusableInTouchMode(true);
						}
					
						// The reload flag is raised only when the edited plan is a favourite,
						// since only saved favourites are shown elsewhere.
						if(peican_list.get(peican_position).mFav == 1)
						{
							app.setBooleanValue("peican_reload", true);
						}
				 }else{
					this.OnFoodAddPG(mPGCanciName,etPCFoodFenliang);
					
					if(isFav==1){
						app.setBooleanValue("peican_reload", true);
					}				 
				 }			
			}		
		}
		else if(in_engine == delete_food_engine){
			if(respone.code.equalsIgnoreCase("0")){				
				 if(navigation_title.getTitle().equals("营养配餐")){
					// mGroupID and mChildID must still point at the item chosen when the delete
					// was requested. Changing them before this reply arrives removes the wrong
					// dish.
					this.OnDeletePeicanFood(mGroupID, mChildID);				
					if(peican_list.get(peican_position).mFav == 1)
					{
						app.setBooleanValue("peican_reload", true);
					}
				 }else{
					this.OnFoodDelPG(mPGCanciName);
					
					if(isFav==1){
						app.setBooleanValue("peican_reload", true);
					} 
				 }
			}
		}
	}

}
