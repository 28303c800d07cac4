/*
 * Shows a paged list of doctors found for a sector, optionally within one hospital, with
 * pull-to-refresh and load-more. onCreate reads the hospital and sector ids from the launching
 * intent and asks for page 1. Each request goes through onRequestData and searchDocList to the
 * remote engine, which reports back through SearchDoctorOK or SearchDoctorFalied. Success appends
 * the page to docList and rebinds the list; failure shows the network view. pageIndex,
 * isPullReflesh and the saved scroll state are shared by these calls. Each row's button and photo
 * carry their DoctorInfoBean as a tag, and one shared click listener uses it to open the order or
 * detail screen.
 */
package com.valbeno.doctoronline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.doctoronline.basic.DocOnlineError;
import com.valbeno.doctoronline.basic.SimpleImageLoader;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.remotengine.NetworkResultMessage;
import com.valbeno.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DocOnlineSearchResultActivity extends BaseActivity implements XListView.IXListViewListener,HCLoadingView.HCLoadingViewListener,HCNavigationTitleView.HCNavigationTitleViewListener{

	NetWorkStatus network_status;
	NetworkResultMessage network_result = null;
	BroadcastReceiver connectionReceiver = null;
	public String hospitalID;
	public String sectorID;
	/**
	 * Shared by every row's order button and head image. getView tags each of those views with the
	 * row's DoctorInfoBean, and the casts below rely on that tag.
	 */
	View.OnClickListener click_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			// order
			case R.id.button1:
				DoctorInfoBean bean1 = (DoctorInfoBean) v.getTag();
				intent = new Intent(getApplicationContext(),DocOnlineOrderActivity.class);
                intent.putExtra("doctorID", bean1.FDoctorID);
                intent.putExtra("doctorName", bean1.DoctorName);
                intent.putExtra("PhotoUrl", bean1.PhotoUrl);
				startActivity(intent);
				break;
			// The head image opens the doctor detail screen with the same three extras that the
			// order button sends.
			case R.id.headImg:
				DoctorInfoBean bean = (DoctorInfoBean) v.getTag();
				intent = new Intent(getApplicationContext(),DocOnlineDocDetialActivity.class);
				intent.putExtra("doctorID", bean.FDoctorID);
				intent.putExtra("doctorName", bean.DoctorName);
				intent.putExtra("PhotoUrl", bean.PhotoUrl);
				startActivity(intent);
				break;
			}
		}
	};

	private DocOnlineRemoteEngine remoteEngine = null;
	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv;
	private XListView listView = null;
	/**
	 * Page numbers start at 1. onLoadMore, onRefresh and onRequestData set this value, and
	 * SearchDoctorFalied can step it back by one.
	 */
	private int pageIndex = 1;
	/**
	 * Sent to the server as the page size, and compared with the returned count to decide whether
	 * load-more stays enabled.
	 */
	private int pageSize = 10;
	private ValbeNoApplication app = null;
	private String device_uuid = "";
	private String mUserID = "";
	/**
	 * Set by onRefresh. It makes SearchDoctorOK clear docList before appending, and stops
	 * SearchDoctorFalied from rolling the page back.
	 */
	private boolean isPullReflesh = false;
	/**
	 * Holds the pages loaded so far. Each new adapter is built over this same list.
	 */
	private List<DoctorInfoBean> docList=new ArrayList<DoctorInfoBean>();
	private List<DoctorInfoBean> tempDocList=new ArrayList<DoctorInfoBean>();
	private DocListAdapter listAdapter=null;
	/**
	 * The list's scroll state, saved before each request and restored after a new adapter is set,
	 * so rebinding does not jump back to the top.
	 */
	private Parcelable state;

	private void getTitleView() 
	{
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(getString(R.string.title_activity_doc_online_main));
		navigation_title.setLeftButtonParams(null,R.drawable.main_navigation_back_n,45);
		navigation_title.setRightButtonParams(null,R.drawable.uni_search_btn,57);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		// The progress indicator starts on because onCreate requests page 1 right away.
		navigation_title.showProgress(true);
	}

	private void getView()
	{
		loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
        loadingv.registerReloadListener(this);
		listView = (XListView)findViewById(R.id.doctor_list_view);
		listView.setXListViewListener(this);
		// 设置可以加载
		listView.setPullLoadEnable(true);
		// 设置可以刷新
		listView.setPullRefreshEnable(true);
		listView.setDivider(null);
		getTitleView();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_online_main);
		getView();
		Intent intent = getIntent();
		Bundle map =intent.getExtras();
		// sectorID is always the search value. hospitalID, when it is non-empty, narrows the
		// search to that hospital.
		hospitalID = map.getString("hospitalID");
		sectorID = map.getString("sectorID");
		onRequestData(1);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_doc_online_main, menu);
		return true;
	}
	/**
	 * The first argument is only checked for null; the notify goes to the listAdapter field. Each
	 * time docList is non-empty, a new adapter is built over it and the saved scroll state is
	 * restored. An empty list shows a toast instead.
	 */
	private void fillDocListAdapter(final DocListAdapter lstAdapter, List<DoctorInfoBean> docList)
	{
		if(lstAdapter != null){
			listAdapter.notifyDataSetChanged();
		}
		if(docList == null){
			return;
		}
		if(docList.size() == 0){
			Toast.makeText(this, getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
			return;
		}else{
			listAdapter = new DocListAdapter(DocOnlineSearchResultActivity.this,docList);
			listView.setAdapter(listAdapter);
			listView.onRestoreInstanceState(state);
		}
	}
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date date = new Date();
		// DateFormat.getInstance() gives a short date and time in the default locale, shown as the
		// last refresh time.
		String current_datetime = DateFormat.getInstance().format(date);
		listView.setRefreshTime(current_datetime);
	}
	@Override
	public void onLoadMore() {
		// Advances the page before the request; a failed request rolls it back, so the
		// next load-more asks for the same page again.
		pageIndex++;
        onRequestData(pageIndex);
	}

	/**
	 * Example: with hospitalID "12" and sectorID "5", onRequestData sends SearchType 3,
	 * SearchValue "5" and ParentValue "12".
	 */
	private void searchDocList(int pageSize,int pageIndex,String searchValue, int searchType,String parentValue){
		if(remoteEngine == null){
			remoteEngine = new DocOnlineRemoteEngine();
		}
		// The listener is set on every call, so search callbacks land in this activity even when
		// the engine already exists.
		remoteEngine.listener = this;
		DocOnlineRequestSearchDoctorParam param = new DocOnlineRequestSearchDoctorParam();
		param.PageSize = pageSize;
		param.PageIndex = pageIndex;
		param.SearchType = searchType;
		param.SearchValue = searchValue;
		param.ParentValue = parentValue;
		
		remoteEngine.searchDocList(param);
	}
	
	
	/**
	 * The top-list callbacks do nothing here; this screen only handles search results.
	 */
	@Override
	public void OnGetTopDocListOK(DocOnlineResponseTopListResult result) {
	}

	@Override
	public void OnGetTopDocListFalied(DocOnlineError error) {
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		Intent intent = new Intent(getApplicationContext(),DocOnlineSearchActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Binds DoctorInfoBean rows to the doctoronline_top_item layout.
	 */
	private class DocListAdapter extends BaseAdapter
	{
		private List<DoctorInfoBean> mSelfData;
		private LayoutInflater mLayoutInflater;
		/**
		 * A single holder field is reused: getView overwrites it on each call, either with a new
		 * holder or with the recycled row's tag.
		 */
		private ViewHolder holder = null;
		public DocListAdapter(Context context, List<DoctorInfoBean> data)
		{
			mSelfData = data;
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (mSelfData == null) {
				return 0;
			}else{
				return mSelfData.size();
			}
		}

		@Override
		public Object getItem(int position) 
		{
			return mSelfData.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
		    // A new row is inflated and its child views are looked up once into a holder stored as
		    // the row's tag. A recycled row gets its holder back from that tag.
		    if (v == null) {
		    	holder = new ViewHolder();
		        v = mLayoutInflater.inflate(R.layout.doctoronline_top_item, null);
		        holder.docName = (TextView)v.findViewById(R.id.doctorname);
		        holder.sectionName = (TextView)v.findViewById(R.id.sector_name);
		        holder.hospitalName = (TextView)v.findViewById(R.id.hospital_name);
		        holder.goodAt = (TextView)v.findViewById(R.id.goodat);
		        holder.zhichen = (TextView)v.findViewById(R.id.doctor_zhichen);
		        holder.photoUrl = (ImageView)v.findViewById(R.id.headImg);
		        holder.button1 = (Button)v.findViewById(R.id.button1);
		        holder.ratingBar = (RatingBar)v.findViewById(R.id.ratingBar);
		        holder.rateTxt = (TextView)v.findViewById(R.id.user_rate_txt);
		        v.setTag(holder); 
		    }else{
		    	holder = (ViewHolder) v.getTag();
		    }
		    holder.zhichen.setText(mSelfData.get(position).level);
		    holder.button1.setTag(mSelfData.get(position));
		    holder.button1.setOnClickListener(click_listener);
		    holder.docName.setText(mSelfData.get(position).DoctorName);
		    holder.sectionName.setText(mSelfData.get(position).SectionName);
		    holder.hospitalName.setText(mSelfData.get(position).HospitalName);
		    holder.goodAt.setText(mSelfData.get(position).GoodAt);
		    String url = mSelfData.get(position).PhotoUrl;
		    String tmp_PraiseDegree = mSelfData.get(position).PraiseDegree;
		    holder.rateTxt.setText(tmp_PraiseDegree);
		    // The text view shows the raw value. For the stars, the last character is dropped and
		    // the rest is parsed as an integer; for example "90%" becomes 90.
		    tmp_PraiseDegree = tmp_PraiseDegree.substring(0,tmp_PraiseDegree.length()-1);
		    int praiseDegree = Integer.valueOf(tmp_PraiseDegree);
		    // Divides by 20 to map 0–100 onto 0–5 stars, so 90 becomes 4.5.
		    holder.ratingBar.setRating(Float.valueOf(String.valueOf(praiseDegree/20.0)));
		    holder.photoUrl.setTag(mSelfData.get(position));
		    holder.photoUrl.setOnClickListener(click_listener);
		    // A null or empty URL sets the default picture, so a recycled row never keeps the
		    // previous doctor's photo.
		    if(url != null && !"".equals(url))
		    {
				SimpleImageLoader.display(holder.photoUrl,url);
			}else{
				holder.photoUrl.setImageResource(R.drawable.jkzc_main_default_pic);
			}
		    return v;
		}
	}
	/**
	 * Called from the loading view's reload action after a failure. It shows the loading state,
	 * then starts over from page 1 as a refresh.
	 */
	@Override
	public void onReload() 
	{
		loadingv.showLoadingStatus();
		onRefresh();
	}
	@Override
	public void onRefresh() 
	{
	 	// The refresh flag makes the next successful response replace the list instead of
	 	// appending to it.
	 	isPullReflesh = true;
		pageIndex = 1;
		onRequestData(pageIndex);
	}
	private void  onRequestData(int page) 
	{
		// The user id is an empty string when no account is signed in.
		if (ValbeNoApplication.mAccountInfo == null) {
			mUserID = "";
		}else{
			mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		}
		// The scroll state is captured before the request, so fillDocListAdapter can restore it
		// after rebinding.
		state = listView.onSaveInstanceState();
		pageIndex = page;
		navigation_title.showProgress(true);
		// Search type 4 searches by sector only. Search type 3 also passes the hospital id as the
		// parent value.
		if(hospitalID == null || "".equals(hospitalID)){
			searchDocList(pageSize, pageIndex, sectorID, 4, null);
		}else{
			searchDocList(pageSize, pageIndex, sectorID, 3, hospitalID);
		}
	}
	
	class ViewHolder {
	    public TextView docName,hospitalName,goodAt,sectionName,zhichen;
	    public ImageView photoUrl;
	    public int praiseDegree;
	    public Button button1;
	    public RatingBar ratingBar;
	    public TextView rateTxt;
	}
	/**
	 * Hides the progress and loading views whether the page has data or not.
	 */
	@Override
	public void SearchDoctorOK(DocOnlineResponseTopListResult result) 
	{
		navigation_title.showProgress(false);
		loadingv.hide();
		tempDocList = result.docList;
		// An empty page stops load-more and the list indicators, clears the refresh flag and
		// leaves the list untouched.
		if (tempDocList == null || tempDocList.size() == 0) {
			onLoad();
			isPullReflesh = false;
			listView.setPullLoadEnable(false);
		}else{
			onLoad();//显示当前时间
			if(isPullReflesh){
            	isPullReflesh = false;
            	docList.clear();
            }
			// Appends the new page to the pages already held, or to the cleared list after a
			// refresh.
			for(int i=0;i<tempDocList.size();i++){
				docList.add(tempDocList.get(i));
			}
			fillDocListAdapter(listAdapter, docList);
			// Example: 7 results with pageSize 10 disables load-more; exactly 10 results keeps it
			// on.
			if (tempDocList.size() < pageSize) {//如果请求数据小于需要的数据量则禁用上拉
				listView.setPullLoadEnable(false);
			}else{
				listView.setPullLoadEnable(true);
			}
		}
		
	}

	@Override
	public void SearchDoctorFalied(DocOnlineError error) 
	{
		navigation_title.showProgress(false);
		listView.stopRefresh();
		listView.stopLoadMore();
		// The page is not rolled back after a failed refresh, or while on page 1, so it never
		// drops below 1.
		if (!isPullReflesh && pageIndex > 1) {
			pageIndex--;
		}
    	// The loading view shows network info. Its reload action calls onReload.
    	loadingv.show();
    	loadingv.showNetworkInfo();
	}
}
