/*
 * Records one body temperature reading. The date picker cannot go past today, and onDateSet joins
 * the chosen date with the current clock time to form dateTime. The save button requires both
 * fields, parses the text as a float and accepts 20 to 50. addInfo then posts the JSON through
 * HCRemoteEngine and shows loadingv until a callback hides it. A response code of "0" closes the
 * screen.
 */
package com.valbeno.healthrecord;

import android.app.DatePickerDialog;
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
import com.valbeno.util.Const;
import com.valbeno.util.MyActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTemperInfoActivity extends MyActivity implements
        HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {

    private HCNavigationTitleView navigation_title = null;
    private HCRemoteEngine remoteEngine = null;
    private HCLoadingView loadingv = null;
    private EditText et_temper;
    private Button btnsave;
    private TextView tv_measureDate;
    private RelativeLayout datepickRl;
    /**
     * Holds date plus time from onDateSet, while the label shows only the date; empty means no
     * date picked yet.
     */
    private String dateTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_temper_info_activity);
        getTitleView();
        init();

    }

    private void getTitleView() {
        navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle(getString(R.string.temper));
        navigation_title.setLeftButtonParams(null,
                R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.showProgress(false);
    }

    private void init() {
        loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
        et_temper = (EditText) findViewById(R.id.temper);
        tv_measureDate = (TextView) findViewById(R.id.measure_date);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected here; whitespace or non-numeric text is
                // rejected below when parseFloat throws NumberFormatException.
                if ("".equals(et_temper.getText().toString()) ||
                        "".equals(dateTime)) {
                    Toast.makeText(AddTemperInfoActivity.this, "请完整输入信息",
                            Toast.LENGTH_SHORT).show();
                } else {
                    float temper;
                    try {
                        temper = Float.parseFloat(et_temper.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(AddTemperInfoActivity.this, "您输入的信息有误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Bounds are inclusive: 36.5 is uploaded, while 15 or 52.1 shows the error
                    // toast.
                    if (temper < 20 || temper > 50) {
                        Toast.makeText(AddTemperInfoActivity.this, "您输入的信息有误", Toast.LENGTH_SHORT).show();
                    } else {
                        addInfo(dateTime, temper);
                    }
                }
            }
        });
        datepickRl = (RelativeLayout) findViewById(R.id.datepick);
        datepickRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Calendar ca = Calendar.getInstance();
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datepickerdialog = new DatePickerDialog(
                        AddTemperInfoActivity.this, Datelistener, mYear, mMonth, mDay);
                datepickerdialog.getDatePicker().setMaxDate(ca.getTimeInMillis());
                datepickerdialog.show();
            }
        });
    }

    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
            // The time part is the moment the date is picked, not the moment of saving. A pick at
            // 14:03:09 with month index 6, day 1 gives "…-7-1 14:03:09".
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String time = sdf.format(d);
            String date = null;
            date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            dateTime = date + " " + time;

            tv_measureDate.setText(date);
        }
    };

    //用户添加体温信息
    private void addInfo(String dateTime, float value) {
        // Any earlier request is cancelled first so only one upload reports back.
        if (remoteEngine != null) {
            remoteEngine.cancel();
            remoteEngine = null;
        }
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue(
                "session",
                Const.SESSION_DEFAULT);// 加入会话参数
        param.addKeyValue("devType", "4000");// 设置数据类型
        JSONObject json = new JSONObject();
        try {
            json.put("dt", dateTime);//测量时间
            json.put("Val", value);//体温值数
            json.put("tempType", 2);//体温测量类型
        } catch (JSONException e) {
            e.printStackTrace();
        }

        param.addKeyValue("s1", json.toString());
        // The loading view is shown once the request is ready and hidden in both the success and
        // failure callbacks.
        loadingv.show();
        HCResponseParser parser = new HCResponseParser();
        remoteEngine = new HCRemoteEngine(this, "DL_UploadData", param, this, parser);

        remoteEngine.setInterfaceURL("https://api.example/dlz/app.ashx");
        remoteEngine.excute();

    }

    @Override
    public void onTitleLeftButtonClick() {
        // Closes without setting a result, unlike the success path, which also only finishes.
        finish();
    }

    @Override
    public void OnTitleRightButtonClick() {
    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {
    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine,
                                       HCRemoteEngine.HCRemoteEngineError error) {
        loadingv.hide();
        // Only error_code 1000 shows a message; any other failure just hides the loading view
        // silently.
        if (error.error_code == 1000) {
            Toast.makeText(AddTemperInfoActivity.this, error.error_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
                                     HCResponseInfo response) {
        loadingv.hide();
        // A non-"0" code hides the loading view but keeps the screen open with no message.
        if (response.code.equalsIgnoreCase("0")) {
            Toast.makeText(AddTemperInfoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo headvhainfo) {

    }
}
