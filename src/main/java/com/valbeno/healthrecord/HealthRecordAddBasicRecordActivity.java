/*
 * Builds a form for adding a basic health record. On create it asks a remote service for one
 * pack's items, turns each returned SubPack into a group whose SubItem entries become its
 * children, and shows them in an expandable list. Each child row gets an editor view chosen by
 * item type, and that view is stored back on the item, so the right title button can read every
 * value into a JSON array and post it through addUserArchive. Star icons in normal rows add or
 * remove a favourite. All requests report to the same callbacks, which tell replies apart by
 * comparing the engine with these fields.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemMultipleSelectView;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemNormalView;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemSingleSelectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthRecordAddBasicRecordActivity extends Activity implements
		HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {

	/**
	 * Request for the group list; the callbacks match replies by identity against this field, so
	 * each call builds a new engine and a reply from a cancelled one is not taken as current.
	 */
	private HCRemoteEngine engine = null;
	private HCRemoteEngine sub_engine = null; // 获取子健康档案列表
	private HCRemoteEngine engine_addArchive = null; // 添加档案
	private HCRemoteEngine engine_addFav = null;// 添加收藏
	private HCRemoteEngine engine_cancelFav = null;// 取消收藏

	private HCLoadingView loadingView = null;
	private HCNavigationTitleView titleView = null;
	private List<HealthRecordArchiveType> m_item_list = null;

	private ExpandableListView m_exlistview;
	private MyExpandableListAdapter mAdapter;

	private LayoutInflater inflater;
	private ViewCache viewCache;

	/**
	 * thisGroupPosition holds the last expanded group and thisGroupCollesp the last collapsed one;
	 * getGroupViewByLayout uses them to pick the arrow, and -1 matches no group at start.
	 */
	private boolean isExpandaed = false;
	private int thisGroupPosition = -1;
	private int thisGroupCollesp = -1;
	private int m_account_id = 0; // 用户账号
	private String m_add_date = ""; // 添加日期
	private EditText etDate = null; // 日期显示

	/**
	 * Set by a group tap and sent as PackId when saving; 0 means no group was tapped, and
	 * addUserArchive then falls back to the first group.
	 */
	private int packId = 0; // 上级健康包id
	/**
	 * Comes from the "toppack_id" intent extra (1 when absent) and is sent as TopPackId with the
	 * new record.
	 */
	private int m_toppackid = 0;

	private int mYear, mMonth, mDay;

	private int m_itemid = 0;
	private ImageView m_ivHead = null;

	/**
	 * Row of the latest star tap; the favourite reply handlers write the new favId into this row,
	 * so a second tap before a reply arrives moves the target.
	 */
	private int m_group_position = 0;
	private int m_child_position = 0;

	/**
	 * Cancels any pending list request first, so only the newest reply matches engine. The request
	 * always asks for pack 1 at level 4 with details, for the current account.
	 */
	private void getItemsList() {
		if (engine != null) {
			engine.cancel();
			engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();

		req_param.addKeyValue("ArchivesTypeID", "1");
		req_param.addKeyValue("PackId", 1);
		req_param.addKeyValue("Uid", m_account_id);
		req_param.addKeyValue("level", "4");
		req_param.addKeyValue("bDetails", true);

		HCResponseParser parser = new HCResponseParser();

		engine = new HCRemoteEngine(getApplicationContext(),
				"JKDA_GetPackItemList", req_param, this, parser);
		engine.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine.excute();
	}

	// 添加
	private void addUserArchive(int in_type, Object strValue) {
		// Cancelling the previous add means that when the save button is tapped twice, only the
		// last request's reply matches engine_addArchive.
		if (engine_addArchive != null) {
			engine_addArchive.cancel();
			engine_addArchive = null;
		}

		// Only in_type 1 sends anything; other values return without a request.
		if (in_type == 1) {

			HCRequestParam req_param = new HCRequestParam();

			req_param.addKeyValue("UID", m_account_id);
			req_param.addKeyValue("Dt", m_add_date);

			// m_item_list holds at least one group by now, because it is assigned only from a
			// non-empty reply and OnTitleRightButtonClick returns early while it is null.
			if (packId == 0) /* 如果没有点击，cell */
			{
				packId = Integer.parseInt(m_item_list.get(0).archiveTypeID);
			}

			req_param.addKeyValue("PackId", packId);
			req_param.addKeyValue("TopPackId", m_toppackid);
			req_param.addKeyValue("Addr", "");
			// strValue is the JSONArray of ItemId/TxtValue objects built by
			// OnTitleRightButtonClick.
			req_param.addKeyValue("Val", strValue);

			HCResponseParser parser = new HCResponseParser();

			engine_addArchive = new HCRemoteEngine(getApplicationContext(),
					"JKDA_AddUserArchive", req_param, this, parser);
			engine_addArchive.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
			engine_addArchive.excute();

		}
	}

	// 添加收藏
	private void addToFav(int itemId, int uid) {
		if (engine_addFav != null) {
			engine_addFav.cancel();
			engine_addFav = null;
		}

		// AddFav carries a one-element array of objects with the item id and OrderId 0. A
		// JSONException from put is only printed, and the object is still sent.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ItemId", itemId);
			jsonObject.put("OrderId", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		jsonArray.put(jsonObject);

		HCRequestParam req_param = new HCRequestParam();

		req_param.addKeyValue("AddFav", jsonArray);
		req_param.addKeyValue("Uid", uid);

		HCResponseParser parser = new HCResponseParser();

		engine_addFav = new HCRemoteEngine(getApplicationContext(),
				"JKDA_UserFavMgm", req_param, this, parser);

		engine_addFav.setInterfaceURL("https://records.example/services/app.ashx");
		engine_addFav.excute();

	}

	// 取消收藏
	private void cancelFavInfo(int FavId, int uid) {
		titleView.showProgress(true);

		if (engine_cancelFav != null) {
			engine_cancelFav.cancel();
			engine_cancelFav = null;
		}

		// RemoveFav holds bare favourite ids, not objects as AddFav does.
		JSONArray array = new JSONArray();
		array.put(FavId);

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", uid);
		param.addKeyValue("RemoveFav", array);

		HCResponseParser parser = new HCResponseParser();
		engine_cancelFav = new HCRemoteEngine(getApplicationContext(),
				"JKDA_UserFavMgm", param, this, parser);
		engine_cancelFav.setInterfaceURL("https://records.example/services/app.ashx");
		engine_cancelFav.excute();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here: the title and loading views are wired before the request starts,
		// because its callbacks drive both of them.
		setContentView(R.layout.hr_add_basic_record_activity_layout);

		titleView = (HCNavigationTitleView) findViewById(R.id.hr_navigator_bar);

		titleView.registerNavigationTitleListener(this);

		loadingView = (HCLoadingView) findViewById(R.id.sqa_loading_status);

		loadingView.registerReloadListener(this);

		titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg,
				100);
		titleView.showLeftButton(true);
		titleView.showRightButton(true);
		titleView.setRightButtonParams("完成",
				R.drawable.main_navigation_rect_bg, 0);

		titleView.setTitle("添加基本档案");

		loadingView.show(); // 显示正在加载界面...
		loadingView.showLoadingStatus();

		titleView.showProgress(true); // 显示进度条

		Intent it = getIntent();

		// A missing "account_id" extra gives 0, which is then sent as the user id in every
		// request.
		int accId = it.getIntExtra("account_id", 0);
		int tmptoppackid = it.getIntExtra("toppack_id", 1);
		m_toppackid = tmptoppackid;
		m_account_id = accId;

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		// Calendar.MONTH counts from 0, so one is added; month index 2 with day 5 gives ".../3/5",
		// without zero padding.
		int strMonth = mMonth + 1;

		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
		m_add_date = new StringBuilder().append(mYear).append("/")
				.append(strMonth).append("/").append(mDay).toString();

		viewCache = new ViewCache();

		m_exlistview = (ExpandableListView) findViewById(R.id.hr_class_list);
		// The built-in indicator is removed because getGroupViewByLayout draws its own arrow.
		m_exlistview.setGroupIndicator(null);
		m_exlistview.setCacheColorHint(0);
		m_exlistview.setDivider(null);
		m_exlistview.setOnGroupCollapseListener(CollapseListener);
		m_exlistview.setOnGroupExpandListener(ExpandListener);
		m_exlistview.setOnGroupClickListener(onGroupClickListener);

		// The adapter is attached only when the reply brings at least one group, because every
		// adapter method reads m_item_list, which is null until then.
		mAdapter = new MyExpandableListAdapter();
		getItemsList();

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {

	}

	/**
	 * A failed list request shows the loading view's retry state, which leads to onReload. Other
	 * failures only show a toast and leave the form as it was.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		titleView.showProgress(false);
		if (in_engine == engine || in_engine == sub_engine) {
			loadingView.showNetworkInfo();
		} else {
			Toast.makeText(getApplicationContext(), "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone) {
		if (in_engine == engine) {
			titleView.showProgress(false);
			// A response code of "0" means success for every request handled here.
			if (respone.code.equalsIgnoreCase("0")) {

				JSONArray j_array = (JSONArray) HCObject
						.json_getObjectOrNull(
								(JSONObject) respone.optKeyValues.get("Result"),
								"SubPack");

				// j_array comes from json_getObjectOrNull, so a result with no SubPack key is
				// treated as an empty list and shows the empty-list message below.
				int count = j_array != null ? j_array.length() : 0;
				List<HealthRecordArchiveType> tm_pack_list = new ArrayList<HealthRecordArchiveType>();
				List<HealthRecordItemIndex> tm_item_list = new ArrayList<HealthRecordItemIndex>();
				// Each SubPack entry becomes a group whose children come from its SubItem array.
				// An exception while parsing one entry drops only that group, and the loop goes on
				// to the next.
				for (int idx = 0; idx < count; ++idx) {
					try {
						JSONObject j_obj = (JSONObject) j_array.get(idx);

						HealthRecordArchiveType tmp_type = new HealthRecordArchiveType();

						tmp_type.initFromJSONObject5(j_obj);

						JSONArray j_index_array = (JSONArray) HCObject
								.json_getObjectOrNull(j_obj, "SubItem");

						tm_item_list = HealthRecordItemIndex
								.listFromJSONArray2(j_index_array);

						tmp_type.m_index_list = tm_item_list;

						tm_pack_list.add(tmp_type);
					} catch (Exception exception) {

					}
				}
				// m_item_list is replaced only by a non-empty list, so an empty reply leaves any
				// earlier list in place and shows a message instead.
				if (tm_pack_list.size() > 0) {
					loadingView.hide(); // 隐藏正在加载界面..
					m_item_list = tm_pack_list;
					m_exlistview.setAdapter(mAdapter);
				} else {
					loadingView.showMessageInfo("此项暂时还未能操作");
				}

			} else {
				loadingView.showMessageInfo(respone.resultMessage);
			}
		} else if (in_engine == sub_engine) {
			if (respone.code.equalsIgnoreCase("0")) {

				JSONArray j_array = (JSONArray) HCObject
						.json_getObjectOrNull(
								(JSONObject) respone.optKeyValues.get("Result"),
								"SubPack");

				HealthRecordItemIndex.listFromJSONArray2(j_array);

				loadingView.hide(); // 隐藏正在加载界面..

				titleView.showProgress(false);
				mAdapter.notifyDataSetChanged();
			} else {
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		} else if (in_engine == engine_addArchive) {
			// After a successful save the activity sets mUpdateType to 1, returns RESULT_OK and
			// closes. A failed save keeps the form open and shows the server's message.
			if (respone.code.equalsIgnoreCase("0")) {
				loadingView.hide(); // 隐藏正在加载界面..
				titleView.showProgress(false);
				Toast toast = Toast.makeText(getApplicationContext(), "添加成功",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				ValbeNoApplication.mUpdateType = 1;
				setResult(RESULT_OK);
				finish();

			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "添加失败",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		} else if (in_engine == engine_addFav) {

			if (respone.code.equals("0")) {
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT)
						.show();
				JSONArray array;
				JSONObject j_obj;

				int iItemId = 0;
				int ifavId = 0;

				// If NewFav is missing or malformed, the exception is swallowed and ifavId stays
				// 0, which is what gets stored on the row.
				try {
					array = (JSONArray) respone.optKeyValues.get("NewFav");
					j_obj = array.getJSONObject(0);
					iItemId = HCObject.json_getIntOr999(j_obj, "ItemId");
					ifavId = HCObject.json_getIntOr999(j_obj, "FavId");

				} catch (Exception ex) {

				}
				// Storing the new favourite id on the tapped row makes its next star tap cancel it
				// rather than add it again.
				m_item_list.get(m_group_position).m_index_list
						.get(m_child_position).favId = ifavId;

				m_ivHead.setImageResource(R.drawable.hr_star_n);
				ValbeNoApplication.mUpdateType = 1;

			} else {
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}

		}

		else if (in_engine == engine_cancelFav) {

			if (respone.code.equals("0")) {
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), "取消收藏",
						Toast.LENGTH_SHORT).show();

				m_ivHead.setImageResource(R.drawable.hr_star_p);

				// -1 marks the item as not a favourite, so the next tap on its star adds it again.
				m_item_list.get(m_group_position).m_index_list
						.get(m_child_position).favId = -1;
				ValbeNoApplication.mUpdateType = 1;
			} else {
				titleView.showProgress(false);

				Toast.makeText(getApplicationContext(), respone.resultMessage,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Both ways out of the screen return RESULT_OK, whether or not anything was saved.
	 */
	@Override
	public void onTitleLeftButtonClick() {
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed()
	{
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Walks every item of every group and reads its value from the editor view that getChildView
	 * stored on it. An item whose group was never expanded has no view, so it is sent with an
	 * empty string, or "0" for numbers. ITEM_TYPE_DATE has no case here, so date items are left
	 * out of the array.
	 */
	@Override
	public void OnTitleRightButtonClick() {

		if (m_item_list != null) {
			HCRequestParam req_param = new HCRequestParam();
			JSONObject j_obj = new JSONObject();

			JSONArray jArray = new JSONArray();

			for (int j = 0; j < m_item_list.size(); j++) {

				int j_i = m_item_list.get(j).m_index_list.size();

				for (int i = 0; i < j_i; i++) {
					HealthRecordItemIndex hritem_index = m_item_list.get(j).m_index_list
							.get(i);

					switch (hritem_index.itemType) {
					case ITEM_TYPE_UNKNOW: // UNKNOW
					case ITEM_TYPE_TEXT: { // text
						HealthRecordArchiveItemNormalView itemV = hritem_index.itemNormalV;

						String strVal = "";
						if (itemV != null) {
							strVal = (String) itemV
									.getArchiveItem(hritem_index);
						}
						JSONObject jObj = new JSONObject();

						try {
							// itemID must be a decimal integer; a NumberFormatException is not
							// caught by the JSONException handler and stops the whole save.
							jObj.put("ItemId",
									Integer.parseInt(hritem_index.itemID));
							jObj.put("TxtValue", strVal);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jArray.put(jObj);

					}
						break;

					case ITEM_TYPE_NUMBER: {

						HealthRecordArchiveItemNormalView itemV = hritem_index.itemNormalV;

						// The 0 default means an item with no view is sent as the text "0".
						Number strVal = 0;
						if (itemV != null) {
							strVal = (Number) itemV
									.getArchiveItem(hritem_index);
						}

						JSONObject jObj = new JSONObject();

						try {
							jObj.put("ItemId",
									Integer.parseInt(hritem_index.itemID));
							jObj.put("TxtValue", String.valueOf(strVal));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jArray.put(jObj);
					}

						break;
					case ITEM_TYPE_SINGLE_SELECT: { // single
						HealthRecordArchiveItemSingleSelectView itemV = hritem_index.itemSingleSelectV;

						String strVal = "";
						if (itemV != null) {
							strVal = (String) itemV
									.getArchiveItem(hritem_index);
						}
						JSONObject jObj = new JSONObject();

						try {
							jObj.put("ItemId",
									Integer.parseInt(hritem_index.itemID));
							jObj.put("TxtValue", strVal);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jArray.put(jObj);
					}

						break;
					case ITEM_TYPE_MULTIPLE_SELECT: { // multiple
						HealthRecordArchiveItemMultipleSelectView itemV = hritem_index.itemMultiSelectV;

						String strVal = "";
						if (itemV != null) {
							strVal = (String) itemV
									.getArchiveItem(hritem_index);
						}
						JSONObject jObj = new JSONObject();

						try {
							jObj.put("ItemId",
									Integer.parseInt(hritem_index.itemID));
							jObj.put("TxtValue", strVal);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jArray.put(jObj);
					}
						break;
					default:
						break;
					}

				}
			}

			addUserArchive(1, jArray);
		}
	}

	@Override
	public void onReload() {
		// Called from the loading view's retry control; it restores the loading state and repeats
		// the list request.
		loadingView.showLoadingStatus();
		titleView.showProgress(true);

		getItemsList();
	}

	/**
	 * 对group分组收缩监听
	 */
	private ExpandableListView.OnGroupCollapseListener CollapseListener = new ExpandableListView.OnGroupCollapseListener() {
		// Records the collapsed group so its header is redrawn with the down arrow.
		public void onGroupCollapse(int groupPosition) {
			Log.i("onGroupCollapse", groupPosition + "");
			isExpandaed = false;
			thisGroupCollesp = groupPosition;
		}
	};

	/**
	 * Reads m_item_list directly, so it must be attached only after that list is set. Group and
	 * child ids are their positions, and the adapter reports them as stable.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		public MyExpandableListAdapter() {

			inflater = getLayoutInflater();
		}

		// =============child=============
		// 取得给定分组中给定子位置的数据
		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return m_item_list.get(groupPosition).m_index_list
					.get(childPosition).itemName;
		}

		// 取得指定分组的子元素ID。
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		// 取得给定分组中给定子元素的数量。
		@Override
		public int getChildrenCount(int groupPosition) {
			return m_item_list.get(groupPosition).m_index_list.size();
		}

		// 取得与给定分组关联的数据。
		@Override
		public Object getGroup(int groupPosition) {

			return m_item_list.get(groupPosition).archiveTypeName;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// =============group=============
		// 取得分组的数量。
		@Override
		public int getGroupCount() {
			return m_item_list.size();
		}

		// 取得指定分组的ID
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// =============ChildView===============
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new view is built on every call and convertView is ignored. The view is stored on
			// the item, so the item always points at the view made last, and the save reads its
			// value from there.
			HealthRecordItemIndex tmp_item = m_item_list.get(groupPosition).m_index_list
					.get(childPosition);

			m_itemid = Integer.parseInt(tmp_item.itemID);
			View tmp_view = null;
			switch (tmp_item.itemType) {
			case ITEM_TYPE_UNKNOW: // UNKNOW
			case ITEM_TYPE_NUMBER: // number
			case ITEM_TYPE_TEXT: // text
			case ITEM_TYPE_DATE: { // date.
				HealthRecordArchiveItemNormalView view = new HealthRecordArchiveItemNormalView(
						HealthRecordAddBasicRecordActivity.this);
				tmp_view = view;
				view.setArchiveItem(tmp_item);
				// Only normal rows get star listeners, and both their head images share the same
				// handler; select rows hide their head image instead.
				view.headImgVUnit
						.setOnClickListener(new ItemListener(view.headImgVUnit,
								groupPosition, childPosition));
				view.headImgV.setOnClickListener(new ItemListener(
						view.headImgV, groupPosition, childPosition));

				tmp_item.itemNormalV = view;
			}
				break;
			case ITEM_TYPE_SINGLE_SELECT: // single
			{
				HealthRecordArchiveItemSingleSelectView view = new HealthRecordArchiveItemSingleSelectView(
						HealthRecordAddBasicRecordActivity.this);
				tmp_view = view;
				view.setArchiveItem(tmp_item);
				view.headImgae_v.setVisibility(View.GONE);
				tmp_item.itemSingleSelectV = view;
			}
				break;
			case ITEM_TYPE_MULTIPLE_SELECT: // multiple
			{
				HealthRecordArchiveItemMultipleSelectView view = new HealthRecordArchiveItemMultipleSelectView(
						HealthRecordAddBasicRecordActivity.this);
				tmp_view = view;
				view.setArchiveItem(tmp_item);
				view.headImgae_v.setVisibility(View.GONE);
				tmp_item.itemMultiSelectV = view;
			}
				break;
			default:
				break;
			}
			return tmp_view;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			return getGroupViewByLayout(groupPosition);
		}

		private View getGroupViewByLayout(int groupPosition) {

			// A fresh header is inflated each time, and viewCache is overwritten with its views,
			// so it only ever holds the latest group's widgets.
			View view = inflater.inflate(R.layout.personalcenter_list_group,
					null);
			viewCache.title = (TextView) view
					.findViewById(R.id.weather_city_group_tv_name);
			viewCache.title.setTextSize(17);
			viewCache.flag_group = (ImageView) view
					.findViewById(R.id.weather_city_group_tv_flag);

			viewCache.title.setText(" " + getGroup(groupPosition).toString());
			if (thisGroupPosition == groupPosition) {
				viewCache.flag_group
						.setBackgroundResource(R.drawable.personal_list_triangleup);
			}
			// The collapse check runs second, so it wins when both fields name the same group:
			// expanding group 2 and then collapsing it sets both to 2, and the header shows the
			// down arrow.
			if (thisGroupCollesp == groupPosition) {
				viewCache.flag_group
						.setBackgroundResource(R.drawable.personal_list_triangledown);
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Maps item types to three layout kinds: 0 for unknown, number or text, 1 for single
		 * select, 2 for multiple select, and -1 for anything else, date included.
		 */
		public int getItemViewType(int position) {

			HealthRecordItemIndex tmp_item = m_item_list.get(position).m_index_list
					.get(position);

			int itemTye = -1;

			switch (tmp_item.itemType) {
			case ITEM_TYPE_UNKNOW: // UNKNOW
			case ITEM_TYPE_NUMBER: // number
			case ITEM_TYPE_TEXT: // text
				itemTye = 0;
				break;
			case ITEM_TYPE_SINGLE_SELECT:
				itemTye = 1;
				break;
			case ITEM_TYPE_MULTIPLE_SELECT:
				itemTye = 2;
				break;

			default:
				break;
			}

			return itemTye;
		}
	}

	private class ViewCache {
		TextView title;
		ImageView flag_group;
	}

	/**
	 * 用于监听分组展开
	 */
	private ExpandableListView.OnGroupExpandListener ExpandListener = new ExpandableListView.OnGroupExpandListener() {
		public void onGroupExpand(int groupPosition) {

			Log.i("onGroupExpand", groupPosition + "");
			isExpandaed = true;
			thisGroupPosition = groupPosition;
			// Opening group 0 collapses group 1; opening any other group collapses group 0. Groups
			// other than 0 and 1 are left as they were.
			if (groupPosition == 0) {
				if (m_exlistview != null)
					m_exlistview.collapseGroup(1);
			} else {
				if (m_exlistview != null)
					m_exlistview.collapseGroup(0);
			}

		}
	};

	private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// The tapped group's archiveTypeID becomes the PackId for the save. Returning false
			// lets the list still expand or collapse the group.
			packId = Integer
					.parseInt(m_item_list.get(groupPosition).archiveTypeID);
			return false;
		}
	};

	/**
	 * Binds one star image to a fixed row position, so a tap can be mapped back to its item and
	 * the reply can update that image.
	 */
	private class ItemListener implements android.view.View.OnClickListener {

		int groupPosition;
		int childPosition;
		ImageView ivHead;
		int favId;

		public ItemListener(ImageView ivHead, int groupposition, int childposion) {
			this.groupPosition = groupposition;
			this.childPosition = childposion;
			this.ivHead = ivHead;
		}

		@Override
		public void onClick(View v) {
			m_group_position = groupPosition;
			m_child_position = childPosition;

			HealthRecordItemIndex tmp_item2 = m_item_list.get(groupPosition).m_index_list
					.get(childPosition);
			int itemid = Integer.parseInt(tmp_item2.itemID);
			favId = tmp_item2.favId;

			// A negative favId means the item is not a favourite, so it is added; a positive one
			// is cancelled. Zero sends nothing.
			if (favId < 0) {
				addToFav(itemid, m_account_id);
			} else if (favId > 0) {
				cancelFavInfo(favId, m_account_id);
			}

			// The reply handlers change this image's resource to show the new favourite state.
			m_ivHead = ivHead;
		}

	}

	/**
	 * Replies of this kind are ignored; none of this activity's requests are handled here.
	 */
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
