/*
 * Builds the health consultation home screen: it loads a list of hot items from
 * JkzxSampleRemoteEngine and shows them as horizontally swipeable cards, and it routes the search,
 * ask, "more" and title buttons to other screens. initView runs once in onCreate and starts the
 * first fetch; the engine then reports back through onGetHotListOk or onGetHotListFailed on this
 * activity. A card tap arrives as a Message on mHandler, which opens the question screen. Asking
 * and the status page need a stored account; without one, the login screen opens first and
 * onActivityResult resumes the chosen action on success.
 */
package com.valbeno.jkzx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.jkzx.bean.JkzxGetHotResult;
import com.valbeno.jkzx.bean.JkzxGetMyPatchResult;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListResult;
import com.valbeno.jkzx.bean.JkzxGetMyStatusParam;
import com.valbeno.jkzx.bean.JkzxGetMyStatusResult;
import com.valbeno.jkzx.bean.JkzxGetPartListResult;
import com.valbeno.jkzx.bean.JkzxNewInfo;
import com.valbeno.jkzx.bean.JkzxNewsItem;
import com.valbeno.jkzx.bean.JkzxQuestionCengResult;
import com.valbeno.jkzx.bean.JkzxQuestionDetailResult;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.util.StringUtils;
import com.valbeno.yygh.HealthDocError;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;

public class JkzxMainActivity extends Activity implements HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener, View.OnClickListener,
		JkzxRemoteEngineListener{
	public static String pageFlag = "JkzxMainActivity";

	//页面的Flag数
	public static final int pageflagCount = 105;

	private ImageView	toSearchImg = null;
	private ImageButton toAskButton = null;
	private HCNavigationTitleView jkzxTitle = null;

	private HCLoadingView loadingv = null;

	private ValbeNoApplication app = null;

	private String m_str_account = "";

	private RelativeLayout unLoginedLayout = null;
	private LinearLayout loginedLayout = null;

	private Button btn_login = null;


	private HorizontalScrollView news_layout = null;
	private LinearLayout newsLayout = null;
	private int downX;

	private int upX;
	/**
	 * Static, so it is shared by every instance; set true after a right swipe so that the next
	 * ACTION_MOVE takes a fresh starting x.
	 */
	private static boolean isSave = true;
	/**
	 * Index of the card the scroll view snaps to; it is static, so it carries over to a new
	 * instance of this screen.
	 */
	static int current = 0;

	//热点列表
	private ArrayList<JkzxNewInfo> myHotList = new ArrayList<JkzxNewInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzx_main);
		initView();
	}

	private void initView()
	{
		loadingv = (HCLoadingView)findViewById(R.id.my_pc_loading_status);
		// The reload listener must be registered before the first fetch, since onReload is how a
		// failed load is retried.
		loadingv.registerReloadListener(this);
		loadingv.hide();

		app = (ValbeNoApplication) getApplication();

		toSearchImg = (ImageView) findViewById(R.id.click_to_search);
		toAskButton = (ImageButton) findViewById(R.id.click_to_ask);
		jkzxTitle = (HCNavigationTitleView) findViewById(R.id.jkzx_main_title);



		// Only this cached value is checked by the ask button; onResume refreshes it so a login
		// made elsewhere takes effect on return.
		m_str_account = app.getStringValue("account");

		unLoginedLayout = (RelativeLayout) findViewById(R.id.unlogin_ed);
		loginedLayout = (LinearLayout) findViewById(R.id.is_logined_layout);

		newsLayout = (LinearLayout)findViewById(R.id.new_layout);


		unLoginedLayout.setVisibility(View.GONE);
		loginedLayout.setVisibility(View.VISIBLE);
		jkzxTitle.showRightButton(true);

		btn_login = (Button) findViewById(R.id.btnGotoLogin);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent goLogin = new Intent(JkzxMainActivity.this, PersonalCenterLoginActivity.class);
				goLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				JkzxMainActivity.this.startActivity(goLogin);
			}
		});

		news_layout = (HorizontalScrollView) findViewById(R.id.new_scroll);
		news_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取按下和弹起两点的x坐标
				if (event.getAction() == MotionEvent.ACTION_DOWN)// 按下时的位置
				{
					// Marks the start of a gesture; an ACTION_MOVE may overwrite it when isSave is
					// true.
					downX = (int) event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP)// 弹起时的位置
				{
					upX = (int) event.getX();

					// A gesture counts as a swipe only past 20 px; anything shorter reaches the
					// final return false and is left to the scroll view.
					if ((downX - upX) > 20)// 向左拖动
					{
						// current stops at the last item, so a right swipe always moves back one
						// item; the scroll view clamps the actual position to its content width.
						if (myHotList != null && current < myHotList.size() - 1) {
							current++;
						}
						// Each card but the last is 0.85 of the screen width, so this snaps to the
						// start of card current, e.g. width 1080 gives 918 px per card and current
						// 2 scrolls to 1836.
						news_layout.smoothScrollTo((int) (0.85*getWindowManager().getDefaultDisplay().getWidth())*current, 0);
						//smoothScroll是让滑动滚动的时候更加流畅
						return true;// 消费事件
					}
					else if ((upX - downX) > 20)// 向右拖动
					{
						// Re-arms the ACTION_MOVE branch so the next gesture's first move resets
						// downX.
						isSave = true;
						// Each branch here lowers current by at most one and never below 0.
						if(current == -1){
							current = 0;
						}else if(current == 3){
							current = current -1;
						}else if(current < 0){
							current = 0;
						}else{
							current--;
						}
						news_layout.smoothScrollTo((int) (0.85*getWindowManager().getDefaultDisplay().getWidth())*current, 0);
						return true;// 消费事件
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Only the first move after a right swipe replaces downX; later moves leave it
					// alone until isSave is set again.
					if (isSave) {
						downX = (int) event.getX();
						isSave = false;
					}
				}
				return false;
			}
		});

		findViewById(R.id.new_more_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toskinfo = new Intent(getApplicationContext(),
						JkzxMyQuestionListActivity.class);
				Bundle buble = new Bundle();
				// An empty stype is passed to the list screen.
				buble.putString("stype", "");
				toskinfo.putExtras(buble);
				startActivity(toskinfo);
			}
		});

		// Runs only from onCreate, so returning from another screen does not refetch; only
		// onReload fetches again.
		onGetHot();
	}

	private void onGetHot(){
		// 显示loading菊花
		loadingv.show();

		// 获取服务器端的数据
		ValbeNoApplication m_hcApp = (ValbeNoApplication) getApplication();

		JkzxGetMyStatusParam reqparam = new JkzxGetMyStatusParam();
		// The request values are fixed; the same request is sent again on every reload.
		reqparam.setPage(0);
		reqparam.setItype(1);
		reqparam.setPcount(10);
		JkzxSampleRemoteEngine jkzxSampleRemoteEngine = new JkzxSampleRemoteEngine();
		// The listener must be set before getHotList so that the result callbacks reach this
		// activity.
		jkzxSampleRemoteEngine.listener = this;
		jkzxSampleRemoteEngine.getHotList(reqparam);
	}
	@Override
	protected void onResume() {
		// Re-read on every resume, so the ask button sees a login completed on another screen.
		m_str_account = app.getStringValue("account");

		// initData runs on every resume; it re-registers the title listener and click handlers and
		// resets the title each time.
		initData();
		super.onResume();
	}

	private void initData()
	{
		jkzxTitle.registerNavigationTitleListener(this);
		jkzxTitle.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n,
				100);
		jkzxTitle.setTitle(getResources().getString(R.string.jkzx_health_consulation));
		jkzxTitle.showLeftButton(true);
		jkzxTitle.setRightButtonParams(null, R.drawable.jkzx_main_rightbutton_selector, 45);
		jkzxTitle.showLeftButton(true);
		jkzxTitle.showProgress(false);

		toSearchImg.setOnClickListener(this);
		toAskButton.setOnClickListener(this);
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
		// Unlike the ask button, this reads the account straight from the application rather than
		// the cached m_str_account.
		if(!StringUtils.isNotEmpty(app.getStringValue("account")))
		{
			Intent goLogin1 = new Intent(this, PersonalCenterLoginActivity.class);
			goLogin1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 tells onActivityResult to open the status screen after a successful
			// login.
			startActivityForResult(goLogin1,0);
		}
		else
		{
			Intent stature_click = new Intent(getApplicationContext(), JkzxMyStautsActivity.class);
			startActivity(stature_click);
		}
	}

	@Override
	public void onReload() {
		// Called by the loading view after a failure; it repeats the same fetch as onCreate.
		onGetHot();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_to_ask:
			if(!StringUtils.isNotEmpty(m_str_account))
			{
				Intent goLogin = new Intent(this, PersonalCenterLoginActivity.class);
				goLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 1 tells onActivityResult to open the question editor after a
				// successful login.
				startActivityForResult(goLogin,1);
			}
			else
			{
				Intent toskinfo = new Intent(getApplicationContext(),
						JkzxUpdateQuestionActivity.class);
				startActivity(toskinfo);
			}

			break;

		case R.id.click_to_search:
			Intent skinfo = new Intent(getApplicationContext(),
                    JkzxSearchActivity.class);
			startActivity(skinfo);
			break;

		default:
			break;
		}

	}

	@Override
	public void onDelPatchOk(HealthReserveResponseResult result) {

	}

	@Override
	public void onDelPatchFailed(HealthDocError error) {

	}

	@Override
	public void onDelQuestionFailed(HealthDocError error) {

	}

	@Override
	public void onDelQuestionOk(HealthReserveResponseResult result) {

	}

	@Override
	public void onGetHotListFailed(HealthDocError error) {
		// Leaves the loading view showing its network message, which is where the user can trigger
		// onReload.
		loadingv.showNetworkInfo();
	}

	@Override
	public void onGetHotListOk(JkzxGetHotResult result) {
		// When result is null the loading view is not hidden and no cards are added.
		if(result != null){
			// Replacing the list here also sets the upper limit used by the left-swipe check.
			myHotList = result.hotList;
			if(myHotList != null){
				for(int i = 0; i < myHotList.size(); i++){
					// Each card gets mHandler so that a tap can be sent back to this activity as a
					// Message.
					JkzxNewsItem jkzxNewsItem = new JkzxNewsItem(getApplicationContext(), mHandler);
					jkzxNewsItem.setNewsInfo(myHotList.get(i));
					jkzxNewsItem.initData();

					if(i == myHotList.size()-1){
						// The last card spans the full screen width, so the final snap position
						// still fills the screen; with width 1080 and 4 items, the cards are 918,
						// 918, 918 and 1080 px wide.
						jkzxNewsItem.mRootView.setLayoutParams(new LinearLayout.LayoutParams(1*getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
					}else{
						jkzxNewsItem.mRootView.setLayoutParams(new LinearLayout.LayoutParams((int)(0.85*getWindowManager().getDefaultDisplay().getWidth()), LinearLayout.LayoutParams.WRAP_CONTENT));
					}
					// Cards are appended after any already in newsLayout, so each successful call
					// adds its cards to those from earlier calls.
					newsLayout.addView(jkzxNewsItem.mRootView);
				}
			}
			loadingv.hide();
		}
	}

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 根据消息参数进行页面跳转
            Intent skinfo = new Intent(getApplicationContext(),
                    JkzxSeeQuestionActivity.class);
            Bundle buble = new Bundle();
            // msg.arg1 carries the item id that the detail screen reads as "sid".
            buble.putInt("sid", msg.arg1);
            skinfo.putExtras(buble);
            startActivity(skinfo);
        }
    };

	@Override
	public void onGetMyPatchFailed(HealthDocError error) {

	}

	@Override
	public void onGetMyPatchOk(JkzxGetMyPatchResult result) {

	}

	@Override
	public void onGetMyQuestionDetaiFailed(HealthDocError error) {

	}

	@Override
	public void onGetMyQuestionDetailOk(JkzxQuestionDetailResult result) {

	}

	@Override
	public void onGetMyStatusFailed(HealthDocError error) {

	}

	@Override
	public void onGetMyStatusOk(JkzxGetMyStatusResult result) {

	}

	@Override
	public void onGetPartListFailed(HealthDocError error) {

	}

	@Override
	public void onGetPartListOk(JkzxGetPartListResult result) {

	}

	@Override
	public void onGetQuestionCengDetailFailed(HealthDocError error) {

	}

	@Override
	public void onGetQuestionCengDetailOK(JkzxQuestionCengResult result) {

	}

	@Override
	public void onGetQuestionFailed(HealthDocError error) {

	}

	@Override
	public void onGetQuestionOK(JkzxGetMyQuestionListResult result) {

	}

	@Override
	public void onUpdateAcceptFailed(HealthDocError error) {

	}

	@Override
	public void onUpdateAcceptOK(HealthReserveResponseResult result) {

	}

	@Override
	public void onUpdateQuestionFailed(HealthDocError error) {

	}

	@Override
	public void onUpdateQuestionOk(HealthReserveResponseResult result) {

	}

	@Override
	public void onUpdateTalkFailed(HealthDocError error) {

	}

	@Override
	public void onUpdateTalkOK(HealthReserveResponseResult result) {

	}

	@Override
	public void onUpdateZanFailed(HealthDocError error) {

	}

	@Override
	public void onUpdateZanOK(HealthReserveResponseResult result) {

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Anything but RESULT_OK, including backing out of login, shows the retry toast.
			if(RESULT_OK == resultCode)
			{
				Intent stature_click = new Intent(getApplicationContext(), JkzxMyStautsActivity.class);
				startActivity(stature_click);
			}
			else
			{
				Toast.makeText(getApplicationContext(), getString(R.string.login_err_try_again), Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if(RESULT_OK == resultCode)
			{
				Intent toskinfo = new Intent(getApplicationContext(),
						JkzxUpdateQuestionActivity.class);
				startActivity(toskinfo);
			}
			else
			{
				Toast.makeText(getApplicationContext(), getString(R.string.login_err_try_again), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}
}
