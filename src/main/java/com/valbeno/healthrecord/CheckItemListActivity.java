/*
 * Loads one kind of health check record from a remote service in pages of 30 and shows it in a
 * pull-to-refresh list, from which add and detail screens are opened. The launching intent's
 * "check_item" index is mapped by initData to a title and to mDataType, and mDataType then picks
 * the request's dataType, the JSON parsing branch, the row builder, the screen opened on tap and
 * the request code matched in onActivityResult. onRefresh and onLoadMore set isPullReflesh and
 * mSkip and call getCheckListData, whose engine answers through onHCHCRemoteEngineOK. That
 * callback turns each JSON row into a record bean, and a per-kind builder keeps the beans in a
 * temp list and turns them into MethodOne rows for getDataByPageSizeAndIndex, except kind 13000,
 * whose beans feed a separate adapter. The temp lists and the displayed rows grow in the same
 * order, which lets a tapped row index find its bean.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.adapter.CheckItemYingyanAdapter;
import com.valbeno.adapter.MethodAdapter;
import com.valbeno.healthrecord.bean.CheckItemArteriosclerosisInfo;
import com.valbeno.healthrecord.bean.CheckItemBloodLipidFourInfo;
import com.valbeno.healthrecord.bean.CheckItemBodyAnalysisInfo;
import com.valbeno.healthrecord.bean.CheckItemBoneDensityInfo;
import com.valbeno.healthrecord.bean.CheckItemC14Info;
import com.valbeno.healthrecord.bean.CheckItemPulseWaveInfo;
import com.valbeno.healthrecord.bean.CheckItemStressInfo;
import com.valbeno.healthrecord.bean.CheckItemUAFourInfo;
import com.valbeno.healthrecord.bean.CheckItemVnoInfo;
import com.valbeno.healthrecord.bean.CheckItemXnxgData;
import com.valbeno.healthrecord.bean.CheckItemXnxgListItemInfo;
import com.valbeno.healthrecord.bean.CheckItemXnxgResult;
import com.valbeno.healthrecord.bean.CheckItemYingyanInfo;
import com.valbeno.healthrecord.bean.MethodOne;
import com.valbeno.healthrecord.bean.XnxgCommonfactor;
import com.valbeno.healthrecord.bean.XnxgComputedresults;
import com.valbeno.healthrecord.bean.XnxgMedicaladvices;
import com.valbeno.healthrecord.bean.XnxgUntestedtip;
import com.valbeno.xlistview.XListView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckItemListActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	/**
	 * Endpoint handed to every list request through setInterfaceURL; it is static and shared by
	 * every instance of this screen.
	 */
	private static String REMOTE_URL_DLZ = "https://healthrecord.example/dlz/app.ashx";
	
	/**
	 * Adapter over list_loaded; fillYYPCListAdapter replaces it on each delivered page, so code
	 * holding an older reference sees a detached adapter.
	 */
	private MethodAdapter mAdapter;
	
	/**
	 * Adapter used only for data type 13000, built over yingyan_list_loaded by
	 * fillYingyanListAdapter instead of the MethodOne adapter.
	 */
	private CheckItemYingyanAdapter mYingyanAdapter;
	
	private XListView listView;
	
	/**
	 * Empty-state layout, hidden in onCreate and shown by the response handler when a refresh
	 * returns no rows.
	 */
	private LinearLayout llEmpty;
	
	/**
	 * Scroll position captured in onRequestData just before each request and restored after the
	 * new adapter is set, so rebuilding the adapter does not jump the list back to the top.
	 */
	private Parcelable state;
	
	/**
	 * Every MethodOne row shown so far, in display order; cleared when a refreshed first page
	 * arrives and appended to on load-more.
	 */
	List<MethodOne> list_loaded = new ArrayList<MethodOne>();
	
	/**
	 * Same role as list_loaded for data type 13000, holding CheckItemYingyanInfo beans directly.
	 */
	List<CheckItemYingyanInfo> yingyan_list_loaded = new ArrayList<CheckItemYingyanInfo>();
	
	private Button addCardiovascularBtn;
	
	private HCNavigationTitleView navigation_title = null;
	
	/**
	 * Offset sent as the request's "skip"; onLoadMore adds 30 per page and onRefresh negates a
	 * positive value before the request, after which getCheckListData resets it to 0.
	 */
	private int mSkip = 0;
	
	/**
	 * True while the pending request is a refresh (first page) and false for load-more; it decides
	 * whether the lists are cleared, whether first rows get the highlighted layout and which
	 * no-more-data path runs.
	 */
	private boolean isPullReflesh = true;
	
	/**
	 * Raw beans behind the rows for data type 8000, kept in row order so onItemClick can pass the
	 * tapped record to the edit screen; each temp list below plays the same role for its own type.
	 */
	private List<CheckItemUAFourInfo> tempUAlist = new ArrayList<CheckItemUAFourInfo>();
	
	private List<CheckItemBodyAnalysisInfo> tempBodyAnalysislist = new ArrayList<CheckItemBodyAnalysisInfo>();
	
	private List<CheckItemC14Info> tempC14list = new ArrayList<CheckItemC14Info>();
	
	private List<CheckItemVnoInfo> tempVnolist = new ArrayList<CheckItemVnoInfo>();
	
	private List<CheckItemBloodLipidFourInfo> tempBloodLipidList = new ArrayList<CheckItemBloodLipidFourInfo>();
	
	private List<CheckItemBoneDensityInfo> tempBoneDensityInfoList = new ArrayList<CheckItemBoneDensityInfo>();
	
	private List<CheckItemArteriosclerosisInfo> tempArteriosclerosisInfoList = new ArrayList<CheckItemArteriosclerosisInfo>();
	
	private List<CheckItemStressInfo> tempStressInfoList = new ArrayList<CheckItemStressInfo>();
	
	private List<CheckItemPulseWaveInfo> tempPulseWaveInfoList = new ArrayList<CheckItemPulseWaveInfo>();
	
	private List<CheckItemYingyanInfo> tempYingyanInfoList = new ArrayList<CheckItemYingyanInfo>();
	
	private List<CheckItemXnxgListItemInfo> tempXnxgInfoList = new ArrayList<CheckItemXnxgListItemInfo>();
	
	/**
	 * Check kind chosen in initData; it doubles as the server's dataType value and as the request
	 * code for screens opened from here. It stays 0 when the intent has no extras, which matches
	 * no branch of the switches below.
	 */
	private int mDataType;
	
	/**
	 * The one in-flight list request; getCheckListData cancels it before starting another so only
	 * the newest request feeds the list.
	 */
	private HCRemoteEngine get_check_list_engine = null;
	
	/**
	 * Builds and starts the list request for the current mDataType and offset. Requests always ask
	 * for 30 rows, the same page size used by onLoadMore's step and by the fewer-than-30 checks
	 * that turn off load-more, so all of these must change together.
	 */
	private void getCheckListData(){
		
		navigation_title.showProgress(true);
		
		// Cancelling the previous engine keeps a slow earlier page from arriving after a newer
		// one, for example a load-more answer landing after a pull-to-refresh.
		if (get_check_list_engine != null) {
			get_check_list_engine.cancel();
			get_check_list_engine = null;
		}
		
		HCRequestParam request_param = new HCRequestParam();
		
		request_param.addKeyValue("dataType", mDataType);
		
		request_param.addKeyValue("count", 30);
		
		// After onRefresh the value sent here can be the negated offset; for example two
		// load-mores leave mSkip at 60, onRefresh makes it -60, and -60 is what this request
		// carries.
		request_param.addKeyValue("skip", mSkip);

		// A fresh parser per request; the engine gets this activity as its listener, so results
		// come back through onHCHCRemoteEngineOK and the other HCRemoteEngineListener methods.
		HCResponseParser response_parser = new HCResponseParser();
		
		
		get_check_list_engine = new HCRemoteEngine(getApplicationContext(),
				"DL_GetUserData", request_param, this,
				response_parser);
		get_check_list_engine.setInterfaceURL(REMOTE_URL_DLZ);
		get_check_list_engine.excute();		
		
		// Runs after excute() has taken the parameters, so the negated value from onRefresh only
		// affects the request just sent; mSkip then restarts at 0 and the next onLoadMore asks for
		// skip 30.
		if(mSkip<0){
			mSkip = 0;
		}

	}
	
	/**
	 * Shared entry for refresh and load-more: saves the scroll position first, because the adapter
	 * is replaced when the answer arrives and fillYYPCListAdapter restores from this snapshot.
	 */
	private void onRequestData()
	{
		state = listView.onSaveInstanceState();
		getCheckListData();
	}
	
	/**
	 * Merges a page of MethodOne rows into list_loaded and redraws. An empty or null page only
	 * turns off load-more and returns, leaving the current rows and the refresh and load
	 * indicators as they are.
	 */
	private void getDataByPageSizeAndIndex(List<MethodOne> list)
	{
		if(list == null || list.size() == 0){
			listView.setPullLoadEnable(false);
			return ;
		}
		
		// Stops both header and footer indicators and stamps the refresh time before the data
		// changes.
		onLoad();
		// A refresh replaces the old rows; a load-more keeps them and appends, for example 30 rows
		// plus a 12-row page gives 42 rows.
		if(isPullReflesh){
			list_loaded.clear();
		}
		int len = list.size();
		for(int i = 0;i<len;i++){
			
			list_loaded.add(list.get(i));		
		}
		
		// The whole accumulated list is passed, not just this page, because the adapter is rebuilt
		// over list_loaded each time.
		fillYYPCListAdapter(mAdapter,list_loaded);
		
		// Only load-more pages are checked here; a short first page is already handled in
		// onHCHCRemoteEngineOK, so each case shows the no-more-data toast once. With 30 then 12
		// rows, the 12-row load-more disables the footer.
		if(isPullReflesh != true && list.size() < 30){
			listView.setPullLoadEnable(false);
			Toast.makeText(this, "没有更多数据了", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Notifies the current adapter, then builds a new MethodAdapter over the given list, attaches
	 * it and restores the saved scroll position. A null list returns after the notification, and
	 * an empty list shows the err_no_data toast without replacing the adapter.
	 */
	private void fillYYPCListAdapter(MethodAdapter adapter,List<MethodOne> list)
	{
		// The check uses the parameter, but the call goes to the mAdapter field; callers always
		// pass mAdapter, so both refer to the same object.
		if (adapter != null) {
			mAdapter.notifyDataSetChanged();
		}
				
		if (list == null) {
			return;
		}
		
		if (list.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
			return;
		}
			
		// A new adapter is built for every delivered page rather than updating the old one, which
		// is why the scroll state must be restored right after setAdapter.
		mAdapter = new MethodAdapter(this, list);
		
		listView.setAdapter(mAdapter);
		listView.setDividerHeight(0);
		// Uses the state saved in onRequestData before the request; without it a load-more would
		// leave the user at the first row.
		listView.onRestoreInstanceState(state);
		
	}
	
	
	
	/**
	 * Counterpart of getDataByPageSizeAndIndex for data type 13000, accumulating
	 * CheckItemYingyanInfo beans in yingyan_list_loaded with the same refresh, append and
	 * fewer-than-30 rules.
	 */
	private void geYingyantDataByPageSizeAndIndex(List<CheckItemYingyanInfo> list){
		
		if (list == null || list.size() == 0) {
			listView.setPullLoadEnable(false);
			return;
		}
		
		onLoad();
		
		if (isPullReflesh) {
			yingyan_list_loaded.clear();
		}
		
		int len = list.size();
		
		for ( int i = 0 ;i < len; i++ ) {
			yingyan_list_loaded.add(list.get(i));
		}
		
		fillYingyanListAdapter(mYingyanAdapter, yingyan_list_loaded);
		
		if (isPullReflesh != true && list.size() < 30) {
			listView.setPullLoadEnable(false);
			Toast.makeText(this, "没有更多数据了", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Same steps as fillYYPCListAdapter, but for the 13000 adapter: notify the old one, then on a
	 * non-empty list build a new CheckItemYingyanAdapter, attach it and restore the saved scroll
	 * position.
	 */
	private void fillYingyanListAdapter(CheckItemYingyanAdapter adapter, List<CheckItemYingyanInfo> list){
		
		if (adapter != null) {
			mYingyanAdapter.notifyDataSetChanged();
		}
				
		if (list == null) {
			return;
		}
		
		if (list.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
			return;
		}
		
		mYingyanAdapter = new CheckItemYingyanAdapter(this, list);
		
		listView.setAdapter(mYingyanAdapter);
		listView.setDividerHeight(0);
		listView.onRestoreInstanceState(state);
	}
	
	
	
	/**
	 * Ends both pull indicators and writes the current time, formatted by DateFormat's default
	 * date-time style for the default locale, as the list's last-refresh text.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date date = new Date();
		String time = DateFormat.getInstance().format(date);
		listView.setRefreshTime(time);
	}
	
	/**
	 * initView must run before initData because initData writes to navigation_title and
	 * addCardiovascularBtn; the first page is then requested through onRefresh, the same path as a
	 * pull-down.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_health_check_list);
		
		initView();
		initData();
		
		// The empty-state layout starts hidden and is shown only by the response handler when a
		// refresh comes back with no rows.
		llEmpty.setVisibility(View.GONE);
		onRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Binds the title bar, list, empty-state layout and add button; this activity is registered as
	 * the title listener, item click listener and XListView listener, so pulls arrive at onRefresh
	 * and onLoadMore.
	 */
	private void initView() {
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		// The left button shows only an icon and returns through onTitleLeftButtonClick; the right
		// button carries a text label and is hidden later by initData for kinds that have no add
		// form.
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.setRightButtonParams("添加", 0, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		
		listView = (XListView) findViewById(R.id.list_view);
		// Load-more starts enabled and is turned off only when a page shows there is nothing
		// further; onRefresh turns it on again.
		listView.setPullLoadEnable(true);
		
		listView.setOnItemClickListener(this);
		listView.setScrollbarFadingEnabled(true);
		listView.setCacheColorHint(0);
		listView.setXListViewListener(this);
		
		llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
		addCardiovascularBtn = (Button) findViewById(R.id.add_cardiovascular_btn);
		
		// This button is only made visible for check index 10; it opens the entry form with
		// request code 20000, the same value as that kind's mDataType, so onActivityResult reloads
		// the list when the form returns RESULT_OK.
		addCardiovascularBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CheckItemListActivity.this,
						AddCardiovascularActivity.class);
				
				startActivityForResult(intent, 20000);
			}
		});
		
	}
	
	/**
	 * Maps the "check_item" index from the launch extras to a title and mDataType. Without extras
	 * nothing is set: the title keeps its layout value and mDataType stays 0.
	 */
	private void initData() {
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
		
			String title_str = "";
			// Bundle.getInt yields 0 for a missing key, so extras without "check_item" select case
			// 0; an index above 10 matches no case and sets an empty title with mDataType
			// unchanged.
			int index = bundle.getInt("check_item");
			
			switch(index){
			
			case 0:
				title_str = "尿酸检测";
				mDataType = 8000;
				break;
			case 1:
				title_str = "血脂四项检测";
				mDataType = 9000;
				break;
			case 2:
				title_str = "骨密度检测";
				mDataType = 10000;
				break;
			case 3:
				title_str = "动脉硬化检测";
				mDataType = 11000;
				break;
				
			case 4:
				title_str = "精神压力检测";
				mDataType = 12020;
				break;
			case 5:
				title_str = "加速度脉搏波检测";
				mDataType = 12010;
				break;
			case 6:
				title_str = "鹰演检测";
				mDataType = 13000;
				// Data type 13000 has no add form, so its right button is hidden;
				// OnTitleRightButtonClick also does nothing for this type.
				navigation_title.showRightButton(false);
				break;
			case 7:
				title_str = "幽门螺旋杆菌";
				mDataType = 14000;
				
				break;
			case 8:
				title_str = "人体分析";
				mDataType = 7000;
				break;
			case 9:
				title_str = " 呼吸炎症";
				mDataType = 6000;
				break;
			case 10:
				// Index 10 hides the title bar's add button and shows addCardiovascularBtn in its
				// place, the only path that starts the form for data type 20000.
				mDataType = 20000;
				title_str = " 心血管风险评估";
				navigation_title.showRightButton(false);
				addCardiovascularBtn.setVisibility(View.VISIBLE);
				break;
			}
			
			navigation_title.setTitle(title_str);
	}
		
}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	/**
	 * Opens the add form for the current kind with mDataType as request code, so
	 * onActivityResult's case of the same number refreshes the list. Forms given "status" 0 open
	 * empty, while onItemClick sends status 1 with the chosen record; data types 13000 and 20000
	 * start nothing here.
	 */
	@Override
	public void OnTitleRightButtonClick() {
		
		switch(mDataType){
		case 8000:
			Intent uaIntent = new Intent(this, AddUAInfoActivity.class);
			uaIntent.putExtra("status", 0);
			startActivityForResult(uaIntent, 8000);
			break;
			
		case 9000:
			Intent bfIntent = new Intent(this, AddBFInfoActivity.class);
			bfIntent.putExtra("status", 0);
			startActivityForResult(bfIntent, 9000);
			break;
			
		case 10000:
			startActivityForResult(new Intent(this, AddBoneDensityInfoActivity.class), 10000);
			break;
			
		case 11000:
			startActivityForResult(new Intent(this, AddArteriosclerosisInfoActivity.class), 11000);
			break;
			
		case 12020:
			startActivityForResult(new Intent(this, AddStressInfoActivity.class), 12020);
			break;
			
		case 12010:
			startActivityForResult(new Intent(this, AddPulsewaveActivity.class), 12010);
			break;
			
		case 13000:
			
			break;
			
		case 14000:
			
			Intent hpyintent = new Intent(this, AddHelicobacterPyloriInfoActivity.class);
			hpyintent.putExtra("status", 0);
			startActivityForResult(hpyintent, 14000);
			
			break;
			
		case 7000:
			startActivityForResult(new Intent(this,AddBodyanalysisInputActivity.class), 7000);
			break;

		case 6000:
			Intent vnoIntent = new Intent(this, AddVnoInfoActivity.class);
			vnoIntent.putExtra("status", 0);
			startActivityForResult(vnoIntent, 6000);
			break;
			
		}
		
	}
	
	/**
	 * Handles every list answer: hides the progress spinner, then on code "0" parses the "Data"
	 * array with the branch for mDataType, while any other code only shows the server's
	 * resultMessage. The try covers the whole parse, so one bad row discards the entire page.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo response_info) {
		
		navigation_title.showProgress(false);
		
		
		if (response_info.code.equalsIgnoreCase("0")) {
			
			try {
				// A missing or non-array "Data" ends in the catch below through a null or cast
				// failure, leaving the list as it was.
				JSONArray data = (JSONArray)response_info.optKeyValues.get("Data");
				int totalCount = data.length();
				// An empty array on refresh shows the empty-state layout; on load-more it disables
				// further loading. Both paths return before the lists or the adapter are touched.
				if (totalCount == 0) {
					String err_msg = null;
					if (isPullReflesh) {
						err_msg = "没有数据";
						llEmpty.setVisibility(View.VISIBLE);
					}else {
						err_msg = "没有更多数据了";
						listView.setPullLoadEnable(false);
					}
					
					Toast.makeText(this, err_msg, Toast.LENGTH_LONG).show();
					
					return ;
				}
				
				// Any non-empty answer hides the empty-state layout, even one that follows an
				// earlier empty refresh.
				llEmpty.setVisibility(View.GONE);
				
				// A first page shorter than 30 rows proves there is nothing to load next, so the
				// footer is turned off here; short load-more pages are handled in
				// getDataByPageSizeAndIndex.
				if (isPullReflesh && totalCount < 30) {
					listView.setPullLoadEnable(false);
					Toast.makeText(this, "没有更多数据了", Toast.LENGTH_LONG).show();
				}
			
				
				// Each branch turns every JSON object into its bean and passes the beans to that
				// kind's builder; a mDataType without a case leaves the list untouched.
				switch (mDataType) {
					case 8000:
						// Each row's date string is kept as is, and the builders later cut it to
						// its first 10 characters for display.
						List<CheckItemUAFourInfo> uaFourInfos = new ArrayList<CheckItemUAFourInfo>();
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemUAFourInfo item = new CheckItemUAFourInfo();
							String dt = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							float ua	= HCObject.json_getFloatOr999(jsonObject, "UA");

							int mode = HCObject.json_getIntOr999(jsonObject, "imode");
							
							int ID = HCObject.json_getIntOr999(jsonObject, "ID");
							
							// Rounds through the float's decimal text to 2 places, half up; for
							// example 3.456f gives "3.456", then 3.46, then the nearest float to
							// 3.46. Using the text avoids the binary expansion a BigDecimal made
							// straight from the float would carry.
							BigDecimal b_ua = new BigDecimal(String.valueOf(ua)); 
							ua = b_ua.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							item.setId(ID);
							item.setmDate(dt);
							item.setmUA(ua);
							item.setmImode(mode);
							
							uaFourInfos.add(item);
							
						}
						
						// The list holds one bean per element of a non-empty array, so it is
						// non-empty whenever this is reached.
						if (uaFourInfos.size() > 0) {
							methodListView(uaFourInfos);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						
						break;
					case 9000:
						
						List<CheckItemBloodLipidFourInfo> bloodFourInfos = new ArrayList<CheckItemBloodLipidFourInfo>();
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemBloodLipidFourInfo item = new CheckItemBloodLipidFourInfo();
							String dt = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							float tg	= HCObject.json_getFloatOr999(jsonObject, "TG");
							float chol	= HCObject.json_getFloatOr999(jsonObject, "CHOL");
							float hdlc	= HCObject.json_getFloatOr999(jsonObject, "HDLC");
							float ldlc	= HCObject.json_getFloatOr999(jsonObject, "LDLC");
							
							int mode = HCObject.json_getIntOr999(jsonObject, "imode");
							
							int ID = HCObject.json_getIntOr999(jsonObject, "ID");
							
							// The four lipid values each get the same two-decimal half-up
							// rounding, applied one field at a time.
							BigDecimal b_tg = new BigDecimal(String.valueOf(tg)); 
							tg = b_tg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_chol = new BigDecimal(String.valueOf(chol)); 
							chol = b_chol.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_hdlc = new BigDecimal(String.valueOf(hdlc)); 
							hdlc = b_hdlc.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_ldlc = new BigDecimal(String.valueOf(ldlc)); 
							ldlc = b_ldlc.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							item.setId(ID);
							item.setmDate(dt);
							item.setmTg(tg);
							item.setmChol(chol);
							item.setmHdlc(hdlc);
							item.setmLdlc(ldlc);
							item.setmImode(mode);
							
							bloodFourInfos.add(item);
							
						}
						
						if (bloodFourInfos.size() > 0) {
							getBloodLipidFour(bloodFourInfos);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						
						break;
						
					case 10000:
						
						List<CheckItemBoneDensityInfo> boneDensityInfos = new ArrayList<CheckItemBoneDensityInfo>();
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemBoneDensityInfo item = new CheckItemBoneDensityInfo();
							
							int ID = HCObject.json_getIntOr999(jsonObject, "ID");
							
							String dt	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							float oI	= HCObject.json_getFloatOr999(jsonObject, "OI");
							float t		= HCObject.json_getFloatOr999(jsonObject, "T");
							float z		= HCObject.json_getFloatOr999(jsonObject, "Z");
							float adult = HCObject.json_getFloatOr999(jsonObject, "Adult");
							float peer  = HCObject.json_getFloatOr999(jsonObject, "Peer");
							// Prompt and parts are kept as text; getBoneDensity later shows the
							// part on the highlighted first row.
							String prompt = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "Prompt"));
							String part = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "parts"));
							
							int mode = HCObject.json_getIntOr999(jsonObject, "imode");
							
							BigDecimal b_oI = new BigDecimal(String.valueOf(oI)); 
							oI = b_oI.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_t = new BigDecimal(String.valueOf(t)); 
							t = b_t.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_z = new BigDecimal(String.valueOf(z)); 
							z = b_z.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_adult = new BigDecimal(String.valueOf(adult)); 
							adult = b_adult.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_peer = new BigDecimal(String.valueOf(peer)); 
							peer = b_peer.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							item.setId(ID);
							item.setmDate(dt);
							item.setmOI(oI);
							item.setmT(t);
							item.setmZ(z);
							item.setmAdult(adult);
							item.setmPeer(peer);
							item.setmPrompt(prompt);
							item.setmPart(part);
							item.setmIMode(mode);
							
							boneDensityInfos.add(item);
							
						}
						
						if (boneDensityInfos.size() > 0) {
							getBoneDensity(boneDensityInfos);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						
						break;
						
					case 11000:
						
						// Besides rounding the four measurements, this branch turns the integer
						// codes p3 to p6 into tip texts: p3 and p4 set the left and right PWV tips
						// from codes 1 to 4, and p5 and p6 set the left and right ABI tips from
						// codes 1 to 6.
						List<CheckItemArteriosclerosisInfo> arteriosclerosisInfos = new ArrayList<CheckItemArteriosclerosisInfo>();
						
						// These tips are declared outside the row loop and reset at the start
						// of each row, so a p3 to p6 value outside the listed cases leaves the
						// tip empty.
						String pwv_left_tip = "";
						String pwv_right_tip = "";
						String abi_left_tip = "";
						String abi_right_tip = "";
						
						// A parse failure in any row is caught outside this loop, so earlier rows
						// of the same page are discarded too.
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemArteriosclerosisInfo item = new CheckItemArteriosclerosisInfo();
							pwv_left_tip = "";
							pwv_right_tip = "";
							abi_left_tip = "";
							abi_right_tip = "";
							
							int ID = HCObject.json_getIntOr999(jsonObject, "ID");
							
							String dt	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							float baPWVL	= HCObject.json_getFloatOr999(jsonObject, "baPWVL");
							float baPWVR		= HCObject.json_getFloatOr999(jsonObject, "baPWVR");
							float abiL		= HCObject.json_getFloatOr999(jsonObject, "ABIL");
							float abiR = HCObject.json_getFloatOr999(jsonObject, "ABIR");
							int p3  = HCObject.json_getIntOr999(jsonObject, "p3");
							
							switch (p3) {
							
							case 1:
								pwv_left_tip = "正常";
								break;
							case 2:
								pwv_left_tip = "血管轻度阻塞";
								break;
							case 3:
								pwv_left_tip = "血管重度阻塞";
								break;
							case 4:
								pwv_left_tip = "血管重度阻塞，请及时就医";
								break;
							}
							
							int p4  = HCObject.json_getIntOr999(jsonObject, "p4");
							
							switch (p4) {
							
							case 1:
								pwv_right_tip = "正常";
								break;
							case 2:
								pwv_right_tip = "血管轻度阻塞";
								break;
							case 3:
								pwv_right_tip = "血管重度阻塞";
								break;
							case 4:
								pwv_right_tip = "血管重度阻塞，请及时就医";
								break;
							}
							
							int p5  = HCObject.json_getIntOr999(jsonObject, "p5");
							
							switch (p5) {
							
							case 1:
								abi_left_tip = "动脉正常";
								break;
							case 2:
								abi_left_tip = "下肢动脉存在钙化可能，请及时就医";
								break;
							case 3:
								abi_left_tip = "下肢动脉Ⅰ级闭塞，官腔狭窄低于25%";
								break;
							case 4:
								abi_left_tip = "下肢动脉Ⅱ级闭塞，官腔狭窄为26%—50%，请及时就医";
								break;
							case 5:
								abi_left_tip = "下肢动脉Ⅲ级闭塞，官腔狭窄为51%—75%，请及时就医";
								break;
							case 6:
								abi_left_tip = "下肢动脉Ⅳ级闭塞，官腔狭窄为76%以上，请及时就医";
								break;
							}
							
							int p6  = HCObject.json_getIntOr999(jsonObject, "p6");
							
							switch (p6) {
							
							case 1:
								abi_right_tip = "动脉正常";
								break;
							case 2:
								abi_right_tip = "下肢动脉存在钙化可能，请及时就医";
								break;
							case 3:
								abi_right_tip = "下肢动脉Ⅰ级闭塞，官腔狭窄低于25%";
								break;
							case 4:
								abi_right_tip = "下肢动脉Ⅱ级闭塞，官腔狭窄为26%—50%，请及时就医";
								break;
							case 5:
								abi_right_tip = "下肢动脉Ⅲ级闭塞，官腔狭窄为51%—75%，请及时就医";
								break;
							case 6:
								abi_right_tip = "下肢动脉Ⅳ级闭塞，官腔狭窄为76%以上，请及时就医";
								break;
							}
							
							int mode = HCObject.json_getIntOr999(jsonObject, "imode");
							
							BigDecimal b_pwv_l = new BigDecimal(String.valueOf(baPWVL)); 
							baPWVL = b_pwv_l.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_pwv_r = new BigDecimal(String.valueOf(baPWVR)); 
							baPWVR = b_pwv_r.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_abi_l = new BigDecimal(String.valueOf(abiL)); 
							abiL = b_abi_l.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_abi_r = new BigDecimal(String.valueOf(abiR)); 
							abiR = b_abi_r.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							item.setId(ID);
							item.setmDate(dt);
							item.setmPwvL(baPWVL);
							item.setmPwvR(baPWVR);
							item.setmAbiL(abiL);
							item.setmAbiR(abiR);
							item.setmPwvLTip(pwv_left_tip);
							item.setmPwvRTip(pwv_right_tip);
							item.setmAbiLTip(abi_left_tip);
							item.setmAbiRTip(abi_right_tip);
							item.setmIMode(mode);
							
							arteriosclerosisInfos.add(item);
							
						}
						
						if (arteriosclerosisInfos.size() > 0) {
							getArteriosclerosis(arteriosclerosisInfos);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						
						break;
						
					// Stress rows are stored as received: the integer scores are not rounded and
					// the label texts are copied as strings; getStress later turns
					// AutonomicNervousSystem into a label for the first row.
					case 12020:
						List<CheckItemStressInfo> stressInfoList = new ArrayList<CheckItemStressInfo>();
						
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemStressInfo item = new CheckItemStressInfo();
							
							int ID = HCObject.json_getIntOr999(jsonObject, "ID");
							
							String dt	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							// PressureRating is stored through setmScore, which getStress shows as
							// the second value on the highlighted first row.
							int pressureRating	= HCObject.json_getIntOr999(jsonObject, "PressureRating");
							int autonomicNervousSystem = HCObject.json_getIntOr999(jsonObject, "AutonomicNervousSystem");
							int fatigueIndex = HCObject.json_getIntOr999(jsonObject, "FatigueIndex");
							int cardiacStability = HCObject.json_getIntOr999(jsonObject, "CardiacStability");
							int autonomicNervousBalance  = HCObject.json_getIntOr999(jsonObject, "AutonomicNervousBalance");
							int bodyPressure = HCObject.json_getIntOr999(jsonObject, "BodyPressure");
							int mentalStress = HCObject.json_getIntOr999(jsonObject, "MentalStress");
							int compressiveCapacity = HCObject.json_getIntOr999(jsonObject, "CompressiveCapacity");
							String bodyStress = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "BPName"));
							String mindStress = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "MSName"));
							String ansName	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "ANSName"));
							String fiName = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "FIName"));
							String csName = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "CSName"));
							String anbName = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "ANBName"));
							String ccName = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "CCName"));
							String prompt = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "Prompt"));
							
							
							int mode = HCObject.json_getIntOr999(jsonObject, "imode");
							
							item.setId(ID);
							item.setmDate(dt);
							item.setmScore(pressureRating);
							item.setmAutonomicNervousSystem(autonomicNervousSystem);
							item.setmFatigueIndex(fatigueIndex);
							item.setmCardiacStability(cardiacStability);
							item.setmAutonomicNervousBalance(autonomicNervousBalance);
							item.setmBodyPressure(bodyPressure);
							item.setmMentalStress(mentalStress);
							item.setmCompressiveCapacity(compressiveCapacity);
							item.setmBodyStress(bodyStress);
							item.setmMindStress(mindStress);
							item.setmANSName(ansName);
							item.setmFIName(fiName);
							item.setmCSName(csName);
							item.setmANBName(anbName);
							item.setmCCName(ccName);
							item.setmPrompt(prompt);
							item.setmIMode(mode);
							
							stressInfoList.add(item);
							
						}
						
						if (stressInfoList.size() > 0) {
							getStress(stressInfoList);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						
						
						break;
					// Pulse-wave rows keep both the label text (the *Name fields) and the numeric
					// id of each measure; getPulseWave shows the vascular status and pulse
					// intensity labels.
					case 12010:
						
						List<CheckItemPulseWaveInfo> pulseWaveInfoList = new ArrayList<CheckItemPulseWaveInfo>();
						
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemPulseWaveInfo item = new CheckItemPulseWaveInfo();
							
							
							int ID = HCObject.json_getIntOr999(jsonObject, "ID");
							
							String dt	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							String pulseIntensity = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "PIName"));
							String hemalFlexibility = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "HFName"));
							String residualBlood	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "RBName"));
							String vascularStatus = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "VSName"));
							String prompt = String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "Prompt"));
							
							int vascularStatusId = HCObject.json_getIntOr999(jsonObject, "VascularStatus");
							int pulseIntensityId = HCObject.json_getIntOr999(jsonObject, "PulseIntensity");
							int hemalFlexibilityId = HCObject.json_getIntOr999(jsonObject, "HemalFlexibility");
							int residualBloodId = HCObject.json_getIntOr999(jsonObject, "ResidualBlood");
							
							int mode = HCObject.json_getIntOr999(jsonObject, "imode");
							
							item.setId(ID);
							item.setmDate(dt);
							item.setmPulseIntensity(pulseIntensity);
							item.setmHemalFlexibility(hemalFlexibility);
							item.setmResidualBlood(residualBlood);
							item.setmVascularStatus(vascularStatus);
							item.setmPrompt(prompt);
							item.setmVascularStatusID(vascularStatusId);
							item.setmPulseIntensityID(pulseIntensityId);
							item.setmHemalFlexibilityID(hemalFlexibilityId);
							item.setmResidualBloodID(residualBloodId);
							item.setmIMode(mode);
							
							pulseWaveInfoList.add(item);
							
						}
						
						if (pulseWaveInfoList.size() > 0) {
							getPulseWave(pulseWaveInfoList);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						
						break;
					// Data type 13000 rows carry only a date and a url; they bypass the MethodOne
					// rows, and onItemClick opens the url in a web view.
					case 13000:
						
						List<CheckItemYingyanInfo> yingyanInfos = new ArrayList<CheckItemYingyanInfo>();
						
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemYingyanInfo item = new CheckItemYingyanInfo();
							
							String dt	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							String url	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "url"));
							
							item.setmDate(dt);
							item.setmUrl(url);
							
							yingyanInfos.add(item);
							
						}
						
						if (yingyanInfos.size() > 0) {
							getYingyan(yingyanInfos);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						
						
						break;
					// C14 rows keep Val, Result and ID; getC14 maps the Result code to its label
					// and shows Val on the first row.
					case 14000:
						
						List<CheckItemC14Info> c14InfoList = new ArrayList<CheckItemC14Info>();
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemC14Info item = new CheckItemC14Info();
							
							String dt	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							float val  = HCObject.json_getFloatOr999(jsonObject, "Val");
							int result = HCObject.json_getIntOr999(jsonObject, "Result");
							int mID = HCObject.json_getIntOr999(jsonObject, "ID");
							
							// The rounded value is not assigned back, so setmVal below receives
							// val exactly as parsed.
							BigDecimal b_value = new BigDecimal(String.valueOf(val)); 
							b_value.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							item.setId(mID);
							item.setmDate(dt);
							item.setmVal(val);
							item.setmResult(result);
							
							c14InfoList.add(item);
							
						}
						
						if (c14InfoList.size() > 0) {
							geC14(c14InfoList);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						
						break;
						
					// Four float measures are rounded to 2 places; volAvg is kept as text and p1
					// and p5 as integers.
					case 6000:
						List<CheckItemVnoInfo> vnoInfos = new ArrayList<CheckItemVnoInfo>();
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemVnoInfo item = new CheckItemVnoInfo();
							String dt	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							float vno	= HCObject.json_getFloatOr999(jsonObject, "vNo");
							float blowSpeed		= HCObject.json_getFloatOr999(jsonObject, "blowSpeed");
							float vol		= HCObject.json_getFloatOr999(jsonObject, "vol");
							String volAvg	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "volAvg"));
							float temper = HCObject.json_getFloatOr999(jsonObject, "temper");
							int p1  = HCObject.json_getIntOr999(jsonObject, "p1");
							int p5  = HCObject.json_getIntOr999(jsonObject, "p5");
							int mID = HCObject.json_getIntOr999(jsonObject, "ID");
							int mode = HCObject.json_getIntOr999(jsonObject, "imode");
							
							BigDecimal b_vno = new BigDecimal(String.valueOf(vno)); 
							vno = b_vno.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_blow_speed = new BigDecimal(String.valueOf(blowSpeed)); 
							blowSpeed = b_blow_speed.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_vol = new BigDecimal(String.valueOf(vol)); 
							vol = b_vol.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_temper = new BigDecimal(String.valueOf(temper)); 
							temper = b_temper.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							item.setId(mID);
							item.setmDate(dt);
							item.setvNo(vno);
							item.setBlowSpeed(blowSpeed);
							item.setTemper(temper);
							item.setVolAvg(volAvg);
							item.setVol(vol);
							item.setP1(p1);
							item.setP5(p5);
							item.setImode(mode);
							
							vnoInfos.add(item);
							
						}
						
						if (vnoInfos.size() > 0) {
							geVno(vnoInfos);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						
						break;
					// Body-analysis rows round score, weight, BaseDaixie and StandardOfWeight to 2
					// places; Bmi, age, feature age and height are stored as parsed.
					case 7000:
						List<CheckItemBodyAnalysisInfo> bodyAnalysisList = new ArrayList<CheckItemBodyAnalysisInfo>();
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemBodyAnalysisInfo item = new CheckItemBodyAnalysisInfo();
							
							int ID = HCObject.json_getIntOr999(jsonObject, "ID");
							
							String dt	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							float score	= HCObject.json_getFloatOr999(jsonObject, "Score");
							float weight  = HCObject.json_getFloatOr999(jsonObject, "Weight");
							float baseDaixie = HCObject.json_getFloatOr999(jsonObject, "BaseDaixie");
							float standardOfWeight = HCObject.json_getFloatOr999(jsonObject, "StandardOfWeight");
							int age = HCObject.json_getIntOr999(jsonObject, "Age");
							int featureAge = HCObject.json_getIntOr999(jsonObject, "FeatureAge");
							int height = HCObject.json_getIntOr999(jsonObject, "Height");
							
							String KeepWeight =  String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "KeepWeight"));
							String KeepJiRou =  String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "KeepJiRou"));
							String KeepFat =  String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "KeepFat"));
							
							int mode = HCObject.json_getIntOr999(jsonObject, "imode");
							float bmi = HCObject.json_getFloatOr999(jsonObject, "Bmi");
							
							BigDecimal b_score = new BigDecimal(String.valueOf(score)); 
							score = b_score.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_weight = new BigDecimal(String.valueOf(weight)); 
							weight = b_weight.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_baseDaixie = new BigDecimal(String.valueOf(baseDaixie)); 
							baseDaixie = b_baseDaixie.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							BigDecimal b_standardOfWeight = new BigDecimal(String.valueOf(standardOfWeight)); 
							standardOfWeight = b_standardOfWeight.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							
							item.setId(ID);
							item.setmDate(dt);
							item.setmScore(score);
							item.setWeight(weight);
							item.setBaseDaixie(baseDaixie);
							item.setStandardOfWeight(standardOfWeight);
							item.setAge(age);
							item.setmFeatureAge(featureAge);
							item.setHeight(height);
							item.setKeepWeight(KeepWeight);
							item.setKeepJiRou(KeepJiRou);
							item.setKeepFat(KeepFat);
							item.setBmi(bmi);
							
							item.setmIMode(mode);
							
							bodyAnalysisList.add(item);
						}
						
						if (bodyAnalysisList.size() > 0) {
							geBA(bodyAnalysisList);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						break;
						
					// Cardiovascular rows are nested: "Data" and "Result" are strings holding JSON
					// objects, parsed here into CheckItemXnxgData and CheckItemXnxgResult, the
					// result carrying arrays of untested tips and common factors plus medical
					// advice and computed results objects.
					case 20000:
						List<CheckItemXnxgListItemInfo> xnxgList = new ArrayList<CheckItemXnxgListItemInfo>();
						
						// These two lists are replaced with fresh ones inside the loop, so each
						// row's result owns its own lists instead of sharing one across rows.
						List<XnxgUntestedtip> xnxgUntestedtips = new ArrayList<XnxgUntestedtip>();
						List<XnxgCommonfactor> xnxgCommonfactors = new ArrayList<XnxgCommonfactor>();
						
						for (int i=0; i<totalCount; ++i) {
							JSONObject jsonObject = (JSONObject)data.get(i);
							CheckItemXnxgListItemInfo item = new CheckItemXnxgListItemInfo();
							
							int ID = HCObject.json_getIntOr999(jsonObject, "ID");
							
							String dt	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "dt"));
							
							
							CheckItemXnxgData checkItemXnxgData = new CheckItemXnxgData();
							
							String dataString	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "Data"));
							// new JSONObject throws JSONException when the text is not a JSON
							// object; the outer catch then drops the whole page.
							JSONObject dataJSONObject = new JSONObject(dataString);
							
							String gender	= String.valueOf(HCObject.json_getObjectOrNull(dataJSONObject, "gender"));
							
							String dob	= String.valueOf(HCObject.json_getObjectOrNull(dataJSONObject, "dob"));
							String birthplace_prov	= String.valueOf(HCObject.json_getObjectOrNull(dataJSONObject, "birthplace_prov"));
							
							// Boolean flags are read through json_getBooleanOrFalse; the numeric
							// inputs follow as floats and ints without rounding.
							boolean recent_5yr_in_urban = HCObject.json_getBooleanOrFalse(dataJSONObject, "recent_5yr_in_urban");
							boolean is_taking_antihypertensive_therapy = HCObject.json_getBooleanOrFalse(dataJSONObject, "is_taking_antihypertensive_therapy");
							boolean has_ascvd_family_history = HCObject.json_getBooleanOrFalse(dataJSONObject, "has_ascvd_family_history");
							boolean has_af = HCObject.json_getBooleanOrFalse(dataJSONObject, "has_af");
							boolean has_cvd = HCObject.json_getBooleanOrFalse(dataJSONObject, "has_cvd");
							boolean has_diabetes = HCObject.json_getBooleanOrFalse(dataJSONObject, "has_diabetes");
							boolean has_ckd = HCObject.json_getBooleanOrFalse(dataJSONObject, "has_ckd");
							boolean has_ra = HCObject.json_getBooleanOrFalse(dataJSONObject, "has_ra");
							
							float tc = HCObject.json_getFloatOr999(dataJSONObject, "tc");
							float hdlc = HCObject.json_getFloatOr999(dataJSONObject, "hdlc");
							float ldlc = HCObject.json_getFloatOr999(dataJSONObject, "ldlc");
							float tg = HCObject.json_getFloatOr999(dataJSONObject, "tg");
							
							float height = HCObject.json_getFloatOr999(dataJSONObject, "height");
							float weight = HCObject.json_getFloatOr999(dataJSONObject, "weight");
							float waist = HCObject.json_getFloatOr999(dataJSONObject, "waist");
							
							int sbp = HCObject.json_getIntOr999(dataJSONObject, "sbp");
							int dbp = HCObject.json_getIntOr999(dataJSONObject, "dbp");
							int smoke_daily_frequency = HCObject.json_getIntOr999(dataJSONObject, "smoke_daily_frequency");
							
							checkItemXnxgData.setGender(gender);
							checkItemXnxgData.setDob(dob);
							checkItemXnxgData.setBirthplace_prov(birthplace_prov);
							checkItemXnxgData.setRecent_5yr_in_urban(recent_5yr_in_urban);
							checkItemXnxgData.setIs_taking_antihypertensive_therapy(is_taking_antihypertensive_therapy);
							checkItemXnxgData.setHas_ascvd_family_history(has_ascvd_family_history);
							checkItemXnxgData.setHas_af(has_af);
							checkItemXnxgData.setHas_cvd(has_cvd);
							checkItemXnxgData.setHas_diabetes(has_diabetes);
							checkItemXnxgData.setHas_ckd(has_ckd);
							checkItemXnxgData.setHas_ra(has_ra);
							checkItemXnxgData.setTc(tc);
							checkItemXnxgData.setHdlc(hdlc);
							checkItemXnxgData.setLdlc(ldlc);
							checkItemXnxgData.setTg(tg);
							checkItemXnxgData.setHeight(height);
							checkItemXnxgData.setWeight(weight);
							checkItemXnxgData.setWaist(waist);
							checkItemXnxgData.setSbp(sbp);
							checkItemXnxgData.setDbp(dbp);
							checkItemXnxgData.setSmoke_daily_frequency(smoke_daily_frequency);
							
							CheckItemXnxgResult checkItemXnxgResult = new CheckItemXnxgResult();
							
							// The result object gives a has_cvd flag of its own, separate from the
							// input flag of the same name; geXnxg uses this one to choose what the
							// row shows.
							String Result	= String.valueOf(HCObject.json_getObjectOrNull(jsonObject, "Result"));
							JSONObject ResultJsonObject = new JSONObject(Result);
							
							boolean result_has_cvd = HCObject.json_getBooleanOrFalse(ResultJsonObject, "has_cvd");
							String _prisk_ver	= String.valueOf(HCObject.json_getObjectOrNull(ResultJsonObject, "_prisk_ver"));
							
							checkItemXnxgResult.setHas_cvd(result_has_cvd);
							checkItemXnxgResult.set_prisk_ver(_prisk_ver);
							
							JSONArray untested_tips	= (JSONArray)HCObject.json_getObjectOrNull(ResultJsonObject, "untested_tips");
							
							// A new list per row is required: reusing one list would make every
							// row's result hold the tips of all rows parsed so far.
							xnxgUntestedtips = new ArrayList<XnxgUntestedtip>();
							for (int j=0; j<untested_tips.length(); ++j) {
								JSONObject untested_tipsJsonObject = (JSONObject)untested_tips.get(j);
								XnxgUntestedtip xnxgUntestedtip = new XnxgUntestedtip();
								
								
								String name	= String.valueOf(HCObject.json_getObjectOrNull(untested_tipsJsonObject, "name"));
								String description	= String.valueOf(HCObject.json_getObjectOrNull(untested_tipsJsonObject, "description"));

								xnxgUntestedtip.setName(name);
								xnxgUntestedtip.setDescription(description);
								
								xnxgUntestedtips.add(xnxgUntestedtip);
								
							}
							
							checkItemXnxgResult.setXnxgUntestedtips(xnxgUntestedtips);
							
							
							// Each common factor keeps its display texts, unit, ideal and value as
							// strings and its color as an integer.
							JSONArray common_factors	= (JSONArray)HCObject.json_getObjectOrNull(ResultJsonObject, "common_factors");
							
							xnxgCommonfactors = new ArrayList<XnxgCommonfactor>();
							for (int k=0; k<common_factors.length(); ++k) {
								JSONObject common_factorsJsonObject = (JSONObject)common_factors.get(k);
								XnxgCommonfactor xnxgCommonfactor = new XnxgCommonfactor();
								
								String tip	= String.valueOf(HCObject.json_getObjectOrNull(common_factorsJsonObject, "tip"));
								String name	= String.valueOf(HCObject.json_getObjectOrNull(common_factorsJsonObject, "name"));
								String unit	= String.valueOf(HCObject.json_getObjectOrNull(common_factorsJsonObject, "unit"));
								
								int color = HCObject.json_getIntOr999(common_factorsJsonObject, "color");
								
								String ideal	= String.valueOf(HCObject.json_getObjectOrNull(common_factorsJsonObject, "ideal"));
								String value_in_common_factors	= String.valueOf(HCObject.json_getObjectOrNull(common_factorsJsonObject, "value"));
								
								String _nameChs	= String.valueOf(HCObject.json_getObjectOrNull(common_factorsJsonObject, "nameChs"));
								String _description	= String.valueOf(HCObject.json_getObjectOrNull(common_factorsJsonObject, "description"));
								
								xnxgCommonfactor.setTip(tip);
								xnxgCommonfactor.setName(name);
								xnxgCommonfactor.setUnit(unit);
								xnxgCommonfactor.setColor(color);
								xnxgCommonfactor.setIdeal(ideal);
								xnxgCommonfactor.setValue(value_in_common_factors);
								xnxgCommonfactor.setNameChs(_nameChs);
								xnxgCommonfactor.setDescription(_description);
								
								xnxgCommonfactors.add(xnxgCommonfactor);
							}
							
							checkItemXnxgResult.setXnxgCommonfactors(xnxgCommonfactors);
							
							// medical_advices and computed_results are read as nested objects;
							// their values feed CardiovascularResultActivity through the bean
							// passed in onItemClick.
							JSONObject medical_advices	= (JSONObject)HCObject.json_getObjectOrNull(ResultJsonObject, "medical_advices");
							XnxgMedicaladvices XnxgMedicaladvices = new XnxgMedicaladvices();
							
							String medicine	= String.valueOf(HCObject.json_getObjectOrNull(medical_advices, "medicine"));
							String doctor_visit	= String.valueOf(HCObject.json_getObjectOrNull(medical_advices, "doctor_visit"));
							String risk_control	= String.valueOf(HCObject.json_getObjectOrNull(medical_advices, "risk_control"));
							
							XnxgMedicaladvices.setMedicine(medicine);
							XnxgMedicaladvices.setDoctor_visit(doctor_visit);
							XnxgMedicaladvices.setRisk_control(risk_control);
							
							checkItemXnxgResult.setMedicaladvices(XnxgMedicaladvices);
							
							
							
							// heart_age, level and control from this object are what geXnxg shows
							// on a row.
							JSONObject computed_results	= (JSONObject)HCObject.json_getObjectOrNull(ResultJsonObject, "computed_results");
							XnxgComputedresults xnxgComputedresults = new XnxgComputedresults();
					
							float _c_rr = HCObject.json_getFloatOr999(computed_results, "_c_rr");
							int _j_ha = HCObject.json_getIntOr999(computed_results, "_j_ha");
							float _j_lr = HCObject.json_getFloatOr999(computed_results, "_j_lr");
							float _j_rr = HCObject.json_getFloatOr999(computed_results, "_j_rr");
							int _color = HCObject.json_getIntOr999(computed_results, "color");
							
							String _level	= String.valueOf(HCObject.json_getObjectOrNull(computed_results, "level"));
							String _control	= String.valueOf(HCObject.json_getObjectOrNull(computed_results, "control"));
							
							float _c_tyr = HCObject.json_getFloatOr999(computed_results, "_c_tyr");
							float _j_tyr = HCObject.json_getFloatOr999(computed_results, "_j_tyr");
							float _j_fcvd = HCObject.json_getFloatOr999(computed_results, "_j_fcvd");
							int heart_age = HCObject.json_getIntOr999(computed_results, "heart_age");
							
							float lifetime_risk = HCObject.json_getFloatOr999(computed_results, "lifetime_risk");
							float relative_risk = HCObject.json_getFloatOr999(computed_results, "relative_risk");
							float ten_year_risk = HCObject.json_getFloatOr999(computed_results, "ten_year_risk");
							
							String heart_age_decrease_if_quit_smoking = String.valueOf(HCObject.json_getObjectOrNull(computed_results, "heart_age_decrease_if_quit_smoking"));
							String lifetime_risk_decrease_if_quit_smoking = String.valueOf(HCObject.json_getObjectOrNull(computed_results, "lifetime_risk_decrease_if_quit_smoking"));
							String ten_year_risk_decrease_if_quit_smoking = String.valueOf(HCObject.json_getObjectOrNull(computed_results, "ten_year_risk_decrease_if_quit_smoking"));
							
							xnxgComputedresults.set_c_rr(_c_rr);
							
							xnxgComputedresults.set_j_ha(_j_ha);
							
							xnxgComputedresults.set_j_lr(_j_lr);
							xnxgComputedresults.set_j_rr(_j_rr);
							xnxgComputedresults.setColor(_color);
							xnxgComputedresults.setLevel(_level);
							xnxgComputedresults.setControl(_control);
							xnxgComputedresults.set_c_tyr(_c_tyr);
							xnxgComputedresults.set_j_tyr(_j_tyr);
							xnxgComputedresults.set_j_fcvd(_j_fcvd);
							xnxgComputedresults.setHeart_age(heart_age);
							xnxgComputedresults.setLifetime_risk(lifetime_risk);
							xnxgComputedresults.setRelative_risk(relative_risk);
							xnxgComputedresults.setTen_year_risk(ten_year_risk);
							xnxgComputedresults.setHeart_age_decrease_if_quit_smoking(heart_age_decrease_if_quit_smoking);
							xnxgComputedresults.setLifetime_risk_decrease_if_quit_smoking(lifetime_risk_decrease_if_quit_smoking);
							xnxgComputedresults.setTen_year_risk_decrease_if_quit_smoking(ten_year_risk_decrease_if_quit_smoking);
							
							
							checkItemXnxgResult.setComputedresults(xnxgComputedresults);
							
							
							// The row's Level comes from the outer row object, not from
							// computed_results, whose own "level" text is stored separately.
							int level = HCObject.json_getIntOr999(jsonObject, "Level");
							
							
							item.setID(ID);
							item.setDt(dt);
							item.setData(checkItemXnxgData);
							item.setResult(checkItemXnxgResult);
							item.setLevel(level);
							
							xnxgList.add(item);
							
						}
						
						if (xnxgList.size() > 0) {
							geXnxg(xnxgList);
						}else {
							llEmpty.setVisibility(View.VISIBLE);
						}
						
						
						break;
				}
				
				
				
			} catch (Exception e) {
				// Any parse failure is only printed; the lists, adapter and empty-state layout
				// keep their previous contents.
				e.printStackTrace();
			}
			
			
		}else {
			// A non-zero code shows the server's resultMessage and changes nothing else.
			Toast.makeText(getApplicationContext(), response_info.resultMessage, Toast.LENGTH_SHORT).show();
		}
		
		
		
	}

	/**
	 * Builder for data type 8000: records the beans in tempUAlist and makes one MethodOne per bean
	 * showing the UA value with its unit, the date and the input mode.
	 */
	private void methodListView(List<CheckItemUAFourInfo> list){
		
		// The raw items are appended on load-more so onItemClick can map a row to its record by
		// index; a refreshed first page replaces them.
		if (isPullReflesh) {
			tempUAlist.clear();
		}
		tempUAlist.addAll(list);
		// Rows are built from this page only; getDataByPageSizeAndIndex appends them to the rows
		// already shown.
		List<MethodOne> tempList = new ArrayList<MethodOne>();
		
		for (int i=0; i<list.size(); ++i) {
			MethodOne item = new MethodOne();
			
			item.setData(list.get(i).getmUA() + " (umol/L)");
			
			// Only dates longer than 11 characters are cut to their first 10; shorter text leaves
			// the row's date unset.
			if (list.get(i).getmDate().length() > 11) {
				item.setDate(list.get(i).getmDate().substring(0, 10));
			}
			
			item.setMode(list.get(i).getmImode());
			
			tempList.add(item);
		}
		
		getDataByPageSizeAndIndex(tempList);
		
	}
	
	/**
	 * Builder for data type 9000. On a refreshed page the first row is the highlighted one,
	 * carrying two named values (cholesterol and triglyceride) and a suffix after its date; every
	 * other row shows only the date. Load-more pages never have a highlighted row.
	 */
	private void getBloodLipidFour(List<CheckItemBloodLipidFourInfo> list){
		
		if (isPullReflesh) {
			tempBloodLipidList.clear();
		}
		tempBloodLipidList.addAll(list);
		List<MethodOne> tempList = new ArrayList<MethodOne>();
		
		for (int i=0; i<list.size(); ++i) {
			MethodOne item = new MethodOne();
			
			// Only index 0 of a refreshed page qualifies, so exactly one highlighted row exists at
			// the top of the list after a refresh.
			boolean isFirst = isPullReflesh && i==0;
			
			if (isFirst) {
				item.setNameOne("总胆固醇");
				item.setDataOne(String.valueOf(list.get(i).getmChol()));
				item.setNameTwo("甘油三酯");
				item.setDataTwo(String.valueOf(list.get(i).getmTg()));
				
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10) + " (最近)");
				}
			}else {
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10));
				}
			}
			
			
			
			// The input mode is copied to every row so the adapter can mark how the record was
			// entered.
			item.setMode(list.get(i).getmImode());
			
			item.setFirstFlag(isFirst);
			
			tempList.add(item);
		}
		
		getDataByPageSizeAndIndex(tempList);
		
	}
	
	/**
	 * Builder for data type 10000, following the same first-row rule as getBloodLipidFour with the
	 * measured part and OI value as its two named values.
	 */
	private void getBoneDensity(List<CheckItemBoneDensityInfo> list){
		
		if (isPullReflesh) {
			tempBoneDensityInfoList.clear();
		}
		tempBoneDensityInfoList.addAll(list);
		List<MethodOne> tempList = new ArrayList<MethodOne>();
		
		for (int i=0; i<list.size(); ++i) {
			MethodOne item = new MethodOne();
			boolean isFirst = isPullReflesh && i==0;
			
			if (isFirst) {
				item.setNameOne("测定部位");
				item.setDataOne(list.get(i).getmPart());
				item.setNameTwo("OI值");
				item.setDataTwo(String.valueOf(list.get(i).getmOI()));
				
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10) + " (最近)");
				}
			}else {
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10));
				}
			}
			
			
			item.setMode(list.get(i).getmIMode());
			
			item.setFirstFlag(isFirst);
			
			tempList.add(item);
		}
		
		getDataByPageSizeAndIndex(tempList);
		
	}
	
	/**
	 * Builder for data type 11000, with the left and right baPWV values as the first row's two
	 * named values.
	 */
	private void getArteriosclerosis(List<CheckItemArteriosclerosisInfo> list){
		
		if (isPullReflesh) {
			tempArteriosclerosisInfoList.clear();
		}
		tempArteriosclerosisInfoList.addAll(list);
		List<MethodOne> tempList = new ArrayList<MethodOne>();
		
		for (int i=0; i<list.size(); ++i) {
			MethodOne item = new MethodOne();
			boolean isFirst = isPullReflesh && i==0;
			
			if (isFirst) {
				item.setNameOne("左baPWV值");
				item.setDataOne(String.valueOf(list.get(i).getmPwvL()));
				item.setNameTwo("右baPWV值");
				item.setDataTwo(String.valueOf(list.get(i).getmPwvR()));
				
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10) + " (最近)");
				}
			}else {
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10));
				}
			}
			
			
			item.setMode(list.get(i).getmIMode());
			
			item.setFirstFlag(isFirst);
			
			tempList.add(item);
		}
		
		getDataByPageSizeAndIndex(tempList);
		
	}
	
	/**
	 * Builder for data type 12020; the first row shows the autonomic nervous system score as a
	 * label and the stress score as a number.
	 */
	private void getStress(List<CheckItemStressInfo> list){
		
		if (isPullReflesh) {
			tempStressInfoList.clear();
		}
		tempStressInfoList.addAll(list);
		List<MethodOne> tempList = new ArrayList<MethodOne>();
		
		for (int i=0; i<list.size(); ++i) {
			MethodOne item = new MethodOne();
			boolean isFirst = isPullReflesh && i==0;
			
			if (isFirst) {
				item.setNameOne("自主神经系统活性");
				
				String stress = "";
				
				// Scores -2 to 2 map to five labels from very poor to very good; any other value,
				// including one outside that range from the server, leaves the label empty.
				switch (list.get(i).getmAutonomicNervousSystem()) {
				case -2:
					stress = "非常差";
					break;
				case -1:
					stress = "较差";
					break;
				case 0:
					stress = "正常";
					break;
				case 1:
					stress = "较好";
					break;
				case 2:
					stress = "非常好";
					break;
				}
				item.setDataOne(stress);
				item.setNameTwo("压力评分");
				item.setDataTwo(String.valueOf(list.get(i).getmScore()));
				
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10) + " (最近)");
				}
			}else {
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10));
				}
			}
			
			
			item.setMode(list.get(i).getmIMode());
			
			item.setFirstFlag(isFirst);
			
			tempList.add(item);
		}
		
		getDataByPageSizeAndIndex(tempList);
		
	}
	
	/**
	 * Builder for data type 12010, with the vascular status and pulse intensity label texts as the
	 * first row's two values.
	 */
	private void getPulseWave(List<CheckItemPulseWaveInfo> list){
		
		if (isPullReflesh) {
			tempPulseWaveInfoList.clear();
		}
		tempPulseWaveInfoList.addAll(list);
		List<MethodOne> tempList = new ArrayList<MethodOne>();
		
		for (int i=0; i<list.size(); ++i) {
			MethodOne item = new MethodOne();
			boolean isFirst = isPullReflesh && i==0;
			
			if (isFirst) {
				item.setNameOne("血管状态");
				item.setDataOne(list.get(i).getmVascularStatus());
				item.setNameTwo("博出强度");
				item.setDataTwo(list.get(i).getmPulseIntensity());
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10) + " (最近)");
				}
			}else {
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10));
				}
			}
			
			
			item.setMode(list.get(i).getmIMode());
			
			item.setFirstFlag(isFirst);
			
			tempList.add(item);
		}
		
		getDataByPageSizeAndIndex(tempList);
		
	}
	
	/**
	 * Data type 13000 keeps its beans in tempYingyanInfoList for onItemClick and passes them on
	 * unchanged, with no MethodOne rows.
	 */
	private void getYingyan(List<CheckItemYingyanInfo> list){
		
		if (isPullReflesh) {
			tempYingyanInfoList.clear();
		}
		tempYingyanInfoList.addAll(list);
		
		geYingyantDataByPageSizeAndIndex(list);
	}
	
	/**
	 * Builder for data type 20000; all rows get mode -1, and the first row's values come from the
	 * nested computed results.
	 */
	private void geXnxg(List<CheckItemXnxgListItemInfo> list){
		
		if (isPullReflesh) {
			tempXnxgInfoList.clear();
		}
		tempXnxgInfoList.addAll(list);
		List<MethodOne> tempList = new ArrayList<MethodOne>();
		
		for (int i=0; i<list.size(); ++i) {
			
			MethodOne item = new MethodOne();
			boolean isFirst = isPullReflesh && i==0;
			
			CheckItemXnxgListItemInfo res = list.get(i);
			
			// A result flagged has_cvd shows the control text in place of the heart age; for
			// example has_cvd false with heart_age 52 shows 52 under the heart age label.
			boolean has_cvd = res.getResult().isHas_cvd();
			String nameOne = "心脏实际年龄";
			String dataOne = String.valueOf(res.getResult().getComputedresults().getHeart_age());
			
			if (has_cvd) {
				nameOne = "指标管控效果";
				dataOne = res.getResult().getComputedresults().getControl();
			}
			
			if (isFirst) {
				item.setNameOne(nameOne);
				item.setDataOne(dataOne);
				item.setNameTwo("疾病风险等级");
				// The second value is the level text from computed_results, not the integer Level
				// stored on the item.
				item.setDataTwo(res.getResult().getComputedresults().getLevel());
				
				if (list.get(i).getDt().length() > 11) {
					item.setData(list.get(i).getDt().substring(0, 10) + " (最近)");
				}
			}else {
				if (list.get(i).getDt().length() > 11) {
					item.setData(list.get(i).getDt().substring(0, 10));
				}
			}
			
			
			item.setMode(-1);
			
			item.setFirstFlag(isFirst);
			
			tempList.add(item);
			
		}
		
		getDataByPageSizeAndIndex(tempList);
		
	}
	
	/**
	 * Builder for data type 14000; every row gets mode 0, and the first row shows Val and the
	 * Result label.
	 */
	private void geC14(List<CheckItemC14Info> list){
		
		if (isPullReflesh) {
			tempC14list.clear();
		}
		tempC14list.addAll(list);
		List<MethodOne> tempList = new ArrayList<MethodOne>();
		
		for (int i=0; i<list.size(); ++i) {
			MethodOne item = new MethodOne();
			boolean isFirst = isPullReflesh && i==0;
			
			if (isFirst) {
				item.setNameOne("值");
				item.setDataOne(String.valueOf(list.get(i).getmVal()));
				item.setNameTwo("结果");
				// Result codes -1 to 4 map to a negative label, an uncertain label and four
				// positive grades; any other code keeps the uncertain default, the same text as
				// code 0.
				String result = "不确定";
				
				switch (list.get(i).getmResult()) {
				case -1:
					result = "阴性(-)";
					break;
				case 0:
					result = "不确定";
					break;
				case 1:
					result = "阳性(+)";
					break;
				case 2:
					result = "阳性(++)";
					break;
				case 3:
					result = "阳性(+++)";
					break;
				case 4:
					result = "阳性(++++)";
					break;
					
				}
				
				item.setDataTwo(result);
				
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10) + " (最近)");
				}
			}else {
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10));
				}
			}
			
			
			item.setMode(0);
			
			item.setFirstFlag(isFirst);
			
			tempList.add(item);
			
		}
		
		getDataByPageSizeAndIndex(tempList);
		
	}
	
	
	/**
	 * Builder for data type 6000, with temperature and blow speed as the first row's two named
	 * values.
	 */
	private void geVno(List<CheckItemVnoInfo> list){
		
		if (isPullReflesh) {
			tempVnolist.clear();
		}
		tempVnolist.addAll(list);
		List<MethodOne> tempList = new ArrayList<MethodOne>();
		
		for (int i=0; i<list.size(); ++i) {
			MethodOne item = new MethodOne();
			
			boolean isFirst = isPullReflesh && i==0;
			
			if (isFirst) {
				item.setNameOne("测定温度");
				item.setDataOne(String.valueOf(list.get(i).getTemper()));
				item.setNameTwo("测定流速");
				item.setDataTwo(String.valueOf(list.get(i).getBlowSpeed()));
				
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10) + " (最近)");
				}
				
			}else {
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10));
				}
			}
			
			item.setMode(list.get(i).getImode());
			
			item.setFirstFlag(isFirst);
			
			tempList.add(item);
		}
		
		getDataByPageSizeAndIndex(tempList);
		
		
	}
	
	/**
	 * Builder for data type 7000, with the health score and BMI as the first row's two named
	 * values.
	 */
	private void geBA(List<CheckItemBodyAnalysisInfo> list){
		
		if (isPullReflesh) {
			tempBodyAnalysislist.clear();
		}
		tempBodyAnalysislist.addAll(list);
		List<MethodOne> tempList = new ArrayList<MethodOne>();
		
		for (int i=0; i<list.size(); ++i) {
			MethodOne item = new MethodOne();
			
			boolean isFirst = isPullReflesh && i==0;
			
			if (isFirst) {
				item.setNameOne("健康评分");
				item.setDataOne(String.valueOf(list.get(i).getmScore()));
				item.setNameTwo("BMI");
				item.setDataTwo(String.valueOf(list.get(i).getBmi()));
				
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10) + " (最近)");
				}
				
			}else {
				if (list.get(i).getmDate().length() > 11) {
					item.setData(list.get(i).getmDate().substring(0, 10));
				}
			}
			
			item.setMode(list.get(i).getmIMode());
			
			item.setFirstFlag(isFirst);
			
			tempList.add(item);
		}
		
		getDataByPageSizeAndIndex(tempList);
		
	}
	
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
		
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhaInfo) {
		
	}

	/**
	 * Opens the tapped record: the row index minus one picks the bean from the temp list for
	 * mDataType, which lines up because builders append beans and rows in the same order and both
	 * are cleared together on refresh. Editable kinds open their add form with status 1 and the
	 * bean; others open a detail screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// A tap on the header row at position 0 is ignored.
		if (position == 0) {
			return;
		}
		
		// the list has a header row at position 0
		int mPosition = position-1;
		
		switch (mDataType) {
		case 8000:
			CheckItemUAFourInfo tempUAInfo = tempUAlist.get(mPosition);
			Intent intent = new Intent(this, AddUAInfoActivity.class);
			intent.putExtra("data", tempUAInfo);
			intent.putExtra("status", 1);
			startActivityForResult(intent, 8000);
			break;
		case 9000:
			CheckItemBloodLipidFourInfo tempBloodLipidFourInfo = tempBloodLipidList.get(mPosition);
			Intent bloodLipidintent = new Intent(this, AddBFInfoActivity.class);
			bloodLipidintent.putExtra("data", tempBloodLipidFourInfo);
			bloodLipidintent.putExtra("status", 1);
			startActivityForResult(bloodLipidintent, 9000);
			break;
		case 10000:
			CheckItemBoneDensityInfo tempBoneDensityInfo = tempBoneDensityInfoList.get(mPosition);
			startActivityForResult( new Intent(this, BoneDensityDetailActivity.class).putExtra("data", tempBoneDensityInfo), 10000);
			break;
		case 11000:
			CheckItemArteriosclerosisInfo tempArteriosclerosisInfo = tempArteriosclerosisInfoList.get(mPosition);
			startActivityForResult( new Intent(this, ArteriosclerosisDetailActivity.class).putExtra("data", tempArteriosclerosisInfo), 11000);
			break;
		case 12020:
			CheckItemStressInfo tempStressInfo = tempStressInfoList.get(mPosition);
			startActivityForResult( new Intent(this, StressDetailActivity.class).putExtra("data", tempStressInfo), 12020);
			break;
		case 12010:
			CheckItemPulseWaveInfo tempPulseWaveInfo = tempPulseWaveInfoList.get(mPosition);
			startActivityForResult( new Intent(this, PulsewaveDetailActivity.class).putExtra("data", tempPulseWaveInfo), 12010);
			break;
		// Data type 13000 opens its url in a web view with startActivity, so no result comes back
		// to onActivityResult.
		case 13000:
			String url = tempYingyanInfoList.get(mPosition).getmUrl();
			Intent detail_intent = new Intent(this, WebViewTitleBarActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			detail_intent.putExtras(bundle);
			startActivity(detail_intent);
			break;
			
		case 14000:
			CheckItemC14Info tempCheckItemC14Info = tempC14list.get(mPosition);
			Intent hpyintent = new Intent(this, AddHelicobacterPyloriInfoActivity.class);
			hpyintent.putExtra("data", tempCheckItemC14Info);
			hpyintent.putExtra("status", 1);
			startActivityForResult(hpyintent, 14000);
			break;
		case 6000:
			CheckItemVnoInfo tempVnoInfo = tempVnolist.get(mPosition);
			Intent vnointent = new Intent(this, AddVnoInfoActivity.class);
			vnointent.putExtra("data", tempVnoInfo);
			vnointent.putExtra("status", 1);
			startActivityForResult(vnointent, 6000);
			break;
		case 7000:
			CheckItemBodyAnalysisInfo tempBodyAnalysisInfo = tempBodyAnalysislist.get(mPosition);
			Intent bodyanalysisintent = new Intent(this, BodyAnalysisDetailActivity.class);
			bodyanalysisintent.putExtra("data", tempBodyAnalysisInfo);
			startActivityForResult(bodyanalysisintent, 7000);
			break;
		// The cardiovascular result screen is started without a request code; the list is reloaded
		// for 20000 only when the add form started from addCardiovascularBtn returns RESULT_OK.
		case 20000:
			CheckItemXnxgListItemInfo xnxgListItemInfo = tempXnxgInfoList.get(mPosition);
			Intent xnxgintent = new Intent(this, CardiovascularResultActivity.class);
			xnxgintent.putExtra("data", xnxgListItemInfo);
			startActivity(xnxgintent);
			
			break;
		}
	}

	/**
	 * When an add, edit or detail screen started with a request code returns RESULT_OK, the
	 * matching list is reloaded from the first page; any other result code, and request code
	 * 13000, changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 8000:
			if (resultCode == RESULT_OK) {
				// The matching temp list is cleared before reloading so new rows and clicked
				// positions match again; the reload goes through onRefresh, so it starts again
				// from the first page.
				tempUAlist.clear();
				onRefresh();
				// This notifies the adapter built from the rows still held; the reloaded rows
				// replace it when the response arrives in onHCHCRemoteEngineOK.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 9000:
			if (resultCode == RESULT_OK) {
				tempBloodLipidList.clear();
				onRefresh();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 10000:
			if (resultCode == RESULT_OK) {
				tempBoneDensityInfoList.clear();
				onRefresh();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		break;
		
		case 11000:
			if (resultCode == RESULT_OK) {
				tempArteriosclerosisInfoList.clear();
				onRefresh();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		break;
		case 12020:
			if (resultCode == RESULT_OK) {
				tempStressInfoList.clear();
				onRefresh();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		break;
		case 12010:
			if (resultCode == RESULT_OK) {
				tempPulseWaveInfoList.clear();
				onRefresh();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		break;
		
		case 13000:
			
			break;
			
		case 14000:
			if (resultCode == RESULT_OK) {
				tempC14list.clear();
				onRefresh();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		break;
		case 6000:
			if (resultCode == RESULT_OK) {
				tempVnolist.clear();
				onRefresh();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}

			break;
		case 7000:
			if(resultCode == RESULT_OK){
				tempBodyAnalysislist.clear();
				onRefresh();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
			
		// Code 20000 is only used by addCardiovascularBtn, so this case handles a finished new
		// assessment.
		case 20000:
			if(resultCode == RESULT_OK){
				tempXnxgInfoList.clear();
				onRefresh();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Pull-to-refresh handler, also called from onCreate and onActivityResult: re-enables
	 * load-more, marks the request as a refresh so the lists are cleared on arrival, and requests
	 * the first page.
	 */
	@Override
	public void onRefresh() {
		listView.setPullLoadEnable(true);
		isPullReflesh = true;
		// Negating keeps a positive offset from being sent as is; getCheckListData then resets
		// mSkip to 0 after the request starts, so the next onLoadMore asks for skip 30.
		if(mSkip>0){
			mSkip = -mSkip;
		}
		onRequestData();
		
	}

	/**
	 * Footer load-more handler: marks the request as an append and moves the offset by one page of
	 * 30, so starting from 0 successive calls ask for skip 30, 60, 90.
	 */
	@Override
	public void onLoadMore() {
		isPullReflesh = false;
		mSkip += 30;
		onRequestData();
	}
	
	
}
