/*
 * Collects a new associate's details and registers them through a PatientAccountRemoteEngine.
 * Gender and medical card type are chosen in a dialog from string-array resources and kept as
 * indexes. Save checks name and phone, sends the request, and the personal-center register
 * callbacks report the outcome. On success the activity sets ValbeNoApplication.mUpdateType to 1,
 * returns RESULT_OK and closes; on failure it shows the server message when there is one. The
 * other listener callbacks are empty.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;

/**
 * 添加关联人(个人中心), 成功后返回RESULT_OK
 */
public class PersonalAssociateAddActivity extends Activity implements PatientAccountRemoteEngineListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {

	private HCNavigationTitleView navigation_bar = null;
	private EditText et_name, et_idnum, et_carenum, et_phonenum, et_addr;
	private Button btn_gender, btn_caretype;
	private String[] str_array_gender;
	private String[] str_array_caretype;
	/**
	 * Positions chosen in the two pickers. Both start at 0, matching the labels set in onCreate,
	 * and are sent as-is if the user never opens a picker.
	 */
	private int m_gender_index = 0;
	private int m_caretype_index = 0;
	private PatientAccountRemoteEngine remote_engine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_add_associate);

		navigation_bar = (HCNavigationTitleView) findViewById(R.id.personal_add_associate_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.setTitle("添加关联人");

		str_array_gender = getResources().getStringArray(R.array.gender);
		str_array_caretype = getResources().getStringArray(R.array.caretype);
		et_name = (EditText) findViewById(R.id.editname);
		et_idnum = (EditText) findViewById(R.id.editidnum);
		et_carenum = (EditText) findViewById(R.id.editcarenum);
		et_phonenum = (EditText) findViewById(R.id.editphonenum);
		et_addr = (EditText) findViewById(R.id.editAddr);
		btn_gender = (Button) findViewById(R.id.btnsex);
		btn_caretype = (Button) findViewById(R.id.btncaretype);
		btn_gender.setText(str_array_gender[0]);
		btn_caretype.setText(str_array_caretype[0]);
		btn_gender.setOnClickListener(onclick_handler);
		btn_caretype.setOnClickListener(onclick_handler);
		findViewById(R.id.asociatetype).setVisibility(View.GONE);
	}

	/**
	 * Shared by both picker buttons. The clicked view's ID selects which list to show and which
	 * index to store, and the chosen label replaces the button text.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final String[] items = v.getId() == R.id.btnsex ? str_array_gender : str_array_caretype;
			new AlertDialog.Builder(PersonalAssociateAddActivity.this)
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							if (v.getId() == R.id.btnsex)
								m_gender_index = item;
							else
								m_caretype_index = item;
							((Button) v).setText(items[item]);
						}
					}).show();
		}
	};

	public void onSaveClick(View v) {
		String name = et_name.getText().toString().trim();
		String phone = et_phonenum.getText().toString().trim();
		String tip = null;
		// Only name and phone are checked: the name must be non-empty and the phone exactly 11
		// characters, so a 10-character entry is rejected. ID, card and address may be empty.
		if (name.length() == 0)
			tip = "请输入关联人姓名";
		else if (phone.length() != 11)
			tip = "请输入有效的联系电话";
		if (tip != null) {
			Toast t = Toast.makeText(this, tip, Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			return;
		}
		// Progress shows only after validation passes, and it is hidden again in both register
		// callbacks.
		navigation_bar.showProgress(true);
		PatientAccountPersonalRequestRegisterParam param = new PatientAccountPersonalRequestRegisterParam();
		param.UserName = name;
		// The ID number is upper-cased, so a trailing x is sent as X.
		param.IDCard = et_idnum.getText().toString().trim().toUpperCase();
		param.MedicareCardType = m_caretype_index;
		param.MedicareCard = et_carenum.getText().toString().trim();
		param.TelePhone = phone;
		param.Address = et_addr.getText().toString().trim();
		// Gender is sent as its picker index in string form; for example, the second entry gives
		// "1".
		param.sex = String.valueOf(m_gender_index);
		// ChildUserID is set to 0 on this add path.
		param.ChildUserID = 0;
		remote_engine = new PatientAccountRemoteEngine();
		remote_engine.listener = this;
		remote_engine.personalCenterPatientAccountRegister(param);
	}

	@Override
	public void OnPersonalCenterPatientRegisterOK(PersonalCenterPatientAccountResponseRegisterResult result) {
		navigation_bar.showProgress(false);
		Toast t = Toast.makeText(this, "关联人添加成功", Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
		ValbeNoApplication.mUpdateType = 1;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void OnPersonalCenterPatientRegisterFalied(PersonalCenterPatientAccountResponseRegisterResult result) {
		navigation_bar.showProgress(false);
		String text = "关联人添加失败";
		// Falls back to the fixed text when the result or its message is null.
		if (result != null && result.resultMessage != null)
			text = result.resultMessage;
		Toast t = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Closes without setting a result, so the caller sees the default cancelled result.
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void OnPatientRegisterOK(PatientAccountResponseRegisterResult result) {
	}

	@Override
	public void OnPatientRegisterFalied(PatientAccountError error) {
	}

	@Override
	public void OnPatientSearchOK(PatientAccountResponseSearchResult result) {
	}

	@Override
	public void OnPatientSearchFalied(PatientAccountError error) {
	}

	@Override
	public void OnPatientUpdateOK(PatientAccountResponseRegisterResult result) {
	}

	@Override
	public void OnPatientUpdateFalied(PatientAccountError error) {
	}

	@Override
	public void OnPersonalCenterPatientSearchOK(PatientAccountResponseSearchResult result) {
	}

	@Override
	public void OnPersonalCenterPatientSearchFalied(PatientAccountError error) {
	}

	@Override
	public void OnPersonalCenterPatientDeleteOK(PatientAccountResponseDeleteResult result) {
	}

	@Override
	public void OnPersonalCenterPatientDeleteFalied(PatientAccountResponseDeleteResult result) {
	}
}
