/*
 * Screen that takes glucose readings from a Bluetooth LE meter, asks which measuring period each
 * reading belongs to, uploads it to a remote health record and lists the latest stored readings.
 * On create it toggles the Bluetooth adapter. The state-change receiver turns the adapter back on
 * and, once it is on, binds BluetoothLeService after a delay and passes mDeviceName to the
 * service's startScanDevice. Broadcasts reach MyReceiver, which stores the rounded value and opens
 * a selection popup; closing the popup or picking a row posts MSG_BLOOD_GLUCOSE to mHandler, which
 * builds an entity and uploads it. A successful upload triggers a fresh history request, and its
 * reply fills the list adapter and the headline value, with bloodglucose, sugarType, isTest and
 * listitems carrying state between these callbacks.
 */
package com.valbeno.yuwell;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.R;
import com.valbeno.equipment.EquipmentDeviceListActivity;
import com.valbeno.equipment.EquipmentPersonalInfoActivity;
import com.valbeno.util.CircleImageView;
import com.valbeno.util.Const;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the navigation bar, click, list-item and remote-engine listener interfaces itself, so
 * each callback below dispatches on the view id or on which engine instance answered.
 */
public class YuwellBloodGlucoseActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, View.OnClickListener, AdapterView.OnItemClickListener, HCRemoteEngine.HCRemoteEngineListener {
    /**
     * Used only to delay binding the scan service after Bluetooth reaches STATE_ON.
     */
    final Handler handler = new Handler();
    /**
     * Request code passed to requestPermissions in onCreate.
     */
    private final int REQUEST_PERMISSIONS = 123;
    /**
     * Codes for mHandler: MSG_BLOOD_GLUCOSE uploads the current reading, MSG_FIND_DEVICE and
     * MSG_TEST_NOW show fixed status texts, and MSG_SEND_MESSAGE shows the String carried in
     * msg.obj.
     */
    public static final int MSG_BLOOD_GLUCOSE = 1;
    public static final int MSG_FIND_DEVICE = 2;
    public static final int MSG_TEST_NOW = 3;
    public static final int MSG_SEND_MESSAGE = 4;
    /**
     * Set when the scan service connects; only used to start the scan.
     */
    private BluetoothLeService.MyBinder myBinder;
    private HCNavigationTitleView navigationBar = null;
    private TextView bloodglucoseTextView;
    private Button mButton;
    private TextView nikeName;
    private MyReceiver myReceiver;
    private TextView connetType;
    private TextView mtxttitle;
    /**
     * Period-selection popup; after a dismissal it is kept and reused, and it is replaced only if
     * it is still showing when a new reading arrives.
     */
    private PopupWindow glucosetPopupwindow;
    private View popview;
    private RelativeLayout titlelay;
    private ImageView trendBtn;
    private CircleImageView imgHeadview;
    private ListView bloodglucoseList;
    /**
     * Backing list shared with the adapter; refilled from each history reply, with the headline
     * value read from index 0.
     */
    private List<BloodGlucoseEntity> listitems;
    private String mDeviceName;
    private TextView testRes;
    /**
     * Latest reading rounded to one decimal; written by MyReceiver and read when MSG_BLOOD_GLUCOSE
     * is handled.
     */
    private float bloodglucose;
    /**
     * Period code stored with a reading: 0 when the popup is closed without a choice, otherwise 2
     * plus the chosen row index.
     */
    private int sugarType;
    /**
     * Upload engine; it and the history engine below are each cancelled before a new request, and
     * the success callback tells them apart by identity.
     */
    private HCRemoteEngine remoteEngine = null;
    private HCRemoteEngine get_his_data_list_engine = null;
    private YuwellBloodGlucoseAdapter mYuwellBloodGlucoseAdapter;
    private ImageView rotationBehindIv;
    private ObjectAnimator newAnim;
    /**
     * Becomes true once a reading from this screen has been uploaded, so later history refreshes
     * also show the classification label.
     */
    private boolean isTest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yuwell_bg_main_activity);
        bloodglucoseTextView = (TextView) this.findViewById(R.id.bloodglucose_tv);
        nikeName = (TextView)this.findViewById(R.id.nike_name);

        myReceiver = new MyReceiver();

        navigationBar = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
        navigationBar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigationBar.setRightButtonParams(null, R.drawable.bluetooth, 45);
        navigationBar.registerNavigationTitleListener(this);
        navigationBar.showLeftButton(true);
        navigationBar.showRightButton(true);

        mtxttitle = (TextView) this.findViewById(R.id.txttitle);
        connetType = (TextView) this.findViewById(R.id.connet_type);
        connetType.setSelected(true);
        testRes = (TextView) this.findViewById(R.id.test_res);
        titlelay = (RelativeLayout) this.findViewById(R.id.titlelay);
        trendBtn = (ImageView) this.findViewById(R.id.trend_btn);
        trendBtn.setOnClickListener(this);
        imgHeadview = (CircleImageView) this.findViewById(R.id.person_img);
        rotationBehindIv = (ImageView) findViewById(R.id.behindiv);
        newAnim = ObjectAnimator.ofFloat(rotationBehindIv, "rotation", 0.0f, 360.0f);//让ImageView自身旋转360度
        newAnim.setInterpolator(new LinearInterpolator());
        newAnim.setDuration(2000);//旋转一周的时间
        // With the first run included that is 1001 turns of 2 s each, so the spin stops after
        // about 2002 s, just over 33 minutes.
        newAnim.setRepeatCount(1000);//动画的反复次数
        newAnim.setRepeatMode(ValueAnimator.RESTART);//设置动画重复模式：循环
        newAnim.start();//启动动画
        imgHeadview.setOnClickListener(this);

        bloodglucoseList = (ListView) this.findViewById(R.id.bloodpressure_list);

        mtxttitle.setText(this.getResources().getString(R.string.my_blood_glucose_monitor));
        titlelay.setOnClickListener(this);

        // Two actions: one carries a float extra named "bloodglucose", the other only signals that
        // a test is in progress.
        IntentFilter intentFilter = new IntentFilter("com.neurosky.ble.bloodglucose");
        intentFilter.addAction("com.neurosky.ble.bloodglucose.testing");
        // From Android 13, a receiver registered at runtime must state whether it is exported.
        // These in-app actions are kept not exported; before 13 the signature permission keeps
        // other apps' broadcasts out.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, intentFilter, "com.valbeno.permission.BLE_READING", null);
        }

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Adapter state changes drive the bind-and-scan step in blueToothReceiver.
        registerReceiver(blueToothReceiver, intentFilter2);

        // 判断设备是否支持低功耗蓝牙，不支持则提醒用户
        try {
            // Without BLE support the rest of setup is skipped: no Bluetooth toggling, no list
            // adapter and no history request.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Message message = new Message();
                message.what = MSG_SEND_MESSAGE;
                message.obj = this.getResources().getString(R.string.not_support_bluetooth4);
                mHandler.sendMessage(message);
                return;
            }
        } catch (Exception ex) {
            mButton.setVisibility(View.GONE);
        }

        // Name handed to the service when scanning starts.
        mDeviceName = "Yuwell Glucose";


        // 切换蓝牙状态，蓝牙重新开启后才绑定服务开始扫描
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Either branch ends in STATE_ON: an off adapter is enabled directly, while an on adapter
        // is disabled and blueToothReceiver enables it again at STATE_OFF.
        if (!mBtAdapter.isEnabled()) {
            mBtAdapter.enable();
        }else{
            mBtAdapter.disable();
        }

        listitems = new ArrayList<>();
        mYuwellBloodGlucoseAdapter = new YuwellBloodGlucoseAdapter(this, listitems);
        bloodglucoseList.setAdapter(mYuwellBloodGlucoseAdapter);
        bloodglucoseList.setDividerHeight(0);
        bloodglucoseList.setOnItemClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View footerView = inflater.inflate(R.layout.blood_glucose_footer_view,null);
        bloodglucoseList.addFooterView(footerView);
        // The history list is loaded from the server right away, independent of the Bluetooth
        // state.
        getHisListData();

        try{
            //Android6.0需要动态添加权限
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                int locationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                    //申请LOCATION权限,这里可以申请多个权限
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS},REQUEST_PERMISSIONS);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so avatar and nickname values stored in the application while this
        // screen was hidden show up on return.
        try{
            ValbeNoApplication app = (ValbeNoApplication)this.getApplication();
            if (ValbeNoApplication.mAccountInfo != null) {
                if (!String.valueOf(ValbeNoApplication.mAccountInfo.mUserID)
                        .equals("")) {
                    // The avatar file is decoded only when a network URL is stored and the local
                    // path is non-empty.
                    if (app.getStringValue("person_image_net_url") != null && !app.getStringValue("person_image_net_url").equals("") && !app.getStringValue("person_image_local_url").equals("")) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(app.getStringValue("person_image_local_url"));
                            imgHeadview.setImageBitmap(bitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            String nickName = app.getStringValue("uesr_nickname");
            // Falls back to the account name when no nickname is stored.
            if(nickName.equals("") && ValbeNoApplication.mAccountInfo != null && ValbeNoApplication.mAccountInfo.mUserAccount != null){
                nickName = ValbeNoApplication.mAccountInfo.mUserAccount;
            }
            nikeName.setText(nickName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unbind sits in its own try because the service is bound only after Bluetooth reaches
            // STATE_ON; a failing unbind must not stop the receivers below from being
            // unregistered.
            try {
                unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            unregisterReceiver(myReceiver);

            unregisterReceiver(blueToothReceiver);

            // 如果程序退出，则关闭蓝牙
            BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBtAdapter.isEnabled()) {
                mBtAdapter.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the two reading actions into UI steps: a reading opens the period popup, a testing
     * notice updates the status line.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Message message;
            try{
                if (action.equals("com.neurosky.ble.bloodglucose")) {
                    bloodglucose = intent.getExtras().getFloat("bloodglucose");
                    // Rounds half-up to one decimal through BigDecimal; for example 6.25f is exact
                    // in binary and becomes 6.3.
                    BigDecimal bg = new BigDecimal(bloodglucose);
                    bloodglucose = bg.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();

                    // Period reset to 0 so that a popup closed without a choice uploads with
                    // period 0.
                    sugarType = 0;
                    setGlucosetTypeData();
                } else if (action.equals("com.neurosky.ble.bloodglucose.testing")) {
                    message = new Message();
                    message.what = MSG_TEST_NOW;
                    mHandler.sendMessage(message);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Drives the connect cycle from adapter state changes and mirrors each state in the status
     * line.
     */
    private BroadcastReceiver blueToothReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, final Intent intent) {

            String action = intent.getAction();
            if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
                try{
                    // Any state change hides the previous result label.
                    testRes.setVisibility(View.GONE);
                    final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if(blueState == BluetoothAdapter.STATE_ON){
                        // Binding waits 1.5 s after STATE_ON; then BIND_AUTO_CREATE creates the
                        // service if needed and the status line switches to the searching text.
                        Runnable runnable=new Runnable(){
                            @Override
                            public void run() {
                                Intent gattServiceIntent = new Intent(YuwellBloodGlucoseActivity.this, BluetoothLeService.class);
                                bindService(gattServiceIntent, connection, BIND_AUTO_CREATE);
                                Message message = new Message();
                                message.what = MSG_FIND_DEVICE;
                                mHandler.sendMessage(message);
                            }
                        };
                        handler.postDelayed(runnable, 1500);
                    }else if (blueState == BluetoothAdapter.STATE_OFF) {
                        // Re-enabling here completes the toggle begun in onCreate, and it also
                        // turns Bluetooth back on if it is switched off elsewhere while this
                        // receiver is registered.
                        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (!mBtAdapter.isEnabled()) {
                            mBtAdapter.enable();
                        }
                        Message message = new Message();
                        message.what = MSG_SEND_MESSAGE;
                        message.obj = YuwellBloodGlucoseActivity.this.getResources().getString(R.string.open_bluetooth_message);
                        mHandler.sendMessage(message);
                    } else if(blueState == BluetoothAdapter.STATE_TURNING_ON){
                        Message message = new Message();
                        message.what = MSG_SEND_MESSAGE;
                        message.obj = YuwellBloodGlucoseActivity.this.getResources().getString(R.string.state_turning_on);
                        mHandler.sendMessage(message);
                    } else if(blueState == BluetoothAdapter.STATE_TURNING_OFF){
                        Message message = new Message();
                        message.what = MSG_SEND_MESSAGE;
                        message.obj = YuwellBloodGlucoseActivity.this.getResources().getString(R.string.state_turning_off);
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created along with the activity, so it is tied to the main looper and every view update
     * posted by receivers, popup listeners and the delayed bind runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_BLOOD_GLUCOSE:
                        isTest = true;
                        // The entity is stamped to the minute with the device clock and takes the
                        // current sugarType and bloodglucose.
                        BloodGlucoseEntity entity = new BloodGlucoseEntity();
                        String format = "yyyy-MM-dd HH:mm";
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        String data = sdf.format(new Date());
                        entity.setDate(data.toString());
                        entity.setBfMeal(sugarType);
                        entity.setGlucose(bloodglucose);

                        addInfo(entity);
                        break;
                    case MSG_SEND_MESSAGE:
                        // msg.obj must be a String; any other type throws ClassCastException,
                        // which is caught below.
                        String content = (String) msg.obj;
                        connetType.setText(content);
                        break;
                    case MSG_FIND_DEVICE:
                        connetType.setText(getResources().getString(R.string.find_devices));
                        testRes.setVisibility(View.GONE);
                        break;
                    case MSG_TEST_NOW:
                        connetType.setText(getResources().getString(R.string.blood_glucose_testing));
                        testRes.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * Builds one row per entry of the sugar_type string array, each with the same check image; the
     * keys "text" and "image" match the SimpleAdapter mapping in setGlucosetTypeData.
     */
    private List<Map<String, Object>> getData() {
        final String[] names = getResources().getStringArray(R.array.sugar_type);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0, length = names.length; i < length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("text", names[i]);
            map.put("image", R.drawable.shiduanselected);
            list.add(map);
        }
        return list;
    }

    /**
     * On connect the binder is cast to the service's MyBinder and scanning starts with
     * mDeviceName; a disconnect leaves myBinder unchanged.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (BluetoothLeService.MyBinder) service;
            myBinder.startScanDevice(mDeviceName);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Shows the full-screen period chooser for the reading just received; each of its three exits
     * (back key, row tap, tap on the popup background) posts MSG_BLOOD_GLUCOSE and then dismisses,
     * so the upload uses sugarType as it stands at that moment.
     */
    private void setGlucosetTypeData() {
        try{
            // A window that is still showing is dismissed and replaced; one that was dismissed
            // earlier is reused with its view, and its listeners are set again below.
            if (glucosetPopupwindow != null && glucosetPopupwindow.isShowing()) {
                glucosetPopupwindow.dismiss();
                glucosetPopupwindow = null;
            }
            if (glucosetPopupwindow == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                popview = inflater.inflate(R.layout.bsmeasureselection, (ViewGroup) findViewById(R.id.bsmeasureselectionlay));
                glucosetPopupwindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
            glucosetPopupwindow.setFocusable(true);
            glucosetPopupwindow.setOutsideTouchable(true);
            // Anchored at the centre of mainlay and sized to match the parent in both directions.
            glucosetPopupwindow.showAtLocation((View) findViewById(R.id.mainlay), Gravity.CENTER, 0, 0);
            LinearLayout layout = (LinearLayout) popview.findViewById(R.id.bsmeasureselectionlay);
            // Focus lets the layout receive the back key while the popup is open.
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);
            layout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                        Message message = new Message();
                        message.what = MSG_BLOOD_GLUCOSE;
                        mHandler.sendMessage(message);
                        glucosetPopupwindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            ListView typeLists = (ListView) popview.findViewById(R.id.lvTimeSel);
            SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.blood_glucose_time_select_item,
                    new String[]{"text", "image"},
                    new int[]{R.id.tvText, R.id.imgCheck});
            typeLists.setAdapter(adapter);
            typeLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageView view2 = (ImageView) view.findViewById(R.id.imgCheck);
                    // Period code offset by 2: row 0 gives 2 and row 3 gives 5.
                    sugarType = 2 + position;
                    // The check icon shows on the tapped row just before the popup closes.
                    view2.setVisibility(View.VISIBLE);
                    Message message = new Message();
                    message.what = MSG_BLOOD_GLUCOSE;
                    mHandler.sendMessage(message);
                    glucosetPopupwindow.dismiss();
                }

            });
            popview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = MSG_BLOOD_GLUCOSE;
                    mHandler.sendMessage(message);
                    glucosetPopupwindow.dismiss();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uploads one reading; any pending upload is cancelled first, so only the newest reading's
     * request stays active.
     */
    private void addInfo(BloodGlucoseEntity entity) {
        if (remoteEngine != null) {
            remoteEngine.cancel();
            remoteEngine = null;
        }
        HCRequestParam params = new HCRequestParam();
        params.addKeyValue("session", Const.SESSION_DEFAULT);
        params.addKeyValue("devType", "2000");
        JSONObject json = new JSONObject();
        try {
            json.put("dt", entity.getDate());
            // Glucose is sent multiplied by 18, so 5.6 goes out as about 100.8.
            json.put("Glu",entity.getGlucose()*18);
            json.put("tdt", entity.getBfMeal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reading travels as a JSON string under the key "s1".
        params.addKeyValue("s1", json.toString());
        HCResponseParser parser = new HCResponseParser();
        remoteEngine = new HCRemoteEngine(this, "DL_UploadData", params, this, parser);
        remoteEngine.setInterfaceURL("https://healthrecord.example/dlz/app.ashx");
        // The result arrives in onHCHCRemoteEngineOK or in onHCRemoteEngineFalied.
        remoteEngine.excute();
    }

    /**
     * Requests the latest 10 stored readings; any pending history request is cancelled first, and
     * the reply is matched by engine identity.
     */
    private void getHisListData() {
        if (get_his_data_list_engine != null) {
            get_his_data_list_engine.cancel();
            get_his_data_list_engine = null;
        }
        HCRequestParam params = new HCRequestParam();
        params.addKeyValue("session", Const.SESSION_DEFAULT);
        params.addKeyValue("dataType", 2000);
        params.addKeyValue("count", 10);
        HCResponseParser parser = new HCResponseParser();
        get_his_data_list_engine = new HCRemoteEngine(this, "DL_GetUserData", params, this, parser);
        get_his_data_list_engine.setInterfaceURL("https://healthrecord.example/dlz/app.ashx");
        get_his_data_list_engine.excute();

    }

    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {
        // Opens the system Bluetooth settings screen.
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivityForResult(intent, 0);
    }

    /**
     * Back and the left title button both return to the main activity, reusing an existing
     * instance (moved to the front, activities above it cleared), and finish this screen, whose
     * onDestroy unbinds and turns Bluetooth off.
     */
    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(this, HCMainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        Bundle bundle = new Bundle();

        // The title area switches to the device list and finishes this screen, the avatar opens
        // personal info on top of it, and the trend button opens the blood-sugar web page.
        switch (view.getId()) {
            case R.id.titlelay :
                intent = new Intent(this, EquipmentDeviceListActivity.class);
                intent.putExtra("devName", getResources().getString(R.string.my_blood_glucose_monitor_yuwell));
                startActivity(intent);
                finish();
                break;
            case R.id.person_img :
                intent = new Intent(this,EquipmentPersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.trend_btn:
                // Only an empty list shows the toast; a null list falls through to the web page.
                if (listitems != null && listitems.size() == 0) {
                    Toast.makeText(this, getString(R.string.test_history_list_none), Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(this, ValbeNoWebActivity.class);
                bundle.putString("url", Const.WebUrl.MY_HEALTH_BLOOD_SUGAR);
                intent.putExtras(bundle);
                startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
        // Only error code 1000 is shown to the user; other failures pass silently.
        if (error.error_code == 1000) {
            Toast.makeText(this, error.error_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo responseInfo) {
        // Identity checks on the two engine fields tell a history reply from an upload reply; a
        // reply from an engine already replaced matches neither field and is ignored.
        if (engine == get_his_data_list_engine) {
            // Only code "0" is processed; any other code leaves the screen as it is.
            if (responseInfo.code.equalsIgnoreCase("0")) {
                try {
                    JSONArray array = (JSONArray) responseInfo.optKeyValues.get("Data");
                    int itemCount = array.length();
                    // Old items are cleared only when the reply has items, so an empty reply keeps
                    // the previous list on screen.
                    if (itemCount > 0 && listitems.size() > 0) {
                        listitems.clear();
                    }
                    for (int i = 0; i < itemCount; i++) {
                        JSONObject item = (JSONObject) array.get(i);
                        BloodGlucoseEntity entity = new BloodGlucoseEntity();
                        // If "dt" cannot be parsed, parse throws, and the loop ends in the catch
                        // below; later items and the display update are skipped.
                        String dt = String.valueOf(HCObject.json_getObjectOrNull(item, "dt"));
                        float Glu = HCObject.json_getFloatOr999(item, "Glu");
                        int tdt = HCObject.json_getIntOr999(item, "tdt");//测量状态
                        int p5 = HCObject.json_getIntOr999(item, "p5");//是否正常
                        String format = "yyyy-MM-dd HH:mm";
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        SimpleDateFormat sdf2 = new SimpleDateFormat(format);
                        // Parsing and re-formatting with the same pattern drops anything after the
                        // minutes, for example trailing seconds, because parse ignores unparsed
                        // trailing text.
                        String date = sdf2.format(sdf.parse(dt));
                        entity.setDate((date));
                        entity.setBfMeal(tdt);
                        entity.setGlucose(Glu);
                        entity.setIsNormal(p5);
                        listitems.add(entity);
                    }

                    if (listitems.size() > 0) {
                        // The headline shows the first item of the reply.
                        bloodglucoseTextView.setText(String.valueOf(listitems.get(0).getGlucose()));
                        // The classification label shows only after a reading from this screen; p5
                        // values -1, 0, 1 and 2 each map to a label, and any other value keeps the
                        // default set before the switch.
                        if (isTest) {
                            connetType.setText("您的测量结果为");
                            String message = "正常";
                            switch (listitems.get(0).getIsNormal()) {
                                case -1:
                                    message = "偏低";
                                    break;
                                case 0:
                                    message = "正常";
                                    break;
                                case 1:
                                    message = "前期";
                                    break;
                                case 2:
                                    message = "高";
                                    break;
                            }
                            testRes.setText(message);
                            testRes.setVisibility(View.VISIBLE);
                        } else {
                            testRes.setVisibility(View.GONE);
                        }
                        mYuwellBloodGlucoseAdapter.notifyDataSetChanged();
                    } else {
                        bloodglucoseTextView.setText("暂无数据");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (engine == remoteEngine) {
            if (responseInfo.code.equalsIgnoreCase("0")) {
                Toast.makeText(this,
                        this.getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                // After a successful upload, history is reloaded so the new reading and the
                // server's classification of it appear.
                getHisListData();

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any row opens the full history list; the tapped position is not passed on.
        Intent intent = new Intent(this,YuwellBloodGlucoseListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {

    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhaInfo) {

    }


}
