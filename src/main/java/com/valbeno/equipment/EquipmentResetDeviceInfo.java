/*
 * Edits a device nickname. onCreate fills the device number and current nickname from the intent
 * extras. The Save button on the right of the title bar returns the new nickname with RESULT_OK.
 * The back button finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.valbeno.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * 修改设备昵称：保存后把新昵称（decive_nick）交回个人信息页
 */
public class EquipmentResetDeviceInfo extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	private HCNavigationTitleView navigation_bar = null;
	private EditText medit_device_nick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_reset_device_info);
		navigation_bar = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.setRightButtonParams(getString(R.string.btn_save), 0, 57);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.showRightButton(true);
		navigation_bar.setTitle("设备信息");

		TextView txt_device_id = (TextView) findViewById(R.id.step_id);
		medit_device_nick = (EditText) findViewById(R.id.edit_device_name);
		// Without extras, both fields keep their layout defaults.
		if (getIntent().getExtras() != null) {
			txt_device_id.setText(getIntent().getExtras().getString("device_id"));
			medit_device_nick.setText(getIntent().getExtras().getString("device_nick"));
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
		String nick = medit_device_nick.getText().toString();
		// An empty nickname blocks saving and the screen stays open.
		if (nick.equals("")) {
			Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		// The caller must read exactly this key to get the nickname.
		data.putExtra("decive_nick", nick);
		setResult(RESULT_OK, data);
		finish();
	}
}
