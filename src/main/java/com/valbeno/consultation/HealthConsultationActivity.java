/*
 * Shows a paged, pull-to-refresh list of health consultation questions that can switch between all
 * questions and the signed-in user's own, with keyword search, a search-history dropdown, a detail
 * screen and long-press delete. Network work runs on worker threads that report back through one
 * Handler: a *_REQ message starts a worker on the main thread, and the worker posts an OK, FAIL or
 * NETWORK_ERROR code that HandleAnsyncMessage handles. List workers pass themselves as the message
 * object so replies from replaced requests can be told apart, while the detail and delete workers
 * send bare codes and write into the shared m_detail_info and outParam fields. Listeners set the
 * page state (m_page_index, isResumeReloadFresh, isLoadMore) before a request, and the reply
 * resets it. When the user is not signed in, a dialog leads to the login screen, and onResume
 * loads the user's own questions on return.
 */
package com.valbeno.consultation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class HealthConsultationActivity extends Activity {
	
	/**
	 * Message codes for HealthConsultHandler: each *_REQ code is sent on the main thread to start
	 * a worker, and the worker answers with the matching OK or FAIL code, or with NETWORK_ERROR.
	 */
	private static final int HEALTH_CONSULT_REQ = 0;
	private static final int HEALTH_CONSULT_OK = 1;
	private static final int HEALTH_CONSULT_FAIL = 2;
	
	private static final int DETAIL_INFO_REQ = 3;
	private static final int DETAIL_INFO_OK = 4;
	private static final int DETAIL_INFO_FAIL = 5;
	
	/**
	 * Shared by all three workers; list workers attach themselves as msg.obj, while the detail and
	 * delete workers send it with no object.
	 */
	private static final int NETWORK_ERROR = 6;
	
	private static final int HEALTH_REMOVE_OK = 7;
	private static final int HEALTH_REMOVE_FAIL = 8;
	
	private LayoutInflater inflater;
	
	
	
	private HCNavigationTitleView titleView;
	private HCLoadingView loadingView;
	private XListView lv;
	private MyAdapter adapter;
	private HealthConsultHandler m_handler = new HealthConsultHandler();
	/**
	 * Filled in place by DetailInfoGetThread and read when DETAIL_INFO_OK is handled.
	 */
	private HealthConsultDetailInfo m_detail_info = new HealthConsultDetailInfo("","","");
	/**
	 * The most recent list worker; list replies whose msg.obj is a different thread are ignored.
	 */
	private HealthConsultGetThread m_thread = null;
	private DetailInfoGetThread m_detail_thread = null;
	/**
	 * Rows shown by MyAdapter; each successful page is appended here.
	 */
	private List<HealthConsultBriefInfo>  m_healthconsul_list= new ArrayList<HealthConsultBriefInfo>();
	/**
	 * The last page received, which onLoadMore uses to decide whether another page can exist.
	 */
	private List<HealthConsultBriefInfo> m_tmp_list = new ArrayList<HealthConsultBriefInfo>();
	private ValbeNoApplication app = null;
	/**
	 * Sent as the user guid and the filter value of the list request. The mode button puts the
	 * login guid in m_str_usrGuid, the post-login path in onResume puts it in m_str_key, and the
	 * search button overwrites m_str_key.
	 */
	private String m_str_usrGuid = "";
	private String m_str_key = "";
	private String m_str_autoID = "";
	private String m_str_date = "";
	/**
	 * Index into m_healthconsul_list of the last long-pressed row.
	 */
	private int cur_position;
	//全部咨询/我的咨询切换按钮
	private Button btnButton;
	
	private AutoCompleteTextView health_consultation_edit;
	private Button health_consultation_btn_search;
	private ImageView health_consultation_edit_del;
	
	//默认搜索关键词
	private String[] temps = new String[]{"怀孕","高血压","腹泻","糖尿病","感冒","前列腺"};
	
	/**
	 * Page size sent to the server and compared with the length of each page received.
	 */
	private int m_page_count = 30;
	private int m_page_index = 1;
	/**
	 * 0 before any switch, 1 for all questions, 2 for the user's own; it is read only when
	 * deciding whether pull-to-load stays enabled.
	 */
	private int type = 0;
	/**
	 * True for pull refresh, load-more and post-delete reloads. The request then skips the
	 * full-screen loading view, and a reply that is not a load-more replaces the list instead of
	 * appending to it.
	 */
	private boolean isResumeReloadFresh = false;
	private boolean isLoadMore = false;
	private boolean isMyAsk = false;
	
	//点击推送消息进入时，默认显示我的咨询问题。
	private boolean isPush = false;
	
	//第一次进入此页面标志
	private boolean isOncreate = false;
	//已提示登录，登录返回后刷新列表
	private boolean isReqLogin = false;
	
	/**
	 * Filled by the remove worker; its first param is shown as the failure text.
	 */
	private GeneralOutParam outParam = new GeneralOutParam();
	/**
	 * Runs on the main thread for each message HealthConsultHandler receives, and is where fetched
	 * pages are moved into the shown list.
	 */
	void HandleAnsyncMessage(Message msg)
	{
		switch (msg.what)
		{
		case HEALTH_CONSULT_REQ:
			if(!isResumeReloadFresh)
			{
				// Only a fresh load covers the list with the loading view; a pull refresh or
				// load-more keeps the rows visible.
				loadingView.setVisibility(View.VISIBLE);
				loadingView.showLoadingStatus();
				titleView.showProgress(true);
			}
			
			// Disabled until the reply arrives, so the mode cannot be switched while a page is in
			// flight.
			btnButton.setEnabled(false);
			// m_str_key goes into the worker's status slot, and the page index is sent as a
			// string; for example, the second page is sent as "2".
			m_thread = new HealthConsultGetThread( String.valueOf(m_page_count), String.valueOf(m_page_index), m_str_usrGuid,m_str_key);
			m_thread.start();
			break;
			
		case HEALTH_CONSULT_OK:
			// Results from a list request that a newer one has replaced are dropped.
			if(msg.obj != m_thread)
				break;
			m_tmp_list = m_thread.m_list;
			if(!isResumeReloadFresh)
			{
				titleView.showProgress(false);
				loadingView.setVisibility(View.GONE);	
			}
			
			// A refresh of page 1 replaces the rows, while a load-more keeps them and appends.
			// Example: with 30 rows shown, a pull refresh that gets 30 rows leaves those 30, and a
			// load-more that gets 12 leaves 42.
			if(isResumeReloadFresh && m_healthconsul_list.size() > 0 && !isLoadMore)
			{
				m_healthconsul_list.clear();
			}
			
			if(m_tmp_list.size() < m_page_count&&(type==1))
			{
				lv.setPullLoadEnable(false);
			}else {
				lv.setPullLoadEnable(true);
			}
			
			if(m_tmp_list.size() < m_page_count&&(type==2))
			{
				lv.setPullLoadEnable(false);
			}else {
				lv.setPullLoadEnable(true);
			}
			if(m_tmp_list.size() > 0 )
			{
				m_healthconsul_list.addAll(m_tmp_list);
			}
			
			// Created on the first successful reply; later replies only notify it.
			if(adapter == null)
			{
				adapter = new MyAdapter();
				lv.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
			
			btnButton.setEnabled(true);
			// Stops the pull header and footer in every list outcome, so the list does not stay in
			// a loading state.
			onLoad();
			
			
			// These flags describe only the request just answered and are reset for the next one.
			isResumeReloadFresh = false;
			isLoadMore = false;
			isOncreate = false;
			break;
			
		case HEALTH_CONSULT_FAIL:
			if(msg.obj != m_thread)
				break;
			m_tmp_list = m_thread.m_list;
			titleView.showProgress(false);
			// Unlike the OK path, the loading view stays shown, here with a no-data message over
			// the list.
			loadingView.setVisibility(View.VISIBLE);	
			loadingView.showMessageInfo("暂无数据");
			isResumeReloadFresh = false;
			isLoadMore = false;
			isOncreate = false;
			
			btnButton.setEnabled(true);
			onLoad();
			break;
			
		case NETWORK_ERROR:
			// A NETWORK_ERROR from a list worker carries that worker and is filtered like OK. The
			// detail and delete workers send it with no object, so those skip the list-state reset
			// below.
			if(msg.obj != null && msg.obj != m_thread)
				break;
			if(msg.obj != null)
			{
				m_tmp_list = m_thread.m_list;
				isResumeReloadFresh = false;
				isLoadMore = false;
				onLoad();
			}
			loadingView.showNetworkInfo();
			titleView.showProgress(false);
			btnButton.setEnabled(true);
			isOncreate = false;
			break;
			
		case DETAIL_INFO_REQ:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoadingStatus();
			titleView.showProgress(true);
			// m_str_autoID was set from the tapped row just before this message was sent.
			m_detail_thread = new DetailInfoGetThread(m_str_autoID);
			m_detail_thread.start();
			break;
			
		case DETAIL_INFO_OK:
			titleView.showProgress(false);
			loadingView.setVisibility(View.GONE);
			Intent intent = new Intent(getApplicationContext(),HealthConsultationDetailActivity.class);
			// The stored date separates date and time with a T, which is shown as a space.
			intent.putExtra("date", m_str_date.replace("T", " "));
			intent.putExtra("question", m_detail_info.m_str_Content);
			intent.putExtra("answer", m_detail_info.m_str_replay);
			startActivity(intent);
			break;
			
		case DETAIL_INFO_FAIL:
			titleView.showProgress(false);
			loadingView.showMessageInfo("暂无数据");
			break;
			
		case HEALTH_REMOVE_OK:
			Toast.makeText(getApplicationContext(), "删除成功", 1000).show();
			// After a delete, page 1 is reloaded as a refresh, so the removed row goes away
			// without the full-screen loader.
			isResumeReloadFresh = true;
			m_page_index = 1;
			m_handler.sendEmptyMessage(HEALTH_CONSULT_REQ);
			break;
			
		case HEALTH_REMOVE_FAIL:
			Toast.makeText(getApplicationContext(), outParam.m_param_1, 1000).show();
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SQAObject.debugMemoryInfo("HealthConsultationActivity[start]");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.health_consultation);
		
		inflater = LayoutInflater.from(this);
		app = (ValbeNoApplication) getApplication();
		
		//是否从推送消息进入
		isPush = getIntent().getBooleanExtra("push", false);
		
		// Builds every view and listener; with isPush already read, the mode chosen there is used
		// by the first request below.
		setViewListener();
		
		isResumeReloadFresh = false;
		//第一次进入此页面标志
		isOncreate = true;
		
		// First page load; when entered from a push, it already asks for the user's own questions.
		m_handler.sendEmptyMessage(HEALTH_CONSULT_REQ);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//选择登录后，刷新加载我提交的问题
		if(isReqLogin)
		{
			// Reloads only when the login left a guid behind. A cancelled login keeps isReqLogin
			// set, so the check repeats on later resumes.
			if(!app.getStringValue("guid").equals(""))
			{
				lv.setVisibility(View.VISIBLE);
				//从登录页面返回时取消长按菜单，这样长按时不会删除上次的问题。
				unregisterForContextMenu(lv);
				isReqLogin = false;
				// Switches to my-questions mode, here sending the guid as the filter value with an
				// empty user guid.
				type = 2;
				m_str_usrGuid = "";
				m_str_key =  app.getStringValue("guid");
				// The list and page are reset before the request, so the new mode starts at page 1
				// with no old rows.
				m_healthconsul_list.clear();
				m_page_index = 1;
				if(adapter != null)
					adapter.notifyDataSetChanged();
				m_handler.sendEmptyMessage(HEALTH_CONSULT_REQ);
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies, so none is handled after the activity is destroyed.
		m_handler.removeCallbacksAndMessages(null);
		HCResourceMngr.clearnResource(HealthConsultationActivity.this);
		SQAObject.debugMemoryInfo("HealthConsultationActivity[end]");
	}
	
	/**
	 * Looks up and wires every view. It must run before any message is handled, because
	 * HandleAnsyncMessage uses titleView, loadingView, lv and btnButton.
	 */
	private void setViewListener()
	{
		
		titleView = (HCNavigationTitleView) findViewById(R.id.health_consultation_navigator_bar);
		titleView.showLeftButton(true);
		titleView.showRightButton(true);
		titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		titleView.setProgressLoacation(100);
		titleView.setRightButtonParams(getString(R.string.jkzx_ask_question), 0, 45);
		titleView.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener() {
			
			@Override
			public void onTitleLeftButtonClick() {
				//返回主界面
				Intent intent = new Intent(HealthConsultationActivity.this,HCMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				HealthConsultationActivity.this.finish();
				
			}
			
			@Override
			public void OnTitleRightButtonClick() {
				// An empty guid means the user is not signed in, so asking goes through the login
				// dialog.
				String guid = app.getStringValue("guid");
				if(guid.equals(""))
				{
					dialog();
				}
				else
				{
					Intent intent = new Intent(HealthConsultationActivity.this, HealthConsultationAskActivity.class);
					//如果栈中已经存在该Activity，则将其上的activity全部出栈，使其位于栈顶.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		});
		
		//按钮上添加选择按钮
		btnButton = new Button(this);
		// The initial text matters because the click listener reads it to know the current mode.
		if(isPush)
		{
			//从推送消息进入时，默认显示我的咨询问题。
			m_str_usrGuid=app.getStringValue("guid");
			btnButton.setText("我的咨询");
			type = 2;
			m_str_key="";
		}else {
			btnButton.setText("全部咨询");
		}
		
		btnButton.setTextColor(Color.WHITE);
		btnButton.setTextSize(20);
		btnButton.setCompoundDrawablePadding(10);
		btnButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.reserve_btn_city_background), null);
		btnButton.setBackgroundColor(Color.TRANSPARENT);
		// Only tints the button while it is pressed; returning false lets the click listener still
		// fire.
		btnButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					v.setBackgroundColor(Color.argb(30, 75, 0, 130));
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					v.setBackgroundResource(android.R.color.transparent);
				}
				return false;
			}
		});
		btnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Button btn = (Button)v;
				String strTemp = btn.getText().toString();
				
				// The button text holds the mode state: all switches to my, and my switches to
				// all.
				if(strTemp.equals("全部咨询"))
				{
					btn.setText("我的咨询");
					//切换到我的咨询时启用长按删除菜单。
					registerForContextMenu(lv);
					m_str_usrGuid=app.getStringValue("guid");
					// When the user is not signed in, the list is hidden and no request is made.
					// The text already reads my-questions, and onResume starts the load after
					// login.
					if(m_str_usrGuid.equals(""))
					{
						loadingView.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
						dialog();
						return;
					}
					else {
						loadingView.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
						
					}
					type = 2;
					m_str_key = "";
				}
				else if(strTemp.equals("我的咨询"))
				{
					lv.setVisibility(View.VISIBLE);
					//切换到全部咨询时取消长按删除菜单。
					unregisterForContextMenu(lv);
					
					btn.setText("全部咨询");
					type = 1;
					m_str_usrGuid = "";
					m_str_key = "";
				}
				
				// Both mode switches restart at page 1 with an emptied list before requesting.
				m_healthconsul_list.clear();
				m_page_index = 1;
				if(adapter != null)
					adapter.notifyDataSetChanged();
				m_handler.sendEmptyMessage(HEALTH_CONSULT_REQ);
				
			}
		});
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		// The toggle is laid over the centre of the title bar's root view.
		titleView.getRootView().addView(btnButton, lp);
		
		loadingView = (HCLoadingView) findViewById(R.id.health_consultation_loading_status);
		loadingView.registerReloadListener(new HCLoadingView.HCLoadingViewListener() {
		
			@Override
			public void onReload() {
				// A retry from the loading view restarts at page 1 without isResumeReloadFresh, so
				// it shows the full-screen loader.
				m_healthconsul_list.clear();
				m_page_index = 1;
				m_handler.sendEmptyMessage(HEALTH_CONSULT_REQ);
			}
		});
		
		lv = (XListView) findViewById(R.id.health_consultation_lv);
		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(true);
		
		lv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				isResumeReloadFresh = true;
				m_page_index = 1;
				m_handler.sendEmptyMessage(HEALTH_CONSULT_REQ);
			}
			
			@Override
			public void onLoadMore() {
				isResumeReloadFresh = true;
				isLoadMore = true;
				// A full last page means more may exist. Example with page size 30: a last page of
				// 30 rows gives 30 % 30 = 0, so the page index goes up and the next page is
				// fetched; 12 rows give 12 % 30 = 12, so loading more is turned off.
				if(m_tmp_list.size() % m_page_count == 0)
				{
					m_page_index++;
					m_handler.sendEmptyMessage(HEALTH_CONSULT_REQ);
				}
				else
				{
					lv.setPullLoadEnable(false);
				}
				
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(m_healthconsul_list != null && m_healthconsul_list.size() > 0)
				{
					// Rows are read at position - 1, so the first list position is not treated as
					// a data row.
					m_str_autoID = m_healthconsul_list.get(position - 1).getHealthConsultID();
					m_str_date = m_healthconsul_list.get(position - 1).getDate();
					m_handler.sendEmptyMessage(DETAIL_INFO_REQ);
				}
				
			}
		});
		
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saves the row for the context menu's delete; returning false leaves the long
				// press unconsumed, so a registered context menu can open.
				cur_position = position - 1;
				m_str_autoID = m_healthconsul_list.get(cur_position).getHealthConsultID();
				return false;
			}
		});
		
		health_consultation_edit_del = (ImageView) findViewById(R.id.health_consultation_edit_del);
		health_consultation_btn_search =(Button) findViewById(R.id.health_consultation_btn_search);
		health_consultation_edit = (AutoCompleteTextView) findViewById(R.id.health_consultation_edit);
		health_consultation_edit.addTextChangedListener(new TextWatcher() {
			String temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				temp = health_consultation_edit.getText().toString().trim();
				if(temp.equals("")){
					//文本为空时隐藏删除按钮，否则显示
					health_consultation_edit_del.setVisibility(View.GONE);
				}else {
					health_consultation_edit_del.setVisibility(View.VISIBLE);
				}
			}
		});
		
		health_consultation_edit.setDropDownAnchor(R.id.health_consultation_rl_edit);
		// Fills the dropdown from saved history before any search is made.
		initAutoComplete("history", health_consultation_edit);
		
		
		//点击删除按钮的时候,移除掉输入框的内容
		health_consultation_edit_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				health_consultation_edit.setText("");
				health_consultation_edit_del.setVisibility(View.GONE);
			}
		});
		health_consultation_btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//button点击的时候保存搜索记录
				saveHistory("history",health_consultation_edit);
				m_healthconsul_list.clear();
				m_page_index = 1;
				// The trimmed text becomes the list filter for this page and the ones after it.
				m_str_key = health_consultation_edit.getText().toString().trim();
				m_handler.sendEmptyMessage(HEALTH_CONSULT_REQ);
				//点击搜索时隐藏掉输入法键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}
	
	//长按问题删除功能。
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Holds a single item; the menu only opens while my-questions mode has registered the list
		// for it.
		menu.add("删除");
	}
	
	//长按问题删除功能。
		@Override
		public boolean onContextItemSelected(MenuItem item) {
			// Whichever item is chosen, the row saved by the long-press listener is deleted on a
			// worker, which answers with HEALTH_REMOVE_OK, HEALTH_REMOVE_FAIL or NETWORK_ERROR.
			HealthConsultRemoveThread thread = new HealthConsultRemoveThread(m_str_autoID, m_str_usrGuid);
			thread.start();
			
			return super.onContextItemSelected(item);
		}
	
	
	/**
	 * Prepends the current text to the comma-separated history in the search_record preferences,
	 * so the newest entry comes first. Text already stored followed by a comma is not added again.
	 * Example: stored "b," and text "a" give "a,b,".
	 */
	private void saveHistory(String field,AutoCompleteTextView view) {        
		String text = view.getText().toString();
		SharedPreferences sp = getSharedPreferences("search_record",Activity.MODE_PRIVATE);    
		String longhistory = sp.getString(field, "");        
		if (!longhistory.contains(text + ",")) {            
			StringBuilder sb = new StringBuilder(longhistory);            
			sb.insert(0, text + ",");      
			sp.edit().putString("history", sb.toString()).commit();        
		}
	}
	
	//默认关键词在前，历史记录在后，合并为一个数组
	private String[] init(String[] histories) {
		// Joins the defaults and the history into one comma string and splits it back. Example:
		// with the six default words and history ["a","b"], the result has 8 entries, defaults
		// first.
		StringBuilder builder = new StringBuilder();
		int size = temps.length;
		for (int i = 0; i < size; i++) {
			builder.append(temps[i] + ",");
		}
		size = size + histories.length;
		// i runs past the defaults, so histories is indexed at i - temps.length.
		for (int i = temps.length; i < size; i++) {
			builder.append(histories[i - temps.length] + ",");
		}
		return builder.toString().split(",");

	}
	
	private void initAutoComplete(String field, AutoCompleteTextView auto) {
		final SharedPreferences sp = getSharedPreferences("search_record", Activity.MODE_PRIVATE);
		//获取到保存的数据，并且把这些数据用","分割，然后设置到array中去
		String longhistory = sp.getString("history", "");
		// split drops trailing empty parts, so "a,b," gives two entries.
		String[] hisArrays = longhistory.split(",");
		//获取保存的信息，然后用adapter保存到这个里面去
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, init(hisArrays));
		// Only the first 50 history entries are offered with the defaults; these are the newest,
		// because saveHistory prepends.
		if(hisArrays.length > 50){
			String[] newArrays = new String[50];
			System.arraycopy(hisArrays, 0, newArrays, 0, 50);
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, init(newArrays));
		}
		auto.setAdapter(adapter);
		// Opens the dropdown on every focus change, losing focus included.
		auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			AutoCompleteTextView textView = (AutoCompleteTextView) view;
			textView.showDropDown();
		}
	});
	}
	
	
	//adapter
	private class MyAdapter extends BaseAdapter
	{
		/**
		 * Caches the three text views of a recycled row, so getView does not look them up again.
		 */
		class ViewHolder
		{
			TextView title;
			TextView date;
			TextView status;
		}
		@Override
		public int getCount() {
			return m_healthconsul_list != null? m_healthconsul_list.size():0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if(convertView == null)
			{
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.health_consultation_lv_item, null);
				vh.title = (TextView) convertView.findViewById(R.id.health_consultation_lv_item_title);
				vh.date = (TextView) convertView.findViewById(R.id.health_consultation_lv_item_date_value);
				vh.status = (TextView) convertView.findViewById(R.id.health_consultation_lv_item_status_value);
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
			
			// Even and odd rows use different selectors, giving alternating backgrounds.
			if(position % 2 ==0)
				convertView.setBackgroundResource(R.drawable.health_consultation_lv_item_2_selector);
			else
				convertView.setBackgroundResource(R.drawable.health_consultation_lv_item_1_selector);
			
			if(m_healthconsul_list != null && m_healthconsul_list.size() > 0)
			{
				vh.title.setText(m_healthconsul_list.get(position).getQuestion());
				vh.date.setText(m_healthconsul_list.get(position).getDate().replace("T", " "));
				vh.status.setText(m_healthconsul_list.get(position).getStatus());
			}
			
			
			return convertView;
		}
		
	}
	
	/**
	 * Stops both pull indicators and re-enables the list after a list reply.
	 */
	private void onLoad()
	{
			lv.stopRefresh();
			lv.stopLoadMore();
			String refreshTime = (String) getResources().getText(R.string.healthmms_refresh_time);
			lv.setRefreshTime(refreshTime);
			lv.setEnabled(true);
	}
	/**
	 * The field is built when the activity is constructed, so with no looper given this handler
	 * runs messages on the activity's main thread.
	 */
	private class HealthConsultHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			HandleAnsyncMessage(msg);
		}
		
	}
	
	/**
	 * This fetches one page of questions into its own m_list and posts OK, FAIL or NETWORK_ERROR based
	 * on the result code.
	 */
	private class HealthConsultGetThread extends Thread
	{
		
		/**
		 * Request values stored as strings for the remote call.
		 */
		private String m_str_pagesize = "";
		private String m_str_pageIndex = "";
		private String m_str_usrguid = "";
		private String m_str_status = "";
		/**
		 * Owned by this worker and read only when its message is handled, when it becomes
		 * m_tmp_list.
		 */
		private List<HealthConsultBriefInfo> m_list = new ArrayList<HealthConsultBriefInfo>();
		
		HealthConsultGetThread(String pagesize, String pageindex,String usrguid,String status)
		{
			m_str_pagesize = pagesize;
			m_str_pageIndex = pageindex;
			m_str_usrguid = usrguid;
			m_str_status = status;
		}
		
		@Override
		public void run() {
			// The worker fills its own m_list, and the handler takes it as m_tmp_list on the main
			// thread when this thread's result message arrives.
			RemoteEngine.RESULT_CODE code = RemoteEngine.getUserConsultingList(m_str_usrguid, m_str_pagesize, m_str_pageIndex, m_str_status, m_list);
			// GENERIC_ERROR maps to FAIL, and any other non-OK code is treated as a network error.
			if(code == RemoteEngine.RESULT_CODE.RESULT_CODE_OK)
			{
				m_handler.obtainMessage(HEALTH_CONSULT_OK, this).sendToTarget();
			}
			else if(code == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR)
			{
				m_handler.obtainMessage(HEALTH_CONSULT_FAIL, this).sendToTarget();
			}
			else
			{
				m_handler.obtainMessage(NETWORK_ERROR, this).sendToTarget();
			}
		}
	}
	
	/**
	 * Fetches one question's content and reply into the shared m_detail_info, then posts a bare
	 * result code.
	 */
	private class DetailInfoGetThread extends Thread
	{
		private String m_str_autoid = "";
		public DetailInfoGetThread(String autoid)
		{
			m_str_autoid = autoid;
		}
		
		@Override
		public void run() {
			RemoteEngine.RESULT_CODE code = RemoteEngine.getUserConsulting(m_str_autoid, m_detail_info);
			if(code == RemoteEngine.RESULT_CODE.RESULT_CODE_OK)
			{
				m_handler.sendEmptyMessage(DETAIL_INFO_OK);
			}
			else if(code == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR)
			{
				m_handler.sendEmptyMessage(DETAIL_INFO_FAIL);
			}
			else
			{
				m_handler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	}
	
	//删除咨询项线程
	private class HealthConsultRemoveThread extends Thread
	{
		private String autoId;
		private String UserGuid;
		public HealthConsultRemoveThread(String autoID,String userGuid) {
			autoId = autoID;
			UserGuid = userGuid;
		}
		
		@Override
		public void run() {
			// With no Runnable given, super.run() does nothing here.
			super.run();
			// The server's message is written to outParam for the failure toast.
			RemoteEngine.RESULT_CODE code = RemoteEngine.removeUserConsulting(autoId, UserGuid,outParam);
			if(code == RemoteEngine.RESULT_CODE.RESULT_CODE_OK)
			{
				m_handler.sendEmptyMessage(HEALTH_REMOVE_OK);
			}
			else if(code == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR)
			{
				m_handler.sendEmptyMessage(HEALTH_REMOVE_FAIL);
			}
			else
			{
				m_handler.sendEmptyMessage(NETWORK_ERROR);
			}
			
		}
	}
	
	//未登录时弹出对话框，提示前往登录
	protected void dialog() {  
        AlertDialog.Builder builder = new AlertDialog.Builder(HealthConsultationActivity.this);  
        builder.setMessage("登录成功后，方可操作！");  
        builder.setTitle("您尚未登录");  
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {  
  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
                // Records that login was requested, so onResume reloads the user's questions when
                // the activity comes back.
                isReqLogin = true;
                Intent intent = new Intent(HealthConsultationActivity.this, PersonalCenterLoginActivity.class);
    			startActivity(intent);
            }  
        });  
  
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
            }  
        });  
  
        builder.create().show();  
    }  
	
	//返回键处理
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Handles the back key on key-up. When entered from a push, it returns to the main screen
		// instead of the previous one.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
			//从推送消息进入时，返回键跳转到主界面。
			if(isPush)
			{
				Intent intent = new Intent(HealthConsultationActivity.this,HCMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				HealthConsultationActivity.this.finish();
			}
			else {
	            // When the soft input mode is unspecified, this back press only sets the hidden
	            // mode and is consumed; a later back press then reaches onBackPressed.
	            if (getWindow().getAttributes().softInputMode ==  
	              WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {  
	              //隐藏软键盘  
	                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
	            	  getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
	            	// 处理事件   
	                return true;  
	            } else {  
	                onBackPressed();  
	            }  
			}
        }  
		// Other keys, and the back paths that start or leave an activity, are not consumed.
		return  false;
	}
}
