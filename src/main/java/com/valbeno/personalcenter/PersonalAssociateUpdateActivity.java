/*
 * Edits an existing associate record. init copies the record from the launching Intent's extras
 * into fields, and onCreate pre-fills the form from them. Two hidden check boxes, ticked according
 * to the patient_type extra, decide which remote call onSaveClick makes once the input passes
 * validation. Each call uses a new PatientAccountRemoteEngine whose listener is this activity. The
 * matching callback shows a centred toast and closes the screen on success, or shows the error on
 * failure. The gender and care-type pickers are dialogs that store the chosen indices, and those
 * indices are sent as the codes.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.yygh.IDcardVerifyUtil;

public class PersonalAssociateUpdateActivity extends Activity 
							  implements 
							  HCLoadingView.HCLoadingViewListener,
							  HCNavigationTitleView.HCNavigationTitleViewListener,
							  PatientAccountRemoteEngineListener
{

	private HCNavigationTitleView navigation_bar = null;
	
	private TextView tvTitle;
	private TextView tvName;
	private TextView tvSex;
	private TextView tvIdnum;
	private TextView tvCaretype;
	private TextView tvCarenum;
	private TextView tvPhonenum;
	
	private EditText et_name;
	private EditText et_idnum;
	private EditText et_carenum;
	private EditText et_phonenum;
	private EditText et_addr;

	private Button btn_save;
	
	private String [] str_array_gender = null;
	/**
	 * Index into str_array_gender, and also the sex code that is sent, so entry 0 is code "0" and
	 * entry 1 is code "1".
	 */
	private int m_gender_index = 0;
	
	
	/**
	 * Sex code copied from the patient_sex extra; only "0" and "1" preselect a gender.
	 */
	private String m_str_sex = "";
	
	private String [] str_array_caretype = null;
	/**
	 * Index into str_array_caretype, sent as MedicareCardType; it starts at 0, the first entry.
	 */
	private int m_caretype_index = 0;

	/**
	 * Label of the incoming care type; it stays empty when the strCareType extra is negative.
	 */
	private String m_str_caretype = "";
	
	/**
	 * Stays null when no account is logged in.
	 */
	private String mAccountPhoneNbr = null;
	
	private PatientAccountRemoteEngine remote_engine = null;
	private ValbeNoApplication app = null;
	
	/**
	 * Only ever reset to 0, just before the save calls.
	 */
	private int finishTag = 0;
	
	/**
	 * Record id from the patient_id extra; the personal-center path parses it as an int.
	 */
	private String str_associateID;
	
	private String str_associateName;
	private String str_associateGender;
	private String str_associateIdNum;
	private String str_associateCareNum;
	private String str_associatePhoneNum;
	private String str_patientAddr;
	
	private CheckBox yyghCheckBox;
	private CheckBox personalCheckBox;
	
	private Button btn_gender;
	private Button btn_caretype;
	
	/**
	 * Set from patient_type: 1 selects the booking-side update, 2 the personal-center calls, and
	 * any other value makes a save do nothing after validation.
	 */
	private int patientType;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        SQAObject.debugMemoryInfo("PersonalAssociateSetActivity[begin]");
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);    
        this.setContentView(R.layout.personal_add_associate);
        
        // The static account info may be absent, and then the phone stays null.
        if(ValbeNoApplication.mAccountInfo != null)
      	  mAccountPhoneNbr = ValbeNoApplication.mAccountInfo.mCellPhone;
        
        navigation_bar = (HCNavigationTitleView)findViewById(R.id.personal_add_associate_navigator_bar);
        navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_bar.registerNavigationTitleListener(this);
        
        navigation_bar.showLeftButton(true);
        
        tvTitle = (TextView)findViewById(R.id.sqa_navigation_title); 
		tvTitle.setText("关联人信息");
    	
        tvName = (TextView)findViewById(R.id.tvname);
        tvIdnum = (TextView)findViewById(R.id.tvidnum);
        tvCaretype = (TextView)findViewById(R.id.tvcaretype);
        tvCarenum = (TextView)findViewById(R.id.tvcarenum);
        tvPhonenum = (TextView)findViewById(R.id.tvphonenum);
              
        
        btn_gender = (Button)findViewById(R.id.btnsex);
    	btn_gender.setOnClickListener(onclick_handler);
        btn_caretype = (Button)findViewById(R.id.btncaretype);
    	btn_caretype.setOnClickListener(onclick_handler);
       
        str_array_gender = this.getResources().getStringArray(R.array.gender);
        // Both arrays must be loaded before init(), because init indexes str_array_caretype with
        // the incoming care type.
        str_array_caretype = this.getResources().getStringArray(R.array.caretype);
   
        et_name = (EditText)findViewById(R.id.editname);
        et_idnum = (EditText)findViewById(R.id.editidnum);
        et_carenum = (EditText)findViewById(R.id.editcarenum);
        et_phonenum = (EditText)findViewById(R.id.editphonenum);
        et_addr = (EditText)findViewById(R.id.editAddr);
       
        btn_save = (Button)findViewById(R.id.btnsave);
        
        findViewById(R.id.asociatetype).setVisibility(View.GONE);
                
        init();
        
        // Each text field is filled only when its extra is non-empty, so the layout's default text
        // otherwise stays.
        if(str_associateName != null && !str_associateName.equals(""))
        	 et_name.setText(str_associateName);
        
        // Any code other than "0" or "1" leaves index 0 and keeps the button's layout text.
        if(m_str_sex.equals("0"))
        {
        	btn_gender.setText(str_array_gender[0]);
        	m_gender_index = 0;
        }
        else if(m_str_sex.equals("1"))
        {
        	btn_gender.setText(str_array_gender[1]);
        	m_gender_index = 1;
        }        
        
         if(str_associateIdNum != null && !str_associateIdNum.equals(""))
            et_idnum.setText(str_associateIdNum);    
        
        // With no incoming care type the button shows the first entry, which matches the default
        // m_caretype_index of 0.
        if(!m_str_caretype.equals(""))
        	btn_caretype.setText(m_str_caretype);    
        else
        	btn_caretype.setText(str_array_caretype[0]);

        if(str_associateCareNum != null && !str_associateCareNum.equals(""))
        	et_carenum.setText(str_associateCareNum);    

        if(str_patientAddr != null && !str_patientAddr.equals(""))
        	et_addr.setText(str_patientAddr);    
        
        if(str_associatePhoneNum != null && !str_associatePhoneNum.equals(""))
        	et_phonenum.setText(str_associatePhoneNum);    


        // The boxes are never shown; they only record which save path onSaveClick takes.
        yyghCheckBox = (CheckBox) findViewById(R.id.yygh_type);
        yyghCheckBox.setVisibility(View.GONE);
        
        personalCheckBox = (CheckBox) findViewById(R.id.personalcenter_type);
        personalCheckBox.setVisibility(View.GONE);
        
        // onCreate checks at most one box, so a save starts at most one remote call.
        if (patientType == 1){
        	yyghCheckBox.setChecked(true);
        } else if (patientType == 2){
        	personalCheckBox.setChecked(true);
        }
	}
	
	/**
	 * Without extras every field keeps its default and patientType stays 0. Bundle.getInt returns
	 * 0 for a missing key, so a missing strCareType selects the first care type. For example,
	 * strCareType 2 gives m_caretype_index 2 and the label str_array_caretype[2].
	 */
	public void init(){
		
		Bundle bundle = getIntent().getExtras();
        
        if (bundle != null)
		{
        	str_associateID = bundle.getString("patient_id");
        	
        	str_associateName = bundle.getString("patient_name");
        	m_str_sex = bundle.getString("patient_sex");
        	str_associatePhoneNum = bundle.getString("patient_phone");
        	str_associateIdNum = bundle.getString("patient_idcard");
        	
        	int careType = bundle.getInt("strCareType");
        	// A non-negative careType must be below the array length, or the lookup throws; a
        	// negative value is skipped.
        	if(careType >= 0)
        	{
        		m_str_caretype=str_array_caretype[careType];
        		m_caretype_index = careType;
        	}
        	
        	str_associateCareNum = bundle.getString("patient_healthcard");
        	str_patientAddr = bundle.getString("patient_addr");
        	patientType = bundle.getInt("patient_type");
		}
	}
	
	/**
	 * Reads the form and validates it in a fixed order: name, ID number, then phone. Only the
	 * first failure is shown, as a toast, and only a valid form reaches the remote calls.
	 */
	public void onSaveClick(View v)
	{
		IDcardVerifyUtil idCardVerify = new IDcardVerifyUtil();
		
        str_associateName = et_name.getText().toString();
        str_associateIdNum = et_idnum.getText().toString();
        str_associateCareNum = et_carenum.getText().toString();
        str_associatePhoneNum = et_phonenum.getText().toString();
        str_associateGender = str_array_gender[m_gender_index];
        
        str_patientAddr = et_addr.getText().toString();

        // Verification and the request both use the uppercased ID, and the field shows that value
        // back.
        str_associateIdNum=str_associateIdNum.toUpperCase();
        et_idnum.setText(str_associateIdNum);
        
        boolean bVerified = false;
        
        String strDescription = "";
       if(str_associateName.length() == 0 ) {
        	 bVerified = false;
        	 strDescription = "请输入关联人姓名";
         }
        
        else if(!idCardVerify.Verify(str_associateIdNum))
        {
        	bVerified = false;
       	 	strDescription = "请输入有效的身份证号码，这是取号时的重要凭证";
        }
        
        else if(str_associatePhoneNum.length() != 11)
        {
        	bVerified = false;
        	strDescription = "请输入有效的联系电话";
        }
        	

        else
        {
        	bVerified = true;
        	// A valid 15-character ID is widened to 18 before sending, while the field keeps the
        	// 15-character text.
        	if(str_associateIdNum.length() == 15)
        		str_associateIdNum = idCardVerify.uptoeighteen(str_associateIdNum);
        }
        
        if(!bVerified)
        {
        	Toast t = Toast.makeText(this, strDescription, Toast.LENGTH_SHORT);
        	t.setGravity(Gravity.CENTER, 0, 0);
        	t.show();
        }
        else
        {
        	finishTag=0;
        	
			if(yyghCheckBox.isChecked()){
				onPatientRegister();
			}
			
			if(personalCheckBox.isChecked()){
				onPersonalCenterPatientRegister();
			}
		}
	}
	
	/**
	 * Sends the form, with m_caretype_index as MedicareCardType and the gender index as a string
	 * for sex. str_associateID must be a decimal integer, or Integer.valueOf throws
	 * NumberFormatException.
	 */
	public void onPersonalCenterPatientRegister(){
		navigation_bar.showProgress(true);
		PatientAccountPersonalRequestRegisterParam register_param = new PatientAccountPersonalRequestRegisterParam();

		register_param.UserName = str_associateName;
		
		register_param.IDCard = str_associateIdNum;
		register_param.MedicareCardType = m_caretype_index;
		register_param.MedicareCard = str_associateCareNum;
		register_param.TelePhone = str_associatePhoneNum;
		register_param.Address = str_patientAddr;
		register_param.sex = String.valueOf(m_gender_index);
		register_param.ChildUserID = Integer.valueOf(str_associateID);
		
		// Each call gets a new engine, and the listener is set before the request so the results
		// come back to this activity.
		remote_engine = new PatientAccountRemoteEngine();
		remote_engine.listener = this;
		remote_engine.personalCenterPatientAccountRegister(register_param);
		
	}

	/**
	 * Builds one update parameter and sends it: patientType 1 calls patientAccountUpdate and 2
	 * calls personalCenterPatientAccountUpdate.
	 */
	public void onPatientRegister()
	{
				
        navigation_bar.showProgress(true);
      
        PatientAccountRequestRegisterParam register_param = new PatientAccountRequestRegisterParam();

        register_param.mPatientId = str_associateID;
        register_param.mPatientName = str_associateName;
        register_param.mPatientIdCard = str_associateIdNum;
        register_param.mIdCardType = 0;
        // Sends the associate's edited phone.
        register_param.mPhoneNbr = str_associatePhoneNum;
        
        register_param.mPatientAddr = str_patientAddr;
        register_param.mSex = m_gender_index;
        
        remote_engine = new PatientAccountRemoteEngine();
        remote_engine.listener = this;
        
        if (patientType == 1){
        	remote_engine.patientAccountUpdate(register_param);
        } else if (patientType == 2){
        	remote_engine.personalCenterPatientAccountUpdate(register_param);
        }
        
   	}



	/**
	 * Closes the screen without hiding the progress indicator.
	 */
	@Override
	public void OnPatientRegisterOK(
			PatientAccountResponseRegisterResult register_result) 
	{		
		Toast t = Toast.makeText(this, "预约挂号关联人注册成功", Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
        
        this.finish();
        
	}

	@Override
	public void OnPatientRegisterFalied(PatientAccountError error) {
		
		// Hides the progress indicator so the user can correct the form and save again.
		navigation_bar.showProgress(false);
		String ret_text = "预约挂号关联人注册失败";
		// The server's message replaces the default text only when both the error and its message
		// are non-null.
		if(error != null)
		{
			if(error.errorMessage != null)
				ret_text = error.errorMessage;
		}
		Toast t = Toast.makeText(this, ret_text, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
	}
	
	/**
	 * The search and delete callbacks are required by the listener interface and do nothing here.
	 */
	@Override
	public void OnPatientSearchOK(
			PatientAccountResponseSearchResult register_result) {
		
	}

	@Override
	public void OnPatientSearchFalied(PatientAccountError error) {
		
	}
	

	@Override
	public void OnPatientUpdateOK(
			PatientAccountResponseRegisterResult register_result) {
		
		// A successful update hides the progress indicator, confirms with a toast and returns to
		// the previous screen.
		navigation_bar.showProgress(false);
		
		Toast t = Toast.makeText(this, "预约挂号关联人修改成功", Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
        
        this.finish();
	}

	@Override
	public void OnPatientUpdateFalied(PatientAccountError error) {
		

		// Same fallback as the register failure: the error's message is used when present,
		// otherwise the fixed text.
		navigation_bar.showProgress(false);
		String ret_text = "预约挂号关联人修改失败";
		if(error != null)
		{
			if(error.errorMessage != null)
				ret_text = error.errorMessage;
		}
		Toast t = Toast.makeText(this, ret_text, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
		
	}
	

	//提示窗事件监听类
    View.OnClickListener onclick_handler = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			
			// One handler serves both picker buttons and dispatches on the clicked view's id.
			switch(v.getId())
			{
				case R.id.btnsex:
			    	// The dialog preselects the current index. Picking an item updates the button
			    	// text and the index at once, while cancelling leaves both unchanged.
			    	new AlertDialog.Builder(PersonalAssociateUpdateActivity.this)
			        .setCancelable(true)
			        .setTitle("选择性别")
			        .setNegativeButton("取消",
			            new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) 
			            {
			                dialog.cancel();
			            }
			         })
			        .setSingleChoiceItems(str_array_gender, 
			        		              m_gender_index, 
			        		              new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int item) {
				        	  
				        	  btn_gender.setText(str_array_gender[item]);
				        	  
				        	  m_gender_index = item;				        	  
				        	  dialog.cancel();
				          }
			            })
			        .create().show();
					break;
				case R.id.btncaretype: {
					
					// Same pattern for the care type; the new index is what
					// onPersonalCenterPatientRegister later sends.
					new AlertDialog.Builder(PersonalAssociateUpdateActivity.this)
			        .setCancelable(true)
			        .setTitle("医保类型")
			        .setNegativeButton("取消",
			            new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) 
			            {
			                dialog.cancel();
			            }
			         })
			        .setSingleChoiceItems(str_array_caretype, 
			        		              m_caretype_index, 
			        		              new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int item) {
				        	  btn_caretype.setText(str_array_caretype[item]);
				        	  m_caretype_index = item;
				        	  dialog.cancel();
				          }
			            })
			        .create().show();
					
				}
					break;
					
			}

		}	
	};


	@Override
	public void OnPersonalCenterPatientSearchOK(PatientAccountResponseSearchResult register_result) {
	}


	@Override
	public void OnPersonalCenterPatientSearchFalied(PatientAccountError error) {
	}


	/**
	 * Handles the result of the personal-center request, shows the edit confirmation and closes
	 * the screen.
	 */
	@Override
	public void OnPersonalCenterPatientRegisterOK(PersonalCenterPatientAccountResponseRegisterResult register_result) {
		
		navigation_bar.showProgress(false);
		
		Toast t = Toast.makeText(this, "健康档案关联人修改成功", Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
        
        this.finish();
	}


	/**
	 * This failure delivers a result object rather than an error, so the text comes from its
	 * resultMessage.
	 */
	@Override
	public void OnPersonalCenterPatientRegisterFalied(PersonalCenterPatientAccountResponseRegisterResult register_result) {
		
		navigation_bar.showProgress(false);
		String ret_text = "个人中心关联人注册失败";
		if(register_result != null)
		{
			if(register_result.resultMessage != null)
				ret_text = register_result.resultMessage;
		}
		Toast t = Toast.makeText(this, ret_text, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
	}

	@Override
	public void OnPersonalCenterPatientDeleteOK(
			PatientAccountResponseDeleteResult delete_result) {
		
	}

	@Override
	public void OnPersonalCenterPatientDeleteFalied(
			PatientAccountResponseDeleteResult delete_result) {
		
	}

	
	/**
	 * The back button closes the screen without saving.
	 */
	@Override
	public void onTitleLeftButtonClick() {
		
		this.finish();
	}


	@Override
	public void OnTitleRightButtonClick() {
		
	}
	
	@Override
	public void onReload() {
		
	}
	
  }
