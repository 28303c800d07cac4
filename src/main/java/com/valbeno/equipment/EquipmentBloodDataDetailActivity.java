/*
 * Shows one blood-pressure reading passed in through intent extras: date, time, a state number and
 * text, a note, systolic, diastolic and pulse values, and three abnormal flags. onCreate reads the
 * extras, sizes the PointerSpin chart to 95% of the screen width, binds the views in getView, and
 * then fills them in Initdata. That order is required because Initdata writes to the views bound
 * in getView. Each flag picks a normal or abnormal background for its own value box.
 */
package com.valbeno.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * 设备详情
 *
 * @ClassName: EquipmentBloodDataDetailActivity
 */
public class EquipmentBloodDataDetailActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
    // 标题
    private HCNavigationTitleView navigation_bar = null;
    // 日期，时间，状态，备注
    private TextView txtdate, txttime, txtstate, txtnote;
    /**
     * state goes to PointerSpin.setState, while its text form from "stateText" is shown
     * separately.
     */
    private int state, iwidth;// 状态，宽度
    private WindowManager wm;
    private PointerSpin mPointerSpin;// 血压图表
    private String strdate = "", strtime = "", strstate = "", strnote = "";// 日期，时间，状态，备注
    private int strsp = 0, strdp = 0, strbpm = 0;// 高压，低压，脉搏
    /**
     * Zero means normal; any other value selects the abnormal background.
     */
    private int flagBpm = 0, flagHigh = 0, flagLow = 0;// 是否异常,0为正常
    private TextView txtsp, txtdp, txtbpm;//高压，低压，脉搏
    private RelativeLayout hplay, lplay, bpmlay;//高压，低压，脉搏背景


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_blood_data_detail);
        // 导航栏
        navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
        navigation_bar.setLeftButtonParams(null,
                R.drawable.main_navigation_back_n, 45);
        navigation_bar.setRightButtonParams(null,
                R.drawable.equipment_loaddata_n, 45);
        navigation_bar.registerNavigationTitleListener(this);
        navigation_bar.showLeftButton(true);
        navigation_bar.showRightButton(false);
        navigation_bar.setTitle("详情");

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            state = intent.getExtras().getInt("stateNum");
            strstate = intent.getExtras().getString("stateText");
            strdate = intent.getExtras().getString("date");
            strtime = intent.getExtras().getString("time");
            strnote = intent.getExtras().getString("note");
            strsp = intent.getExtras().getInt("spressure");
            strdp = intent.getExtras().getInt("dpressure");
            strbpm = intent.getExtras().getInt("bpm");
            // Extras "p2", "p3" and "p4" carry the pulse, systolic and diastolic flags, in that
            // order.
            flagBpm = intent.getExtras().getInt("p2");
            flagHigh = intent.getExtras().getInt("p3");
            flagLow = intent.getExtras().getInt("p4");

        }
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // 95% of the screen width, passed to PointerSpin.setSize in getView.
        iwidth = (int) (wm.getDefaultDisplay().getWidth() * 0.95);
        getView();
        Initdata();
    }

    private void getView() {
        //血压
        mPointerSpin = (PointerSpin) findViewById(R.id.pointspinlay);
        mPointerSpin.setSize(iwidth);
        //日期，时间，状态，备注
        txtdate = (TextView) findViewById(R.id.txtyear);
        txttime = (TextView) findViewById(R.id.txttime);
        txtstate = (TextView) findViewById(R.id.txtstate);
        txtnote = (TextView) findViewById(R.id.txtnote);
        //高压，低压，脉搏，对象
        hplay = (RelativeLayout) findViewById(R.id.splay);
        lplay = (RelativeLayout) findViewById(R.id.dplay);
        bpmlay = (RelativeLayout) findViewById(R.id.bpmlay);
        //高压，低压，脉搏
        txtsp = (TextView) findViewById(R.id.txthighpresurre);
        txtdp = (TextView) findViewById(R.id.txtlowpresurre);
        txtbpm = (TextView) findViewById(R.id.txtbpm);
    }

    private void Initdata() {
        //赋值
        txtdate.setText(strdate);
        txttime.setText(strtime);
        mPointerSpin.setState(state);
        txtstate.setText(strstate);
        // The note is shown after a fixed prefix, even when the note string is empty.
        txtnote.setText("温馨提示：" + strnote);
        txtsp.setText(String.valueOf(strsp));
        txtdp.setText(String.valueOf(strdp));
        txtbpm.setText(String.valueOf(strbpm));
        //高压，低压，脉搏有一个不合格预警
        //高压
        if (flagHigh == 0) {
            hplay.setBackgroundResource(R.drawable.equipment_blood_normal);
        } else {
            hplay.setBackgroundResource(R.drawable.equipment_blood_unnormal);
        }
        //低压
        if (flagLow == 0) {
            lplay.setBackgroundResource(R.drawable.equipment_blood_normal);
        } else {
            lplay.setBackgroundResource(R.drawable.equipment_blood_unnormal);
        }
        //脉搏
        if (flagBpm == 0) {
            bpmlay.setBackgroundResource(R.drawable.equipment_blood_normal);
        } else {
            bpmlay.setBackgroundResource(R.drawable.equipment_blood_unnormal);
        }
    }


    // 标题栏左侧事件
    @Override
    public void onTitleLeftButtonClick() {
        // The left title button closes this screen; the right button is hidden and its handler
        // does nothing.
        finish();
    }

    // 标题栏右侧事件
    @Override
    public void OnTitleRightButtonClick() {
    }


}
