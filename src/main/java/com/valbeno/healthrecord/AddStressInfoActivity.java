/*
 * Collects one stress record and uploads it. The date comes from a date picker that cannot go past
 * today, and the seven ratings come from SelectPicPopupWindow, started for a result with the
 * tapped row's view id as the request code. onActivityResult then shows the returned label and
 * turns it into the integer code kept in the matching field. The save button checks that
 * everything is filled and that the score is a number no higher than 100. addInfo then sends the
 * date, score and codes as JSON through HCRemoteEngine. A response code of "0" returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.util.Const;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddStressInfoActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {

	private LinearLayout llDate;// 测量日期
	private LinearLayout llActivity;// 自律神经系统
	private LinearLayout llFatigueIndex;// 疲劳指数
	private LinearLayout llVES;// 心脏稳定
	private LinearLayout llBanlance;// 自律神经平衡性
	private LinearLayout llBodyStress;// 躯体压力
	private LinearLayout llSpiritStress;// 精神压力
	private LinearLayout llCompressiveAbility;// 抗压能力
	private TextView tvDate;
	private TextView tvActivity;// 自律神经系统的数值
	private TextView tvFatigueIndex;// 疲劳指数的数值
	private TextView tvVES;// 心脏稳定的数值
	private TextView tvBanlance;// 自律神经平衡性的数值
	private TextView tvBodyStress;// 躯体压力的数值
	private TextView tvSpiritStress;// 精神压力的数值
	private TextView tvCompressiveAbility;// 抗压能力的数值
	private EditText etStressScore;// 压力评分
	private Button btnSave;
	
	private HCNavigationTitleView navigation_title = null;

	/**
	 * Stays empty until the date listener sets it; the save check tests this string, not tvDate.
	 */
	private String mDate = "";//测量日期
	/**
	 * Each rating field holds the integer code that is uploaded; onActivityResult sets it together
	 * with the label of the same row.
	 */
	private int mAutonomicNervousSystem = 2;// 自律神经系统
	private int mFatigueIndex  = 2;// 疲劳指数
	private int mCardiacStability = 2;// 心脏稳定
	private int mAutonomicNervousBalance = 0;// 自律神经平衡性
	private int mBodyPressure = 2;// 躯体压力
	private int mMentalStress  = 2;// 精神压力
	private int mCompressiveCapacity  = 2;// 抗压能力
	/**
	 * Filled from the score text only when save is pressed; not kept in sync with typing.
	 */
	private int mScore;// 压力评分
	
	private HCRemoteEngine remoteEngine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stress_input);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("精神压力");
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);

		llDate = (LinearLayout) findViewById(R.id.llDate);
		llActivity = (LinearLayout) findViewById(R.id.llActivity);
		llFatigueIndex = (LinearLayout) findViewById(R.id.llFatigueIndex);
		llVES = (LinearLayout) findViewById(R.id.llVES);
		llBanlance = (LinearLayout) findViewById(R.id.llBanlance);
		llBodyStress = (LinearLayout) findViewById(R.id.llBodyStress);
		llSpiritStress = (LinearLayout) findViewById(R.id.llSpiritStress);
		llCompressiveAbility = (LinearLayout) findViewById(R.id.llCompressiveAbility);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvActivity = (TextView) findViewById(R.id.tvActivity);
		tvFatigueIndex = (TextView) findViewById(R.id.tvFatigueIndex);
		tvVES = (TextView) findViewById(R.id.tvVES);
		tvBanlance = (TextView) findViewById(R.id.tvBanlance);
		tvBodyStress = (TextView) findViewById(R.id.tvBodyStress);
		tvSpiritStress = (TextView) findViewById(R.id.tvSpiritStress);
		tvCompressiveAbility = (TextView) findViewById(R.id.tvCompressiveAbility);
		etStressScore = (EditText) findViewById(R.id.etStressScore);
		btnSave = (Button) findViewById(R.id.btnsave);
		
		llDate.setOnClickListener(onclick_handler);
		llActivity.setOnClickListener(onclick_handler);
		llFatigueIndex.setOnClickListener(onclick_handler);
		llVES.setOnClickListener(onclick_handler);
		llBanlance.setOnClickListener(onclick_handler);
		llBodyStress.setOnClickListener(onclick_handler);
		llSpiritStress.setOnClickListener(onclick_handler);
		llCompressiveAbility.setOnClickListener(onclick_handler);
		btnSave.setOnClickListener(onclick_handler);
		
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		// On failure the progress indicator is hidden and the engine's message is shown; the
		// screen stays open, so pressing save again sends a new request.
		navigation_title.showProgress(false);
		Toast.makeText(this, error.error_message, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
									 HCResponseInfo response) {
		navigation_title.showProgress(false);
		// Only code "0" closes the screen; any other code hides the progress indicator and shows
		// nothing.
		if (response.code.equalsIgnoreCase("0")) {
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			// The empty Intent with RESULT_OK tells whatever started this screen for a result that
			// a record was added.
			setResult(RESULT_OK, new Intent());
			finish();
		}

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo headvhainfo) {

	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 or below leaves every field unchanged; this covers both
		// RESULT_CANCELED (0) and RESULT_OK (-1), so the picker must return a positive code for
		// its value to be read.
		if (resultCode <= 0)
			return;
		Bundle bundle = data.getExtras();
		String mSelectValue = bundle.getString("pv_select_value");
		// The request code is the view id passed to startActivityForResult in onclick_handler, so
		// each case updates the row that was tapped.
		switch (requestCode) {
		case R.id.llActivity:
			tvActivity.setText(mSelectValue);
			// Five-level "good" scale: 非常好 gives 2 and 较好 gives 1, down to -2. Any label not
			// matched, including an unexpected one, falls to -2; for example 较差 gives -1.
			if(mSelectValue.equals("非常好")){
				mAutonomicNervousSystem = 2;
			}else if(mSelectValue.equals("较好")){
				mAutonomicNervousSystem = 1;
			}else if(mSelectValue.equals("正常")){
				mAutonomicNervousSystem = 0;
			}else if(mSelectValue.equals("较差")){
				mAutonomicNervousSystem = -1;
			}else{
				mAutonomicNervousSystem = -2;
			}
			
			break;
		case R.id.llFatigueIndex:
			tvFatigueIndex.setText(mSelectValue);
			if(mSelectValue.equals("非常好")){
				mFatigueIndex = 2;
			}else if(mSelectValue.equals("较好")){
				mFatigueIndex = 1;
			}else if(mSelectValue.equals("正常")){
				mFatigueIndex = 0;
			}else if(mSelectValue.equals("较差")){
				mFatigueIndex = -1;
			}else{
				mFatigueIndex = -2;
			}
			break;
		case R.id.llVES:
			tvVES.setText(mSelectValue);
			if(mSelectValue.equals("非常好")){
				mCardiacStability = 2;
			}else if(mSelectValue.equals("较好")){
				mCardiacStability = 1;
			}else if(mSelectValue.equals("正常")){
				mCardiacStability = 0;
			}else if(mSelectValue.equals("较差")){
				mCardiacStability = -1;
			}else{
				mCardiacStability = -2;
			}
			break;
		case R.id.llBanlance:
			tvBanlance.setText(mSelectValue);
			// Balance has only three levels: 平衡 gives 0 and 不平衡 gives -1. Anything else gives -2,
			// so this field never becomes positive.
			if(mSelectValue.equals("平衡")){
				mAutonomicNervousBalance = 0;
			}else if(mSelectValue.equals("不平衡")){
				mAutonomicNervousBalance = -1;
			}else{
				mAutonomicNervousBalance = -2;
			}
			break;
		case R.id.llBodyStress:
			tvBodyStress.setText(mSelectValue);
			// The "high" scale runs from 2 (非常高) down to -1, and any unmatched label gives -1.
			if(mSelectValue.equals("非常高")){
				mBodyPressure = 2;
			}else if(mSelectValue.equals("较高")){
				mBodyPressure = 1;
			}else if(mSelectValue.equals("正常")){
				mBodyPressure = 0;
			}else {
				mBodyPressure = -1;
			}
			break;
		case R.id.llSpiritStress:
			tvSpiritStress.setText(mSelectValue);
			if(mSelectValue.equals("非常高")){
				mMentalStress = 2;
			}else if(mSelectValue.equals("较高")){
				mMentalStress = 1;
			}else if(mSelectValue.equals("正常")){
				mMentalStress = 0;
			}else {
				mMentalStress = -1;
			}
			break;
		case R.id.llCompressiveAbility:
			tvCompressiveAbility.setText(mSelectValue);
			if(mSelectValue.equals("非常高")){
				mCompressiveCapacity = 2;
			}else if(mSelectValue.equals("较高")){
				mCompressiveCapacity = 1;
			}else if(mSelectValue.equals("正常")){
				mCompressiveCapacity = 0;
			}else {
				mCompressiveCapacity = -1;
			}
			break;
		default:
			break;
		}
	}

	private Listener Datelistener = new Listener();

	/**
	 * monthOfYear is 0-based, hence the +1; parts are not zero-padded, so month index 2 and day 5
	 * become "…-3-5". The same string is shown and stored in mDate.
	 */
	class Listener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String date = null;
			date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			tvDate.setText(date);
			mDate = date;
		}
	}

	/**
	 * One listener serves all eight rows and the save button, choosing its action by view id. The
	 * popup Intent is built on every click but used only by the rating rows.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent mIntent = new Intent(
					AddStressInfoActivity.this,
					SelectPicPopupWindow.class);
			switch (view.getId()) {
			case R.id.llDate:
				Calendar ca = Calendar.getInstance();
				int mYear = ca.get(Calendar.YEAR);
				int mMonth = ca.get(Calendar.MONTH);
				int mDay = ca.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datepickerdialog = new DatePickerDialog(
						AddStressInfoActivity.this, Datelistener, mYear, mMonth, mDay);
				// Capping the picker at the current time keeps future dates from being chosen; the
				// dialog opens on today.
				datepickerdialog.getDatePicker().setMaxDate(ca.getTimeInMillis());
				datepickerdialog.show();
				break;
			case R.id.llActivity:
				// pv_type tells the popup which option list to show. The row's own id doubles as
				// the request code so onActivityResult can route the answer.
				mIntent.putExtra("pv_type", PickviewConfig.PV_STRESS_ACTIVITY);
				startActivityForResult(mIntent, R.id.llActivity);
				break;	
			case R.id.llFatigueIndex:
				mIntent.putExtra("pv_type", PickviewConfig.PV_STRESS_FATIGUE_INDEX);
				startActivityForResult(mIntent, R.id.llFatigueIndex);
				break;			
			case R.id.llVES:
				mIntent.putExtra("pv_type", PickviewConfig.PV_STRESS_VES);
				startActivityForResult(mIntent, R.id.llVES);
				break;			
			case R.id.llBanlance:
				mIntent.putExtra("pv_type", PickviewConfig.PV_STRESS_BANLANCE);
				startActivityForResult(mIntent, R.id.llBanlance);
				break;			
			case R.id.llBodyStress:
				mIntent.putExtra("pv_type", PickviewConfig.PV_STRESS_BODY_STRESS);
				startActivityForResult(mIntent, R.id.llBodyStress);
				break;			
			case R.id.llSpiritStress:
				mIntent.putExtra("pv_type", PickviewConfig.PV_STRESS_SPIRIT_STRESS);
				startActivityForResult(mIntent, R.id.llSpiritStress);
				break;			
			case R.id.llCompressiveAbility:
				mIntent.putExtra("pv_type", PickviewConfig.PV_STRESS_COMPRESSIVE_ABILITY);
				startActivityForResult(mIntent, R.id.llCompressiveAbility);
				break;

			// The date, a non-blank score and every rating label must all be non-empty. Labels are
			// filled only when a rating is picked, so each rating must be chosen at least once.
			case R.id.btnsave:
				// 保存按钮的点击事件
				if (!mDate.equals("")
						&& !etStressScore.getText().toString().trim().equals("")
						&& !tvActivity.getText().toString().equals("")
						&& !tvFatigueIndex.getText().toString().equals("")
						&& !tvVES.getText().toString().equals("")
						&& !tvBanlance.getText().toString().equals("")
						&& !tvBodyStress.getText().toString().equals("")
						&& !tvSpiritStress.getText().toString().equals("")
						&& !tvCompressiveAbility.getText().toString().equals("")
						) {// 判断是否有文字输入
					// Non-numeric text gets a toast instead of being sent; the only range check is
					// the upper bound of 100.
					try {
						mScore = Integer.valueOf(etStressScore.getText()
								.toString().trim());
					} catch (NumberFormatException e) {
						Toast.makeText(AddStressInfoActivity.this, "压力评分有效范围：0~100", Toast.LENGTH_SHORT).show();
						// break leaves the switch, so nothing is uploaded after a parse failure.
						break;
					}
					// For example, 120 shows the range toast and 85 is uploaded.
					if(mScore > 100){
						Toast.makeText(AddStressInfoActivity.this, "压力评分有效范围：0~100", Toast.LENGTH_SHORT).show();
					}else{
						addInfo(mDate,mScore,mAutonomicNervousSystem,mFatigueIndex,
								mCardiacStability,mAutonomicNervousBalance,mBodyPressure,mMentalStress,mCompressiveCapacity);
					}
				} else {
					Toast.makeText(AddStressInfoActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	};
	
	/**
	 * The parameters share names with the fields and hide them inside this method, so the JSON is
	 * built from the values passed in. The progress indicator stays on until one of the engine
	 * callbacks hides it.
	 */
	private void addInfo(String mDate,int mScore,int mAutonomicNervousSystem,
			int mFatigueIndex,int mCardiacStability,int mAutonomicNervousBalance,
			int mBodyPressure,int mMentalStress,int mCompressiveCapacity) {
		
		navigation_title.showProgress(true);
		// Cancelling and dropping any earlier engine means only the latest upload can report back
		// to this screen.
		if (remoteEngine != null) {
			remoteEngine.cancel();
			remoteEngine = null;
		}
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("session", Const.SESSION_DEFAULT);// 加入会话参数
		// devType tags which kind of record the JSON in s1 holds for the DL_UploadData call.
		param.addKeyValue("devType", "12020");// 设置数据类型
		JSONObject json = new JSONObject();
		try {
			json.put("dt", mDate);
			json.put("PressureRating", mScore);
			json.put("AutonomicNervousSystem", mAutonomicNervousSystem);
			json.put("FatigueIndex", mFatigueIndex);
			json.put("CardiacStability", mCardiacStability);
			json.put("AutonomicNervousBalance", mAutonomicNervousBalance);
			json.put("BodyPressure", mBodyPressure);
			json.put("MentalStress", mMentalStress);
			json.put("CompressiveCapacity", mCompressiveCapacity);
			json.put("imode", 0);
		} catch (JSONException e) {
			// If a put fails, the error is only printed and the request still goes out with
			// whatever keys were added.
			e.printStackTrace();
		}
		param.addKeyValue("s1", json.toString());

		HCResponseParser parser = new HCResponseParser();
		remoteEngine = new HCRemoteEngine(this, "DL_UploadData", param, this, parser);

		remoteEngine.setInterfaceURL("https://api.example/dlz/app.ashx");
		remoteEngine.excute();
	}
}
