/*
 * Runs the app's main screen: a sliding left menu and a content pane that hold swappable
 * fragments. onCreate chooses HMS push on Huawei-branded builds and JPush on the others, asks for
 * storage permissions, builds the menu and home fragments, registers a network receiver and starts
 * a background version check. It also forwards any pending push or ad content to other activities.
 * Menu callbacks either swap the content fragment or start login, settings or register screens
 * with request codes that onActivityResult handles. The avatar flow goes from a result for request
 * code 0, to a crop (code 1), to compression, to an upload on a worker thread, to a refresh of the
 * menu avatar.
 */
package com.valbeno;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.valbeno.HCCustomBehaviorStatistics.BS_TYPE;
import com.valbeno.HCRemoteEngine.HCRemoteEngineError;
import com.valbeno.HCRemoteEngine.HCRemoteEngineListener;
import com.valbeno.downloadprovider.HCSoftwareUpdateActivity;
import com.valbeno.downloadprovider.NonNull;
import com.valbeno.dto.ValbenoVersionInfo;
import com.valbeno.fragment.ExerciseCenterFragment;
import com.valbeno.fragment.HomeFragment;
import com.valbeno.fragment.MSGCenterFragment;
import com.valbeno.fragment.MenuFragment;
import com.valbeno.fragment.OpenMemberFragment;
import com.valbeno.fragment.PersonShowCenterFragment;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.personalcenter.PerfectUserinfoActivity;
import com.valbeno.personalcenter.PersonInfomationActivity;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.personalcenter.PersonalCenterRegisterActivity;
import com.valbeno.personalcenter.PushInfo;
import com.valbeno.util.Const;
import com.valbeno.util.HCUtil;
import com.valbeno.util.StringUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * The main activity of the application.
 */

public class HCMainActivity extends SlidingFragmentActivity implements MenuFragment.SLMenuListener, HCRemoteEngineListener {
	public static final String TAG = "HCMainActivity";
	/**
	 * Endpoint used by checkVersion for the "GRZX_CheckVersion" request.
	 */
	private static String REMOTE_URL = "https://api.service.example/App.ashx";
	/**
	 * Base URL for avatar uploads; uploadFile appends UserId, ModuleType and, when one is stored,
	 * OldFileUrl as query parameters.
	 */
	private static final String UPLOAD_PICTURE_URL = "https://api.service.example/FileUpload.ashx";

	/**
	 * Set in initData from the sliding activity; selectItem calls showContent on it to close the
	 * menu after switching pages.
	 */
	public static SlidingMenu mSlidingMenu;
	private HCNetworkStateReceiver netReceiver;


	/**
	 * When true, onResume rebuilds the menu and home fragments; updateLeftmenuAndHomeView resets
	 * it to false.
	 */
	public static boolean mUpdateView = false;//刷新左侧栏的标记

	/**
	 * Set in onCreate and cleared in onDestroy, so it tracks whether the activity exists rather
	 * than whether it is visible, since onPause leaves it alone.
	 */
	public static boolean HCMainActivityIsForegroundFlag = false;//在前台的标记

	//Title of the navigation menu.
	private String[] mNavMenuTitles;

	/**
	 * Time of the last back press on the home page; onKeyDown exits only when the next press comes
	 * within 800 ms. Static, so it outlives a single activity instance.
	 */
	private static long firstTime = 0; // 基于连续两次点击时间差实现的退出应用

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	private final int REQUEST_PERMISSIONS = 123;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);
		HCMainActivityIsForegroundFlag = true;
		// Starts an app-level statistic; the exit branch of onKeyDown ends it with HCBS_TYPE_APP.
		new HCCustomBehaviorStatistics().HCCustomBSFuncStart(this, BS_TYPE.HCBS_TYPE_APP, "APP");

		// Huawei-branded builds use HMS push and stop JPush if it is running; every other brand
		// initialises JPush here, and onResume resumes it if it was stopped.
		if (ValbeNoApplication.mBrandNum == Const.BRAND_NUM_HUAWEI) {
			//华为推送
			Log.i(TAG, "Push_HuaWei = HCMainActivity ==>华为推送");
			HMSAgent.connect(this, new ConnectHandler() {
				@Override
				public void onConnect(int rst) {
					System.out.println("Push_HuaWei=>HMS connect end code = " + rst);
					// The token is requested inside the connect callback whatever connect code rst
					// holds; both codes are only logged.
					HMSAgent.Push.getToken(new GetTokenHandler() {
						@Override
						public void onResult(int rtnCode) {
							System.out.println("Push_HuaWei=>Get token: end code = " + rtnCode);
						}
					});
				}
			});
			//关闭极光推送
			if (!JPushInterface.isPushStopped(getApplicationContext())) {
				Log.i(TAG, "Push_JPush = HCMainActivity ==>关闭极光推送");
				JPushInterface.stopPush(getApplicationContext());
			}
		} else {
			//极光推送
			Log.i(TAG, "Push_JPush = HCMainActivity ==>极光推送");
			JPushInterface.init(this);
		}

		//sdk 6.0以上权限
		checkPermission();

		//数据初始化
		initData();

		// A non-empty home picture in the ad info starts AdActivity on top of this screen.
		if (StringUtils.isNotEmpty(ValbeNoApplication.mAdInfo.getHomePicture())) {
			Intent intent2_ad= new Intent(this, AdActivity.class);
			startActivity(intent2_ad);
		}

		//注册网络状态监听
		netReceiver = new HCNetworkStateReceiver();
		// A failed registration is swallowed; the exit path in onKeyDown unregisters inside its
		// own try block.
		try {
			registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		} catch(Exception e) {
		}

		// 检测版本更新
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 判断更新服务是否已经启动
				// 启动后不需要进行版本更新check了
				if (!HCUtil.isServiceRunning(HCMainActivity.this, "com.valbeno.service.HCUpdateService")) {
					checkVersion();
				}
			}
		}).start();
		
		//收到推送消息之后，启动的详情页面
		if(ValbeNoApplication.mPushInfo!=null && StringUtils.isNotEmpty(ValbeNoApplication.mPushInfo.getPushUrl())){
			// Push details held on the application object open TemporaryActivity with url, push
			// flag, code and message id; the info is then replaced by an empty PushInfo so it is
			// shown once.
			Log.i("HCMainActivity", "Push_HuaWei = HCMainActivity ==>启动推送详情页面");
			Intent intent2 = new Intent(this, TemporaryActivity.class);
			intent2.putExtra("msg", ValbeNoApplication.mPushInfo.getPushUrl());
			intent2.putExtra("push", ValbeNoApplication.mPushInfo.isPush());
			intent2.putExtra("code", ValbeNoApplication.mPushInfo.getCode());
			intent2.putExtra("MsgId", ValbeNoApplication.mPushInfo.getMsgId());
			startActivity(intent2);
			//启动完之后恢复初始状态
			ValbeNoApplication.mPushInfo = new PushInfo();
		}
		
		//收到推送消息之后，点击消息栏，启动的详情页面
		Intent intent = this.getIntent();
		// The launching intent is reused: when it carries push=true, its msg, code and MsgId
		// extras are put back and it is retargeted to TemporaryActivity and started.
		if (null != intent && null != intent.getExtras()) {
			isPush = intent.getExtras().getBoolean("push");
			if(true == isPush) {
				//此时，满足条件就取出msg，MsgID传给详情页面显示
				String msg = intent.getExtras().getString("msg");
				String MsgId = intent.getExtras().getString("MsgId");
				String code = intent.getExtras().getString("code");
				intent.putExtra("msg", msg);
				intent.putExtra("push", true);
				intent.putExtra("code", code);
				intent.putExtra("MsgId", MsgId);
				intent.setClass(HCMainActivity.this, TemporaryActivity.class);
				startActivity(intent);
			}
            // showSplashAD defaults to false. The boot URL gets BackFlag=0 joined with "&" if it
            // already has a query, else "?": "p/ad" becomes "p/ad?BackFlag=0" and "p/ad?x=1"
            // becomes "p/ad?x=1&BackFlag=0".
            boolean showSplashAD = intent.getExtras().getBoolean("showSplashAD", false);
			if (showSplashAD && StringUtils.isNotEmpty(ValbeNoApplication.mAdInfo.getBootUrl())) {
			        Intent intent_ad_url = new Intent(this, ValbeNoWebActivity.class);
				Bundle web_bundle = new Bundle();
                String ad_url = ValbeNoApplication.mAdInfo.getBootUrl();
                if (ad_url.contains("?"))
                        ad_url += "&BackFlag=0";
                else
                        ad_url += "?BackFlag=0";
				web_bundle.putString("url", ad_url);
				intent_ad_url.putExtras(web_bundle);
				startActivity(intent_ad_url);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mUpdateView){
			updateLeftmenuAndHomeView();
		}
		// Ends the function statistic each time the activity resumes, pairing with the
		// HCBS_TYPE_FUNC start in selectItem.
		new HCCustomBehaviorStatistics().HCCustomBSFuncEnd(this, BS_TYPE.HCBS_TYPE_FUNC);
		//android平台开启极光推送
		if(ValbeNoApplication.mBrandNum != Const.BRAND_NUM_HUAWEI && JPushInterface.isPushStopped(getApplicationContext())){
			System.out.println("Push_JPush=>重启极光推送");
			JPushInterface.resumePush(getApplicationContext());
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		HCMainActivityIsForegroundFlag = false;
	}
	//数据初始化
	private void initData(){
		//程序全局变量
		app = (ValbeNoApplication) getApplication();
		// SlidingMenu
		setBehindContentView(R.layout.frame_left_menu);
		// The behind view is set just before, and the menu is then configured and filled by
		// updateLeftmenuAndHomeView; app is assigned first so that later handlers such as
		// selectItem and uploadFile can use it.
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);   //只允许从边缘划出侧边栏
		// The navigation drawer title
		mNavMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		//更新样式
		updateLeftmenuAndHomeView();
	}

	// sdk 6.0以上权限,外部存储
	private void checkPermission(){
		// On API 23 and above, both storage permissions are requested together when either one is
		// missing; on older versions nothing happens; exceptions are only printed.
		try {
			//sdk版本大于等于23，6.0以上
			if (Build.VERSION.SDK_INT >= 23) {
				int writeStoragePermission = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				int readStoragePermission = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
				if (writeStoragePermission != PackageManager.PERMISSION_GRANTED || readStoragePermission != PackageManager.PERMISSION_GRANTED) {
					this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,},
							REQUEST_PERMISSIONS);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSIONS:
				// Only the first result is checked, which is READ_EXTERNAL_STORAGE in the order
				// requested; other request codes go to the superclass.
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "获取权限失败，无法显示头像", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	//检测版本号
	private void checkVersion()
	{
		// Cancels any engine still in flight so that only one version request is active; the new
		// one sends an empty HCRequestParam and reports to this activity's listener methods.
		if (null != check_version_engine)
		{
			check_version_engine.cancel();
			check_version_engine = null;
		}

		HCRequestParam object = new HCRequestParam();
		HCResponseParser parser 		= new HCResponseParser();
		check_version_engine 	= new HCRemoteEngine(this, "GRZX_CheckVersion", object, this, parser);
		check_version_engine.setInterfaceURL(REMOTE_URL);
		check_version_engine.excute();
	}

	//更新左侧栏和首页的View
	private void updateLeftmenuAndHomeView(){
		// Clears the flag first, then replaces both the menu and the content with fresh fragments
		// without using the back stack, so any earlier page selection is discarded.
		mUpdateView=false;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// 设置左侧菜单menu
		MenuFragment menu_fragment = new MenuFragment();
		fragmentTransaction.replace(R.id.left_menu, menu_fragment);

		// 第一个页面做为首页
		Fragment home = new HomeFragment();
		fragmentTransaction.replace(R.id.content, home);

		// Commit the transaction
		fragmentTransaction.commit();
		setTitle(getString(R.string.app_name));
		//刷新首页，刷新左侧。
	}

	/**
	 * Opens the system crop action for a square (1:1) crop that writes its output to savePath; the
	 * result comes back as request code 1.
	 */
	public void startPhotoZoom(Uri uri, String savePath) {  
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("output", Uri.fromFile(new File(savePath)));
		intent.putExtra("outputFormat", "jpg");
		startActivityForResult(intent, 1);
	}

	//删除临时文件
	private void DeleteTempFile(String filePath){
		// Null paths are ignored; deleteOnExit only schedules removal for when the VM exits, so
		// the file stays on disk until then.
		if(filePath == null)
			return;
		File tempFile = new File(filePath);
		tempFile.deleteOnExit();
	}
	//压缩图片文件
	private String compressPicFile(String picFilePath) {
		// Decodes twice: first bounds only, to compute a sample size toward 600x800, then the real
		// bitmap. It writes JPEG at quality 70 to a temp file. It returns null after a toast if
		// decoding fails, or if writing fails, which includes getTmpFile returning null.
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picFilePath, options);
        options.inSampleSize = calculateInSampleSize(options, 600, 800);
        options.inJustDecodeBounds = false;
		Bitmap tBitmap = BitmapFactory.decodeFile(picFilePath, options);
		if (tBitmap == null) {
			Toast.makeText(HCMainActivity.this, "图片文件读取失败",
					Toast.LENGTH_LONG).show();
			return null;
		}
		File tmpFile = getTmpFile();
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(tmpFile));
			tBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
			bos.flush();
			bos.close();
			tBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(HCMainActivity.this, "图片文件读取失败",
					Toast.LENGTH_LONG).show();
			return null;
		}
		return tmpFile.getPath();
	}
	
	/**
	 * Uses the larger of the rounded height and width ratios. Example: 3000x4000 against 600x800
	 * gives round(4000/800)=5 and round(3000/600)=5, so 5; 1000x900 gives round(1.125)=1 and
	 * round(1.667)=2, so 2. Images within both limits keep 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
	

	
	//获取临时压缩文件
	private File getTmpFile() {
		// Works only when external storage is mounted; otherwise it returns null. It creates one
		// "temple" directory level, and the name uses SystemClock.currentThreadTimeMillis, which
		// is the thread's CPU time, not wall-clock time.
		String sdcardpath = Environment.getExternalStorageState();
		File tmpFile = null;
		if (sdcardpath.equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory()+"/temple";
			File destDir = new File(path);
			if (!destDir.exists()) {
				destDir.mkdir();
			}
			tmpFile = new File(path, "tmp_pic_"
					+ SystemClock.currentThreadTimeMillis() + ".jpg");
			tmpFile.delete();
			if(!tmpFile.exists())
			{
				try {
					tmpFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return tmpFile;
	}

	/**
	 * Path of the compressed image. It is set in onActivityResult case 1, read by the upload
	 * thread and reset to null after every attempt.
	 */
	String uploadFilePath = null;
    /**
     * Kept as one instance and posted with runOnUiThread, because uploadFile runs on a worker
     * thread and toasts need the UI thread.
     */
    private final Runnable uploadFailedTip = new Runnable() {
        public void run() {
            Toast.makeText(HCMainActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Sends the user id, module type and optional old URL both as query parameters and as headers,
     * then POSTs the file's raw bytes as the body. It returns true whenever a response code was
     * read, whether 200 or not, and false when imgUrl is null or an exception is thrown.
     */
    public boolean uploadFile(final String imgUrl) {
        URL url;
        try {
            String oldFileUrl = "";
            if (app.getStringValue("person_image_net_url") != null && !app.getStringValue("person_image_net_url").equals("")) {
                oldFileUrl = ValbeNoApplication.mApplication.getStringValue("person_image_net_url");
                url = new URL(String.format("%s?UserId=%s&ModuleType=%s&OldFileUrl=%s",
                        UPLOAD_PICTURE_URL, ValbeNoApplication.mApplication.getStringValue("uid"), "Avatar", oldFileUrl));
            } else {
                url = new URL(String.format("%s?UserId=%s&ModuleType=%s",
                        UPLOAD_PICTURE_URL, ValbeNoApplication.mApplication.getStringValue("uid"), "Avatar"));
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            /* 允许Input、Output，不使用Cache */
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            /* 设定传送的method=POST */
            conn.setRequestMethod("POST");
            /* setRequestProperty */
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            if (app.getStringValue("person_image_net_url") != null && !app.getStringValue("person_image_net_url").equals(""))
                conn.setRequestProperty("OldFileUrl", ValbeNoApplication.mApplication.getStringValue("person_image_net_url"));
            conn.setRequestProperty("UserId", ValbeNoApplication.mApplication.getStringValue("uid"));
            conn.setRequestProperty("ModuleType", "Avatar");
            String BOUNDARY = "*****";
            conn.setRequestProperty("Content-Type", "image/png;" + "boundary=" + BOUNDARY);
            // With a null path no body is written and control falls through to return false.
            if (imgUrl != null) {
                /* 将文件内容写入请求体 */
                DataOutputStream request = new DataOutputStream(conn.getOutputStream());

        		FileInputStream fileInputStream = new FileInputStream(imgUrl);
        		byte[] buffer = new byte[1024];  
        		int bytesRead = 0;
                // Copies the file into the request in 1 KB chunks until read returns -1.
                while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                    request.write(buffer, 0, bytesRead);
                }
                fileInputStream.close();

                request.flush();
        		 
                Message mes = Message.obtain();
                mes.what = 1111;
                mes.arg1 = bytesRead;

                /* 取得Response内容 */
                if (conn.getResponseCode() == 200) {
                    // The whole response body is taken as the URL of the newly stored avatar.
                    InputStream input = conn.getInputStream();
                    StringBuffer sb = new StringBuffer();
                    int ss;
                    while ((ss = input.read()) != -1) {
                        sb.append((char) ss);
                    }
                    String result = sb.toString();
                    // Accepted only when the body is non-empty and ends in "jpg"; otherwise the
                    // failure toast is shown, yet the method still returns true.
                    if (result == null || "".equals(result) || !result.endsWith("jpg")) {
                        runOnUiThread(uploadFailedTip);
                    } else {
                        app.setStringValue("person_image_net_url", result);//上传文件后会返回最新的url，保存在本地sp里
                        // The bitmap is decoded on the worker thread from the local path saved
                        // before the upload started; only setting it on the menu avatar is posted
                        // to the UI thread.
                        final Bitmap bm = BitmapFactory.decodeFile(app.getStringValue("person_image_local_url"));
                        runOnUiThread(new Runnable() {
                            public void run() {
                                MenuFragment.cImageView.setImageBitmap(bm);
                                MenuFragment.cImageView.invalidate();
                            }
                        });
                    }
                    // Temp-file deletion is scheduled, and the field cleared, on both the accepted
                    // and the rejected branch.
                    DeleteTempFile(uploadFilePath);
                    uploadFilePath = null;
                    return true;
                } else {
                    DeleteTempFile(uploadFilePath);
                    uploadFilePath = null;
                    runOnUiThread(uploadFailedTip);
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after an exception or when no path was given.
        uploadFilePath = null;
        return false;
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 0 comes from doGotoLogin and also drives the photo branch, 1 is the crop,
		// 2 and 3 are logins started by selectItem, 4 is settings. Any exception inside the switch
		// is printed and dropped.
		super.onActivityResult(requestCode, resultCode, data);
		//不管是拍照还是选择图片都可以进行裁剪.
		try {
			switch (requestCode) {
				case 0:
					if (resultCode == RESULT_OK) {
						// The crop starts only if the captured photo file exists. Separately, an
						// incomplete profile opens PerfectUserinfoActivity with the old_user and
						// need_back flags.
						if (sdcardTempFile!= null && sdcardTempFile.exists() && sdcardTempFile.isFile()){
							Uri uri= Uri.fromFile(new File(sdcardTempFile.getPath()));
							startPhotoZoom(uri, savePath);
						}	

						if(!isUserinfoPerfect()){
							Intent nIntent = new Intent(this, PerfectUserinfoActivity.class);
							nIntent.putExtra("old_user", true);
							nIntent.putExtra("need_back", true);
							startActivity(nIntent);
						}
					}
					break;

				case 1: //裁剪完成后压缩并上传头像
					// Schedules deletion of the captured photo, compresses the cropped image at
					// savePath and, when that gives a path, records savePath as the local avatar
					// and uploads on a new thread.
					DeleteTempFile(sdcardTempFile.getPath());
					uploadFilePath = compressPicFile(savePath);

					if (uploadFilePath != null && uploadFilePath.length() > 0) {
						app.setStringValue("person_image_local_url", savePath);
						new Thread() {
							public void run() {
								uploadFile(uploadFilePath);
							}
						}.start();
					}
					break;
				case 2:
				case 3:
					// mItemPos was set by selectItem before it opened login. Example: tapping item
					// 1 while logged out stores 1 and starts login with code 2; on RESULT_OK,
					// selectItem(1, ...) now builds the orders fragment with flag "0" and the
					// drawer row is checked.
					if (resultCode == Activity.RESULT_OK) {
						selectItem(mItemPos,mNavMenuTitles[mItemPos]);
						MenuFragment.mDrawerList.setItemChecked(mItemPos, true);
						MenuFragment.mDrawerList.setSelection(mItemPos);

					}
					break;


				case 4:
					// Settings returns result code 1 when this activity should close.
					if(resultCode == 1){
						finish();
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,HCRemoteEngineError error) {

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		// Only response code "0" is handled. The literal text "chr(13)" in the description becomes
		// a newline, so "A chr(13)B" turns into "A \nB". Exceptions, such as a non-numeric
		// version, are printed and dropped.
		if (info.code.equalsIgnoreCase("0")) {
			ValbeNoApplication application = ((ValbeNoApplication)getApplication());

			try {
				JSONObject ret = (JSONObject) info.optKeyValues.get("resultValue");	
				m_version_info = new ValbenoVersionInfo();
				m_version_info.client_version = (String) HCObject.json_getObjectOrNull(ret, "Version");
				m_version_info.client_download_url = (String) HCObject.json_getObjectOrNull(ret, "UpdateUrl");				
				m_version_info.client_update_desc = (String) HCObject.json_getObjectOrNull(ret, "UpdateDesc");
				if(m_version_info.client_update_desc.contains("chr(13)")){
					m_version_info.client_update_desc = m_version_info.client_update_desc.replace("chr(13)", "\n");
				}
				application.setStringValue("apk_download_url", m_version_info.client_download_url);
				String update_prompt_show = application.getStringValue("update_prompt_show");
				// An empty stored preference counts as "true", so the update screen shows until
				// the preference is set to something else.
				if (update_prompt_show.equals(""))
					update_prompt_show = "true";
				
				if(needUpdatePackage(m_version_info.client_version) && update_prompt_show.equals("true"))	//存在新的安装包版本
				{
					Intent intent = new Intent(HCMainActivity.this,HCSoftwareUpdateActivity.class);
					Bundle bundle = new Bundle();
					//向数据包中存入要传递的数据
					bundle.putString("m_update_desc",m_version_info.client_update_desc);   //更新说明
					intent.putExtras(bundle);
					startActivity(intent);

				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}




	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}

	//判断是否需要更新
	private boolean needUpdatePackage(String server_version)
	{
		// Parses the server version as an integer and compares it with the client version, storing
		// the outcome as "software_need_update". Example: server "25" against client 24 stores
		// "true" and returns true; "24" stores "false".
		boolean retValue = false;
		ValbeNoApplication application = ((ValbeNoApplication)getApplication());
		application.setStringValue("software_need_update", "false");

		int new_version = Integer.valueOf(server_version).intValue();
		int old_version = application.getClientVersion();
		if(new_version>old_version)
		{
			retValue = true;
			application.setStringValue("software_need_update", "true");
		}
		else
		{
			retValue = false;
			application.setStringValue("software_need_update", "false");
		}
		return retValue;
	}

	
	//切换内容页面
	@Override
	public void selectItem(int position,String title) {
		// mItemPos is updated before the switch, even when login is launched or the message center
		// returns early. bTitle only labels the statistic, while the title argument becomes the
		// activity title.
		Fragment fragment = null;
		Bundle args = new Bundle();
		mItemPos = position;
		String bTitle = "首页";
		HCCustomBehaviorStatistics hcBS = new HCCustomBehaviorStatistics();
		switch (position) {
		case 0:
			fragment = new HomeFragment();
			break;
		case 1:
			// Orders and collections need a signed-in account; without one, login starts with
			// request code 2 or 3 so that onActivityResult can reselect this item.
			if (ValbeNoApplication.mAccountInfo != null) {
				fragment = new PersonShowCenterFragment();
				bTitle = "我的订单";
				args.putString("flag", "0");
				fragment.setArguments(args);
			} else {
				bTitle = "登录页面";
                Intent logIntent = new Intent(this, PersonalCenterLoginActivity.class);
                startActivityForResult(logIntent, 2);
			}
			break;
		case 2:	//collection
			if (ValbeNoApplication.mAccountInfo != null) {
				fragment = new PersonShowCenterFragment();
				bTitle = "我的收藏";
				args.putString("flag", "1");
				fragment.setArguments(args);
			} else {
				bTitle = "登录页面";
                Intent logIntent = new Intent(this, PersonalCenterLoginActivity.class);
                startActivityForResult(logIntent, 3);
			}			
			break;

		case 3:
			fragment =  new ExerciseCenterFragment();
			bTitle = "活动专区";
			break;
		case 4:  //push message
			bTitle = "消息中心";
			//推送ID尚未获取时不进入消息中心
			try {
				// The message center opens only after both push ids are stored; an empty value or
				// any exception shows a toast and returns before the statistic and the fragment
				// swap.
				if (app.getStringValue("push_user_id").length() == 0
						|| app.getStringValue("push_channel_id").length() == 0) {
					Toast.makeText(HCMainActivity.this, "正在获取数据，请稍候！",
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (Exception e){
				Toast.makeText(HCMainActivity.this, "正在获取数据...",
						Toast.LENGTH_LONG).show();
				return;
			}
			fragment = new MSGCenterFragment();
			break;
		case 5:
			fragment = new OpenMemberFragment();
			bTitle = "会员介绍与订购";
			break;

		default:
			break;
		}
		// Recorded for every position that reaches here, including login redirects and unknown
		// positions.
		hcBS.HCCustomBSFuncStart(HCMainActivity.this, BS_TYPE.HCBS_TYPE_FUNC, bTitle);
			

		// Positions above 5 and login redirects leave fragment null, which only logs an error.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content, fragment);
			fragmentTransaction.addToBackStack(null); // 使用此方法后，回退不会退出Activity
			// Commit the transaction
			fragmentTransaction.commit();
			this.setTitle(title);
			mSlidingMenu.showContent();
		} else {
			Log.e("HCMainActivity", "Error in creating fragment");
		}
	}



	@Override
	public void doGotoSetView() {
		// Request code 4; a result code of 1 from settings finishes this activity.
		Intent intent = new Intent(this, HCNewSetActivity.class);

		startActivityForResult(intent, 4);
	}

	@Override
	public void doGotoLogin() {
		Intent intent = new Intent(this, PersonalCenterLoginActivity.class);
		// Shares request code 0 with the photo branch of onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	public void doGotoRegister() {

		// Started without a result, tagged with the main-menu register source.
		Intent itent2_register = new Intent(this, PersonalCenterRegisterActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("register_source", HCEnum.REGISTER_SOURCE.REGISTER_SOURCE_MAIN_MENU);
		itent2_register.putExtras(bundle);
		startActivity(itent2_register);
	}

	@Override
	public void doGotoPersonal() {
		Intent intent = new Intent(this, PersonInfomationActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any page other than home returns to item 0 and consumes the key. On home, the
        // first press toasts and stores the time; a second press within 800 ms exits. Example:
        // presses at 10000 and 10500 ms exit, but presses at 10000 and 11000 ms toast again.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(mItemPos != 0) {
                selectItem(0, getString(R.string.app_name));
                MenuFragment.mDrawerList.setItemChecked(0, true);
                MenuFragment.mDrawerList.setSelection(0);
                return true;
            }
			
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 800) { 
				Toast.makeText(this.getApplicationContext(), getString(R.string.main_exit_tips), Toast.LENGTH_SHORT).show();                     
				firstTime = secondTime;
				return true;
			} else {
				// The exit ends the app statistic and unregisters the network receiver, ignoring
				// errors, then finishes and falls through to super.onKeyDown.
				try {
					new HCCustomBehaviorStatistics()
							.HCCustomBSFuncEnd(HCMainActivity.this, BS_TYPE.HCBS_TYPE_APP);
					unregisterReceiver(netReceiver);
				} catch(Exception e) {
				}
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean isUserinfoPerfect() {
		MyhealthUserinfo userinfo = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
		// Returns false when the name is null or empty, or when sex, birthday, height or weight is
		// an empty string.
		if(userinfo.getmName() == null || userinfo.getmName().equals("") ||
				userinfo.getSex().equals("") || userinfo.getBirthday().equals("") ||
				userinfo.getHeight().equals("") || userinfo.getWeight().equals("")
				)
			return false;
		return true;
	}
	
	
	//全局变量
	private ValbeNoApplication app 		= null;
	/**
	 * Current version request; checkVersion cancels and replaces it.
	 */
	private HCRemoteEngine	check_version_engine = null;
	/**
	 * Selected menu position; 0 is home, which onKeyDown uses to choose between going home and
	 * exiting.
	 */
	private int mItemPos=0;
	/**
	 * Crop output path and source for compressPicFile; it starts empty.
	 */
	private String savePath="";
	/**
	 * Push flag read from the launching intent's extras in onCreate.
	 */
	private boolean isPush = false;
	/**
	 * Last parsed version response, filled by onHCHCRemoteEngineOK.
	 */
	private ValbenoVersionInfo m_version_info = null;
	/**
	 * Captured photo file: checked before cropping in case 0 and scheduled for deletion in case 1.
	 */
	private File sdcardTempFile;
}
