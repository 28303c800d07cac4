/*
 * Shows one saved meal plan as an expandable list of breakfast, lunch and dinner dishes and lets
 * the user delete dishes from it. initView reads the plan ID and name from the launching intent,
 * and getPeicanData requests the plan. onHCHCRemoteEngineOK parses the three meal arrays into
 * tmp_peican, and setPeicanList then rebuilds groups, childs and a new adapter. A long press
 * stores a dish ID and opens a confirm dialog whose yes button sends the delete request; on
 * success the same entries are removed from tmp_peican and the list is redrawn without reloading.
 * mOpeType decides how the failure callback reports an error, and mRefresh is handed back to the
 * caller when the screen closes.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYPCFavPeicanSubActivity extends Activity implements 
		HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener,
		HCRemoteEngine.HCRemoteEngineListener, YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener {

	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv;
	private ExpandableListView elistview;

	/**
	 * Holds the plan last loaded from the server; both the load and the delete paths edit it and
	 * redraw the list from it.
	 */
	private YYPCPeicanInfo tmp_peican = new YYPCPeicanInfo();
	
	/**
	 * groups and childs are parallel: the title at index i in groups belongs to the dish list at
	 * index i in childs, and setPeicanList replaces both on every redraw.
	 */
	private List<Map<String, String>> groups = null;
	private List<List<YYPCDishInfo>> childs = null;
	private YYPCMyExpandableAdapter viewAdapter = null;
	
	/**
	 * Two separate engines let onHCHCRemoteEngineOK tell a load reply from a delete reply by
	 * object identity.
	 */
	private HCRemoteEngine peican_engine = null;
	private HCRemoteEngine peican_del_engine = null;
	
	private int mPeicanID; // 配餐的ID
	private int mFoodID;	// 对其操作的食物的ID
	private boolean mEdit = false; // 编辑状态
	/**
	 * The dish entry IDs sent for deletion and then removed locally on success; OnFoodDelAction
	 * can swap in the adapter's list, and the confirm dialog appends mFoodID to whichever list is
	 * current.
	 */
	private List<Integer> mArrayDishIDs = new ArrayList<Integer>();
	
	private int mOpeType = 0; // 0：获取配餐信息 1：删除食物操作
	
	/**
	 * Becomes true after the first successful delete and stays true; onBackPressed returns it as
	 * "refresh".
	 */
	private boolean mRefresh = false;
	
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}
	
	/**
	 * Any earlier load engine is cancelled and replaced first; because the reply handler compares
	 * against this field, only replies from the newest load engine are parsed as plan data.
	 */
	private void getPeicanData(int peican_id) {

		if (peican_engine != null) {
			peican_engine.cancel();
			peican_engine = null;
		}
		
		HCRequestParam params = new HCRequestParam();
		params.addKeyValue("CaterID", peican_id);
		
		HCResponseParser ps = new HCResponseParser();
		peican_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_CateringList", params, this, ps);

		peican_engine.setInterfaceURL("http://api.service.example/App.ashx");
		peican_engine.excute();	

	}
	
	/**
	 * Sends the plan ID plus the dish IDs as a JSON array under "Ids", e.g. the list [12, 15]
	 * becomes [12,15]; the title bar progress stays on until a success or failure callback hides
	 * it.
	 */
	private void doPeicanDelAction(int peican_id, List<Integer> arrayDishID) {
		
		mOpeType = 1;
		navigation_title.showProgress(true);
		if (peican_del_engine != null) {
			peican_del_engine.cancel();
			peican_del_engine = null;
		}
		
		HCRequestParam params = new HCRequestParam();
		
		JSONArray jsonArrayDishID = new JSONArray();
		
		for (int i = 0; i < arrayDishID.size(); i++) {
			jsonArrayDishID.put(arrayDishID.get(i));
		}
		
		params.addKeyValue("CaterID", peican_id);
		params.addKeyValue("Ids", jsonArrayDishID);
		
		HCResponseParser ps = new HCResponseParser();
		peican_del_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_DelFavCateringDish", params, this, ps);
		peican_del_engine.setInterfaceURL("http://api.service.example/App.ashx");
		peican_del_engine.excute();	
		
	}
	
	/**
	 * Also called from the success callback with a null error when the server code is not "0". A
	 * failed load shows the loading view's network message, which offers a reload that leads to
	 * onReload; a failed delete only shows a toast.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError errorCode) {
		
		navigation_title.showProgress(false);
		
		if (mOpeType == 0) {
			loadingv.show();
			loadingv.showNetworkInfo();		
		} 
		else {
			Toast tn = android.widget.Toast.makeText(getApplicationContext(),getString(R.string.main_net_error), Toast.LENGTH_SHORT);
			tn.show();				
		}

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
		
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		
		navigation_title.showProgress(false);
		
		if (engine == peican_engine) {
			
			// Any code other than "0" is handled as a failed load.
			if (info.code.equalsIgnoreCase("0")) {

				loadingv.hide();

				// resultValue carries the arrays ZaoCan, ZhongCan and WanCan, which fill the
				// breakfast, lunch and dinner lists in that order, plus TotalCalories and CaterID.
				JSONObject resultValue = (JSONObject)info.optKeyValues.get("resultValue");
								
				JSONArray json_array = (JSONArray)HCObject.json_getObjectOrNull(resultValue, "ZaoCan");
				int int_size = json_array.length();
				
				List<YYPCDishInfo> tmp_list = new ArrayList<YYPCDishInfo>();
				
				// Each item is parsed inside its own try, so one malformed entry is skipped and
				// the others still load. Numeric fields are stored as text through String.valueOf;
				// for example, a float 12.5 becomes "12.5".
				for (int i = 0; i < int_size; i++) {
					
					JSONObject json_item;
					try {
						
						json_item = (JSONObject)json_array.get(i);
						YYPCDishInfo info2 = new YYPCDishInfo();
												
						info2.mID = HCObject.json_getIntOr999(json_item, "Id");
						info2.mDishID = String.valueOf(HCObject.json_getIntOr999(json_item, "DishID"));
						
						info2.mDishName = (String)HCObject.json_getObjectOrNull(json_item, "DishName");
						info2.mFenliang = String.valueOf(HCObject.json_getIntOr999(json_item, "FenLiang"));
						info2.mDishImgUrl = (String)HCObject.json_getObjectOrNull(json_item, "ImgUrl");
						info2.mReliang = String.valueOf(HCObject.json_getFloatOr999(json_item, "ReLiang"));
						
						info2.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(json_item, "DanBaiZhi"));
						info2.mTanshui = String.valueOf(HCObject.json_getFloatOr999(json_item, "TanShui"));
						info2.mZhifang = String.valueOf(HCObject.json_getFloatOr999(json_item, "ZhiFan"));
						info2.mFe = String.valueOf(HCObject.json_getFloatOr999(json_item, "Fe"));
						info2.mCa = String.valueOf(HCObject.json_getFloatOr999(json_item, "Ca"));
						info2.mK = String.valueOf(HCObject.json_getFloatOr999(json_item, "K"));
						info2.mZn = String.valueOf(HCObject.json_getFloatOr999(json_item, "Zn"));
						info2.mNa = String.valueOf(HCObject.json_getFloatOr999(json_item, "Na"));
						
						tmp_list.add(info2);				
						
					} catch (Exception e) {
						e.printStackTrace();
					}
										
				}
				
				// A meal list is replaced only when at least one dish parsed, so an empty reply
				// for a meal leaves the list tmp_peican already held.
				if (tmp_list.size() > 0) {
					tmp_peican.mBreakfastList = tmp_list;
				}
					
				json_array = (JSONArray)HCObject.json_getObjectOrNull(resultValue, "ZhongCan");
				
				int_size = json_array.length();
				
				tmp_list = new ArrayList<YYPCDishInfo>();
				
				for (int i = 0; i < int_size; i++) {
					
					JSONObject json_item;
					try {
						json_item = (JSONObject)json_array.get(i);
						YYPCDishInfo info2 = new YYPCDishInfo();
						
						info2.mID = HCObject.json_getIntOr999(json_item, "Id");
						info2.mDishID = String.valueOf(HCObject.json_getIntOr999(json_item, "DishID"));
						
						info2.mDishName = (String)HCObject.json_getObjectOrNull(json_item, "DishName");
						info2.mFenliang = String.valueOf(HCObject.json_getIntOr999(json_item, "FenLiang"));
						info2.mDishImgUrl = (String)HCObject.json_getObjectOrNull(json_item, "ImgUrl");
						info2.mReliang = String.valueOf(HCObject.json_getFloatOr999(json_item, "ReLiang"));
						
						info2.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(json_item, "DanBaiZhi"));
						info2.mTanshui = String.valueOf(HCObject.json_getFloatOr999(json_item, "TanShui"));
						info2.mZhifang = String.valueOf(HCObject.json_getFloatOr999(json_item, "ZhiFan"));
						info2.mFe = String.valueOf(HCObject.json_getFloatOr999(json_item, "Fe"));
						
						info2.mCa = String.valueOf(HCObject.json_getFloatOr999(json_item, "Ca"));
						info2.mK = String.valueOf(HCObject.json_getFloatOr999(json_item, "K"));
						info2.mZn = String.valueOf(HCObject.json_getFloatOr999(json_item, "Zn"));
						info2.mNa = String.valueOf(HCObject.json_getFloatOr999(json_item, "Na"));
						
						tmp_list.add(info2);										
						
					} catch (Exception e) {
					}
				
				}
				
				if (tmp_list.size() > 0) {
					tmp_peican.mLunchList = tmp_list;
				}
				
				json_array = (JSONArray)HCObject.json_getObjectOrNull(resultValue, "WanCan");
				
				int_size = json_array.length();
				
				tmp_list = new ArrayList<YYPCDishInfo>();
				
				for (int i = 0; i < int_size; i++) {
					
					JSONObject json_item;
					try {
						json_item = (JSONObject)json_array.get(i);
						YYPCDishInfo info2 = new YYPCDishInfo();
						
						info2.mID = HCObject.json_getIntOr999(json_item, "Id");
						info2.mDishID = String.valueOf(HCObject.json_getIntOr999(json_item, "DishID"));
						
						info2.mDishName = (String)HCObject.json_getObjectOrNull(json_item, "DishName");
						info2.mFenliang = String.valueOf(HCObject.json_getIntOr999(json_item, "FenLiang"));
						info2.mDishImgUrl = (String)HCObject.json_getObjectOrNull(json_item, "ImgUrl");
						info2.mReliang = String.valueOf(HCObject.json_getFloatOr999(json_item, "ReLiang"));
						
						info2.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(json_item, "DanBaiZhi"));
						info2.mTanshui = String.valueOf(HCObject.json_getFloatOr999(json_item, "TanShui"));
						info2.mZhifang = String.valueOf(HCObject.json_getFloatOr999(json_item, "ZhiFan"));
						info2.mFe = String.valueOf(HCObject.json_getFloatOr999(json_item, "Fe"));
						
						info2.mCa = String.valueOf(HCObject.json_getFloatOr999(json_item, "Ca"));
						info2.mK = String.valueOf(HCObject.json_getFloatOr999(json_item, "K"));
						info2.mZn = String.valueOf(HCObject.json_getFloatOr999(json_item, "Zn"));
						info2.mNa = String.valueOf(HCObject.json_getFloatOr999(json_item, "Na"));
						
						tmp_list.add(info2);										
						
					} catch (Exception e) {
					}
				
				}
				
				if (tmp_list.size() > 0) {
					tmp_peican.mDinnerList = tmp_list;
				}

				tmp_peican.mReliangCur = String.valueOf(HCObject.json_getIntOr999(resultValue, "TotalCalories"));
				tmp_peican.mPeicanID = HCObject.json_getIntOr999(resultValue, "CaterID");
				
				// Redraws with the current edit flag so a reload keeps the adapter's edit state.
				setPeicanData(tmp_peican, elistview, mEdit);
				
			} else {
				onHCRemoteEngineFalied(engine, null);
			}
			
		} else if (engine == peican_del_engine) {
			
			// Any code other than "0" on a delete only hides the progress, leaving the list
			// unchanged and showing no message.
			if (info.code.equalsIgnoreCase("0")) {
								
				mRefresh = true;
				
				// Matches the requested IDs against mID, the entry's "Id" field rather than
				// DishID, in all three meals, then redraws from this edited copy instead of asking
				// the server again.
				for (int i = 0; i < mArrayDishIDs.size(); i++) {
					for (int j = 0; j < tmp_peican.mBreakfastList.size(); j++) {
						if (tmp_peican.mBreakfastList.get(j).mID == mArrayDishIDs.get(i)) {
							tmp_peican.mBreakfastList.remove(j);
						}
					}
					
					for (int j = 0; j < tmp_peican.mLunchList.size(); j++) {
						if (tmp_peican.mLunchList.get(j).mID == mArrayDishIDs.get(i)) {
							tmp_peican.mLunchList.remove(j);
						}
					}
					
					for (int j = 0; j < tmp_peican.mDinnerList.size(); j++) {
						if (tmp_peican.mDinnerList.get(j).mID == mArrayDishIDs.get(i)) {
							tmp_peican.mDinnerList.remove(j);
						}
					}
				}
								
				setPeicanData(tmp_peican, elistview, mEdit);
				
			}
		}

	}

	private void setPeicanData(YYPCPeicanInfo info, ExpandableListView viewList, boolean edit) {
		
		// Hands the three meal lists on; setPeicanList decides which of them become visible
		// groups.
		setPeicanList(info.mBreakfastList, info.mLunchList, info.mDinnerList, viewList, edit);

	}
	
	/**
	 * Empty meals get no group, and aidx keeps childs aligned with groups. It starts at -1, so
	 * with breakfast empty and lunch and dinner filled, lunch goes to index 0 and dinner to index
	 * 1, giving groups [中餐, 晚餐].
	 */
	private void setPeicanList(List<YYPCDishInfo> attList01, 
			List<YYPCDishInfo> attList02, List<YYPCDishInfo> attList03, ExpandableListView elv1, boolean edit) {

		groups = new ArrayList<Map<String, String>>();
		childs	= new ArrayList<List<YYPCDishInfo>>();	

		Map<String, String> group01 = new HashMap<String, String>();
		group01.put("group", "早餐");
		
		Map<String, String> group02 = new HashMap<String, String>();
		group02.put("group", "中餐");
		
		Map<String, String> group03 = new HashMap<String, String>();
		group03.put("group", "晚餐");
		
		int aidx = -1;
		
		if (!attList01.isEmpty()) {
			
			groups.add(group01);
			
			aidx = 0;
			childs.add(aidx, attList01);
			
		}
		
		if (!attList02.isEmpty()) {
			
			groups.add(group02);
			
			aidx++;
			childs.add(aidx, attList02);	
			
		}
		
		if (!attList03.isEmpty()) {
			
			groups.add(group03);
			
			aidx++;
			childs.add(aidx, attList03);
			
		}
		
		// A new adapter is built on every call, so its edit flag and data always come from the
		// latest arguments.
		viewAdapter = new YYPCMyExpandableAdapter(this, groups, childs, this, edit, false, false, false);
		
		elv1.setAdapter(viewAdapter);
		
		// Expands group positions 0 to 2 so every meal shown starts open; together with the group
		// click listener, groups never collapse.
		int groupCount = 3;
		
		for(int i = 0; i < groupCount; i++){
			
			elv1.expandGroup(i);
			
		}

	}

	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_fav_sub_activity);
		
		navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		
		loadingv = (HCLoadingView)findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);

		elistview = (ExpandableListView)findViewById(R.id.yypc_pc_elistview1);
		
		elistview.setDivider(null);
		elistview.setGroupIndicator(null);
		
		// 消费分组点击，分组始终保持展开
		elistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int arg2, long arg3) {
				return true;
			}
		});

		elistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Outside edit mode a tap opens the food detail screen with the dish's DishID
				// parsed as an int plus its name; a parse failure is caught and only printed.
				// Returning false leaves the click unconsumed.
				if (!mEdit) {
					try {
						int foodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
						String foodName = childs.get(groupPosition).get(childPosition).mDishName;
						Intent intent = new Intent(YYPCFavPeicanSubActivity.this, YYPCFoodDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("m_food_id", foodID);
						bundle.putString("m_food_name", foodName);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}

		});
		
		// Reads the number shown in the pressed row's tvDishID view into mFoodID before opening
		// the confirm dialog; returning true consumes the long press so no click follows.
		elistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				TextView tv = (TextView)v.findViewById(R.id.tvDishID);
				
				mFoodID = Integer.valueOf(tv.getText().toString());

				showFoodDelDialog();
				
				return true;
			}

		});
		

		initView();		
		
	}
	
	private void initView() {
		
		// Without extras no plan ID is read, no request is sent and the list stays empty.
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			
			mPeicanID = bundle.getInt("m_peican_id");
			String peicanName = bundle.getString("m_peican_fav_name");
			
			navigation_title.setTitle(peicanName);
			
			getPeicanData(mPeicanID);
			
		}
		
	}
	
	@Override
	public void onBackPressed() {
				
		// The caller always gets RESULT_OK with the "refresh" flag, so it can tell whether any
		// dish was deleted while this screen was open.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("refresh", mRefresh);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		HCResourceMngr.clearnResource(this); // 清理资源释放内存
		
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void onReload() {
		// Reached from the loading view's reload button after a failed load; it shows the loading
		// state again and repeats the same plan request.
		loadingv.showLoadingStatus();
		getPeicanData(mPeicanID);
	}

	@Override
	public void OnPersonalPeicanGotoAdd(int index) {
	}

	@Override
	public void OnPersonalPeicanDel(int groupPosition, int select, String peicanId) {
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void OnFoodDelAction(List<Integer> arrayDishID) {
		
		// Keeps the adapter's list object itself, so the dialog's later add goes into that same
		// list before it is sent.
		mArrayDishIDs = arrayDishID;
		
	}

	@Override
	public void OnFoodDetailAction(int foodID, String foodName) {
	}

	@Override
	public void OnFoodModNumAction(int peicanId, int groupPosition,
			String value, String peicanName) {
	}
	
	/**
	 * 删除餐组中的食物
	 */
	private void showFoodDelDialog() {
		
		// The dialog is shown before its views are looked up. Cancel only dismisses it; yes
		// appends the long-pressed mFoodID to mArrayDishIDs, sends the delete, then dismisses.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.hc_reconfirm_dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		
		TextView tv_title = (TextView)dialog.findViewById(R.id.tvContent);
		
		Button btn01 = (Button)dialog.findViewById(R.id.btnCancel);
		Button btn02 = (Button)dialog.findViewById(R.id.btnYes);
		
		tv_title.setText(getString(R.string.hc_reconfirm_dialog_food_del_content));
		
		btn01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		
		btn02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mArrayDishIDs.add(mFoodID);
				doPeicanDelAction(mPeicanID, mArrayDishIDs);
				
				dialog.dismiss();
			}

		});
		
	}
		
}
