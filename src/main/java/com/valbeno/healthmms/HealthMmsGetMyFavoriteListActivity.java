/*
 * Shows the signed-in user's favorite articles as a paged list with pull-to-refresh and
 * pull-to-load-more. onResume and the reload view call onRefresh, which resets to page 1 and asks
 * a new HealthMmsRemoteEngine for the favorites list with this activity as its listener;
 * onLoadMore asks for the next page. The success callback appends the returned items to
 * mMmsOutList, clearing it first after a refresh, and fillMmsListAdapter puts a new adapter over
 * that shared list. Tapping a row opens ValbeNoWebActivity with that item's fields.
 */
package com.valbeno.healthmms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the remote-engine callbacks, only the favorites-list and plain-list ones do work; the others
 * are left empty.
 */
public class HealthMmsGetMyFavoriteListActivity extends Activity implements HCLoadingView.HCLoadingViewListener, HealthMmsRemoteEngineListener, XListView.IXListViewListener, AdapterView.OnItemClickListener , HCNavigationTitleView.HCNavigationTitleViewListener {
	private HCLoadingView loadingv;
	private ProgressBar pbMmsList;
	private RelativeLayout rlNameAndPage;
	private ImageView ibtnBack;
	private TextView tvTitle;
	private String[] mFavoriteListTitle;
	private RelativeLayout view_hotnews_photo;
	/**
	 * Taken from the "AllCount" extra, -1 when absent; fillMmsListAdapter stops load-more once the
	 * list reaches it.
	 */
	private int totalCount;

	PaginationAdapter m_mmsItem_adapter = null;
	/**
	 * The only store of rows; each PaginationAdapter holds this same list, so appends show up
	 * after a notify.
	 */
	List<HealthMmsItemInfo> mMmsOutList = new ArrayList<HealthMmsItemInfo>();

	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(android.view.View v) {
			int id = v.getId();
			if (id == R.id.main_navigation_left_button) {
				HealthMmsGetMyFavoriteListActivity.this.onBackPressed();
			}
		}
	};
	private HCNavigationTitleView title_bar = null;

	/**
	 * Set to 1 by onRefresh and raised before each load-more request; fillMmsListAdapter also
	 * reads it to decide whether to restore the scroll position.
	 */
	private int page_index = 1;
	
	/**
	 * Stays empty when no account is signed in at onCreate, and is then sent as the request's user
	 * id.
	 */
	private String m_userId = "";
	
	private XListView lvMms = null;
	
	private int top_distance = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		totalCount = intent.getIntExtra("AllCount", -1);
		// The no-title feature has to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthmms_mainlist);
		
		//add title bar
		title_bar = (HCNavigationTitleView) this
				.findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n,
				45);
		title_bar.showLeftButton(true);
		title_bar.setTitle("资讯收藏");

		loadingv = (HCLoadingView) findViewById(R.id.healthmms_loading_status);
        loadingv.registerReloadListener(this);
		
		pbMmsList = (ProgressBar) findViewById(R.id.main_load_progressbar);
		lvMms = (XListView) findViewById(R.id.lvMmsList);
		
		// Both pull gestures start on; the favorites callbacks switch them off and on later.
		lvMms.setPullLoadEnable(true);
		/*添加下拉刷新*/
		lvMms.setPullRefreshEnable(true);
		
		lvMms.setOnItemClickListener ( this);
		lvMms.setScrollbarFadingEnabled(true);
		lvMms.setCacheColorHint(0x00000000);
		lvMms.setXListViewListener(this);
		
		mFavoriteListTitle = getResources().getStringArray(R.array.favoritelist_title);
		
		if(ValbeNoApplication.mAccountInfo != null)
		{
			m_userId = Integer.toString(ValbeNoApplication.mAccountInfo.mUserID);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		
		// Runs on every return to the front, including coming back from the article page, so the
		// list is reloaded from page 1 each time.
		onRefresh();
	}
	
	/**
	 * HealthMmsRequestFavListParam sends only pageSize, as "Page", so it carries the page number
	 * here (as "Page" does in HealthMmsChannelActivity); pageIndex is set alike.
	 */
	public void loadMmsListbyIndex(int index) {
		pbMmsList.setVisibility(View.VISIBLE);
		
		HealthMmsRequestFavListParam request_param = new HealthMmsRequestFavListParam();
		request_param.pageSize = Integer.toString(index);
		request_param.pageIndex = Integer.toString(index);
		request_param.userId = m_userId;
		
		// A new engine is made per request, and the field keeps only the latest one, the one
		// onDestroy cancels.
		remote_engine = new HealthMmsRemoteEngine();
		remote_engine.listener = this;
		remote_engine.getMmsFavList(request_param);
	}

	/**
	 * Index in mMmsOutList of the last tapped row; -1 after a tap on list position 0.
	 */
	private int m_click_index = 0;

	private HealthMmsRemoteEngine remote_engine = null;
	
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		
		// 显示article 内容
		m_click_index = position - 1;
		Intent intent = new Intent(HealthMmsGetMyFavoriteListActivity.this, ValbeNoWebActivity.class);
		Bundle bundle = new Bundle();

		bundle.putString("mms_id", mMmsOutList.get(m_click_index).getMmsId());
		mMmsOutList.get(m_click_index).getMmsUrl();

		String mUrl = mMmsOutList.get(m_click_index).mmsUrl;
		
		bundle.putString("url", mMmsOutList.get(m_click_index).getMmsUrl());
		bundle.putString("mms_good",mMmsOutList.get(m_click_index).getMmsGood());
		bundle.putString("mms_goodnum",mMmsOutList.get(m_click_index).getMmsGoodNum());
		bundle.putString("mms_fav",mMmsOutList.get(m_click_index).mmsItemFav);

		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Ends both XListView spinners and sets the refresh-time label to a fixed string; called on
	 * success and failure alike.
	 */
	private void onLoad() {
		lvMms.stopRefresh();
		lvMms.stopLoadMore();

		String ch;
		ch = (String) getResources().getText(R.string.healthmms_refresh_time);
		lvMms.setRefreshTime(ch);
	}
	
	/**
	 * Set by onRefresh and consumed by the next callback: a success clears the list before
	 * appending, so a refresh replaces rows while a load-more appends; a failure resets it without
	 * clearing.
	 */
	private boolean isPullReflesh = false;
	
	public void onRefresh(){
		pbMmsList.setVisibility(View.VISIBLE);
		loadingv.showLoadingStatus();
		isPullReflesh = true;
		page_index = 1;
		
		loadMmsListbyIndex(1);
		Log.d("onRefresh=============", "");
	}
	
	/**
	 * Saves the scroll position before the next page is requested; fillMmsListAdapter restores it.
	 */
	public void onLoadMore() {
		// After a refresh page_index is 1, so the first load-more asks for page 2, the next for
		// page 3.
		page_index += 1;
		listview_get_focus_index = lvMms.getFirstVisiblePosition();
		state = lvMms.onSaveInstanceState();

		loadMmsListbyIndex(page_index);
	}
	
	private int listview_get_focus_index = 0;
	/**
	 * ListView state saved in onLoadMore and restored after the adapter is replaced.
	 */
	private Parcelable state;
	
	private void fillMmsListAdapter(PaginationAdapter mmsItems,
			List<HealthMmsItemInfo> MmsItemsContent, int page_number) {
		
		// The previous adapter is notified before it is replaced, because it still shares
		// mMmsOutList.
		if (m_mmsItem_adapter != null) {
			m_mmsItem_adapter.notifyDataSetChanged();
		}
		
		// A null list leaves the adapter and the gestures unchanged.
		if (MmsItemsContent == null) {
			return;
		}
		// This is the size of the whole accumulated list, not of the last page, e.g. two pages of
		// 10 give 20.
		int message_number =MmsItemsContent.size();
		m_mmsItem_adapter = new PaginationAdapter(this.mMmsOutList, lvMms);
		lvMms.setAdapter(m_mmsItem_adapter);
		// The new adapter resets the scroll position; after a load-more the one saved in onLoadMore
		// is restored, a refresh (page 1) starts at the top.
		if(page_index > 1){
			lvMms.onRestoreInstanceState(state);
		}
		// Any total below 10, zero included, turns load-more off here.
		if(message_number < 10){
			lvMms.setPullLoadEnable(false);
		}else if(message_number == 0){
			String err_msg = getString(R.string.weather_data_null);
			Toast.makeText(this, err_msg, Toast.LENGTH_LONG).show();
			return;
		}else{
			// With 10 or more rows, load-more stops once the total reaches AllCount, e.g. AllCount
			// 25 stops it at 25 or more; with -1 it is never stopped here.
			if(totalCount != -1){
				if(message_number >= totalCount){
					lvMms.setPullLoadEnable(false);
				}
			}
		}
	}

	/**
	 * Serves rows straight from the list it is given, by reference, so it reflects later changes
	 * to that list once notified.
	 */
	public class PaginationAdapter extends BaseAdapter {
		List<HealthMmsItemInfo> MmsListItems;

		private ListView listView;
		
		public PaginationAdapter(List<HealthMmsItemInfo> itemlist,
				ListView listview) {
			MmsListItems = itemlist;
			listView = listview;
		}

		public int getCount() {
			return MmsListItems.size();
		}

		public Object getItem(int position) {
			return MmsListItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		private LayoutInflater mInflater;

		/**
		 * A new row is inflated only when no recycled view is offered; its ViewCache1 rides in the
		 * tag so later reuse skips the child lookups.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache1 viewCache;
			if (convertView == null) {
				mInflater = getLayoutInflater();
				convertView = mInflater.inflate(R.layout.healthmms_mainlist_item, null);
				viewCache = new ViewCache1(convertView);
				convertView.setTag(viewCache);
				// 设置每条的view
			} else {
				viewCache = (ViewCache1) convertView.getTag();
			}
			
			// 填充数据
			HealthMmsItemInfo mms_item_info = MmsListItems.get(position);
			
			TextView mms_title = viewCache.getMmsTitleView();
			mms_title.setText(mms_item_info.getMmsTitle());
			
			TextView mms_info = viewCache.getMmsInfoView();
			mms_info.setText(mms_item_info.getMmsInfo());
			
			TextView mms_good = viewCache.getMmsGoodView();
			String mms_good_num = (String) HealthMmsGetMyFavoriteListActivity.this.getApplicationContext().getText(R.string.healthmms_mms_zan);
			// Shows the praise count, a space, then the localized label, e.g. "12 " followed by
			// the label text.
			String mms_good_str = mms_item_info.getMmsGoodNum()+" "+mms_good_num;
			mms_good.setText(mms_good_str);
			
			String mms_img_url = mms_item_info.mms_img_url;
			ImageView mms_imgview = viewCache.getImgUrlView();
			mms_imgview.setScaleType(ImageView.ScaleType.FIT_XY);
			// Rows with no image URL clear whatever the recycled view held.
			if(mms_img_url != null){
				SimpleImageLoader.display(mms_imgview, mms_img_url);
			}else{
				mms_imgview.setTag(null);
				mms_imgview.setImageDrawable(null);
			}
			
			// Both divider lines are set on every call, since a recycled view keeps the visibility
			// from its last row: the last line shows only on the final row, the first line only on
			// row 0.
			View   mLastLine = convertView.findViewById(R.id.healthmms_last_line); 
			if (MmsListItems.size()  == position+1)
			{
				mLastLine.setVisibility(View.VISIBLE);
			}
			else
			{
				mLastLine.setVisibility(View.GONE);
				
			}
					
			View   mFirstLine = convertView.findViewById(R.id.first_line); 
			if (position == 0)
			{
				mFirstLine.setVisibility(View.VISIBLE);
			}
			else
			{
				mFirstLine.setVisibility(View.GONE);
				
			}
			return convertView;
		}
	}
	@Override
	public void OnGetMmsListOK(HealthMmsResponseMmsListResult result) {
		loadingv.hide();
		onLoad();
		pbMmsList.setVisibility(View.INVISIBLE);
		// On a null result the refresh flag stays set, so the next success still clears the list
		// first.
		if( result == null || result.mmsList == null){	
			return;
		}
		if(isPullReflesh){
			isPullReflesh = false;
			mMmsOutList.clear();
		}
		for(int i=0; i < result.mmsList.size(); i++){
			mMmsOutList.add(result.mmsList.get(i));
		}
		
		fillMmsListAdapter(m_mmsItem_adapter, mMmsOutList, 20);
	}

	@Override
	public void OnGetMmsListFalied(HealthMmsError error) {
		/* 显示没有网络信息和刷新按钮 */
		loadingv.showNetworkInfo();
		isPullReflesh = false;
		onLoad();
		pbMmsList.setVisibility(View.INVISIBLE);
		String err_msg = getApplicationContext().getString(R.string.healthmms_network_error);
		Toast.makeText(getApplicationContext(), err_msg,
				Toast.LENGTH_SHORT).show();
		return;
	}

	/**
	 * Callbacks for other engine requests, left empty on this screen.
	 */
	@Override
	public void OnGetMmsArticleOK(HealthMmsResponseArticleResult result) {
		
	}

	@Override
	public void OnGetMmsArticleFalied(HealthMmsError error) {
	
	}

	@Override
	public void OnGetMmsChannelOK(HealthMmsResponseChannelResult result) {
		
	}

	@Override
	public void OnGetMmsChannelFalied(HealthMmsError error) {
		
	}

	@Override
	public void OnGetMmsChannelListOK(HealthMmsResponseChannelListResult result) {
		
	}

	@Override
	public void OnGetMmsChannelListFalied(HealthMmsError error) {
		
	}

	@Override
	public void OnGetTopMmsListOK(HealthMmsResponseMmsListResult result) {
		
	}

	@Override
	public void OnGetTopMmsListFalied(HealthMmsError error) {
		
	}

	@Override
	public void OnSetMmsZanOK(HealthMmsResponseMmsZanResult result) {
		
	}

	@Override
	public void OnSetMmsZanFalied(HealthMmsError error) {
		
	}

	@Override
	public void OnSetMmsFavOK(HealthMmsResponseMmsFavResult result) {
		
	}

	@Override
	public void OnSetMmsFavFalied(HealthMmsError error) {
		
	}

	@Override
	public void OnGetMmsFavListOK(HealthMmsResponseFavListResult result) {
		
		loadingv.hide();
		onLoad();
		pbMmsList.setVisibility(View.INVISIBLE);
		// A success turns back on the pull gestures a failure turned off.
		lvMms.setPullRefreshEnable(true);
	 	
		if(isPullReflesh){
			isPullReflesh = false;
			mMmsOutList.clear();
		}
		
		if( result == null || result.mmsList == null){	
			return;
		}
		for(int i=0; i < result.mmsList.size(); i++){
			mMmsOutList.add(result.mmsList.get(i));
		}
		
		// fillMmsListAdapter turns load-more off again when the list is short or complete.
		lvMms.setPullLoadEnable(true);
		fillMmsListAdapter(m_mmsItem_adapter, mMmsOutList, 20);
	}

	@Override
	public void OnGetMmsFavListFalied(HealthMmsError error) {
		// Both pull gestures stay off until a later load (reload view or onResume) succeeds.
		loadingv.show();
		loadingv.showNetworkInfo();
		isPullReflesh = false;
		onLoad();
		pbMmsList.setVisibility(View.INVISIBLE);
		lvMms.setPullLoadEnable(false);
		lvMms.setPullRefreshEnable(false);
		String err_msg = getApplicationContext().getString(R.string.healthmms_network_error);
		Toast.makeText(getApplicationContext(), err_msg,
				Toast.LENGTH_SHORT).show();
		return;
	}
	
	/**
	 * Holds one row's child views; each getter looks its view up by id on first use only and
	 * returns the kept one after that.
	 */
	class ViewCache1 {
		private View baseView;
		private ImageView img_mms;
		private TextView  tv_mms_title;
		private TextView  tv_mms_info;
		private TextView  tv_mms_good;
		private View  last_line;
		public ViewCache1(View baseView) {
			this.baseView = baseView;
		}
		
		public ImageView getImgUrlView() {
			if (img_mms == null) {
				img_mms = (ImageView) baseView.findViewById(R.id.mms_photo);
			}
			return img_mms;
		}
		
		public TextView getMmsTitleView() {
			if (tv_mms_title == null) {
				tv_mms_title = (TextView) baseView.findViewById(R.id.mms_title);
			}
			return tv_mms_title;
		}
		public TextView getMmsInfoView() {
			if (tv_mms_info == null) {
				tv_mms_info = (TextView) baseView.findViewById(R.id.mms_info);
			}
			return tv_mms_info;
		}
		public TextView getMmsGoodView() {
			if (tv_mms_good == null) {
				tv_mms_good = (TextView) baseView.findViewById(R.id.mms_good);
			}
			return tv_mms_good;
		}
		
	}

	/**
	 * The loading view's retry starts over from page 1, like a pull-to-refresh.
	 */
	public void onReload() {
		onRefresh();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(remote_engine != null ){
			remote_engine.cancel();
			remote_engine = null;
		}
		HCResourceMngr.clearnResource(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode ==1 && resultCode == Activity.RESULT_OK){
			String praiseValues ="";
			praiseValues=data.getExtras().getString("mmszan");
			if(praiseValues.equalsIgnoreCase("1"))
			{
				int val = m_click_index;
				if(val != -1 && mMmsOutList != null)
				{
					int oldgoodnum = Integer.parseInt(mMmsOutList.get(m_click_index).mmsItemGoodNum);
					int good_num = oldgoodnum + 1;
					mMmsOutList.get(m_click_index).mmsItemGoodNum = Integer.toString(good_num);
					mMmsOutList.get(m_click_index).mmsItemGood = "1";
					if(m_mmsItem_adapter != null){
						m_mmsItem_adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void onTitleLeftButtonClick() {
		this.finish();
	}
}
