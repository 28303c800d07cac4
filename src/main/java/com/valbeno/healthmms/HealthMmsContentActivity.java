/*
 * Shows one health article in a WebView and lets the user like, favorite or share it. onCreate
 * builds the views and takes the article id from the "mms_id" extra, or from "msg" when the "push"
 * flag is set. onResume then either fetches the article through HealthMmsRemoteEngine, whose
 * OnGetMmsArticleOK callback fills in the URL and like/favorite state, or, for a push, uses the id
 * itself as the URL. Both paths post DATA_NEWS_DETIAL_GET to m_handler, which calls loadNewsDetail
 * to load m_mms_url. Links inside the page that carry an "m" query value open another article or a
 * food detail screen instead of loading in place.
 */
package com.valbeno.healthmms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCShareSdk;
import com.valbeno.ValbeNoApplication;
import com.valbeno.MainActivity;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.yygh.LoginActivity;
import com.valbeno.yypc.YYPCFoodDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as the reload listener of the loading view, the callback target of the remote engine and
 * the listener for the title bar buttons, so all three feed back into this one screen's state.
 */
public class HealthMmsContentActivity extends Activity implements HCLoadingView.HCLoadingViewListener,HealthMmsRemoteEngineListener,HCNavigationTitleView.HCNavigationTitleViewListener{
	private ProgressBar pbDetail = null;
	private ProgressBar pbDetailBg = null;
	private RelativeLayout rlNewsDetailDefaultBg = null;
	HealthMmsMainListActivity.PaginationAdapter m_mmsItem_adapter = null;
    private WebView wvNewsDetail = null;
    /**
     * Article id; for a push this holds the "msg" extra, which onResume also copies into m_mms_url
     * and loads as the page address.
     */
    private String singleNewsId = "";
    private String singleNewsTitle = "";
    /**
     * Address loaded by loadNewsDetail. It stays empty until init, OnGetMmsArticleOK or the push
     * branch of onResume sets it.
     */
    private String m_mms_url = "";
    /**
     * Like state as a string: only "1" counts as liked. The callbacks write "2" for not liked, and
     * null or any other value is drawn as not liked too.
     */
    private String m_mms_good = "";
    private String m_mms_goodnum = "";
    /**
     * Favorite state, with the same rules as m_mms_good: only "1" counts as favorited.
     */
    private String m_mms_fav = "";
    /**
     * Set by onReceivedError so that the progress-100 callback leaves the network info showing
     * instead of hiding the loading view; that callback then clears it.
     */
    private boolean bWebLoadError = false;
    private Button btMmsFavorite = null;
    private Button btMmsShare = null;
    private Button btMmsDing = null;
    private String[] array_channel_newsid = null;
    private String[] array_channel_newstitle = null;
    private int current_channel_newsIndex = 0;
    private int viewNums = 0;
    private TextView tvCurrentTotalNum = null;
    final Activity context = this;
    /**
     * Chooses how the article is found: from the "msg" extra used directly as a URL, or by a
     * remote fetch keyed on "mms_id".
     */
    private boolean isPush = false;
    private boolean isZt = false;
    private boolean isReLoad = false;
    /**
     * Set to true after any successful like response and false after a failed one; onBackPressed
     * reads it.
     */
    private boolean isZan = false;

    private View root_container = null;
    private HCNavigationTitleView title_bar = null;
    private HealthMmsRemoteEngine remote_engine = null;

    /**
     * Message codes for HandleDataEvent; only DATA_NEWS_DETIAL_GET starts work, the rest just
     * update the spinner or show a toast.
     */
    private final int DATA_NEWS_DETIAL_GET = 1;
    private final int DATA_NEWS_DETIAL_OK = 2;
    private final int DATA_NEWS_DETIAL_FAIL = 3;
    private final int DING_NEWS_OK = 4;
    private final int DING_NEWS_ERROR = 5;
    /**
     * Name of the private SharedPreferences file that maps linked article ids to the time they
     * were opened.
     */
    private final String cfgFile = "readTag";
    
    private HealthMmsDbService dbService;
    
    /**
     * Stays "" when no account is loaded; the favorite button treats "" and "0" as not logged in.
     */
    private String m_userId = "";
    
    private Bundle pagebd = null;
    private Intent intent = null;
    private ListView lvMms;
    List<HealthMmsContentInfo> mMmsContentList;
    private ProgressBar pbMmsList;
    private float density;
    private float xdpi;
    private float ydpi;
    private ImageView ibtnBack;
    private TextView tvTitle;
    private ImageView ibtnHome;
    private HCLoadingView loadingv;
    private int screenWidth;
	private int densityDPI;

	/**
	 * Created as a field initializer while the activity is constructed on the main thread, so
	 * messages are handled on the UI thread and may touch views.
	 */
	private class DataGetEventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
		
	}

	private DataGetEventHandler m_handler = new DataGetEventHandler();
	private SharedPreferences sp = null;

	/**
	 * Sends both back-button ids to onBackPressed and the right navigation button to homeAction.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtnBack:
				onBackPressed();
				break;
			case R.id.main_navigation_left_button:
				onBackPressed();
				break;
			case R.id.main_navigation_right_button:
				homeAction();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The GET case shows the spinner and starts the page load. OK and FAIL hide the spinner, and
	 * the FAIL and like cases show a centered short toast.
	 */
	void HandleDataEvent(Message in_msg) {
        Toast toast;
		switch(in_msg.what) {
		case DATA_NEWS_DETIAL_GET:
			pbDetail.setVisibility(View.VISIBLE);
			loadNewsDetail(singleNewsId);
			break;
		case DATA_NEWS_DETIAL_OK:
        	pbDetail.setVisibility(View.INVISIBLE);
			break;
		case DATA_NEWS_DETIAL_FAIL:
			pbDetail.setVisibility(View.INVISIBLE);
	        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
			break;
		case DING_NEWS_OK:
	        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
			break;
		case DING_NEWS_ERROR:
	        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.healthmms_content);
        
        ShareSDK.initSDK(this);
        intent = this.getIntent();
        // A missing "push" extra defaults to false, i.e. the remote-fetch path.
        isPush = intent.getBooleanExtra("push", false);
        
        root_container = findViewById(R.id.healthmms_root_container);
		// If the background bitmap cannot be read, the error is swallowed and the root keeps its
		// layout background.
		try{
			Bitmap tmp = SQAObject.readBitMap(this.getApplicationContext(), R.drawable.jkzc_main_bg);
			root_container.setBackgroundDrawable(new BitmapDrawable(tmp));
		}catch (Exception e){
		}
        title_bar = (HCNavigationTitleView)findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 45);
		title_bar.setRightButtonParams(null, R.drawable.main_navigation_home_bg, 45);
		title_bar.showLeftButton(true);
		title_bar.setTitle("\u5065\u5eb7\u8d44\u8baf");
        
        loadingv = (HCLoadingView)findViewById(R.id.healthmms_loading_status);
		loadingv.registerReloadListener(this);
		
        pbDetail = (ProgressBar) findViewById(R.id.main_load_progressbar);
        btMmsFavorite = (Button) findViewById(R.id.btn_detail_favorite);
        btMmsShare = (Button) findViewById(R.id.btn_detail_share);
        btMmsDing = (Button) findViewById(R.id.btn_detail_ding);
        rlNewsDetailDefaultBg = (RelativeLayout) findViewById(R.id.news_detail_bottom2);
        rlNewsDetailDefaultBg.setVisibility(View.INVISIBLE);
        wvNewsDetail = (WebView) findViewById(R.id.mms_detail_webview);        
        // Transparent WebView, so the root background shows through while the page loads.
        wvNewsDetail.setBackgroundColor(0);
        
        dbService = new HealthMmsDbService(this);


        // With no account loaded, m_userId stays "" and favorite taps open the login dialog.
        if (ValbeNoApplication.mAccountInfo != null) {
    		m_userId = Integer.toString(ValbeNoApplication.mAccountInfo.mUserID);
    	}
        if (null == remote_engine) {
        	remote_engine = new HealthMmsRemoteEngine();
        	remote_engine.listener = this;
        }
        
        HealthMmsRequestArticleParam param = new HealthMmsRequestArticleParam();
        // Picks the id's source; onResume decides what the id is used for.
        if (!isPush) {
        	singleNewsId = intent.getExtras().getString("mms_id");
        	param.mmsId = singleNewsId;
        } else {
        	singleNewsId = intent.getStringExtra("msg");
        	param.mmsId = singleNewsId;
        }
        
        // Must exist before any link is clicked, because the link handler in loadNewsDetail writes
        // open times into it.
        sp = getSharedPreferences(cfgFile, Activity.MODE_PRIVATE);
    }
	

	/**
	 * Reloads the article from the intent's extras alone: id, title, URL and like/favorite state.
	 * It repaints both buttons, then posts DATA_NEWS_DETIAL_GET with the extras attached. It runs
	 * only through onRefresh, i.e. when the loading view asks for a reload.
	 */
	private void init(Intent intent){
		mMmsContentList = (ArrayList<HealthMmsContentInfo>)intent.getExtras().getSerializable("mms_content");
        
        Message msg = m_handler.obtainMessage();
        pagebd = intent.getExtras();
        if( pagebd != null )
    	{  
        	singleNewsId = pagebd.getString("mms_id");
        	singleNewsTitle = pagebd.getString("news_title");
        	
            		// The URL is replaced only when the extra is present, so a previously loaded
            		// address survives a bundle without one.
            		if (pagebd.getString("mms_url") != null) m_mms_url = pagebd.getString("mms_url");
            		m_mms_good = pagebd.getString("mms_good");
            		m_mms_goodnum = pagebd.getString("mms_goodnum");
            		m_mms_fav = pagebd.getString("mms_fav");
            		
        		
    	}
        // Only the exact string "1" (any case) draws the active icon; null, "0" or "2" draw the
        // inactive one.
        if (m_mms_good != null && m_mms_good.equalsIgnoreCase("1")) {
			btMmsDing.setBackgroundResource(R.drawable.hl_zan_y);
		} else {
			btMmsDing.setBackgroundResource(R.drawable.healthmms_zan2);
		}
        if (m_mms_fav != null && m_mms_fav.equalsIgnoreCase("1")) {
			btMmsFavorite.setBackgroundResource(R.drawable.hl_favorite_y);
		} else {
			btMmsFavorite.setBackgroundResource(R.drawable.healthmms_favorite2);
		}
        msg.setData(pagebd);
		msg.what = DATA_NEWS_DETIAL_GET;
        m_handler.sendMessage(msg);
	}
	
	  @Override
   	 public void onResume() {
		   super.onResume();
           
           if (ValbeNoApplication.mAccountInfo != null) {
        	   m_userId = Integer.toString(ValbeNoApplication.mAccountInfo.mUserID);
       	   }
           
           HealthMmsRequestArticleParam param = new HealthMmsRequestArticleParam();
           param.mmsId = intent.getExtras().getString("mms_id");
           
           // A push carries no like/favorite data, so both are reset to "0" and the page loads
           // straight from the pushed string.
           if (isPush) {
	            	m_mms_url = singleNewsId;
	                m_mms_good = "0";
	                m_mms_goodnum = "0";
	                m_mms_fav = "0";
	                
	                btMmsDing.setBackgroundResource(R.drawable.healthmms_zan2);
	                btMmsFavorite.setBackgroundResource(R.drawable.healthmms_favorite2);
	 				Message msg = m_handler.obtainMessage();
	 				msg.what = DATA_NEWS_DETIAL_GET;
		        	m_handler.sendMessage(msg);
           } else {
           	 // The page load happens later, in OnGetMmsArticleOK, once the fetch succeeds.
           	 remote_engine.getMmsArticle(param);
           }
	 
	   }

	/**
	 * Loads m_mms_url, not its argument. It installs a link interceptor, a progress watcher and a
	 * touch listener, then starts the load with the loading view shown.
	 */
	public void loadNewsDetail(String in_news_id) {
        Log.d("webview", "loading begin");
        // Cleared before each load so an error from an earlier page does not keep the next one
        // hidden.
        bWebLoadError = false;
        loadingv.show();
        loadingv.showLoadingStatus();
    	
    	wvNewsDetail.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
            	CRequest.UrlPage(url);
            	Map<String, String> paramMap = CRequest.URLRequest(url);
            	// Links without an "m" value, or with a value other than "1008" or "1007", fall
            	// through and load inside this WebView.
            	if(paramMap.containsKey("m")){
    				
            		if(paramMap.get("m").equals("1008")){
    				
    					try {
    						// UTF-8 is always supported by Java, so this catch is never expected
    						// to run.
    						paramMap.put("Url", URLDecoder.decode(paramMap.get("Url"),"UTF-8"));
    					} catch (UnsupportedEncodingException e) {
    						
    					}
    					
    					Intent intent = new Intent(HealthMmsContentActivity.this.getApplicationContext(),HealthMmsContentActivity.class);
    					Bundle bd = new Bundle();
    					bd.putString("mms_id", paramMap.get("Id"));
    					
    					// remember when this article was opened
    					try
    			        {
    						// Records the open time as date, three spaces, then time. A later open
    						// of the same Id overwrites the earlier entry.
    						SimpleDateFormat sDateFormat =   new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");     
    			            Date dateNow = new Date(); 		
    			            String date = sDateFormat.format(dateNow);
    			            SharedPreferences.Editor ed = sp.edit();
    						ed.putString(paramMap.get("Id"), date);
    						ed.commit();
    						
    			        }
    			        catch (Exception e)
    			        {
    			            e.printStackTrace();
    			        }
    					

    					bd.putString("mms_url", paramMap.get("Url"));
    					bd.putString("mms_good", paramMap.get("IsPraise"));
    					bd.putString("mms_goodnum", paramMap.get("PraiseCount"));
    					bd.putString("mms_fav", paramMap.get("IsFav"));
    					intent.putExtras(bd);
    					startActivity(intent);
    				
    					return true;
    					
    				}else if(paramMap.get("m").equals("1007")){
    					
    					try {
    						// The dish name arrives URL-encoded in the link and is decoded before
    						// it is passed on as m_food_name.
    						paramMap.put("DishName", URLDecoder.decode(paramMap.get("DishName"),"UTF-8"));
    					} catch (UnsupportedEncodingException e) {
    						
    					}
    					
    	    			Intent intent = new Intent(HealthMmsContentActivity.this,YYPCFoodDetailActivity.class);
    	    			Bundle bd = new Bundle();

    	    			// DishID must be a decimal integer, since Integer.valueOf throws
    	    			// NumberFormatException on any other text.
    	    			bd.putInt("m_food_id", Integer.valueOf(paramMap.get("DishID")));
    	    			
    	    			bd.putString("m_food_name", paramMap.get("DishName"));
    	    			
    	    			intent.putExtras(bd);
    	    			startActivity(intent);
    	    			return true;
    					
    				}
    				
    			}
            	// Any other link reloads this same WebView with the same layout, JavaScript and
            	// scrollbar settings used for the first page.
            	WebSettings webSettings = view.getSettings();
             	Log.d("webview", "loading");
             	isReLoad = true;
             	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
             	view.getSettings().setJavaScriptEnabled(true);
             	view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
             	view.loadUrl(url);
            	return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
            	Toast.makeText(HealthMmsContentActivity.this, "load error！",Toast.LENGTH_LONG);
            	// Shows the loading view's network info and flags the error, so onProgressChanged
            	// does not hide that view when progress reaches 100.
            	loadingv.show();
            	loadingv.showNetworkInfo();
            	Log.d("webview", "load error!!!");
            	bWebLoadError = true;
            }
        });
        wvNewsDetail.setWebChromeClient(new WebChromeClient() {
        	@Override
        	public void onProgressChanged(WebView view, int progress) {
        		Log.d("webview", "load progress:" + Integer.toString(progress));
        		// Activity.setProgress uses a 0 to 10000 scale, so WebView progress 37 becomes
        		// 3700.
        		context.setProgress(progress * 100);
        			// At 100, with no error, the bottom action bar appears only for non-push
        			// articles and the loading view is hidden. With an error the flag is only
        			// reset, so the network info stays visible.
        			if(progress == 100){
        				pbDetail.setVisibility(View.INVISIBLE);
        				if (bWebLoadError == true) {
        					bWebLoadError = false;
        				} else {
        				if (!isPush) {
    	            		rlNewsDetailDefaultBg.setVisibility(View.VISIBLE);
    	            	} else {
    	            		rlNewsDetailDefaultBg.setVisibility(View.GONE);
    	            	}
    	            	loadingv.hide();
        				}
            		}
        	}
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        		Toast.makeText(HealthMmsContentActivity.this, "load error！",Toast.LENGTH_LONG);
        		Log.d("webview", "load error 2");
        		loadingv.showNetworkInfo();
        	}
        	});
        
        // The settings are applied before the first loadUrl so that the initial page already
        // renders in a single column with JavaScript enabled.
        WebSettings webSettings = wvNewsDetail.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvNewsDetail.getSettings().setJavaScriptEnabled(true);
        wvNewsDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        wvNewsDetail.loadUrl(m_mms_url);
        
        
        
        // Only records where a press began. Returning false lets the WebView still handle
        // scrolling and link taps.
        wvNewsDetail.setOnTouchListener(new View.OnTouchListener() {

			float x1 = 0, x2 = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x1 = event.getX();
					System.out.println("ACTION_DOWN  x1 : " + x1 );
					break;

				}
				return false;
			}

		});
    }
    

	/**
	 * Shown when favorite is tapped without a login. The positive button opens LoginActivity with
	 * CLEAR_TOP, and the negative button only dismisses.
	 */
	protected void dialog() {
	      AlertDialog.Builder builder = new AlertDialog.Builder(this);
	      builder.setMessage("登录成功后，方可进行收藏操作！");
	      builder.setTitle("您尚未登录");
	      builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	            Intent intent2 = new Intent(HealthMmsContentActivity.this,LoginActivity.class);
	            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent2);
	         }
	      });

	      builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

	         public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	         }
	      });
	      builder.create().show();
	}


	public void onNewsDetailClick(View target) {
		HealthMmsRequestMmsZanParam param;
		HealthMmsRequestMmsFavParam param2;
		
    	switch(target.getId()) {
    	case R.id.ibtnBack:
    		onBackPressed();
    		break;
    	case R.id.btn_detail_favorite:
    	if (singleNewsId != null) {
    		
    		// Favorites need a real user: a null, empty or "0" id opens the login dialog instead.
    		if (m_userId != null && m_userId.length() > 0 && !(m_userId.equalsIgnoreCase("0"))) {   		
    		// Sends ioperate 2 when m_mms_fav is "1" and 1 otherwise. The button image changes
    		// only when OnSetMmsFavOK answers.
    		if (m_mms_fav != null && m_mms_fav.equalsIgnoreCase("1")) {
    			param2 = new HealthMmsRequestMmsFavParam();
                param2.mmsId = singleNewsId;
                param2.userId = m_userId;
                param2.ioperate = 2;
 			} else {
 				param2 = new HealthMmsRequestMmsFavParam();
 				param2.userId = m_userId;
                param2.mmsId = singleNewsId;
                param2.ioperate = 1;
 			}
    		
    		// Each request gets a fresh engine stored in remote_engine, so onDestroy cancels only
    		// the most recent one.
    		remote_engine = new HealthMmsRemoteEngine();
            remote_engine.listener = this;
            remote_engine.setMmsFav(param2);
    		
    		} else {
    			dialog();
    		}
            }
            break;
    	case R.id.btn_detail_share:
    		String modleName = getString(R.string.healthmms_top_title);
    		String file_title = singleNewsTitle;
    		// The share text is the module title, the article title followed directly by its URL,
    		// and the closing string, separated by newlines.
    		String content =  modleName + "\n" + singleNewsTitle + m_mms_url + "\n" + getString(R.string.main_software_share_end);
			String[] urls = new String[2];
    		urls[0] = m_mms_url;
			urls[1] = getString(R.string.main_software_share_end);
			ShareSDK.initSDK(this);
			HCShareSdk.showShare(getApplicationContext(), false, null,file_title,m_mms_url,content,"", urls);
    		break;
    	case R.id.btn_detail_ding:
    		
    		// Like sends isZan "2" and ioperate 2 when already liked ("1"), otherwise "1" and 1.
    		// It uses m_userId as is, without a login check.
    		if (m_mms_good != null && m_mms_good.equalsIgnoreCase("1")) {
    			param = new HealthMmsRequestMmsZanParam();
    			param.mmsId = singleNewsId;
                param.userId = m_userId;
                param.isZan = Integer.toString(2);
                param.ioperate = 2;
                remote_engine = new HealthMmsRemoteEngine();
                remote_engine.listener = this;
                remote_engine.setMmsZan(param);
			} else {
				param = new HealthMmsRequestMmsZanParam();
    			param.mmsId = singleNewsId;
                param.userId = m_userId;
                param.isZan = Integer.toString(1);
                param.ioperate = 1;
                remote_engine = new HealthMmsRemoteEngine();
                remote_engine.listener = this;
                remote_engine.setMmsZan(param);
			}
    		break;
    	default:
    		break;
    	}
    	
    	
    }
    
    @Override
	public void OnGetMmsListOK(HealthMmsResponseMmsListResult result) {
	}

	@Override
	public void OnGetMmsListFalied(HealthMmsError error) {
		pbMmsList.setVisibility(View.INVISIBLE);
	}

	@Override
	public void OnSetMmsFavOK(HealthMmsResponseMmsFavResult result) {
		// Only isFavOK 1 marks the article favorited. Any other value stores "2", which every
		// check here treats as not favorited.
		if(result.isFavOK == 1) {		
			m_mms_fav = "1";
			btMmsFavorite.setBackgroundResource(R.drawable.hl_favorite_y);

		} else {
			m_mms_fav = "2";
			btMmsFavorite.setBackgroundResource(R.drawable.healthmms_favorite2);
			String s = result.resultMessage;
			if(s != null && !("".equals(s))){
			}
		}
		
	}

	@Override
	public void OnSetMmsFavFalied(HealthMmsError error) {
		Toast toast = Toast.makeText(getApplicationContext(), "网络错误，请检查网络", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}

	@Override
	public void OnGetMmsFavListOK(HealthMmsResponseFavListResult result) {

	}

	@Override
	public void OnGetMmsFavListFalied(HealthMmsError error) {

	}

	@Override
	public void OnGetTopMmsListOK(HealthMmsResponseMmsListResult result) {

	}

	@Override
	public void OnGetTopMmsListFalied(HealthMmsError error) {

	}

	@Override
	public void OnGetMmsArticleOK(HealthMmsResponseArticleResult result) {
		// The non-push path from onResume ends here: the fields are filled from the fetched item,
		// the buttons repainted, and the page load is posted.
		singleNewsTitle = result.mmsItem.getMmsTitle();
		m_mms_url = result.mmsItem.mmsUrl;
		m_mms_good = result.mmsItem.getMmsGood();
		m_mms_goodnum = result.mmsItem.mmsItemGoodNum;
		m_mms_fav = result.mmsItem.mmsItemFav;

		if (m_mms_good != null && m_mms_good.equalsIgnoreCase("1")) {
			btMmsDing.setBackgroundResource(R.drawable.hl_zan_y);
		} else {
			btMmsDing.setBackgroundResource(R.drawable.healthmms_zan2);
		}
		if (m_mms_fav != null && m_mms_fav.equalsIgnoreCase("1")) {
			btMmsFavorite.setBackgroundResource(R.drawable.hl_favorite_y);
		} else {
			btMmsFavorite.setBackgroundResource(R.drawable.healthmms_favorite2);
		}
		Message msg = m_handler.obtainMessage();
		msg.what = DATA_NEWS_DETIAL_GET;
	    m_handler.sendMessage(msg);
	}

	@Override
	public void OnGetMmsArticleFalied(HealthMmsError error) {

	}

	@Override
	public void OnSetMmsZanOK(HealthMmsResponseMmsZanResult result) {
		
		// Set even when IsPraiseOK reports the article as not liked, since it tracks only that the
		// request succeeded.
		isZan = true;
		
		int isFav = result.IsPraiseOK;
		if(isFav == 1){
			m_mms_good = "1";
			btMmsDing.setBackgroundResource(R.drawable.hl_zan_y);
		}else{
			m_mms_good = "2";
			btMmsDing.setBackgroundResource(R.drawable.healthmms_zan2);
		}
	}

	@Override
	public void OnSetMmsZanFalied(HealthMmsError error) {
		isZan = false;
		Toast toast = Toast.makeText(getApplicationContext(),
				(String)getResources().getText(R.string.healthmms_failed), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void OnGetMmsChannelListOK(HealthMmsResponseChannelListResult result) {
	}

	@Override
	public void OnGetMmsChannelListFalied(HealthMmsError error) {

	}

	@Override
	public void OnGetMmsChannelOK(HealthMmsResponseChannelResult result) {

	}

	@Override
	public void OnGetMmsChannelFalied(HealthMmsError error) {

	}

    @Override
	public void onDestroy(){
    	super.onDestroy();
    	
		// For a non-push article, or when isZt is set, the WebView steps back one page if it has
		// history.
		if (!isPush && wvNewsDetail.canGoBack()) {
			wvNewsDetail.goBack();
		} else if (isZt && wvNewsDetail.canGoBack()) {
			wvNewsDetail.goBack();
		}
		
		// Cancels the engine's outstanding request and drops the reference, so a later destroy
		// does nothing more.
		if (remote_engine != null) {
                remote_engine.cancel();
                remote_engine = null;
        }
		HCResourceMngr.clearnResource(this);
    }
	
	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and removes the
	 * activities above it. finish() then closes this screen as well.
	 */
	private void homeAction()
    {
        Intent it = new Intent(this, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(it);
        finish();
    }
	
	/**
	 * Builds an "mmszan" extra of "1" or "0" from isZan, then lets the default back handling close
	 * the activity.
	 */
	@Override
	public void onBackPressed(){
		Intent intent = new Intent();
		if(isZan){
			intent.putExtra("mmszan", "1");
		}else{
			intent.putExtra("mmszan", "0");
		}
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Re-reads everything from the launch intent through init rather than fetching again from the
	 * engine.
	 */
	public void onRefresh() {
		init(intent);
    }

	@Override
	public void onReload() {
		onRefresh();
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		homeAction();
	}
}
