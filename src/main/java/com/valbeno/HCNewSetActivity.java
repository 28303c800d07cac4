/*
 * Runs the settings screen: a menu list, a login or logout button, an app-update flow and a
 * password-confirmed logout. The menu array's order fixes the item positions that onItemClick
 * switches on, so the two must stay aligned. There are two logout paths. The confirm dialog clears
 * local account data at once and opens the login screen. The password popup sends a remote logout
 * request, and its success callback goes through mHandler before it opens login and calls
 * clearApplicationData. The update flow checks for an SD card, then storage permissions on API 23
 * and up, then install permission on API 26 and up, and only then starts HCUpdateService. Shared
 * state lives in the application's string store, the static account fields of ValbeNoApplication
 * and the static instance field.
 */
package com.valbeno;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.valbeno.adapter.SetMenuListAdapter;
import com.valbeno.downloadprovider.NonNull;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.personalcenter.PerfectUserinfoActivity;
import com.valbeno.personalcenter.PersonalCenterError;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.personalcenter.PersonalCenterRemoteEngine;
import com.valbeno.personalcenter.PersonalCenterRemoteEngineListener;
import com.valbeno.personalcenter.PersonalCenterRequestLoginParam;
import com.valbeno.personalcenter.PersonalCenterResponseGetFavoriteListResult;
import com.valbeno.personalcenter.PersonalCenterResponseGetOrderListResult;
import com.valbeno.personalcenter.PersonalCenterResponseGetValidCodeResult;
import com.valbeno.personalcenter.PersonalCenterResponseIsVipResult;
import com.valbeno.personalcenter.PersonalCenterResponseLoginResult;
import com.valbeno.personalcenter.PersonalCenterResponseRegisterResult;
import com.valbeno.personalcenter.PersonalCenterResponseResult;
import com.valbeno.personalcenter.PersonalGetUserInfoResult;
import com.valbeno.service.HCUpdateService;
import com.valbeno.set.AboutUsActivity;
import com.valbeno.set.FeedbackActivity;
import com.valbeno.set.RecAppListActivity;
import com.valbeno.util.Const;
import com.valbeno.util.HCUtil;
import com.valbeno.util.StringUtils;
import com.valbeno.yygh.data.YYGHPatientInfoListData;
import com.valbeno.yypc.YYPCDatabaseActivity;
import com.valbeno.yypc.YYPCListviewUtility;

import java.io.File;

/**
 * Of the many listener callbacks, only the logout pair, the update callback, the title back button
 * and the list click do any work; the other callbacks have empty bodies.
 */
public class HCNewSetActivity extends YYPCDatabaseActivity implements HCNavigationTitleView.HCNavigationTitleViewListener, PersonalCenterRemoteEngineListener, HCLoadingView.HCLoadingViewListener, AdapterView.OnItemClickListener, SetMenuListAdapter.SetMenuListAdapterListener {

	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv;

	private ListView lvMenu;
	private SetMenuListAdapter menuListAdapter;
	private Button btnLogout;
	/**
	 * Used once in initData to set the menu list's height after its adapter is attached.
	 */
	private YYPCListviewUtility utility = new YYPCListviewUtility();
	private ValbeNoApplication app = null;
	/**
	 * Replaced by a new engine on every logout call, with this activity set as its listener.
	 */
	private PersonalCenterRemoteEngine remote_engine = null;
	/**
	 * Rebuilt on every showPop call; any popup still showing is dismissed first.
	 */
	private PopupWindow mPopupwindow;
	private View popView;
	/**
	 * Created lazily on the first successful code request (request 801) and then reused. It is
	 * cancelled when the popup closes and in onDestroy.
	 */
	private MyCount myTimeCount;
	/**
	 * Points at the code button of the most recently built popup, which is the button the
	 * countdown updates.
	 */
	private Button verificationCodeBtn;

	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The login test here must match the one in initView, so the button's label agrees
			// with what a tap does. A login result comes back to onActivityResult as request 0.
			if (v.getId() == R.id.btnLogout) {
				if (ValbeNoApplication.mAccountInfo != null && !app.getStringValue("uid").equals("")) {
					showLogoutDialog();
				} else {
					Intent intent = new Intent(HCNewSetActivity.this, PersonalCenterLoginActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData reads app and lvMenu, which initView
		// assigns.
		setContentView(R.layout.main_new_set_activity);
		initView();
		initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		try {
			if (myTimeCount != null) {
				// Stops ticks from writing to the popup's button after the activity is gone.
				myTimeCount.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.setTitle(getString(R.string.menu_set_text));

		loadingv = (HCLoadingView) findViewById(R.id.pc_loading_status);
		loadingv.registerReloadListener(this);
		// Stays hidden until logout shows it. Both logout callbacks hide it again.
		loadingv.hide();

		lvMenu = (ListView) findViewById(R.id.lvMenu);
		btnLogout = (Button) findViewById(R.id.btnLogout);

		lvMenu.setOnItemClickListener(this);
		btnLogout.setOnClickListener(onclick_handler);

		// Must be set before the login check below and before initData, which both read from app.
		app = (ValbeNoApplication) getApplication();

		// A null account object or an empty uid both count as logged out, so the button then
		// offers login.
		if (ValbeNoApplication.mAccountInfo == null || app.getStringValue("uid").equals("")) {
			btnLogout.setText(getString(R.string.set_button_login_text));
		} else {
			btnLogout.setText(getString(R.string.set_button_logout_text));
		}
	}

	private void initData() {
		// Publishes this activity through the static field so other code can reach it. The field
		// is cleared in onDestroy.
		instance = this;
		// The array order must match the cases in onItemClick: index 1 is the version entry and
		// index 6 opens the password popup.
		String[] strMenu = getResources().getStringArray(R.array.set_menu_items);
		String[] strUpdate = new String[] { getString(R.string.version_check_latest) };
		// Appends the client version to the version-check entry, so the array needs at least two
		// items.
		strMenu[1] += ValbeNoApplication.CLIENT_VERSION;
		// Only the exact stored string "true" marks an update as pending. Any other value, such as
		// "" or "false", means the app is treated as up to date.
		boolean bIsLatest = !(app.getStringValue("software_need_update").equals("true"));
		menuListAdapter = new SetMenuListAdapter(HCNewSetActivity.this, strMenu, strUpdate, bIsLatest, this);
		lvMenu.setAdapter(menuListAdapter);
		lvMenu.setDividerHeight(0);

		// Called after setAdapter, so the utility works on the list with its items already
		// attached.
		utility.setListViewHeightBasedOnChildren(lvMenu);
	}

	@Override
	public synchronized boolean deleteYypcPeicanRecAll() {
		return db.delete("t_rec_today_peican", null, null) > 0;
	}

	/**
	 * Blanks each stored account and profile value, drops the static account objects, queues the
	 * table wipe, and resets the patient list and the health profile. Both logout paths call this
	 * after they start the login activity.
	 */
	public void clearApplicationData() {
		app.setStringValue("uid", "");
		app.setStringValue("account", "");
		app.setStringValue("passwd", "");
		app.setStringValue("uesr_nickname", "");
		app.setStringValue("cell_phone", "");
		app.setStringValue("guid", "");

		app.setStringValue("person_image_net_url", "");
		// The local image path is read and its file handled before the key is blanked. Swapping
		// these two steps would pass "" instead of the real path.
		DeleteTempFile(app.getStringValue("person_image_local_url"));
		app.setStringValue("person_image_local_url", "");

		app.setStringValue("is_vip", "");
		app.setStringValue("image_url", "");
		app.setStringValue("user_address", "");
		app.setStringValue("account_type", "");
		app.setStringValue("vip_type", "");
		app.setStringValue("rni", "");
		app.setStringValue("qrcode", "");

		app.setStringValue("userinfo_real_name", "");
		app.setStringValue("userinfo_sex", "");
		app.setStringValue("userinfo_birthday", "");
		app.setStringValue("userinfo_height", "");
		app.setStringValue("userinfo_weight", "");
		app.setStringValue("userinfo_age", "");
		app.setStringValue("userinfo_blood", "");
		ValbeNoApplication.mAccountInfo = null;
		ValbeNoApplication.mYYPCUserInfo = null;

		// 清空数据库中今日配餐推荐记录
		mHandler.post(cacheClear);

		// 清空已经添加过的就诊人信息（导诊页面）
		YYGHPatientInfoListData.getSigleton().clean();
		// Replaces the cached health profile with a fresh object, which is what isUserinfoPerfect
		// reads after a later login.
		MyhealthUserinfo myhealthUserinfo = new MyhealthUserinfo();
		MyhealthUserinfoData.getSigleton().setMyHealthUserInfo(myhealthUserinfo);
	}

	private void DeleteTempFile(String strFilePath) {

		// A null path returns without doing anything.
		if (strFilePath == null) {
			return;
		}
		File file = new File(strFilePath);
		// The file is not removed now; deleteOnExit only registers it for deletion when the
		// virtual machine ends normally.
		file.deleteOnExit();
	}

	private void showPop() {

		// Dismissing the old popup first keeps two logout popups from stacking.
		if (mPopupwindow != null && mPopupwindow.isShowing()) {
			mPopupwindow.dismiss();
		}
		mPopupwindow = null;

		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		popView = inflater.inflate(R.layout.pop_logout, (ViewGroup) findViewById(R.id.giflay));
		// The popup is full-screen and focusable, so the password field can take keyboard input.
		mPopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		mPopupwindow.setFocusable(true);
		mPopupwindow.setOutsideTouchable(true);
		// A background drawable is set so the popup can handle outside touches and the back key.
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindow.showAtLocation((View) this.findViewById(R.id.set_lay), Gravity.CENTER, 0, 0);

		mPopupwindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false passes every touch on to the popup's normal handling.
				return false;
			}
		});

		final EditText passwordEt = (EditText) popView.findViewById(R.id.password_et);
		verificationCodeBtn = (Button) popView.findViewById(R.id.verification_code_btn);
		final Button btnOk = (Button) popView.findViewById(R.id.btnok);
		final Button btnNo = (Button) popView.findViewById(R.id.btnno);

		// 限时获取验证码
		verificationCodeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored account is passed twice into the URL format. The web activity's
				// answer returns to onActivityResult as request 801, which starts the countdown.
				String strUid = app.getStringValue("account");
				String reqUrlVeriCode = String.format(Const.WebUrl.REQUEST_VERI_CODE, ValbeNoApplication.HC_DEVICEID, ValbeNoApplication.CLIENT_VERSION, "CT_Android", strUid, 21, strUid);
				Intent intent = new Intent(HCNewSetActivity.this, ValbeNoWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", reqUrlVeriCode);
				bundle.putBoolean("req_veri_code", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, 801);

			}
		});
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty password shows a toast and leaves the popup open.
				if (!StringUtils.isNotEmpty(passwordEt.getText().toString())) {
					Toast.makeText(HCNewSetActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
					return;
				}

				// The popup closes as soon as the request is sent, whether the logout later
				// succeeds or fails. The result arrives in OnLogoutOK or OnLogoutFalied.
				logout(passwordEt.getText().toString());
				mPopupwindow.dismiss();
				// 关闭计时器
				try {
					if (myTimeCount != null) {
						myTimeCount.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindow.dismiss();
				// 关闭计时器
				try {
					if (myTimeCount != null) {
						myTimeCount.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// A tap on the popup's own view, outside its child buttons, closes it just like the cancel
		// button.
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindow.dismiss();
				// 关闭计时器
				try {
					if (myTimeCount != null) {
						myTimeCount.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Logs out only on the device: no remote request is made. Confirming opens login, may stop
	 * push, and then clears the stored data.
	 */
	private void showLogoutDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.hc_reconfirm_dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		TextView contentView = (TextView) dialog.findViewById(R.id.tvContent);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		contentView.setText(getString(R.string.hc_reconfirm_dialog_logout_content));
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HCNewSetActivity.this, PersonalCenterLoginActivity.class);
				startActivityForResult(intent, 0);
				// Push is stopped on every brand except the Huawei constant, and only if it is
				// still running.
				if (ValbeNoApplication.mBrandNum != Const.BRAND_NUM_HUAWEI) {
					if (!JPushInterface.isPushStopped(getApplicationContext())) {
						System.out.println("Push_JPush=>关闭极光推送");
						JPushInterface.stopPush(getApplicationContext());
					}
				}
				clearApplicationData();
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onTitleLeftButtonClick() {
		HCNewSetActivity.this.onBackPressed();
	}

	public static HCNewSetActivity instance;

	/**
	 * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
	 */
	private final int REQUEST_PERMISSIONS = 123;
	Runnable cacheClear = new Runnable() {

		@Override
		public void run() {
			try {
				// Any exception is caught here, so a failed delete does not crash the looper
				// thread that runs it.
				deleteYypcPeicanRecAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The only message value mHandler acts on. OnLogoutOK sends it.
	 */
	private final int LOGOUT_SUCCESS_MSG = 0;
	/**
	 * Built with no looper argument while the activity is constructed, so it runs on that thread's
	 * looper. This puts the login start and the data clear back on that thread whatever thread the
	 * logout callback arrived on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == LOGOUT_SUCCESS_MSG) {
				Intent intent = new Intent(HCNewSetActivity.this, PersonalCenterLoginActivity.class);
				startActivityForResult(intent, 0);
				clearApplicationData();
			}
		}
	};

	@Override
	public void onGotoUpdate() {

		// Without an SD card the update is refused with a toast, before any permission check.
		if (HCUtil.IsCanUseSdCard()) {
			try {
				// 6.0 版本必须进行权限检测
				if (Build.VERSION.SDK_INT >= 23) {
					int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					int permissionRead = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
					if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionRead == PackageManager.PERMISSION_GRANTED) {

						upDataApk();
					} else {
						// 缺少权限，需要进行权限申请
						requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_PERMISSIONS);
					}

				} else {
					upDataApk();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, getString(R.string.main_software_update_no_sdcard), Toast.LENGTH_SHORT).show();
		}
	}

	private void upDataApk() {

		// On API 26 and up, a missing install permission opens the system settings screen and
		// returns without downloading. Nothing in this class retries afterwards, so the user has
		// to start the update again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
			if (!haveInstallPermission) {
				// 没有授权，跳转授权页面
				startInstallPermissionSettingActivity();
				return;
			} else {
				// Disables the adapter's update image so a second download cannot be
				// started while this one runs.
				menuListAdapter.mImgUpdate.setEnabled(false);
				Intent intent = new Intent(HCNewSetActivity.this, HCUpdateService.class);
				// The download address comes from the stored apk_download_url value.
				intent.putExtra("url", app.getStringValue("apk_download_url"));
				startService(intent);
			}
		} else {
			menuListAdapter.mImgUpdate.setEnabled(false);
			Intent intent = new Intent(HCNewSetActivity.this, HCUpdateService.class);
			intent.putExtra("url", app.getStringValue("apk_download_url"));
			startService(intent);
		}
	}

	private void startInstallPermissionSettingActivity() {
		Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		// NEW_TASK lets the settings screen start as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSIONS:
			// Both results must be granted: READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE, in
			// the order of the request array above. A cancelled request returns no results.
			if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				upDataApk();
			} else {
				Toast.makeText(HCNewSetActivity.this, "获取权限失败，无法下载", Toast.LENGTH_SHORT).show();
			}
			// The return keeps this case from falling into the default branch.
			return;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		}
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions follow the menu array order. An unlisted position does nothing.
		switch (position) {
		case 0:
			Intent it = new Intent(getApplicationContext(), FeedbackActivity.class);
			startActivity(it);
			break;
		case 1:
			// When an update is pending, tapping this row does nothing here; the download starts
			// from the adapter through onGotoUpdate.
			if (!app.getStringValue("software_need_update").equals("true")) {
				Toast.makeText(HCNewSetActivity.this, getString(R.string.main_set_software_new), Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			Intent privacy = new Intent(getApplicationContext(), MainIntroduceActivity.class);
			Bundle b = new Bundle();
			// Opens the intro screen with m_from set to 1.
			b.putInt("m_from", 1);
			privacy.putExtras(b);
			startActivity(privacy);
			break;
		case 3:
			Intent aboutus = new Intent(getApplicationContext(), AboutUsActivity.class);
			startActivity(aboutus);
			break;
		case 4:
			String title = getString(R.string.app_name);
			String content = getString(R.string.main_software_info) + "\n" + getString(R.string.main_software_share_end);
			String[] destination = { getString(R.string.main_software_share_end) };
			HCShareSdk.showShare(getApplicationContext(), false, null, title, getString(R.string.yygh_shareend), content, "", destination);
			break;
		case 5:
			Intent rec = new Intent(getApplicationContext(), RecAppListActivity.class);
			startActivity(rec);
			break;
		case 6:
			showPop();
			break;

		}
	}

	@Override
	public void onReload() {

	}

	private void logout(String passWd) {
		String mAccount = app.getStringValue("account");

		// A null or empty account returns silently, and the caller has already closed the popup by
		// then.
		if (mAccount == null || mAccount.length() <= 0) {
			return;
		}

		boolean isEmail = StringUtils.isEmail(mAccount);
		boolean isPhoneNum = StringUtils.isMobileNumber(mAccount);
		int mType = 0;

		// The phone check runs first, so a string that passes both tests gets type 1. A valid
		// email gets 2, and an account matching neither, such as a plain user name, sends 0.
		if (isPhoneNum) {
			mType = 1;
		} else if (isEmail) {
			mType = 2;
		}

		final PersonalCenterRequestLoginParam requestParam = new PersonalCenterRequestLoginParam();
		requestParam.mLoginType = Integer.toString(mType);
		requestParam.macount = mAccount;
		requestParam.mpassword = passWd;
		// Hidden again in OnLogoutOK or OnLogoutFalied.
		loadingv.show();
		requestParam.version = "2.0";
		remote_engine = new PersonalCenterRemoteEngine();
		// The listener must be set before the request, or the result callbacks would not reach
		// this activity.
		remote_engine.listener = this;
		remote_engine.personalCenterLogout(requestParam);
	}

	@Override
	public void onGetUserInfoOK(PersonalGetUserInfoResult result) {

	}

	@Override
	public void onGetUserInfoFailed(PersonalCenterError error) {

	}

	@Override
	public void OnRegisterOK(PersonalCenterResponseRegisterResult result) {

	}

	@Override
	public void OnRegisterFalied(PersonalCenterError error) {

	}

	@Override
	public void OnLoginOK(PersonalCenterResponseLoginResult result) {

	}

	@Override
	public void OnLoginFalied(PersonalCenterError error) {

	}

	@Override
	public void OnGetFavoriteListOK(PersonalCenterResponseGetFavoriteListResult result) {

	}

	@Override
	public void OnGetFavoriteListFalied(PersonalCenterError error) {

	}

	@Override
	public void OnGetOrderListOK(PersonalCenterResponseGetOrderListResult result) {

	}

	@Override
	public void OnGetOrderListFalied(PersonalCenterError error) {

	}

	@Override
	public void OnResetpasswordOK(PersonalCenterResponseRegisterResult result) {

	}

	@Override
	public void OnResetpasswordFalied(PersonalCenterError error) {

	}

	@Override
	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result) {

	}

	@Override
	public void OnGetValidCodeFalied(PersonalCenterError error) {

	}

	@Override
	public void OnIsVipOK(PersonalCenterResponseIsVipResult result) {

	}

	@Override
	public void OnIsVipFalied(PersonalCenterError error) {

	}

	@Override
	public void OnCheckVerificationCodeOK(PersonalCenterResponseRegisterResult result) {

	}

	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError error) {

	}

	@Override
	public void OnLogoutOK(PersonalCenterResponseLoginResult result) {
		loadingv.hide();
		// UI work is passed to mHandler rather than done here directly.
		mHandler.sendEmptyMessage(LOGOUT_SUCCESS_MSG);
	}

	@Override
	public void OnLogoutFalied(PersonalCenterError error) {
		loadingv.hide();
		// A null error shows a generic retry message; otherwise the server's own errorMessage is
		// shown.
		if (error == null) {
			Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.logout_err_try_again), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			Toast toast = Toast.makeText(getApplicationContext(), error.errorMessage, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				// Request 0 is the login screen, which both the logout paths and the login button
				// start. RESULT_OK means the user logged in.
				boolean bIslogin = (resultCode == Activity.RESULT_OK);
				if (bIslogin) {
					// Flags the main screen to refresh its view.
					HCMainActivity.mUpdateView = true;
					// 登录成功后判断用户信息是不是完整的
					boolean bIsPerfect = isUserinfoPerfect();
					if (!bIsPerfect) {
						Intent it = new Intent(HCNewSetActivity.this, PerfectUserinfoActivity.class);
						it.putExtra("old_user", true);
						it.putExtra("need_back", true);
						startActivity(it);
					}
					// This screen closes after a login even when the profile screen was just
					// opened.
					HCNewSetActivity.this.finish();
				} else {
					// Back from login without logging in: the button offers login again.
					btnLogout.setText(getString(R.string.set_button_login_text));
				}
				break;
			case 801:
				try {
					// If the web activity returned no intent, the call throws inside this try and
					// is caught, so the countdown does not start.
					boolean isFinish = data.getBooleanExtra("flag", false);

					if (isFinish) {
						if (myTimeCount == null) {
							// 60,000 ms in total with a 1,000 ms tick. The same timer is restarted
							// for each later code request.
							myTimeCount = new MyCount(60 * 1000, 1000);// 构造CountDownTimer对象
						}
						myTimeCount.start();

					}
				} catch (Exception e) {
					e
							.printStackTrace();
				}

				break;
		}
	}

	/**
	 * Returns true only when name, sex, birthday, height and weight are all non-empty. Only the
	 * name is checked for null.
	 */
	private boolean isUserinfoPerfect() {
		boolean bIsPerfect = false;
		MyhealthUserinfo mMyhealthUserinfo = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
		String strName = mMyhealthUserinfo.getmName();
		String strSex = mMyhealthUserinfo.getSex();
		String strBirthday = mMyhealthUserinfo.getBirthday();
		String strHeight = mMyhealthUserinfo.getHeight();
		String strWeight = mMyhealthUserinfo.getWeight();
		if (strName != null && !strName.equals("") && !strSex.equals("") && !strBirthday.equals("") && !strHeight.equals("") && !strWeight.equals("")) {
			bIsPerfect = true;
		}
		return bIsPerfect;
	}

	/**
	 * 定义一个倒计时的内部类
	 */
	class MyCount extends CountDownTimer {
		/**
		 * Arguments are the total duration and the tick interval, both in milliseconds.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发

			try {
				// When the countdown ends, the code button is enabled again so another code can be
				// requested.
				verificationCodeBtn.setEnabled(true);

				verificationCodeBtn.setText(getResources().getString(R.string.person_invalid));
			} catch (Exception e) {
				e
						.printStackTrace();
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			try {
				verificationCodeBtn.setEnabled(false);
				// Integer division turns the remaining time into whole seconds: 59,400 ms shows as
				// 59s. The button stays disabled while the countdown runs.
				verificationCodeBtn.setText("已发送(" + millisUntilFinished / 1000 + "s)");
			} catch (Exception e) {
				e
						.printStackTrace();
			}
		}
	}

	// 手机绑定
	@Override
	public void onPhoneBindOk(PersonalCenterResponseResult result) {

	}

	@Override
	public void onPhoneBindFailed(PersonalCenterError e) {

	}

	// 手机解绑
	@Override
	public void onUnPhoneBindOk(PersonalCenterResponseResult result) {

	}

	@Override
	public void onUnPhoneBindFailed(PersonalCenterError e) {

	}

	// 换绑等绑定
	@Override
	public void onUnPhoneChangeOk(PersonalCenterResponseResult result) {

	}

	@Override
	public void onUnPhoneChangeFailed(PersonalCenterError e) {

	}

	@Override
	public void onBindOK(PersonalCenterResponseResult result) {

	}

	@Override
	public void onBindFalied(PersonalCenterError error) {

	}

}
