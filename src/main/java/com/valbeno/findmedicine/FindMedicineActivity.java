/*
 * Searches hospitals, departments, doctors or drugs by keyword and shows the matches in one list,
 * with one tab for each kind of search. A text edit, a tab button or a reload posts a request
 * message to m_handler. On the UI thread the handler shows the loading state, increments
 * m_search_seq and starts a worker thread, which calls RemoteEngine and posts an OK, FAIL or
 * NETWORK_ERROR message tagged with the sequence number it was created with. The handler drops
 * results whose number is no longer current, copies the rest into the list for the tab and
 * attaches an adapter. Tapping a row starts another activity with that row's codes and names as
 * extras, while the detail threads fill shared info objects that the handler reads once their OK
 * message arrives.
 */
package com.valbeno.findmedicine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.adapter.FindMedicineDoctorListAdapter;
import com.valbeno.adapter.FindMedicineListAdapter;
import com.valbeno.customview.HCOnTouchdownView;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.xlistview.XListView;
import com.valbeno.yygh.DoctorActivity;
import com.valbeno.yygh.HospitalDetailActivity;
import com.valbeno.yygh.OutCallActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearly all state is read and written on the UI thread; the exceptions are the worker threads,
 * which read mKeyWord and the detail codes and write the detail info objects in place.
 */
public class FindMedicineActivity extends Activity {
	private HCNavigationTitleView navigationTitleView;
	private EditText edit_text;
	private ImageView image_del;
	private Button btn_search_hospatil;
	private Button btn_search_sector;
	private Button btn_search_expert;
	private Button btn_search_medicine;
	private HCLoadingView loadingView;
	private XListView lv;
	private MyAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Selects the active tab: 0 hospital, 1 department, 2 doctor, 3 drug. The handler, the
	 * adapter, the reload listener and the item click all branch on it, and any other value
	 * matches none of their cases.
	 */
	private int searchType=0;
	/**
	 * Trimmed search text; it starts empty, so the first hospital search from onCreate runs with
	 * an empty keyword.
	 */
	private String mKeyWord = "";
	private FindMedicineListAdapter mDrugListAdapter;
	private FindMedicineDoctorListAdapter mDoctorListAdapter;

	/**
	 * Each search kind has a REQ code posted from the UI and OK/FAIL codes posted by its worker;
	 * all values must stay distinct because HandleInternalEvent switches on msg.what.
	 */
	private static final int HOSPITAL_FIND_REQ = 0;
	private static final int HOSPITAL_FIND_OK = 1;
	private static final int HOSPITAL_FIND_FAIL = 2;
	private static final int SECTOR_LIST_FIND_REQ = 3;
	private static final int SECTOR_LIST_FIND_OK = 4;
	private static final int SECTOR_LIST_FIND_FAIL = 5;
	private static final int DOCTOR_LIST_FIND_REQ = 6;
	private static final int DOCTOR_LIST_FIND_OK = 7;
	private static final int DOCTOR_LIST_FIND_FAIL = 8;
	private static final int MDEICINE_LIST_GET_REQ = 9;
	private static final int MDEICINE_LIST_GET_OK = 10;
	private static final int MDEICINE_LIST_GET_FAIL = 11;
	private static final int HOSPITAL_DETAIL_REQ = 12;
	private static final int HOSPITAL_DETAIL_OK = 13;
	private static final int HOSPITAL_DETAIL_FAIL = 14;
	private static final int SECTOR_DETAIL_REQ = 15;
	private static final int SECTOR_DETAIL_OK = 16;
	private static final int SECTOR_DETAIL_FAIL = 17;
	private static final int DOCTOR_DETAIL_FIND_REQ = 18;
	private static final int DOCTOR_DETAIL_FIND_OK = 19;
	private static final int DOCTOR_DETAIL_FIND_FAIL = 20;
	private static final int MEDICINE_DETAIL_GET_REQ = 21;
	private static final int MEDICINE_DETAIL_GET_OK = 22;
	private static final int MEDICINE_DETAIL_GET_FAIL = 23;
	/**
	 * Workers post this for every RemoteEngine result other than RESULT_CODE_OK and
	 * RESULT_CODE_GENERIC_ERROR.
	 */
	private static final int NETWORK_ERROR = 24;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread; the workers only post messages to it.
	 */
	private EventHandler m_handler = new EventHandler();
	private HospitalFindThread m_hospital_find_thread = null;
	private SectorListThread m_sector_list_thread = null;
	private DoctorListThread m_list_thread = null;
	private DrugListThread m_list_Drugthread = null;
	private HospitalDetailThread m_hospital_detail_thread = null;
	private SectorDetailThread m_sector_detail_thread = null;
	private DrugDetailThread m_drug_detail_thread = null;
	/**
	 * Number of the most recent list search; each list REQ increments it, and list results
	 * carrying any other number are ignored.
	 */
	private int m_search_seq = 0;

	/**
	 * Codes that the detail threads read when they run; they are set by row clicks before a detail
	 * request.
	 */
	private String m_hospital_detail_code = "";
	private String m_sector_detail_code = "";
	private String m_doctor_detail_code = "";
	private String m_Drug_detail_code = "";
	private String m_str_hospital_code="";
	private String m_str_hospital_name="";
	private String m_str_sector_code="";
	private String m_str_sector_name="";
	private String m_str_drug_name="";
	
	/**
	 * Detail threads fill these shared objects in place, and the handler reads them only after the
	 * matching OK message.
	 */
	private HospitalBriefInfo m_hospital_detail_info = new HospitalBriefInfo();
	private SectorBriefInfo m_sector_detail = new SectorBriefInfo();
	private FindMedicineDoctorDetailInfo m_doctor_detail_info = new FindMedicineDoctorDetailInfo();
	private DrugDetailInfo m_Drug_detail_info = new DrugDetailInfo();
	/**
	 * Result lists for the four tabs; they change only on the UI thread, where the handler clears
	 * all four and refills one.
	 */
	private List<HospitalBriefInfo> m_hospital_list = new ArrayList<HospitalBriefInfo>();
	private List<SectorBriefInfo> m_sector_list = new ArrayList<SectorBriefInfo>();
	private List<DoctorBriefInfo> m_doctor_list = new ArrayList<DoctorBriefInfo>();
	private List<DrugBriefInfo> m_drug_list = new ArrayList<DrugBriefInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SQAObject.debugMemoryInfo("FindMedicineActivity[start]");
		// ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
		// layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.find_medicine);
		// Views must be bound before setListener, because every listener it registers uses these
		// fields.
		findViewById();
		setListener();
		inflater = LayoutInflater.from(this);
		// Posted rather than handled directly, so the first hospital search starts after onCreate
		// returns.
		m_handler.sendEmptyMessage(HOSPITAL_FIND_REQ);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message, so no queued request or result
		// is handled after destroy.
		m_handler.removeCallbacksAndMessages(null);
		HCResourceMngr.clearnResource(FindMedicineActivity.this);
		SQAObject.debugMemoryInfo("FindMedicineActivity[end]");
	}

	private void findViewById() {
		navigationTitleView = (HCNavigationTitleView) findViewById(R.id.find_medicine_navigator_bar);
		edit_text = (EditText) findViewById(R.id.find_medicine_edit);
		image_del = (ImageView) findViewById(R.id.find_medicine_edit_del);
		btn_search_hospatil = (Button) findViewById(R.id.find_medicine_btn_search_hospatil);
		btn_search_sector = (Button) findViewById(R.id.find_medicine_btn_search_sector);
		btn_search_expert = (Button) findViewById(R.id.find_medicine_btn_search_expert);
		btn_search_medicine = (Button) findViewById(R.id.find_medicine_btn_search_medicine);
		HCOnTouchdownView.OnTouchdown(btn_search_hospatil, 127f);
		HCOnTouchdownView.OnTouchdown(btn_search_sector, 127f);
		HCOnTouchdownView.OnTouchdown(btn_search_expert, 127f);
		HCOnTouchdownView.OnTouchdown(btn_search_medicine, 127f);
		loadingView = (HCLoadingView) findViewById(R.id.find_medicine_loading_status);
		lv = (XListView) findViewById(R.id.find_medicine_lv);
		// Both pull gestures are off, so the list only ever shows the single page a search
		// returns.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
	}

	private void setListener() {
		navigationTitleView.showLeftButton(true);
		navigationTitleView.setTitle(getResources().getString(
				R.string.find_medicine_top_title));
		navigationTitleView.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigationTitleView
				.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener() {

					@Override
					public void onTitleLeftButtonClick() {

						finish();
					}

					@Override
					public void OnTitleRightButtonClick() {

					}
				});
		loadingView.registerReloadListener(new HCLoadingView.HCLoadingViewListener() {

			@Override
			public void onReload() {

				// Repeats the request for the current tab using whatever mKeyWord holds now.
				switch (searchType) {
				case 0:
					m_handler.sendEmptyMessage(HOSPITAL_FIND_REQ);
					break;
				case 1:
					m_handler.sendEmptyMessage(SECTOR_LIST_FIND_REQ);
					break;
				case 2:
					m_handler.sendEmptyMessage(DOCTOR_LIST_FIND_REQ);
					break;
				case 3:
					m_handler.sendEmptyMessage(MDEICINE_LIST_GET_REQ);
					break;
				default:
					break;
				}
			}
		});
		edit_text.addTextChangedListener(new TextWatcher() {
			String temp;

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The text is trimmed first, so text made only of spaces counts as empty and hides
				// the delete icon.
				temp = edit_text.getText().toString().trim();
				if (temp.equals("")) {
					image_del.setVisibility(View.GONE);
				} else {
					image_del.setVisibility(View.VISIBLE);
				}
				// Every edit starts a new search for the current tab. Typing "a" then "ab" posts
				// two requests (seq 1 and 2), and the seq 1 result is dropped when it arrives.
				mKeyWord = temp;
				switch (searchType) {
				case 0:
					m_handler.sendEmptyMessage(HOSPITAL_FIND_REQ);
					break;
				case 1:
					m_handler.sendEmptyMessage(SECTOR_LIST_FIND_REQ);
					break;
				case 2:
					m_handler.sendEmptyMessage(DOCTOR_LIST_FIND_REQ);
					break;
				case 3:
					m_handler.sendEmptyMessage(MDEICINE_LIST_GET_REQ);
					break;
				default:
					break;
				}
			}
		});
		image_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setText("") also fires afterTextChanged, which hides the icon again and runs a
				// search with an empty keyword.
				edit_text.setText("");
				image_del.setVisibility(View.GONE);
			}
		});
		btn_search_hospatil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tab button follows the same steps: read the keyword, set searchType,
				// highlight its own tab and reset the other three, post the request, then hide the
				// keyboard.
				mKeyWord = edit_text.getText().toString().trim();
				// searchType must be set before the request is handled, because the handler's
				// result branch and the adapter both read it.
				searchType = 0;
				btn_search_hospatil
						.setBackgroundResource(R.drawable.shape_solid_1b87ff);
				btn_search_hospatil.setTextAppearance(
						getApplicationContext(), R.style.tab_select_text);
				btn_search_sector
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_sector.setTextAppearance(getApplicationContext(),
						R.style.tab_unselect_text);
				btn_search_expert
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_expert.setTextAppearance(getApplicationContext(),
						R.style.tab_unselect_text);
				btn_search_medicine
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_medicine.setTextAppearance(getApplicationContext(),
						R.style.tab_unselect_text);
				// The search runs once this click handler returns, because the request is queued
				// rather than run here.
				m_handler.sendEmptyMessage(HOSPITAL_FIND_REQ);
				// The keyboard is hidden using the window token of the view that currently has
				// focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		btn_search_sector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mKeyWord = edit_text.getText().toString().trim();
				searchType = 1;
				btn_search_hospatil
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_hospatil.setTextAppearance(
						getApplicationContext(), R.style.tab_unselect_text);
				btn_search_sector
						.setBackgroundResource(R.drawable.shape_solid_1b87ff);
				btn_search_sector.setTextAppearance(getApplicationContext(),
						R.style.tab_select_text);
				btn_search_expert
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_expert.setTextAppearance(getApplicationContext(),
						R.style.tab_unselect_text);
				btn_search_medicine
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_medicine.setTextAppearance(getApplicationContext(),
						R.style.tab_unselect_text);
				m_handler.sendEmptyMessage(SECTOR_LIST_FIND_REQ);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		btn_search_expert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchType = 2;
				mKeyWord = edit_text.getText().toString().trim();
				btn_search_hospatil
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_hospatil.setTextAppearance(
						getApplicationContext(), R.style.tab_unselect_text);
				btn_search_sector
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_sector.setTextAppearance(getApplicationContext(),
						R.style.tab_unselect_text);
				btn_search_expert
						.setBackgroundResource(R.drawable.shape_solid_1b87ff);
				btn_search_expert.setTextAppearance(getApplicationContext(),
						R.style.tab_select_text);
				btn_search_medicine
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_medicine.setTextAppearance(getApplicationContext(),
						R.style.tab_unselect_text);
				m_handler.sendEmptyMessage(DOCTOR_LIST_FIND_REQ);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		btn_search_medicine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mKeyWord = edit_text.getText().toString().trim();
				searchType = 3;
				btn_search_hospatil
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_hospatil.setTextAppearance(
						getApplicationContext(), R.style.tab_unselect_text);
				btn_search_sector
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_sector.setTextAppearance(getApplicationContext(),
						R.style.tab_unselect_text);
				btn_search_expert
						.setBackgroundResource(R.drawable.shape_solid_ffffff_new);
				btn_search_expert.setTextAppearance(getApplicationContext(),
						R.style.tab_unselect_text);
				btn_search_medicine
						.setBackgroundResource(R.drawable.shape_solid_1b87ff);
				btn_search_medicine.setTextAppearance(getApplicationContext(),
						R.style.tab_select_text);
				m_handler.sendEmptyMessage(MDEICINE_LIST_GET_REQ);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each case reads the list that matches searchType; each list result clears all
				// four lists, so only the active tab's list can hold rows.
				switch (searchType) {
				case 0:
					if (m_hospital_list == null || m_hospital_list.size() <= 0) {
						return;
					}
					// The click position is shifted down by one before indexing, so position 1
					// maps to element 0.
					m_hospital_detail_code = m_hospital_list.get(position - 1).m_hospitalcode;
					String name=m_hospital_list.get(position - 1).m_hospitalname;
					Intent intent = new Intent(FindMedicineActivity.this, HospitalDetailActivity.class);
					Bundle bundle = new Bundle();  
					bundle.putString("code", m_hospital_detail_code);
					bundle.putString("name", name);   
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 1:
					if (m_sector_list == null || m_sector_list.size() <= 0) {
						return;
					}
					// The department row supplies its own hospital code and name, so
					// DoctorActivity gets both the department and its hospital.
					SectorBriefInfo item = m_sector_list.get(position - 1);
					m_sector_detail_code = item.m_str_sector_code;
					Intent intent_sector = new Intent(FindMedicineActivity.this, DoctorActivity.class);
					Bundle bundle_sector = new Bundle();  
					bundle_sector.putString("section_id", m_sector_detail_code);
					bundle_sector.putString("section_name", item.m_str_sector_name);   
					bundle_sector.putString("hospital_id", item.m_str_hospital_code);   
					bundle_sector.putString("hospital_name", item.m_str_hospital_name);   
					intent_sector.putExtras(bundle_sector);
					startActivity(intent_sector);
					break;
				case 2:
					if (m_doctor_list == null || m_doctor_list.size() <= 0) {
						return;
					}
					// The doctor's hospital and department are also stored in activity fields,
					// where SECTOR_DETAIL_OK and DOCTOR_DETAIL_FIND_OK read them.
					DoctorBriefInfo doc = m_doctor_list.get(position - 1);
					m_doctor_detail_code = doc.getCode();
					m_str_hospital_code=doc.m_hospital_code;
					m_str_hospital_name=doc.m_hospital_name;
					m_str_sector_code=doc.m_sector_code;
					m_str_sector_name=doc.m_sector_name;
					// 医生详情
					Intent intent_doc = new Intent(FindMedicineActivity.this,OutCallActivity.class);
					intent_doc.putExtra("doctor_id", m_doctor_detail_code);
					intent_doc.putExtra("hospital_id", m_str_hospital_code);
					intent_doc.putExtra("hospital_name", m_str_hospital_name);
					intent_doc.putExtra("section_id", m_str_sector_code);
					intent_doc.putExtra("section_name", m_str_sector_name);
					// Passes the same "again" value of "1" that DOCTOR_DETAIL_FIND_OK sends.
					intent_doc.putExtra("again", "1");
					startActivity(intent_doc);
					break;
				case 3:
					if (m_drug_list == null || m_drug_list.size() <= 0) {
						return;
					}
					// A drug tap opens the detail activity directly with the code and name; it
					// does not post MEDICINE_DETAIL_GET_REQ.
					m_Drug_detail_code = m_drug_list.get(position - 1).m_str_drugCode;
					m_str_drug_name    = m_drug_list.get(position - 1).m_str_drugName;
					
					Intent drug_Intent = new Intent(FindMedicineActivity.this,FindMedicineDetailActivity.class);
					Bundle b=new Bundle();
					b.putString("type", "drug");
					b.putString("drug_code", m_Drug_detail_code);
					b.putString("drug_name", m_str_drug_name);
					drug_Intent.putExtras(b);
					startActivity(drug_Intent);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Builds a multi-line text from a drug detail: each non-empty field adds its label, a newline,
	 * two spaces, the value and a newline, in this fixed order. Empty fields are skipped, and a
	 * detail with every field empty gives "". Every field must be non-null, because length() is
	 * called on each one.
	 */
	private String getDrugDescript(DrugDetailInfo info) {
		String drug_desc = "";
		if (info.m_str_drugname.length() > 0) {
			drug_desc += "产品名称:\n  ";
			drug_desc += info.m_str_drugname;
			drug_desc += "\n";
		}
		if (info.m_str_generalname.length() > 0) {
			drug_desc += "通用名:\n  ";
			drug_desc += info.m_str_generalname;
			drug_desc += "\n";
		}
		if (info.m_str_salename.length() > 0) {
			drug_desc += "商品名:\n  ";
			drug_desc += info.m_str_salename;
			drug_desc += "\n";
		}
		if (info.m_str_englishname.length() > 0) {
			drug_desc += "英文名:\n  ";
			drug_desc += info.m_str_englishname;
			drug_desc += "\n";
		}
		if (info.m_str_maincategory.length() > 0) {
			drug_desc += "类别:\n  ";
			drug_desc += info.m_str_maincategory;
			drug_desc += "\n";
		}
		if (info.m_str_subcategory.length() > 0) {
			drug_desc += "分类:\n  ";
			drug_desc += info.m_str_subcategory;
			drug_desc += "\n";
		}
		if (info.m_str_dosetype.length() > 0) {
			drug_desc += "剂型:\n  ";
			drug_desc += info.m_str_dosetype;
			drug_desc += "\n";
		}
		if (info.m_str_norms.length() > 0) {
			drug_desc += "规格:\n  ";
			drug_desc += info.m_str_norms;
			drug_desc += "\n";
		}
		if (info.m_str_suitfor.length() > 0) {
			drug_desc += "适用症:\n  ";
			drug_desc += info.m_str_suitfor;
			drug_desc += "\n";
		}
		if (info.m_str_usemethod.length() > 0) {
			drug_desc += "用法用量:\n  ";
			drug_desc += info.m_str_usemethod;
			drug_desc += "\n";
		}
		if (info.m_str_untowardeffect.length() > 0) {
			drug_desc += "不良反应:\n  ";
			drug_desc += info.m_str_untowardeffect;
			drug_desc += "\n";
		}
		if (info.m_str_taboo.length() > 0) {
			drug_desc += "禁忌:\n  ";
			drug_desc += info.m_str_taboo;
			drug_desc += "\n";
		}
		if (info.m_str_attention.length() > 0) {
			drug_desc += "注意事项:\n  ";
			drug_desc += info.m_str_attention;
			drug_desc += "\n";
		}
		if (info.m_str_basis.length() > 0) {
			drug_desc += "主要成份:\n  ";
			drug_desc += info.m_str_basis;
			drug_desc += "\n";
		}
		if (info.m_str_character.length() > 0) {
			drug_desc += "性状:\n  ";
			drug_desc += info.m_str_character;
			drug_desc += "\n";
		}
		if (info.m_str_theory.length() > 0) {
			drug_desc += "药理毒理:\n  ";
			drug_desc += info.m_str_theory;
			drug_desc += "\n";
		}
		if (info.m_str_keep.length() > 0) {
			drug_desc += "贮藏:\n  ";
			drug_desc += info.m_str_keep;
			drug_desc += "\n";
		}
		if (info.m_str_factory.length() > 0) {
			drug_desc += "生产企业:\n  ";
			drug_desc += info.m_str_factory;
			drug_desc += "\n";
		}
		if (info.m_str_function.length() > 0) {
			drug_desc += "性能及特点:\n  ";
			drug_desc += info.m_str_function;
			drug_desc += "\n";
		}
		if (info.m_str_majorfunction.length() > 0) {
			drug_desc += "主治与功能:\n  ";
			drug_desc += info.m_str_majorfunction;
			drug_desc += "\n";
		}
		if (info.m_str_user.length() > 0) {
			drug_desc += "适用对象:\n  ";
			drug_desc += info.m_str_user;
			drug_desc += "\n";
		}
		// For example, a detail with only a name "X" and a maker "Y" gives the name label, "\n
		// X\n", then the maker label, "\n  Y\n".
		return drug_desc;
	}

	/**
	 * Row adapter for the hospital and department tabs. It has no data of its own and reads
	 * whichever list searchType selects; the doctor and drug tabs use separate adapters.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count=0;
			switch (searchType) {
			case 0:
				count=m_hospital_list.size();
				break;
			case 1:
				count=m_sector_list.size();
				break;
			case 2:
				count=m_doctor_list.size();
				break;
			case 3:
				count=m_drug_list.size();
				break;
			default:
				break;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a row object; the click handler indexes the
			// lists directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; its child views are
			// looked up once and kept in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.find_medicine_lv_item, parent,
						false);
				holder.rl_sh = (RelativeLayout) view
						.findViewById(R.id.find_medicine_lv_item_rl_hospital_sector);
				holder.rl_em = (RelativeLayout) view
						.findViewById(R.id.find_medicine_lv_item_rl_export_medicine);
				holder.sectorName = (TextView) view
						.findViewById(R.id.find_medicine_lv_item_tv_sector);
				holder.hospatilName = (TextView) view
						.findViewById(R.id.find_medicine_lv_item_tv_hospatil);
				holder.intro1 = (TextView) view
						.findViewById(R.id.find_medicine_lv_item_tv_intro1);
				holder.intro2 = (TextView) view
						.findViewById(R.id.find_medicine_lv_item_tv_intro2);
				holder.intro3 = (TextView) view
						.findViewById(R.id.find_medicine_lv_item_tv_intro3);
				holder.intro4 = (TextView) view
						.findViewById(R.id.find_medicine_lv_item_tv_intro4);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Every branch sets the visibility of both row containers, because a recycled row may
			// last have been shown for another tab.
			switch (searchType) {
			case 0:
				holder.rl_sh.setVisibility(View.VISIBLE);
				holder.rl_em.setVisibility(View.GONE);
				holder.sectorName.setVisibility(View.GONE);
				// "&nbsp;" entities in names are replaced with plain spaces before display.
				holder.hospatilName.setText(m_hospital_list.get(position).m_hospitalname.replace("&nbsp;", " "));
				holder.hospatilName.setSelected(true);
				break;
			case 1:
				holder.rl_sh.setVisibility(View.VISIBLE);
				holder.rl_em.setVisibility(View.GONE);
				holder.sectorName.setVisibility(View.VISIBLE);
				holder.sectorName
						.setText(m_sector_list.get(position).m_str_sector_name);
				holder.hospatilName
						.setText(m_sector_list.get(position).m_str_hospital_name.replace("&nbsp;", " "));
				holder.hospatilName.setSelected(true);
				break;
			case 2:
				holder.rl_sh.setVisibility(View.GONE);
				holder.rl_em.setVisibility(View.VISIBLE);
				// The doctor layout shows a fourth line for the title; the drug branch hides it
				// again for rows recycled from doctor rows.
				holder.intro4.setVisibility(View.VISIBLE);
				holder.intro1.setText(m_doctor_list.get(position).m_doctorname);
				holder.intro2
						.setText(m_doctor_list.get(position).m_hospital_name);
				holder.intro3
						.setText(m_doctor_list.get(position).m_sector_name);
				holder.intro4
						.setText(m_doctor_list.get(position).m_doctorTitle);
				holder.intro1.setSelected(true);
				holder.intro4.setSelected(true);
				break;
			case 3:
				holder.rl_sh.setVisibility(View.GONE);
				holder.rl_em.setVisibility(View.VISIBLE);
				holder.intro4.setVisibility(View.GONE);
				holder.intro1.setText(m_drug_list.get(position).m_str_drugName);
				// The main and sub categories share one line, separated by a tab.
				holder.intro2.setText(m_drug_list.get(position).m_str_mainCategory+"\t"
					+ m_drug_list.get(position).m_str_subCategory);
				holder.intro3.setText(m_drug_list.get(position).m_str_factory);
				break;
			default:
				break;
			}
			return view;
		}

		class ViewHolder {
			RelativeLayout rl_sh;
			RelativeLayout rl_em;
			TextView sectorName;
			TextView hospatilName;
			TextView intro1;
			TextView intro2;
			TextView intro3;
			TextView intro4;
		}
	}

	/**
	 * Routes every message to HandleInternalEvent on the thread that owns the handler.
	 */
	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			HandleInternalEvent(msg);
		}
	}

	/**
	 * Empties all four result lists; every list OK branch calls it before adding its own results.
	 */
	private void clearResultLists() {
		m_sector_list.clear();
		m_doctor_list.clear();
		m_drug_list.clear();
		m_hospital_list.clear();
	}

	/**
	 * Central state machine: REQ codes start work and OK/FAIL/NETWORK_ERROR codes update the
	 * views. List results are checked against m_search_seq, while detail results are used as they
	 * come.
	 */
	private void HandleInternalEvent(Message msg) {

		// Guards the equals() calls in the FAIL branches and the keyword the workers receive.
		if (mKeyWord==null) {
			mKeyWord="";
		} 
		switch (msg.what) {
		case HOSPITAL_FIND_REQ:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoadingStatus();
			navigationTitleView.showProgress(true);
			// The increment comes before the thread is built, because the thread copies
			// m_search_seq into its m_seq field when constructed.
			m_search_seq++;
			m_hospital_find_thread = new HospitalFindThread(mKeyWord);
			m_hospital_find_thread.start();
			break;
		case HOSPITAL_FIND_OK:
			// Stale check: if the hospital search ran with seq 3 and another search has since
			// raised the counter to 4, this result is ignored and the loading view keeps its
			// current state.
			if (msg.arg1 != m_search_seq) {
				break;
			}
			clearResultLists();
			// msg.obj is the worker's local list; its elements are copied into the activity's own
			// list.
			m_hospital_list.addAll((List<HospitalBriefInfo>) msg.obj);
			navigationTitleView.showProgress(false);
			loadingView.setVisibility(View.GONE);
			// One MyAdapter instance is created lazily and shared by the hospital and department
			// tabs.
			if (adapter==null) {
				adapter=new MyAdapter();
			}
			lv.setAdapter(adapter);
			lv.setDividerHeight(0);
			// Data has already been copied into the lists above, so the list only needs
			// to be told to redraw.
			adapter.notifyDataSetChanged();
			break;
		case HOSPITAL_FIND_FAIL:
			if (msg.arg1 != m_search_seq) {
				break;
			}
			navigationTitleView.showProgress(false);
			// FAIL shows one message when the keyword is empty and another when it is not.
			if (mKeyWord.equals("")) {
				loadingView.showMessageInfo("请输入关键字");
			}else {
				loadingView.showMessageInfo("无匹配信息");
			}
			break;
		case SECTOR_LIST_FIND_REQ:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoadingStatus();
			navigationTitleView.showProgress(true);
			m_search_seq++;
			// This thread takes no keyword; it reads mKeyWord when it runs.
			m_sector_list_thread = new SectorListThread();
			m_sector_list_thread.start();
			break;
		case SECTOR_LIST_FIND_OK:
			if (msg.arg1 != m_search_seq) {
				break;
			}
			clearResultLists();
			m_sector_list.addAll((List<SectorBriefInfo>) msg.obj);
			navigationTitleView.showProgress(false);
			loadingView.setVisibility(View.GONE);
			if (adapter==null) {
				adapter=new MyAdapter();
			}
			lv.setAdapter(adapter);
			lv.setDividerHeight(0);
			adapter.notifyDataSetChanged();
			break;
		case SECTOR_LIST_FIND_FAIL:
			if (msg.arg1 != m_search_seq) {
				break;
			}
			navigationTitleView.showProgress(false);
			if (mKeyWord.equals("")) {
				loadingView.showMessageInfo("请输入关键字");
			}else {
				loadingView.showMessageInfo("无匹配信息");
			}
			break;
		case DOCTOR_LIST_FIND_REQ:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoadingStatus();
			navigationTitleView.showProgress(true);
			m_search_seq++;
			m_list_thread = new DoctorListThread();
			m_list_thread.start();
			break;
		case DOCTOR_LIST_FIND_OK:
			if (msg.arg1 != m_search_seq) {
				break;
			}
			clearResultLists();
			m_doctor_list.addAll((List<DoctorBriefInfo>) msg.obj);
			navigationTitleView.showProgress(false);
			loadingView.setVisibility(View.GONE);
			// The doctor and drug tabs get a fresh adapter on every result, built over the same
			// list object the result was copied into.
			mDoctorListAdapter = new FindMedicineDoctorListAdapter(FindMedicineActivity.this, m_doctor_list);
			lv.setAdapter(mDoctorListAdapter);
			lv.setDividerHeight(0);
			break;
		case DOCTOR_LIST_FIND_FAIL:
			if (msg.arg1 != m_search_seq) {
				break;
			}
			navigationTitleView.showProgress(false);
			if (mKeyWord.equals("")) {
				loadingView.showMessageInfo("请输入关键字");
			}else {
				loadingView.showMessageInfo("无匹配信息");
			}
			break;
		case MDEICINE_LIST_GET_REQ:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoadingStatus();
			navigationTitleView.showProgress(true);
			m_search_seq++;
			m_list_Drugthread = new DrugListThread();
			m_list_Drugthread.start();
			break;
		case MDEICINE_LIST_GET_OK:
			if (msg.arg1 != m_search_seq) {
				break;
			}
			clearResultLists();
			m_drug_list.addAll((List<DrugBriefInfo>) msg.obj);
			navigationTitleView.showProgress(false);
			loadingView.setVisibility(View.GONE);
			mDrugListAdapter = new  FindMedicineListAdapter(FindMedicineActivity.this, m_drug_list);
			lv.setAdapter(mDrugListAdapter);
			lv.setDividerHeight(0);
			break;
		case MDEICINE_LIST_GET_FAIL:
			if (msg.arg1 != m_search_seq) {
				break;
			}
			navigationTitleView.showProgress(false);
			if (mKeyWord.equals("")) {
				loadingView.showMessageInfo("请输入关键字");
			}else {
				loadingView.showMessageInfo("无匹配信息");
			}
			break;
		case HOSPITAL_DETAIL_REQ:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoadingStatus();
			m_hospital_detail_thread = new HospitalDetailThread();
			m_hospital_detail_thread.start();
			break;
		case HOSPITAL_DETAIL_OK:
			// m_hospital_detail_info was filled in place by HospitalDetailThread before it posted
			// this message.
			Intent intent = new Intent(getApplicationContext(),FindMedicineDetailActivity.class);
			intent.putExtra("type", "hospital");
			intent.putExtra("code", m_hospital_detail_info.m_hospitalcode);
			intent.putExtra("name", m_hospital_detail_info.m_hospitalname);
			intent.putExtra("intro",m_hospital_detail_info.m_hospitalintro);
			intent.putExtra("tel", m_hospital_detail_info.m_telephone);
			intent.putExtra("address",m_hospital_detail_info.m_address);
			startActivity(intent);
			navigationTitleView.showProgress(false);
			loadingView.setVisibility(View.GONE);
			break;
		case HOSPITAL_DETAIL_FAIL:
			navigationTitleView.showProgress(false);
			loadingView.showNetworkInfo();
			break;
		case SECTOR_DETAIL_REQ:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoadingStatus();
			m_sector_detail_thread = new SectorDetailThread();
			m_sector_detail_thread.start();
			break;
		case SECTOR_DETAIL_OK:
			Intent doctor_intent = new Intent(this, DoctorActivity.class);
			doctor_intent.putExtra("hospital_id", m_str_hospital_code);
			doctor_intent.putExtra("hospital_name", m_str_hospital_name);
			doctor_intent.putExtra("section_id", m_sector_detail_code);
			doctor_intent.putExtra("section_name", m_str_sector_name);
			// CLEAR_TOP with SINGLE_TOP reuses an existing DoctorActivity in the task and closes
			// the activities above it, instead of stacking a new copy.
			doctor_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(doctor_intent);
			navigationTitleView.showProgress(false);
			loadingView.setVisibility(View.GONE);
			break;
			
		case SECTOR_DETAIL_FAIL:
			navigationTitleView.showProgress(false);
			loadingView.showNetworkInfo();
			break;
		case DOCTOR_DETAIL_FIND_REQ:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoadingStatus();
			break;
		// Combines the hospital and department fields stored by the doctor row click with the
		// filled m_doctor_detail_info.
		case DOCTOR_DETAIL_FIND_OK:
			Intent out_intent = new Intent(this, OutCallActivity.class);
			out_intent.putExtra("hospital_id", m_str_hospital_code);
			out_intent.putExtra("hospital_name", m_str_hospital_name);
			out_intent.putExtra("section_id", m_str_sector_code);
			out_intent.putExtra("section_name", m_str_sector_name);
			out_intent.putExtra("doctor_id", m_doctor_detail_info.m_str_doctorCode);
			out_intent.putExtra("doctor_name", m_doctor_detail_info.m_str_doctorName);
			out_intent.putExtra("doctor_title", m_doctor_detail_info.m_str_doctorTitle);
			out_intent.putExtra("again", "1");
			out_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(out_intent);
			navigationTitleView.showProgress(false);
			loadingView.setVisibility(View.GONE);
			break;
		case DOCTOR_DETAIL_FIND_FAIL:
			navigationTitleView.showProgress(false);
			loadingView.showNetworkInfo();
			break;
		case MEDICINE_DETAIL_GET_REQ:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoadingStatus();
			m_drug_detail_thread = new DrugDetailThread(m_Drug_detail_code);
			m_drug_detail_thread.start();
			break;
		case MEDICINE_DETAIL_GET_OK:
			// The detail text is built on the UI thread from the object DrugDetailThread filled.
			String desc = getDrugDescript(m_Drug_detail_info);
			Intent drug_Intent = new Intent(FindMedicineActivity.this,FindMedicineDetailActivity.class);
			drug_Intent.putExtra("type", "drug");
			drug_Intent.putExtra("detail", desc);
			drug_Intent.putExtra("drug_title", m_str_drug_name);
			drug_Intent.putExtra("company_name", m_Drug_detail_info.m_str_factory);
			startActivity(drug_Intent);
			navigationTitleView.showProgress(false);
			loadingView.setVisibility(View.GONE);
			break;
		case NETWORK_ERROR:
			// Detail threads post with sendEmptyMessage, so arg1 is 0 and they always pass. List
			// workers carry a seq that is at least 1, so an error from seq 2 is ignored once the
			// counter reaches 3.
			if (msg.arg1 != 0 && msg.arg1 != m_search_seq) {
				break;
			}
			loadingView.showNetworkInfo();
			navigationTitleView.showProgress(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Worker for the hospital tab. Each list result empties all four lists first, so switching
	 * tabs never leaves rows of another type behind.
	 */
	private class HospitalFindThread extends Thread {
		private String m_str_find = "";
		/**
		 * The field initializer runs in the constructor on the UI thread, just after
		 * HandleInternalEvent incremented m_search_seq, so m_seq holds the number of this search.
		 */
		private final int m_seq = m_search_seq;

		public HospitalFindThread(String str_find) {
			m_str_find = str_find;
		}

		@Override
		public void run() {
			// A new local list for each run, so this worker never touches the activity's lists
			// from the background thread.
			List<HospitalBriefInfo> list = new ArrayList<HospitalBriefInfo>();
			// The remote call fills a local list; the handler copies it into m_hospital_list on
			// the UI thread and draws from there.
			RemoteEngine.RESULT_CODE get_hospital_ret = RemoteEngine.getHospitalListByName(
					m_str_find, list);

			// RESULT_CODE_OK sends the list, RESULT_CODE_GENERIC_ERROR maps to FAIL, and every
			// other result maps to NETWORK_ERROR; all three carry m_seq in arg1.
			if (get_hospital_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.obtainMessage(HOSPITAL_FIND_OK, m_seq, 0, list).sendToTarget();
			} else if (get_hospital_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
				m_handler.obtainMessage(HOSPITAL_FIND_FAIL, m_seq, 0).sendToTarget();
			} else {
				m_handler.obtainMessage(NETWORK_ERROR, m_seq, 0).sendToTarget();
			}
		}
	}

	private class SectorListThread extends Thread {
		/**
		 * Same sequence capture as HospitalFindThread.
		 */
		private final int m_seq = m_search_seq;

		@Override
		public void run() {
			List<SectorBriefInfo> list = new ArrayList<SectorBriefInfo>();
			// The keyword is read from mKeyWord when run() executes, not when the thread is
			// created.
			RemoteEngine.RESULT_CODE sector_list_ret = RemoteEngine.getSectionListByName(
					mKeyWord, list);

			if (sector_list_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.obtainMessage(SECTOR_LIST_FIND_OK, m_seq, 0, list).sendToTarget();
			} else if (sector_list_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
				m_handler.obtainMessage(SECTOR_LIST_FIND_FAIL, m_seq, 0).sendToTarget();
			} else {
				m_handler.obtainMessage(NETWORK_ERROR, m_seq, 0).sendToTarget();
			}
		}
	}

	private class DoctorListThread extends Thread {
		private final int m_seq = m_search_seq;

		@Override
		public void run() {
			List<DoctorBriefInfo> list = new ArrayList<DoctorBriefInfo>();
			RemoteEngine.RESULT_CODE doctor_list_ret = RemoteEngine.getDoctorListByName(
					mKeyWord, list);

			if (doctor_list_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.obtainMessage(DOCTOR_LIST_FIND_OK, m_seq, 0, list).sendToTarget();
			} else if (doctor_list_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
				m_handler.obtainMessage(DOCTOR_LIST_FIND_FAIL, m_seq, 0).sendToTarget();
			} else {
				m_handler.obtainMessage(NETWORK_ERROR, m_seq, 0).sendToTarget();
			}
		}
	}

	private class DrugListThread extends Thread {
		private final int m_seq = m_search_seq;

		@Override
		public void run() {
			List<DrugBriefInfo> list = new ArrayList<DrugBriefInfo>();
			// Two fixed string arguments are passed with the keyword; the results go into a local
			// list as in the other list workers.
			RemoteEngine.RESULT_CODE doctor_list_ret = RemoteEngine.getDrugListByName(
					mKeyWord, "100", "1", list);

			if (doctor_list_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.obtainMessage(MDEICINE_LIST_GET_OK, m_seq, 0, list).sendToTarget();
			} else if (doctor_list_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
				m_handler.obtainMessage(MDEICINE_LIST_GET_FAIL, m_seq, 0).sendToTarget();
			} else {
				m_handler.obtainMessage(NETWORK_ERROR, m_seq, 0).sendToTarget();
			}
		}
	}

	private class HospitalDetailThread extends Thread {

		@Override
		public void run() {
			// Writes directly into the shared m_hospital_detail_info and posts an empty message,
			// so its result carries no sequence number and is never treated as stale.
			RemoteEngine.RESULT_CODE hospital_detail_ret = RemoteEngine.getHospitalInfo(
					m_hospital_detail_code, m_hospital_detail_info);

			if (hospital_detail_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.sendEmptyMessage(HOSPITAL_DETAIL_OK);
			} else if (hospital_detail_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
				m_handler.sendEmptyMessage(HOSPITAL_DETAIL_FAIL);
			} else {
				m_handler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	}

	private class SectorDetailThread extends Thread {

		@Override
		public void run() {
			// Fills m_sector_detail in place using the code the UI set earlier.
			RemoteEngine.RESULT_CODE sector_detail_ret = RemoteEngine.getSectorInfo(
					m_sector_detail_code, m_sector_detail);

			if (sector_detail_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.sendEmptyMessage(SECTOR_DETAIL_OK);
			} else if (sector_detail_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
				m_handler.sendEmptyMessage(SECTOR_DETAIL_FAIL);
			} else {
				m_handler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	}

	private class DrugDetailThread extends Thread {
		private String m_str_code = "";

		public DrugDetailThread(String str_code) {
			m_str_code = str_code;
		}

		@Override
		public void run() {
			// Uses the code passed at construction, but writes into the shared m_Drug_detail_info
			// that MEDICINE_DETAIL_GET_OK reads.
			RemoteEngine.RESULT_CODE drug_detail_ret = RemoteEngine.getDrugDetail(
					m_str_code, m_Drug_detail_info);

			if (drug_detail_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.sendEmptyMessage(MEDICINE_DETAIL_GET_OK);
			} else if (drug_detail_ret == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
				m_handler.sendEmptyMessage(MEDICINE_DETAIL_GET_FAIL);
			} else {
				m_handler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	}

}
