/*
 * Shows the user's equipment list and lets them open a device screen or unbind a device. The list
 * starts with two fixed local entries, followed by devices fetched with a remote "YH_ListDev"
 * request. onCreate builds the adapter around three string lists (titles, types, ids) and starts
 * the fetch. onHCHCRemoteEngineOK fills device_list and those lists in the same order, so a
 * ListView position indexes the same entry in all four. An unbind goes through a confirmation
 * dialog and a "YH_Binding" request; a later back press refetches the list, and that result
 * decides whether to open another device screen or finish.
 */
package com.valbeno.equipment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.util.StringUtils;
import com.valbeno.yuwell.YuwellBloodGlucoseActivity;
import com.valbeno.yuwell.YuwellBloodPressureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class EquipmentDeviceListActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,HCRemoteEngine.HCRemoteEngineListener,AdapterView.OnItemClickListener{
	private HCNavigationTitleView navigation_bar=null;
	private ValbeNoApplication app;
	/**
	 * Held so a new list request can cancel the pending one, and so the shared callback can tell
	 * responses apart by comparing engine identity.
	 */
	private HCRemoteEngine getdevlist_remoteEngine=null;
	private String url="https://healthrecord.example/DataIn/app.ashx";
	private ListView mdevicelist;
	private  DevicelistAdapter adapter;
	/**
	 * list_title, list_type and list_brand run parallel to device_list; list_brand holds each
	 * device id, which is null for the two local entries.
	 */
	private ArrayList<String> list_title;
	private ArrayList<String> list_type;
	private ArrayList<String> list_brand;
	private DevicelistInfo devicelistInfo;
	private List<DevicelistInfo> device_list=new ArrayList<DevicelistInfo>();	
	
	private HCRemoteEngine CancelBound_remoteEngine=null;
	private String strnick;
	private String strdid;
	/**
	 * Sent as the "prov" parameter of every unbind request.
	 */
	private String companyName="njml";
	private String strtargetV;
	private TextView txtcurrentDName;
	private int ibid;
	private String strdtype;
	/**
	 * Set after a successful unbind; it makes onBackPressed refetch and makes the next list
	 * response choose a screen instead of refreshing rows.
	 */
	private boolean iscancelbound=false;
	/**
	 * Counts entries that are not the currently stored device, either because they have no id or
	 * because their bind id differs from EQUIPMENT_DBID.
	 */
	private int iscancel=0;
	private String currentDName="";	

	/**
	 * Row index chosen for unbinding, set when the unbind label is tapped and used when the unbind
	 * response arrives.
	 */
	private int mposition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_device_list_steps);
		navigation_bar=(HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.setRightButtonParams(null, R.drawable.sqa_text_mode_new_1, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.showRightButton(false);
		navigation_bar.setTitle(getString(R.string.devicies_list));
		app = (ValbeNoApplication)getApplication();
		Intent intent=getIntent();
		// devName is optional here; onBackPressed compares it against the two local device names
		// to pick the return screen.
		if(intent.getExtras()!=null){
			currentDName=intent.getExtras().getString("devName");
		}
		txtcurrentDName = (TextView) findViewById(R.id.currentdevicename);
		txtcurrentDName.setText(currentDName);
		
		mdevicelist=(ListView) findViewById(R.id.device_list);
		mdevicelist.setOnItemClickListener(this);
		list_title = new ArrayList<String>();
		list_type = new ArrayList<String>();
		list_brand= new ArrayList<String>();
		// The adapter holds these same list objects, so adding to or removing from them and then
		// calling notifyDataSetChanged updates the rows.
		adapter=new DevicelistAdapter(this, list_title, list_type,list_brand);
        mdevicelist.setAdapter(adapter);  
        
        getdevicelist();
	}
	
	
	private void getdevicelist(){
		// Cancelling first means only the newest engine can match getdevlist_remoteEngine in the
		// callback.
		if (getdevlist_remoteEngine != null) {
			getdevlist_remoteEngine.cancel();
			getdevlist_remoteEngine = null;
		}
		HCRequestParam params = new HCRequestParam();
		HCResponseParser parser = new HCResponseParser();
		getdevlist_remoteEngine = new HCRemoteEngine(getApplicationContext(),
				"YH_ListDev", params, this, parser);
		getdevlist_remoteEngine.setInterfaceURL(url);
		getdevlist_remoteEngine.excuteZNYH();
	}
	
	private void CancelBoundDevice(String ProvinceName,String deviceID,String nickName){
		if (CancelBound_remoteEngine != null) {
			CancelBound_remoteEngine.cancel();
			CancelBound_remoteEngine = null;
		}
		
		HCRequestParam params = new HCRequestParam();
		// The request carries bb=2 with the company code, device id and nickname; its reply is
		// handled in the CancelBound branch of onHCHCRemoteEngineOK.
		params.addKeyValue("bb", 2);
		params.addKeyValue("prov", ProvinceName);
		params.addKeyValue("did", deviceID);
		params.addKeyValue("nick", nickName);
		
		HCResponseParser parser = new HCResponseParser();
		CancelBound_remoteEngine = new HCRemoteEngine(getApplicationContext(),
				"YH_Binding", params, this, parser);
		CancelBound_remoteEngine.setInterfaceURL(url);		
		CancelBound_remoteEngine.excuteZNYH();
	}
	
	
	//新增的两个设备
	private ArrayList<DevicelistInfo> addDevices(ArrayList<DevicelistInfo> mdevice_list){
		// Called on a fresh empty list before server devices are appended, so these two entries
		// occupy positions 0 and 1. Their null ids keep the unbind label hidden.
		DevicelistInfo devicelistInfo = new DevicelistInfo();
        devicelistInfo.setDeviceName(getString(R.string.my_sphygmomanometer));
        devicelistInfo.setDeviceType("yuwellBloodPressure");
        devicelistInfo.setDeviceId(null);
        
        DevicelistInfo devicelistInfo1 = new DevicelistInfo();
        devicelistInfo1.setDeviceName(getString(R.string.my_blood_glucose_monitor));
        devicelistInfo1.setDeviceType("yuwellbloodglucoseInfo");
        devicelistInfo1.setDeviceId(null);
        
        mdevice_list.add(devicelistInfo);
        mdevice_list.add(devicelistInfo1);
        
        return mdevice_list;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are the local entries from addDevices, so they open their screens
		// directly without touching stored values.
		if(position == 0){
			Intent i = new Intent(this,
					YuwellBloodPressureActivity.class);
			startActivity(i);
			finish();
			return;
		}
		else if(position == 1){
			Intent i = new Intent(this,
					YuwellBloodGlucoseActivity.class);
			startActivity(i);
			finish();
			return;
		}
		// The nickname is preferred; a null or empty nickname falls back to the device name.
		if(device_list.get(position).getDeviceNick()!=null&&!device_list.get(position).getDeviceNick().equalsIgnoreCase("")){
			strnick=device_list.get(position).getDeviceNick();
		}else{
			strnick=device_list.get(position).getDeviceName();
			
		}
		
		ibid=device_list.get(position).getBindId();
		strdid=device_list.get(position).getDeviceId();
		strtargetV=device_list.get(position).getDeviceS1();
		strdtype=device_list.get(position).getDeviceType();
		
		//把当前值存下来
		app.setStringValue(ValbeNoApplication.EQUIPMENT_DBID, String.valueOf(ibid));
		app.setStringValue(ValbeNoApplication.EQUIPMENT_DNICK,strnick);
		app.setStringValue(ValbeNoApplication.EQUIPMENT_DID,strdid);
		app.setStringValue(ValbeNoApplication.EQUIPMENT_DTARGET,strtargetV);
		// "mljbq" stores type "1" and "mlxyj" stores "2"; any other type leaves the stored type as
		// it was.
		if(strdtype!=null){
			if(strdtype.equalsIgnoreCase("mljbq")){
				app.setStringValue(ValbeNoApplication.EQUIPMENT_DTYPE, "1");
			}else if(strdtype.equalsIgnoreCase("mlxyj")){
				app.setStringValue(ValbeNoApplication.EQUIPMENT_DTYPE, "2");
			}
		}
		
		// Only these two types navigate; any other type stores the values and leaves this screen
		// open. Only the pedometer screen receives the target value.
		if("mljbq".equalsIgnoreCase(strdtype)){//计步器
			Intent i = new Intent(this,
					EquipmentMainActivity.class);
			i.putExtra("flag", "devicelist");
			i.putExtra("device_nick", strnick);
			i.putExtra("device_bid", ibid);
			i.putExtra("device_did", strdid);
			i.putExtra("device_target", strtargetV);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			
		}else if("mlxyj".equalsIgnoreCase(strdtype)){//血压计
			Intent i = new Intent(this,
					EquipmentBloodMainActivity.class);
			i.putExtra("flag", "devicelist");
			i.putExtra("device_nick", strnick);
			i.putExtra("device_bid", ibid);
			i.putExtra("device_did", strdid);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}
	
	@Override
	public void onBackPressed(){
		// Without an unbind, back returns to the local screen named by devName, or simply
		// finishes. After an unbind it refetches, and the list callback decides where to go.
		if(!iscancelbound){
			if(currentDName.equals(getResources().getString(R.string.my_sphygmomanometer_yuwell))){
				Intent i = new Intent(this,YuwellBloodPressureActivity.class);
				startActivity(i);
				finish();
			}else if(currentDName.equals(getResources().getString(R.string.my_blood_glucose_monitor_yuwell))){
				Intent i = new Intent(this,YuwellBloodGlucoseActivity.class);
				startActivity(i);
				finish();
			}else{
				finish();
			}
		}else{
			getdevicelist();
		}
		
		
	}
	@Override
	public void onTitleLeftButtonClick(){
		// The title's left button behaves exactly like the back key.
		onBackPressed();
	}
	@Override
	public void OnTitleRightButtonClick(){
		
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine remoteEngine,
			HCResponseInfo resultInfo) {
		if(remoteEngine==getdevlist_remoteEngine){
			// Code "0" means success, and the "Result" entry is cast straight to a JSONArray of
			// devices.
			if(resultInfo.code.equalsIgnoreCase("0")){
				JSONArray array=(JSONArray) resultInfo.optKeyValues.get("Result");
				int length=array.length();
				ArrayList<DevicelistInfo> mdevice_list=new ArrayList<DevicelistInfo>();
				// Local entries come first, so server device k lands at index k+2.
				mdevice_list = addDevices(mdevice_list);
				for (int i = 0; i < length; i++) {
					try {
						// Entries that throw while parsing are dropped, and later devices move up
						// one index.
						devicelistInfo=(DevicelistInfo) DevicelistInfo.fromJSONObject(array.getJSONObject(i));
							mdevice_list.add(devicelistInfo);
					
					} catch (Exception e) {
					}
				}
				// Reset before each pass so the count reflects only this response.
				iscancel=0;
				if(mdevice_list.size()>0){
					
					device_list=mdevice_list;
					
					// Titles, types and ids are appended in device_list order, keeping the four
					// lists aligned.
					for (int i = 0; i < device_list.size(); i++) {
						if(StringUtils.isNotEmpty(device_list.get(i).getDeviceNick())){
							list_title.add(device_list.get(i).getDeviceNick());
						}else{
							list_title.add(device_list.get(i).getDeviceName());
						}
						list_type.add(device_list.get(i).getDeviceType());
						list_brand.add(device_list.get(i).getDeviceId());
						// Example with stored DBID "17": a local entry (null id) counts, a device
						// with an id and bind id 17 does not, and one with bind id 9 counts. Local
						// entries therefore always count.
						if(!StringUtils.isNotEmpty(device_list.get(i).getDeviceId())
								|| !String.valueOf(device_list.get(i).getBindId()).equals(app.getStringValue(ValbeNoApplication.EQUIPMENT_DBID))){
							iscancel++;
						}
					}

					if(iscancelbound){
						
						// Equality means no entry matches the stored device, so the stored values
						// are cleared and the type is reset to "0".
						if(iscancel==device_list.size()){//解绑之后一个也没有绑定的设备
							
							app.setStringValue(ValbeNoApplication.EQUIPMENT_DBID, "");
							app.setStringValue(ValbeNoApplication.EQUIPMENT_DNICK,"");
							app.setStringValue(ValbeNoApplication.EQUIPMENT_DID,"");
							app.setStringValue(ValbeNoApplication.EQUIPMENT_DTARGET,"");
							app.setStringValue(ValbeNoApplication.EQUIPMENT_DTYPE,"0");
							
							//前两个是本地设备，取其后的第一个设备
							int first = device_list.size() > 2 ? 2 : 0;
							ibid=device_list.get(first).getBindId();
							strnick=device_list.get(first).getDeviceNick();
							strdid=device_list.get(first).getDeviceId();
							strtargetV=device_list.get(first).getDeviceS1();
							strdtype=device_list.get(first).getDeviceType();
							if(strdtype.equalsIgnoreCase("mljbq")){//计步器
								Intent i = new Intent(this,
										EquipmentMainActivity.class);
								i.putExtra("device_nick", strnick);
								i.putExtra("device_bid", ibid);
								i.putExtra("device_did", strdid);
								i.putExtra("device_target", strtargetV);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
								
							}else if(strdtype.equalsIgnoreCase("mlxyj")){//血压计
								Intent i = new Intent(this,
										EquipmentBloodMainActivity.class);
								i.putExtra("device_nick", strnick);
								i.putExtra("device_bid", ibid);
								i.putExtra("device_did", strdid);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
							}else{
								finish();
							}
							
						}else{
							// At least one entry still matches the stored device, so this screen
							// just closes.
							finish();
						}
					
					}else{
						// On a normal load, before any unbind, the rows are refreshed in place.
						adapter.notifyDataSetChanged();
					}
				}
				
			}
		}else if(remoteEngine==CancelBound_remoteEngine){
			// The message is read before the code check so the failure branch can show the
			// server's text.
			String msg=resultInfo.resultMessage.toString();
			if(resultInfo.code.equalsIgnoreCase("0")){
				// Success needs both code "0" and a message equal to the localized unbind_success
				// string; any other message shows the generic failure toast.
				if(msg!=null&&msg.equalsIgnoreCase(getString(R.string.unbind_success))){
					
					// Removing the same index from all four lists keeps them aligned with the
					// ListView positions.
					device_list.remove(mposition);
					list_title.remove(mposition);
					list_type.remove(mposition);
					list_brand.remove(mposition);					
					
					adapter.notifyDataSetChanged();
					mdevicelist.invalidate();
					
					Toast toast=Toast.makeText(getApplicationContext(), getString(R.string.unbind_success), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					// The next back press will refetch instead of leaving.
					iscancelbound=true;
				}else{
					Toast toast=Toast.makeText(getApplicationContext(), getString(R.string.submit_failed_please_try_again_later), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
				
			}else{
				Toast toast=Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	}


	/**
	 * Failures and start notifications produce no feedback; the list keeps its current contents.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine remoteEngine,
			HCRemoteEngine.HCRemoteEngineError error) {
		
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine remoteEngine) {
		
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine remoteEngine,
			HCVHAInfo resultInfo) {
		
	}
	
	/**
	 * Rows are built from three parallel lists, with one view cached per position in lmap instead
	 * of reusing convertView.
	 */
	public class DevicelistAdapter extends BaseAdapter 
	{
		private Context context;//上下文
		private ArrayList<String> name;
		private ArrayList<String> type;
		private ArrayList<String> brand;
		/**
		 * Keyed by list position; a position's view is inflated once and returned again on later
		 * getView calls.
		 */
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		public DevicelistAdapter(Context context,ArrayList<String> name,ArrayList<String> type,ArrayList<String> brand) {
			
			this.context=context;
			this.name=name;
			this.type=type;
			this.brand=brand;
		}
		
		@Override
		public int getCount()
		{
			// The row count follows the title list, which the activity keeps the same length as
			// the other two.
			return name.size();   
		}

		@Override
		public Object getItem(int position)
		{
			return name.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			
			final View rowView;
			ViewHolder mViewHolder;
			
			 // The first request for a position inflates and caches a view; later requests reuse
			 // it, and its contents are reset below.
			 if(lmap.get(position)==null){
				 mViewHolder = new ViewHolder();
				rowView = newParentView(mViewHolder,parent);
				lmap.put(position, rowView);
				rowView.setTag(mViewHolder);
			}else{
				rowView = lmap.get(position);
				mViewHolder = (ViewHolder)rowView.getTag();
			}
			
			final TextView tvName=mViewHolder.getTxtname();
			final TextView tvBrand=mViewHolder.getTxtbrand();
			final TextView tvCancelbound=mViewHolder.getTxtcancelbound();
			tvName.setText(name.get(position));
			// Matching is by substring: "mljbq" contains "jbq" and shows pedometer, "mlxyj"
			// contains "xyj" and shows sphygmomanometer, and both local types show the yuwell
			// label. Other types leave the text unchanged.
			if(type.get(position)!=null&&type.get(position).contains("jbq")){
				mViewHolder.txttype.setText(getString(R.string.pedometer));
			}else if(type.get(position)!=null&&type.get(position).contains("xyj")){
				mViewHolder.txttype.setText(getString(R.string.sphygmomanometer));
			}else if(type.get(position)!=null&&(type.get(position).contains("yuwellBloodPressure")||type.get(position).contains("yuwellbloodglucoseInfo"))){
				mViewHolder.txttype.setText(getString(R.string.yuwell));
			}
			
			// Only rows with a non-empty id show that id and the unbind label; local entries have
			// null ids, so their label is hidden.
			if(StringUtils.isNotEmpty(brand.get(position))){
				tvBrand.setText(brand.get(position));
				mViewHolder.btnreset.setVisibility(View.GONE);
				tvCancelbound.setVisibility(View.VISIBLE);
				tvCancelbound.setClickable(true);
				// The tag carries the position into the click handler, which parses it back into
				// mposition.
				tvCancelbound.setTag(position);
				tvCancelbound.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
							mposition=Integer.parseInt(v.getTag().toString());
							// Greying the label marks which row the pending dialog refers to.
							tvCancelbound.setTextColor(Color.GRAY);
							new AlertDialog.Builder(EquipmentDeviceListActivity.this)
							.setTitle(EquipmentDeviceListActivity.this.getString(R.string.hint))
							.setMessage(EquipmentDeviceListActivity.this.getString(R.string.delete_this_massage))
							.setPositiveButton(EquipmentDeviceListActivity.this.getString(R.string.certain),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											
											// The unbind sends this row's displayed id and title;
											// the title may be the device name when no nickname
											// exists.
											CancelBoundDevice(companyName, tvBrand.getText().toString(), tvName.getText().toString());		
											

										}
									})
							.setNegativeButton(EquipmentDeviceListActivity.this.getString(R.string.cancel),
									 new DialogInterface.OnClickListener() {					
										// Cancelling leaves everything unchanged except the
										// label's grey colour.
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
										}
									}).show();
					}
					});
			}else{
				tvCancelbound.setVisibility(View.GONE);
				
			} 
			
			return rowView;
		}
		
		/**
		 * Stored as the row's tag so a cached row's views are found without looking them up again.
		 */
		class ViewHolder{
			private TextView txtname;
			private TextView txttype;
			private TextView txtbrand;
			private TextView txtcancelbound;
			private Button btnreset;
			public TextView getTxtname() {
				return txtname;
			}
			public void setTxtname(TextView txtname) {
				this.txtname = txtname;
			}
			public TextView getTxttype() {
				return txttype;
			}
			public void setTxttype(TextView txttype) {
				this.txttype = txttype;
			}
			public TextView getTxtbrand() {
				return txtbrand;
			}
			public void setTxtbrand(TextView txtbrand) {
				this.txtbrand = txtbrand;
			}
			public TextView getTxtcancelbound() {
				return txtcancelbound;
			}
			public void setTxtcancelbound(TextView txtcancelbound) {
				this.txtcancelbound = txtcancelbound;
			}
			public Button getBtnreset() {
				return btnreset;
			}
			public void setBtnreset(Button btnreset) {
				this.btnreset = btnreset;
			}
				
		}
		private View newParentView(ViewHolder mViewHolder,ViewGroup parent) {
			
			LayoutInflater i = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with attachToRoot false so the ListView attaches the row itself; the holder
			// is filled with the row's five views.
			View convertView = i.inflate(R.layout.equipment_device_list_item, parent,false);
			mViewHolder.setTxtname((TextView) convertView.findViewById(R.id.txt_device_name));
			mViewHolder.setTxttype((TextView) convertView.findViewById(R.id.txt_device_type));
			mViewHolder.setTxtbrand((TextView) convertView.findViewById(R.id.txt_device_brand));
			mViewHolder.setTxtcancelbound((TextView) convertView.findViewById(R.id.cancelbound));	
			mViewHolder.setBtnreset((Button)convertView.findViewById(R.id.btn_resetinfo));
			return convertView;
		}
	}
	
}
