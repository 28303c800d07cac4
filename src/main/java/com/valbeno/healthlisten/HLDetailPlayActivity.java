/*
 * Plays a list of audio talks handed over in the launching intent and shows, in a two-page pager,
 * a detail panel and a recommendation list for the current talk, with praise, favorite and share
 * actions. onCreate binds HLPlayerService, registers a broadcast receiver, builds the views and
 * then loads the item list, which calls init for the item at mediaPositon. init asks
 * HLRemoteEngine for the talk details, and onGetTalksDetailOK stores the file URL and starts
 * playback. Broadcasts start a polling thread that feeds seek-bar updates through
 * mProcessBarHandler. Praise and favorite posts run on a worker thread that reports back through
 * mHandler, where the flags and icons are toggled.
 */
package com.valbeno.healthlisten;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCShareSdk;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.remotengine.NetworkResultMessage;
import com.valbeno.service.HLPlayerService;
import com.valbeno.service.PlayerService;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.util.ListviewUtility;
import com.valbeno.util.TimeFomat;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.ParseException;
import org.json.JSONException;

public class HLDetailPlayActivity extends Activity implements SeekBar.OnSeekBarChangeListener, HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener, HLRemoteEngineListener, AdapterView.OnItemClickListener{

	/**
	 * Message codes for mHandler: a request starts the post thread, and the thread answers with OK
	 * or FAIL.
	 */
	private final int HL_COMMENT_STATUS_POST_REQ = 0;
	private final int HL_COMMENT_STATUS_POST_OK = 1;
	private final int HL_COMMENT_STATUS_POST_FAIL = 2;
	/**
	 * Used only with mProcessBarHandler, so it cannot clash with the comment-post codes above,
	 * which go to a different handler.
	 */
	private final int UPDATE_PROCESS_BAR = 1001;
	
	/**
	 * Actions the receiver listens for. The "new" action resets the progress bar and its maximum,
	 * and the "continue" action only restarts the polling thread.
	 */
	private final String ACTION_NEW_MEDIA_PLAYING = "new_media_playing";
	private final String ACTION_CONTINUE_MEDIA_PLAYING = "continue_media_playing";
	
	private HLRemoteEngine remoteEngine = null;
	private ValbeNoApplication app = null;
	private NetworkResultMessage networkResult = null;
	/**
	 * Created while the activity is constructed on the main thread, so HandleDataEvent runs there
	 * even when the post thread sends the message.
	 */
	private DataGetEventHandler mHandler = new DataGetEventHandler();
	/**
	 * Set when a post starts and cleared when its OK or FAIL message is handled.
	 */
	private HealthListenDetailCommentPostThread hlCommentPostThread = null;
	
	private LinearLayout llBack;
	private ImageView imgBack;
	private ImageView imgBgMedia;
	private TextView tvMediaTitle;
	
	private ImageView imgPre;
	private ImageView imgPlay;
	private ImageView imgPause;
	private ImageView imgNext;
	private TextView tvTimeTotal;
	
	/**
	 * Null until the service binding completes. Every playback helper checks it first and does
	 * nothing while it is null.
	 */
	private HLPlayerService playerService = null;
	private MediaPlayReceiver mediaPlayReceiver = null;
	private Animation oldAnim;
	
	private TextView tvTimeCur;
	private SeekBar seekBar;
	private Thread processBarThread = null;

	private Bitmap bitmap = null;
	private BitmapDrawable bdrawable = null;
	private ListviewUtility utility = new ListviewUtility();
	private TimeFomat utils;
	
	private ViewPager viewPager;
	private List<View> viewList;
	private HLViewPagerAdapter viewPagerAdapter;
	private TextView btnMediaInfo;
	private TextView btnRecommend;
	/**
	 * selectList holds exactly one TITLE_SELETED entry, and its index matches selectID: 0 is the
	 * info tab, 1 is the recommend tab.
	 */
	private int selectID = 0;
	private int[] selectList;
	private TextView[] tvList;
	private final int TITLE_SELETED = 0;
	private final int TITLE_UNSELETED= 1;

	private TextView tvMediaDetailsInfo;
	private TextView tvMediaDetailsTitle;
	private ImageView imgShare;
	
	private TextView tvMediaClassify;
	private TextView tvMediaTime;
	private TextView tvMediaPraiseCount;
		
	private ListView lvRecommend;
	
	private HLDetail detailInfo = new HLDetail();
	private PaginationAdapter paginationAdapter;
	private ObjectAnimator newAnim;
	
	private String deviceUuid = "";
	private String mUserID = "";

	/**
	 * mediaPositon is the index of the current talk in hlMediaLanmuList. init, onItemClick and
	 * onPrePlayAction read it, so it must be set before init is called.
	 */
	private int mediaType = 0;
	private int mediaPositon = 0;
	/**
	 * isStoped is true after a pause. hasPlaying is set when a URL is started and cleared on
	 * prev/next. Together they decide whether the play button resumes playback or restarts the
	 * file.
	 */
	private boolean isStoped = false;
	private boolean hasPlaying = false;
	/**
	 * Playback position in milliseconds. The polling thread writes it and the UI handler reads it.
	 */
	private int currentPosition = 0;
	private String currentPlayTime = "";
	private String imgUrl = "";
	

	private String fileUrl = "";
	private String fileTitle = "";
	private String fileDuration = "";
	/**
	 * Sent as the talk type with every praise or favorite post.
	 */
	private int fileType = 1;
	private String release;
	private int fileClassId = 0;
	private int fileOrderBy = 0;
	private int pageSize = 3;
	private int pageIndex = 1;
	private boolean mMediaChange = false;
	
	private View layoutDetailsInfo;
	private View layoutRecommend;
	
	private HCLoadingView loadingView;
	
	private List<HLDetailItemModel> hlMediaLanmuList = new ArrayList<HLDetailItemModel>();
	
	
	/**
	 * talksId is the id of the talk the next post refers to. commentStatus is the code that post
	 * sends.
	 */
	private int talksId;
	private int commentStatus;
	
	/**
	 * Praise and favorite state of the current talk, filled from the detail response and flipped
	 * on each successful post.
	 */
	private boolean isFavorite=false;
	private boolean isZan=false;
	private int zanNum=0;
	private LinearLayout llShare;
	private LinearLayout llCollect;
	private LinearLayout llZan;
	private ImageView imgCollect;
private ImageView imgZan;
/**
 * 1 selects the ObjectAnimator rotation and 0 the view Animation. It is chosen in onCreate from
 * the API level.
 */
private int type=0;

	
	/**
	 * Runs on the main thread and turns currentPosition into seek-bar progress and an HH:mm:ss
	 * label. The GMT zone keeps the local offset out of the duration: 83000 ms shows as 00:01:23.
	 */
	private Handler mProcessBarHandler = new Handler() {
		   @Override
		public void handleMessage(Message msg) {
			if(msg.what == UPDATE_PROCESS_BAR) {
				seekBar.setProgress(currentPosition);
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
				String time = formatter.format(new Date(currentPosition));
				tvTimeCur.setText(time);
			}
			super.handleMessage(msg);
		   }
	   };
	 
	/**
	 * Reads the duration once, then each second reads the current position and posts an update
	 * until playback stops or the position reaches the duration. An interrupt during the sleep is
	 * caught and printed and the loop goes on, so the thread ends only when the loop condition
	 * fails.
	 */
	private Runnable mProcessBarRunable = new Runnable() {
		@Override
		public void run() {
			if(playerService!=null){
				int maxPostion=playerService.getDuration();
				if(playerService != null) {
					while(playerService.isMediaPlaying() && currentPosition < maxPostion) {
						try {
							Thread.sleep(1000);
							currentPosition = playerService.getCurrentPosition();
							Message message = new Message();
							message.what = UPDATE_PROCESS_BAR;
							mProcessBarHandler.sendMessage(message);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}		
		}
	};
	/**
	 * When the binding completes, stores the service, makes track completion advance to the next
	 * item, and starts the current fileUrl. Disconnection clears the reference, which turns the
	 * playback helpers into no-ops.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			playerService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			playerService = ((HLPlayerService.LocalBinder)service).getService();
			playerService.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					playNextMusic();
				}
			});
			playerService.playMusic(fileUrl);
		}
	};
	
	/**
	 * Records which toggle a pending post belongs to, so the OK branch knows which flag and icon
	 * to flip.
	 */
	private enum REQ_TYPE {
		 REQ_TYPE_COMMENT_Favorite,
		 REQ_TYPE_COMMENT_Zan,
		 REQ_TYPE_COMMENT_Play
	}
	private REQ_TYPE mRequestType;

	
	/**
	 * Inflates pager page 0 and keeps the text views that initMediaInfo and onGetTalksDetailOK
	 * later fill.
	 */
	private View createViewMediaInfo() {

		layoutDetailsInfo = getLayoutInflater().inflate(R.layout.hl_vp_media_info_layout, null);

		tvMediaDetailsTitle = (TextView)layoutDetailsInfo.findViewById(R.id.tvMediaTitle);
		tvMediaDetailsInfo = (TextView)layoutDetailsInfo.findViewById(R.id.tvMediaDetialsInfo);
		tvMediaTime = (TextView)layoutDetailsInfo.findViewById(R.id.tvMediaTime);
		tvMediaClassify =(TextView)layoutDetailsInfo.findViewById(R.id.tvMediaClassify);

		tvMediaPraiseCount = (TextView)layoutDetailsInfo.findViewById(R.id.tvMediaPraiseCount);

		return layoutDetailsInfo;
	}
	
	/**
	 * Fills page 0 from list data. A non-empty classify is wrapped in brackets, so "Diet" shows as
	 * "[Diet]". Null or empty is shown unchanged.
	 */
	private void initMediaInfo(String title,String praiseCount,String classify,String time,String info){
		tvMediaDetailsTitle.setText(title);
		tvMediaPraiseCount.setText(praiseCount);
		tvMediaTime.setText(time);
		if(classify!=null && !classify.isEmpty()){
			classify = "["+classify+"]";
		}
		tvMediaClassify.setText(classify);
		tvMediaDetailsInfo.setText(info);
		
		
	}
	/**
	 * Inflates pager page 1, which holds the talk list and the loading view. Item taps go to
	 * onItemClick, and the row highlight colour follows the list's focus.
	 */
	private View createViewRecommend() {
		layoutRecommend = getLayoutInflater().inflate(R.layout.hl_vp_media_list_layout, null);
	
		lvRecommend = (ListView)layoutRecommend.findViewById(R.id.listview);
	
		loadingView = (HCLoadingView)layoutRecommend.findViewById(R.id.main_loading_status);
		lvRecommend.setOnItemClickListener(this);
		
		lvRecommend.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){
					lvRecommend.setSelector(R.color.color_ffb90f);
				}else{
					lvRecommend.setSelector(R.color.color_f6f6f6);
				}
			}
		});
		
		return layoutRecommend;
	}
	
	/**
	 * Must run before initData, because init and fillHLListAdapter use imgCollect, imgShare,
	 * imgZan, imgPre, imgNext and lvRecommend. The rotation takes 2000 ms per turn and repeats up
	 * to 1000 times.
	 */
	private void initViews() {
		imgBgMedia = (ImageView)findViewById(R.id.imgBgMedia);
		newAnim =ObjectAnimator.ofFloat(imgBgMedia,"rotation",0F,360F);
		newAnim.setInterpolator(new LinearInterpolator());
		newAnim.setDuration(2000);
		newAnim.setRepeatCount(1000);
		newAnim.setRepeatMode(ObjectAnimator.RESTART);
		 oldAnim = AnimationUtils.loadAnimation(this, R.anim.round_loading);
		 
		// Default small picture, used as the thumbnail for list rows whose image URL is empty.
		bitmap = SQAObject.readBitMap(HLDetailPlayActivity.this, R.drawable.hl_pic_default_small);
		bdrawable = (new BitmapDrawable(bitmap));
		
		imgPre = (ImageView)findViewById(R.id.imgPre);
		imgPlay = (ImageView)findViewById(R.id.imgPlay);
		imgPause = (ImageView)findViewById(R.id.imgPause);
		imgNext = (ImageView)findViewById(R.id.imgNext);
		
		imgPre.setOnClickListener(onclickListener);
		imgPlay.setOnClickListener(onclickListener);
		imgPause.setOnClickListener(onclickListener);
		imgNext.setOnClickListener(onclickListener);

		tvTimeCur = (TextView)findViewById(R.id.tvTimeCur);
		tvTimeTotal = (TextView)findViewById(R.id.tvTimeTotal);
		seekBar = (SeekBar)findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

		viewPager = (ViewPager)findViewById(R.id.viewPager);
		btnMediaInfo = (TextView)findViewById(R.id.btnDetailInfo);
		btnRecommend = (TextView)findViewById(R.id.btnRecommend);
		
		btnMediaInfo.setOnClickListener(onclickListener);
		btnRecommend.setOnClickListener(onclickListener);
		
		selectList = new int[]{TITLE_SELETED,TITLE_UNSELETED};
		tvList = new TextView[]{btnMediaInfo,btnRecommend};
		
		imgZan = (ImageView)findViewById(R.id.imgZan);
		imgCollect = (ImageView)findViewById(R.id.imgFavorite);
		imgShare = (ImageView)findViewById(R.id.imgShare);
		imgBack = (ImageView)findViewById(R.id.imgBack);
		
		llBack = (LinearLayout)findViewById(R.id.llKeyBack);
		llShare = (LinearLayout)findViewById(R.id.llShare);
		llCollect = (LinearLayout)findViewById(R.id.llFavorite);
		llZan = (LinearLayout)findViewById(R.id.llZan);
		llZan.setOnClickListener(onclickListener);
		llCollect.setOnClickListener(onclickListener);
		llShare.setOnClickListener(onclickListener);
		llBack.setOnClickListener(onclickListener);
		tvMediaTitle = (TextView)findViewById(R.id.tvMediaTitle);
		
		viewList = new ArrayList<View>();
		viewList.add(createViewMediaInfo());
		viewList.add(createViewRecommend());
		
		
		viewPager.setAdapter(new HLViewPagerAdapter(viewList));
		viewPager.setOnPageChangeListener(onPagerChangeListener);		
		// Opens on the recommend page and highlights its tab to match, since the page listener may
		// not fire for this programmatic change.
		viewPager.setCurrentItem(1);
		updateSelectTitle(1);
		
	}
	
	/**
	 * Parses the "detail_items" JSON extra into the shared HLDetailItemDataList singleton, falling
	 * back to an empty list when parsing yields null. onPrePlayAction re-reads the list from that
	 * singleton.
	 */
	private void initData() {
		app = (ValbeNoApplication)getApplication();
		networkStatus = new NetWorkStatus(this);
		Bundle bundle = getIntent().getExtras();
		HLDetailModel hLDetailModelTemp = (HLDetailModel) AHLJsonObjectSerialization.json2Object(bundle.getString("detail_items"), HLDetailModel.class);
		List<HLDetailItemModel> items;
		if(hLDetailModelTemp != null){
			items = hLDetailModelTemp.getItems();
		}else{
			items = new ArrayList<HLDetailItemModel>();
		}
		HLDetailItemDataList.getSigleton().setDetailItemList(items);
		utils = new TimeFomat();
		hlMediaLanmuList = HLDetailItemDataList.getSigleton().getDetailItemList();
		// Loads the first talk, since mediaPositon is still 0. Nothing is requested when the list
		// is empty.
		if (hlMediaLanmuList != null && hlMediaLanmuList.size() != 0) {
			init(Integer.valueOf(hlMediaLanmuList.get(mediaPositon).getTalksID()),hlMediaLanmuList.get(mediaPositon).getTalksTitle(),
		            hlMediaLanmuList.get(mediaPositon).getTalksImage(), "",
		            hlMediaLanmuList.get(mediaPositon).getTalksFile(), Integer.valueOf(hlMediaLanmuList.get(mediaPositon).getPraiseCount()));
		}
	    fillHLListAdapter(paginationAdapter, hlMediaLanmuList);
	    // Prev and next are hidden for an empty list, because onPrePlayAction indexes into the
	    // list.
	    if (hlMediaLanmuList == null || hlMediaLanmuList.size() == 0) {
		    imgPre.setVisibility(View.GONE);
		    imgNext.setVisibility(View.GONE);
		} else {
		    imgPre.setVisibility(View.VISIBLE);
		    imgNext.setVisibility(View.VISIBLE);
		}


	
	}
	/**
	 * Handles taps on the transport buttons, the pager tabs, back, share, favorite and praise.
	 */
	private View.OnClickListener onclickListener = new View.OnClickListener() {
		
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			switch(v.getId()) {


			
			case R.id.imgNext:
				playNextMusic();
				break;
			case R.id.imgPause:
				isStoped = true;
				pauseMusic();
				break;
			case R.id.imgPlay:
				// Resumes the loaded track only when one was started and then paused. Otherwise it
				// starts fileUrl from the beginning.
				if(hasPlaying && isStoped == true) {
					playMusic();
				} else {
					playMusic(fileUrl);
				}
				isStoped = false;
				break;
			case R.id.imgPre:
				playPreMusic();
				break;
			case R.id.btnDetailInfo:
				viewPager.setCurrentItem(0);
				break;
			case R.id.btnRecommend:
					viewPager.setCurrentItem(1);
				break;
			// Returns to the web activity. CLEAR_TOP with SINGLE_TOP reuses an instance already on
			// the stack and removes those above it.
			case R.id.llKeyBack:
				Intent intent = new Intent(HLDetailPlayActivity.this,HealthListenWebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				break;
			case R.id.llShare:
		    	// Share text is the section title, the talk title and a closing line on separate
		    	// lines. The file URL is passed both as the link and as the image list.
		    	String string = getString(R.string.hl_title)+"\n"+fileTitle+"\n"+getString(R.string.yygh_shareend_text);
		    	 String[] imgUrls= new String[]{fileUrl};
		         Log.d("detailplay", "share file url :"+fileUrl );
		         HCShareSdk.showShare(getApplicationContext(),false,null,fileTitle,fileUrl,string,imgUrl,imgUrls);
		      break;
			case R.id.llFavorite:
				// Favorite needs a signed-in account. Without one, a dialog offers the login
				// screen instead of posting.
				if(ValbeNoApplication.mAccountInfo == null){
					dialog();
					break;
				}else{
					mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
				Log.d("userid==========", mUserID);
				if(networkStatus.isNetworkConnected()){
					mRequestType = REQ_TYPE.REQ_TYPE_COMMENT_Favorite;
					// 12 is sent when the talk is already a favorite and 2 when it is not. The
					// post result decides whether the flag actually flips.
					if(isFavorite){
						commentStatus = 12;
					}else{
						 commentStatus = 2;
					}
					mHandler.sendEmptyMessage(HL_COMMENT_STATUS_POST_REQ);
				}else{
					tipNoNetWorkRefresh();
				}
				}
	    	break;
	    case R.id.llZan:
	    	// Praise is allowed without signing in and then posts with an empty user id. 11 is
	    	// sent when already praised, 1 otherwise.
	    	if(networkStatus.isNetworkConnected()){
				if(ValbeNoApplication.mAccountInfo == null){
					mUserID = "";
				}else{
					mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
				}
				mRequestType = REQ_TYPE.REQ_TYPE_COMMENT_Zan;
				if(isZan){
					commentStatus = 11;
				}else{
					 commentStatus = 1;
				}
			mHandler.sendEmptyMessage(HL_COMMENT_STATUS_POST_REQ);
			}else{
				tipNoNetWorkRefresh();
			}
	    break;
			}		
			
	    }
	    
	};
	
	/**
	 * Asks the user to sign in. Confirm dismisses the dialog and opens
	 * PersonalCenterLoginActivity, and cancel only dismisses it.
	 */
	protected void dialog() {
	      AlertDialog.Builder  builder  =   new  AlertDialog.Builder(this);
	      builder.setMessage(getString(R.string.hl_dialog_message));
	      builder.setTitle(getString(R.string.hl_dialog_title));
	      builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm),
	    		  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						Intent intent = new Intent(HLDetailPlayActivity.this,PersonalCenterLoginActivity.class);
						HLDetailPlayActivity.this.startActivity(intent);
					}
				});
	      builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel),
	    		  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				});
	      AlertDialog  alg =  builder.create();
	      alg.show();
	  }
    /**
     * Assigned in initData and replaced on every init call. The click handlers use it to check
     * connectivity before posting.
     */
    private NetWorkStatus networkStatus;
	/**
	 * Pauses while the user drags and resumes on release. Seeking happens only for user changes,
	 * so progress set by mProcessBarHandler (fromUser false) never seeks.
	 */
	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(playerService != null) {
				playMusic();
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if(playerService != null) {
				pauseMusic();
			}
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(playerService != null && fromUser) {
				playerService.seekTo(progress);
			}
		}
	};
	
	/**
	 * Keeps the tab highlight in step with swipes between the two pages.
	 */
	private ViewPager.OnPageChangeListener onPagerChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			try{
				updateSelectTitle(position);
			}catch(Exception e){
				e.printStackTrace();
			}

		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
	};
	/**
	 * Greys every tab currently marked selected, then marks and colours the chosen one. select
	 * must be 0 or 1, the size of selectList and tvList.
	 */
	private void updateSelectTitle(int select) {
		for(int i = 0; i < selectList.length; i++) {
			if(selectList[i] == TITLE_SELETED) {
				selectList[i] = TITLE_UNSELETED;
				tvList[i].setTextColor(Color.parseColor("#2c2b2b"));
			}
		}
		selectList[select] = TITLE_SELETED;
		tvList[select].setTextColor(Color.parseColor("#2888ff"));
		selectID = select;
	}

	/**
	 * When an adapter exists it is notified first; the only caller passes the field itself. A null
	 * list returns, and an empty list shows a toast and keeps the old adapter. Otherwise a fresh
	 * adapter over the list replaces it.
	 */
	private void fillHLListAdapter(PaginationAdapter mPaginationAdapter,
			List<HLDetailItemModel> hlMediaLanmuList2) {

		if (mPaginationAdapter != null) {
			paginationAdapter.notifyDataSetChanged();
		}

		if (hlMediaLanmuList2 == null)
			return;

		if (hlMediaLanmuList2.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data),
					Toast.LENGTH_LONG).show();
			return;
		}

		paginationAdapter = new PaginationAdapter(hlMediaLanmuList2, lvRecommend);
		lvRecommend.setAdapter(paginationAdapter);
	}

	private void requestRemoteData() {

	}
	
	/**
	 * Each request makes a new engine with this activity as listener, so the result arrives in
	 * onGetTalksDetailOK or onGetTalksDetailFalied.
	 */
	private void loadTalksDetailFromRemote(String deviceUUID,String userID,int talksID) {
		remoteEngine = new HLRemoteEngine();
		remoteEngine.listener = this;
		HLRequestGetDetailParam param = new HLRequestGetDetailParam();
		param.mDeviceID = deviceUUID;
		param.mUserID = userID;
		param.mTalksID = talksID;
		remoteEngine.getTalksDetail(param);	
	}
	/**
	 * Result arrives in onGetDetailRecommendListOK or onGetDetailRecommendListFalied.
	 */
	private void loadRecommendListFromRemote(String deviceUUID,String userID,int mPageSize,int mPageIndex,int fileType,
			int fileClassId,int fileOrderBy,int talksID) {
		remoteEngine = new HLRemoteEngine();
		remoteEngine.listener = this;		
		HLRequestGetDetailRecommendListParam param = new HLRequestGetDetailRecommendListParam();
		param.mDeviceID = deviceUUID;
		param.mUserID = userID;		
		param.mPageSize = mPageSize;
		param.mPageIndex = mPageIndex;
		param.mFileType = fileType;
		param.mClassID = fileClassId;
		param.mOrderBy = fileOrderBy;
		param.mTalksID = talksID;
		
		remoteEngine.getDetailRecommendList(param);		
	}


	/**
	 * This resets per-talk state and requests details from the server. The info panel is filled
	 * from hlMediaLanmuList at mediaPositon, not from the talksID argument, so callers set
	 * mediaPositon to the item's index before the call. imgUrl, release and fileUrl are accepted
	 * but not stored here. fileUrl is set only from the detail response.
	 */
	private void init(int talksID,String talksTitle,String imgUrl,String release,String fileUrl, int zanNum){
		// Stored for the next praise or favorite post and for share text; zanNum is the count the
		// praise toggle adjusts.
		this.talksId=talksID;
		this.fileTitle=talksTitle;
		this.zanNum=zanNum;
		
		
		initMediaInfo(hlMediaLanmuList.get(mediaPositon).getTalksTitle(), hlMediaLanmuList.get(mediaPositon).getPraiseCount(), 
			hlMediaLanmuList.get(mediaPositon).getTalksClassify(), hlMediaLanmuList.get(mediaPositon).getTalksTime(),hlMediaLanmuList.get(mediaPositon).getTalksContent());
		
		// Offline, the static player in PlayerService is paused when present. Online, collect,
		// share and praise stay disabled until the detail response re-enables them.
		networkStatus = new NetWorkStatus(this);
		if(networkStatus.isNetworkConnected()){
			 if(ValbeNoApplication.mAccountInfo == null){
		    		mUserID = "";
		    	}else{
		    		mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		    	}
		    loadTalksDetailFromRemote(deviceUuid,mUserID ,this.talksId);
		    imgCollect.setEnabled(false);
		    imgShare.setEnabled(false);
		    imgZan.setEnabled(false);

		}else{
			tipNoNetWorkRefresh();
			if(PlayerService.mMediaPlayer!=null){
				PlayerService.mMediaPlayer.pause();
			}
		}
	
	}
	/**
	 * Starts a thread that waits 2000 ms in 100 ms steps, 20 sleeps in all, and shows nothing
	 * itself.
	 */
	private void tipNoNetWorkRefresh() {
		 new Thread(){  
		        public void run() {  
			    	int millis = 2000;  
			    	try {  
			    		while(millis > 0) {  
			    			sleep(100);  
			    			millis -= 100;  
						    }  
						} catch(InterruptedException e) {  
							e.printStackTrace();  
						}  
		        }  
		    }.start();
	}
	/**
	 * Switches the loading view to its network message and makes it visible.
	 */
	private void updateUI() {
		loadingView.showNetworkInfo();
		loadingView.show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hl_detail_play_activity);
		try {
			int currentapiVersion=Build.VERSION.SDK_INT;
			 // SDK levels above 14 use the ObjectAnimator rotation; lower levels or any exception
			 // fall back to the view Animation.
			 if (currentapiVersion>14) {
				 type=1;
			    } else{
			    			type=0;
			   }
		} catch (Exception e) {
			e.printStackTrace();
			type=0;
		}
		
		bindService();
		registerBroadCast();
		initViews();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Interrupts the polling thread, then releases the service binding and the receiver registered
	 * in onCreate.
	 */
	@Override
	protected void onDestroy() {
		if(processBarThread != null) {
	   		processBarThread.interrupt();
	    	processBarThread = null;
	    }
		
		unBindService();
		unregisterBraodCast();
		super.onDestroy();
	}
	
	private void bindService() {
		Intent playerService = new Intent();
		playerService.setClass(HLDetailPlayActivity.this, HLPlayerService.class);
		bindService(playerService, conn, Context.BIND_AUTO_CREATE);
	}
	
	private void unBindService() {
		unbindService(conn);
	}
	
	private void registerBroadCast() {
		mediaPlayReceiver = new MediaPlayReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NEW_MEDIA_PLAYING);
		filter.addAction(ACTION_CONTINUE_MEDIA_PLAYING);
		registerReceiver(mediaPlayReceiver, filter);
	}
	
	private void unregisterBraodCast() {
		unregisterReceiver(mediaPlayReceiver);
	}
	
	/**
	 * With true, a fresh thread starts from position 0 and the seek-bar maximum is set to the
	 * service duration, so the service must be bound. With false, the existing thread is
	 * interrupted and a new one started, which expects an earlier true call to have created it.
	 */
	public void updateProcessBarPosition(Boolean frist) {
		if(frist) {
			Log.d("JktFragment", "updateProcessBarPositon");
			if(processBarThread == null) {
				processBarThread = new Thread(mProcessBarRunable);
			}else {
				processBarThread.interrupt();
				processBarThread = new Thread(mProcessBarRunable);
			}
			currentPosition = 0;
			seekBar.setMax(playerService.getDuration());
			processBarThread.start();
		}else {
			processBarThread.interrupt();
			processBarThread = new Thread(mProcessBarRunable);
			processBarThread.start();
		}	
	}
	
	/**
	 * Starts a file from the beginning: resets progress, swaps play for pause and restarts the
	 * rotation from 0 by ending the animator first.
	 */
	public void playMusic(String url) {
		if(playerService!=null){
			hasPlaying = true;
			isStoped = false;
			imgPlay.setVisibility(View.GONE);
			imgPause.setVisibility(View.VISIBLE);
			seekBar.setProgress(0);
			playerService.playMusic(url);
			if(type==0){
				imgBgMedia.startAnimation(oldAnim);
			}else{
				newAnim.end();
				newAnim.start();
			}
			
		}
	}
	/**
	 * Resumes the loaded track without resetting progress or hasPlaying.
	 */
	private void playMusic() {
		if(playerService!=null){
			isStoped = false;
			imgPlay.setVisibility(View.GONE);
			imgPause.setVisibility(View.VISIBLE);
			playerService.playMusic();
			if(type==0){
				imgBgMedia.startAnimation(oldAnim);
			}else{
				newAnim.start();
			}
		}
	}
	
	/**
	 * Marks the player stopped, shows the play button and halts the rotation.
	 */
	public void pauseMusic() {
		if(playerService!=null){
			isStoped = true;
			imgPlay.setVisibility(View.VISIBLE);
			imgPause.setVisibility(View.GONE);
			playerService.pauseMusic();
			if(type==0){
				imgBgMedia.clearAnimation();
			}else{
				newAnim.end();
			}
		}
	}
	
	/**
	 * Stops the service playback and the rotation but leaves the buttons and flags unchanged.
	 */
	public void stopMusic() {
		if(playerService!=null){
			playerService.stopMusic();
			if(type==0){
				imgBgMedia.clearAnimation();
			}else{
				newAnim.end();
			}
		}
	}
	
	/**
	 * Both directions delegate to onPrePlayAction with the current index.
	 */
	private void playPreMusic() {
		onPrePlayAction(true, mediaPositon);
	}
	
	private void playNextMusic() {
		onPrePlayAction(false, mediaPositon);
	}
	
	/**
	 * Steps through the list with wrap-around. With 5 items, previous from 0 gives 4 and next from
	 * 4 gives 0. The list must be non-empty. Track completion also lands here through
	 * playNextMusic.
	 */
	private void onPrePlayAction(boolean pre, int position) {
		
		
		hlMediaLanmuList = HLDetailItemDataList.getSigleton().getDetailItemList();
		// Cleared so that a play tap before the new detail arrives starts fileUrl instead of
		// resuming.
		hasPlaying = false;
	    int newPosition;
	    if (pre) {
	        if (position == 0)
	            newPosition = hlMediaLanmuList.size() - 1;
	        else
	            newPosition = position - 1;
	    } else {
	        if (position == (hlMediaLanmuList.size() - 1))
	            newPosition = 0;
	        else
	            newPosition = position + 1;
	    }
	    // Pauses the current track, moves to the new index and loads its details. Play stays
	    // disabled until onGetTalksDetailOK re-enables it.
	    pauseMusic();
	    mediaPositon = newPosition;
	    init(Integer.valueOf(hlMediaLanmuList.get(newPosition).getTalksID()),hlMediaLanmuList.get(newPosition).getTalksTitle(),
	    		hlMediaLanmuList.get(newPosition).getTalksImage(), "",
	    		hlMediaLanmuList.get(newPosition).getTalksFile(), Integer.valueOf(hlMediaLanmuList.get(newPosition).getPraiseCount()));
	    imgPlay.setEnabled(false);

	}

	/**
	 * Maps the two registered actions onto updateProcessBarPosition: true for a new track, false
	 * to keep polling a continued one.
	 */
	private class MediaPlayReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ACTION_NEW_MEDIA_PLAYING.equals(action)) {
				newMediaPlay();
			}else if(ACTION_CONTINUE_MEDIA_PLAYING.equals(action)) {
				continueMediaPlay();
			}
		}
		
		
		private void newMediaPlay() {
			updateProcessBarPosition(true);
		}
		
		private void continueMediaPlay() {
			updateProcessBarPosition(false);
		}
		
	}
	 
	@Override
	public void OnTitleRightButtonClick() {
		
	}

	@Override
	public void onTitleLeftButtonClick() {
		
	}
	
	/**
	 * The back key behaves like the on-screen back control and returns true to consume the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(HLDetailPlayActivity.this,HealthListenWebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			HLDetailPlayActivity.this.startActivity(intent);
			HLDetailPlayActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Request code 1 repeats the favorite post once an account exists. It returns quietly when
	 * still signed out.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){

		if(requestCode==1){
			if(ValbeNoApplication.mAccountInfo == null){
				return ;
			}else{
				mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
			}
			Log.d("userid==========", mUserID);
			if(networkStatus.isNetworkConnected()){
				mRequestType = REQ_TYPE.REQ_TYPE_COMMENT_Favorite;
				if(isFavorite){
					commentStatus = 12;
				}else{
					 commentStatus = 2;
				}
			mHandler.sendEmptyMessage(HL_COMMENT_STATUS_POST_REQ);
			}else{
				tipNoNetWorkRefresh();
			}
	       }
		}
	

	@Override
	public void onGetClassListOK(HLResponseGetClassListResult result) {

	}

	@Override
	public void onGetClassListFalied(HLError error) {

	}

	@Override
	public void onGetRecommendListOK(HLResponseGetRecommendListResult model) {

	}

	@Override
	public void onGetRecommendListFalied(HLError error) {

	}
	
	@Override
	public void onGetDetailRecommendListOK(HLResponseGetDetailRecommendListResult result) {

	}
	
	@Override
	public void onGetSubClassListOK(HLResponseGetSubClassListResult result) {

	}

	@Override
	public void onGetSubClassListFalied(HLError error) {

	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		
	}

	@Override
	public void onReload() {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * The row position indexes hlMediaLanmuList, the same list the adapter was built from. The
	 * play button is shown until the detail response starts playback.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
			mediaPositon = position;
			init(Integer.valueOf(hlMediaLanmuList.get(position).getTalksID()),hlMediaLanmuList.get(position).getTalksTitle(),
					hlMediaLanmuList.get(position).getTalksImage(), "",
					hlMediaLanmuList.get(position).getTalksFile(), Integer.valueOf(hlMediaLanmuList.get(position).getPraiseCount()));

			imgPlay.setVisibility(View.VISIBLE);
			imgPause.setVisibility(View.GONE);

	}
	/**
	 * Adapter over the talk list. Rows are kept in lmap by position, and convertView is never
	 * reused.
	 */
	public class PaginationAdapter extends BaseAdapter {

		List<HLDetailItemModel> HLListItems;
		private ListView listView;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();

		public PaginationAdapter(List<HLDetailItemModel> HLObjs,ListView view) {
			this.HLListItems = HLObjs;
			this.listView = view;
		}

		@Override
		public int getCount() {
			return HLListItems.size();
		}
		
		@Override
		public Object getItem(int position) {
			return HLListItems.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Shared field reassigned in every getView call before it is read.
		 */
		ViewHolder holder =null;


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			// each row view is created once and cached by position
			if (lmap.get(position) == null) {
				view = LayoutInflater.from(HLDetailPlayActivity.this).inflate(
						R.layout.hl_list_item, null);
			   holder = new ViewHolder();
			  holder.imgPicThumb = (ImageView) view
						.findViewById(R.id.imgPhoto);
				holder.tvTitle = (TextView) view
						.findViewById(R.id.tvTitle);
				holder.tvInfo = (TextView) view
						.findViewById(R.id.tvInfo);
				holder.tvZanNum=(TextView) view
				.findViewById(R.id.tvZanNum);
				lmap.put(position, view);

				view.setTag(holder);
			} else {

				view = lmap.get(position);

				holder = (ViewHolder) view.getTag();
			}

			
			HLDetailItemModel item = HLListItems.get(position);
			
			holder.tvTitle.setText(item.getTalksTitle());

			holder.tvInfo.setText(item.getUserComment());
			
			String imgUrl = item.getTalksImage();
			// An empty image URL gets the default small picture; any other URL is loaded by
			// SimpleImageLoader.
			if(imgUrl.equals("")){
				holder.imgPicThumb.setBackgroundDrawable(bdrawable);
			}else{
				SimpleImageLoader.display(holder.imgPicThumb, imgUrl);
			}
			holder.tvZanNum.setText(String.valueOf(item.getPraiseCount()));
			return view;
		}

		class ViewHolder {

			TextView tvTitle;

			TextView tvInfo;

			ImageView imgPicThumb;
			
			TextView tvZanNum;

		}
	}

	@Override
	public void onGetDetailRecommendListFalied(HLError error) {

		
	}

	/**
	 * Re-enables every control disabled by init or onPrePlayAction, then takes the file URL and
	 * duration from the response and starts playback.
	 */
	@Override
	public void onGetTalksDetailOK(HLResponseGetTalksDetailResult result) {
		imgCollect.setEnabled(true);
	    imgShare.setEnabled(true);
	    imgZan.setEnabled(true);
	    imgPre.setEnabled(true);
	    imgNext.setEnabled(true);
	    imgPlay.setEnabled(true);
	    imgPause.setEnabled(true);
		
		detailInfo = result.talksDetail;
		Bitmap bitmap1 = SQAObject.readBitMap(HLDetailPlayActivity.this, R.drawable.hl_pic_default_big);
		
		BitmapDrawable bdrawable1 = (new BitmapDrawable(bitmap1));
		imgUrl = detailInfo.mTalksImage;
		
	
		fileDuration = detailInfo.mTalksTime;
		tvTimeTotal.setText(fileDuration);
		
		fileUrl = detailInfo.mTalksFile;
		
		playMusic(fileUrl);
		loadingView.hide();

		tvMediaTitle.setText(detailInfo.mTalksTitle);
		tvMediaDetailsTitle.setText(detailInfo.mTalksTitle);
		tvMediaDetailsInfo.setText(detailInfo.mContent);
		// second character is the favorite flag, the rest is the praise flag
		String commenttag = detailInfo.mComment;
		// Assumes mComment has at least three digits. For "001", index 1 gives favorite 0 and the
		// remainder gives praise 1, so the talk shows as praised and not a favorite.
		int favoriteFlag = Integer.valueOf(commenttag.substring(1,2));
		int zanFlag = Integer.valueOf(commenttag.substring(2));
		if(favoriteFlag == 1){
		     isFavorite = true;
		}else{
		     isFavorite = false;
		}
		if(zanFlag == 1){
		     isZan = true;
		}else{
		     isZan = false;
		}
		if(isFavorite){
			imgCollect.setBackgroundResource(R.drawable.hl_collectioned);
		}else{
			imgCollect.setBackgroundResource(R.drawable.hl_collection);
		}
		if(isZan){
			imgZan.setBackgroundResource(R.drawable.hl_praised);
		}else{
			imgZan.setBackgroundResource(R.drawable.hl_praise);
		}
	
	}

	/**
	 * Shows the network message and pauses any playback for the talk whose details failed to load.
	 */
	@Override
	public void onGetTalksDetailFalied(HLError error) {
		loadingView.showNetworkInfo();
		if(playerService != null) {
			pauseMusic();
		}
	}
	/**
	 * Runs on the main thread. A request builds the post thread from the current field values; OK
	 * flips the flag and icon named by mRequestType; FAIL only changes the loading view.
	 */
	private void HandleDataEvent(Message msg) throws IllegalArgumentException, IllegalStateException, IOException{
		Message message = mHandler.obtainMessage();
		
		switch(msg.what){
		case HL_COMMENT_STATUS_POST_REQ:
			hlCommentPostThread = new HealthListenDetailCommentPostThread(deviceUuid,mUserID,talksId,commentStatus,fileType);
			hlCommentPostThread.start();
			break;
		case HL_COMMENT_STATUS_POST_OK:
			hlCommentPostThread = null;
			switch(mRequestType){
			case  REQ_TYPE_COMMENT_Favorite:
				if(isFavorite){
					imgCollect.setBackgroundResource(R.drawable.hl_collection);
				}else{
					imgCollect.setBackgroundResource(R.drawable.hl_collectioned);
				}
				isFavorite=!isFavorite;
				break;
			case REQ_TYPE_COMMENT_Zan:
				if(isZan){
					imgZan.setBackgroundResource(R.drawable.hl_praise);
				// Praise also adjusts the local count and sets "zan_reload" in the application.
				zanNum--;
				}else{
					imgZan.setBackgroundResource(R.drawable.hl_praised);
				zanNum++;
				}
				isZan=!isZan;
				app.setBooleanValue("zan_reload", true);
				break;
			case REQ_TYPE_COMMENT_Play:

				break;
			}
			break;
		case HL_COMMENT_STATUS_POST_FAIL:
			hlCommentPostThread = null;
			loadingView.showLoadingStatus();
			break;
		}
	
	}
	/**
	 * Sends every message to HandleDataEvent and prints any exception it throws.
	 */
	private class  DataGetEventHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			try {
				HLDetailPlayActivity.this.HandleDataEvent(msg);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Runs a praise or favorite post off the main thread with the values captured at construction.
	 */
	private class HealthListenDetailCommentPostThread extends Thread {
		
		private String deviceUUID;
		private String userID;
		private int talksID;
		private int commentStatus;
		private int talksType;
		
		public HealthListenDetailCommentPostThread(String deviceUUID,String userID,int talksID,int commentStatus,int talksType) {
			 this.deviceUUID = deviceUUID;
			 this.userID =userID;
			 this.talksID = talksID;
			 this.commentStatus = commentStatus;
			 this.talksType = talksType;
		}

		@Override
		public void run() {
			// Writes the shared networkResult field. Any exception leaves it null, which is
			// reported as FAIL.
			networkResult = null;
			try {
				networkResult = ValbeNoRemoteEngine.postHLDetailComment(deviceUUID,userID,talksID,commentStatus,talksType);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg = mHandler.obtainMessage();
			// Only the no-error result code counts as success. Otherwise the error message, or
			// null, goes out as the FAIL message object.
			if(networkResult != null && networkResult.mResultCode == ValbeNoRemoteEngine.RESULT_CODE_NO_ERROR) {
				msg.what = HL_COMMENT_STATUS_POST_OK;
			}else {
				msg.what = HL_COMMENT_STATUS_POST_FAIL;
				msg.obj = networkResult != null ? networkResult.mResultErrMessage : null;
			}
			mHandler.sendMessage(msg);
		}
	}
	
}
