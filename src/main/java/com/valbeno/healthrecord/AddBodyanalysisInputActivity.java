/*
 * Android screen that records one body-analysis entry and uploads it. initView wires the date row
 * and save button and reads the user's height once. The date picker fills mDate. The save handler
 * requires every field, parses the numbers and turns the three change values into signed strings,
 * then calls addInfo. addInfo sends a JSON payload through an HCRemoteEngine that reports back to
 * this same activity. The request callbacks hide the progress indicator, and on code "0" they
 * return RESULT_OK to the caller and close the screen.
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
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.util.Const;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the title bar's back button and the remote request's
 * results are all handled by this activity.
 */
public class AddBodyanalysisInputActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {

    private HCNavigationTitleView  navigation_title = null;

    private LinearLayout llDate;
    private TextView tvDate;
    private EditText  et_score;
    private EditText  et_weight;
    private EditText  et_bmi;
    private EditText  et_basal_metabolism;
    private EditText  et_body_age;
    private EditText  et_add_weight;
    private EditText  et_add_fat;
    private EditText  et_add_muscle;
    private Button    btnsave;


    /**
     * Values parsed on the last save attempt. They persist between attempts, so if parsing fails
     * partway, the fields parsed before the failure keep their new values.
     */
    private float  mScore;
    private float  mWeight;
    /**
     * Comes from the stored user profile rather than from this form, and is sent with every
     * upload.
     */
    private int    mHeight;
    private float  mBmi;
    private float  mBasicMetabolism;
    private int    mFeatureAge;
    private float  mKeepWeight;
    private float  mKeepFat;
    private float  mKeepJiRou;

    /**
     * Stays empty until the date picker sets it, and the save check refuses to upload while it is
     * empty.
     */
    private String mDate     ="";

    /**
     * Holds the single in-flight request; addInfo cancels and replaces any previous one.
     */
    private HCRemoteEngine remoteEngine          = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_analysis_input);
        initView();
    }

    private void initView() {
        navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle("添加");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        llDate           = (LinearLayout) findViewById(R.id.llDate);
        tvDate           = (TextView)     findViewById(R.id.tvDate);
        et_score         = (EditText)     findViewById(R.id.et_score);
        et_weight        = (EditText)     findViewById(R.id.et_weight);
        et_bmi           = (EditText)     findViewById(R.id.et_bmi);
        et_basal_metabolism   = (EditText)     findViewById(R.id.et_basal_metabolism);
        et_body_age       = (EditText)     findViewById(R.id.et_body_age);
        et_add_weight    = (EditText)     findViewById(R.id.et_add_weight);
        et_add_fat       = (EditText)     findViewById(R.id.et_add_fat);
        et_add_muscle    = (EditText)     findViewById(R.id.et_add_muscle);
        btnsave          = (Button)       findViewById(R.id.btnsave);
        llDate.setOnClickListener(onclick_handler);
        btnsave.setOnClickListener(onclick_handler);
        // Height is parsed once here with Integer.valueOf, so the profile must hold an integer
        // string such as "172"; a value like "172.5" makes valueOf throw.
        mHeight = Integer.valueOf(MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().getHeight());
    }

    View.OnClickListener onclick_handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id){
                case R.id.llDate:
                    // Today's date is both the picker's starting value and its upper limit, so
                    // future dates cannot be chosen. Calendar.MONTH is zero-based, which is the
                    // form DatePickerDialog expects.
                    Calendar calendar = Calendar.getInstance();
                    int mYear  = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay   = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog pickerDialog = new DatePickerDialog(AddBodyanalysisInputActivity.this,Datelistener,mYear,mMonth,mDay);
                    pickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    pickerDialog.show();
                    break;
                case R.id.btnsave:
                    // Any missing date or blank trimmed field stops the save with a toast. This
                    // check also guarantees the substring(0,1) calls below never run on an empty
                    // string.
                    if (mDate.equals("") || et_score.getText().toString().trim().equals("")
                            || et_weight.getText().toString().trim().equals("") || et_bmi.getText().toString().trim().equals("")
                            || et_basal_metabolism.getText().toString().trim().equals("") || et_body_age.getText().toString().trim().equals("")
                            || et_add_weight.getText().toString().trim().equals("") || et_add_fat.getText().toString().trim().equals("")
                            || et_add_muscle.getText().toString().trim().equals(""))
                    {
                        Toast.makeText(AddBodyanalysisInputActivity.this,"请将信息填写完整",Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                        // Any of these parses can throw NumberFormatException, which the catch
                        // below turns into a generic toast.
                        mScore = Float.valueOf(et_score.getText().toString().trim());
                        mWeight = Float.valueOf(et_weight.getText().toString().trim());
                        mBmi = Float.valueOf(et_bmi.getText().toString().trim());
                        mBasicMetabolism = Float.valueOf(et_basal_metabolism.getText().toString().trim());
                        mFeatureAge = Integer.valueOf(et_body_age.getText().toString().trim());
                        String KeepWeight = et_add_weight.getText().toString().trim();
                        String KeepFat    = et_add_fat.getText().toString().trim();
                        String KeepJirou  = et_add_muscle.getText().toString().trim();
                        /**
                         *判断体重是否输入正确，只允许开头有一个正负号
                         */
                        if (KeepWeight.substring(0,1).equals("+") || KeepWeight.substring(0,1).equals("-")){
                            if (KeepWeight.substring(1,KeepWeight.length()).contains("+") || KeepWeight.substring(1,KeepWeight.length()).contains("-")){
                                Toast.makeText(AddBodyanalysisInputActivity.this,"请输入有效的增重数值",Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                if (KeepWeight.substring(0,1).equals("+")){
                                    mKeepWeight = Float.valueOf(KeepWeight.substring(1,KeepWeight.length()));
                                }else {
                                    // The whole string is parsed so the leading minus is kept.
                                    mKeepWeight = Float.valueOf(KeepWeight.substring(0,KeepWeight.length()));
                                }
                            }
                        }
                        else {
                            mKeepWeight  = Float.valueOf(KeepWeight.substring(0,KeepWeight.length()));
                        }
                        /**
                         *判断脂肪是否输入正确，只允许开头有一个正负号
                         */
                        if (KeepFat.substring(0,1).equals("+") || KeepFat.substring(0,1).equals("-")){
                            if (KeepFat.substring(1,KeepFat.length()).contains("+") || KeepFat.substring(1,KeepFat.length()).contains("-")){
                                Toast.makeText(AddBodyanalysisInputActivity.this,"请输入有效的增脂数值",Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                if (KeepFat.substring(0,1).equals("+")){
                                    mKeepFat = Float.valueOf(KeepFat.substring(1,KeepFat.length()));
                                }else {
                                    mKeepFat = Float.valueOf(KeepFat.substring(0,KeepFat.length()));
                                }
                            }
                        }
                        else {
                            mKeepFat = Float.valueOf(KeepFat.substring(0,KeepFat.length()));
                        }
                        /**
                         *判断肌肉是否输入正确，只允许开头有一个正负号
                         */
                        if (KeepJirou.substring(0,1).equals("+") || KeepJirou.substring(0,1).equals("-")){
                            if (KeepJirou.substring(1,KeepJirou.length()).contains("+") || KeepJirou.substring(1,KeepJirou.length()).contains("-")){
                                Toast.makeText(AddBodyanalysisInputActivity.this,"请输入有效的增肌数值",Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                if (KeepJirou.substring(0,1).equals("+")){
                                    mKeepJiRou = Float.valueOf(KeepJirou.substring(1,KeepJirou.length()));
                                }else {
                                    mKeepJiRou = Float.valueOf(KeepJirou.substring(0,KeepJirou.length()));
                                }
                            }

                        }
                        else {
                            mKeepJiRou = Float.valueOf(KeepJirou.substring(0,KeepJirou.length()));
                        }
                        } catch (NumberFormatException e) {
                            Toast.makeText(AddBodyanalysisInputActivity.this,"请输入有效的数值",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The server receives the three change values as signed strings.
                        // Non-negative values get an explicit '+' and negative values already
                        // carry '-'. Float's string form adds a decimal, so an input of 2 becomes
                        // "+2.0", 0 becomes "+0.0", and -0.8 stays "-0.8".
                        String strKeepWeight = "";
                        String strKeepFat = "";
                        String strKeepJiRou = "";
                        if (mKeepWeight >= 0){
                            strKeepWeight = "+"+mKeepWeight;
                        }else {
                            strKeepWeight = String.valueOf(mKeepWeight);
                        }
                        if (mKeepFat >= 0){
                            strKeepFat = "+"+mKeepFat;
                        }else {
                            strKeepFat = String.valueOf(mKeepFat);
                        }
                        if (mKeepJiRou >= 0){
                            strKeepJiRou = "+"+mKeepJiRou;
                        }else {
                            strKeepJiRou = String.valueOf(mKeepJiRou);
                        }
                        // Score, weight, BMI, metabolism and body age go out as numbers; only the
                        // three change values are pre-formatted strings.
                        addInfo(mDate,mScore,mWeight,mBmi,mBasicMetabolism,mFeatureAge,strKeepWeight,strKeepFat,strKeepJiRou);
                    }
                    break;
            }
        }
    };

    /**
     * Shows progress, drops any earlier request, then builds a form with session, devType and s1,
     * where s1 is the JSON record as a string. Height is taken from the mHeight field rather than
     * from a parameter.
     */
    private void addInfo(String dt, float score, float weight, float bmi, float baseMetabolism, int featureAge, String keepWeight, String keepFat, String keepJiRou) {
        navigation_title.showProgress(true);
        if (remoteEngine != null) {
            remoteEngine.cancel();
            remoteEngine = null;
        }
        HCRequestParam requestParam = new HCRequestParam();
        requestParam.addKeyValue("session", Const.SESSION_DEFAULT);
        requestParam.addKeyValue("devType", "7000");
        JSONObject jsObj= new JSONObject();
        // Float.valueOf accepts "NaN" and "Infinity", and JSONObject.put throws JSONException for
        // such values. The keys after that point are then missing, yet the request is still sent
        // because the exception is only printed.
        try {
            jsObj.put("Dt", dt);
            jsObj.put("Score", score);
            jsObj.put("Height", mHeight);
            jsObj.put("Weight", weight);
            jsObj.put("Bmi", bmi);
            jsObj.put("BaseDaixie", baseMetabolism);
            jsObj.put("FeatureAge", featureAge);
            jsObj.put("KeepWeight", keepWeight);
            jsObj.put("KeepFat", keepFat);
            jsObj.put("KeepJiRou", keepJiRou);
            jsObj.put("imode", 0);
        }catch (JSONException e){
            e.printStackTrace();
        }
        requestParam.addKeyValue("s1",jsObj.toString());
        HCResponseParser parser = new HCResponseParser();
        // Passing this as the listener routes the result to onHCRemoteEngineFalied or
        // onHCHCRemoteEngineOK below.
        remoteEngine = new HCRemoteEngine(this, "DL_UploadData", requestParam,
                this, parser);
        remoteEngine.setInterfaceURL("https://api.example/dlz/app.ashx");
        // Returns at once; the outcome arrives through the listener callbacks.
        remoteEngine.excute();
    }

    @Override
    public void onTitleLeftButtonClick() {
        // The title bar's left button behaves like the system back key, leaving without saving.
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine service) {

    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine service, HCRemoteEngine.HCRemoteEngineError error) {
        // The screen stays open with its entries intact, so the user can press save again.
        navigation_title.showProgress(false);
        Toast.makeText(this,error.error_message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine service, HCResponseInfo responseInfo) {
        navigation_title.showProgress(false);
        // Only response code "0" counts as success. Any other code just hides the progress
        // indicator, with no message, and keeps the screen open.
        if (responseInfo.code.equalsIgnoreCase("0")) {
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            // The empty intent carries no data; RESULT_OK alone tells the launching screen that a
            // record was added.
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine service, HCVHAInfo info) {

    }

    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1. Parts are not zero-padded, so the fifth day
            // of March becomes year-3-5.
            String StrDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + "";
            tvDate.setText(StrDate);
            // mDate is what the save check and the upload read; tvDate only displays it.
            mDate = StrDate;

        }
    };
}
