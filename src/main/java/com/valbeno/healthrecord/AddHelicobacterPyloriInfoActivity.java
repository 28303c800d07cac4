/*
 * Records one numeric reading with a measurement date and a graded result, and the integer
 * "status" extra picks the mode: 0 adds a record, 1 shows one read-only, 2 edits one. The date
 * comes from a DatePickerDialog and the grade from SelectPicPopupWindow through onActivityResult.
 * Both land in shared fields that the save button checks before addInfo uploads a
 * HelicobacterPyloriEntity through HCRemoteEngine. A success callback closes the screen with
 * RESULT_OK. In read-only mode the right title button reopens this activity in edit mode with
 * request code 0, and its OK result also closes the read-only screen.
 */
package com.valbeno.healthrecord;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.valbeno.healthrecord.bean.CheckItemC14Info;
import com.valbeno.healthrecord.bean.HelicobacterPyloriEntity;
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

public class AddHelicobacterPyloriInfoActivity extends MyActivity implements
        HCNavigationTitleView.HCNavigationTitleViewListener,
        HCRemoteEngine.HCRemoteEngineListener {

    private EditText c14Et;
    private HCNavigationTitleView navigationTitle = null;
    /**
     * Empty means no date chosen, which blocks saving; otherwise it holds the picked date plus the
     * time of picking, or the date part of the stored record.
     */
    private String dateTime = "";
    private Button saveBtn;
    /**
     * Holds the request in flight, so addInfo can cancel it before starting a new one.
     */
    private HCRemoteEngine remoteEngine = null;
    private RelativeLayout datePickRl;
    private TextView measureDateTv;
    private RelativeLayout resultRl;
    private TextView resultTv;
    /**
     * -2 marks "no grade chosen yet"; every grade this screen assigns is between -1 and 4.
     */
    private int resultInt;
    private HCLoadingView loadingView;
    /**
     * 0 add, 1 read-only, 2 edit; a missing extra falls back to 0, so a plain launch opens add
     * mode.
     */
    private int status;
    private ImageView resultImg;
    private CheckItemC14Info mCheckItemC14Info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.add_hp_info_activity);
        // Read before initView and initData, because both branch on it.
        status = getIntent().getIntExtra("status", 0);
        initView();
        initData();

    }

    private void initView() {
        // 导航条
        navigationTitle = (HCNavigationTitleView) findViewById(R.id.navigator_bar);
        navigationTitle.setLeftButtonParams(null,
                R.drawable.main_navigation_back_n, 45);
        // Configured for every mode but made visible only in read-only mode.
        navigationTitle.setRightButtonParams(getString(R.string.person_edit), 0, 45);
        navigationTitle.registerNavigationTitleListener(this);
        navigationTitle.showLeftButton(true);
        navigationTitle.showProgress(false);
        // A status other than 0, 1 or 2 leaves the title unset and the screen behaves like add
        // mode.
        if (status == 0) {
            navigationTitle.setTitle(getString(R.string.myhealth_c14_add));
        } else if (status == 1) {
            navigationTitle.setTitle(getString(R.string.myhealth_c14_detail));
        } else if (status == 2) {
            navigationTitle.setTitle(getString(R.string.myhealth_c14_edit));
        }
    }

    /**
     * 初始化控件和数据
     */

    private void initData() {
        loadingView = (HCLoadingView) findViewById(R.id.main_loading_status);
        c14Et = (EditText) findViewById(R.id.c14_et);
        measureDateTv = (TextView) findViewById(R.id.measure_date);
        resultTv = (TextView) findViewById(R.id.result_tv);
        saveBtn = (Button) findViewById(R.id.save_btn);
        resultImg = (ImageView) findViewById(R.id.result_img);
        saveBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both the reading and the date must be non-empty before the number is parsed.
                if (StringUtils.isNotEmpty(c14Et.getText().toString())
                        && StringUtils.isNotEmpty(dateTime)) {
                    // Text that is not a number, such as ".", gets the same prompt as empty input.
                    float val;
                    try {
                        val = Float.parseFloat(c14Et.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(AddHelicobacterPyloriInfoActivity.this,
                                "请完整输入信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // True only for the -2 starting value, so saving is refused until a grade has
                    // been set.
                    if (resultInt < -1) {
                        Toast.makeText(AddHelicobacterPyloriInfoActivity.this,
                                "请选择结果", Toast.LENGTH_SHORT).show();
                    } else {
                        // The parsed float is passed on, not the raw text, so the upload carries a
                        // real number.
                        addInfo(dateTime, val);
                    }
                } else {
                    Toast.makeText(AddHelicobacterPyloriInfoActivity.this,
                            "请完整输入信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        datePickRl = (RelativeLayout) findViewById(R.id.date_pick);
        datePickRl.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // 获取当前年份
                int mMonth = c.get(Calendar.MONTH);// 获取当前月份
                int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前日
                DatePickerDialog dialog = new DatePickerDialog(AddHelicobacterPyloriInfoActivity.this, dateListener, mYear, mMonth, mDay); // 构造对话框
                // Caps the picker at the current moment, so no future date can be chosen.
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                dialog.show();

            }
        });
        resultRl = (RelativeLayout) findViewById(R.id.result_rl);
        resultRl.setOnClickListener(new OnClickListener() {
            public void onClick(android.view.View arg0) {
                Intent i = new Intent(AddHelicobacterPyloriInfoActivity.this,
                        SelectPicPopupWindow.class);
                i.putExtra("pv_type", PickviewConfig.PV_C14);
                // The request code is this row's view id; any code other than 0 reaches the picker
                // branch of onActivityResult.
                startActivityForResult(i, R.id.result_rl);
            }
        });
        // The label opens the same picker with the same request code, so tapping either the row or
        // the label updates the grade the same way.
        resultTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(AddHelicobacterPyloriInfoActivity.this,
                        SelectPicPopupWindow.class);
                i.putExtra("pv_type", PickviewConfig.PV_C14);
                startActivityForResult(i, R.id.result_rl);

            }
        });

        // Set before the mode branches so that add mode starts with no grade, while modes 1 and 2
        // overwrite it with the stored grade.
        resultInt = -2;
        if (status == 1) {
            mCheckItemC14Info = (CheckItemC14Info) getIntent().getSerializableExtra("data");
            // Keeps the first ten characters as the date; the stored date string must be at least
            // that long or substring throws.
            dateTime = mCheckItemC14Info.getmDate().substring(0, 10);
            String resultStr = "不确定";
            resultInt = mCheckItemC14Info.getmResult();
            // Grades -1 to 4 map to their labels; any other value keeps the default label while
            // resultInt keeps the raw stored number.
            switch (mCheckItemC14Info.getmResult()) {
                case -1:
                    resultStr = "阴性(-)";
                    break;
                case 0:
                    resultStr = "不确定";
                    break;
                case 1:
                    resultStr = "阳性(+)";
                    break;
                case 2:
                    resultStr = "阳性(++)";
                    break;
                case 3:
                    resultStr = "阳性(+++)";
                    break;
                case 4:
                    resultStr = "阳性(++++)";
                    break;
                default:
                    break;
            }
            resultTv.setText(resultStr);
            measureDateTv.setText(dateTime);
            c14Et.setText(MathUtils.subZeroAndDot(mCheckItemC14Info.getmVal()));
            // Read-only mode disables every input and hides save, leaving the right title button
            // as the only way to change the record.
            c14Et.setEnabled(false);
            navigationTitle.showRightButton(true);
            resultImg.setVisibility(View.GONE);
            saveBtn.setVisibility(View.GONE);
            datePickRl.setClickable(false);
            resultRl.setClickable(false);
            resultTv.setEnabled(false);

        } else if (status == 2) {
            mCheckItemC14Info = (CheckItemC14Info) getIntent().getSerializableExtra("data");
            dateTime = mCheckItemC14Info.getmDate().substring(0, 10);
            String resultStr = "不确定";
            resultInt = mCheckItemC14Info.getmResult();
            switch (mCheckItemC14Info.getmResult()) {
                case -1:
                    resultStr = "阴性(-)";
                    break;
                case 0:
                    resultStr = "不确定";
                    break;
                case 1:
                    resultStr = "阳性(+)";
                    break;
                case 2:
                    resultStr = "阳性(++)";
                    break;
                case 3:
                    resultStr = "阳性(+++)";
                    break;
                case 4:
                    resultStr = "阳性(++++)";
                    break;
                default:
                    break;
            }
            resultTv.setText(resultStr);
            measureDateTv.setText(dateTime);
            c14Et.setText(MathUtils.subZeroAndDot(mCheckItemC14Info.getmVal()));
        }
    }

    /**
     * 获取日期
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            Date currDate = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            String currTime = formatter.format(currDate);
            // The picker's month is zero-based, hence the +1; nothing is zero-padded, so month
            // index 2 and day 7 give "-3-7" after the year.
            String dateString = arg1 + "-" + (arg2 + 1) + "-" + arg3;
            // The current clock time is appended to the upload value, while the label shows only
            // the date.
            dateTime = dateString + " " + currTime;
            measureDateTv.setText(dateString);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the edit screen started from the right title button. Every other code
        // is treated as the result picker. For the picker, the result is read without checking
        // resultCode, and a cancelled picker with null data is ignored.
        if (requestCode < 0)
            return;
        switch (requestCode) {
            case 0: // 修改后返回
                // A cancelled edit leaves this read-only screen open; a saved edit closes it too,
                // so the caller sees RESULT_OK.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;
            default:
                if (data == null)
                    break;
                Bundle b = data.getExtras();
                // Grades 3 and 4 arrive as "3+"/"4+" labels and are shown in the plus-sign form
                // used by initData; an unmatched value changes neither the grade nor the label.
                String value = b.getString("pv_select_value");
                if (StringUtils.isNotEmpty(value)) {
                    if (value.equals("阴性(-)")) {
                        resultInt = -1;
                        resultTv.setText(value);
                    } else if (value.equals("不确定")) {
                        resultInt = 0;
                        resultTv.setText(value);
                    } else if (value.equals("阳性(+)")) {
                        resultInt = 1;
                        resultTv.setText(value);
                    } else if (value.equals("阳性(++)")) {
                        resultInt = 2;
                        resultTv.setText(value);
                    } else if (value.equals("阳性(3+)")) {
                        resultInt = 3;
                        resultTv.setText("阳性(+++)");
                    } else if (value.equals("阳性(4+)")) {
                        resultInt = 4;
                        resultTv.setText("阳性(++++)");
                    }
                }
                break;
        }
    }

    /**
     * 添加信息
     */
    private void addInfo(String dateTime, float val) {
        // Cancels any earlier upload so at most one request is in flight.
        if (remoteEngine != null) {
            remoteEngine.cancel();
            remoteEngine = null;
        }
        HCRequestParam remoteParam = new HCRequestParam();
        remoteParam.addKeyValue("session", Const.SESSION_DEFAULT);
        remoteParam.addKeyValue("devType", "14000");
        HelicobacterPyloriEntity mHelicobacterPyloriEntity = new HelicobacterPyloriEntity();
        // Only edit mode carries the stored id; add mode leaves it unset.
        if (status == 2) {
            mHelicobacterPyloriEntity.setId(mCheckItemC14Info.getId());
        }
        mHelicobacterPyloriEntity.setDt(dateTime);
        mHelicobacterPyloriEntity.setVal(val);
        // The click handler has already ensured this is -1 or higher.
        mHelicobacterPyloriEntity.setResult(resultInt);

        JSONObject jsonObject = null;
        try {
            // The entity is serialized to a JSON string and parsed back, and its text becomes the
            // "s1" parameter.
            jsonObject = new JSONObject(
                    AJsonObjectSerialization
                            .object2JsonStr(mHelicobacterPyloriEntity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        remoteParam.addKeyValue("s1", jsonObject.toString());
        // Shown here and hidden again in both the success and the failure callback.
        loadingView.show();
        HCResponseParser defaultParser = new HCResponseParser();
        remoteEngine = new HCRemoteEngine(this, "DL_UploadData",
                remoteParam, this, defaultParser);
        remoteEngine.setInterfaceURL("https://api.example/dlz/app.ashx");
        remoteEngine.excute();

    }

    @Override
    public void onTitleLeftButtonClick() {
        this.finish();

    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine remoteEngine) {

    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine remoteEngine, HCResponseInfo resp) {
        loadingView.hide();
        // Only response code "0" counts as success; any other code hides the loader and shows
        // nothing.
        if (resp.code.equalsIgnoreCase("0")) {
            if (status == 0) {
                Toast.makeText(AddHelicobacterPyloriInfoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
                finish();
            } else if (status == 2) {
                Toast.makeText(AddHelicobacterPyloriInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }

    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine remoteEngine, HCVHAInfo info) {

    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine remoteEngine,
                                       HCRemoteEngine.HCRemoteEngineError error) {
        loadingView.hide();
        // Only error code 1000 shows its message; any other failure just hides the loader.
        if (error.error_code == 1000) {
            Toast.makeText(AddHelicobacterPyloriInfoActivity.this,
                    error.error_message, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void OnTitleRightButtonClick() {
        // Reopens this screen on the same record in edit mode, with request code 0 so
        // onActivityResult can tell it apart from the picker.
        Intent intent = new Intent(AddHelicobacterPyloriInfoActivity.this, AddHelicobacterPyloriInfoActivity.class);
        intent.putExtra("data", mCheckItemC14Info);
        intent.putExtra("status", 2);
        startActivityForResult(intent, 0);

    }

}
