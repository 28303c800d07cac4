/*
 * Shows the signed-in user's questions, interactions, favourites and attachments as four ViewPager
 * tabs: three XListViews backed by JkzxMyStatusAdapter and one GridView backed by JkzxImgAdapter.
 * Selecting a tab, by swiping or by tapping its label, resets paging, clears the three lists,
 * slides the cursor image and calls dataSwitch. dataSwitch builds a request with itype = tab index
 * + 1 and sends it through a new JkzxSampleRemoteEngine with this activity as listener. Replies
 * arrive through the JkzxRemoteEngineListener callbacks, which fill the adapter chosen by
 * currIndex. FIRST_PAGE, isPull and clearFlg hold the shared paging state: load-more advances and
 * appends, while deletes, reloads and returns from the detail screen restart at page 0 and replace
 * the list.
 */
package com.valbeno.jkzx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.jkzx.bean.JkzxDelMyPatchRequest;
import com.valbeno.jkzx.bean.JkzxGetDelQuestionParam;
import com.valbeno.jkzx.bean.JkzxGetHotResult;
import com.valbeno.jkzx.bean.JkzxGetMyPatchResult;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListResult;
import com.valbeno.jkzx.bean.JkzxGetMyStatusParam;
import com.valbeno.jkzx.bean.JkzxGetMyStatusResult;
import com.valbeno.jkzx.bean.JkzxGetPartListResult;
import com.valbeno.jkzx.bean.JkzxImgAdapter;
import com.valbeno.jkzx.bean.JkzxMyStatusInfo;
import com.valbeno.jkzx.bean.JkzxQuestionCengResult;
import com.valbeno.jkzx.bean.JkzxQuestionDetailResult;
import com.valbeno.xlistview.XListView;
import com.valbeno.yygh.HealthDocError;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的咨询主页面
 */
public class JkzxMyStautsActivity extends Activity implements HCLoadingView.HCLoadingViewListener,HCNavigationTitleView.HCNavigationTitleViewListener,JkzxRemoteEngineListener,XListView.IXListViewListener {

	private ViewPager viewPager;// 页卡内容
	private List<View> views;// Tab页面列表
	private TextView myQuestionTextV, myInteractionTextV, myFavTextV,myAppendixTextV;
	private ImageView imageView;// 动画图片
	/**
	 * Left inset that centres the cursor bitmap within one tab's quarter of the screen width;
	 * computed in initCursor.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Selected tab, 0 to 3. The result callbacks read it to decide which adapter a reply fills.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private View myQuestionView, myInteractionView,myFavView,myAppendixView;// 各个页卡
	/**
	 * Distance between neighbouring cursor positions, offset * 2 + bmpW, which is one quarter of
	 * the screen width apart from integer rounding.
	 */
	private int one;// 单个水平动画位移
	private XListView myQusetionListView;
	private XListView myInteractionListView;
	private XListView myFavListView;
	private JkzxMyStatusAdapter myQuestionAdapter, myInteractionAdapter, myFavAdapter;
	private GridView myAppendixListView;
	private JkzxImgAdapter myAppendixAdapter=null;
	/**
	 * Page size sent as pcount. A reply with fewer rows than this switches load-more off.
	 */
	static final int PAGE_NUM = 10;
	/**
	 * Page number sent with the next list request. It is static, so onCreate resets it to 0 before
	 * the first load.
	 */
	static int FIRST_PAGE = 0;
	/**
	 * Rebuilt on every dataSwitch call; holds the last request sent.
	 */
	private JkzxGetMyStatusParam jkzxGetMyStatusParam = null;
	private ValbeNoApplication app = null;
	// 附件适配器发来的删除请求，按附件名删除
	public Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final String name = msg.getData().getString("name");
			JkzxDelMyPatchRequest mJkzxDelMyPatchRequest = new JkzxDelMyPatchRequest();
			mJkzxDelMyPatchRequest.setName(name);
			// The value returned by getInstance is discarded; the user id comes from the static
			// ValbeNoApplication.mAccountInfo.
			app.getInstance();
			mJkzxDelMyPatchRequest.setUid(ValbeNoApplication.mAccountInfo.mUserID);
			onDelPatch(mJkzxDelMyPatchRequest);
		};
	};
	/**
	 * 标题栏
	 */
	private HCNavigationTitleView title_bar = null;
	private HCLoadingView loadingv;
	/**
	 * True while a load-more request is pending. It keeps the full-screen loading view hidden and
	 * lets a failed request roll FIRST_PAGE back.
	 */
	private Boolean isPull = false;
	/**
	 * True when the next successful list reply should replace the adapter's rows; false when it
	 * should append them.
	 */
	private Boolean clearFlg = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.jkzx_my_status);
		app = (ValbeNoApplication) getApplication();
		// The page counter is static, so a value left by an earlier instance would otherwise leak
		// into the first request.
		FIRST_PAGE = 0;
		// initView must run first, because dataSwitch uses the adapters and tab labels it creates.
		initView();
		initData();
	}

	/**
	 * 页面初始化
	 */
	private void initView() {
		loadingv = (HCLoadingView) findViewById(R.id.my_pc_loading_status);
		loadingv.registerReloadListener(this);
		// Stays hidden until onGetMyStatusList shows it for a non-pull request.
		loadingv.hide();
		initCursor();
		initTextView();
		initViewPager();
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		dataSwitch(currIndex);
	}

	/**
	 * The three list pages inflate the same layout. Each XListView is therefore looked up inside
	 * its own inflated view, not through the activity, so every tab gets a separate list.
	 */
	private void initViewPager() {
		title_bar = (HCNavigationTitleView) findViewById(R.id.jkzx_main_title);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(true);
		title_bar.setTitle("我的咨询");
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		myQuestionView = inflater.inflate(R.layout.jkzx_my_status_listview, null);
		myInteractionView = inflater.inflate(R.layout.jkzx_my_status_listview, null);
		myFavView = inflater.inflate(R.layout.jkzx_my_status_listview, null);
		myAppendixView=inflater.inflate(R.layout.jkzx_patch_item, null);
		
		myQusetionListView = (XListView) myQuestionView.findViewById(R.id.my_status_question_list);
		myInteractionListView = (XListView) myInteractionView.findViewById(R.id.my_status_question_list);
		myFavListView = (XListView) myFavView.findViewById(R.id.my_status_question_list);
		myAppendixListView = (GridView) myAppendixView.findViewById(R.id.my_table);

		myQuestionAdapter = new JkzxMyStatusAdapter(this);
		myInteractionAdapter = new JkzxMyStatusAdapter(this);
		myFavAdapter = new JkzxMyStatusAdapter(this);
		// Receives the handler so the grid can post attachment deletions back to this activity.
		myAppendixAdapter=new JkzxImgAdapter(this,handle);

		myQusetionListView.setAdapter(myQuestionAdapter);
		myInteractionListView.setAdapter(myInteractionAdapter);
		myFavListView.setAdapter(myFavAdapter);
		myAppendixListView.setAdapter(myAppendixAdapter);

		// Pull-to-refresh is off on every list, so only reaching the bottom triggers a request,
		// through onLoadMore.
		myQusetionListView.setXListViewListener(this);
		myQusetionListView.setPullLoadEnable(true);
		myQusetionListView.setPullRefreshEnable(false);

		myInteractionListView.setXListViewListener(this);
		myInteractionListView.setPullLoadEnable(true);
		myInteractionListView.setPullRefreshEnable(false);

		myFavListView.setXListViewListener(this);
		myFavListView.setPullLoadEnable(true);
		myFavListView.setPullRefreshEnable(false);
		views.add(myQuestionView);
		views.add(myInteractionView);
		views.add(myFavView);
		views.add(myAppendixView);
		// Page order here must match the label indices in initTextView and the itype mapping in
		// dataSwitch.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		// Called before the page-change listener is set, so it fires no onPageSelected; initData
		// loads the first tab instead.
		viewPager.setCurrentItem(currIndex);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		myQusetionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), JkzxSeeQuestionActivity.class);
				Bundle bundle = new Bundle();
				// The adapter index is position - 1, so list positions run one ahead of adapter
				// entries. The item's id is passed to the detail screen as "sid".
				bundle.putInt("sid", myQuestionAdapter.getMyGetStatusList().get(position - 1).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 删除长按事件
		myQusetionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the question tab supports delete. Returning true consumes the long press so
				// the click handler does not also open the detail screen.
				showDelDialog(myQuestionAdapter.getMyGetStatusList().get(position - 1).getId());
				return true;
			}
		});
		myInteractionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), JkzxSeeQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("sid", myInteractionAdapter.getMyGetStatusList().get(position - 1).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		myFavListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), JkzxSeeQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("sid", myFavAdapter.getMyGetStatusList().get(position - 1).getId());
				intent.putExtras(bundle);
				// Only favourites starts the detail screen for a result, with request code 0.
				// onActivityResult then reloads the tab when it returns RESULT_OK.
				startActivityForResult(intent, 0);
			}
		});

	}

	/**
	 * Asks for confirmation. The positive button sends a delete for question zid with the current
	 * user id, and onDelQuestionOk reloads the list.
	 */
	private void showDelDialog(final int zid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否删除问题’");
		builder.setMessage("确定删除吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				JkzxGetDelQuestionParam mJkzxGetDelQuestionParam = new JkzxGetDelQuestionParam();
				app.getInstance();
				mJkzxGetDelQuestionParam.setUid(ValbeNoApplication.mAccountInfo.mUserID);
				mJkzxGetDelQuestionParam.setZid(zid);
				delMyQuestion(mJkzxGetDelQuestionParam);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 初始化textview
	 */
	private void initTextView() {
		myQuestionTextV = (TextView) findViewById(R.id.my_question);
		myInteractionTextV = (TextView) findViewById(R.id.my_interaction);
		myFavTextV = (TextView) findViewById(R.id.my_fav);
		myAppendixTextV=(TextView) findViewById(R.id.my_appendix);
		
		// A tap only moves the pager; loading and highlighting happen in onPageSelected. Tapping
		// the label of the tab already shown fires no page change.
		myQuestionTextV.setOnClickListener(new MyOnClickListener(0));
		myInteractionTextV.setOnClickListener(new MyOnClickListener(1));
		myFavTextV.setOnClickListener(new MyOnClickListener(2));
		myAppendixTextV.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * 初始化动画
	 */
	private void initCursor() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// Decodes the cursor drawable only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.jkzx_cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: a 1080 px screen with a 100 px bitmap gives offset = (270 - 100) / 2 = 85 and
		// one = 85 * 2 + 100 = 270.
		offset = (screenW / 4 - bmpW) / 2;
		ViewGroup.LayoutParams cursor_params = imageView.getLayoutParams();
		// Widens the cursor view to one tab so the matrix shift by offset centres the bitmap under
		// the first label.
		cursor_params.width = screenW / 4;
		imageView.setLayoutParams(cursor_params);
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
		one = offset * 2 + bmpW;
	}


	/**
	 * 当前Tab
	 * 
	 * @param index
	 */
	private void dataSwitch(final int index) {
		// Sends the request for tab index. itype runs from 1 to 4. Index 3 goes to the attachment
		// call, and every other index goes to the paged status list.
		changeTextColor(index);
		jkzxGetMyStatusParam = new JkzxGetMyStatusParam();
		// Uses the shared page counter, so callers set FIRST_PAGE and clearFlg before calling
		// this.
		jkzxGetMyStatusParam.setPage(FIRST_PAGE);
		jkzxGetMyStatusParam.setPcount(PAGE_NUM);
		app.getInstance();
		jkzxGetMyStatusParam.setUid(ValbeNoApplication.mAccountInfo.mUserID);
		jkzxGetMyStatusParam.setItype(index + 1);
		app.getInstance();
		// All four adapters receive the current user id, not just the one being loaded.
		myQuestionAdapter.uid=ValbeNoApplication.mAccountInfo.mUserID;
		app.getInstance();
		myInteractionAdapter.uid=ValbeNoApplication.mAccountInfo.mUserID;
		app.getInstance();
		myFavAdapter.uid=ValbeNoApplication.mAccountInfo.mUserID;
		app.getInstance();
		myAppendixAdapter.uid=ValbeNoApplication.mAccountInfo.mUserID;
		
		if (index== 3) {
			onGetMyPatch(jkzxGetMyStatusParam);
		}else{
			onGetMyStatusList(jkzxGetMyStatusParam);
		}
	}

	/**
	 * 根据selectType修改文字的颜色
	 * 
	 * @param selectType
	 */
	private void changeTextColor(int selectType) {
		// Greys every label, then highlights the selected one. A value outside 0 to 3 leaves every
		// label grey.
		switch (selectType) {
		case 0:
			setTextColor();
			myQuestionTextV.setTextColor(getResources().getColor(R.color.jkzx_title_green));
			break;
		case 1:
			setTextColor();
			myInteractionTextV.setTextColor(getResources().getColor(R.color.jkzx_title_green));
			break;
		case 2:
			setTextColor();
			myFavTextV.setTextColor(getResources().getColor(R.color.jkzx_title_green));
			break;
		case 3:
			setTextColor();
			myAppendixTextV.setTextColor(getResources().getColor(R.color.jkzx_title_green));
			break;
		}
	}

	/**
	 * 将全部标签文字设为灰色
	 */
	private void setTextColor() {
		myQuestionTextV.setTextColor(getResources().getColor(R.color.person_text_grey));
		myInteractionTextV.setTextColor(getResources().getColor(R.color.person_text_grey));
		myFavTextV.setTextColor(getResources().getColor(R.color.person_text_grey));
		myAppendixTextV.setTextColor(getResources().getColor(R.color.person_text_grey));
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			PageChangeTranslateAnimation(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 请求我的附件接口
	 * 
	 * @param mJkzxGetMyStatusParam
	 */
	private void onGetMyPatch(JkzxGetMyStatusParam mJkzxGetMyStatusParam) {
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		engine.listener = this;
		engine.getMyPatch(mJkzxGetMyStatusParam);
	}

	/**
	 * 请求我的咨询接口
	 * 
	 * @param mJkzxGetMyStatusParam
	 */
	private void onGetMyStatusList(JkzxGetMyStatusParam mJkzxGetMyStatusParam) {
		// During load-more the existing rows stay visible instead of being covered by the loading
		// view.
		if (!isPull) {
			loadingv.show();
		}
		// A fresh engine is used for each request, and its listener must be set before the call so
		// replies reach this activity.
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		engine.listener = this;
		engine.getMyStatusList(mJkzxGetMyStatusParam);
	}

	/**
	 * 删除我的附件
	 */
	private void onDelPatch(JkzxDelMyPatchRequest mJkzxDelMyPatchRequest) {
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		engine.listener = this;
		engine.delMyPatch(mJkzxDelMyPatchRequest);
	}
	
	/**
	 * 删除我的问题
	 */
	private void delMyQuestion(JkzxGetDelQuestionParam mJkzxGetDelQuestionParam){
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		engine.listener = this;
		engine.delMyQuestion(mJkzxGetDelQuestionParam);
	}

	/**
	 * 页卡切换动画
	 * 
	 * @param arg0
	 */
	private void PageChangeTranslateAnimation(int arg0) {
		// A tab change always restarts at page 0 and empties the three lists, so rows from the old
		// tab never show under the new one.
		clearFlg = true;
		FIRST_PAGE=0;
		myQuestionAdapter.clearList();
		myInteractionAdapter.clearList();
		myFavAdapter.clearList();
		// Built before currIndex is updated, because the start point needs the old tab. Example:
		// with one = 270, moving from tab 0 to tab 2 slides from 0 to 540.
		Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
		currIndex = arg0;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		imageView.startAnimation(animation);
		dataSwitch(arg0);
	}

	/**
	 * 子页面点击切换页面处理
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	/**
	 * viewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view object is added on instantiate and removed on destroy, so a view is
			// never attached to the container twice.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 标题栏返回按钮
	 */
	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	/**
	 * 页面加载失败，重加载按钮
	 */
	@Override
	public void onReload() {
		// Reuses the tab-change path with the current index: the cursor stays put, the lists are
		// cleared and page 0 is reloaded.
		PageChangeTranslateAnimation(currIndex);
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	/**
	 * This callback and the ones down to onUpdateAcceptFailed are required by
	 * JkzxRemoteEngineListener and do nothing here.
	 */
	@Override
	public void onGetPartListOk(JkzxGetPartListResult mJkzxGetPartListResult) {

	}

	@Override
	public void onGetPartListFailed(HealthDocError mHealthDocError) {

	}

	@Override
	public void onGetHotListOk(JkzxGetHotResult mJkzxGetHotResult) {

	}

	@Override
	public void onGetHotListFailed(HealthDocError mHealthDocError) {

	}

	@Override
	public void onGetQuestionOK(JkzxGetMyQuestionListResult mJkzxGetMyQuestionListResult) {

	}

	@Override
	public void onGetQuestionFailed(HealthDocError mHealthDocError) {

	}

	@Override
	public void onUpdateQuestionOk(HealthReserveResponseResult mHealthReserveResponseResult) {

	}

	@Override
	public void onUpdateQuestionFailed(HealthDocError mHealthDocError) {

	}

	@Override
	public void onGetMyQuestionDetailOk(JkzxQuestionDetailResult mJkzxQuestionDetailResult) {

	}

	@Override
	public void onGetMyQuestionDetaiFailed(HealthDocError mHealthDocError) {

	}

	@Override
	public void onGetQuestionCengDetailOK(JkzxQuestionCengResult mJkzxQuestionCengResult) {

	}

	@Override
	public void onGetQuestionCengDetailFailed(HealthDocError mHealthDocError) {

	}

	@Override
	public void onUpdateZanOK(HealthReserveResponseResult mHealthReserveResponseResult) {

	}

	@Override
	public void onUpdateZanFailed(HealthDocError mHealthDocError) {

	}

	@Override
	public void onUpdateTalkOK(HealthReserveResponseResult mHealthReserveResponseResult) {

	}

	@Override
	public void onUpdateTalkFailed(HealthDocError mHealthDocError) {

	}

	@Override
	public void onUpdateAcceptOK(HealthReserveResponseResult mHealthReserveResponseResult) {

	}

	@Override
	public void onUpdateAcceptFailed(HealthDocError mHealthDocError) {

	}

	/**
	 * 我的咨询请求成功
	 */
	@Override
	public void onGetMyStatusOk(JkzxGetMyStatusResult mJkzxGetMyStatusResult) {
		// The loading view was shown only for non-pull requests, so only those hide it.
		if (!isPull) {
			loadingv.hide();
		}
		isPull = false;
		// The reply goes to the tab selected now. A reply that arrives while the attachment tab is
		// showing is dropped.
		if (currIndex == 0) {
			// A short page means nothing follows. Example: 7 rows with PAGE_NUM 10 disables
			// load-more. Exactly 10 keeps it enabled, so the next request may return an empty page
			// and disable it then.
			if (mJkzxGetMyStatusResult.myGetStatusList.size() < PAGE_NUM) {
				myQusetionListView.setPullLoadEnable(false);
			} else {
				myQusetionListView.setPullLoadEnable(true);
			}
			// Replaces the rows on a fresh load; appends them on load-more.
			if (clearFlg) {
				myQuestionAdapter.clearList();
			}
			myQuestionAdapter.getMyGetStatusList().addAll(mJkzxGetMyStatusResult.myGetStatusList);
			myQuestionAdapter.notifyDataSetChanged();
		} else if (currIndex == 1) {
			if (mJkzxGetMyStatusResult.myGetStatusList.size() < PAGE_NUM) {
				myInteractionListView.setPullLoadEnable(false);
			} else {
				myInteractionListView.setPullLoadEnable(true);
			}
			if (clearFlg) {
				myInteractionAdapter.clearList();
			}
			myInteractionAdapter.getMyGetStatusList().addAll(mJkzxGetMyStatusResult.myGetStatusList);
			myInteractionAdapter.notifyDataSetChanged();
		} else if (currIndex == 2) {
			if (mJkzxGetMyStatusResult.myGetStatusList.size() < PAGE_NUM) {
				myFavListView.setPullLoadEnable(false);
			} else {
				myFavListView.setPullLoadEnable(true);
			}
			if (clearFlg) {
				myFavAdapter.clearList();
			}
			myFavAdapter.getMyGetStatusList().addAll(mJkzxGetMyStatusResult.myGetStatusList);
			myFavAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetMyStatusFailed(HealthDocError mHealthDocError) {
		// Undoes the increment from onLoadMore so the next attempt asks for the same page again.
		if (isPull) {
			FIRST_PAGE--;
			isPull = false;
		}
		loadingv.showNetworkInfo();
	}

	/**
	 * 我的附件请求成功
	 */
	@Override
	public void onGetMyPatchOk(JkzxGetMyPatchResult mJkzxGetMyPatchResult) {
		if (!isPull) {
			loadingv.hide();
		}
		isPull = false;
		// Attachments are not paged; each reply replaces the whole grid list.
		myAppendixAdapter.myList = mJkzxGetMyPatchResult.myGetStatusList;
		myAppendixAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetMyPatchFailed(HealthDocError mHealthDocError) {
		loadingv.showNetworkInfo();
	}

	/**
	 * 删除附件成功
	 */
	@Override
	public void onDelPatchOk(HealthReserveResponseResult mHealthReserveResponseResult) {
		Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
		// Reloads the attachment tab and highlights its label, whichever tab is showing.
		dataSwitch(3);
	}

	@Override
	public void onDelPatchFailed(HealthDocError mHealthDocError) {

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Advances the page, switches to append mode and marks the request as a pull.
		// onGetMyStatusFailed reverses the page increment.
		FIRST_PAGE++;
		clearFlg = false;
		isPull = true;
		dataSwitch(currIndex);
	}

	/**
	 * Pull-to-refresh is disabled in initViewPager, so this is not triggered by the lists.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * 删除问题成功
	 */
	@Override
	public void onDelQuestionOk(HealthReserveResponseResult mHealthReserveResponseResult) {
		// Restarts at page 0 in replace mode, then reloads the tab in currIndex.
		clearFlg = true;
		FIRST_PAGE = 0;
		Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
		initData();
	}

	@Override
	public void onDelQuestionFailed(HealthDocError mHealthDocError) {
		Toast.makeText(this, "删除失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Request code 0 comes only from the favourites click. Any RESULT_OK return reloads
			// the current tab from page 0.
			if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
				clearFlg = true;
				FIRST_PAGE = 0;
				dataSwitch(currIndex);
			}
	}
}
