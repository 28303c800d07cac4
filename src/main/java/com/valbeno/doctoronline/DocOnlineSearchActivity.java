/*
 * Screen for searching doctors: filters from the expandable condition bar and the keyword box
 * build one shared SearchCondition, and each change starts a paged request through the remote
 * engine. Results come back through the engine's callbacks on this activity, are appended to
 * docList and are shown in the XListView through DocListAdapter. Pull-to-refresh reloads page 1,
 * and scrolling to the end asks for the next page. The loading view covers the list while a first
 * page loads and offers a reload after a failure. Filter values can also be shown in the keyword
 * box as text followed by tappable delete icons.
 */
package com.valbeno.doctoronline;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.R;
import com.valbeno.doctoronline.basic.DocOnlineError;
import com.valbeno.doctoronline.basic.SimpleImageLoader;
import com.valbeno.doctoronline.expandview.MainView;
import com.valbeno.doctoronline.expandview.OnRefereshConditionListener;
import com.valbeno.doctoronline.expandview.SearchCondition;
import com.valbeno.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DocOnlineSearchActivity extends BaseActivity implements 
OnRefereshConditionListener, HCLoadingView.HCLoadingViewListener, XListView.IXListViewListener{

	/**
	 * Which kind of list the XListView is showing; in the code here only the search button sets
	 * it, to TYPE_DOC_SEARCHRESULT.
	 */
	private enum CURRENT_XLIST_SHOW {
		TYPE_DOC_TOPLIST,
		TYPE_DOC_SEARCHRESULT,
		TYPE_DOC_SECTORLIST,
		TYPE_DOC_SECTOR_SEARCH_LIST
	}
	
	public String keyword;
	public EditText searchKeyword;
	private ImageView mImageView;
	public TextView searchBtn;
	public MainView m;
	
	private CURRENT_XLIST_SHOW mCurrnetXList;
	/**
	 * Turns the src of an <img> tag into a drawable; src must be the decimal text of a drawable
	 * resource id, as editTextAppend writes it, or parseInt throws. The bounds are set to the
	 * intrinsic size because an ImageSpan draws nothing without bounds.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				int id2 = id;
				Drawable d = getResources().getDrawable(id2);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
	};
	/**
	 * Shared filter state; the condition setters, the search button and the delete icons all
	 * change this one object before a request reads it.
	 */
	public SearchCondition searchCondition = new SearchCondition();
	/**
	 * Page size sent to the server, and also the limit that decides the last page: a reply with
	 * fewer than 10 rows turns load-more off.
	 */
	public int pageSize = 10;
	/**
	 * Scroll position saved just before each request and restored when a new adapter is set, so
	 * loading a page does not jump the list back to the top.
	 */
	private Parcelable state;
	private enum CURRENT_SEARCH_TYPE{
		TYPE_BY_ALL,
		TYPE_BY_DOCTOR,
		TYPE_BY_HOSPITAL,
		TYPE_BY_SECTION
	}
	private CURRENT_SEARCH_TYPE mCurrnetSType = CURRENT_SEARCH_TYPE.TYPE_BY_ALL; // 当前查询类型
	// 数据传输网络引擎
	private DocOnlineRemoteEngine remoteEngine = null;
	// 大list控件
	private XListView xlistView = null;
	// 加载状态
	private HCLoadingView loadingv = null;
	
	
	// 查询返回的科室医生列表
	private List<DoctorInfoBean> docList = new ArrayList<DoctorInfoBean>();
	/**
	 * Holds only the rows of the latest reply; they are appended to docList, which keeps every
	 * loaded page.
	 */
	private List<DoctorInfoBean> tempDocList = new ArrayList<DoctorInfoBean>();


	// 查询返回的医院列表
	private List<HospitalInfoBean> hosList =  new ArrayList<HospitalInfoBean>();
	private List<HospitalInfoBean> tempHosList =  new ArrayList<HospitalInfoBean>();


	// 查询返回的科室列表信息
	private List<SectorBean> tempSectorList =  new ArrayList<SectorBean>();
	private List<SectorBean> allSectorList =  new ArrayList<SectorBean>();

	private HospitalSectorExpandableAdapter viewAdapter = null;

	/**
	 * Index into hosList that tells which hospital receives the sector list from
	 * OnGetSecctorListByHospitalOK.
	 */
	private int groupPositionTag = 0;

	/**
	 * True between a pull-to-refresh and its reply, so the reply replaces docList instead of being
	 * appended to it, and onRequestData skips the full loading overlay.
	 */
	private boolean isPullReflesh = false;
	private DocListAdapter listAdapter = null;
	private int pageIndex = 1;
	
	/**
	 * Looks up the views and attaches the listeners; onCreate calls it after setContentView, so
	 * every field used later is set here.
	 */
	public void GetView(){
		m = (MainView) findViewById(R.id.expandtab_view2);
		m.setConditionListener(this);
		
		loadingv = (HCLoadingView)findViewById(R.id.sqa_loading_status);
		loadingv.registerReloadListener(DocOnlineSearchActivity.this);
		loadingv.hide();
		
		xlistView = (XListView)findViewById(R.id.search_list_view);
		xlistView.setXListViewListener(this);
		xlistView.setPullLoadEnable(true);
		
		searchKeyword = (EditText) findViewById(R.id.search_txt);
		searchKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Closes the filter popup as soon as the keyword box takes focus, so the popup and
				// the keyboard are not open together.
				if(hasFocus){
					m.hidePopupwin();
				}
			}
		});
		
		searchKeyword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchKeyword.requestFocus();
				m.hidePopupwin();
			}
		});
		
		mImageView = (ImageView) findViewById(R.id.search_around_back);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DocOnlineSearchActivity.this.onBackPressed();
			}
		}); 
		
		searchBtn = (TextView) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A blank or all-space keyword is refused with a toast. Otherwise the untrimmed
				// text becomes the doctor name, the old rows are cleared and page 1 is requested.
				if(searchKeyword.getText().toString() == null || "".equals(searchKeyword.getText().toString().trim())){
					Toast.makeText(getApplicationContext(), "请输入关键字", Toast.LENGTH_SHORT).show();
					return;
				}
				searchCondition.doctorName = searchKeyword.getText().toString();
				mCurrnetXList = CURRENT_XLIST_SHOW.TYPE_DOC_SEARCHRESULT;
				docList.clear();
				if(tempDocList != null){
					tempDocList.clear();
				}
				onRequestData(1);
			}
		});
	}
	
	/**
	 * Builds the request from the current condition and sends it. The engine is created on first
	 * use, and its listener is set to this activity each time so the Search/OnGet callbacks below
	 * receive the reply.
	 */
	private void searchDocList(int pageSize, int pageIndex, SearchCondition searchCondition, int type, String parentValue){
		if(remoteEngine == null){
			remoteEngine = new DocOnlineRemoteEngine();
		}
		remoteEngine.listener = this;
		DocOnlineRequestSearchDoctorParam param = new DocOnlineRequestSearchDoctorParam();
		param.PageSize = pageSize;
		param.PageIndex = pageIndex;
		param.SearchType = type;
		param.SearchValue = searchCondition.doctorName;
		param.HospitalID = searchCondition.hospitalID;
		param.SectionID = searchCondition.sectionID;
		param.Illness = searchCondition.illName;
		param.ParentValue = parentValue;
		remoteEngine.searchDocList(param);
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_online_search);
		GetView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_doc_online_search, menu);
		// Returning false keeps the options menu from being shown, even though it has been
		// inflated.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and passed to onBackPressed, the same action as the back image in
		// the header.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onBackPressed();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	
	public void onSearchBySick(View v){
		final int id = v.getId();
	}
	
	
	/**
	 * Shared click handler for row views whose tag is a DoctorInfoBean. button1 opens the order
	 * screen and headImg opens the doctor detail screen; both send the same three extras.
	 */
	View.OnClickListener click_listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if(id == R.id.button1){
				DoctorInfoBean docBean= (DoctorInfoBean)v.getTag();
				Intent intent = new Intent(getApplicationContext(), DocOnlineOrderActivity.class);
				intent.putExtra("doctorID", docBean.FDoctorID);
				intent.putExtra("doctorName", docBean.DoctorName);
				intent.putExtra("PhotoUrl", docBean.PhotoUrl);
				startActivity(intent);
			}else if(id == R.id.headImg){
				DoctorInfoBean docBean= (DoctorInfoBean)v.getTag();
				Intent intent2 = new Intent(getApplicationContext(), DocOnlineDocDetialActivity.class);
				intent2.putExtra("doctorID", docBean.FDoctorID);
				intent2.putExtra("doctorName", docBean.DoctorName);
				intent2.putExtra("PhotoUrl", docBean.PhotoUrl);
				startActivity(intent2);
			}
		}
	};
	
	/**
	 * If an adapter is passed in, the current listAdapter is notified first. A null or empty list
	 * stops there. Otherwise a new adapter wraps the same docList object, and the scroll state
	 * saved by onRequestData is restored after the adapter is set.
	 */
	private void fillDocListAdapter(DocListAdapter listAdapter2, List<DoctorInfoBean> docList2) {
		xlistView.setVisibility(View.VISIBLE);
		if(listAdapter2 != null){
			listAdapter.notifyDataSetChanged();
		}
		if(docList2 == null){
			return;
		}
		if(docList2.size() == 0){
			return;
		}
		listAdapter = new DocListAdapter(DocOnlineSearchActivity.this, docList2);
		xlistView.setAdapter(listAdapter);
		xlistView.onRestoreInstanceState(state);
	}
	
	/**
	 * Adapter over a live list reference: rows added to docList elsewhere show after
	 * notifyDataSetChanged, without a new adapter.
	 */
	private class DocListAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;
		private List<DoctorInfoBean> mSelfData;
		/**
		 * A single holder field reused by every getView call; it always points at the holder of
		 * the row currently being bound.
		 */
		private ViewHolder holder = null;
		public DocListAdapter(Context context, List<DoctorInfoBean> myData) {
			this.mSelfData = myData;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if(mSelfData == null){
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
			return (long)position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			View view = convertView;
			// A fresh row view is inflated and its child views are cached in a ViewHolder kept as
			// the view's tag. A recycled view gets its holder back from that tag.
			if(view == null){
				holder = new ViewHolder();
				view = mLayoutInflater.inflate(R.layout.doctoronline_top_item, null);
				holder.docName =(TextView)view.findViewById(R.id.doctorname);
				holder.sectionName =(TextView)view.findViewById(R.id.sector_name);
				holder.hospitalName =(TextView)view.findViewById(R.id.hospital_name);
				holder.goodAt =(TextView)view.findViewById(R.id.goodat);
				holder.zhichen =(TextView)view.findViewById(R.id.doctor_zhichen);
				holder.photoUrl = (ImageView)view.findViewById(R.id.headImg);
				holder.ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
				holder.rateTxt = (TextView)view.findViewById(R.id.user_rate_txt);
				holder.backlayout = (RelativeLayout)view.findViewById(R.id.backgroundlayout);
				holder.ishot = (ImageView)view.findViewById(R.id.ishot);
				holder.xianshiact = (TextView)view.findViewById(R.id.xianshiact);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			holder.docName.setText(mSelfData.get(position).DoctorName);
			holder.sectionName.setText(mSelfData.get(position).SectionName);
			holder.hospitalName.setText(mSelfData.get(position).HospitalName);
			holder.zhichen.setText(mSelfData.get(position).level);
			SpannableString s=new SpannableString("擅长: " + mSelfData.get(position).GoodAt);
			// Shows the first three characters, the label and its colon, at 20dp; the rest of the
			// line keeps the TextView's own size.
			s.setSpan(new AbsoluteSizeSpan(20,true), 0, 3,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			holder.goodAt.setText(s);
			String url = mSelfData.get(position).PhotoUrl;
			String rate = mSelfData.get(position).PraiseDegree;
			holder.rateTxt.setText(rate);
			// PraiseDegree must be a string whose characters before the last one are an integer;
			// the last character is dropped. For example, 90 followed by one more character gives
			// 90, and 90 / 20.0 = 4.5 stars.
			String degree = rate.substring(0,rate.length() - 1);
			int userrate = Integer.valueOf(degree);
			holder.ratingBar.setRating(Float.valueOf(String.valueOf(userrate/20.0)));
			holder.photoUrl.setTag(mSelfData.get(position));
			holder.photoUrl.setOnClickListener(click_listener);
			// The touch listener returns false, so after the tint changes the click listener on
			// the same image still gets the tap.
			holder.photoUrl.setOnTouchListener(buttonOnTouchListener);
			if(url != null && !"".equals(url)){
				SimpleImageLoader.display(holder.photoUrl, url);
			}else{
				holder.photoUrl.setImageResource(R.drawable.jkzc_main_default_pic);
			}
			holder.backlayout.setTag(mSelfData.get(position));
			holder.backlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DoctorInfoBean doctor = (DoctorInfoBean)v.getTag();
					Intent intent2 = new Intent(DocOnlineSearchActivity.this, DocOnlineDocDetialActivity.class);
					intent2.putExtra("doctorID", doctor.FDoctorID);
					intent2.putExtra("doctorName", doctor.DoctorName);
					intent2.putExtra("PhotoUrl", doctor.PhotoUrl);
					startActivity(intent2);
				}
			});
			// Only the exact string "1" shows the hot mark. INVISIBLE rather than GONE keeps the
			// row layout the same size.
			if("1".equals(mSelfData.get(position).IsHot)){
				holder.ishot.setVisibility(View.VISIBLE);
			}else{
				holder.ishot.setVisibility(View.INVISIBLE);
			}
			
			// Sale takes priority over free: if both flags are "1", only the sale label and its
			// blue background are shown.
			if("1".equals(mSelfData.get(position).IsSale)){
				holder.xianshiact.setVisibility(View.VISIBLE);
				holder.xianshiact.setText(getString(R.string.doc_online_limit_preferential));
				holder.xianshiact.setBackgroundResource(R.drawable.shape_corners_blue);
			}else if("1".equals(mSelfData.get(position).IsFree)){
				holder.xianshiact.setVisibility(View.VISIBLE);
				holder.xianshiact.setText(getString(R.string.doc_online_limit_free));
				holder.xianshiact.setBackgroundResource(R.drawable.shape_corners_yellow);
			}else{
				holder.xianshiact.setVisibility(View.INVISIBLE);
			}
			return view;
		}
		
		/**
		 * 4x5 colour matrices for ColorMatrixColorFilter: the first is applied to the photo while
		 * it is pressed, and the second is applied when the finger is lifted.
		 */
		public float[] BT_SELECTED = new float[] { 2, 0, 0, 0, 2, 0, 2, 0, 0, 2,
				0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
		public float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0, 0, 1, 0,
				0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
		
		public View.OnTouchListener buttonOnTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView iv = (ImageView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					iv.getDrawable().setColorFilter(
							new ColorMatrixColorFilter(BT_SELECTED));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					iv.getDrawable().setColorFilter(
							new ColorMatrixColorFilter(BT_NOT_SELECTED));
				}
				return false;
			}
		};
	}
	
	/**
	 * 停止刷新与加载，并更新刷新时间
	 */
	private void onLoad() {
		// Both indicators are stopped, because the same callbacks answer refresh and load-more
		// requests.
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		Date date = new Date();
		String mTime = DateFormat.getInstance().format(date);
		xlistView.setRefreshTime(mTime);
	}

	@Override
	public void onRefresh() {
		// Load-more is enabled again because an earlier short page may have turned it off; the
		// refresh then starts again from page 1.
		xlistView.setPullLoadEnable(true);
		isPullReflesh = true;
		pageIndex = 1;
		onRequestData(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request. A reply with no rows only turns load-more
		// off and does not lower the number again.
		pageIndex ++;
		onRequestData(pageIndex);
	}
	 //搜索回调
	@Override
	public void SearchDoctorOK(DocOnlineResponseTopListResult result) {
		loadingv.hide();
		// The reply replaces tempDocList. An empty or null list ends paging, and on page 1 it also
		// clears the rows and shows the no-data toast.
		tempDocList =  result.docList;
		if(tempDocList != null && tempDocList.size() != 0){
			onLoad();
			if(isPullReflesh){
				isPullReflesh = false;
				docList.clear();
			}
			
			for (int i = 0; i < tempDocList.size(); i++) {
				docList.add(tempDocList.get(i));
			}
			fillDocListAdapter(listAdapter, docList);
			
			// For example, a page of 7 rows is under pageSize 10, so it is treated as the last
			// page and load-more is turned off.
			if (tempDocList.size() < pageSize) {
				xlistView.setPullLoadEnable(false);
			}
		}else{
			onLoad();
			xlistView.setPullLoadEnable(false);
			if(pageIndex == 1){
				docList.clear();
				if(listAdapter != null){
					listAdapter.notifyDataSetChanged();
				}
				Toast.makeText(this, getString(R.string.doc_online_search_no_data), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void SearchDoctorFalied(DocOnlineError error) {
		// After a failure the loading view is shown with its network message; its reload action
		// comes back through onReload.
		loadingv.show();
		loadingv.showNetworkInfo();
	}
	
	/**
	 * 开始查询
	 * @param pageindex
	 */
	private void onRequestData(int pageindex){
		// The scroll state must be saved before docList is cleared, or the restore in
		// fillDocListAdapter would have no position to return to.
		state = xlistView.onSaveInstanceState();
		pageIndex = pageindex;
		// A fresh page-1 search, which is any page 1 not started by a pull, covers the list with
		// the loading view and empties it at once. A pull-refresh keeps the old rows until the
		// reply replaces them.
		if(pageIndex == 1 && !isPullReflesh){
			loadingv.show();
			docList.clear();
			if(listAdapter != null){
				listAdapter.notifyDataSetChanged();
			}
			xlistView.setPullLoadEnable(true);
		}
		loadingv.showLoadingStatus();
		// Every request from this path sends search type 0 and no parent value; the filters travel
		// only inside searchCondition.
		searchDocList(pageSize, pageIndex, searchCondition, 0, null);
	}
	
	@Override
	public void onReload() {
		loadingv.showLoadingStatus();
		onRefresh();
	}
	
	@Override
	public void OnGetTopDocListOK(DocOnlineResponseTopListResult result) {
		xlistView.setVisibility(View.VISIBLE);
		loadingv.hide();
		tempDocList =  result.docList;
		if(tempDocList != null && tempDocList.size() != 0){
			onLoad();
			if(isPullReflesh){
				isPullReflesh = false;
				docList.clear();
			}
			
			//增加到当前总数中
			for (int i = 0; i < tempDocList.size(); i++) {
				docList.add(tempDocList.get(i));
			}
			fillDocListAdapter(listAdapter, docList);
			if (tempDocList.size() < pageSize) {
				xlistView.setPullLoadEnable(false);
			}
		}else{
			xlistView.setPullLoadEnable(false);
		}
	}

	@Override
	public void OnGetHospitalListOK(DocOnlineResponseHospitalListResult result) {
		loadingv.hide();
		// The hospital reply is kept only in tempHosList; nothing here copies it into hosList or
		// updates a view.
		tempHosList =  result.hospitalList;
	}
	
	//按sector搜索回调
	@Override
	public void OnGetSecctorListByHospitalOK(DocOnlineResponseSectorListResult result) {
		tempSectorList = result.sectorList;
		// Any exception is caught and ignored, so a null sector list, an index past the end of
		// hosList or a missing viewAdapter leaves the view unchanged instead of crashing.
		try{
			if(tempSectorList.size() > 0){
				hosList.get(groupPositionTag).sectorList = tempSectorList;
				viewAdapter.notifyDataSetChanged();
			}
		}catch(Exception e){
			
		}
	}

	
	@Override
	public void OnGetSecctorListByHospitalFalied(DocOnlineError error) {
		
	}
	
	/**
	 * Child views of one list row, cached in the row's tag so they are not looked up on every
	 * bind.
	 */
	class ViewHolder {
		public RatingBar ratingBar;
		public TextView docName;
		public TextView sectionName;
		public TextView hospitalName;
		public TextView goodAt;
		public TextView zhichen;
		public TextView rateTxt;
		public int praiseDegree;
		public ImageView photoUrl;
		public RelativeLayout backlayout;
		public ImageView ishot;
		public TextView xianshiact;
	}
	
	@Override
	public void setHospitalCondition(int hospitalID, String hospitalName) {
		// The literal "全部" entry resets the filter to ID 0 and an empty name. The keyword box then
		// supplies the doctor name, or an empty string if it is blank, and a new page-1 search
		// starts.
		if(hospitalName != null && ("全部".equals(hospitalName))){
			searchCondition.setHospitalID(0);
			searchCondition.setHospitalName("");
		}else{
			searchCondition.setHospitalID(hospitalID);
			searchCondition.setHospitalName(hospitalName);
		}
		if(searchKeyword.getText().toString() == null || "".equals(searchKeyword.getText().toString().trim())){
			searchCondition.doctorName = "";
		}else{
			searchCondition.doctorName = searchKeyword.getText().toString();
		}
		onRequestData(1);
	}

	@Override
	public void setSectionCondition(int sectionID, String sectionName) {
		// Same reset rule and keyword handling as setHospitalCondition, applied to the section
		// filter.
		if(sectionName != null && "全部".equals(sectionName)){
			searchCondition.setSectionID(0);
			searchCondition.setSectionName("");
		}else{
			searchCondition.setSectionID(sectionID);
			searchCondition.setSectionName(sectionName);
		}
		if(searchKeyword.getText().toString() == null || "".equals(searchKeyword.getText().toString().trim())){
			searchCondition.doctorName = "";
		}else{
			searchCondition.doctorName = searchKeyword.getText().toString();
		}
		onRequestData(1);
	}


	@Override
	public void setIllCondition(String illName) {
		// The illness filter has no ID, so the "全部" entry only clears the name before the page-1
		// search.
		if(illName != null && "全部".equals(illName)){
			searchCondition.setIllName("");
		}else{
			searchCondition.setIllName(illName);
		}
		if(searchKeyword.getText().toString() == null || "".equals(searchKeyword.getText().toString().trim())){
			searchCondition.doctorName = "";
		}else{
			searchCondition.doctorName = searchKeyword.getText().toString();
		}
		onRequestData(1);
	}
	
	/**
	 * Rebuilds the keyword box from a condition: each non-empty value in the order doctor,
	 * hospital, section, illness is followed by its delete icon and a space. The spans are made
	 * clickable again because setText drops the old ones. No search is requested here.
	 */
	public void refereshKey(SearchCondition condition){
		searchKeyword.setText("");
		if(condition.getDoctorName() != null && !"".equals(condition.getDoctorName())){
			searchKeyword.append(condition.getDoctorName());
			editTextAppend(R.drawable.doconline_delete_doctorname);
			searchKeyword.append(" ");
		}
		if(condition.getHospitalName() != null && !"".equals(condition.getHospitalName())){
			searchKeyword.append(condition.getHospitalName());
			editTextAppend(R.drawable.doconline_delete_hospital);
			searchKeyword.append(" ");
		}
		if(condition.getSectionName() != null && !"".equals(condition.getSectionName())){
			searchKeyword.append(condition.getSectionName());
			editTextAppend(R.drawable.doconline_delete_section);
			searchKeyword.append(" ");
		}
		if(condition.getIllName() != null && !"".equals(condition.getIllName())){
			searchKeyword.append(condition.getIllName());
			editTextAppend(R.drawable.doconline_delete_ill);
			searchKeyword.append(" ");
		}
		setSpanClickable();
	}
	
	public void doDoctorName(){
		// isContantSpan is true when the box has no ImageSpan. The box is emptied if it already
		// holds icons or is empty; otherwise its plain text becomes the doctor name and gets a
		// delete icon.
		if(!isContantSpan() || searchKeyword.getText().toString().length() == 0){
			searchKeyword.setText("");
			return;
		}
		searchCondition.setDoctorName(searchKeyword.getText().toString());
		searchKeyword.setText(searchCondition.getDoctorName());
		editTextAppend(R.drawable.doconline_delete_doctorname);
	}
	
	public boolean isContantSpan(){
		Spanned spanned = searchKeyword.getText();
		// Scans the whole text for ImageSpans; true only when none are found.
		ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
		if(imageSpans.length == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Html.fromHtml sends the numeric resource id to imageGetter, and the resulting ImageSpan
	 * keeps that id as its source text, which setSpanClickable reads back.
	 */
	public void editTextAppend(int resource){
		searchKeyword.append(Html.fromHtml("<img src='" + resource + "'/>",
				imageGetter, null));
	}
	
	public void setSpanClickable(){
		searchKeyword.setFocusable(true);
		final Spanned spanned = searchKeyword.getText();
		// LinkMovementMethod is needed for a ClickableSpan in this EditText to receive taps.
		searchKeyword.setMovementMethod(LinkMovementMethod.getInstance());
		ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
		for (ImageSpan span : imageSpans) {
			final String image_src = span.getSource();
			final int start = spanned.getSpanStart(span);
			final int end = spanned.getSpanEnd(span);
			// 处理点击事件
			ClickableSpan click_span = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// The icon's source text is parsed back to the resource id, which selects the
					// condition to clear. Each branch then rebuilds the box, and that rebuild
					// calls this method again for the new spans.
					switch (Integer.valueOf(image_src)) {
					case R.drawable.doconline_delete_doctorname:
						searchCondition.setDoctorName("");
						refereshKey(searchCondition);
						break;
					case R.drawable.doconline_delete_hospital:
						searchCondition.setHospitalName("");
						searchCondition.setHospitalID(0);
						refereshKey(searchCondition);
						break;
					case R.drawable.doconline_delete_ill:
						searchCondition.setIllName("");
						refereshKey(searchCondition);
						break;
					case R.drawable.doconline_delete_section:
						searchCondition.setSectionName("");
						searchCondition.setSectionID(0);
						refereshKey(searchCondition);
						break;
					default:
						searchKeyword.setFocusable(true);
						break;
					}
				}
			};
			// Any ClickableSpan already over this icon's range is removed first, so each icon
			// keeps exactly one handler across repeated rebuilds.
			ClickableSpan[] click_spans = spanned.getSpans(start, end,
					ClickableSpan.class);
			Log.i("searchActivity","click_spans.length = " + click_spans.length);
			if (click_spans.length != 0) {
					// 移除已存在的Clickable
				for (ClickableSpan c_span : click_spans) {
					((Spannable) spanned).removeSpan(c_span);
				}
			}
			((Spannable) spanned).setSpan(click_span, start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
