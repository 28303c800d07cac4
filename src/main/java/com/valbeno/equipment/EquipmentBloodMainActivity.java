/*
 * Shows a blood-pressure device's latest reading and a paged history of readings fetched from a
 * remote service. onCreate reads the device identity from the launching intent, publishes it to
 * the application's shared string values, binds the views and requests the first page. Each
 * request asks for 10 records starting at skip. The success callback parses the "Result" array,
 * replaces the list on page 0 or appends to it on later pages, fills the dial and summary from the
 * first record, and rebinds the list. Pull-to-refresh, the title's right button and a device
 * change reset paging to 0; load-more advances it one page.
 */
package com.valbeno.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.smartqa.CircleImageView;
import com.valbeno.xlistview.XListView;
import com.valbeno.yuwell.DataAnalysis;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as its own listener for the title-bar buttons, the remote-engine callbacks and the list's
 * refresh and load-more events.
 */
public class EquipmentBloodMainActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener,
		XListView.IXListViewListener {
	
	private HCNavigationTitleView navigation_bar=null;
	private WindowManager wm;
	private CircleImageView headimg=null;
	private TextView username=null;
	private TextView shrink;
	private TextView diastolic;
	private TextView bpm;
	private TextView currentdate;
	private TextView currenttime;
	private RelativeLayout titlelay=null;
	private LinearLayout nodatalay=null;
	private LinearLayout hasdatalay=null;
	private TextView txttitle=null;
	private Button btntend=null;
	/**
	 * The dial is sized from the screen width in InitView, and its state is set from the analysed
	 * first record of page 0.
	 */
	private PointerSpin mPointerspin=null;
	private int iwidth=0;
	private TextView txtState = null;
	private XListView datalist = null;
	/**
	 * Set by onRefresh; cleared when a request starts or a non-empty page arrives.
	 */
	private boolean isPullReflesh = false;

	/**
	 * Set by onLoadMore so that fillBloodDataListAdapter restores the scroll position saved in
	 * liststate after it rebinds; cleared once it has been used.
	 */
	private boolean isPageShow = false;

	/**
	 * The request in flight; the callbacks compare against it by identity, so responses from a
	 * replaced engine are ignored.
	 */
	private HCRemoteEngine getdevice_data_byday_remoEngine = null;
	private String url = "http://records.example/DataIn/app.ashx";
	private String devicenick = "";
	private String deviceid = "";
	/**
	 * Sent as "Bid" in every request and passed on to the trend screen.
	 */
	private int devicebid = 0;

	private DevicedataInfo devicedataInfo;
	private ValbeNoApplication app;
	private String strcurrenttime;
	// 获取系统当前日期
	private String strcurrentdate;

	/**
	 * Date and time parts of the last row bound by the adapter.
	 */
	private String listdate;
	private String listtime;
	/**
	 * List scroll state captured by onLoadMore before the next page is fetched.
	 */
	private Parcelable liststate;

	/**
	 * Opens the trend screen for the same device, passing its bid.
	 */
	View.OnClickListener tendOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(
					EquipmentBloodMainActivity.this,
					EquipmentBloodTendActivity.class);
			intent.putExtra("device_bid", devicebid);
			startActivity(intent);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_blood_main_activity);

		navigation_bar= (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.setRightButtonParams(null, R.drawable.equipment_loaddata_n, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.showRightButton(true);

		// The pattern yields a 10-character date such as yyyy-MM-dd, which InitView shows until
		// the first response replaces it.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");      
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间    
		strcurrentdate = formatter.format(curDate);

		
		app = (ValbeNoApplication) getApplication();
		Intent intent = getIntent();
		// Without extras, the nick and id stay "" and the bid stays 0.
		if (intent.getExtras() != null) {
			devicenick = intent.getExtras().getString("device_nick");
			devicebid = intent.getExtras().getInt("device_bid");
			deviceid = intent.getExtras().getString("device_did");
		}
	    // Publishes the current device to the application's string store: the bid as its decimal
	    // string, the target cleared and the type set to "2".
	    app.setStringValue(
	    		ValbeNoApplication.EQUIPMENT_DBID, String.valueOf(devicebid));

	    app.setStringValue(ValbeNoApplication.EQUIPMENT_DNICK, devicenick);

	    app.setStringValue(ValbeNoApplication.EQUIPMENT_DID, deviceid);
	    app.setStringValue(ValbeNoApplication.EQUIPMENT_DTARGET, "");
	    app.setStringValue(ValbeNoApplication.EQUIPMENT_DTYPE, "2");

		
		wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		iwidth=wm.getDefaultDisplay().getWidth();
		
		// getView must run before InitView, which writes into the views it looks up; the fetch
		// comes last so the callbacks find every view bound.
		getView();

		InitView();
		// 获取设备测量数据
		getdevicedataByday(skip);
	}
	
	private void getView(){
		
		titlelay=(RelativeLayout) findViewById(R.id.titlelay);
		titlelay.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EquipmentBloodMainActivity.this,EquipmentDeviceListActivity.class);
				intent.putExtra("devName", devicenick);
		        // If the device list is already on the back stack, the activities above it are
		        // removed rather than a new instance being stacked.
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(intent);
			
			}
		});	
		txttitle = (TextView) findViewById(R.id.txttitle);
		headimg = (CircleImageView) findViewById(R.id.person_img);
		headimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(EquipmentBloodMainActivity.this,
						EquipmentPersonalInfoActivity.class);
				intent.putExtra("device_id", deviceid);
				intent.putExtra("device_nick", devicenick);
		        intent.putExtra("device_type", "mlxyj");

		        // Brings an existing personal-info activity to the front instead of creating
		        // another one.
		        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        EquipmentBloodMainActivity.this.startActivity(intent);
			}
		});
		username = (TextView)findViewById(R.id.txtusername);
		shrink = (TextView)findViewById(R.id.txtshrink);
		diastolic = (TextView)findViewById(R.id.txtdiastolic);
		bpm = (TextView)findViewById(R.id.txtbmp);
		currentdate = (TextView)findViewById(R.id.txtcurrentdate);
		currenttime = (TextView)findViewById(R.id.txtcurrenttime);
		nodatalay=(LinearLayout) findViewById(R.id.nodata_lay);
		hasdatalay=(LinearLayout) findViewById(R.id.hasdata_lay);
		// The no-data panel stays visible until a non-empty page switches to the data panel.
		nodatalay.setVisibility(View.VISIBLE);

		btntend=(Button) findViewById(R.id.btntend);
		btntend.setOnClickListener(tendOnClick);
		mPointerspin=(PointerSpin) findViewById(R.id.pointspinlay);
		txtState = (TextView) findViewById(R.id.txtstate);

		datalist = (XListView) findViewById(R.id.datalist);
		// Enables both pull-to-refresh and load-more; the events arrive at onRefresh and
		// onLoadMore below.
		datalist.setPullLoadEnable(true);
		datalist.setPullRefreshEnable(true);
		datalist.setScrollbarFadingEnabled(true);
		datalist.setCacheColorHint(0);
		datalist.setXListViewListener(this);
		datalist.setOnItemClickListener(xlistviewclick);


	}
	
	private void InitView() {

		txttitle.setText(devicenick);
		// The stored local image is used only when the network URL is non-null and non-empty and
		// the local path is non-empty; otherwise the default picture is shown. A decode exception
		// is printed and the image is left as it was.
		if (app.getStringValue("person_image_net_url") != null
				&& !app.getStringValue("person_image_net_url")
						.equals("")
				&& !app.getStringValue("person_image_local_url")
						.equals("")) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(app
						.getStringValue("person_image_local_url"));
				headimg.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			headimg.setImageDrawable(getResources().getDrawable(
					R.drawable.main_default_man));
		}
		// Falls back to a placeholder nickname when the stored one is null or empty.
		if (app.getStringValue("uesr_nickname") != null
				&& !app.getStringValue("uesr_nickname")
						.equalsIgnoreCase("")) {
    		username.setText(app.getStringValue("uesr_nickname"));
        }else{
    		username.setText("昵称（暂无）");
        }
			
		currentdate.setText(strcurrentdate);
		currenttime.setText(strcurrenttime);
		// Sets the dial to 95% of the screen width, for example 1080 px gives 1026 px.
		mPointerspin.setSize((int) (iwidth*0.95));
		

	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		 
		// Only request code 1 with RESULT_OK is handled: it takes the new device identity and
		// reloads from the first page.
		if (requestCode == 1 && resultCode ==RESULT_OK) {
			
			devicenick = data.getExtras().getString("device_nick");
			devicebid = data.getExtras().getInt("device_bid");
			deviceid = data.getExtras().getString("device_did");
			txttitle.setText(devicenick);
			
			skip = 0;
			pageindex = 0;
			getdevicedataByday(skip);

		}

	}

	/**
	 * The parameter shadows the field of the same name. Any earlier engine is cancelled first, so
	 * only this request's callbacks count. Example: pageindex 2 gives skip 20, so records 21 to 30
	 * are requested.
	 */
	private void getdevicedataByday(int skip) {
		if (isPullReflesh)
			isPullReflesh = false;
		if (getdevice_data_byday_remoEngine != null) {
			getdevice_data_byday_remoEngine.cancel();
			getdevice_data_byday_remoEngine = null;
		}
		
		HCRequestParam requestParams = new HCRequestParam();
	    requestParams.addKeyValue("Bid", devicebid);
		requestParams.addKeyValue("Detail", 0);


		requestParams.addKeyValue("Skip", skip);
		requestParams.addKeyValue("Take", 10);
	    
		HCResponseParser responseParser = new HCResponseParser();
		
		getdevice_data_byday_remoEngine = new HCRemoteEngine(
				getApplicationContext(), "YH_DevData", requestParams, this,
				responseParser);
		getdevice_data_byday_remoEngine.setInterfaceURL(url);
		// The result arrives later through onHCHCRemoteEngineOK or onHCRemoteEngineFalied.
		getdevice_data_byday_remoEngine.excuteZNYH();
	}
	
	/**
	 * 设置血压的listview 的内容
	 * @param maplist
	 * @param maplistmlxyj
	 * @param state
	 */
	private void fillBloodDataListAdapter(BloodDataListAdapter maplist,
			List<DevicedataInfo> maplistmlxyj, int state) {
		
		// Notifies the current adapter first. A non-empty list then gets a new adapter over
		// current_devicedata_list, which is bound and scrolled to the top.
		if (bloodDataListAdapter != null) {

			bloodDataListAdapter.notifyDataSetChanged();
		}

		
		if (maplistmlxyj == null)
			return;

		// An empty list shows a long toast and leaves the bound adapter as it is.
		if (maplistmlxyj.size() == 0) {

			Toast.makeText(this, getString(R.string.err_no_data),
					Toast.LENGTH_LONG).show();

		} else {

			bloodDataListAdapter = new BloodDataListAdapter(
					EquipmentBloodMainActivity.this, current_devicedata_list);

			datalist.setAdapter(bloodDataListAdapter);
			datalist.setSelection(0);
			// After a load-more, the scroll state saved before the request is restored, so the
			// view does not stay at the top.
			if (isPageShow) {
			    datalist.onRestoreInstanceState(liststate);
				isPageShow = false;
			}
			

		}

		}
	
	@Override
	public void onBackPressed(){
		
		// Back returns to the main activity, reusing it and clearing the activities above it, then
		// finishes this one.
		Intent in = new Intent(this, HCMainActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();
	}
	

	@Override
	public void onTitleLeftButtonClick() {

		onBackPressed();

	}

	@Override
	public void OnTitleRightButtonClick() {
		// This pattern ends with a space, so strcurrentdate becomes 11 characters here, against 10
		// in onCreate.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd ");      
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间    
		strcurrentdate = formatter.format(curDate);
		
		
		// Resets paging so the reply replaces the list instead of appending to it.
		skip = 0;
		pageindex = 0;
		
		getdevicedataByday(skip);

	}

	private BloodDataListAdapter bloodDataListAdapter;
	/**
	 * The records gathered across pages. Page 0 replaces the reference; later pages append to it.
	 */
	private ArrayList<DevicedataInfo> current_devicedata_list = new ArrayList<DevicedataInfo>();
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine remoteClient,
			HCResponseInfo res) {

		if (getdevice_data_byday_remoEngine == remoteClient) {
			// A non-zero code only stops the refresh and load-more indicators.
			if (!res.code.equalsIgnoreCase("0")) {
				onLoad();
			}
			if (res.code.equalsIgnoreCase("0")) {

				JSONArray mdkbyday = (JSONArray) res.optKeyValues.get("Result");
				
				
				int size = mdkbyday.length();
					
				ArrayList<DevicedataInfo> ldl=new ArrayList<DevicedataInfo>();
				// Records that fail to parse are skipped without notice, so a page can hold fewer
				// than 10.
				for (int i = 0; i < size; i++) {
					try {
						devicedataInfo=(DevicedataInfo) DevicedataInfo.fromJSONObject(mdkbyday.getJSONObject(i));
						ldl.add(devicedataInfo);
					} catch (Exception e) {

					}
				}
				
				if(ldl.size() > 0){
					// Stays true once any page has returned data, so a later empty page does not
					// switch back to the no-data panel.
					ismore=true;
					
					hasdatalay.setVisibility(View.VISIBLE);
					nodatalay.setVisibility(View.GONE);
					
					if (pageindex == 0) {
						current_devicedata_list=ldl;
					} else {
						current_devicedata_list.addAll(ldl);
					}
					for(int i=0;i<ldl.size();i++){
						// When the loop ends, measuretime holds the time of the last record it
						// visited.
						measuretime=current_devicedata_list.get(i).getMeasureTime();
						
						if(pageindex==0){
							// On page 0 the dial and summary show the newest record. The measure
							// time must be at least 16 characters: 0 to 10 is the date and 11 to
							// 16 is HH:mm of an "yyyy-MM-dd HH:mm:ss" value.
							mPointerspin.setState(DataAnalysis.BloodPressureAnalysis(current_devicedata_list.get(0).getSpressure(), current_devicedata_list.get(0).getDpressure()));
							txtState.setText(current_devicedata_list.get(0).getState());
							shrink.setText(String.valueOf(current_devicedata_list.get(0).getSpressure()));
							diastolic.setText(String.valueOf(current_devicedata_list.get(0).getDpressure()));
							bpm.setText(String.valueOf(current_devicedata_list.get(0).getHeartrate()));
							currentdate.setText(current_devicedata_list.get(0).getMeasureTime().substring(0, 10));
							currenttime.setText(current_devicedata_list.get(0).getMeasureTime().substring(11, 16));

						}
					}
					
					onLoad();
					if (isPullReflesh) {
						isPullReflesh = false;
					}
					
					fillBloodDataListAdapter(bloodDataListAdapter,
							current_devicedata_list, 5);
							


					
				}else{
					// An empty page hides the data panel only if no earlier page has returned
					// data. The indicators always stop, and a short toast appears centred at the
					// bottom.
					if(!ismore){
						hasdatalay.setVisibility(View.GONE);
						nodatalay.setVisibility(View.VISIBLE);

					}
					
					onLoad();
					Toast toast = Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, 0);
					toast.show();
				}	

			}
		}
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine remoteClient,
			HCRemoteEngine.HCRemoteEngineError hcrError) {
		// A failure only stops the indicators; the list and panels keep their current state.
		if (getdevice_data_byday_remoEngine == remoteClient) {
			onLoad();
		}

	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine remoteClient) {

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine remoteClient,
			HCVHAInfo hcrFrom) {

	}

	/**
	 * Indexes the records at position - 1, so position 1 maps to the first record.
	 */
	AdapterView.OnItemClickListener xlistviewclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent(getApplicationContext(),
					EquipmentBloodDataDetailActivity.class);
			intent.putExtra("state", current_devicedata_list.get(position-1).getState());
			// Putting "state" again replaces the value put on the line above, so the detail screen
			// receives the analysed state.
			intent.putExtra("state", DataAnalysis.BloodPressureAnalysisState(current_devicedata_list.get(position-1).getSpressure(), current_devicedata_list.get(position-1).getDpressure()));
			intent.putExtra("spressure", current_devicedata_list.get(position-1).getSpressure());
			intent.putExtra("dpressure", current_devicedata_list.get(position-1).getDpressure());
			intent.putExtra("bpm", current_devicedata_list.get(position-1).getHeartrate());
			// The date substring runs to index 11, so it includes the character after the date;
			// the time is HH:mm.
			intent.putExtra("date", current_devicedata_list.get(position-1).getMeasureTime().substring(0, 11));
			intent.putExtra("time", current_devicedata_list.get(position-1).getMeasureTime().substring(11, 16));
			intent.putExtra("note", current_devicedata_list.get(position-1).getNote());

			startActivity(intent);
		}
	};
	
	/**
	 * getCount and getItem read the list given to the constructor, while getView reads
	 * current_devicedata_list from the activity; fillBloodDataListAdapter passes that same list.
	 */
	public class BloodDataListAdapter extends BaseAdapter {
		private Context mContext;
		private List<DevicedataInfo> mdatalist;

		public BloodDataListAdapter(Context context, List<DevicedataInfo> list) {
			this.mContext = context;
			this.mdatalist = list;
		}

		@Override
		public int getCount() {
			return mdatalist.size();
		}

		@Override
		public Object getItem(int position) {
			return mdatalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates a row only when there is no recycled view; the tag records the position at
			// inflation time.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取Item的布局对象

				view = inflater
						.inflate(R.layout.equipment_blood_list_item, null);
				view.setTag(Integer.valueOf(position));
			}
			
			final TextView txtstate = (TextView) view.findViewById(R.id.txtstate);
			final ImageView imgstate = (ImageView) view.findViewById(R.id.imgstate);
			final TextView txtbloodpressure = (TextView) view
					.findViewById(R.id.txtbloodpressure);
			final TextView txtbmp = (TextView) view
					.findViewById(R.id.txtbmp);

			final TextView txtdate = (TextView) view.findViewById(R.id.txtdate);
			final TextView txttime = (TextView) view.findViewById(R.id.txttime);

			txtstate.setText(current_devicedata_list.get(position).getState());
			// Shows diastolic first, for example Dpressure 80 and Spressure 120 give "80/120mmHg".
			txtbloodpressure.setText(String.valueOf(current_devicedata_list
					.get(position).getDpressure())
					+ "/"
					+ String.valueOf(current_devicedata_list.get(position)
							.getSpressure()) + "mmHg");
			txtbmp.setText(current_devicedata_list.get(position).getHeartrate() + "bpm");
			measuretime = current_devicedata_list.get(position)
					.getMeasureTime();
			// Needs at least 19 characters: 0 to 11 is the date part and 11 to 19 is the full
			// HH:mm:ss.
			listdate = measuretime.substring(0, 11);
			listtime = measuretime.substring(11, 19);

			txtdate.setText(listdate);
			txttime.setText(listtime);

			// 根据血压的状态设置其图片的显示
			
			if(txtstate.getText().toString().equalsIgnoreCase("正常")){
                imgstate.setBackgroundResource(R.drawable.equipment_low_state_img);
			}else if(txtstate.getText().toString().equalsIgnoreCase("轻微")){
                imgstate.setBackgroundResource(R.drawable.equipment_normal_state_img);

			}else if(txtstate.getText().toString().equalsIgnoreCase("轻度")){
                imgstate.setBackgroundResource(R.drawable.equipment_slight_state_img);

			}else if(txtstate.getText().toString().equalsIgnoreCase("中度")){
                imgstate.setBackgroundResource(R.drawable.equipment_center_state_img);

			}else if(txtstate.getText().toString().equalsIgnoreCase("重度")){
                imgstate.setBackgroundResource(R.drawable.equipment_hard_state_img);

			}
			return view;
		}

	}
	/**
	 * 日期加上指定天数
	 * 
	 * @param strdate
	 * @param days
	 * @return
	 */
	protected String addTime(String strdate,int days) {
		// Parses year, month and day from a yyyy-MM-dd prefix and adds days to the day of the
		// month. Calendar rolls overflow into the next month, so day 30 plus 3 in a 31-day month
		// gives day 2 of the next month. Only the date part is formatted.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR,Integer.parseInt(strdate.substring(0, 4)));
		c.set(Calendar.MONTH, Integer.parseInt(strdate.substring(5, 7)) - 1);
		c.set(Calendar.DATE, Integer.parseInt(strdate.substring(8, 10)) + days);
		
		
		java.util.Date date = c.getTime();
		return format.format(date);
	}

	private void onLoad() {
		// Stops both indicators and sets the header's refresh-time text from a string resource.
		datalist.stopRefresh();
		datalist.stopLoadMore();
		
		String pattern = (String) getResources().getText(
				R.string.healthmms_refresh_time);
		datalist.setRefreshTime(pattern);
	}

	private String measuretime="";
	private boolean ismore = false;
	private int pageindex = 0;
	private int skip = 0;
	@Override
	public void onRefresh() {
		// A pull reloads from the first page, so the reply replaces the list.
		isPullReflesh = true;
		pageindex = 0;
		skip = 0;
		getdevicedataByday(skip);

	}

	@Override
	public void onLoadMore() {
		// Each load-more advances one page of 10: the second load-more gives pageindex 2 and skip
		// 20. The scroll state is saved first so it can be restored after the rebind.
		isPageShow = true;
		pageindex=pageindex+1;
		liststate=datalist.onSaveInstanceState();
		skip =  pageindex*10;
		getdevicedataByday(skip);

		
		return;
	}
}
