/*
 * Runs the sign-in screen, which has three ways in: phone number and password with a captcha
 * image, a carrier-number form shown in place of the main panel, and Tencent QQ login. Each
 * attempt fills the form fields and mLoginType, calls doLoginWithType, and waits for the
 * PersonalCenterRemoteEngine callbacks. A successful callback stores the account in
 * ValbeNoApplication and may detour through a first-login confirmation screen. It then fetches the
 * user profile and posts EVT_LOGIN_OK to LoginHandler. That branch routes by the integer flag
 * chosen in onCreate from the launching intent: it starts another screen, returns a result, or
 * first requests a device list or health-record link.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCEnum;
import com.valbeno.HCLoadingView;
import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.PhotographActivity;
import com.valbeno.R;
import com.valbeno.doctoronline.DocOnlineMainActivity;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.equipment.DevicelistInfo;
import com.valbeno.equipment.EquipmentBloodMainActivity;
import com.valbeno.equipment.EquipmentGetInfoActivity;
import com.valbeno.equipment.EquipmentMainActivity;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.jkzc.JkzcResultActivity;
import com.valbeno.personalcenter.PersonalAssociateSetActivity;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.personalcenter.PersonalCenterError;
import com.valbeno.personalcenter.PersonalCenterRegisterActivity;
import com.valbeno.personalcenter.PersonalCenterRemoteEngine;
import com.valbeno.personalcenter.PersonalCenterRemoteEngineListener;
import com.valbeno.personalcenter.PersonalCenterRequestLoginParam;
import com.valbeno.personalcenter.PersonalCenterRequestParam;
import com.valbeno.personalcenter.PersonalCenterResponseGetFavoriteListResult;
import com.valbeno.personalcenter.PersonalCenterResponseGetOrderListResult;
import com.valbeno.personalcenter.PersonalCenterResponseGetValidCodeResult;
import com.valbeno.personalcenter.PersonalCenterResponseIsVipResult;
import com.valbeno.personalcenter.PersonalCenterResponseLoginResult;
import com.valbeno.personalcenter.PersonalCenterResponseRegisterResult;
import com.valbeno.personalcenter.PersonalCenterResponseResult;
import com.valbeno.personalcenter.PersonalGetUserInfoResult;
import com.valbeno.personalcenter.QuickResponse;
import com.valbeno.personalcenter.UserVerifycodeReconfirmActivity;
import com.valbeno.province.anhui.SpecialBusiness;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.util.Const;
import com.valbeno.util.SharedPreferencesUtils;
import com.valbeno.util.StringUtils;
import com.valbeno.yuwell.YuwellBloodPressureActivity;
import com.valbeno.yygh.data.YYGHEnum;
import com.valbeno.yygh.des.DesUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity itself is the callback target for the login engine, the title bar, the loading
 * view, the Tencent SDK and HCRemoteEngine. Many of the interface methods below have empty bodies
 * because this screen issues none of those requests.
 */
public class LoginActivity extends TabActivity implements
        HCLoadingView.HCLoadingViewListener, PersonalCenterRemoteEngineListener, HCNavigationTitleView.HCNavigationTitleViewListener, IUiListener,HCRemoteEngine.HCRemoteEngineListener{
    /**
     * 成员变量
     */
    private final int EVT_LOGIN_REQ = 0;
    /**
     * Message codes carried in msg.what and dispatched by HandleLoginMessage. Each value must stay
     * distinct from the others, including EVT_LOGIN_REQ = 0 above, because the switch there
     * matches on the number alone.
     */
    private final int EVT_LOGIN_OK = 1;
    private final int EVT_LOGIN_FAIL = 2;
    private final int EVT_AUTO_LOGIN = 3;
    private final int EVT_REGISTER_VALIDATE_CODE = 4;
    private final int EVT_REGISTER_VALIDATE_CODE_OK = 5;
    private final int EVT_REGISTER_VALIDATE_CODE_FAIL = 6;

    private final int EVT_SHOW_VIP_DIALOG = 7;
    private final int EVT_SHOW_COM_DIALOG = 8;
    private final int EVT_TO_MEMBER_FRAGMENT = 9;

    private final int EVT_NICKNAME_REQ = 10;
    private final int EVT_NICKNAME_OK = 11;
    private final int EVT_NICKNAME_FAIL = 12;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates it,
     * which is the main thread for an activity field. Messages sent from the avatar, captcha and
     * validate-code threads are therefore handled on the UI thread.
     */
    public LoginHandler m_handler = new LoginHandler();
    /**
     * Filled in onCreate from the "isOutologin" extra. A value of "1" makes init() fill the stored
     * credentials and simulate a login tap, so it must be read before init() runs.
     */
    String isOutoLogin="";
    Intent intent;

    /**
     * The launching intent, kept for routing after login. Flag 100 copies all of its extras into
     * the next screen, and flag 104 reads its "m_type" extra.
     */
    private Intent pageIntent = null;
    private HCLoadingView loadingv;
    private ProgressBar loginPro =null;
    /**
     * True while the main login panel is visible. The telecom_login tap sets it to false, and
     * onBackPressed then switches back to the main panel instead of finishing.
     */
    private Boolean pagFlg = true;

    private LinearLayout mMainLl;
    private LinearLayout mTelecomFlowLl;

    /**
     * Copied from the stored account's mIsVip in the flag 1 branch. A value of 0 shows the
     * members-only dialog instead of opening the appointment confirmation.
     */
    private int mAccountIsVip = 0;

    /**
     * Static, so the Tencent QQ open id can be read in doLoginWithType(5) and in onComplete after
     * the SDK returns.
     */
    public static QQAuth mQQAuth;
    public static String APP_ID = "YOUR_QQ_APP_ID";

    private String userid = "";
    private String clientguid = "";

    /**
     * Province first-login setting read in onCreate. While it is true, doLoginJumpAction runs the
     * SpecialBusiness VIP check, and EVT_LOGIN_OK writes false back to the preference after a
     * successful login.
     */
    private Boolean anhuiFist;

    /**
     * Holds the server message of the last successful login response.
     */
    private String MSG = "";
    /**
     * Set by onGetUserInfoOK from isUserinfoPerfect. It is returned to the caller as
     * "user_perfect" by flag 20 and by the non-advertising branch of flag 110.
     */
    private boolean userinfoPerfect = false;
    /**
     * Passed to RegValidateCodeThread as its second constructor argument when
     * EVT_REGISTER_VALIDATE_CODE is handled.
     */
    private String m_str_validatecode = "";//图形验证码
    private EditText m_et_accout = null; // 用户账号
    private EditText m_et_passwd = null; // 用户密码
    private EditText usr_verification_code = null; // 用户验证码
    private ImageView verification_code_img = null;
    private Button m_bt_login = null; // 登陆按钮
    private RelativeLayout telecomLogin = null; //电信登陆按钮
    private HCNavigationTitleView title_bar = null; // 标题栏
    private PersonalCenterRemoteEngine remote_engine = null; // 连接引擎
    private PersonalCenterAcountInfo mUserAcountInfo = null; // 账户信息
    /**
     * 1 is account and password with captcha, 2 is account and password, 5 is QQ, and 114 is the
     * carrier form. OnLoginOK copies it into mAccountType, and that value decides which password
     * and account name are persisted.
     */
    private int mLoginType = 0; // 登录方式

    private String m_str_account = ""; // 账号
    private String m_str_passwd = ""; // 密码
    private String verification_code = ""; // 验证码

    /**
     * 构造函数
     */
    public LoginActivity() {
        super();
    }

    /**
     * 当按钮被点击时
     */
    View.OnClickListener onclick_handler = new View.OnClickListener() {
        // Shared click handler for the login button, the register button, the carrier panel switch
        // and the reset-password link. init() attaches it to the views.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnLogin:

                    // The type is set before validation, so a rejected tap still leaves mLoginType
                    // at 1.
                    mLoginType = 1;
                    m_str_account = m_et_accout.getText().toString().trim();
                    m_str_passwd = m_et_passwd.getText().toString().trim();
                    verification_code = usr_verification_code.getText().toString().trim();
                    Toast toast = null;
                    boolean isOk = true;
                    // Only the first failing check picks the toast: empty account, then length
                    // other than 11, then empty captcha. For example, the account "12345" fails
                    // the length check and shows effectively_person_input, even if the captcha box
                    // is also empty.
                    if (m_str_account.length() == 0) {
                        toast = Toast.makeText(getApplicationContext(),
                                getString(R.string.person_input),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        isOk = false;
                    } else if (m_str_account.length() != 11) {
                        toast = Toast.makeText(getApplicationContext(),
                                getString(R.string.effectively_person_input),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        isOk = false;
                    } else if (!StringUtils.isNotEmpty(verification_code)) {
                        toast = Toast.makeText(getApplicationContext(),
                                getString(R.string.verification_person_input),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        isOk = false;
                    }
                    // The password is checked after the account and captcha. The isOk guard keeps
                    // an earlier message from being replaced, so an empty account with an empty
                    // password shows person_input.
                    if (m_str_passwd.length() == 0) {
                        if (isOk) {
                            toast = Toast.makeText(getApplicationContext(),
                                    getString(R.string.set_your_passwd), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            isOk = false;
                        }
                    }
                    // Every branch that clears isOk also assigns toast, so toast is non-null here
                    // whenever isOk is false.
                    if (!isOk) {
                        toast.show();
                    } else {
                        // The request is posted rather than called directly. arg2 carries the
                        // login type that HandleLoginMessage passes to doLoginWithType. The button
                        // stays disabled until a failure path re-enables it, which stops repeated
                        // submits while a request is pending.
                        Message msg = new Message();
                        msg.what = EVT_LOGIN_REQ;
                        msg.arg2 = 1;
                        m_handler.sendMessage(msg);
                        m_bt_login.setEnabled(false);
                    }
                    break;

                // Opens registration and finishes this screen, so returning from registration does
                // not come back here.
                case R.id.main_navigation_right_button:
                    Intent intent = new Intent(getApplicationContext(), PersonalCenterRegisterActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    finish();
                    break;
                // Swaps panels in place instead of starting a new screen. onBackPressed undoes it
                // while pagFlg is false.
                case R.id.telecom_login:
                    pagFlg = false;
                    title_bar.setTitle(getString(R.string.js_telecom_get_flow));
                    title_bar.showRightButton(false);
                    mTelecomFlowLl.setVisibility(View.VISIBLE);
                    mMainLl.setVisibility(View.GONE);
                    break;

                // The reset-password screen is started without finishing, so going back returns to
                // this form.
                case R.id.btnreset:
                    startActivity(new Intent(getApplicationContext(), com.valbeno.personalcenter.PersonalCenterResetActivity.class));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds the login request for the given type and sends it. Types 5 and 114 go through
     * personalCenterThirdPartyLogin and return early, with no version or encryption fields. Every
     * other type gets version "2.0" and En "AES", has its account and password passed through
     * DesUtil.encrypt, and goes through personalCenterLogin. Each call creates a new engine and
     * replaces the remote_engine reference. Results arrive in OnLoginOK or OnLoginFalied.
     */
    public void doLoginWithType(int type) {

        NetWorkStatus netWorkStatus = new NetWorkStatus(this);
        boolean available = netWorkStatus.isNetworkConnected();
        // The network check comes first, so no loading indicator is shown when offline. The button
        // is re-enabled because the click handler disabled it before posting.
        if (!available) {
            Toast.makeText(LoginActivity.this, getString(R.string.none_of_the_available_network), Toast.LENGTH_SHORT).show();
            m_bt_login.setEnabled(true); //失败了再重新启用
            return;
        }
        // getCurrentFocus() returns null when no view has focus, for example when this is reached
        // from the QQ callback. The empty catch absorbs the resulting exception so the login still
        // proceeds.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }

        // Both indicators are hidden again in OnLoginFalied and in the non-zero-code branch of
        // OnLoginOK.
        loadingv.show();
        loginPro.setVisibility(View.VISIBLE);

        PersonalCenterRequestLoginParam params = new PersonalCenterRequestLoginParam();
        params.mLoginType = Integer.toString(type);
        params.userId = "0";
        if (type == 1) {
            params.macount = m_str_account;
            params.mpassword = m_str_passwd;
            // stamp is the same string that was appended to the captcha image request, so the
            // request and the image shown on screen share one key. imageCode is what the user
            // typed for that image.
            params.stamp = getVerificationCodeStr;
            params.imageCode = verification_code;
        } else if (type == 2) {
            params.macount = m_str_account;
            params.mpassword = m_str_passwd;
        }else if(type==5){//QQ登录
		/*
		 * ID+图片URL+昵称
		 */
            params.macount = mQQAuth.getQQToken().getOpenId();
            // photo_url and nickName are filled by the QQ profile callback in onComplete just
            // before it calls doLoginWithType(5). Here the account is the QQ open id, not a phone
            // number.
            params.avatarUrl = photo_url;
            params.nickName = nickName;

            remote_engine = new PersonalCenterRemoteEngine();
            remote_engine.listener = this;
            remote_engine.personalCenterThirdPartyLogin(params);
            return;
        }
        else if(type==114){
            params.macount = telephoneCode;
            params.mpassword = telephonePasswd;
            remote_engine = new PersonalCenterRemoteEngine();
            remote_engine.listener = this;
            remote_engine.personalCenterThirdPartyLogin(params);
            return;
        }
        // Reached only for types other than 5 and 114. With EVT_AUTO_LOGIN that type is 0, so the
        // stored m_str_account and m_str_passwd are sent through this encrypted path.
        params.version = "2.0";
        params.En = "AES";
        try {

            // Both fields are replaced by their DesUtil.encrypt output before the request is
            // built.
            params.macount = DesUtil.encrypt(params.macount);
            params.mpassword = DesUtil.encrypt(params.mpassword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        remote_engine = new PersonalCenterRemoteEngine();
        remote_engine.listener = this;
        remote_engine.personalCenterLogin(params);
    }

    /**
     * QQ profile values kept between onComplete and the login callbacks. doLoginJumpAction and
     * EVT_LOGIN_OK use them when mLoginType is 5.
     */
    private String photo_url = null;
    private String nickName = null;

    // 加密函数
    private byte[] encrypt(String value, String key) throws Exception {
        // The key bytes are used directly as the AES key, so their length must be 16, 24 or 32
        // bytes, or cipher.init throws InvalidKeyException. Because the Cipher is requested as
        // plain "AES", the provider's default mode and padding apply.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES/CBC/PKCS5PADDING");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        return cipher.doFinal(value.getBytes("UTF-8"));
    }

    // 解密函数
    private byte[] decrypt(byte[] value, String key) throws Exception {
        // Mirror of encrypt. The input must come from encrypt with the same key, so that the
        // provider defaults for mode and padding match.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES/CBC/PKCS5PADDING");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);

        return cipher.doFinal(value);
    }
    /**
     * 回调函数
     */
    //登录成功
    @Override
    public void OnLoginOK(PersonalCenterResponseLoginResult result) {
        //Login successful, jump actions

        if (result.code.equalsIgnoreCase("0")) {
            // Code "0" marks success. Any other code goes to the else branch, which restores the
            // form and shows the server message or a generic retry text.
            MSG = result.resultMessage;
            // 用户信息
            mUserAcountInfo = result.mPCAcountInfo;
            if (mUserAcountInfo == null) {
                return;
            }
            // Records how the login was made. Types 1 and 2 keep the password typed in the main
            // form, type 114 keeps the carrier-form password, and QQ keeps whatever password the
            // server returned.
            mUserAcountInfo.mAccountType = mLoginType;
            if (mLoginType == 1) {
                mUserAcountInfo.mAccountPwd = m_str_passwd;
            } else if (mLoginType == 2) {
                mUserAcountInfo.mAccountPwd = m_str_passwd;

            }
            if(mLoginType==114){
                mUserAcountInfo.mAccountPwd = telephonePasswd;
            }

            // Persists the account fields and publishes the static
            // ValbeNoApplication.mAccountInfo. Later branches read these values: flags 16, 18, 888
            // and 1029, and onActivityResult.
            ValbeNoApplication application = (ValbeNoApplication) getApplication();
            application.setStringValue("uid", String.valueOf(mUserAcountInfo.mUserID));
            application.setStringValue("account", mUserAcountInfo.mUserAccount);
            application.setStringValue("passwd", mUserAcountInfo.mAccountPwd);
            application.setStringValue("push_userid", String.valueOf(mUserAcountInfo.mUserID));

            ValbeNoApplication.mAccountInfo = mUserAcountInfo;
            application.setStringValue("is_vip", String.valueOf(mUserAcountInfo.mIsVip));

            application.setStringValue("image_url", mUserAcountInfo.mImageUrl);
            application.setStringValue("user_address", mUserAcountInfo.mUserAddr);
            application.setStringValue("account_type", mUserAcountInfo.mAccountType + "");
            application.setStringValue("vip_type", mUserAcountInfo.mVipType);
            application.setStringValue("cell_phone", mUserAcountInfo.mCellPhone);
            application.setStringValue("quick_guid",mUserAcountInfo.mUserGuid );

        /*判断是否是初次登录，是的话跳转到验证码确认界面*/
            boolean isFirstLogin = false;
            try {
                // The mReserve value "IsFirst" marks a first login. It opens
                // UserVerifycodeReconfirmActivity with request code 0, and onActivityResult case 0
                // resumes through doLoginJumpAction or clears the stored account.
                if(ValbeNoApplication.mAccountInfo.mReserve !=null &&
                        ValbeNoApplication.mAccountInfo.mReserve.equals("IsFirst")){
                    isFirstLogin = true;//初次登录
                }

                if(isFirstLogin ){
                    // The confirmation screen receives the raw text of the edit boxes, not the
                    // DesUtil-encrypted request values.
                    Intent intent = new Intent(getApplicationContext(),UserVerifycodeReconfirmActivity.class);
                    Bundle pageBundle = new Bundle();
                    pageBundle.putString("account", m_et_accout.getText().toString().trim());
                    pageBundle.putString("password",  m_et_passwd.getText().toString().trim());
                    pageBundle.putInt("account_type", mLoginType);
                    intent.putExtras(pageBundle);
                    startActivityForResult(intent, 0);
                    return;
                }else{
                    doLoginJumpAction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Failure branch: undoes the indicators set by doLoginWithType so the user can retry.
            m_bt_login.setEnabled(true);
            loadingv.hide();
            loginPro.setVisibility(View.INVISIBLE);

            Toast toast;
            if(StringUtils.isNotEmpty(result.resultMessage)){
                toast = Toast.makeText(getApplicationContext(),  result.resultMessage, Toast.LENGTH_SHORT);
            }else {
                toast = Toast.makeText(getApplicationContext(),  getString(R.string.login_err_try_again), Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    //登录成功后跳转页面
    private void doLoginJumpAction() {
        // Second stage after a successful login or after the first-login confirmation. It stores
        // the guid or the QQ profile data, downloads the avatar when a URL exists, and posts
        // either a province VIP message or EVT_NICKNAME_REQ. EVT_NICKNAME_REQ leads to the
        // user-info request and from there to EVT_LOGIN_OK.
        ValbeNoApplication application = (ValbeNoApplication) getApplication();
        // For QQ, the avatar URL comes from the QQ profile and the stored account name becomes the
        // nickname. The other branches store the guid, which requires mUserGuid to be non-null, or
        // toString() throws.
        if (mLoginType == 5) {
            mUserAcountInfo.mImageUrl = photo_url;
            application.setStringValue("account", nickName);
        } else if(mLoginType==114){
            application.setStringValue("guid", mUserAcountInfo.mUserGuid.toString());
        }else{
            application.setStringValue("guid", mUserAcountInfo.mUserGuid.toString());
        }
        // 保存用户头像
        if (mUserAcountInfo.mImageUrl != null && !mUserAcountInfo.mImageUrl.equals("")) {
            application.setStringValue("person_image_net_url", mUserAcountInfo.mImageUrl);
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                String localImage_url = Environment.getExternalStorageDirectory() + "/temple";
                application.setStringValue("person_image_local_url", localImage_url + "/valbeNo_pic_"
                        + String.valueOf(mUserAcountInfo.mUserID) + "_pic.jpg");
            }
            // Runs on a worker thread because Android throws NetworkOnMainThreadException for
            // network use on the main thread. A download failure is only printed, and the province
            // check below still runs, posting its result to m_handler.
            Thread image_thread = new Thread() {
                @Override
                public void run() {
                    //下载用户头像
                    try {
                        URL img = new URL(mUserAcountInfo.mImageUrl);
                        HttpURLConnection conn = (HttpURLConnection) img.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        Bitmap bitmap_conn = BitmapFactory.decodeStream(conn.getInputStream());
                        saveBitmap(bitmap_conn, String.valueOf(mUserAcountInfo.mUserID), "/temple");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //VIP是否过期
                    if (SpecialBusiness.provinceCheck(mUserAcountInfo.mUserAddr) && anhuiFist) {
                        try {
                            if (SpecialBusiness.isVipCheck(mUserAcountInfo.mVipType, mUserAcountInfo.mIsVip)) {
                                m_handler.sendEmptyMessage(EVT_SHOW_VIP_DIALOG);
                            } else {
                                m_handler.sendEmptyMessage(EVT_SHOW_COM_DIALOG);
                            }
                        } catch (Exception e) {e.printStackTrace();
                            m_handler.sendEmptyMessage(EVT_NICKNAME_REQ);
                        }
                    }else{
                        m_handler.sendEmptyMessage(EVT_NICKNAME_REQ);
                    }

                }
            };
            image_thread.start();

        } else {
            //VIP是否过期
            if (SpecialBusiness.provinceCheck(mUserAcountInfo.mUserAddr) && anhuiFist) {
                try {
                    if (SpecialBusiness.isVipCheck(mUserAcountInfo.mVipType, mUserAcountInfo.mIsVip)) {
                        m_handler.sendEmptyMessage(EVT_SHOW_VIP_DIALOG);
                    } else {
                        m_handler.sendEmptyMessage(EVT_SHOW_COM_DIALOG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    m_handler.sendEmptyMessage(EVT_NICKNAME_REQ);
                }
            }else{
                m_handler.sendEmptyMessage(EVT_NICKNAME_REQ);
            }
        }
    }


    //登录失败
    @Override
    public void OnLoginFalied(PersonalCenterError error) {

        //失败了再重新启用
        m_bt_login.setEnabled(true);
        // Restores the loading view and progress bar shown by doLoginWithType; the button was
        // re-enabled just above. A null error shows the generic login_err_try_again text instead
        // of error.errorMessage.
        loadingv.hide();
        loginPro.setVisibility(View.INVISIBLE);

        Toast toast;
        if (error == null) {
            toast = Toast.makeText(getApplicationContext(), getString(R.string.login_err_try_again), Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(getApplicationContext(), error.errorMessage, Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Registration, verification, reset-password and logout callbacks are required by
     * PersonalCenterRemoteEngineListener. They stay empty because this screen only sends login and
     * user-info requests through that engine.
     */
    @Override
    public void OnCheckVerificationCodeOK(PersonalCenterResponseRegisterResult result) {
    }


    @Override
    public void OnCheckVerificationCodeFalied(PersonalCenterError error) {
    }


    @Override
    public void OnRegisterOK(PersonalCenterResponseRegisterResult result) {
    }


    @Override
    public void OnRegisterFalied(PersonalCenterError error) {
    }


    @Override
    public void OnResetpasswordOK(PersonalCenterResponseRegisterResult result) {
    }


    @Override
    public void OnResetpasswordFalied(PersonalCenterError error) {
    }


    @Override
    public void OnLogoutOK(PersonalCenterResponseLoginResult result) {
    }


    @Override
    public void OnLogoutFalied(PersonalCenterError error) {
    }


    /**
     * The UI-thread state machine of the screen. EVT_LOGIN_REQ calls doLoginWithType(arg2). The
     * engine callbacks lead to EVT_NICKNAME_REQ, then to getUserInfo, then to EVT_LOGIN_OK, which
     * routes by flag. The validate-code events drive the progress dialog of RegValidateCodeThread.
     */
    private void HandleLoginMessage(Message msg) {
        switch (msg.what) {
            case EVT_LOGIN_REQ:
                doLoginWithType(msg.arg2);
                break;
            // sendEmptyMessage leaves arg2 at 0, so the re-posted EVT_LOGIN_REQ calls
            // doLoginWithType(0). That takes the encrypted personalCenterLogin path with whatever
            // m_str_account and m_str_passwd hold.
            case EVT_AUTO_LOGIN:
                m_handler.sendEmptyMessage(EVT_LOGIN_REQ);
                break;
            //成功登录了
            case EVT_LOGIN_OK: {
                // A validate-code progress dialog that is still open is dismissed so it does not
                // outlive the routing below.
                if (m_dialog != null) {
                    m_dialog.dismiss();
                    m_dialog = null;
                }
                // Clears the province first-login setting once a login completes, so the next
                // login skips the SpecialBusiness VIP check.
                if (anhuiFist) {
                    SharedPreferencesUtils.setProvinceSetting(this, Const.ANHUI, false);
                }
                m_bt_login.setEnabled(true);
                String str_account = "";
                String str_passwd = "";
                String str_guid = "";

                ValbeNoApplication application = (ValbeNoApplication) getApplication();
                // "login_pass" is false after success and true after EVT_LOGIN_FAIL.
                application.setBooleanValue("login_pass", false);
                str_account = application.getStringValue("account");
                str_passwd = application.getStringValue("passwd");
                str_guid = application.getStringValue("guid");
                // For account types 1, 2 and 114, the values from the login response replace the
                // stored ones. For QQ (type 5), the stored account is then overwritten with the
                // nickname.
                if (mUserAcountInfo.mAccountType == 1 || mUserAcountInfo.mAccountType == 2 || mUserAcountInfo.mAccountType == 114) {
                    str_account = mUserAcountInfo.mUserAccount;
                    str_passwd = mUserAcountInfo.mAccountPwd;
                    str_guid = mUserAcountInfo.mUserGuid.toString();

                }
                application.setStringValue("account", str_account);
                application.setStringValue("passwd", str_passwd);
                if (mUserAcountInfo.mAccountType == 5) {
                    application.setStringValue("account", nickName);
                }
                application.setStringValue("guid", str_guid);

                // Logs the guid with its hyphens removed under the "Alias" tag.
                Log.i("Alias", str_guid.replace("-", ""));
                // Routes by the flag chosen in onCreate, or by 2048 set by EVT_TO_MEMBER_FRAGMENT.
                // Most branches either start a screen and finish, or return RESULT_OK with a
                // payload. Flags 1029 and 16 first issue another network request, and flag 18
                // starts its screen without finishing.
                if (flag == 1) {
                    Intent sNew = this.getIntent();

                    // Flag 1 is set only when the launching intent has extras, so getExtras() is
                    // non-null here. These appointment values are forwarded unchanged to
                    // AppointConfirmActivity.
                    m_str_hospitalID = sNew.getExtras().getString("hospital_id");
                    m_str_hospitalName = sNew.getExtras().getString("hospital_name");
                    m_str_sectionID = sNew.getExtras().getString("section_id");
                    m_str_sectionName = sNew.getExtras().getString("section_name");
                    m_str_doctorID = sNew.getExtras().getString("doctor_id");
                    m_str_doctorName = sNew.getExtras().getString("doctor_name");
                    m_str_doctorTitle = sNew.getExtras().getString("doctor_title");
                    m_str_date = sNew.getExtras().getString("date");
                    m_str_part = sNew.getExtras().getString("part");
                    m_str_schedult = sNew.getExtras().getString("schedult");
                    ifee = sNew.getExtras().getInt("fee");
                    strNumId = sNew.getExtras().getString("numid");
                    strResNumber = sNew.getExtras().getString("resnumber");
                    strResTime = sNew.getExtras().getString("restime");
                    mSchemeId = sNew.getExtras().getString("schemeid");
                    if (ValbeNoApplication.mAccountInfo != null) {
                        mAccountIsVip = ValbeNoApplication.mAccountInfo.mIsVip;
                    }

                    // mIsVip 0 shows a members-only dialog: yes opens OpenMemberActivity and
                    // finishes, cancel just finishes. Members go straight to
                    // AppointConfirmActivity.
                    if (0 == mAccountIsVip) {
                        new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.only_open_for_members))
                                .setPositiveButton(getString(R.string.yygh_dialog_button_text_yes), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent newIntent = new Intent(LoginActivity.this, OpenMemberActivity.class);
                                        startActivity(newIntent);
                                        finish();
                                    }
                                })
                                .setNegativeButton(getString(R.string.yygh_dialog_button_text_cancel), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .show();

                    } else {

                        Intent intent = new Intent(getApplicationContext(), AppointConfirmActivity.class);
                        Bundle bundle = new Bundle();
                        // The hospital id arrives as a string and is sent as an int. "1203"
                        // becomes 1203, and a non-numeric value makes Integer.parseInt throw
                        // NumberFormatException.
                        bundle.putInt(   "hospital_id", Integer.parseInt(m_str_hospitalID) );
                        bundle.putString(   "hospital_name", m_str_hospitalName );
                        bundle.putString(   "section_id", m_str_sectionID );
                        bundle.putString(   "section_name", m_str_sectionName);
                        bundle.putString(   "doctor_id", m_str_doctorID  );
                        bundle.putString(   "doctor_name",  m_str_doctorName);
                        bundle.putString(   "doctor_title", m_str_doctorTitle);
                        bundle.putString(   "date", m_str_date );
                        // The incoming key "part" is forwarded under the key "datepart".
                        bundle.putString(   "datepart", m_str_part);
                        bundle.putString(   "schedult", m_str_schedult);
                        bundle.putInt(      "fee", ifee);

                        bundle.putString(   "numid", strNumId);
                        bundle.putString(   "resnumber", strResNumber);
                        bundle.putString(   "restime", strResTime);
                        bundle.putString(   "schemeid", mSchemeId);
                        bundle.putString(   "phonenbr", application.getStringValue("cell_phone"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                } else if (flag == 107) {
                    finish();
                } else if (flag == 100) {
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing JkzcResultActivity forward
                    // instead of stacking a new one. All launching extras are copied along with
                    // the stored account as "userID".
                    Intent intent = new Intent(this, JkzcResultActivity.class);
                    intent.putExtra("userID", str_account);
                    intent.putExtras(pageIntent);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                } else if (flag == 101) {
                    Intent intent = new Intent(this, PersonalAssociateSetActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("flag", "3");
                    startActivity(intent);
                    finish();
                } else if (flag == 9527) {
                    finish();
                } else if (flag == 104) { // yypc_main
                    Intent intent = new Intent();
                    // The "m_type" extra is returned as a string. String.valueOf on a missing
                    // value yields "null", so a launch without m_type returns "null".
                    if (null != pageIntent.getExtras()) {
                        Bundle args = new Bundle();
                        args.putString("m_type", String.valueOf((pageIntent.getExtras().get("m_type"))));
                        intent.putExtras(args);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (flag == 106) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else if (flag == 2000) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else if (flag == 1986) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                else if (flag == 0) {
                    // The default route: opens the main screen with CLEAR_TOP, so screens above an
                    // existing HCMainActivity are removed, and passes the VIP value as
                    // "account_vip".
                    Intent intent = new Intent(this, HCMainActivity.class);
                    Bundle pageBundle = new Bundle();
                    pageBundle.putInt("account_vip", mUserAcountInfo.mIsVip);
                    intent.putExtras(pageBundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    this.finish();
                }else if (flag == 1024) {
                    Intent intent = new Intent(this, DocOnlineMainActivity.class);
                    startActivity(intent);
                    this.finish();
                } else if (flag == 105) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }else if (flag == 103) {
                    Intent intent = new Intent();
                    Bundle pageBundle = new Bundle();
                    // Hands back the MAIN_OPE_TYPE that onCreate read from the "type" extra when
                    // flag is 103.
                    pageBundle.putSerializable("type", yygh_main_bottom_type);
                    intent.putExtras(pageBundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if (flag == 106) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }else if (flag == 1029) {
                    // The user id and guid come from the static account info and an absent guid
                    // becomes "". The screen stays open until onHCHCRemoteEngineOK chooses where
                    // to go.
                    if (ValbeNoApplication.mAccountInfo != null) {
                        userid = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
                        clientguid = "";
                        if (ValbeNoApplication.mAccountInfo.mUserGuid != null) {
                            clientguid = String.valueOf(ValbeNoApplication.mAccountInfo.mUserGuid);
                        } else {
                            clientguid = "";
                        }
                    }
                    getdevicelist(userid, clientguid);
                }else if (flag == 108) {
                    Intent intent = new Intent();
                    Bundle pageBundle = new Bundle();
                    pageBundle.putInt("m_position", yygh_doctor_outcall_list_position);
                    intent.putExtras(pageBundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if (flag == 109) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else if (flag == 110) {//注册成功后返回主页
                    // register_source defaults to REGISTER_SOURCE_ADVERSIZE when no extra is
                    // given, which opens the main screen. Any other source returns "user_perfect"
                    // to the caller.
                    if (register_source == HCEnum.REGISTER_SOURCE.REGISTER_SOURCE_ADVERSIZE) {
                        Intent intent = new Intent(this, HCMainActivity.class);
                        Bundle pageBundle = new Bundle();
                        pageBundle.putInt("account_vip", mUserAcountInfo.mIsVip);
                        intent.putExtras(pageBundle);
                        startActivity(intent);
                        this.finish();
                    } else {
                        Intent intent = new Intent();
                        Bundle pageBundle = new Bundle();
                        pageBundle.putBoolean("user_perfect", userinfoPerfect);
                        intent.putExtras(pageBundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (flag == 999) {
                    // "quick_guid" was stored in OnLoginOK from the account's guid.
                    String guid = String.valueOf(application.getStringValue("quick_guid"));
                    intent = new Intent(getApplicationContext(),QuickResponse.class);
                    Bundle args = new Bundle();
                    args.putString("quickguid", guid);
                    intent.putExtras(args);
                    startActivity(intent);
                    finish();
                } else if (flag == 888) {
                    // The numeric user id is passed as an int extra "userid".
                    String userid = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
                    intent = new Intent(this,PhotographActivity.class);
                    intent.putExtra("userid",Integer.parseInt(userid));
                    startActivity(intent);
                    finish();
                }else if (flag == 2048) {
                    Intent intent = new Intent(this, OpenMemberActivity.class);
                    startActivity(intent);
                    this.finish();
                } else if(flag == 2) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else if (flag == 16) {
                    // Starts the health-record request and finishes. onVHARemoteEngineOK opens the
                    // returned target URL when the engine answers.
                    getVHAInfo();
                    finish();
                } else if (flag == 18) {
                    userid = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
                    clientguid = "";
                    if (ValbeNoApplication.mAccountInfo.mUserGuid != null) {
                        clientguid = String.valueOf(ValbeNoApplication.mAccountInfo.mUserGuid);
                    } else {
                        clientguid = "";
                    }
                    // A user id of "0" is treated as no account, and no screen is started. This
                    // branch does not finish the login screen.
                    if (userid != null && !userid.equalsIgnoreCase("0")) {
                        intent = new Intent(this, YuwellBloodPressureActivity.class);
                        startActivity(intent);
                    }
                } else if (flag == 19) {
                    intent = new Intent(this, ValbeNoWebActivity.class);
                    Bundle args = new Bundle();
                    args.putString("url", Const.WebUrl.JKSC_URL);
                    intent.putExtras(args);
                    startActivity(intent);
                    finish();
                } else if(flag == 20){
                    Intent intent = new Intent();
                    Bundle args = new Bundle();
                    args.putBoolean("user_perfect", userinfoPerfect);
                    intent.putExtras(args);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    // Fallback for a flag value that has no branch of its own: opens the main
                    // screen and finishes.
                    Intent intent = new Intent(this, HCMainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            }
            //登录错误了
            case EVT_LOGIN_FAIL: {

                // Shares the cleanup of the success case. Then arg1 1 selects the
                // wrong-credentials text, and any other value selects the network-failure text.
                if (m_dialog != null) {
                    m_dialog.dismiss();
                    m_dialog = null;
                }

                m_bt_login.setEnabled(true);

                ValbeNoApplication application = (ValbeNoApplication) getApplication();
                application.setBooleanValue("login_pass", true);

                Toast toast = null;
                if (msg.arg1 == 1) {
                    toast = Toast.makeText(getApplicationContext(), getString(R.string.user_and_password_is_incorrect_please_re_enter), Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(getApplicationContext(), getString(R.string.network_failure_check_your_network_connection), Toast.LENGTH_LONG);
                }
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                break;
            }
            // The non-null dialog guard drops a second request while one is running. The dialog is
            // created non-cancelable (last argument false), so it stays until the OK or FAIL
            // message arrives.
            case EVT_REGISTER_VALIDATE_CODE: {
                if (m_dialog != null) {
                    return;
                }

                m_dialog = ProgressDialog.show(this, "", getString(R.string.retrieving_the_verification_code_please_wait), true, false);
                m_reg_validate_code_thread = new RegValidateCodeThread(m_str_account, m_str_validatecode);
                m_reg_validate_code_thread.start();
                break;
            }

            case EVT_REGISTER_VALIDATE_CODE_OK: {
                // Clearing both references lets the guard in EVT_REGISTER_VALIDATE_CODE accept the
                // next request.
                m_dialog.dismiss();
                m_dialog = null;
                m_reg_validate_code_thread = null;
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.verification_code_has_been_sent_to_your_phone), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            }

            case EVT_REGISTER_VALIDATE_CODE_FAIL: {
                m_dialog.dismiss();
                m_dialog = null;
                m_reg_validate_code_thread = null;
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.code_fails_please_try_again), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            }

            case EVT_TO_MEMBER_FRAGMENT: {
                // Overrides the routing target so that the re-posted EVT_LOGIN_OK takes the 2048
                // branch and opens OpenMemberActivity.
                flag = 2048;
                m_handler.sendEmptyMessage(EVT_LOGIN_OK);
                break;
            }

            //获取昵称
            case EVT_NICKNAME_REQ: {//发送获取用户信息请求
                // Uses its own engine field so remote_engine keeps the login engine. The answer
                // arrives in onGetUserInfoOK or onGetUserInfoFailed, and both post EVT_LOGIN_OK,
                // so routing continues whether or not the profile loads.
                PersonalCenterRequestParam params = new PersonalCenterRequestParam();
                remote_engine_nickname = new PersonalCenterRemoteEngine();
                remote_engine_nickname.listener = this;
                remote_engine_nickname.getUserInfo(params);
                break;
            }
            case EVT_NICKNAME_OK: {//获取用户信息成功
                // Both outcomes lead to the same routing step.
                m_handler.sendEmptyMessage(EVT_LOGIN_OK);
                break;
            }
            case EVT_NICKNAME_FAIL: {//获取用户信息失败
                m_handler.sendEmptyMessage(EVT_LOGIN_OK);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Appointment values copied from the launching intent in the flag 1 branch and forwarded to
     * AppointConfirmActivity.
     */
    private String m_str_hospitalID = "";
    private String m_str_hospitalName = "";
    private String m_str_sectionID = "";
    private String m_str_sectionName = "";
    private String m_str_doctorID = "";
    private String m_str_doctorName = "";
    private String m_str_doctorTitle = "";
    private String m_str_date = "";
    private String m_str_part = "";
    private String m_str_schedult = "";

    private int ifee;
    private String strNumId;
    private String strResNumber;
    private String strResTime;
    private String mSchemeId;

    private HCRemoteEngine get_vha_engine = null;

    // 登录成功后的跳转目标
    private int flag = 0;

    /**
     * Read from the "m_position" extra in onCreate and handed back to the caller by the flag 108
     * branch.
     */
    private int yygh_doctor_outcall_list_position = 0;
    //健康中心注册逻辑
    private HCEnum.REGISTER_SOURCE register_source = HCEnum.REGISTER_SOURCE.REGISTER_SOURCE_ADVERSIZE;

    /**
     * Non-null while a validate-code request is running; reset when its result message is handled.
     */
    private RegValidateCodeThread m_reg_validate_code_thread = null;

    /**
     * Progress dialog of the validate-code request; EVT_LOGIN_OK and EVT_LOGIN_FAIL also dismiss
     * it.
     */
    private ProgressDialog m_dialog = null; // 等待界面

    /**
     * Engine for the profile request sent after login.
     */
    private PersonalCenterRemoteEngine remote_engine_nickname = null;

    /**
     * Asks the server for a registration validation code on a worker thread. It reports back to
     * m_handler as EVT_REGISTER_VALIDATE_CODE_OK or _FAIL, where the progress dialog is dismissed.
     */
    private class RegValidateCodeThread extends Thread {
        private String m_passwd = "";

        public RegValidateCodeThread(String account, String password) {
            m_passwd = password;
        }

        @Override
        public void run() {
            ValbeNoRemoteEngine.RESULT_CODE result_code = ValbeNoRemoteEngine.reg_validate_cocde(
                    LoginActivity.this.m_str_account, m_passwd);
            // obtainMessage takes a pooled Message already targeted at m_handler. sendMessage then
            // queues it for the UI thread.
            Message msg = m_handler.obtainMessage();
            if (result_code == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
                msg.what = EVT_REGISTER_VALIDATE_CODE_OK;

            } else {
                msg.what = EVT_REGISTER_VALIDATE_CODE_FAIL;
            }
            m_handler.sendMessage(msg);
        }
    }

    /**
     * An inner (non-static) class, so it can call HandleLoginMessage on the activity that created
     * it.
     */
    public class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LoginActivity.this.HandleLoginMessage(msg);
        }
    }

    /**
     * Writes bm as a JPEG at quality 70 to external storage dir + path + "/valbeNo_pic_" + picName
     * + "_pic.jpg". For picName "42" and path "/temple" the file is
     * <external>/temple/valbeNo_pic_42_pic.jpg. mkdir creates only the last directory level.
     */
    public static void saveBitmap(Bitmap bm, String picName, String path) throws IOException {
        try {
            File f = null;
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                path = Environment.getExternalStorageDirectory() + path;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                f = new File(path, "valbeNo_pic_" + picName + "_pic.jpg");
            }

            // Any previous avatar file is deleted and recreated, so the new image replaces it.
            f.delete();
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

            }
            FileOutputStream out = new FileOutputStream(f);
            if (bm.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                out.flush();
                out.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private TabHost mTabHost = null;

    /**
     * A touch that reaches the activity, meaning no child view consumed it, hides the soft
     * keyboard when a focused view with a window token exists.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得InputMethodManager实例
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. requestWindowFeature must run before setContentView, the flag and
        // extras are read before init(), and init() may auto-submit. That auto-submit only posts a
        // message, which is handled after onCreate returns, so getVerificationCodeStr is set by
        // then.
        super.onCreate(savedInstanceState);
        SQAObject.debugMemoryInfo("LoginActivity[begin]");
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.valbeno_login);

        // Read once per screen. doLoginJumpAction and EVT_LOGIN_OK consult it.
        anhuiFist = SharedPreferencesUtils.getProvinceSetting(this, Const.ANHUI);
        mMainLl = (LinearLayout) findViewById(R.id.login_ll);
        mTelecomFlowLl = (LinearLayout) findViewById(R.id.get_telecom_flow_ll);
        mMainLl.setVisibility(View.VISIBLE);
        mTelecomFlowLl.setVisibility(View.GONE);

        // Any existing QQ session is logged out when the screen opens, so a QQ tap starts a fresh
        // login. Exceptions from the SDK are ignored.
        mTencent = Tencent.createInstance( APP_ID, getApplicationContext());
		/*注销qq*/
        try {
            if(mTencent.isSessionValid()){
                mTencent.logout(this);
            }
        }catch (Exception e){}
        mQQAuth = QQAuth.createInstance(APP_ID, getApplicationContext());
        intent = getIntent();
        // Must be read before init(), which checks it for auto-login.
        isOutoLogin = intent.getStringExtra("isOutologin");

        loadingv = (HCLoadingView) this.findViewById(R.id.pc_loading_status);
        loadingv.registerReloadListener(this);
        loginPro = (ProgressBar) findViewById(R.id.main_load_progressbar);

        // Hidden until doLoginWithType shows it.
        loadingv.hide();

        mTabHost = this.getTabHost();

        // Only one tab is added; its content is the login form with id tab1.
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(getString(R.string.login_by_phone)).setContent(R.id.tab1));


        TabWidget tw = mTabHost.getTabWidget();
        int count = tw.getChildCount();
        // Styles each tab indicator: height 70 pixels through its layout params, the title
        // centered instead of bottom-aligned, and 18sp white text.
        for (int i = 0; i < count; i++) {
            View child = tw.getChildAt(i);
            child.getLayoutParams().height = 70; //设置高度
            final TextView tv =
                    (TextView) child.findViewById(android.R.id.title);
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) tv.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            tv.setTextSize(18);
            ColorStateList colors = this.getResources().getColorStateList(android.R.color.white);
            tv.setTextColor(colors);
        }
        mTabHost.setCurrentTab(0);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
            }

        });

        // The right button opens registration through OnTitleRightButtonClick. The back button is
        // hidden unless the "showBack" extra is set.
        title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
        title_bar.registerNavigationTitleListener(this);
        title_bar.setRightButtonParams(getString(R.string.btn_register), 0, 57);
        title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        title_bar.showRightButton(true);
        title_bar.setTitle(getString(R.string.btn_login));

        mTelephoneCodeEt = (EditText)findViewById(R.id.telephone_code);
        mTelephonePasswdEt = (EditText)findViewById(R.id.telephone_passwd);
        mGetTelecomFlowBt = (Button)findViewById(R.id.get_telecom_flow_bt);
        // The carrier submit button is clickable only while the number box is non-empty, and its
        // background shows the state.
        this.mTelephoneCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(StringUtils.isNotEmpty(mTelephoneCodeEt.getText().toString())){
                    mGetTelecomFlowBt.setClickable(true);
                    mGetTelecomFlowBt.setBackgroundResource(R.drawable.selector_button_logout_bg);
                }else{
                    mGetTelecomFlowBt.setClickable(false);
                    mGetTelecomFlowBt.setBackgroundResource(R.color.login_ngray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // dataCheck must pass first because it fills telephoneCode and telephonePasswd, which
        // doLoginWithType(114) sends.
        mGetTelecomFlowBt.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataCheck()) {
                    mLoginType = 114;
                    doLoginWithType(mLoginType);
                }
            }
        } );

        pageIntent = getIntent();
        // When a back button is requested, the register button is hidden.
        if( pageIntent.getBooleanExtra("showBack", false)){
            title_bar.showLeftButton(true);
            title_bar.showRightButton(false);
        }

        // The first matching branch wins, and no extras gives 0. String values are compared with
        // equals against get("flag"), so an int extra never matches them. 9527, 1986 and 1024 are
        // read through getIntExtra, which yields its default 0 for a missing or non-int extra. For
        // example, "yypc" gives 104.
        if (pageIntent.getExtras() != null && "1".equals(pageIntent.getExtras().get("flag"))) {
            flag = 1;
        } else if (pageIntent.getExtras() != null && "0".equals(pageIntent.getExtras().get("flag"))) {
            flag = 0;
        } else if (pageIntent.getExtras() != null && "JkzcMainActivity".equals(pageIntent.getExtras().get("flag"))) {
            flag = 107;
        } else if (pageIntent.getExtras() != null && "JkzcResultActivity".equals(pageIntent.getExtras().get("flag"))) {
            flag = 100;
        } else if (pageIntent.getExtras() != null && "MainSetActivity".equals(pageIntent.getExtras().get("flag"))) {
            flag = 101;
        } else if (pageIntent.getExtras() != null && "yypc".equals(pageIntent.getExtras().get("flag"))) {
            flag = 104;
        } else if (pageIntent.getExtras() != null && "yypc_fooddetail".equals(pageIntent.getExtras().get("flag"))) {
            flag = 106;
        } else if (pageIntent.getExtras() != null && "JkzxMainActivity".equals(pageIntent.getExtras().get("flag"))) {
            flag = 105;
        } else if (pageIntent.getExtras() != null && pageIntent.getIntExtra("flag", 0) == 9527) {
            flag = 9527;
        } else if (pageIntent.getExtras() != null && pageIntent.getIntExtra("flag", 0) == 1986) {
            flag = 1986;
        } else if (pageIntent.getExtras() != null && pageIntent.getIntExtra("flag", 0) == 1024) {
            flag = 1024;
        } else if (pageIntent.getExtras() != null && "yygh_main_ope".equals(pageIntent.getExtras().get("flag"))) {
            flag = 103;
            // Flag 103 also carries the MAIN_OPE_TYPE that the 103 branch hands back.
            yygh_main_bottom_type = (YYGHEnum.MAIN_OPE_TYPE) pageIntent.getExtras().getSerializable("type");
        } else if (pageIntent.getExtras() != null && "fragment_menu".equals(pageIntent.getExtras().get("flag"))) {
            flag = 106;
        } else if (pageIntent.getExtras() != null && "EquipmentBound".equals(pageIntent.getExtras().get("flag"))) {
            flag = 1029;
        } else if (pageIntent.getExtras() != null && "2000".equals(pageIntent.getExtras().get("flag"))) {
            flag = 2000;
        }else if (pageIntent.getExtras() != null && "108".equals(pageIntent.getExtras().get("flag"))) {
            flag = 108;
        } else if (pageIntent.getExtras() != null && "home_activity".equals(pageIntent.getExtras().get("flag"))) {
            flag = 109;
        }else if (pageIntent.getExtras() != null && "register".equals(pageIntent.getExtras().get("flag"))) {
            flag = 110;
        } else if (pageIntent.getExtras() != null && "quickresponse".equals(pageIntent.getExtras().get("flag"))) {
            flag = 999;
        }else if (pageIntent.getExtras() != null && "photographactivity".equals(pageIntent.getExtras().get("flag"))) {
            flag = 888;
        }else if (pageIntent.getExtras() != null && "my_health_login".equals(pageIntent.getExtras().get("flag"))) {
            flag = 2;
        }else if (pageIntent.getExtras() != null && "image_management".equals(pageIntent.getExtras().get("flag"))) {
            flag = 16;
        } else if (pageIntent.getExtras() != null && "channel_znyh".equals(pageIntent.getExtras().get("flag"))) {
            flag = 18;
        } else if (pageIntent.getExtras() != null && "channel_jksc".equals(pageIntent.getExtras().get("flag"))) {
            flag = 19;
        } else if(pageIntent.getExtras() != null && "20".equals(pageIntent.getExtras().get("flag"))){
            flag = 20;
        } else {
            flag = 0;
        }

        if (pageIntent.getExtras() != null && pageIntent.getExtras().get("m_position") != null) {
            // The cast requires "m_position" to be stored as an int extra, otherwise a
            // ClassCastException is thrown.
            yygh_doctor_outcall_list_position = (Integer) pageIntent.getExtras().get("m_position");
        }

        if (pageIntent.getExtras() != null && pageIntent.getExtras().getSerializable("register_source") != null) {
            // Replaces the advertising default that the flag 110 branch checks.
            register_source = (HCEnum.REGISTER_SOURCE) pageIntent.getExtras().getSerializable("register_source");
        }
        // Runs after the flag is known because init() can start an automatic login.
        init();

		//第三方登陆
        View view = findViewById(R.id.thirdparty_login);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no valid Tencent session, the tap starts QQ login with the listed scopes
                // and this activity as listener, so the result arrives in onComplete. mLoginType
                // is set to 5 first. With a valid session, the tap only logs out.
                if (!mTencent.isSessionValid()) {
                    mLoginType = 5;
                    mTencent.login(LoginActivity.this, "get_user_info, get_simple_userinfo, add_share", LoginActivity.this);
                } else {
                    mTencent.logout(LoginActivity.this);
                }
            }
        });

        // The captcha stamp is the device id followed by the current time in milliseconds. A
        // device id "abc" and a time of 123456 give "abc123456".
        getVerificationCodeStr = ValbeNoApplication.HC_DEVICEID + String.valueOf(new Date().getTime());
        verification_code_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new stamp is made before the reload, so the stamp sent with the next login is
                // the one that fetched the image now shown.
                getVerificationCodeStr = ValbeNoApplication.HC_DEVICEID + String.valueOf(new Date().getTime());
                getVerificationCode();
            }
        });

        getVerificationCode();
    }

    /**
     * Fetches the captcha image for the current stamp on a worker thread and posts the bitmap to
     * the UI thread, because views may only be changed there. On failure the trace is printed and
     * the old image stays.
     */
    private void getVerificationCode(){

        Thread thread = new Thread() {
            @Override
            public void run() {

                // 下载图形验证码
                try {
                    // The stamp is sent as the "t" query parameter of the captcha request.
                    URL img = new URL("https://cloud.hcloud.example/m/App/ImgCode?t=" + getVerificationCodeStr);
                    HttpURLConnection conn = (HttpURLConnection) img.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    // decodeStream returns null for data it cannot decode, and
                    // setImageBitmap(null) then clears the image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());

                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verification_code_img.setImageBitmap(bitmap);
                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    private EditText mTelephoneCodeEt = null;
    private EditText mTelephonePasswdEt = null;
    private Button mGetTelecomFlowBt = null;
    private String telephoneCode;
    private String telephonePasswd;
    private Tencent mTencent = null;
    private String getVerificationCodeStr;
    /**
     * Reads the carrier form into telephoneCode and telephonePasswd, then checks in order: number
     * empty, password empty, number length not 11, password length not 6. The first failure shows
     * its toast and returns false. The fields keep the typed values even when a check fails.
     */
    private boolean dataCheck(){
        telephoneCode = this.mTelephoneCodeEt.getText().toString();
        telephonePasswd = this.mTelephonePasswdEt.getText().toString();
        if(!StringUtils.isNotEmpty(telephoneCode)){
            Toast.makeText(getApplicationContext(), getString(R.string.set_your_number), Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!StringUtils.isNotEmpty(telephonePasswd)){
            Toast.makeText(getApplicationContext(),getString(R.string.set_your_passwd), Toast.LENGTH_SHORT).show();
            return false;
        }
        // For example, the number "12345" passes the empty check and fails here.
        if(telephoneCode.length() != 11){
            Toast.makeText(getApplicationContext(),getString(R.string.effectively_person_input) , Toast.LENGTH_SHORT).show();
            return false;
        }
        if(telephonePasswd.length() != 6){
            Toast.makeText(getApplicationContext(), getString(R.string.effectively_person_ps_input) , Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Binds the main form to onclick_handler, preloads the stored account and password, and, when
     * isOutoLogin is "1", fills the boxes and simulates a login tap.
     */
    void init() {
        m_et_accout = (EditText) findViewById(R.id.usr_account);
        m_et_accout.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // m_bt_login is assigned further down. This still works because the watcher only
                // runs when the text changes, which first happens through user input or the
                // setText in the auto-login block.
                if (StringUtils.isNotEmpty(m_et_accout.getText().toString())) {
                    m_bt_login.setClickable(true);
                    m_bt_login.setBackgroundResource(R.drawable.selector_button_logout_bg);

                } else {
                    m_bt_login.setClickable(false);
                    m_bt_login.setBackgroundResource(R.color.login_ngray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        m_et_passwd = (EditText) findViewById(R.id.usr_passwd);
        usr_verification_code = (EditText)findViewById(R.id.usr_verification_code);
        verification_code_img = (ImageView)findViewById(R.id.verification_code_img);
        m_bt_login = (Button) findViewById(R.id.btnLogin);
        telecomLogin = (RelativeLayout)findViewById(R.id.telecom_login);
        telecomLogin.setOnClickListener(onclick_handler);
        btnReset = (TextView)findViewById(R.id.btnreset);
        btnReset.setOnClickListener(onclick_handler);

        m_bt_login.setOnClickListener(onclick_handler);

        ValbeNoApplication application = (ValbeNoApplication) getApplication();
        try {
            // These are the values EVT_LOGIN_OK saved after the last successful login.
            m_str_account = application.getStringValue("account");
            m_str_passwd =  application.getStringValue("passwd");


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The simulated click goes through the same validation as a manual tap, including the
        // captcha check.
        if (isOutoLogin != null && "1".equals(isOutoLogin)) {
            m_et_accout.setText(m_str_account);
            m_et_passwd.setText(m_str_passwd);
            // 触发登陆事件
            onclick_handler.onClick(m_bt_login);
        }
    }

    private TextView btnReset = null;

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 当活动销毁的时候调用清除数据
     */
    @Override
    protected void onDestroy() {
        // Frees the screen's resources through HCResourceMngr and logs memory for debugging.
        super.onDestroy();
        HCResourceMngr.clearnResource(this);
        SQAObject.debugMemoryInfo("LoginActivity[end]");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns result code 1 instead of RESULT_CANCELED, then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // While the carrier panel is showing, back restores the main panel, its title and the
        // register button instead of closing the screen.
        if (pagFlg) {
            finish();
        } else {
            title_bar.showRightButton(true);
            title_bar.setTitle(getString(R.string.btn_login));
            mMainLl.setVisibility(View.VISIBLE);
            mTelecomFlowLl.setVisibility(View.GONE);
            pagFlg = true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ValbeNoApplication application = (ValbeNoApplication) getApplication();
        // Request code 1 is the registration started by OnTitleRightButtonClick: RESULT_OK opens
        // the main screen, and 1 closes this one. Request code 0 is the first-login confirmation
        // started in OnLoginOK.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Intent newIntent = new Intent(this, HCMainActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIntent);
                    this.finish();
                } else if (resultCode == 1) {
                    this.finish();
                }
                break;
            case 0:	// 验证码确认界面返回
                if (resultCode == RESULT_OK) {
                    try {
                        // On confirmation, the account is reloaded from the static info, its
                        // account and password are stored again, and the chain resumes at
                        // doLoginJumpAction.
                        if (ValbeNoApplication.mAccountInfo != null) {
                            mUserAcountInfo = ValbeNoApplication.mAccountInfo;

                            application.setStringValue("account",  mUserAcountInfo.mUserAccount);
                            application.setStringValue("passwd", mUserAcountInfo.mAccountPwd);

                            doLoginJumpAction();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {	//登录失败，清空用户信息
                    // On any other result, every login-related key is blanked, the static account
                    // and YYPC info are dropped, and the form is reset so the user can try again.
                    application.setStringValue("uid", "");
                    application.setStringValue("account", "");
                    application.setStringValue("passwd", "");
                    application.setStringValue("uesr_nickname", "");
                    application.setStringValue("cell_phone","");
                    application.setStringValue("guid", "");
                    application.setStringValue("person_image_net_url", "");
                    application.setStringValue("person_image_local_url", "");
                    application.setStringValue("is_vip", "");
                    application.setStringValue("image_url", "");
                    application.setStringValue("user_address","");
                    application.setStringValue("account_type","");
                    application.setStringValue("vip_type","");
                    application.setStringValue("rni","");

                    ValbeNoApplication.mAccountInfo = null;
                    ValbeNoApplication.mYYPCUserInfo = null;
                    title_bar.showProgress(false);
                    loadingv.hide();
                    m_bt_login.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTitleLeftButtonClick() {
        finish();
    }

    @Override
    public void OnTitleRightButtonClick() {

        // Registration started from this screen is tagged with the main-menu source, and its
        // result arrives in onActivityResult as request code 1.
        Intent intent = new Intent(this, PersonalCenterRegisterActivity.class);
        Bundle pageBundle = new Bundle();
        pageBundle.putSerializable("register_source", HCEnum.REGISTER_SOURCE.REGISTER_SOURCE_MAIN_MENU);
        intent.putExtras(pageBundle);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onGetUserInfoOK(PersonalGetUserInfoResult result) {
        // Copies the profile into the application store and the MyhealthUserinfoData singleton,
        // then sets userinfoPerfect. Any exception is printed, and EVT_LOGIN_OK is sent in every
        // case so routing goes on.
        try {
            if (result.mUserInfo != null) {
                ValbeNoApplication application = (ValbeNoApplication) getApplication();
                application.setStringValue("uesr_nickname", result.mUserInfo.userNickName);
                application.setStringValue("userinfo_real_name", result.mUserInfo.userName);
                application.setStringValue("userinfo_sex", result.mUserInfo.userSex);
                application.setStringValue("userinfo_birthday", result.mUserInfo.userBirthday);
                application.setStringValue("userinfo_height", result.mUserInfo.userHeight);
                application.setStringValue("userinfo_weight", result.mUserInfo.userWeight);

                String userName = result.mUserInfo.userName;
                String sex = result.mUserInfo.userSex;
                String birthday = result.mUserInfo.userBirthday;
                String height = result.mUserInfo.userHeight;
                String weight = result.mUserInfo.userWeight;
                // A height of "0" is stored as "", which makes isUserinfoPerfect return false.
                height = height.equals("0") ? "" : height;
                MyhealthUserinfoData myhealthUserinfoData = MyhealthUserinfoData.getSigleton();
                MyhealthUserinfo mInfo = myhealthUserinfoData.getMyhealthUserInfo();

                mInfo.mName = userName;
                mInfo.mSex = sex;
                mInfo.mBirthday = birthday;
                mInfo.mHeight = height;
                mInfo.mWeight = weight;

                if (isUserinfoPerfect()){
                    userinfoPerfect = true;

                } else {
                    userinfoPerfect = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_handler.sendEmptyMessage(EVT_LOGIN_OK);
    }

    /**
     * True only when the name is non-null and non-empty and sex, birthday, height and weight are
     * all non-empty. For example, a weight of "" gives false. A null value among the last four
     * makes equals throw, which the caller's catch absorbs.
     */
    private boolean isUserinfoPerfect() {
        MyhealthUserinfoData myhealthUserinfoData = MyhealthUserinfoData.getSigleton();
        MyhealthUserinfo mInfo = myhealthUserinfoData.getMyhealthUserInfo();
        if (mInfo.getmName() != null && !mInfo.getmName().equals("")
                && !mInfo.getSex().equals("")
                && !mInfo.getBirthday().equals("")
                && !mInfo.getHeight().equals("")
                && !mInfo.getWeight().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Because && binds tighter than ||, this is true when the name is null, or when the name and
     * the other four fields are all empty strings.
     */
    private boolean isUserinfoEmpty(){
        MyhealthUserinfoData myhealthUserinfoData = MyhealthUserinfoData.getSigleton();
        MyhealthUserinfo mInfo = myhealthUserinfoData.getMyhealthUserInfo();
        if (mInfo.getmName() == null
                || mInfo.getmName().equals("")
                && mInfo.getSex().equals("")
                && mInfo.getBirthday().equals("")
                && mInfo.getHeight().equals("")
                && mInfo.getWeight().equals("")) {
            return true;
        } else {
            return false;
        }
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
    public void OnIsVipOK(PersonalCenterResponseIsVipResult result) {

    }

    @Override
    public void OnIsVipFalied(PersonalCenterError error) {

    }

    @Override
    public void onGetUserInfoFailed(PersonalCenterError error) {
        // A failed profile request still completes the login routing.
        m_handler.sendEmptyMessage(EVT_LOGIN_OK);
    }

    @Override
    public void onReload() {

    }

    @Override
    public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result) {

    }

    @Override
    public void OnGetValidCodeFalied(PersonalCenterError error) {

    }


    @Override
    public void onComplete(Object o) {
        // The profile is fetched only when the QQ session is valid and has an open id.
        // doLoginWithType(5) sends that open id as the account.
        boolean ready = mQQAuth.isSessionValid()
                && mQQAuth.getQQToken().getOpenId() != null;
        if (ready) {
            muser = new UserInfo( LoginActivity.this, mQQAuth.getQQToken());
            muser.getUserInfo( new IUiListener() {
                @Override
                public void onError(UiError uiError) {
                    Toast.makeText( getApplicationContext(), getString( R.string.qq_login_error_toast ), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Object o) {
                    if(o!=null){
                        try {
                            JSONObject jb = new JSONObject(o.toString());
                            // The "figureurl_qq_2" avatar is used when non-empty, with
                            // "figureurl_qq_1" as the fallback. A missing key makes getString
                            // throw, the catch absorbs it, and no login request is sent.
                            if (StringUtils.isNotEmpty(jb.getString("figureurl_qq_2"))) {
                                photo_url = jb.getString("figureurl_qq_2");
                            } else {
                                photo_url = jb.getString("figureurl_qq_1");
                            }
                            nickName = jb.getString("nickname");
                            doLoginWithType(5);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    Toast.makeText( getApplicationContext(), getString( R.string.qq_login_cancel_toast ), Toast.LENGTH_SHORT).show();
                }
            } );
        }
    }

    /**
     * Errors and cancellation of the QQ login itself show nothing. Only the profile request has
     * toasts.
     */
    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    private UserInfo muser;

    private HCRemoteEngine getdevlist_remoteEngine = null;
    /**
     * Interface address for the device-list request made by getdevicelist.
     */
    private String url = "http://healthrecord.hcloud.example/DataIn/app.ashx";
    /**
     * Details of the device chosen in onHCHCRemoteEngineOK, which JumpToMain passes as extras.
     */
    private int bid = 0;
    private String did = "";
    private String dnick = "";
    private String strtargetV = "";
    private DevicelistInfo devicelistInfo = null;
    private String dtype = "";
    private YYGHEnum.MAIN_OPE_TYPE yygh_main_bottom_type = YYGHEnum.MAIN_OPE_TYPE.MAIN_OPE_TYPE_ORDER_VIEW;

    /**
     * "mljbq" opens EquipmentMainActivity with the target value, and "mlxyj" opens
     * EquipmentBloodMainActivity. The screen finishes whatever dtype is, so any other type just
     * closes it.
     */
    private void JumpToMain() {
        if (dtype.equalsIgnoreCase("mljbq")) {
            Intent intent = new Intent(this, EquipmentMainActivity.class);
            intent.putExtra("flag", "hasbound");
            intent.putExtra("device_bid", bid);
            intent.putExtra("device_nick", dnick);
            intent.putExtra("device_did", did);
            intent.putExtra("device_target", strtargetV);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        } else if (dtype.equalsIgnoreCase("mlxyj")) {
            Intent intent = new Intent(this, EquipmentBloodMainActivity.class);
            intent.putExtra("flag", "hasbound");
            intent.putExtra("device_bid", bid);
            intent.putExtra("device_nick", dnick);
            intent.putExtra("device_did", did);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        finish();
    }

    /**
     * Cancels a pending device-list request before starting a new one, so only the latest engine
     * is referenced. The call is "YH_ListDev" with userId and clientGuid.
     */
    private void getdevicelist(String userid, String clientguid) {
        if (getdevlist_remoteEngine != null) {
            getdevlist_remoteEngine.cancel();
            getdevlist_remoteEngine = null;
        }

        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("userId", userid);
        param.addKeyValue("clientGuid", clientguid);
        HCResponseParser response = new HCResponseParser();
        getdevlist_remoteEngine = new HCRemoteEngine(this.getApplicationContext(), "YH_ListDev", param, this, response);
        getdevlist_remoteEngine.setInterfaceURL(url);
        getdevlist_remoteEngine.excuteZNYH();
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine remoteEngine, HCResponseInfo responseInfo) {
        // Only the current device-list engine with code "0" is handled here, so other
        // HCRemoteEngine answers pass through untouched. Entries that fail to parse are skipped
        // silently.
        if ((remoteEngine == getdevlist_remoteEngine) && responseInfo.code.equalsIgnoreCase("0")) {
            JSONArray devices = (JSONArray) responseInfo.optKeyValues.get("Result");
            int len = devices.length();
            List<DevicelistInfo> list = new ArrayList<>();
            for (int idx = 0; idx < len; idx++) {
                try {
                    devicelistInfo = (DevicelistInfo) DevicelistInfo.fromJSONObject(devices.getJSONObject(idx));
                    list.add(devicelistInfo);
                } catch (Exception e) {
                }
            }
            //如果Application中记录过绑定的设备，优先使用该设备
            if (list.size() > 0) {
                ValbeNoApplication application = (ValbeNoApplication) this.getApplication();
                String savedType = application.getStringValue(ValbeNoApplication.EQUIPMENT_DTYPE);
                // With no saved device type ("", "0" or null), the first listed device is used.
                // "1" maps to "mljbq" and "2" to "mlxyj", and the remaining details come from the
                // saved values.
                if ((null == savedType) || (savedType.equalsIgnoreCase("")) || (savedType.equalsIgnoreCase("0"))) {
                    bid = list.get(0).getBindId();
                    did = list.get(0).getDeviceId();
                    dnick = list.get(0).getDeviceNick();
                    strtargetV = list.get(0).getDeviceS1();
                    dtype = list.get(0).getDeviceType();
                    JumpToMain();
                } else {
                    if (savedType.equalsIgnoreCase("1")) {
                        dtype = "mljbq";
                    } else if (savedType.equalsIgnoreCase("2")) {
                        dtype = "mlxyj";
                    }
                    dnick = application.getStringValue(ValbeNoApplication.EQUIPMENT_DNICK);
                    // The saved bind id must be numeric, or Integer.valueOf throws
                    // NumberFormatException.
                    bid = Integer.valueOf(application.getStringValue(ValbeNoApplication.EQUIPMENT_DBID));
                    did = application.getStringValue(ValbeNoApplication.EQUIPMENT_DID);
                    strtargetV = application.getStringValue(ValbeNoApplication.EQUIPMENT_DTARGET);
                    JumpToMain();
                }
            } else {
                //未绑定设备
                Intent intent = new Intent(this, EquipmentGetInfoActivity.class);
                intent.putExtra("boundflag", "nobound");
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Failures of the device-list or health-record request leave the screen as it is.
     */
    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine remoteEngine, HCRemoteEngine.HCRemoteEngineError error) {
    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine remoteEngine) {

    }

    /**
     * Format string with two %s slots: the account's phone number first, then the device id.
     */
    private static String VHA_URL = "https://hmp-app.hcloud.example/third/login?spId=1&sourceId=5&mobile=%s&clientId=%s";
    /**
     * Cancels a pending request, fills the URL from the static account's phone and the device id,
     * and runs it. The static account info must be non-null here.
     */
    private void getVHAInfo(){
        if (get_vha_engine != null) {
            get_vha_engine.cancel();
            get_vha_engine = null;
        }

        HCRequestParam request = new HCRequestParam();
        HCResponseParser response = new HCResponseParser();

        get_vha_engine = new HCRemoteEngine(this, "GRZX_GetVHAInfo", request, this, response);
        String url = String.format(VHA_URL, ValbeNoApplication.mAccountInfo.mCellPhone, ValbeNoApplication.HC_DEVICEID);
        get_vha_engine.setInterfaceURL(url);
        get_vha_engine.excute();
    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine remoteEngine, HCVHAInfo vhaInfo){
        // Opens the returned target URL in the app's web screen, with a fixed title string.
        Intent intent = new Intent(this,ValbeNoWebActivity.class);

        Bundle params = new Bundle();
        params.putString("url",vhaInfo.targetUrl);
        params.putString("titleName", "健康档案");
        intent.putExtras(params);
        startActivity(intent);
    }

    /**
     * Phone-binding callbacks required by the listener interface; this screen sends no binding
     * requests.
     */
    @Override
    public void onBindFalied(PersonalCenterError error) {

    }

    @Override
    public void onBindOK(PersonalCenterResponseResult result) {

    }

    @Override
    public void onUnPhoneBindFailed(PersonalCenterError error) {

    }

    @Override
    public void onUnPhoneBindOk(PersonalCenterResponseResult result) {

    }

    @Override
    public void onPhoneBindFailed(PersonalCenterError error) {

    }

    @Override
    public void onPhoneBindOk(PersonalCenterResponseResult result) {

    }

    @Override
    public void onUnPhoneChangeFailed(PersonalCenterError error) {

    }

    @Override
    public void onUnPhoneChangeOk(PersonalCenterResponseResult result) {

    }
}
