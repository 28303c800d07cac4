/*
 * Shows the videos of one category in three swipeable tabs, each with its own pull-to-refresh
 * list, loading view and cached rows, all chosen by the shown tab index diff. A request goes
 * through one HCRemoteEngine, with the sort order taken from the tab, and its reply comes back in
 * onHCHCRemoteEngineOK. There the rows are parsed into VideoLanmuInfo objects, merged into that
 * tab's cache (replaced on refresh, appended on load more) and shown through a new
 * PaginationAdapter. A failed request waits about two seconds on a worker thread, then posts back
 * to the main handler to show the network error view. Tapping a row opens a detail screen, and
 * tapping its play icon hands the file URL to the system video player.
 */
package com.valbeno.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.valbeno.yypc.YYPCMyPagerAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoLanmuActivity extends YYPCDatabaseActivity implements HCNavigationTitleView.HCNavigationTitleViewListener,
		HCLoadingView.HCLoadingViewListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
		HCRemoteEngine.HCRemoteEngineListener {

	LayoutInflater mInflater;
	private ArrayList<View> mPageViews;
	private ViewPager mViewPager;
	/**
	 * Adapter of the list filled most recently; fillHLListAdapter replaces it each time it fills a
	 * tab, so it may belong to a tab other than the one shown.
	 */
	PaginationAdapter m_HLItem_adapter = null;
	/**
	 * Shared by getView for each row's database lookup; it is closed in getView after each use and
	 * again in onDestroy.
	 */
	Cursor cursor = null;
	private HCNavigationTitleView navigation_title = null;

	private Button btn01;
	private Button btn02;
	private Button btn03;
	private View line;
	/**
	 * Current x offset of the indicator line in pixels; it is updated after each animation so the
	 * next one starts where the last ended.
	 */
	private int fromX = 0;
	private int lineWidth;
	/**
	 * True from onRefresh until the shown tab's reply is handled; it decides whether that reply
	 * replaces the cached rows or is appended to them.
	 */
	private boolean isPullReflesh = false;
	/**
	 * Index 0 to 2 of the shown tab; the list, loading view, cache slot and sort order are all
	 * chosen by it.
	 */
	private int diff = 0;
	/** 发出当前请求时所在的标签页 */
	private int request_diff = 0;

	/**
	 * Posted to mHandler from the failure thread, so the view changes in updateUI run on the
	 * thread that created mHandler.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUI();
		}
	};

	/**
	 * The tab buttons only change the pager page, so loading and indicator movement happen in
	 * onPageSelected; tapping the title bar scrolls the current list back to the top.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn01:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.btn02:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.btn03:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.main_navigator_bar:
				getListview(diff).setSelection(0);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * PAGE_INDEX is 1-based and onRefresh resets it to 1.
	 */
	private int PAGE_SIZE = 10;
	private int PAGE_INDEX = 1;
	/** 视频类型 */
	private int FILE_TYPE = 2;
	/** 视屏栏目id */
	private int FILE_CLASS_ID = 0;
	/** 排序类型，随当前标签页变化 */
	private int FILE_ORDER_BY = 2;

	/**
	 * At most one engine is kept; getVideoLanmuList cancels and drops the old one before starting
	 * another.
	 */
	private HCRemoteEngine video_lanmu_engine = null;

	/** 保存每个标签页的视频列表数据（解决来回切换的问题） */
	private List<List<VideoLanmuInfo>> video_top_class_list = new ArrayList<List<VideoLanmuInfo>>();
	/**
	 * Holds only the rows of the latest reply; it may become a tab's cached list itself, so it is
	 * replaced, not cleared, for each reply.
	 */
	private List<VideoLanmuInfo> video_info_list = new ArrayList<VideoLanmuInfo>();

	private ValbeNoApplication app = null;

	private ViewGroup mainViewGroup;
	private HCLoadingView loadingv1, loadingv2, loadingv3;
	private XListView listview1, listview2, listview3;
	/**
	 * List scroll position saved in onRequestData and restored after the new adapter is set, so
	 * loading more rows keeps the user's place.
	 */
	private Parcelable state;

	private Bitmap bitmap = null;
	private BitmapDrawable bdrawable = null;
	private Handler mHandler = new Handler();

	/**
	 * Runs after the failure delay and shows the error view of the tab shown at that moment, which
	 * is not always the tab that sent the request.
	 */
	private void updateUI() {
		navigation_title.showProgress(false);
		onFailedLoadHealthlisten(diff);
	}

	/**
	 * The parameters shadow the fields of the same names; the reply comes back to this activity
	 * through its HCRemoteEngineListener callbacks.
	 */
	private void getVideoLanmuList(int PAGE_SIZE, int PAGE_INDEX,
			int FILE_TYPE, int FILE_CLASS_ID, int FILE_ORDER_BY) {
		if (video_lanmu_engine != null) {
			video_lanmu_engine.cancel();
			video_lanmu_engine = null;
		}

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("PageSize", PAGE_SIZE);
		param.addKeyValue("Page", PAGE_INDEX);
		param.addKeyValue("TalksType", FILE_TYPE);
		param.addKeyValue("TalksClassID", FILE_CLASS_ID);
		param.addKeyValue("OrderBy", FILE_ORDER_BY);

		HCResponseParser parser = new HCResponseParser();
		video_lanmu_engine = new HCRemoteEngine(this.getApplicationContext(),
				"JKJZGetTalksList", param, this, parser);
		video_lanmu_engine
				.setInterfaceURL("http://json.api.example/HealthTalks2/services/App.ashx");
		video_lanmu_engine.excute();
	}

	/**
	 * Builds the three pages and wires their lists and loading views. It reads the category from
	 * the extras, sizes the indicator, seeds the cache and then loads tab 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, as Android allows window features to be requested
		// only before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SQAObject.debugMemoryInfo("HLLanmuListActivity[begin]");
		mInflater = getLayoutInflater();
		mainViewGroup = (ViewGroup) mInflater.inflate(
				R.layout.video_health_lanmu_activity, null);
		ViewGroup views1 = (ViewGroup) mInflater.inflate(
				R.layout.hl_lanmu_viewpager_layout1, null);
		ViewGroup views2 = (ViewGroup) mInflater.inflate(
				R.layout.hl_lanmu_viewpager_layout2, null);
		ViewGroup views3 = (ViewGroup) mInflater.inflate(
				R.layout.hl_lanmu_viewpager_layout3, null);

		loadingv1 = (HCLoadingView) views1
				.findViewById(R.id.main_loading_status);
		loadingv2 = (HCLoadingView) views2
				.findViewById(R.id.main_loading_status);
		loadingv3 = (HCLoadingView) views3
				.findViewById(R.id.main_loading_status);
		listview1 = (XListView) views1.findViewById(R.id.listview);
		listview2 = (XListView) views2.findViewById(R.id.listview);
		listview3 = (XListView) views3.findViewById(R.id.listview);
		loadingv1.registerReloadListener(this);
		loadingv2.registerReloadListener(this);
		loadingv3.registerReloadListener(this);

		listview1.setPullLoadEnable(true);
		listview1.setOnItemClickListener(this);
		listview1.setScrollbarFadingEnabled(true);
		listview1.setXListViewListener(this);

		listview2.setPullLoadEnable(true);
		listview2.setOnItemClickListener(this);
		listview2.setScrollbarFadingEnabled(true);
		listview2.setXListViewListener(this);

		listview3.setPullLoadEnable(true);
		listview3.setOnItemClickListener(this);
		listview3.setScrollbarFadingEnabled(true);
		listview3.setXListViewListener(this);

		mPageViews = new ArrayList<View>();
		mPageViews.add(views1);
		mPageViews.add(views2);
		mPageViews.add(views3);
		mViewPager = (ViewPager) mainViewGroup.findViewById(R.id.myviewpager);

		setContentView(mainViewGroup);
		YYPCMyPagerAdapter mainPagerAdapter = new YYPCMyPagerAdapter(mPageViews);
		mViewPager.setAdapter(mainPagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChange_handler);

		app = (ValbeNoApplication) this.getApplication();
		bitmap = SQAObject.readBitMap(this, R.drawable.hl_pic_default_small);
		bdrawable = new BitmapDrawable(bitmap);
		// Looked up on the activity, so this works only after setContentView has attached
		// mainViewGroup.
		navigation_title = (HCNavigationTitleView) this
				.findViewById(R.id.main_navigator_bar);
		navigation_title.setOnClickListener(onclick_handler);
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(true);
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			// classid arrives as a string and is parsed here, so a non-numeric value throws
			// NumberFormatException; without extras FILE_CLASS_ID stays 0.
			FILE_CLASS_ID = Integer.valueOf(b.getString("classid"));
			navigation_title.setTitle(b.getString("classtitle"));
		}
		btn01 = (Button) this.findViewById(R.id.btn01);
		btn02 = (Button) this.findViewById(R.id.btn02);
		btn03 = (Button) this.findViewById(R.id.btn03);
		btn01.setOnClickListener(onclick_handler);
		btn02.setOnClickListener(onclick_handler);
		btn03.setOnClickListener(onclick_handler);
		line = this.findViewById(R.id.lineview);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		// 指示线宽度为屏幕宽度的三分之一
		FrameLayout.LayoutParams vl = (FrameLayout.LayoutParams) line.getLayoutParams();
		// For a 1080-pixel-wide screen the line is 360 pixels, and onPageSelected moves it by that
		// many pixels per tab.
		vl.width = (int) (w / 3f);
		line.setLayoutParams(vl);
		lineWidth = vl.width;
		// Three null slots let get(diff) and set(diff) work for tabs 0 to 2; null marks a tab that
		// has never received rows.
		video_top_class_list.add(0, null);
		video_top_class_list.add(1, null);
		video_top_class_list.add(2, null);

		// Loads tab 0 at page 1, since diff starts at 0 and FILE_ORDER_BY starts at 2.
		onRefresh();
	}

	/**
	 * The cursor field stays null if no row was ever drawn; any exception from close is caught and
	 * printed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * If the application flag video_zan_reload is set, only the current list's header refresh is
	 * ended; otherwise the rows are redrawn, so getView repeats its database check.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (app.getBoolValue("video_zan_reload")) {
			getListview(diff).onHeaderRefreshComplete();
		} else {
			if (m_HLItem_adapter != null) {
				m_HLItem_adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	/**
	 * Sleeps 20 times for 100 ms each (2000 ms in all) off the main thread; the finally block
	 * posts mUpdateResults even if the thread is interrupted.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError err) {
		new Thread() {
			public void run() {
				try {
					int a = 2000;
					while (a > 0) {
						sleep(100);
						a -= 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					mHandler.post(mUpdateResults);
				}
			}
		}.start();
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vha) {
	}

	/**
	 * Drops replies for a tab that is no longer shown; otherwise on code "0" it parses TalksData,
	 * merges the rows into the tab's cache, refills the list and updates load more.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo resp) {
		// A response for a tab that is no longer shown is dropped; that tab loads again later.
		if (request_diff != diff) {
			navigation_title.showProgress(false);
			getListview(request_diff).stopRefresh();
			getListview(request_diff).stopLoadMore();
			isPullReflesh = false;
			return;
		}
		// Any code other than "0" only disables load more on the shown tab, leaving its cached
		// rows and loading view as they were.
		if (resp.code.equalsIgnoreCase("0")) {
			navigation_title.showProgress(false);
			onSuccessLoadedHealthlisten(diff);
			JSONArray array = (JSONArray) resp.optKeyValues.get("TalksData");
			int leng = array.length();
			video_info_list = new ArrayList<VideoLanmuInfo>();
			for (int i = 0; i < leng; i++) {
				try {
					JSONObject json = (JSONObject) array.get(i);
					// If a helper returns null, String.valueOf stores the four-letter text "null",
					// not a null reference.
					String TalksID = String.valueOf(HCObject
							.json_getIntOr999(json, "TalksID"));
					String TalksTitle = String.valueOf(HCObject
							.json_getObjectOrNull(json, "TalksTitle"));
					String TalksInfo = String.valueOf(HCObject
							.json_getObjectOrNull(json, "TalksInfo"));
					String TalksFile = String.valueOf(HCObject
							.json_getObjectOrNull(json, "TalksFile"));
					String TalksType = String.valueOf(HCObject
							.json_getObjectOrNull(json, "TalksType"));
					String TalksImage = String.valueOf(HCObject
							.json_getObjectOrNull(json, "TalksImage"));
					String PCount = String.valueOf(HCObject
							.json_getObjectOrNull(json, "PCount"));
					String UComment = String.valueOf(HCObject
							.json_getObjectOrNull(json, "UComment"));
					String TalksTime = String.valueOf(HCObject
							.json_getObjectOrNull(json, "TalksTime"));
					video_info_list.add(new VideoLanmuInfo(TalksID, TalksTitle,
							TalksInfo, TalksFile, TalksType, TalksImage,
							PCount, UComment, TalksTime));
				} catch (Exception e) {
					// A row that fails to parse is skipped and the loop goes on with the next one.
					e.printStackTrace();
				}
			}

			// 处理数据集合
			if (video_info_list == null || video_info_list.size() == 0) {
				// An empty page turns off load more and returns before the cache or adapter is
				// touched.
				getListview(diff).setPullLoadEnable(false);
				return;
			}

			onLoad();
			int size = video_info_list.size();
			// Example: a tab holding 10 rows gets a load-more reply of 4, which is appended to
			// make 14; a refresh reply of 10 replaces all 14 instead.
			if (video_top_class_list.get(diff) != null
					&& video_top_class_list.get(diff).size() > 0) {
				if (isPullReflesh) {
					video_top_class_list.remove(diff);
					video_top_class_list.add(diff, video_info_list);
				} else {
					for (int i = 0; i < size; i++) {
						video_top_class_list.get(diff).add(
								video_info_list.get(i));
					}
				}
			} else {
				video_top_class_list.set(diff, video_info_list);
			}

			if (isPullReflesh) {
				isPullReflesh = false;
			}

			// The old adapter is passed only to be notified; the list is then shown through a new
			// adapter built over the merged rows.
			fillHLListAdapter(m_HLItem_adapter, video_top_class_list.get(diff));

			// 小于PAGE_SIZE不显示加载更多
			if (video_info_list.size() < PAGE_SIZE) {
				getListview(diff).setPullLoadEnable(false);
			}
		} else {
			getListview(diff).setPullLoadEnable(false);
		}
	}

	/**
	 * Notifies the previous adapter first, even if it belongs to another tab. It returns on a null
	 * list and shows a toast on an empty one; otherwise it sets a new adapter and restores the
	 * saved scroll state.
	 */
	private void fillHLListAdapter(PaginationAdapter adapter,
			List<VideoLanmuInfo> datalist) {
		if (adapter != null) {
			m_HLItem_adapter.notifyDataSetChanged();
		}

		if (datalist == null) {
			return;
		}
		if (datalist.size() == 0) {
			Toast.makeText(this, this.getString(R.string.err_no_data),
					Toast.LENGTH_LONG).show();
			return;
		}

		m_HLItem_adapter = new PaginationAdapter(datalist,
				getListview(diff));
		getListview(diff).setAdapter(m_HLItem_adapter);

		getListview(diff).onRestoreInstanceState(state);
	}

	/**
	 * Positions are offset by one: position 0 is ignored and position n opens cached row n-1 of
	 * the shown tab.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (position == 0 || video_top_class_list.get(diff).size() == 0) {
			return;
		}

		Intent i = new Intent(this.getApplicationContext(),
				VideoHealthDetailActivity.class);
		i.putExtra("talksId",
				video_top_class_list.get(diff).get(position - 1).TalksID);
		i.putExtra("title",
				video_top_class_list.get(diff).get(position - 1).TalksTitle);
		i.putExtra("titleInfo",
				video_top_class_list.get(diff).get(position - 1).TalksInfo);
		i.putExtra("imgurl",
				video_top_class_list.get(diff).get(position - 1).TalksImage);
		i.putExtra("fileurl",
				video_top_class_list.get(diff).get(position - 1).TalksFile);
		i.putExtra("classid", FILE_CLASS_ID);
		String UComment = video_top_class_list.get(diff).get(position - 1).UComment;
		int zan_num = 0;
		int sc_num = 0;
		if (!UComment.equals("")) {
			// UComment is read by character: the character at index 2 is the like count and index
			// 1 is the favourite count, each a single digit. A non-empty value shorter than 3
			// characters, or one with a non-digit there, leaves both counts at 0.
			try {
				zan_num = Integer.valueOf(UComment.substring(2, 3));
				sc_num = Integer.valueOf(UComment.substring(1, 2));
			} catch (RuntimeException e) {
				zan_num = 0;
				sc_num = 0;
			}
		}
		i.putExtra("zan", zan_num);
		i.putExtra("sc", sc_num);
		VideoLanmuActivity.this.startActivity(i);
	}

	// 下拉刷新数据
	@Override
	public void onRefresh() {
		// Turns load more back on, marks the next reply as a replacement, requests page 1 and
		// clears the application's video_zan_reload flag.
		getListview(diff).setPullLoadEnable(true);
		isPullReflesh = true;
		PAGE_INDEX = 1;
		onRequestData(PAGE_INDEX);
		app.setBooleanValue("video_zan_reload", false);
	}

	/**
	 * Example: a tab holding 20 rows with PAGE_SIZE 10 asks for page 20 / 10 + 1 = 3; a tab with
	 * no cached list asks for the previous page number plus one.
	 */
	@Override
	public void onLoadMore() {
		// The next page number follows from how many items the current tab already holds.
		List<VideoLanmuInfo> loaded = video_top_class_list.get(diff);
		PAGE_INDEX = loaded == null ? PAGE_INDEX + 1 : loaded.size() / PAGE_SIZE + 1;
		onRequestData(PAGE_INDEX);
	}

	private void onRequestData(int page) {
		// request_diff records the tab the request was sent from, so onHCHCRemoteEngineOK can tell
		// whether the user has switched tabs since.
		state = getListview(diff).onSaveInstanceState();
		request_diff = diff;
		PAGE_INDEX = page;
		navigation_title.showProgress(true);
		getVideoLanmuList(PAGE_SIZE, PAGE_INDEX, FILE_TYPE, FILE_CLASS_ID,
				FILE_ORDER_BY);
	}

	/**
	 * Shows the loading state on the current tab before refreshing it.
	 */
	@Override
	public void onReload() {
		onLoadingHealthlisten(diff);
		onRefresh();
	}

	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}

	/**
	 * Keeps one inflated row per position in lmap and does not use convertView, so each position
	 * keeps its own view. The holder field points to whichever row was bound last.
	 */
	public class PaginationAdapter extends BaseAdapter {
		@SuppressLint("UseSparseArrays")
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		ViewHolder holder = null;
		List<VideoLanmuInfo> HLListItems;

		public PaginationAdapter(List<VideoLanmuInfo> datalist,
				ListView listView) {
			HLListItems = datalist;
			this.listView = listView;
		}

		private ListView listView;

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
		public View getView(final int position, View view, ViewGroup parent) {
			View view_convert = null;
			if (lmap.get(position) == null) {
				view_convert = getLayoutInflater().inflate(
						R.layout.video_more_lv_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) view_convert
						.findViewById(R.id.video_more_lv_item_icon);
				holder.paly = (ImageView) view_convert
						.findViewById(R.id.video_more_lv_img_play);
				holder.title = (TextView) view_convert
						.findViewById(R.id.video_more_lv_item_title);
				holder.info = (TextView) view_convert
						.findViewById(R.id.video_more_lv_item_info);
				holder.time = (TextView) view_convert
						.findViewById(R.id.video_more_lv_item_time);
				holder.zanNum = (TextView) view_convert
						.findViewById(R.id.video_more_lv_item_zan_num);
				lmap.put(position, view_convert);
				view_convert.setTag(holder);
			} else {
				view_convert = lmap.get(position);
				holder = (ViewHolder) view_convert.getTag();
			}

			final VideoLanmuInfo HLListItem = HLListItems.get(position);

			holder.title.setText(HLListItem.TalksTitle);
			try {
				// queryHealthVideo comes from the base activity; any matching record turns the
				// title gray, and the cursor is closed in finally whether or not the query
				// succeeded.
				cursor = queryHealthVideo(HLListItem.TalksID);
				if (cursor.getCount() > 0) {
					holder.title.setTextColor(0xFF898989);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			holder.info.setText(HLListItem.TalksInfo);
			// The first three characters of TalksTime are not shown, so the value needs at least
			// three characters for substring to succeed.
			holder.time.setText(HLListItem.TalksTime.substring(3,
					HLListItem.TalksTime.length()));
			holder.zanNum.setText(HLListItem.PCount
					+ VideoLanmuActivity.this.getResources().getString(
							R.string.hl_zan));

			// An empty image URL shows the shared default bitmap instead of starting a download.
			if (!HLListItem.TalksImage.equals("")) {
				SimpleImageLoader.display(holder.icon, HLListItem.TalksImage);
			} else {
				holder.icon.setImageBitmap(ImageCache.mDefaultBitmap);
			}

			// The play icon bypasses the detail screen and opens TalksFile directly, while a tap
			// elsewhere on the row goes through onItemClick.
			holder.paly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					visitSystemIE(HLListItem.TalksFile);
				}
			});
			return view_convert;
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

	/**
	 * Moves the indicator from x to j pixels over 300 ms and keeps it there with fill-after. fromX
	 * is set to j at once, and the tab colors change after the same 300 ms.
	 */
	private void OnLineTranslateAnimation(int x, int j, int position) {
		// 动画集合
		AnimationSet animationSet = new AnimationSet(true);
		// 位置移动
		TranslateAnimation translateAnimationMove = new TranslateAnimation(x, j,
				0.0f, 0.0f);
		translateAnimationMove.setDuration(300);// 设置时长
		animationSet.addAnimation(translateAnimationMove);
		animationSet.setFillAfter(true);// 停在移动后的位置

		line.startAnimation(animationSet);
		fromX = j;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setTabTitleColor(position);
			}
		}, 300);
	}

	/**
	 * The selected tab's text turns orange and the other two dark gray; a position outside 0 to 2
	 * changes nothing.
	 */
	private void setTabTitleColor(int position) {
		switch (position) {
		case 0:
			btn01.setTextColor(0xFFFF7836);
			btn02.setTextColor(0xFF2C2B2B);
			btn03.setTextColor(0xFF2C2B2B);
			break;
		case 1:
			btn01.setTextColor(0xFF2C2B2B);
			btn02.setTextColor(0xFFFF7836);
			btn03.setTextColor(0xFF2C2B2B);

			break;
		case 2:
			btn01.setTextColor(0xFF2C2B2B);
			btn02.setTextColor(0xFF2C2B2B);
			btn03.setTextColor(0xFFFF7836);
			break;
		}
	}

	/**
	 * Sets the sort order to position plus 2 (tabs 0, 1, 2 give 2, 3, 4) and slides the indicator
	 * by lineWidth per tab moved. Example: from tab 0 to tab 2 with lineWidth 360, j is 2 and the
	 * line moves from 0 to 720. It loads only if the new tab has no cached rows.
	 */
	ViewPager.OnPageChangeListener onPageChange_handler = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			try {
				FILE_ORDER_BY = position + 2;
				int j = Math.abs(position - diff);
				if (position > diff) {
					diff = position;
					OnLineTranslateAnimation(fromX, fromX + lineWidth * j,
							position);
				} else {
					diff = position;
					OnLineTranslateAnimation(fromX, fromX - lineWidth * j,
							position);
				}
				if (video_top_class_list.get(diff) == null
						|| video_top_class_list.get(position).size() == 0) {
					onRefresh();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};

	/**
	 * Returns null for an index outside 0 to 2.
	 */
	private XListView getListview(int position) {

		XListView listview = null;
		switch (position) {
		case 0:
			listview = listview1;
			break;
		case 1:
			listview = listview2;
			break;
		case 2:
			listview = listview3;
			break;
		default:
			break;
		}

		return listview;
	}

	private void onSuccessLoadedHealthlisten(int position) {
		switch (position) {
		case 0:
			loadingv1.hide();
			break;
		case 1:
			loadingv2.hide();
			break;
		case 2:
			loadingv3.hide();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the loading view of the given tab in its network-error state.
	 */
	private void onFailedLoadHealthlisten(int position) {
		switch (position) {
		case 0:
			loadingv1.show();
			loadingv1.showNetworkInfo();
			break;
		case 1:
			loadingv2.show();
			loadingv2.showNetworkInfo();
			break;
		case 2:
			loadingv3.show();
			loadingv3.showNetworkInfo();
			break;
		default:
			break;
		}
	}

	private void onLoadingHealthlisten(int position) {
		switch (position) {
		case 0:
			loadingv1.showLoadingStatus();
			loadingv1.show();
			break;
		case 1:
			loadingv2.showLoadingStatus();
			loadingv2.show();
			break;
		case 2:
			loadingv3.showLoadingStatus();
			loadingv3.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the header with the current time
	 * in the default short date and time format.
	 */
	private void onLoad() {
		getListview(diff).stopRefresh();
		getListview(diff).stopLoadMore();
		Date date = new Date();
		DateFormat format = DateFormat.getInstance();
		String time = format.format(date);
		getListview(diff).setRefreshTime(time);
	}

	// 调用系统视频播放器播放视频
	private void visitSystemIE(String url) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		startActivity(intent);
	};
}
