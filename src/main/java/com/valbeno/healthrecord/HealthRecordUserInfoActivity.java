/*
 * Shows and edits the user's health profile (sex, birthday, blood type, height, weight). It first
 * fills the fields from the MyhealthUserinfoData singleton, turning codes into display labels.
 * Each row opens SelectPicPopupWindow for a result, and the picked text is written into that row's
 * field. The title's right button checks that every field is filled and sends GRZX_SaveUserInfo.
 * On success the labels are turned back into codes, and an age is derived from the birthday. The
 * profile is then stored in the singleton and in application storage, and the screen closes with
 * RESULT_OK.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.util.StringUtils;

public class HealthRecordUserInfoActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,
        HCRemoteEngine.HCRemoteEngineListener {
	
	
	/**
	 * Used only for the save request; loading reads the local singleton and makes no request.
	 */
	private static String REMOTE_URL = "https://cloud.service.example/App.ashx";

    // 标题栏
    private HCNavigationTitleView navigationTitle = null;

    // 用户性别
    private RelativeLayout rlSex;
    // 血型
    private RelativeLayout rlBloodType;
    // 出生日期
    private RelativeLayout rlBirthDay;
    // 体重
    private RelativeLayout rlWeight;
    // 身高
    private RelativeLayout rlHeight;

    // 性别value
    private TextView tvSexValue;
    // 出生日期年月
    private TextView tvBirthdayValue;
    // 血型value
    private TextView tvBloodTypeValue;
    // 身高value
    private TextView edtHeightValue;
    // 体重value
    private TextView edtWeightValue;

    // 网络请求
    private HCRemoteEngine saveUserInfoEngine = null;
    
    //个人信息实体
    private MyhealthUserinfo userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record_userinfo);

        // Views must be bound before initData, which writes into them.
        initViews();

        initData();

    }

    /**
     * 控件初始化
     */
    private void initViews() {
        // 性别
        rlSex = (RelativeLayout) findViewById(R.id.rlSex);
        rlSex.setOnClickListener(clickListener);

        rlBloodType = (RelativeLayout) findViewById(R.id.rlBloodType);
        rlBloodType.setOnClickListener(clickListener);
        // 出生日期
        rlBirthDay = (RelativeLayout) findViewById(R.id.rlBirthDay);
        rlBirthDay.setOnClickListener(clickListener);
        // 体重
        rlWeight = (RelativeLayout) findViewById(R.id.rlWeight);
        rlWeight.setOnClickListener(clickListener);
        // 身高
        rlHeight = (RelativeLayout) findViewById(R.id.rlHeight);
        rlHeight.setOnClickListener(clickListener);

        tvSexValue = (TextView) findViewById(R.id.tvSexValue);
        tvBirthdayValue = (TextView) findViewById(R.id.tvBirthdayValue);
        tvBloodTypeValue = (TextView) findViewById(R.id.tvBloodTypeValue);
        edtHeightValue = (TextView) findViewById(R.id.edtHeightValue);
        edtWeightValue = (TextView) findViewById(R.id.edtWeightValue);

        navigationTitle = (HCNavigationTitleView) findViewById(R.id.titleNavigatorBar);
        navigationTitle.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigationTitle.setRightButtonParams(getResources().getString(R.string.person_update), 0, 57);
        navigationTitle.registerNavigationTitleListener(this);
        navigationTitle.showLeftButton(true);
        navigationTitle.showRightButton(true);
        navigationTitle.setTitle(getString(R.string.health_recorid_userinfo_title));

    }

    /**
     * 数据初始化
     */
    private void initData() {
    	// The profile comes from the shared singleton, not from the server; getSex and getBlood
    	// must return non-null strings for the calls below.
    	userInfo = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
    	
    	String sex = "";
    	// Sex code "0" shows the male label; any other value, "1" or empty included, shows the
    	// female label.
    	if(userInfo.getSex().equals("0"))
    		sex = getResources().getString(R.string.health_recorid_userinfo_sex_man);
    	else
    		sex = getResources().getString(R.string.health_recorid_userinfo_sex_female);
    	String birthday = userInfo.getBirthday();
    	String height = userInfo.getHeight();
    	String weight = userInfo.getWeight();
    	String blood = "";
    	// Blood "N" in either case shows the localized none label; other values are shown
    	// upper-cased, so "ab" becomes "AB".
    	if("N".equals(userInfo.getBlood().toUpperCase()))
    		blood = getResources().getString(R.string.health_recorid_userinfo_blood_n);
    	else
    		blood = userInfo.getBlood().toUpperCase();
    	// An empty blood type also falls back to the none label.
    	if(!StringUtils.isNotEmpty(blood))
    		blood =  getResources().getString(R.string.health_recorid_userinfo_blood_n);
    	
    	tvSexValue.setText(sex);
    	tvBirthdayValue.setText(birthday);
    	edtHeightValue.setText(height);
    	edtWeightValue.setText(weight);
    	tvBloodTypeValue.setText(blood);

    }

    /**
     * Every row opens the same picker, and pv_type chooses which list it offers. The row's own
     * view id is the request code, so onActivityResult can route the answer to the matching field.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(HealthRecordUserInfoActivity.this, SelectPicPopupWindow.class);
            switch (v.getId()) {
            // 性别选择
            case R.id.rlSex:
                intent.putExtra("pv_type", PickviewConfig.PV_SEX);//1:性别  2:出生日期  3:血型   4:身高    5:体重
                startActivityForResult(intent, R.id.rlSex);
                break;
            case R.id.rlBloodType:
                intent.putExtra("pv_type", PickviewConfig.PV_BLOODTYPE);
                startActivityForResult(intent, R.id.rlBloodType);
                break;
            case R.id.rlBirthDay:
                intent.putExtra("pv_type", PickviewConfig.PV_BIRTHDAY);
                startActivityForResult(intent, R.id.rlBirthDay);
                break;
            case R.id.rlWeight:
                intent.putExtra("pv_type", PickviewConfig.PV_WEIGHT);
                startActivityForResult(intent, R.id.rlWeight);
                break;
            case R.id.rlHeight:
                intent.putExtra("pv_type", PickviewConfig.PV_HEIGHT);
                startActivityForResult(intent, R.id.rlHeight);
                break;
            default:
                break;
            }
        }
    };

    /**
     * 上传用户信息
     */
    private void saveUserInfo() {
        // Cancels a save still running, so only the newest save matches saveUserInfoEngine in the
        // callback.
        if (saveUserInfoEngine != null) {
            saveUserInfoEngine.cancel();
            saveUserInfoEngine = null;
        }
        String sex = tvSexValue.getText().toString();
        String height = edtHeightValue.getText().toString();
        String weight = edtWeightValue.getText().toString();
        String birthday = tvBirthdayValue.getText().toString();
        String bloodType = tvBloodTypeValue.getText().toString();

        // All five fields must be non-empty; otherwise a toast is shown, nothing is sent and the
        // spinner stays off.
        if (!StringUtils.isNotEmpty(sex) ||
                !StringUtils.isNotEmpty(height) ||
                !StringUtils.isNotEmpty(weight) ||
                !StringUtils.isNotEmpty(birthday) ||
                !StringUtils.isNotEmpty(bloodType)) {
            Toast.makeText(this, "用户信息填写不完整", Toast.LENGTH_LONG).show();
            return;
        }
        
        navigationTitle.showProgress(true);
        
        // Weight is normalised through float, so "60" is sent as "60.0". Non-numeric text makes
        // parseFloat throw NumberFormatException before any request is made.
        float weightFloat = Float.parseFloat(weight);
        HCRequestParam param = createParam(sex, height, String.valueOf(weightFloat), birthday, bloodType);
        HCResponseParser localResultParser = new HCResponseParser();
        
        saveUserInfoEngine = new HCRemoteEngine(
                getApplicationContext(),
                "GRZX_SaveUserInfo",
                param,
                this,
                localResultParser);
        // This activity is the listener, so the reply arrives in onHCHCRemoteEngineOK or
        // onHCRemoteEngineFalied.
        saveUserInfoEngine.setInterfaceURL(REMOTE_URL);
        saveUserInfoEngine.excute();

    }

    private HCRequestParam createParam(String sex, String height, String weight, String birthday, String bloodType) {
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("Sex", sex);
        param.addKeyValue("Height", height);
        param.addKeyValue("Weight", weight);
        param.addKeyValue("Birthday", birthday);
        // The localized none label is turned back into "N", the code initData maps to that label;
        // other blood types are sent as displayed.
        if(getResources().getString(R.string.health_recorid_userinfo_blood_n).equals(bloodType))
        	bloodType = "N";
        param.addKeyValue("Blood", bloodType);
        return param;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is 0 and RESULT_OK is -1, so both are ignored here. Only a positive
        // code, such as RESULT_FIRST_USER, carries a pick, and data must then hold
        // pv_select_value.
        if (resultCode <= 0) {
            return;
        }
        String selectValue = data.getExtras().getString("pv_select_value");
        // The request code is the view id of the row that opened the picker, so each case fills
        // that row's field; unknown codes are ignored.
        switch (requestCode)
        {
        //性别
        case R.id.rlSex:
            tvSexValue.setText(selectValue);
            break;
        //血型
        case R.id.rlBloodType:
            tvBloodTypeValue.setText(selectValue);
            break;
        //出生日期
        case R.id.rlBirthDay:
            tvBirthdayValue.setText(selectValue);
            break;
        //身高
        case R.id.rlHeight:
            edtHeightValue.setText(selectValue);
            break;
        //体重
        case R.id.rlWeight:
            edtWeightValue.setText(selectValue);
            break;
        default:
            break;
        }
    }

    // 返回
    @Override
    public void onTitleLeftButtonClick() {
        finish();
    }

    // 保存
    @Override
    public void OnTitleRightButtonClick() {
        saveUserInfo();

    }

    // 网络请求失败
    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError err) {
        // Hides the spinner and reports the failure; the fields keep the user's edits, so saving
        // can be retried.
        navigationTitle.showProgress(false);
        Toast.makeText(this, getResources().getString(R.string.health_recorid_userinfo_save_faild), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo responseInfo) {

    }

    // 网络请求成功
    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo responseInfo) {
    	navigationTitle.showProgress(false);
        // Replies from any engine but the current save are ignored. A non-"0" code only hides the
        // spinner and leaves the screen open with no message.
        if (engine == saveUserInfoEngine) {
            if (responseInfo.code.equalsIgnoreCase("0")) {
                String sex = tvSexValue.getText().toString();
                String birthday = tvBirthdayValue.getText().toString();// 年-月-日
                String height = edtHeightValue.getText().toString();
                // Weight is normalised as in saveUserInfo, so the stored value matches what was
                // sent.
                float weightFloat = Float.parseFloat(edtWeightValue.getText().toString());
                String weight = String.valueOf(weightFloat);
                String blood = tvBloodTypeValue.getText().toString();
                //保存
                if(sex.equals(getResources().getString(R.string.health_recorid_userinfo_sex_man)))//性别
                	sex = "0";
                else if(sex.equals(getResources().getString(R.string.health_recorid_userinfo_sex_female)))
                	sex = "1";
                
                if(blood.equals(getResources().getString(R.string.health_recorid_userinfo_blood_n)))
                	blood = "N";
                
                String age = "";
                // Age is computed only when a birthday is present; the text "null" counts as
                // absent. For "1990-05-12", the values 1990, 5 and 12 go to StringUtils.getBirth.
                // Text without three numeric parts separated by "-" makes the split or parse
                // throw.
                if(!birthday.equals("null") && !birthday.equals("")){
                	String[] birArray = birthday.split("-");
                	age = StringUtils.getBirth(Integer.valueOf(birArray[0]), Integer.valueOf(birArray[1]), Integer.valueOf(birArray[2])); //年龄
                	
                }

                // Replaces the singleton's profile, so other screens reading it see the saved
                // values.
                userInfo = new MyhealthUserinfo(sex, age, birthday, height, weight, blood);
                MyhealthUserinfoData.getSigleton().setMyHealthUserInfo(userInfo);
                
                //本地存储一份用户信息
                ValbeNoApplication app = (ValbeNoApplication)getApplication();
                // The same six values are also written through the application under userinfo_
                // keys.
                app.setStringValue("userinfo_sex", sex);
                app.setStringValue("userinfo_birthday", birthday);
		        app.setStringValue("userinfo_height", height);
		        app.setStringValue("userinfo_weight", weight);
		        app.setStringValue("userinfo_age", age);
		        app.setStringValue("userinfo_blood", blood);
                
                Toast.makeText(this, getResources().getString(R.string.health_recorid_userinfo_save_successful), Toast.LENGTH_LONG).show();
                Intent intent=new Intent();
                // RESULT_OK tells the calling screen that the profile changed, just before this
                // screen closes.
                setResult(RESULT_OK,intent);
                finish();

            }
        }
    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {

    }

}
