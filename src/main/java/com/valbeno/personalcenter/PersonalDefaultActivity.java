/*
 * Shows the personal center: a header whose buttons and text depend on whether an account is
 * stored and whether it is a member, above a two-group expandable list of favorites (group 0) and
 * orders (group 1). Startup and resume either log in through initAccountInfo or request the VIP
 * flag, favorites and orders through PersonalCenterRemoteEngine. Each engine callback fills one
 * slot of mPCArrayList or the shared ValbeNoApplication.mAccountInfo and then calls init(), which
 * rereads that state, rewires the header and installs a new adapter. bStop, set in onPause, makes
 * init() return early so late callbacks do not touch the views of a paused screen.
 */
package com.valbeno.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.MainSetActivity;
import com.valbeno.R;
import com.valbeno.doctoronline.DocOnlineFavoriteListActivity;
import com.valbeno.doctoronline.DocOnlineOrderListActivity;
import com.valbeno.healthlisten.HLMyFavoriteListActivity;
import com.valbeno.healthmms.HealthMmsDbService;
import com.valbeno.healthmms.HealthMmsGetMyFavoriteListActivity;
import com.valbeno.jkzc.JkzcShoucangActivity;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.util.StringUtils;
import com.valbeno.video.VideoHealthSCActivity;
import com.valbeno.yygh.HealthReserveRemoteEngine;
import com.valbeno.yygh.LoginActivity;
import com.valbeno.yygh.ReserveOrderInfo;
import com.valbeno.yygh.ReserveOrderListActivity;
import com.valbeno.yypc.YYPCFavoriteActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the engine listener, so every remote callback lands on this activity; only the login,
 * VIP, favorites and orders callbacks act, and the rest have empty bodies.
 */
public class PersonalDefaultActivity extends Activity  implements  HCLoadingView.HCLoadingViewListener ,PersonalCenterRemoteEngineListener,HCNavigationTitleView.HCNavigationTitleViewListener{
	private LayoutInflater inflater;
	private ViewCache viewCache;
    private ExpandableListAdapter mAdapter;
	private Button btn_set=null;
	private Button btn_state=null;
	private Button btn_home=null;
	private Button btn_exit=null;
	private TextView tv_functionintro=null;
	private TextView tv_state=null;
	private String m_str_account="";
	/**
	 * Assigned in onCreate; init and initAccountInfo read stored values through it, so they must
	 * not run before onCreate has set it.
	 */
	ValbeNoApplication app=null;
	
	/**
	 * Index 0 holds favorite rows and index 1 order rows; the adapter reads the slots directly, so
	 * a slot replaced by a callback appears once init installs a new adapter. Placeholder rows
	 * with only a module name keep each group non-empty until data arrives.
	 */
	private List<PersonalCenterFavoriteItemInfo> mPCArrayList[];
    private ExpandableListView m_exlistview;
    private String[] mFavoriteListTitle;
    
    private View laynologin,laylogin,laynonmember,laymemberlogin;
  
	private ListView lv=null; 
	
	/**
	 * True between onPause and the next onResume; init returns at once while it is set.
	 */
	private boolean bStop=false;

	/**
	 * Written by judgeLoginType; an account name that is neither email nor mobile keeps the
	 * previous value, which starts at 0.
	 */
	private int mLoginType=0;//1 mobile phone, 2 email
	
	private boolean isExpandaed=false;
	
	/**
	 * Last expanded and last collapsed group positions, written by the expand and collapse
	 * listeners and read by getGroupViewByLayout to pick the arrow image; -1 matches no group.
	 */
	private int thisGroupPosition=-1;
	private int thisGroupCollesp=-1;
	
	/**
	 * Each request method replaces this reference with a new engine, so it only holds the most
	 * recently started request.
	 */
	private PersonalCenterRemoteEngine remote_engine=null;
	private HealthReserveRemoteEngine remote_engineR=null;
	
	List<ReserveOrderInfo> mOrderOutList=new ArrayList<ReserveOrderInfo>();
	
	private HCNavigationTitleView title_bar;
	private HCLoadingView loadingv;
	
	private View root_container;
	
	/**
	 * 0 means non-member; copied from the shared account info in init and reset to 0 on logout.
	 */
	private int mAccountIsVip=0;
	/**
	 * Rebuilds the whole screen from current state: backgrounds, intro text, header for
	 * logged-out, member or non-member, and a fresh adapter over mPCArrayList. Callbacks call it
	 * after changing data, so it must stay repeatable.
	 */
	private void init(){
		if(bStop)
			return ;
		
		//get custom view
		getIntent();
		
		// Every call decodes the background bitmaps again, because init runs after each remote
		// callback as well as on resume.
		View container=findViewById(R.id.personalcontain);
		Bitmap bm = SQAObject.readBitMap(this, R.drawable.personal_bg);
		container.setBackgroundDrawable(new BitmapDrawable(bm));
		
		View id2=findViewById(R.id.id2);
		bm = SQAObject.readBitMap(this, R.drawable.personal_title2light);
		id2.setBackgroundDrawable(new BitmapDrawable(bm));
		
		// These locals shadow the fields of the same name; the fields themselves are assigned
		// further down from the same ids.
		View laynologin=findViewById(R.id.laynologin);
		bm = SQAObject.readBitMap(this, R.drawable.personal_bg);
		laynologin.setBackgroundDrawable(new BitmapDrawable(bm));
		
		View laylogin=findViewById(R.id.laylogin);
		bm = SQAObject.readBitMap(this, R.drawable.personal_bg);
		laylogin.setBackgroundDrawable(new BitmapDrawable(bm));
		
		View idcollection=findViewById(R.id.idcollection);
		bm = SQAObject.readBitMap(this, R.drawable.personal_bg);
		idcollection.setBackgroundDrawable(new BitmapDrawable(bm));
		
		View idmyorder=findViewById(R.id.idmyorder);
		bm = SQAObject.readBitMap(this, R.drawable.personal_bg);
		idmyorder.setBackgroundDrawable(new BitmapDrawable(bm));
		
		// Html.fromHtml turns the font tags into bold black feature names inside one styled
		// TextView.
		tv_functionintro=(TextView)findViewById(R.id.gongnengintro);
		tv_functionintro.setText(Html.fromHtml("<font color=\"#000000\" style=\"font-weight: bold\">智能问诊</font> – 根据您的症状，帮您找对专家，避免盲目就医，少花冤枉钱！" + "<br>"
											  +"<font color=\"#000000\" style=\"font-weight: bold\">预约挂号</font> – 挂号便捷了，不用排队了！"+"<br>"
											  +"<font color=\"#000000\" style=\"font-weight: bold\">营养配餐</font> – 合理膳食，为您量身打造。"+"\n"
											  +"寻医问药 – 找医院？找科室？找专家？找药品？你找对了吗？"+"<br>"
											  +"<font color=\"#000000\" style=\"font-weight: bold\">健康咨询</font> – 感冒发烧肚子痛？生病了怎么办？！来问问专家吧，免费的！"+"\n"
											  +"健康自测 – 简单方便做自测，患病风险早知道；还有趣味测试题，又学知识又搞笑。"+"<br>"
											  +"<font color=\"#000000\" style=\"font-weight: bold\">听/看健康</font> - 健康看得见、听得见，听听看看，科学保健。"+"<br>"
										      +"<font color=\"#000000\" style=\"font-weight: bold\">健康资讯</font> – 网上众说纷纭，网友莫衷一是。放心吧，我们的健康资讯，是资深专家审核的。"+"<br>"
										      +"<font color=\"#000000\" style=\"font-weight: bold\">名医在线</font> – 名医亲自与您通话，是真的！"+"<br>"));
		
		
		
		btn_exit=(Button)findViewById(R.id.btnexit);
		
		this.laynologin=findViewById(R.id.laynologin);
		this.laylogin  =findViewById(R.id.laylogin);
		this.laynonmember=findViewById(R.id.laynonmember);
		this.laymemberlogin=findViewById(R.id.laymemberlogin);
		
		// The touch listener only swaps the pressed and normal images; returning false lets the
		// click listener set below still receive the tap.
		btn_state=(Button)findViewById(R.id.btnstate);
		btn_state.setBackgroundResource(R.drawable.personal_title2_right1);
		btn_state.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() ==  MotionEvent.ACTION_DOWN)
				{
					view.setBackgroundResource(R.drawable.personal_title2_right2);
				}
				else if(event.getAction() ==  MotionEvent.ACTION_UP)
				{
					view.setBackgroundResource(R.drawable.personal_title2_right1);
				}
					
				return false;
				}
			});
		
		
		Button btn_regist=(Button)findViewById(R.id.btnregist);
		btn_regist.setBackgroundResource(R.drawable.personal_title2_right1);
		btn_regist.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() ==  MotionEvent.ACTION_DOWN)
				{
					view.setBackgroundResource(R.drawable.personal_title2_right2);
				}
				else if(event.getAction() ==  MotionEvent.ACTION_UP)
				{
					view.setBackgroundResource(R.drawable.personal_title2_right1);
				}
					
				return false;
				}
			});
		
		tv_state=(TextView)findViewById(R.id.txtstate);
		
		// An empty stored account name is what selects the logged-out header below.
		m_str_account=app.getStringValue("account");
		// With no shared account info, mAccountIsVip keeps its previous value, so a member header
		// can persist until info is loaded or logout resets it.
		if(ValbeNoApplication.mAccountInfo!=null){
			this.mAccountIsVip=ValbeNoApplication.mAccountInfo.mIsVip;
		}
		
		
		if(m_str_account.length()>0){
			
			Log.d("****","account name:"+m_str_account);		
			laynologin.setVisibility(View.GONE);
			laylogin.setVisibility(View.VISIBLE);
			btn_regist.setVisibility(View.GONE);
			
			// Non-member header: the button opens OpenMemberActivity with request code 2, and
			// onActivityResult answers that code by logging in again so the refreshed VIP flag is
			// picked up.
			if(mAccountIsVip==0){
				Log.d("****","no vip!!!");	
				laymemberlogin.setVisibility(View.GONE);
				laynonmember.setVisibility(View.VISIBLE);
			
				btn_state.setText("开通会员");
				btn_state.setVisibility(View.VISIBLE);
				btn_state.setOnClickListener(new Button.OnClickListener(){
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),com.valbeno.yygh.OpenMemberActivity.class);
						startActivityForResult(intent,2);	
					}
				});
			
				tv_state.setText(m_str_account+", 您尚未开通会员！");
				
			}
			else{				
				Log.d("****","yes vip!!!");	
				laymemberlogin.setVisibility(View.VISIBLE);
				laynonmember.setVisibility(View.GONE);
				btn_state.setVisibility(View.GONE);
				tv_state.setText("尊敬的"+m_str_account+"会员用户，您好！");
			}
			
			
            // Logout clears the four stored credential values and both shared account objects,
            // sends an unbind request, then calls init, which finds an empty account name and
            // redraws the logged-out header.
            btn_exit.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				new AlertDialog.Builder(PersonalDefaultActivity.this)
				.setMessage("确定要退出登录吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					public void onClick ( DialogInterface dialog , int which ) {
						app.setStringValue("uid", "");
						app.setStringValue("account", "");
						app.setStringValue("passwd", "");
						app.setStringValue("guid", "");
						
						ValbeNoApplication.mAccountInfo=null;
						ValbeNoApplication.mYYPCUserInfo = null;
						mAccountIsVip=0;
						// request unbinding of the push channel
						PersonalCenterBindRequestParam bindRequestParam = new PersonalCenterBindRequestParam();
						// The stored push user id must be a decimal integer for Integer.parseInt;
						// mIsBind 2 is the value this request sends for unbinding.
						bindRequestParam.mUserId = Integer.parseInt(app.getStringValue("push_userid"));
						bindRequestParam.mChannelId = app.getStringValue("push_channel_id");
						bindRequestParam.mPushUserId = app.getStringValue("push_user_id");
						bindRequestParam.mIsBind = 2;
						// Reuses whichever engine the last request created; the bind result
						// reaches onBindOK or onBindFalied, which do nothing.
						remote_engine.personalCenterBind(bindRequestParam);
						init();
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener(){
					public void onClick ( DialogInterface dialog , int which ) {
					}
				}).show();
			}
		});
           
		}
		else{
			// Logged-out header: the state button opens LoginActivity with flag "0"; the register
			// button is wired but hidden.
			Log.d("****","account name: no login");	
			btn_state.setVisibility(View.VISIBLE);
			btn_state.setText("登录");
			btn_state.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					Intent intent=new Intent(PersonalDefaultActivity.this,LoginActivity.class);
					intent.putExtra("flag", "0");
					startActivity(intent);
				}
			});
			btn_regist.setVisibility(View.GONE);
			btn_regist.setText("注册");
			btn_regist.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					// Registration replaces this screen: it starts the register activity with a
					// slide transition and finishes this one.
					Intent intent=new Intent(PersonalDefaultActivity.this,PersonalCenterRegisterActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					finish();
				}
			});
			tv_state.setText("您尚未登录，请登录！");
			
			this.laynologin.setVisibility(View.VISIBLE);
			this.laylogin.setVisibility(View.GONE);
		}
		
	
		this.mFavoriteListTitle=getResources().getStringArray(R.array.favoritelist_title);
		viewCache = new ViewCache();
	
		m_exlistview = (ExpandableListView)findViewById(R.id.collectionlist);
		// A transparent cache color hint stops the list painting a solid color behind rows while
		// scrolling.
		m_exlistview.setCacheColorHint(0);
		m_exlistview.setDivider(null);
		m_exlistview.setOnChildClickListener(listener);
		m_exlistview.setOnGroupCollapseListener(CollapseListener);
		m_exlistview.setOnGroupExpandListener(ExpandListener);
		m_exlistview.setBackgroundColor(Color.WHITE);
		// The default indicator is removed because getGroupViewByLayout draws its own arrow image.
		m_exlistview.setGroupIndicator(null);
		
	    // A new adapter each time makes the list re-query counts and rows from the current
	    // mPCArrayList slots.
	    mAdapter = new MyExpandableListAdapter();  
	    m_exlistview.setAdapter(mAdapter); 
	    		
	}
	
	/**
	 * Clears bStop before calling init so the redraw is not skipped. Without a logged-in user ID
	 * it logs in; otherwise it refreshes login type, VIP flag, favorites and orders, and init
	 * shows current state while those requests run.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		bStop=false;
		
		if(ValbeNoApplication.mAccountInfo==null || ValbeNoApplication.mAccountInfo.mUserID==0 )
    	{
			initAccountInfo();	    	
    	}
		else{
			String strName = app.getStringValue("account");
			judgeLoginType(strName);
	        // Keeps the shared account type in step with the stored account name, which may have
	        // changed in another screen.
	        ValbeNoApplication.mAccountInfo.mAccountType=mLoginType;
			onCheckIsVip();
		    onGetFavoriteNumList();
		    onGetOrderList();	
		}
		
		init();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(bStop)
			return ;
		
		// The no-title feature has to be requested before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_center);
		
		title_bar=(HCNavigationTitleView)findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null,R.drawable.main_navigation_back_n,45);
    	title_bar.setRightButtonParams(null,R.drawable.personalcenter_set,43);
    	title_bar.showLeftButton(true);
    	title_bar.showRightButton(true);
    	title_bar.setTitle("个人中心");
		
		
    	// Must come before initAccountInfo or init below, which read stored values through app.
    	app=(ValbeNoApplication)getApplication();
    	
		root_container=findViewById(R.id.personalcontain);
		// A failed decode leaves the layout's own background in place instead of ending startup.
		try{
			
			Bitmap tmp = SQAObject.readBitMap(getApplicationContext(), R.drawable.personal_bg);
			root_container.setBackgroundDrawable(new BitmapDrawable(tmp));
		}
		catch(Exception e){};
		
		loadingv=(HCLoadingView)findViewById(R.id.pc_loading_status);
		
		loadingv.registerReloadListener(this);
		loadingv.hide();
		
	    // Both groups start with one placeholder row so the adapter has something to draw before
	    // any response arrives.
	    mPCArrayList = new ArrayList[2];
	    mPCArrayList[0]=new ArrayList<PersonalCenterFavoriteItemInfo>();
	    mPCArrayList[0].add(new PersonalCenterFavoriteItemInfo());
	    mPCArrayList[0].get(0).mModuleName="暂无收藏";
	    
	    mPCArrayList[1] = new ArrayList<PersonalCenterFavoriteItemInfo>();
	    mPCArrayList[1].add(new PersonalCenterFavoriteItemInfo());
	    mPCArrayList[1].get(0).mModuleName="暂无订单";
	      
	   
		// The spinner stays up only if a request was started; binit false means nothing was sent,
		// so the spinner is hidden and init draws the logged-out state right away.
		loadingv.show();
		loadingv.showLoadingStatus();
		title_bar.showProgress(true);
		boolean binit;
		// A shared account with user ID 0 counts as not logged in, so a new login is issued rather
		// than a data request.
		if(ValbeNoApplication.mAccountInfo==null || ValbeNoApplication.mAccountInfo.mUserID==0 )
    	{
			binit=initAccountInfo();
    	}
		else{
		    onGetFavoriteNumList();
		    binit=onGetOrderList();	
		}
		if(!binit){
			loadingv.hide();
			title_bar.showProgress(false);
			init();	
		}
		
	}
	
	/**
	 * Sets mLoginType to 2 for a name that StringUtils.isEmail accepts, otherwise to 1 for one
	 * isMobileNumber accepts; email is checked first, so a name passing both gets 2.
	 */
	public void judgeLoginType(String accountName){
		if(StringUtils.isEmail(accountName)){
			//email name
			mLoginType=2;
		}
		else if(StringUtils.isMobileNumber(accountName)){
			//mobile phone name
			mLoginType=1;
		}
		else{
			Log.d("initAccountInfo", "account default info is error:"+accountName);
		}	    	
	}
	/**
	 * Returns false without any request when no account name is stored. Otherwise it creates the
	 * shared account info if needed, copies name and password into it and sends a login request
	 * whose outcome arrives in OnLoginOK or OnLoginFalied.
	 */
	public boolean initAccountInfo(){
		
		boolean bsuc=true;
		Log.d("------","initAccountInfo");
		String strName = app.getStringValue("account");
		String strPassword = app.getStringValue("passwd");	    			
		
		
		if(strName != null  && strName.length()>0){
			
			if(ValbeNoApplication.mAccountInfo==null ){
				ValbeNoApplication.mAccountInfo=new PersonalCenterAcountInfo();
			}
			ValbeNoApplication.mAccountInfo.mUserAccount = strName;
			ValbeNoApplication.mAccountInfo.mAccountPwd = strPassword;
			
			judgeLoginType(strName);

	        PersonalCenterRequestLoginParam loginparam  = new PersonalCenterRequestLoginParam();
	        // The type is sent as a string, for example "2" for an email name, or "0" if
	        // judgeLoginType never matched.
	        loginparam.mLoginType=Integer.toString(mLoginType);
	        loginparam.macount=strName;
	        loginparam.mpassword=strPassword;
	        
	        /* 向服务器请求数据 */
	        //调用 引擎 
			loadingv.show();
			loadingv.showLoadingStatus();
			title_bar.showProgress(true);
	        remote_engine = new PersonalCenterRemoteEngine();
	        remote_engine.listener = this;
	        remote_engine.personalCenterLogin(loginparam);
	        
		}
		else
			bsuc=false;
		return bsuc;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    boolean b = false;
	    switch(keyCode){
	    case KeyEvent.KEYCODE_BACK:
	    	OnBackPressed();
	    	b = true;
	    	break;	    	
	    default:
	    	b = super.onKeyDown(keyCode, event);
	    	break;
	    }
	    return b;
	}

	public void OnBackPressed(){
    	// FLAG_ACTIVITY_CLEAR_TOP brings an existing HCMainActivity forward and removes activities
    	// above it, then this screen finishes.
    	Intent intent = new Intent(this, HCMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	this.startActivity(intent);    	
		this.finish();
	}	
	
	public void OnMenuClick(View target){//返回按钮
		OnBackPressed();
	}		
	
	public void OnSetClick(View target){//设置按钮
		Intent intent = new Intent(getApplicationContext(),MainSetActivity.class);
		startActivity(intent);
	}		
	
	
	
	/**
	 * One holder shared by every row; each getGroupView or getChildView call overwrites its
	 * fields, so it carries nothing from one row to the next.
	 */
	private class ViewCache{
		TextView title;
		ImageView flag_group;
		TextView count;
		TextView flag_child;
	}
	private ArrayList<HashMap<String, Object>> m_ArrayList;

	public class FavoriteArray{
		String fTitle;
		List<Object> fList;
	}
	    
	/**
	 * Reads mPCArrayList and the arrow positions from the activity; it keeps no data of its own.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter{

	        public MyExpandableListAdapter(){
	        	// Stores the inflater in the outer field that both view builders use.
	        	inflater=getLayoutInflater();
	        }  
	    
	        public Object getChild(int groupPosition, int childPosition){  
	           return mPCArrayList[groupPosition].get(childPosition).mModuleName;
	        }  
	    
	        /**
	         * Ids are plain positions; hasStableIds returns true on that basis.
	         */
	        public long getChildId(int groupPosition, int childPosition){
	            return childPosition;  
	        }  
		    
	        public int getChildrenCount(int groupPosition){  
	           return mPCArrayList[groupPosition].size();  
	        }  
		    
	        /**
	         * convertView is ignored, so each child row is inflated fresh.
	         */
	        public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView,ViewGroup parent){  
	        	return getChildViewByLayout(groupPosition,childPosition);
	        }

	      
	        //group method stub  
	        public Object getGroup(int groupPosition){  

	        	// Position 0 is the favorites title and any other position the orders title.
	        	if(groupPosition==0)
	        		return "我的收藏";
	        	return "我的订单";
	        }  	    
	        public int getGroupCount(){  
	            return mPCArrayList.length;  
	        }  
		    
	        public long getGroupId(int groupPosition){  
	            return groupPosition;
	        }  

	        /**
	         * The group row height is fixed at 50 dp, converted to pixels for the layout params.
	         */
	        public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent){  	        	
		        Log.i("getGroupView",""+groupPosition);		            
	        	LayoutParams lp= new LayoutParams(  
	                    LayoutParams.MATCH_PARENT,  
	                    SQAObject.convertDipOrPx(PersonalDefaultActivity.this, 50));  

		        View convertView1 = getGroupViewByLayout(groupPosition);  
		        convertView1.setLayoutParams(lp);
	            return convertView1;  
	        }  
		    
	        public boolean hasStableIds(){  
	            return true;  
	        }  
	    
	        public boolean isChildSelectable(int groupPosition, int childPosition) { 
	                return true;  
	        }  
	        
	        private TextView getGenericView() {  
	            LayoutParams lp= new LayoutParams(  
	                    LayoutParams.MATCH_PARENT,  
	                    38);  
	            TextView textView = new TextView(PersonalDefaultActivity.this);  
	            textView.setLayoutParams(lp);  
	            textView.setGravity(Gravity.CENTER_VERTICAL |  
	                    Gravity.LEFT);  
	            textView.setPadding(38, 0, 0, 0);

	            return textView;  
	        }
	        
	        /**
	         * Arrow choice: up if this group was the last expanded, down if it was the last
	         * collapsed. The collapse check runs second, so after expanding then collapsing group
	         * 0 both fields are 0 and down wins.
	         */
	        private View getGroupViewByLayout(int groupPosition){
	        	
	        	View v=inflater.inflate(R.layout.personalcenter_list_group, null);
	        	viewCache.title = (TextView)v.findViewById(R.id.weather_city_group_tv_name);
	        	viewCache.title.setTextSize(17);
	        	viewCache.flag_group = (ImageView) v.findViewById(R.id.weather_city_group_tv_flag);
	        	
	        	// The leading space offsets the title from the row's left edge.
	        	viewCache.title.setText(" "+getGroup(groupPosition).toString());
	        
	            if(thisGroupPosition==groupPosition)
	            	viewCache.flag_group.setBackgroundResource(R.drawable.personal_list_triangleup);
	        
	            if(thisGroupCollesp==groupPosition)
	 	           viewCache.flag_group.setBackgroundResource(R.drawable.personal_list_triangledown);

	        	return v;
	        }
	        
	        /**
	         * Builds one child row showing the module name and, only for a count above 0, the
	         * count.
	         */
	        private View getChildViewByLayout(int groupPosition,int childPosition){
	        	View v = inflater.inflate(R.layout.personal_listitem, null);
	        	viewCache.title = (TextView)v.findViewById(R.id.txtcategory);
	        	viewCache.count=(TextView)v.findViewById(R.id.txtcount);
	        	
	        	viewCache.title.setText(getChild(groupPosition, childPosition).toString());
	        	if(mPCArrayList[groupPosition].get(childPosition).mCount<=0)
	        		viewCache.count.setText("");
	        	else
	        		viewCache.count.setText(Integer.toString(mPCArrayList[groupPosition].get(childPosition).mCount));
	        	//item 的背景
	        	Log.i("getChildView",groupPosition+" "+childPosition+" " +mPCArrayList[groupPosition].size());
	         	// Background by position: row 0 gets the top image, the last row the bottom image,
	         	// others the middle one. A 3-row group gets top, mid, bottom; a 1-row group only
	         	// gets top, because row 0 is tested first.
	         	if(childPosition==0)
	         		v.setBackgroundResource(R.drawable.weather_city_child_top_selector);
	         	else{
	         		if(childPosition==mPCArrayList[groupPosition].size()-1)
	         			v.setBackgroundResource(R.drawable.weather_city_child_bottom_selector);
	         		else
	         			v.setBackgroundResource(R.drawable.weather_city_child_mid_selector);
	         	}	        	
	        	return v;
	        }
	        
	    }
	    
   
	/**
	 * Records the collapsed group so the next group view redraw shows the down arrow.
	 */
	private OnGroupCollapseListener CollapseListener =new OnGroupCollapseListener(){
		@Override
	    public void onGroupCollapse(int groupPosition) {
			Log.i("onGroupCollapse",""+groupPosition);
	        isExpandaed=false;
	        thisGroupCollesp=groupPosition;
			}
		};
		
	/**
	 * Assumes exactly two groups: expanding one collapses the other by its fixed index.
	 */
	private OnGroupExpandListener ExpandListener =new OnGroupExpandListener(){
		// only one group stays expanded at a time
		@Override
	    public void onGroupExpand(int groupPosition) {
	        Log.i("onGroupExpand",""+groupPosition);    
	        
    		isExpandaed=true;
    		thisGroupPosition=groupPosition;

	        if(groupPosition==0){
	        	if(m_exlistview!=null)
	        		m_exlistview.collapseGroup(1);
	        }
	        else{
	        	if(m_exlistview!=null)
	        		m_exlistview.collapseGroup(0);
	        }
			}
		};
		
	/**
	 * Dispatches on the clicked row's module ID. Screens are opened with request code 1, so
	 * returning reloads both groups in onActivityResult. Any ID without a case does nothing, and
	 * the click is always reported as handled.
	 */
	private OnChildClickListener listener=new OnChildClickListener(){
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			Intent it_back = new Intent();
			Bundle bd_city = new Bundle();
			bd_city.putString("city_selected", mPCArrayList[groupPosition].get(childPosition).mModuleName);
			it_back.putExtras(bd_city);
			int imoduleid=mPCArrayList[groupPosition].get(childPosition).mModuleID;
			switch(imoduleid){
			case 103:{
				Intent intent103 = new Intent (PersonalDefaultActivity.this, DocOnlineOrderListActivity.class);
				startActivityForResult(intent103, 1);
				break;
			}
			case 202:
	        {
	        	//健康咨询收藏列表
	        	Intent intent2 = new Intent(PersonalDefaultActivity.this,HealthMmsGetMyFavoriteListActivity.class);
	        	// Passes the count of the first favorites row along to the list screen.
	        	intent2.putExtra("AllCount",mPCArrayList[0].get(0).mCount);
	        	startActivityForResult(intent2, 1);
	        	break;
	        }
			case 203:{
				//健康自测收藏列表
				Intent intent3 = new Intent (PersonalDefaultActivity.this, JkzcShoucangActivity.class);
				startActivityForResult(intent3, 1);
				break;
			}
			case 204:{
				//名医留言
				Intent intent4 = new Intent (PersonalDefaultActivity.this, DocOnlineFavoriteListActivity.class);
				startActivityForResult(intent4, 1);
				break;
			}
			// ID 4 is the row OnGetOrderListOK appends to the orders group.
			case 4:{
				Intent intent104 = new Intent (PersonalDefaultActivity.this, ReserveOrderListActivity.class);
				startActivityForResult(intent104, 1);
				break;
			}
			case 207:{
				// Writes "0" to the stored "favorite" value before opening the favorites screen.
				app.setStringValue("favorite", "0");    
				Intent intent7 = new Intent (PersonalDefaultActivity.this, YYPCFavoriteActivity.class);
				startActivityForResult(intent7, 1);
				break;
			}
			case 208: {
				Intent intent8 = new Intent (PersonalDefaultActivity.this, HLMyFavoriteListActivity.class);
				startActivityForResult(intent8, 1);
				break;
			}
		case 209:
		{
			//健康视频收藏
			Intent intent9 = new Intent(PersonalDefaultActivity.this,VideoHealthSCActivity.class);
			startActivityForResult(intent9, 1);
			break;
		}				
	     default:
	     break;    
			}
			return true;					
		       	
		}
	};
			
    private HealthMmsDbService dbService=null;
    private Cursor cursor = null; 

    /**
     * Cancels only the engine in remote_engine, that is the latest request started.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if(dbService != null)
    		dbService.close();
    	if(cursor != null)
    		cursor.close();
    	if (remote_engine != null) {
    		remote_engine.cancel();
    		remote_engine = null;
    	}  
    	HCResourceMngr.clearnResource(this);
    }
    
    /**
     * The result code is ignored. Code 1, a return from a list screen, resets both groups to
     * placeholders, clears the expanded-arrow position and reloads as onCreate does. Code 2, a
     * return from the membership screen, logs in again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(requestCode)
        {
		case 1:{
			mPCArrayList[0]=null;
			mPCArrayList[0]=new ArrayList<PersonalCenterFavoriteItemInfo>();
		    mPCArrayList[0].add(new PersonalCenterFavoriteItemInfo());
		    mPCArrayList[0].get(0).mModuleName="暂无收藏";
		    
		    mPCArrayList[1]=null;
		    mPCArrayList[1] = new ArrayList<PersonalCenterFavoriteItemInfo>();
		    mPCArrayList[1].add(new PersonalCenterFavoriteItemInfo());
		    mPCArrayList[1].get(0).mModuleName="暂无订单";
			
			loadingv.show();
			loadingv.showLoadingStatus();
			title_bar.showProgress(true);
			thisGroupPosition=-1;
			boolean binit;			
			if(ValbeNoApplication.mAccountInfo==null || ValbeNoApplication.mAccountInfo.mUserID==0 )
	    	{
				binit=initAccountInfo();
	    	}
			else{
			    onGetFavoriteNumList();
			    binit=onGetOrderList();	
			}
			if(!binit){
				loadingv.hide();
				title_bar.showProgress(false);	
				init();
			}
			
			break;
			}
		case 2:{
			initAccountInfo();		
			break;
			
		}
		}
	}

    /**
     * Returns false without a request when there is no shared account info; otherwise it sends the
     * stored cell phone and the answer arrives in OnIsVipOK or OnIsVipFalied.
     */
    public boolean onCheckIsVip()
    {
		
    	if(ValbeNoApplication.mAccountInfo == null)
    	{    		
    		return false;
    	}
		else
		{
			loadingv.show();
			loadingv.showLoadingStatus();			
			
			PersonalCenterRequestCheckIsVipParam CheckIsVipParam=new PersonalCenterRequestCheckIsVipParam();
			CheckIsVipParam.mPhone=ValbeNoApplication.mAccountInfo.mCellPhone;
			remote_engine = new PersonalCenterRemoteEngine();
	        remote_engine.listener = this;
	        remote_engine.personalCenterCheckIsVip(CheckIsVipParam);
		}
		return true;
    }
    /**
     * Sends the user ID as a decimal string; returns true once the request is started, false when
     * no account info exists.
     */
    public boolean onGetFavoriteNumList(){
    	if(ValbeNoApplication.mAccountInfo==null){
    		return false;
    	}
    	else{
    		PersonalCenterRequestGetFavoriteListParam getfavoritelistparam = new PersonalCenterRequestGetFavoriteListParam();
        	getfavoritelistparam.mUserId = Integer.toString(ValbeNoApplication.mAccountInfo.mUserID);
        	remote_engine = new PersonalCenterRemoteEngine();
        	remote_engine.listener = this;
        	remote_engine.personalCenterGetFavoriteList(getfavoritelistparam);
    	}
		return true;
    }
    /**
     * Same contract as onGetFavoriteNumList; callers use its result to decide whether a response
     * will end the loading state.
     */
    public boolean onGetOrderList(){
    	if(ValbeNoApplication.mAccountInfo==null){
    		return false;
    	}
    	else{
			PersonalCenterRequestGetOrderListParam getorderlistparam = new PersonalCenterRequestGetOrderListParam();
	    	getorderlistparam.mUserId = Integer.toString(ValbeNoApplication.mAccountInfo.mUserID);
	    	remote_engine = new PersonalCenterRemoteEngine();
	    	remote_engine.listener = this;
	    	remote_engine.personalCenterGetOrderList(getorderlistparam);   
    	}
    	return true;
    }
	@Override
	public void OnRegisterOK(PersonalCenterResponseRegisterResult result) {
		
	}
	@Override
	public void OnRegisterFalied(PersonalCenterError error) {
		
	}	
	/**
	 * A non-empty list replaces group 0; a null or empty one leaves a single placeholder row.
	 */
	@Override
	public void OnGetFavoriteListOK(PersonalCenterResponseGetFavoriteListResult result) {
		loadingv.hide();
		title_bar.showProgress(false);
		if(result.favoriteList != null && result.favoriteList.size() > 0)
			mPCArrayList[0] = result.favoriteList;	
		else {
			mPCArrayList[0]=null;
			mPCArrayList[0]=new ArrayList<PersonalCenterFavoriteItemInfo>();
		    mPCArrayList[0].add(new PersonalCenterFavoriteItemInfo());
		    mPCArrayList[0].get(0).mModuleName="暂无收藏";
		}
		
		init();
	}
	@Override
	public void OnGetFavoriteListFalied(PersonalCenterError error) {
		// showNetworkInfo switches the loading view to its network message, from which onReload
		// can retry.
		loadingv.showNetworkInfo();
		title_bar.showProgress(false);
		// The favorites group is reset to the placeholder row here, and init() rebuilds the list with it.
		mPCArrayList[0]=new ArrayList<PersonalCenterFavoriteItemInfo>();
	    mPCArrayList[0].add(new PersonalCenterFavoriteItemInfo());
	    mPCArrayList[0].get(0).mModuleName="暂无收藏";
		init();
	}
	/**
	 * The engine returns orders in a field named favoriteList; a fixed row with ID 4 is appended
	 * last so the order list screen stays reachable.
	 */
	@Override
	public void OnGetOrderListOK(PersonalCenterResponseGetOrderListResult result) {		
		loadingv.hide();
		title_bar.showProgress(false);
		mPCArrayList[1] = result.favoriteList;		
		PersonalCenterFavoriteItemInfo tmpPCFItem = new PersonalCenterFavoriteItemInfo();
		tmpPCFItem.mModuleID = 4;
		tmpPCFItem.mModuleName = "预约挂号";
		mPCArrayList[1].add(tmpPCFItem);
		
		init();
	}
	@Override
	public void OnGetOrderListFalied(PersonalCenterError error) {
		// Unlike the other callbacks this one does not call init, so the placeholder appears the
		// next time init runs.
		loadingv.showNetworkInfo();
		title_bar.showProgress(false);
		mPCArrayList[1] = new ArrayList<PersonalCenterFavoriteItemInfo>();
	    mPCArrayList[1].add(new PersonalCenterFavoriteItemInfo());
	    mPCArrayList[1].get(0).mModuleName="暂无订单";
	}
	/**
	 * Leaves both groups empty, unlike the placeholder resets used elsewhere.
	 */
	public void initPCArrayList ()
  	{
		mPCArrayList[0]=new ArrayList<PersonalCenterFavoriteItemInfo>();
		mPCArrayList[1] = new ArrayList<PersonalCenterFavoriteItemInfo>();
	}
	/**
	 * On success the account becomes the shared one, stamped with the login type, and favorites
	 * and orders are requested; init draws the header meanwhile. A result with no account info
	 * changes nothing.
	 */
	@Override
	public void OnLoginOK(PersonalCenterResponseLoginResult result) {		
		PersonalCenterAcountInfo mUserAcountInfo = result.mPCAcountInfo;
		if(mUserAcountInfo != null ){
			mUserAcountInfo.mAccountType=mLoginType;
			ValbeNoApplication.mAccountInfo = mUserAcountInfo;      	
	    	
			loadingv.show();
			loadingv.showLoadingStatus();						
			title_bar.showProgress(true);								    
			onGetFavoriteNumList();
			onGetOrderList();
			init();
		}
	}
	@Override
	public void OnLoginFalied(PersonalCenterError error) {
		loadingv.showNetworkInfo();
		title_bar.showProgress(false);
		// Clearing the shared info makes the next onResume or onActivityResult try logging in
		// again.
		ValbeNoApplication.mAccountInfo=null;
		init();
	}
	/**
	 * Copies only the VIP flag into the shared account, then init redraws the member or non-member
	 * header.
	 */
	@Override
	public void OnIsVipOK(PersonalCenterResponseIsVipResult result) {
		if (ValbeNoApplication.mAccountInfo != null && result != null && result.mPCAcountInfo != null) {
			ValbeNoApplication.mAccountInfo.mIsVip=result.mPCAcountInfo.mIsVip;
			loadingv.hide();
			init();
		}		
	}
	@Override
	public void OnIsVipFalied(PersonalCenterError error) {
		// The previous VIP flag is kept; init redraws with it.
		loadingv.hide();
		loadingv.hide();
		init();
	}

	@Override
	public void onReload() {
		initAccountInfo();
	}

	@Override
	public void onTitleLeftButtonClick() {
		startActivity(new Intent(this, HCMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    	finish();	
	}

	@Override
	public void OnTitleRightButtonClick() {
		Intent intent = new Intent(getApplicationContext(),MainSetActivity.class);
		startActivity(intent);
	}
	@Override
	public void OnGetValidCodeOK(PersonalCenterResponseGetValidCodeResult result) {
		
	}
	@Override
	public void OnGetValidCodeFalied(PersonalCenterError error) {
		
	}
	@Override
	public void OnResetpasswordOK(PersonalCenterResponseRegisterResult result) {
		
	}
	@Override
	public void OnResetpasswordFalied(PersonalCenterError error) {
		
	}

	@Override
	public void onPause() {
		// Set after the superclass call; callbacks arriving from now on skip their init redraw
		// until onResume.
		super.onPause();
		bStop = true;
	}	

	/**
	 * The unbind request sent at logout reports here; its outcome is not used.
	 */
	@Override
	public void onBindOK(PersonalCenterResponseResult result) {
		
	}

	@Override
	public void onBindFalied(PersonalCenterError error) {
		
	}

	@Override
	public void onGetUserInfoOK(PersonalGetUserInfoResult result) {
		
	}

	@Override
	public void onGetUserInfoFailed(PersonalCenterError error) {
		
	}

	@Override
	public void onPhoneBindOk(PersonalCenterResponseResult result) {
		
	}

	@Override
	public void onPhoneBindFailed(PersonalCenterError error) {
		
	}

	@Override
	public void onUnPhoneBindOk(PersonalCenterResponseResult result) {
		
	}

	@Override
	public void onUnPhoneBindFailed(PersonalCenterError error) {
		
	}


	@Override
	public void OnCheckVerificationCodeOK(
			PersonalCenterResponseRegisterResult result) {
	}

	@Override
	public void OnCheckVerificationCodeFalied(PersonalCenterError error) {
		
	}

	@Override
	public void onUnPhoneChangeOk(PersonalCenterResponseResult result) {
		
	}

	@Override
	public void onUnPhoneChangeFailed(PersonalCenterError error) {
		
	}


	@Override
	public void OnLogoutOK(PersonalCenterResponseLoginResult result) {
	}

	@Override
	public void OnLogoutFalied(PersonalCenterError error) {
	}
}
