/*
 * Settings screen: onCreate builds the title bar, reads the phone number, update flag and push
 * flag from the application object, fills the phone field, the version line and the push toggle,
 * and attaches one shared click listener to the setting rows. That listener switches on the
 * clicked view's id to open other screens, share the app, start the update service, or empty the
 * cache directory through deleteFile. The association row decides between a toast, the association
 * screen and a login prompt from the static mAccountInfo and strPhone. The title bar callbacks
 * either jump to HCMainActivity or go back.
 */
package com.valbeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valbeno.personalcenter.PersonalAssociateSetActivity;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.service.HCUpdateService;
import com.valbeno.set.AboutUsActivity;
import com.valbeno.set.FeedbackActivity;
import com.valbeno.util.HCUtil;
import com.valbeno.util.StringUtils;

import java.io.File;

public class MainSetActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {

	private HCNavigationTitleView navigation_title = null;
	private ToggleButton togglebutton;//推送开关--健康资讯
	private ValbeNoApplication app = null;
	private TextView tvVersion, tvVersionNew;
	private ImageView imgVersionNew;
	private EditText etPhone, etEmail;
	private RelativeLayout rlPwdMod,rlFeedbak,rlUpdate,rlIndroduce,rlCacheDel,rlAboutus,rlSoftwareShare, rlexit, rlAssociateSet;

	public static String pageFlag = "MainSetActivity";
	/**
	 * Request code used when the login prompt starts PersonalCenterLoginActivity for a result.
	 */
	public static final int pageflagCount=101;
	/**
	 * Both start as empty strings, so the association check in the listener sees no phone until
	 * onCreate loads account data.
	 */
	private String strPhone = "", strEmail = "";

	
	/**
	 * One listener serves every row and the new-version badge, so each case is chosen only by the
	 * clicked view's id.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener(){
		@Override
		public void onClick(View v) 
		{
			Intent intent;
			switch (v.getId()) 
			{
			case R.id.rlAssociate:// 关联设置	
				// userid stays empty when no account is loaded, and the checks below treat that as
				// not logged in.
				String userid="";
				if (ValbeNoApplication.mAccountInfo!=null) {
					userid=app.getInstance().mAccountInfo.mUserID+"";
				}
				// A logged-in user with no stored phone gets a toast and goes no further. For
				// example, userid "12" with strPhone "" stops here. A user who is not logged in
				// skips this check and gets the login dialog below.
				if (!(StringUtils.isNotEmpty(strPhone)) && (userid.length()>0)) {
					Toast.makeText(MainSetActivity.this, getResources().getString(R.string.qq_unbind_no_guanlian), Toast.LENGTH_SHORT).show();
					return;
				}
					
				if (userid.length()>0) {
					intent = new Intent(getApplicationContext(), PersonalAssociateSetActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("flag","3");
					intent.putExtras(bundle);
					startActivity(intent);		
				}else{
					dialog();		
				}		

				break;			

			case R.id.rlFeedback:
				intent = new Intent(getApplicationContext(), FeedbackActivity.class);	//建议与反馈
				startActivity(intent);
				break;
			case R.id.rlIntroduce:
				intent = new Intent(getApplicationContext(), MainIntroduceActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("m_from", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.rlShare:	
				String title=getString(R.string.app_name);
				String description1=getString(R.string.main_software_info)+"\n" +getString(R.string.yygh_shareend_text);
				String[] stringArray1 = {getString(R.string.main_software_share_end)};				
				HCShareSdk.showShare(getApplicationContext(), false, null, title, 
						getString(R.string.yygh_shareend), description1, "", stringArray1);
				break;
			         
			case R.id.rlAboutus:
				intent = new Intent(getApplicationContext(),AboutUsActivity.class);
				startActivity(intent);
				break;
			case R.id.imgVersionNew:
			case R.id.rlVersion:
				// The stored flag is compared as text, so any value other than "true" leads to the
				// up-to-date toast.
				if ((app.getStringValue("software_need_update").equals("true"))) 
				{			
					// The service is looked up by its class name so that a download already
					// running is not started a second time.
					if (HCUtil.isServiceRunning(MainSetActivity.this,"com.valbeno.service.HCUpdateService")) 
					{
						Toast.makeText(MainSetActivity.this, getString(R.string.main_software_updated_tip), Toast.LENGTH_SHORT).show();
					}else
					{
						if(HCUtil.IsCanUseSdCard())//判断SD卡是否可用 
						{
							Intent intent_service = new Intent(MainSetActivity.this, HCUpdateService.class);//启动自动更新服务
							// The download address comes from a stored value rather than from this
							// screen.
							intent_service.putExtra("url", app.getStringValue("apk_download_url"));
							startService(intent_service);
						}else
						{
							Toast.makeText(MainSetActivity.this, getString(R.string.main_software_update_no_sdcard), Toast.LENGTH_SHORT).show();
						}
					}
				}else
				{
						Toast.makeText(MainSetActivity.this, getString(R.string.main_set_software_new), Toast.LENGTH_SHORT).show();			
				}	
				break;
			case R.id.rlCacheDel:
				//清除缓存
				File cacheDir=getCacheDir();
				// Success here means no exception was thrown, because deleteFile ignores the
				// boolean result of each File.delete.
				int isSuccess=deleteFile(cacheDir);
				if (isSuccess==0) {
					Toast.makeText(getApplicationContext(), "清理缓存成功", Toast.LENGTH_SHORT).show();	
				}else{
					Toast.makeText(getApplicationContext(), "清理缓存失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		this.setContentView(R.layout.main_set_activity);
		app = (ValbeNoApplication) getApplication();
		navigation_title = (HCNavigationTitleView) this.findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(this.getString(R.string.main_set_title));
		navigation_title.setLeftButtonParams(null, R.drawable.healthmms_home_updown, 66);
		navigation_title.setRightButtonParams(this.getString(R.string.main_navigator_complete), 0, 57);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);	
		
		
		etPhone = (EditText)findViewById(R.id.etPhone);
		etEmail = (EditText)findViewById(R.id.etEmail);
		//不可获取焦点
		etPhone.setFocusable(false);


		// Account values are read only when an account object exists. Otherwise both strings keep
		// their empty defaults.
		if (ValbeNoApplication.mAccountInfo!=null) {
			strPhone=app.getInstance().getStringValue("cell_phone");
			strEmail=ValbeNoApplication.mAccountInfo.mUserAccount;

		}
		// The null check keeps setText from receiving a null phone value read from storage.
		if (strPhone!=null) {
			etPhone.setText(strPhone);
		}

		//密码修改
		rlPwdMod =(RelativeLayout)findViewById(R.id.rlPwdMod);
		rlFeedbak=(RelativeLayout)findViewById(R.id.rlFeedback);
		rlUpdate=(RelativeLayout)findViewById(R.id.rlVersion);
		rlIndroduce=(RelativeLayout)findViewById(R.id.rlIntroduce);
		rlCacheDel=(RelativeLayout)findViewById(R.id.rlCacheDel);
		rlAboutus=(RelativeLayout)findViewById(R.id.rlAboutus);
		rlSoftwareShare=(RelativeLayout)findViewById(R.id.rlShare);
		rlAssociateSet = (RelativeLayout)findViewById(R.id.rlAssociate);
		
		rlPwdMod.setOnClickListener(onclick_handler);
		rlFeedbak.setOnClickListener(onclick_handler);
		rlUpdate.setOnClickListener(onclick_handler);
		rlIndroduce.setOnClickListener(onclick_handler);
		rlCacheDel.setOnClickListener(onclick_handler);
		rlAboutus.setOnClickListener(onclick_handler);
		rlSoftwareShare.setOnClickListener(onclick_handler);
		rlAssociateSet.setOnClickListener(onclick_handler);


		tvVersion = (TextView) findViewById(R.id.tvVersion);//当前版本
		tvVersionNew = (TextView) findViewById(R.id.tvVersionNew);//最新版本
		imgVersionNew = (ImageView) findViewById(R.id.imgVersionNew);//有新版本标志
		tvVersion.setText(this.getString(R.string.main_set_software_version_cur) + " " + app.getClientVersion());
		// Only when the flag is "true" is the badge shown and wired to the listener, where it
		// shares the update branch with rlVersion.
		if ((app.getStringValue("software_need_update").equals("true")))//有新版本则显示新版本标志
		{
			tvVersionNew.setVisibility(View.GONE);
			imgVersionNew.setVisibility(View.VISIBLE);
			imgVersionNew.setOnClickListener(onclick_handler);
		}
		
		togglebutton =(ToggleButton)findViewById(R.id.toggleButton);
		 boolean isOpen_2;// 用于健康资讯 是否打开推送功能的标志
		// A stored "0" leaves the toggle off, and any other value turns it on.
		if( app.getStringValue("software_message_push").equals("0") ){
			isOpen_2 = false;
		}else{
			isOpen_2 = true;
		}
		togglebutton.setChecked(isOpen_2);
		// 开关变化暂不处理
		togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
            {
            }
        });
	}


	/**
	 * The positive button dismisses the dialog and then opens the login screen for a result with
	 * request code pageflagCount (101). The negative button only dismisses the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);    
		builder.setMessage("登录成功后，方可进行收藏操作！");
		builder.setTitle("您尚未登录");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(android.content.DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
				//转向登录页面 
						Intent intent=new Intent(MainSetActivity.this,PersonalCenterLoginActivity.class);
				        // With CLEAR_TOP, a login screen already in the task is brought forward
				        // and the activities above it are closed, instead of a second copy being
				        // stacked.
				        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, pageflagCount);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(android.content.DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The application reference is dropped only after super.onDestroy has run.
		app = null;
		HCResourceMngr.clearnResource(this);
	}
	
	@Override
	public void onTitleLeftButtonClick()
	{
		this.homeAction();
	}

	@Override
	public void OnTitleRightButtonClick()
	{
		// The toast is shown first, then onBackPressed, which by default finishes this screen.
		Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
		this.onBackPressed();
	}
	private void homeAction()
	{
		Intent intent = new Intent(this, HCMainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing HCMainActivity in the task and closes
		// everything above it. finish closes this screen in case it is not on that path.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	/**
	 * Returns 0 for a null or missing file and for a completed walk, and returns -1 only when an
	 * exception is thrown. Directories are walked but never deleted themselves, so the cache
	 * folder and its subfolders remain and only the plain files inside them are removed.
	 */
	public  int deleteFile(File file){
		if (null!=file) {	
			try{
				if (file.exists()) {
					if (file.isDirectory()) {
						// listFiles returns null when the directory cannot be read. The for-each
						// then throws a NullPointerException, which the catch below turns into -1.
						File files[]=file.listFiles();
						for (File subfile:files) {
							// The result of the recursive call is discarded, so a failure inside a
							// subdirectory does not change this call's return value.
							deleteFile(subfile);
						}
					}else{
						file.delete();
					}
				}						
			}catch(Exception e){
				e.printStackTrace();
				return -1;
			}
		}

		return 0;
		
		
	}
}
