/*
 * Shows a paged list of orders fetched through DocOnlineRemoteEngine, with pull-to-refresh and
 * load-more. Each resume or reload calls onRefresh, which resets to page 1, while onLoadMore
 * advances the page; both go through onRequestData, which saves the list's scroll state and asks
 * the engine for one page of pageSize records. The engine reports back through GetOrderListOK or
 * GetOrderListFalied on this activity. On success the page is appended to orderList, which is
 * cleared first after a refresh, and the list is rebound by fillDocListAdapter. Tapping a row
 * opens the order detail screen with that order's fields as extras.
 */
package com.valbeno.doctoronline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.doctoronline.basic.DocOnlineError;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.remotengine.NetworkResultMessage;
import com.valbeno.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DocOnlineOrderListActivity extends BaseActivity implements XListView.IXListViewListener,
		HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener {
	NetworkResultMessage network_result = null;

	NetWorkStatus network_status;
	BroadcastReceiver connectionReceiver = null;

	View.OnClickListener click_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	private DocOnlineRemoteEngine remoteEngine = null;
	private XListView listView = null;
	private HCNavigationTitleView navigation_title = null;
	/**
	 * One-based page number: onRefresh resets it to 1 and onLoadMore increments it before each
	 * request.
	 */
	private int pageIndex = 1;// 当前页
	/**
	 * Records asked for per request; a reply shorter than this turns load-more off in
	 * GetOrderListOK.
	 */
	private int pageSize = 10;// 每页显示的记录条数
	private HCLoadingView loadingv;
	private ValbeNoApplication app = null;
	private String device_uuid = "";
	private String mUserID = "";
	/**
	 * Set by onRefresh and consumed by the next GetOrderListOK, which clears orderList only when
	 * it is true, so a refresh replaces the rows while load-more pages append.
	 */
	private boolean isPullReflesh = false;
	/**
	 * Re-read from the launching intent's "push" extra on each request; decides whether back
	 * returns to HCMainActivity or does a normal back press.
	 */
	private boolean isPush = false;
	/**
	 * Rows accumulated across pages; the adapter is built over this same list object, so appending
	 * to it and notifying the adapter is what shows new rows.
	 */
	private List<OrderInfoBean> orderList = new ArrayList<OrderInfoBean>();
	private List<OrderInfoBean> tempDocList = new ArrayList<OrderInfoBean>();
	private OrderListAdapter listAdapter = null;
	/**
	 * Scroll state captured before each request and restored after the adapter is rebuilt.
	 */
	private Parcelable state;

	/**
	 * Back button on, right button off, and the progress spinner shown until the first reply hides
	 * it.
	 */
	private void getTitleView() {
		// title
		this.navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(getString(R.string.title_activity_doc_online_order_list));
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);// ONLY call it
																// while you
																// need handle
																// title click
																// event
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(false);
		navigation_title.showProgress(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, including the first one right after onCreate, so
		// returning from the detail screen shows current data.
		onRefresh();
	}

	private void getView() {
		loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loadingv.registerReloadListener(this);

		listView = (XListView) findViewById(R.id.order_list_view);
		// 设置XListView的允许上拉下拉
		listView.setXListViewListener(this);
		// GetOrderListOK turns load-more off once a short or empty page arrives; onRefresh turns
		// it back on.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		getTitleView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_online_order_list);

		getView();
	}

	/**
	 * Only the current listAdapter is notified, and only when the passed adapter is non-null. A
	 * null list returns early; an empty list shows a toast and keeps the existing adapter;
	 * otherwise a new adapter is built over the list and attached.
	 */
	private void fillDocListAdapter(OrderListAdapter adpter, List<OrderInfoBean> docList) {
		
		if (adpter != null) {
			listAdapter.notifyDataSetChanged();
		}
		
		if (docList == null) {
			return;
		} 
		if (docList.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
			return;
		}
		listAdapter = new OrderListAdapter(this, docList);
		listView.setAdapter(listAdapter);
		// Attaching a new adapter moves the list back to the top, so the state saved in
		// onRequestData is reapplied to keep the scroll position.
		listView.onRestoreInstanceState(state);
	}

	/**
	 * Ends both pull indicators and stamps the header with the current time in the default
	 * DateFormat style.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date date = new Date();
		String time = DateFormat.getInstance().format(date);
		listView.setRefreshTime(time);
	}

	@Override
	public void onLoadMore() {
		// Example: with pages 1 and 2 shown, pageIndex becomes 3 and page 3 is requested, and its
		// rows are appended rather than replacing the list.
		pageIndex++;
		onRequestData(pageIndex);
	}

	@Override
	public void OnGetTopDocListFalied(DocOnlineError e) {
		navigation_title.showProgress(false);

		loadingv.show();
		loadingv.showNetworkInfo();
	}

	@Override
	public void OnGetTopDocListOK(DocOnlineResponseTopListResult result) {
	}

	/**
	 * A new engine is created for every request with this activity as listener, so the reply
	 * arrives in GetOrderListOK or GetOrderListFalied.
	 */
	private void getOrderList(int pageSize, int pageIndex) {
		remoteEngine = new DocOnlineRemoteEngine();
		remoteEngine.listener = this;
		DocOnlineRequestTopListParam params = new DocOnlineRequestTopListParam();
		params.PageSize = pageSize;
		params.PageIndex = pageIndex;
		remoteEngine.getOrderList(params);
	}

	@Override
	public void onTitleLeftButtonClick() {
		// When opened from a push, the main screen is brought to the top with CLEAR_TOP and
		// SINGLE_TOP and this screen closes, instead of a normal back.
		if (isPush) {
			Intent intent = new Intent(this, HCMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else {
			this.onBackPressed();
		}
	}

	@Override
	public void OnTitleRightButtonClick() {
		Intent intent = new Intent(getApplicationContext(), DocOnlineSearchActivity.class);
		startActivity(intent);

	}

	@Override
	public void onReload() {
		// Switches the error view back to its loading state, then reloads from page 1.
		loadingv.showLoadingStatus();
		onRefresh();
	}

	@Override
	public void onRefresh() {
		listView.setPullLoadEnable(true);
		isPullReflesh = true;
		pageIndex = 1;
		onRequestData(pageIndex);
	}

	private void onRequestData(int pageIndex) {
		isPush = getIntent().getBooleanExtra("push", false);
		// mUserID is the empty string when no account is present.
		if (ValbeNoApplication.mAccountInfo == null) {
			mUserID = "";
		} else {
			mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		}
		// Saved before the request so fillDocListAdapter can restore it once the reply is bound.
		state = listView.onSaveInstanceState();
		this.pageIndex = pageIndex;
		navigation_title.showProgress(true);
		// 从服务器上拉取订单数据
		getOrderList(pageSize, this.pageIndex);
	}

	@Override
	public void GetOrderListOK(DocOnlineResponseOrderListResult result) {
		navigation_title.showProgress(false);
		loadingv.hide();

		// The engine's page is read from result.orderList; onLoad stops both indicators whether or
		// not rows came back.
		tempDocList = result.orderList;
		onLoad();
		if (isPullReflesh) {
			isPullReflesh = false;
			orderList.clear();
		}
		// A null or empty page means there is nothing more to load, so load-more is turned off.
		// After a refresh, orderList is already cleared, and notifying the adapter shows an empty
		// list.
		if (tempDocList == null || tempDocList.size() == 0) {
			listView.setPullLoadEnable(false);
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			return;
		}
		// Rows are copied one by one into orderList so the adapter, which holds the same list,
		// sees them.
		for (int i = 0; i < tempDocList.size(); i++) {
			orderList.add(tempDocList.get(i));
		}
		fillDocListAdapter(listAdapter, orderList);
		// Example: with pageSize 10, a page of 7 rows is the last page and load-more turns off; a
		// full page of 10 keeps it on, and a later empty page is handled above.
		if (tempDocList.size() < pageSize) {
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void GetOrderListFalied(DocOnlineError e) {
		navigation_title.showProgress(false);
		loadingv.show();
		loadingv.showNetworkInfo();
	}

	/**
	 * 订单列表适配器
	 */
	private class OrderListAdapter extends BaseAdapter {
		private List<OrderInfoBean> mSelfData = null;
		private LayoutInflater mLayoutInflater = null;
		/**
		 * Overwritten on every getView call; the row click handler reads the holder from the
		 * clicked view's tag instead, so it gets that row's order.
		 */
		private ViewHolder holder = null;

		public OrderListAdapter(Context ctx, List<OrderInfoBean> docs) {
			mSelfData = docs;
			mLayoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (mSelfData == null)
				return 0;

			return mSelfData.size();
		}

		@Override
		public Object getItem(int position) {
			return mSelfData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Inflates a row and caches its child views in a ViewHolder tag only when no recycled
			// view is passed in; recycled rows reuse the tag.
			if (v == null) {
				holder = new ViewHolder();
				v = mLayoutInflater.inflate(R.layout.doctoronline_orderlist_item, null);
				holder.orderTime = (TextView) v.findViewById(R.id.order_time);
				holder.docName = (TextView) v.findViewById(R.id.doctorname);
				holder.doczhichen = (TextView) v.findViewById(R.id.doctorzhichen);
				holder.sectionName = (TextView) v.findViewById(R.id.sector_name); // 科室
				holder.hospitalName = (TextView) v.findViewById(R.id.hospital_name);
				holder.orderID = (TextView) v.findViewById(R.id.order_id);
				holder.orderPAY = (TextView) v.findViewById(R.id.order_pay); // 应付金额
				holder.orderStatus = (TextView) v.findViewById(R.id.order_status);
				holder.lastLine = v.findViewById(R.id.doctoronline_orderlist_last_line);
				holder.firstLine = v.findViewById(R.id.first_line);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.docName.setText(mSelfData.get(position).DoctorName);
			holder.doczhichen.setText(mSelfData.get(position).ZhiChen);
			holder.sectionName.setText(mSelfData.get(position).SectionName);
			holder.hospitalName.setText(mSelfData.get(position).HospitalName);
			holder.orderID.setText(mSelfData.get(position).OrderID);
			holder.orderStatus.setText(mSelfData.get(position).OrderStatus);
			holder.orderPAY.setText(mSelfData.get(position).PayMoney);
			holder.orderBean = mSelfData.get(position);
			holder.orderTime.setText(mSelfData.get(position).CreateTime);
			// Bottom divider only on the last row, top divider only on the first; a single-row
			// list shows both.
			if (mSelfData.size() == (position + 1)) {
				holder.lastLine.setVisibility(View.VISIBLE);
			} else {
				holder.lastLine.setVisibility(View.GONE);
			}
			if (position == 0) {
				holder.firstLine.setVisibility(View.VISIBLE);
			} else {
				holder.firstLine.setVisibility(View.GONE);
			}
			// A listener is set on every bind, and it reads the tag at click time, so it opens
			// whichever order is bound to that row when it is tapped.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					Intent intent = new Intent(getApplicationContext(), DocOnlineOrderDetialActivity.class);
					intent.putExtra("orderID", holder.orderBean.OrderID);
					intent.putExtra("doctorID", holder.orderBean.DoctorID);
					// The "orderCount" extra carries the order's PayMoney value.
					intent.putExtra("orderCount", holder.orderBean.PayMoney);
					intent.putExtra("orderStatus", holder.orderBean.OrderStatus);
					intent.putExtra("userName", holder.orderBean.HZName);
					intent.putExtra("illinfo", holder.orderBean.ASK);
					intent.putExtra("telphone", holder.orderBean.UserTel);
					intent.putExtra("doctorname", holder.orderBean.DoctorName);
					intent.putExtra("hospitalName", holder.orderBean.HospitalName);
					intent.putExtra("sectorName", holder.orderBean.SectionName);
					intent.putExtra("photoUrl", holder.orderBean.PhotoUrl);
					intent.putExtra("serItems", holder.orderBean.SerItems);
					intent.putExtra("CreateTime", holder.orderBean.CreateTime);
					intent.putExtra("zhichen", holder.orderBean.ZhiChen);
					intent.putExtra("payUrl", holder.orderBean.PayUrl);
					startActivity(intent);
				}
			});
			return v;
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Tests the event's key code rather than the keyCode parameter, then routes back like the
		// title back button; returns false in every case.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isPush) {
				Intent intent = new Intent(this, HCMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			} else {
				this.onBackPressed();
			}
		}
		return false;
	}

	class ViewHolder {
		public TextView docName;
		public TextView doczhichen;
		public TextView sectionName;
		public TextView hospitalName;
		public TextView orderID;
		public TextView orderPAY;
		public TextView orderStatus;
		public TextView orderTime;
		public View lastLine;
		public View firstLine;
		public OrderInfoBean orderBean;
	}

}
