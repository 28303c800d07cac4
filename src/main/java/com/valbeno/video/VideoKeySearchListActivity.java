/*
 * Searches remote health-talk videos by a keyword passed in the launching intent and shows them as
 * a paged, pull-to-refresh list. Each request goes through one HCRemoteEngine whose success
 * callback parses the JSON rows into VideoLanmuInfo objects, appends them to hl_info_list_loaded
 * and rebinds a new PaginationAdapter over that same list. Paging state is shared: onRefresh
 * resets mPageIndex to 1 and sets isPullReflesh so the next non-empty response replaces the rows,
 * while onLoadMore advances the page so its rows are appended. Tapping a row opens the detail
 * screen, and the row's play button hands the video file to an external player.
 */
package com.valbeno.video;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.imagecache.ImageCache;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.xlistview.XListView;
import com.valbeno.yypc.YYPCDatabaseActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoKeySearchListActivity extends YYPCDatabaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, HCNavigationTitleView.HCNavigationTitleViewListener,
		HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener {
	private HCLoadingView loadingv;
	private XListView listview;
	List<VideoLanmuInfo> hl_info_list = new ArrayList<VideoLanmuInfo>();
	/**
	 * Rows from every page loaded so far. The adapter is built on this same list, and onItemClick
	 * indexes it.
	 */
	List<VideoLanmuInfo> hl_info_list_loaded = new ArrayList<VideoLanmuInfo>();
	PaginationAdapter m_VideoItem_adapter = null;
	Cursor cursor = null;
	private HCNavigationTitleView navigation_title = null;
	/**
	 * A page shorter than this size is taken as the last one and disables load-more.
	 */
	private int mPageSize = 10;
	private int mPageIndex = 1;
	/**
	 * Sent as TalksType with every request and passed to the detail screen as "classid".
	 */
	private int mTalksType = 2;
	private int mOrderBy = 3;
	private String mKeyWord;
	/**
	 * List scroll position, saved before each request and restored after the adapter is replaced,
	 * so loading more does not jump back to the top.
	 */
	private Parcelable state;
	private ValbeNoApplication app = null;
	/**
	 * Set by onRefresh and cleared by the next non-empty response, which then drops the old rows
	 * before appending.
	 */
	private boolean isPullReflesh = false;
	/**
	 * Stays true until a response arrives that is not an empty first one. Only then does an empty
	 * result stop showing the no-data view.
	 */
	private boolean isFirstLoad = true;
	private BitmapDrawable bdrawable = null;

	/**
	 * Only one request is kept. Starting a new one cancels the previous engine first.
	 */
	private HCRemoteEngine video_search_list_engine = null;

	/**
	 * The response comes back through onHCHCRemoteEngineOK, because this activity is registered as
	 * the engine's listener.
	 */
	private void getVideoSearchKeyList(int page_size, int page_index, int talks_type, int order_by, String talks_key) {
		if (video_search_list_engine != null) {
			video_search_list_engine.cancel();
			video_search_list_engine = null;
		}
		HCRequestParam params = new HCRequestParam();
		params.addKeyValue("PageSize", page_size);
		params.addKeyValue("Page", page_index);
		params.addKeyValue("TalksType", talks_type);
		params.addKeyValue("OrderBy", order_by);
		params.addKeyValue("TalksKey", talks_key);

		HCResponseParser parser = new HCResponseParser();
		video_search_list_engine = new HCRemoteEngine(getApplicationContext(), "JKJZGetTalksList", params, this, parser);

		video_search_list_engine.setInterfaceURL("http://json.videoservice.example/HealthTalks2/services/App.ashx");
		video_search_list_engine.excute();

	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onTitleLeftButtonClick() {
		VideoKeySearchListActivity.this.onBackPressed();
	}

	/**
	 * The header takes position 0, so list position n maps to hl_info_list_loaded.get(n - 1).
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		if (position == 0 || hl_info_list_loaded.size() == 0) {
			return;
		}
		Intent intent = new Intent(this.getApplicationContext(), VideoHealthDetailActivity.class);
		intent.putExtra("talksId", hl_info_list_loaded.get(position - 1).TalksID);
		intent.putExtra("title", hl_info_list_loaded.get(position - 1).TalksTitle);
		intent.putExtra("titleInfo", hl_info_list_loaded.get(position - 1).TalksInfo);
		intent.putExtra("imgurl", hl_info_list_loaded.get(position - 1).TalksImage);
		intent.putExtra("fileurl", hl_info_list_loaded.get(position - 1).TalksFile);
		intent.putExtra("classid", mTalksType);

		// String.valueOf in the parser turns a missing field into "null", hence both checks.
		// Otherwise the code expects at least three characters, with digits at indexes 1 and 2.
		// For "x10", zanitems is 1 and scitems is 0.
		String zan_sc = hl_info_list_loaded.get(position - 1).UComment;
		int zanitems = 0;
		int scitems = 0;
		if (!zan_sc.equals("") && !zan_sc.equals("null")) {
			zanitems = Integer.valueOf(zan_sc.substring(1, 2)).intValue();
			scitems = Integer.valueOf(zan_sc.substring(2, 3)).intValue();
		}

		// The "zan" extra receives the digit read from index 2, and "sc" the digit from index 1.
		intent.putExtra("zan", scitems);
		intent.putExtra("sc", zanitems);
		startActivity(intent);

	}

	/**
	 * Re-enables load-more because a short page may have disabled it. It also clears the
	 * application's video_zan_reload flag, which onResume checks.
	 */
	@Override
	public void onRefresh() {
		listview.setPullLoadEnable(true);
		isPullReflesh = true;
		mPageIndex = 1;
		onRequestData(mPageIndex);
		app.setBooleanValue("video_zan_reload", false);
	}

	/**
	 * The argument is the page number to request. It is stored in mPageIndex before the request is
	 * sent.
	 */
	private void onRequestData(int refreshOrLoadMore) {
		state = listview.onSaveInstanceState();
		mPageIndex = refreshOrLoadMore;
		getVideoSearchKeyList(mPageSize, mPageIndex, mTalksType, mOrderBy, mKeyWord);
	}

	@Override
	public void onLoadMore() {
		// Increments before requesting, so after page 1 the next request asks for page 2.
		mPageIndex += 1;
		onRequestData(mPageIndex);
	}

	/**
	 * Binds the shared row list. Rows appended to that list show up once notifyDataSetChanged is
	 * called.
	 */
	public class PaginationAdapter extends BaseAdapter {

		/**
		 * Keeps one inflated view per position for the adapter's whole life. Each fill builds a
		 * new adapter, so this map starts empty again.
		 */
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		ViewHolder holder = null;
		List<VideoLanmuInfo> HLListItems;
		private ListView listView;

		public PaginationAdapter(List<VideoLanmuInfo> HLListItems, ListView listView) {
			this.HLListItems = HLListItems;
			this.listView = listView;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// The recycled convertView is ignored. A position always gets back its own cached
			// view.
			if (lmap.get(position) == null) {
				convertView = getLayoutInflater().inflate(R.layout.video_more_lv_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.video_more_lv_item_icon);
				holder.paly = (ImageView) convertView.findViewById(R.id.video_more_lv_img_play);
				holder.title = (TextView) convertView.findViewById(R.id.video_more_lv_item_title);
				holder.info = (TextView) convertView.findViewById(R.id.video_more_lv_item_info);
				holder.time = (TextView) convertView.findViewById(R.id.video_more_lv_item_time);
				holder.zanNum = (TextView) convertView.findViewById(R.id.video_more_lv_item_zan_num);
				lmap.put(position, convertView);
				convertView.setTag(holder);
			} else {
				convertView = lmap.get(position);
				holder = (ViewHolder) convertView.getTag();
			}

			final VideoLanmuInfo HLListItem = HLListItems.get(position);

			// An empty image URL shows the shared default bitmap instead of starting a load.
			if (!HLListItem.TalksImage.equals("")) {
				SimpleImageLoader.display(holder.icon, HLListItem.TalksImage);
			} else {
				holder.icon.setImageBitmap(com.valbeno.imagecache.ImageCache.mDefaultBitmap);
			}

			// The play button skips the detail screen and opens the file directly in an external
			// viewer.
			holder.paly.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String fileString = HLListItem.TalksFile;
					visitSystemIE(fileString);
				}

			});

			holder.title.setText(HLListItem.TalksTitle);
			try {
				// Each bind closes the previous activity-level cursor before querying again, and
				// the last one is closed in onDestroy. A non-empty result marks the title grey as already
				// watched, and any query error only leaves the default colour.
				if (cursor != null) {
					cursor.close();
				}
				cursor = queryHealthVideo(HLListItem.TalksID);
				if (cursor.getCount() > 0) {
					holder.title.setTextColor(0xff898989);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.info.setText(HLListItem.TalksInfo);
			// Drops the first three characters of TalksTime, so "abcdefg" is shown as "defg". The
			// value needs at least three characters.
			holder.time.setText(HLListItem.TalksTime.substring(3, HLListItem.TalksTime.length()));
			// The like count is followed by the localized suffix from R.string.hl_zan.
			holder.zanNum.setText(HLListItem.PCount + getResources().getString(R.string.hl_zan));

			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			ImageView paly;
			TextView title;
			TextView info;
			TextView time;
			TextView zanNum;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hl_key_search_list_activity);
		navigation_title = (HCNavigationTitleView) this.findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.setTitle(getString(R.string.video_top_title));
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(true);
		loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(this);
		listview.setScrollbarFadingEnabled(true);
		listview.setXListViewListener(this);
		app = (ValbeNoApplication) this.getApplication();
		Bitmap bmp = SQAObject.readBitMap(this, R.drawable.hl_pic_default_small);

		bdrawable = new BitmapDrawable(bmp);

		// The first request is made only when extras are present. Without them the list stays
		// empty.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {

			mKeyWord = extras.getString("m_key");
			onRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the cursor from the last row bind. An exception, including one when no row was
		// ever bound, is caught and printed.
		super.onDestroy();
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When another screen has set video_zan_reload, the header refresh is completed. Otherwise
		// the adapter is notified so grey watched-title colours update.
		if (app.getBoolValue("video_zan_reload")) {
			listview.onHeaderRefreshComplete();
		} else {
			if (m_VideoItem_adapter != null) {
				m_VideoItem_adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine remote_engine, HCVHAInfo hca_info) {

	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine remote_engine, HCResponseInfo hc_response) {
		navigation_title.showProgress(false);
		// Only response code "0" is processed. Any other code just hides the progress spinner.
		if (hc_response.code.equalsIgnoreCase("0")) {
			JSONArray array = (JSONArray) hc_response.optKeyValues.get("TalksData");
			int count = array.length();

			// An empty first response shows the no-data view. An empty later page falls through
			// and disables load-more below.
			if (count == 0 && isFirstLoad) {
				loadingv.showNoDataInfo();
				return;
			} else {
				isFirstLoad = false;
			}

			List<VideoLanmuInfo> item = new ArrayList<VideoLanmuInfo>();

			// A row that fails to parse is printed and skipped, and the remaining rows are still
			// kept.
			for (int index = 0; index < count; index++) {
				try {
					JSONObject newsInfo = (JSONObject) array.get(index);

					// The ID is stored as text, like every other field.
					String temp = String.valueOf(HCObject.json_getIntOr999(newsInfo, "TalksID"));
					String talks_id = temp;

					temp = String.valueOf(HCObject.json_getObjectOrNull(newsInfo, "TalksTitle"));
					String talks_title = temp;

					temp = String.valueOf(HCObject.json_getObjectOrNull(newsInfo, "TalksInfo"));
					String talks_info = temp;

					temp = String.valueOf(HCObject.json_getObjectOrNull(newsInfo, "TalksFile"));
					String talks_file = temp;

					temp = String.valueOf(HCObject.json_getObjectOrNull(newsInfo, "TalksType"));
					String talks_type = temp;

					temp = String.valueOf(HCObject.json_getObjectOrNull(newsInfo, "TalksImage"));
					String talks_image = temp;

					temp = String.valueOf(HCObject.json_getObjectOrNull(newsInfo, "PCount"));
					String p_count = temp;

					temp = String.valueOf(HCObject.json_getObjectOrNull(newsInfo, "UComment"));
					String u_comment = temp;

					temp = String.valueOf(HCObject.json_getObjectOrNull(newsInfo, "TalksTime"));
					String talks_time = temp;

					item.add(new VideoLanmuInfo(talks_id, talks_title, talks_info, talks_file, talks_type, talks_image,
							p_count, u_comment, talks_time));

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			if (item.size() > 0) {
				getDataByPageSizeAndIndex(item);
			} else {
				listview.setPullLoadEnable(false);
			}

		}
	}

	/**
	 * Hides the loading view, stops both list indicators, and replaces or appends rows depending
	 * on isPullReflesh. For example, with a page size of 10, a response of 7 rows is appended and
	 * then load-more is turned off.
	 */
	private void getDataByPageSizeAndIndex(List<VideoLanmuInfo> list) {
		loadingv.hide();
		if (list == null || list.size() == 0) {
			listview.setPullLoadEnable(false);
			return;
		}
		onLoad();
		if (isPullReflesh) {
			isPullReflesh = false;
			hl_info_list_loaded.clear();
		}
		int count = list.size();
		for (int i = 0; i < count; i++) {
			hl_info_list_loaded.add(list.get(i));
		}

		fillVideoKeyListAdapter(m_VideoItem_adapter, hl_info_list_loaded);
		if (list.size() < mPageSize) {
			listview.setPullLoadEnable(false);
		}
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		Date now = new Date();
		// Uses the default locale's short date-time format for the "last refreshed" label.
		DateFormat df = DateFormat.getInstance();
		String time = df.format(now);
		listview.setRefreshTime(time);
	}

	/**
	 * Notifies the current adapter, then builds a new one over the list and restores the scroll
	 * position saved in onRequestData.
	 */
	private void fillVideoKeyListAdapter(PaginationAdapter adapter, List<VideoLanmuInfo> item) {
		if (adapter != null)
			m_VideoItem_adapter.notifyDataSetChanged();

		if (item == null)
			return;

		if (item.size() == 0) {
			Toast.makeText(this, this.getString(R.string.err_no_data), Toast.LENGTH_LONG).show();

			return;
		}

		m_VideoItem_adapter = new PaginationAdapter(item, listview);
		listview.setAdapter(m_VideoItem_adapter);
		listview.onRestoreInstanceState(state);
	}

	private void visitSystemIE(String fileString) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(fileString);
		intent.setDataAndType(uri, "video/*");
		startActivity(intent);
	}

	@Override
	public void onReload() {

	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine remote_engine) {

	}

	/**
	 * Nothing is done on failure, so the list and the title progress indicator stay as they were.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine remote_engine, HCRemoteEngine.HCRemoteEngineError error) {

	}

}
