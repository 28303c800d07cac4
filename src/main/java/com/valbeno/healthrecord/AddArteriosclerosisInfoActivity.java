/*
 * Puts a new record into the "data" extra before super.onCreate, dated today as yyyy-MM-dd in the
 * device's default time zone, so the parent's setup finds it in the intent.
 */
package com.valbeno.healthrecord;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.os.Bundle;

import com.valbeno.healthrecord.bean.CheckItemArteriosclerosisInfo;

/**
 * 添加动脉硬化记录: 编辑页的表单, 从一条空记录(ID为0, 今天的日期)开始
 */
public class AddArteriosclerosisInfoActivity extends ArteriosclerosisEditActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CheckItemArteriosclerosisInfo info = new CheckItemArteriosclerosisInfo();
		info.setmDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		getIntent().putExtra("data", info);
		super.onCreate(savedInstanceState);
	}
}
