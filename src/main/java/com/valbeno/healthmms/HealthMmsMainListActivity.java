/*
 * Shows a news screen made of a swipeable header carousel of top items above a list of channel
 * rows, each row listing up to three item titles. onCreate finds the views and sizes the header
 * from the screen, then prunes old read markers from the "readTag" preferences, then asks two
 * HealthMmsRemoteEngine instances for the channel list and the top list, with this activity as
 * their listener. The success callbacks append or replace the shared lists and rebuild the list
 * adapter or the carousel pages on the UI thread. Tapping a channel row opens
 * HealthMmsChannelActivity; tapping an item title stores its read time under its id and opens
 * HealthMmsContentActivity, and stored ids are drawn grey when rows are next rendered. A Handler
 * and worker thread path fills mMmsOutList with placeholder items and reports back through
 * DATA_EVT_MMS_* messages.
 */
package com.valbeno.healthmms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCLoadingView.HCLoadingViewListener;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCNavigationTitleView.HCNavigationTitleViewListener;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.xlistview.XListView;
import com.valbeno.xlistview.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One object receives loading-view reload requests, remote engine results, XListView refresh and
 * load-more events, list item clicks and title bar button clicks, so all of them share the fields
 * below.
 */
public class HealthMmsMainListActivity  extends Activity implements
HCLoadingViewListener,
HealthMmsRemoteEngineListener,
IXListViewListener,OnItemClickListener,HCNavigationTitleViewListener{
	/**
	 * Parallel arrays rebuilt by fillTopMmsListAdapter: index i in each array describes the same
	 * top item, and their length equals the number of top items received.
	 */
	private String[] array_mms_fav;
	private String[] array_mms_good;
	private String[] array_mms_goodnum;
	private String[] array_mms_id;
	private String[] array_mms_title;
	private String[] array_mms_url;
	private String[] array_photo_id;
	private String[] array_photo_title;
	private String[] array_photo_url;
	private ImageView ibtnBack;
	private OnItemClickListener item_click_listen = null;
	private View rowView = null;
	private View headerGalleryView;
	private ProgressBar pbTopPic = null;
	private boolean isPullReflesh = false;
	/**
	 * Channel index picked in onItemClick (adapter position minus 2); -1 until the first valid
	 * tap.
	 */
	private int m_click_index = -1;
	private int viewNums = 0;
	/**
	 * initArrayNews fills this with three fixed entries, while fillTopMmsListAdapter overwrites it
	 * with the top items' URLs rather than their ids.
	 */
	public String[] array_news_id = null;
	public String[]  array_news_title= null;
	private TextView m_tv_hotnews_info = null;
	private ImageView img;
	private XListView lvMms = null;
	/**
	 * Passed as in_viewnums to the fill methods; channel fills pass twice this value.
	 */
	private int VIEW_COUNT = 10;
	private int page_size = 10;
	/**
	 * Incremented by loadMoreData and reset to 1 by onRefresh; MmsGetThread is started with its
	 * current value.
	 */
	private int page_index = 1;
	PaginationAdapter m_mmsItem_adapter = null;
	PaginationChannelAdapter  m_mmsChannel_adapter = null;

	private HCLoadingView loadingv = null;

    /**
     * Running total of the sizes of every non-null list handed to the three fill methods,
     * including empty ones; it is never reset.
     */
    private int LOAD_COUNT = 0;
    private Button btnLoadMore;
    private View loadMoreView;
    /**
     * Set by loadMoreData so that the next adapter rebuild restores the saved scroll state in
     * state, after which the fill method clears it again.
     */
    private boolean isPageShow = false;
    private int top_distance = 0;
    private int listview_get_focus_index = 0;

    private HealthMmsPageControlView1 pageControl;
    private HealthMmsViewGroup1 viewGroup;
    private RelativeLayout view_hotnews_photo;
    private RelativeLayout rlNameAndPage;
    private TextView tvTitle;
    
    /**
     * Items shown by PaginationAdapter; written by MmsGetThread and OnGetMmsListOK.
     */
    List<HealthMmsItemInfo> mMmsOutList = new ArrayList<HealthMmsItemInfo>();
    /**
     * OnGetTopMmsListOK replaces this reference with the result's own list.
     */
    List<HealthMmsItemInfo> mMmsTopList = new ArrayList<HealthMmsItemInfo>();
    List<HealthMmsItemInfo> mMmsTmpList = new ArrayList<HealthMmsItemInfo>();
    /**
     * Backing list of PaginationChannelAdapter, which keeps a reference to this same object, so
     * appends become visible after notifyDataSetChanged.
     */
    List<HealthMmsChannelInfo> mMmsChannelList = new ArrayList<HealthMmsChannelInfo>();
    /**
     * Separate engines let the channel request and the top-list request be in flight at once;
     * onDestroy cancels remote_engine.
     */
    private HealthMmsRemoteEngine remote_engine = null;
    private HealthMmsRemoteEngine remote_engine2 = null;
    private ArrayList<HealthMmsItemInfo> m_mms_list = null;
    private String m_userId = "0";
    private HCNavigationTitleView title_bar = null;

    /**
     * Message codes 1 to 4 for m_handler; HandleDataEvent has no case for DATA_EVT_MMS_PAGE, so it
     * falls to default.
     */
    private final int DATA_EVT_MMS_GET = 1;
	private final int DATA_EVT_MMS_OK = DATA_EVT_MMS_GET+1;
	private final int DATA_EVT_MMS_FAIL = DATA_EVT_MMS_GET+2;
	private final int DATA_EVT_MMS_PAGE = DATA_EVT_MMS_GET+3;
	
	/**
	 * Preference file whose keys are item ids and whose values are the formatted time each item
	 * was opened.
	 */
	private final String cfgFile = "readTag";
	private SharedPreferences sp = null;
	private MmsGetThread		m_mmsGet_thread = null;

	public HealthMmsMainListActivity()
    {

    }

    /**
     * Built while the activity object is constructed, so it binds to that thread's looper, the
     * main thread, and HandleDataEvent runs there.
     */
    private DataGetEventHandler m_handler = new DataGetEventHandler();
    /**
     * Scroll state saved before a load-more and restored after the next adapter rebuild when
     * isPageShow is set.
     */
    private Parcelable state;
    
    android.view.View.OnClickListener onclick_handler = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId())
	           {
	              case R.id.main_navigation_left_button:
	                 	onBackPressed();
	                 	break;
	              // Records the first visible row and scroll state before loading, and changes the
	              // button text to show progress; loadMoreData saves both again.
	              case R.id.btnLoadMore:{
	            	   listview_get_focus_index=lvMms.getFirstVisiblePosition();
	            	   state = lvMms.onSaveInstanceState();
	         		   btnLoadMore.setText("loading...");
	         		   loadMoreData();
	         		   Log.d("loadmore:", String.valueOf(listview_get_focus_index)+" "+String.valueOf(top_distance));
	         		  
	              }
	            	  
	                 break;
	              default:
	                 break;
	           }
		}

	};
	
	/**
	 * Returns true for every event, which consumes the whole gesture so a click listener on the
	 * same view would not fire; only ACTION_UP on mms_title1 shows a toast.
	 */
	View.OnTouchListener posttouch_handler = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent m) {
			switch (m.getAction()){
			case MotionEvent.ACTION_DOWN:
				{
					break;
				}
			case MotionEvent.ACTION_UP:
				{
					switch(v.getId())
			           {
			              case R.id.mms_title1:{
			                 {
			                	 Toast.makeText(getApplicationContext(), "title 1", Toast.LENGTH_SHORT).show();
			             	}
			              }
			                 break;
			              default:
			                 break;
			           }
				}
				break;
			default:
				break;
			}
			
			return true;
		}
		
	};
	
	@SuppressLint("HandlerLeak")
	private class DataGetEventHandler extends Handler{
		@Override
		public void handleMessage(Message msg){
			HandleDataEvent(msg);
		}
	}
	 
	
	/**
	 * GET shows progress and starts a worker with the current page index. OK hides progress,
	 * rebuilds the item list adapter, resets the carousel for a pull refresh, stops the XListView
	 * animations and re-enables the list. FAIL only hides progress and clears the pull-refresh
	 * flag.
	 */
	void HandleDataEvent(Message in_msg)
	{
		switch(in_msg.what)
		{
			case DATA_EVT_MMS_GET:
			{
				title_bar.showProgress(true);
				m_mmsGet_thread = new MmsGetThread("",page_index,0);
				m_mmsGet_thread.start();
				break;
			}
			case DATA_EVT_MMS_OK:
			{
				title_bar.showProgress(false);
				// Drops the reference to the finished worker so a later GET starts a fresh thread.
				m_mmsGet_thread = null;
				fillMmsListAdapter(m_mmsItem_adapter,mMmsOutList,3); 
				if(m_mmsItem_adapter != null)
				{
					// On a pull refresh, the carousel goes back to its first screen and the page
					// dots to index 0, before the adapter is notified.
					if(isPullReflesh){
						viewGroup.setCurrentScreenIndex(0);
						pageControl.generatePageControl(0);
					}
					m_mmsItem_adapter.notifyDataSetChanged();
				}
				if(isPullReflesh)
					isPullReflesh = false;
				onLoad();
			    lvMms.setEnabled(true);
				break;
			}
			case DATA_EVT_MMS_FAIL:
			{
				title_bar.showProgress(false);
				m_mmsGet_thread = null;
				if(isPullReflesh)
					isPullReflesh = false;
				break;
			}
			default:
				break;
			
		}
	}
	
	// fills the list with placeholder items and reports success
	private class MmsGetThread  extends Thread{
		
		private int m_page_index;
		private String m_category_name = "";
		private int m_search_type = 0;
		public MmsGetThread(String in_category_name,int in_page_index,int in_search_type)
		{
			m_category_name = in_category_name;
			m_page_index = in_page_index;
			m_search_type = in_search_type;
		}
		@Override
		public void run()
		{
			Message msg = null;
			
			// Runs on the worker thread: clears the shared list, then adds the same
			// HealthMmsItemInfo instance five times, so all five rows show one placeholder item.
			if(!mMmsOutList.isEmpty()){
				mMmsOutList.clear();
			}
			HealthMmsItemInfo mmsInfo = new HealthMmsItemInfo("1","title",4,"");
			mMmsOutList.add(mmsInfo);
			mMmsOutList.add(mmsInfo);
			mMmsOutList.add(mmsInfo);
			mMmsOutList.add(mmsInfo);
			mMmsOutList.add(mmsInfo);
			// ret is OK here, so the message sent carries DATA_EVT_MMS_OK.
			ValbeNoRemoteEngine.RESULT_CODE ret =  ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK;

			// obtainMessage takes a pooled Message targeted at m_handler; sendMessage queues it so
			// HandleDataEvent runs on the main thread.
			msg = m_handler.obtainMessage();
		    if(ret == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK)
		    {
		    	msg.what = DATA_EVT_MMS_OK;
		    }else
		    {
			    	msg.what = DATA_EVT_MMS_FAIL;
		    }
			m_handler.sendMessage(msg);
			
		}
	
		
	}

	/**
	 * The first fill call sees an empty channel list, so it only adds 0 to LOAD_COUNT and returns
	 * before any adapter is created. The two requests then go out; their callbacks fill the list
	 * and carousel.
	 */
	public void initTempData(){
		fillMmsChannelListAdapter(m_mmsChannel_adapter,mMmsChannelList,10);
		item_click_listen = new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long arg3) {
			        TextView mlistView = (TextView) view.findViewById(R.id.mms_title1);
			        switch (position){
			        default:
			        	break;
			        }
				}
		};
		// The channel request turns the title progress on; the channel callbacks turn it off.
		getChannelList();
		getTopMmsList();
	}
	
	/**
	 * The view lookups must come before initCfgFile and initTempData, because the request
	 * callbacks use title_bar, loadingv, lvMms and the header views, and channel rows read sp,
	 * which initCfgFile sets.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthmms_mainlist);
				
		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 45);
		title_bar.showLeftButton(true);
		title_bar.setTitle("健康资讯");
	
		loadingv = (HCLoadingView) findViewById(R.id.healthmms_loading_status);
		loadingv.registerReloadListener(this);
		loadingv.show();
		loadingv.showLoadingStatus();
		
		lvMms = (XListView)findViewById(R.id.lvMmsList);
		// Both pull gestures are set off here; onRefresh is still reached through onReload from
		// the loading view.
		lvMms.setPullLoadEnable(false);
		lvMms.setPullRefreshEnable(false);
		lvMms.setOnItemClickListener(this);
		lvMms.setScrollbarFadingEnabled(true);
		lvMms.setCacheColorHint(0);
		m_tv_hotnews_info = (TextView)findViewById(R.id.tv_hotnews_info);
	
		// The header holds the carousel, its page control and the caption, all looked up inside it
		// below.
		headerGalleryView = getLayoutInflater().inflate(R.layout.healthmmsnews_listview_header,null);
		
		// The header sits above the adapter rows and shifts their positions, which is why
		// onItemClick subtracts 2 from the position.
		lvMms.addHeaderView(headerGalleryView);
		
	    pbTopPic = (ProgressBar)headerGalleryView.findViewById(R.id.pbTopPic);
		
		viewGroup = (HealthMmsViewGroup1)headerGalleryView.findViewById(R.id.myViewGroup);
		pageControl = (HealthMmsPageControlView1)headerGalleryView.findViewById(R.id.pageControl);
		
		// Replaces the earlier lookup with the header's caption view; this one is what
		// initTextView2 receives.
		m_tv_hotnews_info = (TextView)headerGalleryView.findViewById(R.id.tv_hotnews_info);
		
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		view_hotnews_photo = (RelativeLayout)headerGalleryView.findViewById(R.id.view_hotnews_photo);
		rlNameAndPage = (RelativeLayout)headerGalleryView.findViewById(R.id.rlNameAndPage);
		// Carousel height is three quarters of the screen width, for example 720 px wide gives 540
		// px; the cast truncates.
		int iHight = (int) (width*0.75);
		
		// Page control strip is one sixteenth of the screen height, for example 1280 px gives 80
		// px, and is pinned to the bottom of its parent.
		int iPageControlHeight = (int)(height * 0.0625);
		LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT,iPageControlHeight);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		view_hotnews_photo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, iHight));
		
		rlNameAndPage.setLayoutParams(params3);
		
		loadMoreView = getLayoutInflater().inflate(R.layout.food_listview_foot, null);
        
		lvMms.setXListViewListener(this);
		
    	// Without a logged-in account the requests go out with user id "0".
    	if(ValbeNoApplication.mAccountInfo != null){
			m_userId = Integer.toString(ValbeNoApplication.mAccountInfo.mUserID);
		}
    	
    	initCfgFile();
    	initTempData();
	}
	
	/*
	 * sharePerferce :	id 	time
	 * 		目前设计，保留30天的已经读过的id
	 */
	@SuppressWarnings("deprecation")
	private void initCfgFile(){
		
		// Any entry whose value fails to parse is removed and skipped; a parsed date older than 30
		// whole days is removed too.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss", java.util.Locale.CHINA);     
		Date dateNow = new Date();
		Date datecfg = new Date();
		
		sp = getSharedPreferences(cfgFile, MODE_PRIVATE);
		Editor ed = sp.edit();
		
		// The loop reads from the getAll map while removals go through the editor, so the map
		// being iterated is not the one changed.
		Map<String, ?> cfgMap=sp.getAll();
		for (Map.Entry<String, ?> entry : cfgMap.entrySet()) {
			String key = entry.getKey();
			String strDate = (String)cfgMap.get(key);
			
			try {  
				datecfg = sDateFormat.parse(strDate);
		    } catch (Exception e) {  
		    	// commit writes to disk synchronously, once per removed key.
		    	ed.remove(key);
		    	ed.commit();
		    	continue;
		    }  
			
			// Whole days elapsed: the millisecond difference divided by 86,400,000 and truncated,
			// for example 31.5 days gives 31 and is removed, while 30.9 days gives 30 and is kept.
			int now = (int) ((dateNow.getTime()-datecfg.getTime()) / (1000 * 60 * 60 * 24));
			
			//丢掉30天之前的数据
			if(now > 30){
				ed.remove(key);
				ed.commit();
			}
			
		}	
	}
	
	
	/**
	 * Asks for the first page of top items, page_size long; results arrive in OnGetTopMmsListOK or
	 * OnGetTopMmsListFalied.
	 */
	private void getTopMmsList()
	{
		HealthMmsRequestMmsListParam param2 = new HealthMmsRequestMmsListParam();
		param2.pageSize = Integer.toString(page_size);
		param2.pageIndex = Integer.toString(1);
		param2.userId = m_userId;
		remote_engine2 = new HealthMmsRemoteEngine();
		remote_engine2.listener = this;
		remote_engine2.getTopMmsList(param2);
	}
	
	/**
	 * Asks for the first page of channels; results arrive in OnGetMmsChannelListOK or
	 * OnGetMmsChannelListFalied.
	 */
	private void getChannelList(){
		
		title_bar.showProgress(true);
		HealthMmsRequestChannelListParam param = new HealthMmsRequestChannelListParam();
		param.pageSize = Integer.toString(page_size);
		param.pageIndex = Integer.toString(1);
		param.userId = m_userId;
		remote_engine = new HealthMmsRemoteEngine();
		remote_engine.listener = this;
		remote_engine.getMmsChannelList(param);
		
	}
	
	/**
	 * Shows the loading view again and reissues both first-page requests.
	 */
	private void init()
	{
		loadingv.show();
		loadingv.showLoadingStatus();
		loadMmsListbyIndex(1);
	}
	
	/**
	 * Creates new engines for both requests, overwriting remote_engine and remote_engine2, and
	 * sends channel and top-list requests with pageIndex "1".
	 */
	private void loadMmsListbyIndex(int in_index)
	{
		title_bar.showProgress(true);
		HealthMmsRequestChannelListParam param = new HealthMmsRequestChannelListParam();
		param.pageSize = Integer.toString(page_size);
		param.pageIndex = Integer.toString(1);
		param.userId = m_userId;
		remote_engine = new HealthMmsRemoteEngine();
		remote_engine.listener = this;
		remote_engine.getMmsChannelList(param);
		
		HealthMmsRequestMmsListParam param2 = new HealthMmsRequestMmsListParam();
		param2.pageSize = Integer.toString(page_size);
		param2.pageIndex = Integer.toString(1);
		param2.userId = m_userId;
		remote_engine2 = new HealthMmsRemoteEngine();
		remote_engine2.listener = this;
		remote_engine2.getTopMmsList(param2);
		
	}
	/**
	 * The loading view, list animations and progress are reset even when the result is empty. A
	 * pull refresh clears the old items first; otherwise new items are appended.
	 */
	@Override
	public void OnGetMmsListOK(HealthMmsResponseMmsListResult result){
		loadingv.hide();
	    onLoad();
		title_bar.showProgress(false);
		if(result == null || result.mmsList == null)
			return;
		if(isPullReflesh)
		{
			isPullReflesh = false;
			mMmsOutList.clear();
		}
		for(int i = 0,isize = result.mmsList.size();i < isize;i ++){
			mMmsOutList.add(result.mmsList.get(i));
		}
		fillMmsListAdapter(m_mmsItem_adapter,mMmsOutList,VIEW_COUNT);
		
	}
	@Override
	public void OnGetMmsListFalied(HealthMmsError error)
	{
		loadingv.show();
		loadingv.showNetworkInfo();
		isPullReflesh = false;
		onLoad();
		title_bar.showProgress(false);
	}
	@Override
	public void OnGetTopMmsListOK(HealthMmsResponseMmsListResult result)
	{
		loadingv.hide();
	    onLoad();
	    // Empties the previous list object, then points the field at the result's list.
	    mMmsTopList.clear();
	    mMmsTopList = result.mmsList;
	    // Passes 3 as in_viewnums, which initTextView2 receives.
	    fillTopMmsListAdapter(m_mmsItem_adapter,mMmsTopList,3);
	}
	@Override
	public void OnGetTopMmsListFalied(HealthMmsError error)
	{
		loadingv.show();
		loadingv.showNetworkInfo();
		title_bar.showProgress(false);
	    onLoad();
	}
	
	@Override
	public void OnSetMmsZanOK(HealthMmsResponseMmsZanResult result){
		
	}
	@Override
	public void OnSetMmsZanFalied(HealthMmsError error){
		
	}
	@Override
	public void OnGetMmsChannelListOK(HealthMmsResponseChannelListResult result){
		
		loadingv.hide();
		onLoad();
		title_bar.showProgress(false);
		if(result == null || result.mmsList == null)
			return;
		if(isPullReflesh)
		{
			isPullReflesh = false;
			mMmsChannelList.clear();
		}
		for(int i = 0,isize = result.mmsList.size();i < isize;i ++){
			mMmsChannelList.add(result.mmsList.get(i));
		}
		
		fillMmsChannelListAdapter(m_mmsChannel_adapter,mMmsChannelList,VIEW_COUNT*2);
	}
	@Override
	public void OnGetMmsChannelListFalied(HealthMmsError error){
		loadingv.show();
		loadingv.showNetworkInfo();
		isPullReflesh = false;
		onLoad();
		title_bar.showProgress(false);
	}
	
	
	@Override
	public void OnGetMmsChannelOK(HealthMmsResponseChannelResult result){
		
	}
	@Override
	public void OnGetMmsChannelFalied(HealthMmsError error){
		loadingv.show();
		loadingv.showNetworkInfo();
	}
	@Override
	public void OnGetMmsFavListOK(HealthMmsResponseFavListResult result){}
	@Override
	public void OnGetMmsFavListFalied(HealthMmsError error){}
	@Override
	public void OnSetMmsFavOK(HealthMmsResponseMmsFavResult result){}
	@Override
	public void OnSetMmsFavFalied(HealthMmsError error){}
	@Override
	public void OnGetMmsArticleOK(HealthMmsResponseArticleResult result){}
	@Override
	public void OnGetMmsArticleFalied(HealthMmsError error){}
	
	/**
	 * Builds three fixed entries with id "1" and title "title", whatever the arguments are.
	 */
	public void initArrayNews(List<HealthMmsItemInfo> in_news_list,int in_index){
		int count = 3;
		array_news_id = new String[count];
		array_news_title= new String[count];
		for(int i=0;i<count;i++){
			array_news_id[i] = "1";
			array_news_title[i] = "title";
		}
	}
	
	
	/**
	 * Notifies the item adapter, returns on a null or empty list, then sizes the parallel arrays,
	 * creates one full-size ImageView per item in the carousel, sets the page count and hands the
	 * arrays to the caption.
	 */
	private void fillTopMmsListAdapter(PaginationAdapter in_adapter,List<HealthMmsItemInfo> in_list,int in_viewnums){
		
		if(m_mmsItem_adapter != null){
				m_mmsItem_adapter.notifyDataSetChanged();
				
			}
		if(in_list == null){
			return;
		}
		
		int count = in_list.size();
		// Counted before the empty check, so an empty response still adds 0.
		LOAD_COUNT += count;
		if(count == 0){

			return;
		}
		
		int top_news_count = count;
		array_photo_title = new String[top_news_count];
		array_photo_id = new String[top_news_count];
		array_photo_url = new String[top_news_count];
		
		array_news_id = new String[top_news_count];
		array_mms_title= new String[top_news_count];
		
		array_mms_id= new String[top_news_count];
		
		array_mms_url= new String[top_news_count];
		
		array_mms_good= new String[top_news_count];

		array_mms_goodnum= new String[top_news_count];
		
		array_mms_fav= new String[top_news_count];
		
		pbTopPic.setVisibility(View.VISIBLE);
		// Clearing the carousel first makes a repeated top-list response replace the pages instead
		// of adding to them.
		viewGroup.removeAllViews();
		
		for(int i=0;i<top_news_count;i++){
			HealthMmsItemInfo tmp = in_list.get(i);
			
			array_photo_title[i] = tmp.getMmsTitle();
			array_photo_id[i] = tmp.getMmsId();
			array_photo_url[i] = tmp.mms_img_url;
			array_news_id[i] = tmp.getMmsUrl();
			array_mms_title[i] = tmp.getMmsTitle();
			array_mms_id[i] = tmp.getMmsId();
			array_mms_url[i] = tmp.getMmsUrl();
			array_mms_good[i] = tmp.getMmsGood();
			array_mms_goodnum[i] = tmp.getMmsGoodNum();
			array_mms_fav[i] = tmp.mmsItemFav;
			ImageView img = new ImageView(this);
			String imageUrl = array_photo_url[i];
			// A missing image URL is passed to the loader as an empty string.
			if (imageUrl == null) 
			{
				imageUrl = "";
			}
			SimpleImageLoader.display(img, imageUrl);
			
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			// The item id becomes the view id, so ids must be decimal integer strings, or
			// Integer.valueOf throws NumberFormatException.
			img.setId(Integer.valueOf(array_photo_id[i]));
			viewGroup.addView(img);
			// The spinner shown above is hidden as soon as the first page has been added.
			pbTopPic.setVisibility(View.INVISIBLE);
		}

		pageControl.setCount(top_news_count);
		pageControl.generatePageControl(0);
		
		if(isPullReflesh){
			viewGroup.setCurrentScreenIndex(0);
		}
		// The carousel reports screen changes to pageControl, which keeps the dots in step with
		// swipes.
		viewGroup.setScrollToScreenCallback(pageControl);
		viewGroup.initTextView2(m_tv_hotnews_info, array_mms_title,array_mms_id,array_mms_url,array_mms_good,array_mms_goodnum,array_mms_fav,in_viewnums);
		
		for(int index = top_news_count;index < in_viewnums;index++){
		}			
		
	}
	
	/**
	 * Returns early on a null or empty list; otherwise it builds a new PaginationAdapter and sets
	 * it on lvMms, which replaces whatever adapter the list had, including the channel adapter.
	 */
	private void fillMmsListAdapter(PaginationAdapter in_adapter,List<HealthMmsItemInfo> in_list,int in_viewnums){
		
		if(m_mmsItem_adapter != null){
				m_mmsItem_adapter.notifyDataSetChanged();
				
			}
		if(in_list == null){
			
			return;
		}
		
		int count = in_list.size();
		LOAD_COUNT += count;
		if(count == 0){

			return;
		}
		
		// The adapter wraps the mMmsOutList field, not in_list; both callers pass that same list.
		m_mmsItem_adapter = new PaginationAdapter(mMmsOutList,lvMms);
		lvMms.setAdapter(m_mmsItem_adapter);
        
        // setAdapter moves the list back to the top, so the scroll state saved by loadMoreData is
        // restored afterwards.
        if(isPageShow)
        {
        	lvMms.onRestoreInstanceState(state);
        	isPageShow = false;
        }	
        if(in_list.size() < in_viewnums){
        	return;
        }
	}
	
	/**
	 * Same flow as fillMmsListAdapter, but builds PaginationChannelAdapter over mMmsChannelList.
	 */
	private void fillMmsChannelListAdapter(PaginationChannelAdapter in_adapter,List<HealthMmsChannelInfo> in_list,int in_viewnums){
		
		if(m_mmsChannel_adapter != null){
				m_mmsChannel_adapter.notifyDataSetChanged();
				
			}
		if(in_list == null){
			
			return;
		}
		
		int count = in_list.size();
		LOAD_COUNT += count;
		if(count == 0){

			return;
		}
		
		// Each non-empty response gets a new adapter instance over the same list.
		m_mmsChannel_adapter = new PaginationChannelAdapter(mMmsChannelList,lvMms);
		lvMms.setAdapter(m_mmsChannel_adapter);
        
        if(isPageShow)
        {
        	lvMms.onRestoreInstanceState(state);
        	isPageShow = false;
        }	
        if(in_list.size() < in_viewnums){
        	return;
        }
	}
	
	/**
	 * Uses m_click_index rather than in_id; onItemClick passes the same value, and it must be a
	 * valid index into mMmsChannelList.
	 */
	public void loadChannelActivityById(int in_id){
			Intent intent = new Intent(HealthMmsMainListActivity.this,HealthMmsChannelActivity.class);
	        Bundle bd = new Bundle();
	        // The channel's id and name go to HealthMmsChannelActivity with request code 2;
	        // onActivityResult ignores the result.
	        bd.putInt("channel_id",mMmsChannelList.get(m_click_index).mmsChannelId);
	        bd.putString("channel_title", mMmsChannelList.get(m_click_index).mmsChannelName);
			intent.putExtras(bd);
	        startActivityForResult(intent, 2);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	/**
	 * Converts the tapped position to a channel index, for example position 2 gives index 0, the
	 * first channel; header rows give negative indexes and are ignored, like indexes past the end.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// positions are shifted by the list's header rows
        m_click_index = position - 2;
        if(m_click_index < 0 || m_click_index >= mMmsChannelList.size())
        	return;
		
        loadChannelActivityById(m_click_index);
		
	}
	
	/**
	 * Bound to one title in a channel row: mindex is the item within the channel and mposition the
	 * channel's position in mMmsChannelList.
	 */
	class  lvItemListener  implements View.OnClickListener{
				private int 		mposition = 0;
				private int			mindex= 0;
				lvItemListener(int index,int pos){
					mposition = pos;
					mindex = index;
				}
	
				@Override
				public void onClick(View v) {
			    	String  s="index:"+mindex+"position:"+mposition;
			        Log.d("clicked", "clicked index="+mindex+"position="+mposition);
			        // Reads the id, URL, fav and good fields of the tapped item from the shared
			        // channel list.
			        String strMmsId = mMmsChannelList.get(mposition).mmsChannelItemList.get(mindex).mmsId;
			       
			        String strMmsUrl = mMmsChannelList.get(mposition).mmsChannelItemList.get(mindex).mmsUrl;
			        String strMmsFav = mMmsChannelList.get(mposition).mmsChannelItemList.get(mindex).mmsItemFav;
			    	String	strMmsGood=mMmsChannelList.get(mposition).mmsChannelItemList.get(mindex).mmsItemGood;
			    	String strMmsGoodNum=mMmsChannelList.get(mposition).mmsChannelItemList.get(mindex).mmsItemGoodNum;
					try {
						
						// remember when this item was read
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss", java.util.Locale.CHINA);     
						Date dateNow = new Date();
						String date = sDateFormat.format(dateNow); 
						
						// The read time is saved before the content activity starts, so when the
						// user returns, onResume re-renders the row and the title turns grey.
						Editor ed = sp.edit();
						ed.putString(strMmsId,date);
						ed.commit();
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}  
			        
			        Intent intent = new Intent(HealthMmsMainListActivity.this,HealthMmsContentActivity.class);
			        Bundle bd = new Bundle();
			        bd.putString("mms_id", strMmsId);
			        bd.putString("mms_url", strMmsUrl);
			        bd.putString("mms_good", strMmsGood);
			        bd.putString("mms_goodnum", strMmsGoodNum);
			        bd.putString("mms_fav", strMmsFav);
			        intent.putExtras(bd);
			        // Passes the item's fields to HealthMmsContentActivity with request code 1.
			        startActivityForResult(intent, 1);
					
					
				}
				
	};
	
	/**
	 * Caches the views of one channel row, each looked up the first time its getter is called and
	 * reused after that.
	 */
	class ViewCacheChannel
	{
	    	private TextView tv_mmsChannel_name = null;
	    	private TextView mms_channeltag1=null;
	    	private TextView mms_channeltag2=null;
	    	private TextView mms_channeltag3=null;
	    	private ImageView img_mms = null;
	    	private View baseView;

	        public ViewCacheChannel(View baseView)
	        {
	            this.baseView = baseView;
	        }
	         
	        public TextView getMmsChannelTitleView()
	        {
	            if(null == tv_mmsChannel_name)
	            {
	            	tv_mmsChannel_name = (TextView) baseView.findViewById(R.id.tv_hotnews_info);
	            }
	            return tv_mmsChannel_name;
	        }
	        
	        public TextView getMmsTitleView()
	        {
	            if(null == mms_channeltag1)
	            {
	            	mms_channeltag1 = (TextView) baseView.findViewById(R.id.mms_title1);
	            }
	            return mms_channeltag1;
	        }
	        
	        public TextView getMmsInfoView()
	        {
	            if(null == mms_channeltag2)
	            {
	            	mms_channeltag2 = (TextView) baseView.findViewById(R.id.mms_title2);
	            }
	            return mms_channeltag2;
	        }
	        public TextView getMmsGoodView()
	        {
	            if(null == mms_channeltag3)
	            {
	            	mms_channeltag3= (TextView) baseView.findViewById(R.id.mms_title3);
	            }
	            return mms_channeltag3;
	        }
	        
	        public ImageView getImgUrlView()
	        {
	        	if(null == img_mms)
	        	{
	        		img_mms = (ImageView) baseView.findViewById(R.id.mms_photo);
	        	}
	        	return img_mms;
	        }

	    }

	/**
	 * Same lazy view caching for a row of the item list layout.
	 */
	class ViewCache1
	{
	    	private TextView tv_mms_title = null;
	    	private TextView tv_mms_info = null;
	    	private TextView tv_mms_good = null;
	    	private ImageView img_mms = null;
	    	private View baseView;

	        public ViewCache1(View baseView)
			{
	            this.baseView = baseView;
	        }
	         
	        public TextView getMmsTitleView()
	        {
	            if(null == tv_mms_title)
	            {
	            	tv_mms_title = (TextView) baseView.findViewById(R.id.mms_title);
	            }
	            return tv_mms_title;
	        }
	        
	        public TextView getMmsInfoView()
	        {
	            if(null == tv_mms_info)
	            {
	            	tv_mms_info = (TextView) baseView.findViewById(R.id.mms_info);
	            }
	            return tv_mms_info;
	        }
	        public TextView getMmsGoodView()
	        {
	            if(null == tv_mms_good)
	            {
	            	tv_mms_good = (TextView) baseView.findViewById(R.id.mms_good);
	            }
	            return tv_mms_good;
	        }
	        
	        public ImageView getImgUrlView()
	        {
	        	if(null == img_mms)
	        	{
	        		img_mms = (ImageView) baseView.findViewById(R.id.mms_photo);
	        	}
	        	return img_mms;
	        }

	    }
	
	/**
	 * Item list adapter over a list it keeps by reference, so changes to mMmsOutList show after
	 * notifyDataSetChanged; item ids are the positions.
	 */
	public class PaginationAdapter extends BaseAdapter{
	    

		List<HealthMmsItemInfo> MmsListItems;
	    private ListView listView;
	  
	    public PaginationAdapter(List<HealthMmsItemInfo> foodListitems, ListView listView) {
	        MmsListItems =foodListitems;
	       
	        this.listView = listView;
	    }
	    @Override
	    public int getCount() {
	        return MmsListItems.size();
	    }
	  
	    @Override
	    public Object getItem(int position) {
	        return MmsListItems.get(position);
	    }
	  
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	  
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	    	View rowView = convertView;
	        ViewCache1 viewCache ;
	        
	        // A new row is inflated with its ViewCache1 stored as the tag; a recycled row reuses
	        // the cache from its tag.
	        if(rowView == null)
	        {
	           
	            LayoutInflater inflater = getLayoutInflater();
	   
	            rowView = inflater.inflate(R.layout.healthmms_mainlist_item, null);
	     
	            viewCache = new ViewCache1(rowView);
	            rowView.setTag(viewCache);
	            
	       }
	       else{
	    	   viewCache = (ViewCache1) rowView.getTag();
	       }
			HealthMmsItemInfo mmsListItem = MmsListItems.get(position);
			TextView tvMmsTitle = viewCache.getMmsTitleView();
			tvMmsTitle.setText(mmsListItem.getMmsTitle());
			TextView tvMmsInfo = viewCache.getMmsInfoView();
			tvMmsInfo.setText(mmsListItem.getMmsInfo());
			TextView tvMmsGood = viewCache.getMmsGoodView();
			// Builds the like count followed by a space and the localized label string.
			String strZan = mmsListItem.getMmsGoodNum()+" "+(String) getApplicationContext().getText(R.string.healthmms_mms_zan);
			tvMmsGood.setText(strZan);
	    	
			String imageUrl = mmsListItem.mms_img_url;
			ImageView ivImgUrl = viewCache.getImgUrlView();
			ivImgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
			// With no URL, the image and tag are cleared so a recycled row does not keep the
			// previous row's picture.
			if(imageUrl != null){
				SimpleImageLoader.display(ivImgUrl, imageUrl);
			}else{
				ivImgUrl.setTag(null);
				ivImgUrl.setImageDrawable(null);
			}
			return  rowView;
	    	
	    }
		

	}
	
	/**
	 * Channel list adapter over mMmsChannelList; each row shows the channel's name, photo and up
	 * to three item titles with tag icons.
	 */
	public class PaginationChannelAdapter extends BaseAdapter{
	    

		List<HealthMmsChannelInfo> MmsListItems;
	    private ListView listView;
	  
	    public PaginationChannelAdapter(List<HealthMmsChannelInfo> foodListitems, ListView listView) {
	        MmsListItems =foodListitems;
	       
	        this.listView = listView;
	    }
	    @Override
	    public int getCount() {
	        return MmsListItems.size();
	    }
	  
	    @Override
	    public Object getItem(int position) {
	        return MmsListItems.get(position);
	    }
	  
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	  
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	        // convertView is not reused: each call inflates a fresh row, so nothing from a
	        // recycled row carries over, and the row is stored in the outer rowView field.
	        rowView = convertView;
	        
	        LayoutInflater inflater = getLayoutInflater();
            rowView = inflater.inflate(R.layout.healthmms_mainchannellist_item, null);          
            final ViewCacheChannel viewCache = new ViewCacheChannel(rowView);
            viewCache.mms_channeltag1 = (TextView)rowView.findViewById(R.id.mms_title1);
            
            rowView.setTag(viewCache);
			HealthMmsChannelInfo mmsListItem = MmsListItems.get(position);
			int mChannelId=mmsListItem.mmsChannelId;
			int miid=getChannelTagImageById(mChannelId);
			List<HealthMmsChannelItemInfo> mmsChannelItemList=mmsListItem.mmsChannelItemList;
			// Only item indexes 0 to 2 fill the three slots; later items are skipped, and slots
			// with no item keep the visibility the layout gives them.
			for(int i=0;i<mmsChannelItemList.size();i++){
				if(i==0){
					TextView tvTitle=viewCache.getMmsTitleView();
					
					tvTitle.setBackgroundResource(R.drawable.healthmms_text_click);
					tvTitle.setOnClickListener(new lvItemListener(i,position));
					RelativeLayout rl1 = (RelativeLayout)rowView.findViewById(R.id.rlChannel1);
					rl1.setVisibility(View.VISIBLE);
					ImageView ivTitle=(ImageView) rowView.findViewById(R.id.mms_channeltag1);
					ivTitle.setImageResource(miid);
					// Reads from mMmsChannelList rather than MmsListItems; both refer to the same
					// list.
					String strMmsId=mMmsChannelList.get(position).mmsChannelItemList.get(i).mmsId;
					// Items with a stored read time get grey text (137,137,137); unread ones get
					// dark text (44,43,43).
					if(sp.contains(strMmsId)){
						tvTitle.setTextColor(Color.rgb(137, 137, 137));
					}else{
						tvTitle.setTextColor(Color.rgb(44, 43, 43));
					}
					tvTitle.setText(mmsChannelItemList.get(0).mChannelItemName);
				
				}
				else if(i==1){
					TextView tvInfo=viewCache.getMmsInfoView();
					RelativeLayout rl2 = (RelativeLayout)rowView.findViewById(R.id.rlChannel2);
					tvInfo.setBackgroundResource(R.drawable.healthmms_text_click);
					tvInfo.setOnClickListener(new lvItemListener(i,position));
					rl2.setVisibility(View.VISIBLE);
					ImageView ivTitle=(ImageView) rowView.findViewById(R.id.mms_channeltag2);
					ivTitle.setImageResource(miid);
					String strMmsId=mMmsChannelList.get(position).mmsChannelItemList.get(i).mmsId;
					if(sp.contains(strMmsId)){
						tvInfo.setTextColor(Color.rgb(137, 137, 137));
					}else{
						tvInfo.setTextColor(Color.rgb(44, 43, 43));
					}
					tvInfo.setText(mmsChannelItemList.get(1).mChannelItemName);
					 
					
				}else if(i==2){
					
					TextView tvGood=viewCache.getMmsGoodView();
					RelativeLayout rl3 = (RelativeLayout)rowView.findViewById(R.id.rlChannel3);
					tvGood.setBackgroundResource(R.drawable.healthmms_text_click);
					tvGood.setOnClickListener(new lvItemListener(i,position));
					rl3.setVisibility(View.VISIBLE);
					ImageView ivTitle=(ImageView) rowView.findViewById(R.id.mms_channeltag3);
					ivTitle.setImageResource(miid);
					String strMmsId=mMmsChannelList.get(position).mmsChannelItemList.get(i).mmsId;
					if(sp.contains(strMmsId)){
						tvGood.setTextColor(Color.rgb(137, 137, 137));
					}else{
						tvGood.setTextColor(Color.rgb(44, 43, 43));
					}
					
					tvGood.setText(mmsChannelItemList.get(2).mChannelItemName);
				}
			
			}
			String imageUrl = mmsListItem.mmsChannelPhotoUrl;
			// Null or empty photo URLs show the loading_tips drawable as the view's background
			// instead of loading an image.
			if(imageUrl != null && !"".equals(imageUrl)){
				ImageView ivImgUrl = viewCache.getImgUrlView();
				ivImgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
				SimpleImageLoader.display(ivImgUrl, imageUrl);
			}else{
				ImageView ivImgUrl = viewCache.getImgUrlView();
				ivImgUrl.setScaleType(ImageView.ScaleType.FIT_XY);

				ivImgUrl.setBackgroundResource(R.drawable.loading_tips);
			}
			
			String strHotTitle = mmsListItem.mmsChannelName;
			TextView tvChannelTitle = viewCache.getMmsChannelTitleView();
			// A null channel name leaves the title text as the layout defines it.
			if(strHotTitle != null){
				tvChannelTitle.setText(strHotTitle);
			}
				 
			return  rowView;
	    	
	    }
		
		/**
		 * Maps channel ids 0 to 7 to their tag drawables; any other id gets the same drawable as
		 * id 7.
		 */
		public int getChannelTagImageById(int in_cid){
			int iid = 0;
			switch (in_cid) {
				case 0:
					iid = R.drawable.healthmms_ctag_jkkb;
				break;
				case 1:
					iid = R.drawable.healthmms_ctag_kxyk;
				break;
				case 2:
					iid = R.drawable.healthmms_ctag_mlts;
					break;
				case 3:
					iid = R.drawable.healthmms_ctag_myzx;
					break;
				case 4:
					iid = R.drawable.healthmms_ctag_nzny;
					break;
				case 5:
					iid = R.drawable.healthmms_ctag_yswy;
					break;
				case 6:
					iid = R.drawable.healthmms_ctag_yxbk;
					break;
				case 7:
					iid = R.drawable.healthmms_ctag_zyys;
					break;
					default:	
						iid = R.drawable.healthmms_ctag_zyys;
			}
			return iid;
		}
		

	}
	

	
	/**
	 * Marks the next rebuild to restore scroll, moves to the next page index and saves the current
	 * scroll state before reloading.
	 */
	private void loadMoreData(){
		isPageShow = true;
		page_index++;
		listview_get_focus_index=lvMms.getFirstVisiblePosition();
 	   	state = lvMms.onSaveInstanceState();
		loadMmsListbyIndex(page_index);
	}
	
	/**
	 * Stops the XListView refresh and load-more animations; the refresh time label is a fixed
	 * resource string, not the current time.
	 */
	private void onLoad() {
		
		lvMms.stopRefresh();
		lvMms.stopLoadMore();
		String strTime = (String) getResources().getText(R.string.healthmms_refresh_time);
		lvMms.setRefreshTime(strTime);
	}

	@Override
	public void onRefresh() {
		// Makes the next list and channel success callbacks clear their lists before appending,
		// and the next OK message reset the carousel.
		isPullReflesh = true;
		page_index =1;
		loadMmsListbyIndex(1);
		Log.d("onRefresh=============","");
	}

	@Override
	public void onLoadMore() {
		loadMoreData();
		Log.d("onLoadMore=============","");
	}
	@Override
	public void onReload() {
		loadingv.showLoadingStatus();
		onRefresh();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending channel request so its callback does not reach a destroyed activity.
		if(remote_engine != null)
		{
			remote_engine.cancel();
			remote_engine = null;
		}
		HCResourceMngr.clearnResource(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-renders channel rows on return, so titles opened meanwhile now show their read color.
		if(m_mmsChannel_adapter != null){
				m_mmsChannel_adapter.notifyDataSetChanged();
				
			}
	}
}
