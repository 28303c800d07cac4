/*
 * A fragment that shows either the signed-in user's favorites or their order list in one ListView,
 * chosen by the "flag" argument ("1" for favorites, "0" for orders). Each resume or reload reads
 * the saved account and password from the application and copies them into the shared static
 * ValbeNoApplication.mAccountInfo. It then sends one request through a new
 * PersonalCenterRemoteEngine, with this fragment as the listener. On success, mPCArrayList is
 * replaced, handed to the adapter, and INVALIDATE_LIST is sent to myHandler to refresh the screen;
 * on failure, the loading view shows its network state. Tapping an item routes by the item's
 * mModuleID either to a native screen or to the web activity with the item's URL.
 */
package com.valbeno.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.R;
import com.valbeno.doctoronline.DocOnlineFavoriteListActivity;
import com.valbeno.doctoronline.DocOnlineOrderListActivity;
import com.valbeno.healthlisten.HLMyFavoriteListActivity;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.personalcenter.PersonalCenterError;
import com.valbeno.personalcenter.PersonalCenterFavoriteItemInfo;
import com.valbeno.personalcenter.PersonalCenterRemoteEngine;
import com.valbeno.personalcenter.PersonalCenterRemoteEngineListener;
import com.valbeno.personalcenter.PersonalCenterRequestGetFavoriteListParam;
import com.valbeno.personalcenter.PersonalCenterRequestGetOrderListParam;
import com.valbeno.personalcenter.PersonalCenterResponseGetFavoriteListResult;
import com.valbeno.personalcenter.PersonalCenterResponseGetOrderListResult;
import com.valbeno.personalcenter.PersonalCenterResponseGetValidCodeResult;
import com.valbeno.personalcenter.PersonalCenterResponseIsVipResult;
import com.valbeno.personalcenter.PersonalCenterResponseLoginResult;
import com.valbeno.personalcenter.PersonalCenterResponseRegisterResult;
import com.valbeno.personalcenter.PersonalCenterResponseResult;
import com.valbeno.personalcenter.PersonalGetUserInfoResult;
import com.valbeno.personalcenter.ShowCenterAdapter;
import com.valbeno.video.VideoHealthSCActivity;
import com.valbeno.yygh.ReserveOrderInfo;
import com.valbeno.yypc.YYPCFavoriteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the full remote-engine listener interface, but only the favorite-list and order-list
 * requests are sent from here, so the other callbacks are left empty.
 */
public class PersonShowCenterFragment extends Fragment implements HCLoadingView.HCLoadingViewListener,
																  PersonalCenterRemoteEngineListener,
																  HCNavigationTitleView.HCNavigationTitleViewListener,
																  AdapterView.OnItemClickListener{
	
	private HCLoadingView loadingv;
	/**
	 * Message code that myHandler handles to hide the loading view and redraw the list.
	 */
	private final int INVALIDATE_LIST = 1;
	
	
	/**
	 * Rows on screen. The success callbacks replace this list outright, and an order-list failure
	 * sets it to null, which is why onItemClick and initData both check for null.
	 */
	List<PersonalCenterFavoriteItemInfo> mPCArrayList = new ArrayList<PersonalCenterFavoriteItemInfo>();
	/**
	 * Set in initData; onItemClick's module 207 branch also writes through it.
	 */
	ValbeNoApplication	app = null;
	HCNavigationTitleView titleView = null;
	
	List<ReserveOrderInfo> mOrderOutList = new ArrayList<ReserveOrderInfo>();
	
	/**
	 * Fragment arguments, read again on every initData call.
	 */
	private Bundle showIntent = null;
	
	//list 视图 + adapter
	private PersonalCenterRemoteEngine remote_engine = null;
	private ListView showListView = null;
	private ShowCenterAdapter showCenterAdapter = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.person_show_center,null);
		initView(view);
		return view;
	}
	
	private void initView(View view){
		loadingv = (HCLoadingView)view.findViewById(R.id.my_pc_loading_status);
		loadingv.registerReloadListener(this);
		// Stays hidden until initData starts a request.
		loadingv.hide();
		
		// 获取标题控件
		titleView = (HCNavigationTitleView)view.findViewById(R.id.sqa_navigator_bar);
		titleView.registerNavigationTitleListener(this);
		// The left button opens the menu through onTitleLeftButtonClick.
		titleView.setLeftButtonParams(null, R.drawable.navigation_menu, 45);
		titleView.showLeftButton(true);
		titleView.showRightButton(false);
		titleView.showProgress(false);
		
		showListView = (ListView) view.findViewById(R.id.my_listview);
		showCenterAdapter  = new ShowCenterAdapter(getActivity().getApplication());
		showListView.setAdapter(showCenterAdapter);
		showListView.setOnItemClickListener(this);
	}


	/**
	 * Runs on every onResume and every reload. It empties the current rows first so stale data
	 * disappears while the new request is in flight.
	 */
	private void initData(){
		app = (ValbeNoApplication)getActivity().getApplication();
		if(mPCArrayList!=null){
			mPCArrayList.clear();
			showCenterAdapter.notifyDataSetChanged();
		}
		String strAccount,strPasswd;
		strAccount = app.getStringValue("account");
		strPasswd = app.getStringValue("passwd");
		// With no saved account, nothing is requested and the cleared list stays empty.
		if(strAccount!=null && strAccount.length()>0){
			if(ValbeNoApplication.mAccountInfo==null){
				ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
			}
			// Only the account and password are overwritten. Requests build their user ID from
			// whatever mUserID the shared object already holds.
			ValbeNoApplication.mAccountInfo.mUserAccount=strAccount;
			ValbeNoApplication.mAccountInfo.mAccountPwd = strPasswd;
			//1、判断哪个fragment传递过来的数据
			showIntent = getArguments();
			if(showIntent!=null){
				String str = showIntent.getString("flag");
				// A "flag" other than "1" or "0", or no arguments at all, leaves the title
				// unchanged and sends no request.
				if("1".equals(str)){
					titleView.setTitle(getResources().getString(R.string.str_more_favorite));
					loadingv.show();
					loadingv.showLoadingStatus();
					titleView.showProgress(false);
					onGetFavoriteNumList();
				}else if("0".equals(str)){
					titleView.setTitle(getResources().getString(R.string.person_order_list));
					loadingv.show();
					loadingv.showLoadingStatus();
					titleView.showProgress(false);
					onGetOrderList();
				}
			}			
		}
	}	


	/**
	 * Returns false without sending anything when there is no shared account info. Otherwise it
	 * sends the user ID as a decimal string (mUserID 42 becomes "42"), and the answer arrives in
	 * OnGetOrderListOK or OnGetOrderListFalied.
	 */
	public boolean onGetOrderList(){
		if(ValbeNoApplication.mAccountInfo == null){
			return false;
		}

		PersonalCenterRequestGetOrderListParam param = new PersonalCenterRequestGetOrderListParam();
		param.mUserId = Integer.toString(ValbeNoApplication.mAccountInfo.mUserID);
		
		remote_engine = new PersonalCenterRemoteEngine();
		// The listener must be set before the request is sent so that the result callback reaches
		// this fragment.
		remote_engine.listener = this;
		remote_engine.personalCenterGetOrderList(param);
		return true;
	}

	/**
	 * Same flow as onGetOrderList, but the answer arrives in OnGetFavoriteListOK or
	 * OnGetFavoriteListFalied.
	 */
	public boolean onGetFavoriteNumList(){
		if(ValbeNoApplication.mAccountInfo == null){
			return false;
		}

		PersonalCenterRequestGetFavoriteListParam param = new PersonalCenterRequestGetFavoriteListParam();
		param.mUserId = Integer.toString(ValbeNoApplication.mAccountInfo.mUserID);
		
		remote_engine = new PersonalCenterRemoteEngine();
		remote_engine.listener = this;
		remote_engine.personalCenterGetFavoriteList(param);
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refetching on every resume means the list is reloaded when the user comes back from a
		// screen opened by onItemClick.
		initData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// The list is null after an order-list failure; in that case taps are ignored.
		if(mPCArrayList == null){
			return;
		}
		// The position indexes mPCArrayList directly, so the adapter must have been given this
		// same list.
		int nModuleID = mPCArrayList.get(position).mModuleID;
		Bundle bd=new Bundle();
		// Modules 204, 103, 208, 209 and 207 open native screens through the hosting activity's
		// startActivityForResult with request code 1, so the result goes to that activity rather
		// than to this fragment. Modules 101, 120, 105, 202 and 203 open the web activity with the
		// row's mURL. Other IDs do nothing.
		switch (nModuleID) {
		case 204:
		{
			Intent intent = new Intent(getActivity(), DocOnlineFavoriteListActivity.class);
			getActivity().startActivityForResult(intent,1);	
		}
			break;
		case 103:
		{
			Intent intent = new Intent(getActivity(), DocOnlineOrderListActivity.class);
			getActivity().startActivityForResult(intent,1);	
		}
			break;

		case 101:
		{
			Intent intent=new Intent(getActivity(),ValbeNoWebActivity.class);  
			// The bundle carries only "url", the key the web activity receives through its extras.
			bd.putString("url", mPCArrayList.get(position).mURL);
			intent.putExtras(bd); 
			startActivity(intent);		
		}
			break;

		case 120:
		{
			Intent intent=new Intent(getActivity(),ValbeNoWebActivity.class);  
			bd.putString("url", mPCArrayList.get(position).mURL);
			intent.putExtras(bd); 
			startActivity(intent);		
			
		}
			break;
		case 105: {
			Intent intent = new Intent(getActivity(),
					ValbeNoWebActivity.class);
			bd.putString("url", mPCArrayList.get(position).mURL);
			intent.putExtras(bd);
			startActivity(intent);
		}
			break;
		case 202:
		{
			Intent intent=new Intent(getActivity(),ValbeNoWebActivity.class);  
			bd.putString("url", mPCArrayList.get(position).mURL);
			intent.putExtras(bd); 
			startActivity(intent);
		}
			break;
		// Module 201 is matched but, like the default case, opens nothing.
		case 201:
		{
			
		}
			break;
		// 健康听
		case 208:
		{
			Intent intent = new Intent(getActivity(), HLMyFavoriteListActivity.class);
			getActivity().startActivityForResult(intent,1);
		}
			break;
		//健康视频收藏
		case 209:
		{
			Intent intent = new Intent(getActivity(), VideoHealthSCActivity.class);
			getActivity().startActivityForResult(intent, 1);
		}
			break;
		case 203:
		{
			Intent intent=new Intent(getActivity(),ValbeNoWebActivity.class);  
			bd.putString("url", mPCArrayList.get(position).mURL);
			intent.putExtras(bd); 
			startActivity(intent);
		}
			break;
		case 207:
		{
			// Stores "favorite" as "0" in the application's string values before opening the
			// favorites screen.
			app.setStringValue("favorite", "0");
			Intent intent = new Intent(getActivity(), YYPCFavoriteActivity.class);
			getActivity().startActivityForResult(intent,1);
		}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		// Uses the main activity's static sliding menu, opening or closing it.
		HCMainActivity.mSlidingMenu.toggle();
	}

	@Override
	public void OnTitleRightButtonClick() {
		
	}
	
	/**
	 * Only the loading view changes; the list is left as it was and can be refetched through
	 * onReload.
	 */
	public void OnGetFavoriteListFalied(PersonalCenterError e) {
		loadingv.showNetworkInfo();
	}

	@Override
	public void OnGetFavoriteListOK(PersonalCenterResponseGetFavoriteListResult r) {
		// A non-empty result is adopted as is. A null or empty result becomes a single placeholder
		// row whose name is "暂无收藏".
		if(r.favoriteList != null && r.favoriteList.size()>0){
			mPCArrayList = r.favoriteList;
		}else{
			mPCArrayList = null;
			// A fresh list is built so the placeholder does not land in the list the adapter was
			// showing before.
			mPCArrayList = new ArrayList<PersonalCenterFavoriteItemInfo>();
			mPCArrayList.add(new PersonalCenterFavoriteItemInfo());
			mPCArrayList.get(0).mModuleName = "暂无收藏";
		}
		showCenterAdapter.setmPCArrayList(mPCArrayList);
		// The screen is refreshed through myHandler rather than by touching the views directly
		// here.
		myHandler.sendEmptyMessage(INVALIDATE_LIST);
	}
	
	public void OnGetOrderListFalied(PersonalCenterError e) {
		loadingv.showNetworkInfo();
		// Setting the list to null makes onItemClick ignore taps, and it makes initData skip its
		// clear step on the next run.
		mPCArrayList = null;
	}

	@Override
	public void OnGetOrderListOK(PersonalCenterResponseGetOrderListResult r) {
		// The order rows come back in the result field named favoriteList.
		if(r.favoriteList != null && r.favoriteList.size()>0){
			mPCArrayList = r.favoriteList;
		}else{
			// This reuses the list that initData cleared before the request, so the placeholder
			// normally sits at index 0, where get(0) names it "暂无订单".
			if(mPCArrayList == null){
				mPCArrayList = new ArrayList<PersonalCenterFavoriteItemInfo>();
			}
			mPCArrayList.add(new PersonalCenterFavoriteItemInfo());
			mPCArrayList.get(0).mModuleName = "暂无订单";
			
		}
		showCenterAdapter.setmPCArrayList(mPCArrayList);
		myHandler.sendEmptyMessage(INVALIDATE_LIST);
	}
	
	// 列表数据到达后刷新界面
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {   
		     // Only INVALIDATE_LIST does anything; any other code falls to the default case and is
		     // ignored.
		     switch (msg.what) {
		        case INVALIDATE_LIST: 
		        {
		        	loadingv.hide();
		        	titleView.showProgress(false);
		        	//更新adapter
		        	showCenterAdapter.notifyDataSetChanged();
		        	// This redraw follows notifyDataSetChanged so the new rows appear.
		        	showListView.invalidate();
		        }
		            break;
		        default:
		        	break;
		     }
		    super.handleMessage(msg);   
		}
	};

	@Override
	public void onReload() {
		initData();
	}
	
	/**
	 * The login, logout, register, password, code and VIP callbacks exist only to satisfy the
	 * listener interface, and they do nothing here.
	 */
	@Override
	public void OnLoginFalied(PersonalCenterError e) {
		
	}

	@Override
	public void OnLoginOK(PersonalCenterResponseLoginResult r) {
		
	}
	
	@Override
	public void OnLogoutFalied(PersonalCenterError e) {
		
	}

	@Override
	public void OnLogoutOK(PersonalCenterResponseLoginResult r) {
		
	}
	
	
	@Override
	public void OnRegisterFalied(PersonalCenterError e) {
		
		
	}

	@Override
	public void OnRegisterOK(PersonalCenterResponseRegisterResult r) {
		
		
	}
	
	@Override
	public void OnResetpasswordFalied(PersonalCenterError e) {
		
		
	}

	@Override
	public void OnResetpasswordOK(PersonalCenterResponseRegisterResult r) {
		
	}

	@Override
	public void OnGetValidCodeFalied(PersonalCenterError e) {
		
	}

	@Override
	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult r) {
		
	}

	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError e) {
		
	}

	@Override
	public void OnCheckVerificationCodeOK(PersonalCenterResponseRegisterResult r) {
		
	}

	@Override
	public void OnIsVipFalied(PersonalCenterError e) {
		
	}

	@Override
	public void OnIsVipOK(PersonalCenterResponseIsVipResult r) {
		
	}

  /**
   * These user-info and phone-binding callbacks are empty as well, so any such result that reached
   * this fragment would be dropped.
   */
  public void onGetUserInfoFailed(PersonalCenterError e){

  }

  public void onGetUserInfoOK(PersonalGetUserInfoResult result){

  }

  public void onPhoneBindFailed(PersonalCenterError e){

  }

  public void onPhoneBindOk(PersonalCenterResponseResult result){

  }

  public void onUnPhoneBindFailed(PersonalCenterError e){

  }

  public void onUnPhoneBindOk(PersonalCenterResponseResult result){

  }

  public void onBindFalied(PersonalCenterError e){
    
  }

  public void onBindOK(PersonalCenterResponseResult result){

  }

  public void onUnPhoneChangeFailed(PersonalCenterError e){

  }

  public void onUnPhoneChangeOk(PersonalCenterResponseResult result){

  }

  

}
