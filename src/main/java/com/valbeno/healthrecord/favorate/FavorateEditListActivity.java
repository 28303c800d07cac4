/*
 * Shows a list of favourite health-record indicators passed in through the intent, lets the user
 * enter values for a chosen date, submit them, or remove a favourite. Each server call goes
 * through the single engine field, and reqType records which call is in flight so that
 * onHCHCRemoteEngineOK can pick the matching branch. Starting any call cancels the one before it.
 * Removing a favourite reloads the list from the server, while submitting closes the screen
 * whatever the result. Row views are created by the adapter and kept on each item, and the Done
 * button reads values back from them.
 */
package com.valbeno.healthrecord.favorate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.healthrecord.HealthRecordItemIndex;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemNormalView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavorateEditListActivity extends Activity implements HCRemoteEngine.HCRemoteEngineListener{
	private LayoutInflater inflater;
	private ListView listView;
	private MyAdapter adapter; 	
	
	private HCNavigationTitleView titleView;
	/**
	 * Rows shown by the adapter. They are filled from the intent by parseFavDta, then replaced by
	 * parseResponseData after a removal. Each item holds the row view last built for it in
	 * itemNormalV.
	 */
	private List<HealthRecordItemIndex> items = new ArrayList<HealthRecordItemIndex>();
	/**
	 * Rebuilt by getAllAddData on every Done press. Each map holds an ItemId and a Val entry.
	 */
	private ArrayList<HashMap<String, Object>> addDatas = new ArrayList<HashMap<String, Object>>();
	private Button dateBtn;
	/**
	 * Created once, so the date picker always opens on the day the activity started, not on the
	 * last picked date.
	 */
	final Calendar cal = Calendar.getInstance();
	private ValbeNoApplication app = null;
	private HCRemoteEngine engine;
	
	/**
	 * Starts as the account's id and is replaced by the intent's "userid" extra when that is
	 * nonzero. Every request parses it back to an int, so it must hold a decimal integer by then.
	 */
	private String user_id="";
	/**
	 * Sent as Dt with every submitted value. It starts as today's date in yyyy-MM-dd form and is
	 * replaced when the user picks a date.
	 */
	private String checkDate = "";
	/**
	 * Holds 1 for list load, 2 for removal and 3 for submit. It is set before the engine starts
	 * and read in the success callback.
	 */
	private int reqType = -1;	
	private int m_itemid=0;
	private int m_user_id=0;
	
	private	ArrayList<FavorateItem> tmpItems = new ArrayList<FavorateItem>();		
	
	private void getFavListInfo(int uid) {
		titleView.showProgress(true);
		reqType = 1;
		// Cancelling the previous engine keeps one request outstanding, so reqType always matches
		// the engine that replies.
		if (engine != null) {
			engine.cancel();
			engine = null;
		}
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", uid);

		HCResponseParser parser = new HCResponseParser();

		engine = new HCRemoteEngine(getApplicationContext(), "JKDA_GetUserFavList", param, this, parser);
		engine.setInterfaceURL("http://api.example/services/app.ashx");
		engine.excute();
	}

	
	private void cancelFavInfo(int FavId, int uid) {
		titleView.showProgress(true);
		reqType = 2;
		if (engine != null) {
			engine.cancel();
			engine = null;
		}
		// The server takes a list of ids to remove, and this request sends a one-element list.
		JSONArray array = new JSONArray();
		array.put(FavId);
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", uid);
		param.addKeyValue("RemoveFav", array);

		HCResponseParser parser = new HCResponseParser();

		engine = new HCRemoteEngine(getApplicationContext(), "JKDA_UserFavMgm", param, this, parser);
		engine.setInterfaceURL("http://api.example/services/app.ashx");
		engine.excute();
	}	
	/**
	 * Values are read from the row views that getView stored in itemNormalV. An item that has
	 * never been drawn has no view and is skipped, as are empty text values and null numbers.
	 * Numbers are kept as returned by the row view, so 36.8 is sent as 36.8.
	 */
	private void getAllAddData(){
		addDatas.clear();
		for(int i =0; i< items.size(); i++){
			HealthRecordItemIndex hritem_index = items.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			switch (hritem_index.itemType) {
			case ITEM_TYPE_UNKNOW:
			case ITEM_TYPE_TEXT:
			case ITEM_TYPE_DATE:
				String strVal = null;
				HealthRecordArchiveItemNormalView itemV=hritem_index.itemNormalV;
				if(itemV != null){
					strVal = (String)itemV.getArchiveItem(hritem_index);
				}
				if (strVal != null && strVal.length() > 0) {
					map.put("ItemId", hritem_index.itemID);
					map.put("Val", strVal);
					addDatas.add(map);
				}
				break;
		
			case ITEM_TYPE_NUMBER:
				Number strNumberVal = null;
				HealthRecordArchiveItemNormalView numberItemV=hritem_index.itemNormalV;
				if(numberItemV != null){
					strNumberVal = (Number)numberItemV.getArchiveItem(hritem_index);
				}
				if (strNumberVal != null) {
					map.put("ItemId", hritem_index.itemID);
					map.put("Val", strNumberVal);
					addDatas.add(map);
				}
				break;
			
			
			default:
				break;
			}
		}
	}
	
	/**
	 * Each map becomes an object with ItemId, Dt and Val. If a JSONException is thrown, the loop
	 * stops and the objects already added are still sent.
	 */
	private void submitItemValue(int uid, ArrayList<HashMap<String, Object>> datas) {
		titleView.showProgress(true);
		reqType = 3;
		if (engine != null) {
			engine.cancel();
			engine = null;
		}

		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < datas.size(); i++) {
				JSONObject object = new JSONObject();

				// ItemId is stored as the item's string id, so it is parsed back to an int here.
				// Val is sent as its toString text.
				object.put("ItemId", Integer.parseInt(datas.get(i).get("ItemId").toString()));
				object.put("Dt", checkDate);
				object.put("Val", datas.get(i).get("Val").toString());
				jsonArray.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", uid);
		param.addKeyValue("data", jsonArray);

		HCResponseParser parser = new HCResponseParser();

		engine = new HCRemoteEngine(getApplicationContext(), "JKDA_AddUserFavMultiData", param, this, parser);
		engine.setInterfaceURL("http://api.example/services/app.ashx");
		engine.excute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthrecord_favorate_eidtlist);
		inflater = LayoutInflater.from(this); 
		findViewById();
		
	}
	
	/**
	 * Sets up the title bar, date button and list, and reads the user id and items from the
	 * intent. Items are parsed before the adapter is attached, so the first layout already sees
	 * them.
	 */
	private void findViewById() {
		titleView = (HCNavigationTitleView) findViewById(R.id.health_record_favorate_navigator_bar);
		titleView.setTitle("填写指标");
		titleView.showLeftButton(true);
		titleView.showRightButton(true);
		titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 45);
		titleView.setRightButtonParams("完成", R.drawable.find_medicine_top_sector_selector, 45);
		titleView.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener() {

			@Override
			public void onTitleLeftButtonClick() {
				finish();
			}

			@Override
			public void OnTitleRightButtonClick() {
				// Any exception here, for example from parsing user_id, is printed, and nothing is
				// sent.
				try{
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager != null  && inputMethodManager.isActive()){
						// The keyboard is toggled only when the window's soft input mode is
						// unspecified. toggleSoftInput flips the keyboard's current state rather
						// than forcing it hidden.
						if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
							inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
					getAllAddData();
					// An empty result means no drawn row had a value, so a toast is shown instead
					// of sending a request.
					if(addDatas.size() >0){
						submitItemValue(Integer.valueOf(user_id), addDatas);					
					}else{
						Toast t = Toast.makeText(getApplicationContext(), "您尚未添加数据！", Toast.LENGTH_SHORT);
						t.show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		dateBtn = (Button) findViewById(R.id.healthrecord_favorate_editlist_time_btn);
		dateBtn.setText(getTodayDate());
		checkDate = getTodayDate();
		dateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				setThisDate((Button)v);
			}
		});
		app = (ValbeNoApplication) getApplication();
		if(ValbeNoApplication.mAccountInfo != null){
			user_id = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		}
		
		// If the "items" extra is absent, this is null, and parseFavDta then leaves the list
		// empty.
		tmpItems = getIntent().getParcelableArrayListExtra("items");
		parseFavDta(tmpItems);
		String strUid = getIntent().getStringExtra("userid");
		// A missing or non-numeric "userid" extra throws NumberFormatException here, before the
		// list is set up.
		m_user_id = Integer.parseInt(strUid);
		if(m_user_id!=0)
			user_id=Integer.toString(m_user_id);
		
		listView = (ListView) findViewById(R.id.health_record_favorate_edit_lv);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}
	
	/**
	 * Type is used as an index into ITEM_TYPE.values(), so it must be a valid ordinal. A value of
	 * the size of values() or more throws. Single- and multiple-select items are dropped, so the
	 * list holds only the kinds getView builds a row for.
	 */
	private void parseFavDta(ArrayList<FavorateItem> tmpItems){
		if(tmpItems!=null){
			for(int i=0;i<tmpItems.size();i++){
				
				if(HealthRecordItemIndex.ITEM_TYPE.values()[tmpItems.get(i).Type]!=HealthRecordItemIndex.ITEM_TYPE.ITEM_TYPE_SINGLE_SELECT 
						&& HealthRecordItemIndex.ITEM_TYPE.values()[tmpItems.get(i).Type]!=HealthRecordItemIndex.ITEM_TYPE.ITEM_TYPE_MULTIPLE_SELECT){
					HealthRecordItemIndex tmp =new HealthRecordItemIndex();
					tmp.itemID=Integer.toString(tmpItems.get(i).ItemId);
					tmp.favId=tmpItems.get(i).FavId;
					tmp.itemName=tmpItems.get(i).Name;
					tmp.unit=tmpItems.get(i).unit;
					tmp.orderId = tmpItems.get(i).OrderId;
					tmp.itemType=HealthRecordItemIndex.ITEM_TYPE.values()[tmpItems.get(i).Type];
					tmp.bFav=1;
					// date items are edited as plain text
					if (tmp.itemType == HealthRecordItemIndex.ITEM_TYPE.ITEM_TYPE_DATE) {
						tmp.itemType = HealthRecordItemIndex.ITEM_TYPE.ITEM_TYPE_TEXT;
					}
					items.add(tmp);
				}
			}
		}
	}
	
	/**
	 * The field is replaced with a new list object. The adapter reads the field on every call, so
	 * it sees the new items, which have no row views until they are drawn.
	 */
	private void parseResponseData(JSONArray jsonArray) {
		List<HealthRecordItemIndex> tmp_list = HealthRecordItemIndex.listFromJSONArray5(jsonArray);
		items = tmp_list;
	}

	/**
	 * Formats the picked date by hand. A day of 5 becomes "05", and the zero-based month index 2
	 * is written as "3" without padding.
	 */
	private void setThisDate(final Button mDate){    	
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				String day ;
				if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = "" + dayOfMonth;
                }
                StringBuffer sb = new StringBuffer();
                sb.append(year).append("-").append(monthOfYear + 1).append("-").append(day);
                String date = sb.toString();
                
                mDate.setText(date);
                checkDate = date;
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        
        datePickerDialog.show();
    }
	
	
	/**
	 * Uses the device's default locale and time zone.
	 */
	private String getTodayDate(){
		Date date = new Date();   
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
	    return sdf.format(date);
	}
	
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HealthRecordArchiveItemNormalView itemV = null;
			HealthRecordItemIndex tmp_item = items.get(position);
			m_itemid=Integer.parseInt(tmp_item.itemID);
			switch (tmp_item.itemType) {
			
			case ITEM_TYPE_UNKNOW:
			case ITEM_TYPE_NUMBER:
			case ITEM_TYPE_TEXT:
			case ITEM_TYPE_DATE:
				itemV = new HealthRecordArchiveItemNormalView(FavorateEditListActivity.this);				
				itemV.setArchiveItem(tmp_item);
				// Both the head image and the unit image remove this row's favourite, using the
				// favId captured when the row was built.
				itemV.headImgV.setOnClickListener(new MyOnClickListener(items.get(position).favId));
				itemV.headImgVUnit.setOnClickListener(new MyOnClickListener(items.get(position).favId));
				tmp_item.itemNormalV = itemV;
				break;
			case ITEM_TYPE_SINGLE_SELECT:
			case ITEM_TYPE_MULTIPLE_SELECT:
				break;

			default:
				break;
			}
			return itemV;
		}
		
		/**
		 * Holds the favourite id fixed at construction, so a click removes that favourite even if
		 * the list has been reloaded since.
		 */
		class MyOnClickListener implements View.OnClickListener{
	        private int FavId;
	        public MyOnClickListener(int id)
	        {
	            this.FavId=id;
	        }
	        @Override
	        public void onClick(View v) {
	        	cancelFavInfo(this.FavId, Integer.valueOf(user_id));
	        }
	    }
	}	
	

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
		// The same toast is shown whichever request failed. reqType is left as it was.
		titleView.showProgress(false);
		Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo respone) {
		
		if(reqType == 1) {
			if (respone.code.equals("0")) {
				// Only the clear depends on the size check. Parsing, refreshing and hiding
				// progress run on every successful list load.
				if (items.size() > 0)
					items.clear();
					JSONArray j_array = (JSONArray) respone.optKeyValues.get("Result");
					parseResponseData(j_array);
					adapter.notifyDataSetChanged();
					titleView.showProgress(false);					
			}else{
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), respone.resultMessage, Toast.LENGTH_SHORT).show();
			}
		}else if(reqType == 2){
			if (respone.code.equals("0")) {
				Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
				// Reloading sets reqType to 1, so the next reply is handled as a list load.
				// Progress stays visible until that reply arrives.
				getFavListInfo(Integer.valueOf(user_id));
		        // The shared static flag is set to 2 after both a successful removal and a
		        // successful submit.
		        ValbeNoApplication.mUpdateType = 2;					
			}else{
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), respone.resultMessage, Toast.LENGTH_SHORT).show();
			}
		}else if(reqType == 3){
			if(respone.code.equals("0")){
				titleView.showProgress(false);
				adapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
		        ValbeNoApplication.mUpdateType = 2;
			}else{
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), respone.resultMessage, Toast.LENGTH_SHORT).show();
			}
			// The activity closes after a submit reply whether the server accepted it or not.
			finish();
		}
	}
	

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onBackPressed(){
		// RESULT_OK is set only on the back key. The title bar's back button calls finish without
		// setting a result.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
