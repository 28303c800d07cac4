/*
 * Runs once per process to set up shared state: onCreate records the version name and a device
 * identifier, starts Huawei push on Huawei devices, creates the shared image loader, API helper
 * and ad holder, and initialises the Baidu map SDK and screen size. Most of that state lives in
 * public statics read elsewhere, for example by HCRequestParam's constructor, so onCreate must
 * finish before any request is built. A private SharedPreferences file backs the get/set helpers,
 * and getInstance rebuilds the logged-in account, located city and personal health data from it.
 */
package com.valbeno;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.imagecache.LazyImageLoader;
import com.valbeno.personalcenter.AdInfo;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.personalcenter.PushInfo;
import com.valbeno.position.HCPositionInfo;
import com.valbeno.position.MainPosCitysActivity;
import com.valbeno.position.PosDataList;
import com.valbeno.util.Const;
import com.valbeno.util.ShiKeJia;
import com.valbeno.util.StringUtils;
import com.valbeno.yypc.YYPCUserInfo;
import com.huawei.android.hms.agent.HMSAgent;

/**
 * 应用程序 Application 入口
 */
public class ValbeNoApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("ValbeNoApplication", "Push_HuaWei = ValbeNoApplication ==>启动app");
		mPushInfo = new PushInfo();
		channelIsChange = false;
		// Gets the manifest version name, or an empty string if the package lookup fails.
		CLIENT_VERSION = getClientVersionName();
		
		// 平板电脑没有IMEI，所以这里需要包下
		/* 获取IMEI唯一编号 */
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try
		{
	       // The device ID falls back in three steps: the telephony ID, then ANDROID_ID when that
	       // is null or empty, then a fixed text. getDeviceId can throw, for example without
	       // phone-state permission, which is why each step is wrapped and the error only printed.
	       HC_DEVICEID = tm.getDeviceId();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		try	{
			if (!StringUtils.isNotEmpty(HC_DEVICEID)) {//没有IMEI则使用AndroidID
				HC_DEVICEID = Secure.getString(getApplicationContext().getContentResolver(), Secure.ANDROID_ID);				
			}
		}catch(Exception ex)	{
			ex.printStackTrace();
		}

		if (!StringUtils.isNotEmpty(HC_DEVICEID)) {//仍然没有则使用固定值
			HC_DEVICEID = "ANDROID_TABLE";
		}
		
		// Only brands whose name contains Const.BRAND_NUM_HUAWEI_STR set mBrandNum and init
		// HMSAgent; on others mBrandNum stays 0, and a failure here is printed while start-up goes
		// on.
		try {
			// 按品牌BRAND判断是否为华为手机
			if(Build.BRAND.contains(Const.BRAND_NUM_HUAWEI_STR)) {
				mBrandNum = Const.BRAND_NUM_HUAWEI;
				//初始化华为推送
				HMSAgent.init(this);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// mAdInfo, mImageLoader and mApi are created once here and shared through statics.
		mAdInfo = new AdInfo();
		// mContext and mApplication are captured so static code can reach the application without
		// a Context argument.
		mContext = getApplicationContext();
		mImageLoader = new LazyImageLoader();
		mApi = new ShiKeJia();
		mApplication = this;
		// getStringValue returns an empty string for an absent key, so on the first start the push
		// user ID is seeded with "-1"; later starts keep the stored value.
		if (getStringValue(PUSH_USERID).length() == 0)
		{
			setStringValue(PUSH_USERID, "-1");
		}
		
		// 在使用 SDK 各组间之前初始化 context 信息
		try
		{
		    // A map SDK init failure shows a short toast and does not stop start-up.
		    SDKInitializer.initialize(this);
		} catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "百度地图初始化失败", Toast.LENGTH_SHORT).show();
		} 

        //获取屏幕大小
        try {
            // width and height stay 0 if the metrics cannot be read.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        } catch (Exception ex){   ex.printStackTrace();  }


	}
	
	/**
	 * Name of the private preferences file used by all four get/set helpers below.
	 */
	private static final String SETTING_INFOS = "SETTING_Infos";
	static public final boolean DEBUG = Configuration.getDebug();
	
	/**
	 * Set in onCreate to this instance; null before that.
	 */
	static public ValbeNoApplication mApplication;
	static public PushInfo mPushInfo;
	static public LazyImageLoader mImageLoader;
	
	public static String addRecordMessage = "";
	//widthPixels为屏幕的宽，heightPixels为高
    public static int width,height;
	//广告图结构
	static public AdInfo mAdInfo;
	//保存Api
	static public ShiKeJia mApi;
	static public Context mContext;
	/**
	 * Null while no user is logged in; getInstance fills it from preferences when an account is
	 * stored, and HCRequestParam reads it for userId and phone.
	 */
	public static PersonalCenterAcountInfo mAccountInfo;		///< 用户账户信息
	
	public static int mUpdateType = 0;
	//手机品牌编号
	public static int mBrandNum = 0;
	
	//判断推送设置界面用的推送渠道是否改变
	public static boolean channelIsChange = false;
	/*
	 * 配置文件中页面下次关联所用到的关键字
	 */
	// 登录方式  新浪，腾讯，无
	public static final String LOGIN_WAY = "login_way";
	public static final String GUID = "guid";
	/**
	 * POS_CITY_ID and POS_CITY_NAME restore mPosInfo in getInstance; the ID is stored as text and
	 * parsed to int.
	 */
	public static final String POS_CITY_ID = "city_id";
	public static final String POS_CITY_NAME = "city_name";
	public static final String POS_DIALOG_SHOW = "pos_dialog_show";
	public static final String MAIN_MODEL_NAME = "main_model_name";
	public static final String PAY_MODEL_NAME = "pay_model_name";
	
	/*
	 * 判断登陆标记
	 */
	public static final String ACCOUNT_TYPE = "account_type";
	/**
	 * ACCOUNT holds the phone number: getInstance uses it both as the login check and for
	 * mCellPhone and mUserAccount, while ACCOUNT_TYPE, IS_VIP and USERID are stored as text and
	 * parsed to int when read.
	 */
	public static final String IS_VIP = "is_vip";
	public static final String VIP_TYPE = "vip_type";
	public static final String CELL_PHONE = "cell_phone";
	public static final String USERID = "uid";
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "passwd";
	public static final String IMAGE_URL = "image_url";
	public static final String USER_CITY = "user_city";
	public static final String USER_ADRESS = "user_address";
	public static final String CHANGE_USER = "change_user";
	public static final String QRCODE = "qrcode";
	
	/*
	 * 个人中心用户信息
	 */
	public static final String JKZC_SEX = "sex";
	
	public static final String HOME_RECOMMEND_LIST = "home_recommend_list";
	public static final String HOME_TOP_PIC_LIST = "home_top_pic_list";
	
	/*
	 * 新浪微博分享相关
	*/
	public static final String AUTHORIZE_SINA = "authorize_sina";
	public static final String WEIBO_TARGET = "weibo_target";  //分享的目标站点
	public static final String WEIBO_KIND = "weibo_kind"; //分享的类型
	public static final String WEIBO_PICTURE_URL = "weibo_picture_url";
	public static final String WEIBO_SHARE_CONTENT = "weibo_share_content";
	
	/*
	 * 腾讯微博分享相关
	*/
	public static final String TENCENT_OPEN_ID = "tencent_open_id";
	public static final String TENCENT_OPEN_KEY = "tencent_open_key";
	public static final String TENCENT_ACCESS_TOKEN = "tencent_access_token";
	public static final String TENCENT_EXPIRE_IN = "tencent_expire_in";

	/*
	 * 
	 * 腾讯微博个人中心信息相关
	*/
	public static final String TENCENT_USER_TOKEN = "tencent_user_token";
	public static final String TENCENT_USER_SECRET = "tencent_user_secret";
	public static final String TENCENT_USER_ID = "tencent_user_id";
	public static final String TENCENT_USER_SCREENNAME = "tencent_user_screenname";
	public static final String TENCENT_USERINFO_SAVE = "tencent_userinfo_save";
	
	public static final String SINA_AUTHORIZE_TIME = "sina_authorize_time";
	public static final String SINA_ACCESS_TOKEN = "sina_access_token";
	
	/*
	 * 
	 * 新浪微博个人中心信息相关
	*/
	public static final String SINA_USER_TOKEN = "sina_user_token";
	public static final String SINA_USER_SECRET = "sina_user_secret";
	public static final String SINA_USER_ID = "sina_user_id";
	public static final String SINA_USER_SCREENNAME = "sina_user_screenname";
	public static final String SINA_USERINFO_SAVE = "sina_userinfo_save";
	
	/*
	 * 登录用户的个人信息
	*/
	public static final String USER_ID = "user_id";
	public static final String USER_NICKNAME = "uesr_nickname";
	
	//修改头像时用的相关信息
	public static final String PERSON_IMAGE_LOCAL_URL = "person_image_local_url";
	public static final String PERSON_IMAGE_NET_URL = "person_image_net_url";
	
	//生成订单成功返回
	public static final String PAY_RES_STATUS = "pay_res_status";
	public static final String PAY_ORDER_ID = "pay_order_id";
	public static final String WEIXIN_PAY_COMPLETE_BUTTON_PRESSED = "weixin_pay_complete_button_pressed";
	
	/*
	 *判断用户相关操作使用的变量标记
	*/
	public static final String USER_OPERATION_MAIN = "user_operation_main";   //在主页面的操作
	public static final String USER_OPERATION_VIDEO = "user_operation_video"; //在视频列表界面的操作
	public static final String USER_OPERATION_YYGH = "user_operation_yygh";  //在预约挂号界面的用户数据
	public static final String USER_OPERATION_HEALTHLISTEN = "user_operation_hl";
	
	public static final String DEVICE_UUID = "device_uuid";
	public static final String USER_CATERING_INFO = "user_catering_info";
	
	public static final String APP_FIRST_OPEN = "app_first_open";   //判断app是否是第一次启动
	
	/**
	 * Different text from PUSH_USERID below, so the two name separate entries.
	 */
	public static final String PUSH_USER_ID = "push_user_id";
	
	/*
	 * 推送相关
	*/
	public static final String PUSH_CHANNEL_ID="push_channel_id";
	public static final String PUSH_USERID = "push_userid";
	
	public static final String TESTED_IMAGE_CONFIG = "tested_image_config";
	/*
	 * 增值软件数据   更新 和 Push
	*/
	public static final String SOFTWARE_NEED_UPDATE = "software_need_update";
	public static final String SOFTWARE_MESSAGE_PUSH = "software_message_push";
	
	public static final String IMAGE_CONFIG = "image_config_xml";
	public static final String APK_DOWNLOAD_URL = "apk_download_url";  //增值软件apk下载路径
	
	//更新时是否提示用户升级的标记以及在新版提升中选择的按钮属性
	public static final String NEW_VERSION_IMPROVE = "new_version_improve"; //是否提示升级
	public static final String UPDATE_PROMPT_SHOW = "update_prompt_show";
	public static final String UPDATE_DIALOG_SELECT = "update_dialog_select";
	
	/*
	 * 我的健康里面用户信息 name sex birthday height weight
	*/
	public static final String USERINFO_REAL_NAME = "userinfo_real_name";
	public static final String USERINFO_SEX = "userinfo_sex";
	public static final String USERINFO_BIRTHDAY = "userinfo_birthday";
	/**
	 * A stored value of "0" is rewritten as an empty string by getInstance before it is read.
	 */
	public static final String USERINFO_HEIGHT = "userinfo_height";
	public static final String USERINFO_WEIGHT = "userinfo_weight";
	public static final String USERINFO_AGE = "userinfo_age";
	public static final String USERINFO_BLOOD = "userinfo_blood";
	
	public static final String MEDIAPLAYER_STOPPED = "mediaplayer_stopped";
	
	/*
	 * 营养配餐相关
	*/
	public static final String YYPC_SEX = "sex";
	/**
	 * Same text as JKZC_SEX, so both constants address one preference entry when used with the
	 * helpers.
	 */
	public static final String YYPC_AGE = "age";
	public static final String YYPC_HEIGHT = "height";
	public static final String YYPC_WEIGHT = "weight";
	public static final String YYPC_BMI = "bmi";
	public static final String YYPC_ILLNESS = "illness";
	public static final String YYPC_FAV_TAR = "favorite";
	public static final String YYPC_RNI = "rni";
	public static final String YYPC_INTENSITY = "intensity";
	public static final String YYPC_FAV_PEICAN_RELOAD = "peican_reload";
	public static final String YYPC_FAV_DISH_RELOAD = "dish_reload";
	public static final String VIDEO_ZAN_RELOAD = "video_zan_reload";
	public static final String HL_ZAN_RELOAD = "zan_reload";
	/**
	 * Null until getInstance builds it from the stored city.
	 */
	public static HCPositionInfo mPosInfo = null;    //保存定位的城市信息


	/*
	 * 
	 * 登录以及程序启动用到的基础常量
	 */
	public static final String ACCOUNT_INVALID = "login_pass";
	public static final String QUICK_GUID = "quick_guid";
	/**
	 * CLIENT_VERSION and HC_DEVICEID are set in onCreate and copied into every HCRequestParam
	 * header; both are null before onCreate runs.
	 */
	public static String CLIENT_VERSION = null;
	public static String HC_DEVICEID = null;

	/*
	 * 设备管理相关
	 */
	public static String EQUIPMENT_DNICK = "dnick";
	public static String EQUIPMENT_DBID = "dbid";
	public static String EQUIPMENT_DTYPE = "0";
	public static String EQUIPMENT_DTARGET = "dtarget";
	public static String EQUIPMENT_DID = "did";
	
	//营养配餐保存用户选择信息
	public static YYPCUserInfo mYYPCUserInfo = null;



	/*获取key对应的布尔值
	 * @param key
	 */
	public Boolean getBoolValue(String key) {
		// Returns false for a key never stored.
		SharedPreferences settings = getSharedPreferences( SETTING_INFOS, MODE_PRIVATE);
		return settings.getBoolean( key, false);
	}
	
	/*保存key/value
	 * @param key
	 * @param value
	 */
	public void setBooleanValue(String key, boolean  value) {
		SharedPreferences settings = getSharedPreferences( SETTING_INFOS, MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously and blocks the caller until the file is saved; its boolean
		// result is ignored.
		editor.commit();
	}
	
	/**获取相关字符串
	 * @param key
	 * @return 对应的字符串，不存在时为空串
	 */
	public String getStringValue(String key) {
		SharedPreferences settings = getSharedPreferences( SETTING_INFOS, MODE_PRIVATE);
		return settings.getString( key, "");
	}
	
	/*保存key/value
	 * @param key
	 * @param value
	 */
	public void setStringValue(String key, String value) {
		SharedPreferences settings = getSharedPreferences( SETTING_INFOS, MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}	
	
	/**
	 * 得到版本号
	*/
	public int getClientVersion()
	{
		// Returns the manifest version code, or 0 if the package lookup throws.
		int ret = 0;
		try {
			PackageInfo pkInfo = getPackageManager().getPackageInfo(getPackageName(),0);
			ret =  pkInfo.versionCode;
		} catch (NameNotFoundException e) {}
		return ret;
	}
	
	/**
	 * 得到版本名
	 */
	private String getClientVersionName() {
		String versionName = "";
		try {
			PackageInfo pkInfo = getPackageManager().getPackageInfo(getPackageName(),0);
			versionName = pkInfo.versionName;
		} catch (NameNotFoundException e) {}
		return versionName;
	}

	/**
	 * Despite its name, it returns this after loading state from preferences: the account only
	 * when mAccountInfo is null and an account phone is stored, the city only when mPosInfo is
	 * null, and the personal health data on every call, replacing MyhealthUserinfoData's copy each
	 * time.
	 */
	public ValbeNoApplication getInstance() {
		// 从配置中加载用户信息
		try {
			if (mAccountInfo == null ) {
				String phone = getStringValue(ValbeNoApplication.ACCOUNT);
				// An empty ACCOUNT means no stored login, so mAccountInfo stays null.
				if (!phone.equals("")) {
					mAccountInfo = new PersonalCenterAcountInfo();
					mAccountInfo.mAccountPwd = getStringValue(ValbeNoApplication.PASSWORD);
					// ACCOUNT_TYPE, IS_VIP and USERID go through Integer.parseInt; if one is not a
					// number, the NumberFormatException jumps to the catch below, which prints it
					// and skips the city and health-data steps.
					mAccountInfo.mAccountType = Integer.parseInt(getStringValue(ValbeNoApplication.ACCOUNT_TYPE));
					mAccountInfo.mCellPhone = getStringValue(ValbeNoApplication.ACCOUNT);
					mAccountInfo.mImageUrl = getStringValue(ValbeNoApplication.IMAGE_URL);
					mAccountInfo.mIsVip = Integer.parseInt(getStringValue(ValbeNoApplication.IS_VIP));
					mAccountInfo.mUserAccount = getStringValue(ValbeNoApplication.ACCOUNT);
					mAccountInfo.mUserAddr = getStringValue(ValbeNoApplication.USER_ADRESS);
					mAccountInfo.mUserGuid = getStringValue(ValbeNoApplication.GUID);
					mAccountInfo.mUserID = Integer.parseInt(getStringValue(ValbeNoApplication.USERID));
					mAccountInfo.mVipType = getStringValue(ValbeNoApplication.VIP_TYPE);
				} else {
					mAccountInfo = null;
				}
			}
			// 获取定位到的城市信息
			if (mPosInfo == null) {
				mPosInfo = new HCPositionInfo();
				//省份城市表：天气页选城市时按城市名取城市ID
				PosDataList.getSigleton().setPosList(MainPosCitysActivity.loadPosList(this));
				// An empty or non-numeric stored city ID makes parseInt throw, ending the method
				// at the catch below.
				mPosInfo.mCityID = Integer.parseInt(getStringValue(ValbeNoApplication.POS_CITY_ID));
				mPosInfo.mCityName = getStringValue(ValbeNoApplication.POS_CITY_NAME);
				mPosInfo.mShow = true;
			}
			
			// A new MyhealthUserinfo is built on every call, so values changed in preferences
			// since the last call are picked up.
			MyhealthUserinfo myHealthInfo = new MyhealthUserinfo();
			myHealthInfo.mName = getStringValue(ValbeNoApplication.USERINFO_REAL_NAME);
			myHealthInfo.mSex = getStringValue(ValbeNoApplication.USERINFO_SEX);
			myHealthInfo.mBirthday = getStringValue(ValbeNoApplication.USERINFO_BIRTHDAY);
			//身高为0时清空
			if (getStringValue(ValbeNoApplication.USERINFO_HEIGHT).equals("0")) {
				setStringValue(ValbeNoApplication.USERINFO_HEIGHT,"");
			}			
			myHealthInfo.mHeight = getStringValue(ValbeNoApplication.USERINFO_HEIGHT);
			myHealthInfo.mWeight = getStringValue(ValbeNoApplication.USERINFO_WEIGHT);
			myHealthInfo.mAge = getStringValue(ValbeNoApplication.USERINFO_AGE);
			myHealthInfo.mBlood = getStringValue(ValbeNoApplication.USERINFO_BLOOD);
			
			//将用户信息保存在Application里面
			MyhealthUserinfoData.getSigleton().setMyHealthUserInfo(myHealthInfo);	
			
		} catch (Exception ex) {
			// Any failure is only printed; the method still returns this.
			ex.printStackTrace();
		}

		return this;
	}
	
}
