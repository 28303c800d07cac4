/*
 * Shows the user's favorite items as a paged, pull-to-refresh list and opens a web page for the
 * tapped row. onRefresh, onLoadMore and onResume set PAGE_INDEX and call onRequestData, which
 * saves the list's scroll state and sends HL_DATA_GET_REQ to m_handler. On the main thread the
 * handler starts an HLFavoriteListGetThread, which calls the remote engine and posts OK or FAIL
 * back with itself as the message object. On OK the page is appended to hl_info_list_loaded, the
 * adapter is rebuilt and the scroll state restored. With no network, tipNoNetWorkRefresh waits two
 * seconds and then shows the network notice.
 */
package com.valbeno.healthlisten;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.remotengine.NetworkResultMessage;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.util.TimeFomat;
import com.valbeno.xlistview.XListView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * Shows the user's favorite health-listen list
 */
public class HLMyFavoriteListActivity extends Activity implements XListView.IXListViewListener, AdapterView.OnItemClickListener
		,MediaPlayer.OnCompletionListener,HCNavigationTitleView.HCNavigationTitleViewListener,HCLoadingView.HCLoadingViewListener {
	BroadcastReceiver connectionReceiver = null;
	private static final int HL_DATA_GET_REQ = 0;// get network data request
	private static final int HL_DATA_GET_OK = 1; // get network data ok
	private static final int HL_DATA_GET_FAIL = 2; // get network data error
	private static final int HL_DATA_GET_NO_NETWORK_TIP = 3;// no network
															// connection

	NetWorkStatus network_status;
	/**
	 * Holds only the most recent page returned by the fetch thread, replaced on every OK or FAIL
	 * message.
	 */
	List<HLInfo> hl_info_list = new ArrayList<HLInfo>(); // get my favorite
														// slice list


	List<HLInfo> hl_info_list_loaded = new ArrayList<HLInfo>();
	NetworkResultMessage network_result = null; // get my favorite slice
												// list result
	PaginationAdapter m_HLItem_adapter = null;
	private ValbeNoApplication app = null;// application instance
	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv;
	private View includeView;
	private RelativeLayout rlBg;
	private XListView listview;

	private Bitmap bitmap = null;
	private BitmapDrawable bdrawable = null;

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUI();
		}
	};

	View.OnClickListener onclick_handler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.main_navigator_bar) {
				listview.setSelection(0);
			}
		}
	};

	private boolean isPullReflesh = false;
	private int listview_click_position = 0;

	private String device_uuid = "";
	private String mUserID = "";
	private int PAGE_SIZE = 10;  //every page item number
	private int PAGE_INDEX = 1; //page index
	private int loaded_page_index = 0; // last page index fetched successfully
	private int FILE_TYPE = 1;
	/**
	 * The request in flight; the handler matches each result against it to drop results from
	 * replaced threads.
	 */
	private HLFavoriteListGetThread hl_favorite_list_thread = null;
	private DataGetEventHandler m_handler = new DataGetEventHandler();
	private Handler mHandler = new Handler();

	private List<HLMediaPlayer> player_list = new ArrayList<HLMediaPlayer>(); 
	private int list_index = 0;
	private MediaPlayer player;
	/**
	 * Scroll position saved just before each request and restored after the adapter is rebuilt, so
	 * loading more rows does not jump the list back to the top.
	 */
	private Parcelable state;
	private TimeFomat utils;

	/**
	 * the data event handler
	 */
	private class DataGetEventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}
	
	void HandleDataEvent(Message msg) {
		m_handler.obtainMessage();
		if (msg.what == HL_DATA_GET_OK || msg.what == HL_DATA_GET_FAIL) {
			// Results from a fetch thread that was replaced by a newer request are ignored.
			if (msg.obj != hl_favorite_list_thread) {
				return;
			}
			// The thread fills list and result before it sends its message, so the finished page
			// is read here on the main thread before the switch uses it.
			hl_info_list = hl_favorite_list_thread.list;
			network_result = hl_favorite_list_thread.result;
		}
		switch (msg.what)
		{
		case HL_DATA_GET_REQ:
			navigation_title.showProgress(true);
			if (network_status.isNetworkConnected()) {
				// A new thread replaces the reference to any older one, so a slower earlier
				// request that finishes later fails the check above and is ignored.
				hl_favorite_list_thread = new HLFavoriteListGetThread(
						device_uuid, mUserID, PAGE_SIZE, PAGE_INDEX, FILE_TYPE);
				hl_favorite_list_thread.start();
			} else {
				isPullReflesh = false;
				// No request is made, so the page index goes back to the last page that loaded,
				// keeping the next load-more on the right page.
				PAGE_INDEX = loaded_page_index;
				tipNoNetWorkRefresh();
			}
			break;
		case HL_DATA_GET_OK:
			navigation_title.showProgress(false);
			loadingv.hide();
			onLoad();
			// Recording the page of this response gives the rollback target for later failures:
			// after pages 1 and 2 load, load-more sets 3, and a failure puts PAGE_INDEX back to 2.
			loaded_page_index = hl_favorite_list_thread.pageIndex;
			hl_favorite_list_thread = null;
			// A refresh fetches page 1 again, so the old rows are cleared first rather than
			// duplicated below the new ones.
			if (isPullReflesh) {
				isPullReflesh = false;
				hl_info_list_loaded.clear();
			}

			int list_size = hl_info_list.size();
			for (int i = 0; i < list_size; i++) {

				hl_info_list_loaded.add(hl_info_list.get(i));
			}
			fillHLFavoriteListAdapter(m_HLItem_adapter, hl_info_list_loaded);
			// A short page is taken as the end of the list: with PAGE_SIZE 10, a page of 7 rows
			// turns load-more off, while a page of exactly 10 leaves it on.
			if (hl_info_list == null || hl_info_list.size() == 0 || hl_info_list.size() < PAGE_SIZE) {
				listview.setPullLoadEnable(false);
			}else {
				listview.setPullLoadEnable(true);
			}
			break;
		case HL_DATA_GET_FAIL:
			navigation_title.showProgress(false);
			hl_favorite_list_thread = null;
			isPullReflesh = false;
			PAGE_INDEX = loaded_page_index;
			// The loading view covers the list and shows either the network notice or the server's
			// error text.
			loadingv.show();
			// network_result is taken from the fetch thread that sent FAIL, so it belongs to
			// the request that just failed; it is null when that request threw.
			if(network_result == null || network_result.mResultCode == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_NETWORK_ERROR.ordinal()) {
				loadingv.showNetworkInfo();
			}else {
				loadingv.showMessageInfo(network_result.mResultErrMessage);
			}
			break;
		case HL_DATA_GET_NO_NETWORK_TIP:
			new Thread() {
				public void run() {
					int nSleepSpan = 3000;
					while (nSleepSpan > 0) {
						try {
							sleep(100);
							nSleepSpan -= 100;
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
				};
			}.start();
			break;
		default:
			break;
		}
	}

	/**
	 * Notifies the current adapter, then for a non-empty list builds a new adapter over that list
	 * and restores the saved scroll state. For a null or empty list only the notification happens,
	 * and HLFavoriteDataList is not updated.
	 */
	private void fillHLFavoriteListAdapter(PaginationAdapter adapter,List<HLInfo> list){
		if(adapter != null) {
			m_HLItem_adapter.notifyDataSetChanged();
		}
		
		if(list == null) {
			return;
		}
		
		if(list.size() == 0) {
			return;
		}
		
		m_HLItem_adapter = new PaginationAdapter(list,listview);
		listview.setAdapter(m_HLItem_adapter);
		listview.onRestoreInstanceState(state);
		
		// Shares the accumulated list, the same object the adapter shows, with HLFavoriteDataList.
		HLFavoriteDataList.getSigleton().setFavoriteList(hl_info_list_loaded);
	}
	
	/**
	 * get my favorite list thread
	 */
	private class HLFavoriteListGetThread extends Thread {
		/**
		 * Request parameters are copied at construction so later changes to PAGE_INDEX do not
		 * alter a request already running; pageIndex is read back by the OK case.
		 */
		private String deviceUUID;
		private String userID;
		private int pageSize;
		private int pageIndex;
		private int fileType;
		private List<HLInfo> list = new ArrayList<HLInfo>();
		private NetworkResultMessage result = null;

		public HLFavoriteListGetThread(String deviceUUID, String userID,int pageSize,int pageIndex,int fileType) {
			this.deviceUUID = deviceUUID;
			this.userID = userID;
			this.pageSize = pageSize;
			this.pageIndex = pageIndex;
			this.fileType = fileType;
		}

		@Override
		public void run() {
			try {
				if (!list.isEmpty()) {
					list.clear();
				}
				// The remote call receives list for its rows and returns a result whose code
				// decides OK or FAIL below.
				result = ValbeNoRemoteEngine.getHLMyFavoriteList(deviceUUID,userID,pageSize, pageIndex,fileType, list);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Message msg_repeat = m_handler.obtainMessage();
			// Tagging the message with this thread lets the handler tell the current request from
			// a replaced one.
			msg_repeat.obj = this;
			// If one of the caught exceptions fires before the result is assigned, result is
			// still null and the request is reported as failed.
			if (result != null && result.mResultCode == ValbeNoRemoteEngine.RESULT_CODE_NO_ERROR) {
				msg_repeat.what = HL_DATA_GET_OK;
			} else {
				msg_repeat.what = HL_DATA_GET_FAIL;
			}
			m_handler.sendMessage(msg_repeat);
		}
	}

	/**
	 * destroy
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending fetch results so the handler does not update views after the activity is
		// destroyed.
		m_handler.removeCallbacksAndMessages(null);
		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
		}
		
		HCResourceMngr.clearnResource(this);
		SQAObject.debugMemoryInfo("HLMyFavoriteListActivity[end]");
	}

	/**
	 * stop
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * pause
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * resume
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the web page reloads page 1 and starts the list
		// over.
		if (network_status.isNetworkConnected()) {
			onRefresh();
		} else {
			tipNoNetWorkRefresh();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SQAObject.debugMemoryInfo("HLMyFavoriteListActivity[begin]");
		
		setContentView(R.layout.hl_favorite_list_activity);
		app = (ValbeNoApplication)getApplication();
		device_uuid = app.getStringValue("device_uuid");
        // With no account signed in the user id is an empty string.
        mUserID = ValbeNoApplication.mAccountInfo == null ? "" : String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
        
		rlBg = (RelativeLayout) findViewById(R.id.rlBg);
		Bitmap bitmap = SQAObject.readBitMap(this, R.drawable.jkzc_main_bg);
		BitmapDrawable bitmapdrawable = new BitmapDrawable(bitmap);
		rlBg.setBackgroundDrawable(bitmapdrawable);
		
		// Placeholder thumbnail used by the adapter for rows whose image URL is empty.
		this.bitmap = SQAObject.readBitMap(this, R.drawable.hl_pic_default_small);
		bdrawable = new BitmapDrawable(this.bitmap);
		
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setOnClickListener(onclick_handler);
		navigation_title.setTitle(getString(R.string.hl_title));
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n,45);
		navigation_title.setRightButtonParams(null,	R.drawable.main_navigation_home_bg,45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(true);
		
		loadingv = (HCLoadingView)findViewById(R.id.main_loading_status);
		// The loading view calls onReload when the user asks it to retry.
		loadingv.registerReloadListener(this);
		
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(this);
		listview.setScrollbarFadingEnabled(true);
		listview.setCacheColorHint(0);
		listview.setXListViewListener(this); 
        
		network_status = new NetWorkStatus(this);
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		Log.d("list size============", String.valueOf(hl_info_list_loaded.size()));
    	// With nothing loaded there is no row to open.
    	if(hl_info_list_loaded.size() == 0) {
    		return;
    	}

		// the list header takes position 0
		listview_click_position = position - 1;
		Intent intent_to_net = new Intent(getApplicationContext(), HealthListenWebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", hl_info_list_loaded.get(listview_click_position).getTalksUrl());
		intent_to_net.putExtras(bundle);
		startActivity(intent_to_net);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
	
    @Override
    public void onRefresh() {
        // The flag makes the OK case clear the accumulated rows before adding page 1.
        isPullReflesh = true;
        PAGE_INDEX = 1;
        onRequestData(PAGE_INDEX);
    }
    
    @Override
    public void onLoadMore() {
        // PAGE_INDEX advances before the request, e.g. from 2 to 3, and is rolled back if the
        // request fails.
        PAGE_INDEX += 1;
        onRequestData(PAGE_INDEX);
        Log.d("onLoadMore===========", "");
    }  
    
	private void onRequestData(int page_index) {
		state = listview.onSaveInstanceState();
		// Sending the request as a message means the thread is always started from the handler,
		// which runs on the main thread.
		PAGE_INDEX = page_index;
		// send data request
		m_handler.sendEmptyMessage(HL_DATA_GET_REQ);
	}
	
	/**
	 * if no network，finish the list's footer refresh and tip the user
	 */
	private void tipNoNetWorkRefresh() {
		// Waits two seconds off the main thread in 100 ms steps, ending early on interrupt, then
		// posts updateUI through mHandler because views may only be changed on the main thread.
		new Thread() {
			public void run() {
				int nSleepSpan = 2000;
				while (nSleepSpan > 0) {
					try {
						sleep(100);
						nSleepSpan -= 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				mHandler.post(mUpdateResults);
			};
		}.start();
	}
	
    /**
     * Stops the pull and load-more animations and replaces the list area with the no-network
     * notice.
     */
    private void updateUI() {
    	listview.stopRefresh();
    	listview.stopLoadMore();
    	navigation_title.showProgress(false);
    	loadingv.show();
    	loadingv.showNetworkInfo();
    }
    
    /**
     * Ends both pull animations after a successful load and sets the header's refresh-time label
     * from a string resource.
     */
    private void onLoad() {
    	listview.stopRefresh();
    	listview.stopLoadMore();
        String strTime = (String) getResources().getText(R.string.healthmms_refresh_time);
        listview.setRefreshTime(strTime);
    }
    
    /**
     * Finds each child view of a row the first time its getter is called and returns the stored
     * view after that.
     */
    class ViewCache1 {
        private View baseView;
        private ImageView img_photo;
        private TextView tv_title;
        private TextView tv_info;
        private ImageView img_zan;
        private TextView tv_zan_num;
        private View cell;
        
        public ViewCache1(View baseView) {
            this.baseView = baseView;
        }
        
        public ImageView getImgUrlView() {
            if (img_photo == null) {
                img_photo = (ImageView) baseView.findViewById(R.id.imgPhoto);
            }
            return img_photo;
        }
        
        public TextView getTitleView() {
            if (tv_title == null) {
                tv_title = (TextView) baseView.findViewById(R.id.tvTitle);
            }
            return tv_title;
        }
        
        public TextView getInfoView() {
            if (tv_info == null) {
                tv_info = (TextView) baseView.findViewById(R.id.tvInfo);
            }
            return tv_info;
        }
        
        public ImageView getImgZanView() {
            if (img_zan == null) {
                img_zan = (ImageView) baseView.findViewById(R.id.imgZan);
            }
            return img_zan;
        }
        
        public TextView getZanNumView() {
            if (tv_zan_num == null) {
                tv_zan_num = (TextView) baseView.findViewById(R.id.tvZanNum);
            }
            return tv_zan_num;
        }
    }

	public class PaginationAdapter extends BaseAdapter {
        /**
         * Keeps one inflated row per position and ignores convertView, so each position reuses its
         * own row for the adapter's lifetime and the map grows with the list.
         */
        HashMap<Integer,View> lmap = new HashMap<Integer,View>();

        List<HLInfo> HLListItems;
        private ListView listView;
        ViewHolder holder = null;
        
        public PaginationAdapter(List<HLInfo> list,
                ListView listView) {
            super();
            this.HLListItems = list;
            this.listView = listView;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return HLListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return HLListItems.get(position);
        }
        
        class ViewHolder {
            private ImageView imgPicThumb;
            private TextView tvTitle;
            private TextView tvInfo;
            private TextView tvZanNum;
            private View firstLine;
            private View lastLine;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View baseView;
            if(lmap.get(position) == null) {
            	baseView = convertView = getLayoutInflater().inflate(R.layout.hl_list_item, null);
            	
                holder = new ViewHolder();
                holder.imgPicThumb = (ImageView) baseView.findViewById(R.id.imgPhoto);
            	holder.tvTitle = (TextView) baseView.findViewById(R.id.tvTitle);
               	holder.tvInfo = (TextView) baseView.findViewById(R.id.tvInfo);
            	holder.tvZanNum = (TextView) baseView.findViewById(R.id.tvZanNum);
            	holder.lastLine = baseView.findViewById(R.id.hl_last_line);
            	holder.firstLine = baseView.findViewById(R.id.first_line);
            	lmap.put(position, baseView);
            	baseView.setTag(holder);
            }else {
            	baseView = lmap.get(position);
            	holder = (ViewHolder) baseView.getTag();
            }
            
            HLInfo mHLInfo = HLListItems.get(position);
            
        	holder.tvTitle.setText(mHLInfo.getTitle());
            holder.tvInfo.setText(mHLInfo.getInfo());
            
            // Only the final row shows the bottom divider and only row 0 the top one: with 3
            // items, row 2 gets the bottom line and row 0 the top line.
            if(HLListItems.size()== position+1){
        		holder.lastLine.setVisibility(View.VISIBLE);
        	}else{
        		holder.lastLine.setVisibility(View.GONE);
        	}
            
            if(position == 0) {
            	holder.firstLine.setVisibility(View.VISIBLE);
            }else {
            	holder.firstLine.setVisibility(View.GONE);
            }
            
            String mImgUrl = mHLInfo.getImgUrl();
            // An empty URL shows the placeholder drawable as the background; any other URL is
            // handed to the image loader.
            if (!mImgUrl.equals("")) {
            	SimpleImageLoader.display(holder.imgPicThumb, mImgUrl); 
            } else {
            	holder.imgPicThumb.setBackgroundDrawable(bdrawable);
            }
            holder.tvZanNum.setText(String.valueOf(mHLInfo.getPCount()));
            
            return baseView;
        }

    }
    
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		// Only request code 1 with RESULT_OK is handled; the returned favorite, like state and
		// like count are written into the item that was tapped.
		if(requestCode == 1&&resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			if(bundle != null) {
				// Bundle.getInt returns 0 for a missing key, so an absent value clears that
				// status.
				int mFavoriteStatus = bundle.getInt("m_favorite_status");
				int mZanStatus = bundle.getInt("m_zan_status");
				int mZanNum =  bundle.getInt("m_zan_num");       //good number
				int mSliceId = hl_info_list_loaded.get(listview_click_position).id;
				
				hl_info_list_loaded.get(listview_click_position).isFavorite 
				= mFavoriteStatus;
				hl_info_list_loaded.get(listview_click_position).isZan 
				= mZanStatus;
				hl_info_list_loaded.get(listview_click_position).pCount  = mZanNum;
				if (m_HLItem_adapter != null) {
					m_HLItem_adapter.notifyDataSetChanged();
				}
			}
		}
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	public void onTitleLeftButtonClick() {	
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		
	}

	@Override
	public void onReload() {
		// Puts the loading view back into its loading state before fetching page 1 again.
		loadingv.showLoadingStatus();
		onRefresh();
	}
	
}
