/*
 * Loads the archive items for a main and sub archive type passed as JSON extras, shows each item
 * as an editable row, and submits the entered values back to the server. onCreate parses the
 * "main" and "sub" extras and calls getIndexItemList. Its success callback stores the parsed list
 * in item_list and refreshes the adapter, whose getView builds a widget for each item type. The
 * right title button walks item_list, reads each text or number row's value from the view
 * remembered on the item, and hands the collected JSON array to onManageItems. Loading uses the
 * engine field and saving uses engine_manage; callbacks are routed by comparing against these two
 * fields.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.R;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemMultipleSelectView;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemNormalView;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemSingleSelectView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthRecordZhuanBingListActivity extends Activity implements
		HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {
 
	/**
	 * Engine for loading the item list; the callbacks compare against it by reference to tell load
	 * results from save results.
	 */
	private HCRemoteEngine engine = null;
	/**
	 * Engine for the save request sent by onManageItems.
	 */
	private HCRemoteEngine engine_manage = null;

	private HCLoadingView loadingView = null;
	private HCNavigationTitleView titleView = null;

	private ListView listView = null;
	private EditText etDate = null;
	private EditText etHospital = null;

	private HealthRecordArchiveType m_main = null;
	private HealthRecordArchiveType m_sub = null;
	/**
	 * Sub type ID sent as ArchivesID and ItemID when saving; it is null when no sub type was
	 * passed in.
	 */
	private String m_sub_id = "";
	/**
	 * Set only by a successful load and null until then. While null, the adapter reports zero rows
	 * and the right button returns without sending anything.
	 */
	private List<HealthRecordItemIndex> item_list = null;
	private ArchiveItemNormalAdapter adapter = new ArchiveItemNormalAdapter();

	private void getIndexItemList(String in_main_id, String in_sub_id) {

		if (engine != null) {
			engine.cancel();
			engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("ArchivesTypeID", in_main_id);

		// A null or empty sub ID omits the ArchivesSubTypeID key from the request.
		if (in_sub_id != null && in_sub_id.length() > 0) {
			req_param.addKeyValue("ArchivesSubTypeID", in_sub_id);
		}

		HCResponseParser parser = new HCResponseParser();
		engine = new HCRemoteEngine(getApplicationContext(), "JKDA_ArchivesItems",
				req_param, this, parser);

		engine.setInterfaceURL("https://json.api.example/HealthTalks2/services/App.ashx");
		engine.excute();
	}

	/**
	 * Only in_type 1 builds and sends a request; any other value just cancels a pending save.
	 * strValue becomes the Items value, which here is the JSONArray built by
	 * OnTitleRightButtonClick.
	 */
	private void onManageItems(int in_type, Object strValue) {

		if (engine_manage != null) {
			engine_manage.cancel();
			engine_manage = null;
		}
		if (in_type == 1) {
			// 新增
			HCRequestParam req_param = new HCRequestParam();
			req_param.addKeyValue("ArchivesID", m_sub_id); // 档案ID
			req_param.addKeyValue("ValueID", 0);
			req_param.addKeyValue("Operation", in_type);
			req_param.addKeyValue("Items", strValue);

			HCRequestParam ItemsValue_param = new HCRequestParam();
			ItemsValue_param.addKeyValue("ItemID", m_sub_id);

			HCResponseParser parser = new HCResponseParser();
			engine_manage = new HCRemoteEngine(getApplicationContext(),
					"JKDA_ArchivesItemsManage", req_param, this, parser);

			engine_manage
					.setInterfaceURL("https://json.api.example/HealthTalks2/services/App.ashx");
			engine_manage.excute();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hr_record_composer_activity_layout);

		titleView = (HCNavigationTitleView) findViewById(R.id.hr_navigator_bar);
		
		etDate = (EditText) findViewById(R.id.etDate);
		etHospital = (EditText) findViewById(R.id.etHospital);
		
		// 取得当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		etDate.setText(str);
		etHospital.setText("江苏省人民医院");

		loadingView = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		listView = (ListView) findViewById(R.id.hr_item_list);
		listView.setAdapter(adapter);

		titleView.registerNavigationTitleListener(this);
		loadingView.registerReloadListener(this);

		// 初始化按钮
		titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg,
				100);
		titleView.showLeftButton(true);

		titleView.showRightButton(true);
		titleView.setRightButtonParams("完成", R.drawable.main_navigation_rect_bg,
				0);

		Intent it = this.getIntent();

		// A missing, empty or malformed extra leaves the type null instead of failing onCreate.
		// The catch also discards an object that was only partly initialised.
		try {
			String str_main_json = it.getStringExtra("main");
			if (str_main_json != null && str_main_json.length() > 0) {
				JSONObject j_obj = new JSONObject(str_main_json);
				m_main = new HealthRecordArchiveType();
				m_main.initFromJSONObject(j_obj);
			}
		} catch (Exception e) {
			m_main = null;
		}

		try {
			String str_sub_json = it.getStringExtra("sub");
			if (str_sub_json != null && str_sub_json.length() > 0) {
				JSONObject j_obj = new JSONObject(str_sub_json);
				m_sub = new HealthRecordArchiveType();
				m_sub.initFromJSONObject(j_obj);
			}
		} catch (Exception e) {
			m_sub = null;
		}

		// Only a main type triggers this load. The sub type ID is optional and is also kept in
		// m_sub_id for saving.
		if (m_main != null) {
			String main_id = m_main.archiveTypeID;
			String archiveTypeID = null;
			if (m_sub != null)
				archiveTypeID = m_sub.archiveTypeID;
			m_sub_id = archiveTypeID;

			titleView.showProgress(true);
			loadingView.show();
			loadingView.showLoadingStatus();

			getIndexItemList(main_id, archiveTypeID);
		}
		
		// The title prefers the sub type's name and falls back to the main type's name when no sub
		// type was given.
		if (m_sub != null)
		{
			titleView.setTitle(m_sub.archiveTypeName);
		}
		else if(m_main != null && m_main.archiveTypeName != null)
		{
			titleView.setTitle(m_main.archiveTypeName);
		}		
		
		// Requests items for the IDs "2" and "1" even when no main type was given.
		// getIndexItemList cancels the running engine first, so this request replaces any load
		// started above.
		getIndexItemList("2","1");
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		// Progress stops for either engine. A load failure shows the network state in the loading
		// view, while a save failure only shows a short toast.
		titleView.showProgress(false);
		if (in_engine == engine) {
			loadingView.show();
			loadingView.showNetworkInfo();
		} else if (in_engine == engine_manage) {
			Toast.makeText(getApplicationContext(), "网络连接失败，请重试",
					Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone) {

		if (in_engine == engine) {
			if (respone.code.equalsIgnoreCase("0")) {
				JSONArray j_array = (JSONArray) respone.optKeyValues
						.get("result");
				
				// The whole list is replaced and the adapter notified, so getView rebuilds rows
				// from the new items.
				List<HealthRecordItemIndex> tmp_list = HealthRecordItemIndex.listFromJSONArrayForTest(j_array);
				item_list = tmp_list;
				loadingView.hide();
				titleView.showProgress(false);
				adapter.notifyDataSetChanged();
			} else {
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		} else if (in_engine == engine_manage) {

			if (respone.code.equalsIgnoreCase("0")) {
				JSONArray array = (JSONArray) respone.optKeyValues
						.get("result");
				loadingView.hide();
				titleView.showProgress(false);
				
				Toast yellowtoast = Toast.makeText(getApplicationContext(),
						"添加成功", Toast.LENGTH_SHORT);
				// A successful save shows the toast centred on the screen.
				yellowtoast.setGravity(Gravity.CENTER, 0, 0);
				yellowtoast.show();

			} else {
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}
	
	@Override
	public void OnTitleRightButtonClick() {
		HCRequestParam req_param = new HCRequestParam();
		JSONObject jObj = new JSONObject();
		JSONArray jArray = new JSONArray();
		
		// Nothing is submitted before the item list has loaded.
		if (item_list == null) {
			return;
		}
		
		for (int i = 0; i < item_list.size(); i++) {
			HealthRecordItemIndex tmp_item = item_list.get(i);
			
			// Only unknown, text and number items add entries to the array; single and multiple
			// select items add nothing.
			switch (tmp_item.itemType) {
			case ITEM_TYPE_UNKNOW:
			case ITEM_TYPE_TEXT:
			case ITEM_TYPE_NUMBER: {
 
				
				String strVal = "";
				
				// itemNormalV is set in getView, so an item whose row was never laid out has no
				// view and is sent with an empty value.
				HealthRecordArchiveItemNormalView itemV = tmp_item.itemNormalV;
				if (itemV != null) {
					strVal = (String) itemV.getArchiveItem(tmp_item);					
				}				
				
				// Each entry carries the item ID, its text value, Operation 1 and ValueID 0. A
				// JSONException stops the remaining puts for that entry, but the entry is still
				// appended.
				jObj = new JSONObject();
				try {
					jObj.put("ItemsID", tmp_item.itemID);// 项目索引ID
					jObj.put("ItemsValue", strVal);// 项目值
					jObj.put("Operation", 1); // 操作行为
					jObj.put("ValueID", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				
				jArray.put(jObj);
			}
				break;

			case ITEM_TYPE_SINGLE_SELECT: {
				 
			}
				break;
			case ITEM_TYPE_MULTIPLE_SELECT: {

			}
			default:
				break;
			}

		}
		
		// Sends the whole array as one save request, even when it is empty.
		onManageItems(1,jArray);
	}
 

	@Override
	public void onReload() {
		// Repeats the main/sub load from onCreate without the request for IDs "2" and "1", and
		// does nothing when no main type was given.
		if (m_main != null) {
			String main_id = m_main.archiveTypeID;
			String archiveTypeID = null;
			if (m_sub != null)
				archiveTypeID = m_sub.archiveTypeID;

			m_sub_id = archiveTypeID;

			titleView.showProgress(true);
			loadingView.show();
			loadingView.showLoadingStatus();

			getIndexItemList(main_id, archiveTypeID);
		}
	}
 
	private class ArchiveItemNormalAdapter extends BaseAdapter {

		public ArchiveItemNormalAdapter() {
		}

		@Override
		public int getCount() {
			// A null list and an empty list both give zero rows.
			return (item_list == null || item_list.size() == 0) ? 0
					: item_list.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Maps item types to view types 0 to 2, matching the count of 3 from getViewTypeCount.
			// ListView then passes convertView only from a row of the same view type.
			HealthRecordItemIndex tmp_item = item_list.get(position);

			int vType = -1;

			switch (tmp_item.itemType) {
			case ITEM_TYPE_UNKNOW:
			case ITEM_TYPE_TEXT:
			case ITEM_TYPE_NUMBER: {
				vType = 0;
			}
				break;
			case ITEM_TYPE_SINGLE_SELECT: {
				vType = 1;
			}
				break;
			case ITEM_TYPE_MULTIPLE_SELECT: {
				vType = 2;
			}
				break;
			default:
				break;
			}

			return vType;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public Object getItem(int arg0) {
			return item_list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RelativeLayout v = null;

			HealthRecordItemIndex tmp_item = item_list.get(position);

			switch (tmp_item.itemType) {
			case ITEM_TYPE_UNKNOW:
			case ITEM_TYPE_TEXT:
			case ITEM_TYPE_NUMBER: {
				// Normal rows always get a new view instead of reusing convertView. The view is
				// stored on the item so that OnTitleRightButtonClick can read the typed value
				// later.
				HealthRecordArchiveItemNormalView view = new HealthRecordArchiveItemNormalView(
						HealthRecordZhuanBingListActivity.this);
				v = view;
				view.setArchiveItem(tmp_item);
				tmp_item.itemNormalV = view;
			}
				break;
			case ITEM_TYPE_SINGLE_SELECT: {

				HealthRecordArchiveItemSingleSelectView view = null;
				if (convertView == null) {
					view = new HealthRecordArchiveItemSingleSelectView(
							HealthRecordZhuanBingListActivity.this);
					v = view;
				} else {
					// This cast holds because ListView recycles convertView only from rows with
					// the same view type, here 1.
					view = (HealthRecordArchiveItemSingleSelectView) convertView;
					v = view;
				}

				view.setArchiveItem(tmp_item);

			}
				break;
			case ITEM_TYPE_MULTIPLE_SELECT: {

				HealthRecordArchiveItemMultipleSelectView view = null;
				if (convertView == null) {
					view = new HealthRecordArchiveItemMultipleSelectView(
							HealthRecordZhuanBingListActivity.this);
					v = view;
				} else {
					// Same reuse rule as the single select branch, here for view type 2.
					view = (HealthRecordArchiveItemMultipleSelectView) convertView;
					v = view;
				}

				view.setArchiveItem(tmp_item);
			}
				break;
			default:
				break;
			}
			return v;
		}

	}

  
	
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
