/*
 * Runs the meal planning screen: a two-page ViewPager with a server-recommended peican on page 0
 * and a user-edited personal peican on page 1, under a header showing BMI text and a background
 * image. On start it reads today's cached recommended plan from the local database through the
 * YYPCDatabaseActivity helpers, or fetches one when there is none. Network calls go through five
 * HCRemoteEngine fields whose one shared callback tells replies apart by comparing the engine
 * reference. The recommended plan lives in tmp_peican and is written back to the database by a
 * one-shot timer task. The personal plan lives in childsPeican and is copied into the
 * YYPCPersonalPeicanData singleton after each edit. Sub-screens for login, profile, favorite
 * title, import, add dish and weight edit return through numbered request codes handled in
 * onActivityResult, and some of those results re-enter initMainTopData.
 */
package com.valbeno.yypc;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.smartqa.CircleImageView;
import com.valbeno.util.HCUtil;
import com.valbeno.yypc.data.YYPCMainJKZXinfo;
import com.valbeno.yypc.data.YYPCMainPersonalInfo;
import com.valbeno.yypc.data.YYPCPersonalData;
import com.valbeno.yypc.data.YYPCPersonalPeicanData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as listener for its own title bar, both loading views, every remote engine it creates and
 * both expandable list adapters, so all callbacks land on this one object and must tell their
 * source apart by engine reference or by the current ViewPager page.
 */
public class YYPCNewMainActivity extends YYPCDatabaseActivity implements HCNavigationTitleView.HCNavigationTitleViewListener,HCLoadingView.HCLoadingViewListener,HCRemoteEngine.HCRemoteEngineListener,YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener
{
	LayoutInflater mInflater;
	
	private ValbeNoApplication app = null;
	private HCNavigationTitleView navigation_title = null;
	/**
	 * Each engine field holds the request now in flight for its kind; every request method cancels
	 * and replaces it, and onHCHCRemoteEngineOK matches by reference, so a reply from an engine
	 * that has since been replaced matches no branch and is ignored.
	 */
	private HCRemoteEngine personal_engine = null;
	private HCRemoteEngine peican_engine = null;
	private HCRemoteEngine userinfo_get_engine = null;
	private HCRemoteEngine peican_fav_engine = null;
	private HCRemoteEngine peican_import_engine = null;
	
	/**
	 * Header data parsed from the last successful personal info reply; it is replaced whole on
	 * each reply, and the tvJkzx click reads its article URL from here.
	 */
	private YYPCMainPersonalInfo topinfo = new YYPCMainPersonalInfo();
	
	//主界面ViewPager界面
	private ImageView imgBig;
	private FrameLayout flTop;
	private CircleImageView cimgAvatar;
	private RelativeLayout llNoLogin, llLogin;
	private ImageButton btnGotoLogin;
	private TextView tvBMIValue, tvBMIResult, tvJkzx;
	private LinearLayout llRecommendText, llPersonalPeicanText, llImportOrClearPeican;
	private TextView tvRecommendText, tvPersonalPeicanText, tvImportOrClearPeican;
	private RelativeLayout rlPinggu,rlFavorite,rlChange;
	private ImageButton ibtnPinggu, ibtnFavorite, ibtnChange;
	private TextView tvPinggu,tvFavorite,tvChange;
	private ImageView imgRectangleRec, imgRectanglePeican;
	private ViewPager mViewPager;                 
	private ViewGroup mainViewGroup;           
	
	/**
	 * loadingv sits inside page 0 and also reports network failures; loadingv_main covers the
	 * whole screen and is hidden once header or profile data arrives.
	 */
	private HCLoadingView loadingv = null, loadingv_main = null;
	/**
	 * Copied from the last getTopPersonalData call and read when its reply arrives: mLogined
	 * decides whether the BMI fields are parsed, mValid whether setTopPersonalData shows them.
	 */
	private boolean mLogined = false, mValid = false;
	
	/**
	 * Set only from a logged-in personal info reply and sent back with every plan request and to
	 * the Pinggu screen; it stays empty until that first reply.
	 */
	private String mRNI = "";
	/**
	 * Running sums over the recommended plan, each dish value times its whole-number FenLiang;
	 * rebuilt from a plan reply or from the cache, and divided by 100 before they go to the Pinggu
	 * screen.
	 */
	private float mReliangReal = 0, mFatReal = 0, mDanbaizhiReal = 0, mTanshuiReal = 0;
	/**
	 * The same sums for the personal plan on page 1: seeded by an import reply or copied from the
	 * recommended sums, recomputed when Pinggu is opened on page 1, and lowered when a dish is
	 * deleted.
	 */
	private float mReliangpReal = 0, mFatpReal = 0, mDanbaizhipReal = 0, mTanshuipReal = 0;
	
	/**
	 * The recommended plan shown on page 0 and mirrored into the database cache;
	 * tmp_peican_personal holds the last plan imported from favorites.
	 */
	private YYPCPeicanInfo tmp_peican = new YYPCPeicanInfo();
	private YYPCPeicanInfo tmp_peican_personal = new YYPCPeicanInfo();
	/**
	 * Group titles and dish lists behind page 0's adapter; childs indexes 0, 1 and 2 hold
	 * breakfast, lunch and dinner, matching the three group maps.
	 */
	private List<Map<String,String>> groups = null;
	private List<List<YYPCDishInfo>> childs = null;
	private ExpandableListView elistview = null;
	private YYPCMyExpandableAdapter viewAdapter = null;
	/**
	 * Set when the profile screen returns OK; the next successful personal info reply clears it
	 * and opens YYPCBmiIntroActivity once.
	 */
	private boolean mBMIAlertShow = false;
	/**
	 * Title returned by the favorite title screen (request 3); it is sent with every favorite post
	 * and used as the key for the fav-title table after a favorite reply.
	 */
	private String mPeicanFavTitle = "";
	
	//个人食谱界面
	private List<Map<String,String>> groupsPeican = null;
	/**
	 * Holds one entry per non-null list passed to setPersonalPeicanList, so a size of 0 means page
	 * 1 has never received a plan; code that calls get(0), get(1) and get(2) expects all three
	 * meals to be present.
	 */
	private List<List<YYPCDishInfo>> childsPeican = null;
	private ExpandableListView elvPeican = null;
	private YYPCMyExpandableAdapter viewAdapterPeican = null;
	/**
	 * The import chooser panel; the stub is inflated once in onCreate, and after that ViewStub
	 * forwards its own visibility changes to the inflated view, which is why later code can hide
	 * the panel through mViewStub.
	 */
	private ViewStub mViewStub;
	private View importView;
	/**
	 * Only needed when login has to come first (request 6), since the group id given to
	 * OnPersonalPeicanGotoAdd must survive the login round trip.
	 */
	private int mGroupPosition = 0;  //点击添加菜时的GroupID
	
	private ArrayList<View> mPageViews;
	
	//本地数据库定义
	private Cursor cursor = null;
	/**
	 * Today's date as yyyy-MM-dd, set in initRecPeicanCacheData; it selects which cached rows to
	 * load and stamps the header row the save task writes.
	 */
	private String mDate;
	
	/**
	 * Keeps the tab text styles, the underline images and the Pinggu/Fav/Change bar in step with
	 * the page that is now shown.
	 */
	ViewPager.OnPageChangeListener onPageChange_handler = new ViewPager.OnPageChangeListener()
	{	 
		@Override                                  
		public void onPageSelected(int arg0) {      
			switch (arg0) {                        
				case 0:
					try
					{
						tvRecommendText.setTextAppearance(getApplicationContext(), R.style.yypc_main_bmi_text);
						tvPersonalPeicanText.setTextAppearance(getApplicationContext(), R.style.yypc_textview_style06);
						imgRectangleRec.setVisibility(View.VISIBLE);
						imgRectanglePeican.setVisibility(View.INVISIBLE);
						rlChange.setVisibility(View.VISIBLE);
						
						rlPinggu.setEnabled(true);
						rlFavorite.setEnabled(true);
 
						 //隐藏清空配餐bar
						llImportOrClearPeican.setVisibility(View.GONE);
						
						 try
						 {
							// A non-empty uid in app storage is the logged-in test used
							// throughout; on page 0 the favorite icon follows tmp_peican.mFav.
							if (!app.getStringValue("uid").equals("")) 
							{
								setPingguEnable(true);
								setFavEnable(true,tmp_peican.mFav);

							}
							else
							{
								setPingguEnable(false);
								setFavEnable(false,tmp_peican.mFav);
							}
							
						 } catch (Exception e) {
							e.printStackTrace();
						 }
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break; 
				case 1: 
					try {
						tvRecommendText.setTextAppearance(getApplicationContext(), R.style.yypc_textview_style06);
						tvPersonalPeicanText.setTextAppearance(getApplicationContext(), R.style.yypc_main_bmi_text);
						imgRectangleRec.setVisibility(View.INVISIBLE);
						imgRectanglePeican.setVisibility(View.VISIBLE);
						// Change only applies to the server-recommended plan, so it is hidden on
						// the personal page.
						rlChange.setVisibility(View.GONE);
						
						// Page 1's favorite state lives in the singleton, not in
						// tmp_peican_personal, because imports and edits reset it there.
						int fav = YYPCPersonalPeicanData.getSigleton().getFav() ? 1:0;
						
						 //显示清空配餐bar
						llImportOrClearPeican.setVisibility(View.VISIBLE);
						
						try
						{
						   if (!app.getStringValue("uid").equals("")) 
						   {
							   // A size of 0 means page 1 has no meal lists at all, which is the
							   // state right after onCreate; Pinggu and Fav stay disabled until a
							   // plan is imported or a dish is added.
							   if(childsPeican.size()==0)
							   {
								   setPingguEnable(false);
							       setFavEnable(false,0);
							   }
							   else
							   {
								   setPingguEnable(true);
							       setFavEnable(true,fav);
							   }

						   }
						   else
						   {
							   setPingguEnable(false);
							   setFavEnable(false,0);
						   }	   
							
						 } catch (Exception e) {
							e.printStackTrace();
						 }
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					break; 
			default: 
				break; 
			} 

		} 
		 
		@Override 	 
		public void onPageScrolled(int arg0, float arg1, int arg2) {} 
		 
		@Override 
		public void onPageScrollStateChanged(int arg0) {} 
	};
	
	//请求接口
	private void getTopPersonalData(boolean logined,double H,double W,int I,boolean valid)
	{
		mLogined = logined;
		mValid = valid;
		
		// Cancelling before replacing keeps a single header request alive, so only the newest
		// reply can match personal_engine in the callback.
		if(personal_engine != null)
		{
			personal_engine.cancel();
			personal_engine = null;
		}
			
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Height", H);
		param.addKeyValue("Weight", W);
		param.addKeyValue("Intensity", I);
			
		HCResponseParser parser = new HCResponseParser();
		personal_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_PersonalInfo", param, this, parser);
		personal_engine.setInterfaceURL("http://cloud.healthservice.example/App.ashx");
		personal_engine.excute();
	}
	
	//请求用户基础配餐信息
	private void getUserInfo()
	{
		if(userinfo_get_engine != null)
		{
			userinfo_get_engine.cancel();
			userinfo_get_engine = null;
		}
			
		HCRequestParam param = new HCRequestParam();
		
		HCResponseParser parser = new HCResponseParser();
		userinfo_get_engine = new HCRemoteEngine(getApplicationContext(), "JKDA_GetCaterUserInfo2", param, this, parser);
		userinfo_get_engine.setInterfaceURL("http://healthrecord.healthservice.example/services/app.ashx");
		userinfo_get_engine.excute();
	}
			
	private void getPeicanData(String rni,int isnew)
	{
		ibtnChange.setEnabled(false);
		
		if(peican_engine != null)
		{
			peican_engine.cancel();
			peican_engine = null;
		}
			
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("RNI", rni);
		param.addKeyValue("IsNew", isnew);
				
		HCResponseParser parser = new HCResponseParser();
		peican_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_CateringList", param, this, parser);
		peican_engine.setInterfaceURL("http://cloud.healthservice.example/App.ashx");
		peican_engine.excute();
	}
	
	/**
	 * Posts a favorite or unfavorite of a plan. With cateringID 0 the meal lists are sent as
	 * DishID/FenLiang arrays; a null list leaves its key out of the request, which is how callers
	 * send only CaterID for a plan the server already knows.
	 */
	private void onPeicanFav(int cateringID,String cateringName,int isFav,List<YYPCDishInfo> breakfastList,
			 List<YYPCDishInfo> lunchList,List<YYPCDishInfo> dinnerList)
	{
		if(peican_fav_engine != null)
		{
			peican_fav_engine.cancel();
			peican_fav_engine = null;
		}
			
		HCRequestParam param = new HCRequestParam();
		
		JSONArray json_array1 = new JSONArray();
		JSONArray json_array2 = new JSONArray();
		JSONArray json_array3 = new JSONArray();

		//早餐
		if(breakfastList!=null)
		{
			// One map is reused per meal: both keys are overwritten on each pass and new
			// JSONObject(map) copies the entries, so each array element keeps its own values.
			HashMap<String,Object> item_content = new HashMap<String,Object>();
			for(int i=0; i<breakfastList.size(); i++)
			{
				HCObject.map_setObjectOrNull(item_content, "DishID", breakfastList.get(i).mDishID);
				HCObject.map_setObjectOrNull(item_content, "FenLiang", breakfastList.get(i).mFenliang);
				json_array1.put(new JSONObject(item_content));
			}
		}
		
		//中餐
		if(lunchList!=null)
		{
			HashMap<String,Object> item_content = new HashMap<String,Object>();
			for(int i=0; i<lunchList.size(); i++)
			{
				HCObject.map_setObjectOrNull(item_content, "DishID", lunchList.get(i).mDishID);
				HCObject.map_setObjectOrNull(item_content, "FenLiang", lunchList.get(i).mFenliang);
				json_array2.put(new JSONObject(item_content));
			}
		}
		
		//晚餐
		if(dinnerList!=null)
		{
			HashMap<String,Object> item_content = new HashMap<String,Object>();
			for(int i=0; i<dinnerList.size(); i++)
			{
				HCObject.map_setObjectOrNull(item_content, "DishID", dinnerList.get(i).mDishID);
				HCObject.map_setObjectOrNull(item_content, "FenLiang", dinnerList.get(i).mFenliang);
				json_array3.put(new JSONObject(item_content));
			}
		}
					
		param.addKeyValue("CaterID", cateringID);
		param.addKeyValue("CaterName", cateringName);
	    param.addKeyValue("IsFav", isFav);
	    if(breakfastList!=null) param.addKeyValue("ZaoCan", json_array1);
	    if(lunchList!=null) param.addKeyValue("ZhongCan", json_array2);
	    if(dinnerList!=null) param.addKeyValue("WanCan", json_array3);
			
		HCResponseParser parser = new HCResponseParser();
		peican_fav_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_FavCatering", param, this, parser);
		peican_fav_engine.setInterfaceURL("http://cloud.healthservice.example/App.ashx");
		peican_fav_engine.excute();	
	}
		
	/**
	 * Fetches a saved plan by CaterID through the same interface name getPeicanData uses; the
	 * reply still reaches the import branch because the callback compares the engine object, not
	 * the interface name.
	 */
	private void getPeicanFavData(int catering_id)
	{
		if(peican_import_engine != null)
		{
			peican_import_engine.cancel();
			peican_import_engine = null;
		}
			
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("CaterID", catering_id);
				
		HCResponseParser parser = new HCResponseParser();
		peican_import_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_CateringList", param, this, parser);
		peican_import_engine.setInterfaceURL("http://cloud.healthservice.example/App.ashx");
		peican_import_engine.excute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
			
		// A window feature must be requested before setContentView, so this has to stay ahead of
		// the inflation and setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    //去除activit的title
		
		mInflater = getLayoutInflater();
		mainViewGroup = (ViewGroup)mInflater.inflate(R.layout.yypc_new_main_activity, null);
		
		// Both pager pages are inflated by hand so their lists and loading view can be found on
		// the page roots before the pager adapter takes them.
		ViewGroup pagerview1= (ViewGroup)mInflater.inflate(R.layout.yypc_peican_viewpager_layout1,null);
		elistview = (ExpandableListView)pagerview1.findViewById(R.id.yypc_pc_elistview1);
		loadingv = (HCLoadingView)pagerview1.findViewById(R.id.main_loading_status);

		
		ViewGroup pagerview2 = (ViewGroup)mInflater.inflate(R.layout.yypc_peican_personal_view,null);
		elvPeican = (ExpandableListView)pagerview2.findViewById(R.id.yypc_pc_elistview);
		
		/*** viewpager控件 ***/
		mPageViews = new ArrayList<View>();
		mPageViews.add(pagerview1);
		mPageViews.add(pagerview2);
		/* 寻找控件 */
		mViewPager = (ViewPager)mainViewGroup.findViewById(R.id.myviewpager);
		
		setContentView(mainViewGroup);
	
		app = (ValbeNoApplication)getApplication();
		
		navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(getString(R.string.yypc_peican_title));
		navigation_title.setLeftButtonParams(null,R.drawable.main_navigation_back_n,45);
		navigation_title.setRightButtonParams(null,R.drawable.uni_search_btn,45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		
		// The full-screen loading view also reloads through onReload, the same as page 0's.
		loadingv_main = (HCLoadingView)findViewById(R.id.yypc_main_loading_status);
		loadingv_main.registerReloadListener(this);	
		
		//初始化界面
		imgBig = (ImageView)findViewById(R.id.imgBig);
		
		 //动态设置背景控件高度，屏幕宽/高=320/150
	    DisplayMetrics dm1 = new DisplayMetrics();
	    // The background image and its card are both sized to 0.47 of the screen width, close to
	    // the 150/320 ratio in the comment above; a 1080 px wide screen gives int(507.6) = 507 px.
	    getWindowManager().getDefaultDisplay().getMetrics(dm1);
	    int screenwidth=dm1.widthPixels;
	    FrameLayout.LayoutParams para1= (FrameLayout.LayoutParams)imgBig.getLayoutParams();
	    para1.height=(int) (screenwidth*0.47); 
	    imgBig.setLayoutParams(para1);
	    
	    //设置cardview高度同图片
	    flTop = (FrameLayout)findViewById(R.id.flTop);
	    RelativeLayout.LayoutParams para2= (RelativeLayout.LayoutParams)flTop.getLayoutParams();
	    para2.height=(int) (screenwidth*0.47);
	    flTop.setLayoutParams(para2);
	    
		cimgAvatar = (CircleImageView)findViewById(R.id.person_img);
		cimgAvatar.setOnClickListener(onclick_handler);
	    
		llNoLogin = (RelativeLayout)findViewById(R.id.llnologin);
		llLogin = (RelativeLayout)findViewById(R.id.lllogined);
	    btnGotoLogin = (ImageButton)findViewById(R.id.btnGotoLogin);
	    btnGotoLogin.setOnClickListener(onclick_handler);
	    tvBMIValue = (TextView)findViewById(R.id.tvBMI);
	    tvBMIResult= (TextView)findViewById(R.id.tvResult);
	    tvJkzx = (TextView)findViewById(R.id.tvJkzx);
	    tvJkzx.setOnClickListener(onclick_handler);
	    // A repeat count of Integer.MAX_VALUE with RESTART keeps the headline sliding in over and
	    // over for as long as the view lives.
	    Animation alphaAnimation = AnimationUtils.loadAnimation(YYPCNewMainActivity.this, R.anim.yypc_in_from_right);
	    alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
	    alphaAnimation.setRepeatMode(Animation.RESTART);
	    tvJkzx.startAnimation(alphaAnimation);
	    
	    llRecommendText = (LinearLayout)findViewById(R.id.llRecommendText);
	    llRecommendText.setOnClickListener(onclick_handler);
	    tvRecommendText = (TextView)findViewById(R.id.tvRecommendText);
	    tvRecommendText.setOnClickListener(onclick_handler);
	    
	    llPersonalPeicanText = (LinearLayout)findViewById(R.id.llPersonalText);
	    llPersonalPeicanText.setOnClickListener(onclick_handler);
	    tvPersonalPeicanText = (TextView)findViewById(R.id.tvPersonalText);
	    tvPersonalPeicanText.setOnClickListener(onclick_handler);
	    
	    imgRectangleRec = (ImageView)findViewById(R.id.imgRec01);
	    imgRectanglePeican = (ImageView)findViewById(R.id.imgRec02);
	   
	    rlPinggu = (RelativeLayout)findViewById(R.id.pinggu);
	    rlPinggu.setOnClickListener(onclick_handler);
	    rlFavorite = (RelativeLayout)findViewById(R.id.favorite);
	    rlFavorite.setOnClickListener(onclick_handler);
	    rlChange = (RelativeLayout)findViewById(R.id.change);
	    rlChange.setOnClickListener(onclick_handler);
	    
	    llImportOrClearPeican = (LinearLayout)findViewById(R.id.llImportOrClearPeicanBar);
	    llImportOrClearPeican.setOnClickListener(onclick_handler);
	    tvImportOrClearPeican = (TextView)findViewById(R.id.tvImportOrClearPeican);
	    tvImportOrClearPeican.setOnClickListener(onclick_handler);
	    
	    ibtnPinggu = (ImageButton)findViewById(R.id.btnPinggu);
	    ibtnPinggu.setOnClickListener(onclick_handler);
	    ibtnFavorite = (ImageButton)findViewById(R.id.btnFav);
	    ibtnFavorite.setOnClickListener(onclick_handler);
	    ibtnChange = (ImageButton)findViewById(R.id.btnChange);
	    ibtnChange.setOnClickListener(onclick_handler);
	    
	    tvPinggu = (TextView)findViewById(R.id.tvPinggu);
	    tvPinggu.setOnClickListener(onclick_handler);
	    tvFavorite = (TextView)findViewById(R.id.tvFavorite);
	    tvFavorite.setOnClickListener(onclick_handler);
	    tvChange = (TextView)findViewById(R.id.tvChange);
	    tvChange.setOnClickListener(onclick_handler);
		
	    // The adapter gets the two page roots in order, so page index 0 is the recommended plan
	    // and 1 the personal plan everywhere getCurrentItem is checked.
	    YYPCMyPagerAdapter mPagerAdapter = new YYPCMyPagerAdapter(mPageViews); 
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChange_handler);  
		
		loadingv.registerReloadListener(this);	
			
		elistview.setDivider(null);
	    elistview.setGroupIndicator(null);
	    
	    // Returning true consumes group clicks, so the three meal groups that setPeicanList
	    // expands can never be collapsed.
	    elistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
		    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) {
		    	return true;                   
		    }
		});
	    
	    elistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				//配餐主界面点击显示菜的详情跳转
				 try
				 {
					
					// Dish IDs are stored as strings; one that is not numeric throws here, the
					// catch swallows it and no detail screen opens.
					int mFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID); 
					String mFoodName = childs.get(groupPosition).get(childPosition).mDishName;    
					
					Intent intent = new Intent(YYPCNewMainActivity.this, YYPCFoodDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("m_food_id", mFoodID);
					bundle.putString("m_food_name", mFoodName);
					intent.putExtras(bundle);
					startActivity(intent);
			        
				 } catch (Exception e)
				 {
					  e.printStackTrace();
				 }

				return false;
			}
			
		});  
	    		
	    //personalpager的配餐页
		elvPeican.setDivider(null);
		elvPeican.setGroupIndicator(null);
	    
		elvPeican.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
		    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) {
		    	return true;                   
		    }
		});
		
		// Starts page 1 with no meal lists, which leaves childsPeican empty; that empty state is
		// what the size() == 0 checks elsewhere detect.
		setPersonalPeicanList(null, null, null, elvPeican);
		
		//用户选择导出配餐模块界面
   	    mViewStub = (ViewStub)findViewById(R.id.viewstub);
   	    // Inflating the stub here, once, lets the click handler reach the panel's views; inflating
   	    // a ViewStub a second time would throw.
   	    importView = mViewStub.inflate();
   	    
   	    LinearLayout llparent = (LinearLayout)importView.findViewById(R.id.llroot);
   	    llparent.setOnClickListener(onclick_handler);
   	    
   	    RelativeLayout rlrecommend = (RelativeLayout)importView.findViewById(R.id.rlRecommend);
   	    rlrecommend.setOnClickListener(onclick_handler);
   	    TextView tvrecommend = (TextView)importView.findViewById(R.id.tvRecommend);
   	    tvrecommend.setOnClickListener(onclick_handler);
   	    
   	    RelativeLayout rlpeicanFav = (RelativeLayout)importView.findViewById(R.id.rlPeicanFav);
   	    rlpeicanFav.setOnClickListener(onclick_handler);
   	    TextView tvpeicanFav = (TextView)importView.findViewById(R.id.tvPeicanFav);
   	    tvpeicanFav.setOnClickListener(onclick_handler);
   	    
   	    RelativeLayout rlCancel = (RelativeLayout)importView.findViewById(R.id.rlCancel);
   	    rlCancel.setOnClickListener(onclick_handler);
   	    TextView tvCancel = (TextView)importView.findViewById(R.id.tvCancel);
   	    tvCancel.setOnClickListener(onclick_handler);
	    
   	    // INVISIBLE hides the panel while keeping its layout space, until the import/clear bar
   	    // asks for it.
   	    mViewStub.setVisibility(View.INVISIBLE);
		
		 //*** 初始化界面  ***//
		initMainTopData();
		
		//*** 初始化最近一次配餐数据  ***//
		initMainPeicanRecData();

	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		Log.i("onPause---->>>>>>", "onPause");
	    
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		// Refreshes the avatar, login layout and header whenever the activity comes back after
		// being stopped, such as after login or profile screens.
		Log.i("onRestart---->>>>>>", "onRestart");
		initMainTopData();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		Log.i("onStart---->>>>>>", "onStart");
	    
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		Log.i("onResume---->>>>>>", "onResume");
	    
	}
	
	/**
	 * Sets the avatar and login layout from ValbeNoApplication.mAccountInfo and the Pinggu/Fav bar
	 * for the current page, then always requests header data. The local named nologin is set true
	 * when an account exists and is passed on as the logged-in flag.
	 */
	private void initMainTopData()
	{
		boolean nologin = false;
		
		PersonalCenterAcountInfo acount_info = new PersonalCenterAcountInfo();
		acount_info = ValbeNoApplication.mAccountInfo;
		
		if (ValbeNoApplication.mAccountInfo != null)
		{
			
			// The local avatar file is used only when both a network URL and a local path are
			// stored; otherwise the default logged-in drawable is shown.
			if(app.getStringValue("person_image_net_url") != null && !app.getStringValue("person_image_net_url").equals("") &&
					!app.getStringValue("person_image_local_url").equals(""))
			{
	            Bitmap imageBitmap = BitmapFactory.decodeFile(app.getStringValue("person_image_local_url"));
	            
	            cimgAvatar.setImageBitmap(imageBitmap);
			}
			else
			{
				cimgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.main_logined_no_avatar));
			}
			
			llNoLogin.setVisibility(View.GONE);
			llLogin.setVisibility(View.VISIBLE);
		
			nologin = true;
			
			// Logged-in users also get their profile, whose reply repeats the header request with
			// real height and weight.
			getUserInfo();  //获取基础配餐个人信息
			
			//评估、收藏、换一批
			if(mViewPager.getCurrentItem()==0)
			{
				setPingguEnable(true);
				setFavEnable(true,0);
			}
			else
			{
				// On page 1 the bar follows whether any meal lists were ever loaded; when there
				// are none, Fav is disabled and its fav argument has no effect.
				if(childsPeican.size()==0)
				{
					setPingguEnable(false);
				    setFavEnable(false,1);
				}
				else
				{
					setPingguEnable(true);
				    setFavEnable(true,0);
				}
			}
		}
		else
		{
			setPingguEnable(false);
			setFavEnable(false,1);
		}
   
		// Zero height, weight and intensity with valid false: this first reply only sets the
		// background image and, depending on mAccountNew or login state, starts a plan fetch.
		getTopPersonalData(nologin,0,0,0,false);
	}
	
	/**
	 * Tries today's cached recommended plan first. When storage is usable but the cursor comes
	 * back null, the screen shows a storage-permission toast and closes; when storage is not
	 * usable at all, it goes straight to the server through the mAccountNew path.
	 */
	private void initMainPeicanRecData()
	{
	//***【1】*** 获取最近一次的配餐数据  ***//
		
		//判断是否有可写权限
		if(HCUtil.IsCanUseSdCard())
		{
			cursor = queryYypcPeicanRec();
			
			if(cursor != null)
			{
				initRecPeicanCacheData();
				
				// An empty breakfast list after loading the cache is taken to mean no plan is
				// cached for today.
				if(tmp_peican.mBreakfastList.isEmpty())  
				{
					//history config is null
					mAccountNew = true;     //in getTopPersonalData,call getPeicanData() function
					initMainTopData();
				}
				else
				{						
					if (!app.getStringValue("uid").equals(""))
					{
						setFavEnable(true,tmp_peican.mFav);
					}
					else
					{
						setFavEnable(false,0);
					}
					// The cached lists go straight into page 0 and its loading view is hidden; a
					// later plan reply would replace them.
					setPeicanList(tmp_peican.mBreakfastList, tmp_peican.mLunchList, tmp_peican.mDinnerList,elistview);
					loadingv.hide();
				}
			}	
			else
			{
				Toast.makeText(this, "请允许读写手机存储", Toast.LENGTH_SHORT).show();		
				finish();
			}
		}
		else
		{
			mAccountNew = true;     //in getTopPersonalData,call getPeicanData() function
			initMainTopData();  //get bmi talk; get background image
		}
	}
	
	
	/**
	 * Keeps the cache to a single day: if any row carries a date other than today, every row is
	 * deleted and nothing is loaded; if all rows are today's, getCacheRecData loads them. With no
	 * rows at all it does neither.
	 */
	private void initRecPeicanCacheData()
	{	
		//根据隔日时间判断是否读取数据库
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		mDate = sdf.format(new Date(System.currentTimeMillis())); 
		
		if(cursor.getCount()>0)
		{
			cursor = queryYypcPeicanRecByNotDate(mDate);
		
			if(cursor.getCount()>0)  //存在非当天的记录，全部删除
			{
				deleteYypcPeicanRecAll();
			}
			else
			{
				getCacheRecData();
			}
		}

	}
	
	/**
	 * Rebuilds tmp_peican and the recommended sums from today's rows. Header values come from
	 * columns 9 to 11 of the date query, and dish rows are read per canci value "0", "1" and "2",
	 * the same values the save task writes for breakfast, lunch and dinner. A meal with no rows
	 * keeps whatever list tmp_peican already held.
	 */
	private void getCacheRecData()
	{
			mReliangReal=0; mFatReal=0; mDanbaizhiReal=0; mTanshuiReal=0;
					
			cursor = queryYypcPeicanRecByDate(mDate);
			
			if(cursor.getCount()>0) //use day,according to this condition
			{
			
				tmp_peican.mReliangCur = cursor.getString(9);                //配餐记录表
				tmp_peican.mPeicanID = cursor.getInt(10);
				tmp_peican.mFav = cursor.getInt(11);
				
			cursor = queryYypcPeicanRecByCanci("0");
			if(cursor.getCount()>0)
			{
				List<YYPCDishInfo> breakfastList = new ArrayList<YYPCDishInfo>();
				
				// Each pass reads columns 1 to 8 of the current row and then steps forward, so the
				// cursor has to start on the first row.
				cursor.moveToFirst();
				for(int i=0;i<cursor.getCount();i++)                         //早餐列表【组成】
				{
					YYPCDishInfo item = new YYPCDishInfo();
					
					item.mDishID = cursor.getString(1);
					item.mDishName = cursor.getString(2);
					item.mFenliang = cursor.getString(3);
				    item.mDishImgUrl = cursor.getString(4);
					item.mReliang = cursor.getString(5);
					item.mDanbaizhi = cursor.getString(6);
					item.mTanshui = cursor.getString(7);
					item.mZhifang = cursor.getString(8);
				
					breakfastList.add(item);
					
					// Each row adds value times portions; a row with column 5 "120.0" and column 3
					// "2" adds 240 to mReliangReal. FenLiang goes through Integer.valueOf, so it
					// must be stored as a whole number.
					mReliangReal = mReliangReal + Float.valueOf(item.mReliang)*Integer.valueOf(item.mFenliang);
					mFatReal = mFatReal + Float.valueOf(item.mZhifang)*Integer.valueOf(item.mFenliang);
					mDanbaizhiReal = mDanbaizhiReal + Float.valueOf(item.mDanbaizhi)*Integer.valueOf(item.mFenliang);
					mTanshuiReal = mTanshuiReal + Float.valueOf(item.mTanshui)*Integer.valueOf(item.mFenliang);
						
					cursor.moveToNext();
				}
						
				tmp_peican.mBreakfastList = breakfastList;	
			}
			
			cursor = queryYypcPeicanRecByCanci("1");
			if(cursor.getCount()>0)
			{
				List<YYPCDishInfo> lunchList = new ArrayList<YYPCDishInfo>();
						
				cursor.moveToFirst();
				for(int i=0;i<cursor.getCount();i++)                         //中餐列表【组成】
				{
					YYPCDishInfo item = new YYPCDishInfo();
							
					item.mDishID = cursor.getString(1);
					item.mDishName = cursor.getString(2);
					item.mFenliang = cursor.getString(3);
					item.mDishImgUrl = cursor.getString(4);
					item.mReliang = cursor.getString(5);
					item.mDanbaizhi = cursor.getString(6);
					item.mTanshui = cursor.getString(7);
					item.mZhifang = cursor.getString(8);
					lunchList.add(item);
					
					mReliangReal = mReliangReal + Float.valueOf(item.mReliang)*Integer.valueOf(item.mFenliang);
					mFatReal = mFatReal + Float.valueOf(item.mZhifang)*Integer.valueOf(item.mFenliang);
					mDanbaizhiReal = mDanbaizhiReal + Float.valueOf(item.mDanbaizhi)*Integer.valueOf(item.mFenliang);
					mTanshuiReal = mTanshuiReal + Float.valueOf(item.mTanshui)*Integer.valueOf(item.mFenliang);
						
					cursor.moveToNext();
				}
				tmp_peican.mLunchList = lunchList;
			}
						
			cursor = queryYypcPeicanRecByCanci("2");
			if(cursor.getCount()>0)
			{
				List<YYPCDishInfo> dinnerList = new ArrayList<YYPCDishInfo>();
						
				cursor.moveToFirst();
				for(int i=0;i<cursor.getCount();i++)                         //晚餐列表【组成】
				{
					YYPCDishInfo item = new YYPCDishInfo();
								
					item.mDishID = cursor.getString(1);
					item.mDishName = cursor.getString(2);
					item.mFenliang = cursor.getString(3);
					item.mDishImgUrl = cursor.getString(4);
					item.mReliang = cursor.getString(5);
					item.mDanbaizhi = cursor.getString(6);
					item.mTanshui = cursor.getString(7);
					item.mZhifang = cursor.getString(8);
					dinnerList.add(item);
					
					mReliangReal = mReliangReal + Float.valueOf(item.mReliang)*Integer.valueOf(item.mFenliang);
					mFatReal = mFatReal + Float.valueOf(item.mZhifang)*Integer.valueOf(item.mFenliang);
					mDanbaizhiReal = mDanbaizhiReal + Float.valueOf(item.mDanbaizhi)*Integer.valueOf(item.mFenliang);
					mTanshuiReal = mTanshuiReal + Float.valueOf(item.mTanshui)*Integer.valueOf(item.mFenliang);
							
					cursor.moveToNext();
				}
				tmp_peican.mDinnerList = dinnerList;
			}
			   			    							
			}
	}

	@Override
	protected void onDestroy()
	{
	
		// Clears the personal plan held by YYPCPersonalPeicanData and its favorite flag, so the
		// next instance of this screen starts page 1 empty.
		super.onDestroy();
		
		if(HCUtil.IsCanUseSdCard() && cursor!=null)cursor.close();
		
		HCResourceMngr.clearnResource(this);
		
		//释放配餐数据
		YYPCPersonalPeicanData.getSigleton().getBreakfastList().clear();
		YYPCPersonalPeicanData.getSigleton().getLunchList().clear();
		YYPCPersonalPeicanData.getSigleton().getDinnerList().clear();
		YYPCPersonalPeicanData.getSigleton().setFav(false);
						
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
		
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
		
	}

	/**
	 * Any failed request, whichever engine sent it, stops the title progress and shows the network
	 * state on page 0's loading view, whose reload leads to onReload.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		
		navigation_title.showProgress(false);
		
		loadingv.showNetworkInfo();
		Toast.makeText(getApplicationContext(), getString(R.string.main_net_error), Toast.LENGTH_SHORT).show();
		
	}

	/**
	 * The one handler for every successful transport reply; the branch is picked by comparing
	 * engine with each field, and each branch acts only when info.code is "0".
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		
		if(engine == personal_engine)
		{
			if(info.code.equalsIgnoreCase("0"))
			{
				loadingv_main.hide();
				loadingv.hide();
				
				try
				{
					JSONObject json_result = (JSONObject)info.optKeyValues.get("resultValue");
						
					topinfo = new YYPCMainPersonalInfo();
					
					topinfo.mImgUrl = String.valueOf(HCObject.json_getObjectOrNull(json_result, "BgUrl"));
					
					// Only logged-in requests parse BMI, RNI, TiXing and the Article object, and
					// only they update mRNI.
					if(mLogined)
					{
						topinfo.mBMI = String.valueOf(HCObject.json_getObjectOrNull(json_result, "BMI"));
						topinfo.mRNI = String.valueOf(HCObject.json_getObjectOrNull(json_result, "RNI"));
						topinfo.mTixing = String.valueOf(HCObject.json_getObjectOrNull(json_result, "TiXing"));
						topinfo.mRemind = String.valueOf(HCObject.json_getObjectOrNull(json_result, "Reminds"));
							
						JSONObject jobj1 = (JSONObject)HCObject.json_getObjectOrNull(json_result, "Article");
						YYPCMainJKZXinfo item1 = new YYPCMainJKZXinfo();
							
						item1.mID = HCObject.json_getIntOr999(jobj1, "Id");
						item1.mTitle = String.valueOf(HCObject.json_getObjectOrNull(jobj1, "Title"));
						item1.mUrl = String.valueOf(HCObject.json_getObjectOrNull(jobj1, "Url"));
						
						topinfo.mJkzx = item1;
						
						mRNI = topinfo.mRNI;
						
						// A pending first-plan request is consumed here, so a logged-in header
						// refresh does not fetch a new plan unless mAccountNew was set.
						if(mAccountNew)
						{
							mAccountNew = false;
							getPeicanData(mRNI,0);
						}
					}
					else
					{
						// Logged out, a plan is fetched on every header reply, using whatever mRNI
						// was last stored, which is empty until a logged-in reply has set it.
						getPeicanData(mRNI,0);
					}
					
					setTopPersonalData(topinfo);
					
					// The header values are handed to YYPCPersonalData before the intro opens,
					// which is the only place in this screen that fills it.
					if (mBMIAlertShow) 
					{

						mBMIAlertShow = false;
						YYPCPersonalData.getSigleton().setPersonalInfo(topinfo);

						Intent intent = new Intent(this,YYPCBmiIntroActivity.class);
						startActivity(intent);
					}
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		else if(engine == userinfo_get_engine)
		{
			if(info.code.equalsIgnoreCase("0"))
			{
				loadingv.hide();
				
				try
				{
					// Merges server and local profile data: if the MyhealthUserinfoData record is
					// missing or lacks birthday, sex, height or weight, a new record is built from
					// the server values; otherwise the local record overrides what the server
					// sent.
					JSONObject json_result = (JSONObject)info.optKeyValues.get("resultValue");
					
					YYPCUserInfo userinfo = new YYPCUserInfo();
					
					userinfo.mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
					userinfo.mSex = (String) HCObject.json_getObjectOrNull(json_result, "sex");
					userinfo.mHeight = HCObject.json_getObjectOrNull(json_result, "height") == null ? "" : String.valueOf(HCObject.json_getObjectOrNull(json_result, "height"));
					userinfo.mWeight = HCObject.json_getObjectOrNull(json_result, "weight") == null ? "" : String.valueOf(HCObject.json_getObjectOrNull(json_result, "weight"));
					userinfo.mBirthday = String.valueOf(HCObject.json_getObjectOrNull(json_result, "Birthday"));
					userinfo.mIntensity = HCObject.json_getIntOr999(json_result, "intensity");
					userinfo.mIllness = (String) HCObject.json_getObjectOrNull(json_result, "illness");
					
					MyhealthUserinfo myhealth_userinfo = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();

					if (myhealth_userinfo == null
							|| myhealth_userinfo.mBirthday == null
							|| myhealth_userinfo.mSex == null
							|| myhealth_userinfo.mHeight == null
							|| myhealth_userinfo.mWeight == null) {
						MyhealthUserinfo myhealth_userinfo2 = new MyhealthUserinfo();

						// The local record stores sex as "0" or "1": the server value "男" becomes
						// "0" and any other value becomes "1".
						if (userinfo.mSex.equals("男")) {
							myhealth_userinfo2.mSex = "0";
						} else {
							myhealth_userinfo2.mSex = "1";
						}
						myhealth_userinfo2.mBirthday = userinfo.mBirthday;
						myhealth_userinfo2.mHeight = userinfo.mHeight;
						myhealth_userinfo2.mWeight = userinfo.mWeight;

						MyhealthUserinfoData.getSigleton().setMyHealthUserInfo(myhealth_userinfo2);

					} else {
						// Reverse mapping for display: "0" gives "男" and any other stored value
						// gives "女".
						if (myhealth_userinfo.mSex.equals("0")) {
							userinfo.mSex = "男";
						} else {
							userinfo.mSex = "女";
						}
						userinfo.mBirthday = myhealth_userinfo.mBirthday;
						userinfo.mHeight = myhealth_userinfo.mHeight;
						userinfo.mWeight = myhealth_userinfo.mWeight;
					}
					
					ValbeNoApplication.mYYPCUserInfo = userinfo;
					
					// Empty height or weight sends the user to the profile screen (request 1),
					// whose OK result restarts the header request; otherwise the header request
					// repeats with real values, so height "170" and weight "65" become 170.0 and
					// 65.0.
					if(ValbeNoApplication.mYYPCUserInfo == null || userinfo.mHeight.equals("") || userinfo.mWeight.equals(""))
					{    
						//身高或体重为空时进入用户资料页
						Intent intent_test = new Intent(this,YYPCUserinfoActivity.class);
				  		startActivityForResult(intent_test, 1);
					}
					else
					{
						loadingv_main.hide();
						getTopPersonalData(true,Double.valueOf(ValbeNoApplication.mYYPCUserInfo.mHeight),
								           Double.valueOf(ValbeNoApplication.mYYPCUserInfo.mWeight),
								           ValbeNoApplication.mYYPCUserInfo.mIntensity, true);
					}
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		else if(engine == peican_engine)
		{
			if(info.code.equalsIgnoreCase("0"))
			{			
				// The on-disk cache is wiped before the new plan is parsed; the timer task below
				// fills it again.
				if(HCUtil.IsCanUseSdCard())   //判断是否有可写权限
				{
					cursor = queryYypcPeicanRec();
					if(cursor.getCount()>0)
					{							
						deleteYypcPeicanRecAll();
					}
				}
				
				loadingv.hide();
				navigation_title.showProgress(false);
				
				ibtnChange.setEnabled(true);   //显示换餐按钮
				
				// The sums restart from zero because the whole plan is replaced by this reply.
				mReliangReal=0; mFatReal=0; mDanbaizhiReal=0; mTanshuiReal=0;
				
				final JSONObject json_result = (JSONObject)info.optKeyValues.get("resultValue");
						
				JSONArray json_array_breakfast = (JSONArray)HCObject.json_getObjectOrNull(json_result, "ZaoCan");     //breakfast
						
				int breakfast_count = json_array_breakfast.length();
				List<YYPCDishInfo> breakfastList0 = new ArrayList<YYPCDishInfo>();
				
				for (int i = 0; i < breakfast_count; i++) 
				{
					try 
					{
						JSONObject jobj = (JSONObject) json_array_breakfast.get(i);

						YYPCDishInfo item = new YYPCDishInfo();
						
						item.mDishID = String.valueOf(HCObject.json_getIntOr999(jobj,"DishID"));
						item.mDishName = (String) HCObject.json_getObjectOrNull(jobj,"DishName");
						item.mFenliang = String.valueOf(HCObject.json_getIntOr999(jobj,"FenLiang"));
						item.mDishImgUrl = (String) HCObject.json_getObjectOrNull(jobj,"ImgUrl");
						item.mReliang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ReLiang"));
						
						item.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(jobj,"DanBaiZhi"));
						item.mTanshui = String.valueOf(HCObject.json_getFloatOr999(jobj,"TanShui"));
						item.mZhifang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ZhiFan"));
						item.mFe = String.valueOf(HCObject.json_getFloatOr999(jobj,"Fe"));
						item.mCa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Ca"));
						item.mK = String.valueOf(HCObject.json_getFloatOr999(jobj,"K"));
						item.mZn = String.valueOf(HCObject.json_getFloatOr999(jobj,"Zn"));
						item.mNa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Na"));
						
						breakfastList0.add(item);
						
						// Sums use the raw JSON numbers; ReLiang 85.5 with FenLiang 2 adds 171.0
						// to mReliangReal.
						mReliangReal = mReliangReal + HCObject.json_getFloatOr999(jobj,"ReLiang")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mFatReal = mFatReal + HCObject.json_getFloatOr999(jobj,"ZhiFan")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mDanbaizhiReal = mDanbaizhiReal + HCObject.json_getFloatOr999(jobj,"DanBaiZhi")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mTanshuiReal = mTanshuiReal + HCObject.json_getFloatOr999(jobj,"TanShui")*HCObject.json_getIntOr999(jobj,"FenLiang");
						
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
				
				// A meal whose array is empty leaves tmp_peican's previous list in place rather
				// than clearing it.
				if(breakfastList0.size()>0)
					tmp_peican.mBreakfastList = breakfastList0;
						
				JSONArray json_array_lunch = (JSONArray)HCObject.json_getObjectOrNull(json_result, "ZhongCan");   //lunch
				int lunch_count = json_array_lunch.length();
						
				List<YYPCDishInfo> lunchList0 = new ArrayList<YYPCDishInfo>();
				
				for (int i = 0; i < lunch_count; i++) 
				{
					// Unlike breakfast, a lunch or dinner dish that fails to parse is skipped
					// without logging.
					try 
					{		
						JSONObject jobj = (JSONObject) json_array_lunch.get(i);

						YYPCDishInfo item = new YYPCDishInfo();
						
						item.mDishID = String.valueOf(HCObject.json_getIntOr999(jobj,"DishID"));
						item.mDishName = (String) HCObject.json_getObjectOrNull(jobj,"DishName");
						item.mFenliang = String.valueOf(HCObject.json_getIntOr999(jobj,"FenLiang"));
						item.mDishImgUrl = (String) HCObject.json_getObjectOrNull(jobj,"ImgUrl");
						item.mReliang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ReLiang"));
						
						item.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(jobj,"DanBaiZhi"));
						item.mTanshui = String.valueOf(HCObject.json_getFloatOr999(jobj,"TanShui"));
						item.mZhifang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ZhiFan"));
						item.mFe = String.valueOf(HCObject.json_getFloatOr999(jobj,"Fe"));
						item.mCa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Ca"));
						item.mK = String.valueOf(HCObject.json_getFloatOr999(jobj,"K"));
						item.mZn = String.valueOf(HCObject.json_getFloatOr999(jobj,"Zn"));
						item.mNa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Na"));
						
						lunchList0.add(item);
						
						mReliangReal = mReliangReal + HCObject.json_getFloatOr999(jobj,"ReLiang")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mFatReal = mFatReal + HCObject.json_getFloatOr999(jobj,"ZhiFan")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mDanbaizhiReal = mDanbaizhiReal + HCObject.json_getFloatOr999(jobj,"DanBaiZhi")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mTanshuiReal = mTanshuiReal + HCObject.json_getFloatOr999(jobj,"TanShui")*HCObject.json_getIntOr999(jobj,"FenLiang");
						
					} catch (Exception e)
					{
					}
				}
				
				if(lunchList0.size()>0)
					tmp_peican.mLunchList = lunchList0;
									
				JSONArray json_array_dinner = (JSONArray)HCObject.json_getObjectOrNull(json_result, "WanCan");
				int dinner_count = json_array_dinner.length();
						
				List<YYPCDishInfo> dinnerList0 = new ArrayList<YYPCDishInfo>();  //晚餐表
				
				for (int i = 0; i < dinner_count; i++) 
				{
					try 
					{
						JSONObject jobj = (JSONObject) json_array_dinner.get(i);

						YYPCDishInfo item = new YYPCDishInfo();
						
						item.mDishID = String.valueOf(HCObject.json_getIntOr999(jobj,"DishID"));
						item.mDishName = (String) HCObject.json_getObjectOrNull(jobj,"DishName");
						item.mFenliang = String.valueOf(HCObject.json_getIntOr999(jobj,"FenLiang"));
						item.mDishImgUrl = (String) HCObject.json_getObjectOrNull(jobj,"ImgUrl");
						item.mReliang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ReLiang"));
						
						item.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(jobj,"DanBaiZhi"));
						item.mTanshui = String.valueOf(HCObject.json_getFloatOr999(jobj,"TanShui"));
						item.mZhifang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ZhiFan"));
						item.mFe = String.valueOf(HCObject.json_getFloatOr999(jobj,"Fe"));
						item.mCa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Ca"));
						item.mK = String.valueOf(HCObject.json_getFloatOr999(jobj,"K"));
						item.mZn = String.valueOf(HCObject.json_getFloatOr999(jobj,"Zn"));
						item.mNa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Na"));
						
						dinnerList0.add(item);
						
						mReliangReal = mReliangReal + HCObject.json_getFloatOr999(jobj,"ReLiang")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mFatReal = mFatReal + HCObject.json_getFloatOr999(jobj,"ZhiFan")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mDanbaizhiReal = mDanbaizhiReal + HCObject.json_getFloatOr999(jobj,"DanBaiZhi")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mTanshuiReal = mTanshuiReal + HCObject.json_getFloatOr999(jobj,"TanShui")*HCObject.json_getIntOr999(jobj,"FenLiang");
						
					} catch (Exception e)
					{
					}
				}
				
				if(dinnerList0.size()>0)
					tmp_peican.mDinnerList = dinnerList0;              //保存带数据库操作
										
				// TotalCalories, CaterID and IsFav describe the whole plan; mFav drives the
				// favorite icon and the toggle in the favorite reply.
				tmp_peican.mReliangCur = String.valueOf(HCObject.json_getIntOr999(json_result, "TotalCalories"));
				tmp_peican.mPeicanID = HCObject.json_getIntOr999(json_result, "CaterID");
				tmp_peican.mFav = HCObject.json_getIntOr999(json_result, "IsFav");
	
				// Pinggu and Fav need a login; when logged out they stay disabled and the favorite
				// icon ignores mFav.
				if (!app.getStringValue("uid").equals(""))      //根据登陆状态，确定评估和收藏是否可用
				{
					setPingguEnable(true);
					setFavEnable(true,tmp_peican.mFav);
				}
				else
				{
					setPingguEnable(false);
					setFavEnable(false,0);
				}
						
				setPeicanList(tmp_peican.mBreakfastList, tmp_peican.mLunchList, tmp_peican.mDinnerList,elistview);
					
				if(HCUtil.IsCanUseSdCard())  //是否有可写权限
				{  
					// The database writes run on the Timer's own thread 200 ms after scheduling,
					// and cancel() at the end of run stops the 16 ms repeat, so each reply writes
					// the plan once. Each dish row gets canci "0", "1" or "2" by meal, matching
					// the reads in getCacheRecData.
					TimerTask task = new TimerTask(){
						@Override
						public void run()
						{
							if(tmp_peican.mBreakfastList!=null)
							{
								for(int j=0;j<tmp_peican.mBreakfastList.size();j++)
								{
									insertYypcPeicanRec(tmp_peican.mBreakfastList.get(j).mDishID,tmp_peican.mBreakfastList.get(j).mDishName,
											tmp_peican.mBreakfastList.get(j).mFenliang,tmp_peican.mBreakfastList.get(j).mDishImgUrl,
											tmp_peican.mBreakfastList.get(j).mReliang,tmp_peican.mBreakfastList.get(j).mDanbaizhi,
											tmp_peican.mBreakfastList.get(j).mTanshui,tmp_peican.mBreakfastList.get(j).mZhifang,"",0,0,"0","");
								}
							}
								
							if(tmp_peican.mLunchList!=null)
							{
								for(int j=0;j<tmp_peican.mLunchList.size();j++)
								{
									insertYypcPeicanRec(tmp_peican.mLunchList.get(j).mDishID,tmp_peican.mLunchList.get(j).mDishName,
											tmp_peican.mLunchList.get(j).mFenliang,tmp_peican.mLunchList.get(j).mDishImgUrl,
											tmp_peican.mLunchList.get(j).mReliang,tmp_peican.mLunchList.get(j).mDanbaizhi,
											tmp_peican.mLunchList.get(j).mTanshui,tmp_peican.mLunchList.get(j).mZhifang,"",0,0,"1","");
								}
							}
							
							if(tmp_peican.mDinnerList!=null)
							{
								for(int j=0;j<tmp_peican.mDinnerList.size();j++)
								{
									insertYypcPeicanRec(tmp_peican.mDinnerList.get(j).mDishID,tmp_peican.mDinnerList.get(j).mDishName,
											tmp_peican.mDinnerList.get(j).mFenliang,tmp_peican.mDinnerList.get(j).mDishImgUrl,
											tmp_peican.mDinnerList.get(j).mReliang,tmp_peican.mDinnerList.get(j).mDanbaizhi,
											tmp_peican.mDinnerList.get(j).mTanshui,tmp_peican.mDinnerList.get(j).mZhifang,"",0,0,"2","");
								}
							}
							
							// The header row stores the summed mReliangReal rather than
							// TotalCalories, along with the plan ID, favorite flag and today's
							// date.
							updateYypcPeicanRec(String.valueOf(mReliangReal),tmp_peican.mPeicanID,tmp_peican.mFav,mDate);
							
							cancel();
						}
					};
									
					Timer timer = new Timer();
					timer.schedule(task,200,16);
				}
																							
			}	
		}
		
		else if(engine == peican_fav_engine)
		{
			if(info.code.equalsIgnoreCase("0"))
			{
				// The reply carries the plan's CaterID, turned to text and parsed again so numeric
				// and string forms both work; it replaces tmp_peican's ID, so a later unfavorite
				// can send the ID alone.
				if(mViewPager.getCurrentItem()==0)
				{			    	   
				    tmp_peican.mPeicanID = Integer.valueOf(String.valueOf(info.optKeyValues.get("CaterID")));
				    updateYypcPeicanRecID(tmp_peican.mPeicanID);
				    
					// mFav is flipped only after the server confirms: 0 becomes 1 and the icon
					// switches to the drawable setFavEnable also uses for a non-zero fav.
					if(tmp_peican.mFav == 0)
					{
						tmp_peican.mFav = 1;
						ibtnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
					
					try
					{
						updateYypcPeicanRecFav(1);
						// A title already in the fav-title table is not inserted a second time.
						cursor = queryYypcFavTitleBy(mPeicanFavTitle);
						
						if(cursor.getCount()==0)
							insertYypcFavTitle(mPeicanFavTitle,tmp_peican.mPeicanID);
				     } catch (Exception e) 
				     {
						e.printStackTrace();
				     }
					}
					else
					{
						tmp_peican.mFav = 0;
						ibtnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);
					
					try
					{
						// Unfavoriting removes the local favorite record by plan ID; the cached
						// plan's flag is reset only when storage is usable.
						deleteYypcFavByPeicanID(tmp_peican.mPeicanID);
					
						if(HCUtil.IsCanUseSdCard())  //是否有可写权限
							updateYypcPeicanRecFav(0);
				    } catch (Exception e) 
				    {
						e.printStackTrace();
				    }
					}
				}
				else
				{
					// Page 1 keeps its ID and favorite flag in the singleton, toggled the same way
					// as page 0's.
					YYPCPersonalPeicanData.getSigleton().setPeicanID(Integer.valueOf(String.valueOf(info.optKeyValues.get("CaterID"))));
					
					if(!YYPCPersonalPeicanData.getSigleton().getFav())
					{
						YYPCPersonalPeicanData.getSigleton().setFav(true);
						ibtnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
						
						try 
						{
							cursor = queryYypcFavTitleBy(mPeicanFavTitle);
								
							if(cursor.getCount()==0)
								insertYypcFavTitle(mPeicanFavTitle,YYPCPersonalPeicanData.getSigleton().getPeicanID());
					     } catch (Exception e) 
					     {
							e.printStackTrace();
					     }
					}
					else
					{
						YYPCPersonalPeicanData.getSigleton().setFav(false);
						ibtnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);
						
						try 
						{
							deleteYypcFavByPeicanID(YYPCPersonalPeicanData.getSigleton().getPeicanID());
						} catch (Exception e) 
						{
							e.printStackTrace();
					    }
					}
					
				}
			}
		}
		
		else if(engine == peican_import_engine)
		{
			if(info.code.equalsIgnoreCase("0"))
			{
				// Parses a saved plan into tmp_peican_personal, also keeping each dish's Id, and
				// sums it into the personal totals instead of the recommended ones.
				loadingv.hide();
				
				mReliangpReal=0; mFatpReal=0; mDanbaizhipReal=0; mTanshuipReal=0;
				
				final JSONObject json_result = (JSONObject)info.optKeyValues.get("resultValue");
				
				JSONArray json_array_breakfast = (JSONArray)HCObject.json_getObjectOrNull(json_result, "ZaoCan");
				int breakfast_count = json_array_breakfast.length();
				
				List<YYPCDishInfo> breakfastList0 = new ArrayList<YYPCDishInfo>();
				
				for (int i = 0; i < breakfast_count; i++) 
				{
					try 
					{
						JSONObject jobj = (JSONObject) json_array_breakfast.get(i);

						YYPCDishInfo item = new YYPCDishInfo();
						
						item.mID = HCObject.json_getIntOr999(jobj,"Id");
						item.mDishID = String.valueOf(HCObject.json_getIntOr999(jobj,"DishID"));
						item.mDishName = (String) HCObject.json_getObjectOrNull(jobj,"DishName");
						item.mFenliang = String.valueOf(HCObject.json_getIntOr999(jobj,"FenLiang"));
						item.mDishImgUrl = (String) HCObject.json_getObjectOrNull(jobj,"ImgUrl");
						item.mReliang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ReLiang"));
						
						item.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(jobj,"DanBaiZhi"));
						item.mTanshui = String.valueOf(HCObject.json_getFloatOr999(jobj,"TanShui"));
						item.mZhifang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ZhiFan"));
						item.mFe = String.valueOf(HCObject.json_getFloatOr999(jobj,"Fe"));
						item.mCa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Ca"));
						item.mK = String.valueOf(HCObject.json_getFloatOr999(jobj,"K"));
						item.mZn = String.valueOf(HCObject.json_getFloatOr999(jobj,"Zn"));
						item.mNa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Na"));
						
						breakfastList0.add(item);
						
						mReliangpReal = mReliangpReal + HCObject.json_getFloatOr999(jobj,"ReLiang")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mFatpReal = mFatpReal + HCObject.json_getFloatOr999(jobj,"ZhiFan")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mDanbaizhipReal = mDanbaizhipReal + HCObject.json_getFloatOr999(jobj,"DanBaiZhi")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mTanshuipReal = mTanshuipReal + HCObject.json_getFloatOr999(jobj,"TanShui")*HCObject.json_getIntOr999(jobj,"FenLiang");
						
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
				
				if(breakfastList0.size()>0)
					tmp_peican_personal.mBreakfastList = breakfastList0;
						
				JSONArray json_array_lunch = (JSONArray)HCObject.json_getObjectOrNull(json_result, "ZhongCan");
				int lunch_count = json_array_lunch.length();
						
				List<YYPCDishInfo> lunchList0 = new ArrayList<YYPCDishInfo>();
				
				for (int i = 0; i < lunch_count; i++) 
				{
					try 
					{
						JSONObject jobj = (JSONObject) json_array_lunch.get(i);

						YYPCDishInfo item = new YYPCDishInfo();
						
						item.mID = HCObject.json_getIntOr999(jobj,"Id");
						item.mDishID = String.valueOf(HCObject.json_getIntOr999(jobj,"DishID"));
						item.mDishName = (String) HCObject.json_getObjectOrNull(jobj,"DishName");
						item.mFenliang = String.valueOf(HCObject.json_getIntOr999(jobj,"FenLiang"));
						item.mDishImgUrl = (String) HCObject.json_getObjectOrNull(jobj,"ImgUrl");
						item.mReliang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ReLiang"));
						
						item.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(jobj,"DanBaiZhi"));
						item.mTanshui = String.valueOf(HCObject.json_getFloatOr999(jobj,"TanShui"));
						item.mZhifang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ZhiFan"));
						item.mFe = String.valueOf(HCObject.json_getFloatOr999(jobj,"Fe"));
						item.mCa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Ca"));
						item.mK = String.valueOf(HCObject.json_getFloatOr999(jobj,"K"));
						item.mZn = String.valueOf(HCObject.json_getFloatOr999(jobj,"Zn"));
						item.mNa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Na"));
						
						lunchList0.add(item);
						
						mReliangpReal = mReliangpReal + HCObject.json_getFloatOr999(jobj,"ReLiang")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mFatpReal = mFatpReal + HCObject.json_getFloatOr999(jobj,"ZhiFan")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mDanbaizhipReal = mDanbaizhipReal + HCObject.json_getFloatOr999(jobj,"DanBaiZhi")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mTanshuipReal = mTanshuipReal + HCObject.json_getFloatOr999(jobj,"TanShui")*HCObject.json_getIntOr999(jobj,"FenLiang");
						
					} catch (Exception e)
					{
					}
				}
				
				if(lunchList0.size()>0)
					tmp_peican_personal.mLunchList = lunchList0;
									
				JSONArray json_array_dinner = (JSONArray)HCObject.json_getObjectOrNull(json_result, "WanCan");
				int dinner_count = json_array_dinner.length();
						
				List<YYPCDishInfo> dinnerList0 = new ArrayList<YYPCDishInfo>();  //晚餐表
				
				for (int i = 0; i < dinner_count; i++) 
				{
					try 
					{		
						JSONObject jobj = (JSONObject) json_array_dinner.get(i);

						YYPCDishInfo item = new YYPCDishInfo();
						
						item.mID = HCObject.json_getIntOr999(jobj,"Id");
						item.mDishID = String.valueOf(HCObject.json_getIntOr999(jobj,"DishID"));
						item.mDishName = (String) HCObject.json_getObjectOrNull(jobj,"DishName");
						item.mFenliang = String.valueOf(HCObject.json_getIntOr999(jobj,"FenLiang"));
						item.mDishImgUrl = (String) HCObject.json_getObjectOrNull(jobj,"ImgUrl");
						item.mReliang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ReLiang"));
						
						item.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(jobj,"DanBaiZhi"));
						item.mTanshui = String.valueOf(HCObject.json_getFloatOr999(jobj,"TanShui"));
						item.mZhifang = String.valueOf(HCObject.json_getFloatOr999(jobj,"ZhiFan"));
						item.mFe = String.valueOf(HCObject.json_getFloatOr999(jobj,"Fe"));
						item.mCa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Ca"));
						item.mK = String.valueOf(HCObject.json_getFloatOr999(jobj,"K"));
						item.mZn = String.valueOf(HCObject.json_getFloatOr999(jobj,"Zn"));
						item.mNa = String.valueOf(HCObject.json_getFloatOr999(jobj,"Na"));
						
						dinnerList0.add(item);
						
						mReliangpReal = mReliangpReal + HCObject.json_getFloatOr999(jobj,"ReLiang")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mFatpReal = mFatpReal + HCObject.json_getFloatOr999(jobj,"ZhiFan")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mDanbaizhipReal = mDanbaizhipReal + HCObject.json_getFloatOr999(jobj,"DanBaiZhi")*HCObject.json_getIntOr999(jobj,"FenLiang");
						mTanshuipReal = mTanshuipReal + HCObject.json_getFloatOr999(jobj,"TanShui")*HCObject.json_getIntOr999(jobj,"FenLiang");
						
					} catch (Exception e)
					{
					}
				}
				
				if(dinnerList0.size()>0)
					tmp_peican_personal.mDinnerList = dinnerList0;
										
				tmp_peican_personal.mReliangCur = String.valueOf(HCObject.json_getIntOr999(json_result, "TotalCalories"));
				tmp_peican_personal.mPeicanID = HCObject.json_getIntOr999(json_result, "CaterID");
				tmp_peican_personal.mFav = HCObject.json_getIntOr999(json_result, "IsFav");
	
				if (!app.getStringValue("uid").equals(""))      //根据登陆状态，确定评估和收藏是否可用
				{
					setPingguEnable(true);
					// Fav is enabled but unmarked because the imported copy is stored below with
					// ID 0 and fav false, so favoriting it again goes through the title screen.
					setFavEnable(true,0);
				}
				else
				{
					setPingguEnable(false);
					setFavEnable(false,0);
				}
				// Fills page 1 with the imported lists and switches the bar to its clear action.
				setPersonalPeicanList(tmp_peican_personal.mBreakfastList,tmp_peican_personal.mLunchList,tmp_peican_personal.mDinnerList,elvPeican);
			    
				llImportOrClearPeican.setVisibility(View.VISIBLE);
			    tvImportOrClearPeican.setText("清空配餐");
				
				//保存数据
				YYPCPersonalPeicanData.getSigleton().setBreakfastList(tmp_peican_personal.mBreakfastList);
				YYPCPersonalPeicanData.getSigleton().setLunchList(tmp_peican_personal.mLunchList);
				YYPCPersonalPeicanData.getSigleton().setDinnerList(tmp_peican_personal.mDinnerList);
				
				//暂存ID为0，收藏为false
				YYPCPersonalPeicanData.getSigleton().setPeicanID(0);
				YYPCPersonalPeicanData.getSigleton().setFav(false);
				
			}
		}
	}
	
	@Override
	public void onReload()
	{
		// Reload repeats the full start-up order: header and login state first, then the cached or
		// fetched plan.
		initMainTopData();
		initMainPeicanRecData();
	}

	@Override
	public void onTitleLeftButtonClick()
	{
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick()
	{
		// The right title button opens the search screen; nothing comes back from it.
		Intent intent = new Intent(YYPCNewMainActivity.this, YYPCSearchActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The background image is always loaded; BMI text, the stored "bmi" value and the article
	 * title change only when the last header request was sent with real profile data (mValid).
	 */
	private void setTopPersonalData(YYPCMainPersonalInfo treeitem)
	{
		SimpleImageLoader.display(imgBig,treeitem.mImgUrl); 
		if(mValid)
		{
		    if(!treeitem.mBMI.equals(""))
		    {
		    	tvBMIValue.setText("您的BMI为" + treeitem.mBMI);
		    	app.setStringValue("bmi", treeitem.mBMI);
		    }
		    	
		    if(!treeitem.mTixing.equals(""))
		    {
		    	tvBMIResult.setText("(" + treeitem.mTixing + ")");
		    }
		    
			if(treeitem.mJkzx!=null)
			{
			    tvJkzx.setText(treeitem.mJkzx.mTitle);
			}
		}
	}
	
	/**
	 * Builds a fresh adapter on each call, with breakfast, lunch and dinner at child indexes 0, 1
	 * and 2 and all three groups expanded. Null lists are still added, so childs always has three
	 * entries.
	 */
	private void setPeicanList(List<YYPCDishInfo> breakfast,List<YYPCDishInfo> lunch,List<YYPCDishInfo> dinner,ExpandableListView eListView)
	{	
		groups = new ArrayList<Map<String,String>>();  
		Map<String,String> group1 = new HashMap<String,String>();      //第一项
		group1.put("group", "早餐");
	    Map<String,String> group2 = new HashMap<String,String>();      //第二项
	    group2.put("group", "中餐");
	    Map<String,String> group3 = new HashMap<String,String>();      //第三项
	    group3.put("group", "晚餐");
	
	    //添加
	    groups.add(group1);
		groups.add(group2);
		groups.add(group3);
		    	
		childs = new ArrayList<List<YYPCDishInfo>>();
		childs.add(0, breakfast);
		childs.add(1, lunch);
		childs.add(2, dinner);
				
		viewAdapter = new YYPCMyExpandableAdapter(YYPCNewMainActivity.this,groups,childs,this,false,false,false,false);
		
		eListView.setAdapter(viewAdapter);
	    
	    eListView.setDividerHeight(0);
	    
	    for (int m=0;m<3;m++) {
	    	     eListView.expandGroup(m);
	    }    
	}
	
	/**
	 * Works like setPeicanList for page 1, but a null list is not added, so with all three null
	 * childsPeican stays empty. The bar switches to its clear label only when at least one list
	 * has dishes and is not set back here.
	 */
	private void setPersonalPeicanList(List<YYPCDishInfo> breakfast,List<YYPCDishInfo> lunch,List<YYPCDishInfo> dinner,ExpandableListView eListView)
	{
		groupsPeican = new ArrayList<Map<String,String>>();  
		Map<String,String> group1 = new HashMap<String,String>();      //第一项
		group1.put("group", "早餐");
	    Map<String,String> group2 = new HashMap<String,String>();      //第二项
	    group2.put("group", "中餐");
	    Map<String,String> group3 = new HashMap<String,String>();      //第三项
	    group3.put("group", "晚餐");

	    groupsPeican.add(group1);
	    groupsPeican.add(group2);
	    groupsPeican.add(group3);
		    	
	    childsPeican = new ArrayList<List<YYPCDishInfo>>();
		
		if(breakfast!=null)childsPeican.add(0, breakfast);
		if(lunch!=null)childsPeican.add(1, lunch);
		if(dinner!=null)childsPeican.add(2, dinner);
				
		viewAdapterPeican = new YYPCMyExpandableAdapter(YYPCNewMainActivity.this,groupsPeican,childsPeican,this,false,true,false,true);
		
		eListView.setAdapter(viewAdapterPeican);
	    
	    for (int m=0;m<3;m++) {
	    	     eListView.expandGroup(m);
	    }      
	    
	    if((breakfast != null && !breakfast.isEmpty()) || (lunch != null && !lunch.isEmpty()) || (dinner != null && !dinner.isEmpty()))
	    {
	    	tvImportOrClearPeican.setText("清空配餐");
	    }
	}

	//事件处理
	View.OnClickListener onclick_handler = new View.OnClickListener() 
	{
		// One handler for every clickable view on the screen and in the import panel; the view id
		// picks the action, and several ids share a case so a row, its icon and its label act the
		// same.
		@Override
		public void onClick(View clicker) {
			
			        Intent intent;
					Bundle bundle = new Bundle();
					
					switch(clicker.getId())
					{
						// The login screen is started with request 2, whose OK result resets the
						// plan flag and refreshes the header.
						case R.id.btnGotoLogin:
							
							intent = new Intent(YYPCNewMainActivity.this, PersonalCenterLoginActivity.class);
							startActivityForResult(intent,2);
							
							break;
						
						case R.id.btnPinggu:
						case R.id.pinggu:
						case R.id.tvPinggu:
							
							// Page 0 sends the stored recommended sums; page 1 first recomputes
							// the personal sums from childsPeican. Every sum is divided by 100, so
							// 2500 becomes 25.0.
							intent = new Intent(YYPCNewMainActivity.this, YYPCPingguActivity.class);
							
							//根据页面获取不同参数
							if(mViewPager.getCurrentItem()==0)
							{
								bundle.putString("m_rni", mRNI);
								bundle.putFloat("m_reliang", mReliangReal/100);
								bundle.putFloat("m_fat", mFatReal/100);
								bundle.putFloat("m_danbaizhi", mDanbaizhiReal/100);
								bundle.putFloat("m_tanshui", mTanshuiReal/100);
							}
							else
							{
								mReliangpReal=0; mFatpReal=0; mDanbaizhipReal=0; mTanshuipReal=0;
								
								String listItem_fenliang="";
								String listItem_reliang="",listItem_zhifang="",listItem_danbaizhi="",listItem_tanshui="";
								int fenliang=0;
								
								for(int i=0;i<childsPeican.size();i++)
								{
									for(YYPCDishInfo item:childsPeican.get(i))
									{									
										listItem_fenliang = item.getFenliang();
										listItem_reliang = item.getReliang();
										listItem_danbaizhi = item.getDanbaizhi();
										listItem_zhifang = item.getZhifang();
										listItem_tanshui = item.getTanshui();
										
										// An empty or null FenLiang counts as 0 portions and empty
										// value strings are skipped; dishes (2, "100.0") and (1,
										// "50.0") give 250, sent as m_reliang 2.5.
										fenliang = ((listItem_fenliang==null || listItem_fenliang.equals("")) ? 0:Integer.parseInt(listItem_fenliang));

										if(listItem_reliang!=null && !listItem_reliang.equals("")) 
										mReliangpReal = mReliangpReal + fenliang*Float.parseFloat(listItem_reliang);
									    if(listItem_zhifang!=null && !listItem_zhifang.equals(""))
									    mFatpReal = mFatpReal + fenliang*Float.parseFloat(listItem_zhifang);
									    if(listItem_danbaizhi!=null && !listItem_danbaizhi.equals(""))
									    mDanbaizhipReal = mDanbaizhipReal + fenliang*Float.parseFloat(listItem_danbaizhi);
									    if(listItem_tanshui!=null && !listItem_tanshui.equals(""))
									    mTanshuipReal = mTanshuipReal + fenliang*Float.parseFloat(listItem_tanshui);
									}
								}
								
							    bundle.putString("m_rni", mRNI);
								bundle.putFloat("m_reliang", mReliangpReal/100);
								bundle.putFloat("m_fat", mFatpReal/100);
								bundle.putFloat("m_danbaizhi", mDanbaizhipReal/100);
								bundle.putFloat("m_tanshui", mTanshuipReal/100);
							}
							
							intent.putExtras(bundle);
							startActivity(intent);
						    break;
						    
						case R.id.btnFav:
						case R.id.favorite:
						case R.id.tvFavorite:
							
							// Logged-out users are sent to login (request 2) instead of changing
							// the favorite.
							if (app.getStringValue("uid").equals("")) 
							{

								intent = new Intent(YYPCNewMainActivity.this, PersonalCenterLoginActivity.class);
								startActivityForResult(intent, 2);
								
							}
							else
							{
								if(mViewPager.getCurrentItem()==0)
								{
									// Not yet a favorite: the title screen (request 3) opens and
									// its result posts the favorite. Already a favorite: the plan
									// is unfavorited right away, sending full lists when it has no
									// server ID yet and only the ID otherwise.
									if(tmp_peican.mFav == 0)
									{										    			
										intent = new Intent(YYPCNewMainActivity.this,YYPCMainFavoriteActivity.class);
										
										bundle.putString("m_title", mPeicanFavTitle);
										
										intent.putExtras(bundle);
								    	startActivityForResult(intent,3);
									}
									else
									{
										if(tmp_peican.mPeicanID == 0)
										{			    	
											onPeicanFav(0,mPeicanFavTitle,0,tmp_peican.mBreakfastList,tmp_peican.mLunchList,tmp_peican.mDinnerList);
										}
										else
									    	onPeicanFav(tmp_peican.mPeicanID,mPeicanFavTitle,0,null,null,null);
									 }
									}
									else
									{
										// Page 1 follows the same rule using the singleton's flag,
										// ID and lists.
										if(YYPCPersonalPeicanData.getSigleton().getFav())
										{
											if(YYPCPersonalPeicanData.getSigleton().getPeicanID()==0)
												onPeicanFav(YYPCPersonalPeicanData.getSigleton().getPeicanID(),
													    mPeicanFavTitle, 0, YYPCPersonalPeicanData.getSigleton().getBreakfastList(), YYPCPersonalPeicanData.getSigleton().getLunchList(),
													    YYPCPersonalPeicanData.getSigleton().getDinnerList());
											else
												onPeicanFav(YYPCPersonalPeicanData.getSigleton().getPeicanID(),
													    mPeicanFavTitle, 0, null,null,null);
										}
										else
										{
											intent = new Intent(YYPCNewMainActivity.this,YYPCMainFavoriteActivity.class);
											
											bundle.putString("m_title", mPeicanFavTitle);
											
											intent.putExtras(bundle);
									    	startActivityForResult(intent,3);
										}	
									}

							}
							
						    break;
						    
						case R.id.btnChange:
						case R.id.change:
						case R.id.tvChange:
						    // The title progress stays on until the plan reply or a failure turns
						    // it off.
						    navigation_title.showProgress(true);
						    
						    getPeicanData(mRNI,1);
							break;
							
						case R.id.llPersonalText:
						case R.id.tvPersonalText:
							
							// Switching tabs by click also fires onPageSelected, which sets the
							// styles and buttons; the bar visibility is set here as well.
							mViewPager.setCurrentItem(1);
							llImportOrClearPeican.setVisibility(View.VISIBLE);
							break;
						case R.id.llRecommendText:
						case R.id.tvRecommendText:
							
							mViewPager.setCurrentItem(0);
							llImportOrClearPeican.setVisibility(View.GONE);
							break;
							
						// The singleton's lists decide the bar's action: any dish in any meal
						// means clear and none means open the import panel. If reading the lists
						// throws, the click does nothing.
						case R.id.llImportOrClearPeicanBar:
						case R.id.tvImportOrClearPeican:
							
							//对导入配餐和清空配餐进行分类																		
							boolean exist = false;
							
							try
							{
								exist = YYPCPersonalPeicanData.getSigleton().getBreakfastList().size()>0 ? true:false;
								if(!exist)
								exist = YYPCPersonalPeicanData.getSigleton().getLunchList().size()>0 ? true:false;
								if(!exist)
								exist = YYPCPersonalPeicanData.getSigleton().getDinnerList().size()>0 ? true:false;
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
							
                            if(exist)
                            { 
                            	
                            	//清空配餐
								//确认框
								final Dialog dialog = new Dialog(YYPCNewMainActivity.this, R.style.myDialogTheme);
								dialog.setContentView(R.layout.yypc_personal_simple_dialog);
								
								TextView tvShowContent = (TextView) dialog.findViewById(R.id.tvDelConfirmText);
								tvShowContent.setText("您确定要清空该组配餐吗？");
								
								Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
								btnOK.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View listener) {
										
										// Clears the three page 1 lists in place, resets the
										// personal sums and returns the bar to its import label
										// with Pinggu and Fav disabled.
										mReliangpReal=0; mFatpReal=0; mDanbaizhipReal=0; mTanshuipReal=0;
										
										childsPeican.get(0).clear();
										childsPeican.get(1).clear();
										childsPeican.get(2).clear();
										
										viewAdapterPeican.notifyDataSetChanged();
										
										dialog.dismiss();
										
										llImportOrClearPeican.setVisibility(View.VISIBLE);
										tvImportOrClearPeican.setText("导入配餐");
										
										//设置评估和收藏不可点击
										setPingguEnable(false);
										setFavEnable(false,0);
						    
										YYPCPersonalPeicanData.getSigleton().setFav(false);
										
									}	
								});
		
								Button btnNO = (Button) dialog.findViewById(R.id.btnNO);
								btnNO.setOnClickListener(new View.OnClickListener() {
		
									@Override             
									public void onClick(View listener) {
										dialog.dismiss();
									}
								});
		
								dialog.show();
								
							}
							else
							{
								
								try
								{
									//显示导出配餐
									LinearLayout llRoot = (LinearLayout)importView;
				            		Animation anim = AnimationUtils.loadAnimation(YYPCNewMainActivity.this, R.anim.footer_appear);
				            		llRoot.startAnimation(anim);
				            		llRoot.setVisibility(View.VISIBLE);
				            		
				            		llImportOrClearPeican.setVisibility(View.GONE);
								} catch (Exception e) {
									e.printStackTrace();
								}
				    	    
							}
							
							break;
							
						case R.id.person_img:
							
							// Logged-in users open the profile screen (request 1); others go to
							// login (request 2).
							if (ValbeNoApplication.mAccountInfo != null)
							{
								intent = new Intent(YYPCNewMainActivity.this,
										YYPCUserinfoActivity.class);
								startActivityForResult(intent, 1);
								
							}else
							{					
								intent = new Intent(YYPCNewMainActivity.this,
										PersonalCenterLoginActivity.class);
								startActivityForResult(intent, 2);
								
							}
							
							break;
							
						case R.id.tvJkzx:
							
							// Opens the article URL from the last header reply in the in-app web
							// view.
							intent = new Intent(YYPCNewMainActivity.this, ValbeNoWebActivity.class);
							bundle = new Bundle();
							
							bundle.putString("url", String.valueOf(topinfo.mJkzx.mUrl));
							intent.putExtras(bundle);
							startActivity(intent);
							
							break;
							
						case R.id.rlCancel:
						case R.id.tvCancel:
						case R.id.llroot:
						    
							// Closing the panel by Cancel or by tapping its root brings the
							// import/clear bar back.
							Animation anim = AnimationUtils.loadAnimation(YYPCNewMainActivity.this, R.anim.footer_disappear);
		            		mViewStub.startAnimation(anim);
		            		mViewStub.setVisibility(View.GONE); 
		            		
		            		llImportOrClearPeican.setVisibility(View.VISIBLE);
		            		
							break;
							
						case R.id.rlRecommend:
						case R.id.tvRecommend:
							
							//用户选择，导出推荐配餐
							anim = AnimationUtils.loadAnimation(YYPCNewMainActivity.this, R.anim.footer_disappear);
		            		mViewStub.startAnimation(anim);
		            		mViewStub.setVisibility(View.GONE); 
		            		
		            		llImportOrClearPeican.setVisibility(View.VISIBLE);
		            		tvImportOrClearPeican.setText("清空配餐");
		            		
							try {
								
								getCacheRecData();
								
							} catch (Exception e) {
								e.printStackTrace();
							}
			            										
							int pos1 = 0;
							childsPeican.add(pos1,copyDishList(tmp_peican.mBreakfastList));
							childsPeican.add(++pos1,copyDishList(tmp_peican.mLunchList));
							childsPeican.add(++pos1,copyDishList(tmp_peican.mDinnerList));
						
							viewAdapterPeican.notifyDataSetChanged();		
							
							//保存配餐
							YYPCPersonalPeicanData.getSigleton().setBreakfastList(childsPeican.get(0));
							YYPCPersonalPeicanData.getSigleton().setLunchList(childsPeican.get(1));
							YYPCPersonalPeicanData.getSigleton().setDinnerList(childsPeican.get(2));
							
							//暂存ID为0，收藏为false
							YYPCPersonalPeicanData.getSigleton().setPeicanID(0);
							YYPCPersonalPeicanData.getSigleton().setFav(false); 
							
							//设置按钮
							if (!app.getStringValue("uid").equals("")) 
							{
								setPingguEnable(true);
								setFavEnable(true,0);
							}
							else
							{
								setPingguEnable(false);
								setFavEnable(false,0);
							}
						
							//设置评估界面参数
							mReliangpReal = mReliangReal;
							mFatpReal = mFatReal;
							mDanbaizhipReal = mDanbaizhiReal;
							mTanshuipReal = mTanshuiReal;
							
		            		break;
		            		
						case R.id.rlPeicanFav:
						case R.id.tvPeicanFav:
							
							//用户选择，导入配餐收藏
							anim = AnimationUtils.loadAnimation(YYPCNewMainActivity.this, R.anim.footer_disappear);
							mViewStub.startAnimation(anim);
		            		mViewStub.setVisibility(View.GONE);
		            		
		            		// Importing a favorite needs a login; the login result can continue to
		            		// the import screen through the m_type extra.
		            		if (app.getStringValue("uid").equals(""))
		            		{
		            	        Intent intent1 = new Intent(YYPCNewMainActivity.this, PersonalCenterLoginActivity.class);
								startActivityForResult(intent1, 2);
		            		}
		            		else
		            		{
		            	       Intent intent1 = new Intent(YYPCNewMainActivity.this, YYPCImportFavActivity.class);
		            	       startActivityForResult(intent1, 4);
		            		}
							break;
			           
					}
					
		}
		
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch(requestCode)
		{
			// Request 1 is the profile screen.
			case 1:  //YYPCUserinfoActivity
			{
				if(resultCode == RESULT_OK)
				{
					mBMIAlertShow = true;
					
					// Page 0's loading view shows until the header reply, which also opens the BMI
					// intro because mBMIAlertShow is now set.
					loadingv.show();
		    		
		    		//用新更新的userinfo，防止重复进用户资料页
		    		 loadingv_main.hide();
		    		 getTopPersonalData(true,Double.valueOf(ValbeNoApplication.mYYPCUserInfo.mHeight),
					           Double.valueOf(ValbeNoApplication.mYYPCUserInfo.mWeight),
					           ValbeNoApplication.mYYPCUserInfo.mIntensity, true);
				}
				break;
			}
			
			// After login mAccountNew makes the next header reply fetch a fresh plan. A login
			// started from the home guide carries m_type "importFav" and goes straight on to the
			// import screen.
			case 2:    //登录返回
				
				if (resultCode == RESULT_OK)
				{
					mAccountNew = true;     //in getTopPersonalData,call getPeicanData() function
					initMainTopData();  //get bmi talk; get background image
				
				     //首页引导Go to 导入收藏
					Bundle bundle = data.getExtras();
					if(bundle!=null)
					{
					    String strType = bundle.getString("m_type");
					    if(strType.equals("importFav"))
					    {
						    Intent intent1 = new Intent(YYPCNewMainActivity.this, YYPCImportFavActivity.class);
						    startActivityForResult(intent1, 4);
					    }
				    }
						
				}
				else
				{
					// A cancelled login brings back the bar that opening the import panel had
					// hidden.
					llImportOrClearPeican.setVisibility(View.VISIBLE);
				}
					
				break;
			 
			// With the chosen title, the current page's plan is posted as a new favorite: ID 0,
			// isFav 1 and that page's three lists.
			case 3:    
				
				if(resultCode == RESULT_OK)
				{
					 Bundle extras = data.getExtras();
					 if(extras!=null)
					 {
					    mPeicanFavTitle = extras.getString("m_title");
					
						if(mViewPager.getCurrentItem()==0)
						{
						    onPeicanFav(0,mPeicanFavTitle,1,tmp_peican.mBreakfastList,tmp_peican.mLunchList,tmp_peican.mDinnerList);
						}
						else
						{
							onPeicanFav(0,mPeicanFavTitle,1,childsPeican.get(0),childsPeican.get(1),childsPeican.get(2));	
						}
					 }
					
				}
				
	    		break;   
	    		
			// The bar returns with its import label on any result; an OK result carries
			// m_peican_id, and the import reply for that plan fills page 1 and relabels the bar
			// for clearing.
			case 4:
			{
				llImportOrClearPeican.setVisibility(View.VISIBLE);
                tvImportOrClearPeican.setText("导入配餐");
				if(resultCode == RESULT_OK)
				{
					 Bundle extras = data.getExtras();
					 if(extras!=null)
					 {
						 int catering_id = extras.getInt("m_peican_id");
					     getPeicanFavData(catering_id);
					 }
				}
				
				break;
			}
			
			// The add screen's result is read back from the singleton lists, which become page 1's
			// lists; Pinggu and Fav are enabled only when extras came back.
			case 5:
				
				if(resultCode == RESULT_OK)
				{
				    setPersonalPeicanList(YYPCPersonalPeicanData.getSigleton().getBreakfastList(),
				    		YYPCPersonalPeicanData.getSigleton().getLunchList(),YYPCPersonalPeicanData.getSigleton().getDinnerList(),elvPeican);
				    
				    Bundle bundle = data.getExtras();
				    if(bundle!=null)
				    {
				        setPingguEnable(true);
				        setFavEnable(true,0);	
				    }
				}
				
				break;
				
			// A login started from an add action continues into the add screen for the group saved
			// in mGroupPosition.
			case 6:
				
				if (resultCode == RESULT_OK)
				{
					initMainTopData();  //get bmi talk; get background image
					
					Intent intent1 = new Intent(YYPCNewMainActivity.this, YYPCPersonalPeicanAddActivity.class);
			    	Bundle bundle = new Bundle();
			    	
			    	bundle.putInt("m_group_position", mGroupPosition);
			    	intent1.putExtras(bundle);
			    	startActivityForResult(intent1, 5);
				}
					
				break;
				
	    	// Puts the weightNum string from the weight screen into one personal dish's portion
	    	// field, without parsing it, and saves all three lists; the personal sums are
	    	// recomputed only when Pinggu is next opened on page 1.
	    	case 8:
	    		if(resultCode == RESULT_OK)
	    		{
	    			
	    			int group_position,child_position;
	    			
	    			Bundle bundle = data.getExtras();
	    			
	    			group_position = bundle.getInt("groupPos");
	    			child_position = bundle.getInt("childPos");
	    			
	    			String strGram = bundle.getString("weightNum");
	    			
	    			childsPeican.get(group_position).get(child_position).mFenliang = strGram;    //更改分量
	    			
	    			viewAdapterPeican.notifyDataSetChanged();
	    			
	    			//保存配餐修改的分量
	    			YYPCPersonalPeicanData.getSigleton().setBreakfastList(childsPeican.get(0));
					YYPCPersonalPeicanData.getSigleton().setLunchList(childsPeican.get(1));
					YYPCPersonalPeicanData.getSigleton().setDinnerList(childsPeican.get(2));
	    		}
	    		break;
		 	
			default: break;   	
	    }
			
	}
	
	/**
	 * Logged-out users log in first (request 6) and the group id is kept in mGroupPosition for
	 * that result; logged-in users go straight to the add screen (request 5) with the group id.
	 */
	@Override
	public void OnPersonalPeicanGotoAdd(int group_id) {
		
		Intent intent = null;
		Bundle bundle = new Bundle();
		
		if (app.getStringValue("uid").equals(""))
		{
			intent = new Intent(YYPCNewMainActivity.this, PersonalCenterLoginActivity.class);
			startActivityForResult(intent, 6);
			mGroupPosition = group_id;     //YYPCPersonalPeicanAddActivity 根据组确定添加菜需要
		}
		else
		{	
	    	intent = new Intent(YYPCNewMainActivity.this, YYPCPersonalPeicanAddActivity.class);
	    	
	    	bundle.putInt("m_group_position", group_id);
	    	intent.putExtras(bundle);
	    	startActivityForResult(intent, 5);
		}
		
	}
		
	/**
	 * After confirmation, every dish in the group whose mDishID equals foodID is dropped, not only
	 * the one at childID, by building a new list and putting it in place of the old one. The sums
	 * drop by the values of the dish at childID, read before the list is replaced.
	 */
	@Override
	public void OnPersonalPeicanDel(final int pGroupID, final int childID,final String foodID) {
		
		//确认框
		final Dialog dialog = new Dialog(YYPCNewMainActivity.this, R.style.myDialogTheme);
		dialog.setContentView(R.layout.yypc_personal_simple_dialog);
				
		TextView tvShowContent = (TextView) dialog.findViewById(R.id.tvDelConfirmText);
		tvShowContent.setText("您确定要删除该道菜吗？");
				
		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener(){
				
			@Override
			public void onClick(View listener) {
				
				//必须是减去原有的保存参数
				mReliangpReal = mReliangpReal - Float.valueOf(childsPeican.get(pGroupID).get(childID).mReliang);
				mFatpReal = mFatpReal - Float.valueOf(childsPeican.get(pGroupID).get(childID).mZhifang);
				mDanbaizhipReal = mDanbaizhipReal - Float.valueOf(childsPeican.get(pGroupID).get(childID).mDanbaizhi);
				mTanshuipReal = mTanshuipReal - Float.valueOf(childsPeican.get(pGroupID).get(childID).mTanshui);
				
				List<YYPCDishInfo> tmpItems = new ArrayList<YYPCDishInfo>();
								    
	            for(int i=0;i<childsPeican.get(pGroupID).size();i++)
	            {
	            	if(!childsPeican.get(pGroupID).get(i).mDishID.equals(foodID))
	            	    tmpItems.add(childsPeican.get(pGroupID).get(i));
	            }
					    					    		
	            childsPeican.set(pGroupID,tmpItems);
	    
	            viewAdapterPeican.notifyDataSetChanged();
	    					    					    			
                //保存配餐
				YYPCPersonalPeicanData.getSigleton().setBreakfastList(childsPeican.get(0));
				YYPCPersonalPeicanData.getSigleton().setLunchList(childsPeican.get(1));
				YYPCPersonalPeicanData.getSigleton().setDinnerList(childsPeican.get(2));
									    					
				// Once all three meals are empty, page 1 goes back to its import state, like the
				// clear action.
				if(childsPeican.get(0).size()==0 && childsPeican.get(1).size()==0 && childsPeican.get(2).size()==0)
				{
					//设置评估和收藏不可点击
					setPingguEnable(false);
					setFavEnable(false,0);
					
					tvImportOrClearPeican.setText("导入配餐");
				}
						    					
				dialog.dismiss();
			}
				
		});
		
		Button btnNO = (Button) dialog.findViewById(R.id.btnNO);
		btnNO.setOnClickListener(new View.OnClickListener() {
				
				@Override             
				public void onClick(View listener) {
					dialog.dismiss();
				}
		});
							
		dialog.show();

	}
		
	/**
	 * Opens the weight screen with request 8; its result returns groupPos, childPos and weightNum
	 * to onActivityResult.
	 */
	@Override
	public void OnFoodModNumAction(int group_position,int child_position,String strReliang,String strWeight)
	{
		Intent intent = null;
		Bundle bundle = null;
		
		intent = new Intent(this, YYPCFoodWeightModActivity.class);
		bundle = new Bundle();
		
		bundle.putInt("m_group_pos", group_position);
		bundle.putInt("m_child_pos", child_position);
		bundle.putString("m_food_reliang", strReliang);
		bundle.putString("m_food_weight", strWeight);
		
		intent.putExtras(bundle);
		startActivityForResult(intent, 8);	
	}
	
	@Override
	public void OnFoodDetailAction(int foodID,String strFoodName) {
		
        // Opens the dish detail screen with the id and name the adapter passed in; nothing comes
        // back from it.
        Intent intent = null;
		Bundle bundle = null;
		
		intent = new Intent(YYPCNewMainActivity.this, YYPCFoodDetailActivity.class);
		bundle = new Bundle();
	    
		bundle.putInt("m_food_id", foodID);
		bundle.putString("m_food_name", strFoodName);
		
		intent.putExtras(bundle);
		startActivity(intent);

	}
	
	/**
	 * Enables or disables the row, icon and label together so all three click ids behave the same,
	 * and swaps the icon drawable to match.
	 */
	private void setPingguEnable(boolean enable)
	{
		rlPinggu.setEnabled(enable);
		ibtnPinggu.setEnabled(enable);
		tvPinggu.setEnabled(enable);
		
		if(enable)
			ibtnPinggu.setBackgroundResource(R.drawable.yypc_icon_pc_pg_bg);
		else
			ibtnPinggu.setBackgroundResource(R.drawable.yypc_icon_pg_p);
	}
	
	/**
	 * fav only matters when enabled: 0 shows the fav drawable and any other value the unfav one;
	 * when disabled a third drawable is used whatever fav is.
	 */
	private void setFavEnable(boolean enable,int fav)
	{
		rlFavorite.setEnabled(enable);
		ibtnFavorite.setEnabled(enable);
		tvFavorite.setEnabled(enable);
		
		if(enable)
		{
			if(fav==0)
				ibtnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);
			else
				ibtnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
		}
		else
			ibtnFavorite.setBackgroundResource(R.drawable.yypc_icon_fav_p);
	}
	
	/**
	 * Copies field by field into new YYPCDishInfo objects so the copies can be edited on their
	 * own; null in gives null out. The String and int fields are immutable, so sharing their
	 * values does not link the copies.
	 */
	private List<YYPCDishInfo> copyDishList(List<YYPCDishInfo> src)
	{
		if(src == null) return null;
		List<YYPCDishInfo> dst = new ArrayList<YYPCDishInfo>();
		for(YYPCDishInfo s : src)
		{
			YYPCDishInfo d = new YYPCDishInfo();
			d.mID = s.mID;
			d.mDishID = s.mDishID;
			d.mDishName = s.mDishName;
			d.mFenliang = s.mFenliang;
			d.mDishImgUrl = s.mDishImgUrl;
			d.mReliang = s.mReliang;
			d.mDanbaizhi = s.mDanbaizhi;
			d.mTanshui = s.mTanshui;
			d.mZhifang = s.mZhifang;
			d.mFe = s.mFe;
			d.mCa = s.mCa;
			d.mK = s.mK;
			d.mZn = s.mZn;
			d.mNa = s.mNa;
			dst.add(d);
		}
		return dst;
	}
	
	/**
	 * Set before a plan fetch is needed, such as after an empty cache or after login; the next
	 * logged-in header reply clears it and calls getPeicanData once.
	 */
	private boolean mAccountNew = false;

	@Override
	public void OnFoodDelAction(List<Integer> selectedLists) {
		
	}
	
}
