/*
 * Shows search results for a keyword passed in the intent extras, fetched page by page from
 * HLRemoteEngine. onRequestData records the page and fires the request, and the engine reports
 * back through onGetSubClassListOK or onGetSubClassListFalied on this activity. Successful pages
 * are appended to hl_info_list_loaded, which is cleared first on a refresh. A new
 * PaginationAdapter is then built over that list, the saved scroll position is restored, and the
 * same list is published to HLLanmuDataList. mPageIndex, mLoadedPageIndex and isPullReflesh are
 * shared between the request path and the callbacks to keep pagination consistent.
 */
package com.valbeno.healthlisten;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.xlistview.XListView;
import com.valbeno.yypc.YYPCDatabaseActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

// 健听关键字搜索列表页
public class HLKeySearchListActivity extends YYPCDatabaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, HCNavigationTitleView.HCNavigationTitleViewListener,HCLoadingView.HCLoadingViewListener,HLRemoteEngineListener {

	/**
	 * Stays null until the first non-empty page arrives, and is replaced by a new adapter after
	 * every successful page.
	 */
	PaginationAdapter m_HLItem_adapter = null;

	// 服务器返回的健康口述显示列表信息
	List<HLSubClass> hl_info_list = new ArrayList<HLSubClass>();
	// 已经加载过的健康口述显示列表信息
	List<HLSubClass> hl_info_list_loaded = new ArrayList<HLSubClass>();

	// 用于判断标题在本地是否已收藏，已收藏的显示灰色标题 rgb(137,137,137)
	Cursor cursor = null;
	private String mKeyWord;

	private XListView listview;
	private Parcelable state;

	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv = null;
	private HLRemoteEngine remoteEngine = null;
	private String device_uuid = "";
	private String mUserID = "";
	/**
	 * Also the short-page threshold: a page with fewer than this many items disables load-more.
	 */
	private int mPageSize = 10;
	private int mPageIndex = 1;
	private int mLoadedPageIndex = 0; // last page index fetched successfully
	private int mTalksType = 1; // 分类
	private int mOrderBy = 3;
	private ValbeNoApplication app = null;
	private boolean isPullReflesh = false;
	private boolean isFirstLoad = true;
	private BitmapDrawable bdrawable = null;

	/**
	 * Creates a fresh engine for every request, so each call has its own engine whose results come
	 * back through this activity's listener callbacks; mTalksType is sent as the file type.
	 */
	private void getKeyListFromRemote(String mDeviceID, String mUserID,
			int mPageSize, int mPageIndex, int mFileType, int mOrderBy,
			 String mKeyWord) {

		remoteEngine = new HLRemoteEngine();
		remoteEngine.listener = this; // 主程序实现执行结果的回调

		HLRequestGetSubClassListParam param = new HLRequestGetSubClassListParam();
		param.mDeviceID = mDeviceID;
		param.mUserID = mUserID;
		param.mPageSize = mPageSize;
		param.mPageIndex = mPageIndex;
		param.mFileType = mFileType;
		param.mOrderBy = mOrderBy;
		param.mKeyWord = mKeyWord;

		remoteEngine.getSubClassList(param);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hl_key_search_list_activity);

		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams( null, R.drawable.main_navigation_back_n,45);

		navigation_title.registerNavigationTitleListener(this);
		navigation_title.setTitle(getString(R.string.hl_title)); // 设置顶部导航栏的主标题
		navigation_title.showLeftButton(true); // 显示左按钮
		navigation_title.showProgress(true); // 显示转圈进度条

		loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this); // 为重新加载按钮设置点击事件响应

		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(this);
		listview.setScrollbarFadingEnabled(true);
		listview.setXListViewListener(this);

		app = (ValbeNoApplication) this.getApplication();

		// 加载默认图片，图片地址为空时使用这张图片
		Bitmap bmp = SQAObject.readBitMap(HLKeySearchListActivity.this,R.drawable.hl_pic_default_small);
		// One drawable is shared by every row whose image URL is empty.
		bdrawable = new BitmapDrawable(bmp);

		// Without extras, mKeyWord stays null and no request is made until the user pulls to
		// refresh.
		Bundle bunlde = this.getIntent().getExtras();
		if (bunlde != null) {
			mKeyWord = bunlde.getString("m_key");

			onRefresh();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// cursor holds only the last query made in getView; earlier cursors are closed
			// before being replaced. The catch also covers the case where no row was ever drawn and
			// cursor is still null.
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HCResourceMngr.clearnResource(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 收藏内容发生改变，则结束下拉刷新状态，否则更新当前显示项
		if (app.getBoolValue("zan_reload")) {
			// 结束下拉刷新状态
			listview.onHeaderRefreshComplete();

		} else {
			// 更新当前显示项
			if (null != m_HLItem_adapter)
				// 更新当前显示项
				m_HLItem_adapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onTitleLeftButtonClick() {

		onBackPressed();

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// 第 0 项为列表头部
		if (position == 0 || hl_info_list_loaded.size() == 0)
			return;
		Intent intent = new Intent(this.getApplicationContext(),HLDetialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("m_type", 2);
		// Row 0 is the list header, so the position is shifted to an index into
		// hl_info_list_loaded; tapping the first data row gives position 1, index 0.
		bundle.putInt("m_position", position-1);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Restarts at page 1 and marks a pull-refresh so the success callback clears old rows before
	 * appending. It also re-enables load-more, which a short or empty page may have disabled.
	 */
	public void onRefresh() {
		listview.setPullLoadEnable(true);
		isPullReflesh = true;
		mPageIndex = 1;
		this.onRequestData(mPageIndex);

		app.setBooleanValue("zan_reload", false);

	}

	/**
	 * An empty user ID is sent when no account is present. The list state is saved here and
	 * restored in fillHLListAdapter, after the adapter is replaced.
	 */
	private void onRequestData(int pageIndex){

		if (ValbeNoApplication.mAccountInfo == null) {
			mUserID = "";
		} else {
			mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		}
		state = listview.onSaveInstanceState(); // 先保存当前 listview 状态参数，设置返回页面是保证仍然处于浏览位置
		this.mPageIndex = pageIndex;
		navigation_title.showProgress(true); // 转圈

		getKeyListFromRemote(device_uuid, mUserID, mPageSize, mPageIndex,
				mTalksType, mOrderBy, mKeyWord);

	}

	public void onLoadMore() {

		// The page number advances before the request; if it fails, onGetSubClassListFalied rolls
		// it back. Example: with pages 1 and 2 loaded, load-more asks for 3; on failure mPageIndex
		// returns to 2, and the next load-more asks for 3 again.
		mPageIndex++;
		onRequestData(mPageIndex);

	}

	/**
	 * Stops both the header and footer indicators and stamps the refresh time in the default
	 * locale format.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();

		Date date = new Date();
		DateFormat sdf = DateFormat.getInstance();

		String data_str = sdf.format(date);
		listview.setRefreshTime(data_str);
	}

	@Override
	public void onGetSubClassListOK(HLResponseGetSubClassListResult result) {
		navigation_title.showProgress(false); // 隐藏转圈进度条
		loadingv.hide(); // 隐藏提示信息框

		hl_info_list = (ArrayList) result.subClassList;

		// An empty page shows the no-data view only on a refresh, and always disables load-more.
		// It returns before onLoad and before mLoadedPageIndex changes.
		if (null == hl_info_list || hl_info_list.size() == 0) {
			if (isPullReflesh) {
				loadingv.show();
				loadingv.showNoDataInfo();
			}
			listview.setPullLoadEnable(false);
			return;
		}
		onLoad();
		// Remembers the last good page so a later failure can roll mPageIndex back to it.
		mLoadedPageIndex = mPageIndex;

		if (isPullReflesh) {
			isPullReflesh = false;
			hl_info_list_loaded.clear();
		}

		int len = hl_info_list.size();
		for (int i = 0; i < len; i++) {
			hl_info_list_loaded.add(hl_info_list.get(i));
		}

		// Passes the current adapter so it is notified before being replaced.
		this.fillHLListAdapter(m_HLItem_adapter, hl_info_list_loaded);

		// 如果服务器返回的数据量小于请求值，则表示已经没有数据了，需要禁止更多加载
		if (hl_info_list.size() < mPageSize) {
			// Example: a page of 7 items with mPageSize 10 means no more results, so the footer
			// loader is turned off.
			listview.setPullLoadEnable(false);
		}

	}

	/**
	 * Notifies the old adapter, then builds a new one over the whole cumulative list. An empty
	 * list only shows a toast; from onGetSubClassListOK the list is never empty here, because a
	 * non-empty page was just appended.
	 */
	private void fillHLListAdapter(PaginationAdapter adapter,
			List<HLSubClass> hl_info_list) {
		if (null != adapter)
			m_HLItem_adapter.notifyDataSetChanged();

		if (null == hl_info_list)
			return;

		if (hl_info_list.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data),
					Toast.LENGTH_LONG).show();
			return;
		}

		// A new adapter also starts with an empty view cache, so every row is inflated and bound
		// again.
		m_HLItem_adapter = new PaginationAdapter(hl_info_list, listview);
		listview.setAdapter(m_HLItem_adapter);

		listview.onRestoreInstanceState(state);
		// Hands over the same list object, so clearing it on the next refresh also empties what
		// the singleton holds.
		HLLanmuDataList.getSigleton().setLanmuList(hl_info_list_loaded);

	}

	// ---------------------本类中实现扩展的适配器---------------------
	public class PaginationAdapter extends BaseAdapter {
		List<HLSubClass> HLListItems;
		/**
		 * Keeps one inflated view per position and never uses the recycled view the ListView
		 * passes in; the cache grows with every row drawn until the adapter is replaced.
		 */
		HashMap<Integer, View> lmap = new HashMap<Integer, View>(); // 用来保存已加载的Item

		ViewHolder holder = null;
		private ListView listView = null;

		public PaginationAdapter(List<HLSubClass> items, ListView listView) {
			super();
			this.HLListItems = items;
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

		// 每次显示都会调用这个方法
		@Override
		public View getView(int index, View view, ViewGroup parent) {

			// Reuses the cached view for this index; otherwise it inflates one and caches it with
			// its holder in the tag.
			if (lmap.get(index) == null) {
				view = getLayoutInflater().inflate(R.layout.hl_list_item, null);
				holder = new ViewHolder();

				holder.imgPicThumb = (ImageView) view
						.findViewById(R.id.imgPhoto);
				holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				holder.tvInfo = (TextView) view.findViewById(R.id.tvInfo);
				holder.tvZanNum = (TextView) view.findViewById(R.id.tvZanNum);

				lmap.put(index, view);
				view.setTag(holder);

			} else {
				view = lmap.get(index);
				holder = (ViewHolder) view.getTag();
			}

			HLSubClass hl = HLListItems.get(index);

			holder.tvTitle.setText(hl.title);
			// Closes the previous query before running a new one, so at most one cursor is open.
			// Any row found means the item is already stored locally, and the title is grayed.
			try {
				// 设置已收藏标题显示颜色
				if (cursor != null)
					cursor.close();
				cursor = queryHealthListen(hl.id);
				if (cursor.getCount() > 0)
					holder.tvTitle.setTextColor(0xff898989);

			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.tvInfo.setText(hl.info);

			String imgUrl = hl.imgUrl;
			// 设置默认图片
			if (imgUrl.equals("")) {
				holder.imgPicThumb.setBackgroundDrawable(bdrawable);
			} else {

				SimpleImageLoader.display(holder.imgPicThumb, imgUrl);
			}

			holder.tvZanNum.setText(String.valueOf(hl.pCount));

			return view;
		}

		class ViewHolder {
			ImageView imgPicThumb;
			TextView tvTitle;
			TextView tvInfo;
			TextView tvZanNum;
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

	};

	/**
	 * The remaining engine callbacks, apart from the sub-class list results, are not used by this
	 * screen and do nothing.
	 */
	@Override
	public void onGetClassListOK(HLResponseGetClassListResult result) {

	}

	@Override
	public void onGetClassListFalied(HLError hlError) {

	}

	@Override
	public void onGetSubClassListFalied(HLError hlError) {
		// Hides the progress indicators and stops the list's refresh and load-more states before
		// rolling back the page state.
		navigation_title.showProgress(false); // 隐藏转圈进度条
		onLoad();
		// A failed request does not consume the page number, and a failed refresh keeps the rows
		// shown, so the next load-more appends to them.
		isPullReflesh = false;
		mPageIndex = mLoadedPageIndex;
		Toast.makeText(this, getString(R.string.network_failure_check_your_network_connection), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetTalksDetailOK(HLResponseGetTalksDetailResult result) {

	}

	@Override
	public void onGetTalksDetailFalied(HLError hlError) {

	}

	@Override
	public void onGetRecommendListOK(HLResponseGetRecommendListResult result) {

	}

	@Override
	public void onGetRecommendListFalied(HLError hlError) {

	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onReload() {

	}

	@Override
	public void onGetDetailRecommendListOK(
			HLResponseGetDetailRecommendListResult result) {

	}

	@Override
	public void onGetDetailRecommendListFalied(HLError hlError) {

	}
}
