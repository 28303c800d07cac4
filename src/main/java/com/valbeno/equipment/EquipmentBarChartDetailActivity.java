/*
 * Shows one device's step data for a single day: a bar chart of half-hour step counts plus that
 * day's total steps, calories, distance and the share of a step target reached. The day is set by
 * the launching intent and then changed by the left/right buttons or a date picker; each change
 * calls getdevicedataBymin. Each request reply arrives in onHCHCRemoteEngineOK, which tells the
 * two requests apart by engine identity. A half-hour reply that holds records builds the bar list
 * and then starts the day request. Only a day reply that holds records fills the totals and puts
 * the chart into its container.
 */
package com.valbeno.equipment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * 设备详情的柱状图
 *
 * @ClassName: EquipmentBarChartDetailActivity
 */
public class EquipmentBarChartDetailActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {
    // 标题
    private HCNavigationTitleView navigation_bar = null;
    // 总步数，路程，卡路里
    private TextView mtxtsteps, mtxtcalories, mtxtkms;
    // 柱状图
    private BarChart mBarChartV;
    // 柱状图线性布局
    private LinearLayout mbarchartlay;
    // 左右选取日期按钮
    private Button mbtnleft, mbtnright;
    // 达标率
    private TextView mtxtrate;
    // 选择日期编辑框
    private EditText mtxtdate;
    /**
     * Scratch reference that is overwritten with each record parsed from either reply.
     */
    private DevicedataInfo devicedataInfo;
    private BarChartInfo mbarChartInfo;
    private View popview;
    private PopupWindow popupwindow;
    /**
     * Kept from onCreate so InitBarChart can read the screen size again.
     */
    private WindowManager wm;

    /**
     * Full screen width by 30% of screen height, built in onCreate and applied to the chart
     * container in InitBarChart.
     */
    private LinearLayout.LayoutParams params;//设置柱状图的大小

    // 传过来的参数
    private String chartDate;// 日期
    /**
     * Static, so it is shared by every instance of this activity; it is sent as "Bid" in both
     * requests.
     */
    public static int chartbid;// 设备ID
    /**
     * Parsed as an int when the day reply arrives and used as the divisor of the target rate.
     */
    private String targetV;// 目标步数

    // date和datetime
    private String strDateMD, startdate, enddate, strcurrentend;
    /**
     * Static and written from three places: the day buttons, the date picker, and the half-hour
     * reply, where it takes the date of the last record.
     */
    public static String strcurrentdate;
    /**
     * Steps of the record being turned into a bar, kept between loop iterations only through
     * maxsteps_ef.
     */
    private int score;

    // 半小时数据
    private HCRemoteEngine getdevice_data_remoEngine_min = null;
    // 天数据
    private HCRemoteEngine getdevice_data_remoEngine = null;
    //数据服务器地址
    private String url = "http://records.example/DataIn/app.ashx";

    // 半小时的返回值
    private ArrayList<DevicedataInfo> all_devicedata_list = new ArrayList<DevicedataInfo>();
    // 天的返回值
    private ArrayList<DevicedataInfo> current_devicedata_list = new ArrayList<DevicedataInfo>();

    /**
     * Taken from the first record of the day reply and shown as text.
     */
    private String str_calories = "";
    private String str_distances = "";
    private String str_steps = "";

    // 点击左右按钮时切换日期
    View.OnClickListener btndateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button moves the shown day by one and asks for the span from that day to the
            // next. For example, pressing left on day N requests N-1 to N. Only the half-hour
            // request is started here; the day request follows from its reply.
            switch (v.getId()) {
                case R.id.btnleft:
                    strcurrentdate = addTime(strcurrentdate, -1);
                    strcurrentend = addTime(strcurrentdate, 1);
                    mtxtdate.setText(strcurrentdate);
                    getdevicedataBymin(strcurrentdate, strcurrentend);
                    break;
                case R.id.btnright:
                    strcurrentdate = addTime(strcurrentdate, 1);
                    strcurrentend = addTime(strcurrentdate, 1);
                    mtxtdate.setText(strcurrentdate);
                    getdevicedataBymin(strcurrentdate, strcurrentend);
                    break;
            }
        }
    };

    // 半小时的对象
    private ArrayList<BarChartInfo> all_barchartinfos = null;
    // 最大步数
    private int maxsteps_ef = 0;


    /**
     * Views must be bound before the extras are read, and the chart must be sized in InitBarChart
     * before the first request, because the reply handlers add mBarChartV to the container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_data_detail);
        // 导航栏
        navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
        navigation_bar.setLeftButtonParams(null,
                R.drawable.main_navigation_back_n, 45);
        navigation_bar.setRightButtonParams(null,
                R.drawable.sqa_text_mode_new_1, 45);
        navigation_bar.registerNavigationTitleListener(this);
        navigation_bar.showLeftButton(true);
        navigation_bar.showRightButton(false);
        navigation_bar.setTitle("详情");
        // 屏幕的宽高
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The screen size comes from the deprecated Display getters; the container is full width
        // and 30% of the height.
        int iwidth = wm.getDefaultDisplay().getWidth();
        int iheight = wm.getDefaultDisplay().getHeight();
        // 柱状图的尺寸
        params = new LinearLayout.LayoutParams(iwidth, (int) (iheight * 0.3));

        // 控件对象
        mbtnleft = (Button) findViewById(R.id.btnleft);
        mbtnright = (Button) findViewById(R.id.btnright);
        mtxtdate = (EditText) findViewById(R.id.txtdate);
        mtxtdate.requestFocus();
        mtxtdate.setOnClickListener(new DateOnClick(1));
        mtxtrate = (TextView) findViewById(R.id.txtrate);
        mbarchartlay = (LinearLayout) findViewById(R.id.barchartlay);
        mBarChartV = (BarChart) findViewById(R.id.barchart_v);
        mtxtsteps = (TextView) findViewById(R.id.txtstepsV);
        mtxtcalories = (TextView) findViewById(R.id.txtcaloriesV);
        mtxtkms = (TextView) findViewById(R.id.txtkmsV);
        Intent intent = getIntent();
        // Expected extras are "chartdate" (a date string that addTime can parse), "chartbid" and
        // "targetV".
        if (intent.getExtras() != null) {
            chartDate = intent.getExtras().getString("chartdate");
            chartbid = intent.getExtras().getInt("chartbid");
            targetV = intent.getExtras().getString("targetV");
        }

        // 时间赋值
        strcurrentdate = chartDate;
        mtxtdate.setText(strcurrentdate);

        // 时间按钮的点击事件
        mbtnleft.setOnClickListener(btndateClickListener);
        mbtnright.setOnClickListener(btndateClickListener);

        // 柱状图
        InitBarChart();
        // The first load covers the day given by the intent up to the next day.
        getdevicedataBymin(chartDate, addTime(chartDate, 1));

    }

    // 柱状图
    private void InitBarChart() {
        // The chart itself is 20 px narrower than the screen and 27% of the height, so it fits
        // inside the 30% container set just above. Fixed values for rate, three lines and the
        // scale are passed to BarChart as they are.
        mbarchartlay.setLayoutParams(params);
        // 设置容器
        mBarChartV.setmContext(this);
        // 设置尺寸27%
        mBarChartV.setSize(wm.getDefaultDisplay().getWidth() - 20, (int) (wm
                .getDefaultDisplay().getHeight() * 0.27));
        mBarChartV.setRate(120);
        // 低目标
        mBarChartV.setLowLine(200);
        // 中目标
        mBarChartV.setBookLine(1000);
        // 高目标
        mBarChartV.setMaxLine(2000);
        // 刻度值
        mBarChartV.setMaxValue(800);
    }

    /**
     * 获取半小时的步数
     *
     * @param dtStart
     * @param dtEnd
     */
    public void getdevicedataBymin(String dtStart, String dtEnd) {
        // Any earlier half-hour request is cancelled and dropped first. A reply from the old
        // engine then no longer equals this field, so onHCHCRemoteEngineOK ignores it.
        if (this.getdevice_data_remoEngine_min != null) {
            this.getdevice_data_remoEngine_min.cancel();
            this.getdevice_data_remoEngine_min = null;
        }
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("Bid", chartbid);
        param.addKeyValue("dtStart", dtStart);// "2015-09-25 14:55:00"
        param.addKeyValue("dtEnd", dtEnd);
        // Detail 1 asks the "YH_DevData" interface for half-hour rows; the day request sends 4
        // instead.
        param.addKeyValue("Detail", 1);
        HCResponseParser response = new HCResponseParser();
        this.getdevice_data_remoEngine_min = new HCRemoteEngine(getApplicationContext(), "YH_DevData", param, this, response);
        this.getdevice_data_remoEngine_min.setInterfaceURL(this.url);
        this.getdevice_data_remoEngine_min.excuteZNYH();
    }


    /**
     * 获取当天步数
     */
    private void getdevicedataByday(String dtStart, String dtEnd) {
        // Follows the same cancel-then-replace pattern as getdevicedataBymin, but on its own
        // engine field, so the two requests never cancel each other.
        if (this.getdevice_data_remoEngine != null) {
            this.getdevice_data_remoEngine.cancel();
            this.getdevice_data_remoEngine = null;
        }
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("Bid", chartbid);
        param.addKeyValue("dtStart", dtStart);// "2015-09-25 14:55:00"
        param.addKeyValue("dtEnd", dtEnd);
        param.addKeyValue("Detail", 4);
        HCResponseParser response = new HCResponseParser();
        this.getdevice_data_remoEngine = new HCRemoteEngine(getApplicationContext(), "YH_DevData", param, this, response);
        this.getdevice_data_remoEngine.setInterfaceURL(this.url);
        this.getdevice_data_remoEngine.excuteZNYH();
    }

    /**
     * 日期格式
     */
    private class DateOnClick implements View.OnClickListener {
        /**
         * The id given to showDialog; 1 is the only id that onCreateDialog builds a dialog for.
         */
        private int dialogId = 0;

        public DateOnClick(int id) {
            dialogId = id;
        }

        @Override
        public void onClick(View v) {
            showDialog(dialogId);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 时间格式
     * @param day
     * @param count
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    protected String addTime(String day, int count) {
        // Reads year, month and day from fixed character positions 0-3, 5-6 and 8-9, so both
        // "yyyy年MM月dd日 " and "yyyy-MM-dd" strings parse. It then adds count to the day field, and
        // lenient Calendar rolls overflow into the next month. For example, day 31 of a 31-day
        // month plus 1 becomes day 1 of the following month. The result is always in the
        // Chinese-character format with a trailing space.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 ");
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR, Integer.parseInt(day.substring(0, 4)));
        calendar1.set(Calendar.MONTH, Integer.parseInt(day.substring(5, 7)) - 1);
        calendar1.set(Calendar.DAY_OF_MONTH,
                Integer.parseInt(day.substring(8, 10)) + count);
        return formatter.format(calendar1.getTime());
    }

    // 标题栏左侧事件
    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    // 标题栏右侧事件
    @Override
    public void OnTitleRightButtonClick() {

    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // With showDialog, Android builds this dialog once and reuses it, so the picker opens on
        // the date at first creation and this Calendar is shared by later picks.
        Calendar calendar = Calendar.getInstance();
        switch (id) {
            case 1:
                DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker d, int year, int month,
                                          int day) {
                        calendar.set(d.getYear(), d.getMonth(),
                                d.getDayOfMonth());
                        // The picked date is stored as "yyyy-MM-dd", unlike addTime's output;
                        // addTime still parses it because the digits sit at the same positions.
                        strcurrentdate = new SimpleDateFormat("yyyy-MM-dd")
                                .format(calendar.getTime());
                        mtxtdate.setText(strcurrentdate);
                        getdevicedataBymin(strcurrentdate,
                                addTime(strcurrentdate, 1));
                    }
                };
                dialog = new DatePickerDialog(this, dateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;

            default:
                break;
        }
        return dialog;
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine remoteEngine,
                                     HCResponseInfo response_info) {
        // A reply is matched to its request by reference equality with the current engine fields.
        if (remoteEngine == this.getdevice_data_remoEngine_min) {//半小时以内的数据
            if (response_info.code.equalsIgnoreCase("0")) {
                // 转化为对象的JSON数组
                JSONArray info = (JSONArray) response_info.optKeyValues
                        .get("Result");
                int info_len = info.length();
                // 建立一个临时的表，不用对表的返回值赋值
                ArrayList<DevicedataInfo> temp_list = new ArrayList<DevicedataInfo>();
                // 柱状图
                all_barchartinfos = new ArrayList<BarChartInfo>();
                // Records that fail to parse are skipped, so the bars may be fewer than the JSON
                // entries.
                for (int i = 0; i < info_len; i++) {
                    try {
                        devicedataInfo = (DevicedataInfo) DevicedataInfo.fromJSONObject(info.getJSONObject(i));
                        temp_list.add(devicedataInfo);
                    } catch (Exception e) {
                        continue;
                    }
                }
                // Reset before the loop so the tallest bar reflects only this reply; on an empty
                // reply it stays 0.
                maxsteps_ef = 0;
                if (temp_list.size() > 0) {
                    // The stored list is replaced only when at least one record parsed.
                    all_devicedata_list = temp_list;
                    for (int i = 0; i < temp_list.size(); i++) {
                        // 精确到日期和半小时
                        strcurrentdate = String.valueOf(all_devicedata_list.get(i).getMeasureTime()).substring(0, 10);
                        strDateMD = String.valueOf(all_devicedata_list.get(i).getMeasureTime()).substring(0, 10);
                        // Characters 11-15 of the start and end times are "HH:mm", used as the
                        // labels of one bar.
                        startdate = String.valueOf(all_devicedata_list.get(i).getMeasureTime()).substring(11, 16);
                        enddate = String.valueOf(all_devicedata_list.get(i).getEnddt()).substring(11, 16);
                        // 步数
                        score = all_devicedata_list.get(i).getSteps();
                        mbarChartInfo = new BarChartInfo(startdate, enddate, score);
                        all_barchartinfos.add(mbarChartInfo);
                        if (score > maxsteps_ef) {
                            maxsteps_ef = score;
                        }
                    }
                    mtxtdate.setText(strDateMD);
                    // The day request is chained here, so the totals and the chart are shown only
                    // after both replies succeed.
                    getdevicedataByday(strcurrentdate, addTime(strcurrentdate, 1));
                } else {
                    // With no records, every figure reads zero and the chart is redrawn through
                    // initData with a maximum of 0.
                    mtxtrate.setText("0");
                    mtxtsteps.setText("0");
                    mtxtcalories.setText("0");
                    mtxtkms.setText("0");
                    mBarChartV.setmaxSteps_EF(maxsteps_ef);
                    mBarChartV.setSteps("0");
                    mBarChartV.initData();
                    mbarchartlay.removeAllViews();
                    mbarchartlay.addView(mBarChartV);
                    Toast toast = Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }

            } else {
                // A non-"0" code leaves the current figures and chart unchanged.
                Toast toast = Toast.makeText(getApplicationContext(), "暂时无法访问，请稍后再试", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        } else if (remoteEngine == this.getdevice_data_remoEngine) {//获取当天的数据
            if (response_info.code.equalsIgnoreCase("0")) {
                // 转化为对象的JSON数组
                JSONArray info = (JSONArray) response_info.optKeyValues.get("Result");
                int info_len = info.length();
                ArrayList<DevicedataInfo> temp_list = new ArrayList<DevicedataInfo>();
                for (int i = 0; i < info_len; i++) {
                    try {
                        devicedataInfo = (DevicedataInfo) DevicedataInfo.fromJSONObject(info.getJSONObject(i));
                        temp_list.add(devicedataInfo);
                    } catch (Exception e) {
                        continue;
                    }
                }
                // Only the first record is used. With no records, neither the totals nor the chart
                // change, even though the half-hour bars were already built.
                if (temp_list.size() > 0) {
                    current_devicedata_list = temp_list;
                    for (int i = 0; i < temp_list.size(); i++) {
                    }

                    // 卡路里,公里。步数赋值
                    str_calories = String.valueOf(current_devicedata_list.get(0).getCalories());
                    str_distances = String.valueOf(current_devicedata_list.get(0).getDistances());
                    str_steps = String.valueOf(current_devicedata_list.get(0).getSteps());
                    // 达标率
                    mtxtrate.setText(Math.round(Integer.parseInt(str_steps) / (double) Integer.parseInt(targetV) * 100) + "%");
                    mtxtsteps.setText(str_steps);
                    mtxtcalories.setText(str_calories + "卡");
                    mtxtkms.setText(str_distances + "米");
                    // 设置柱状图,以及绘图
                    mBarChartV.setChartDataList(all_barchartinfos);
                    mBarChartV.setmaxSteps_EF(maxsteps_ef);
                    mBarChartV.setSteps(str_steps);
                    mbarchartlay.removeAllViews();
                    mbarchartlay.addView(mBarChartV);
                }
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "暂时无法访问，请稍后再试", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        }
    }


    /**
     * Transport failures show no message and leave the screen as it was.
     */
    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine remoteEngine,
                                       HCRemoteEngine.HCRemoteEngineError remote_engine_error) {
    }


    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine remoteEngine,
                                    HCVHAInfo vha_info) {

    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine remoteEngine) {

    }


}
