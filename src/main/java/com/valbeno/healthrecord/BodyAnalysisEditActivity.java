/*
 * Loads an existing body-composition record from the intent extra "data" into editable fields,
 * lets the user change its date and values, and uploads the edited record. onCreate binds the
 * views and then fills them. A shared click handler either opens a date picker or validates and
 * parses the inputs into the m* fields, and then addInfo sends those values through
 * HCRemoteEngine. The engine reports back through the listener callbacks, which hide the progress
 * indicator and, on response code "0", finish with RESULT_OK. mDate is shared by initData, the
 * date listener and the save path, and it holds either "" or a dash-separated year-month-day
 * string that the picker splits again.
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
import com.valbeno.healthrecord.bean.CheckItemBodyAnalysisInfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.util.Const;
import com.valbeno.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @packageName: com.valbeno.healthrecord
 * @className: BodyAnalysisEditActivity
 * @description: 人体成分分析编辑界面
 */
public class BodyAnalysisEditActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,
        HCRemoteEngine.HCRemoteEngineListener {

    private HCNavigationTitleView navigation_title = null;
    private LinearLayout llDate;
    private TextView tvDate;
    private EditText et_score;//得分
    private EditText et_weight;//体重
    private EditText et_bmi;//bmi
    private EditText et_basal_metabolism;//基础代谢
    private EditText et_body_age;//身体年龄
    private EditText et_add_weight;//增重
    private EditText et_add_fat;//增脂
    private EditText et_add_muscle;//增肌

    private Button btnsave;//保存

    /**
     * An empty string means no date is set, and the save path refuses to upload while it stays
     * empty.
     */
    private String mDate = "";
    /**
     * These fields hold the values parsed by the last save attempt; mHeight is instead read from
     * the user profile in initData and sent unchanged.
     */
    private float mScore;
    private float mWeight;
    private int mHeight;
    private float mBmi;
    private float mBasicMetabolism;
    private int mFeatureAge;
    private float mKeepWeight;
    private float mKeepFat;
    private float mKeepJiRou;

    /**
     * Holds the current request; addInfo cancels and replaces it, so only one upload runs at a
     * time.
     */
    private HCRemoteEngine remoteEngine = null;
    /**
     * The record being edited; its id is sent with the upload so the edit applies to this entry.
     */
    private CheckItemBodyAnalysisInfo mCheckItemBodyAnalysisInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_analysis_edit);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        navigation_title = (HCNavigationTitleView) this.findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle("编辑");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        llDate = (LinearLayout) this.findViewById(R.id.llDate);
        tvDate = (TextView) this.findViewById(R.id.tvDate);
        et_score = (EditText) this.findViewById(R.id.et_score);
        et_weight = (EditText) this.findViewById(R.id.et_weight);
        et_bmi = (EditText) this.findViewById(R.id.et_bmi);
        et_basal_metabolism = (EditText) this.findViewById(R.id.et_basal_metabolism);
        et_body_age = (EditText) this.findViewById(R.id.et_body_age);
        et_add_weight = (EditText) this.findViewById(R.id.et_add_weight);
        et_add_fat = (EditText) this.findViewById(R.id.et_add_fat);
        et_add_muscle = (EditText) this.findViewById(R.id.et_add_muscle);
        btnsave = (Button) this.findViewById(R.id.btnsave);
        llDate.setOnClickListener(onclick_handler);
        btnsave.setOnClickListener(onclick_handler);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent mintent = this.getIntent();
        // When the caller passes no extra this is null, and then every field stays blank and mDate
        // stays "".
        mCheckItemBodyAnalysisInfo = (CheckItemBodyAnalysisInfo) mintent.getSerializableExtra("data");
        if (mCheckItemBodyAnalysisInfo != null) {
            mDate = mCheckItemBodyAnalysisInfo.getmDate();
            // A null or empty date becomes "", so the equals checks below and in the click handler
            // need no null test.
            if (!StringUtils.isNotEmpty(mDate)) {
                mDate = "";
            }
            if (!mDate.equals("")) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Parsing and re-formatting pads a single-digit month or day to two digits;
                    // parse reads only a leading match, so any trailing time text is dropped; on a
                    // parse failure the raw string is kept.
                    Date mDate2 = sDateFormat.parse(mDate);
                    mDate = sDateFormat.format(mDate2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvDate.setText(mDate);
            }
            float score = mCheckItemBodyAnalysisInfo.getmScore();//评分
            // Concatenating a float gives its Java text form, so a score of 80 shows as "80.0".
            et_score.setText(score + "");
            float mBmi = mCheckItemBodyAnalysisInfo.getBmi();//Bmi
            et_bmi.setText(mBmi + "");
            float baseDaixie = mCheckItemBodyAnalysisInfo.getBaseDaixie();//基础代谢
            et_basal_metabolism.setText(baseDaixie + "");
            // Height has no input field; it comes from the user profile singleton and is sent as
            // is by addInfo.
            mHeight = Integer.valueOf(MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().getHeight());//身高
            float mWeight = mCheckItemBodyAnalysisInfo.getWeight();//体重
            et_weight.setText(mWeight + "");
            int mFeatureAge = mCheckItemBodyAnalysisInfo.getmFeatureAge();//身体年龄
            et_body_age.setText(mFeatureAge + "");
            String keepWeight = mCheckItemBodyAnalysisInfo.getKeepWeight();//增重
            // The three increments are stored as strings that may already carry a sign, such as
            // "+1.2", and are shown unchanged.
            et_add_weight.setText(keepWeight);
            String keepFat = mCheckItemBodyAnalysisInfo.getKeepFat();//增脂
            et_add_fat.setText(keepFat);
            String keepJiRou = mCheckItemBodyAnalysisInfo.getKeepJiRou();//增肌
            et_add_muscle.setText(keepJiRou);
        }
    }

    /**
     * 日期选择监听
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker dp, int year, int month,
                              int dayOfMonth) {
            // DatePicker months are zero-based, so 1 is added; no zero padding is applied, so a
            // small month or day stays one digit, which the click handler's split still reads.
            String mDate = year + "-" + (month + 1) + "-" + dayOfMonth;
            tvDate.setText(mDate);
            // The local variable shadows the field, so the outer instance is named explicitly to
            // store the chosen date.
            BodyAnalysisEditActivity.this.mDate = mDate;
        }
    };

    View.OnClickListener onclick_handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llDate://日期选择
                    Calendar c = Calendar.getInstance();
                    // 未选日期时以当天为初始值
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    // A stored date is split on "-" into year, month and day, and the month is
                    // turned back to zero-based for the picker.
                    if (!mDate.equals("")) {
                        String[] dates = mDate.split("-");
                        year = Integer.valueOf(dates[0]);
                        month = Integer.valueOf(dates[1]) - 1;
                        day = Integer.valueOf(dates[2]);
                    }
                    DatePickerDialog dialog = new DatePickerDialog(BodyAnalysisEditActivity.this, Datelistener, year, month, day);
                    // Capping the picker at the current time keeps future dates from being chosen.
                    dialog.getDatePicker().setMaxDate(c.getTimeInMillis());//系统当前时间
                    dialog.show();
                    break;
                case R.id.btnsave:
                    // The date and every field are required; text that is only whitespace counts
                    // as empty after trim.
                    if (mDate.equals("") || et_score.getText().toString().trim().equals("") || et_weight.getText().toString().trim().equals("") || et_bmi.getText().toString().trim().equals("")
                            || et_basal_metabolism.getText().toString().trim().equals("") || et_body_age.getText().toString().trim().equals("")
                            || et_add_weight.getText().toString().trim().equals("") || et_add_fat.getText().toString().trim().equals("") || et_add_muscle.getText().toString().trim().equals("")) {
                        Toast.makeText(BodyAnalysisEditActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                    } else {
                        // Float.valueOf and Integer.valueOf throw NumberFormatException on
                        // malformed text; it is caught below and a toast is shown instead.
                        try {
                        // These five parses throw on malformed text, which jumps straight to the
                        // catch and leaves the later fields unparsed.
                        mScore = Float.valueOf(et_score.getText().toString().trim());
                        mWeight = Float.valueOf(et_weight.getText().toString().trim());
                        mBmi = Float.valueOf(et_bmi.getText().toString().trim());
                        mBasicMetabolism = Float.valueOf(et_basal_metabolism.getText().toString().trim());
                        mFeatureAge = Integer.valueOf(et_body_age.getText().toString().trim());

                        String keep_kg = et_add_weight.getText().toString().trim();
                        String add_fat = et_add_fat.getText().toString().trim();
                        String add_muscle = et_add_muscle.getText().toString().trim();
                        // One leading "+" or "-" is allowed: "+" alone or "+-1" is rejected with a
                        // field-specific toast, "+1.5" is stripped to "1.5" and gives 1.5, and
                        // "-0.8" is parsed whole to give -0.8. The emptiness check above
                        // guarantees a first character exists for substring(0, 1).
                        if (keep_kg.substring(0, 1).equals("+") || keep_kg.substring(0, 1).equals("-")) {
                            if (keep_kg.length() == 1 || keep_kg.substring(1, keep_kg.length()).contains("+") || keep_kg.substring(1, keep_kg.length()).contains("-")) {
                                Toast.makeText(BodyAnalysisEditActivity.this, "请输入有效的增重数值", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (keep_kg.substring(0, 1).equals("+")) {
                                    mKeepWeight = Float.valueOf(keep_kg.substring(1, keep_kg.length()));
                                } else {
                                    mKeepWeight = Float.valueOf(keep_kg.substring(0, keep_kg.length()));
                                }
                            }
                        } else {
                            mKeepWeight = Float.valueOf(keep_kg.substring(0, keep_kg.length()));
                        }
                        // The fat increment follows the same sign rule as the weight increment.
                        if (add_fat.substring(0, 1).equals("+") || add_fat.substring(0, 1).equals("-")) {
                            if (add_fat.length() == 1 || add_fat.substring(1, add_fat.length()).contains("+") || add_fat.substring(1, add_fat.length()).contains("-")) {
                                Toast.makeText(BodyAnalysisEditActivity.this, "请输入有效的增脂数值", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (add_fat.substring(0, 1).equals("+")) {
                                    mKeepFat = Float.valueOf(add_fat.substring(1, add_fat.length()));
                                } else {
                                    mKeepFat = Float.valueOf(add_fat.substring(0, add_fat.length()));
                                }
                            }
                        } else {
                            mKeepFat = Float.valueOf(add_fat.substring(0, add_fat.length()));
                        }
                        // The muscle increment follows the same sign rule as the weight increment.
                        if (add_muscle.substring(0, 1).equals("+") || add_muscle.substring(0, 1).equals("-")) {
                            if (add_muscle.length() == 1 || add_muscle.substring(1, add_muscle.length()).contains("+") || add_muscle.substring(1, add_muscle.length()).contains("-")) {
                                Toast.makeText(BodyAnalysisEditActivity.this, "请输入有效的增肌数值", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (add_muscle.substring(0, 1).equals("+")) {
                                    mKeepJiRou = Float.valueOf(add_muscle.substring(1, add_muscle.length()));
                                } else {
                                    mKeepJiRou = Float.valueOf(add_muscle.substring(0, add_muscle.length()));
                                }
                            }
                        } else {
                            mKeepJiRou = Float.valueOf(add_muscle.substring(0, add_muscle.length()));
                        }
                        } catch (NumberFormatException e) {
                            // Any unparseable number aborts the save with a general toast, and
                            // nothing is sent.
                            Toast.makeText(BodyAnalysisEditActivity.this, "请输入有效的数值", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String KeepWeight = "";
                        String KeepFat = "";
                        String KeepJiRou = "";
                        // An explicit sign is added back for non-negative values, so 1.5 becomes
                        // "+1.5", 0 becomes "+0.0" and -0.8 stays "-0.8", matching the signed text
                        // form the record holds.
                        if (mKeepWeight >= 0) {
                            KeepWeight = "+" + mKeepWeight;
                        } else {
                            KeepWeight = mKeepWeight + "";
                        }
                        if (mKeepFat >= 0) {
                            KeepFat = "+" + mKeepFat;
                        } else {
                            KeepFat = mKeepFat + "";
                        }
                        if (mKeepJiRou >= 0) {
                            KeepJiRou = "+" + mKeepJiRou;
                        } else {
                            KeepJiRou = mKeepJiRou + "";
                        }
                        // The id comes from the record passed in, so the upload targets the record
                        // that was opened.
                        BodyAnalysisEditActivity.this.addInfo(mCheckItemBodyAnalysisInfo.getId(), mDate, mScore, mWeight, mBmi, mBasicMetabolism, mFeatureAge,
                                KeepWeight, KeepFat, KeepJiRou);
                    }
                    break;
            }
        }
    };

    /**
     * Builds the request parameters with the edited values packed as a JSON string under "s1",
     * then starts the remote call whose outcome arrives in the callbacks below.
     */
    private void addInfo(int id, String dt, float mScore, float weight, float bmi, float basalMetabolism, int age, String keepweight, String keepfat, String keepjirou) {
        // The progress indicator stays on until either the failure callback or the OK callback
        // hides it.
        navigation_title.showProgress(true);
        // Cancelling any earlier engine before starting another prevents two uploads of the same
        // edit from running at once.
        if (remoteEngine != null) {
            remoteEngine.cancel();
            remoteEngine = null;
        }

        HCRequestParam params = new HCRequestParam();
        params.addKeyValue("session", Const.SESSION_DEFAULT);
        params.addKeyValue("devType", "7000");
        // Keys are filled from the arguments, except Height, which comes from the mHeight field
        // loaded in initData.
        JSONObject s1 = new JSONObject();
        try {
            s1.put("ID", id);
            s1.put("Dt", dt);
            s1.put("Score", mScore);
            s1.put("Height", mHeight);
            s1.put("Weight", weight);
            s1.put("Bmi", bmi);
            s1.put("BaseDaixie", basalMetabolism);
            s1.put("FeatureAge", age);
            s1.put("KeepWeight", keepweight);
            s1.put("KeepFat", keepfat);
            s1.put("KeepJiRou", keepjirou);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addKeyValue("s1", s1.toString());

        HCResponseParser resp_praser = new HCResponseParser();
        // Passing this as the listener routes start, failure and success events to the callbacks
        // of this activity.
        remoteEngine = new HCRemoteEngine(this, "DL_UploadData", params, this, resp_praser);
        remoteEngine.setInterfaceURL("https://records.example/dlz/app.ashx");
        remoteEngine.excute();
    }

    @Override
    public void onTitleLeftButtonClick() {
        this.onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {

    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
        // On failure the engine's message is shown and the screen stays open, so the user can
        // press save again.
        navigation_title.showProgress(false);
        Toast.makeText(this, error.error_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo full_response) {
        navigation_title.showProgress(false);
        // Only response code "0" counts as success; any other code just hides the progress
        // indicator and keeps the screen open.
        if (full_response.code.equalsIgnoreCase("0")) {
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            // RESULT_OK with an empty Intent only tells the launching activity that the record
            // changed.
            this.setResult(RESULT_OK, new Intent());
            this.finish();
        }
    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo response_data) {

    }
}
