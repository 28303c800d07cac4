/*
 * Runs one screen that switches between four panels, rlPeican, rlPinggu, rlDiancai and rlFavorite,
 * chosen from the title popup through OnTopPopupWindowItemClick and tracked in mModleIndex. On the
 * rlPeican panel a chain of remote calls runs in a fixed order: getUserInfo, then getBmiData with
 * the returned height, weight and intensity, then getPeicanData for today with the returned RNI.
 * Each step starts the next one from onHCHCRemoteEngineOK, which tells responses apart by
 * comparing the engine it receives against the engine fields. A five-page ViewPager centred on
 * page diff moves the shown date one day per swipe, serving days already in peican_list from that
 * cache and fetching the others. The rlPinggu panel keeps three dish lists behind three grids, and
 * they change only after the server accepts an add or delete, with mPGCanciName recording which
 * list the pending response belongs to.
 */
package com.valbeno.yypc;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.ValbeNoApplication;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.xlistview.XListView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseParser;
import com.valbeno.R;
import com.valbeno.yygh.LoginActivity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import com.valbeno.HCObject;
import com.valbeno.HCResourceMngr;
import com.valbeno.smartqa.SQAObject;
import java.util.HashMap;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONObject;
import android.util.DisplayMetrics;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View.OnClickListener;
import com.valbeno.HCResponseInfo;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Calendar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Selection;
import android.text.Spannable;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import com.valbeno.imagecache.SimpleImageLoader;

/**
 * Implements every listener interface its helper views call back: title bar, loading-view reload,
 * remote-engine results, expandable-adapter actions, title popup picks, suggestion lists, search
 * popup picks and grid item clicks. All of these callbacks therefore share one set of fields, and
 * much of the state below exists only to carry a value from a request to its later response.
 */
public class YYPCMainActivity extends TabActivity implements
                            YYPCNavigationTitleView.YYPCNavigationTitleViewListener,
                            HCLoadingView.HCLoadingViewListener,
                            HCRemoteEngine.HCRemoteEngineListener,
                            YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener,
                            YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener,
                            YYPCSuggestList.YYPCSuggestDatasListener,
                            YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener,
                            AdapterView.OnItemClickListener
{
	/**
	 * Tags of the two favourite tabs. initFavorite registers its tabs with the same literal
	 * strings, and OnTopPopupWindowItemClick fetches the "peican" tab's activity by that tag, so
	 * these values and those literals must stay identical.
	 */
	public static final String TS_FAVORITE_PEICAN = "peican";
	public static final String TS_FAVORITE_DISH = "dish";

	/**
	 * Application object, fetched in onCreate. Besides its static account and user-info fields, it
	 * serves as a shared string and boolean store under keys such as "uid", "bmi", "favorite" and
	 * "peican_reload", which this class reads or writes.
	 */
	private ValbeNoApplication app = null;
	
	
	/**
	 * Static list behind the current dish choice. Search responses, suggestion-list clicks and
	 * single-result callbacks replace it, and m_search_sug_list_position indexes into it when an
	 * add succeeds. Because it is static, it outlives this activity instance.
	 */
	private static List<YYPCDishInfo> m_yypc_search_sug_list = null;

    private ImageButton btnFavorite;

    private YYPCNavigationTitleView navigation_title = null;

    private YYPCTitlePopupWindow title_popup_window = null;

    /**
     * Index of the panel on screen: 0 rlPeican, 1 rlPinggu, 2 rlDiancai, 3 rlFavorite, as set in
     * OnTopPopupWindowItemClick. onBackPressed and onTitleLeftButtonClick close the screen only
     * when it is 0.
     */
    private int mModleIndex = 0;

	private YYPCPopupWindowSearchSug popup_window_search_sug = null;

    private RelativeLayout main_bg;
    private ViewGroup mainViewGroup;

    private RelativeLayout rlFavorite;
    private RelativeLayout rlPeican;
    private RelativeLayout rlDiancai;
    private RelativeLayout rlPinggu;
    public TabHost th;
    LayoutInflater mInflater;

    private View view_bmi;
    private View view_wancan;
    private View view_zhongcan;
    private View view_zaocan;
    private View view_bottom_pinggu;
    private View view_elistview;

    private RelativeLayout rlBg1;
    private ImageButton btnDelete;
    private ImageButton btnPingGu;
    private ImageButton btnBmi;
    private LinearLayout llDelete;
    private LinearLayout llPinggu;
    private LinearLayout llFavorite;
    private ImageButton btnWancanOpe;
    private ImageButton btnZhongcanOpe;
    private ImageButton btnZaocanOpe;

    private FrameLayout flWancanOpe;
    private FrameLayout flZhongcanOpe;
    private FrameLayout flZaocanOpe;

    private ImageButton btnopemutiselallzaocan;
    private ImageButton btnopemutiaddzaocan;
    private ImageButton btnopemutidelzaocan;
    private LinearLayout llopemutizaocan;
    private LinearLayout llopezaocan;

    private ImageButton btnopemutiselallzhongcan;
    private ImageButton btnopemutiaddzhongcan;
    private ImageButton btnopemutidelzhongcan;
    private LinearLayout llopemutizhongcan;
    private LinearLayout llopezhongcan;

    private ImageButton btnopemutiselallwancan;
    private ImageButton btnopemutiaddwancan;
    private ImageButton btnopemutidelwancan;
    private LinearLayout llopemutiwancan;
    private LinearLayout llopewancan;

    public RadioGroup mMainrg;
    public RadioButton mRB01;
    public RadioButton mRB02;
    private RelativeLayout rlGotoLogin;
    /**
     * loadingv covers the user-info and BMI steps. loadingv1 to loadingv5 sit one on each day page
     * and are picked by diff, 0 to 4, in onLoadingPeican, onSuccessLoadedPeican,
     * onFailedLoadPeican and the failure callback.
     */
    private HCLoadingView loadingv;
    private HCLoadingView loadingv1;
    private HCLoadingView loadingv2;
    private HCLoadingView loadingv3;
    private HCLoadingView loadingv4;
    private HCLoadingView loadingv5;
    
    NetWorkStatus network_status;

    private TextView tvSelZaocan;
    private TextView tvAddZaocan;
    private TextView tvDelZaocan;

    private TextView tvSelZhongcan;
    private TextView tvAddZhongcan;
    private TextView tvDelZhongcan;

    private TextView tvSelWancan;
    private TextView tvAddWancan;
    private TextView tvDelWancan;

    private FrameLayout flCaixi;
    private FrameLayout flKouwei;
    private FrameLayout flShicai;
    private FrameLayout flTese;

    private LinearLayout lltextviewzaocan;
    private LinearLayout lltextviewzhongcan;
    private LinearLayout lltextviewwancan;
    private LinearLayout lltitlezaocan;
    private LinearLayout lltitlezhongcan;
    private LinearLayout lltitlewancan;
    private LinearLayout llgridviewzaocan;
    private LinearLayout llgridviewzhongcan;
    private LinearLayout llgridviewwancan;

    private LinearLayout llReliangValue;
    private TextView tvReliangCur;
    private TextView tvReliangTar;

    private ImageView imgBg3;
    private TextView tvBmiTip;
    private ImageView imgBmiPhoto;
    private TextView tvBmiValue;
    private TextView tvBmiWeight;
    private Button btnSearch;
    private Button btnBg2;
    private Button btnPinggu;
    private EditText etSearchKey;

    private LinearLayout mLayout;
    private ScrollView mScrollView;
    private View cellDay01;
    private View cellDay02;
    private View cellDay03;
    private View cellDay04;
    private View cellDay05;
    private LinearLayout ll_zaocan_01;
    private LinearLayout ll_zaocan_02;
    private LinearLayout ll_zaocan_03;
    private LinearLayout ll_zaocan_04;
    private LinearLayout ll_zaocan_05;
    private LinearLayout ll_zaocan_06;
    private LinearLayout ll_zaocan_block_content;
    private TextView tvCanciZaocan;
    private ExpandableListView peicanElistview01;

    private LinearLayout ll_zhongcan_01;
    private LinearLayout ll_zhongcan_02;
    private LinearLayout ll_zhongcan_03;
    private LinearLayout ll_zhongcan_04;
    private LinearLayout ll_zhongcan_05;
    private LinearLayout ll_zhongcan_06;
    private LinearLayout ll_zhongcan_block_content;
    private TextView tvCanciZhongcan;
    private ExpandableListView peicanElistview02;

    private LinearLayout ll_wancan_01;
    private LinearLayout ll_wancan_02;
    private LinearLayout ll_wancan_03;
    private LinearLayout ll_wancan_04;
    private LinearLayout ll_wancan_05;
    private LinearLayout ll_wancan_06;
    private LinearLayout ll_wancan_block_content;
    private TextView tvCanciWancan;
    private ExpandableListView peicanElistview03;
    private ExpandableListView peicanElistview04;
    private ExpandableListView peicanElistview05;

    /**
     * The five day pages handed to the pager adapter in page order, so a page index equals diff
     * and getEListview(diff) returns the list on the visible page.
     */
    private ArrayList<View> mPageViews;
    private ImageView imgTeamNum01;
    private ImageView imgTeamNum02;
    private ImageView imgTeamNum03;
    private ImageView imgTeamNum04;
    private ImageView imgTeamNum05;
    private Bitmap bmTeamUnsel = null;
    private Bitmap bmTeamSel = null;
    private ViewPager mViewPager;
    /**
     * Cache of days already fetched, appended in arrival order rather than date order.
     * onPageSelected finds a day by its date string, and peican_position points at the entry on
     * screen.
     */
    private List<YYPCPeicanInfo> peican_list = new ArrayList<YYPCPeicanInfo>();
    private View cell_view_peican = null;
    /**
     * Indicator bar under the day dots. Its width is a fifth of the screen, one slot per page, and
     * OnLineTranslateAnimation slides it by one lineWidth per swipe.
     */
    private View line;
    private int lineWidth;
    private int mFav = 0;

    /**
     * Rebuilt by setPeicanList for each shown day. groups holds the three meal headers. childs
     * holds the day's three dish lists themselves, so adding to or removing from a child list also
     * changes the matching list inside peican_list.
     */
    private List<Map<String, String>> groups = null;
    private List<List<YYPCDishInfo>> childs = null;
    
    /**
     * Mode flags parallel to groups. "0" means a child tap opens the dish detail, and "1" means
     * the group's edit row is open, so a tap loads that dish into the row for changing.
     * OnShowAddFoodView and OnCloseAddFoodView switch them.
     */
    private List<Map<String, String>> groupsOpeShow = null;
    /**
     * Holds one entry under "position": true after OnShowAddFoodView opens an edit row, and false
     * after a child has been loaded into the row for changing.
     */
    private Map<String, Boolean> groupsPos = null;

    private List<List<YYPCPeicanFavInfo>> fav_list = null;

    private Parcelable state;

    /**
     * The four title-popup entries. OnTopPopupWindowItemClick matches the first three by their
     * text and treats any other text as the favourites panel.
     */
    private String[] title_menus;

    /**
     * Six word pools per meal block, one for each of the six suggestion rows.
     * getPingguRecommendArray points m_food_array at the pool for a given row just before
     * showRandomTextview draws from it.
     */
    private String[] m_food_zaocan_array1;
    private String[] m_food_zhongcan_array1;
    private String[] m_food_wancan_array1;
    private String[] m_food_zaocan_array2;
    private String[] m_food_zhongcan_array2;
    private String[] m_food_wancan_array2;
    private String[] m_food_zaocan_array3;
    private String[] m_food_zhongcan_array3;
    private String[] m_food_wancan_array3;
    private String[] m_food_zaocan_array4;
    private String[] m_food_zhongcan_array4;
    private String[] m_food_wancan_array4;
    private String[] m_food_zaocan_array5;
    private String[] m_food_zhongcan_array5;
    private String[] m_food_wancan_array5;
    private String[] m_food_zaocan_array6;
    private String[] m_food_zhongcan_array6;
    private String[] m_food_wancan_array6;

    /**
     * The pool currently being drawn from. getRandom yields indexes 0 to 9 into it, so every pool
     * needs at least ten entries.
     */
    private String[] m_food_array;
 
    /**
     * Loaded from resources in initPinggu. showRandomTextview picks a random size and a random
     * colour from these for every suggested word.
     */
    private int[] m_font_color_array;
    private int[] m_font_size_array;
    private int[] m_font_vertical_gravity_array;

    /**
     * Adapter of the day list on screen. setPeicanList replaces it each time it runs, so later
     * notifyDataSetChanged calls reach only the list of the page last filled.
     */
    private YYPCMyExpandableAdapter viewAdapter = null;

    /**
     * mGroupID is the meal group of the pending add or delete on rlPeican, mChildID the child
     * being deleted, and mExpandListviewChildID the child loaded for changing. The engine
     * responses read these to apply the change locally once the server accepts it.
     */
    private int mGroupID;
    private int mChildID;
    private int mExpandListviewChildID;

    /**
     * One suggestion helper per rlPinggu name-and-amount pair. Each is registered with this
     * activity as its listener, so picks come back through the suggestion callbacks near the end
     * of the class.
     */
    private YYPCSuggestList mSuggestListBreakfast;
    private YYPCSuggestList mSuggestListLunch;
    private YYPCSuggestList mSuggestListDinner;
    /**
     * Views of the add or change request in flight. onAddOrUpdateFood stores them so the success
     * branch clears and resets exactly the fields that started the request, whichever panel or
     * group they belong to.
     */
    private AutoCompleteTextView etPCFoodname;
    private AutoCompleteTextView m_yypc_edittext_foodname;
    private EditText etPCFoodFenliang;
    private EditText m_yypc_edittext_fengliang;
    private Button btnPCFoodAddOrUpdate;

    /**
     * Index of the picked entry in m_yypc_search_sug_list. Suggestion clicks set it, single-result
     * callbacks reset it to 0, and the add paths read the dish at this index.
     */
    private int m_search_sug_list_position = 0;

    private AutoCompleteTextView etfoodzaocan;
    private EditText etfoodnumzaocan;
    private AutoCompleteTextView etfoodzhongcan;
    private EditText etfoodnumzhongcan;
    private AutoCompleteTextView etfoodwancan;
    private EditText etfoodnumwancan;

    private Button btnfoodaddzaocan;
    private Button btnfoodaddzhongcan;
    private Button btnfoodaddwancan;

    private Button btnfoodaddcompletezaocan;
    private Button btnfoodaddcompletezhongcan;
    private Button btnfoodaddcompletewancan;

    /**
     * Figure images for the four BMI bands, chosen in setBMIInfo.
     */
    private Bitmap bm_xsmall;
    private Bitmap bm_normal;
    private Bitmap bm_xweight;
    private Bitmap bm_xxweight;

    private GridView gvzaocan;
    private GridView gvzhongcan;
    private GridView gvwancan;

    /**
     * Date of the shown day in yyyy-MM-dd form. It is set to today when the BMI call succeeds and
     * moved one day per swipe by getDateString.
     */
    private String date = "";
    /**
     * Index into peican_list of the day on screen. Cache hits and each appended response set it.
     */
    private int peican_position = 0;

    /**
     * Current pager page, 0 to 4. It starts at 2, so the first day sits in the middle with two
     * swipes of room each way. It selects the day list, the loading view and the highlighted dot.
     */
    private int diff = 2;

    /**
     * Start offset of the next indicator slide. OnLineTranslateAnimation sets it to the end offset
     * of each move so moves chain: with a 144-px bar, 0 to 144, then 144 to 288.
     */
    private int fromX = 0;

    /**
     * Set once the rlPinggu word suggestions are drawn, so reopening that panel does not append a
     * second set of words to the rows.
     */
    private boolean hasDrawText = false;

    private View cell_view_pinggu;

    /**
     * rlPinggu slot 0, 1 or 2 of the pending add or delete. It is set before the request goes out,
     * so the response updates the right list.
     */
    private int mPGCanciName = 0;

    /**
     * Open state of each rlPinggu meal block, flipped by a tap on that block's title.
     */
    private boolean isopenzaocan = false;
    private boolean isopenzhongcan = false;
    private boolean isopenwancan = false;

    /**
     * Turned false after a favourite set is imported (request code 4), so the favourite button
     * stays hidden. OnInitPingguView sets it back to true.
     */
    private boolean isShowFavIcon = true;

    /**
     * Records which step of the user-info, BMI and day chain was started last. Each of the three
     * getters sets all three flags, so exactly one is true afterwards, and onReload and updateUI
     * use it to retry or report that step.
     */
    private boolean isPeicanLoad = false;

    private boolean isUserinfoLoad = false;

    private boolean isBmiLoad = false;

    /**
     * Set when a suggestion source reports that the typed name matches no dish, and cleared on the
     * next pick. The first flag blocks OnFoodAddAction, and the second blocks onAddOrUpdateFood
     * while the title is not "营养配餐".
     */
    private boolean isPeicanSugFoodInValid = false;

    private boolean isPingguSugFoodInValid = false;

    GridviewPaginationAdapter m_gridview_zaocan_item_adapter = null;
    GridviewPaginationAdapter m_gridview_zhongcan_item_adapter = null;
    GridviewPaginationAdapter m_gridview_wancan_item_adapter = null;
    
    /**
     * Dish lists of the rlPinggu panel. The grid adapters hold these same list objects, so the
     * code changes them in place with clear and addAll instead of assigning new lists.
     */
    private List<YYPCDishInfo> m_pinggu_zaocan_list = new ArrayList<YYPCDishInfo>();
    private List<YYPCDishInfo> m_pinggu_zhongcan_list = new ArrayList<YYPCDishInfo>();
    private List<YYPCDishInfo> m_pinggu_wancan_list = new ArrayList<YYPCDishInfo>();
    
    /**
     * Screen width less 15 pixels, split into equal columns by showRandomTextview.
     */
    private int m_screen_width = 0;

    /**
     * While true, the matching text watcher skips its body for one change.
     * OnPopupWindowSearchSugItemClick sets these before a programmatic setText, and
     * afterTextChanged clears them again.
     */
    private boolean mZaocanCloseTextChangeListener = false;
    private boolean mZhongcanCloseTextChangeListener = false;
    private boolean mWancanCloseTextChangeListener = false;

    private YYPCPeicanInfo m_pinggu_peican_info = new YYPCPeicanInfo();
    
    /**
     * Favourite state of the rlPinggu set. 0 means the left title button saves it and 1 means it
     * removes it. Responses and fillSinglePeicanData set it, and OnInitPingguView resets it to 0.
     */
    private int isFav = 0;
    
    /**
     * Server id of the rlPinggu set. It stays 0 until a favourite save or an import supplies one,
     * and it is sent as CaterID with every rlPinggu add and delete.
     */
    private int mPgCaterID = 0;

    /**
     * Tracks whether the favourites tab has been refreshed once. The first visit to that panel
     * does a full refresh, and later visits only refresh the list.
     */
    private boolean mPeicanListLoaded = false;
    
    /**
     * Main-thread handler used only to post mScrollToBottom after rlPinggu blocks change size.
     */
    private final Handler mHandlersv = new Handler();
    

    private View cell_view_diancai;

    private boolean mCloseTextChangeListener = false;

    private View cell_view_favorite;

    YYPCDiancaiFoodListActivity.PaginationAdapter m_YYPCItem_adapter = null;

    /**
     * yypc_favorite_list_loaded backs the favourite branch of onItemClick and is emptied in both
     * onStop and onDestroy.
     */
    List<YYPCDishInfo> yypc_favorite_list = new ArrayList<YYPCDishInfo>();
    List<YYPCDishInfo> yypc_favorite_list_loaded = new ArrayList<YYPCDishInfo>();

    private int PAGE_SIZE = 10;
    private int PAGE_INDEX = 1;
    
    private boolean isPullReflesh = false;
    
    /**
     * Created on the main thread. tipNoNetWorkRefresh posts mUpdateResults to it from a worker
     * thread, and onDestroy drops anything still queued on it.
     */
    private Handler mHandler = new Handler();
    
    /**
     * Dish id sent with the next add or change. It is set from a suggestion pick or from the child
     * loaded into an edit row.
     */
    private int mAddOrUpdateFoodID;
    
    private int intent_position = 0;

    private XListView xlistview;
    
    /**
     * One engine per request kind. Each getter cancels and replaces its own engine before
     * starting. The callbacks identify a response by comparing the engine passed in against these
     * fields, so in onHCHCRemoteEngineOK a response from an engine no longer stored here matches
     * no branch.
     */
    private HCRemoteEngine userinfo_get_engine = null;
    private HCRemoteEngine bmi_engine = null;
    private HCRemoteEngine peican_engine = null;
    private HCRemoteEngine fav_peican_engine = null;
    private HCRemoteEngine unfavorite_engine = null;
    private HCRemoteEngine fav_pg_peican_engine = null;
    private HCRemoteEngine add_or_update_food_engine = null;
    private HCRemoteEngine delete_food_engine = null;
    private HCRemoteEngine peican_search_engine = null;
    private HCRemoteEngine favorite_engine = null;
	
    /**
     * Reads diff when it runs, not when it is created, so the dot it highlights belongs to
     * whatever page is current at that moment.
     */
    private Runnable mSetTeamNumBgDelay = new Runnable()
    {
        @Override
        public void run()
        {
            OnSetTeamNumBg(diff);
        }
    };
	
    // Scrolls the scroll view so that the bottom of its content is visible
    private Runnable mScrollToBottom = new Runnable()
    {
        @Override
        public void run()
        {
            // Overflow is content height minus viewport height. For example, 1800 − 1200 = 600
            // scrolls to y 600; when the content fits and the result is zero or negative, the
            // scroll position is left alone.
            int off = mLayout.getMeasuredHeight() - mScrollView.getHeight();
            if (off > 0)
            {
                mScrollView.scrollTo(0, off);
            }
        }
    };



	/**
	 * 按钮点击事件处理
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {

		// One handler serves every control wired to onclick_handler and branches on the view id.
		// The Bundle is filled only by branches that launch another screen.
		@Override
		public void onClick(View v) {
			Bundle bd = new Bundle();
			switch (v.getId()) {
			// An empty or whitespace-only key only shows a hint. Otherwise the trimmed key is
			// passed to the dish-list screen together with m_type 0.
			case R.id.btnSearch: {
				if (etSearchKey.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "输入您要搜索的菜名",
							Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent = new Intent(YYPCMainActivity.this, YYPCDiancaiFoodListActivity.class);
				bd.putInt("m_type", 0);
				bd.putString("m_key", etSearchKey.getText().toString().trim());
				intent.putExtras(bd);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			}
			// Each of the four category tiles opens the same category screen with its own m_type
			// code and label, then clears the search box so it is empty on return.
			case R.id.flshicai: {
				Intent intent = new Intent(YYPCMainActivity.this, YYPCDiancaiElistviewActivity.class);
				bd.putInt("m_type", 2);
				bd.putString("m_name", "食材");
				intent.putExtras(bd);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				etSearchKey.setText("");
				break;
			}
			case R.id.flcaixi: {
				Intent intent = new Intent(YYPCMainActivity.this, YYPCDiancaiElistviewActivity.class);
				bd.putInt("m_type", 6);
				bd.putString("m_name", "菜系");
				intent.putExtras(bd);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				etSearchKey.setText("");
				break;
			}
			case R.id.fltese: {
				Intent intent = new Intent(YYPCMainActivity.this, YYPCDiancaiElistviewActivity.class);
				bd.putInt("m_type", 3);
				bd.putString("m_name", "特色");
				intent.putExtras(bd);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				etSearchKey.setText("");
				break;
			}
			case R.id.flkouwei: {
				Intent intent = new Intent(YYPCMainActivity.this, YYPCDiancaiElistviewActivity.class);
				bd.putInt("m_type", 5);
				bd.putString("m_name", "口味");
				intent.putExtras(bd);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				etSearchKey.setText("");
				break;
			}
			// Opens the login screen with flag "yypc". onResume later decides between the login
			// overlay and the loaded panel by reading "uid".
			case R.id.btnGotoLogin: {
				Intent intent = new Intent(YYPCMainActivity.this, LoginActivity.class);
				bd.putString("flag", "yypc");
				intent.putExtras(bd);
				startActivity(intent);
				break;
			}
			// Both the delete row and its icon ask for confirmation before clearing every meal of
			// the shown day.
			case R.id.delete:
			case R.id.btnDel:
				dialogDelAllPeicanConfirm(peican_position);
				break;
			// Saving needs a signed-in account and a shown day whose three meal lists are all
			// non-empty. Progress shows and the controls are disabled until a response arrives:
			// success re-enables them in onHCHCRemoteEngineOK, and failure does so in
			// onHCRemoteEngineFalied. mFav 0 sends a save, and any other value sends a removal by
			// the day's id.
			case R.id.favorite:
			case R.id.btnFav:
				// 未登录时提示登录
				if (ValbeNoApplication.mAccountInfo == null) {
					dialogLogin();
					break;
				}
				// 三餐都不为空时才能收藏或取消收藏
				if (!peican_list.isEmpty()
						&& !peican_list.get(peican_position).mBreakfastList.isEmpty()
						&& !peican_list.get(peican_position).mLunchList.isEmpty()
						&& !peican_list.get(peican_position).mDinnerList.isEmpty()) {
					navigation_title.showProgress(true);
					llFavorite.setEnabled(false);
					btnFavorite.setEnabled(false);
					getShowPeicanData();
					if (peican_list.get(peican_position).mFav == 0) {
						setPeicanFav(peican_list.get(peican_position).mPeicanID);
						break;
					}
					onUnfavByCaterID(String.valueOf(peican_list.get(peican_position).mPeicanID));
					break;
				}
				Toast.makeText(getApplicationContext(), "三餐添加完整后再收藏！",
						Toast.LENGTH_SHORT).show();
				break;
			// Opens the assessment screen only when YYPCUtil.setPingguData accepts the
			// target-calorie text and the shown day's three lists. Both controls then stay
			// disabled until onResume enables them again, so a second launch cannot start in the
			// meantime.
			case R.id.pinggu:
			case R.id.btnPinggu:
				if (!peican_list.isEmpty() && YYPCUtil.setPingguData(tvReliangTar.getText().toString(),
						peican_list.get(peican_position).mBreakfastList,
						peican_list.get(peican_position).mLunchList,
						peican_list.get(peican_position).mDinnerList)) {
					Intent intent = new Intent(YYPCMainActivity.this, YYPCPingguActivity.class);
					startActivity(intent);
					llPinggu.setEnabled(false);
					btnPingGu.setEnabled(false);
				}
				break;
			// Same launch rule as above, fed with the three rlPinggu lists. Only btnPinggu is
			// disabled, and onResume re-enables it.
			case R.id.btnPg:
				if (YYPCUtil.setPingguData(tvReliangTar.getText().toString(),
						m_pinggu_zaocan_list, m_pinggu_zhongcan_list,
						m_pinggu_wancan_list)) {
					Intent intent = new Intent(YYPCMainActivity.this, YYPCPingguActivity.class);
					startActivity(intent);
					btnPinggu.setEnabled(false);
				}
				break;
			case R.id.btnBmi: {
				Intent intent = new Intent(YYPCMainActivity.this, YYPCBmiIntroActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 刷新界面
	 */
	final Runnable mUpdateResults = new Runnable() {

		@Override
		public void run() {
			updateUI();
		}
	};

	/**
	 * 翻页切换日期，已加载过的配餐直接显示，否则联网获取
	 */
	ViewPager.OnPageChangeListener onPageChange_handler = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Treats a swipe as a move of one page: any page above diff counts as the next day and
			// any page below as the previous one. diff, the indicator and the date each move by
			// exactly one.
			try {
				// Selecting the page that is already current changes nothing.
				if (arg0 == diff) {
					return;
				}
				// Clears the delete marks of the day being left before another day is drawn.
				if (!peican_list.isEmpty() && viewAdapter != null) {
					onDeleteDismissAction(peican_position);
				}
				if (arg0 > diff) {
					// 下一天
					diff = diff + 1;
					OnLineTranslateAnimation(fromX, fromX + lineWidth);
					date = getDateString(date, 1);
					// Searches the cache by date, and when a date occurs more than once the last
					// match wins. A hit shows the cached day at once and sets the favourite icon
					// from its mFav. A miss fetches the day using the current target-calorie text.
					boolean isloaded = false;
					for (int i = 0; i < peican_list.size(); i++) {
						if (peican_list.get(i).date.equals(date)) {
							isloaded = true;
							peican_position = i;
						}
					}
					if (isloaded) {
						tvReliangCur.setText(peican_list.get(peican_position).mReliangCur);
						setPeicanData(peican_list.get(peican_position), getEListview(diff));
						if (peican_list.get(peican_position).mFav == 0) {
							btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);
							return;
						}
						btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
						return;
					}
					getPeicanData(tvReliangTar.getText().toString(), date);
					return;
				}
				// 前一天
				diff = diff - 1;
				// Mirror of the forward branch: page, indicator and date all step back by one,
				// then the cache is searched the same way.
				OnLineTranslateAnimation(fromX, fromX - lineWidth);
				date = getDateString(date, -1);
				boolean isloaded = false;
				for (int i = 0; i < peican_list.size(); i++) {
					if (peican_list.get(i).date.equals(date)) {
						isloaded = true;
						peican_position = i;
					}
				}
				if (isloaded) {
					tvReliangCur.setText(peican_list.get(peican_position).mReliangCur);
					setPeicanData(peican_list.get(peican_position), getEListview(diff));
					if (peican_list.get(peican_position).mFav == 0) {
						btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);
						return;
					}
					btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
					return;
				}
				getPeicanData(tvReliangTar.getText().toString(), date);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 查询用户信息
	 */
	private void getUserInfo() {
		// First step of the load chain. It marks the user-info step as current, replaces any
		// earlier user-info request and sends one with no parameters. Success builds a
		// YYPCUserInfo and calls getBmiData.
		isUserinfoLoad = true;
		isBmiLoad = false;
		isPeicanLoad = false;

		if (this.userinfo_get_engine != null) {
			this.userinfo_get_engine.cancel();
			this.userinfo_get_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();

		HCResponseParser parser = new HCResponseParser();

		this.userinfo_get_engine = new HCRemoteEngine(this.getApplicationContext(),
				"JKDA_GetCaterUserInfo", req_param, this,
				parser);
		this.userinfo_get_engine.setInterfaceURL("http://records.example/services/app.ashx");
		this.userinfo_get_engine.excute();
	}

	/**
	 * 联网获取配餐建议
	 * 
	 * @param height
	 * @param weight
	 * @param intensity
	 */
	private void getBmiData(String height, String weight, String intensity) {
		// Second step. It sends height, weight and intensity as text. Success fills the BMI card,
		// sets date to today and calls getPeicanData with the returned RNI.
		isUserinfoLoad = false;
		isBmiLoad = true;
		isPeicanLoad = false;

		if (this.bmi_engine != null) {
			this.bmi_engine.cancel();
			this.bmi_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("Height", height);
		req_param.addKeyValue("Weight", weight);
		req_param.addKeyValue("Intensity", intensity);

		HCResponseParser parser = new HCResponseParser();

		this.bmi_engine = new HCRemoteEngine(this.getApplicationContext(),
				"SKJ_GetCateringList", req_param, this, parser);
		this.bmi_engine.setInterfaceURL("http://api.example/App.ashx");
		this.bmi_engine.excute();
	}

	/**
	 * 联网获取配餐建议
	 * 
	 * @param rni
	 * @param date
	 */
	private void getPeicanData(String rni, String date) {
		// Third step. The loading state is shown on page diff before sending, and the success
		// handler fills the page that diff names when the response arrives.
		isUserinfoLoad = false;
		isBmiLoad = false;
		isPeicanLoad = true;

		// 设置等待状态
		onLoadingPeican(diff);

		if (this.peican_engine != null) {
			this.peican_engine.cancel();
			this.peican_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("RNI", rni);
		req_param.addKeyValue("CateringDate", date);

		HCResponseParser parser = new HCResponseParser();

		this.peican_engine = new HCRemoteEngine(this.getApplicationContext(),
				"SKJ_GetDateCatering", req_param, this, parser);
		this.peican_engine.setInterfaceURL("http://api.example/App.ashx");
		this.peican_engine.excute();
	}
	
	
	/**
	 * 按关键字搜索菜品列表
	 * 
	 */
	private void getSearchKeyList(int searchType,String foodName,int pageSize,int pageIndex,AutoCompleteTextView yypc_edittext_foodname,EditText yypc_edittext_fengliang) {
		// Keeps the two fields so that an empty result can clear the name field. A non-empty
		// result replaces m_yypc_search_sug_list.
		if (this.peican_search_engine != null) {
			this.peican_search_engine.cancel();
			this.peican_search_engine = null;
		}
		m_yypc_edittext_foodname=yypc_edittext_foodname;
		m_yypc_edittext_fengliang=yypc_edittext_fengliang;
		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("SearchType", searchType);
		req_param.addKeyValue("SearchValue", foodName);
		req_param.addKeyValue("PageSize", pageSize);
		req_param.addKeyValue("PageIndex", pageIndex);

		HCResponseParser parser = new HCResponseParser();

		this.peican_search_engine = new HCRemoteEngine(this
				.getApplicationContext(),
				"SKJ_GetCategoryDishList", req_param, this,
				parser);
		this.peican_search_engine.setInterfaceURL("http://api.example/App.ashx");
		this.peican_search_engine.excute();
	}

	/**
	 * 查询收藏列表
	 * 
	 */
	private void getFavoriteListData() {
		// Cancels and replaces favorite_engine, then sends a request with no parameters.
		if (this.favorite_engine != null) {
			this.favorite_engine.cancel();
			this.favorite_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();

		HCResponseParser parser = new HCResponseParser();

		this.favorite_engine = new HCRemoteEngine(this
				.getApplicationContext(),
				"SKJ_GetFavDishList", req_param, this,
				parser);
		this.favorite_engine.setInterfaceURL("http://api.example/App.ashx");
		this.favorite_engine.excute();
	}
	
	/**
	 * 将配餐加入收藏
	 * 
	 * @param peicanID
	 */
	private void setPeicanFav(int peicanID) {
		// Sends the day's id as CaterID. Success stores the id returned by the server in the shown
		// day, sets its mFav to 1 and raises "peican_reload".
		if (this.fav_peican_engine != null) {
			this.fav_peican_engine.cancel();
			this.fav_peican_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("CaterID", peicanID);

		HCResponseParser parser = new HCResponseParser();

		this.fav_peican_engine = new HCRemoteEngine(this
				.getApplicationContext(),
				"SKJ_AddFavCatering", req_param, this,
				parser);
		this.fav_peican_engine.setInterfaceURL("http://api.example/App.ashx");
		this.fav_peican_engine.excute();
	}

	/**
	 * 通过配餐ID取消配餐收藏
	 * 
	 * @param caterID
	 */
	private void onUnfavByCaterID(String caterID) {
		// Shared by both panels. On success, onHCHCRemoteEngineOK uses the current title to decide
		// whether to clear the shown day's mFav or the rlPinggu isFav.
		if (this.unfavorite_engine != null) {
			this.unfavorite_engine.cancel();
			this.unfavorite_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("PrimaryKey", caterID);

		HCResponseParser parser = new HCResponseParser();

		this.unfavorite_engine = new HCRemoteEngine(this
				.getApplicationContext(),
				"SKJ_DeleteFavCatering", req_param, this,
				parser);
		this.unfavorite_engine.setInterfaceURL("http://api.example/App.ashx");
		this.unfavorite_engine.excute();
	}
	

	
	private void onAddOrUpdateFood( int caterID, int dishID, String canci, float fenliang , AutoCompleteTextView foodname, EditText foodfenliang, Button btnadd)
	{
		// Rejects dish id 0, meaning no dish has been picked. While the title is not "营养配餐", it
		// also rejects a name the suggestion source marked invalid. A rejection clears both fields
		// and puts the focus back on the name field.
		if(dishID == 0 || (isPingguSugFoodInValid && !navigation_title.getTitle().equals("营养配餐")))
		{
			Toast.makeText(getApplicationContext(), "请输入合适的菜肴名称", Toast.LENGTH_SHORT).show();
	        
			foodname.setText("");
			foodfenliang.setText("");
			foodname.requestFocus();
			return;
		}
		
		// Progress shows before the request, and onHCHCRemoteEngineOK hides it for any response
		// that reaches it.
		navigation_title.showProgress(true);
		
		// Remembers the three views so the success branch resets the same fields that started this
		// request.
		this.etPCFoodname = foodname;
		this.etPCFoodFenliang = foodfenliang;
		this.btnPCFoodAddOrUpdate = btnadd;
		
		if(add_or_update_food_engine != null)
		{
			add_or_update_food_engine.cancel();
			add_or_update_food_engine = null;
		}
		
		HCRequestParam req_param = new HCRequestParam();
		
		// The same call serves both adding and changing a dish. canci is one of the three meal
		// strings, and the amount travels as a float.
		req_param.addKeyValue("CaterID", caterID);
		req_param.addKeyValue("DishID", dishID);
		req_param.addKeyValue("CanCi", canci);
		req_param.addKeyValue("FenLiang", fenliang);
		
		HCResponseParser parser = new HCResponseParser();
		add_or_update_food_engine = new HCRemoteEngine(getApplicationContext(), "SKJ_SaveCateringDish", req_param, this, parser);
		add_or_update_food_engine.setInterfaceURL("http://api.example/App.ashx");
		add_or_update_food_engine.excute();
	}
	
	private void onDeleteFood( int caterID, String dishID, String canci)
	{
		// dishID may hold several ids joined by commas, as dialogPingguDelConfirm builds them,
		// while the rlPeican path sends a single id. The callers show progress before calling.
		if(delete_food_engine != null)
		{
			delete_food_engine.cancel();
			delete_food_engine = null;
		}
		
		HCRequestParam req_param = new HCRequestParam();
		
		req_param.addKeyValue("CaterID", caterID);
		req_param.addKeyValue("DishIDs", dishID);
		req_param.addKeyValue("CanCi", canci);
		
		HCResponseParser parser = new HCResponseParser();
		delete_food_engine = new HCRemoteEngine(getApplicationContext(), "SKJ_DeleteCateringDish", req_param, this, parser);
		delete_food_engine.setInterfaceURL("http://api.example/App.ashx");
		delete_food_engine.excute();
	}
	
	/**
	 * 收藏评估的配餐（早、中、晚餐）
	 */
	private void setPgPeicanFav( List<YYPCDishInfo> breakfastList, List<YYPCDishInfo> lunchList, List<YYPCDishInfo> dinnerList, int caterID, int isFav )
	{
		// 如果 存在先做 cancel
		if(fav_pg_peican_engine != null)
		{
			// Replaces any earlier request, then builds three JSON arrays with one entry per dish
			// holding DishID, DishName and FenLiang. They are sent with the set id and isFav
			// exactly as the caller gives them, and success stores the returned id in mPgCaterID.
			fav_pg_peican_engine.cancel();
			fav_pg_peican_engine = null;
		}
		HCRequestParam req_param = new HCRequestParam();
		
		JSONArray j_array_zaocan = new JSONArray();
		JSONArray j_array_zhongcan = new JSONArray();
		JSONArray j_array_wancan = new JSONArray();
		
		//************************  早餐 ********************************
		// 临时 存放 对象
		Map<String, Object> tmp_map = new HashMap<String, Object>();
		
		// One map per meal is refilled with the same three keys for every dish before a JSONObject
		// is built from it and appended.
		for(int i=0; i<breakfastList.size(); i++)
		{
			HCObject.map_setObjectOrNull(tmp_map, "DishID", breakfastList.get(i).mDishID);
			HCObject.map_setObjectOrNull(tmp_map, "DishName", breakfastList.get(i).mDishName);
			HCObject.map_setObjectOrNull(tmp_map, "FenLiang", breakfastList.get(i).mFenliang);
			
			JSONObject j_obj_zaocan = new JSONObject(tmp_map);
			
			j_array_zaocan.put(j_obj_zaocan);
		}
		
		//************************ 中餐 ********************************
		// 临时 存放 对象 map
		Map<String, Object> tmp_map_zhongcan = new HashMap<String, Object>();
		
		for(int i=0; i<lunchList.size(); i++)
		{
			HCObject.map_setObjectOrNull(tmp_map_zhongcan, "DishID", lunchList.get(i).mDishID);
			HCObject.map_setObjectOrNull(tmp_map_zhongcan, "DishName", lunchList.get(i).mDishName);
			HCObject.map_setObjectOrNull(tmp_map_zhongcan, "FenLiang", lunchList.get(i).mFenliang);
			
			JSONObject j_obj_zhongcan = new JSONObject(tmp_map_zhongcan);
			
			j_array_zhongcan.put(j_obj_zhongcan);
		}
		
		//************************ 晚餐 ********************************
		// 临时 存放 对象
		Map<String, Object> tmp_map_wancan = new HashMap<String, Object>();
		
		for(int i=0; i<dinnerList.size(); i++)
		{
			HCObject.map_setObjectOrNull(tmp_map_wancan, "DishID", dinnerList.get(i).mDishID);
			HCObject.map_setObjectOrNull(tmp_map_wancan, "DishName", dinnerList.get(i).mDishName);
			HCObject.map_setObjectOrNull(tmp_map_wancan, "FenLiang", dinnerList.get(i).mFenliang);
			
			JSONObject j_obj_wancan = new JSONObject(tmp_map_wancan);
			
			j_array_wancan.put(j_obj_wancan);
		}
		
		//**********************************************************
		
		req_param.addKeyValue("ZaoCan", j_array_zaocan);
		req_param.addKeyValue("ZhongCan", j_array_zhongcan);
		req_param.addKeyValue("WanCan", j_array_wancan);
		req_param.addKeyValue("CaterID", caterID);
		req_param.addKeyValue("IsFav", isFav);
		
		HCResponseParser parser = new HCResponseParser();
		
		fav_pg_peican_engine = new HCRemoteEngine(getApplicationContext(), "SKJ_AddFavAppraise", req_param, this, parser);
		fav_pg_peican_engine.setInterfaceURL("http://api.example/App.ashx");
		fav_pg_peican_engine.excute();
	}
	
	/**
	 * 初始化设定评估推荐数据
	 */
	private void setPingguRecommendData(LinearLayout ll01, LinearLayout ll02, LinearLayout ll03, LinearLayout ll04, LinearLayout ll05, LinearLayout ll06, EditText edittext)
	{
		// Passes straight through. Each of the six rows gets its own pool index, 1 to 6.
		addPingguRecommendDataToLinearLayout(ll01, ll02, ll03, ll04, ll05, ll06, edittext);
	}
	
	/**
	 * 根据指定的LinearLayout数组显示评估推荐数据
	 */
	private void addPingguRecommendDataToLinearLayout(LinearLayout ll01, LinearLayout ll02, LinearLayout ll03, LinearLayout ll04, LinearLayout ll05, LinearLayout ll06, EditText edittext)
	{
		// Row n draws from pool n of the meal that edittext identifies, so rows 1 to 6 map to that
		// meal's six arrays.
		showRandomTextview(ll01, 1, edittext);
		showRandomTextview(ll02, 2, edittext);
		showRandomTextview(ll03, 3, edittext);
		showRandomTextview(ll04, 4, edittext);
		showRandomTextview(ll05, 5, edittext);
		showRandomTextview(ll06, 6, edittext);
	}
	
	/**
	 * 根据长度计算随机字符串数组中随机字符串并显示到DIP LINEAR 
	 */
	private void showRandomTextview(LinearLayout linearLayout, int index, final EditText edittext)
	{
		// Draws 1 to 4 distinct words from the row's pool and adds a tappable label for each word
		// that fits its column. A row can therefore end up with fewer labels than columns, or with
		// none.
		String[] col_text_array;
		
		// Must run first, because it sets m_food_array, which the loop below reads.
		getPingguRecommendArray(edittext, index);
		
		// 列数
		int col_num = (int) (4 * Math.random() + 1);
		// 随机数组
		int[] m_array_index = getRandom(col_num);
		
		// col_num comes from 4 × random + 1 truncated, so it is 1 to 4. getRandom(col_num) then
		// returns that many distinct indexes below 10.
		col_text_array = new String[col_num];
		for(int i=0; i<col_num; i++)
		{
			col_text_array[i] = m_food_array[m_array_index[i]];
		}
		
		// Column width used for the fit test. For example, 705 px over 3 columns gives 235 − 5 =
		// 230.
		int unit_width = m_screen_width/col_num - 5;
		
		for(int j=0; j<col_num; j++)
		{
			// Random size and colour indexes. Each stays below its array length because
			// Math.random is always under 1.
			int font_size = (int) (m_font_size_array.length * Math.random());
			int font_color = (int) (m_font_color_array.length * Math.random());
			
			final TextView textview = new TextView(this);
			textview.setTextSize(SQAObject.convertPxOrDip(this, m_font_size_array[font_size]));
			textview.setTextColor(m_font_color_array[font_color]);
			textview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			textview.setSingleLine();
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setText(col_text_array[j]);
			final String text = col_text_array[j];
			// The label glows green while pressed, loses the glow on move, and on release writes
			// its word into the meal's name field. Returning true keeps the whole touch sequence
			// for this label.
			textview.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View arg0, MotionEvent event)
				{
					switch(event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							textview.setShadowLayer(8.0f, 0, 0, Color.GREEN);
							break;
							
						case MotionEvent.ACTION_UP:
							textview.setShadowLayer(0, 0, 0, Color.WHITE);
							edittext.setText(text);
							break;
							
						case MotionEvent.ACTION_MOVE:
							textview.setShadowLayer(0, 0, 0, Color.WHITE);
							break;
					}
					return true;
				}
				
			});
			
			// Measures the word at the raw resource size. A word at least as wide as its column is
			// left out rather than wrapped, since the labels are single-line.
			Paint paint = new Paint();
			paint.setTextSize(m_font_size_array[font_size]);
			float text_width = paint.measureText(col_text_array[j]);
			// 只添加宽度放得下的文字
			if(text_width < unit_width)
			{
				linearLayout.addView(textview);
			}
		}
	}
	private void getPingguRecommendArray(EditText edittext, int index)
	{
		// Identifies the meal by comparing the field with the first two name inputs, so any other
		// field falls to the third set. An index outside 1 to 6 leaves m_food_array unchanged.
		if(edittext.equals(etfoodzaocan))
		{
			switch(index)
			{
				case 1:
					m_food_array = m_food_zaocan_array1;
					break;
					
				case 2:
					m_food_array = m_food_zaocan_array2;
					break;
					
				case 3:
					m_food_array = m_food_zaocan_array3;
					break;
					
				case 4:
					m_food_array = m_food_zaocan_array4;
					break;
					
				case 5:
					m_food_array = m_food_zaocan_array5;
					break;
					
				case 6:
					m_food_array = m_food_zaocan_array6;
					break;
			}
		}
		else
		{
			if(edittext.equals(etfoodzhongcan))
			{
				switch(index)
				{
					case 1:
						m_food_array = m_food_zhongcan_array1;
						break;
						
					case 2:
						m_food_array = m_food_zhongcan_array2;
						break;
						
					case 3:
						m_food_array = m_food_zhongcan_array3;
						break;
						
					case 4:
						m_food_array = m_food_zhongcan_array4;
						break;
						
					case 5:
						m_food_array = m_food_zhongcan_array5;
						break;
						
					case 6:
						m_food_array = m_food_zhongcan_array6;
						break;
				}
			}
			else
			{
				switch(index)
				{
					case 1:
						m_food_array = m_food_wancan_array1;
						break;
						
					case 2:
						m_food_array = m_food_wancan_array2;
						break;
						
					case 3:
						m_food_array = m_food_wancan_array3;
						break;
						
					case 4:
						m_food_array = m_food_wancan_array4;
						break;
						
					case 5:
						m_food_array = m_food_wancan_array5;
						break;
						
					case 6:
						m_food_array = m_food_wancan_array6;
						break;
				}
			}
		}
	}
	
	/** 生成 n 个互不重复的 0~9 随机数 */
	private int[] getRandom(int n)
	{
		// Rejection sampling: it redraws until the value has not been used yet. n must not exceed
		// 10, or no unused value remains and the loop cannot end. The only caller passes 1 to 4.
		int[] randoms = new int[n];
		Vector<Integer> v = new Vector<Integer>();
		for(int i=0; i<n; i++)
		{
			int random = (int)(Math.random() * 10);
			while(v.contains(random))
				random = (int)(Math.random() * 10);
			v.add(random);
			randoms[i] = random;
		}
		return randoms;
	}
	
	@Override
	protected void onDestroy()
	{
		// Drops queued mHandler posts so that a late mUpdateResults does not run against this
		// destroyed activity, then calls HCResourceMngr.clearnResource for it.
		super.onDestroy();
		if(yypc_favorite_list_loaded != null && ! yypc_favorite_list_loaded.isEmpty())
		{
			yypc_favorite_list_loaded.clear();
		}
		mHandler.removeCallbacksAndMessages(null);
		HCResourceMngr.clearnResource(YYPCMainActivity.this);
	}

	@Override
	protected void onStop()
	{
		// Empties the loaded favourite list and the search box whenever the screen leaves view, so
		// both start empty when it returns.
		super.onStop();
		
		if( this.yypc_favorite_list_loaded!= null && ! yypc_favorite_list_loaded.isEmpty())
		{
			yypc_favorite_list_loaded.clear();
		}
		etSearchKey.setText("");
	}
	
	@Override
	protected void onResume()
	{
		// Runs on every return to the screen. With no stored "uid", it shows the login overlay and
		// makes the title inert. Otherwise it hides the overlay, starts the load chain only when
		// no user info is cached, and re-enables the assessment buttons that were disabled when
		// the assessment screen opened.
		super.onResume();
		if(app.getStringValue("uid").equals(""))
		{
			rlGotoLogin.setVisibility(View.VISIBLE);
			navigation_title.showRightButton(false);
			navigation_title.title_text_view.setClickable(false);
		}else
		{
			rlGotoLogin.setVisibility(View.INVISIBLE);
			navigation_title.showRightButton(true);
			navigation_title.title_text_view.setClickable(true);
			if (ValbeNoApplication.mYYPCUserInfo == null)
			{
				getUserInfo();
			}
			llPinggu.setEnabled(true);
			btnPingGu.setEnabled(true);
			btnPinggu.setEnabled(true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setContentView must run before the init methods, because initPeican and initPinggu look
		// up some views through the activity's own findViewById, which needs the content view in
		// place.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = getLayoutInflater();
		mainViewGroup = (ViewGroup) mInflater.inflate(R.layout.yypc_main_activity, null);
		
		// Each day page is inflated separately, and initPeican finds that page's expandable list
		// and loading view inside it.
		ViewGroup viewLayoutEListView1 = (ViewGroup)mInflater.inflate(R.layout.yypc_peican_viewpager_layout1, null);
		ViewGroup viewLayoutEListView2 = (ViewGroup)mInflater.inflate(R.layout.yypc_peican_viewpager_layout2, null);
		ViewGroup viewLayoutEListView3 = (ViewGroup)mInflater.inflate(R.layout.yypc_peican_viewpager_layout3, null);
		ViewGroup viewLayoutEListView4 = (ViewGroup)mInflater.inflate(R.layout.yypc_peican_viewpager_layout4, null);
		ViewGroup viewLayoutEListView5 = (ViewGroup)mInflater.inflate(R.layout.yypc_peican_viewpager_layout5, null);
		
		mPageViews = new ArrayList<View>();
		mPageViews.add(viewLayoutEListView1);
		mPageViews.add(viewLayoutEListView2);
		mPageViews.add(viewLayoutEListView3);
		mPageViews.add(viewLayoutEListView4);
		mPageViews.add(viewLayoutEListView5);
		
		mViewPager = (ViewPager) mainViewGroup.findViewById(R.id.myviewpager);
		
		setContentView(mainViewGroup);
		
		// Starts on page diff, which is 2, the middle of five.
		YYPCMyPagerAdapter myPagerAdapter = new YYPCMyPagerAdapter(mPageViews);
		mViewPager.setAdapter(myPagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChange_handler);
		mViewPager.setCurrentItem(diff);
		
		// app is read by onCreate below and by onResume, so it is fetched here before either needs
		// it.
		app = (ValbeNoApplication)this.getApplication();
		navigation_title = (YYPCNavigationTitleView) mainViewGroup.findViewById(R.id.yypc_navigator_bar);
		navigation_title.setTitle(this.getString(R.string.yypc_peican_title));
		navigation_title.setLeftButtonParams(null, R.drawable.yypc_icon_navigator_back_bg, 45);
		navigation_title.setRightButtonParams(null, R.drawable.yypc_icon_navigator_user_bg, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		navigation_title.showCenterTrangle(true);
		navigation_title.showProgress(false);

		title_popup_window = new YYPCTitlePopupWindow(this);
		title_popup_window.registerNavigationTitleListener(this);
		
		main_bg = (RelativeLayout)mainViewGroup.findViewById(R.id.main_bg);
		Bitmap bm = SQAObject.readBitMap(this, R.drawable.yypc_pc_bg);
		BitmapDrawable bd = new BitmapDrawable(bm);
		main_bg.setBackgroundDrawable(bd);
		
		rlGotoLogin = (RelativeLayout)mainViewGroup.findViewById(R.id.rlGotoLogin);
		rlBg1 = (RelativeLayout)mainViewGroup.findViewById(R.id.bg1);
		btnBg2 = (Button)mainViewGroup.findViewById(R.id.btnGotoLogin);
		imgBg3 = (ImageView)mainViewGroup.findViewById(R.id.imgClound);
		
		bm = SQAObject.readBitMap(this, R.drawable.personal_title2light);
		rlBg1.setBackgroundDrawable(new BitmapDrawable(bm));
		bm = SQAObject.readBitMap(this, R.drawable.yypc_introduce_pic);
		imgBg3.setImageBitmap(bm);
		btnBg2.setOnClickListener(onclick_handler);
		
		network_status = new NetWorkStatus(this);

		title_menus = new String[]{"营养配餐", "评估", "点菜", "我的收藏"};
				
		// Clears the "favorite" flag that onActivityResult sets to "1" when a calendar pick
		// returns while the favourites panel is showing.
		app.setStringValue("favorite", "");
		// Panels are built in a fixed order after the title bar is configured. initFavorite uses
		// navigation_title, so it relies on the setup above.
		initPeican(mainViewGroup, viewLayoutEListView1, viewLayoutEListView2, viewLayoutEListView3, viewLayoutEListView4, viewLayoutEListView5);
		initPinggu(mainViewGroup);
		initDiancai(mainViewGroup);
		initFavorite(mainViewGroup);
	}


    /**
     * Wires the rlPeican panel: BMI card, action row, day dots, the five day lists with their
     * child-tap handlers, the loading views and the indicator bar. group1 is the main layout, and
     * group2 to group6 are the five day pages in page order.
     */
    private void initPeican(ViewGroup group1, ViewGroup group2,
                            ViewGroup group3, ViewGroup group4, ViewGroup group5, ViewGroup group6) {

        /**
         * cell_view_peican--ExpandListView的外围View
         */
        /**
         * cell_view_peican上的view_bmi
         */
        rlPeican = (RelativeLayout) group1.findViewById(R.id.rlPeican);
        cell_view_peican = group1.findViewById(R.id.peicanView);
        view_bmi = cell_view_peican.findViewById(R.id.cell01);
        btnBmi = (ImageButton) view_bmi.findViewById(R.id.btnBmi);
        btnBmi.setOnClickListener(onclick_handler);
        tvBmiValue = (TextView) view_bmi.findViewById(R.id.tvBmi);
        tvBmiWeight = (TextView) view_bmi.findViewById(R.id.tvWeight);
        tvBmiTip = (TextView) view_bmi.findViewById(R.id.tvTipText);
        tvReliangTar = (TextView) view_bmi.findViewById(R.id.tvReliangTar);
        tvReliangCur = (TextView) view_bmi.findViewById(R.id.tvReliangCur);
        llReliangValue = (LinearLayout) view_bmi.findViewById(R.id.llReliang);
        imgBmiPhoto = (ImageView) view_bmi.findViewById(R.id.imgWeight);
        // The four BMI-band images are decoded once here and reused by every setBMIInfo call.
        bm_xsmall = SQAObject.readBitMap(this,
                R.drawable.yypc_icon_man_xsmall);
        bm_normal = SQAObject.readBitMap(this,
                R.drawable.yypc_icon_man_normal);
        bm_xweight = SQAObject.readBitMap(this,
                R.drawable.yypc_icon_man_xweight);
        bm_xxweight = SQAObject.readBitMap(this,
                R.drawable.yypc_icon_man_xxweight);

        // view_funtion
        llPinggu = (LinearLayout) group1.findViewById(R.id.pinggu);
        llPinggu.setOnClickListener(onclick_handler);
        llFavorite = (LinearLayout) group1.findViewById(R.id.favorite);
        llFavorite.setOnClickListener(onclick_handler);
        llDelete = (LinearLayout) group1.findViewById(R.id.delete);
        llDelete.setOnClickListener(onclick_handler);
        btnPingGu = (ImageButton) group1.findViewById(R.id.btnPinggu);
        btnPingGu.setOnClickListener(onclick_handler);
        btnFavorite = (ImageButton) group1.findViewById(R.id.btnFav);
        btnFavorite.setOnClickListener(onclick_handler);
        btnDelete = (ImageButton) group1.findViewById(R.id.btnDel);
        btnDelete.setOnClickListener(onclick_handler);

        // cell_view_team
        imgTeamNum01 = (ImageView) group1.findViewById(R.id.img01);
        imgTeamNum02 = (ImageView) group1.findViewById(R.id.img02);
        imgTeamNum03 = (ImageView) group1.findViewById(R.id.img03);
        imgTeamNum04 = (ImageView) group1.findViewById(R.id.img04);
        imgTeamNum05 = (ImageView) group1.findViewById(R.id.img05);

        bmTeamUnsel = SQAObject.readBitMap(this, R.drawable.yypc_peican_unsel);
        bmTeamSel = SQAObject.readBitMap(this, R.drawable.yypc_peican_sel);

        // 设置含有所有已有食物的输入框的视图是否展开的控制位
        groupsPos = new HashMap<String, Boolean>();

        cellDay01 = cell_view_peican.findViewById(R.id.cell02);
        cellDay02 = cell_view_peican.findViewById(R.id.cell03);
        cellDay03 = cell_view_peican.findViewById(R.id.cell04);
        cellDay04 = cell_view_peican.findViewById(R.id.cell05);
        cellDay05 = cell_view_peican.findViewById(R.id.cell06);

        peicanElistview01 = (ExpandableListView) group2.findViewById(R.id.yypc_pc_elistview1);
        peicanElistview02 = (ExpandableListView) group3.findViewById(R.id.yypc_pc_elistview2);
        peicanElistview03 = (ExpandableListView) group4.findViewById(R.id.yypc_pc_elistview3);
        peicanElistview04 = (ExpandableListView) group5.findViewById(R.id.yypc_pc_elistview4);
        peicanElistview05 = (ExpandableListView) group6.findViewById(R.id.yypc_pc_elistview5);

        // Hides the default expand arrow. Groups are expanded in code instead, by setPeicanList
        // and OnShowAddFoodView.
        peicanElistview01.setGroupIndicator(null);//去掉按钮
        peicanElistview01.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    // In a group whose mode is "0", a tap opens the dish detail. In an edit-mode
                    // group, the tap loads the dish's name and amount into the edit row, locks the
                    // name field, relabels the button "修改" and records the child and dish id, so
                    // the next submit changes this dish instead of adding one. Exceptions are
                    // printed and ignored.
                    if (groupsOpeShow.get(groupPosition).get("group").equals("0")) {
                        int m_food_id = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        String m_food_name = childs.get(groupPosition).get(childPosition).mDishName;
                        // 跳转到食物详细
                        Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("m_food_id", m_food_id);
                        bd.putString("m_food_name", m_food_name);
                        intent.putExtras(bd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

                    } else {
                        // 把选中的菜名和份量填入输入框以便修改
                        AutoCompleteTextView etFoodname = (AutoCompleteTextView) parent.findViewById(R.id.etFoodName);
                        EditText etFoodFenliang = (EditText) parent.findViewById(R.id.etFoodNum);
                        Button btnUpdateFood = (Button) parent.findViewById(R.id.btnAdd);

                        etFoodname.setText(childs.get(groupPosition).get(childPosition).mDishName);
                        etFoodFenliang.setText(childs.get(groupPosition).get(childPosition).mFenliang);

                        etFoodname.setEnabled(false);
                        etFoodname.setFocusable(false);
                        etFoodname.setFocusableInTouchMode(false);

                        btnUpdateFood.setText("修改");

                        mExpandListviewChildID = childPosition;
                        mAddOrUpdateFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        groupsPos.put("position", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the click unconsumed, so the list's own click handling
                // still runs.
                return false;
            }
        });

        // Same handling as the first page's list, here for page 1.
        peicanElistview02.setGroupIndicator(null);
        peicanElistview02.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    if (groupsOpeShow.get(groupPosition).get("group").equals("0")) {
                        int m_food_id = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        String m_food_name = childs.get(groupPosition).get(childPosition).mDishName;
                        // 跳转到食物详细
                        Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("m_food_id", m_food_id);
                        bd.putString("m_food_name", m_food_name);
                        intent.putExtras(bd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    } else {
                        // 把选中的菜名和份量填入输入框以便修改
                        AutoCompleteTextView etFoodname = (AutoCompleteTextView) parent
                                .findViewById(R.id.etFoodName);
                        EditText etFoodFenliang = (EditText) parent.findViewById(R.id.etFoodNum);
                        Button btnUpdateFood = (Button) parent.findViewById(R.id.btnAdd);

                        etFoodname.setText(childs.get(groupPosition).get(childPosition).mDishName);
                        etFoodFenliang.setText(childs.get(groupPosition).get(childPosition).mFenliang);

                        etFoodname.setEnabled(false);
                        etFoodname.setFocusable(false);
                        etFoodname.setFocusableInTouchMode(false);

                        btnUpdateFood.setText("修改");

                        mExpandListviewChildID = childPosition;
                        mAddOrUpdateFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        groupsPos.put("position", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Same handling as the first page's list, here for page 2, the starting page.
        peicanElistview03.setGroupIndicator(null);
        peicanElistview03.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    if (groupsOpeShow.get(groupPosition).get("group").equals("0")) {
                        int m_food_id = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        String m_food_name = childs.get(groupPosition).get(childPosition).mDishName;
                        // 跳转到食物详细
                        Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("m_food_id", m_food_id);
                        bd.putString("m_food_name", m_food_name);
                        intent.putExtras(bd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    } else {
                        // 把选中的菜名和份量填入输入框以便修改
                        AutoCompleteTextView etFoodname = (AutoCompleteTextView) parent
                                .findViewById(R.id.etFoodName);
                        EditText etFoodFenliang = (EditText) parent.findViewById(R.id.etFoodNum);
                        Button btnUpdateFood = (Button) parent.findViewById(R.id.btnAdd);

                        etFoodname.setText(childs.get(groupPosition).get(childPosition).mDishName);
                        etFoodFenliang.setText(childs.get(groupPosition).get(childPosition).mFenliang);

                        etFoodname.setEnabled(false);
                        etFoodname.setFocusable(false);
                        etFoodname.setFocusableInTouchMode(false);

                        btnUpdateFood.setText("修改");

                        mExpandListviewChildID = childPosition;
                        mAddOrUpdateFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        groupsPos.put("position", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Same handling as the first page's list, here for page 3.
        peicanElistview04.setGroupIndicator(null);
        peicanElistview04.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    if (groupsOpeShow.get(groupPosition).get("group").equals("0")) {
                        int m_food_id = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        String m_food_name = childs.get(groupPosition).get(childPosition).mDishName;
                        // 跳转到食物详细
                        Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("m_food_id", m_food_id);
                        bd.putString("m_food_name", m_food_name);
                        intent.putExtras(bd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    } else {
                        // 把选中的菜名和份量填入输入框以便修改
                        AutoCompleteTextView etFoodname = (AutoCompleteTextView) parent
                                .findViewById(R.id.etFoodName);
                        EditText etFoodFenliang = (EditText) parent.findViewById(R.id.etFoodNum);
                        Button btnUpdateFood = (Button) parent.findViewById(R.id.btnAdd);

                        etFoodname.setText(childs.get(groupPosition).get(childPosition).mDishName);
                        etFoodFenliang.setText(childs.get(groupPosition).get(childPosition).mFenliang);

                        etFoodname.setEnabled(false);
                        etFoodname.setFocusable(false);
                        etFoodname.setFocusableInTouchMode(false);

                        btnUpdateFood.setText("修改");

                        mExpandListviewChildID = childPosition;
                        mAddOrUpdateFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        groupsPos.put("position", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Same handling as the first page's list, here for page 4.
        peicanElistview05.setGroupIndicator(null);
        peicanElistview05.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    if (groupsOpeShow.get(groupPosition).get("group").equals("0")) {
                        int m_food_id = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        String m_food_name = childs.get(groupPosition).get(childPosition).mDishName;
                        // 跳转到食物详细
                        Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("m_food_id", m_food_id);
                        bd.putString("m_food_name", m_food_name);
                        intent.putExtras(bd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    } else {
                        // 把选中的菜名和份量填入输入框以便修改
                        AutoCompleteTextView etFoodname = (AutoCompleteTextView) parent
                                .findViewById(R.id.etFoodName);
                        EditText etFoodFenliang = (EditText) parent.findViewById(R.id.etFoodNum);
                        Button btnUpdateFood = (Button) parent.findViewById(R.id.btnAdd);

                        etFoodname.setText(childs.get(groupPosition).get(childPosition).mDishName);
                        etFoodFenliang.setText(childs.get(groupPosition).get(childPosition).mFenliang);

                        etFoodname.setEnabled(false);
                        etFoodname.setFocusable(false);
                        etFoodname.setFocusableInTouchMode(false);

                        btnUpdateFood.setText("修改");

                        mExpandListviewChildID = childPosition;
                        mAddOrUpdateFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        groupsPos.put("position", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // loadingv comes from the activity's view tree and the other five from their own pages.
        // All six report a reload tap to onReload, which retries the flagged step.
        loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);

        loadingv1 = (HCLoadingView) group2.findViewById(R.id.main_loading_status);
        loadingv1.registerReloadListener(this);

        loadingv2 = (HCLoadingView) group3.findViewById(R.id.main_loading_status);
        loadingv2.registerReloadListener(this);

        loadingv3 = (HCLoadingView) group4.findViewById(R.id.main_loading_status);
        loadingv3.registerReloadListener(this);

        loadingv4 = (HCLoadingView) group5.findViewById(R.id.main_loading_status);
        loadingv4.registerReloadListener(this);

        loadingv5 = (HCLoadingView) group6.findViewById(R.id.main_loading_status);
        loadingv5.registerReloadListener(this);


        // 得到动画直线
        line = findViewById(R.id.lineview);
        // 动态获取动画直线宽度
        DisplayMetrics disp_metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(disp_metric);
        int screenW = disp_metric.widthPixels;
        // 动画条宽度为屏幕宽度的20%
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) line.getLayoutParams();
        // The bar is a fifth of the width, one slot per page. For example, 720 px gives a 144-px
        // bar, and lineWidth then sets the length of every slide.
        lp.width = (int) (screenW * 0.2);
        line.setLayoutParams(lp);

        lineWidth = lp.width;
    }


    
    /**
     * Builds the three rlPinggu meal blocks from the same cell layout, so each block finds its
     * controls by the same ids inside its own cell. Each block has an entry row (llope…), a
     * multi-action row (llopemuti…), a word-suggestion area and a grid. The listeners below switch
     * between these parts, and opening one block's multi-action row closes the other two.
     */
    private void initPinggu(ViewGroup pViewGroup)
    {
        rlPinggu=(RelativeLayout)pViewGroup.findViewById(R.id.rlPinggu);
        cell_view_pinggu = pViewGroup.findViewById(R.id.pingguView);
        
            //###早餐布局###
            view_zaocan = cell_view_pinggu.findViewById(R.id.cell_zaocan);
            
            //###早餐###
            
            //标题
            lltitlezaocan = (LinearLayout)view_zaocan.findViewById(R.id.llTitle);
            lltitlezaocan.setBackgroundResource(R.drawable.yypc_item_corner_selector);
            
            
            //餐次
            tvCanciZaocan = (TextView)view_zaocan.findViewById(R.id.tvCanciname);
            tvCanciZaocan.setText("早餐");
           
            //操作按钮
            btnZaocanOpe = (ImageButton)view_zaocan.findViewById(R.id.btnOpe);
            //点击区域。隐藏即关闭该区域，显示为打开该区域
            flZaocanOpe = (FrameLayout)view_zaocan.findViewById(R.id.framelayout);
            
            
            //整个内容区域
            ll_zaocan_block_content = (LinearLayout)view_zaocan.findViewById(R.id.llBlockContentArea);
            etfoodzaocan = (AutoCompleteTextView)view_zaocan.findViewById(R.id.etFoodName);
            etfoodzaocan.setTag("zaocan");
            etfoodzaocan.setHint("早餐名称");
            etfoodnumzaocan = (EditText)view_zaocan.findViewById(R.id.etFoodNum);
            // Links this block's name and amount fields to its own suggestion helper, with this
            // activity as the listener for picks and invalid names.
            mSuggestListBreakfast = new YYPCSuggestList();
            mSuggestListBreakfast.registerListener(this, etfoodzaocan, etfoodnumzaocan,this);
            btnfoodaddzaocan = (Button)view_zaocan.findViewById(R.id.btnAdd);
            btnfoodaddcompletezaocan = (Button)view_zaocan.findViewById(R.id.btnComplete);
         
           
          //操作区域
            llopezaocan = (LinearLayout)view_zaocan.findViewById(R.id.llOpe);
            llopemutizaocan = (LinearLayout)view_zaocan.findViewById(R.id.llOpeMuti);
            btnopemutiaddzaocan = (ImageButton)view_zaocan.findViewById(R.id.btnMutiAdd);
            btnopemutiselallzaocan = (ImageButton)view_zaocan.findViewById(R.id.btnMutiSelAll);
            btnopemutidelzaocan = (ImageButton)view_zaocan.findViewById(R.id.btnMutiDel);
            
            //文字操作区域
            tvAddZaocan = (TextView)view_zaocan.findViewById(R.id.tvAdd);
            tvSelZaocan = (TextView)view_zaocan.findViewById(R.id.tvSel);
            tvDelZaocan = (TextView)view_zaocan.findViewById(R.id.tvDel);
            
            //文字列表区域
            lltextviewzaocan = (LinearLayout)view_zaocan.findViewById(R.id.llTextview);
            //平铺图标列表区域
            llgridviewzaocan = (LinearLayout)view_zaocan.findViewById(R.id.llGridview);
            //文字列表操作区域
           
            ll_zaocan_01 = (LinearLayout)view_zaocan.findViewById(R.id.ll01);
            ll_zaocan_02 = (LinearLayout)view_zaocan.findViewById(R.id.ll02);
            ll_zaocan_03 = (LinearLayout)view_zaocan.findViewById(R.id.ll03);
            ll_zaocan_04 = (LinearLayout)view_zaocan.findViewById(R.id.ll04);
            ll_zaocan_05 = (LinearLayout)view_zaocan.findViewById(R.id.ll05);
            ll_zaocan_06 = (LinearLayout)view_zaocan.findViewById(R.id.ll06);
           
            //平铺图标列表区域
            gvzaocan = (GridView)view_zaocan.findViewById(R.id.gridview);
            gvzaocan.setOnItemClickListener(this);
            // Only this first block starts with its content area visible.
            ll_zaocan_block_content.setVisibility(View.VISIBLE);
           
            
            
          //###中餐########################################################################
            view_zhongcan = cell_view_pinggu.findViewById(R.id.cell_zhongcan);
            
            
            //###中餐###
            
            //标题
            lltitlezhongcan = (LinearLayout)view_zhongcan.findViewById(R.id.llTitle);
            lltitlezhongcan.setBackgroundResource(R.drawable.yypc_item_rect_selector);
            
            
            //餐次
            tvCanciZhongcan = (TextView)view_zhongcan.findViewById(R.id.tvCanciname);
            tvCanciZhongcan.setText("中餐");
           
            //操作按钮
            btnZhongcanOpe = (ImageButton)view_zhongcan.findViewById(R.id.btnOpe);
            //点击区域。隐藏即关闭该区域，显示为打开该区域
            flZhongcanOpe = (FrameLayout)view_zhongcan.findViewById(R.id.framelayout);
            
            
            //整个内容区域
            ll_zhongcan_block_content = (LinearLayout)view_zhongcan.findViewById(R.id.llBlockContentArea);
            etfoodzhongcan = (AutoCompleteTextView)view_zhongcan.findViewById(R.id.etFoodName);
            etfoodzhongcan.setTag("zhongcan");
            etfoodzhongcan.setHint("中餐名称");
            etfoodnumzhongcan = (EditText)view_zhongcan.findViewById(R.id.etFoodNum);

            mSuggestListLunch = new YYPCSuggestList();
            mSuggestListLunch.registerListener(this, etfoodzhongcan, etfoodnumzhongcan,this);
            
            
            btnfoodaddzhongcan = (Button)view_zhongcan.findViewById(R.id.btnAdd);
            btnfoodaddcompletezhongcan = (Button)view_zhongcan.findViewById(R.id.btnComplete);
          //操作区域
            llopezhongcan = (LinearLayout)view_zhongcan.findViewById(R.id.llOpe);
            llopemutizhongcan = (LinearLayout)view_zhongcan.findViewById(R.id.llOpeMuti);
            btnopemutiaddzhongcan = (ImageButton)view_zhongcan.findViewById(R.id.btnMutiAdd);
            btnopemutiselallzhongcan = (ImageButton)view_zhongcan.findViewById(R.id.btnMutiSelAll);
            btnopemutidelzhongcan = (ImageButton)view_zhongcan.findViewById(R.id.btnMutiDel);
            
            //文字操作区域
            tvAddZhongcan = (TextView)view_zhongcan.findViewById(R.id.tvAdd);
            tvSelZhongcan = (TextView)view_zhongcan.findViewById(R.id.tvSel);
            tvDelZhongcan = (TextView)view_zhongcan.findViewById(R.id.tvDel);
            
            //文字列表区域
            lltextviewzhongcan = (LinearLayout)view_zhongcan.findViewById(R.id.llTextview);
            //平铺图标列表区域
            llgridviewzhongcan = (LinearLayout)view_zhongcan.findViewById(R.id.llGridview);
            //文字列表操作区域
           
            ll_zhongcan_01 = (LinearLayout)view_zhongcan.findViewById(R.id.ll01);
            ll_zhongcan_02 = (LinearLayout)view_zhongcan.findViewById(R.id.ll02);
            ll_zhongcan_03 = (LinearLayout)view_zhongcan.findViewById(R.id.ll03);
            ll_zhongcan_04 = (LinearLayout)view_zhongcan.findViewById(R.id.ll04);
            ll_zhongcan_05 = (LinearLayout)view_zhongcan.findViewById(R.id.ll05);
            ll_zhongcan_06 = (LinearLayout)view_zhongcan.findViewById(R.id.ll06);
           
            //平铺图标列表区域
            gvzhongcan = (GridView)view_zhongcan.findViewById(R.id.gridview);
            gvzhongcan.setOnItemClickListener(this);
            

           
     ////###晚餐########################################################################
            view_wancan = cell_view_pinggu.findViewById(R.id.cell_wancan);
            
            
          //###晚餐###
            
            //标题
            lltitlewancan = (LinearLayout)view_wancan.findViewById(R.id.llTitle);
            lltitlewancan.setBackgroundResource(R.drawable.yypc_item_rect_selector);
            
            
            //餐次
            tvCanciWancan = (TextView)view_wancan.findViewById(R.id.tvCanciname);
            tvCanciWancan.setText("晚餐");
           
            //操作按钮
            btnWancanOpe = (ImageButton)view_wancan.findViewById(R.id.btnOpe);
            //点击区域。隐藏即关闭该区域，显示为打开该区域
            flWancanOpe = (FrameLayout)view_wancan.findViewById(R.id.framelayout);
            
            
            //整个内容区域
            ll_wancan_block_content = (LinearLayout)view_wancan.findViewById(R.id.llBlockContentArea);
            etfoodwancan = (AutoCompleteTextView)view_wancan.findViewById(R.id.etFoodName);
            etfoodwancan.setTag("wancan");
            etfoodwancan.setHint("晚餐名称");
            etfoodnumwancan = (EditText)view_wancan.findViewById(R.id.etFoodNum);
            
            mSuggestListDinner = new YYPCSuggestList();
            mSuggestListDinner.registerListener(this, etfoodwancan, etfoodnumwancan,this);
            
            btnfoodaddwancan = (Button)view_wancan.findViewById(R.id.btnAdd);
            btnfoodaddcompletewancan = (Button)view_wancan.findViewById(R.id.btnComplete);
          //操作区域
            llopewancan = (LinearLayout)view_wancan.findViewById(R.id.llOpe);
            llopemutiwancan = (LinearLayout)view_wancan.findViewById(R.id.llOpeMuti);
            btnopemutiaddwancan = (ImageButton)view_wancan.findViewById(R.id.btnMutiAdd);
            btnopemutiselallwancan = (ImageButton)view_wancan.findViewById(R.id.btnMutiSelAll);
            btnopemutidelwancan = (ImageButton)view_wancan.findViewById(R.id.btnMutiDel);
            
            //文字操作区域
            tvAddWancan = (TextView)view_wancan.findViewById(R.id.tvAdd);
            tvSelWancan = (TextView)view_wancan.findViewById(R.id.tvSel);
            tvDelWancan = (TextView)view_wancan.findViewById(R.id.tvDel);
            
            //文字列表区域
            lltextviewwancan = (LinearLayout)view_wancan.findViewById(R.id.llTextview);
            //平铺图标列表区域
            llgridviewwancan = (LinearLayout)view_wancan.findViewById(R.id.llGridview);
            //文字列表操作区域
           
            ll_wancan_01 = (LinearLayout)view_wancan.findViewById(R.id.ll01);
            ll_wancan_02 = (LinearLayout)view_wancan.findViewById(R.id.ll02);
            ll_wancan_03 = (LinearLayout)view_wancan.findViewById(R.id.ll03);
            ll_wancan_04 = (LinearLayout)view_wancan.findViewById(R.id.ll04);
            ll_wancan_05 = (LinearLayout)view_wancan.findViewById(R.id.ll05);
            ll_wancan_06 = (LinearLayout)view_wancan.findViewById(R.id.ll06);
           
            //平铺图标列表区域
            gvwancan = (GridView)view_wancan.findViewById(R.id.gridview);
            gvwancan.setOnItemClickListener(this);
            

            
            
          /*************************************绑定新的操作********************************************/
           
            
            
            flZaocanOpe.setOnClickListener(new OnClickListener() {
                
                // Toggles this block's multi-action row and arrow, then resets the other two
                // blocks: their inputs are cleared, their entry row shows only if their list is
                // empty, their multi-action rows close and their toggles are re-enabled.
                // btnZaocanOpe below does the same.
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutizaocan.isShown()) {
                        llopemutizaocan.setVisibility(View.GONE);
                        btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutizaocan.setVisibility(View.VISIBLE);
                        btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzhongcan.setText("");
                    etfoodnumzhongcan.setText("");
                    
                    if (m_pinggu_zhongcan_list.size() == 0) {
                        llopezhongcan.setVisibility(View.VISIBLE);
                    }else {
                        llopezhongcan.setVisibility(View.GONE);
                    }
                    
                    llopemutizhongcan.setVisibility(View.GONE);
                    btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZhongcanOpe.setEnabled(true);
                    flZhongcanOpe.setEnabled(true);
                    
                    etfoodwancan.setText("");
                    etfoodnumwancan.setText("");
                    
                    if (m_pinggu_wancan_list.size() == 0) {
                        llopewancan.setVisibility(View.VISIBLE);
                    }else {
                        llopewancan.setVisibility(View.GONE);
                    }
                    
                    llopemutiwancan.setVisibility(View.GONE);
                    btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnWancanOpe.setEnabled(true);
                    flWancanOpe.setEnabled(true);
                    
                }
            });
            
            btnZaocanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutizaocan.isShown()) {
                        llopemutizaocan.setVisibility(View.GONE);
                        btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutizaocan.setVisibility(View.VISIBLE);
                        btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzhongcan.setText("");
                    etfoodnumzhongcan.setText("");
                    
                    if (m_pinggu_zhongcan_list.size() == 0) {
                        llopezhongcan.setVisibility(View.VISIBLE);
                    }else {
                        llopezhongcan.setVisibility(View.GONE);
                    }
                    
                    llopemutizhongcan.setVisibility(View.GONE);
                    btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZhongcanOpe.setEnabled(true);
                    flZhongcanOpe.setEnabled(true);
                    
                    etfoodwancan.setText("");
                    etfoodnumwancan.setText("");
                    
                    if (m_pinggu_wancan_list.size() == 0) {
                        llopewancan.setVisibility(View.VISIBLE);
                    }else {
                        llopewancan.setVisibility(View.GONE);
                    }
                    
                    llopemutiwancan.setVisibility(View.GONE);
                    btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnWancanOpe.setEnabled(true);
                    flWancanOpe.setEnabled(true);
                    
                }
            });
            
            btnfoodaddzaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    
                    // Slot 0 is recorded before validation so that the add response updates this
                    // block's list.
                    mPGCanciName=0;
                    
                    
                    String strFoodname=etfoodzaocan.getText().toString().trim();
                    String strFoodnum=etfoodnumzaocan.getText().toString().trim();
                    
                    
                    if (strFoodname.equals("") || strFoodnum.equals("")) {
                        Toast.makeText(getApplicationContext(), "请输入菜肴名称和数量", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        
                        // Strips a single leading zero, for example "05" becomes "5" and "005"
                        // becomes "05". A lone "0" is left for YYPCUtil.checkNumber to judge.
                        if(strFoodnum.length()>1&&strFoodnum.substring(0, 1).equals("0"))
                         {
                             strFoodnum=strFoodnum.substring(1, strFoodnum.length());
                         }
                        
                        if (!YYPCUtil.checkNumber(strFoodnum)){
                            Toast.makeText(getApplicationContext(), "份量请输入正整数", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            
                            
                            // Sends with mPgCaterID and the dish id from the last suggestion pick.
                            // The grid changes only when the response succeeds, in OnFoodAddPG.
                            onAddOrUpdateFood(mPgCaterID,mAddOrUpdateFoodID,"早餐",Float.valueOf(strFoodnum),etfoodzaocan, etfoodnumzaocan,btnfoodaddzaocan);
                        }
                        
                    }
                    
                }
            });
            
            
            // Closing the entry row requires at least one dish in the list. It then shows the
            // toggle area again, clears the inputs and re-enables the toggles.
            btnfoodaddcompletezaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {

                    //如果没有添加任何菜肴，不能退出
                    if (m_pinggu_zaocan_list.size() == 0) {
                        Toast.makeText(getApplicationContext(), "请添加菜肴", Toast.LENGTH_SHORT).show();
                    }else {    
                        btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                        //操作区域
                        llopezaocan.setVisibility(View.GONE);
                        flZaocanOpe.setVisibility(View.VISIBLE);
                        
                        
                        etfoodzaocan.setText("");
                        etfoodnumzaocan.setText("");
                        etfoodzaocan.requestFocus();
                        
                        flZaocanOpe.setEnabled(true);
                        btnZaocanOpe.setEnabled(true);
                    }
                  
                }
            });
            
            
            
            
            // Reopens the entry row from the multi-action row and disables the toggles, so the
            // block cannot be toggled until the complete button enables them again.
            btnopemutiaddzaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    llopezaocan.setVisibility(View.VISIBLE);
                    llopemutizaocan.setVisibility(View.GONE);  
                    
                    
                    flZaocanOpe.setEnabled(false);
                    btnZaocanOpe.setEnabled(false);
                }
            });
            
            tvAddZaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    llopezaocan.setVisibility(View.VISIBLE);
                    llopemutizaocan.setVisibility(View.GONE);
                }
            });
         
            btnopemutiselallzaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zaocan_list.size();
                    // The label doubles as state: "全选" marks every dish and flips the label to
                    // "取消全选", and any other text clears every mark and flips it back. The grid is
                    // then redrawn.
                    if (tvSelZaocan.getText().equals("全选")) {
                        tvSelZaocan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelZaocan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_zaocan_item_adapter.notifyDataSetChanged();
                }
            });
            
            tvSelZaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zaocan_list.size();
                    if (tvSelZaocan.getText().equals("全选")) {
                        tvSelZaocan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelZaocan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_zaocan_item_adapter.notifyDataSetChanged();
                }
            });
            
            btnopemutidelzaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Counts the marked dishes. With none, only a hint appears; otherwise a
                    // confirmation sends all of them in one request.
                    int nCount = m_pinggu_zaocan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_zaocan_item_adapter,m_pinggu_zaocan_list,"早餐");
                    }
                }
            });
            
            tvDelZaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zaocan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_zaocan_item_adapter,m_pinggu_zaocan_list,"早餐");
                    }
                }
            });
            
            
            // Mirror of the first block's toggle: this block's multi-action row and arrow flip,
            // and the first and third blocks are reset.
            flZhongcanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutizhongcan.isShown()) {
                        llopemutizhongcan.setVisibility(View.GONE);
                        btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutizhongcan.setVisibility(View.VISIBLE);
                        btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzaocan.setText("");
                    etfoodnumzaocan.setText("");
                    
                    if (m_pinggu_zaocan_list.size() == 0) {
                        llopezaocan.setVisibility(View.VISIBLE);
                    }else {
                        llopezaocan.setVisibility(View.GONE);
                    }
                    
                    llopemutizaocan.setVisibility(View.GONE);
                    btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZaocanOpe.setEnabled(true);
                    flZaocanOpe.setEnabled(true);
                    
                    etfoodwancan.setText("");
                    etfoodnumwancan.setText("");
                    
                    if (m_pinggu_wancan_list.size() == 0) {
                        llopewancan.setVisibility(View.VISIBLE);
                    }else {
                        llopewancan.setVisibility(View.GONE);
                    }
                    
                    llopemutiwancan.setVisibility(View.GONE);
                    btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnWancanOpe.setEnabled(true);
                    flWancanOpe.setEnabled(true);
                    
                }
            });
            
  btnZhongcanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutizhongcan.isShown()) {
                        llopemutizhongcan.setVisibility(View.GONE);
                        btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutizhongcan.setVisibility(View.VISIBLE);
                        btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzaocan.setText("");
                    etfoodnumzaocan.setText("");
                    
                    if (m_pinggu_zaocan_list.size() == 0) {
                        llopezaocan.setVisibility(View.VISIBLE);
                    }else {
                        llopezaocan.setVisibility(View.GONE);
                    }
                    
                    llopemutizaocan.setVisibility(View.GONE);
                    btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZaocanOpe.setEnabled(true);
                    flZaocanOpe.setEnabled(true);
                    
                    etfoodwancan.setText("");
                    etfoodnumwancan.setText("");
                    
                    if (m_pinggu_wancan_list.size() == 0) {
                        llopewancan.setVisibility(View.VISIBLE);
                    }else {
                        llopewancan.setVisibility(View.GONE);
                    }
                    
                    llopemutiwancan.setVisibility(View.GONE);
                    btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnWancanOpe.setEnabled(true);
                    flWancanOpe.setEnabled(true);
                    
                }
            });
            
            
            
            btnfoodaddzhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    
                    // Slot 1 is recorded before validation so that the add response updates this
                    // block's list. The amount is cleaned the same way as in the first block.
                    mPGCanciName=1;
                    
                    String strFoodname=etfoodzhongcan.getText().toString().trim();
                    String strFoodnum=etfoodnumzhongcan.getText().toString().trim();

                    if (strFoodname.equals("") || strFoodnum.equals("")) {
                        Toast.makeText(getApplicationContext(), "请输入菜肴名称和数量", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(strFoodnum.length()>1&&strFoodnum.substring(0, 1).equals("0"))
                        {
                            strFoodnum=strFoodnum.substring(1, strFoodnum.length());
                        }
                        
                        if (!YYPCUtil.checkNumber(strFoodnum)){
                            Toast.makeText(getApplicationContext(), "份量请输入正整数", Toast.LENGTH_SHORT).show();
                        }
                        else{
                        
                            onAddOrUpdateFood(mPgCaterID,mAddOrUpdateFoodID,"中餐",Float.valueOf(strFoodnum),etfoodzhongcan, etfoodnumzhongcan,btnfoodaddzhongcan);
                        }
                    }
                    
                }
            });
            
            
            // Same closing rule as the first block: at least one dish is required before the entry
            // row can close.
            btnfoodaddcompletezhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {

                 //如果没有添加任何菜肴，不能退出
                    if (m_pinggu_zhongcan_list.size() == 0) {
                        Toast.makeText(getApplicationContext(), "请添加菜肴", Toast.LENGTH_SHORT).show();
                    }else {    
                        
                        btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                        //操作区域
                        llopezhongcan.setVisibility(View.GONE);
                        flZhongcanOpe.setVisibility(View.VISIBLE);
                        
                        
                        etfoodzhongcan.setText("");
                        etfoodnumzhongcan.setText("");
                        etfoodzhongcan.requestFocus();
                        
                        flZhongcanOpe.setEnabled(true);
                        btnZhongcanOpe.setEnabled(true);
                    }
                    
                }
            });
            
            
           
            
            btnopemutiaddzhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    // Reopens the entry row and disables the toggles until the complete button
                    // re-enables them.
                    llopezhongcan.setVisibility(View.VISIBLE);
                    llopemutizhongcan.setVisibility(View.GONE);  
                    
                    flZhongcanOpe.setEnabled(false);
                    btnZhongcanOpe.setEnabled(false);
                }
            });
            
            tvAddZhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    llopezhongcan.setVisibility(View.VISIBLE);
                    llopemutizhongcan.setVisibility(View.GONE);
                    
                    flZhongcanOpe.setEnabled(false);
                    btnZhongcanOpe.setEnabled(false);
                }
            });
            
            btnopemutiselallzhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    // Same label-as-state select-all as the first block, applied to this block's
                    // list and grid.
                    int nCount = m_pinggu_zhongcan_list.size();
                    if (tvSelZhongcan.getText().equals("全选")) {
                        tvSelZhongcan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelZhongcan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_zhongcan_item_adapter.notifyDataSetChanged();
                }
            });
            
            tvSelZhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zhongcan_list.size();
                    if (tvSelZhongcan.getText().equals("全选")) {
                        tvSelZhongcan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelZhongcan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_zhongcan_item_adapter.notifyDataSetChanged();
                }
            });
            
            
            btnopemutidelzhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Same counting and confirmation as the first block, sending slot "中餐".
                    int nCount = m_pinggu_zhongcan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_zhongcan_item_adapter,m_pinggu_zhongcan_list,"中餐");
                    }
                }
            });
            
            
            tvDelZhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zhongcan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_zhongcan_item_adapter,m_pinggu_zhongcan_list,"中餐");
                    }
                }
            });
            
            
            // Mirror of the first block's toggle for the third block: its multi-action row flips,
            // and the other two blocks are reset.
            flWancanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutiwancan.isShown()) {
                        llopemutiwancan.setVisibility(View.GONE);
                        btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutiwancan.setVisibility(View.VISIBLE);
                        btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzaocan.setText("");
                    etfoodnumzaocan.setText("");
                    
                    if (m_pinggu_zaocan_list.size() == 0) {
                        llopezaocan.setVisibility(View.VISIBLE);
                    }else {
                        llopezaocan.setVisibility(View.GONE);
                    }
                    
                    llopemutizaocan.setVisibility(View.GONE);
                    btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZaocanOpe.setEnabled(true);
                    flZaocanOpe.setEnabled(true);
                    
                    etfoodzhongcan.setText("");
                    etfoodnumzhongcan.setText("");
                    
                    if (m_pinggu_zhongcan_list.size() == 0) {
                        llopezhongcan.setVisibility(View.VISIBLE);
                    }else {
                        llopezhongcan.setVisibility(View.GONE);
                    }
                    
                    llopemutizhongcan.setVisibility(View.GONE);
                    btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZhongcanOpe.setEnabled(true);
                    flZhongcanOpe.setEnabled(true);
                    
                }
            });
            
          btnWancanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutiwancan.isShown()) {
                        llopemutiwancan.setVisibility(View.GONE);
                        btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutiwancan.setVisibility(View.VISIBLE);
                        btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzaocan.setText("");
                    etfoodnumzaocan.setText("");
                    
                    if (m_pinggu_zaocan_list.size() == 0) {
                        llopezaocan.setVisibility(View.VISIBLE);
                    }else {
                        llopezaocan.setVisibility(View.GONE);
                    }
                    
                    llopemutizaocan.setVisibility(View.GONE);
                    btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZaocanOpe.setEnabled(true);
                    flZaocanOpe.setEnabled(true);
                    
                    etfoodzhongcan.setText("");
                    etfoodnumzhongcan.setText("");
                    
                    if (m_pinggu_zhongcan_list.size() == 0) {
                        llopezhongcan.setVisibility(View.VISIBLE);
                    }else {
                        llopezhongcan.setVisibility(View.GONE);
                    }
                    
                    llopemutizhongcan.setVisibility(View.GONE);
                    btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZhongcanOpe.setEnabled(true);
                    flZhongcanOpe.setEnabled(true);
                    
                }
            });
            
            
            btnfoodaddwancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    
                    // Slot 2 is recorded before validation so that the add response updates the
                    // third list.
                    mPGCanciName=2;
                    
                    String strFoodname=etfoodwancan.getText().toString().trim();
                    String strFoodnum=etfoodnumwancan.getText().toString().trim();
                    
                    
                    if (strFoodname.equals("") || strFoodnum.equals("")) {
                        Toast.makeText(getApplicationContext(), "请输入菜肴名称和数量", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        
                        if(strFoodnum.length()>1&&strFoodnum.substring(0, 1).equals("0"))
                        {
                            strFoodnum=strFoodnum.substring(1, strFoodnum.length());
                        }
                        
                        if (!YYPCUtil.checkNumber(strFoodnum)){
                            Toast.makeText(getApplicationContext(), "份量请输入正整数", Toast.LENGTH_SHORT).show();
                        }
                        else{
                        
                            onAddOrUpdateFood(mPgCaterID,mAddOrUpdateFoodID,"晚餐",Float.valueOf(strFoodnum),etfoodwancan, etfoodnumwancan,btnfoodaddwancan);
                        }
                        
                    }
                    
                }
            });
            
            
            // Same closing rule: the third block needs at least one dish before its entry row
            // closes.
            btnfoodaddcompletewancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {

                 //如果没有添加任何菜肴，不能退出
                    if (m_pinggu_wancan_list.size() == 0) {
                        Toast.makeText(getApplicationContext(), "请添加菜肴", Toast.LENGTH_SHORT).show();
                    }else {    
                        
                        btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                        //操作区域
                        llopewancan.setVisibility(View.GONE);
                        flWancanOpe.setVisibility(View.VISIBLE);
                        
                        
                        etfoodwancan.setText("");
                        etfoodnumwancan.setText("");
                        etfoodwancan.requestFocus();
                        
                        flWancanOpe.setEnabled(true);
                        btnWancanOpe.setEnabled(true);
                    }
                    
                }
            });
            
            
            
            btnopemutiaddwancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    // Reopens the entry row and disables the toggles until the complete button
                    // re-enables them.
                    llopewancan.setVisibility(View.VISIBLE);
                    llopemutiwancan.setVisibility(View.GONE); 
                    
                    flWancanOpe.setEnabled(false);
                    btnWancanOpe.setEnabled(false);
                }
            });
            
            tvAddWancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    llopewancan.setVisibility(View.VISIBLE);
                    llopemutiwancan.setVisibility(View.GONE);
                    
                    flWancanOpe.setEnabled(false);
                    btnWancanOpe.setEnabled(false);
                }
            });
            
            btnopemutiselallwancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    // Same label-as-state select-all, applied to the third list and grid.
                    int nCount = m_pinggu_wancan_list.size();
                    if (tvSelWancan.getText().equals("全选")) {
                        tvSelWancan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelWancan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_wancan_item_adapter.notifyDataSetChanged();
                }
            });
            
            tvSelWancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_wancan_list.size();
                    if (tvSelWancan.getText().equals("全选")) {
                        tvSelWancan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelWancan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_wancan_item_adapter.notifyDataSetChanged();
                }
            });
            
            
            btnopemutidelwancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Same counting and confirmation, sending slot "晚餐".
                    int nCount = m_pinggu_wancan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_wancan_item_adapter,m_pinggu_wancan_list,"晚餐");
                    }
                }
            });
            
            
            tvDelWancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_wancan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_wancan_item_adapter,m_pinggu_wancan_list,"晚餐");
                    }
                }
            });
        
        // m_food_array is loaded here, but getPingguRecommendArray replaces it before every draw.
        m_food_array = this.getResources().getStringArray(R.array.yypc_pg_recommend_array);
        m_food_zaocan_array1= this.getResources().getStringArray(R.array.yypc_pg_zaocan_array1);
        m_food_zaocan_array2 = this.getResources().getStringArray(R.array.yypc_pg_zaocan_array2);
        m_food_zaocan_array3 = this.getResources().getStringArray(R.array.yypc_pg_zaocan_array3);
        m_food_zaocan_array4 = this.getResources().getStringArray(R.array.yypc_pg_zaocan_array4);
        m_food_zaocan_array5 = this.getResources().getStringArray(R.array.yypc_pg_zaocan_array5); 
        m_food_zaocan_array6 = this.getResources().getStringArray(R.array.yypc_pg_zaocan_array6);
        m_food_zhongcan_array1= this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array1);
        m_food_zhongcan_array2 = this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array2);
        m_food_zhongcan_array3 = this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array3);
        m_food_zhongcan_array4 = this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array4);
        m_food_zhongcan_array5 = this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array5); 
        m_food_zhongcan_array6 = this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array6);
        
        m_food_wancan_array1= this.getResources().getStringArray(R.array.yypc_pg_wancan_array1);
        m_food_wancan_array2 = this.getResources().getStringArray(R.array.yypc_pg_wancan_array2);
        m_food_wancan_array3 = this.getResources().getStringArray(R.array.yypc_pg_wancan_array3);
        m_food_wancan_array4 = this.getResources().getStringArray(R.array.yypc_pg_wancan_array4);
        m_food_wancan_array5 = this.getResources().getStringArray(R.array.yypc_pg_wancan_array5); 
        m_food_wancan_array6 = this.getResources().getStringArray(R.array.yypc_pg_wancan_array6);
        m_font_size_array = this.getResources().getIntArray(R.array.yypc_font_size_array);
        m_font_color_array = this.getResources().getIntArray(R.array.yypc_font_color_array);
        m_font_vertical_gravity_array = new int[] {Gravity.TOP, Gravity.CENTER, Gravity.BOTTOM};
        
        DisplayMetrics metric = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 15 px are held back from the full width before showRandomTextview splits it into
        // columns.
        m_screen_width = metric.widthPixels - 15;
      
        
        lltitlezaocan.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                // Shows or hides the block according to its open flag. On opening, mScrollToBottom
                // is posted rather than run inline, so the heights are read on a later turn of the
                // main loop and not before the visibility change has been processed.
                if(isopenzaocan)
                {
                    ll_zaocan_block_content.setVisibility(View.GONE);
                }
                else
                {
                    ll_zaocan_block_content.setVisibility(View.VISIBLE);
                    mHandlersv.post(mScrollToBottom);//滚动到底部
                }
                
                isopenzaocan=!isopenzaocan;
            }
        });
        
        lltitlezhongcan.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(isopenzhongcan)
                {
                    ll_zhongcan_block_content.setVisibility(View.GONE);
                }
                else
                {
                    ll_zhongcan_block_content.setVisibility(View.VISIBLE);
                    mHandlersv.post(mScrollToBottom);//滚动到底部
                }
                
                isopenzhongcan=!isopenzhongcan;
                
            }
        });
        
        
        
        lltitlewancan.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(isopenwancan)
                {
                    ll_wancan_block_content.setVisibility(View.GONE);
                }
                else
                {
                    ll_wancan_block_content.setVisibility(View.VISIBLE);
                    mHandlersv.post(mScrollToBottom);//滚动到底部
                }
                
                isopenwancan=!isopenwancan;
                
            }
        });
        
    
        etfoodzaocan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if(!mZaocanCloseTextChangeListener)
                {
                    if(s.length()>5)
                    {
                    }
                }
            }
            
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            // Once the skipped change has gone through, afterTextChanged clears the flag so that
            // later typing is watched again.
            @Override
            public void afterTextChanged(Editable s) {
                
                if(mZaocanCloseTextChangeListener)
                {
                    mZaocanCloseTextChangeListener=false;
                }
                
            }
        });
        
        
        
        etfoodzhongcan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if(!mZhongcanCloseTextChangeListener)
                {
                    if(s.length()>5)
                    {
                    }
                }
            }
            
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
                if(mZhongcanCloseTextChangeListener)
                {
                    mZhongcanCloseTextChangeListener=false;
                }
                
            }
        });
        
        
        
        
        
        etfoodwancan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if(!mWancanCloseTextChangeListener)
                {
                    if(s.length()>5)
                    {
                    }
                }
            }
            
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
                if(mWancanCloseTextChangeListener)
                {
                    mWancanCloseTextChangeListener=false;
                }
                
            }
        });
        
        /*************************加载页面事件处理器************************/
        
        
        
        mScrollView = (ScrollView) pViewGroup.findViewById(R.id.sv);
        // Both views are needed by mScrollToBottom, which is posted only in response to user
        // actions after this setup.
        mLayout = (LinearLayout) pViewGroup.findViewById(R.id.linearlayout);
    
        // Found through the activity's view tree, which works only because onCreate set the
        // content view before calling initPinggu.
        btnPinggu=(Button) findViewById(R.id.btnPg);
        btnPinggu.setOnClickListener(onclick_handler);
    }
    

	@Override
	public void onBackPressed()
	{
		// On the rlPeican panel the screen closes and the cached user info is dropped, so the next
		// visit fetches it again. On any other panel, back returns to the rlPeican panel instead
		// of leaving.
		if(0 == mModleIndex)
		{
			super.onBackPressed();
			ValbeNoApplication.mYYPCUserInfo = null;
		}
		else
		{
			OnTopPopupWindowItemClick("营养配餐");
		}
	}
	
	@Override
	public void onTitleLeftButtonClick()
	{
		// The left title button means back on the rlPeican panel and favourite toggle under the
		// "评估" title; under other titles it does nothing. The toggle needs a signed-in account and
		// all three rlPinggu lists filled. With isFav 0 it saves the set; otherwise it removes it
		// by mPgCaterID.
		if(0 == mModleIndex)
		{
			super.onBackPressed();
			ValbeNoApplication.mYYPCUserInfo = null;
		}
		else if(navigation_title.getTitle().equals("评估"))
		{
    		if (null == ValbeNoApplication.mAccountInfo)
    		{
    			dialogLogin();
    		}
			else if (m_pinggu_zaocan_list.isEmpty() 
					|| m_pinggu_zhongcan_list.isEmpty() 
					|| m_pinggu_wancan_list.isEmpty())
			{
				Toast.makeText(getApplicationContext(), "三餐添加完整后再收藏！", Toast.LENGTH_SHORT).show();
			}
    		else
    		{
    			navigation_title.showProgress(true);
    			if(isFav == 0){
    				setPgPeicanFav(m_pinggu_zaocan_list,m_pinggu_zhongcan_list,m_pinggu_wancan_list, mPgCaterID, isFav);
    			}
    			else{
                    onUnfavByCaterID(String.valueOf(mPgCaterID));
    			}
    		}

		}
	}

	@Override
	public void OnTitleRightButtonClick()
	{
		// Opens the user-info settings (request 1) under the "营养配餐" title and the calendar
		// (request 3) under any other title. onActivityResult handles both results.
		if(navigation_title.getTitle().equals("营养配餐"))
		{
			Intent intent = new Intent(this,YYPCUserinfoActivity.class);
			startActivityForResult(intent, 1);
		}
		else
		{
			Intent intent = new Intent(this,YYPCCalenderActivity.class);
			startActivityForResult(intent, 3);
		}
	}

	@Override
	public void onTitleCenterClick(View v)
	{
		// Flips the arrow in the title's centre and opens the menu popup under the tapped view. A
		// pick comes back through OnTopPopupWindowItemClick.
		boolean trangleVisible = navigation_title.getCenterTrangleVisible();
		navigation_title.showCenterTrangle(!trangleVisible);
		title_popup_window.showPopupWindow(v,title_menus);
	}

    // HCRemoteEngineListener
	@Override
    public void onHCRemoteEngineStart(HCRemoteEngine in_engine)
	{
    }

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine in_engine, com.valbeno.HCVHAInfo info) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine, HCRemoteEngine.HCRemoteEngineError error)
	{
		// Where a failure is shown depends on the panel and the request. User-info and BMI
		// failures appear on loadingv with a retry, a day load fails on page diff's loading view,
		// and any other request under this title re-enables the favourite controls and shows a
		// toast. Under other titles, progress is hidden and a toast is shown.
		if(navigation_title.getTitle().equals("营养配餐"))	
		{
			if(in_engine == userinfo_get_engine || in_engine == bmi_engine)
			{
				loadingv.show();
				loadingv.showNetworkInfo();
			}
			else if(in_engine == peican_engine)
			{
				switch(diff)
				{
					case 0:
						loadingv1.show();
						loadingv1.showNetworkInfo();
					break;
					case 1:
						loadingv2.show();
						loadingv2.showNetworkInfo();
					break;
					case 2:
						loadingv3.show();
						loadingv3.showNetworkInfo();
					break;
					case 3:
						loadingv4.show();
						loadingv4.showNetworkInfo();
					break;
					case 4:
						loadingv5.show();
						loadingv5.showNetworkInfo();
					break;
					default:
					break;
				}	
			}
			else
			{
				navigation_title.showProgress(false);
				llFavorite.setEnabled(true);
				btnFavorite.setEnabled(true);
				Toast.makeText(getApplicationContext(), getString(R.string.main_net_error),
		                Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			navigation_title.showProgress(false);
			Toast.makeText(getApplicationContext(), getString(R.string.main_net_error),
	                Toast.LENGTH_SHORT).show();
		}
	}

	private void initDiancai(ViewGroup main)
	{
		// Wires the rlDiancai panel. The search button and the four category tiles all use
		// onclick_handler, which tells them apart by view id.
		rlDiancai = (RelativeLayout)main.findViewById(R.id.rlDiancai);
		cell_view_diancai = main.findViewById(R.id.diancaiView);
		
		etSearchKey = (EditText)main.findViewById(R.id.etSearch);
		etSearchKey.setTag("search");
		
		btnSearch = (Button)main.findViewById(R.id.btnSearch);
		flShicai = (FrameLayout)cell_view_diancai.findViewById(R.id.flshicai);
		flCaixi = (FrameLayout)cell_view_diancai.findViewById(R.id.flcaixi);
		flTese = (FrameLayout)cell_view_diancai.findViewById(R.id.fltese);
		flKouwei = (FrameLayout)cell_view_diancai.findViewById(R.id.flkouwei);
		
		btnSearch.setOnClickListener(onclick_handler);
		flShicai.setOnClickListener(onclick_handler);
		flCaixi.setOnClickListener(onclick_handler);
		flTese.setOnClickListener(onclick_handler);
		flKouwei.setOnClickListener(onclick_handler);
	}

	private void initFavorite(ViewGroup main)
	{
		mMainrg = (RadioGroup) main.findViewById(R.id.main_radio);
		mRB01   = (RadioButton) main.findViewById(R.id.radio_button0);
		// The radio ids are replaced with 0 and 1, so the checked id passed to onCheckedChanged is
		// the tab index itself.
		mRB01.setId(0);
		mRB02   = (RadioButton) main.findViewById(R.id.radio_button1);
		mRB02.setId(1);
		
		// The two tab contents are separate activities, started through the tab host.
		// OnTopPopupWindowItemClick later fetches the first one by its tag.
		th = this.getTabHost();
		TabHost.TabSpec ts1= th.newTabSpec("peican");
		ts1.setIndicator("peican");
		ts1.setContent(new Intent(this,YYPCFavoriteTabPeicanActivity.class));
		th.addTab(ts1);
		
		TabHost.TabSpec ts2= th.newTabSpec("dish");
		ts2.setIndicator("dish");
		ts2.setContent(new Intent(this,YYPCFavoriteTabDishActivity.class));
		th.addTab(ts2);
		
		th.setCurrentTab(0);
	    mRB01.setButtonDrawable(R.drawable.yypc_tab_button_p);
		mRB01.setChecked(true);
		
        navigation_title.title_text_view.requestFocus();
        
		mMainrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1)
			{
				// Switches to the tab whose index equals the checked id. The right title button is
				// shown only on the first tab, and focus returns to the title text.
				switch(arg1)
			    {
		        case 0:
		        {
		        	th.setCurrentTab(0);
                    navigation_title.showRightButton(true);
                    navigation_title.title_text_view.requestFocus();
		        	break;
		        }
		        case 1:
		        {
		        	th.setCurrentTab(1);
		        	navigation_title.showRightButton(false);
		        	navigation_title.title_text_view.requestFocus();
		        	break;
		        }
		        }
			}
		});
		
		rlFavorite = (RelativeLayout)main.findViewById(R.id.rlFavorite);
		cell_view_favorite = main.findViewById(R.id.favoriteView);
	
	}
	



	/**
	 * Single success entry point for every request. Progress is hidden first, then the engine
	 * identity picks the branch. Each branch acts only when code is "0"; otherwise nothing beyond
	 * the progress changes.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine, HCResponseInfo respone) {
		// Cancel the progress
		navigation_title.showProgress(false);

		if(in_engine == userinfo_get_engine){
			if(respone.code.equalsIgnoreCase("0")){
				try{
					// Builds the user info with the HCObject readers. If parsing throws, the
					// cached user info is dropped and the user-info screen opens (request 1), and
					// its OK result restarts the chain at getBmiData.
					JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
					YYPCUserInfo userinfo = new YYPCUserInfo();
					userinfo.mUserID = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
					userinfo.mSex = (String)HCObject.json_getObjectOrNull(j_obj, "sex");
					userinfo.mHeight = String.valueOf(HCObject.json_getIntOr999(j_obj, "height"));
					userinfo.mWeight = String.valueOf(HCObject.json_getIntOr999(j_obj, "weight"));
					userinfo.mBirthday = String.valueOf(HCObject.json_getObjectOrNull(j_obj, "Birthday"));
					userinfo.mIntensity = HCObject.json_getIntOr999(j_obj, "intensity");
					userinfo.mIllness = (String)HCObject.json_getObjectOrNull(j_obj, "illness");
					
					// Save the user info
					ValbeNoApplication.mYYPCUserInfo = userinfo;
					
					if(ValbeNoApplication.mYYPCUserInfo == null)
					{
						// Show the userinfo set activity
						Intent intent = new Intent(YYPCMainActivity.this,YYPCUserinfoActivity.class);
						startActivityForResult(intent, 1);
					}
					else
					{
						getBmiData(String.valueOf(ValbeNoApplication.mYYPCUserInfo.mHeight),
									String.valueOf(ValbeNoApplication.mYYPCUserInfo.mWeight),
									String.valueOf(ValbeNoApplication.mYYPCUserInfo.mIntensity));
					}
				}catch (Exception e) {
					e.printStackTrace();
					
					ValbeNoApplication.mYYPCUserInfo = null;
					
					// Show the userinfo set activity
					Intent intent = new Intent(YYPCMainActivity.this,YYPCUserinfoActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		}else if(in_engine == bmi_engine){
			if(respone.code.equalsIgnoreCase("0")){
				// Hides loadingv before parsing. The day request then starts for today, using the
				// returned RNI as the target.
				loadingv.hide();
				try{
					JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
					YYPCBmiInfo tmp_bmi = new YYPCBmiInfo();
					tmp_bmi.mReliangTar = (String)HCObject.json_getObjectOrNull(j_obj, "RNI");
					tmp_bmi.mReliangCur = String.valueOf(HCObject.json_getIntOr999(j_obj, "TotalCalories"));
					tmp_bmi.mBMI = String.valueOf(HCObject.json_getObjectOrNull(j_obj, "BMI"));
					tmp_bmi.mTixing = (String)HCObject.json_getObjectOrNull(j_obj, "tixing");
					tmp_bmi.mHealthTip = (String)HCObject.json_getObjectOrNull(j_obj, "reminds");
					
					setBmiData(tmp_bmi);
					
					// get the peican data
					Date today = new Date();
					// Uses the same yyyy-MM-dd pattern as getDateString, so swipes can parse and
					// shift this string.
					SimpleDateFormat temp=new SimpleDateFormat("yyyy-MM-dd");
					date = temp.format(today);
					
					getPeicanData(tmp_bmi.mReliangTar,date);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else if(in_engine == peican_engine){
			if(respone.code.equalsIgnoreCase("0")){
				// Hides page diff's loading view before parsing begins.
				onSuccessLoadedPeican(diff);
				
				JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
				YYPCPeicanInfo tmp_peican = new YYPCPeicanInfo();
				// Each meal array is parsed entry by entry, and an entry that throws is skipped;
				// only the first meal prints the error. A meal list is replaced only when at least
				// one entry parsed, and otherwise keeps the value YYPCPeicanInfo started with.
				JSONArray j_array = (JSONArray)HCObject.json_getObjectOrNull(j_obj, "ZaoCan");
				int count = j_array.length();
				List<YYPCDishInfo> tmp_list = new ArrayList<YYPCDishInfo>();
				for(int idx = 0;idx < count;idx ++){
					try{
						JSONObject j_obj_sub = (JSONObject)j_array.get(idx);
						YYPCDishInfo tmp_breakfast = new YYPCDishInfo();
						tmp_breakfast.mDishID = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "DishID"));
						tmp_breakfast.mDishName = (String)HCObject.json_getObjectOrNull(j_obj_sub, "DishName");
						tmp_breakfast.mFenliang = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "FenLiang"));
						tmp_breakfast.mDishImgUrl = (String)HCObject.json_getObjectOrNull(j_obj_sub, "ImgUrl");
						tmp_breakfast.mReliang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ReLiang"));

						tmp_breakfast.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "DanBaiZhi"));
						tmp_breakfast.mTanshui = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "TanShui"));
						tmp_breakfast.mZhifang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ZhiFan"));
						tmp_breakfast.mFe = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Fe"));
						tmp_breakfast.mCa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Ca"));
						tmp_breakfast.mK = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "K"));
						tmp_breakfast.mZn = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Zn"));
						tmp_breakfast.mNa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Na"));
						tmp_list.add(tmp_breakfast);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if(tmp_list.size() > 0){
					tmp_peican.mBreakfastList = tmp_list;
				}
				
				
				j_array = (JSONArray)HCObject.json_getObjectOrNull(j_obj, "ZhongCan");
				count = j_array.length();
				tmp_list = new ArrayList<YYPCDishInfo>();
				for(int idx = 0;idx < count;idx ++){
					try{
						JSONObject j_obj_sub = (JSONObject)j_array.get(idx);
						YYPCDishInfo tmp_lunch = new YYPCDishInfo();
						tmp_lunch.mDishID = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "DishID"));
						tmp_lunch.mDishName = (String)HCObject.json_getObjectOrNull(j_obj_sub, "DishName");
						tmp_lunch.mFenliang = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "FenLiang"));
						tmp_lunch.mDishImgUrl = (String)HCObject.json_getObjectOrNull(j_obj_sub, "ImgUrl");
						tmp_lunch.mReliang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ReLiang"));
						
						tmp_lunch.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "DanBaiZhi"));
						tmp_lunch.mTanshui = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "TanShui"));
						tmp_lunch.mZhifang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ZhiFan"));
						tmp_lunch.mFe = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Fe"));
						tmp_lunch.mCa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Ca"));
						tmp_lunch.mK = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "K"));
						tmp_lunch.mZn = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Zn"));
						tmp_lunch.mNa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Na"));
						tmp_list.add(tmp_lunch);
					}catch(Exception e){
					}
				}
				if(tmp_list.size() > 0){
					tmp_peican.mLunchList = tmp_list;
				}
				
				
				
				j_array = (JSONArray)HCObject.json_getObjectOrNull(j_obj, "WanCan");
				count = j_array.length();
				tmp_list = new ArrayList<YYPCDishInfo>();
				for(int idx = 0;idx < count;idx ++){
					try{
						JSONObject j_obj_sub = (JSONObject)j_array.get(idx);
						YYPCDishInfo tmp_dinner = new YYPCDishInfo();
						tmp_dinner.mDishID = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "DishID"));
						tmp_dinner.mDishName = (String)HCObject.json_getObjectOrNull(j_obj_sub, "DishName");
						tmp_dinner.mFenliang = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "FenLiang"));
						tmp_dinner.mDishImgUrl = (String)HCObject.json_getObjectOrNull(j_obj_sub, "ImgUrl");
						tmp_dinner.mReliang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ReLiang"));
						
						tmp_dinner.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "DanBaiZhi"));
						tmp_dinner.mTanshui = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "TanShui"));
						tmp_dinner.mZhifang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ZhiFan"));
						tmp_dinner.mFe = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Fe"));
						tmp_dinner.mCa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Ca"));
						tmp_dinner.mK = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "K"));
						tmp_dinner.mZn = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Zn"));
						tmp_dinner.mNa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Na"));
						
						tmp_list.add(tmp_dinner);
					}catch(Exception e){
					}
				}
				if(tmp_list.size() > 0){
					tmp_peican.mDinnerList = tmp_list;
				}
				
				// Total calories, id, favourite flag and the current date are stored with the day,
				// so later swipes can serve it from the cache.
				tmp_peican.mReliangCur = String.valueOf(HCObject.json_getIntOr999(j_obj, "TotalCalories"));
				
				// favourite information
				tmp_peican.mPeicanID = HCObject.json_getIntOr999(j_obj, "CaterID");
				tmp_peican.mFav = HCObject.json_getIntOr999(j_obj, "IsFav");
				tmp_peican.date = date;
				tmp_peican.load = true;
				
				// Appended to the cache, so peican_position becomes the last index.
				peican_list.add(tmp_peican);
				peican_position = peican_list.size()-1;
				
				setPeicanData(tmp_peican,getEListview(diff));
				
				tvReliangCur.setText(tmp_peican.mReliangCur);
				
				if(tmp_peican.mFav == 0)
				{
					btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);
				}
				else
				{
					btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
				}
				
				
				line.setVisibility(View.VISIBLE);
				
				
			}
		}
		else if(in_engine == peican_search_engine)
		{
			// A non-empty result replaces the suggestion list. An empty one clears the name field
			// stored by getSearchKeyList and shows a hint.
			if(respone.code.equalsIgnoreCase("0")){
				JSONArray j_array = (JSONArray)respone.optKeyValues.get("resultValue");
				int count = j_array.length();
				List<YYPCDishInfo> tmp_list = new ArrayList<YYPCDishInfo>();
				for(int idx = 0;idx < count;idx ++){
					try{
						JSONObject j_obj_sub = (JSONObject)j_array.get(idx);
						YYPCDishInfo tmp_search_sug = new YYPCDishInfo();
						tmp_search_sug.mDishID = String.valueOf(HCObject.json_getIntOr999(j_obj_sub, "DishID"));
						tmp_search_sug.mDishName = (String)HCObject.json_getObjectOrNull(j_obj_sub, "DishName");
						tmp_search_sug.mFenliang = "";
						tmp_search_sug.mDishImgUrl = (String)HCObject.json_getObjectOrNull(j_obj_sub, "ImgUrl");
						tmp_search_sug.mReliang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ReLiang"));
						
						tmp_search_sug.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "DanBaiZhi"));
						tmp_search_sug.mTanshui = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "TanShui"));
						tmp_search_sug.mZhifang = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "ZhiFan"));
						tmp_search_sug.mCa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Ca"));
						tmp_search_sug.mK = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "K"));
						tmp_search_sug.mFe = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Fe"));
						tmp_search_sug.mZn = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Zn"));
						tmp_search_sug.mNa = String.valueOf(HCObject.json_getFloatOr999(j_obj_sub, "Na"));
						
						tmp_list.add(tmp_search_sug);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				if(tmp_list.size() > 0){
					if(m_yypc_search_sug_list != null){
						m_yypc_search_sug_list = null;
					}
					m_yypc_search_sug_list = tmp_list;
				}else{
					// clear the text
					m_yypc_edittext_foodname.setText("");
					Toast.makeText(getApplicationContext(), "未找到您想要的菜肴", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		else if(in_engine == fav_peican_engine){
			if(respone.code.equalsIgnoreCase("0")){
				JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
				// The server's id replaces the local one, so a later removal sends this id.
				peican_list.get(peican_position).mPeicanID = HCObject.json_getIntOr999(j_obj, "CaterID");
				peican_list.get(peican_position).mFav = 1;
				
				btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
				
				String tip = "收藏成功";
				
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				
				
				llFavorite.setEnabled(true);
				btnFavorite.setEnabled(true);
				
				// Raises the shared "peican_reload" flag in app. Every success here that changes a
				// saved favourite does the same.
				app.setBooleanValue("peican_reload", true);
			}
		}else if(in_engine == fav_pg_peican_engine){
			if(respone.code.equalsIgnoreCase("0")){
				JSONObject j_obj = (JSONObject)respone.optKeyValues.get("resultValue");
				// The set now has a server id and counts as saved, so the left title button
				// switches to its remove icon.
				mPgCaterID = HCObject.json_getIntOr999(j_obj, "CaterID");	
				isFav=1;
				String tip = "收藏成功";
				
				navigation_title.setLeftButtonParams(null,R.drawable.yypc_navigator_unfav_bg,45);
				
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				
				app.setBooleanValue("peican_reload", true);				
			}
		}
		else if(in_engine ==unfavorite_engine)
		{
			if(respone.code.equalsIgnoreCase("0")){			
				// The current title decides which state is cleared: the shown day's mFav on the
				// rlPeican panel, or the rlPinggu isFav under any other title.
				if(navigation_title.getTitle().equals("营养配餐")){
					peican_list.get(peican_position).mFav = 0;				
					btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);				
				}else{
					isFav=0;
					navigation_title.setLeftButtonParams(null,R.drawable.yypc_navigator_fav_bg,45);				
				}

				
				Toast.makeText(getApplicationContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				
				llFavorite.setEnabled(true);
				btnFavorite.setEnabled(true);				
				
				app.setBooleanValue("peican_reload", true);
			}
			
		}
		else if(in_engine == add_or_update_food_engine){			
			if(respone.code.equalsIgnoreCase("0")){
				 // Under the "营养配餐" title the local day is updated first, and after a change the
				 // edit row returns to add mode. The order matters because OnFoodAddOrUpdatePeican
				 // reads the button label to tell an add from a change. Under other titles the
				 // dish goes into rlPinggu slot mPGCanciName.
				 if(navigation_title.getTitle().equals("营养配餐")){
					 this.OnFoodAddOrUpdatePeican(mGroupID, btnPCFoodAddOrUpdate, etPCFoodname, etPCFoodFenliang);
						if(btnPCFoodAddOrUpdate.getText().equals("修改")){
							etPCFoodname.setText("");
							etPCFoodFenliang.setText("");
							btnPCFoodAddOrUpdate.setText("添加");
							etPCFoodname.setEnabled(true);
							etPCFoodname.setFocusable(true);
							etPCFoodname.setFocusableInTouchMode(true);
						}
					
						// Only days already saved as favourites raise "peican_reload", since only
						// their stored copy changed.
						if(peican_list.get(peican_position).mFav == 1)
						{
							app.setBooleanValue("peican_reload", true);
						}
				 }else{
					this.OnFoodAddPG(mPGCanciName,etPCFoodFenliang);
					
					if(isFav==1){
						app.setBooleanValue("peican_reload", true);
					}				 
				 }			
			}		
		}
		else if(in_engine == delete_food_engine){
			if(respone.code.equalsIgnoreCase("0")){				
				 // Removes the dish locally with the group and child stored by dialogConfirm, or
				 // filters the marked dishes out of slot mPGCanciName under other titles.
				 if(navigation_title.getTitle().equals("营养配餐")){
					this.OnDeletePeicanFood(mGroupID, mChildID);				
					if(peican_list.get(peican_position).mFav == 1)
					{
						app.setBooleanValue("peican_reload", true);
					}
				 }else{
					this.OnFoodDelPG(mPGCanciName);
					
					if(isFav==1){
						app.setBooleanValue("peican_reload", true);
					} 
				 }
			}
		}
	}

 
	
	/**
	 * Maps a page index to its list. An index outside 0 to 4 gives null.
	 */
	private ExpandableListView getEListview(int index){
		ExpandableListView elistview = null;
		
		if (index == 0)
			elistview = peicanElistview01;
		else if (index == 1)
			elistview = peicanElistview02;
		else if (index == 2)
			elistview = peicanElistview03;
		else if (index == 3)
			elistview = peicanElistview04;
		else if (index == 4)
			elistview = peicanElistview05;
		
		return elistview;
	}
	
	private void setBmiData(YYPCBmiInfo in_bmi_value){
		setBMIInfo(in_bmi_value.mReliangCur, in_bmi_value.mReliangTar, in_bmi_value.mBMI, in_bmi_value.mTixing, in_bmi_value.mHealthTip);
	}
	
	private void setPeicanData(YYPCPeicanInfo peican_data, ExpandableListView elistview){
		setPeicanList(peican_data.mBreakfastList, peican_data.mLunchList, peican_data.mDinnerList, elistview);
	}
	
	//bmi info
  	private void setBMIInfo(String in_reliang_cur, String in_reliang_tar, String in_bmi_value, String in_tixing, String in_health_tip){
  		// Bands are below 18.5, 18.5 to under 24, 24 to under 28, and 28 or more; for example,
  		// "22.3" shows bm_normal. The text views are set before Float.valueOf, which throws on
  		// text that is not a number.
  		tvBmiValue.setText("当前BMI：" + in_bmi_value);
  		tvBmiWeight.setText(in_tixing);
  		tvReliangTar.setText(in_reliang_tar);
  		tvReliangCur.setText(in_reliang_cur);
  		tvBmiTip.setText(in_health_tip);
  		
  		float fBMI = Float.valueOf(in_bmi_value);
  		
  		if(fBMI < 18.5){
  			imgBmiPhoto.setImageBitmap(bm_xsmall);
  		}
  		else if(fBMI >= 18.5 && fBMI < 24.0){
  			imgBmiPhoto.setImageBitmap(bm_normal);
  		}
  		else if(fBMI >= 24.0 && fBMI < 28.0){
  			imgBmiPhoto.setImageBitmap(bm_xweight);
  		}
  		else 
  			imgBmiPhoto.setImageBitmap(bm_xxweight);
  		
  		// Stores the BMI text in app under "bmi" for reading elsewhere.
  		app.setStringValue("bmi", in_bmi_value);
  	}
  	
  	//for peican list
	private void setPeicanList(List<YYPCDishInfo> in_list_breakfast, List<YYPCDishInfo> in_list_lunch, List<YYPCDishInfo> in_list_dinner, ExpandableListView elistview){
		
		// Rebuilds the three group headers, puts every group in mode "0", wraps the three given
		// lists without copying them and sets a new adapter on the given list, then expands all
		// three groups.
		groups = new ArrayList<Map<String, String>>();
		
		Map<String, String> group1 = new HashMap<String, String>();
		group1.put("group", "早餐");
		
		Map<String, String> group2 = new HashMap<String, String>();
		group2.put("group", "中餐");
		
		Map<String, String> group3 = new HashMap<String, String>();
		group3.put("group", "晚餐");
		
		groups.add(group1);
		groups.add(group2);
		groups.add(group3);
		
		groupsOpeShow = new ArrayList<Map<String,String>>();
		
		Map<String, String> groupsOpeShow1 = new HashMap<String, String>();
		groupsOpeShow1.put("group", "0");
		
		Map<String, String> groupsOpeShow2 = new HashMap<String, String>();
		groupsOpeShow2.put("group", "0");
		
		Map<String, String> groupsOpeShow3 = new HashMap<String, String>();
		groupsOpeShow3.put("group", "0");
		
		groupsOpeShow.add(groupsOpeShow1);
		groupsOpeShow.add(groupsOpeShow2);
		groupsOpeShow.add(groupsOpeShow3);
		
		childs = new ArrayList<List<YYPCDishInfo>>();
		childs.add(0, in_list_breakfast);
		childs.add(1, in_list_lunch);
		childs.add(2, in_list_dinner);
		
		viewAdapter = new YYPCMyExpandableAdapter(this, groups, childs, this, false, false, true, false);
		elistview.setAdapter(viewAdapter);
		
		//expand group
		for(int i = 0 ; i < 3; i ++){
			elistview.expandGroup(i);
		}
	}
	
	
	/**
	 * Parses yyyy-MM-dd, adds diff days through Calendar so that month and year boundaries roll
	 * over, and formats the result back. Unparsable input prints the error and returns an empty
	 * string. The parameter shadows the page field of the same name.
	 */
	private String getDateString(String date, int diff) {    
		SimpleDateFormat df = null;
		String day = "";
		Calendar begin;
		try {
			df = new SimpleDateFormat("yyyy-MM-dd");
			Date timeNow = df.parse(date);
			begin = Calendar.getInstance();
			begin.setTime(timeNow);
			begin.add(Calendar.DATE, diff);

			day = df.format(begin.getTime());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return day;
	} 
	
	/**
	 * Copies dish id and amount from the shown day's three groups into fav_list, one inner list
	 * per group in group order. Integer.valueOf requires a numeric id.
	 */
	private List<List<YYPCPeicanFavInfo>> getShowPeicanData()
	{
		fav_list = new ArrayList<List<YYPCPeicanFavInfo>>();
		
		YYPCPeicanFavInfo tmp = null;
		List<YYPCPeicanFavInfo> tmp_list = null;
		for (int i = 0; i < 3; i ++)
		{
			tmp_list = new ArrayList<YYPCPeicanFavInfo>();
			
			int count = childs.get(i).size();
			for(int j = 0; j < count; j ++)
			{
				tmp = new YYPCPeicanFavInfo();
				tmp.DishID = Integer.valueOf(childs.get(i).get(j).mDishID);
				tmp.FenLiang = childs.get(i).get(j).mFenliang;
				tmp_list.add(tmp);
			}
			fav_list.add(i, tmp_list);
		}
		
		return fav_list;
	}
	
	@Override
	public void OnTopPopupWindowItemClick(String item) {
		// Switches panels by the menu text. Choosing any panel except the "评估" one runs
		// OnInitPingguView, which empties the rlPinggu lists. Choosing "评估" keeps them, draws the
		// word suggestions once, and shows the favourite button only when all three lists have
		// dishes.
		title_popup_window.dismiss();
		
		navigation_title.setTitle(item);
		
		if (item.equals("营养配餐"))
		{
			OnInitPingguView();
			
			navigation_title.showLeftButton(true);
			navigation_title.setLeftButtonParams(null, R.drawable.yypc_icon_navigator_back_bg, 45);
			navigation_title.showRightButton(true);
			navigation_title.setRightButtonParams(null, R.drawable.yypc_icon_navigator_user_bg, 45);
			navigation_title.showRightButton(true);
			
			rlPeican.setVisibility(View.VISIBLE);
			rlPinggu.setVisibility(View.GONE);
			rlDiancai.setVisibility(View.GONE);
			rlFavorite.setVisibility(View.GONE);			
			mModleIndex = 0;
		}
		else if (item.equals("评估"))
		{
			navigation_title.setLeftButtonParams(null, R.drawable.yypc_navigator_fav_bg, 45);
			navigation_title.setRightButtonParams(null, R.drawable.yypc_icon_calendar_bg, 45);
			
			// the favorite button is shown only when all three meals have dishes
			if (isShowFavIcon && m_pinggu_zaocan_list.size() > 0 && m_pinggu_zhongcan_list.size() > 0 && m_pinggu_wancan_list.size() > 0) {
				navigation_title.showLeftButton(true); 
			}else{
				navigation_title.showLeftButton(false);
			}
			
			navigation_title.showRightButton(true);

			loadingv.hide();
			
			rlPeican.setVisibility(View.GONE);
			rlPinggu.setVisibility(View.VISIBLE);
			rlDiancai.setVisibility(View.GONE);
			rlFavorite.setVisibility(View.GONE);
			
			if (!hasDrawText) {
				setPingguRecommendData(ll_zaocan_01, ll_zaocan_02, ll_zaocan_03, ll_zaocan_04, ll_zaocan_05, ll_zaocan_06, etfoodzaocan);
				setPingguRecommendData(ll_zhongcan_01, ll_zhongcan_02, ll_zhongcan_03, ll_zhongcan_04, ll_zhongcan_05, ll_zhongcan_06, etfoodzhongcan);
				setPingguRecommendData(ll_wancan_01, ll_wancan_02, ll_wancan_03, ll_wancan_04, ll_wancan_05, ll_wancan_06, etfoodwancan);
				
				hasDrawText = true;
			}
				
			mModleIndex = 1;
		}
		else if (item.equals("点菜"))
		{
			OnInitPingguView();
			
			navigation_title.showLeftButton(false);
			
			navigation_title.showRightButton(false);
			loadingv.hide();
			
			rlPeican.setVisibility(View.GONE);
			rlPinggu.setVisibility(View.GONE);
			rlDiancai.setVisibility(View.VISIBLE);
			rlFavorite.setVisibility(View.GONE);
			mModleIndex = 2;
		}
		else
		{
			OnInitPingguView();
			
			navigation_title.showLeftButton(false);
			navigation_title.setRightButtonParams(null, R.drawable.yypc_icon_calendar_bg, 45);
			navigation_title.showRightButton(true);
			loadingv.hide();
			
			rlPeican.setVisibility(View.GONE);
			rlPinggu.setVisibility(View.GONE);
			rlDiancai.setVisibility(View.GONE);
			rlFavorite.setVisibility(View.VISIBLE);
			mModleIndex = 3;
			
			// The favourites tab activity is fetched by its tab tag. The first visit calls
			// onRefresh, and later visits call OnListviewRefresh.
			YYPCFavoriteTabPeicanActivity tabpeican = (YYPCFavoriteTabPeicanActivity) getLocalActivityManager().getActivity("peican");
						
			if (!mPeicanListLoaded) {
				mPeicanListLoaded = true;
				tabpeican.onRefresh();
			}else{
				tabpeican.OnListviewRefresh();
			}
		}
	}
	
	
	@Override
	public void OnPopupWindowSearchSugItemClick(int position, EditText edittext, EditText etfengliang) {
		// Sets the skip flags before setText, so the text watchers ignore this programmatic
		// change. Without an amount field, the cursor moves to the end of the name; otherwise the
		// amount field gets focus, the value "100" and its cursor at the end.
		popup_window_search_sug.dismiss();
		
		//close item fengliang text change listener  
		
		mCloseTextChangeListener = true ;
		mZaocanCloseTextChangeListener = true;
		mZhongcanCloseTextChangeListener = true;
		mWancanCloseTextChangeListener = true;
		
		
		edittext.setText(m_yypc_search_sug_list.get(position).mDishName);
		m_search_sug_list_position = position;
		
		if (etfengliang == null) {
			OnsetCursorPosition(edittext);
		}else{			
			etfengliang.requestFocus();
			etfengliang.setText("100");
			OnsetCursorPosition(etfengliang);
		}
		
	}
	
	
	/**
	 * 点击添加菜肴动作
	 */
	public void OnFoodAddAction(int groupPosition, String canci, AutoCompleteTextView foodname, EditText foodfenliang, Button btnAddOrUpdate){
		// Adds need a valid suggestion pick. Changes, shown by the button label "修改", skip this
		// check because the dish is already in the day.
		if (btnAddOrUpdate.getText().equals("添加") && (m_yypc_search_sug_list == null || isPeicanSugFoodInValid)) {
			Toast.makeText(getApplicationContext(), "请输入合适的菜肴名称", Toast.LENGTH_SHORT).show();
			foodname.setText("");
			foodfenliang.setText("");
			foodname.requestFocus();
			return;
		}

		mGroupID = groupPosition;

		String m_food_name = foodname.getText().toString().trim();
		String m_food_fenliang = foodfenliang.getText().toString().trim();
		if (m_food_name.equals("") || m_food_fenliang.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入菜肴名称和数量",
					Toast.LENGTH_SHORT).show();
			return;
		}

		//check food is exist or not
		if (btnAddOrUpdate.getText().equals("添加"))
		{
			// Duplicate check by dish id against the picked suggestion. A repeated add is refused
			// with a hint to change the amount instead.
			int count = childs.get(groupPosition).size();
			for(int i = 0; i < count; i++)
			{
				if(childs.get(groupPosition).get(i).mDishID.equals(m_yypc_search_sug_list.get((m_search_sug_list_position)).mDishID))
				{
					Toast.makeText(getApplicationContext(), m_food_name + "已添加过，可以修改数量！", Toast.LENGTH_SHORT).show();
					return;
				}				
			}
		}
		
		try {
			// The amount is parsed with Float.valueOf. If that throws, the error is printed and
			// nothing is sent.
			onAddOrUpdateFood(peican_list.get(peican_position).mPeicanID, mAddOrUpdateFoodID, canci, Float.valueOf(m_food_fenliang), foodname, foodfenliang, btnAddOrUpdate);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	
	
	private void OnFoodAddOrUpdatePeican(int groupPosition, Button btnAddOrUpdate, AutoCompleteTextView foodname, EditText foodfenliang)
	{
		// An add raises the day total by the dish's calories per 100 scaled by the amount, for
		// example 120 at amount 150 adds 180, and puts the picked suggestion into the group. A
		// change only rewrites the amount of the child recorded at click time and leaves the total
		// as it is.
		String m_food_fenliang = foodfenliang.getText().toString().trim();
		//get diff reliang
		if (btnAddOrUpdate.getText().equals("添加") )
		{
			float reliang_cur = Float.valueOf(tvReliangCur.getText().toString());
			float reliang_ope = Float.valueOf(Float.valueOf(m_yypc_search_sug_list.get((m_search_sug_list_position)).mReliang) * (Float.valueOf(m_food_fenliang) / 100));    
			tvReliangCur.setText(getReliangCur(true, reliang_cur, reliang_ope));
			
			llReliangValue.setVisibility(View.VISIBLE);
			tvBmiTip.setVisibility(View.GONE);
			
			// The suggestion object itself is added to the group, with its amount and delete mark
			// set first.
			m_yypc_search_sug_list.get((m_search_sug_list_position)).mFenliang = m_food_fenliang;
			m_yypc_search_sug_list.get((m_search_sug_list_position)).showDel = true; 
			childs.get(groupPosition).add(m_yypc_search_sug_list.get((m_search_sug_list_position)));
		}
		else {		
			childs.get(groupPosition).get(mExpandListviewChildID).mFenliang = m_food_fenliang;
		}
		
		viewAdapter.notifyDataSetChanged();
		foodname.setText("");
		foodfenliang.setText("");
	}
	
	


    /**
     * 添加食物到评估窗口
     * @param canci 当前的餐次
     * @param etFoodFenliang 食物分量控件
     */
    private void OnFoodAddPG(int canci, EditText etFoodFenliang){
        // Picks the list by slot. If the dish id is already there, the amounts are summed as
        // integers, for example "100" + "50" gives "150"; otherwise the suggestion object is
        // appended. The grid is then rebuilt, the inputs cleared, and the block switches from
        // words to its grid.
        String num = etFoodFenliang.getText().toString().trim();
        boolean isloaded = false;
        int position = 0;

        switch (canci){
            case 0: //早餐评估
                m_yypc_search_sug_list.get(m_search_sug_list_position).mFenliang = num;
                m_yypc_search_sug_list.get(m_search_sug_list_position).showSel = false;

                for(int i = 0; i < m_pinggu_zaocan_list.size(); i++){
                    if(m_pinggu_zaocan_list.get(i).mDishID.equals(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID)){
                        isloaded = true;
                        position = i;
                    }

                }

                if(isloaded == true) {
                    try {
                        int fenliang = (Integer.valueOf(m_pinggu_zaocan_list.get(position).mFenliang).intValue())
                                + (Integer.valueOf(num).intValue());
                        m_pinggu_zaocan_list.get(position).mFenliang = String.valueOf(fenliang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    m_pinggu_zaocan_list.add(m_yypc_search_sug_list.get(m_search_sug_list_position));
                }

                fillPingguGridviewZaocanListAdapter(m_gridview_zaocan_item_adapter, m_pinggu_zaocan_list);
                etfoodzaocan.setText("");
                etfoodnumzaocan.setText("");
                etfoodzaocan.requestFocus();
                lltextviewzaocan.setVisibility(View.GONE);
                llgridviewzaocan.setVisibility(View.VISIBLE);
                break;
            case 1: //中餐评估
                m_yypc_search_sug_list.get(m_search_sug_list_position).mFenliang = num;
                m_yypc_search_sug_list.get(m_search_sug_list_position).showSel = false;

                for(int i = 0; i < m_pinggu_zhongcan_list.size(); i++){
                    if(m_pinggu_zhongcan_list.get(i).mDishID.equals(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID)){
                        isloaded = true;
                        position = i;
                    }
                }

                if(isloaded == true) {
                    try {
                        int fenliang = (Integer.valueOf(m_pinggu_zhongcan_list.get(position).mFenliang).intValue())
                                + (Integer.valueOf(num).intValue());
                        m_pinggu_zhongcan_list.get(position).mFenliang = String.valueOf(fenliang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    m_pinggu_zhongcan_list.add(m_yypc_search_sug_list.get(m_search_sug_list_position));
                }

                fillPingguGridviewZhongcanListAdapter(m_gridview_zhongcan_item_adapter, m_pinggu_zhongcan_list);
                etfoodzhongcan.setText("");
                etfoodnumzhongcan.setText("");
                etfoodzhongcan.requestFocus();
                lltextviewzhongcan.setVisibility(View.GONE);
                llgridviewzhongcan.setVisibility(View.VISIBLE);

                //滚动到底部
                mHandlersv.post(mScrollToBottom);
                break;
            case 2: //晚餐评估
                m_yypc_search_sug_list.get(m_search_sug_list_position).mFenliang = num;
                m_yypc_search_sug_list.get(m_search_sug_list_position).showSel = false;

                for(int i = 0; i < m_pinggu_wancan_list.size(); i++){
                    if(m_pinggu_wancan_list.get(i).mDishID.equals(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID)){
                        isloaded = true;
                        position = i;
                    }
                }

                if(isloaded == true) {
                    try {
                        int fenliang = (Integer.valueOf(m_pinggu_wancan_list.get(position).mFenliang).intValue())
                                + (Integer.valueOf(num).intValue());
                        m_pinggu_wancan_list.get(position).mFenliang = String.valueOf(fenliang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    m_pinggu_wancan_list.add(m_yypc_search_sug_list.get(m_search_sug_list_position));
                }

                fillPingguGridviewWancanListAdapter(m_gridview_wancan_item_adapter, m_pinggu_wancan_list);
                etfoodwancan.setText("");
                etfoodnumwancan.setText("");
                etfoodwancan.requestFocus();
                lltextviewwancan.setVisibility(View.GONE);
                llgridviewwancan.setVisibility(View.VISIBLE);
                //滚动到底部
                mHandlersv.post(mScrollToBottom);
                break;
            default:
                break;
        }

        // The favourite button shows only while isShowFavIcon holds and all three slots contain at
        // least one dish.
        if(isShowFavIcon == true
                && m_pinggu_zaocan_list.size() > 0
                && m_pinggu_zhongcan_list.size() > 0
                && m_pinggu_wancan_list.size() > 0){
            navigation_title.setLeftButtonParams(null, R.drawable.yypc_navigator_fav_bg, 45);
            navigation_title.showLeftButton(true);

        }else{
            navigation_title.showLeftButton(false);
        }
    }
    /**
     * 从评估窗口删除食物
     * @param canci 当前的餐次
     */
    private void OnFoodDelPG(int canci){
        // Keeps the unmarked dishes by refilling the same list object, which the grid adapter also
        // holds. A slot left empty returns to its entry row and word view, with its toggle area
        // hidden.
        GridviewPaginationAdapter adapter = null;
        List<YYPCDishInfo> tmp = new ArrayList<YYPCDishInfo>();
        switch (canci){
            case 0://早餐评估
                for(int i=0; i<m_pinggu_zaocan_list.size();i++){
                    if(!(m_pinggu_zaocan_list.get(i).showSel))
                        tmp.add(m_pinggu_zaocan_list.get(i));
                }
                m_pinggu_zaocan_list.clear();
                m_pinggu_zaocan_list.addAll(tmp);
                adapter = m_gridview_zaocan_item_adapter;
                if(m_pinggu_zaocan_list.size() == 0){
                    llopezaocan.setVisibility(View.VISIBLE);
                    llopemutizaocan.setVisibility(View.GONE);
                    llgridviewzaocan.setVisibility(View.GONE);
                    lltextviewzaocan.setVisibility(View.VISIBLE);
                    flZaocanOpe.setVisibility(View.GONE);
                }
                break;
            case 1://中餐评估
                adapter = m_gridview_zhongcan_item_adapter;
                for(int i=0; i<m_pinggu_zhongcan_list.size();i++){
                    if(!(m_pinggu_zhongcan_list.get(i).showSel))
                        tmp.add(m_pinggu_zhongcan_list.get(i));
                }
                m_pinggu_zhongcan_list.clear();
                m_pinggu_zhongcan_list.addAll(tmp);
                if(m_pinggu_zhongcan_list.size() == 0){
                    llopezhongcan.setVisibility(View.VISIBLE);
                    llopemutizhongcan.setVisibility(View.GONE);
                    llgridviewzhongcan.setVisibility(View.GONE);
                    lltextviewzhongcan.setVisibility(View.VISIBLE);
                    flZhongcanOpe.setVisibility(View.GONE);
                }
                break;
            case 2://晚餐评估
                adapter = m_gridview_wancan_item_adapter;
                for(int i=0; i<m_pinggu_wancan_list.size();i++){
                    if(!(m_pinggu_wancan_list.get(i).showSel))
                        tmp.add(m_pinggu_wancan_list.get(i));
                }
                m_pinggu_wancan_list.clear();
                m_pinggu_wancan_list.addAll(tmp);
                if(m_pinggu_wancan_list.size() == 0){
                    llopewancan.setVisibility(View.VISIBLE);
                    llopemutiwancan.setVisibility(View.GONE);
                    llgridviewwancan.setVisibility(View.GONE);
                    lltextviewwancan.setVisibility(View.VISIBLE);
                    flWancanOpe.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Redraws the grid of the slot that was filtered. The favourite-button rule is then
        // applied again below.
        adapter.notifyDataSetChanged();

        if(isShowFavIcon == true
                && m_pinggu_zaocan_list.size() > 0
                && m_pinggu_zhongcan_list.size() > 0
                && m_pinggu_wancan_list.size() > 0){
            navigation_title.showLeftButton(true);
        }else{
            navigation_title.showLeftButton(false);
        }
    }

    /**
     * 快速添加或删除食物操作来决定当前的营养值
     * @param in_reliang_cur 当前基础值
     * @param in_reliang_ope_num 渐变值
     */
    private String getReliangCur(boolean isAddReliang, float in_reliang_cur, float in_reliang_ope_num){
        // Adds or subtracts the change, clamps at 0, truncates to an integer and also stores the
        // result in the shown day. For example, 1500 + 230.4 gives "1730", and 1500 − 1600 gives
        // "0".
        float reliang_cur = 0;
        reliang_cur = (isAddReliang == true) ? (in_reliang_cur + in_reliang_ope_num) : ((in_reliang_cur - in_reliang_ope_num));
        reliang_cur = (reliang_cur < 0) ? 0.0f : reliang_cur;
        String reliang_cur_val = String.valueOf((int)(reliang_cur));
        peican_list.get(peican_position).mReliangCur = reliang_cur_val;
        return reliang_cur_val;
    }
    /**
     * 摊开的子选项点击删除某个食物操作
     * @param group_position 组id
     * @param child_position 子项id
     */
	public void OnFoodDelAction(int group_position, int child_position) {
        // Deletion is confirmed first. The child is removed only after the server accepts the
        // delete.
        dialogConfirm(group_position, child_position);
	}
    
	// 今日适配器的回调：删除图标沿用原删除确认，其余为个人食谱所用
	public void OnPersonalPeicanDel(int groupPosition, int childPosition, final String dishId) {
		// Reuses the plain delete confirmation for this adapter callback.
		OnFoodDelAction(groupPosition, childPosition);
	}
	public void OnFoodDelAction(List<Integer> array) {
	}
	public void OnFoodModNumAction(int groupPosition, int childPosition, String reliang, String fenliang) {
	}
	public void OnPersonalPeicanGotoAdd(int groupPosition) {
	}
	public void OnFoodDetailAction(final int dishID, final String name) {
	}
    
    /**
     * Offers to open the login screen. Cancel only dismisses the dialog.
     */
    protected void dialogLogin() {
        AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(YYPCMainActivity.this);
        builder.setMessage(getString(R.string.hl_dialog_message));
        builder.setTitle(getString(R.string.hl_dialog_title));
        builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(YYPCMainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    
    /**
     * 删除所有组子
     * @param peican_list_index 当前组id
     */
    protected void dialogDelAllPeicanConfirm(final int peican_list_index){
    	// Confirming clears the day's lists locally through onDeletePeicanAll. Any exception is
    	// printed and the dialog still closes.
    	AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(YYPCMainActivity.this);
        builder.setMessage("确认要清空该组配餐吗？");
        builder.setTitle("删除提示");
        builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
					onDeletePeicanAll(peican_list_index);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

        });
        builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 删除子项确认返回事件
     * @param group_position
     * @param child_position
     */
    protected void dialogConfirm(final int group_position, final int child_position) {
        // Maps group 0, 1 or 2 to the meal string sent with the request, and stores the group and
        // child for onHCHCRemoteEngineOK, which removes the child only after a successful delete.
        AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(YYPCMainActivity.this);
        builder.setMessage("确认要删除吗？");
        builder.setTitle("删除提示");
        builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                	mGroupID    = group_position;
                	mChildID    = child_position;
                	String canci = "";
                	switch(group_position)
            		{
	            		case 0:
	            			canci = "早餐";
	            			break;
	            		case 1:
	            			canci = "中餐";
	            			break;
	            		case 2:
	            			canci = "晚餐";
	            			break;
            		}
                	
                	navigation_title.showProgress(true);
                	onDeleteFood(peican_list.get(peican_position).mPeicanID, childs.get(group_position).get(child_position).mDishID, canci);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

        });
        builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void OnDeletePeicanFood(int group_position, int child_position){
        // Subtracts the dish's calories at its amount, clamped at 0 by getReliangCur, shows the
        // total row, then removes the child and redraws.
        float float_fenliang = Float.valueOf(childs.get(group_position).get(child_position).mFenliang);
        float reliang_cur = Float.valueOf(tvReliangCur.getText().toString()).floatValue();
        float reliang_ope = (Float.valueOf(childs.get(group_position).get(child_position).mReliang)) * (float_fenliang/100);

        String reliang_cur_val =  getReliangCur(false, reliang_cur, reliang_ope);
        tvReliangCur.setText(reliang_cur_val);
        llReliangValue.setVisibility(View.VISIBLE);
        tvBmiTip.setVisibility(View.GONE);

        childs.get(group_position).remove(child_position);
        viewAdapter.notifyDataSetChanged();
    }


    /**
     * 删除评估列表确认对话框
     * @param adapter  当前的列表子项
     * @param list  当前的列表
     * @param canci 当前餐次名字
     */
    protected void dialogPingguDelConfirm(final GridviewPaginationAdapter adapter, final List<YYPCDishInfo> list, final String canci) {
        // Records the slot, then joins the ids of the marked dishes with commas and cuts the
        // trailing one; for example, marked "12" and "34" give "12,34". The callers check that at
        // least one dish is marked before showing this dialog.
        AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(YYPCMainActivity.this);
        builder.setMessage("确认要删除吗？");
        builder.setTitle("删除提示");
        builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(canci.equals("早餐"))
                {
                	mPGCanciName = 0;
    			}
                else if (canci.equals("中餐"))
                {
                	mPGCanciName = 1;
    			}
    			else
    			{
    				mPGCanciName = 2;
    			}
                
                navigation_title.showProgress(true);
                
                StringBuilder hl_sb = new StringBuilder();
                for(int i=0; i<list.size(); i++){
                    if(list.get(i).showSel == true)
                        hl_sb.append(list.get(i).mDishID).append(",");
                }

                String dishIDs = hl_sb.toString().substring(0, hl_sb.length()-1);
                onDeleteFood(mPgCaterID, dishIDs, canci);
            }

        });
        builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    

	private void OndissmissPingguSel(GridviewPaginationAdapter adapter, List<YYPCDishInfo> list, int position){
        list.get(position).showSel = false;
        adapter.notifyDataSetChanged();
    }


	/**
	 * A grid tap toggles the dish mark only while that block's multi-action row is visible.
	 * Otherwise, when loaded favourites exist, the position is shifted down by one before
	 * indexing, so a click at position 1 opens entry 0 in the detail screen (request 2).
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg0.equals(gvzaocan) && llopemutizaocan.isShown()) {// 第二步：起点视图(早餐)
			if(m_pinggu_zaocan_list.get(arg2).showSel == true){
				m_pinggu_zaocan_list.get(arg2).showSel = false;
			}else{
				m_pinggu_zaocan_list.get(arg2).showSel = true;
			}		
			m_gridview_zaocan_item_adapter.notifyDataSetChanged();
		}
		else if (arg0.equals(gvzhongcan) && llopemutizhongcan.isShown()) {// 第二步：起点视图(中餐)
			if(m_pinggu_zhongcan_list.get(arg2).showSel == true){
				m_pinggu_zhongcan_list.get(arg2).showSel = false;
			}else{
				m_pinggu_zhongcan_list.get(arg2).showSel = true;
			}
			m_gridview_zhongcan_item_adapter.notifyDataSetChanged();
		}
		else if (arg0.equals(gvwancan) && llopemutiwancan.isShown()) {// 第二步：起点视图(晚餐)
			if(m_pinggu_wancan_list.get(arg2).showSel == true){
				m_pinggu_wancan_list.get(arg2).showSel = false;
			}else{
				m_pinggu_wancan_list.get(arg2).showSel = true;
			}
			m_gridview_wancan_item_adapter.notifyDataSetChanged();
		}else if (yypc_favorite_list_loaded.size() != 0){
			intent_position = arg2 - 1;
			int m_food_id = Integer.valueOf(yypc_favorite_list_loaded.get(intent_position).mDishID);
			
			String m_food_name = yypc_favorite_list_loaded.get(intent_position).mDishName;

			Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("m_food_id", m_food_id);
			bd.putString("m_food_name", m_food_name);
			intent.putExtras(bd);
			startActivityForResult(intent, 2);
			
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
		}
	}

	/* 
	 * 给早餐GridView填充值的方法 
	 */
	private void fillPingguGridviewZaocanListAdapter(GridviewPaginationAdapter in_adapter, List<YYPCDishInfo> in_list){
		// An empty list shows a no-data toast and keeps the previous adapter. Otherwise a new
		// adapter wraps the list and replaces the one on the grid, so the grid shows the live list
		// from then on.
		if (in_adapter != null) {
			m_gridview_zaocan_item_adapter.notifyDataSetChanged();
		}

		if (in_list != null) {
			int count = in_list.size();
			if (count == 0) {
				Toast textToast = Toast.makeText(YYPCMainActivity.this,
						getString(R.string.err_no_data), Toast.LENGTH_LONG);
				textToast.show();
			} else {
				m_gridview_zaocan_item_adapter = new GridviewPaginationAdapter(0, in_list, gvzaocan);
				gvzaocan.setAdapter(m_gridview_zaocan_item_adapter);
			}
		}
	}
	private void fillPingguGridviewZhongcanListAdapter(GridviewPaginationAdapter in_adapter, List<YYPCDishInfo> in_list){
		// Same as the first block's filler, using tag 1 and the second grid.
		if (in_adapter != null) {
			m_gridview_zhongcan_item_adapter.notifyDataSetChanged();
		}

		if (in_list != null) {
			int count = in_list.size();
			if (count == 0) {
				Toast textToast = Toast.makeText(YYPCMainActivity.this,
						getString(R.string.err_no_data), Toast.LENGTH_LONG);
				textToast.show();
			} else {
				m_gridview_zhongcan_item_adapter = new GridviewPaginationAdapter(1, in_list, gvzhongcan);
				gvzhongcan.setAdapter(m_gridview_zhongcan_item_adapter);
			}
		}
	}
	private void fillPingguGridviewWancanListAdapter(GridviewPaginationAdapter in_adapter, List<YYPCDishInfo> in_list){
		// Same as the first block's filler, using tag 2 and the third grid.
		if (in_adapter != null) {
			m_gridview_wancan_item_adapter.notifyDataSetChanged();
		}
	
		if (in_list != null) {
			int count = in_list.size();
			if (count == 0) {
				Toast textToast = Toast.makeText(YYPCMainActivity.this,
						getString(R.string.err_no_data), Toast.LENGTH_LONG);
				textToast.show();
			} else {
				m_gridview_wancan_item_adapter = new GridviewPaginationAdapter(2, in_list, gvwancan);
				gvwancan.setAdapter(m_gridview_wancan_item_adapter);
			}
		}
	}
	
	private void tipNoNetWorkRefresh() {
		// Waits about two seconds in 100 ms steps on a worker thread, then posts mUpdateResults to
		// the main thread. The post sits in finally, so it happens even when the sleep is
		// interrupted.
		Thread thread = new Thread() {


			@Override
			public void run() {
				int waitingTime = 2000;
				try {
					while (waitingTime > 0) {
						sleep(100);
						waitingTime -= 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					mHandler.post(mUpdateResults);
				}
			}
		};
		thread.start();
	}
	private void updateUI() {
		// A day-load failure is shown on page diff's loading view. Any other step's failure is
		// shown on loadingv with its network message.
		navigation_title.showProgress(false);
		if (isPeicanLoad) {
			onFailedLoadPeican(diff);
		} else {
			loadingv.show();
			loadingv.showNetworkInfo();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is user-info setup: OK restarts the chain at getBmiData with the cached user
		// info, which must be set by then, and cancel leaves through onBackPressed. Request 3 is
		// the calendar, and request 4 is the import dialog.
		switch (requestCode) {
		case 1:// 设定基本信息结果处理
			// Cancelling basic-info setup leaves this screen as well.
			if (resultCode == RESULT_OK) {
				// 设定体重信息
				navigation_title.showProgress(true);
				YYPCUserInfo userinfo = ValbeNoApplication.mYYPCUserInfo;
				getBmiData(String.valueOf(userinfo.mHeight), String.valueOf(userinfo.mWeight), String.valueOf(userinfo.mIntensity));
			} else if (resultCode == RESULT_CANCELED) {
				onBackPressed();
			}
			break;
		case 3://从“我的收藏”中跳转到“我的配餐”--检测配餐数据是否存在
			if(resultCode==RESULT_OK)
			{	
				// Under the favourites title, only the "favorite" flag is set. Under any other
				// title, a date with at least one saved set opens the pick dialog as request 4.
				if(navigation_title.getTitle().equals("我的收藏"))
				{
					app.setStringValue("favorite", "1");
					
				}else
				{
					//单个模型数据填充
					int count = YYPCFavByDateData.getSigleton().getPeican().mPeicanList.size();
					String date = YYPCFavByDateData.getSigleton().getPeican().mDate;
					if(count > 0)
					{
						Intent intent = new Intent(YYPCMainActivity.this, YYPCPeicanByDateDialogActivity.class);
						Bundle bd = new Bundle();
						bd.putString("m_date", date);
						intent.putExtras(bd);
						startActivityForResult(intent, 4);
							
					}					
				}
				
			}
			break;
		case 4://单个模型配餐数据导入
			if(resultCode == RESULT_OK)
			{
				// Fills the rlPinggu panel from the picked set, then hides the favourite button
				// and keeps it hidden until OnInitPingguView.
				fillSinglePeicanData();
				
				//屏蔽收藏按钮
				navigation_title.showLeftButton(false);
				isShowFavIcon = false;
				
			}				
			break;
		default:
			break;
		}
	}

	/*
	 * 单个模型按日期导入数据填充
	 */
	private void fillSinglePeicanData() {
		// 为了重新添加收藏食物时数据不产生累积
		if (!m_pinggu_zaocan_list.isEmpty()) {
			// Replaces the rlPinggu lists with the dishes of the picked set, sorting them into
			// slots by their meal string; any string other than the first two goes to the third
			// slot. It then shows the three grids, closes the entry rows, opens the second and
			// third blocks and marks the set as saved.
			m_pinggu_zaocan_list.clear();
		}

		if (!m_pinggu_zhongcan_list.isEmpty()) {
			m_pinggu_zhongcan_list.clear();
		}

		if (!m_pinggu_wancan_list.isEmpty()) {
			m_pinggu_wancan_list.clear();
		}
		
		//原有数据填充
		mPgCaterID = YYPCPeicanTeamData.getSigleton().getDishTeamData().mCaterID;
		
		List<YYPCFavDishInfo> dish_list = YYPCPeicanTeamData.getSigleton().getDishTeamData().mDishList;
		int count = dish_list.size();
		for (int i = 0; i < count; i++) 
		{
		    YYPCDishInfo info_tmp = new YYPCDishInfo();
		    info_tmp.mDishID = String.valueOf(dish_list.get(i).mDishID);
		    info_tmp.mDishName = dish_list.get(i).mDishName;
		    info_tmp.mFenliang = dish_list.get(i).mFenliang;
		    info_tmp.mDishImgUrl =  dish_list.get(i).mImgUrl;
		    info_tmp.mReliang =  dish_list.get(i).mReliang;
		    info_tmp.mDanbaizhi =  dish_list.get(i).mDanbaizhi;
		    info_tmp.mTanshui =  dish_list.get(i).mTanshui;
		    info_tmp.mZhifang =  dish_list.get(i).mZhifang;
		    
		    info_tmp.mCa =  dish_list.get(i).mCa;
		    info_tmp.mFe =  dish_list.get(i).mFe;
		    info_tmp.mK =  dish_list.get(i).mK;
		    info_tmp.mZn =  dish_list.get(i).mZn;
		    info_tmp.mNa =  dish_list.get(i).mNa;

		    String mCanci = dish_list.get(i).mCanci;		  		    
		    if (mCanci.equals("早餐")) {// tag:0                   //餐次部分
		    	m_pinggu_zaocan_list.add(info_tmp);
		    } else if (mCanci.equals("中餐")) {// tag:1     
		    	m_pinggu_zhongcan_list.add(info_tmp);
		    } else {// tag:2	
		    	m_pinggu_wancan_list.add(info_tmp);
		    }		    
		}				
			
		// GridView中早中晚三餐数据填充
		fillPingguGridviewZaocanListAdapter(m_gridview_zaocan_item_adapter, m_pinggu_zaocan_list);
		fillPingguGridviewZhongcanListAdapter(m_gridview_zhongcan_item_adapter, m_pinggu_zhongcan_list);
		fillPingguGridviewWancanListAdapter(m_gridview_wancan_item_adapter, m_pinggu_wancan_list);
		
		lltextviewzaocan.setVisibility(View.GONE);
		llgridviewzaocan.setVisibility(View.VISIBLE);
		lltextviewzhongcan.setVisibility(View.GONE);
		llgridviewzhongcan.setVisibility(View.VISIBLE);
		lltextviewwancan.setVisibility(View.GONE);
		llgridviewwancan.setVisibility(View.VISIBLE);
		llopezaocan.setVisibility(View.GONE);
		flZaocanOpe.setVisibility(View.VISIBLE);
		etfoodzaocan.setText("");		
		etfoodnumzaocan.setText("");
		etfoodzaocan.requestFocus();
		llopezhongcan.setVisibility(View.GONE);
		flZhongcanOpe.setVisibility(View.VISIBLE);
		etfoodzhongcan.setText("");		
		etfoodnumzhongcan.setText("");
		etfoodzhongcan.requestFocus();		
		llopewancan.setVisibility(View.GONE);
		flWancanOpe.setVisibility(View.VISIBLE);
		etfoodwancan.setText("");		
		etfoodnumwancan.setText("");
		etfoodwancan.requestFocus();
		ll_zhongcan_block_content.setVisibility(View.VISIBLE);
		// The open flags are flipped to follow the blocks shown just above, so the next title tap
		// on each block closes it.
		isopenzhongcan = !isopenzhongcan;
		ll_wancan_block_content.setVisibility(View.VISIBLE);
		isopenwancan = !isopenwancan;	
		
		// 再次滚动到底部,显示完整view内容
		mHandlersv.post(mScrollToBottom);

		// 标记设定为收藏
		isFav = 1;
		navigation_title.setLeftButtonParams(null,
				R.drawable.yypc_navigator_unfav_bg, 45);
		
		
	}
	
	public void OnShowAddFoodView(int groupPosition, AutoCompleteTextView foodname, EditText foodfenliang, Button btnOpeAddFood) {
		// Opens edit mode in one group and closes it in the other two, setting each child's delete
		// mark to match. Any collapsed group on the visible page is expanded.
		groupsPos.put("position", true);

		for (int i = 0; i <= 2; i++) {
			if (groupPosition == i) {// 触发的组编号
				Map<String, String> map = groupsOpeShow.get(i);
				map.put("group", "1");// 第i组打开添加(删除)状态
				int count = childs.get(i).size();
				for (int j = 0; j < count; j++) {
					childs.get(i).get(j).showDel = true;// 第i组第j个子项打开删除添加状态
				}
				if (!getEListview(diff).isGroupExpanded(i)) {
					getEListview(diff).expandGroup(i);// 打开此组上的所有子项
				}
			} else {
				Map<String, String> map = groupsOpeShow.get(i);
				map.put("group", "0");// 第i组关闭添加(删除)状态
				int count = childs.get(i).size();
				for (int j = 0; j < count; j++) {
					childs.get(i).get(j).showDel = false;// 关闭第i组第j个子项删除添加状态
				}
				if (!getEListview(diff).isGroupExpanded(i)) {
					getEListview(diff).expandGroup(i);
				}
			}
		}
		viewAdapter.notifyDataSetChanged();
	}
	private void OnsetCursorPosition(EditText editText) {
		// Moves the cursor to the end; for example, "100" puts it at 3. Text that is not Spannable
		// is left unchanged.
		CharSequence text = editText.getText();
		   //保证-定是Spannable的对象
		   if (text instanceof Spannable) {
		         Spannable spanText = (Spannable) text;
		         int end = text.length();
		         Selection.setSelection(spanText, end);
		    }
	}
	
	public void OnCloseAddFoodView(int groupPosition, AutoCompleteTextView foodname, EditText foodfenliang, Button btnOpeAddFood) {
		// Returns the group to mode "0", clears its delete marks, empties its edit row, relabels
		// the button "添加" and unlocks the name field that a child tap locked.
		Map<String, String> map = groupsOpeShow.get(groupPosition);
		map.put("group", "0");
		int count = childs.get(groupPosition).size();
		for (int i = 0; i < count; i++) {
			childs.get(groupPosition).get(i).showDel = false;
		}
		foodname.setText("");
		foodfenliang.setText("");
		btnOpeAddFood.setText("添加");
		//恢复输入
		foodname.setEnabled(true);
		//重新获得焦点
		foodname.setFocusable(true);
		foodname.setFocusableInTouchMode(
				true);
		viewAdapter.notifyDataSetChanged();
	}
	//线移动的方法实现
	private void OnLineTranslateAnimation(int fromx, int tox) {
		// Slides the bar over one second and holds it at its end position, then records the end as
		// the next start. The dot of page diff is highlighted after the same second, through a
		// fresh handler.
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnim = new TranslateAnimation(fromx, tox, 0 , 0);
		translateAnim.setDuration(1000);
		animationSet.addAnimation(translateAnim);
		animationSet.setFillAfter(true);
		line.startAnimation(animationSet);
		fromX = tox;
		Handler handler = new Handler();   
        handler.postDelayed(new Runnable() {   
            public void run() {   
            	OnSetTeamNumBg(diff);
            }   
        }, 1000);
	}
	
	public void onReload() {
		// Each flagged step shows its loading state and runs again. Only one flag is true at a
		// time, so only one step reruns.
		if (isUserinfoLoad) {
			loadingv.showLoadingStatus();
			loadingv.show();
			getUserInfo();
		}
		if (isBmiLoad) {
			loadingv.showLoadingStatus();
			loadingv.show();
			YYPCUserInfo userinfo = ValbeNoApplication.mYYPCUserInfo;
			getBmiData(String.valueOf(userinfo.mHeight), String.valueOf(userinfo.mWeight), String.valueOf(userinfo.mIntensity));
		}
		if (isPeicanLoad) {
			onLoadingPeican(diff);
			getPeicanData(tvReliangTar.getText().toString(), date);
		}
	}




	private void OnSetTeamNumBg( int position )
	{
		// Highlights the dot at the given position and clears the others. A position outside 0 to
		// 4 leaves every dot as it is.
		switch ( position )
		{
		case 0 :
			imgTeamNum01.setBackgroundResource(R.drawable.yypc_peican_sel);
			imgTeamNum02.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum03.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum04.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum05.setBackgroundResource(R.drawable.yypc_peican_unsel);
			break;
		case 1 :
			imgTeamNum01.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum02.setBackgroundResource(R.drawable.yypc_peican_sel);
			imgTeamNum03.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum04.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum05.setBackgroundResource(R.drawable.yypc_peican_unsel);
			break;
		case 2 :
			imgTeamNum01.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum02.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum03.setBackgroundResource(R.drawable.yypc_peican_sel);
			imgTeamNum04.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum05.setBackgroundResource(R.drawable.yypc_peican_unsel);
			break;
		case 3 :
			imgTeamNum01.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum02.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum03.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum04.setBackgroundResource(R.drawable.yypc_peican_sel);
			imgTeamNum05.setBackgroundResource(R.drawable.yypc_peican_unsel);
			break;
		case 4 :
			imgTeamNum01.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum02.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum03.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum04.setBackgroundResource(R.drawable.yypc_peican_unsel);
			imgTeamNum05.setBackgroundResource(R.drawable.yypc_peican_sel);
			break;
		default :
			break;
		}
	}
	
	// cancel delete button action
	private void onDeleteDismissAction(int index )
	{
		// Clears the delete marks in the given day's three lists and redraws the current adapter.
		YYPCPeicanInfo peican_info = peican_list.get(index);
		
		int i = 0;
		
		for ( i=0; i<peican_info.mBreakfastList.size(); i++ )
		{
			peican_info.mBreakfastList.get(i).showDel = false;
		}
		for ( i=0; i<peican_info.mLunchList.size(); i++ )
		{
			peican_info.mLunchList.get(i).showDel = false;
		}
		for ( i=0; i<peican_info.mDinnerList.size(); i++ )
		{
			peican_info.mDinnerList.get(i).showDel = false;
		}
		
		viewAdapter.notifyDataSetChanged();
	}
	
	private void onDeletePeicanAll( int index )
	{
		// Clears the day's lists in place. Because childs holds these same lists, the shown groups
		// empty as well. The shown total is set to 0.
		groupsOpeShow.get(0).put("group", "0");
		groupsOpeShow.get(1).put("group", "0");
		groupsOpeShow.get(1).put("group", "0");
		
		peican_list.get(index).mBreakfastList.clear();
		peican_list.get(index).mLunchList.clear();
		peican_list.get(index).mDinnerList.clear();
		
		tvReliangCur.setText("0");
		llReliangValue.setVisibility(View.VISIBLE);
		tvBmiTip.setVisibility(View.GONE);
		
		viewAdapter.notifyDataSetChanged();
	}
	
	private void onSuccessLoadedPeican( int position )
	{
		// Hides the loading view of the given page, 0 to 4. Other positions do nothing.
		switch( position )
		{
		case 0 :
			loadingv1.hide();
			break;
		case 1 :
			loadingv2.hide();
			break;
		case 2 :
			loadingv3.hide();
			break;
		case 3 :
			loadingv4.hide();
			break;
		case 4 :
			loadingv5.hide();
			break;
		default :
			break;
		}
	}

	private void onFailedLoadPeican( int position )
	{
		// Shows the network-failure view with retry on the given page, 0 to 4.
		switch( position )
		{
		case 0 :
			loadingv1.show();
			loadingv1.showNetworkInfo();
			break;
		case 1 :
			loadingv2.show();
			loadingv2.showNetworkInfo();
			break;
		case 2:
			loadingv3.show();
			loadingv3.showNetworkInfo();
			break;
		case 3 :
			loadingv4.show();
			loadingv4.showNetworkInfo();
			break;
		case 4 :
			loadingv5.show();
			loadingv5.showNetworkInfo();
			break;
		default :
			break;
		}
	}
	
	private void onLoadingPeican( int position )
	{
		// Switches the given page's loading view to its spinner state and shows it.
		switch ( position )
		{
		case 0 :
			loadingv1.showLoadingStatus();
			loadingv1.show();
			break;
		case 1 :
			loadingv2.showLoadingStatus();
			loadingv2.show();
			break;
		case 2 :
			loadingv3.showLoadingStatus();
			loadingv3.show();
			break;
		case 3 :
			loadingv4.showLoadingStatus();
			loadingv4.show();
			break;
		case 4 :
			loadingv5.showLoadingStatus();
			loadingv5.show();
			break;
		default :
			break;
		}
	}
	
	private void OnInitPingguView()
	{	
		// Clearing first means OnFoodDelPG finds an empty list and runs its empty-slot branch,
		// which restores the entry row and word view. The set is then marked unsaved and the
		// favourite button is allowed again.
		if ( m_pinggu_zaocan_list != null && m_pinggu_zaocan_list.size() > 0 )
		{
			m_pinggu_zaocan_list.clear();
			OnFoodDelPG( 0 );
		}
		
		if ( m_pinggu_zhongcan_list != null && m_pinggu_zhongcan_list.size() > 0 )
		{
			m_pinggu_zhongcan_list.clear();
			OnFoodDelPG( 1 );
		}
		
		if ( m_pinggu_wancan_list != null && m_pinggu_wancan_list.size() > 0 )
		{
			m_pinggu_wancan_list.clear();
			OnFoodDelPG( 2 );
		}
		
		isFav = 0;
		navigation_title.setLeftButtonParams( null, R.drawable.yypc_navigator_fav_bg, 45 );
		isShowFavIcon = true;
	}
	
	public void OnPeicanSuggestItemClick(YYPCSuggestList mContext, List<YYPCDishInfo> list, int position,
			AutoCompleteTextView foodname, EditText foodfenliang) 
	{
		// rlPeican version of onSuggestListItemClick. It selects the pick, fills 100 as the amount
		// with the cursor at the end, takes its dish id for the next submit, clears the rlPeican
		// invalid flag and hides the keyboard.
		m_search_sug_list_position = position;
		foodname.setText(list.get(position).mDishName);
		foodfenliang.setText("100");
		m_yypc_search_sug_list = list;
		
		foodfenliang.requestFocus();
		foodfenliang.setText(""+100);
		OnsetCursorPosition(foodfenliang);
		
		mAddOrUpdateFoodID = Integer.valueOf(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID);
		
		isPeicanSugFoodInValid = false;
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(foodfenliang.getWindowToken(), 0);
	}
	
	@Override
	public void onSuggestListItemClick(YYPCSuggestList mContext, List<YYPCDishInfo> list, int position,
			AutoCompleteTextView foodname, EditText foodfenliang) 
	{
		// Selects the pick, fills 100 as the amount with the cursor at the end, takes its dish id
		// for the next submit, clears the rlPinggu invalid flag and hides the keyboard.
		m_search_sug_list_position = position;
		foodname.setText(list.get(position).mDishName);
		foodfenliang.setText("100");
		m_yypc_search_sug_list = list;
		
		foodfenliang.requestFocus();
		foodfenliang.setText(""+100);
		OnsetCursorPosition(foodfenliang);
		
		mAddOrUpdateFoodID = Integer.valueOf(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID);
		
		isPingguSugFoodInValid = false;
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(foodfenliang.getWindowToken(), 0);
	}
	
	@Override
	public void onSingleDataSet(List<YYPCDishInfo> list) 
	{
		// Selects the first entry of a delivered list as the pick. The list must be non-empty,
		// because get(0) is read at once.
		m_yypc_search_sug_list = list;
		m_search_sug_list_position = 0;
		mAddOrUpdateFoodID = Integer.valueOf(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID);
		
		isPingguSugFoodInValid = false;
	}

	public void OnPeicanSingleDataSet(List<YYPCDishInfo> list) 
	{
		// rlPeican version of onSingleDataSet, clearing the rlPeican invalid flag instead.
		m_yypc_search_sug_list = list;
		m_search_sug_list_position = 0;
		mAddOrUpdateFoodID = Integer.valueOf(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID);
		
		isPeicanSugFoodInValid = false;
	}
	
	@Override
	public void onSuggestFoodInvalid()
	{
		// Blocks the next rlPinggu submit until a valid pick clears the flag.
		isPingguSugFoodInValid = true;
	}
	
	public void OnPeicanSuggestFoodInvalid() 
	{
		isPeicanSugFoodInValid = true;
	}

	/**
	 * Grid adapter over a live rlPinggu list. Cells are reused through a Holder kept in each
	 * cell's tag, and the mark badge follows each dish's showSel.
	 */
	public class GridviewPaginationAdapter extends BaseAdapter {
		List<YYPCDishInfo> YYPCListItems;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		private Holder holder;
		private int tag = 0;
		private GridView gridView;
		
		// 构造函数   
		public GridviewPaginationAdapter(int tag, List<YYPCDishInfo> YYPCListitems, GridView view) {
			this.YYPCListItems = YYPCListitems;
			this.gridView = view;
			this.tag = tag;
		}

		// 返回元素个数
		public int getCount() {
			return this.YYPCListItems.size();
		}

		// 返回item
		public Object getItem(int arg0) {
			return this.YYPCListItems.get(arg0);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Inflates a cell and caches its views only when no recycled cell is supplied.
			// Otherwise the cached Holder is read back from the tag.
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) YYPCMainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.yypc_gridview_item, null);
				convertView = view;
				holder = new Holder();
				holder.imageView = ((ImageView) convertView.findViewById(R.id.foodimg));
				holder.tvName = ((TextView) convertView.findViewById(R.id.foodname));
				holder.tvNum = ((TextView) convertView.findViewById(R.id.foodnum));
				holder.flGridviewitem = (FrameLayout) convertView.findViewById(R.id.flGridviewItem);
				holder.imgDel = ( ImageView ) convertView.findViewById(R.id.imgDelete);
				holder.imgSel = ( ImageView ) convertView.findViewById(R.id.imgSel);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			YYPCDishInfo YYPCListItem = this.YYPCListItems.get(position);
			
			// Three cells per row, with the cell height at three quarters of the width; for
			// example, 720 px gives (720 − 87) / 3 = 211 wide and 158 high.
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			
			// three cells per row; item height is 3/4 of the cell width
			int width = ( metric.widthPixels - 87 )/3;
			LinearLayout.LayoutParams param = ( LinearLayout.LayoutParams ) holder.flGridviewitem.getLayoutParams();
			param.height = (int) ( width * 0.75 );
			holder.flGridviewitem.setLayoutParams( param );
			
			String imageUrl = YYPCListItem.mDishImgUrl;
			// An empty URL clears a recycled cell's picture and tag.
			if (!imageUrl.equals("")) {
				// The URL is stored in the image's tag before SimpleImageLoader.display is called
				// with it.
				holder.imageView.setTag(imageUrl);
				SimpleImageLoader.display(holder.imageView, imageUrl);
			} else {
				holder.imageView.setTag(null);
				holder.imageView.setImageDrawable(null);
			}
			
			holder.tvName.setText(YYPCListItem.mDishName);
			// The amount is shown with "克" appended.
			holder.tvNum.setText( YYPCListItem.mFenliang + "克" );
			if ( YYPCListItem.showSel )
			{
				holder.imgSel.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.imgSel.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Views of one grid cell, found once per inflated cell and reused on recycling.
		 */
		class Holder {
			ImageView imageView;
			TextView tvName;
			TextView tvNum;
			ImageView imgDel;
			ImageView imgSel;
			FrameLayout flGridviewitem;
		}
	}
}
