/*
 * Home screen that arranges a circular feature menu, a weather badge and a scrolling strip of
 * recommended audio titles, and opens a feature activity for each menu tap. onCreate binds the
 * views and places them once their sizes are known after the first layout. A timer feeds
 * angleArray entries through mHandler to turn the menu, and a background thread derives a device
 * UUID. It then either offers to uninstall another package or runs a version check. While the
 * screen is resumed, location fixes are reverse-geocoded into a city name that drives
 * HCWeatherMngr. Connectivity broadcasts call refreshWeatherAndListen, whose response fills
 * hl_info_list and the scrolling titles. Playback is handed to PlayerService through intents that
 * carry an action code.
 */
package com.valbeno;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.valbeno.consultation.HealthConsultationActivity;
import com.valbeno.doctoronline.DocOnlineMainActivity;
import com.valbeno.downloadprovider.HCSoftwareUpdateActivity;
import com.valbeno.dto.ValbenoVersionInfo;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.findmedicine.FindMedicineActivity;
import com.valbeno.healthlisten.HLCoverDataList;
import com.valbeno.healthlisten.HLDetialActivity;
import com.valbeno.healthlisten.HLInfo;
import com.valbeno.healthlisten.HLMainActivity;
import com.valbeno.healthlisten.HLMyMediaPlayerView;
import com.valbeno.healthmms.HealthMmsMainListActivity;
import com.valbeno.healthrecord.HealthRecordMainActivity;
import com.valbeno.jkzc.JkzcMainActivity;
import com.valbeno.personalcenter.PersonalDefaultActivity;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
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
import com.valbeno.personalcenter.PersonalDefaultActivity;
import com.valbeno.personalcenter.PersonalGetUserInfoResult;
import com.valbeno.position.MainPosCitysActivity;
import com.valbeno.service.PlayerService;
import com.valbeno.smartqa.CircleImageView;
import com.valbeno.smartqa.SQAMainActivity;
import com.valbeno.smartqa.SQAMainMenuView;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.util.HCUtil;
import com.valbeno.util.ScrollTextViewLayout;
import com.valbeno.util.StringUtils;
import com.valbeno.video.VideoHealthActivity;
import com.valbeno.weather.Utils;
import com.valbeno.weather.WeatherActivity;
import com.valbeno.weather.WeatherInfo;
import com.valbeno.yygh.HospitalActivity;
import com.valbeno.yypc.YYPCMainActivity;
import com.mapabc.mapapi.core.MapAbcException;
import com.mapabc.mapapi.geocoder.Geocoder;
import com.mapabc.mapapi.location.LocationManagerProxy;
import com.mapabc.mapapi.map.MapActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for the menu, weather, remote-engine, personal-center and scroll-text
 * callbacks, and as the click listener passed to the menu; many personal-center callbacks have
 * empty bodies.
 */
public class MainActivity extends MapActivity implements SQAMainMenuView.SQAMainMenuViewListener,HCWeatherMngr.HCWeatherMngrListener,HCRemoteEngine.HCRemoteEngineListener,PersonalCenterRemoteEngineListener,ScrollTextViewLayout.ScrollTextViewLayoutListener,View.OnClickListener
{
	/**
	 * Window in milliseconds shared by the double-back-press exit in onKeyDown and the tap
	 * debounce in onClick.
	 */
	private static final long CLICK_TIME = 800;
	
	private ValbeNoApplication app = null;
	private boolean test = true;
	
	private SQAMainMenuView main_menu = null;
	private FrameLayout root_container = null;
	private LinearLayout weather_container = null;
	private RelativeLayout listen_container = null;
	private FrameLayout main_listen_sub_container = null;//订阅内层容器
	/**
	 * These static view fields are reassigned from the new layout on each onCreate, so they refer
	 * to the latest instance's views.
	 */
	public static ImageView main_listen_play_button = null;
	public static ImageView main_listen_pause_button = null;
	/**
	 * Position in hl_info_list of the title the scroller is showing, copied from the scroller in
	 * onScrollText and read by the play button to pick the file URL.
	 */
	private int scroll_text_index = 0;
	public static HLMyMediaPlayerView myplayerv = null;
	public static boolean play = false;
	/**
	 * False until the first play tap on this screen; it separates the first start (action 1, URL
	 * set) from later taps (action 2), and onStop clears it.
	 */
	private boolean isPlayed = false;
	/**
	 * When false, onStop resets the player UI and stops PlayerService; every assignment in this
	 * class sets it false.
	 */
	private boolean isGotoHealthLDetail = false;
	public static ProgressBar pbPreparingPlayer;

	private ImageButton weather_button = null;
	private TextView weather_city_v = null;
	private TextView weather_temp_v = null;
	private ImageButton person_center_button = null;
	private ImageView listen_imgv_bg = null;
	private ScrollTextViewLayout mutiScrollText = null;
	private LinearLayout llSrollText = null;

	private HCRemoteEngine hl_remote_engine = null;
	private HCRemoteEngine check_version_engine = null;
	private HLInfo hl_info = null;
	/**
	 * Cleared and refilled on each successful listen response, so its order matches the title
	 * array passed to the scroller.
	 */
	private List<HLInfo> hl_info_list = new ArrayList<HLInfo>();
	private ValbenoVersionInfo m_version_info = null;
	private ValbeNoReceiver m_network_reciever = null;
	/**
	 * In-flight flags: refreshWeatherAndListen sets both, the listen and weather callbacks clear
	 * them, and onNetworkConnect skips a refresh while either is set.
	 */
	private boolean m_gettingListen  = false;
	private boolean m_gettingWeather = false;

	NetWorkStatus network_status;

	/**
	 * Written from the background thread started in onCreate, so it stays empty until that thread
	 * finishes.
	 */
	private String device_uuid = "";
	
	/**
	 * 2 for an email account, 1 for a mobile number, 0 before initAccountInfo classifies one;
	 * OnLoginOK copies it into the account info.
	 */
	private int mLoginType = 0;
	
	private PersonalCenterRemoteEngine remote_engine = null;
	private LinearLayout llUserOperation = null;
	
	private LocationManagerProxy locationManager = null;
	/**
	 * Starting coordinates; geocoderAddress is only called after onLocationChanged has overwritten
	 * both.
	 */
	private double mLat = 39.982738;
	private double mLng = 116.304923;
	
	private TextView personCenterView = null;
	private TextView yourHealthDoctorView = null;
	private int screenWidth = 0;
	
	public Handler mHandler = null;
	/**
	 * Starts at -1 so the first onClick is always more than CLICK_TIME after it and goes through.
	 */
	long preTimeStamp = -1L;
	private CircleImageView circleImageView = null;

	/**
	 * 圆形专享
	 */
	public static float circleCount = 0.0F;
	
	/**
	 * Last angle taken from angleArray by the timer task.
	 */
	public static Double circleAngle = 5.0d;
	
	/**
	 * Index of the next angleArray entry to send; it is static, so onCreate resets it to replay
	 * the sequence from the start in a new instance.
	 */
	private static int circleToCount = 0;
	
	private ArrayList<Double> myAngleList = null;
	
	private ConnectivityManager connectivityManager;
	
	private NetworkInfo info;
	
	private Geocoder geocoder;
	
	private List<Address> addresses;
	
	/**
	 * Angles sent to the menu one per timer tick, in this order; the timer task cancels itself
	 * once the index passes the last entry.
	 */
	private Double[] angleArray = {
			  150d, 149.965374225451, 149.86149690180397,
			  149.68836802905895, 149.4459876072159, 149.13435563627485,
			  148.75347211623577, 148.3033370470987, 147.7839504288636,
			  147.1953122615305, 146.53742254509936, 145.81028127957023,
			  145.01388846494308, 144.14824410121793, 143.21334818839475,
			  142.20920072647357, 141.13580171545436, 139.99315115533713,
			  138.7812490461219, 137.50009538780867, 136.1496901803974,
			  134.73003342388816, 133.24112511828088, 131.6829652635756,
			  130.0555538597723, 128.35889090687098, 126.59297640487165,
			  124.75781035377432, 122.85339275357897, 120.87972360428562,
			  118.83680290589423, 116.72463065840486, 114.54320686181744,
			  112.29253151613204, 109.97260462134862, 107.58342617746717,
			  105.12499618448774, 102.59731464241028, 100.0003815512348,
			  97.33419691096131, 94.5987607215898, 91.79407298312029,
			  88.92013369555276, 85.97694285888726, 82.96450047312369,
			  79.88280653826213, 76.73186105430256, 73.51166402124495,
			  70.22221543908938, 66.86351530783577, 63.43556362748414,
			  59.93836039803449, 56.37190561948684, 52.73619929184119,
			  49.03124141509751, 45.25703198925582, 41.41357101431612,
			  37.50085849027842, 33.51889441714269, 29.46767879490895,
			  25.347211623577195, 21.157492903147443, 16.898522633619592,
			  12.570300814993857, 8.172827447270066, 3.70610253044822, 0.4132199871796729,
			  2.6450085467474196, 4.807545557217168, 6.900831018588946,
			  8.924864930862697, 10.87964729403842, 12.765178108116118,
			  14.581457373095844, 16.328485088977544, 18.006261255761217,
			  19.614785873446863, 21.15405894203454, 22.624080461524187,
			  24.024850431915823, 25.356368853209432, 26.618635725405042,
			  27.81165104850264, 28.93541482250221, 29.989927047403782,
			  30.975187723207327, 31.891196849912873, 32.73795442752039,
			  33.51546045602991, 34.22371493544141, 34.86271786575492,
			  35.432469246970385, 35.93296907908787, 36.36421736210731,
			  36.72621409602877, 37.01895928085219, 37.242452916577605,
			  37.39669500320501, 37.481685540734404, 37.497424529165784,
			  37.44391196849915, 37.321147858734506, 37.12913219987183,
			  36.86786499191116, 36.53734623485249, 36.137575928695796,
			  35.668554073441086, 35.130280669088364, 34.52275571563764,
			  33.84597921308888, 33.09995116144212, 32.28467156069735,
			  31.40014041085456, 30.446357711913777, 29.423323463874965,
			  28.33103766673814, 27.169500320503303, 25.938711425170467,
			  24.638670980739604, 23.269378987210743, 21.83083544458387,
			  20.323040352858953, 18.74599371203601, 17.0996955221151,
			  15.384145783096187, 13.599344494979249, 11.745291657764255,
			  9.82198727145132, 7.829431336040329, 5.76762385153134, 3.6365648179242953,
			  1.436254235219252, 0.4097860260672519, 1.489480632459049,
			  2.499923689752791, 3.4411151979485055, 4.313055157046222,
			  5.115743567045939, 5.849180427947658, 6.51336573975135,
			  7.108299502457015, 7.633981716064682, 8.090412380574321,
			  8.477591495985962, 8.795519062299576, 9.044195079515191,
			  9.223619547632808, 9.333792466652397, 9.374713836573989,
			  9.346383657397524, 9.24880192912309, 9.081968651750628,
			  8.845883825280168, 8.540547449711653, 8.165959525045167,
			  7.722120051280655, 7.209029028418115, 6.626686456457577,
			  5.97509233539904, 5.254246665242505, 4.464149445987914,
			  3.6048006776353247, 2.67620036018468, 1.6783484936360935,
			  0.61124507798948, 0.2518238149016838, 0.7554714447054209, 1.1898675254111595,
			  1.5550120570188994, 1.8509050395286124, 2.077546472940327,
			  2.234936357254014, 2.323074692469703, 2.3419614785873364,
			  2.2915967156069996, 2.171980403528636, 1.9831125423522735,
			  1.7249931320778842, 1.3976221727054963, 1.0009996642350814,
			  0.5351256066666679, 2.2737367544323206e-13
			  
	};
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; on each connectivity change it reads
	 * the active network and calls onNetworkConnect when one is available, otherwise
	 * OnNetworkDiscommnet.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registered in onCreate carries only this action, so this check passes for
			// every broadcast this receiver gets.
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				Log.d("KKKKK", "网络状态已经改变");
				connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if(info!=null && info.isAvailable())
				{
					String name = info.getTypeName();
					Log.d("KKKKK", "当前网络名称："+name);
					onNetworkConnect();
				}
				else
				{
					Log.d("KKKKK", "没有可用网络");
					OnNetworkDiscommnet();
				}
			}

		}
	};
	/**
	 * Of these callbacks only onLocationChanged acts; onResume registers the listener and onPause
	 * removes it.
	 */
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			// The new fix replaces the stored coordinates before geocoderAddress reads them.
			mLat = location.getLatitude();
			mLng = location.getLongitude();
			Log.d("mapabc", mLat + "," + mLng);
			geocoderAddress();
		}
	};
	
	/**
	 * Only one version check is kept: a running engine is cancelled and dropped first, and the new
	 * engine is the one onHCHCRemoteEngineOK compares against to recognise the reply.
	 */
	private void checkVersion()
	{
		if (check_version_engine != null)
		{
			check_version_engine.cancel();
			check_version_engine = null;
		}
		
		HCRequestParam req_param = new HCRequestParam();
		HCResponseParser parser = new HCResponseParser();
		check_version_engine = new HCRemoteEngine(this, "GRZX_CheckVersion", req_param, this, parser);
		check_version_engine.setInterfaceURL("http://cloud.service.example/App.ashx");
		check_version_engine.excute();
	}
	
	/**
	 * Compares the server version with the client version as doubles and records the result under
	 * "software_need_update"; for example "2.1" against "2.0" returns true and stores "true".
	 */
	private boolean needUpdatePackage(String in_lastVersion)
	{
		double lastVersion = 0;
		boolean ret = false;
		ValbeNoApplication app = (ValbeNoApplication)getApplication();
		// Stored as "false" before parsing, so if parseDouble throws on a string such as "1.2.3"
		// the stored value stays "false"; the caller's catch then swallows the exception and no
		// prompt appears.
		app.setStringValue("software_need_update", "false");
		lastVersion = Double.parseDouble(in_lastVersion);
		double currentVersion = Double.parseDouble(ValbeNoApplication.CLIENT_VERSION);
		if (lastVersion > currentVersion)
		{
			app.setStringValue("software_need_update", "true");
			ret = true;
		}
		else
		{
			app.setStringValue("software_need_update", "false");
		}
		
		return ret;
	}
	
	/**
	 * Null or empty URLs return at once; otherwise the URL and seek flag go to the static player
	 * view.
	 */
	public void playMedia(String in_url, boolean supportSeek)
	{
		if (in_url == null || in_url.length() == 0) return;
		myplayerv.OnPlayButtonClick(supportSeek,in_url);
	}
	
	/**
	 * Right-aligns the weather box by setting its left margin to root width minus box width, for
	 * example 720 - 200 = 520; it needs measured sizes, so it is only called from the first-layout
	 * listener.
	 */
	private void setWeatherContainerPosition()
	{
		FrameLayout.LayoutParams param = (android.widget.FrameLayout.LayoutParams) weather_container.getLayoutParams();
		param.leftMargin = root_container.getWidth() - weather_container.getWidth();
		weather_container.setLayoutParams(param);
		weather_container.requestLayout();
	}
	
	/**
	 * Bottom-aligns the listen strip the same way, with top margin = root height - strip height.
	 */
	private void setListenerContainer()
	{
		FrameLayout.LayoutParams param = (android.widget.FrameLayout.LayoutParams) listen_container.getLayoutParams();
		param.topMargin = root_container.getHeight() - listen_container.getHeight();
		listen_container.setLayoutParams(param);
		listen_container.requestLayout();
	}
	
	/**
	 * Menu height is 80% of the space above the listen strip, centred on the middle of the whole
	 * root: with root 1000 and strip 200 the height is 640 and the top is 500 - 320 = 180.
	 */
	private void setMainMenuViewPosition()
	{
		FrameLayout.LayoutParams param = (android.widget.FrameLayout.LayoutParams) main_menu.getLayoutParams();
		int height = (int)((root_container.getHeight() - listen_container.getHeight()) * 0.8f);
		int top = (int)(root_container.getHeight() * 0.5f - height / 2);
		param.topMargin = top;
		param.height = height;
		main_menu.setLayoutParams(param);
		main_menu.requestLayout();
	}
	
	/**
	 * Sends only the listen request here, yet sets both in-flight flags; m_gettingWeather is
	 * cleared only when a weather callback arrives.
	 */
	private void refreshWeatherAndListen()
	{
		// Get listen info
		HCRequestParam req_param = new HCRequestParam();
		// TopSize 3 asks for up to three recommended items, which become the scrolling titles.
		req_param.addKeyValue("TopSize", 3);  						//推荐返回数
		req_param.addKeyValue("TalksType", 1); 						//类型
		req_param.addKeyValue("IsRecommend", 1);						//是否推荐
		req_param.addKeyValue("IsClass", 0);
		HCResponseParser parser = new HCResponseParser();
		// The engine reference is kept so onHCHCRemoteEngineOK can tell this reply from the
		// version-check reply.
		hl_remote_engine = new HCRemoteEngine(this, "JKJZGetTalksHome", req_param, this, parser);
		hl_remote_engine.setInterfaceURL("http://json.service.example/HealthTalks2/services/App.ashx");
		hl_remote_engine.excute();
		m_gettingListen = true;
		m_gettingWeather = true;
	}

	
	/**
	 * Builds the shared account info from the saved account and password before any login, then
	 * picks the login type from the account's format; an account that is neither email nor mobile
	 * number is only logged, and that provisional account info stays in place with no login
	 * request.
	 */
	public void initAccountInfo()
	{
		ValbeNoApplication app = (ValbeNoApplication)getApplication();
		String strName = app.getStringValue("account");
		String strPassword = app.getStringValue("passwd");
		// With no saved account, nothing changes and no request is sent.
		if(strName != null && strName.length() > 0)
		{
			ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
			ValbeNoApplication.mAccountInfo.mUserAccount = strName;
			ValbeNoApplication.mAccountInfo.mAccountPwd = strPassword;

			if(StringUtils.isEmail(strName))
				mLoginType = 2;
			else if(StringUtils.isMobileNumber(strName))
				mLoginType = 1;
			else
			{
				Log.d("initAccountInfo","account default info is error:" + strName);
				return;
			}
			
			/**
			 *  直接登录
			 */  
			PersonalCenterRequestLoginParam param = new PersonalCenterRequestLoginParam();
			param.mLoginType = Integer.toString(mLoginType);
			param.macount = strName;
			param.mpassword = strPassword;

			// The result comes back through OnLoginOK or OnLoginFalied on this activity.
			remote_engine = new PersonalCenterRemoteEngine();
			remote_engine.listener = MainActivity.this;
			remote_engine.personalCenterLogin(param);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqa_test_activity);
		// The static animation counters may still hold a previous instance's progress, so they are
		// zeroed before the timer is started below.
		circleCount = 0;
		circleToCount = 0;

		app = (ValbeNoApplication)getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		network_status = new NetWorkStatus(MainActivity.this);
		
		geocoder = new Geocoder(this, getResources().getString(R.string.maps_api_key));
	    
		// The outer handler only replaces mHandler with the inner one when its first message
		// arrives; the timer reads mHandler on every tick, so the first angle it sends is used up
		// by that swap, and every later one goes to the inner handler.
		mHandler  = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				mHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {

						// msg.obj holds the angle as a string, built by the timer task; msg.what
						// is 0 for every timer message.
						float angleF = Float.parseFloat((String) msg.obj);
						main_menu.circle(angleF, msg.what);
						MainActivity.circleCount ++;
					}
				};
			}
		};
		
		// Reads the telephony and Android IDs off the main thread and stores the derived UUID both
		// in device_uuid and in application storage under "device_uuid".
		new Thread(new Runnable() {
			@Override
			public void run() {
				final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

				final String tmDevice, tmSerial, androidId;
				// Concatenating with "" turns a null ID into the text "null", so hashCode below
				// never sees null.
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
				androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

				// The most significant 64 bits come from the Android ID hash; the least
				// significant are the device ID hash shifted up 32 bits ORed with the SIM serial
				// hash, which is sign-extended, so a negative serial hash sets the upper 32 bits
				// to ones.
				UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
				String uniqueId = deviceUuid.toString();
				device_uuid = uniqueId;
				((ValbeNoApplication)getApplication()).setStringValue("device_uuid", uniqueId);
			}
		}).start();
		
		// Set main background
		root_container = (FrameLayout)findViewById(R.id.root_container);
		// If the background bitmap can't be read, the exception is ignored and the container keeps
		// its layout background.
		try
		{
			Bitmap bm = SQAObject.readBitMap(getApplicationContext(), R.drawable.bg);
			BitmapDrawable bd = new BitmapDrawable(bm);
			root_container.setBackgroundDrawable(bd);
		}
		catch (Exception e)
		{
			
		}
		
		// Sizes are only known after layout, so positioning runs in the first global-layout pass;
		// isFirst makes it run once, and later passes reach the listener but do nothing.
		ViewTreeObserver vb = root_container.getViewTreeObserver();
		vb.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			boolean isFirst = true;
			@Override
			public void onGlobalLayout() {
				if (isFirst)
				{
					isFirst = false;
					MainActivity.this.setWeatherContainerPosition();
					MainActivity.this.setListenerContainer();
					MainActivity.this.setMainMenuViewPosition();
				}
				
			}
			
		});
		weather_container = (LinearLayout)findViewById(R.id.weather_container);
		weather_container.setVisibility(View.VISIBLE);
		listen_container = (RelativeLayout)findViewById(R.id.listener_container);
		listen_container.setVisibility(View.VISIBLE);
		/**************设置中心头像*********************/
		main_menu = (SQAMainMenuView)findViewById(R.id.sqa_menu_item);
		circleImageView = main_menu.getMyImage();
		// Uses the saved local avatar file only when both the network and local URL entries are
		// non-empty; otherwise the default drawable is shown.
		if(app.getStringValue("person_image_net_url") != null && !app.getStringValue("person_image_net_url").equals("") &&
				 !app.getStringValue("person_image_local_url").equals("")){
			 Bitmap bm=BitmapFactory.decodeFile(app.getStringValue("person_image_local_url"));
			 circleImageView.setImageBitmap(bm);
		}else{
			circleImageView.setImageDrawable(getResources().getDrawable(R.drawable.main_default_man));
		}
		
		// Text sizes scale with screen width against a 320-pixel base: at 720 pixels, 8 * 720 /
		// 320 = 18 and 6 * 720 / 320 = 13.5, truncated to 13.
		int rate = (int)(8F * screenWidth / 320);
		int rateTy = (int)(6F * screenWidth / 320);
		personCenterView = main_menu.getPersonCenterView();
		yourHealthDoctorView = main_menu.getYourHealthDoctorView();
		personCenterView.setTextSize(rate);
		yourHealthDoctorView.setTextSize(rateTy);
		/************************************************/
		main_menu.registerMainMenuListener(this);
		main_menu.setClickListen(this);
		main_listen_sub_container = (FrameLayout)findViewById(R.id.main_listener_sub_container);
		// Hidden until a listen response yields at least one title.
		main_listen_sub_container.setVisibility(View.INVISIBLE);

		main_listen_play_button = (ImageView) findViewById(R.id.main_listen_play_button);
		main_listen_pause_button = (ImageView) findViewById(R.id.main_listen_pause_button);
		pbPreparingPlayer = (ProgressBar) findViewById(R.id.main_load_progressbar);
		// Offline taps only show a toast. The first tap pauses the scroller, disables itself,
		// shows the progress bar, sets the file URL from the current title and sends action 1.
		// Later taps swap to the pause button and send action 2.
		main_listen_play_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(network_status.isNetworkConnected())
				{
					if(isPlayed)
					{
						main_listen_play_button.setVisibility(View.GONE);
						main_listen_pause_button.setVisibility(View.VISIBLE);
						playMusic(2);
					}else
					{
						isPlayed = true;
						mutiScrollText.onAnimationPause(true);
						main_listen_play_button.setEnabled(false);
						pbPreparingPlayer.setVisibility(View.VISIBLE);
						// The container only becomes visible once hl_info_list has entries, which
						// is what lets this tap read an item by scroll_text_index.
						HLDetialActivity.file_url = hl_info_list.get(scroll_text_index).fileUrl;
						playMusic(1);
					}
				}else {
					Toast.makeText(getApplicationContext(), "请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// Swaps back to the play button and sends the same action code, 2, that later play taps
		// send.
		main_listen_pause_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				main_listen_pause_button.setVisibility(View.GONE);
				main_listen_play_button.setVisibility(View.VISIBLE);
				playMusic(2);
			}
		});
		llSrollText = (LinearLayout) findViewById(R.id.llScrollText);
		mutiScrollText = (ScrollTextViewLayout) findViewById(R.id.mutil_text_layout);
		mutiScrollText.registerScrollTextListener(this);
		
		weather_button = (ImageButton)findViewById(R.id.weather_icon_v);
		weather_city_v = (TextView)findViewById(R.id.weather_city_text);
		weather_temp_v = (TextView)findViewById(R.id.weather_dgree_text);
		
		// Both the weather box and its icon open the weather screen; only this handler also clears
		// isGotoHealthLDetail.
		weather_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isGotoHealthLDetail = false;
				Intent intentweather = new Intent(MainActivity.this, WeatherActivity.class);
				intentweather.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				MainActivity.this.startActivity(intentweather);
				MainActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			
		});
		weather_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intentweather = new Intent(MainActivity.this, WeatherActivity.class);
				intentweather.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				MainActivity.this.startActivity(intentweather);
				MainActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		person_center_button = (ImageButton)findViewById(R.id.main_personal_center_button);
		person_center_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				isGotoHealthLDetail = false;
				Intent intent = new Intent(getApplicationContext(),PersonalDefaultActivity.class);
				MainActivity.this.startActivity(intent);
				MainActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			
		});
		// After the sub-container's first layout, play and pause are placed at its right edge and
		// centred vertically, and the text strip fills the width to their left. For a 600x100
		// container and an 80x60 button, the button sits at left 520 and top 20, and the strip is
		// 520 wide.
		vb = main_listen_sub_container.getViewTreeObserver();
		vb.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			boolean isFirst = true;
			@Override
			public void onGlobalLayout() {
				if (isFirst)
				{
					isFirst = false;
					int container_width = main_listen_sub_container.getWidth();
					int container_height = main_listen_sub_container.getHeight();

					FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) main_listen_play_button.getLayoutParams();
					param.leftMargin = container_width - main_listen_play_button.getWidth();
					param.topMargin = (int)((container_height - main_listen_play_button.getHeight()) / 2f);
					main_listen_play_button.setLayoutParams(param);

					FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) main_listen_pause_button.getLayoutParams();
					param1.leftMargin = container_width - main_listen_pause_button.getWidth();
					param1.topMargin = (int)((container_height - main_listen_pause_button.getHeight()) / 2f);
					main_listen_pause_button.setLayoutParams(param1);


					FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) llSrollText.getLayoutParams();
					param2.width = container_width - main_listen_play_button.getWidth();
					param2.topMargin = (int)((container_height - llSrollText.getHeight()) / 2f);
					param2.leftMargin = 0;

					llSrollText.setLayoutParams(param2);
				}
				
			}
			
		});

		// The menu is filled only after main_menu has been found and its listeners set above.
		setMenuItem();

		// The weather manager is a shared singleton; weather results reach this screen through
		// onWeatherUpdateOK and onWeatherUpdateFalied.
		HCWeatherMngr.getSigleton().addWeatherListener(this);
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// refreshWeatherAndListen is reached only through this receiver's connectivity callback.
		registerReceiver(mReceiver, mFilter);
		
		// A first-run overlay: an empty "user_operation_main" value means it was never dismissed,
		// and tapping it stores "1" so later launches keep it hidden.
		llUserOperation = (LinearLayout) findViewById(R.id.llUserOperation);
		llUserOperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((ValbeNoApplication) getApplication()).setStringValue("user_operation_main", "1");
				llUserOperation.setVisibility(View.INVISIBLE);
			}
		});
		if (((ValbeNoApplication) getApplication()).getStringValue("user_operation_main").equals(""))
		{
			llUserOperation.setVisibility(View.VISIBLE);
		}
		else
		{
			llUserOperation.setVisibility(View.INVISIBLE);
		}
		
		listen_imgv_bg = (ImageView)findViewById(R.id.main_listen_sub_bg);
		
		// When that package is installed, only the uninstall prompt is shown in this launch; the
		// city dialog, the version check and the menu animation in the else branch are skipped.
		if(isAppinstalled(getApplicationContext(),"com.jkom.jsjkgw") == true)
		{
			new AlertDialog.Builder(this).setMessage("版本有重大升级，会删除旧版“健康顾问”，升级到“健康云”")
			
			.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					Uri uninstallUri = Uri.fromParts("package","com.jkom.jsjkgw",null);
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,uninstallUri);
					startActivity(uninstallIntent);
				}
			}).show();		
		}
		else
		{
			// mShow is cleared before the dialog opens, so the city prompt appears at most once
			// per position info.
			if (ValbeNoApplication.mPosInfo != null && ValbeNoApplication.mPosInfo.mShow) {
				ValbeNoApplication.mPosInfo.mShow = false;
				onShowPosDialog();
			}
		
			// The version check is skipped while the update service is already running.
			new Thread(new Runnable() {
				
				@Override
				public void run() {

					if (!HCUtil.isServiceRunning(MainActivity.this, "com.valbeno.service.HCUpdateService"))
						checkVersion();
				}
			}).start();		
			//圆动画
			TimerTask timeTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					if (circleToCount < angleArray.length) {
						circleAngle = angleArray[circleToCount];
						circleToCount++;
						msg.what=0;
						msg.obj = (circleAngle + "").toString();
						mHandler.sendMessage(msg);
					} else {
						cancel();
					}
				}
				
			};
			Timer timer = new Timer();
			timer.schedule(timeTask, 200, 16);
			
		}
	}

	/**
	 * Clears the shared cover list, stops PlayerService if it is running, and unregisters the
	 * connectivity receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		HLCoverDataList.getSigleton().clean();
		if(HCUtil.isServiceRunning(MainActivity.this, "com.valbeno.service.PlayerService"))
		{
			Intent intent=new Intent();
			intent.setClass(MainActivity.this, PlayerService.class);
			stopService(intent);
		}
		
		try {
			finish();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.unregisterReceiver(mReceiver);
		m_network_reciever = null;
	}
	
	/**
	 * Unless isGotoHealthLDetail is set, leaving the screen puts the listen strip back in its idle
	 * state, with play shown and enabled, pause and progress hidden and scrolling resumed. It also
	 * stops the service, so the next play tap starts again with action 1.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(!isGotoHealthLDetail)
		{
			isPlayed = false;
			mutiScrollText.onAnimationPause(false);
			mutiScrollText.animationOpen();
			main_listen_pause_button.setVisibility(View.GONE);
			main_listen_play_button.setVisibility(View.VISIBLE);
			main_listen_play_button.setEnabled(true);
			pbPreparingPlayer.setVisibility(View.INVISIBLE);
			Intent intent=new Intent();
			intent.setClass(MainActivity.this, PlayerService.class);
			stopService(intent);
		}
		
	}
	/**
	 * Storing the new intent lets onResume read the latest "openMember" extra and not the one that
	 * first started the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	/**
	 * The avatar is reloaded on every resume, as the saved image may have changed on another
	 * screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = this.getIntent();
		circleImageView = main_menu.getMyImage();
		if(app.getStringValue("person_image_net_url") != null && !app.getStringValue("person_image_net_url").equals("") &&
				 !app.getStringValue("person_image_local_url").equals("")){
			 Bitmap bm=BitmapFactory.decodeFile(app.getStringValue("person_image_local_url"));
			 circleImageView.setImageBitmap(bm);
		}else{
			circleImageView.setImageDrawable(getResources().getDrawable(R.drawable.main_default_man));
		}
		// Location updates start only when no proxy exists; onPause destroys it and sets it to
		// null, so each resume starts updates again, here with a 600000 ms (10 minute) minimum
		// interval and 0 m minimum distance.
		if(locationManager == null){
			locationManager = LocationManagerProxy.getInstance(this, getResources().getString(R.string.maps_api_key));
			locationManager.requestLocationUpdates(getBestProvider(), 600000, 0,locationListener);
		}
		if(intent!=null)
		{
			Bundle data = intent.getExtras();
			if (data != null)
			{
				String result = data.getString("openMember");
				boolean bOpenMember = false;
				// Only the exact extra value "success" triggers initAccountInfo.
				if(result != null && result.equals("success"))
				{
					bOpenMember = true;
				}
				if (bOpenMember)
				{
					initAccountInfo();
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removing updates before destroying the proxy stops locationListener from receiving fixes
		// while the screen is paused.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.destory();
			locationManager = null;
		}
	}
	
	/**
	 * Asks for a coarse provider that needs no altitude, bearing or cost, among enabled providers
	 * only, and falls back to "lbs" when none matches; locationManager must already be set, as it
	 * is in onResume.
	 */
	public String getBestProvider() {
		Criteria cri = new Criteria();
		cri.setAccuracy(Criteria.ACCURACY_COARSE);
		cri.setAltitudeRequired(false);
		cri.setBearingRequired(false);
		cri.setCostAllowed(false);
		String bestProvider = locationManager.getBestProvider(cri, true);
		if (bestProvider == null) {
			bestProvider = "lbs";
		}
		return bestProvider;
	}
	
	/**
	 * Asks for up to three addresses and uses the first; the locality has every 市 character
	 * removed, but a city in ValbeNoApplication.mPosInfo takes priority. An empty name sends no
	 * weather request, and a geocoder exception is only printed.
	 */
	private void geocoderAddress() {
		try {
			addresses = geocoder.getFromLocation(mLat, mLng, 3);
			if (addresses != null && addresses.size() > 0) {
				Address adsLocation = addresses.get(0);
				String tmp_name = adsLocation.getLocality() != null ? adsLocation.getLocality().replace("市", "") : "";
				if (ValbeNoApplication.mPosInfo != null)
					tmp_name = ValbeNoApplication.mPosInfo.mCityName;
				if (tmp_name.length() > 0) {
					HCWeatherMngr.getSigleton().setCityName(tmp_name);
					HCWeatherMngr.getSigleton().getWeatherInfoByCity(tmp_name);
				}

			}

		} catch (MapAbcException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Time of the previous back press; it starts at 0, so the first press is always treated as a
	 * single press.
	 */
	static long firstTime;

	/**
	 * A back press more than CLICK_TIME after the previous one shows the exit hint and is
	 * consumed. One within the window stops ShareSDK, finishes, and then goes on to the default
	 * handling. For example, presses 500 ms apart exit, and presses 900 ms apart show the hint
	 * again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Toast toast = new Toast(getApplicationContext());

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > CLICK_TIME) // 两次按键间隔大于CLICK_TIME时不退出，只提示
			{
				LayoutInflater lf = getLayoutInflater();
				View toastRoot = lf.inflate(R.layout.main_toast, null);
				toast.setView(toastRoot);
				TextView text = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
				text.setText(R.string.main_exit_tips);
				// 设置toast的显示时间长短
				toast.setDuration(Toast.LENGTH_SHORT);
				// 显示toast
				toast.show();
				firstTime = secondTime;// 更新firstTime
				return true;
			} else // 两次按键间隔不大于CLICK_TIME时，退出应用
			{
				
				ShareSDK.stopSDK(this);
				toast.cancel();
				finish();
				
			}
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Eleven items in display order; each name is also the key that onMenuItemClick matches, so a
	 * renamed label must be renamed in both places.
	 */
	private void setMenuItem()
	{
		List<SQAMainMenuView.SQAMenuItemInfo> infos = new ArrayList<SQAMainMenuView.SQAMenuItemInfo>();
		SQAMainMenuView.SQAMenuItemInfo info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_05;
		info.name = "健康资讯";
		infos.add(info);

		info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_08;
		info.name = "健康自测";
		infos.add(info);

		info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_12;
		info.name = "健康咨询";
		infos.add(info);

		info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_07;
		info.name = "寻医问药";
		infos.add(info);

		info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_01;
		info.name = "预约挂号";
		infos.add(info);

		info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_06;
		info.name = "智能问诊";
		infos.add(info);
		
		info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_04;
		info.name = "营养配餐";
		infos.add(info);
		
		info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_11;
		info.name = "听健康";
		infos.add(info);
		
		info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_10;
		info.name = "看健康";
		infos.add(info);
		
		info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_02;
		info.name = "名医在线";
		infos.add(info);
		
		info = main_menu.new SQAMenuItemInfo();
		info.resID = R.drawable.menu_center_03;
		info.name = "健康档案";
		infos.add(info);


		main_menu.setMenuItems(infos, 8, new Point(65, 65));
	}

	/**
	 * Chooses the target activity by comparing the item name without regard to case; a name with
	 * no branch does nothing, and a null item is ignored.
	 */
	@Override
	public void onMenuItemClick(SQAMainMenuView.SQAMenuItemInfo info)
	{
		if(info != null)
		{
			isGotoHealthLDetail = false;
			if (info.name.equalsIgnoreCase("智能问诊"))
			{
				Intent intent = new Intent(getApplicationContext(),SQAMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}

			else if (info.name.equalsIgnoreCase("健康自测"))
			{
				Intent intent = new Intent(getApplicationContext(),JkzcMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}

			else if (info.name.equalsIgnoreCase("名医在线"))
			{
				Intent intent = new Intent(getApplicationContext(),DocOnlineMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}

			else if (info.name.equalsIgnoreCase("预约挂号"))
			{
				Intent intent = new Intent(getApplicationContext(),HospitalActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}

			else if (info.name.equalsIgnoreCase("健康资讯"))
			{
				Intent intent = new Intent(getApplicationContext(),HealthMmsMainListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			
			else if (info.name.equalsIgnoreCase("听健康"))
			{
				Intent intent = new Intent(getApplicationContext(),HLMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}	
			
			else if (info.name.equalsIgnoreCase("看健康"))
			{
				Intent intent = new Intent(getApplicationContext(),VideoHealthActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}	
			
			else if (info.name.equalsIgnoreCase("健康档案"))
			{
				Intent intent = new Intent(getApplicationContext(),HealthRecordMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}	
			
			else if (info.name.equalsIgnoreCase("健康咨询"))
			{
				Intent intent = new Intent(getApplicationContext(),HealthConsultationActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}	
			
			else if (info.name.equalsIgnoreCase("寻医问药"))
			{
				Intent intent = new Intent(getApplicationContext(),FindMedicineActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}	
			
			else if (info.name.equalsIgnoreCase("营养配餐"))
			{
				Intent intent = new Intent(getApplicationContext(),YYPCMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}	
		}
	}

	@Override
	public void onWeatherUpdateOK(WeatherInfo in_info)
	{
		// The icon comes from the first weather description and whether it is now day or night;
		// city and first temperature fill the text views.
		if (in_info != null)
		{
			Date curDate = new Date();
			Bitmap bitmap = SQAObject.readBitMap(this,
					Utils.getWeatherIconResId(in_info.getWeatherDes()[0], Utils.getDayOrNight(this, curDate)));
			weather_button.setImageBitmap(bitmap);
			weather_city_v.setText(in_info.getCity());
			weather_temp_v.setText(in_info.getTemps()[0]);
			weather_container.setVisibility(View.VISIBLE);
		}
		else
		{
			// A null result stores a fixed default city and requests its weather again; the
			// in-flight flag is still cleared below, although that new request is under way.
			Utils.setCityNameBySPF(ValbeNoApplication.mContext, "南京");
			HCWeatherMngr.getSigleton().setCityName("南京");
			HCWeatherMngr.getSigleton().updateWeatherInfo();
		}

		m_gettingWeather = false;
	}

	@Override
	public void onWeatherUpdateFalied(HCRemoteEngine.HCRemoteEngineError error)
	{
		m_gettingWeather = false;
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine)
	{
	}

	/**
	 * This callback serves every HCRemoteEngine this activity listens to, so a failed version
	 * check also clears the listen flag.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine, HCRemoteEngine.HCRemoteEngineError error)
	{
		m_gettingListen = false;
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine in_engine, HCVHAInfo info)
	{
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine, HCResponseInfo respone)
	{
		// Replies are told apart by comparing the engine reference with the ones stored when the
		// requests were made.
		if (in_engine == hl_remote_engine)
		{
			m_gettingListen = false;
			String str_code = respone.code;
			// Only code "0" is treated as success; other codes leave the list and the views as
			// they were.
			if (str_code.equalsIgnoreCase("0")) 
			{
				try
				{
					JSONArray j_array = (JSONArray) respone.optKeyValues.get("TalksData");
					// The list is cleared before parsing, so a missing key in a later item leaves
					// only the earlier items; the catch below swallows the exception and the title
					// array is not updated.
					hl_info_list.clear();
					for(int i=0; i < j_array.length(); i++)
					{
						JSONObject j_obj = j_array.getJSONObject(i);
						HLInfo temp_node = new HLInfo(j_obj.getInt("TalksID"),
							j_obj.getString("TalksTitle"),
							j_obj.getString("TalksInfo"),
							j_obj.getString("TalksImage"),
							j_obj.getString("TalksFile"),
							j_obj.getInt("TalksType"),
							j_obj.getInt("PCount"),
							0,
							0,
							j_obj.getString("TalksTime"));
						hl_info_list.add(temp_node);
					}
					/**
					 * 获取目前循环滚动列表的长度
					 */
					int count = hl_info_list.size();
					// With no items the sub-container stays hidden, which is what keeps the play
					// button out of reach with an empty list.
					if(count > 0)
					{
						String[] mutiString = new String[count]; 
						for(int i = 0; i < count; i++)
							mutiString[i] = hl_info_list.get(i).title;
						mutiScrollText.setTextArray(mutiString);
						main_listen_sub_container.setVisibility(View.VISIBLE);
						HLCoverDataList.getSigleton().setCoverList(hl_info_list);
					}
				}
				catch(Exception e)
				{
				}
			}
		}
		else if (in_engine == check_version_engine)
		{
			String str_code = respone.code;
			if (str_code.equalsIgnoreCase("0")) {
				ValbeNoApplication app = (ValbeNoApplication)getApplication();
				try
				{
					JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
					m_version_info = new ValbenoVersionInfo();
					m_version_info.client_version = (String)HCObject.json_getObjectOrNull(j_obj, "Version");
					m_version_info.client_download_url = (String)HCObject.json_getObjectOrNull(j_obj, "UpdateUrl");
					m_version_info.client_update_desc = (String)HCObject.json_getObjectOrNull(j_obj, "UpdateDesc");
					
					// The server marks line breaks with the literal text "chr(13)", which becomes
					// a newline here.
					if (m_version_info.client_update_desc.contains("chr(13)"))
						m_version_info.client_update_desc = m_version_info.client_update_desc.replace("chr(13)", "\n");
					
					// If UpdateDesc is missing, the contains call above throws first and the catch
					// swallows it, so no URL is stored and no prompt appears.
					app.setStringValue("apk_download_url", m_version_info.client_download_url);
					
					String strUpdatePromptShow = app.getStringValue("update_prompt_show");
					
					//未设置时默认为true
					if(strUpdatePromptShow.equals(""))
						strUpdatePromptShow = "true";
					if (needUpdatePackage(m_version_info.client_version) && strUpdatePromptShow.equals("true")) {
						Intent intent = new Intent(MainActivity.this, HCSoftwareUpdateActivity.class);
						Bundle bd = new Bundle();
						bd.putString("m_update_desc", m_version_info.client_update_desc);
						intent.putExtras(bd);
						startActivity(intent);
					}
					
				}
				catch(Exception e)
				{
					
				}
			}
		}
	}
	
	//网络恢复时请求网络数据
	public void onNetworkConnect()
	{
		// Refreshes only when neither request is in flight and either hl_info is null, as it
		// starts, or the weather manager has no current weather.
		if (!m_gettingListen && !m_gettingWeather && (hl_info == null || HCWeatherMngr.getSigleton().getCurrentWeather() == null))
		{
			refreshWeatherAndListen();
		}
	}
	
	//网络断开时记录日志
	public void OnNetworkDiscommnet()
	{
		// Disconnection only logs; views keep their last data.
		Log.d("TTTTTTT", "OnNetworkDiscommnet");
	}

	@Override
	public void OnLoginOK(PersonalCenterResponseLoginResult result)
	{
		// On success the reply's account replaces the provisional one from initAccountInfo, tagged
		// with the login type chosen there; a null account leaves the provisional one in place.
		PersonalCenterAcountInfo mUserAcountInfo = result.mPCAcountInfo;
		
		if(mUserAcountInfo !=null)
		{
			mUserAcountInfo.mAccountType = mLoginType;
			ValbeNoApplication.mAccountInfo = mUserAcountInfo;
		}
	}

	@Override
	public void OnLoginFalied(PersonalCenterError error)
	{
		// A failed login drops the provisional account that initAccountInfo created.
		ValbeNoApplication.mAccountInfo = null;
	}

	@Override
	public void OnRegisterOK(PersonalCenterResponseRegisterResult result)
	{}

	@Override
	public void OnRegisterFalied(PersonalCenterError error)
	{}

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
	public void OnIsVipOK(PersonalCenterResponseIsVipResult result)
	{
		
	}

	@Override
	public void OnIsVipFalied(PersonalCenterError error)
	{
		
	}

	@Override
	public void onScrollText()
	{
		// The scroller's index is read directly after each scroll so the play button starts the
		// title on screen.
		scroll_text_index = mutiScrollText.mIndex;
	}
	
	/**
	 * Each call starts PlayerService with the code in the "MSG" extra: 1 is sent on the first play
	 * tap after the file URL is set, and 2 on later play and pause taps.
	 */
	public void playMusic(int action)
	{
		Intent intent = new Intent();
		intent.putExtra("MSG", action);
		intent.setClass(MainActivity.this, PlayerService.class);
		startService(intent);
	}
	
	/**
	 * Scans every installed package for an exact name match; a null list or no match returns
	 * false.
	 */
	public static boolean isAppinstalled(Context context, String packageName) {
		List<PackageInfo> mPackageInfo = context.getPackageManager().getInstalledPackages(0);
		if (mPackageInfo != null) {

			for (int i = 0; i < mPackageInfo.size(); i++) {

				String tempName = mPackageInfo.get(i).packageName;
				if (tempName != null && tempName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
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
	public void OnResetpasswordOK(PersonalCenterResponseRegisterResult result)
	{
		
	}

	@Override
	public void OnResetpasswordFalied(PersonalCenterError error)
	{
		
	}

	/**
	 * 显示定位城市提示框，可选择切换城市
	 */
	private void onShowPosDialog(){

		// The dialog is centred at 70% window opacity; keeping the located city just dismisses it,
		// while changing city opens the city list with type 0. The caller has already checked that
		// ValbeNoApplication.mPosInfo is non-null, which the city label below needs.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.main_alert_city);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.alpha = 0.7f; // 透明度
		dialogWindow.setAttributes(lp);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		RelativeLayout rlPosCity = (RelativeLayout) dialog.findViewById(R.id.rlPosCity);
		RelativeLayout rlChangeCity = (RelativeLayout) dialog.findViewById(R.id.rlChangeCity);
		
		TextView tvCityname = (TextView) dialog.findViewById(R.id.tvCity);
		tvCityname.setText(ValbeNoApplication.mPosInfo.mCityName);
		
		rlPosCity.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
			
		});
		rlChangeCity.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();				
				Intent intent = new Intent(MainActivity.this, MainPosCitysActivity.class);
				Bundle bd = new Bundle();
				bd.putInt("type", 0);
				intent.putExtras(bd);
				MainActivity.this.startActivity(intent);

			}
			
		});
		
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
	public void OnLogoutOK(PersonalCenterResponseLoginResult result)
	{}

	@Override
	public void OnLogoutFalied(PersonalCenterError error)
	{}

	@Override
	public void OnCheckVerificationCodeOK(PersonalCenterResponseRegisterResult result)
	{}

	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError error)
	{}

	@Override
	public void onGetUserInfoOK(PersonalGetUserInfoResult result)
	{}

	@Override
	public void onGetUserInfoFailed(PersonalCenterError error)
	{}

	@Override
	public void onPhoneBindOk(PersonalCenterResponseResult result)
	{}

	@Override
	public void onPhoneBindFailed(PersonalCenterError error)
	{}

	@Override
	public void onUnPhoneBindOk(PersonalCenterResponseResult result)
	{}

	@Override
	public void onUnPhoneBindFailed(PersonalCenterError error)
	{}

	@Override
	public void onUnPhoneChangeOk(PersonalCenterResponseResult result)
	{}

	@Override
	public void onUnPhoneChangeFailed(PersonalCenterError error)
	{}

	@Override
	public void onClick(View paramView) {
		// A tap within CLICK_TIME of the previous tap is ignored but still moves the timestamp, so
		// a steady run of quick taps keeps being ignored: taps at 0, 500 and 1000 ms open the
		// personal page only at 0.
		if(System.currentTimeMillis() - preTimeStamp < CLICK_TIME){
			preTimeStamp = System.currentTimeMillis();
		}else{
			preTimeStamp = System.currentTimeMillis();
			isGotoHealthLDetail = false;
			Intent intent = new Intent(getApplicationContext(),PersonalDefaultActivity.class);
			MainActivity.this.startActivity(intent);
			MainActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}
	
}
