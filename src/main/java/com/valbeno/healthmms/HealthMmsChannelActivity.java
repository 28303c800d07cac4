/*
 * Shows one channel's items as a paged list with pull-to-refresh and pull-to-load-more, and opens
 * an item's content screen when a row is tapped. onCreate reads the channel id and title from the
 * intent extras and requests page 1. onRefresh and onLoadMore request further pages through
 * loadMmsListbyIndex, and the engine answers through the OnGetMmsChannel callbacks. Those
 * callbacks append the page to mMmsOutList, clearing it first after a pull refresh, and rebind the
 * list. The page_index counter, the isPullReflesh and isPageShow flags and the saved scroll state
 * are set before each request and read by its callback. Tapped items are recorded by id in the
 * "readTag" preferences, the adapter greys out rows whose id is stored there, and a like reported
 * back from the content screen raises the tapped item's count in place.
 */
package com.valbeno.healthmms;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCLoadingView.HCLoadingViewListener;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCNavigationTitleView.HCNavigationTitleViewListener;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.xlistview.XListView;
import com.valbeno.xlistview.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthMmsChannelActivity extends Activity 
implements HCLoadingViewListener, HealthMmsRemoteEngineListener, IXListViewListener, OnItemClickListener, HCNavigationTitleViewListener{
	private HCNavigationTitleView title_bar = null;
	private HCLoadingView loadingv;
	private ImageView ibtnBack;
	/**
	 * Set by onLoadMore so that fillMmsListAdapter restores the saved scroll state after
	 * installing a new adapter; it is cleared once restored.
	 */
	private boolean isPageShow = false;
	private XListView lvMms = null;
	
	private RelativeLayout view_hotnews_photo;	
	private TextView tvTitle;
	private RelativeLayout rlNameAndPage;
	private int top_distance = 0;
	private String[] mFavoriteListTitle;
	private int listview_get_focus_index = 0;
	/**
	 * Snapshot of the list's scroll state, taken in onLoadMore before the next page is requested.
	 */
	private Parcelable state;
	private ProgressBar pbMmsList;
	/**
	 * Stays null until the first non-empty result arrives, and is replaced by a new adapter on
	 * every later non-empty result.
	 */
	PaginationAdapter m_mmsItem_adapter = null;
	/**
	 * True from onRefresh until the next callback, so the success handler clears the list before
	 * appending and a refresh replaces the rows instead of duplicating them.
	 */
	private boolean isPullReflesh = false;
	/**
	 * One-based number of the page last requested. onRefresh resets it to 1, onLoadMore raises it,
	 * and a failed load-more lowers it again.
	 */
	private int page_index = 1;
	/**
	 * Index into mMmsOutList of the last tapped item; onActivityResult uses it to update that
	 * item's like count.
	 */
	private int m_click_index = 0;
	private int mChannelId = 0;
	private String channelTitle = "";
	private HealthMmsRemoteEngine remote_engine = null;
	/**
	 * Maps each opened item's id to the time it was opened. getView only checks whether the id is
	 * present.
	 */
	private SharedPreferences sp = null;
	private final String cfgFile = "readTag";

	/**
	 * Items from all loaded pages in request order. The adapter holds this same list object, so
	 * in-place changes show after notifyDataSetChanged.
	 */
	List<HealthMmsItemInfo> mMmsOutList = new ArrayList<HealthMmsItemInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthmms_mainlist);

		title_bar = (HCNavigationTitleView)findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_bg,45);  
		title_bar.showLeftButton(true);
		
		
        loadingv = (HCLoadingView)findViewById(R.id.healthmms_loading_status);
        loadingv.registerReloadListener(this);
		Bundle bd = getIntent().getExtras();
		// Bundle.getInt yields 0 when "channel_id" is absent.
		mChannelId = bd.getInt("channel_id");
		channelTitle = bd.getString("channel_title");
		title_bar.setTitle(channelTitle);
		pbMmsList = (ProgressBar)findViewById(R.id.main_load_progressbar);
		lvMms = (XListView)findViewById(R.id.lvMmsList);
		lvMms.setPullLoadEnable(true);
		lvMms.setPullRefreshEnable(true);
		lvMms.setOnItemClickListener(this);
		lvMms.setScrollbarFadingEnabled(true);
		lvMms.setCacheColorHint(0);
		lvMms.setXListViewListener(this); 
		
		mFavoriteListTitle = getResources().getStringArray(R.array.favoritelist_title);

		pbMmsList.setVisibility(View.VISIBLE);
		HealthMmsRequestChannelParam param = new HealthMmsRequestChannelParam();
		param.channelId = Integer.toString(mChannelId);
		param.pageIndex = Integer.toString(1);
		remote_engine = new HealthMmsRemoteEngine();
		// The listener must be set before the request starts so the result callbacks reach this
		// activity.
		remote_engine.listener = this;
		remote_engine.getMmsChannel(param);
		// The loading view stays up until a channel callback hides it or switches it to the
		// network-error state.
		loadingv.show();
		loadingv.showLoadingStatus();
		
		sp = getSharedPreferences(cfgFile,MODE_PRIVATE);
	
		OnClickListener click = new OnClickListener(){

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				
					case R.id.main_navigation_left_button:
						onBackPressed();
						break;		
				 default:					
					 break;
				}				
			}	
			
		};
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are shifted down by one, so position 1 maps to index 0 of mMmsOutList.
		m_click_index = position - 1;
		Intent intent = new Intent(HealthMmsChannelActivity.this, HealthMmsContentActivity.class);
		Bundle bd = new Bundle();
		bd.putString("mms_id", mMmsOutList.get(m_click_index).getMmsId());
		
		try{
			// Only the presence of the id key matters for the read colouring; the stored time
			// string is not read in this class.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
			Date dateNow = new Date();
			String date = sDateFormat.format(dateNow);
			Editor ed = sp.edit();
			ed.putString(mMmsOutList.get(m_click_index).getMmsId(), date);			
			ed.commit();	
		}catch(Exception e){
			e.printStackTrace();
		}
		
		bd.putString("mms_url", mMmsOutList.get(m_click_index).getMmsUrl());
		bd.putString("mms_good", mMmsOutList.get(m_click_index).getMmsGood());
		bd.putString("mms_goodnum", mMmsOutList.get(m_click_index).getMmsGoodNum());
		bd.putString("mms_fav", mMmsOutList.get(m_click_index).mmsItemFav);
		intent.putExtras(bd);
		// Request code 1 is the case that onActivityResult handles.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();  
		
		if (m_mmsItem_adapter!=null) {
			// Redraws rows so an item just opened shows in the read colour, and a changed like
			// count appears.
			m_mmsItem_adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Creates a fresh engine on every call and replaces the held reference, so onDestroy cancels
	 * only the most recent one.
	 */
	public void loadMmsListbyIndex(int page_index)
	{
		pbMmsList.setVisibility(View.VISIBLE);   
		
		HealthMmsRequestChannelParam param = new HealthMmsRequestChannelParam();
		param.channelId = Integer.toString(mChannelId);
		// The page number is written into pageIndex, as in the first request in onCreate.
		param.pageIndex = Integer.toString(page_index);
		remote_engine = new HealthMmsRemoteEngine();
		remote_engine.listener = this;
		remote_engine.getMmsChannel(param);
	}
	/**
	 * Ends both the refresh and load-more indicators; it runs after both successful and failed
	 * responses.
	 */
	private void onLoad() {
		lvMms.stopRefresh();
		lvMms.stopLoadMore();
		String strTime = (String)getResources().getText(R.string.healthmms_refresh_time);
		lvMms.setRefreshTime(strTime);
    }

	@Override
	public void onRefresh() {
		isPullReflesh = true;
		// Restarting at page 1, together with isPullReflesh, makes the next success handler
		// replace the whole list.
		page_index = 1;
		loadMmsListbyIndex(page_index);
		Log.d("onRefresh=============", "");
	}

	@Override
	public void onLoadMore() {
		isPageShow = true;
		page_index ++;
		// The first visible position and the list state are captured before the request, because
		// installing a new adapter after the response would otherwise reset the scroll.
		listview_get_focus_index = lvMms.getFirstVisiblePosition();
		state = lvMms.onSaveInstanceState();
		loadMmsListbyIndex(page_index);
	}

	private void fillMmsListAdapter(PaginationAdapter in_adapter, List<HealthMmsItemInfo> in_list, int in_viewnums)
	{
		// The list may already have been cleared or extended in place, and the current adapter
		// shares it, so it is refreshed before any early return.
		if (m_mmsItem_adapter!=null) {
			m_mmsItem_adapter.notifyDataSetChanged();
		}
		if (in_list == null)
			return;
		int count = in_list.size();		
		// Counts the whole accumulated list rather than the latest page, so the toast appears only
		// when nothing at all is loaded.
		if (count == 0) {
			Toast textToast = Toast.makeText(HealthMmsChannelActivity.this,   
	                getString(R.string.err_no_data),   
	                Toast.LENGTH_LONG);   
	        textToast.show();   
	        return;
		}
		
		 m_mmsItem_adapter = new PaginationAdapter(mMmsOutList, lvMms);
		 lvMms.setAdapter(m_mmsItem_adapter);
		 if (isPageShow) {
			 // ListView.setAdapter resets the scroll position; restoring the snapshot keeps the
			 // user at the rows seen before loading more.
			 lvMms.onRestoreInstanceState(state);
			 isPageShow = false;
		 }
	}
	
	@Override
	public void OnGetTopMmsListOK(HealthMmsResponseMmsListResult result) {
		
	}

	@Override
	public void OnGetTopMmsListFalied(HealthMmsError error) {
		
	}

	@Override
	public void OnSetMmsFavOK(HealthMmsResponseMmsFavResult result) {
		
	}

	@Override
	public void OnSetMmsFavFalied(HealthMmsError error) {
		
	}

	@Override
	public void OnGetMmsFavListOK(HealthMmsResponseFavListResult result) {
		
	}

	@Override
	public void OnGetMmsFavListFalied(HealthMmsError error) {
		
	}

	@Override
	public void OnGetMmsListOK(HealthMmsResponseMmsListResult result) {
		// Same merge as OnGetMmsChannelOK, except that it leaves pull-to-load-more unchanged.
		loadingv.hide();
		onLoad();
		pbMmsList.setVisibility(View.INVISIBLE);
		if (result == null || result.mmsList == null) {
			return;
		}
		if (isPullReflesh) {
			isPullReflesh = false;
			mMmsOutList.clear();
		}
		int isize = result.mmsList.size();
		for(int i=0; i < isize; i++)
		{
			mMmsOutList.add(result.mmsList.get(i));
		}
		fillMmsListAdapter(m_mmsItem_adapter, mMmsOutList, 10);
	}

	@Override
	public void OnGetMmsListFalied(HealthMmsError error) {
		loadingv.showNetworkInfo();
		isPullReflesh = false;
		onLoad();
		pbMmsList.setVisibility(View.INVISIBLE);
		
		String strError = getApplicationContext().getString(R.string.healthmms_network_error);
		Toast.makeText(getApplicationContext(), strError, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnGetMmsChannelListOK(HealthMmsResponseChannelListResult result) {
		loadingv.hide();
	}

	@Override
	public void OnGetMmsChannelListFalied(HealthMmsError error) {
		loadingv.show();
		loadingv.showLoadingStatus();
	}

	@Override
	public void OnGetMmsChannelOK(HealthMmsResponseChannelResult result) {
		loadingv.hide();
		onLoad();
		pbMmsList.setVisibility(View.INVISIBLE);
		if (result == null || result.mmsList == null) {
			return;
		}
		if (isPullReflesh) {
			isPullReflesh = false;
			mMmsOutList.clear();
		}
	    int isize = result.mmsList.size();
	    // An empty page is taken as the end of the channel. For example, if page 4 returns 0
	    // items, load-more is switched off until a later non-empty page turns it back on.
	    if(isize==0){
	    	lvMms.setPullLoadEnable(false);
	    }else{
	    	lvMms.setPullLoadEnable(true); 
	    }
		for(int i=0; i < isize; i++)
		{
			mMmsOutList.add(result.mmsList.get(i));
		}
		fillMmsListAdapter(m_mmsItem_adapter, mMmsOutList, 20);
	}

	@Override
	public void OnGetMmsChannelFalied(HealthMmsError error) {
		loadingv.showNetworkInfo();
		// Rolls back the page counter after a failed load-more so the next attempt asks for the
		// same page. For example, if page 3 fails, page_index returns to 2 and the next load-more
		// requests 3 again. A failed refresh is already at page 1.
		if (!isPullReflesh && page_index > 1) {
			page_index--;
		}
		isPullReflesh = false;
		onLoad();
		pbMmsList.setVisibility(View.INVISIBLE);
		
		String strError = getApplicationContext().getString(R.string.healthmms_network_error);
		Toast.makeText(getApplicationContext(), strError, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnSetMmsZanOK(HealthMmsResponseMmsZanResult result) {
		
	}

	@Override
	public void OnSetMmsZanFalied(HealthMmsError error) {
		
	}

	@Override
	public void OnGetMmsArticleOK(HealthMmsResponseArticleResult result) {
		
	}

	@Override
	public void OnGetMmsArticleFalied(HealthMmsError error) {
		
	}

	
	
	/**
	 * Binds mMmsOutList to list rows, colouring each row by its read state from sp and loading its
	 * image from the item's URL.
	 */
	public class PaginationAdapter extends BaseAdapter {

		List<HealthMmsItemInfo> MmsListItems;
		private ListView listView;
		public PaginationAdapter(List<HealthMmsItemInfo> foodListitems, ListView listView){
			// Keeps the caller's list by reference instead of copying it, which is what lets the
			// activity change rows in place.
			this.MmsListItems = foodListitems;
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
			ViewCache1 viewCache;
			HealthMmsItemInfo mmsListItem;
			// Inflates and tags a new row only when none is being recycled; recycled rows reuse
			// their tagged ViewCache1.
			if (rowView == null){
				rowView = getLayoutInflater().inflate(R.layout.healthmms_mainlist_item, null);
				viewCache = new ViewCache1(rowView);
				rowView.setTag(viewCache);
			}else{
				viewCache = (ViewCache1) rowView.getTag();
			}
			
			mmsListItem = MmsListItems.get(position);	
			TextView tvMmsInfo = viewCache.getMmsInfoView();		
			TextView tvMmsTitle = viewCache.getMmsTitleView();
			TextView tvMmsGood = viewCache.getMmsGoodView();
			
			String strMmsId = MmsListItems.get(position).mmsId;
			// A row whose id was stored by onItemClick is drawn in grey (137,137,137); any other
			// row is drawn in near-black (44,43,43).
			if(sp.contains(strMmsId)){
				   tvMmsTitle.setTextColor(Color.rgb(137, 137, 137));
				   tvMmsInfo.setTextColor(Color.rgb(137, 137, 137));
				   tvMmsGood.setTextColor(Color.rgb(137, 137, 137));
			}else{
				tvMmsTitle.setTextColor(Color.rgb(44, 43, 43));
				tvMmsInfo.setTextColor(Color.rgb(44, 43, 43));
				tvMmsGood.setTextColor(Color.rgb(44, 43, 43));
			}
			
			
			
			tvMmsTitle.setText(mmsListItem.getMmsTitle());			
			tvMmsInfo.setText(mmsListItem.getMmsInfo());
			// For example, a like count of "12" becomes "12" plus a space and the localized like
			// label.
			String strZan = mmsListItem.getMmsGoodNum() + " "
			+ (String)getApplicationContext().getText(R.string.healthmms_mms_zan);
			tvMmsGood.setText(strZan);
			String imageUrl = mmsListItem.mms_img_url;
			// Without an image URL the placeholder is set as the background and the image drawable
			// of a recycled row is cleared.
			if (imageUrl != null){
				ImageView ivImgUrl = viewCache.getImgUrlView();			
				ivImgUrl.setScaleType(ScaleType.FIT_XY);
				SimpleImageLoader.display(ivImgUrl, imageUrl);
			}
			else
			{
				ImageView ivImgUrl = viewCache.getImgUrlView();			
				ivImgUrl.setScaleType(ScaleType.FIT_XY);
				ivImgUrl.setTag(null);
				ivImgUrl.setImageDrawable(null);
				ivImgUrl.setBackgroundResource(R.drawable.loading_tips);
			}
						
			return rowView;
		}
			
   }
	
	/**
	 * Looks up each child view of a row on first request and keeps it, so a recycled row avoids
	 * repeated findViewById calls.
	 */
	class ViewCache1 {
		private TextView tv_mms_title,tv_mms_info,tv_mms_good;
		private ImageView img_mms;
		private View baseView;
		
		public ViewCache1(View baseView){
			this. baseView = baseView;
		}
		
		public ImageView getImgUrlView(){
			if (img_mms == null) {
				img_mms = (ImageView)baseView.findViewById(R.id.mms_photo);
			}
			return img_mms;
		}
		
		public TextView getMmsTitleView(){
			if (tv_mms_title == null) {
				tv_mms_title = (TextView)baseView.findViewById(R.id.mms_title);
			}
			return tv_mms_title;
		}
		
		public TextView getMmsInfoView(){
			if (tv_mms_info == null) {
				tv_mms_info = (TextView)baseView.findViewById(R.id.mms_info);
			}
			return tv_mms_info;
		}
		
		public TextView getMmsGoodView(){
			if (tv_mms_good == null) {
				tv_mms_good = (TextView)baseView.findViewById(R.id.mms_good);
			}
			return tv_mms_good;
		}
		
	}
	
	@Override
	public void onReload() {
		// The loading view's retry action runs a full refresh from page 1.
		onRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the engine so no callback touches this activity's views after it is destroyed.
		if (remote_engine != null) {
			remote_engine.cancel();
			remote_engine = null;
		}
		HCResourceMngr.clearnResource(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch(requestCode) {
	        case 1:
	            if(resultCode==RESULT_OK){
	                    // When the content screen reports "1", the tapped item's count is
	                    // increased by one and the item is marked as liked. For example, a count
	                    // of "7" becomes "8". A count string that is not an integer makes
	                    // Integer.parseInt throw.
	                    String mmsZan = data.getExtras().getString("mmszan");
	                    if (mmsZan.equalsIgnoreCase("1") && m_click_index != -1) {
	                    	if (mMmsOutList != null) {
	                    		int inew = Integer.parseInt(mMmsOutList.get(m_click_index).mmsItemGoodNum) + 1;
		                    	mMmsOutList.get(m_click_index).mmsItemGoodNum = Integer.toString(inew);
		                    	mMmsOutList.get(m_click_index).mmsItemGood = "1";
		                    	if (m_mmsItem_adapter != null) {
		                    		m_mmsItem_adapter.notifyDataSetChanged();
		            			}
							}
	                    	
						}
	            }
	        break;
	        default:
	        break;
	    }
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		// Closes the screen directly instead of going through onBackPressed.
		finish();
	} 

	@Override
	public void OnTitleRightButtonClick() {
		
	} 

}
