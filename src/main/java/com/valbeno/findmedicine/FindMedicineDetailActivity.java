/*
 * Shows a detail screen for one of four kinds of item, picked by the "type" intent extra: a
 * hospital, a sector, a doctor or a drug. Sector and doctor details arrive whole in the intent and
 * are formatted at once into a single text view. Hospital and drug details are fetched by a worker
 * thread through RemoteEngine. That worker fills a shared info object and then posts a result code
 * to EventHandler, which runs on the main thread and copies the data into the views. The title
 * bar's left button closes the screen; the right button opens the next booking screen for the
 * current type and closes this one.
 */
package com.valbeno.findmedicine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.yygh.DoctorActivity;
import com.valbeno.yygh.OutCallActivity;
import com.valbeno.yygh.SectorActivity;

public class FindMedicineDetailActivity extends Activity
{
	
	/**
	 * Message codes handled by HandleInternalEvent. Each *_REQ starts a worker thread, and *_OK
	 * and *_FAIL come back from that worker. NETWORK_ERROR is posted by either worker for any
	 * result code other than OK or GENERIC_ERROR.
	 */
	private static final int    	HOSPITAL_DETAIL_REQ			 		= 12;
	private static final int    	HOSPITAL_DETAIL_OK			 		= 13;
	private static final int    	HOSPITAL_DETAIL_FAIL			= 14;
	private static final int    	MEDICINE_DETAIL_GET_REQ		 		= 21;
	private static final int    	MEDICINE_DETAIL_GET_OK		 		= 22;
	private static final int    	MEDICINE_DETAIL_GET_FAIL	 		= 23;
	private static final int		NETWORK_ERROR						= 24;
	/**
	 * Selects the screen variant; it is read from the intent in onCreate and checked again when
	 * the right button is clicked.
	 */
	private String 			    	type								= "";
	/**
	 * Hospital, sector and doctor values come from intent extras or, for the hospital case, from
	 * m_hospital_detail_info once the fetch succeeds. They feed both the intro text and the extras
	 * passed to the next screen.
	 */
	private String 						m_str_hospital_code 				= "";
	private String 						m_str_hospital_name 				= "";
	private String 						m_str_hospital_intro 				= "";
	private String 						m_str_hospital_tel 					= "";
	private String 						m_str_hospital_address 				= "";
	private String 						m_str_sector_code 					= "";
	private String 						m_str_sector_name 					= "";
	private String 						m_str_sector_intro 					= "";
	private String 						m_str_doctor_code 					= "";
	private String 						m_str_doctor_name 					= "";
	private String 						m_str_doctor_sex 					= "";
	private String 						m_str_doctor_intro 					= "";
	private String 						m_str_doctor_title 					= "";
	private String 						m_str_doctor_excel 					= "";
	/**
	 * Worker threads write into these objects directly, so the main thread should read them only
	 * after the matching _OK message has arrived.
	 */
	private HospitalBriefInfo			m_hospital_detail_info 				= new HospitalBriefInfo();
	private DrugDetailInfo				m_Drug_detail_info 					= new DrugDetailInfo();
	/**
	 * Lookup codes for the remote requests, set in onCreate before the matching _REQ message is
	 * posted.
	 */
	private String 						m_hospital_detail_code 				= "";
	private String 						m_Drug_detail_code 					= "";
	private HospitalDetailThread		m_hospital_detail_thread			= null;
	private DrugDetailThread			m_drug_detail_thread 				= null;
	/**
	 * Created while the activity is constructed, so the Handler binds to the main thread's looper
	 * and its callbacks may update views.
	 */
	private EventHandler				m_handler							= new EventHandler();
	/**
	 * title is shown in the navigation bar; text is the right button's label and also decides
	 * whether that button is visible.
	 */
	private String 						title;
	private String 						text;
	private HCNavigationTitleView 		titleView							= null;
	private	TextView					content								= null;
	/**
	 * Drug-detail views, used only when type is "drug"; the block area is made visible in onCreate
	 * and filled by initDataDrug.
	 */
	private LinearLayout				llDrugDetail;
	private LinearLayout 				llDrugBlockArea;
	private TextView 					tvDrugName;
	private TextView 			 		tvCompanyName;
	private TextView 					drugName;
	private TextView 					drugNameGeneral;
	private TextView 					drugNameSale;
	private TextView 					drugNameEnglish;
	private TextView 					drugMainCategory;
	private TextView 					drugSubCategory;
	private TextView 					drugDosetype;
	private TextView 					drugNorm;
	private TextView 					drugSuitfor;
	private TextView					drugMethod;
	private TextView 					drugUntowardeffect;
	private TextView 					drugTaboo;
	private TextView 					drugAttention;
	private TextView 					drugBasis;
	private TextView 					drugCharacter;
	private TextView 					drugTheory;
	private TextView 					drugKeep;
	private TextView 					drugFunction;
	private TextView 					drugMajorfunction;
	private TextView 					drugUser;
	/**
	 * Each ll* row wraps one label/value pair and is switched to VISIBLE by initDataDrug only when
	 * its value is non-empty.
	 */
	private LinearLayout 				llDrugNameGeneral;
	private LinearLayout 				llDrugNameSale;
	private LinearLayout 				llDrugNameEnglish;
	private LinearLayout 				llMainCategory;
	private LinearLayout 				llSubCategory;
	private LinearLayout 				llDrugDosetype;
	private LinearLayout 				llDrugSuitfor;
	private LinearLayout 				llDrugMethod;
	private LinearLayout 				llUntowardeffect;
	private LinearLayout 				llDrugTaboo;
	private LinearLayout 				llDrugAttention;
	private LinearLayout 				llDrugBasis;
	private LinearLayout 				llDrugCharacter;
	private LinearLayout 				llDrugTheory;
	private LinearLayout 				llDrugKeep;
	private LinearLayout 				llDrugFunction;
	private LinearLayout 				llMajorFunction;
	private LinearLayout 				llDrugUser;
	private LinearLayout 				llDrugNorm;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SQAObject.debugMemoryInfo("FindMedicineDetailActivity[start]");
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_hospital_detail);
		
		Intent intent		= getIntent();
		type				= intent.getStringExtra("type");
		titleView			= (HCNavigationTitleView)findViewById(R.id.find_medicine_navigator_bar);
		content				= (TextView)findViewById(R.id.find_medicine_tv_hospital_detail);
		
		llDrugDetail = (LinearLayout) findViewById(R.id.llDrugDetail);
		llDrugBlockArea = (LinearLayout) findViewById(R.id.llDrugBlockArea);
		tvDrugName = (TextView) findViewById(R.id.tvDrugName);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		drugName = (TextView) findViewById(R.id.drugName);
		drugNameGeneral = (TextView) findViewById(R.id.drugNameGeneral);
		drugNameSale = (TextView) findViewById(R.id.drugNameSale);
		drugNameEnglish = (TextView) findViewById(R.id.drugNameEnglish);
		drugMainCategory = (TextView) findViewById(R.id.drugMainCategory);
		drugSubCategory = (TextView) findViewById(R.id.drugSubCategory);
		drugDosetype = (TextView) findViewById(R.id.drugDosetype);
		drugNorm = (TextView) findViewById(R.id.drugNorm);
		drugSuitfor = (TextView) findViewById(R.id.drugSuitfor);
		drugMethod = (TextView) findViewById(R.id.drugMethod);
		drugUntowardeffect = (TextView) findViewById(R.id.drugUntowardeffect);
		drugTaboo = (TextView) findViewById(R.id.drugTaboo);
		drugAttention = (TextView) findViewById(R.id.drugAttention);
		drugBasis = (TextView) findViewById(R.id.drugBasis);
		drugCharacter = (TextView) findViewById(R.id.drugCharacter);
		drugTheory = (TextView) findViewById(R.id.drugTheory);
		drugKeep = (TextView) findViewById(R.id.drugKeep);
		drugFunction = (TextView) findViewById(R.id.drugFunction);
		drugMajorfunction = (TextView) findViewById(R.id.drugMajorfunction);
		drugUser = (TextView) findViewById(R.id.drugUser);
		
		llDrugNameGeneral = (LinearLayout) findViewById(R.id.llDrugNameGeneral);
		llDrugNameSale = (LinearLayout) findViewById(R.id.llDrugNameSale);
		llDrugNameEnglish = (LinearLayout) findViewById(R.id.llDrugNameEnglish);
		llMainCategory = (LinearLayout) findViewById(R.id.llMainCategory);
		llSubCategory = (LinearLayout) findViewById(R.id.llSubCategory);
		llDrugDosetype = (LinearLayout) findViewById(R.id.llDrugDosetype);
		llDrugSuitfor = (LinearLayout) findViewById(R.id.llDrugSuitfor);
		llDrugMethod = (LinearLayout) findViewById(R.id.llDrugMethod);
		llUntowardeffect = (LinearLayout) findViewById(R.id.llUntowardeffect);
		llDrugTaboo = (LinearLayout) findViewById(R.id.llDrugTaboo);
		llDrugAttention = (LinearLayout) findViewById(R.id.llDrugAttention);
		llDrugBasis = (LinearLayout) findViewById(R.id.llDrugBasis);
		llDrugCharacter = (LinearLayout) findViewById(R.id.llDrugCharacter);
		llDrugTheory = (LinearLayout) findViewById(R.id.llDrugTheory);
		llDrugKeep = (LinearLayout) findViewById(R.id.llDrugKeep);
		llDrugFunction = (LinearLayout) findViewById(R.id.llDrugFunction);
		llMajorFunction = (LinearLayout) findViewById(R.id.llMajorFunction);
		llDrugUser = (LinearLayout) findViewById(R.id.llDrugUser);
		llDrugNorm = (LinearLayout) findViewById(R.id.llDrugNorm);
		
		
		// Hospital case: hide the drug block and post HOSPITAL_DETAIL_REQ instead of fetching
		// here. The fetch therefore starts when the handler runs, after onCreate returns.
		if (type.equals("hospital"))
		{
			llDrugDetail.setVisibility(View.GONE);
			text = "科室";
			m_hospital_detail_code	= intent.getStringExtra("hospital_code");
			m_handler.sendEmptyMessage(HOSPITAL_DETAIL_REQ);
		}
		else if (type.equals("sector"))
		{
			
			// Sector details come fully in the extras, so the intro is built immediately and no
			// fetch is made.
			m_str_hospital_code = intent.getStringExtra("hospital_code");
			m_str_hospital_name = intent.getStringExtra("hospital_name");
			m_str_sector_code = intent.getStringExtra("sector_code");
			m_str_sector_name = intent.getStringExtra("sector_name");
			m_str_sector_intro = intent.getStringExtra("sector_intro");
			
			content.setText(getSectorIntro());
			text = "专家";
		}
		else if (type.equals("doctor"))
		{
			// Doctor extras serve two purposes: they build the intro text now, and they supply the
			// booking screen opened by the right button.
			m_str_hospital_code = intent.getStringExtra("hospital_code");
			m_str_hospital_name = intent.getStringExtra("hospital_name");
			m_str_sector_code = intent.getStringExtra("sector_code");
			m_str_sector_name = intent.getStringExtra("sector_name");
			m_str_doctor_code = intent.getStringExtra("doctor_code");
			m_str_doctor_name = intent.getStringExtra("doctor_name");
			m_str_doctor_sex = intent.getStringExtra("doctor_sex");
			m_str_doctor_intro = intent.getStringExtra("doctor_intro");
			m_str_doctor_title = intent.getStringExtra("doctor_title");
			m_str_doctor_excel = intent.getStringExtra("doctor_excel");
		
			content.setText(getDoctorIntro());
			text = "预约挂号";	
		}
		else if(type.equals("drug")){
			// Drug case: swap the plain text view for the structured drug block and take the title
			// from a string resource. The empty label keeps the right button hidden.
			content.setVisibility(View.GONE);
			llDrugBlockArea.setVisibility(View.VISIBLE);
			m_Drug_detail_code = intent.getStringExtra("drug_code");
			text = "";	
			title = getString(R.string.xywy_drug_detail_title);
			
			m_handler.sendEmptyMessage(MEDICINE_DETAIL_GET_REQ);
		}
		// For the hospital case this title is replaced by the fetched hospital name in
		// HOSPITAL_DETAIL_OK.
		titleView.showLeftButton(true);	
		titleView.setTitle(title);
		// The right button is shown only when the label equals the one set in the hospital branch.
		// Of the four types, only "hospital" gets a visible right button here.
		if (text.equals("科室"))
		{
			titleView.showRightButton(true);
		}
		else
		{
			titleView.showRightButton(false);
		}
		titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);	
		titleView.setRightButtonParams(text, 0, 45);
		titleView.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener(){
			
			
			@Override
			public void onTitleLeftButtonClick()
			{
				finish();
			}
			
			@Override
			public void OnTitleRightButtonClick()
			{
				// Each branch opens the next screen with SINGLE_TOP|CLEAR_TOP, which reuses an
				// existing instance of that activity in the task and removes the activities above
				// it. It then finishes this screen.
				if (type.equals("hospital"))
				{
					Intent intent_hos = new Intent(FindMedicineDetailActivity.this, SectorActivity.class);
					// m_str_hospital_name is filled only by HOSPITAL_DETAIL_OK, so a click before
					// the fetch succeeds passes an empty name.
					intent_hos.putExtra("hospital_id", m_hospital_detail_code);
					intent_hos.putExtra("hospital_name", m_str_hospital_name);
					intent_hos.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_hos);
					finish();
				}
				else if (type.equals("sector"))
				{
					// The outgoing keys differ from the ones this activity reads: the codes go out
					// as hospital_id and section_id, not hospital_code and sector_code.
					Intent intent = new Intent(FindMedicineDetailActivity.this, DoctorActivity.class);
					intent.putExtra("hospital_id", m_str_hospital_code);
					intent.putExtra("hospital_name", m_str_hospital_name);
					intent.putExtra("section_id", m_str_sector_code);
					intent.putExtra("section_name", m_str_sector_name);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				else if (type.equals("doctor"))
				{
					// Only the ids, names and doctor title are forwarded; sex, intro and excel
					// stay on this screen.
					Intent intent_hos = new Intent(FindMedicineDetailActivity.this, OutCallActivity.class);
					intent_hos.putExtra("hospital_id", m_str_hospital_code);
					intent_hos.putExtra("hospital_name", m_str_hospital_name);
					intent_hos.putExtra("section_id", m_str_sector_code);
					intent_hos.putExtra("section_name", m_str_sector_name);
					intent_hos.putExtra("doctor_id", m_str_doctor_code);
					intent_hos.putExtra("doctor_name", m_str_doctor_name);
					intent_hos.putExtra("doctor_title", m_str_doctor_title);
					intent_hos.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_hos);
					finish();	
				}
				
			}
		});
		
	}
	
	/**
	 * Joins intro, address and telephone into three labelled blocks separated by blank lines. It
	 * is called only after HOSPITAL_DETAIL_OK has copied those fields, which start out empty.
	 */
	private String GetIntroString()
	{
		String temp1 = "医院介绍:" + "\n" + m_str_hospital_intro + "\n\n";
		String temp2 = "地址:" + "\n" + m_str_hospital_address + "\n\n";
		String temp3 = "联系电话:" + "\n" + m_str_hospital_tel;
		return temp1 + temp2 + temp3;
	}
	/**
	 * Produces two headed blocks, hospital name then sector name. The sector intro follows the
	 * sector name's blank line with no heading of its own.
	 */
	private String getSectorIntro()
	{
		String temp1 = "医院:" + "\n" + m_str_hospital_name + "\n\n";
		String temp2 = "科室:" + "\n" + m_str_sector_name + "\n\n" + m_str_sector_intro;
		return temp1 + temp2;
	}
	/**
	 * Produces five headed blocks separated by blank lines. The last block, excel, has no trailing
	 * newlines.
	 */
	private String getDoctorIntro()
	{
		String temp1 = "名称:" + "\n" + m_str_doctor_name + "\n\n";
		String temp2 = "性别:" + "\n" + m_str_doctor_sex + "\n\n";
		String temp3 = "介绍:" + "\n" + m_str_doctor_intro + "\n\n";
		String temp4 = "职称:" + "\n" + m_str_doctor_title + "\n\n";
		String temp5 = "专长:" + "\n" + m_str_doctor_excel;
		return temp1 + temp2 + temp3 + temp4 + temp5;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
		SQAObject.debugMemoryInfo("FindMedicineDetailActivity[end]");
	}
	
	/**
	 * Runs the blocking hospital lookup off the main thread. It reads m_hospital_detail_code and
	 * writes m_hospital_detail_info straight from the enclosing activity.
	 */
	private class HospitalDetailThread extends Thread {
		
		public HospitalDetailThread()
		{
		}
		public void run() {
			RemoteEngine.RESULT_CODE code = RemoteEngine.getHospitalInfo(m_hospital_detail_code, m_hospital_detail_info);
		
			// Result mapping: OK posts HOSPITAL_DETAIL_OK, GENERIC_ERROR posts
			// HOSPITAL_DETAIL_FAIL, and every other code posts NETWORK_ERROR.
			if(code == RemoteEngine.RESULT_CODE.RESULT_CODE_OK)
			{
				m_handler.sendEmptyMessage(HOSPITAL_DETAIL_OK);
			}
			else if (code == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR)
			{
				m_handler.sendEmptyMessage(HOSPITAL_DETAIL_FAIL);
			}
			else
			{
				m_handler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	}
	
	/**
	 * Follows the same pattern as HospitalDetailThread, except that the drug code is captured in
	 * the constructor rather than read from the field when the thread runs.
	 */
	private class DrugDetailThread extends Thread {
		
		private String m_str_code = "";
		
		public DrugDetailThread(String hos_code)
		{
			m_str_code = hos_code;
		}
		public void run() {
			RemoteEngine.RESULT_CODE code = RemoteEngine.getDrugDetail(m_str_code, m_Drug_detail_info);
		
			// Result mapping matches the hospital thread: OK maps to MEDICINE_DETAIL_GET_OK,
			// GENERIC_ERROR to MEDICINE_DETAIL_GET_FAIL, and anything else to NETWORK_ERROR.
			if(code == RemoteEngine.RESULT_CODE.RESULT_CODE_OK)
			{
				m_handler.sendEmptyMessage(MEDICINE_DETAIL_GET_OK);
			}
			else if (code == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR)
			{
				m_handler.sendEmptyMessage(MEDICINE_DETAIL_GET_FAIL);
			}
			else
			{
				m_handler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	}
	
	/**
	 * Forwards every message to HandleInternalEvent so the dispatch can use the activity's private
	 * state.
	 */
	private class EventHandler extends Handler
	{
		public void handleMessage(Message msg)
		{
			HandleInternalEvent(msg);
		}
	}
	/**
	 * Runs on the main thread. A REQ shows progress and starts a worker. An OK hides progress and
	 * fills the views from the shared info object. FAIL and NETWORK_ERROR only hide progress,
	 * leaving the screen as onCreate set it up.
	 */
	private void HandleInternalEvent(Message msg)
	{
		switch(msg.what)
		{
		case HOSPITAL_DETAIL_REQ:
			titleView.showProgress(true);
			m_hospital_detail_thread = new HospitalDetailThread();
			m_hospital_detail_thread.start();
			break;
		case HOSPITAL_DETAIL_OK:
			titleView.showProgress(false);
			// Copying into the m_str_hospital_* fields makes the name available to the
			// right-button handler as well as to GetIntroString.
			m_str_hospital_name = m_hospital_detail_info.m_hospitalname;
			m_str_hospital_intro = m_hospital_detail_info.m_hospitalintro;
			m_str_hospital_tel = m_hospital_detail_info.m_telephone;
			m_str_hospital_address = m_hospital_detail_info.m_address;
			
			content.setText(GetIntroString());
			// The title bar switches from its initial title to the hospital name only on success.
			title = m_str_hospital_name;
			titleView.setTitle(title);
			break;
		case HOSPITAL_DETAIL_FAIL:
			titleView.showProgress(false);
			break;
		case MEDICINE_DETAIL_GET_REQ:
			titleView.showProgress(true);
			// Each request creates a new thread; any previous m_drug_detail_thread reference is
			// simply overwritten.
			m_drug_detail_thread = new DrugDetailThread(m_Drug_detail_code);
			m_drug_detail_thread.start();
			break;
		case MEDICINE_DETAIL_GET_OK:
			titleView.showProgress(false);
			// Runs only on success, so the drug rows are touched after the worker has finished
			// writing m_Drug_detail_info.
			initDataDrug();
			break;
		case MEDICINE_DETAIL_GET_FAIL:
			titleView.showProgress(false);
			break;
		case NETWORK_ERROR:
			titleView.showProgress(false);
			break;
		}
	}
	
	//药品
	private void initDataDrug(){
		// Name and factory fill the header, and the name is repeated in the drug-name row; these
		// three are set whether empty or not.
		tvDrugName.setText(m_Drug_detail_info.m_str_drugname);
	    tvCompanyName.setText(m_Drug_detail_info.m_str_factory);
	    
	    drugName.setText(m_Drug_detail_info.m_str_drugname);
	    
	    
	    // Every optional row below follows one rule: make it VISIBLE and set its text only when
	    // the value is non-empty. Nothing here hides a row, so an empty value leaves the row as
	    // the layout declared it. For example, an empty m_str_salename skips llDrugNameSale
	    // entirely.
	    if (!m_Drug_detail_info.m_str_generalname.equals("")) {
	    	llDrugNameGeneral.setVisibility(View.VISIBLE);
	    	drugNameGeneral.setText(m_Drug_detail_info.m_str_generalname);
		}
	    
	    if (!m_Drug_detail_info.m_str_salename.equals("")) {
	    	llDrugNameSale.setVisibility(View.VISIBLE);
	    	drugNameSale.setText(m_Drug_detail_info.m_str_salename);
		}
	    
	    if (!m_Drug_detail_info.m_str_englishname.equals("")) {
	    	llDrugNameEnglish.setVisibility(View.VISIBLE);
	    	drugNameEnglish.setText(m_Drug_detail_info.m_str_englishname);
		}
	    
	    if (!m_Drug_detail_info.m_str_maincategory.equals("")) {
	    	llMainCategory.setVisibility(View.VISIBLE);
	    	drugMainCategory.setText(m_Drug_detail_info.m_str_maincategory);
		}
	    
	    if (!m_Drug_detail_info.m_str_subcategory.equals("")) {
	    	llSubCategory.setVisibility(View.VISIBLE);
	    	drugSubCategory.setText(m_Drug_detail_info.m_str_subcategory);
		}
	    
	    if (!m_Drug_detail_info.m_str_dosetype.equals("")) {
	    	llDrugDosetype.setVisibility(View.VISIBLE);
	    	drugDosetype.setText(m_Drug_detail_info.m_str_dosetype);
		}
	    
	    // The checks are independent, since each touches only its own row and value, so their
	    // order affects only the code, not the result.
	    if (!m_Drug_detail_info.m_str_norms.equals("")) {
	    	llDrugNorm.setVisibility(View.VISIBLE);
	    	drugNorm.setText(m_Drug_detail_info.m_str_norms);
		}
	    
	    if (!m_Drug_detail_info.m_str_suitfor.equals("")) {
	    	llDrugSuitfor.setVisibility(View.VISIBLE);
	    	drugSuitfor.setText(m_Drug_detail_info.m_str_suitfor);
		}
	    
	    if (!m_Drug_detail_info.m_str_usemethod.equals("")) {
	    	llDrugMethod.setVisibility(View.VISIBLE);
	    	drugMethod.setText(m_Drug_detail_info.m_str_usemethod);
		}
	    
	    if (!m_Drug_detail_info.m_str_untowardeffect.equals("")) {
	    	llUntowardeffect.setVisibility(View.VISIBLE);
	    	drugUntowardeffect.setText(m_Drug_detail_info.m_str_untowardeffect);
		}
	    
	    if (!m_Drug_detail_info.m_str_taboo.equals("")) {
	    	llDrugTaboo.setVisibility(View.VISIBLE);
	    	drugTaboo.setText(m_Drug_detail_info.m_str_taboo);
		}
	    
	    if (!m_Drug_detail_info.m_str_attention.equals("")) {
	    	llDrugAttention.setVisibility(View.VISIBLE);
	    	drugAttention.setText(m_Drug_detail_info.m_str_attention);
		}
	    
	    if (!m_Drug_detail_info.m_str_basis.equals("")) {
	    	llDrugBasis.setVisibility(View.VISIBLE);
	    	drugBasis.setText(m_Drug_detail_info.m_str_basis);
		}
	    
	    
	    
	    // Character, theory, keep, function, major function and user follow the same non-empty
	    // rule as the rows above.
	    if (!m_Drug_detail_info.m_str_character.equals("")) {
	    	llDrugCharacter.setVisibility(View.VISIBLE);
	    	drugCharacter.setText(m_Drug_detail_info.m_str_character);
		}
	    
	    if (!m_Drug_detail_info.m_str_theory.equals("")) {
	    	llDrugTheory.setVisibility(View.VISIBLE); 
	    	drugTheory.setText(m_Drug_detail_info.m_str_theory);
		}
	    
	    if (!m_Drug_detail_info.m_str_keep.equals("")) {
	    	llDrugKeep.setVisibility(View.VISIBLE);
	    	drugKeep.setText(m_Drug_detail_info.m_str_keep);
		}
	    
	    if (!m_Drug_detail_info.m_str_function.equals("")) {
	    	llDrugFunction.setVisibility(View.VISIBLE);
	    	drugFunction.setText(m_Drug_detail_info.m_str_function);
		}
	    
	    if (!m_Drug_detail_info.m_str_majorfunction.equals("")) {
	    	llMajorFunction.setVisibility(View.VISIBLE);
	    	drugMajorfunction.setText(m_Drug_detail_info.m_str_majorfunction);
		}
	    
	    // Last optional row. Because initDataDrug runs once per successful fetch, the visible rows
	    // are those whose values were non-empty in that response.
	    if (!m_Drug_detail_info.m_str_user.equals("")) {
	    	llDrugUser.setVisibility(View.VISIBLE);
	    	drugUser.setText(m_Drug_detail_info.m_str_user);
		}
		
	}

}
