/*
 * Shows the signed-in user's questions as a paged list, and from it opens a question, the login
 * screen or the ask screen. onCreate runs initView, which wires the views, adapter and title bar,
 * then initData, which builds a request for page FIRST_PAGE and hands it to a new remote engine
 * with this activity as listener. The engine answers through onGetQuestionOK or
 * onGetQuestionFailed; the first appends rows and decides whether more pages can be pulled.
 * onLoadMore advances FIRST_PAGE and repeats initData, while onReload resets it to 0 and empties
 * the adapter first.
 */
package com.valbeno.jkzx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.jkzx.bean.JkzxGetHotResult;
import com.valbeno.jkzx.bean.JkzxGetMyPatchResult;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListParam;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListResult;
import com.valbeno.jkzx.bean.JkzxGetMyStatusResult;
import com.valbeno.jkzx.bean.JkzxGetPartListResult;
import com.valbeno.jkzx.bean.JkzxQuestionCengResult;
import com.valbeno.jkzx.bean.JkzxQuestionDetailResult;
import com.valbeno.jkzx.bean.JkzxQuestionInfo;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.util.StringUtils;
import com.valbeno.xlistview.XListView;
import com.valbeno.yygh.HealthDocError;
import com.valbeno.yygh.HealthReserveResponseResult;

public class JkzxMyQuestionListActivity extends Activity implements HCLoadingView.HCLoadingViewListener,
	HCNavigationTitleView.HCNavigationTitleViewListener, View.OnClickListener, JkzxRemoteEngineListener, XListView.IXListViewListener{

	private HCLoadingView loadingv;
	private XListView myQuestionList = null;
	private JkzxMyQuestionAdapter myQuestionAdapter = null;
	private HCNavigationTitleView jkzxTitle = null;
	/**
	 * Despite its name this holds the page index sent with the next request; being static and not
	 * final it is shared by every instance, so initView sets it back to 0 on each create.
	 */
	static int FIRST_PAGE = 0;
	/**
	 * Page size sent as pcount, and also the row count below which a reply is treated as the last
	 * page.
	 */
	static final int PAGE_NUM = 10;
	/**
	 * Replaced by a new object on every initData call, so nothing set for one page carries over
	 * except through FIRST_PAGE and the intent extras.
	 */
	private JkzxGetMyQuestionListParam jkzxGetMyQuestionListParam = null;
	
	public static String pageFlag = "JkzxMyQuestionListActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jkzx_my_question_list);
		// initView must come first: initData sets the title on jkzxTitle and onGetMyQuestionList
		// shows loadingv, and both are only looked up in initView.
		initView();
		initData();
	}
	
	private void initData() {
		ValbeNoApplication mApplication = (ValbeNoApplication)getApplication();
		jkzxGetMyQuestionListParam = new JkzxGetMyQuestionListParam();
		jkzxGetMyQuestionListParam.setPage(FIRST_PAGE);
		jkzxGetMyQuestionListParam.setAnswered(1);
		jkzxGetMyQuestionListParam.setPcount(PAGE_NUM);
		
		// Without account info the request goes out with whatever uid the param holds by default.
		if(mApplication.getInstance().mAccountInfo != null)
			jkzxGetMyQuestionListParam.setUid(mApplication.getInstance().mAccountInfo.mUserID);
		
		//拿到传过来的stype值
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// When extras exist, the stype value both filters the request and replaces the default
			// title set in initView.
			jkzxGetMyQuestionListParam.setStype(bundle.getString("stype"));
			jkzxTitle.setTitle(bundle.getString("stype"));
		}
		
		onGetMyQuestionList(jkzxGetMyQuestionListParam);
	}

	private void onGetMyQuestionList(JkzxGetMyQuestionListParam param) {
		loadingv.show();
		// A new engine is made per request; its replies come back to this activity's
		// onGetQuestionOK or onGetQuestionFailed.
		JkzxSampleRemoteEngine  engine = new JkzxSampleRemoteEngine();
		engine.listener = JkzxMyQuestionListActivity.this;
		engine.getQuestionList(param);
	}

	private void initView() {
		FIRST_PAGE = 0;
		loadingv = (HCLoadingView) findViewById(R.id.my_pc_loading_status);
		// Makes the loading view call onReload when it asks for a reload.
		loadingv.registerReloadListener(this);
		loadingv.show();
		jkzxTitle = (HCNavigationTitleView) findViewById(R.id.jkzx_main_title);
		myQuestionList = (XListView) findViewById(R.id.my_question_list);
		// The adapter's list accumulates pages; onReload clears it, and load-more appends.
		myQuestionAdapter = new JkzxMyQuestionAdapter(JkzxMyQuestionListActivity.this.getBaseContext());
		
		myQuestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				// Opens the tapped question, passing its id as the int extra "sid".
				Intent intent = new Intent(getApplicationContext(), JkzxSeeQuestionActivity.class);
				Bundle bundle = new Bundle();
				// the list has a header row, so item positions start at 1
				bundle.putInt("sid", myQuestionAdapter.getMyGetQuestionList().get(pos - 1).getId());
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		});
		
		jkzxTitle.registerNavigationTitleListener(this);		
		jkzxTitle.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 100);
		jkzxTitle.setTitle(JkzxMyQuestionListActivity.this.getResources().getString(R.string.jkzx_ask_question));
		jkzxTitle.showLeftButton(true);
		jkzxTitle.showLeftButton(true);      
		jkzxTitle.setRightButtonParams(this.getString(R.string.jkzx_ask_question), 0, 57);
		jkzxTitle.showRightButton(true);	
		jkzxTitle.showProgress(false);
		
		myQuestionList.setAdapter(myQuestionAdapter);
		myQuestionList.setXListViewListener(this);
		// Only pulling up to load more is used; onRefresh is empty, so pull-to-refresh stays off.
		myQuestionList.setPullLoadEnable(true);
		myQuestionList.setPullRefreshEnable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onTitleLeftButtonClick() {
		JkzxMyQuestionListActivity.this.finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
		ValbeNoApplication mApplication = (ValbeNoApplication) getApplication();
		String strAccount = mApplication.getStringValue("account");
		// With no stored account value the user goes to login, where CLEAR_TOP brings an instance
		// already in the task forward and closes the activities above it; otherwise the ask screen
		// opens.
		if(!StringUtils.isNotEmpty(strAccount)){
			Intent it = new Intent(this, PersonalCenterLoginActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);	
		}else
			startActivity(new Intent(getApplicationContext(),JkzxUpdateQuestionActivity.class));
	}
	
	@Override
	public void onReload() {
		loadingv.showLoadingStatus();
		// Restarts at page 0. Rows already shown are cleared here, because initData does not
		// clear them.
		FIRST_PAGE = 0;
		myQuestionAdapter.getMyGetQuestionList().clear();
		myQuestionAdapter.notifyDataSetChanged();
		initData();
	}

	/**
	 * The engine listener interface requires these callbacks; this screen only requests the
	 * question list, so the others are left empty.
	 */
	@Override
	public void onGetHotListOk(JkzxGetHotResult result) {

	}

	@Override
	public void onGetHotListFailed(HealthDocError error) {

	}

	
	@Override
	public void onRefresh() {
		
	}
	
	 @Override
	public void onLoadMore() {
		// The page index moves on before initData rebuilds the request. After the first page
		// FIRST_PAGE becomes 1, so the next request asks for page 1 and its rows are appended
		// after the first ten.
		FIRST_PAGE += 1;
		initData();
	}

	@Override
	public void onGetQuestionOK(JkzxGetMyQuestionListResult result) {
		
		loadingv.hide();
		
		if(result.myGetQuestionList.size() > 0){
			// A short page means nothing follows it: 7 rows out of a requested 10 turn load-more
			// off, while exactly 10 keep it on. If the next page then comes back empty, the else
			// branch handles it.
			if(result.myGetQuestionList.size() < PAGE_NUM)
				myQuestionList.setPullLoadEnable(false);
			else
				myQuestionList.setPullLoadEnable(true);
			
			myQuestionAdapter.getMyGetQuestionList().addAll(result.myGetQuestionList);

		}else{
			// An empty reply also turns load-more off and removes the divider lines from the list.
			myQuestionList.setPullLoadEnable(false);
			myQuestionList.setDivider(null);
		}
		myQuestionAdapter.notifyDataSetChanged();	
	}
	
	@Override
	public void onGetQuestionFailed(HealthDocError error) {
		// Rows already loaded stay in the adapter; only the loading view switches to its network
		// message.
		loadingv.showNetworkInfo();
	}

	@Override
	public void onUpdateQuestionOk(HealthReserveResponseResult result) {

	}

	@Override
	public void onUpdateQuestionFailed(HealthDocError error) {
		
	}

	@Override
	public void onGetPartListOk(JkzxGetPartListResult result) {

	}

	@Override
	public void onGetPartListFailed(HealthDocError error) {
		
	}

	@Override
	public void onGetMyPatchOk(JkzxGetMyPatchResult result) {

	}

	@Override
	public void onGetMyPatchFailed(HealthDocError error) {
		
	}

	@Override
	public void onDelPatchOk(HealthReserveResponseResult result) {

	}

	@Override
	public void onDelPatchFailed(HealthDocError error) {
		
	}

	@Override
	public void onDelQuestionOk(HealthReserveResponseResult result) {

	}

	@Override
	public void onDelQuestionFailed(HealthDocError error) {
		
	}

	@Override
	public void onGetMyStatusOk(JkzxGetMyStatusResult result) {

	}

	@Override
	public void onGetMyStatusFailed(HealthDocError error) {
		
	}

	@Override
	public void onGetMyQuestionDetailOk(JkzxQuestionDetailResult result) {

	}

	@Override
	public void onGetMyQuestionDetaiFailed(HealthDocError error) {
		
	}

	@Override
	public void onUpdateZanOK(HealthReserveResponseResult result) {

	}

	@Override
	public void onUpdateZanFailed(HealthDocError error) {
		
	}


	@Override
	public void onUpdateTalkOK(HealthReserveResponseResult result) {

	}

	@Override
	public void onUpdateTalkFailed(HealthDocError error) {
		
	}

	@Override
	public void onUpdateAcceptOK(HealthReserveResponseResult result) {

	}

	@Override
	public void onUpdateAcceptFailed(HealthDocError error) {
		
	}

	@Override
	public void onGetQuestionCengDetailOK(JkzxQuestionCengResult result) {

	}

	@Override
	public void onGetQuestionCengDetailFailed(HealthDocError error) {
		
	}
	
}
