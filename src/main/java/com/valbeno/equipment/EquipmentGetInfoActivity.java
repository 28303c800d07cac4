/*
 * First step of adding a device. It collects the company, device number and verification code and
 * checks that none is empty. It then hands them to EquipmentPersonalInfoActivity with flag
 * "getinfo" and finishes itself. The radio button chooses which device-type string is sent; the
 * nickname and target extras are sent as empty strings.
 */
package com.valbeno.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * 添加设备：输入厂商、设备号和验证码，选择设备类型，再到个人信息页绑定
 */
public class EquipmentGetInfoActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	private HCNavigationTitleView navigation_bar = null;
	private EditText medit_company, medit_device_id, medit_device_pass;
	private RadioButton mrb_blood;
	private Button mbtn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_getinfo_activity);
		navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.setTitle("添加设备");

		medit_company = (EditText) findViewById(R.id.edit_company);
		medit_device_id = (EditText) findViewById(R.id.edit_device_id);
		medit_device_pass = (EditText) findViewById(R.id.edit_device_pass);
		mrb_blood = (RadioButton) findViewById(R.id.rb_blood);
		mbtn_next = (Button) findViewById(R.id.btn_next);
		mbtn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String company = medit_company.getText().toString();
				String did = medit_device_id.getText().toString();
				String pass = medit_device_pass.getText().toString();
				// Only exactly empty strings are rejected; input made only of spaces passes.
				if (company.equals("") || did.equals("") || pass.equals("")) {
					Toast.makeText(getApplicationContext(), "请填写完整的设备信息", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(EquipmentGetInfoActivity.this, EquipmentPersonalInfoActivity.class);
				intent.putExtra("flag", "getinfo");
				intent.putExtra("company_name", company);
				intent.putExtra("device_id", did);
				intent.putExtra("device_pass", pass);
				intent.putExtra("device_nick", "");
				// With rb_blood checked the type is "mlxyj"; otherwise it is "mljbq".
				intent.putExtra("device_type", mrb_blood.isChecked() ? "mlxyj" : "mljbq");
				intent.putExtra("device_target", "");
				startActivity(intent);
				// Finishing removes this form from the back stack, so Back from the next screen
				// skips it.
				finish();
			}
		});
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
