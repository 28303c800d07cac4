/*
 * Shows one user's records of a single archive category as a list loaded from the
 * JKDA_GetUserArchivesList web service, and lets the user open, delete or add records. onCreate
 * reads the intent extras, wires the list listeners and starts the first load. Each request runs
 * on an HCRemoteEngine whose reply arrives in onHCHCRemoteEngineOK, which tells list and delete
 * calls apart by comparing the engine with the two stored fields. m_record_list is the shared
 * model: click handlers index into it by position, and updateList rebuilds the adapter from it.
 * The application-wide ValbeNoApplication.mUpdateType flag marks that records changed and triggers
 * a reload on resume or on return from an add screen.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordJiuYiRecordActivity extends Activity implements
		HCLoadingView.HCLoadingViewListener,
		HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {
	private HCLoadingView loadingView = null;
	private HCNavigationTitleView titleView = null;
	/**
	 * Each engine field holds the latest request of its kind; a new request cancels and replaces
	 * it, and replies are routed by comparing against these references.
	 */
	private HCRemoteEngine engine_for_get_recordlist = null;
	private HCRemoteEngine engine_for_delrecord = null;
	
	private int m_user_id = 0;
	/**
	 * Sent as TopPackId when loading the list and read from the "toppackid" extra, unlike
	 * m_toppack_id2, which comes from the "toppack_id" extra and is only forwarded to the add
	 * screens.
	 */
	private int m_toppack_id = 0;
	private int m_toppack_id2 = 0;//来自档案中心
	private int m_account_id = 0;//档案中心id

	/**
	 * 加载的界面
	 */
	private HCLoadingView loading_view = null;

	/**
	 * Category name from the "record_type" extra; it forms the title and picks which add screen
	 * the right button opens.
	 */
	private String m_record_type = "";

	/**
	 * 档案类别列表
	 */
	private ArrayList<HealthRecordArchiveType> m_record_list = null;
	
	SimpleAdapter m_adapter = null;
	
	/**
	 * 展示列表
	 */
	ListView m_list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hr_jiuyi_record);

		// title初始化
		titleView = (HCNavigationTitleView) findViewById(R.id.hr_navigator_bar);
		titleView.setLeftButtonParams("", R.drawable.main_navigation_back_bg,
				0);
		titleView.setRightButtonParams("添加",
				R.drawable.main_navigation_rect_bg,
				0);
		titleView.registerNavigationTitleListener(this);
		titleView.showLeftButton(true);
		titleView.showRightButton(true);

		// 加载的界面
		loading_view = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loading_view.hide();
		loading_view.registerReloadListener(this);

		// 获取参数
		Intent it = getIntent();
		m_user_id = it.getIntExtra("userid", 0);
		m_toppack_id = it.getIntExtra("toppackid", 0);
		m_account_id = it.getIntExtra("account_id", 0);
		m_toppack_id2 = it.getIntExtra("toppack_id", 0);
		m_record_type = it.getStringExtra("record_type");
		titleView.setTitle("我的"+m_record_type);
		
		//加载显示列表
		m_list = (ListView) findViewById(R.id.jiuyi_list);
		m_list.setDivider(null);		

		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {				
				// Clicks are ignored while a delete runs and for positions past the current model,
				// such as after updateRecordList has cleared it but before the reload has replaced
				// the adapter.
				if (!is_deleting && arg2 < m_record_list.size()) {
					//病历名
					TextView txtName = (TextView) arg1.findViewById(R.id.txtname);
					String caseName = txtName.getText().toString();
					//更新时间
					TextView txtTime = (TextView) arg1.findViewById(R.id.txttime);
					String caseTime = txtTime.getText().toString();
					// The archive ID comes from the model at the same position, while name and
					// time are read from the row's own views.
					int arcid = Integer.parseInt(m_record_list.get(arg2).archiveTypeID);
					
					Intent it = new Intent(HealthRecordJiuYiRecordActivity.this,
							HealthRecordJiuYiItemRecordActivity.class);

					Bundle bd = new Bundle();
					bd.putString("case_name", caseName);
					bd.putString("case_time", caseTime);
					bd.putInt("user_id", m_user_id);
					bd.putInt("archive_id", arcid);
					it.putExtras(bd);
					HealthRecordJiuYiRecordActivity.this.startActivity(it);
				}
			}
		});
		
		m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try{
					// While a reload is pending the model is empty, so get(arg2) throws and the
					// catch leaves the long press without a dialog.
					int archiveTypeID = Integer.parseInt(m_record_list.get(arg2).archiveTypeID);
					// 只有ID小于0x10000000的档案允许删除
					if(archiveTypeID < 268435456){
						showDelDialog(arg2);
					}
				}catch(Exception e){
					// 无法读取ID的档案不允许删除
				}
				// Returning true consumes the long press, so the item click listener does not
				// run too; is_deleting is set only once the dialog is confirmed.
				return true;
			}});
		
		//更新列表
		getRecordList();
	}
	
	/**
	 * true表示当前正在执行删除动作
	 */
	private boolean is_deleting = false;
	
	/**
	 * 显示删除提示框，在长按列表时使用
	 * @param pos 点中项的序号
	 */
	private void showDelDialog(final int pos)
	{
		final String arc_type_id = m_record_list.get(pos).archiveTypeID;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);	
		builder.setTitle("删除档案");
		builder.setMessage("确定删除吗?");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Set before the request so item clicks stay blocked; it stays set until
				// onHCHCRemoteEngineOK or updateList clears it.
				is_deleting = true;
				loading_view.show();
				loading_view.showLoadingStatus();
				// The ID was read when the dialog opened, so a reload before confirmation
				// does not change which record is deleted.
				int arcid = Integer.parseInt(arc_type_id);
				deleteRecordById(arcid);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}

	private ArrayList<HashMap<String, Object>> getData() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("listimg", R.drawable.hr_jiuyi_arrow);
		map.put("name", "血常规");
		map.put("time", "2013.01.20");
		map.put("lineimg", R.drawable.hr_line);
		listItem.add(map);
		map = new HashMap<String, Object>();

		map.put("listimg", R.drawable.hr_jiuyi_arrow);
		map.put("name", "凝血全套");
		map.put("time", "2013.02.20");
		map.put("lineimg", R.drawable.hr_line);
		listItem.add(map);
		map = new HashMap<String, Object>();

		map.put("listimg", R.drawable.hr_jiuyi_arrow);
		map.put("name", "内科");
		map.put("time", "2013.03.20");
		map.put("lineimg", R.drawable.hr_line);
		listItem.add(map);
		map = new HashMap<String, Object>();

		map.put("listimg", R.drawable.hr_jiuyi_arrow);
		map.put("name", "B超");
		map.put("time", "2013.04.20");
		map.put("lineimg", R.drawable.hr_line);
		listItem.add(map);
		map = new HashMap<String, Object>();

		map.put("listimg", R.drawable.hr_jiuyi_arrow);
		map.put("name", "肝功能");
		map.put("time", "2013.05.20");
		map.put("lineimg", R.drawable.hr_line);
		listItem.add(map);

		return listItem;
	}

	private ArrayList<HashMap<String, Object>> getData2() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = null;

		// One row map per model entry in model order, so a row's position equals its model index,
		// which both click handlers rely on.
		int icount = this.m_record_list.size();
		for (int i = 0; i < icount; i++) {
			map = new HashMap<String, Object>();
			map.put("listimg", R.drawable.hr_jiuyi_arrow);
			map.put("name", this.m_record_list.get(i).archiveTypeName);
			// Drops the last seven characters of lastUpdate; for a 19-character value only the
			// first 12 are shown.
			map.put("time", this.m_record_list.get(i).lastUpdate.substring(0, this.m_record_list
					.get(i).lastUpdate.length() - 7));
			map.put("lineimg", R.drawable.hr_line);
			listItem.add(map);
		}
		
		return listItem;
	}

	private void updateList(){
		is_deleting = false;
		// A new adapter is built on every refresh from fresh row maps, so later clear() calls on
		// m_record_list do not change the rows on screen.
		m_adapter = new SimpleAdapter(this, getData2(),
				R.layout.hr_jiuyi_listitem, new String[] { "listimg", "name",
						"time", "lineimg" }, new int[] { R.id.listimg,
						R.id.txtname, R.id.txttime, R.id.line });
		
		m_list.setAdapter(m_adapter);
		loading_view.hide();
	}
	
	/**
	 * 根据个人用户ＩＤ和顶级档案ＩＤ得到档案列表
	 */
	private void getRecordList() {
		// Cancelling the previous list request first means only the newest one can match
		// engine_for_get_recordlist when its reply arrives.
		if (engine_for_get_recordlist != null) {
			engine_for_get_recordlist.cancel();
			engine_for_get_recordlist = null;
		}
		
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("UID", m_user_id);
		param.addKeyValue("TopPackId", m_toppack_id);

		HCResponseParser parser = new HCResponseParser();
		engine_for_get_recordlist = new HCRemoteEngine(this,
				"JKDA_GetUserArchivesList", param, this,
				parser);
		engine_for_get_recordlist
				.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_for_get_recordlist.excute();
	}
	
	/**
	 * 删除档案
	 * @param in_recordid 档案ＩＤ
	 */
	private void deleteRecordById(int in_recordid) {
		// Same cancel-and-replace rule as getRecordList; the reply is routed by matching
		// engine_for_delrecord.
		if (engine_for_delrecord != null) {
			engine_for_delrecord.cancel();
			engine_for_delrecord = null;
		}
		
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("UID", m_user_id);
		param.addKeyValue("ArchId", in_recordid);

		HCResponseParser parser = new HCResponseParser();
		engine_for_delrecord = new HCRemoteEngine(this,
				"JKDA_DelUserArchive", param, this,
				parser);
		engine_for_delrecord
				.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
		engine_for_delrecord.excute();
	}

	/**
	 * 远程请求开始
	 */
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {

	}

	/**
	 * 远程请求失败
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_eninge,
			HCRemoteEngine.HCRemoteEngineError error) {
		// 提示网络连接失败
		loading_view.show();
		// Both request kinds end here on failure. is_deleting is not reset, so item clicks stay
		// blocked until a later list reply runs updateList; onReload, registered with the loading
		// view in onCreate, retries the list.
		loading_view.showNetworkInfo();
	}

	/**
	 * 远程请求成功
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone) {
		// 显示档案的列表
		if (in_engine == engine_for_get_recordlist) {
			// 判断respone的正确性
			if (respone.code.equalsIgnoreCase("0")) {
				// Only code "0" gets here; any other list code leaves the old model and adapter in
				// place. Each element of the "Result" array is parsed with initFromJSONObject4.
				JSONArray j_array = (JSONArray) respone.optKeyValues
						.get("Result");
				ArrayList<HealthRecordArchiveType> tmp_result_list = null;
				if (j_array != null) {
					tmp_result_list = new ArrayList<HealthRecordArchiveType>();
					for (int idx = 0; idx < j_array.length(); idx++) {
						try {
							JSONObject j_obj = (JSONObject) j_array.get(idx);
							HealthRecordArchiveType archive_type = new HealthRecordArchiveType();
							archive_type.initFromJSONObject4(j_obj);
							tmp_result_list.add(archive_type);
						} catch (Exception e) {

						}
					}

				}
				// A response without a "Result" array gives an empty list; entries that fail to
				// parse are skipped silently.
				if (tmp_result_list == null) {
					tmp_result_list = new ArrayList<HealthRecordArchiveType>();
				}
				// The model is replaced as a whole rather than appended to, so entries from an
				// earlier load do not remain.
				m_record_list = tmp_result_list;
				// 更新档案列表
				updateList();
			}
		} else if(in_engine == engine_for_delrecord){
			//如果删除成功就重新更新列表
			if(respone.code.equals("0")){
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				// Marks that records changed; onResume and onActivityResult check this flag,
				// reload and reset it to 0.
				ValbeNoApplication.mUpdateType = 1;
				updateRecordList();
			}else{
				titleView.showProgress(false);
				// On a non-zero code the server's resultMessage is shown in the loading view,
				// which the confirm button had made visible.
				loading_view.showMessageInfo(respone.resultMessage);
			}
		}
		// Runs for every reply reaching this method, including one from an engine matching neither
		// field, so a finished call re-enables item clicks.
		is_deleting =false;
	}
	
	/**
	 * 更新档案列表
	 */
	private void updateRecordList(){
		// Clearing in place empties the model while the adapter keeps its own rows, so the list
		// stays visible but clicks are ignored until the new list arrives.
		if(m_record_list != null){
			m_record_list.clear();
		}
		getRecordList();
	}

	@Override
	public void onTitleLeftButtonClick() {
		// RESULT_OK is returned both here and on the system back key, so the caller sees the same
		// result either way.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		// Category names are compared case-insensitively; each category opens its own add screen
		// with request code 1 to 4, and any other name does nothing.
		if(m_record_type.equalsIgnoreCase("基本档案")){
			Intent it = new Intent(this, HealthRecordAddBasicRecordActivity.class);
			it.putExtra("account_id", m_account_id);
			it.putExtra("toppack_id", m_toppack_id2);
			startActivityForResult(it, 1);
		}else if(m_record_type.equalsIgnoreCase("就医档案")){
			Intent it = new Intent(this, HealthRecordAddJiuYiRecordActivity.class);
			it.putExtra("account_id", m_account_id);
			it.putExtra("toppack_id", m_toppack_id2);
			startActivityForResult(it, 2);
		}else if(m_record_type.equalsIgnoreCase("体检档案")){
			Intent it = new Intent(this, HealthRecordAddTiJieRecordActivity.class);
			it.putExtra("account_id", m_account_id);
			it.putExtra("toppack_id", m_toppack_id2);
			startActivityForResult(it, 3);
		}else if(m_record_type.equalsIgnoreCase("专病档案")){
			Intent it = new Intent(this, HealthRecordAddZhuanBinRecordActivity.class);
			it.putExtra("account_id", m_account_id);
			it.putExtra("toppack_id", m_toppack_id2);
			startActivityForResult(it, 4);
		}
		
	}

	@Override
	public void onReload() {
		// 加载中
		loading_view.showLoadingStatus();

		// 重新更新档案列表
		updateRecordList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 
		// The flag is cleared once the reload starts, so each change triggers one reload.
		if (ValbeNoApplication.mUpdateType == 1) {
			updateRecordList();
			ValbeNoApplication.mUpdateType = 0;
			ValbeNoApplication.addRecordMessage = "1";
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any add screen returning RESULT_OK reloads when the flag
		// is 1. Android delivers this before onResume, so the reload happens here and onResume
		// then finds the flag at 0.
		if(resultCode == RESULT_OK){
			if (ValbeNoApplication.mUpdateType == 1) {
				updateRecordList();
				ValbeNoApplication.mUpdateType = 0;
				ValbeNoApplication.addRecordMessage = "1";
				
			}
		}
	}
	

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
