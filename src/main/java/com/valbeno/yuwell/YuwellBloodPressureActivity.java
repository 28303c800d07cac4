/*
 * Shows blood pressure readings from a Bluetooth LE monitor and keeps them in a server-side
 * history. onCreate registers two receivers and toggles the Bluetooth adapter. blueToothReceiver
 * reacts to each adapter state: on STATE_ON it binds BluetoothLeService, whose connection starts a
 * scan for mDeviceName. Each reading broadcast lands in MyReceiver, which stores it in the
 * highValue, lowValue and rate fields and posts MSG_BLOOD_PRESSURE to mHandler, and the handler
 * uploads it through addBPInfo. A successful upload posts MSG_GET_DATA, and getHisListData then
 * refills listitems and the headline views in onHCHCRemoteEngineOK.
 */
package com.valbeno.yuwell;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.equipment.EquipmentBloodTendActivity;
import com.valbeno.equipment.EquipmentDeviceListActivity;
import com.valbeno.equipment.EquipmentPersonalInfoActivity;
import com.valbeno.util.CircleImageView;
import com.valbeno.util.Const;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuwellBloodPressureActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, View.OnClickListener, AdapterView.OnItemClickListener, HCRemoteEngine.HCRemoteEngineListener {
	
    /**
     * Request code passed to requestPermissions for the location permissions asked in onCreate.
     */
    private final int REQUEST_PERMISSIONS = 123;
	
	/**
	 * Message codes handled by mHandler, one per kind of UI or network step that must run on the
	 * main thread.
	 */
	public static final int MSG_BLOOD_PRESSURE = 1;
	
	public static final int MSG_FIND_DEVICE = 2;
	
	public static final int MSG_TEST_NOW = 3;
	
	public static final int MSG_SEND_MESSAGE = 4;
	
    public static final int MSG_GET_DATA = 5;
	
	/**
	 * Used only to delay the service bind after Bluetooth turns on, separately from mHandler's
	 * message switch.
	 */
	final Handler handler = new Handler();
	
	private RelativeLayout titlelay;
	
	private TextView testRes, mtxttitle;

	private YuwellBloodPressureAdapter mYuwellBloodPressureAdapter;

	/**
	 * Stays null until onServiceConnected runs, which happens only after a STATE_ON broadcast has
	 * led to bindService.
	 */
	private BluetoothLeService.MyBinder myBinder;
	
	private MyReceiver myReceiver;
	
    private ImageView trendBtn;
	
    private ListView bloodpressureList;
	
	private CircleImageView imgHeadview;
	
	private TextView nikeName;
	
	/**
	 * Backing list shared with mYuwellBloodPressureAdapter; it is cleared and refilled in place,
	 * so the adapter sees changes once notifyDataSetChanged is called.
	 */
	private List<BloodPressureEntity> listitems;
    
    private Button mButton;
    
	private String mDeviceName;
	
	private HCNavigationTitleView navigationBar = null;
	
	private ObjectAnimator newAnim;
	
	private ImageView rotationBehindIv;
	
	private HCRemoteEngine remoteEngine = null;
	
	/**
	 * Separate engines for upload and history fetch, so onHCHCRemoteEngineOK can tell which
	 * request answered by comparing object identity.
	 */
	private HCRemoteEngine get_his_data_list_engine = null;
		
	private TextView pressureTextView;
	
	private TextView rateTextView;
	
	/**
	 * False until a live reading is handled in this screen's lifetime; only then does the history
	 * response show a grade label in testRes.
	 */
	private boolean isTest = false;
	
	/**
	 * Written by MyReceiver and read later by mHandler, so a second broadcast that arrives before
	 * the message is handled overwrites the first reading.
	 */
	private float highValue,lowValue,rate;
	
	private TextView connetType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuwell_bp_main_activity);
		pressureTextView = (TextView) findViewById(R.id.tvPressure);
		rateTextView = (TextView) findViewById(R.id.rate);
		nikeName = (TextView) findViewById(R.id.nike_name);
		myReceiver = new MyReceiver();
		navigationBar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigationBar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigationBar.setRightButtonParams(null, R.drawable.bluetooth, 45);
		navigationBar.registerNavigationTitleListener(this);
		navigationBar.showLeftButton(true);
		navigationBar.showRightButton(true);
		mtxttitle = (TextView) findViewById(R.id.txttitle);
		connetType = (TextView) findViewById(R.id.connet_type);
		connetType.setSelected(true);
		testRes = (TextView) findViewById(R.id.test_res);
		titlelay = (RelativeLayout) findViewById(R.id.titlelay);
		trendBtn = (ImageView) findViewById(R.id.trend_btn);
		rotationBehindIv = (ImageView) findViewById(R.id.behindiv);
		// Spins the image behind the reading: 2000 ms per turn, played once plus 1000 repeats,
		// which gives about 2002 seconds of rotation.
		newAnim = ObjectAnimator.ofFloat(rotationBehindIv, "rotation", 0f, 360f);
		newAnim.setInterpolator(new LinearInterpolator());
		newAnim.setDuration(2000);
		newAnim.setRepeatCount(1000);
		newAnim.setRepeatMode(ObjectAnimator.RESTART);
		newAnim.start();
		trendBtn.setOnClickListener(this);
		imgHeadview = (CircleImageView) findViewById(R.id.person_img);
		imgHeadview.setOnClickListener(this);
		bloodpressureList = (ListView) findViewById(R.id.bloodpressure_list);
		mtxttitle.setText(getResources().getString(
				R.string.my_sphygmomanometer));

		titlelay.setOnClickListener(this);
		// Two actions from the service: one carries a finished reading in float extras, the other
		// only signals that a measurement is in progress.
		IntentFilter filter = new IntentFilter(
				"com.neurosky.ble.bloodpressure");
		filter.addAction("com.neurosky.ble.bloodpressure.testing");
		// From API 33 a runtime receiver for custom actions must declare its export state.
		// NOT_EXPORTED limits these actions to senders inside this app; below 33 the
		// signature permission does the same.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myReceiver, filter, "com.valbeno.permission.BLE_READING", null);
		}
		// System adapter state changes drive the whole connect flow, because the service is bound
		// only from the STATE_ON branch of blueToothReceiver.
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(blueToothReceiver, filter2);
		try {
			// Without BLE the status line shows a message and onCreate returns early, so the list
			// adapter, footer and history fetch are never set up and listitems stays null.
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				Message message = new Message();
				message.what = MSG_SEND_MESSAGE;
				message.obj = getResources().getString(R.string.not_support_bluetooth4);
				mHandler.sendMessage(message);
				return;
			}
		} catch (Exception e) {
			mButton.setVisibility(View.GONE);
		}
		// Device name that onServiceConnected passes to startScanDevice.
		mDeviceName = "Yuwell BloodPressure";
		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Either branch leads to a STATE_ON broadcast: a disabled adapter is turned on directly,
		// and an enabled one is turned off, after which the STATE_OFF branch of blueToothReceiver
		// turns it back on. Each path ends in a fresh bind and scan.
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
		}else {
			mBluetoothAdapter.disable();
		}

		listitems = new ArrayList<BloodPressureEntity>();
		mYuwellBloodPressureAdapter = new YuwellBloodPressureAdapter(this, listitems);
		bloodpressureList.setAdapter(mYuwellBloodPressureAdapter);
		bloodpressureList.setDividerHeight(0);
		bloodpressureList.setOnItemClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(this);//获取一个布局的inflater 
        View footer = inflater.inflate(R.layout.bloodpressure_footer_view, null);//将布局加载进来 
        bloodpressureList.addFooterView(footer);
        
        // Queued through mHandler, so the history request starts after onCreate has returned
        // rather than inside it.
        Message message = new Message();
		message.what = MSG_GET_DATA;
		mHandler.sendMessage(message);
        try {
			// Asked only on API 23 and later, and only when coarse location is missing; all three
			// location permissions are then requested together.
			if (Build.VERSION.SDK_INT >= 23
					&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
				 				Manifest.permission.ACCESS_COARSE_LOCATION,
				 				Manifest.permission.ACCESS_FINE_LOCATION,
				 				Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
				                }, REQUEST_PERMISSIONS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			ValbeNoApplication app = (ValbeNoApplication) (getApplication());
			// The avatar is loaded from the local file only when account info exists and both the
			// network and local image paths are non-empty.
			if (ValbeNoApplication.mAccountInfo != null && !String.valueOf(ValbeNoApplication.mAccountInfo.mUserID).equals("") && 
					app.getStringValue("person_image_net_url") != null && !app.getStringValue("person_image_net_url").equals("") && !app.getStringValue("person_image_local_url").equals("")) {
				try {
					Bitmap bmp = BitmapFactory.decodeFile(app.getStringValue("person_image_local_url"));
					imgHeadview.setImageBitmap(bmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// An empty stored nickname falls back to the account name when one is available.
			String nikename = app.getStringValue("uesr_nickname");
			if (nikename.equals("")) {
				if (ValbeNoApplication.mAccountInfo != null && ValbeNoApplication.mAccountInfo.mUserAccount != null) {
					nikename = ValbeNoApplication.mAccountInfo.mUserAccount;
				}
			}
			nikeName.setText(nikename);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Everything bound or registered in onCreate is released here, and the adapter is
			// turned off if it is on when the screen goes away.
			unbindService(connection);
			unregisterReceiver(myReceiver);
			unregisterReceiver(blueToothReceiver);
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.disable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancels any upload still running, so only one is in flight and remoteEngine always matches
	 * the response that onHCHCRemoteEngineOK should treat as the upload reply.
	 */
	private void addBPInfo(BloodPressureEntity bpe){
		if (remoteEngine != null) {
			remoteEngine.cancel();
			remoteEngine = null;
		}
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("session",Const.SESSION_DEFAULT);
		param.addKeyValue("devType","1000");
		// Reading sent as a JSON string in "s1", for example
		// {"dt":"…","Hi":120,"Low":80,"Rate":72}.
		JSONObject obj = new JSONObject();
		try {
			obj.put("dt", bpe.getDate());
			obj.put("Hi", bpe.getHighValue());
			obj.put("Low", bpe.getLowValue());
			obj.put("Rate", bpe.getRate());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		param.addKeyValue("s1",obj.toString());
		HCResponseParser parser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(YuwellBloodPressureActivity.this, "DL_UploadData",
				param, YuwellBloodPressureActivity.this, parser);
		remoteEngine.setInterfaceURL("https://records.example/dlz/app.ashx");
		remoteEngine.excute();
	}
	
	/**
	 * Fetches up to 10 history records of type 1000, the same code sent as devType by the upload;
	 * any earlier fetch is cancelled first.
	 */
	private void getHisListData() {
		if (get_his_data_list_engine != null) {
			get_his_data_list_engine.cancel();
			get_his_data_list_engine = null;
		}
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("session", Const.SESSION_DEFAULT);
		param.addKeyValue("dataType", 1000);
		param.addKeyValue("count", 10);
		HCResponseParser parser = new HCResponseParser();
		get_his_data_list_engine = new HCRemoteEngine(YuwellBloodPressureActivity.this,"DL_GetUserData", param,
				YuwellBloodPressureActivity.this, parser);
		get_his_data_list_engine.setInterfaceURL("https://records.example/dlz/app.ashx");
		get_his_data_list_engine.excute();
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		startActivityForResult(new Intent(
				android.provider.Settings.ACTION_BLUETOOTH_SETTINGS), 0);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trend_btn:
			// With an empty history a toast is shown instead of the trend screen; a null list, as
			// after the early return in onCreate, goes to the trend screen.
			if(listitems!= null && listitems.size() == 0){
				Toast.makeText(YuwellBloodPressureActivity.this, getString(R.string.test_history_list_none), Toast.LENGTH_SHORT).show();
			}else{
				startActivity(new Intent(YuwellBloodPressureActivity.this, EquipmentBloodTendActivity.class));
			}
			break;
		case R.id.person_img:
			 Intent intent = new Intent(this,EquipmentPersonalInfoActivity.class);
             intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             startActivity(intent);
			break;
		case R.id.titlelay:
			// Opens the device list with this monitor's name and finishes this screen, so going
			// back does not return here.
			Intent intent_title = new Intent(YuwellBloodPressureActivity.this, EquipmentDeviceListActivity.class);
			intent_title.putExtra("devName", getResources().getString(R.string.my_sphygmomanometer_yuwell));
			startActivity(intent_title);
			finish();
			break;
		}
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
		
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		
		// Only error code 1000 is shown to the user; every other failure is silent.
		if(error.error_code == 1000){
			Toast.makeText(YuwellBloodPressureActivity.this, error.error_message, Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo resultInfo) {
		// A response code of "0" marks success for both requests.
		if (engine == get_his_data_list_engine) {
			if (resultInfo.code.equalsIgnoreCase("0")) {
				try {
					JSONArray array = (JSONArray) resultInfo.optKeyValues
							.get("Data");
					int len = array.length();
					// The old rows are cleared only when the response holds rows and the list has
					// rows, so an empty response leaves the previous history on screen.
					if (len > 0 && listitems.size() > 0) {
						listitems.clear();
					}
					for (int i = 0; i < len; i++) {
						JSONObject obj = (JSONObject) array.get(i);
						BloodPressureEntity item = new BloodPressureEntity();
						// Each field goes through HCObject's helpers, and p5 is kept as the grade
						// that drives the label below.
						String dt = String
								.valueOf(HCObject.json_getObjectOrNull(obj, "dt"));
						int hi = HCObject.json_getIntOr999(obj, "Hi");
						int low = HCObject.json_getIntOr999(obj, "Low");
						int rate = HCObject.json_getIntOr999(obj, "Rate");
						int p5 = HCObject.json_getIntOr999(obj, "p5");
						item.setHighValue(hi);
						item.setLowValue(low);
						item.setRate(rate);
						item.setSynthesize(p5);
						// Both formats share one pattern, so parse then format normalizes the
						// time, and substring(0, 16) keeps exactly "yyyy-MM-dd HH:mm". A
						// ParseException ends the loop in the catch below, so later rows and the
						// headline update are skipped.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						Date d=sdf.parse(dt);
						dt = sdft.format(d).substring(0, 16);
						item.setDate(dt);
						listitems.add(item);
					}
					if (listitems.size() > 0) {
						// The headline shows the first row of the response, for example 120/80
						// with rate 72.
						int highValueTemp = listitems.get(0).getHighValue();
						int lowValueTemp = listitems.get(0).getLowValue();
						int rateTemp = listitems.get(0).getRate();
						pressureTextView
								.setText(String.valueOf(highValueTemp) + "/"
										+ String.valueOf(lowValueTemp));
						rateTextView.setText(String.valueOf(rateTemp));
						// Grade labels: -1 low, 0 normal, 1 and 2 both mild, 3 moderate, 4 severe,
						// and any other value normal.
						if (isTest) {
							connetType.setText("您的测量结果为");
							switch (listitems.get(0).getSynthesize()) {
							case -1:
								testRes.setText("偏低");
								testRes.setVisibility(View.VISIBLE);
								break;
							case 0:
								testRes.setText("正常");
								testRes.setVisibility(View.VISIBLE);
								break;
							case 1:
								testRes.setText("轻度");
								testRes.setVisibility(View.VISIBLE);
								break;
							case 2:
								testRes.setText("轻度");
								testRes.setVisibility(View.VISIBLE);
								break;
							case 3:
								testRes.setText("中度");
								testRes.setVisibility(View.VISIBLE);
								break;
							case 4:
								testRes.setText("重度");
								testRes.setVisibility(View.VISIBLE);
								break;
							default:
								testRes.setText("正常");
								testRes.setVisibility(View.VISIBLE);
								break;
							}
						}else{
							testRes.setVisibility(View.GONE);
						}
						mYuwellBloodPressureAdapter.notifyDataSetChanged();
					} else {
						// Shown as the headline when the list is still empty after the response.
						pressureTextView.setText("暂无数据");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if(engine== remoteEngine){
			// After a successful upload a fresh history fetch is queued, so the new reading
			// appears only once it comes back from the server list.
			if (resultInfo.code.equalsIgnoreCase("0")) {
				Toast.makeText(YuwellBloodPressureActivity.this, getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
				Message message = new Message();
				message.what = MSG_GET_DATA;
				mHandler.sendMessage(message);
			}
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhaInfo) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any row opens the full list screen; the clicked position is not passed on.
		startActivity(new Intent(YuwellBloodPressureActivity.this, YuwellBloodPressureListActivity.class));		
	}
	
	/**
	 * Runs on the main thread, saves the reading, and lets mHandler act on it; a missing extras
	 * bundle throws into the catch, and nothing is posted.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			try {
				if (action.equals("com.neurosky.ble.bloodpressure")) {
					highValue = intent.getExtras().getFloat("highValue");
					lowValue = intent.getExtras().getFloat("lowValue");
					rate = intent.getExtras().getFloat("rate");
					Message message = new Message();
					message.what = MSG_BLOOD_PRESSURE;
					mHandler.sendMessage(message);
				}else if (action.equals("com.neurosky.ble.bloodpressure.testing")) {
					Message message = new Message();
					message.what = MSG_TEST_NOW;
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Created on the main thread, so every case runs there and may touch views directly; any
	 * exception in a case is caught and printed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_BLOOD_PRESSURE:
					// Casting truncates the float values, so 120.7 is stored as 120.
					isTest = true;
					int highValue1 = (int) highValue;
					int lowValue1 = (int) lowValue;
					int rate1 = (int) rate;
					BloodPressureEntity item = new BloodPressureEntity();
					item.setHighValue(highValue1);
					item.setLowValue(lowValue1);
					item.setRate(rate1);
	
					// The reading is stamped with the current minute and only uploaded; listitems
					// changes only when the follow-up history fetch returns.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String date = sdf.format(new Date()).toString();
					
					item.setDate(date);
					addBPInfo(item);
					break;
				case MSG_FIND_DEVICE:
					connetType.setText(getResources().getString(
							R.string.find_devices));
					testRes.setVisibility(View.GONE);
					break;
				case MSG_TEST_NOW:
					connetType.setText(getResources().getString(
							R.string.blood_pressure_testing));
					testRes.setVisibility(View.GONE);
					break;
				case MSG_SEND_MESSAGE:
					String message = (String) msg.obj;
					connetType.setText(message);
					break;
                case MSG_GET_DATA:
                    getHisListData();
                    break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	 
	/**
	 * On connect, the binder is kept and a scan for mDeviceName starts at once.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			myBinder = (BluetoothLeService.MyBinder) service;
			myBinder.startScanDevice(mDeviceName);
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};
	
	private BroadcastReceiver blueToothReceiver = new BroadcastReceiver() {
		@Override 
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				try {
					// Each adapter state change hides the grade label and updates the status line.
					testRes.setVisibility(View.GONE);
					final int blueState = intent.getIntExtra(
							BluetoothAdapter.EXTRA_STATE, -1);
					// The bind waits 1500 ms after STATE_ON, and it runs on every STATE_ON
					// broadcast, not just the first.
					if (blueState == BluetoothAdapter.STATE_ON) {
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								Intent gattServiceIntent = new Intent(
										YuwellBloodPressureActivity.this,
										BluetoothLeService.class);
								bindService(gattServiceIntent, connection,
										BIND_AUTO_CREATE);
								Message message = new Message();
								message.what = MSG_FIND_DEVICE;
								mHandler.sendMessage(message);
							}
						};
						handler.postDelayed(runnable, 1500);
					}else if (blueState == BluetoothAdapter.STATE_OFF) {
						// Turning the adapter back on here produces STATE_TURNING_ON and then
						// STATE_ON, which leads to the bind above.
						final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						if (!mBluetoothAdapter.isEnabled()) {
							mBluetoothAdapter.enable();
						}
						Message message = new Message();
						message.what = MSG_SEND_MESSAGE;
						message.obj = getResources().getString(R.string.open_bluetooth_message);
						mHandler.sendMessage(message);
					}else if (blueState == BluetoothAdapter.STATE_TURNING_ON) {
						Message message = new Message();
						message.what = MSG_SEND_MESSAGE;
						message.obj = getResources().getString(R.string.state_turning_on);
						mHandler.sendMessage(message);
					}else if (blueState == BluetoothAdapter.STATE_TURNING_OFF) {
						Message message = new Message();
						message.what = MSG_SEND_MESSAGE;
						message.obj = getResources().getString(R.string.state_turning_off);
						mHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

}
