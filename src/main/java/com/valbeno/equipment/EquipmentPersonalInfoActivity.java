/*
 * Edits the user's sex, height, weight and birthday plus a device step target, saves them to the
 * server, and can bind the device passed in through the launching intent. onCreate reads the
 * device extras, wires the views in getView and requests the stored profile, whose reply fills in
 * the form. onAttachedToWindow then sets the seek bar from the target and may show a nickname
 * popup. Pressing the right title button starts a chain of remote calls whose replies all arrive
 * in onHCHCRemoteEngineOK, which tells them apart by comparing the engine with the fields holding
 * each request. The chain goes from profile save to device binding (when company, id and auth code
 * are all present), then to a second profile save, and ends by opening the main page chosen by the
 * device type in the binding reply.
 */
package com.valbeno.equipment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCNavigationTitleView.HCNavigationTitleViewListener;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRemoteEngine.HCRemoteEngineError;
import com.valbeno.HCRemoteEngine.HCRemoteEngineListener;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.util.CircleImageView;
import com.valbeno.util.StringUtils;
import com.valbeno.yypc.YYPCUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own title-bar, remote-engine and seek-bar listener, so every request it starts
 * reports back here and the methods below share state only through these fields.
 */
public class EquipmentPersonalInfoActivity extends Activity implements HCNavigationTitleViewListener,HCRemoteEngineListener,OnSeekBarChangeListener{

	private HCNavigationTitleView navigation_bar = null;

	private TextView txtadddevice;
	private TextView mgetnub;
	private TextView msecondnub;
	private TextView mtxtgirl;
	private TextView mtxtboy;
	private EditText meditheight;
	private CircleImageView img_headview;
	private EditText meditweight;
	private EditText meditbirthday;
	private ListView device_list;
	private SeekBar mseekbar;
	private LinearLayout m_targetlay = null;
	private HCRemoteEngine get_userinfo_engine = null;
	/**
	 * Set from the "flag" extra; showpop opens the nickname popup only when this equals "getinfo",
	 * ignoring case.
	 */
	private String flagV = "";
	private LinearLayout current_step;    //显示当前计步器
	private ValbeNoApplication app;
	private boolean isLogin = false;  //传递的登录状态
	private String str_device_nick = "";  //设备昵称
	private String str_device_id = "";    //唯一ID
	private String str_device_pass = "";  //唯一验证码
	private String str_company_name = "";  //厂商名称
	private String str_device_type = "";   //设备类型
	private String str_device_target = "";  //用户设定的目标
	/**
	 * onProgressChanged keeps this at 2000 plus the bar position, getView sets it to null for the
	 * "mlxyj" device type, and BindingDevice sends it as s1.
	 */
	private String progressValue= "1000" ; //进度条的值
	private ImageView btn_step_edit;
	private TextView txt_step_nick;
	private TextView txt_step_id;
	private PopupWindow popupwindow;
	private View popview;
	private EditText medit_device_nick;
	private Button btnignore;
	private Button btnsure;
	private static final String TAG = "SeekBar";
    private FrameLayout fm_getnub;
    private ArrayList<String> list_title;
    private ArrayList<String> list_brand;
    private HCRemoteEngine getdevlist_remoteEngine = null;
    private HCRemoteEngine binding_remoteEngine = null;
    private DevicelistInfo devicelistInfo;
    /**
     * bindId and deviceType come from a successful binding reply and later decide which main page
     * opens and which bid it receives.
     */
    private int bindId;
    private HCRemoteEngine saveUserInfoEngine = null;
    /**
     * Two addresses are kept as fields: url serves the binding call and REMOTE_URL serves the
     * profile read and first save, while the second profile save sets its own address inline.
     */
    private String url = "https://records.example/DataIn/app.ashx";
    private String deviceType = "";
    /**
     * Set by the save button so that a successful binding reply goes on to the second profile
     * save.
     */
    private boolean isallsaved = false;
    private HCRemoteEngine userinfo_get_engine = null;
    private HCRemoteEngine userinfo_save_engine = null;   //修改用户的信息
    private String mSex = "0"; //性别，0为男，1位女
    private String mBirthday = "";
    private String mHeight = "";
    private String mWeight = "";
    /**
     * mIntensity and mIllness are filled only from the cached profile and are sent by the second
     * save, where mIntensity must parse as an int.
     */
    private String mIntensity = "1";
    private String mIllness = "";
    private static String REMOTE_URL = "https://api.example/App.ashx";
	
	/**
	 * 页面加载方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_personalinfo_activity);
		
		navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_bar.setLeftButtonParams(null,R.drawable.main_navigation_back_n,45);
		navigation_bar.setRightButtonParams(getString(R.string.btn_save),0,57);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.showRightButton(true);
		navigation_bar.setTitle("个人信息");
		
		Intent intent_mine = getIntent();
		if (intent_mine.getExtras() != null) {
			flagV = intent_mine.getExtras().getString("flag");
			str_company_name = intent_mine.getExtras().getString("company_name");
			str_device_id = intent_mine.getExtras().getString("device_id");
			str_device_pass = intent_mine.getExtras().getString("device_pass");
			str_device_nick = intent_mine.getExtras().getString("device_nick");
			str_device_type = intent_mine.getExtras().getString("device_type");
		}
		
		// A missing or empty device_target falls back to 10000, which initSeekBar shows as bar
		// position 8000.
		if (intent_mine.getExtras() != null && intent_mine.getExtras().getString("device_target") != null && !intent_mine.getExtras().getString("device_target").equals("")) {
			str_device_target = intent_mine.getExtras().getString("device_target");
		}
		else{
			str_device_target = "10000";
		}
        // The application object holds the cached profile; getView must run before getUserInfo
        // because the reply handler writes into the views that getView looks up.
        app = (ValbeNoApplication)getApplication();
		//获取页面控件
		getView();
		//获取用户信息
		getUserInfo();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		
		ValbeNoApplication option = (ValbeNoApplication)getApplication();
		// The avatar is refreshed only when account info exists with a non-empty user id; with no
		// account info at all, isLogin keeps its previous value.
		if(ValbeNoApplication.mAccountInfo != null){
			if(!(String.valueOf(ValbeNoApplication.mAccountInfo.mUserID).equals(""))){
				isLogin = true;
				// The local image is decoded only when a network image URL is also recorded;
				// otherwise the default picture is set as background rather than as image content.
				if(option.getStringValue("person_image_net_url") != null && !(option.getStringValue("person_image_net_url").equals("")) && !(option.getStringValue("person_image_local_url").equals(""))){	
				    try{
					// A decode failure is caught and printed, leaving the avatar unchanged.
					Bitmap bm = BitmapFactory.decodeFile(option.getStringValue("person_image_local_url"));
				    img_headview.setImageBitmap(bm);	
				   		
				    }catch(Exception e)
				    {
				    	e.printStackTrace();
				    }
			      
				}
				else{
					img_headview.setBackground(getResources().getDrawable(R.drawable.main_default_man));
				}
			}
			else{
				isLogin = false;
			}
		}
	}
	
	/**
	 * UI控件赋值
	 */
	public void getView() {
		current_step = (LinearLayout) findViewById(R.id.current_step);
		img_headview = (CircleImageView) findViewById(R.id.person_img);
		mtxtboy = (TextView) findViewById(R.id.txtboy);
		mtxtgirl = (TextView) findViewById(R.id.txtgirl);

		// The two sex labels act as a toggle: each click highlights the chosen label, resets the
		// other to white with black text, and records 0 or 1 in mSex for the next save.
		mtxtboy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mtxtboy.setBackgroundResource(R.drawable.equipment_sex_boy);
				mtxtboy.setTextColor(Color.WHITE);
				mtxtgirl.setBackgroundColor(Color.WHITE);
				mtxtgirl.setTextColor(Color.BLACK);
				mSex = "0";

			}
		});

		mtxtgirl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mtxtgirl.setBackgroundResource(R.drawable.equipment_sex_girl);
				mtxtgirl.setTextColor(Color.WHITE);
				mtxtboy.setBackgroundColor(Color.WHITE);
				mtxtboy.setTextColor(Color.BLACK);
				mSex = "1";

			}
		});
		//运动总目标
		m_targetlay = (LinearLayout) findViewById(R.id.targetlay);
		//现实计步器的设置目标面板
		if (str_device_type.equalsIgnoreCase("mljbq")) {
			// Only the "mljbq" type shows the target panel; "mlxyj" hides it and clears
			// progressValue, and any other type keeps the layout's own visibility.
			m_targetlay.setVisibility(View.VISIBLE);
		}else if(str_device_type.equalsIgnoreCase("mlxyj")){
			m_targetlay.setVisibility(View.GONE);
			progressValue = null;
		}

		meditbirthday = (EditText) findViewById(R.id.editbirthday);
		// Dialog id 1 is the birthday picker built in onCreateDialog.
		meditbirthday.setOnClickListener(new DateOnClick(1));

		meditheight = (EditText) findViewById(R.id.editheight);
		// Height is capped at 3 characters and weight at 6; these are character counts, so a
		// weight such as 72.5 fits.
		meditheight.setFilters(new InputFilter[]{ new LengthFilter(3)});
		meditweight = (EditText) findViewById(R.id.editweight);
		meditweight.setFilters(new InputFilter[]{ new LengthFilter(6)});

		// 设置多少步数的进度
		mseekbar = (SeekBar) findViewById(R.id.target_bar);
		mseekbar.setOnSeekBarChangeListener(this);
		mgetnub = (TextView) findViewById(R.id.txtgetnub);
		msecondnub = (TextView) findViewById(R.id.secondnub);
		device_list = (ListView) findViewById(R.id.liststeps);
		device_list.setScrollingCacheEnabled(false);
		//设备昵称
		txt_step_nick = (TextView) findViewById(R.id.step_nick);
		txt_step_id = (TextView) findViewById(R.id.step_id);
		btn_step_edit = (ImageView) findViewById(R.id.step_btnedit);
		// The current-device row is hidden when either the nickname or the id is empty;
		// onActivityResult shows it again after a nickname edit.
		if("".equals(str_device_nick) || "".equals(str_device_id)){
			current_step.setVisibility(View.GONE);			
		}
		
		txt_step_nick.setText(str_device_nick);
		txt_step_id.setText(str_device_id);
		btn_step_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Request code 1 ties this launch to the check in onActivityResult.
				Intent intent_personal = new Intent(EquipmentPersonalInfoActivity.this,EquipmentResetDeviceInfo.class);
				intent_personal.putExtra("device_id",str_device_id);
				intent_personal.putExtra("device_pass",str_device_pass);
				intent_personal.putExtra("device_nick",str_device_nick);
				startActivityForResult(intent_personal,1);
			}
		});

		

		txtadddevice = (TextView) findViewById(R.id.txtadddevice);
		txtadddevice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent_info = new Intent(EquipmentPersonalInfoActivity.this, EquipmentGetInfoActivity.class);
				// REORDER_TO_FRONT brings an existing instance of that page forward instead of
				// stacking a new one.
				intent_info.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent_info);
			}
		});

	}

	// 进度条的进度设置
	private void initSeekBar() {

		// Bar position is the target minus 2000, the inverse of onProgressChanged: a target of
		// 10000 gives position 8000. The target must be a decimal integer string here.
		if(str_device_target!=null&&!str_device_target.equalsIgnoreCase("")){
			msecondnub.setVisibility(View.GONE);
			progressValue = str_device_target;  
			mgetnub.setText(progressValue);
			mseekbar.setProgress(Integer.valueOf(progressValue) - 2000);
		}
	}
	
	@SuppressLint("UseValueOf")
	@Override
	public void onAttachedToWindow() {

		super.onAttachedToWindow();
		// Runs once the window exists, which showpop needs in order to anchor its popup to a view
		// on this page.
		initSeekBar();
		showpop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == 1&&resultCode == RESULT_OK)
		{	
			//当修改设备昵称后，回填昵称，并刷新页面
			current_step.setVisibility(View.VISIBLE);		
			// The returned intent must carry the nickname under the key "decive_nick", spelled
			// exactly so.
			str_device_nick = data.getExtras().getString("decive_nick");
			txt_step_nick.setText(str_device_nick);
		}
	}
	
	/**
	 * 日期注册
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The calendar starts at today, so the picker opens on the current date; onDateSet then
		// overwrites it with the chosen date.
		final Calendar calendar = Calendar.getInstance();
		Dialog dialog = null;
		switch (id) {
		case 1: {
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					calendar.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					// Formats the date as yyyy-MM-dd, for example 1990-03-07, and puts it both in
					// mBirthday and in the field that saveUserInfo later reads.
					mBirthday = format.format(calendar.getTime());
					meditbirthday.setText(mBirthday);
				}
			};
			dialog = new DatePickerDialog(EquipmentPersonalInfoActivity.this, dateListener, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
			break;
		}
		return dialog;
	}
	
	/**
	 * 对话框弹出选择页面
	 */
	private void showpop() {

		if (flagV != null && flagV.equalsIgnoreCase("getinfo")) 
		{
			// The popup is built once and reused; both buttons clear the field on dismiss, so the
			// next call inflates it again.
			if (popupwindow == null) {

				LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				popview = li.inflate(R.layout.equipment_device_name_popuwindow,(ViewGroup) findViewById(R.id.equipment_device_name));
				popupwindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			}

			popupwindow.setFocusable(true);
			popupwindow.setOutsideTouchable(true);
			// The background drawable is set together with outside-touchable so touches outside
			// the popup can dismiss it.
			popupwindow.setBackgroundDrawable(new BitmapDrawable());
			//弹出款在设备名页面居中显示
			popupwindow.showAtLocation((View) findViewById(R.id.personal_info_lay), Gravity.CENTER, 0, 0);
            //关联控件
			medit_device_nick = (EditText) popview.findViewById(R.id.edit_device_name);
			btnignore = (Button) popview.findViewById(R.id.btnoverview);
			btnsure = (Button) popview.findViewById(R.id.btnsure);
			btnsure.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 取出输入的设备昵称
					str_device_nick = medit_device_nick.getText().toString();	
					// An empty nickname keeps the popup open with a toast; a non-empty one closes
					// it and becomes the nickname that BindingDevice later sends.
					if (str_device_nick.equals("")) {
						Toast toast = Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0); 
						toast.show();
					}else {
						popupwindow.dismiss();
						popupwindow = null;
						txt_step_nick.setText(str_device_nick);                                       
					}
				}
			});

			// Ignore closes the popup without changing the nickname.
			btnignore.setOnClickListener(new OnClickListener() {
			

				@Override
				public void onClick(View v) {
					// 点击忽略，关闭弹出框
					popupwindow.dismiss();
					popupwindow = null;
				}
			});

		}
	
	}

	/**
	 * 进度调整事件处理
	 */
	@SuppressLint("UseValueOf")
	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

		Log.d(TAG, "progress:" + arg1);
		msecondnub.setVisibility(View.GONE);
		// Maps bar position to a target by adding 2000, so position 0 gives 2000 and 8000 gives
		// 10000; user and programmatic changes are handled the same way.
		progressValue = "" + (2000 + arg1);
		mgetnub.setText(progressValue);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

	}

	// 保存用户信息
	private void saveUserInfo(String sex, float height, float weight, String birthday, int intensity , String illness){
		
		// Any earlier request on this engine is cancelled before a new one replaces it, so only
		// the latest reply matches the field in the dispatcher; the other request methods follow
		// the same pattern.
		if (userinfo_save_engine != null) {
			userinfo_save_engine.cancel();
			userinfo_save_engine = null;
		}
		HCRequestParam param = new HCRequestParam();

		param.addKeyValue("sex", sex);
		// Height and weight go as floats and intensity as an int, unlike the string values sent by
		// the first save.
		param.addKeyValue("height", height);
		param.addKeyValue("weight", weight);
		param.addKeyValue("birthday", birthday);
		param.addKeyValue("intensity", intensity);
		param.addKeyValue("illness", illness);
		HCResponseParser responseParser = new HCResponseParser();
		userinfo_save_engine = new HCRemoteEngine(getApplicationContext(), "JKDA_SaveCaterUserInfo", param, this, responseParser);
		userinfo_save_engine.setInterfaceURL("https://records.example/services/app.ashx");
		userinfo_save_engine.excute();
		
	}
	
	
	//请求用户的信息
	private void getUserInfo()
	{
		if (get_userinfo_engine != null) {
			get_userinfo_engine.cancel();
			get_userinfo_engine = null;
		}
		HCRequestParam param = new HCRequestParam();
		HCResponseParser responseParser = new HCResponseParser();
		// Sends no parameters; the reply fills in the form through onHCHCRemoteEngineOK.
		get_userinfo_engine = new HCRemoteEngine(this, "GRZX_GetUserInfo",param, this, responseParser);
		get_userinfo_engine.setInterfaceURL(REMOTE_URL);
		get_userinfo_engine.excute();
		
	}
	
	// 绑定设备
	private void BindingDevice(String aff, String deviceid, String devicepass) {

		if (binding_remoteEngine != null) {
			binding_remoteEngine.cancel();
			binding_remoteEngine = null;
		}
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("bb", 1);
		param.addKeyValue("prov", aff);
		param.addKeyValue("did", deviceid);
		param.addKeyValue("auth", devicepass);
		// s1 carries the step target, which is null for the "mlxyj" type, and nick carries the
		// nickname, which the popup or the edit page may have changed.
		param.addKeyValue("s1", progressValue);
		param.addKeyValue("nick", str_device_nick);
		//数据接口
		HCResponseParser reponseParser = new HCResponseParser();
		binding_remoteEngine = new HCRemoteEngine(getApplicationContext(), "YH_Binding", param, this,reponseParser);
		//需要传入url
		binding_remoteEngine.setInterfaceURL(url);
	    // Sent with excuteZNYH, unlike the other requests here, which use excute.
	    binding_remoteEngine.excuteZNYH();
	}
	
	
	private void saveUserInfo(){

		if (saveUserInfoEngine != null) {
			saveUserInfoEngine.cancel();
			saveUserInfoEngine = null;
		}
		// Reads the text fields at save time so typed values replace those filled in from the
		// server; sex comes from the toggle state.
		mBirthday = meditbirthday.getText().toString();
		mHeight = meditheight.getText().toString();
		mWeight = meditweight.getText().toString();
		// All four values must be non-empty; otherwise nothing is sent and the chain stops with a
		// toast.
		if(StringUtils.isNotEmpty(mSex) && StringUtils.isNotEmpty(mHeight) && StringUtils.isNotEmpty(mWeight)&& StringUtils.isNotEmpty(mBirthday)){
			HCRequestParam param = createParam(mSex,mHeight,mWeight,mBirthday);				
			HCResponseParser responseParser = new HCResponseParser();
			saveUserInfoEngine = new HCRemoteEngine(getApplicationContext(), "GRZX_SaveUserInfo", param, EquipmentPersonalInfoActivity.this, responseParser);
			saveUserInfoEngine.setInterfaceURL(REMOTE_URL);
			saveUserInfoEngine.excute();
		}
		else{
			Toast.makeText(this, "用户信息填写不完整", Toast.LENGTH_LONG).show();
		}

	}
	
	
	private String jsonValueOrEmpty(JSONObject json, String key)
	{
		// A null lookup result becomes an empty string and any other value becomes its string
		// form, so a numeric Height of 170 becomes "170".
		Object value = HCObject.json_getObjectOrNull(json, key);
		return value == null ? "" : String.valueOf(value);
	}
	
	private HCRequestParam createParam(String sex,String height,String weight,String birthday)
	{
		HCRequestParam param = new HCRequestParam();
		// Keys are capitalized here, unlike the lowercase keys of the second save request.
		param.addKeyValue("Sex", sex);
		param.addKeyValue("Height",height);
		param.addKeyValue("Weight",weight);
		param.addKeyValue("Birthday", birthday);
		return param;
	}
	
	/**
	 * Opens the managed dialog with the given id; the activity builds it through onCreateDialog on
	 * first use and reuses it afterwards.
	 */
	private class DateOnClick implements OnClickListener {

		private int dialogId = 0;

		public DateOnClick(int id) {
			dialogId = id;
		}

		@Override
		public void onClick(View arg0) {

			showDialog(dialogId);
		}

	}
	
	@Override
	public void onBackPressed() {
		// Back and the left title button both just finish, discarding unsaved edits.
		this.finish();
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		this.finish();
		
	}
	
	@Override
	public void OnTitleRightButtonClick() {
		
		// The flag must be set before the save so the binding reply knows to run the second save.
		isallsaved = true;
		saveUserInfo();
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,HCRemoteEngineError error) {
		// A failed request on any engine only shows a toast; the save chain stops there and the
		// page stays open.
		Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
		toast.show();
		
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo res) {
		// Replies are matched by engine identity, so each branch sees only the reply to the latest
		// request stored in that field.
		if(engine==saveUserInfoEngine)
		{
			if(res.code.equalsIgnoreCase("0"))
			{
				Toast.makeText(getApplicationContext(), "个人信息保存成功", Toast.LENGTH_SHORT).show();
			}
			// Binding follows any reply to the first save, whatever its code, as long as company
			// name, device id and auth code are all non-empty; otherwise the page closes.
			if(StringUtils.isNotEmpty(str_company_name)&&(StringUtils.isNotEmpty(str_device_id))&&(StringUtils.isNotEmpty(str_device_pass)))
			{
				
				//绑定设备   取得的三个参数不可为空
				BindingDevice(str_company_name,str_device_id,str_device_pass);
			}
			else{
				this.finish();
			}
		
		
		}else if (engine == getdevlist_remoteEngine) {
			 
			 if(res.code.equalsIgnoreCase("0"))
			 {
				 // Result is read as a JSON array of devices; entries that throw while parsing are
				 // skipped without notice.
				 JSONArray jsonArray = (JSONArray)res.optKeyValues.get("Result");
				 int jsonlength = jsonArray.length();
				 ArrayList<DevicelistInfo> al = new ArrayList<DevicelistInfo>();
				 //遍历json，解析设备列表
                for (int i = 0; i < jsonlength; i++) {
                	try {
						devicelistInfo = (DevicelistInfo)DevicelistInfo.fromJSONObject(jsonArray.getJSONObject(i));
						al.add(devicelistInfo);
					} catch (Exception e) {
					}
				}
         
                if (al.size()>0) {
                	 // The nickname and id lists are rebuilt only when at least one device parsed,
                	 // so an empty result leaves the previous lists in place.
                	 list_title = new ArrayList<String>();
                     list_brand = new ArrayList<String>();

                	for(int k = 0;k<al.size();k++)
                	{                		
                		list_title.add(al.get(k).getDeviceNick());
                		list_brand.add(al.get(k).getDeviceId());
                	}
                }
				 
				
			 }
		}
		else if (engine == binding_remoteEngine) {
		
			String msg = 	(String) res.optKeyValues.get("Msg");
			if(res.code.equalsIgnoreCase("0"))
            {
				// These casts expect Result as a boolean, Bid as an integer and DeviceType as a
				// string; bindId and deviceType are kept for the page opened after the second
				// save.
				boolean re_sult  = 	(Boolean) res.optKeyValues.get("Result");
				bindId = 	(Integer) res.optKeyValues.get("Bid");
				deviceType = (String) res.optKeyValues.get("DeviceType");
				String name = (String) res.optKeyValues.get("Name");
			
			 if(re_sult == true)
	            {
				 Toast toast = Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
				 toast.show();
				 // The second save runs only when the save button started this chain; it needs
				 // mHeight and mWeight to parse as floats.
				 if(isallsaved)
				 {
				 saveUserInfo(mSex,Float.parseFloat(mHeight),Float.parseFloat(mWeight),mBirthday,Integer.valueOf(mIntensity),mIllness);
				 }
	            }
			 else
			 {
				 Toast toast = Toast.makeText(getApplicationContext(), "请稍后再试", Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
				 toast.show();
			 }
            }
			else{
				Toast toast = Toast.makeText(getApplicationContext(), "网络出错，请稍后再试", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
			// The page finishes after every binding reply, whether it succeeded or not.
			this.finish();
		}else if (engine == get_userinfo_engine) {
			if(res.code.equalsIgnoreCase("0"))
			{
				try {
					
					JSONObject json = (JSONObject)res.optKeyValues.get("resultValue");
					YYPCUserInfo mYYPCUserInfo = new YYPCUserInfo();
					mYYPCUserInfo.mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
					// Sex is cast directly and may stay null, while height, weight and birthday go
					// through jsonValueOrEmpty, so a missing Birthday becomes an empty string.
					mYYPCUserInfo.mSex = (String) HCObject.json_getObjectOrNull(json, "Sex");
					mYYPCUserInfo.mHeight = jsonValueOrEmpty(json,"Height");
					mYYPCUserInfo.mWeight = jsonValueOrEmpty(json, "Weight");
					mYYPCUserInfo.mBirthday = jsonValueOrEmpty(json,"Birthday");
					app.mYYPCUserInfo = mYYPCUserInfo;
				
					// The form is filled in only when both height and weight are non-empty;
					// intensity and illness take whatever the newly built object holds.
					if (app.mYYPCUserInfo!=null&&!mYYPCUserInfo.mHeight.equals("")&&!mYYPCUserInfo.mWeight.equals("")) {
						
						mSex = app.mYYPCUserInfo.mSex;
						mBirthday = app.mYYPCUserInfo.mBirthday;
						mHeight = app.mYYPCUserInfo.mHeight;
						mWeight = app.mYYPCUserInfo.mWeight;
						mIntensity = String.valueOf(app.mYYPCUserInfo.mIntensity);
						mIllness = app.mYYPCUserInfo.mIllness;
						meditbirthday.setText(mBirthday);
						meditheight.setText(mHeight);
						meditweight.setText(mWeight);
						// The toggle is redrawn to match the loaded sex; any value other than 0 or
						// 1 leaves the labels as they were.
						if (mSex.equalsIgnoreCase("0")) {
							mtxtboy.setBackgroundResource(R.drawable.equipment_sex_boy);
							mtxtboy.setTextColor(Color.WHITE);
							mtxtgirl.setBackgroundColor(Color.WHITE);
							mtxtgirl.setTextColor(Color.BLACK);
							
						}else if (mSex.equalsIgnoreCase("1")) {
							mtxtgirl.setBackgroundResource(R.drawable.equipment_sex_girl);
							mtxtgirl.setTextColor(Color.WHITE);
							mtxtboy.setBackgroundColor(Color.WHITE);
							mtxtboy.setTextColor(Color.BLACK);
						}
						
					}else {
						Toast toast = Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
						toast.show();

					}
					
				}catch (Exception e) { e.printStackTrace(); }
			}
		}else if (engine == userinfo_save_engine) {
			if (res.code.equalsIgnoreCase("0")) {
				
				// The cached profile is replaced with the values just sent; the next page then
				// depends on the deviceType from the binding reply, and an empty nickname is given
				// a default name before being passed on.
				YYPCUserInfo mYYPCUserInfo = new YYPCUserInfo(String.valueOf(ValbeNoApplication.mAccountInfo.mUserID), mSex, mHeight, mWeight, mBirthday,Integer.valueOf(mIntensity), mIllness);
				app.mYYPCUserInfo = mYYPCUserInfo;
				//保存成功后跳转到主页面
	            if(deviceType.equalsIgnoreCase("mlxyj"))
	            {
	            	if(str_device_nick==null||str_device_nick.equalsIgnoreCase("")){
	            	str_device_nick = "我的血压计";
					}
					
					
	            	Intent intent_main = new Intent(EquipmentPersonalInfoActivity.this,EquipmentBloodMainActivity.class);	
					intent_main.putExtra("device_nick", str_device_nick);
					intent_main.putExtra("device_bid", bindId);
					intent_main.putExtra("device_did", str_device_id);
					intent_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_main);
					this.finish();
	            }else if(deviceType.equalsIgnoreCase("mljbq")){
	            	if(str_device_nick==null||str_device_nick.equalsIgnoreCase("")){
	                	str_device_nick = "我的计步器";
	                }
					// Only this page receives the flag "personal" and the step target; both pages
					// get the nickname, bind id and device id, and both clear the activities above
					// them.
					Intent intent_main = new Intent(EquipmentPersonalInfoActivity.this,EquipmentMainActivity.class);
					intent_main.putExtra("flag","personal");
					intent_main.putExtra("device_nick", str_device_nick);
					intent_main.putExtra("device_target", progressValue);
					intent_main.putExtra("device_bid", bindId);
					intent_main.putExtra("device_did", str_device_id);
					intent_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_main);
	            	this.finish();
	            }
			}
		}
	}

	/**
	 * The start and VHA callbacks are part of the listener but do nothing here.
	 */
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo res) {
		
		
	}
}
