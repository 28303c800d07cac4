/*
 * Shows a personal health dashboard: views are bound once in initView, then every resume rebuilds
 * the check-item grid, fills the basic-info line from the MyhealthUserinfoData singleton and
 * requests the user's measurements. The measurement request (getUserDLZData) and the
 * risk-evaluation request (getUserRiskEvaluation) share one URL and use this activity as listener;
 * the callbacks tell them apart by comparing the engine argument with the two engine fields. Every
 * outcome of the measurement request, apart from an exception inside setUserDLZData, goes on to
 * the risk-evaluation request, and that request's result or failure hides the title progress
 * turned on at the start. Clicks on rows and grid cells check the shown texts or the parsed data
 * to choose between an add-entry screen, a web page, a toast or a check-item list.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCLoadingView.HCLoadingViewListener;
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
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.R;
import com.valbeno.adapter.MyHealthDrawerGridViewAdapter;
import com.valbeno.healthrecord.bean.MyHealthCheckItems.CHECK_ITEMS;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.util.Const;
import com.valbeno.util.MainChannelDrawerItem;
import com.valbeno.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for the navigation bar, both remote engines, the reload view and the
 * grid, so every callback arrives on this one instance and works on the same fields.
 */
public class HealthRecMainActivity extends Activity 
	implements HCNavigationTitleViewListener,HCRemoteEngineListener,HCLoadingViewListener,OnItemClickListener{
	/**
	 * Its progress indicator is turned on by getUserDLZData and turned off only by the
	 * risk-evaluation callbacks or by the exception path in setUserDLZData.
	 */
	private HCNavigationTitleView navigation_title = null;  //标题栏
	/**
	 * Shown with network info after any request failure and hidden again on the next successful
	 * response; its reload action calls onReload.
	 */
	private HCLoadingView loading_v = null; //加载图
	/**
	 * Kept as a field rather than a local, so a grid click whose icon matches no case reuses the
	 * item chosen by the previous click, or CHECK_ITEMS_UA if there was none.
	 */
	private CHECK_ITEMS checkItem = CHECK_ITEMS.CHECK_ITEMS_UA;
	/**
	 * Holds the last "UA" value parsed from the "8000" section by the success handler.
	 */
	private String UA = "";
	/**
	 * The pattern "0.0" always prints one fraction digit and at least one integer digit, e.g. 98
	 * becomes "98.0" and 0.56 becomes "0.6".
	 */
	private DecimalFormat decimalFormat=new DecimalFormat("0.0");//保留一位小数
	//基本信息部分
	private ImageView	imgSex = null;
	private TextView	tvBasicInfo = null;
	private Button		btnGotoEdit = null;
	private RelativeLayout rlBasicInfo = null;
	private ImageView     cardiovascularImg = null;
	//血氧饱和度部分
	private RelativeLayout rlSpo2h = null;
	private ImageView imgSpo2h = null;
	private TextView  tvSpo2h = null;
	private TextView  tvSpo2hVal = null;
	private TextView  tvSpo2hUnit = null;
	//体温部分
	private RelativeLayout rlTemp = null;
	private ImageView imgTemp = null;
	private TextView  tvTemp = null;
	private TextView  tvTempVal = null;
	private TextView  tvTempUnit = null;	
	//心率部分
	private RelativeLayout rlHertRate = null;
	private ImageView imgHeartRate = null;
	private TextView  tvHertRate = null;
	private TextView  tvHertRateVal = null;
	private TextView  tvHertRateUnit = null;
	//动态心电图部分
	private RelativeLayout rlECG = null;
	private ImageView imgECG = null;
	private TextView  tvECG = null;
	private TextView  tvECGDate = null;	
	//血压部分
	private RelativeLayout rlBloodPressure = null;
	private ImageView imgBloodPressure = null;
	private TextView  tvBloodPressure = null;
	private TextView  tvBloodPressureVal = null;
	private TextView  tvBloodPressureUnit = null;
	//血糖部分
	private RelativeLayout rlBloodSugar = null;
	private ImageView imgBloodSugar = null;
	private TextView  tvBloodSugar = null;
	private TextView  tvBloodSugarVal = null;
	private TextView  tvBloodSugarUnit = null;	
	//健康评分部分
	private ImageView imgScoreTixing = null;
	private TextView  tvHealthScoreValue = null;
	private TextView  tvBMI = null;
	private TextView  tvAge = null;
	private TextView  tvBmValue = null;
	private TextView  tvStandardW = null;
	private TextView  tvWeightText = null;
	private TextView  tvWeightValue = null;
	private TextView  tvFatText = null;
	private TextView  tvFatValue = null;
	private TextView  tvMucaleText = null;
	private TextView  tvMucaleValue = null;
	private TextView  tvProteinValue = null;
	private TextView  tvYaotunbiValue = null;
	private TextView  tvVFatValue = null;
	//尿酸部分
	private RelativeLayout rlUa = null;
	private TextView  tvUaValue = null;
	//尿酸、甘油三酯等部分
	private RelativeLayout rlTg = null;
	private RelativeLayout rlChol = null;
	private RelativeLayout rlHdlc = null;
	private RelativeLayout rlLdlc = null;
	private TextView  tvTriglycerideValue = null;
	private TextView  tvCholesterolValue = null;
	private TextView  tvHdlcValue = null;
	private TextView  tvLdlcValue = null;
	
	private TextView tvoiValue = null;
	private TextView tvTValue = null;
	private TextView tvZlValue = null;
	private TextView tvAdultValue = null;
	private TextView tvPeerValue = null;
	private TextView tvbaPWVLValue = null;
	private TextView tvbaPWVRValue = null;
	private TextView tvABILValue = null;
	private TextView tvABIRValue = null;
	
	private TextView tvEvaRepContent = null;
	private LinearLayout llRiskEvaluate = null;
	
	private LinearLayout llHealthScore = null;
	private LinearLayout llPlus = null;
	//动态增加的项，类似连连看的那种
	private GridView gvCheckItems = null;
	/**
	 * Rebuilt on every initData call; index i of the titles array is paired with index i of the
	 * icons array to make one grid item.
	 */
	private List<MainChannelDrawerItem> mMainChannelDrawerItems;
	private String[] mMainChannelTitles;
	private TypedArray mMainChannelIconsTypeArray;
	private MyHealthDrawerGridViewAdapter mAdapter;
	
	/**
	 * Codes sent, in this order, as the "dataType" array; each code has a matching JSON key read
	 * in onHCHCRemoteEngineOK, e.g. 3000 fills the blood-oxygen row and 7000 the body-analysis
	 * card, so a new code also needs a parsing branch there.
	 */
	private int items[] = {3000, 4000, 1010, 1000, 2000, 7000, 8000, 9000, 10000, 11000};
	/**
	 * Last "7000" array from a successful measurement response, or null when that response had
	 * none; only its nullness decides whether the body-analysis row opens the web report or the
	 * add screen.
	 */
	private JSONArray j_array_bodydata = null;
	
	/**
	 * 点击监听
	 */
	OnClickListener onclick_handler = new OnClickListener(){

		// Dispatches on view id: resource ids for the basic-info row, edit button, cardiovascular
		// image, risk-evaluation and plus layouts, and the small ids 0–7 and 80–83 that initView
		// assigns with setId to the measurement rows. Each click gets a fresh Bundle, which only
		// the branches that pass extras fill.
		@Override
		public void onClick(View v) {
			Bundle bundle=new Bundle();
			switch(v.getId()) {
				// The basic-info row and the edit button share one branch and open the profile
				// editor without extras.
				case R.id.rlBasicInfo:    //个人基本信息
				case R.id.btnEdit:
					Intent intentg = new Intent(HealthRecMainActivity.this,HealthRecordUserInfoActivity.class); 
					startActivity(intentg); 
					break;
				// A row with a reading opens the web chart page named by the "url" extra; a value
				// still equal to the myhealth_text_null string means nothing has been recorded
				// yet, so the add screen opens instead. Temperature, heart rate, blood pressure
				// and blood sugar use the same test on their own value views.
				case 0:      //血氧饱和度
					Intent intentSpo2h = null;
					if (tvSpo2hVal.getText().equals(getString(R.string.myhealth_text_null))) {
						intentSpo2h = new Intent(HealthRecMainActivity.this, AddXueYangInfoActivity.class);
					} else {
						intentSpo2h = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_SPO2H);
						intentSpo2h.putExtras(bundle);
					}
					startActivity(intentSpo2h);
					break;
				case 1:      //体温
					Intent intentTemp = null;
					if (tvTempVal.getText().equals(getString(R.string.myhealth_text_null))) {
						intentTemp = new Intent(HealthRecMainActivity.this, AddTemperInfoActivity.class);
					} else {
						intentTemp = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_TEMP);
						intentTemp.putExtras(bundle);
					}
					startActivity(intentTemp);
					break;
				case 2:			//心率
					Intent intentHeartRate = null;
					if (tvHertRateVal.getText().equals(getString(R.string.myhealth_text_null))) {
						// Heart rate opens the blood-pressure add screen; the success handler
						// likewise reads heart rate from the same "1000" record as blood pressure.
						intentHeartRate = new Intent(HealthRecMainActivity.this, AddBloodPresssInfoActivity.class);
					} else {
						intentHeartRate = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_HEART_RATE);
						intentHeartRate.putExtras(bundle);
					}
					startActivity(intentHeartRate);
					break;
				case 3:			//心电
					// The ECG row shows a month/day text rather than a value, and the literal "-"
					// is taken as no recording, so only a toast appears and nothing is opened.
					if (tvECGDate.getText().equals("-")) {
						Toast.makeText(getApplicationContext(), getString(R.string.myhealth_ecg_no_data), Toast.LENGTH_SHORT).show();
					} else {
						Intent intentECG = new Intent(HealthRecMainActivity.this, HealthRecordEcgActivity.class);
						startActivity(intentECG);
					}
					break;
				case 4:     //血压
					Intent intentBloodPressure = null;
					if (tvBloodPressureVal.getText().equals(getString(R.string.myhealth_text_null))) {
						intentBloodPressure = new Intent(HealthRecMainActivity.this, AddBloodPresssInfoActivity.class);
					} else {
						intentBloodPressure = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_BLOOD_PRESSURE);
						intentBloodPressure.putExtras(bundle);
					}
					startActivity(intentBloodPressure);
					break;
				case 5:    //血糖
					Intent intentBloodSugar =null;
					if (tvBloodSugarVal.getText().equals(getString(R.string.myhealth_text_null))) {
						intentBloodSugar = new Intent(HealthRecMainActivity.this, AddXueTangInfoActivity.class);
					} else {
						intentBloodSugar = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_BLOOD_SUGAR);
						intentBloodSugar.putExtras(bundle);
					}
					startActivity(intentBloodSugar);
					break;
				case 6:    //身体成分分析
					Intent intentBody=null;
					// Not tied to any shown text: any non-null "7000" array from the last
					// response, even an empty one, selects the web report; null, including before
					// any response, selects the add screen.
					if (j_array_bodydata != null) {
						intentBody = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_BODY);
						intentBody.putExtras(bundle);
					} else {
						intentBody = new Intent(HealthRecMainActivity.this, AddBodyAnalysisInfoActivity.class);
					}
					startActivity(intentBody);
					break;
				case 7:			//尿酸
					// Uric acid and the four blood-lipid rows (cases 80–83) react only when their
					// value text differs from "---"; otherwise the click does nothing. All four
					// lipid rows open the same MY_HEALTH_BLOOD_FOUR page.
					if (!tvUaValue.getText().toString().equals("---")) {
						Intent intentUa = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_UA);
						intentUa.putExtras(bundle);
						startActivity(intentUa);
					}
					break;
				case 80:		//甘油三酯
					if (!tvTriglycerideValue.getText().toString().equals("---")) {
						Intent intentTg = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_BLOOD_FOUR);
						intentTg.putExtras(bundle);
						startActivity(intentTg);
					}
					break;
				case 81:		//总胆固醇
					if (!tvCholesterolValue.getText().toString().equals("---")) {
						Intent intentTc = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_BLOOD_FOUR);
						intentTc.putExtras(bundle);
						startActivity(intentTc);
					}
					break;
				case 82:		//高密度脂蛋白
					if (!tvHdlcValue.getText().toString().equals("---")) {
						Intent intentHdlc = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_BLOOD_FOUR);
						intentHdlc.putExtras(bundle);
						startActivity(intentHdlc);
					}
					break;
				case 83:		//低密度脂蛋白
					if (!tvLdlcValue.getText().toString().equals("---")) {
						Intent intentldlc = new Intent(HealthRecMainActivity.this, ValbeNoWebActivity.class); 
						bundle.putString("url", Const.WebUrl.MY_HEALTH_BLOOD_FOUR);
						intentldlc.putExtras(bundle);
						startActivity(intentldlc);
					}
					break;
				case R.id.cardiovascular_img:
					Intent intentCard = new Intent(HealthRecMainActivity.this, CheckItemListActivity.class); 
					// Also overwrites the shared checkItem field, so a later grid click whose icon
					// matches no case will reuse the cardiovascular item.
					checkItem = CHECK_ITEMS.CHECK_ITEMS_CARDIOVASCULAR;
					// Only the enum ordinal travels in the extras, so CheckItemListActivity has to
					// map it back with the same CHECK_ITEMS order.
					bundle.putInt("check_item", checkItem.ordinal());
					intentCard.putExtras(bundle);
					startActivity(intentCard);
					break;
				case R.id.ll_risk_evaluate:
					Intent intentTixuanze = new Intent(HealthRecMainActivity.this, HealthRecRiskEvaluateStartActivity.class); 
					// FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of the start screen in
					// the task come to the top, finishing the activities above it instead of
					// stacking another copy.
					intentTixuanze.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentTixuanze);
					break;
				case R.id.llPlus:
					Intent intentPlus = new Intent(HealthRecMainActivity.this, HealthRecAddHistoryActivity.class); 
					startActivity(intentPlus);
					break;
			}
		}
	};
	
	// Request Engine,用于获取数据
	private HCRemoteEngine get_user_dlz_data_engine = null;
	/**
	 * Both engine fields are compared by identity in the callbacks, which is how a result is
	 * matched to its request.
	 */
	private HCRemoteEngine get_risk_evaluation_engine = null;
	/**
	 * Used by both requests; the remote method name given to each engine selects which operation
	 * the server runs.
	 */
	private static String REMOTE_URL_DLZ = "https://api.example/dlz/app.ashx";
	// 获取用户检测数据
	private void getUserDLZData(int items[]) {
		// This progress stays on until the chained risk-evaluation request reports back, or until
		// setUserDLZData hits an exception.
		navigation_title.showProgress(true);
		// Cancels and drops any earlier measurement request, so the field holds only the newest
		// engine, which is the one the callbacks compare against.
		if(get_user_dlz_data_engine != null) {
			get_user_dlz_data_engine.cancel();
			get_user_dlz_data_engine = null;
		}
		HCRequestParam param = new HCRequestParam();
		JSONArray jsonArray = new JSONArray();
		// Copies the codes in order into a JSON array, e.g. {3000, 4000} becomes [3000,4000], sent
		// under the "dataType" key.
		for (int i = 0; i < items.length; i++) {
			jsonArray.put(items[i]);
		}
		param.addKeyValue("dataType", jsonArray);

		HCResponseParser parser = new HCResponseParser();

		// With this activity as listener, the result arrives in onHCHCRemoteEngineOK or
		// onHCRemoteEngineFalied.
		get_user_dlz_data_engine = new HCRemoteEngine(getApplicationContext(), "DL_GetUserData2", param, this, parser);
		get_user_dlz_data_engine.setInterfaceURL(REMOTE_URL_DLZ);

		// Excute the request.
		get_user_dlz_data_engine.excute();
	}
	
	// 获取风险评估
	private void getUserRiskEvaluation() {
		// Called only from the measurement callbacks and from the end of setUserDLZData, so it
		// starts after the measurement request has returned. It follows the same
		// cancel-and-replace rule as getUserDLZData.
		if(get_risk_evaluation_engine != null) {
			get_risk_evaluation_engine.cancel();
			get_risk_evaluation_engine = null;
		}
		// Sends an empty parameter set; the success handler reads only "Prompt" from the
		// response's "Data" object.
		HCRequestParam param = new HCRequestParam();
		HCResponseParser parser = new HCResponseParser();
		get_risk_evaluation_engine = new HCRemoteEngine(getApplicationContext(), "DL_RiskEvaluation", param, this, parser);
		get_risk_evaluation_engine.setInterfaceURL(REMOTE_URL_DLZ);
		// Excute the request.
		get_risk_evaluation_engine.excute();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound here once, while loading happens in onResume, so the dashboard is
		// fetched again every time the activity returns to the foreground, such as after an add or
		// edit screen closes.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_health);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, the first one included, so each return rebuilds the grid adapter,
		// rereads the profile and sends a new measurement request.
		initData();
	}
	
	private void initView() {
		// The left button is routed to onTitleLeftButtonClick, which goes back.
		navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(getString(R.string.myhealth_title));
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);
		
		loading_v = (HCLoadingView)findViewById(R.id.loading_status);
		loading_v.registerReloadListener(this);
		
		//基本信息部分
		imgSex = (ImageView)findViewById(R.id.imgSexShow);
		tvBasicInfo = (TextView)findViewById(R.id.tvBasicInfo);
		btnGotoEdit = (Button)findViewById(R.id.btnEdit);
		rlBasicInfo = (RelativeLayout)findViewById(R.id.rlBasicInfo);
		cardiovascularImg = (ImageView) findViewById(R.id.cardiovascular_img);
		cardiovascularImg.setOnClickListener(onclick_handler);
		//血氧饱和度部分
		rlSpo2h = (RelativeLayout)findViewById(R.id.inc_spo2h).findViewById(R.id.rlroot);
		rlSpo2h.setId(0);
		imgSpo2h = (ImageView)findViewById(R.id.inc_spo2h).findViewById(R.id.imgLogo);
		imgSpo2h.setBackgroundResource(R.drawable.myhealth_spo2h);
		
		tvSpo2h = (TextView)findViewById(R.id.inc_spo2h).findViewById(R.id.tvItemIntroText);
		tvSpo2h.setText(getString(R.string.myhealth_spo2h_text));
		tvSpo2hVal = (TextView)findViewById(R.id.inc_spo2h).findViewById(R.id.tvValue);
		tvSpo2hUnit = (TextView)findViewById(R.id.inc_spo2h).findViewById(R.id.tvUnit);
		(((LinearLayout)findViewById(R.id.inc_spo2h).findViewById(R.id.llValue))).setVisibility(View.VISIBLE);
		//体温部分
		rlTemp = (RelativeLayout)findViewById(R.id.inc_temp).findViewById(R.id.rlroot);
		rlTemp.setId(1);
		imgTemp = (ImageView)findViewById(R.id.inc_temp).findViewById(R.id.imgLogo);
		// The R.anim resource is set as background and cast back to AnimationDrawable, so it must
		// be a frame-animation drawable or the cast fails; heart rate and ECG rows do the same.
		imgTemp.setBackgroundResource(R.anim.myhealth_temp_animation);
		AnimationDrawable tempAnimationDrawable = (AnimationDrawable) imgTemp.getBackground();
		tempAnimationDrawable.start();
		
		tvTemp = (TextView)findViewById(R.id.inc_temp).findViewById(R.id.tvItemIntroText);
		tvTemp.setText(getString(R.string.myhealth_temp_text));
		tvTempVal = (TextView)findViewById(R.id.inc_temp).findViewById(R.id.tvValue);
		tvTempUnit = (TextView)findViewById(R.id.inc_temp).findViewById(R.id.tvUnit);
		(((LinearLayout)findViewById(R.id.inc_temp).findViewById(R.id.llValue))).setVisibility(View.VISIBLE);
		
		//心率部分
		rlHertRate = (RelativeLayout)findViewById(R.id.inc_hert_rate).findViewById(R.id.rlroot);
		rlHertRate.setId(2);
		imgHeartRate = (ImageView)findViewById(R.id.inc_hert_rate).findViewById(R.id.imgLogo);
		imgHeartRate.setBackgroundResource(R.anim.myhealth_heartrate_animation);
		AnimationDrawable animationDrawable = (AnimationDrawable) imgHeartRate.getBackground();
		animationDrawable.start();
		
		tvHertRate = (TextView)findViewById(R.id.inc_hert_rate).findViewById(R.id.tvItemIntroText);
		tvHertRate.setText(getString(R.string.myhealth_heart_rate_text));
		tvHertRateVal = (TextView)findViewById(R.id.inc_hert_rate).findViewById(R.id.tvValue);
		tvHertRateUnit = (TextView)findViewById(R.id.inc_hert_rate).findViewById(R.id.tvUnit);
		(((LinearLayout)findViewById(R.id.inc_hert_rate).findViewById(R.id.llValue))).setVisibility(View.VISIBLE);
		
		//动态心电图部分
		rlECG = (RelativeLayout)findViewById(R.id.inc_ecg).findViewById(R.id.rlroot);
		rlECG.setId(3);
		imgECG = (ImageView)findViewById(R.id.inc_ecg).findViewById(R.id.imgLogo);
		imgECG.setBackgroundResource(R.anim.myhealth_ecg_animation);
		AnimationDrawable ecgAnimationDrawable = (AnimationDrawable) imgECG.getBackground();
		ecgAnimationDrawable.start();
		
		tvECG = (TextView)findViewById(R.id.inc_ecg).findViewById(R.id.tvItemIntroText);
		tvECG.setText(getString(R.string.myhealth_heart_ecg_text));
		// The ECG card puts a month/day text in tvValue and keeps no unit view.
		tvECGDate = (TextView)findViewById(R.id.inc_ecg).findViewById(R.id.tvValue);
		(((LinearLayout)findViewById(R.id.inc_ecg).findViewById(R.id.llValue))).setVisibility(View.VISIBLE);
		//血压部分
		rlBloodPressure = (RelativeLayout)findViewById(R.id.inc_blood_pressure).findViewById(R.id.rlroot);
		rlBloodPressure.setId(4);
		imgBloodPressure = (ImageView)findViewById(R.id.inc_blood_pressure).findViewById(R.id.imgLogo);
		imgBloodPressure.setBackgroundResource(R.drawable.myhealth_blood_pressure);
		tvBloodPressure = (TextView)findViewById(R.id.inc_blood_pressure).findViewById(R.id.tvItemIntroText);
		tvBloodPressure.setText(getString(R.string.myhealth_blood_pressure_text));
		tvBloodPressureVal = (TextView)findViewById(R.id.inc_blood_pressure).findViewById(R.id.tvValue);
		tvBloodPressureUnit = (TextView)findViewById(R.id.inc_blood_pressure).findViewById(R.id.tvUnit);
		(((LinearLayout)findViewById(R.id.inc_blood_pressure).findViewById(R.id.llValue))).setVisibility(View.VISIBLE);
		//血糖部分
		rlBloodSugar = (RelativeLayout)findViewById(R.id.inc_blood_sugar).findViewById(R.id.rlroot);
		rlBloodSugar.setId(5);
		imgBloodSugar = (ImageView)findViewById(R.id.inc_blood_sugar).findViewById(R.id.imgLogo);
		imgBloodSugar.setBackgroundResource(R.drawable.myhealth_blood_sugar);
		tvBloodSugar = (TextView)findViewById(R.id.inc_blood_sugar).findViewById(R.id.tvItemIntroText);
		tvBloodSugar.setText(getString(R.string.myhealth_blood_sugar_text));
		tvBloodSugarVal = (TextView)findViewById(R.id.inc_blood_sugar).findViewById(R.id.tvValue);
		tvBloodSugarUnit = (TextView)findViewById(R.id.inc_blood_sugar).findViewById(R.id.tvUnit);
		(((LinearLayout)findViewById(R.id.inc_blood_sugar).findViewById(R.id.llValue))).setVisibility(View.VISIBLE);
		//健康评分部分
		imgScoreTixing = (ImageView)findViewById(R.id.inc_health_score).findViewById(R.id.imgTixing);
		tvHealthScoreValue = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvScore);
		tvBMI = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvBMIValue);
		tvAge = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvAgeValue);
		tvBmValue = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvBmValue);
		tvStandardW = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvStandardWeight);
		tvWeightText = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvWeightText);
		tvWeightValue = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvWeightValue);
		tvFatText = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvFatText);
		tvFatValue = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvFatValue);
		tvMucaleText = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvMucaleText);
		tvMucaleValue = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvMucaleValue);
		tvProteinValue = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvProteinValue);
		tvYaotunbiValue = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvYaotunbiValue);
		tvVFatValue = (TextView)findViewById(R.id.inc_health_score).findViewById(R.id.tvVFatValue);
		//尿酸、甘油三酯部分
		tvUaValue = (TextView)findViewById(R.id.inc_health_ua_blf).findViewById(R.id.tvUaValue);
		tvTriglycerideValue = (TextView)findViewById(R.id.inc_health_ua_blf).findViewById(R.id.tvTriglycerideValue);
		tvCholesterolValue = (TextView)findViewById(R.id.inc_health_ua_blf).findViewById(R.id.tvCholesterolValue);
		tvHdlcValue = (TextView)findViewById(R.id.inc_health_ua_blf).findViewById(R.id.tvHdlcValue);
		tvLdlcValue = (TextView)findViewById(R.id.inc_health_ua_blf).findViewById(R.id.tvLdlcValue);
		//骨密度
		tvoiValue = (TextView)findViewById(R.id.inc_health_bone).findViewById(R.id.tvoiValue);
		tvTValue = (TextView)findViewById(R.id.inc_health_bone).findViewById(R.id.tvTValue);
		tvZlValue = (TextView)findViewById(R.id.inc_health_bone).findViewById(R.id.tvZlValue);
		tvAdultValue = (TextView)findViewById(R.id.inc_health_bone).findViewById(R.id.tvAdultValue);
		tvPeerValue = (TextView)findViewById(R.id.inc_health_bone).findViewById(R.id.tvPeerValue);
		//动脉硬化
		tvbaPWVLValue=(TextView)findViewById(R.id.inc_health_arteriosclerosis).findViewById(R.id.tvbaPWVLValue);
		tvbaPWVRValue=(TextView)findViewById(R.id.inc_health_arteriosclerosis).findViewById(R.id.tvbaPWVRValue);
		tvABILValue=(TextView)findViewById(R.id.inc_health_arteriosclerosis).findViewById(R.id.tvABILValue);
		tvABIRValue=(TextView)findViewById(R.id.inc_health_arteriosclerosis).findViewById(R.id.tvABIRValue);
		// 连连看
		gvCheckItems = (GridView) findViewById(R.id.gvCheckItems);
		gvCheckItems.setOnItemClickListener(this);
		// The uric-acid and lipid rows get ids 7 and 80–83 so the click handler can route them;
		// these numbers must stay distinct from every other id that handler switches on.
		rlUa = (RelativeLayout)findViewById(R.id.inc_health_ua_blf).findViewById(R.id.rlUa);
		rlUa.setId(7);
		rlTg = (RelativeLayout)findViewById(R.id.inc_health_ua_blf).findViewById(R.id.rlTg);
		rlTg.setId(80);
		rlChol = (RelativeLayout)findViewById(R.id.inc_health_ua_blf).findViewById(R.id.rlChol);
		rlChol.setId(81);
		rlHdlc = (RelativeLayout)findViewById(R.id.inc_health_ua_blf).findViewById(R.id.rlHdlc);
		rlHdlc.setId(82);
		rlLdlc = (RelativeLayout)findViewById(R.id.inc_health_ua_blf).findViewById(R.id.rlLdlc);
		rlLdlc.setId(83);
		tvEvaRepContent = (TextView)findViewById(R.id.tvEvaReportContent);
		llRiskEvaluate = (LinearLayout)findViewById(R.id.ll_risk_evaluate);
		llPlus = (LinearLayout)findViewById(R.id.llPlus);
	
		// All bound rows share one click listener; grid cells use onItemClick instead.
		btnGotoEdit.setOnClickListener(onclick_handler);
		rlBasicInfo.setOnClickListener(onclick_handler);
		rlSpo2h.setOnClickListener(onclick_handler);
		rlTemp.setOnClickListener(onclick_handler);
		rlHertRate.setOnClickListener(onclick_handler);
		rlECG.setOnClickListener(onclick_handler);
		rlBloodPressure.setOnClickListener(onclick_handler);
		rlBloodSugar.setOnClickListener(onclick_handler);
		rlUa.setOnClickListener(onclick_handler);
		rlTg.setOnClickListener(onclick_handler);
		rlChol.setOnClickListener(onclick_handler);
		rlHdlc.setOnClickListener(onclick_handler);
		rlLdlc.setOnClickListener(onclick_handler);
		llRiskEvaluate.setOnClickListener(onclick_handler);
		llPlus.setOnClickListener(onclick_handler);
	}
	
	private void initData() {
		// 初始化连连看数据
		mMainChannelTitles = getResources().getStringArray(R.array.my_health_check_items);
		mMainChannelIconsTypeArray = this.getResources().obtainTypedArray(R.array.my_health_check_item_icons);

		mMainChannelDrawerItems = new ArrayList<MainChannelDrawerItem>();
		// The loop length comes from the titles array alone, so the icons array has to be at least
		// as long.
		final int controlsLength = mMainChannelTitles.length;
		for (int i = 0; i < controlsLength; i++) {
			mMainChannelDrawerItems.add(new MainChannelDrawerItem(mMainChannelTitles[i], "", mMainChannelIconsTypeArray.getResourceId(i, -1)));
		}
		mAdapter = new MyHealthDrawerGridViewAdapter(HealthRecMainActivity.this, mMainChannelDrawerItems);
		gvCheckItems.setAdapter(mAdapter);
		
		// Basic info comes from the shared singleton, not from the server response; its getters
		// must not return null, since setUserBasicInfo calls equals on each value.
		MyhealthUserinfo info = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
		setUserBasicInfo(info.getSex(), info.getAge(), info.getHeight(),  info.getWeight(), info.getBlood());
		
		// Starts the request chain; results arrive later in the engine callbacks.
		getUserDLZData(items);
	}
	
	/**
	 * Builds one line from the non-empty parts, each added after three spaces, e.g. age "30",
	 * height "175", weight "70", blood "A" give "30岁   175cm   70KG   A型"; with age empty the line
	 * begins with the spaces.
	 */
	private void setUserBasicInfo(String sex, String age, String height, String weight, String blood) {
		String strBasicInfo = "";
		
		// Only "0" selects the male icon; any other value, empty included, selects the female
		// icon.
		if (sex.equals("0")) {
			imgSex.setBackgroundResource(R.drawable.myhealth_male);
		} else {
			imgSex.setBackgroundResource(R.drawable.myhealth_female);
		}
		
		if (!age.equals("")) {
			strBasicInfo = age + "岁";
		}
		
		if (!height.equals("")) {
			strBasicInfo += "   " + height + "cm";
		}
		
		if (!weight.equals("")) {
			strBasicInfo += "   " + weight + "KG";
		}
		
		if (!blood.equals("")) {
			String strBlood = blood;
			// Blood type "N" is shown as 其它, giving "其它型".
			if (blood.equals("N")) {
				strBlood = "其它";
			}
			strBasicInfo += "   " + strBlood + "型";
		}
		
		tvBasicInfo.setText(strBasicInfo);
	}
	
	/**
	 * Each argument is text from onHCHCRemoteEngineOK, where "" means no data and, for values that
	 * passed through String.valueOf, "null" can mean missing too. A view is updated only when its
	 * value is present, so otherwise it keeps its earlier text. On success it ends by starting the
	 * risk-evaluation request.
	 */
	private void setUserDLZData(String spo2h, String temp, String heartRate, String ecgTime, String bloodPressure, String bloodSugar, String score, String bmi,
			String weightageValue, String bmValue, String standardOfWeightValue, String keepWeight, String keepFat, String keepJiRou, String danBaiZhi, String yaoTunBi,
			String visceralFat, String uaValue, String tgValue, String cholValue, String hdlcValue, String ldlcValue,
			String oiValue, String tValue, String zValue, String adultValue, String peerValue,
			String baPWVLValue,String baPWVRValue,String ABILValue,String ABIRValue) {
		// Any exception, such as a NumberFormatException from Float.valueOf on non-numeric text or
		// a ParseException from the ECG time, skips all later fields and the risk-evaluation
		// request, leaving only the progress to be hidden.
		try {
			MyhealthUserinfo info = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
			
			if (!spo2h.equals("")) {
				// Blood oxygen, temperature and blood sugar pass through decimalFormat, e.g.
				// "36.56" shows as "36.6"; heart rate and blood pressure are shown as received.
				String strSpo2h = decimalFormat.format(Float.valueOf(spo2h));
				tvSpo2hVal.setText(strSpo2h);
				tvSpo2hUnit.setText(getString(R.string.myhealth_spo2h_unit_text));
			}
			
			if (!temp.equals("")) {
				String strTemp = decimalFormat.format(Float.valueOf(temp));
				tvTempVal.setText(strTemp);
				tvTempUnit.setText(getString(R.string.myhealth_temp_unit_text));
			}
			
			if (!heartRate.equals("")) {
				tvHertRateVal.setText(heartRate);
				tvHertRateUnit.setText(getString(R.string.myhealth_heart_rate_unit_text));
			}
			
			// 动态心电图时间格式转换
			if (!ecgTime.equals("")) {
				// Only month and day are shown: getMonth is zero-based so 1 is added, and neither
				// part is zero-padded, e.g. month index 2 and day 9 show as "3/9".
				SimpleDateFormat   sDateFormat=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				Date mdate = sDateFormat.parse(ecgTime);
				String strEcgTime = String.valueOf(mdate.getMonth() + 1);
				strEcgTime = strEcgTime + "/" + mdate.getDate();
				tvECGDate.setText(strEcgTime);
			}
			
			if (!bloodPressure.equals("")) {
				tvBloodPressureVal.setText(bloodPressure);
				tvBloodPressureUnit.setText(getString(R.string.myhealth_blood_pressure_unit_text));
			}
			
			if (!bloodSugar.equals("")) {
				String strBloodSugar = decimalFormat.format(Float.valueOf(bloodSugar));
				tvBloodSugarVal.setText(strBloodSugar);
				tvBloodSugarUnit.setText(getString(R.string.myhealth_blood_sugar_unit_text));
			}
			
			// 设置健康评分
			if (!score.equals("")) {
				// Scores of 60 and above use the normal icon and text style, lower ones the low
				// variants; e.g. 59.9 takes the low style and 60 the normal one.
				if (Float.valueOf(score) >= 60) {
					imgScoreTixing.setBackgroundResource(R.drawable.myhealth_score);
					tvHealthScoreValue.setTextAppearance(this, R.style.myhealth_score_value_text_1);
				} else {
					imgScoreTixing.setBackgroundResource(R.drawable.myhealth_score_low);
					tvHealthScoreValue.setTextAppearance(this, R.style.myhealth_score_value_text);
				}

				String strScoreValue = decimalFormat.format(Float.valueOf(score));
				tvHealthScoreValue.setText(strScoreValue);
			}

			// 服务器未返回BMI时按身高体重计算
			if (bmi.equals("")) {
				// Falls back to weight / (height/100)^2 from the profile, rounded half-up to one
				// decimal; e.g. 70 kg and 175 cm give 70 / 3.0625 = 22.857…, shown as 22.9. bmi is
				// "" here only when no "7000" record was parsed.
				Double b_myhealth_bmi = Double.valueOf(info.getWeight())/Math.pow((Double.valueOf(info.getHeight())/100),2);
				bmi = String.valueOf(new BigDecimal(b_myhealth_bmi).setScale(1,   BigDecimal.ROUND_HALF_UP).doubleValue());
			}
			tvBMI.setText(bmi);
		
			// Shows the server's FeatureAge when present, otherwise the profile age.
			if (!weightageValue.equals("")) {
				tvAge.setText(weightageValue);
			} else {
				tvAge.setText(info.getAge());
			}

			// These checks reject both "" and the text "null", which String.valueOf yields in the
			// success handler when a lookup returns null.
			if (!bmValue.equals("") && !bmValue.equals("null")) {
				tvBmValue.setText(bmValue);
			}

			if (!standardOfWeightValue.equals("") && !standardOfWeightValue.equals("null")) {
				tvStandardW.setText(standardOfWeightValue);
			}

			// A signed value switches the label to the add or reduce text and drops the first
			// character, e.g. "+2.5" shows the add label with 2.5. If both signs occur, the minus
			// check runs last and its label wins. Fat and muscle follow the same rule.
			if (!keepWeight.equals("")) {
				if (keepWeight.contains("+") || keepWeight.contains("-")) {
					if (keepWeight.contains("+")) {
						tvWeightText.setText(getString(R.string.myhealth_weight_add_text));
					}

					if (keepWeight.contains("-")) {
						tvWeightText.setText(getString(R.string.myhealth_weight_del_text));
					}
					keepWeight = keepWeight.substring(1);
				}

				tvWeightValue.setText(keepWeight);
			}

			if (!keepFat.equals("")) {
				if (keepFat.contains("+") || keepFat.contains("-")) {
					if (keepFat.contains("+")) {
						tvFatText.setText(getString(R.string.myhealth_fat_add_text));
					}

					if (keepFat.contains("-")) {
						tvFatText.setText(getString(R.string.myhealth_fat_del_text));
					}
					keepFat = keepFat.substring(1);
				}

				tvFatValue.setText(keepFat);
			}

			if (!keepJiRou.equals("")) {
				if (keepJiRou.contains("+") || keepJiRou.contains("-")) {
					if (keepJiRou.contains("+")) {
						tvMucaleText.setText(getString(R.string.myhealth_muscle_add_text));
					}

					if (keepJiRou.contains("-")) {
						tvMucaleText.setText(getString(R.string.myhealth_muscle_del_text));
					}
					keepJiRou = keepJiRou.substring(1);
				}

				tvMucaleValue.setText(keepJiRou);
			}

			if (!danBaiZhi.equals("") && !danBaiZhi.equals("null")) {
				tvProteinValue.setText(danBaiZhi);
			}

			if (!yaoTunBi.equals("") && !yaoTunBi.equals("null")) {
				tvYaotunbiValue.setText(yaoTunBi);
			}

			if (!visceralFat.equals("") && !visceralFat.equals("null")) {
				tvVFatValue.setText(visceralFat);
			}

			if (!uaValue.equals("") && !uaValue.equals("null")) {
				tvUaValue.setText(uaValue);
			}
			
			if (!tgValue.equals("") && !tgValue.equals("null")) {
				tvTriglycerideValue.setText(tgValue);
			}

			if (!cholValue.equals("") && !cholValue.equals("null")) {
				tvCholesterolValue.setText(cholValue);
			}

			if (!hdlcValue.equals("") && !hdlcValue.equals("null")) {
				tvHdlcValue.setText(hdlcValue);
			}

			if (!ldlcValue.equals("") && !ldlcValue.equals("null")) {
				tvLdlcValue.setText(ldlcValue);
			}
			
			// The bone-density and arteriosclerosis values are tested with the project's
			// StringUtils.isNotEmpty instead of the explicit "" and "null" checks above.
			if(StringUtils.isNotEmpty(oiValue)){
				tvoiValue.setText(oiValue);
			}
			if(StringUtils.isNotEmpty(tValue)){
				tvTValue.setText(tValue);
			}
			if(StringUtils.isNotEmpty(zValue)){
				tvZlValue.setText(zValue);
			}
			if(StringUtils.isNotEmpty(adultValue)){
				tvAdultValue.setText(adultValue);
			}
			if(StringUtils.isNotEmpty(peerValue)){
				tvPeerValue.setText(peerValue);
			}
			if(StringUtils.isNotEmpty(baPWVLValue)){
				tvbaPWVLValue.setText(baPWVLValue);
			}
			if(StringUtils.isNotEmpty(baPWVRValue)){
				tvbaPWVRValue.setText(baPWVRValue);
			}
			if(StringUtils.isNotEmpty(ABILValue)){
				tvABILValue.setText(ABILValue);
			}
			if(StringUtils.isNotEmpty(ABIRValue)){
				tvABIRValue.setText(ABIRValue);
			}
			// Reached only when every field was applied without an exception.
			getUserRiskEvaluation();
			
		} catch (Exception e) {
			// The risk request is not started on this path, so the progress has to be hidden here
			// or it would stay on.
			e.printStackTrace();
			navigation_title.showProgress(false);
		}
	}
	
	@Override
	public void OnTitleRightButtonClick() {
		
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		// The title bar's left button acts like the system back key.
		onBackPressed();
	}
	
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine arg0) {
		
	}
	
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine http_engine,
			HCRemoteEngineError err_info) {
		// A failed measurement request still starts the risk-evaluation request, so the chain ends
		// and the progress is later hidden; a failed risk request hides it directly. Either way
		// the loading view shows network info and offers reload.
		if(http_engine == get_user_dlz_data_engine) {
			getUserRiskEvaluation();
		} else if(http_engine == get_risk_evaluation_engine) {
			navigation_title.showProgress(false);
		}
		
		loading_v.showNetworkInfo();
		loading_v.show();
	}
	
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine http_engine,
			HCResponseInfo response_data) {
		// Any successful response clears the failure view left by an earlier error.
		if (loading_v.isShown()) {
			loading_v.hide();
		}
		
		if(http_engine == get_user_dlz_data_engine) {
			// Code "0" means success; any other code shows the server message and moves on to the
			// risk request.
			if(response_data.code.equalsIgnoreCase("0")) {
				try {
					// Each section below is looked up in "Data" by its code and loops over every
					// record, overwriting the same variables, so the last element of each array is
					// what ends up shown.
					JSONObject data_object = (JSONObject) response_data.optKeyValues.get("Data");
					
					JSONArray jsonarray;						
					String spo2h = "";
					String temp = "";
					String heartRate = "";
					String ecgTime = "";
					String bloodPressure = "";
					String bloodSugar = "";
					String score = "";
					String bmi = "";
					String weightageValue = "";
					String bmValue = "";
					String standardOfWeightValue = "";
					String keepWeight = "";
					String keepFat = "";
					String keepJiRou = "";
					String danBaiZhi = "";
					String yaoTunBi = "";
					String visceralFat = "";
					String uaValue = "";
					String tgValue = "";
					String cholValue = "";
					String hdlcValue = "";
					String ldlcValue = "";
					String oiValue = "";
					String tValue = "";
					String zValue = "";
					String adultValue = "";
					String peerValue = "";
					String baPWVL = "";//动脉硬化左
					String baPWVR = "";//动脉硬化右
					String ABIL = "";//动脉硬化左
					String ABIR="";//动脉硬化右
					
					//血氧
					jsonarray = (JSONArray)HCObject.json_getObjectOrNull(data_object, "3000");
					if (jsonarray != null) {
						for (int i = 0; i < jsonarray.length(); i++) {
			            	JSONObject jo = (JSONObject) jsonarray.get(i);
			            	spo2h = String.valueOf(HCObject.json_getObjectOrNull(jo, "SPO2H"));
			            	// String.valueOf turns a null lookup into the text "null", which is
			            	// reset to "" here so setUserDLZData treats it as missing.
			            	if (spo2h.equals("null")) {
			            		spo2h = "";
			            	}
			            }
					}
					
					//体温
					jsonarray = (JSONArray)HCObject.json_getObjectOrNull(data_object, "4000");
					if (jsonarray != null) {
		            	for (int i = 0; i < jsonarray.length(); i++) {
		            		JSONObject jo = (JSONObject) jsonarray.get(i);
		            		temp = String.valueOf(HCObject.json_getFloatOr999(jo, "Val"));
		            	}
	            	}
					
					//动态心电图
					jsonarray = (JSONArray)HCObject.json_getObjectOrNull(data_object, "1010");
					if (jsonarray != null) {
		            	for (int i = 0; i < jsonarray.length(); i++) {
		            		JSONObject jo = (JSONObject) jsonarray.get(i);
		            		ecgTime = String.valueOf(HCObject.json_getObjectOrNull(jo, "dt"));
		            	}
	            	}
					
					//血压
					jsonarray = (JSONArray)HCObject.json_getObjectOrNull(data_object, "1000");
					if (jsonarray != null) {
		            	for (int i = 0; i < jsonarray.length(); i++) {
		            		JSONObject jo = (JSONObject) jsonarray.get(i);	            		
		            		String bpHi = String.valueOf(HCObject.json_getIntOr999(jo, "Hi"));
		            		String bpLo = String.valueOf(HCObject.json_getIntOr999(jo, "Low"));
		            		heartRate = String.valueOf(HCObject.json_getIntOr999(jo, "Rate"));
		            		// Blood pressure needs both numbers non-zero, e.g. Hi 120 and Low 80
		            		// give "120/80"; heart rate is taken from the same record either way.
		            		if (!bpHi.equals("0") && !bpLo.equals("0")){
		            			bloodPressure = bpHi + "/" + bpLo;           			
		            		}else{                           
		            			bloodPressure = "";                                   
		            		}
		            	}
	            	}
					//血糖
					jsonarray = (JSONArray)HCObject.json_getObjectOrNull(data_object, "2000");
					if (jsonarray != null) {
		            	for (int i = 0; i < jsonarray.length(); i++) {
		            		JSONObject jo = (JSONObject) jsonarray.get(i);
		            		bloodSugar = String.valueOf(HCObject.json_getFloatOr999(jo, "Glu"));
		            	}
	            	}
					
					//身体成分分析
					j_array_bodydata = (JSONArray)HCObject.json_getObjectOrNull(data_object, "7000");
					if (j_array_bodydata != null) {
		            	for (int i = 0; i < j_array_bodydata.length(); i++) {
		            		JSONObject jo = (JSONObject) j_array_bodydata.get(i);
		            		score = String.valueOf(HCObject.json_getObjectOrNull(jo, "Score"));
		            		if (score.equals("null")) {
		            			score = "";
		            		}
		            		bmi = String.valueOf(HCObject.json_getObjectOrNull(jo, "Bmi"));
		            		weightageValue = String.valueOf(HCObject.json_getIntOr999(jo, "FeatureAge"));
		            		bmValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"BaseDaixie"));
		            		standardOfWeightValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"StandardOfWeight"));
		            		keepWeight = String.valueOf(HCObject.json_getObjectOrNull(jo,"KeepWeight"));
		            		if (keepWeight.equals("null")) {
		            			keepWeight = "";
		            		}
		            		keepFat = String.valueOf(HCObject.json_getObjectOrNull(jo,"KeepFat"));
		            		if (keepFat.equals("null")) {
		            			keepFat = "";
		            		}
		            		keepJiRou = String.valueOf(HCObject.json_getObjectOrNull(jo,"KeepJiRou"));
		            		if (keepJiRou.equals("null")) {
		            			keepJiRou = "";
		            		}
		            		danBaiZhi = String.valueOf(HCObject.json_getObjectOrNull(jo,"DanBaiZhi"));
		            		yaoTunBi = String.valueOf(HCObject.json_getObjectOrNull(jo,"YaoTunBi"));		            		
		            		visceralFat = String.valueOf(HCObject.json_getObjectOrNull(jo,"VisceralFat"));
		            	}
	            	}
					
					//尿酸
					jsonarray = (JSONArray)HCObject.json_getObjectOrNull(data_object, "8000");
					if (jsonarray != null) {
						for (int i = 0; i < jsonarray.length(); i++) {
			            	JSONObject jo = (JSONObject) jsonarray.get(i);
			            	// The same text is also stored in the UA field.
			            	UA = uaValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"UA"));
			            }
					}
					
					//血脂四项
					jsonarray = (JSONArray)HCObject.json_getObjectOrNull(data_object, "9000");
					if (jsonarray != null) {
		            	for (int i = 0; i < jsonarray.length(); i++) {
		            		JSONObject jo = (JSONObject) jsonarray.get(i);
		            		tgValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"TG"));
		            		cholValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"CHOL"));
		            		hdlcValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"HDLC"));
		            		ldlcValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"LDLC"));
		            	}
	            	}
					
					//骨密度
					jsonarray = (JSONArray)HCObject.json_getObjectOrNull(data_object, "10000");
					if (jsonarray != null) {
		            	for (int i = 0; i < jsonarray.length(); i++) {
		            		JSONObject jo = (JSONObject) jsonarray.get(i);
		            		oiValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"OI"));
		            		tValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"T"));
		            		zValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"Z"));
		            		adultValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"Adult"));	            		
		            		peerValue = String.valueOf(HCObject.json_getObjectOrNull(jo,"Peer"));
		            	}
	            	}
					//动脉硬化
					jsonarray = (JSONArray)HCObject.json_getObjectOrNull(data_object, "11000");
					if (jsonarray != null) {
		            	for (int i = 0; i < jsonarray.length(); i++) {
		            		JSONObject jo = (JSONObject) jsonarray.get(i);
		            		baPWVL = String.valueOf(HCObject.json_getObjectOrNull(jo,"baPWVL"));
		            		baPWVR = String.valueOf(HCObject.json_getObjectOrNull(jo,"baPWVR"));
		            		ABIL = String.valueOf(HCObject.json_getObjectOrNull(jo,"ABIL"));
		            		ABIR = String.valueOf(HCObject.json_getObjectOrNull(jo,"ABIR"));	            		
		            	}
	            	}
					// Sections missing from the response keep their "" defaults, leaving the
					// related views unchanged.
					setUserDLZData(spo2h, temp, heartRate, ecgTime, bloodPressure, bloodSugar, score, bmi, weightageValue, bmValue, standardOfWeightValue, keepWeight, keepFat, keepJiRou, danBaiZhi, yaoTunBi, visceralFat, uaValue, tgValue, cholValue, hdlcValue, ldlcValue, oiValue, tValue, zValue, adultValue, peerValue, baPWVL,baPWVR,ABIL,ABIR);
    			} catch (Exception e) {
    				e.printStackTrace();
    				// A cast or JSON error while parsing still continues to the risk request, so
    				// the progress is hidden later.
    				getUserRiskEvaluation();
    			}
			} else {
				Toast.makeText(getApplicationContext(), response_data.resultMessage, Toast.LENGTH_SHORT).show();	
				getUserRiskEvaluation();
			}
		} else if(http_engine == get_risk_evaluation_engine) {
			// Progress is hidden on any risk-evaluation response, whatever its code.
			navigation_title.showProgress(false);
			
			if (response_data.code.equalsIgnoreCase("0")) {
				try {
					JSONObject data_object = (JSONObject) response_data.optKeyValues.get("Data");
					// Only the "Prompt" text is used, and it is shown as-is in the evaluation
					// report view.
					String prompt = String.valueOf(HCObject.json_getObjectOrNull(data_object,"Prompt"));
					
					tvEvaRepContent.setText(prompt);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine arg0, HCVHAInfo arg1) {
		
	}
	
	@Override
	public void onReload() {
		// Shows the loading state and reruns initData, which rebuilds the grid and sends the
		// measurement request again.
		loading_v.showLoadingStatus();
		initData();
	}
	
	private int getDrawableId(ImageView imageView) {
		// Unboxes the view's tag, so the tag must hold an Integer; a null tag throws a
		// NullPointerException on unboxing.
		return (Integer) imageView.getTag();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		Bundle bundle=new Bundle();
		// Grid cells are told apart by the drawable id in their icon's tag, not by position.
		switch (getDrawableId(imgIcon)) {
        	case R.drawable.icon_my_health__bone_density:
        		checkItem = CHECK_ITEMS.CHECK_ITEMS_BONE;
        		break;
        	case R.drawable.icon_my_health_arteriosclerosis:
        		checkItem = CHECK_ITEMS.CHECK_ITEMS_ARTEROSCLEROSIS;
        		break;
        	case R.drawable.icon_my_health_blood:
        		checkItem = CHECK_ITEMS.CHECK_ITEMS_BLOOD;
        		break;
        	case R.drawable.icon_my_health_bone_body_analysis:
        		checkItem = CHECK_ITEMS.CHECK_ITEMS_BODY_ANALYSIS;
        		break;
        	case R.drawable.icon_my_health_c14:
        		checkItem = CHECK_ITEMS.CHECK_ITEMS_C14;
        		break;
        	case R.drawable.icon_my_health_purine:
        		checkItem = CHECK_ITEMS.CHECK_ITEMS_UA;
        		break;
        	case R.drawable.icon_my_health_sdptg:
        		checkItem = CHECK_ITEMS.CHECK_ITEMS_SDPTG;
        		break;
        	case R.drawable.icon_my_health_stress:
        		checkItem = CHECK_ITEMS.CHECK_ITEMS_STRESS;
    			break;
        	case R.drawable.icon_my_health_vno:
        		checkItem = CHECK_ITEMS.CHECK_ITEMS_VNO;
        		break;
        	case R.drawable.icon_my_health_yingyan:
        		checkItem = CHECK_ITEMS.CHECK_ITEMS_YINGYAN;
        		break;
        }
		
		// Opens the check-item list with the chosen item's ordinal; an icon that matched no case
		// reuses the previous checkItem.
		Intent gotoConsultCheckList = new Intent(HealthRecMainActivity.this, CheckItemListActivity.class);
		bundle.putInt("check_item", checkItem.ordinal());
		gotoConsultCheckList.putExtras(bundle);
		startActivity(gotoConsultCheckList);
	}
}
