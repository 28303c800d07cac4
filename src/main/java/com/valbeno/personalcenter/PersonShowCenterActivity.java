/*
 * Shows the signed-in user's favorites or reservation orders in one list, chosen by the intent's
 * "flag" extra: "1" for favorites, "0" for orders. onCreate binds the views, and each onResume
 * runs initData, which empties mPCArrayList, loads the saved account and starts a request through
 * a new PersonalCenterRemoteEngine with this activity as listener. The success callbacks place the
 * rows in mPCArrayList, hand it to the adapter and post INVALIDATE_LIST, whose handler hides the
 * loading view and refreshes the list. A row click opens another activity chosen by the row's
 * mModuleID.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.doctoronline.DocOnlineFavoriteListActivity;
import com.valbeno.doctoronline.DocOnlineOrderListActivity;
import com.valbeno.healthlisten.HLMyFavoriteListActivity;
import com.valbeno.healthmms.HealthMmsGetMyFavoriteListActivity;
import com.valbeno.jkzc.JkzcShoucangActivity;
import com.valbeno.video.VideoHealthSCActivity;
import com.valbeno.yygh.ReserveOrderInfo;
import com.valbeno.yygh.ReserveOrderListActivity;
import com.valbeno.yypc.YYPCFavoriteActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 个人中心的收藏列表与预约列表
 * 
 */
public class PersonShowCenterActivity extends Activity implements HCLoadingView.HCLoadingViewListener,
		PersonalCenterRemoteEngineListener, HCNavigationTitleView.HCNavigationTitleViewListener,
		AdapterView.OnItemClickListener {

	private HCLoadingView loadingv;						// 加载视图

	/** 消息 */
	private final int INVALIDATE_LIST = 1;

	/**
	 * Rows shown by the adapter and indexed by onItemClick; replaced by the server's list on
	 * success and set to null when the order request fails.
	 */
	List<PersonalCenterFavoriteItemInfo> mPCArrayList = new ArrayList<PersonalCenterFavoriteItemInfo>();
	ValbeNoApplication app = null;
	List<ReserveOrderInfo> mOrderOutList = new ArrayList<ReserveOrderInfo>();
	private Intent showIntent = null;
	private PersonalCenterRemoteEngine remote_engine = null;  // 获取远程引擎

	private ListView showListView = null;
	private ShowCenterAdapter showCenterAdapter = null;

	/** 标题控件 */
	private HCNavigationTitleView titleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_show_center);
		
		// Views are bound here so that initData, run later from onResume, finds titleView and
		// loadingv set.
		initView();
		
		super.onCreate(savedInstanceState);

	}

	/*************************************************** 数据操作组件 **************************************************/
	
	private void initData(){

		app = (ValbeNoApplication) getApplication();
		// 请求失败时列表会被置空
		if (mPCArrayList == null) {
			mPCArrayList = new ArrayList<PersonalCenterFavoriteItemInfo>();
		}
		mPCArrayList.clear();
		
		// Without a saved account nothing is requested: the method returns with the list empty and
		// the loading view still hidden by initView.
		String account = app.getStringValue("account");
		String passwd= app.getStringValue("passwd");
		if (account != null && account.length() > 0) {

			// The shared account info is created on first use and then refreshed with the saved
			// account and password on every resume.
			if (ValbeNoApplication.mAccountInfo == null) {
				
				ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
			}

			// 获取缓存数据中的用户帐号与密码
			ValbeNoApplication.mAccountInfo.mUserAccount = account;
			ValbeNoApplication.mAccountInfo.mAccountPwd = passwd;
		}else{  // 没有登录则直接返回
			
			return;
		}
		
		   

		showIntent = getIntent();
    	// The flag must be a String extra: any other value, an int 1 included, matches neither
    	// branch and no request starts.
    	if(showIntent != null){
    		/***
    		 * 根据传递进来的标志显示收藏列表还是预约列表
    		 */
    		if("1".equals(showIntent.getExtras().get("flag"))){ // 显示收藏列表
    			
    			titleView.setTitle(this.getResources().getString(R.string.str_more_favorite));
    			loadingv.show();
    			loadingv.showLoadingStatus(); // 显示加载中..的界面
    			titleView.showProgress(false); // 隐藏加载中进度条

    			// The reply arrives in OnGetFavoriteListOK or OnGetFavoriteListFalied.
    			onGetFavoriteNumList();
    		}else if("0".equals(showIntent.getExtras().get("flag"))){  // 显示预约列表

    			titleView.setTitle(this.getResources().getString(R.string.person_order_list));
    			loadingv.show();
    			loadingv.showLoadingStatus(); // 显示加载中..的界面
    			titleView.showProgress(false); // 隐藏加载中进度条

    			// The reply arrives in OnGetOrderListOK or OnGetOrderListFalied.
    			onGetOrderList();
    		}
    		
    	}
	}
	
	/**
	 * 初始化组件
	 */
	private void initView() {
		
        loadingv = (HCLoadingView) findViewById(R.id.my_pc_loading_status);
        loadingv.registerReloadListener(this);
        // Stays hidden until initData picks a list to load.
        loadingv.hide();

        // 从资源文件中获取数控绑定对象
		this.titleView = (HCNavigationTitleView) this
				.findViewById(R.id.sqa_navigator_bar);
		this.titleView.registerNavigationTitleListener(this);
		this.titleView.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 100);
		titleView.showLeftButton(true);
		titleView.showRightButton(false);
		titleView.showProgress(false);

	
		
		showListView = (ListView) this.findViewById(R.id.my_listview);
		// The adapter is created once; each reply hands it new rows through setmPCArrayList.
		showCenterAdapter = new ShowCenterAdapter(this);
		showListView.setAdapter(showCenterAdapter);
		showListView.setOnItemClickListener(this);
	}
	
	/***
	 * 再次回到本页面要做的动作
	 */
	@Override
	protected void onResume() {
		
		// Running on every resume means that returning from an opened activity fetches the list
		// again.
		initData();    // 初始化数据

		super.onResume();
	}
	
	
	/***********************************************  网络请求组件 **************************************************/
	
	/**
	 * 获取远程服务数据（网络请求数据） 利用PersonalCenterRemoteEngine类发送请求
	 */
	public boolean onGetOrderList(){
		
		if (ValbeNoApplication.mAccountInfo == null) { // 判断用户的帐号是否为空

			return false;
		}
		PersonalCenterRequestGetOrderListParam param = 
				new PersonalCenterRequestGetOrderListParam();
		// The numeric user id is sent as decimal text.
		param.mUserId = Integer.toString(ValbeNoApplication.mAccountInfo.mUserID);

		// 创建PersonalCenterRemoteEngine对象并发送请求
		remote_engine = new PersonalCenterRemoteEngine();
		// A new engine per request replaces the previous reference; the listener is set before the
		// call so the reply reaches this activity.
		remote_engine.listener = this;
		remote_engine.personalCenterGetOrderList(param);
		return true;								// 默认为true
	}
	
	/**
	 * 获取远程服务数据（网络请求数据） 利用PersonalCenterRemoteEngine类发送请求
	 */
	public boolean onGetFavoriteNumList() {
		
		if (ValbeNoApplication.mAccountInfo == null) { // 判断用户的帐号是否为空

			return false;
		}
		PersonalCenterRequestGetFavoriteListParam param = 
				new PersonalCenterRequestGetFavoriteListParam();
		
		param.mUserId = Integer.toString(ValbeNoApplication.mAccountInfo.mUserID);

		// 创建PersonalCenterRemoteEngine对象并发送请求
		remote_engine = new PersonalCenterRemoteEngine();
		remote_engine.listener = this;
		remote_engine.personalCenterGetFavoriteList(param);
		return true; // 默认为true
	}
	
	/**
	 * 获取预约号列表成功并且返回列表信息
	 */
	@Override
	public void OnGetOrderListOK(PersonalCenterResponseGetOrderListResult result) {

		// With server rows, the list becomes the server's list; otherwise one placeholder row
		// reading "暂无订单" is added. A fixed "预约挂号" row with module id 4 is then appended in both
		// cases, so 2 orders give 3 rows and an empty reply gives 2.
		if (result.favoriteList != null && result.favoriteList.size() > 0) {

			mPCArrayList = result.favoriteList;
		} else {
										
			// Relies on initData having left an empty list, so the placeholder lands at index 0
			// and get(0) names it.
			mPCArrayList.add(new PersonalCenterFavoriteItemInfo());
			mPCArrayList.get(0).mModuleName = "暂无订单";
		}
		
		PersonalCenterFavoriteItemInfo orderInfoTmp = 
        		new PersonalCenterFavoriteItemInfo();
        
        orderInfoTmp.mModuleID = 4;
        orderInfoTmp.mModuleName = "预约挂号";
        mPCArrayList.add(orderInfoTmp);
        showCenterAdapter.setmPCArrayList(mPCArrayList);
        
        // The refresh goes through myHandler, whose handleMessage runs on the main thread that
        // created the activity.
        myHandler.sendEmptyMessage(INVALIDATE_LIST); // 每处理完一次远程请求刷新界面
	}
		
	@Override
	public void OnGetOrderListFalied(PersonalCenterError error) {
		
		// The loading view switches to its network message and the list view is not refreshed.
		loadingv.showNetworkInfo();
		// The list is set to null, so clicks are ignored until initData rebuilds it.
		mPCArrayList = null;

	}

	@Override
	public void onTitleLeftButtonClick() {
		
		// Returns RESULT_OK to the caller before closing.
		setResult(RESULT_OK);
		this.finish();
		
	}
	
	@Override
	public void OnTitleRightButtonClick() {
		
	}
	
	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError error) {
		
	}

	@Override
	public void OnCheckVerificationCodeOK(
			PersonalCenterResponseRegisterResult result) {
		
		
	}
	
	@Override
	public void OnGetValidCodeFalied(PersonalCenterError error) {
		
	}

	@Override
	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result) {
		
		
	}

	@Override
	public void OnIsVipFalied(PersonalCenterError error) {
		
	}

	@Override
	public void OnIsVipOK(PersonalCenterResponseIsVipResult result) {
		
		
	}

	@Override
	public void OnLoginFalied(PersonalCenterError error) {
		
	}

	@Override
	public void OnLoginOK(PersonalCenterResponseLoginResult result) {
		
		
	}

	@Override
	public void OnLogoutFalied(PersonalCenterError error) {
		
	}

	@Override
	public void OnLogoutOK(PersonalCenterResponseLoginResult result) {
		
		
	}

	@Override
	public void OnRegisterFalied(PersonalCenterError error) {
		
	}

	@Override
	public void OnRegisterOK(PersonalCenterResponseRegisterResult result) {
		
		
	}

	@Override
	public void OnResetpasswordFalied(PersonalCenterError error) {
		
	}

	@Override
	public void OnResetpasswordOK(PersonalCenterResponseRegisterResult result) {
		
		
	}
	

	/***
	 * 收藏列表请求成功处理函数
	 */
	@Override
	public void OnGetFavoriteListOK(PersonalCenterResponseGetFavoriteListResult result) {
		
		// Unlike the order reply, no fixed row is appended: an empty reply shows only the "暂无收藏"
		// placeholder in a new list.
		if (result.favoriteList != null && result.favoriteList.size() > 0) {

			mPCArrayList = result.favoriteList;
		} else {
											
			mPCArrayList = null;
			mPCArrayList = new ArrayList<PersonalCenterFavoriteItemInfo>();
			mPCArrayList.add(new PersonalCenterFavoriteItemInfo());
			mPCArrayList.get(0).mModuleName = "暂无收藏";
		}
	
        showCenterAdapter.setmPCArrayList(mPCArrayList);
        
        myHandler.sendEmptyMessage(INVALIDATE_LIST); // 每处理完一次远程请求刷新界面
	}

	
	/***
	 * 收藏列表处理失败函数
	 */
	@Override
	public void OnGetFavoriteListFalied(PersonalCenterError error) {
		
		// Unlike the order failure, the list is not set to null, so it keeps the empty state
		// initData left.
		loadingv.showNetworkInfo();
	}

	/*************************************************** 消息处理机制 ****************************************************/
	
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// INVALIDATE_LIST is the only message handled; other what values are ignored.
			switch (msg.what) {
			case INVALIDATE_LIST:
				loadingv.hide();
				titleView.showProgress(false);
				showCenterAdapter.notifyDataSetChanged(); // 通知表格视图刷新数据  
				showListView.invalidate();				  // 立即刷新整个页面上的视图
				break;
			default:
				break;
			}
		}
	};

	/***
	 * 处理列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if (mPCArrayList == null) {
			return;
		}
		// position indexes mPCArrayList directly, so the adapter must list rows in the same order.
		int moduleId = mPCArrayList.get(position).mModuleID;
		
		// Module ids without a case do nothing when clicked.
		switch (moduleId) {
		
		case 201:
			break;

		case 202:
						
			// Module 202 opens the HealthMms favorites and passes an AllCount extra.
			Intent VideoHealthSCIntent = new Intent(this,
					HealthMmsGetMyFavoriteListActivity.class);			
			VideoHealthSCIntent.putExtra("AllCount", mPCArrayList.get(0).mCount);
			// Every launch uses request code 1; when the opened activity returns, onResume reloads
			// this list.
			startActivityForResult(VideoHealthSCIntent, 1);
			break;

		case 203:
			
			Intent JkzcScIntent = new Intent(this,
					JkzcShoucangActivity.class);
			startActivityForResult(JkzcScIntent, 1);
			break;

		case 204:

			Intent DHYSAscIntent = new Intent(this,
					DocOnlineFavoriteListActivity.class);	
			startActivityForResult(DHYSAscIntent, 1);
			break;

		case 208:
					
			Intent HLAscIntent = new Intent(this,
					HLMyFavoriteListActivity.class);	
			startActivityForResult(HLAscIntent, 1);

			break;

		case 209:
			Intent VideoHealthScIntent = new Intent(this,
					VideoHealthSCActivity.class);
			startActivityForResult(VideoHealthScIntent, 1);

			break;

		case 103:// 在线问诊

			Intent ZXWZIntent = new Intent(this, DocOnlineOrderListActivity.class);//订单列表界面
			startActivityForResult(ZXWZIntent, 1);
			break;

		// Id 4 is the fixed row added by OnGetOrderListOK.
		case 4:  // 预约挂号

			Intent YYGHIntent = new Intent(this, ReserveOrderListActivity.class);
			startActivityForResult(YYGHIntent, 1);

			break;
		case 207:
			
			// Stores "0" under the "favorite" key in app storage before the YYPC favorites open.
			app.setStringValue("favorite", "0");

			Intent YYPCIntent = new Intent(this,YYPCFavoriteActivity.class);
			startActivityForResult(YYPCIntent, 1);
			
			break;  
		}
	}

	@Override
	public void onUnPhoneChangeOk(PersonalCenterResponseResult result) {
		
	}

	@Override
	public void onUnPhoneChangeFailed(PersonalCenterError error) {
		
		
	}

	@Override
	public void onUnPhoneBindOk(PersonalCenterResponseResult result) {
		
		
	}

	@Override
	public void onUnPhoneBindFailed(PersonalCenterError error) {
		
		
	}

	/***
	 * 手机绑定请求成功处理函数
	 */
	@Override
	public void onPhoneBindOk(PersonalCenterResponseResult result) {
		
		
	}

	@Override
	public void onPhoneBindFailed(PersonalCenterError error) {
		
	}
	
	/***
	 * 重新加载
	 */
	@Override
	public void onReload() {
        
	}

	@Override
	public void onBindOK(PersonalCenterResponseResult result) {
		
	}

	@Override
	public void onBindFalied(PersonalCenterError error) {
		
	}

	@Override
	public void onGetUserInfoOK(PersonalGetUserInfoResult _result) {
		
	}

	@Override
	public void onGetUserInfoFailed(PersonalCenterError error) {
		
	}


}
