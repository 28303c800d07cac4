/*
 * Tries a background login whenever a broadcast arrives and the network is available, using the
 * account and password stored in the application. The receiver picks a login type from the account
 * text, encrypts both credentials, registers itself as the engine's listener and starts the login
 * request. The result comes back through the listener callbacks, and only a successful login does
 * anything. That callback saves the account info in a static field and may open the verify-code
 * reconfirm screen, using the context and login type kept from the last onReceive.
 */
package com.valbeno;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valbeno.personalcenter.PersonalCenterError;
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
import com.valbeno.personalcenter.UserVerifycodeReconfirmActivity;
import com.valbeno.util.HCUtil;
import com.valbeno.util.StringUtils;
import com.valbeno.yygh.des.DesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HCNetworkStateReceiver extends BroadcastReceiver
		implements PersonalCenterRemoteEngineListener
{

	/**
	 * Saved by onReceive so the login callback can reach the application and start an activity;
	 * the intent is replaced there before reuse.
	 */
	private Context mContext;
	private Intent mIntent;

	/**
	 * Created afresh for each login attempt, with this receiver set as its listener.
	 */
	private PersonalCenterRemoteEngine remote_engine = null;

	// 0 = other account
	// 1 = mobile number
	// 2 = email
	private int mLoginType = 0;
	
	/**
	 * Set on the first launch of the reconfirm screen so the same receiver instance does not open
	 * it again.
	 */
	private boolean isShowed = false;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		mContext = context;
		mIntent = intent;
		if(HCUtil.isNetworkAvailable(context))
		{
			ValbeNoApplication application = (ValbeNoApplication)context.getApplicationContext();
			String username = application.getStringValue("account");
			String password = application.getStringValue("passwd");
			// Without a stored account there is nothing to log in with, so no request is made; an
			// empty password is not checked.
			if(username == null || username.length() <=0)
			{
				return;
			}
			boolean is_email = isEmail(username);
			// The mobile check runs first, so it wins if a name passes both tests; otherwise the
			// type keeps its current value, 0 on a fresh receiver.
			if(StringUtils.isMobileNumber(username))
				mLoginType = 1;
			else if(is_email)
				mLoginType = 2;
			
			PersonalCenterRequestLoginParam remote_params = new PersonalCenterRequestLoginParam();
			remote_params.mLoginType = Integer.toString(mLoginType);
			remote_params.macount = username;
			remote_params.mpassword = password;
			remote_params.version = "2.0";

			remote_engine = new PersonalCenterRemoteEngine();
			remote_engine.listener = this;
			// The En field is set to AES while the credentials are passed through DesUtil.encrypt.
			remote_params.En = "AES";// set AES encrypt
			try {
				remote_params.macount = DesUtil.encrypt(remote_params.macount);
				remote_params.mpassword = DesUtil.encrypt(remote_params.mpassword);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			remote_engine.personalCenterLogin(remote_params);
		}else{
			Toast.makeText(context, context.getString(R.string.main_load_no_network_refresh), Toast.LENGTH_SHORT).show();
		}

	}
	public boolean isEmail(String email){
		 String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		 Pattern  p  =  Pattern.compile(str);
		 Matcher m  =  p.matcher(email);
		 return  m.matches();
	}

	/**
	 * Only OnLoginOK has behaviour; this and every other callback below is empty, so those results
	 * are ignored.
	 */
	@Override
	public void OnRegisterOK(PersonalCenterResponseRegisterResult result)
	{

	}

	@Override
	public void OnRegisterFalied(PersonalCenterError error)
	{

	}

	@Override
	public void OnLoginOK(PersonalCenterResponseLoginResult result)
	{
		// A success with no account info leaves the static account data as it was.
		if(result.mPCAcountInfo == null)
			return;
		ValbeNoApplication.mAccountInfo = result.mPCAcountInfo;
		ValbeNoApplication application = (ValbeNoApplication)mContext.getApplicationContext();
		try
		{	boolean isIsTrue=false;
			// Only the exact reserve value "IsFirst" counts; a null reserve leaves the flag false.
			if(ValbeNoApplication.mAccountInfo.mReserve!=null){
			 isIsTrue=ValbeNoApplication.mAccountInfo.mReserve.equals("IsFirst");
			}
			if (isIsTrue&&!isShowed)
			{  isShowed=true;
				mIntent = new Intent(mContext, UserVerifycodeReconfirmActivity.class);
				Bundle ext = new Bundle();
				// Passes the stored plain account and password, not the encrypted ones, along with
				// the type chosen in onReceive.
				ext.putString("account", application.getStringValue("account"));
				ext.putString("password", application.getStringValue("passwd"));
				ext.putInt("account_type", mLoginType);
				mIntent.putExtras(ext);
				mContext.startActivity(mIntent);

			}

		} catch (Exception e)
		{
			// Any failure while building or starting the activity is only printed, so the login
			// still counts as done.
			e.printStackTrace();
		}
	}

	/**
	 * Login failure is ignored here: no message is shown and no retry is made.
	 */
	@Override
	public void OnLoginFalied(PersonalCenterError error)
	{

	}
	@Override
	public void OnLogoutOK(PersonalCenterResponseLoginResult result)
	{

	}

	@Override
	public void OnLogoutFalied(PersonalCenterError error)
	{

	}

	@Override
	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result)
	{

	}

	@Override
	public void OnGetValidCodeFalied(PersonalCenterError error)
	{

	}

	@Override
	public void OnCheckVerificationCodeOK(PersonalCenterResponseRegisterResult result)
	{

	}

	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError error)
	{

	}

	@Override
	public void OnResetpasswordOK(PersonalCenterResponseRegisterResult result)
	{

	}

	@Override
	public void OnResetpasswordFalied(PersonalCenterError error)
	{

	}

	@Override
	public void OnIsVipOK(PersonalCenterResponseIsVipResult result)
	{

	}

	@Override
	public void OnIsVipFalied(PersonalCenterError error)
	{
	}

	@Override
	public void OnGetFavoriteListOK(PersonalCenterResponseGetFavoriteListResult result)
	{
	}
	@Override
	public void OnGetFavoriteListFalied(PersonalCenterError error)
	{
	}
	@Override
	public void OnGetOrderListOK(PersonalCenterResponseGetOrderListResult result)
	{
	}
	@Override
	public void OnGetOrderListFalied(PersonalCenterError error)
	{
	}
	@Override
	public void onBindOK(PersonalCenterResponseResult result)
	{

	}
	
	@Override
	public void onBindFalied(PersonalCenterError error)
	{

	}
	
	@Override
	public void onUnPhoneChangeOk(PersonalCenterResponseResult result)
	{

	}
	
	@Override
	public void onUnPhoneChangeFailed(PersonalCenterError error)
	{

	}
	
	@Override
	public void onUnPhoneBindOk(PersonalCenterResponseResult result)
	{

	}
	
	@Override
	public void onUnPhoneBindFailed(PersonalCenterError error)
	{

	}
	
	@Override
	public void onPhoneBindOk(PersonalCenterResponseResult result)
	{

	}
	
	@Override
	public void onPhoneBindFailed(PersonalCenterError error)
	{

	}
	@Override
	public void onGetUserInfoOK(PersonalGetUserInfoResult result)
	{

	}
	
	@Override
	public void onGetUserInfoFailed(PersonalCenterError error)
	{

	}

}
