/*
 * Collects and checks patient details for one appointment slot, makes sure the patient exists
 * under the account, then submits the booking. onCreate reads the slot from the launching intent
 * and starts a patient search by the phone number passed in. OnCommitClick validates the form,
 * copies it into mAppointBriefInfoR, sets icommit and searches again. When that reply arrives,
 * checkPatientAccount either submits with the matched patient's id or registers the patient first,
 * and a successful registration runs OnCommitClick again so the new entry is found. A successful
 * submit opens AppointResponseActivity and closes this screen; a failed search also closes it.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.personalcenter.PatientAccountError;
import com.valbeno.personalcenter.PatientAccountInfo;
import com.valbeno.personalcenter.PatientAccountRemoteEngine;
import com.valbeno.personalcenter.PatientAccountRemoteEngineListener;
import com.valbeno.personalcenter.PatientAccountRequestRegisterParam;
import com.valbeno.personalcenter.PatientAccountRequestSearchParam;
import com.valbeno.personalcenter.PatientAccountResponseDeleteResult;
import com.valbeno.personalcenter.PatientAccountResponseRegisterResult;
import com.valbeno.personalcenter.PatientAccountResponseSearchResult;
import com.valbeno.personalcenter.PersonalAssociateSetActivity;
import com.valbeno.personalcenter.PersonalCenterPatientAccountResponseRegisterResult;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.smartqa.SQAObject;

import java.util.List;

/**
 * Listens to three callback sources: the loading view's reload button, the booking engine and the
 * patient account engine. Only the search, register and submit replies carry logic here; most
 * other engine callbacks are empty.
 */
public class AppointConfirmActivity extends Activity 
		implements HCLoadingView.HCLoadingViewListener ,HealthReserveRemoteEngineListener,PatientAccountRemoteEngineListener {

	private final String TAG = "AppointConfirm";
	
	/**
	 * Message codes read by m_handler. The success code stores the order in the local database
	 * before opening the result screen, and the failure code shows m_error_msg and closes the
	 * screen.
	 */
	private static final int SUBMIT_ORDER_SUCCESSFUL = 1;
	private static final int SUBMIT_ORDER_FAILED = 2;

	private RadioButton radioFirstView;
	private RadioButton radioSecondView;
	
	private android.view.View id008view;
	
	private TextView tvTitle;
	/**
	 * Set to 0 when the first-visit radio is checked and to 1 otherwise; a value of 1 makes the
	 * visit card number mandatory in OnCommitClick.
	 */
	int iFirstView = 0;
	
	String strNumId = "";
	String strResNumber = "";
	String strResTime = "";
	String mSchemeId = "";
	String mPatientId = "";
	
	/**
	 * Patients registered under mAccountPhoneNbr. Every successful search replaces the list, and
	 * it stays null until the first search returns.
	 */
	List<PatientAccountInfo> m_patient_list = null;
	
	private Button m_btn_add_patient = null;
	
	private Button  			m_bt_Commit = null;
	
	ProgressDialog  			m_dialog = null;
	
	// 性别、结算方式选项
	private String[] 			str_array_gender = null;
	private String[]  			str_array_paytype = null;
	private TextView  			m_tvHospital = null;
	private TextView            m_tvSector = null;
	private TextView            m_tvExpert = null;
	private TextView            m_tvTitle = null;
	private TextView            m_tvDate = null;
	private EditText            m_tvTel = null;
	private EditText            m_et_patient_name = null;
	private EditText            m_et_patient_id = null;
	private Button 				m_sp_patient_gender = null;
	private Button 				m_sp_patient_paytype = null;
	private String				m_str_sex = "";
	/**
	 * Indices into the gender, pay type and care type arrays. These indices, not the button texts,
	 * are what get sent, so each picker updates its text and its index together.
	 */
	private int                 m_gender_index = 0;
	private int                 m_paytype_index = 0;
	private Button              m_btn_caretype = null;
	private String[]  			str_array_caretype = null;
	private int                 m_caretype_index = 0;
	
	/**
	 * The add button opens the patient picker. Each of the other three buttons opens a
	 * single-choice dialog preselected at its current index; picking an item sets the button text
	 * and index and closes the dialog, while cancel leaves both unchanged.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			switch(v.getId())
			{
			
			case R.id.btn_add_associate:{
				selectPatient();
			}break;
				case R.id.patient_gender:
				{
					new AlertDialog.Builder(AppointConfirmActivity.this)
					.setCancelable(true)
					.setTitle("选择性别")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).setSingleChoiceItems(str_array_gender, m_gender_index, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_sp_patient_gender.setText(str_array_gender[which]);
							m_gender_index = which;
							dialog.cancel();
						}
					}).create().show();
				}break;
				case R.id.patient_paytype:
				{
					new AlertDialog.Builder(AppointConfirmActivity.this)
					.setCancelable(true)
					.setTitle("选择结算方式")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).setSingleChoiceItems(str_array_paytype, m_paytype_index, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_sp_patient_paytype.setText(str_array_paytype[which]);
							m_paytype_index = which;
							dialog.cancel();
						}
					}).create().show();
					
				}break;
				
				case R.id.btncaretype:
				{
					new AlertDialog.Builder(AppointConfirmActivity.this)
					.setCancelable(true)
					.setTitle("医保类型")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).setSingleChoiceItems(str_array_caretype, m_caretype_index, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_btn_caretype.setText(str_array_caretype[which]);
							m_caretype_index = which;
							dialog.cancel();
						}
					}).create().show();
					
				}break;
			}
		}		
	};

	private String 	m_str_hospitalID		= "";
	private String  m_str_hospitalName		= "";
	private int     miHospitalId			= 0;
	private String  m_str_sectionID		= "";
	private String  m_str_sectionName		= "";
	private String  m_str_doctorID			= "";
	private String  m_str_doctorName		= "";
	private String  m_str_doctorTitle		= "";
	private String  m_str_date				= "";
	private String  m_str_part				= "";
	private String  m_str_schedult			= "";
	private String  m_str_tel				= "";
	
	private String  m_strPatientName		= "";
	private String  m_strPatientID			= "";
	private String  m_strPatientGender		= "";
	private String  m_strPatientAddr		= "";
	
	private EditText  m_tvPayCardNbr		= null;  // 医保卡号
	private EditText  m_tvBeizhu		    = null;  // 备注
	private EditText  m_tvMediCardNbr		= null;
	private EditText  m_tvGuardian			= null;
	private EditText  m_tvAddr				= null;
	
	/**
	 * Each listed field drops its hint once it gains focus. The hint is not put back when focus
	 * leaves, and the remark field is not registered with this handler.
	 */
	View.OnFocusChangeListener onfocus_handler = new View.OnFocusChangeListener(){

		public void onFocusChange(View v, boolean hasFocus) {
			
			switch(v.getId())
			{
				case R.id.etTel:
				{
					if(hasFocus == true)
					{
						m_tvTel.setHint("");
					}
				}
				break;
				
				case R.id.et_patient_name:
				{
					if(hasFocus == true)
					{
						m_et_patient_name.setHint("");
					}
				}
				break;
				case R.id.et_patient_id:
				{
					if(hasFocus == true)
					{
						m_et_patient_id.setHint("");
					}
				}
				break;
				
				case R.id.et_patient_addr:
				{
					if(hasFocus == true)
					{
						m_tvAddr.setHint("");
					}
				}
				break;
				
				case R.id.etPaycardNbr:
				{
					if(hasFocus == true)
					{
						m_tvPayCardNbr.setHint("");
					}
				}
				break;
				
				case R.id.etMediCard:
				{
					if(hasFocus == true)
					{
						m_tvMediCardNbr.setHint("");
					}
				}
				break;
				
				case R.id.etGuardian:
				{
					if(hasFocus == true)
					{
						m_tvGuardian.setHint("");
					}
				}
				break;
				
				default:
				break;
			}
		}
		
	};

	
	private String  m_strPayCardNbr			= "";
	private String  m_strBeizhu				= "";
	private boolean  m_isMediCard			= false;
	private String  m_strMediCardNbr		= "";
	/**
	 * Fee arrives as an int extra. It is stored in mAppointBriefInfoR as text and parsed back both
	 * before sending and when building the result bundle.
	 */
	private int    ifee						= 0;
	private String mAccountPhoneNbr         = "";
	
	/**
	 * Snapshot of the validated form and slot. OnCommitClick fills it, and checkPatientAccount,
	 * OnSubmitOrder and OnSubmitOrderOK read it later, because they run only after asynchronous
	 * search or register replies.
	 */
	private AppointBriefInfoR   mAppointBriefInfoR = new AppointBriefInfoR();
	private ValbeNoApplication app = null;
	private ValbeNoDBAdapter db = null;
	private Cursor cursor = null;

	private HCLoadingView loading_v = null;
	private ImageButton reload_button = null;
	
	private boolean bisSelectPatient = false;

	private ProgressBar acPro = null;
	
	/**
	 * Separate engines for ordering, registering and searching. Each call creates a new engine
	 * with this activity as its listener.
	 */
	private HealthReserveRemoteEngine remote_engine = null;
	private PatientAccountRemoteEngine remote_engineR = null;
	private PatientAccountRemoteEngine remote_engineS = null;
	private String m_error_msg = null;
	
	/**
	 * Must run after setContentView, since every lookup here needs the inflated layout. It binds
	 * the form, loads the option arrays, prefills the phone from the signed-in account and the
	 * patient fields from values saved by the last accepted commit, and opens the database that
	 * onDestroy closes.
	 */
	void init()
	{
		app = (ValbeNoApplication)getApplication();
		
		str_array_gender = getResources().getStringArray(R.array.gender);
		
		m_tvTel = (EditText)findViewById(R.id.etTel);
		
		m_tvTel.setOnFocusChangeListener(onfocus_handler);
		
		// With no account info, or an empty stored number, only a toast is shown and the phone
		// field keeps its layout content.
		if (null != ValbeNoApplication.mAccountInfo)
		{
			String phoneNumber = ValbeNoApplication.mAccountInfo.mCellPhone;

			if (phoneNumber.length() > 0)
			{
				m_tvTel.setText(phoneNumber);
			}
			else
			{
				Toast.makeText(this, "未能获取手机号码", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(this, "未能获取手机号码", Toast.LENGTH_LONG).show();
		}
		
	   String acc = ValbeNoRemoteEngine.getAccount();
	   if (acc.equalsIgnoreCase("13000000000"))
	   {
	   }
		
		m_et_patient_name = (EditText)findViewById(R.id.et_patient_name);
		m_et_patient_name.setOnFocusChangeListener(onfocus_handler);
		
		m_et_patient_id = (EditText)findViewById(R.id.et_patient_id);
		m_et_patient_id.setOnFocusChangeListener(onfocus_handler);
		
		// 性别和结算方式
		m_sp_patient_gender = (Button)findViewById(R.id.patient_gender);
		m_sp_patient_gender.setOnClickListener(onclick_handler);
		
		m_sp_patient_paytype = (Button)findViewById(R.id.patient_paytype);
		m_sp_patient_paytype.setOnClickListener(onclick_handler);

		m_btn_add_patient = (Button)findViewById(R.id.btn_add_associate);
		m_btn_add_patient.setOnClickListener(onclick_handler);
		m_btn_caretype = (Button)findViewById(R.id.btncaretype);
		m_btn_caretype.setOnClickListener(onclick_handler);
		
		str_array_caretype = getResources().getStringArray(R.array.caretype);
		
		str_array_paytype = getResources().getStringArray(R.array.reserve_paytype);
		// Pay type starts at the first entry, which matches the initial m_paytype_index of 0.
		m_sp_patient_paytype.setText(str_array_paytype[0]);
		
		// 医保卡号
		m_tvPayCardNbr = (EditText)findViewById(R.id.etPaycardNbr);	
		m_tvPayCardNbr.setOnFocusChangeListener(onfocus_handler);
		
		// 备注
		m_tvBeizhu=(EditText)findViewById(R.id.etBeizhu);
		
		m_tvMediCardNbr = (EditText)findViewById(R.id.etMediCard);	
		m_tvMediCardNbr.setOnFocusChangeListener(onfocus_handler);
		m_tvGuardian = (EditText)findViewById(R.id.etGuardian);
		m_tvGuardian.setOnFocusChangeListener(onfocus_handler);
		m_tvAddr = (EditText)findViewById(R.id.et_patient_addr);
		m_tvAddr.setOnFocusChangeListener(onfocus_handler);
		
		m_et_patient_name.setText(app.getStringValue("patient_name"));
		m_et_patient_id.setText(app.getStringValue("patient_id"));
		m_tvAddr.setText(app.getStringValue("patient_addr"));
		
		String sex = app.getStringValue("patient_gender");
		
		// Gender is prefilled from the saved text, and m_gender_index is set to the matching entry.
		m_sp_patient_gender.setText(sex);
		// If no entry equals the saved text, the button still shows that text but m_gender_index
		// stays 0, and 0 is what gets sent.
		for (int i = 0; i < str_array_gender.length; i++)
		{
			if (str_array_gender[i].equals(sex))
			{
				m_gender_index = i;
			}
		}
		
		//获取数据库连接
        db = new ValbeNoDBAdapter(this);
        //打开数据库
        db.open();
		
	}
	
	/**
	 * Uses request code 1, the only code onActivityResult acts on.
	 */
	public void selectPatient()
	{
        Intent intent = new Intent(this, PersonalAssociateSetActivity.class);
        
        Bundle bunde = new Bundle();
        
        bunde.putString("select_account", "1");
        bunde.putString("flag", "1");
        
        intent.putExtras(bunde);
        
        startActivityForResult(intent,1);// 选择就诊者
	}
	
	/**
	 * Fills the form from the picked patient. A missing name, ID card or address leaves that field
	 * as it was, but the name field is locked whenever extras arrive.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	    switch(requestCode)
	    {
		    case 1:
		    {
			    if(data == null)
			    {
			    	return;
			    }
			    
			    Bundle bundlemsg = data.getExtras();
			    
			    if(bundlemsg != null)
			    {
				    String name = bundlemsg.getString("patient_name");
				    
	 				if(name != null)
	 				{
	 					m_et_patient_name.setText(name);
	 				}
	 				
	 				m_et_patient_name.setEnabled(false);
	 				
					String idcard = bundlemsg.getString("patient_idcard");
					
	 				if(idcard != null)
	 				{
	 					m_et_patient_id.setText(idcard);
	 				}

					String sex = bundlemsg.getString("patient_sex");
					
					int isex = 0;
					// The sex extra is a numeric string. A missing extra, or a parsed value other
					// than 0 or 1, becomes 0; for example "2" selects the first gender entry.
					if(sex != null)
					{
						isex = Integer.parseInt(sex);
					}
					
					if((isex == 0) || (isex == 1))
					{
					}
					else
					{
						isex = 0;
					}
					
					m_sp_patient_gender.setText(str_array_gender[isex]);
					m_gender_index = isex;
	 				
					String addr = bundlemsg.getString("patient_addr");
					
					if(addr != null)
					{
						m_tvAddr.setText(addr);
					}
			    }
		    }
		    break;
		    
		    default:
		    break;
	    }	
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		SQAObject.debugMemoryInfo("AppointConfirmActivity[begin]");
		
		Intent intent = getIntent();
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reserve_appoint_confirm);
		
		View tempview = findViewById(R.id.layconfirmContain);
		tempview.setBackgroundResource(R.drawable.personal_bg);
		tvTitle = (TextView)findViewById(R.id.main_navigation_title);
		
		RelativeLayout.LayoutParams lpDesc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpDesc.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitle.setLayoutParams(lpDesc);
		
		tvTitle.setText("您的预约挂号订单信息");
		
		loading_v = (HCLoadingView)findViewById(R.id.reserve_loading_status);
		loading_v.registerReloadListener(this);
		
		acPro = (ProgressBar) findViewById(R.id.main_load_progressbar);
		reload_button = (ImageButton) findViewById(R.id.reload_button);
		
		
		init();
		
		//获取相关数据
		m_tvHospital	= (TextView)findViewById(R.id.tvHospital);
		m_tvSector		= (TextView)findViewById(R.id.tvSector);
		m_tvExpert		= (TextView)findViewById(R.id.tvExpert);
		m_tvTitle		= (TextView)findViewById(R.id.tvTitle);
		m_tvDate		= (TextView)findViewById(R.id.tvSchedule);
		
		// All slot data comes from the launching intent's extras. A string extra missing from them
		// comes back null, and datepart must later parse as an integer in OnCommitClick.
		miHospitalId		= intent.getExtras().getInt("hospital_id");
		m_str_hospitalName	= intent.getExtras().getString("hospital_name");
		
		m_str_sectionID	= intent.getExtras().getString("section_id");
		m_str_sectionName=intent.getExtras().getString("section_name");
		m_str_doctorID	= intent.getExtras().getString("doctor_id");
		m_str_doctorName	= intent.getExtras().getString("doctor_name");
		m_str_doctorTitle	= intent.getExtras().getString("doctor_title");
		m_str_date		= intent.getExtras().getString("date");
		m_str_part		= intent.getExtras().getString("datepart");
		m_str_schedult	= intent.getExtras().getString("schedult");
		
		mAccountPhoneNbr = intent.getExtras().getString("phonenbr");	
		
		ifee			= intent.getExtras().getInt("fee");
		
		strNumId  	= intent.getExtras().getString("numid");
		strResNumber = intent.getExtras().getString("resnumber");	
		strResTime = intent.getExtras().getString("restime");	
		mSchemeId = intent.getExtras().getString("schemeid");	

		//与布局中TextView相关联
		m_tvHospital.setText(m_str_hospitalName);
		m_tvSector.setText(m_str_sectionName );
		m_tvExpert.setText(m_str_doctorName) ;
		m_tvTitle.setText(m_str_doctorTitle);
		
		m_tvDate.setText(m_str_schedult);	
		
		//提交订单按钮
		m_bt_Commit = (Button)findViewById(R.id.btnCommit);
		
		m_bt_Commit.setBackgroundResource(R.drawable.reserve_btn_time1);
        // Swaps the button background while it is pressed. Returning false lets the click still
        // reach the click listener set below.
        m_bt_Commit.setOnTouchListener(new View.OnTouchListener() {
            // 重写touch的方法
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                if (me.getAction() == MotionEvent.ACTION_DOWN) {
                	// 修改背景
                    v.setBackgroundResource(R.drawable.reserve_btn_time2);
                } else if (me.getAction() == MotionEvent.ACTION_UP) {
                   // 修改背景
                    v.setBackgroundResource(R.drawable.reserve_btn_time1);
                }
                return false;
            }
        });
		m_bt_Commit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				OnCommitClick();
			}});
		
		// 初诊/复诊单选框
		radioFirstView = (RadioButton)findViewById(R.id.radioChuzhen);
		radioSecondView = (RadioButton)findViewById(R.id.radioFuzhen);
		
		// This first search runs with icommit still 0, so its reply only caches m_patient_list and
		// checks nothing.
		getPatientList();
	}
	
	
	@Override
    public void onStart() 
	{
        super.onStart();
        Log.d(TAG, "onStart call");
	}
	
    @Override
    public void onRestart()
    {
    	super.onRestart();
    	Log.d(TAG, "onRestart call");
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	Log.d(TAG, "onResume call");
    }
    
    @Override
    public void onPause() 
    {
        super.onPause();
        Log.d(TAG, "onPause call");
    }
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        
        if(db != null)
        {
            db.close();
        }
        
        // Drops pending handler messages so none runs against torn-down views or the closed
        // database.
        m_handler.removeCallbacksAndMessages(null);
		HCResourceMngr.clearnResource(this);
		
		SQAObject.debugMemoryInfo("AppointConfirmActivity[end]");
        
    }
	
    /**
     * Validates the form, stores a snapshot and searches again; the patient check and the submit
     * happen in OnPatientSearchOK. OnPatientRegisterOK also calls this method, which repeats the
     * validation and the search so the new patient appears in the fresh list.
     */
    public void OnCommitClick()
    {
		m_str_tel = m_tvTel.getText().toString();

		IDcardVerifyUtil idcard = new IDcardVerifyUtil();
		
    	String strRet = "";
    	int iRet = 1;
    	
    	// One hospital and section pair is refused with a toast before any validation, so nothing
    	// is saved or sent.
    	if( m_str_hospitalName.equalsIgnoreCase("江苏省中医院") 
    			&& m_str_sectionName.equalsIgnoreCase("名医堂") )
    	{
			Toast.makeText(this, "很抱歉，江苏省中医院名医堂的专家号只能通过4000000000健康顾问才能预约！",
					Toast.LENGTH_LONG).show();
    		return ;
    	}
    	
    	m_strPatientName = m_et_patient_name.getText().toString();
    	m_strPatientID = m_et_patient_id.getText().toString();
    	m_strPatientGender = m_sp_patient_gender.getText().toString();
    	m_strPatientAddr = m_tvAddr.getText().toString();
    	
    	// The ID is upper-cased, so the value compared, saved and sent is upper case, and the
    	// field is updated to show it.
    	m_strPatientID = m_strPatientID.toUpperCase();
    	m_et_patient_id.setText(m_strPatientID);
		
		m_str_tel = m_str_tel.trim();
		
		String strTemp = m_tvAddr.getText().toString();  // 地址
		String strPayCardNbr = m_tvPayCardNbr.getText().toString(); // 医保卡号
		String strMediCardNbr = m_tvMediCardNbr.getText().toString(); // 就诊卡号
		
		if(radioFirstView.isChecked())
		{
			iFirstView = 0;
		}
		else
		{
			iFirstView = 1;
		}
		
		boolean bMediCard = false; // 是否填写了就诊卡号
		// Only two or more characters set the flag. A one-character card number passes the
		// return-visit check below but is sent with the flag false.
		if (strMediCardNbr.length() > 1)
		{
			bMediCard = true;
		}	
		
		// Checks stop at the first failure, in this order: name, ID card, an 11-character phone
		// after trimming, a pay card when the pay type index is 1, address, then a visit card for
		// return visits. iRet stays 1 only if every check passes.
		if(m_strPatientName.length() == 0)
		{
			strRet ="请输入就诊者姓名！";
			iRet = 0;
		}
		else if(!idcard.Verify(m_strPatientID))
        {
			strRet = "请输入有效的身份证号码，这是取号时的重要凭证！";
			iRet = 0;
        }
		else if(m_str_tel.length() != 11)
        {
			strRet = "请输入有效的联系电话";
			iRet = 0;
        }
		// 医保卡号
		else if(m_paytype_index == 1 && strPayCardNbr.length() <= 0)
		{
			strRet = "结算方式为医保卡，请输入医保卡号";
			iRet = 0;
		}
		// 地址
		else if(strTemp.length() <= 0)
		{
			strRet = "请输入家庭住址（省／市／区县 即可）";
			iRet = 0;
		}
        else if(iFirstView == 1 && strMediCardNbr.length() <= 0)
        {
			strRet = "复诊用户请填写就诊卡号";
			iRet = 0;
        }		
		else
        {
			// Reached only when every check passed. A 15-character ID is converted by
			// uptoeighteen, so the saved value, the birthday and the sent ID all use the converted
			// form.
			if(m_strPatientID.length() == 15)
			{
				m_strPatientID = idcard.uptoeighteen(m_strPatientID);
			}
        }	
		
		if(iRet != 1)
		{
			Toast toast = Toast.makeText(this, strRet, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
			return;
		}

		// Values are saved only after validation, so init prefills the next opening of this screen
		// with the last accepted details.
		app.setStringValue("patient_name", m_strPatientName);
		app.setStringValue("patient_id", m_strPatientID);
		app.setStringValue("patient_gender", m_strPatientGender);
		app.setStringValue("patient_addr", m_strPatientAddr);
		
		loading_v.show();
		loading_v.showLoadingStatus();
		acPro.setVisibility(View.VISIBLE);
		
		String birth = "";
		// The birthday is cut from ID positions 6-9, 10-11 and 12-13; if those characters are
		// 19900307, this gives 1990-03-07.
		birth = m_strPatientID.substring(6, 10) + "-" + m_strPatientID.substring(10, 12) + "-" + m_strPatientID.substring(12, 14);
		// 备注
		String strBeizhu = m_tvBeizhu.getText().toString();
		String strGuardian  = m_tvGuardian.getText().toString();


		mAppointBriefInfoR.mFirstView = iFirstView;
		// mPatientId stays empty until a registration succeeds. checkPatientAccount replaces it
		// with the matched patient's id before submitting.
		mAppointBriefInfoR.mPatientId = mPatientId;
		mAppointBriefInfoR.mNumId = strNumId;
		mAppointBriefInfoR.mResTime = strResTime;
		mAppointBriefInfoR.mPatientName = m_strPatientName;
		mAppointBriefInfoR.mBrithday = birth;
		mAppointBriefInfoR.sex = m_gender_index;
		mAppointBriefInfoR.mPatientMobile = m_str_tel;
		mAppointBriefInfoR.mDocId = m_str_doctorID;
		mAppointBriefInfoR.mDepId = m_str_sectionID;
		mAppointBriefInfoR.mHospitalId = Integer.toString(miHospitalId);
		mAppointBriefInfoR.mOutcallDate = m_str_date;
		// datepart arrives as a string extra and is parsed here, while the fee goes the other way,
		// from int to string.
		mAppointBriefInfoR.mOutcallDaypart = Integer.parseInt(m_str_part);
		mAppointBriefInfoR.mFee = Integer.toString(ifee);
		mAppointBriefInfoR.mRemark = strBeizhu;
		mAppointBriefInfoR.mPatientMediCardFlag = bMediCard;
		mAppointBriefInfoR.mPatientMediCardNbr = strMediCardNbr;
		mAppointBriefInfoR.mResNumber = strResNumber;
		mAppointBriefInfoR.mGuardian = strGuardian;
		mAppointBriefInfoR.mPayType = m_paytype_index;
		mAppointBriefInfoR.mPayCardNbr = strPayCardNbr;
		mAppointBriefInfoR.mPatientAddr = strTemp;
		mAppointBriefInfoR.mPatientAddr = m_strPatientAddr;
		
		// Tells OnPatientSearchOK that the next search reply should run checkPatientAccount. The
		// flag is cleared after that single check.
		icommit = 1;
		
		getPatientList();
	}
	
	int icommit = 0;
    /**
     * Called from OnPatientSearchOK after a commit. A null or empty list, or no entry with this ID
     * card, leads to registration first; a full match submits with that entry's id.
     */
    public void checkPatientAccount()
    {
        boolean bPatientRegisterOK = false;
        
        PatientAccountInfo patient_info = new PatientAccountInfo();
        
        if(m_patient_list != null)
        {
            int size = m_patient_list.size();
            
            if(size > 0)
            {
                bPatientRegisterOK = false;
                
                for(int i = 0;i < size;i++)
                {
                    patient_info = m_patient_list.get(i);
                    
                    // Only the first entry whose ID card matches decides the outcome. A matching
                    // name and gender means the patient is already registered. Any mismatch shows
                    // the warning and stops the submission.
                    if(patient_info.mPatientIdCard.equalsIgnoreCase(m_strPatientID) == true)
                    {
                        // The server's mSex is used as an index into the local gender labels, and
                        // the label is compared with the button text.
                        if(patient_info.mPatientName.equalsIgnoreCase(m_strPatientName) == true
                                && str_array_gender[patient_info.mSex].equalsIgnoreCase(m_strPatientGender) == true)
                        {
                            bPatientRegisterOK = true;
                            
                            break;
                        }

                        Toast toast = Toast.makeText(this, "您提交的信息与注册信息不符，请检查。如要更改请拨打4000000000", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER , 0, 0);
                        toast.show();
                        
                        // Hiding the loading view and the progress bar returns the form to the
                        // user, because no request follows.
                        loading_v.hide();
                        acPro.setVisibility(View.INVISIBLE);
                        return;
                    }
                }
            }
        }
       
        if(bPatientRegisterOK == false) //需要注册
        {
            onPatientRegister();
        }
        else //不需要注册
        {
            mAppointBriefInfoR.mPatientId = Integer.toString(patient_info.mPatientId);
            
            OnSubmitOrder();
        }
        
    }
	
	/**
	 * Registers the patient from the values captured in OnCommitClick. Success goes to
	 * OnPatientRegisterOK, which starts the commit again.
	 */
	public void onPatientRegister()
	{
		String strTemp = m_tvAddr.getText().toString();
		   
		PatientAccountRequestRegisterParam param = new PatientAccountRequestRegisterParam();

		param.mPatientName = m_strPatientName;
		
		param.mPatientIdCard = m_strPatientID;
		 
		// The ID type sent is the care type picker's index.
		param.mIdCardType = m_caretype_index;
		 
		param.mPhoneNbr = m_str_tel;
		 
		// The gender sent is m_gender_index, which is kept in step with the gender button text.
		param.mSex = m_gender_index;
		 
		param.mPatientAddr = strTemp;
		
		param.mPatientAddr = m_strPatientAddr;
		 
		remote_engineR = new PatientAccountRemoteEngine();
      	
		remote_engineR.listener = this;
      	
		remote_engineR.patientAccountRegister(param);
	}
	
	/**
	 * Searches patients under the phone number passed in the intent, not the number typed in the
	 * form. The reply goes to OnPatientSearchOK or OnPatientSearchFalied.
	 */
	public void getPatientList()
	{
		PatientAccountRequestSearchParam param = new PatientAccountRequestSearchParam();

		param.mPhoneNbr = mAccountPhoneNbr;
		
		remote_engineS = new PatientAccountRemoteEngine();
		
		remote_engineS.listener = this;
		
		remote_engineS.patientAccountSearch(param);
	}
	
	/**
	 * Builds the request only from mAppointBriefInfoR and the slot fields. onReload can therefore
	 * repeat it without reading the form again.
	 */
	public void OnSubmitOrder()
	{
		HealthReserveRequestSubmitOrderParam param = new HealthReserveRequestSubmitOrderParam();
		
		param.mPatientId = mAppointBriefInfoR.mPatientId; 
		param.mNumId = mAppointBriefInfoR.mNumId;
		param.mResTime = mAppointBriefInfoR.mResTime;
		param.mPatientName = mAppointBriefInfoR.mPatientName;
		param.mBrithday = mAppointBriefInfoR.mBrithday;
		param.mSex = mAppointBriefInfoR.sex;
		param.mPatientMobile = mAppointBriefInfoR.mPatientMobile;
		param.mDocId = mAppointBriefInfoR.mDocId;
		param.mDepId = mAppointBriefInfoR.mDepId;
		param.mHospitalId = mAppointBriefInfoR.mHospitalId;
		param.mOutcallDate = mAppointBriefInfoR.mOutcallDate;
		param.mOutcallDaypart = mAppointBriefInfoR.mOutcallDaypart;
		param.mFee = Integer.parseInt(mAppointBriefInfoR.mFee);
		param.mFirstView = mAppointBriefInfoR.mFirstView;
		param.mRemark = mAppointBriefInfoR.mRemark;
		param.mPatientMediCardFlag = mAppointBriefInfoR.mPatientMediCardFlag;
		param.mPatientMediCardNbr = mAppointBriefInfoR.mPatientMediCardNbr;
		param.mResNumber = strResNumber;
		param.mGuardian = mAppointBriefInfoR.mGuardian;
		param.mPayType = mAppointBriefInfoR.mPayType;
		param.mPayCardNbr = mAppointBriefInfoR.mPayCardNbr;		
		param.hospitalId = miHospitalId;
		
        // Without signed-in account info, phoneNbr keeps the param's default.
        if (null != ValbeNoApplication.mAccountInfo)
        {
             param.phoneNbr = ValbeNoApplication.mAccountInfo.mCellPhone;
        }
		
		remote_engine = new HealthReserveRemoteEngine();
		
		remote_engine.listener = this;
		
		remote_engine.OnsubmitOrder(param);
	}

	public void OnBackButtonClick(View v)
	{
		onBackPressed();
	}


	/**
	 * Called by the loading view's reload button. bisSelectPatient is only ever false in this
	 * class, so a reload always resubmits the stored order.
	 */
	@Override
	public void onReload() {
		
		loading_v.show();
		loading_v.showLoadingStatus();
		
		if(bisSelectPatient == true)
		{
		}
		else
		{
            OnSubmitOrder();
		}
	}

	public void OnOrderRegisterOK() {
	}

	public void OnOrderRegisterError() {
	}

	/**
	 * Passes the whole snapshot and the display names to the result screen. It uses both the
	 * m-prefixed keys and the shorter hospital, sector, expert, title, date and tel keys, then
	 * finishes so Back does not lead to this form.
	 */
	@Override
	public void OnSubmitOrderOK(HealthReserveResponseSubmitOrderResult result) {
		
		loading_v.hide();
		
		Toast toast = Toast.makeText(this, "订单提交成功", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER , 0, 0);
		toast.show();
		
		Intent intent = new Intent(this, AppointResponseActivity.class); 
		
		Bundle bunde = new Bundle();	

		// The patient id placed in the bundle is mAppointBriefInfoR.mPatientId.
		bunde.putString("mPatientId", mAppointBriefInfoR.mPatientId);
		bunde.putString("mNumId", mAppointBriefInfoR.mNumId);
		bunde.putString("mResTime", mAppointBriefInfoR.mResTime);
		bunde.putString("mPatientName", mAppointBriefInfoR.mPatientName);
		bunde.putString("mBrithday", mAppointBriefInfoR.mBrithday);
		bunde.putInt("mSex", mAppointBriefInfoR.sex);
		bunde.putString("mPatientMobile", mAppointBriefInfoR.mPatientMobile);
		bunde.putString("mDocId", mAppointBriefInfoR.mDocId);
		bunde.putString("mDepId", mAppointBriefInfoR.mDepId);
		bunde.putString("mHospitalId", mAppointBriefInfoR.mHospitalId);
		bunde.putString("mOutcallDate", mAppointBriefInfoR.mOutcallDate);
		bunde.putInt("mOutcallDaypart", mAppointBriefInfoR.mOutcallDaypart);
		bunde.putInt("mFee", Integer.parseInt(mAppointBriefInfoR.mFee));
		bunde.putInt("mFirstView", mAppointBriefInfoR.mFirstView);
		bunde.putString("mRemark", mAppointBriefInfoR.mRemark);
		bunde.putBoolean("mPatientMediCardFlag", mAppointBriefInfoR.mPatientMediCardFlag);
		bunde.putString("mPatientMediCardNbr", mAppointBriefInfoR.mPatientMediCardNbr);
		bunde.putString("mResNumber", mAppointBriefInfoR.mResNumber);
		bunde.putString("mGuardian", mAppointBriefInfoR.mGuardian);
		bunde.putInt("mPayType", mAppointBriefInfoR.mPayType);
		bunde.putString("mPayCardNbr", mAppointBriefInfoR.mPayCardNbr);
		bunde.putString("mHospitalName", m_str_hospitalName);
		bunde.putString("mSectionName", m_str_sectionName);
		bunde.putString("mDoctorName", m_str_doctorName);
		bunde.putString("mOrderState", "订单确认中");
		bunde.putString("mPatientIdCard", m_strPatientID);
		
		bunde.putString("order_id", result.mOrderId);
		bunde.putString("reserve", "");
		
		bunde.putString("hospital", m_str_hospitalName) ;
		bunde.putString("sector", m_str_sectionName);
		bunde.putString("expert", m_str_doctorName);
		bunde.putString("title", m_str_doctorTitle);
		bunde.putString("date", mAppointBriefInfoR.mOutcallDate);	
		bunde.putString("tel", mAppointBriefInfoR.mPatientMobile);
		 
		intent.putExtras(bunde);
		
		startActivity(intent);	
		
		finish();		
	}

	/**
	 * Keeps the form open so the user can retry. The server's message replaces the default only
	 * when it is non-null and non-empty.
	 */
	@Override
	public void OnSubmitOrderFalied(HealthDocError error) {
		
		loading_v.hide();
		acPro.setVisibility(View.INVISIBLE);	
		
		String strMessage = "订单提交失败";
		
		if(error != null && error.errorMessage != null && !"".equals(error.errorMessage))
		{
			strMessage = error.errorMessage;
		}
		
		Toast toast = Toast.makeText(this, strMessage, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER , 0, 0);
		toast.show();
	}
	
	/**
	 * Created during activity construction, so its messages are handled on the main thread. Each
	 * branch hides the loading indicators before doing anything else.
	 */
	Handler m_handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case SUBMIT_ORDER_SUCCESSFUL:
					loading_v.hide();
					acPro.setVisibility(View.INVISIBLE);
	
					// The new title's id is the number of rows already stored; for example, three
					// stored orders give id "3". The cursor is used only for that count and is
					// closed after the insert.
					cursor = db.getAllOrderTitles();
					String id = Integer.toString(cursor.getCount());
					
					//将新挂号插入到Title表
					db.insertTitle(id, m_strPatientID, m_strPatientName, m_strPatientGender, m_str_tel, m_str_hospitalName, m_str_sectionName, m_str_doctorName, m_str_doctorTitle, m_str_schedult);
					
					if(cursor != null)
					{
						cursor.close();
					}
					
					Intent intent = new Intent(getApplicationContext(), AppointResponseActivity.class);
					Bundle bunde = new Bundle();	
					bunde.putString("hospital", m_str_hospitalName) ;
					bunde.putString("sector", m_str_sectionName);
					bunde.putString("expert", m_str_doctorName);
					bunde.putString("title", m_str_doctorTitle);
					bunde.putString("date", m_str_schedult);
					bunde.putString("tel", m_tvTel.getText().toString());

					intent.putExtras(bunde);
					startActivity(intent);
					
            		setResult(RESULT_OK);
					finish();
					break;
				
				case SUBMIT_ORDER_FAILED:
					loading_v.hide();
					acPro.setVisibility(View.INVISIBLE);
					
					// A null message, or the literal "error" in any case, is replaced by a generic
					// text. The screen closes either way.
					if ((m_error_msg != null) && (!m_error_msg.equalsIgnoreCase("error")))
					{
						Toast toast = Toast.makeText(AppointConfirmActivity.this, m_error_msg, Toast.LENGTH_LONG);
						toast.show();
					}
					else
					{
						Toast toast = Toast.makeText(AppointConfirmActivity.this, "订单保存失败，未知错误", Toast.LENGTH_LONG);
						toast.show();
					}
					finish();
					break;
			}
		}
	};

	/**
	 * Stores the new id in mPatientId and in the snapshot, then runs OnCommitClick again. That
	 * call validates again, searches, and lets checkPatientAccount find the new entry and submit.
	 */
	@Override
	public void OnPatientRegisterOK(PatientAccountResponseRegisterResult result) 
	{
		loading_v.hide();
		
		Toast toast = Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER , 0, 0);
		toast.show();
		
		mPatientId = Integer.toString(result.mPatientId);
		
		mAppointBriefInfoR.mPatientId = mPatientId;
		
		OnCommitClick();
	}

	/**
	 * Leaves the form open. With a non-null error, its message is shown as it is.
	 */
	@Override
	public void OnPatientRegisterFalied(PatientAccountError error) {
		
		loading_v.hide();
		
		String strMessage = "注册失败";
		
		if(error != null)
		{
			strMessage = error.errorMessage;
		}
		
		Toast toast = Toast.makeText(this, strMessage, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER , 0, 0);
		toast.show();
	}

	/**
	 * Every search reply replaces the cached list. Only a reply that follows a commit, with
	 * icommit set to 1, goes on to checkPatientAccount.
	 */
	@Override
	public void OnPatientSearchOK(PatientAccountResponseSearchResult result) {
	
		m_patient_list = result.patientList;
		
		if(icommit == 1)
		{
			checkPatientAccount();
			
			icommit = 0;
		}
	}

	/**
	 * Any failed search, including the first one from onCreate, closes the screen after the toast.
	 */
	@Override
	public void OnPatientSearchFalied(PatientAccountError error) {
		
		Toast toast = Toast.makeText(this, "获得患者信息失败，请重试", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER , 0, 0);
		toast.show();
		
		finish();
	}

	/**
	 * This and the remaining callbacks belong to requests not made from this class, so they are
	 * left empty.
	 */
	@Override
	public void OnPatientUpdateOK(PatientAccountResponseRegisterResult result) {
		
	}

	@Override
	public void OnPatientUpdateFalied(PatientAccountError error) {
		
	}

	@Override
	public void OnGetONumberListOK(
	        HealthReserveResponseValidONumberResult result) {
	}

	@Override
	public void OnGetONumberListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetDocListOK(HealthReserveResponseDocListResult result) {
	}

	@Override
	public void OnGetDocListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetDocDetailOK(HealthReserveResponseDoctorDetailInfoResult result) {
	}

	@Override
	public void OnGetDocDetailFalied(HealthDocError error) {
	}

	@Override
	public void OnGetOrderListOK(HealthReserveResponseOrderListResult result) {
	}

	@Override
	public void OnGetOrderListFalied(HealthDocError error) {		
	}

	@Override
	public void OnCancelOrderOK(HealthReserveResponseCancelOrderResult result) {
	}

	@Override
	public void OnCancelOrderFalied(HealthDocError error) {
	}

	@Override
	public void OnGetHosListOK(HealthReserveResponseHosListResult result) {
	}

	@Override
	public void OnGetHosListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetSecListOK(HealthReserveResponseSecListResult result) {
	}

	@Override
	public void OnGetSecListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetCityListOK(HealthReserveResponseCityListResult result) {
	}

	@Override
	public void OnGetCityListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetOutcallListOK(
			HealthReserveResponseOutcallListResult result) {
	}

	@Override
	public void OnGetOutcallListFalied(HealthDocError error) {
	}

	@Override
	public void OnGetHosDetailOK(
			HealthReserveResponseHospitalDetailInfoResult result) {
	}

	@Override
	public void OnGetHosDetailFalied(HealthDocError error) {
	}

	@Override
	public void OnPersonalCenterPatientRegisterOK(
			PersonalCenterPatientAccountResponseRegisterResult result) {
	}

	@Override
	public void OnPersonalCenterPatientRegisterFalied(
			PersonalCenterPatientAccountResponseRegisterResult result) {
	}

	@Override
	public void OnPersonalCenterPatientSearchOK(
			PatientAccountResponseSearchResult result) {
	}

	@Override
	public void OnPersonalCenterPatientSearchFalied(PatientAccountError error) {
	}

	@Override
	public void OnPersonalCenterPatientDeleteOK(
			PatientAccountResponseDeleteResult result) {
		
	}

	@Override
	public void OnPersonalCenterPatientDeleteFalied(
			PatientAccountResponseDeleteResult result) {
		
	}
}
