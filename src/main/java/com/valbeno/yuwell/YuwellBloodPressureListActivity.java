/*
 * Shows the user's blood-pressure history as a paged list fetched from a remote service, with
 * pull-to-refresh and load-more. onRefresh and onLoadMore set PAGE_INDEX and go through
 * onRequestData, which saves the scroll state and calls getHisListData with skip
 * (PAGE_INDEX-1)*PAGE_SIZE. The result arrives in onHCHCRemoteEngineOK, which turns the Data array
 * into entities. getDataByPageSizeAndIndex then appends them to the list shared with the adapter,
 * or replaces its contents after a refresh. Failures go through onRequestFailed. Tapping a row
 * opens a detail screen with that record's values.
 */
package com.valbeno.yuwell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.equipment.EquipmentBloodDataDetailActivity;
import com.valbeno.util.Const;
import com.valbeno.xlistview.XListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***   历史数据  */
public class YuwellBloodPressureListActivity extends Activity
		implements HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener, AdapterView.OnItemClickListener, XListView.IXListViewListener
{
	private HCNavigationTitleView navigationBar = null;
	private YuwellBloodPressureAdapter mYuwellBloodPressureAdapter;
	private XListView lv_bloodpressure_data;
	/**
	 * Holds only the latest request; it is cancelled and dropped before a new one is built.
	 */
	private HCRemoteEngine get_his_data_list_engine = null;
	/**
	 * Set by onRefresh so the next applied page replaces the list instead of appending. It is
	 * cleared once that page is applied.
	 */
	private boolean isPullReflesh = false;
	/**
	 * Scroll state captured before each refresh or load-more and restored after the adapter is
	 * notified, so appending rows does not jump the list back to the top.
	 */
	private Parcelable state;
	/**
	 * 1-based page number, so page 1 maps to skip 0 and page 3 with PAGE_SIZE 10 maps to skip 20.
	 */
	private int PAGE_INDEX = 1;
	private int PAGE_SIZE = 10;
	
	/**
	 * Same list object the adapter reads. All additions and clears happen in this class and are
	 * followed by notifyDataSetChanged.
	 */
	private List<BloodPressureEntity> listitems;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuwell_bloodpressure_list);
		initView();
		initData();
	}

	private void initView() {
		navigationBar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigationBar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigationBar.registerNavigationTitleListener(this);
		navigationBar.showLeftButton(true);
		navigationBar.setTitle("历史数据");
		
		lv_bloodpressure_data = (XListView) findViewById(R.id.lv_yuwell_bloodpressure);
		lv_bloodpressure_data.setPullLoadEnable(true);// 允许加载更多
		lv_bloodpressure_data.setXListViewListener(this);//添加监听
		
	}
	
	private void initData() {
		listitems = new ArrayList<BloodPressureEntity>();
		mYuwellBloodPressureAdapter=new YuwellBloodPressureAdapter(this, listitems);
		lv_bloodpressure_data.setAdapter(mYuwellBloodPressureAdapter);
		lv_bloodpressure_data.setDividerHeight(0);
		lv_bloodpressure_data.setOnItemClickListener(this);
		getHisListData((PAGE_INDEX-1)*PAGE_SIZE,PAGE_SIZE);
	}
	
	@Override
	public void OnTitleRightButtonClick() {}

	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}

	/**
   	 * 获取历史数据列表
   	 * @param [skip]应跳过的记录数量
   	 * @param [count]要查询的结果数量
   	 */
	private void getHisListData(int skip, int count) {
		// Keeps at most one request held at a time, so a refresh started during a load-more
		// replaces it.
		if(get_his_data_list_engine != null){
			get_his_data_list_engine.cancel();
			get_his_data_list_engine = null;
		}
		HCRequestParam req = new HCRequestParam();
		req.addKeyValue("session", Const.SESSION_DEFAULT);
		req.addKeyValue("dataType", 1000);
		req.addKeyValue("skip", skip);
		req.addKeyValue("count", count);
		HCResponseParser resp = new HCResponseParser();
		get_his_data_list_engine = new HCRemoteEngine(this, "DL_GetUserData",req,this, resp);
		get_his_data_list_engine.setInterfaceURL("https://healthrecord.example/dlz/app.ashx");
		get_his_data_list_engine.excute();
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		// Only code "0" is handled; other codes and any parse failure leave the list as it was,
		// and the refresh and load-more indicators are stopped.
		if (info.code.equalsIgnoreCase("0")){
			//解析整个的json对象
			try {
				JSONArray arr = (JSONArray)info.optKeyValues.get("Data");
				int size = arr.length();
				// An empty page means there is nothing more to fetch. Load-more is switched off
				// and a toast says all history has been loaded, while the list is left unchanged.
				if(size ==0){
					lv_bloodpressure_data.setPullLoadEnable(false);
					Toast.makeText(this, "历史测量数据已全部加载", Toast.LENGTH_LONG).show();
					return;
				}
				List<BloodPressureEntity> listData = new ArrayList<BloodPressureEntity>();
				for (int i = 0; i < size; i++) {
					JSONObject jsonObject = (JSONObject) arr.get(i);
					BloodPressureEntity bloodPressureEntity = new BloodPressureEntity();
					String date=String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));//测量时间
					int highValue=HCObject.json_getIntOr999(jsonObject,"Hi");//高压
					int lowValue=HCObject.json_getIntOr999(jsonObject,"Low");//低压
					int rate=HCObject.json_getIntOr999(jsonObject,"Rate");//脉率
					int synthesize=HCObject.json_getIntOr999(jsonObject,"p5");//血压质量
					int isRateNormal=HCObject.json_getIntOr999(jsonObject,"p2");//脉率是否正常
					int isHighUnusual=HCObject.json_getIntOr999(jsonObject,"p3");//高压异常的等级
					int isLowUnusual=HCObject.json_getIntOr999(jsonObject,"p4");//第压异常的等级
					
					bloodPressureEntity.setHighValue(highValue);
					bloodPressureEntity.setLowValue(lowValue);
					bloodPressureEntity.setRate(rate);
					bloodPressureEntity.setSynthesize(synthesize);
					bloodPressureEntity.setIsRateNormal(isRateNormal);
					bloodPressureEntity.setIsHighUnusual(isHighUnusual);
					bloodPressureEntity.setIsLowUnusual(isLowUnusual);
					// Parsing and then re-formatting with the same pattern keeps only minutes and
					// normalises the date to 16 characters, which the adapter and onItemClick rely
					// on when taking substrings. A record whose date fails to parse is skipped.
					SimpleDateFormat fromatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date d;
					try {
						d = fromatter.parse(date);
					} catch (ParseException pe) {
						continue;
					}
					SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			        String mTime= mFormat.format(d);
			        bloodPressureEntity.setDate(mTime);
					listData.add(bloodPressureEntity);
				}
				// A non-empty page in which every record failed date parsing stops the indicators
				// and switches load-more off.
				if (listData.size() > 0) {
					getDataByPageSizeAndIndex(listData);
				}else{
					onLoad();
					lv_bloodpressure_data.setPullLoadEnable(false);
				}
				// Checked against the raw record count, not the parsed one. With PAGE_SIZE 10, a
				// page of 10 records with 2 bad dates appends 8. getDataByPageSizeAndIndex then
				// disables load-more because 8 < 10, and this line turns it back on.
				if (size >= PAGE_SIZE) {
					lv_bloodpressure_data.setPullLoadEnable(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onRequestFailed();
			}
		} else {
			onRequestFailed();
		}
	}

	/***
	 *  分页获取数据
	 *  @param datas
	 */
	private void getDataByPageSizeAndIndex(List<BloodPressureEntity> datas) {
		if (datas == null || datas.size() == 0) {
			lv_bloodpressure_data.setPullLoadEnable(false);
			return;
		}
		// 重新设置刷新数据
		onLoad();
		// After a refresh the new first page replaces everything loaded so far, and the flag is
		// reset so later pages append.
		if (isPullReflesh) {
			isPullReflesh = false;
			listitems.clear();
		}
	
		int count = datas.size();
		for(int i=0;i<count;i++)
		{
			listitems.add(datas.get(i));
		}
		
		fillBloodPressureListAdapter(mYuwellBloodPressureAdapter,listitems);
		// A short page, such as 7 records with PAGE_SIZE 10, is taken as the end of the history.
		if (datas.size() < PAGE_SIZE) {
			lv_bloodpressure_data.setPullLoadEnable(false);
		}
	}
	
	/**
	 * 刷新完成的回调函数
	 */
	private void onLoad() {
		lv_bloodpressure_data.stopRefresh();// 停止下拉刷新
		lv_bloodpressure_data.stopLoadMore();// 停止更多
		// 设置时间
		Date date = new Date();
		// The refresh time uses the default short date-and-time format of DateFormat.getInstance.
		DateFormat df = DateFormat.getInstance();
		String strDate = df.format(date); // 获取当前的系统日期时间
		lv_bloodpressure_data.setRefreshTime(strDate);// 更新刷新时间
	}

	// Update UI
	private void fillBloodPressureListAdapter(YuwellBloodPressureAdapter adapter, List<BloodPressureEntity> listData) {
		if(adapter != null){
			mYuwellBloodPressureAdapter.notifyDataSetChanged();
		}
		if(listData == null){
			return;
		}
		// Restores the scroll position saved in onRequestData after the rows have been updated.
		lv_bloodpressure_data.onRestoreInstanceState(state);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		try {
			// Position 0 never opens a record. Later positions are shifted down by one, so
			// position 1 opens listitems[0].
			if (position==0||listitems.size()==0) {
				return;
			}
			position=position-1;
			// The rating text is read from the tapped row rather than recomputed, so the detail
			// screen shows the same label as the list.
			TextView stateTextTv=(TextView) view.findViewById(R.id.type_tv);
			String date=null;
			String time=null;
			// Same split as the adapter: characters 0–10 are the date with its trailing space, and
			// 11–15 are HH:mm.
			date=	listitems.get(position).getDate().substring(0, 11);
			time=listitems.get(position).getDate().substring(11, 16);
			Intent intent = new Intent(getApplicationContext(),EquipmentBloodDataDetailActivity.class);
			intent.putExtra("stateNum", listitems.get(position).getSynthesize());
			intent.putExtra("stateText", stateTextTv.getText().toString());
		    intent.putExtra("spressure", listitems.get(position).getHighValue());
			intent.putExtra("dpressure", listitems.get(position).getLowValue());
			intent.putExtra("bpm", listitems.get(position).getRate());
			intent.putExtra("p2",listitems.get(position).getIsRateNormal());
			intent.putExtra("p3",listitems.get(position).getIsHighUnusual());
			intent.putExtra("p4", listitems.get(position).getIsLowUnusual());
			intent.putExtra("date", date);
			intent.putExtra("time", time);
			intent.putExtra("note", "_");
		   startActivity(intent);
		} catch (Exception e) {
			// Any exception, such as a date string shorter than 16 characters, abandons the tap
			// without opening the detail screen.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh() {
		// Re-enabled because an earlier short or empty page may have switched load-more off.
		lv_bloodpressure_data.setPullLoadEnable(true);
		isPullReflesh = true;
		PAGE_INDEX = 1;
		onRequestData(PAGE_INDEX, PAGE_SIZE);
	}

	@Override
	public void onLoadMore() {
		// The index advances before the request is made and is rolled back if the request
		// fails.
		PAGE_INDEX++;
		onRequestData(PAGE_INDEX, PAGE_SIZE);
	}
	
	private void onRequestData(int pageIndex, int pageSize) {
		state = lv_bloodpressure_data.onSaveInstanceState();
		PAGE_INDEX = pageIndex;
		getHisListData((PAGE_INDEX-1)*pageSize,pageSize);
	}

	/**
	 * Example: a failed load-more of page 3 returns PAGE_INDEX to 2, so the next load-more asks
	 * for page 3 again. A failed refresh leaves the index at 1.
	 */
	private void onRequestFailed() {
		onLoad();
		if (!isPullReflesh && PAGE_INDEX > 1) {
			PAGE_INDEX--;
		}
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		// Network-level failure gets the same rollback as an error response, plus a short toast
		// saying the request failed.
		onRequestFailed();
		Toast.makeText(this, "网络请求失败", Toast.LENGTH_SHORT).show();
	}


	/**
	 * Left empty, so these callbacks have no effect here.
	 */
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}


	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}
}
