package com.valbeno.personalcenter;

import android.os.Bundle;

import com.valbeno.yygh.LoginActivity;

/**
 * 个人中心登录: 与 yygh.LoginActivity 相同, 调用方未给 flag 时按 "2000" 登录 (RESULT_OK 后返回调用方)
 */
public class PersonalCenterLoginActivity extends LoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the parent sees the default. A flag given by the caller is
		// kept.
		if (!getIntent().hasExtra("flag")) {
			getIntent().putExtra("flag", "2000");
		}
		super.onCreate(savedInstanceState);
	}
}
