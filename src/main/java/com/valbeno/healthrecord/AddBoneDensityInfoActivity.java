/*
 * Before the parent editor's onCreate runs, stores a fresh record in the "data" extra, dated today
 * as yyyy-MM-dd in the default time zone.
 */
package com.valbeno.healthrecord;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.os.Bundle;

import com.valbeno.healthrecord.bean.CheckItemBoneDensityInfo;

/**
 * 添加骨密度记录: 编辑页的表单, 从一条空记录(ID为0, 今天的日期)开始
 */
public class AddBoneDensityInfoActivity extends BoneDensityEditActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckItemBoneDensityInfo info = new CheckItemBoneDensityInfo();
		info.setmDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		getIntent().putExtra("data", info);
		super.onCreate(savedInstanceState);
	}
}
