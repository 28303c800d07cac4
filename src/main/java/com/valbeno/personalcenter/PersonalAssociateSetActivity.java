/*
 * Lists the user's associates and either returns one to the caller or manages them. With
 * select_account "1", a tap returns the patient's name, ID card, sex and address. Otherwise a tap
 * opens the edit screen, a long press deletes after confirmation, and the title's right button
 * opens the add screen. The list is fetched again on every onResume and after each delete, and
 * each reply replaces m_patient_list before the adapter is rebuilt, so list positions index the
 * latest reply.
 */
package com.valbeno.personalcenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

/**
 * 关联人列表. extras flag "1"+select_account "1": 选择就诊人, 返回patient_name/patient_idcard/patient_sex/patient_addr;
 * flag "3": 管理(点击修改, 长按删除, 右上角添加)
 */
public class PersonalAssociateSetActivity extends Activity implements PatientAccountRemoteEngineListener,
		HCNavigationTitleView.HCNavigationTitleViewListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private HCNavigationTitleView navigation_bar = null;
	private ListView m_listview = null;
	private PatientAccountRemoteEngine remote_engine = null;
	/**
	 * Backs the ListView row for row: showList builds rows in this order, so click positions index
	 * it directly.
	 */
	private List<PatientAccountInfo> m_patient_list = new ArrayList<PatientAccountInfo>();
	private boolean m_select_mode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_associate_set);

		Bundle b = getIntent().getExtras();
		// Select mode needs extras with select_account equal to "1"; missing extras mean manage
		// mode.
		m_select_mode = b != null && "1".equals(b.getString("select_account"));

		navigation_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_bar.showLeftButton(true);
		// The add button is shown in both modes.
		navigation_bar.setRightButtonParams("添加", 0, 57);
		navigation_bar.showRightButton(true);
		navigation_bar.setTitle(m_select_mode ? "选择就诊人" : "关联人管理");

		m_listview = (ListView) findViewById(R.id.associate_list);
		m_listview.setOnItemClickListener(this);
		if (!m_select_mode) {
			m_listview.setOnItemLongClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also picks up associates added or edited in the screens opened from this
		// one.
		loadList();
	}

	private void loadList() {
		navigation_bar.showProgress(true);
		// Each request gets a fresh engine with this activity as its listener. The search sends a
		// parameter object with no phone number set.
		remote_engine = new PatientAccountRemoteEngine();
		remote_engine.listener = this;
		remote_engine.personalCenterPatientAccountSearch(new PatientAccountRequestSearchParam());
	}

	private void showList() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (PatientAccountInfo info : m_patient_list) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", info.mPatientName);
			row.put("phone", info.mPhoneNbr);
			data.add(row);
		}
		// Each row shows the name above the phone, using the platform's two-line layout.
		m_listview.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
				new String[] { "name", "phone" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PatientAccountInfo info = m_patient_list.get(position);
		Bundle b = new Bundle();
		b.putString("patient_name", info.mPatientName);
		b.putString("patient_idcard", info.mPatientIdCard);
		// Sex becomes "1" only for 1 and "0" for every other value; for example, 2 becomes "0".
		b.putString("patient_sex", String.valueOf(info.mSex == 1 ? 1 : 0));
		b.putString("patient_addr", info.mAddr);
		if (m_select_mode) {
			setResult(RESULT_OK, new Intent().putExtras(b));
			finish();
			return;
		}
		// Manage mode adds the ID, phone, card type, health card and a patient_type of 2, then
		// opens the update screen.
		b.putString("patient_id", String.valueOf(info.mPatientId));
		b.putString("patient_phone", info.mPhoneNbr);
		// A negative card type is clamped to 0; for example, -1 is sent as 0.
		b.putInt("strCareType", info.mIdCardType < 0 ? 0 : info.mIdCardType);
		b.putString("patient_healthcard", info.MedicareCard);
		b.putInt("patient_type", 2);
		startActivity(new Intent(this, PersonalAssociateUpdateActivity.class).putExtras(b));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(this).setMessage("确定删除该关联人?")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						PatientAccountRequestDeleteParam param = new PatientAccountRequestDeleteParam();
						// The row's mPatientId becomes the delete parameter's ChildUserID.
						param.ChildUserID = m_patient_list.get(position).mPatientId;
						navigation_bar.showProgress(true);
						remote_engine = new PatientAccountRemoteEngine();
						remote_engine.listener = PersonalAssociateSetActivity.this;
						remote_engine.personalCenterPatientAccountDelete(param);
					}
				}).setNegativeButton("取消", null).show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void OnPersonalCenterPatientSearchOK(PatientAccountResponseSearchResult result) {
		navigation_bar.showProgress(false);
		// A reply without a list clears the screen instead of keeping the old rows.
		m_patient_list = result.patientList != null ? result.patientList : new ArrayList<PatientAccountInfo>();
		showList();
	}

	@Override
	public void OnPersonalCenterPatientSearchFalied(PatientAccountError error) {
		navigation_bar.showProgress(false);
		// On failure, the previous list and rows stay as they were.
		Toast.makeText(this, "获取关联人失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnPersonalCenterPatientDeleteOK(PatientAccountResponseDeleteResult result) {
		// Progress stays on, since loadList shows it again and the search callbacks hide it.
		loadList();
	}

	@Override
	public void OnPersonalCenterPatientDeleteFalied(PatientAccountResponseDeleteResult result) {
		navigation_bar.showProgress(false);
		Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
		startActivity(new Intent(this, PersonalAssociateAddActivity.class));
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
	public void OnPersonalCenterPatientRegisterOK(PersonalCenterPatientAccountResponseRegisterResult result) {
	}

	@Override
	public void OnPersonalCenterPatientRegisterFalied(PersonalCenterPatientAccountResponseRegisterResult result) {
	}
}
