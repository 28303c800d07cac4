/*
 * Shows a paged, pull-to-refresh list of top doctors and sends taps to detail, ordering or search
 * screens. onCreate builds the views and asks for page 1. onRefresh and onLoadMore go through
 * onRequestData, which saves the list's scroll state and asks a new DocOnlineRemoteEngine for a
 * page; the engine answers through OnGetTopDocListOK or OnGetTopDocListFalied. A successful reply
 * appends the page to docList, clearing it first after a refresh, and rebuilds the adapter.
 * pageIndex, isPullReflesh and the saved scroll state are shared between these steps.
 */
package com.valbeno.doctoronline;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.doctoronline.basic.DocOnlineError;
import com.valbeno.doctoronline.basic.SimpleImageLoader;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.remotengine.NetworkResultMessage;
import com.valbeno.util.StringUtils;
import com.valbeno.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DocOnlineMainActivity extends BaseActivity implements
		XListView.IXListViewListener, HCLoadingView.HCLoadingViewListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {

	NetWorkStatus network_status;
	NetworkResultMessage network_result = null;
	BroadcastReceiver connectionReceiver = null;

	private DocOnlineRemoteEngine remoteEngine = null;
	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv;
	private XListView listView = null;
	/**
	 * Page number of the last request, starting at 1; onLoadMore advances it and onRefresh resets
	 * it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Rows asked for per request; a reply with fewer rows than this is treated as the last page.
	 */
	private int pageSize = 10;
	private ValbeNoApplication app = null;
	private String mUserID = "";
	/**
	 * Set by onRefresh so the next non-empty reply replaces docList instead of appending to it;
	 * cleared once that reply is applied.
	 */
	private boolean isPullReflesh = false;
	/**
	 * Scroll position captured before each request and restored after the adapter is replaced, so
	 * loading more pages keeps the list where the user left it.
	 */
	private Parcelable state;
	private String device_uuid = "";
	/**
	 * Every doctor shown so far, in page order; the adapter holds this same list object.
	 */
	private List<DoctorInfoBean> docList = new ArrayList<DoctorInfoBean>();
	private List<DoctorInfoBean> tempDocList = new ArrayList<DoctorInfoBean>();
	private DocListAdapter listAdapter = null;

	/**
	 * Opens the detail screen for the clicked row, passing the doctor's ID, name and photo URL as
	 * extras.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(DocOnlineMainActivity.this,
					DocOnlineDocDetialActivity.class);
			intent.putExtra("doctorID", docList.get(position).FDoctorID);
			intent.putExtra("doctorName", docList.get(position).DoctorName);
			intent.putExtra("PhotoUrl", docList.get(position).PhotoUrl);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	};

	private void getTitleView() {
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title
				.setTitle(getString(R.string.title_activity_doc_online_main));
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title
				.setRightButtonParams(null, R.drawable.uni_search_btn, 57);
		navigation_title.registerNavigationTitleListener(this);

		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		navigation_title.showProgress(true);

	}

	/**
	 * Needs setContentView to have run, since it looks up views; it also sets up the title bar.
	 */
	private void getView() {
		loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loadingv.registerReloadListener(this);
		listView = (XListView) findViewById(R.id.doctor_list_view);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		getTitleView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_online_main);

		app = (ValbeNoApplication) getApplication();

		getView();

		onRequestData(1);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////DocOnline////////////////////////////////////////////////////////////////
	@Override
	public void OnGetTopDocListOK(DocOnlineResponseTopListResult result) {
		navigation_title.showProgress(false);
		loadingv.hide();
		// Holds only the latest page; its rows are copied into docList below.
		tempDocList = result.docList;
		// An empty or missing page stops the indicators and further pull-to-load.
		if (tempDocList == null || tempDocList.size() == 0) {
			onLoad();
			listView.setPullLoadEnable(false);
			return;
		}
		onLoad();
		if (isPullReflesh) {
			isPullReflesh = false;
			docList.clear();
		}
		for (int i = 0; i < tempDocList.size(); i++) {
			docList.add(tempDocList.get(i));
		}

		fillDocListAdapter(listAdapter, docList);
		// A short page means no more pages remain; with pageSize 10, a page of 7 turns
		// pull-to-load off until onRefresh turns it back on.
		if (tempDocList.size() < pageSize) {
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * Builds a new adapter over the shared docList on every call and reattaches it, then restores
	 * the saved scroll state; an empty list shows a toast instead and keeps the old adapter.
	 */
	private void fillDocListAdapter(DocListAdapter adapter,
			List<DoctorInfoBean> docList) {
		if (adapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		if (docList == null) {
			return;
		}

		if (docList.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data),
					Toast.LENGTH_LONG).show();
			return;
		}

		listAdapter = new DocListAdapter(this, docList);
		listView.setAdapter(listAdapter);
		listView.onRestoreInstanceState(state);
	}

	/**
	 * Stops both list indicators and stamps the header with the current time in the default locale
	 * format.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date dt = new Date();
		String loGTime = DateFormat.getInstance().format(dt);
		listView.setRefreshTime(loGTime);
	}

	@Override
	public void onLoadMore() {
		// Increments before requesting; onRequestData then stores the same value back.
		pageIndex++;
		onRequestData(pageIndex);
	}

	@Override
	public void OnGetTopDocListFalied(DocOnlineError error) {
		// docList is left as it was; the loading view shows a network message, and its reload
		// action leads to onReload.
		navigation_title.showProgress(false);
		loadingv.show();
		loadingv.showNetworkInfo();
	}

	private void getTopDocList(int pageSize, int pageIndex) {
		// A new engine for each request, with this activity as its listener so replies come back
		// here.
		remoteEngine = new DocOnlineRemoteEngine();
		remoteEngine.listener = this;
		DocOnlineRequestTopListParam param = new DocOnlineRequestTopListParam();
		param.PageSize = pageSize;
		param.PageIndex = pageIndex;
		remoteEngine.getTopDocList(param);
	}

	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		Intent intent = new Intent(getApplicationContext(),
				DocOnlineSearchActivity.class);
		startActivity(intent);
	}

	@Override
	public void onReload() {
		// Puts the loading view back into its loading state, then reruns the request as a refresh
		// of page 1.
		loadingv.showLoadingStatus();
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Turned back on because a short or empty page turned it off.
		listView.setPullLoadEnable(true);
		isPullReflesh = true;
		pageIndex = 1;
		onRequestData(pageIndex);
	}

	/**
	 * 判断用户登录状态并请求指定页的数据
	 * 
	 * @param pageIndex
	 */
	private void onRequestData(int pageIndex) {
		// mUserID is empty when no account is signed in.
		if (ValbeNoApplication.mAccountInfo == null) {
			mUserID = "";
		} else {
			mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		}

		// Save ListView state
		state = listView.onSaveInstanceState();
		// Stores the page being requested; onRefresh passes 1.
		this.pageIndex = pageIndex;
		// Either result callback hides this progress indicator again.
		navigation_title.showProgress(true);
		getTopDocList(pageSize, this.pageIndex);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////List Adapter////////////////////////////////////////////////////////////////////

	class ViewHolder {
		/**
		 * Row views are looked up once for each inflated row and kept in the row's tag, so
		 * recycled rows skip findViewById.
		 */
		public TextView docName;
		public TextView sectionName;
		public TextView hospitalName;
		public TextView zhichen;
		public TextView goodAt;
		public ImageView photoUrl;
		public RatingBar ratingBar;
		public RelativeLayout backlayout;
		public ImageView ishot;
		public TextView xianshiact;
		public String FDoctorID;
		public int praiseDegree;
		public TextView rateTxt;

	}

	/**
	 * Adapter over the activity's docList that binds each DoctorInfoBean to a
	 * doctoronline_top_item row.
	 */
	private class DocListAdapter extends BaseAdapter {
		private List<DoctorInfoBean> mSelfData;
		private LayoutInflater mLayoutInflater;
		/**
		 * Holder of the row bound by the latest getView call; it is reassigned on every call.
		 */
		private ViewHolder holder = null;

		/**
		 * Color matrix put on the photo while it is pressed; BT_NOT_SELECTED replaces it on
		 * release.
		 */
		public float[] BT_SELECTED = new float[] { 2, 0, 0, 0, 2, 0, 2, 0,
				0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
		public float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0,
				0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

		public View.OnTouchListener buttonOnTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.getDrawable().setColorFilter(
							new ColorMatrixColorFilter(BT_SELECTED));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.getDrawable().setColorFilter(
							new ColorMatrixColorFilter(BT_NOT_SELECTED));
				}
				// Returning false lets the click listener still receive the tap.
				return false;
			}
		};
		View.OnClickListener click_listener = new View.OnClickListener() {

			// Both intents are built once for this listener and reused; each click overwrites
			// their extras before starting them.
			Intent intent = new Intent(DocOnlineMainActivity.this,
					DocOnlineOrderActivity.class);
			Intent intent2 = new Intent(DocOnlineMainActivity.this,
					DocOnlineDocDetialActivity.class);

			@Override
			public void onClick(View v) {
				DoctorInfoBean info = (DoctorInfoBean) v.getTag();
				switch (v.getId()) {
				case R.id.button1:// order doctor.
					String accountStr = app.getStringValue("account");
					// With no stored account value the user is sent to login, and the order screen
					// does not open.
					if (!StringUtils.isNotEmpty(accountStr)) {
						Intent intent = new Intent(DocOnlineMainActivity.this,
								PersonalCenterLoginActivity.class);

						startActivity(intent);
					}else{
					intent.putExtra("doctorID", info.FDoctorID);
					intent.putExtra("doctorName", info.DoctorName);
					intent.putExtra("PhotoUrl", info.PhotoUrl);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}
					break;
				case R.id.headImg:
					intent2.putExtra("doctorID", info.FDoctorID);
					intent2.putExtra("doctorName", info.DoctorName);
					intent2.putExtra("PhotoUrl", info.PhotoUrl);
					startActivity(intent2);
					break;
				// A tap on the row background opens the same detail screen as a tap on the photo.
				case R.id.backgroundlayout:
					intent2.putExtra("doctorID", info.FDoctorID);
					intent2.putExtra("doctorName", info.DoctorName);
					intent2.putExtra("PhotoUrl", info.PhotoUrl);
					startActivity(intent2);
					break;
				default:
					break;
				}

			}
		};

		public DocListAdapter(Context context, List<DoctorInfoBean> docList) {
			// Keeps the list passed in, not a copy, so changes to docList appear on the next
			// notifyDataSetChanged.
			mSelfData = docList;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (mSelfData == null) {
				return 0;
			}

			return mSelfData.size();
		}

		@Override
		public Object getItem(int position) {
			return mSelfData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Only a new row is inflated and has its child views looked up; a recycled row reuses
			// the holder from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.doctoronline_top_item, null);
				holder.docName = (TextView) convertView
						.findViewById(R.id.doctorname);
				holder.sectionName = (TextView) convertView
						.findViewById(R.id.sector_name);
				holder.hospitalName = (TextView) convertView
						.findViewById(R.id.hospital_name);
				holder.goodAt = (TextView) convertView
						.findViewById(R.id.goodat);
				holder.zhichen = (TextView) convertView
						.findViewById(R.id.doctor_zhichen);
				holder.photoUrl = (ImageView) convertView
						.findViewById(R.id.headImg);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.ratingBar);
				holder.rateTxt = (TextView) convertView
						.findViewById(R.id.user_rate_txt);
				holder.backlayout = (RelativeLayout) convertView
						.findViewById(R.id.backgroundlayout);
				holder.ishot = (ImageView) convertView.findViewById(R.id.ishot);
				holder.xianshiact = (TextView) convertView
						.findViewById(R.id.xianshiact);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DoctorInfoBean item = mSelfData.get(position);

			holder.docName.setText(item.DoctorName);
			holder.sectionName.setText(item.SectionName);
			holder.hospitalName.setText(item.HospitalName);
			holder.zhichen.setText(item.level);
			SpannableString styledText = new SpannableString("擅长: "
					+ item.GoodAt);
			// The span covers characters 0 to 3, the label and its colon, drawn at 20 dp; the
			// expertise text after it keeps the view's own size.
			styledText.setSpan(new AbsoluteSizeSpan(20, true), 0, 3,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.goodAt.setText(styledText);
			String imageurl = item.PhotoUrl;
			// PraiseDegree ends with a percent sign
			String praiseText = item.PraiseDegree;
			// Drops the last character, so a null or empty PraiseDegree throws here; a value of
			// "96.5%" gives 96.5.
			float praiseDegree = Float.parseFloat(praiseText.substring(0, praiseText.length() - 1));
			// Rounds to two decimal places: 98.567 becomes 9857 after the multiply and 98.57 after
			// the divide. The label shows this percentage; the RatingBar gets it scaled to its stars.
			float rate = Math.round(praiseDegree * 100) / 100f;
			holder.rateTxt.setText(String.valueOf(rate) + "%");
			// Maps the percentage onto the bar's stars; with 5 stars, 96.5 gives 4.825.
			holder.ratingBar.setRating(rate * holder.ratingBar.getNumStars() / 100f);
			// The bean goes into each clickable view's tag so click_listener can read the doctor
			// from whichever view was tapped.
			holder.photoUrl.setTag(item);
			holder.photoUrl.setOnClickListener(click_listener);
			// A null or empty URL shows the default photo instead of loading an image.
			if (imageurl != null && !"".equals(imageurl)) {
				SimpleImageLoader.display(holder.photoUrl, imageurl);
			} else {
				holder.photoUrl
						.setBackgroundResource(R.drawable.doctor_default_pic);
				holder.photoUrl.setImageResource(R.drawable.doctor_default_pic);
			}
			holder.photoUrl.setOnTouchListener(buttonOnTouchListener);
			holder.backlayout.setTag(item);
			holder.backlayout.setOnClickListener(click_listener);
			// button1 has no holder field, so it is looked up on every bind.
			convertView.findViewById(R.id.button1).setTag(item);
			convertView.findViewById(R.id.button1).setOnClickListener(click_listener);
			// Each flag is compared with "1", so null or any other value hides its marker.
			if ("1".equals(item.IsHot)) {
				holder.ishot.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the marker's space in the layout, so rows keep the same shape.
				holder.ishot.setVisibility(View.INVISIBLE);
			}
			// When both IsSale and IsFree are "1", the sale label wins.
			if ("1".equals(item.IsSale)) {
				holder.xianshiact.setVisibility(View.VISIBLE);
				holder.xianshiact.setText(getString(R.string.doc_online_limit_preferential));
				holder.xianshiact.setBackgroundResource(R.drawable.shape_corners_blue);
			} else if ("1".equals(item.IsFree)) {
				holder.xianshiact.setVisibility(View.VISIBLE);
				holder.xianshiact.setText(getString(R.string.doc_online_limit_free));
				holder.xianshiact.setBackgroundResource(R.drawable.shape_corners_yellow);
			} else {
				holder.xianshiact.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

}
