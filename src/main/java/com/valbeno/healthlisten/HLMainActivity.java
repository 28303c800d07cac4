/*
 * Drives the health-listening home screen. onCreate builds the views and asks the remote engine
 * for the recommendation list. The success callback for that request fills the ViewFlow carousel,
 * stores the list in the HLMainRecommendList singleton, and only then requests the class list. The
 * class-list callback fills lvClass through PaginationAdapter and resizes the list view with
 * ListviewUtility. Because the second request is started from the first callback, a failed
 * recommendation load leaves the class list unloaded until HCLoadingView triggers onReload.
 * mCurrentScreenIndex is shared by the carousel switch listener, the prev/next buttons and
 * onImageClicked.
 */
package com.valbeno.healthlisten;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.adapter.ImageAdapter;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.util.ListviewUtility;
import com.valbeno.video.VideoHealthActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

public class HLMainActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HLRemoteEngineListener, HCLoadingView.HCLoadingViewListener, AdapterView.OnItemClickListener {

    ListviewUtility utility = new ListviewUtility();
    /**
     * Stays null until the first non-empty class list arrives, and is replaced by a new adapter
     * each time one does.
     */
    PaginationAdapter m_HLItem_adapter = null;
    private String TAG = "HLMainActivity";
    private ValbeNoApplication app = null;
    // bar
    private HCNavigationTitleView navigation_title = null;
    // 网络访问
    private HLRemoteEngine remoteEngine = null;
    private String device_uuid = "";
    private String mUserID = "";
    // controls
    private RelativeLayout rlBg = null;

    // Search Bar
    private Button btnSearch = null;
    private EditText etSearch = null;

    // 主界面图片轮播相关
    private RelativeLayout rlBigPic = null;
    private TextView tvRecommendTitle = null;
    private ImageButton btnRecommendPre = null;
    private ImageButton btnRecommendNext = null;
    private ViewFlow mViewFlow = null;
    // 存放主页推荐列表
    private ArrayList<HLRecommend> recommendList = null;
    /**
     * Index of the carousel page on screen. onSwitched updates it, the prev/next buttons step it
     * before snapping, and onImageClicked reads it.
     */
    private int mCurrentScreenIndex = 0;
    /**
     * Runs after the ViewFlow settles on a page. It shows only the arrows that lead somewhere,
     * records the index, shows that page's title, and re-enables both arrows that the click
     * handler disabled. With three pages, position 0 hides prev, position 2 hides next and
     * position 1 shows both. With a single page, both the first and last checks match, and the
     * later one leaves prev visible and next hidden.
     */
    ViewFlow.ViewSwitchListener viewSwitchListner = new ViewFlow.ViewSwitchListener() {
        @Override
        public void onSwitched(View view, int position) {
            Log.d(TAG, "onSwitched: position: " + String.valueOf(position));
            Log.d(TAG, String.valueOf(mViewFlow.getViewsCount()));
            /** onClick状态控制 */
            if (position == 0) {
                btnRecommendPre.setVisibility(View.INVISIBLE);
                btnRecommendNext.setVisibility(View.VISIBLE);
            }
            if (position == mViewFlow.getViewsCount() - 1) {
                btnRecommendPre.setVisibility(View.VISIBLE);
                btnRecommendNext.setVisibility(View.INVISIBLE);
            }
            if (position > 0 && position < mViewFlow.getViewsCount() - 1) {
                btnRecommendPre.setVisibility(View.VISIBLE);
                btnRecommendNext.setVisibility(View.VISIBLE);
            }
            mCurrentScreenIndex = position;
            // Relies on recommendList being set, which onGetRecommendListOK does before giving the
            // ViewFlow its adapter.
            tvRecommendTitle.setText(recommendList.get(position).title);
            btnRecommendPre.setEnabled(true);
            btnRecommendNext.setEnabled(true);
        }
    };


    private ListView lvClass = null;
    private ArrayList<HLClass> classList = null;

    // 主界面轮播图各种状态
    private Bitmap bitmap = null;
    private BitmapDrawable bdrawable = null;


    private int mScrollviewY = 0;
    private ScrollView scrollview;

    /**
     * Shared click handler for the search button, the carousel arrows and the first-run hint
     * overlay, dispatched by view id.
     */
    View.OnClickListener onclick_handler = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSearch:
                    String m_key = etSearch.getText().toString().trim();
                    // A blank or whitespace-only key shows a hint toast instead of opening the
                    // search screen.
                    if (m_key.equals("")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.ht_search_hint), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 跳转到搜索页面
                        Intent intent_key = new Intent(HLMainActivity.this, HLKeySearchListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("m_key", m_key);
                        intent_key.putExtras(bundle);
                        startActivity(intent_key);
                    }
                    break;
                case R.id.imgPrev:
                    // Both arrows stay disabled until onSwitched fires, so repeated taps cannot
                    // move mCurrentScreenIndex several steps ahead of the page shown.
                    btnRecommendPre.setEnabled(false);
                    btnRecommendNext.setEnabled(false);
                    // The index is changed before snapToScreen, so the requested page and the
                    // stored index agree even before the switch callback runs.
                    mViewFlow.snapToScreen(--mCurrentScreenIndex);
                    break;
                case R.id.imgNext:
                    btnRecommendPre.setEnabled(false);
                    btnRecommendNext.setEnabled(false);
                    mViewFlow.snapToScreen(++mCurrentScreenIndex);
                    break;
                case R.id.llUserOperation:
                    // Storing "1" under user_operation_hl stops onCreate from showing the hint on
                    // later launches.
                    llUserOperation.setVisibility(View.INVISIBLE);
                    app.setStringValue("user_operation_hl", "1");
                default:
                    break;
            }
        }

    };
    private HCLoadingView loadingv;
    private LinearLayout llSearchBar;
    private LinearLayout llUserOperation;
    private Handler mHandler = new Handler();
    /**
     * Runnable wrappers, so the show and dismiss steps can be posted through a Handler such as
     * mHandler instead of being called directly.
     */
    final Runnable mShowResults = new Runnable() {
        public void run() {
            onLLsearchbarShow();
        }

    };
    final Runnable mDismissResults = new Runnable() {
        public void run() {
            onLLsearchbarDismiss();
        }

    };

    private void onLLsearchbarShow() {
        llSearchBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the search bar by giving it a top margin of minus its own height, which shifts it up
     * out of view without changing its visibility. The height is read at call time, so it is 0
     * before the bar has been laid out.
     */
    private void onLLsearchbarDismiss() {
        int h = -this.llSearchBar.getHeight();
        RelativeLayout.LayoutParams linea = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        linea.setMargins(0, h, 0, 0);
        this.llSearchBar.setLayoutParams(linea);
    }

    // 获取主界面推荐列表
    private void loadRecommendListFromRemote(String mDeviceID, String mUserID, int mNum, int mType, int mIsRecommend,
                                             int mIsClassView) {
        // Each call creates a fresh engine and registers this activity as its listener, so the
        // result arrives in onGetRecommendListOK or onGetRecommendListFalied. The loading view
        // shown here is hidden by the success callback.
        this.remoteEngine = new HLRemoteEngine();
        this.remoteEngine.listener = this;
        HLRequestGetRecommendListParam param = new HLRequestGetRecommendListParam();
        param.mDeviceID = mDeviceID;
        param.mUserID = mUserID;
        param.mNum = mNum;
        param.mType = mType;
        param.mIsRecommend = mIsRecommend;
        param.mIsClassView = mIsClassView;
        loadingv.show();
        loadingv.showLoadingStatus();
        this.remoteEngine.getRecommendList(param);
    }

    // 获取分类列表
    private void loadClassListFromRemote(String mDeviceID, String mUserID) {
        // Started only from onGetRecommendListOK. Unlike the recommendation load, it shows no
        // loading view, only the title-bar progress that is already running. It answers through
        // onGetClassListOK or onGetClassListFalied.
        this.remoteEngine = new HLRemoteEngine();
        this.remoteEngine.listener = this;
        HLRequestGetClassListParam param = new HLRequestGetClassListParam();
        param.mDeviceID = mDeviceID;
        param.mUserID = mUserID;
        this.remoteEngine.getClassList(param);
    }

    // 视频健康事件
    private void videoAction() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing VideoHealthActivity in the task instead of
        // stacking another one. finish() then removes this screen, so back does not return to it.
        Intent intent = new Intent(HLMainActivity.this, VideoHealthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void onImageClicked() {
        // Opens the detail screen for the current carousel page. m_position indexes the same list
        // that onGetRecommendListOK stored in HLMainRecommendList, and the result comes back with
        // request code 1.
        Intent intent_detail = new Intent(getApplicationContext(), HLDetialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("m_type", 1);
        bundle.putInt("m_position", this.mCurrentScreenIndex);
        intent_detail.putExtras(bundle);
        startActivityForResult(intent_detail, 1);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * An existing adapter is refreshed first. A null list changes nothing else, and an empty one
     * shows a no-data toast and keeps the old adapter. A non-empty list gets a new
     * PaginationAdapter, after which the list view height is recomputed from its rows.
     */
    private void fillHLClassListAdapter(final PaginationAdapter adapter, final List<HLClass> list) {
        if (adapter != null) {
            m_HLItem_adapter.notifyDataSetChanged();
        }

        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            Toast.makeText(this, HLMainActivity.this.getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
        } else {
            m_HLItem_adapter = new PaginationAdapter(list, lvClass);
            lvClass.setAdapter(m_HLItem_adapter);
            utility.setListViewHeightBasedOnChildren(lvClass);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SQAObject.debugMemoryInfo("HLMainActivity[begin]");

        setContentView(R.layout.hl_main_activity);
        app = (ValbeNoApplication) getApplication();

        // 背景图片
        rlBg = (RelativeLayout) findViewById(R.id.rlBg);
        Bitmap bgpic = SQAObject.readBitMap(this, R.drawable.jkzc_main_bg);
        BitmapDrawable bgdrawable = new BitmapDrawable(bgpic);
        rlBg.setBackgroundDrawable(bgdrawable);

        // 搜索框
        llSearchBar = (LinearLayout) findViewById(R.id.llSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this.onclick_handler);

        // 可滚动界面ScrollView
        scrollview = (ScrollView) findViewById(R.id.scrollview);

        // 主界面轮播图各种状态
        bitmap = SQAObject.readBitMap(this, R.drawable.hl_pic_default_small);
        bdrawable = new BitmapDrawable(bitmap);

        // 首次进入动画提示
        llUserOperation = (LinearLayout) findViewById(R.id.llUserOperation);
        llUserOperation.setOnClickListener(this.onclick_handler);
        // An empty stored value means the hint has never been dismissed, so the overlay is shown
        // until the click handler stores "1".
        String mLaunched = app.getStringValue("user_operation_hl");
        if (mLaunched.equals("")) {
            llUserOperation.setVisibility(View.VISIBLE);
        }

        // bar
        this.navigation_title = (HCNavigationTitleView) this.findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle(this.getString(R.string.hl_title));
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setRightButtonParams(null, R.drawable.hl_icon_to_video_n, 57);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.showRightButton(true);
        navigation_title.showProgress(true);
        // loading error
        this.loadingv = (HCLoadingView) this.findViewById(R.id.main_loading_status);
        this.loadingv.registerReloadListener(this);

        // 首页推荐/轮播界面设置
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The carousel height is three quarters of the screen width less 134 px. For example, a
        // 720 px wide screen gives 586, and 0.75 × 586 = 439.5 truncates to a height of 439.
        int screenWidth = dm.widthPixels - 134;

        // 自适应layout
        int mHeight = 0;
        rlBigPic = (RelativeLayout) findViewById(R.id.rlGallery);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlBigPic.getLayoutParams();
        mHeight = (int) (0.75 * screenWidth);
        param.height = mHeight;
        rlBigPic.setLayoutParams(param);

        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        mViewFlow.setOnViewSwitchListener(this.viewSwitchListner);
        tvRecommendTitle = (TextView) findViewById(R.id.tv_gallery_info);
        btnRecommendPre = (ImageButton) findViewById(R.id.imgPrev);
        btnRecommendNext = (ImageButton) findViewById(R.id.imgNext);
        btnRecommendPre.setOnClickListener(this.onclick_handler);
        btnRecommendNext.setOnClickListener(this.onclick_handler);

        // 获取分类列表/栏目列表
        lvClass = (ListView) findViewById(R.id.lvLanmu);
        // Row taps go to onItemClick, which opens the tapped class's column list.
        lvClass.setOnItemClickListener(this);

        this.device_uuid = this.app.getStringValue("device_uuid");
        // When no account info is held, the requests are sent with an empty user id.
        if (ValbeNoApplication.mAccountInfo == null) {
            this.mUserID = "";
        } else {
            this.mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
        }
        // 获取推荐列表
        loadRecommendListFromRemote(this.device_uuid, this.mUserID, 3, 1, 1, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HCResourceMngr.clearnResource(this);
    }

    // Reload listener, called when the loading view asks to retry
    @Override
    public void onReload() {
        // Repeats the first request of the chain with the same arguments as onCreate, so a success
        // again triggers the class-list load. The title progress is restarted because the failure
        // callback turned it off.
        loadRecommendListFromRemote(this.device_uuid, this.mUserID, 3, 1, 1, 0);
        navigation_title.showProgress(true);
    }

    @Override
    public void onTitleLeftButtonClick() {
        this.onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {
        videoAction();
    }

    // 加载主界面列表的回调事件
    @Override
    public void onGetRecommendListOK(HLResponseGetRecommendListResult result) {
        // 填充主界面轮播图
        this.recommendList = (ArrayList<HLRecommend>) result.recommendList;
        this.loadingv.hide();

        // Pages start at 0, matching the initial mCurrentScreenIndex. The list is then published
        // to the singleton before the class list is requested, and the search bar becomes visible
        // only once data has arrived.
        ImageAdapter ia = new ImageAdapter(this, this.mViewFlow, this.recommendList);
        this.mViewFlow.setAdapter(ia, 0);

        // Global List, storing List
        HLMainRecommendList.getSigleton().setMainRecommendList(this.recommendList);
        // 获取分类列表
        loadClassListFromRemote(this.device_uuid, this.mUserID);
        this.llSearchBar.setVisibility(View.VISIBLE);
    }

    // 加载主界面列表的回调事件
    @Override
    public void onGetRecommendListFalied(HLError error) {
        // On failure only the network-error state of the loading view is shown and the class list
        // is not requested, so a retry through onReload restarts from the recommendations.
        this.loadingv.showNetworkInfo();
        this.navigation_title.showProgress(false);
    }

    // 加载分类列表的回调事件
    @Override
    public void onGetClassListOK(HLResponseGetClassListResult result) {
        // classList is also read by onItemClick, so it must be set before the adapter is built
        // from it.
        HLMainActivity.this.classList = (ArrayList<HLClass>) result.classList;
        fillHLClassListAdapter(m_HLItem_adapter, HLMainActivity.this.classList);
        this.navigation_title.showProgress(false);
    }

    @Override
    public void onGetClassListFalied(HLError error) {
        // A failed class load only stops the progress indicator, and any list already on screen
        // stays.
        this.navigation_title.showProgress(false);
    }

    /**
     * Keeps each row view it builds in lmap, keyed by position, and returns that view again for
     * the same position while ignoring convertView. As a result, every position is inflated once
     * and rows are never recycled between positions. The holder field is overwritten on each
     * getView call and only used within that call.
     */
    public class PaginationAdapter extends BaseAdapter {

        List<HLClass> HLClassListItems;
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();
        private ListView listView;

        ViewHolder holder = null;

        public PaginationAdapter(List<HLClass> list, ListView listview) {
            HLClassListItems = list;
            this.listView = listview;
        }

        @Override
        public int getCount() {
            return HLClassListItems.size();
        }

        @Override
        public Object getItem(int po) {
            return HLClassListItems.get(po);
        }

        @Override
        public long getItemId(int po) {
            return po;
        }

        // 填充listView
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            if (lmap.get(position) == null) {
                LayoutInflater li = getLayoutInflater();
                v = li.inflate(R.layout.hl_main_lanmu_item, null);
                holder = new ViewHolder();

                holder.tvClassName = (TextView) v.findViewById(R.id.tvLanmuTitle);
                holder.imgClassPic = (ImageView) v.findViewById(R.id.imgPhoto);

                lmap.put(position, v);
                v.setTag(holder);
            } else {
                v = lmap.get(position);
                holder = (ViewHolder) v.getTag();
            }

            // bind event
            HLClass hlc = HLClassListItems.get(position);

            holder.tvClassName.setText(hlc.mClassName);

            String url = hlc.mClassPic;
            // An empty picture URL falls back to the shared default drawable; any other URL is
            // loaded into the image view by SimpleImageLoader.
            if (url.equals("")) {
                // 默认图片
                holder.imgClassPic.setBackgroundDrawable(bdrawable);
            } else {
                SimpleImageLoader.display(holder.imgClassPic, url);
            }

            return v;
        }

        class ViewHolder {
            TextView tvClassName;
            ImageView imgClassPic;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到栏目列表
        Intent intent_Lanmu = new Intent(HLMainActivity.this, HLLanmuListActivity.class);
        Bundle bundle = new Bundle();
        // Reads from classList, the list the adapter shows, so the tapped position maps to the
        // same class. Its id and name go to the column list screen as extras.
        bundle.putInt("m_class_id", Integer.valueOf(classList.get(position).mClassID));
        bundle.putString("m_class_name", classList.get(position).mClassName);
        intent_Lanmu.putExtras(bundle);
        startActivity(intent_Lanmu);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The remaining listener callbacks are left empty because this activity only issues
     * recommendation and class-list requests.
     */
    @Override
    public void onGetSubClassListFalied(HLError e) {
    }

    @Override
    public void onGetSubClassListOK(HLResponseGetSubClassListResult result) {
    }

    @Override
    public void onGetDetailRecommendListFalied(HLError e) {
    }

    @Override
    public void onGetDetailRecommendListOK(HLResponseGetDetailRecommendListResult result) {
    }

    @Override
    public void onGetTalksDetailFalied(HLError e) {
    }

    @Override
    public void onGetTalksDetailOK(HLResponseGetTalksDetailResult result) {
    }

}
