/*
 * Adds, shows or edits one blood lipid record, with the mode taken from the "status" intent extra:
 * 0 adds, 1 shows read-only and 2 edits. Four typed values and a picked date are parsed on save,
 * packed into a BloodLipidEntity, serialised to JSON and uploaded through HCRemoteEngine, whose
 * callbacks on this activity hide the loading view and close the screen on success. The date is
 * held in dateTime, set either by the date picker listener or from the record passed in "data". In
 * show mode the title's right button starts this same activity in edit mode for a result. When
 * that edit succeeds, the show screen also returns RESULT_OK and closes, so both screens go back
 * to the first caller.
 */
package com.valbeno.healthrecord;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.healthrecord.bean.BloodLipidEntity;
import com.valbeno.healthrecord.bean.CheckItemBloodLipidFourInfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.util.AJsonObjectSerialization;
import com.valbeno.util.Const;
import com.valbeno.util.MathUtils;
import com.valbeno.util.MyActivity;
import com.valbeno.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 添加编辑血脂信息
 */
public class AddBFInfoActivity extends MyActivity implements
        HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {

    /**
     * The four input fields whose text is parsed as floats on save; in show mode they are filled
     * from the record and disabled.
     */
    private EditText  cholEt;
    private EditText  tgEt;
    private EditText  hdlcEt;
    private EditText  ldlcEt;
    /**
     * Record read from the "data" extra, set only in status 1 or 2; edit mode sends its id back
     * with the update.
     */
    private  CheckItemBloodLipidFourInfo mCheckItemBloodLipidFourInfo;
    private Button saveBtn;
    private RelativeLayout datePickRl;//日期选择
    private TextView measureDateTv;//日期显示
    private HCNavigationTitleView navigationTitle = null;
    private HCLoadingView loadingView;
    /**
     * Empty until a date is picked or a record is loaded, and save refuses to upload while it is
     * empty.
     */
    private String dateTime = "";
    /**
     * The single outstanding request; addInfo cancels any earlier one before starting a new one.
     */
    private HCRemoteEngine remoteEngine = null;
    /**
     * 0 add, 1 show, 2 edit; a missing extra gives 0.
     */
    private int status;//需要是从主界面进入添加还是从详情界面进入修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_bf_info_activity);
        status = getIntent().getIntExtra("status",0);
        // initView must run first because initData calls showRightButton on the title view it sets
        // up.
        initView();
        initData();
    }

    private void initView() {
        navigationTitle = (HCNavigationTitleView) findViewById(R.id.navigator_bar);
        navigationTitle.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        // The right button is configured here but only made visible in show mode, for records
        // whose imode is 0.
        navigationTitle.setRightButtonParams(getString(R.string.person_edit), 0, 45);
        navigationTitle.registerNavigationTitleListener(this);
        navigationTitle.showLeftButton(true);
        navigationTitle.showProgress(false);
        // Any status other than 0, 1 or 2 leaves the title unset.
        if(status ==0) {
            navigationTitle.setTitle(getString(R.string.myhealth_blood_fat_add));
        }else if(status ==1) {
            navigationTitle.setTitle(getString(R.string.myhealth_blood_fat_detail));
        }else if(status == 2) {
            navigationTitle.setTitle(getString(R.string.myhealth_blood_fat_edit));
        }
    }


    private void initData() {
        loadingView = (HCLoadingView)  findViewById(R.id.main_loading_status);
        //textview部分初始化
        cholEt = (EditText) findViewById(R.id.chol_et);
        tgEt = (EditText) findViewById(R.id.tg_et);
        hdlcEt = (EditText) findViewById(R.id.hdlc_et);
        ldlcEt = (EditText) findViewById(R.id.ldlc_et);
        measureDateTv = (TextView) findViewById(R.id.measure_date);//测量时间

        //保存按钮的部分初始化
        saveBtn = (Button) this.findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only emptiness is checked here. Text that isn't a number, such as a lone ".",
                // makes Float.parseFloat throw, and the same message is then shown.
                if ((StringUtils.isNotEmpty(cholEt.getText().toString())) && (StringUtils.isNotEmpty(tgEt.getText().toString())) &&
                   (StringUtils.isNotEmpty(hdlcEt.getText().toString())) && (StringUtils.isNotEmpty(ldlcEt.getText().toString()))
                        && (StringUtils.isNotEmpty(dateTime)) ) {
                    float mChol, mTg, mHdlc, mLdlc;
                    try {
                        mChol = Float.parseFloat(cholEt.getText().toString());
                        mTg = Float.parseFloat(tgEt.getText().toString());
                        mHdlc = Float.parseFloat(hdlcEt.getText().toString());
                        mLdlc = Float.parseFloat(ldlcEt.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(AddBFInfoActivity.this, "请完整输入信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only when all four values parsed and a date is set.
                    addInfo(dateTime, mChol, mTg, mHdlc, mLdlc);
                } else {
                    Toast.makeText(AddBFInfoActivity.this, "请完整输入信息", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击日期控件，会出来datepicker，用户选择日期的部分初始化
        datePickRl = (RelativeLayout) this.findViewById(R.id.date_pick);
        datePickRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); //获取当前年份
                int mMonth = c.get(Calendar.MONTH);//获取当前月份
                int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
                DatePickerDialog dialog = new DatePickerDialog(
                        AddBFInfoActivity.this, dateListener, mYear, mMonth, mDay);
                // Caps the picker at the current moment, so no future day can be chosen.
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());//设置这个日期必须小于当前日期
                dialog.show();
            }
        });
        // Show mode fills the form, disables every input, hides save and blocks the date picker,
        // so the only action left is the edit button.
        if(status ==1) {
            mCheckItemBloodLipidFourInfo = (CheckItemBloodLipidFourInfo)getIntent().getSerializableExtra("data");
            // Keeps only the first ten characters of the stored date, which is also what gets
            // re-sent if the user saves in edit mode without picking a new date.
            dateTime = mCheckItemBloodLipidFourInfo.getmDate().substring(0,10);
            measureDateTv.setText(dateTime);
            cholEt.setText(MathUtils.subZeroAndDot(mCheckItemBloodLipidFourInfo.getmChol()));
            tgEt.setText(MathUtils.subZeroAndDot(mCheckItemBloodLipidFourInfo.getmTg()));
            hdlcEt.setText(MathUtils.subZeroAndDot(mCheckItemBloodLipidFourInfo.getmHdlc()));
            ldlcEt.setText(MathUtils.subZeroAndDot(mCheckItemBloodLipidFourInfo.getmLdlc()));


            cholEt.setEnabled(false);
            tgEt.setEnabled(false);
            hdlcEt.setEnabled(false);
            ldlcEt.setEnabled(false);
            // Only records with imode 0 can be edited, which matches the imode of 0 that addInfo
            // always sends.
            if(mCheckItemBloodLipidFourInfo.getmImode() ==0) {
                navigationTitle.showRightButton(true);
            }
            saveBtn.setVisibility(View.GONE);
            datePickRl.setClickable(false);

        }
        else if( status ==2){
            // Edit mode prefills the same fields but leaves them enabled and the save button
            // visible; dateTime is preset, so saving works without picking a date again.
            mCheckItemBloodLipidFourInfo = (CheckItemBloodLipidFourInfo)getIntent().getSerializableExtra("data");
            dateTime = mCheckItemBloodLipidFourInfo.getmDate().substring(0,10);
            measureDateTv.setText(dateTime);
            cholEt.setText(MathUtils.subZeroAndDot(mCheckItemBloodLipidFourInfo.getmChol()));
            tgEt.setText(MathUtils.subZeroAndDot(mCheckItemBloodLipidFourInfo.getmTg()));
            hdlcEt.setText(MathUtils.subZeroAndDot(mCheckItemBloodLipidFourInfo.getmHdlc()));
            ldlcEt.setText(MathUtils.subZeroAndDot(mCheckItemBloodLipidFourInfo.getmLdlc()));
        }
    }


    /*添加血脂信息的接口*/
    private void addInfo(String testTime, float chol, float tg, float hdlc, float ldlc) {
        // Sex is read from the user info singleton and parsed as an integer, then sent with the
        // record.
        int sex = Integer.valueOf(MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().getSex());
        // Cancelling the old engine first keeps at most one request, and one set of callbacks,
        // active at a time.
        if (remoteEngine != null) {
            remoteEngine.cancel();
            remoteEngine = null;
        }
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("session", Const.SESSION_DEFAULT); // 固定
        param.addKeyValue("devType", "9000"); // 9000血脂业务类型
        BloodLipidEntity bloodLipidEntity = new BloodLipidEntity();
        // Only edit mode copies the id of the loaded record; in add mode the entity has no id set.
        if(status ==2) {
            bloodLipidEntity.setId(mCheckItemBloodLipidFourInfo.getId());
        }
        bloodLipidEntity.setDt(testTime);
        bloodLipidEntity.setChol(chol);
        bloodLipidEntity.setTg(tg);
        bloodLipidEntity.setHdlc(hdlc);
        bloodLipidEntity.setLdlc(ldlc);
        bloodLipidEntity.setSex(sex);
        bloodLipidEntity.setImode(0);
        JSONObject myObject = null;
        try {
            // The entity is turned into a JSON string by AJsonObjectSerialization and parsed back
            // into a JSONObject.
            myObject = new JSONObject(AJsonObjectSerialization.object2JsonStr(bloodLipidEntity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole record travels as one JSON string under the key "s1", beside session and
        // devType.
        param.addKeyValue("s1", myObject.toString());
        loadingView.show();
        HCResponseParser parser = new HCResponseParser();
        // This activity is both the context and the listener, so the result arrives in
        // onHCHCRemoteEngineOK or onHCRemoteEngineFalied.
        remoteEngine = new HCRemoteEngine(this, "DL_UploadData", param, this, parser);
        remoteEngine.setInterfaceURL("https://api.example/dlz/app.ashx");
        remoteEngine.excute();

    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine sender) {

    }

    @Override
    public void onTitleLeftButtonClick() {
        finish();
    }

    @Override
    public void OnTitleRightButtonClick() {
        // Reopens this screen in edit mode for the same record; request code 0 is the one
        // onActivityResult checks.
        Intent intent = new Intent(this,AddBFInfoActivity.class);
        intent.putExtra("data",mCheckItemBloodLipidFourInfo);
        intent.putExtra("status", 2);
        startActivityForResult(intent,0);
    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine sender,
                                       HCRemoteEngine.HCRemoteEngineError error) {
         loadingView.hide();
        // Only error code 1000 shows the server's message; any other failure just hides the
        // loading view and leaves the form as it was.
        if(error.error_code == 1000) {
           Toast.makeText(this,error.error_message,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine sender, HCResponseInfo info) {
        loadingView.hide();
        // A response code of "0" is success; status 1 never uploads, so it has no branch here, and
        // any other code leaves the screen open.
        if(info.code.equalsIgnoreCase("0")) {
            if(status==0) {
                Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show();
                 // RESULT_OK tells the caller that a record was saved before this screen closes.
                 setResult(RESULT_OK, new Intent());
                  finish();
            }else if(status
                    ==2) {
                Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }

    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine sender, HCVHAInfo vhaInfo) {

    }

    /*
    日期选择的具体实现过程，结果会显示到部分中
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        // The picker gives only a date, so the current time of day is appended to it. The month is
        // zero-based: year Y, month 2, day 7 gives "Y-3-7" plus the time. Numbers are not
        // zero-padded.
        @Override
        public void onDateSet(DatePicker arg0, int year, int month,
                              int dayOfMonth) {
            Date curDate = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            String    timeString = formatter.format(curDate);

            String dateString = year + "-" + (month + 1) + "-" + dayOfMonth;
            dateTime = dateString + " " +  timeString;
            // Only the date part is shown, while dateTime keeps the time as well.
            measureDateTv.setText(dateString);
        }

    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit started from show mode is passed up with RESULT_OK, and this show
        // screen closes too, since its data is now out of date.
        if(requestCode == 0 && resultCode ==RESULT_OK ) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
