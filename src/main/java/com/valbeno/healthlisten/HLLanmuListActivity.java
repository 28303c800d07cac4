/*
 * Lists the talks of one category, fetched page by page through HLRemoteEngine with this activity
 * as listener. onRefresh clears the rows and asks for page 1, and onLoadMore asks for the next
 * page. onGetSubClassListOK appends each page and stops further loading after a short page. It
 * also hands the rows to HLLanmuDataList, where HLDetialActivity indexes them after a tap.
 */
package com.valbeno.healthlisten;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

// 健听栏目列表页：某一分类下的健听，分页加载
public class HLLanmuListActivity extends Activity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, HCNavigationTitleView.HCNavigationTitleViewListener,
		HCLoadingView.HCLoadingViewListener, HLRemoteEngineListener {

	/**
	 * Rows loaded so far, in page order. The adapter reads this list, and this same object is
	 * passed to HLLanmuDataList.
	 */
	private List<HLSubClass> hl_info_list_loaded = new ArrayList<HLSubClass>();
	private PaginationAdapter m_HLItem_adapter = new PaginationAdapter();
	private XListView listview;
	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv = null;
	private ValbeNoApplication app = null;
	private int mClassID = 0;
	/**
	 * This is also the end-of-data threshold: a page with fewer rows than this disables
	 * pull-to-load.
	 */
	private int mPageSize = 10;
	/**
	 * It is 1-based and is updated when a request is sent, not when its answer arrives.
	 */
	private int mPageIndex = 1;
	private int mTalksType = 1;
	private int mOrderBy = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hl_list_activity);
		app = (ValbeNoApplication) getApplication();
		Bundle bundle = getIntent().getExtras();
		// This assumes the extras are present; a missing bundle throws NullPointerException here,
		// and a missing class id reads as 0.
		mClassID = bundle.getInt("m_class_id");

		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.setTitle(bundle.getString("m_class_name"));
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(true);

		loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);

		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setAdapter(m_HLItem_adapter);
		// The adapter is already attached, so the list shows empty until page 1 arrives.
		onRefresh();
	}

	// 请求第 pageIndex 页
	private void onRequestData(int pageIndex) {
		mPageIndex = pageIndex;
		navigation_title.showProgress(true);
		HLRemoteEngine remoteEngine = new HLRemoteEngine();
		remoteEngine.listener = this;
		HLRequestGetSubClassListParam param = new HLRequestGetSubClassListParam();
		param.mDeviceID = app.getStringValue("device_uuid");
		// A signed-out user sends an empty user ID.
		param.mUserID = ValbeNoApplication.mAccountInfo == null ? "" : String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		param.mPageSize = mPageSize;
		param.mPageIndex = mPageIndex;
		param.mFileType = mTalksType;
		param.mClassID = mClassID;
		param.mOrderBy = mOrderBy;
		remoteEngine.getSubClassList(param);
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying first keeps stale rows off screen, and pull-to-load is re-enabled
		// in case an earlier short page turned it off.
		hl_info_list_loaded.clear();
		m_HLItem_adapter.notifyDataSetChanged();
		listview.setPullLoadEnable(true);
		onRequestData(1);
	}

	@Override
	public void onLoadMore() {
		onRequestData(mPageIndex + 1);
	}

	@Override
	public void onGetSubClassListOK(HLResponseGetSubClassListResult result) {
		navigation_title.showProgress(false);
		// Both spinners stop here because this one callback answers either a refresh or a
		// load-more.
		listview.stopRefresh();
		listview.stopLoadMore();
		List<HLSubClass> list = result.subClassList;
		// E.g. with a page size of 10, a page of 7 rows, or none, means there are no more pages.
		if (list == null || list.size() < mPageSize) {
			listview.setPullLoadEnable(false);
		}
		if (list != null) {
			hl_info_list_loaded.addAll(list);
		}
		// This is true only when nothing has loaded at all; a short later page leaves the earlier
		// rows showing.
		if (hl_info_list_loaded.size() == 0) {
			loadingv.show();
			loadingv.showNoDataInfo();
			return;
		}
		loadingv.hide();
		// 详情页按位置从这里取数据
		HLLanmuDataList.getSigleton().setLanmuList(hl_info_list_loaded);
		m_HLItem_adapter.notifyDataSetChanged();
	}

	@Override
	public void onGetSubClassListFalied(HLError error) {
		navigation_title.showProgress(false);
		// Rows already loaded stay in the list, but the loading view shows the network message;
		// its reload restarts from page 1.
		loadingv.show();
		loadingv.showNetworkInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第 0 项为列表头部
		if (position == 0 || position > hl_info_list_loaded.size()) {
			return;
		}
		Intent intent = new Intent(this, HLDetialActivity.class);
		intent.putExtra("m_type", 2);
		// E.g. position 3 maps to row index 2 of the list handed to HLLanmuDataList.
		intent.putExtra("m_position", position - 1);
		startActivity(intent);
	}

	/**
	 * It reads hl_info_list_loaded directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private class PaginationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return hl_info_list_loaded.size();
		}

		@Override
		public Object getItem(int position) {
			return hl_info_list_loaded.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, and every field below is rewritten so an old row's text
			// or image does not carry over.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.hl_list_item, null);
			}
			HLSubClass hl = hl_info_list_loaded.get(position);
			((TextView) convertView.findViewById(R.id.tvTitle)).setText(hl.title);
			((TextView) convertView.findViewById(R.id.tvInfo)).setText(hl.info);
			((TextView) convertView.findViewById(R.id.tvZanNum)).setText(hl.pCount);
			// imgUrl must not be null. An empty string clears the image and its tag instead of
			// loading one.
			if (!hl.imgUrl.equals("")) {
				SimpleImageLoader.display((ImageView) convertView.findViewById(R.id.imgPhoto), hl.imgUrl);
			} else {
				((ImageView) convertView.findViewById(R.id.imgPhoto)).setTag(null);
				((ImageView) convertView.findViewById(R.id.imgPhoto)).setImageDrawable(null);
			}
			return convertView;
		}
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
	}

	/**
	 * The rest of these callbacks answer other requests and do nothing here.
	 */
	@Override
	public void onGetRecommendListOK(HLResponseGetRecommendListResult result) {
	}

	@Override
	public void onGetRecommendListFalied(HLError error) {
	}

	@Override
	public void onGetClassListOK(HLResponseGetClassListResult result) {
	}

	@Override
	public void onGetClassListFalied(HLError error) {
	}

	@Override
	public void onGetDetailRecommendListOK(HLResponseGetDetailRecommendListResult result) {
	}

	@Override
	public void onGetDetailRecommendListFalied(HLError error) {
	}

	@Override
	public void onGetTalksDetailOK(HLResponseGetTalksDetailResult result) {
	}

	@Override
	public void onGetTalksDetailFalied(HLError error) {
	}
}
