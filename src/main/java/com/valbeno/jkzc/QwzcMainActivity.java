/*
 * Shows a paged list of tests of one type. The rows come from a remote engine, with
 * pull-to-refresh at the top and load-more at the bottom. A worker thread fills the shared
 * tempResp and posts a result code to m_handler. HandleDataEvent then runs on the thread that
 * built the activity: it merges the page into all_qwzcTest_list, rebuilds the adapter and updates
 * the list header and footer. The flags isPullReflesh and isPageShow tell each reply whether it
 * replaces or appends rows, and whether a failed page must be rolled back. Tapping a row posts the
 * row view, and its tagged holder supplies the test ID for JkzcBeginTestActivity.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.jkzc.bean.QwzcTestBean;
import com.valbeno.jkzc.bean.QwzcTestResp;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list's pull listener, the loading view's reload listener and the title bar's
 * listener, so all three kinds of callback land in this activity.
 */
public class QwzcMainActivity extends Activity implements XListView.IXListViewListener,
		HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener {

	/**
	 * Every row shown so far, in page order; it is cleared only when a reply arrives with
	 * isPullReflesh set, otherwise each page is appended.
	 */
	public List<QwzcTestBean> all_qwzcTest_list = new ArrayList<QwzcTestBean>();
	/**
	 * The last page received; its size against page_size decides whether load-more stays enabled,
	 * and before any reply it is empty, so size 0 counts as a short page.
	 */
	public List<QwzcTestBean> temp_qwzcTest_list = new ArrayList<QwzcTestBean>();
	private List<QwzcTestBean> temp_list;
	
	

	private FrameLayout background;
	private View headerGalleryView;
	private View loadMoreView;

	/**
	 * Page requested most recently, starting at 1; loadMoreData raises it and a failed load-more
	 * lowers it back.
	 */
	private int page_index = 1;
	private int page_size = 10;
	
	private HCLoadingView loading_v = null; // 公共的loading页面

	private TestListAdapter testListAdapter = null;

	private ViewHolder holder = null;
	/**
	 * The worker thread writes into this one object and HandleDataEvent reads it after the success
	 * message; every request reuses it.
	 */
	private QwzcTestResp tempResp = new QwzcTestResp();

	/**
	 * Built as a field while the activity is constructed, so handleMessage runs on that thread and
	 * the worker never touches views itself.
	 */
	private DataGetEventHandler m_handler = new DataGetEventHandler();
	private GetTestListThread getTestListThread = null;
	private String title;
	
	private String typeID;
	public String defaultTitle;
	private int flag=0;

	private XListView lvQwzc = null;
	private int LOAD_COUNT = 0;

	/**
	 * True only while a load-more request is pending; it tells the failure path to undo the
	 * page_index increment.
	 */
	private boolean isPageShow = false;
	/**
	 * True while a page-1 request is pending; on success it clears the old rows and stamps the
	 * refresh header with the current time.
	 */
	private boolean isPullReflesh = false;

	private HCNavigationTitleView navigation_title = null;  // 标题
	
	// ///////////////////////////////////内部类/////////////////////////////////////////

	private class DataGetEventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}

	

	private class GetTestListThread extends Thread {
		private int pageIndex;
		private String typeID;

		public GetTestListThread(String typeID, int pageIndex) {
			this.typeID = typeID;
			this.pageIndex = pageIndex;
		}

		@Override
		public void run() {
			// Runs off the UI thread; a return of 0 is taken to mean tempResp now holds the page,
			// and any other value is reported as failure.
			int result = ValbeNoRemoteEngine.jkzc.getMainQwTestList(tempResp, typeID,
					pageIndex);
			Message msg = m_handler.obtainMessage();
			if (result == 0) {
				msg.what = GET_DATA_LIST_SUCCESS;
			} else {
				msg.what = GET_DATA_LIST_FAIL;
			}
			m_handler.sendMessage(msg);
		}
	}

	private static final int GET_DATA_LIST = 1;
	private static final int GET_DATA_LIST_SUCCESS = 2;
	private static final int GET_DATA_LIST_FAIL = 3;
	private static final int TO_TEST_DETIAL = 4;

	/**
	 * Stored as each row view's tag, so a click can read testID and the title back from the view
	 * that was tapped.
	 */
	public final class ViewHolder {
		public ImageView photoImg;
		public TextView title;
		public TextView desc;
		public Button detialBtn;

		public String testID;
	}

	
	public class TestListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Map<String, Object>> mData;

		public TestListAdapter(Context context, List<QwzcTestBean> lstTest) {
			mInflater = LayoutInflater.from(context);
			// Copies each bean's name and ID into new maps once, so later changes to the source
			// list are not seen until a new adapter is built.
			mData = initData(lstTest);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public List<Map<String, Object>> initData(List<QwzcTestBean> lstCol) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < lstCol.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("testName", lstCol.get(i).getTestName());
				map.put("testID", lstCol.get(i).getTestID());
				list.add(map);
			}
			return list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// holder is the activity-wide field and is reused by every row, which is why the
				// click path reads the holder from the clicked view's tag instead.
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.jkzc_qwzc_list_item,
						null);
				holder.title = (TextView) convertView
						.findViewById(R.id.test_title_txt);
				holder.detialBtn = (Button) convertView
						.findViewById(R.id.jkzc_detial_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText((String) mData.get(position).get("testName"));
			// The ID is written into the holder tied to this view on every bind, so a recycled
			// view carries the ID of the row it shows now.
			holder.testID = (String) mData.get(position).get("testID");
			
			// The listener posts the row view itself; TO_TEST_DETIAL reads that view's tag to
			// learn which test was tapped.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = m_handler.obtainMessage();
					msg.what = TO_TEST_DETIAL;
					msg.obj = v;
					m_handler.sendMessage(msg);
				}
			});
			return convertView;
		}
	}

	private void getTitleView() {
		navigation_title =  (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		// A null or empty title extra falls back to the default_title extra.
		if(title!=null&&!"".equals(title)){
			navigation_title.setTitle(title);
		}else{
			navigation_title.setTitle(defaultTitle);
		}
		
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(false);
		navigation_title.showProgress(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.jkzc_qwzc_main);
		
		typeID = getIntent().getStringExtra("typeID");
		title = getIntent().getStringExtra("title");
		defaultTitle = getIntent().getStringExtra("default_title");
		
		// Any non-null flag extra sets flag to 1, which makes the back button return to
		// JkzcMainActivity instead of acting as the back key.
		if(getIntent().getStringExtra("flag")!=null){
			flag = 1;
		}else{
			flag = 0;
		}
		// getView and getTitleView set loading_v, lvQwzc and navigation_title, which the handler
		// cases use. The first load is posted as a message, so it is handled only after onCreate
		// returns.
		getView();
		getTitleView();
		Message msg = m_handler.obtainMessage();
		msg.what = GET_DATA_LIST;
		m_handler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// Drops messages already queued, so a reply posted before teardown is not handled against
		// destroyed views.
		m_handler.removeCallbacksAndMessages(null);
		
		HCResourceMngr.clearnResource(this);
		
	}

	private void HandleDataEvent(Message msg) {
		switch (msg.what) {
		case GET_DATA_LIST:
			loading_v.show();
			loading_v.showLoadingStatus();
			navigation_title.showProgress(true);
			// The first load and a reload always ask for page 1 and replace the rows already shown.
			isPullReflesh = true;
			page_index = 1;
			loadMmsListbyIndex(page_index);
			break;
		case GET_DATA_LIST_FAIL:
			loading_v.showNetworkInfo();
			navigation_title.showProgress(false);
			if (isPageShow) {
				// Undoes loadMoreData's increment so the next load-more asks for the same page;
				// for example, a failed page 3 takes page_index from 3 back to 2.
				page_index--;
				isPageShow = false;
			}
			onLoad();
			break;
		case GET_DATA_LIST_SUCCESS:
			loading_v.hide();
			isPageShow = false;
			// The response list is taken as it is; with isPullReflesh false, the page is appended
			// after the rows already shown.
			temp_qwzcTest_list = tempResp.getQwzcTestBeanList();

			if (isPullReflesh) {// 下拉刷新先清除
				all_qwzcTest_list.clear();
			}
			// Worked example: two earlier pages of 10 rows plus a third page of 4 give 24 rows,
			// and since 4 is below page_size, fillMmsListAdapter then switches load-more off.
			for (int i = 0; i < temp_qwzcTest_list.size(); i++) {
				all_qwzcTest_list.add(temp_qwzcTest_list.get(i));
			}
			temp_list = all_qwzcTest_list;
			// A new adapter is built from the whole list on each reply rather than updating the
			// old one, so the list shows exactly all_qwzcTest_list.
			fillMmsListAdapter(testListAdapter, all_qwzcTest_list);
			navigation_title.showProgress(false);
			if (isPullReflesh) {
				isPullReflesh = false;
				lvQwzc.stopRefresh();
				lvQwzc.stopLoadMore();

				Date now = new Date();
				DateFormat d1 = DateFormat.getInstance();
				String str = d1.format(now);
				lvQwzc.setRefreshTime(str);
			} else {
				onLoad();
			}
			lvQwzc.setEnabled(true);
			break;
		case TO_TEST_DETIAL:
			Intent qwzcIntent = new Intent(getApplicationContext(),
					JkzcBeginTestActivity.class);
			View temp_view_h = (View) msg.obj;
			ViewHolder holder = (ViewHolder) temp_view_h.getTag();
			qwzcIntent.putExtra("typeID", typeID);
			qwzcIntent.putExtra("testID", holder.testID);
			// The tapped row's title text becomes the next screen's title. This screen's title, or
			// its default when that is empty, is passed on as default_title.
			qwzcIntent.putExtra("title", holder.title.getText());
			if(title!=null&&!"".equals(title)){
				qwzcIntent.putExtra("default_title", title);
			}else{
				qwzcIntent.putExtra("default_title", defaultTitle);
			}
			QwzcMainActivity.this.startActivity(qwzcIntent);
			break;
		default:
			break;
		}
	}

	public void getView() {
		BitmapDrawable bgDrawable = new BitmapDrawable(
				SQAObject.readBitMap(getApplicationContext(),
						R.drawable.jkzc_main_bg));
		background = (FrameLayout) findViewById(R.id.list_background_img);
		background.setBackgroundDrawable(bgDrawable);
		loading_v = (HCLoadingView)findViewById(R.id.sqa_loading_status);
		loading_v.registerReloadListener(this);
		
		BitmapDrawable bgDrawable_list = new BitmapDrawable(
				SQAObject.readBitMap(getApplicationContext(),
						R.drawable.weather_lv_bg));
		
		lvQwzc = (XListView) findViewById(R.id.lvQwzcList);
		lvQwzc.setBackgroundDrawable(bgDrawable_list);
		lvQwzc.setPullLoadEnable(true);
		lvQwzc.setScrollbarFadingEnabled(true);
		lvQwzc.setCacheColorHint(00000000);
		lvQwzc.setXListViewListener(this);
	}

	@Override
	protected void onResume() {
		// Each resume recomputes defaultTitle from the intent, falling back to title when no
		// default_title extra was given.
		if(getIntent().getStringExtra("default_title")!=null){
			defaultTitle = getIntent().getStringExtra("default_title");
		}else{
			defaultTitle = title;
		}
		super.onResume();

	}

	private void onLoad() {
		lvQwzc.stopRefresh();
		lvQwzc.stopLoadMore();
		CharSequence str_refresh_time = getResources().getText(
				R.string.healthmms_refresh_time);
		String curTime = (String) str_refresh_time;
		lvQwzc.setRefreshTime(curTime);
	}

	@Override
	public void onRefresh() {
		// A pull-down always restarts at page 1 and turns load-more back on, in case a short page
		// switched it off.
		isPullReflesh = true;
		lvQwzc.setPullLoadEnable(true);
		page_index = 1;
		loadMmsListbyIndex(page_index);
	}

	@Override
	public void onLoadMore() {
		// A last page shorter than page_size means nothing is left, so the footer is disabled
		// instead of sending a request; for example, 7 rows against 10.
		if (temp_qwzcTest_list.size() < page_size) {
			lvQwzc.setPullLoadEnable(false);
			lvQwzc.setScrollbarFadingEnabled(false);
		} else {
			loadMoreData();
		}
	}

	private void loadMoreData() {

		isPageShow = true;
		// The page counter is raised before the request and lowered again if the request fails,
		// so a retry asks for the same page.
		page_index++;
		loadMmsListbyIndex(page_index);
	}

	private void loadMmsListbyIndex(int pageIndex) {
		// Each call starts a new thread carrying its own page index, and every such thread writes
		// into the shared tempResp.
		getTestListThread = new GetTestListThread(typeID, pageIndex);
		getTestListThread.start();

	}

	private void fillMmsListAdapter(TestListAdapter adapter,
			List<QwzcTestBean> lstGreatAnswerBean) {
		// A null list leaves the current adapter and footer state untouched.
		if (lstGreatAnswerBean == null) {
			return;
		}
		testListAdapter = new TestListAdapter(getApplicationContext(),
				lstGreatAnswerBean);
		lvQwzc.setAdapter(testListAdapter);

		// Compares only the last page's size, not the whole list, so 20 rows from two full pages
		// keep load-more enabled.
		if (temp_qwzcTest_list.size() < page_size) {
			lvQwzc.setPullLoadEnable(false);
			lvQwzc.setScrollbarFadingEnabled(false);
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		// With flag 0 the button acts like the back key. Otherwise JkzcMainActivity is started
		// with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above it if it is already in
		// the task.
		if(flag==0){
			QwzcMainActivity.this.onBackPressed();
		}else{
			QwzcMainActivity.this.startActivity(new Intent(QwzcMainActivity.this, JkzcMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}

	@Override
	public void OnTitleRightButtonClick() {
		
	}

	@Override
	public void onReload() {
		Message msg = m_handler.obtainMessage();
		msg.what = GET_DATA_LIST;
		m_handler.sendMessage(msg);
	}

}
