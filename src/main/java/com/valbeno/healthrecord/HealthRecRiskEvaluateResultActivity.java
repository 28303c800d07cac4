/*
 * Loads one risk assessment result from a remote service and shows it. onCreate binds the views
 * and sends the request with the fixed SID. The engine then calls back into onHCHCRemoteEngineOK,
 * which reads the Risk text and Code from the Result object and passes them to setView. setView
 * picks the images, the image width and the share title from the code, so the share button has a
 * title only after a successful result. The bottom buttons lead to retaking the test, phoning,
 * online consultation and appointment booking. Both the title back button and the hardware back
 * key return to HealthRecMainActivity.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCShareSdk;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.R;
import com.valbeno.jkzx.JkzxMainActivity;
import com.valbeno.util.Const;

import org.json.JSONObject;

/**
 * 健康档案风险评估结果页面
 */
public class HealthRecRiskEvaluateResultActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {

	private static String REMOTE_URL = "https://healthrecord.service.example/dlz/app.ashx";
	/**
	 * Fixed id sent as the Sid parameter of every result request; no other value is ever passed
	 * in.
	 */
	private static final int SID = 812;

	private HCNavigationTitleView navigation_title = null;
	private ImageView imgPerson = null;
	private ImageView imgPb = null;
	private TextView tvResult = null;
	private Button btnTestAgain = null;
	private ImageView imgCall = null;
	private ImageView imgAsk = null;
	private ImageView imgYygh = null;

	private String telNumber = "02500000000";

	/**
	 * One listener serves all four bottom controls and dispatches on the clicked view id; any
	 * other id falls to default and does nothing.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int nId = view.getId();
			Intent intent;
			switch (nId) {
			case R.id.btnTestAgain:// 重新测试
				intent = new Intent(HealthRecRiskEvaluateResultActivity.this, HealthRecRiskEvaluateQAActivity.class);
				// CLEAR_TOP: if a question activity already exists in the task, every activity
				// above it, this one included, is finished and that instance comes forward instead
				// of a new one being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.imgCall:// 拨打电话
				Uri uri = Uri.parse("tel:" + telNumber);
				// ACTION_CALL places the call directly rather than opening the dialer, and it
				// requires the CALL_PHONE permission.
				intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);

				break;
			case R.id.imgAsk:// 疾病在线咨询
				intent = new Intent(HealthRecRiskEvaluateResultActivity.this, JkzxMainActivity.class);
				startActivity(intent);

				break;
			case R.id.imgYygh:// 预约挂号
				intent = new Intent(HealthRecRiskEvaluateResultActivity.this, ValbeNoWebActivity.class);
				Bundle bd = new Bundle();
				// The page to open travels in the extras under the key "url".
				bd.putString("url", Const.WebUrl.YYGH_URL);
				intent.putExtras(bd);
				startActivity(intent);

				break;

			default:
				break;
			}
		}
	};

	/** 分享标题 */
	private String mShareTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhealth_riskevaluate_result_activity);
		initView();
		// The request starts as soon as the views exist; the spinner turned on in initView stays
		// visible until a failure or success callback hides it.
		getRiskResult(SID);
	}

	private void initView() {
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(this.getString(R.string.myhealth_risk_evaluate_result_title));
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.setRightButtonParams(null, R.drawable.main_navigation_share, 45);

		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		navigation_title.showProgress(true);
		navigation_title.registerNavigationTitleListener(this);

		imgPerson = (ImageView) findViewById(R.id.imgPerson);
		imgPb = (ImageView) findViewById(R.id.imgPb);
		tvResult = (TextView) findViewById(R.id.tvResult);
		btnTestAgain = (Button) findViewById(R.id.btnTestAgain);
		imgCall = (ImageView) findViewById(R.id.imgCall);
		imgAsk = (ImageView) findViewById(R.id.imgAsk);
		imgYygh = (ImageView) findViewById(R.id.imgYygh);

		btnTestAgain.setOnClickListener(onclick_handler);
		imgCall.setOnClickListener(onclick_handler);
		imgAsk.setOnClickListener(onclick_handler);
		imgYygh.setOnClickListener(onclick_handler);

	}

	private HCRemoteEngine get_risk_result_engine = null;

	private void getRiskResult(int sid) {
		// Cancels any earlier request so that only the latest call can deliver a result.
		if (get_risk_result_engine != null) {
			get_risk_result_engine.cancel();
			get_risk_result_engine = null;
		}

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Sid", sid);

		HCResponseParser localResultParser = new HCResponseParser();
		// DL_GetBGRisk is the remote method name; this activity is the listener, so the outcome
		// returns through the callbacks below.
		get_risk_result_engine = new HCRemoteEngine(getApplicationContext(), "DL_GetBGRisk", param, this, localResultParser);
		get_risk_result_engine.setInterfaceURL(REMOTE_URL);
		get_risk_result_engine.excute();

	}

	/**
	 * Maps the code to drawables and share title: BG01, BG02 and BG03 each have their own set, and
	 * any other string gets the high-risk set. Width starts at 93 and only BG01 (160) and BG02
	 * (130) change it, so "BG02" lays the person image out at 130 by 200 with the low-risk images.
	 */
	private void setView(String content, String code) {
		tvResult.setText(content);
		int imgPersonId;
		int imgPbId;
		int nImgWidth = 93;
		if (code.equals("BG01")) {// 未患病
			imgPersonId = R.drawable.riskevaluate_res_no;
			imgPbId = R.drawable.pb_evaluate_res_no;
			mShareTitle = getString(R.string.myhealth_risk_result_share_title_ok);
			nImgWidth = 160;

		} else if (code.equals("BG02")) {// 糖尿病低风险
			imgPersonId = R.drawable.riskevaluate_res_low;
			imgPbId = R.drawable.pb_evaluate_res_low;
			mShareTitle = getString(R.string.myhealth_risk_result_share_title_low);
			nImgWidth = 130;

		} else if (code.equals("BG03")) {// 糖尿病中风险
			imgPersonId = R.drawable.riskevaluate_res_mid;
			imgPbId = R.drawable.pb_evaluate_res_mid;
			mShareTitle = getString(R.string.myhealth_risk_result_share_title_mid);

		} else {
			imgPersonId = R.drawable.riskevaluate_res_high;
			imgPbId = R.drawable.pb_evaluate_res_high;
			mShareTitle = getString(R.string.myhealth_risk_result_share_title_high);
		}

		// Fresh layout params replace those from the layout file; the height is 200 for every
		// code.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.width = nImgWidth;
		param.height = 200;

		imgPerson.setLayoutParams(param);
		imgPerson.setBackgroundResource(imgPersonId);
		imgPb.setBackgroundResource(imgPbId);
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError err) {
		// Only the spinner is hidden; the text and images keep their layout defaults and no
		// message appears.
		navigation_title.showProgress(false);
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo responseInfo) {

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo responseInfo) {
		navigation_title.showProgress(false);
		// Code "0" marks success; any other code shows the server's resultMessage as a short
		// toast.
		if (responseInfo.code.equalsIgnoreCase("0")) {
			try {
				// A Result value of another type makes the cast throw; the catch then leaves the
				// view as it was.
				JSONObject jObject = (JSONObject) responseInfo.optKeyValues.get("Result");
				// If a lookup yields null, String.valueOf turns it into the text "null", so a
				// missing Code reaches the high-risk branch of setView.
				String content = String.valueOf(HCObject.json_getObjectOrNull(jObject, "Risk"));
				String code = String.valueOf(HCObject.json_getObjectOrNull(jObject, "Code"));

				setView(content, code);
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else {
			Toast.makeText(getApplicationContext(), responseInfo.resultMessage, Toast.LENGTH_SHORT).show();
		}

	}

	// 返回键
	@Override
	public void onTitleLeftButtonClick() {
		// CLEAR_TOP finishes every activity above an existing HealthRecMainActivity, this one
		// included, so back lands on the main record screen and not on the question pages.
		Intent intent = new Intent(this, HealthRecMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// 分享
	@Override
	public void OnTitleRightButtonClick() {
		// Before a result has been shown, mShareTitle is still its initial empty string.
		String title = mShareTitle;
		String shareTitle = getString(R.string.main_software_share_end);
		String content = getString(R.string.myhealth_risk_result_share_content);

		// A one-element array holding the same share-end text that is passed as shareTitle.
		String[] exclueSinaWeibo = { getString(R.string.main_software_share_end) };
		HCShareSdk.showShare(getApplicationContext(), false, null, title, shareTitle, content, "", exclueSinaWeibo);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also opens HealthRecMainActivity, like the title back button; the event
		// still goes to super, so default back handling runs too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, HealthRecMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
