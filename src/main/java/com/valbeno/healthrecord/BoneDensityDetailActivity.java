/*
 * Shows a read-only bone-density record taken from the intent extra "data", with an optional edit
 * entry in the title bar. initView binds the views before initData fills them. Missing strings
 * display as empty, the date is normalised to yyyy-MM-dd, and the prompt row appears only when
 * there is prompt text. The edit button appears only for records whose mode is 0; it opens
 * BoneDensityEditActivity with the same record under request code 0. A RESULT_OK from that screen
 * is passed up to this screen's caller before this screen closes.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemBoneDensityInfo;
import com.valbeno.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @packageName: com.valbeno.healthrecord
 * @className: BoneDensityDetailActivity
 * @description: 骨密度详情
 */
public class BoneDensityDetailActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {

    private HCNavigationTitleView navigation_title = null;
    private TextView tvDate;
    private TextView tv_test_position;//测试部位
    private TextView tv_oi_value;//OI值
    private TextView tv_t_value;//T值
    private TextView tv_z_value;//Z值
    private TextView tv_adult_ratio;//成人比
    private TextView tv_age_ratio;//同龄人比
    private LinearLayout llPrompt;
    private TextView tv_prompt;

    private CheckItemBoneDensityInfo mCheckItemBoneDensityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bone_density_detail);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        navigation_title = (HCNavigationTitleView) this.findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle("骨密度");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        // The right button is configured here but stays hidden unless initData finds a record with
        // mode 0.
        navigation_title.setRightButtonParams("编辑", 0, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        tvDate = (TextView) this.findViewById(R.id.tvDate);
        tv_test_position = (TextView) this.findViewById(R.id.tv_test_position);
        tv_oi_value = (TextView) this.findViewById(R.id.tv_oi_value);
        tv_t_value = (TextView) this.findViewById(R.id.tv_t_value);
        tv_z_value = (TextView) this.findViewById(R.id.tv_z_value);
        tv_adult_ratio = (TextView) this.findViewById(R.id.tv_adult_ratio);
        tv_age_ratio = (TextView) this.findViewById(R.id.tv_age_ratio);
        tv_prompt = (TextView) this.findViewById(R.id.tvPrompt);
        llPrompt = (LinearLayout) this.findViewById(R.id.llPrompt);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent mintent = this.getIntent();
        mCheckItemBoneDensityInfo = (CheckItemBoneDensityInfo) mintent.getSerializableExtra("data");
        if (mCheckItemBoneDensityInfo != null) {
            // Only records with mode 0 get the edit button; with any other mode the record can
            // only be viewed.
            if (mCheckItemBoneDensityInfo.getmIMode() == 0) {
                navigation_title.showRightButton(true);
            }
            String mDate = mCheckItemBoneDensityInfo.getmDate();//日期
            if (!StringUtils.isNotEmpty(mDate)) {
                mDate = "";
            }
            if (!mDate.equals("")) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Parsing and re-formatting pads a short month or day to two digits; on a
                    // parse failure the raw text is displayed instead.
                    Date mDate2 = sDateFormat.parse(mDate);
                    mDate = sDateFormat.format(mDate2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvDate.setText(mDate);
            }
            String mPart = mCheckItemBoneDensityInfo.getmPart();//测试部位
            if (!StringUtils.isNotEmpty(mPart)) {
                mPart = "";
            }
            tv_test_position.setText(mPart);
            float mOI = mCheckItemBoneDensityInfo.getmOI();//OI值
            tv_oi_value.setText(mOI + "");
            float mT = mCheckItemBoneDensityInfo.getmT();//T值
            tv_t_value.setText(mT + "");
            float mZ = mCheckItemBoneDensityInfo.getmZ();//Z值
            tv_z_value.setText(mZ + "");
            float mAdult = mCheckItemBoneDensityInfo.getmAdult();//成人比
            tv_adult_ratio.setText(mAdult + "");
            float mPeer = mCheckItemBoneDensityInfo.getmPeer();//同龄人骨密度比
            tv_age_ratio.setText(mPeer + "");
            String mPrompt = mCheckItemBoneDensityInfo.getmPrompt();//提示
            if (!StringUtils.isNotEmpty(mPrompt)) {
                mPrompt = "";
            }
            // Without prompt text llPrompt keeps the visibility set in the layout, and only a
            // non-empty prompt makes it visible.
            if (!mPrompt.equals("")) {
                tv_prompt.setText(mPrompt);
                llPrompt.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTitleLeftButtonClick() {
        this.onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {
        Intent mIntent = new Intent(BoneDensityDetailActivity.this, BoneDensityEditActivity.class);
        mIntent.putExtra("data", mCheckItemBoneDensityInfo);
        // Request code 0 is the value that onActivityResult checks for.
        startActivityForResult(mIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // This screen's values come from the intent it was started with, so after a successful
            // edit it closes and hands RESULT_OK to its own caller instead of reloading itself.
            this.setResult(RESULT_OK, new Intent());
            this.finish();
        }
    }
}
