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

/**
 * Tabbed screen that is its own listener for navigation, loading, remote replies, the expandable
 * list adapter, popup menus, suggestion lists and item clicks. Every callback lands on the main
 * thread of this one object, so its fields below are the shared state between them.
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
	 * Key strings that name the two favorite kinds kept apart in this screen, a meal plan and a
	 * single dish.
	 */
	public static final String TS_FAVORITE_PEICAN = "peican";
	public static final String TS_FAVORITE_DISH = "dish";

	private ValbeNoApplication app = null;
	
	
	/**
	 * Static, so this list outlives any one instance of the activity and is shared by every
	 * instance in the process. It starts null, so readers must allow for that before the first
	 * search fills it.
	 */
	private static List<YYPCDishInfo> m_yypc_search_sug_list = null;

    private ImageButton btnFavorite;

    private YYPCNavigationTitleView navigation_title = null;

    private YYPCTitlePopupWindow title_popup_window = null;

    /**
     * Index of the screen part now chosen, starting at the first one, 0.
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

    private ArrayList<View> mPageViews;
    private ImageView imgTeamNum01;
    private ImageView imgTeamNum02;
    private ImageView imgTeamNum03;
    private ImageView imgTeamNum04;
    private ImageView imgTeamNum05;
    /**
     * The unselected and selected bitmaps swapped onto imgTeamNum01 through imgTeamNum05. Both
     * stay null until assigned, so drawing must not run before that.
     */
    private Bitmap bmTeamUnsel = null;
    private Bitmap bmTeamSel = null;
    private ViewPager mViewPager;
    private List<YYPCPeicanInfo> peican_list = new ArrayList<YYPCPeicanInfo>();
    private View cell_view_peican = null;
    private View line;
    private int lineWidth;
    private int mFav = 0;

    /**
     * groups and childs run in parallel: the child list at index i holds the dishes under the
     * group map at index i, so both must be changed together.
     */
    private List<Map<String, String>> groups = null;
    private List<List<YYPCDishInfo>> childs = null;
    
    /**
     * groupsPos keys map to a Boolean flag per group; a key that is missing is not the same as
     * false when read back as a Boolean.
     */
    private List<Map<String, String>> groupsOpeShow = null;
    private Map<String, Boolean> groupsPos = null;

    private List<List<YYPCPeicanFavInfo>> fav_list = null;

    private Parcelable state;

    private String[] title_menus;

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

    private String[] m_food_array;
 
    private int[] m_font_color_array;
    private int[] m_font_size_array;
    private int[] m_font_vertical_gravity_array;

    private YYPCMyExpandableAdapter viewAdapter = null;

    private int mGroupID;
    private int mChildID;
    private int mExpandListviewChildID;

    private YYPCSuggestList mSuggestListBreakfast;
    private YYPCSuggestList mSuggestListLunch;
    private YYPCSuggestList mSuggestListDinner;
    private AutoCompleteTextView etPCFoodname;
    private AutoCompleteTextView m_yypc_edittext_foodname;
    private EditText etPCFoodFenliang;
    private EditText m_yypc_edittext_fengliang;
    private Button btnPCFoodAddOrUpdate;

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

    private Bitmap bm_xsmall;
    private Bitmap bm_normal;
    private Bitmap bm_xweight;
    private Bitmap bm_xxweight;

    private GridView gvzaocan;
    private GridView gvzhongcan;
    private GridView gvwancan;

    /**
     * Empty string until a date is set, so code that reads it must not take it as a real date
     * before then.
     */
    private String date = "";
    private int peican_position = 0;

    /**
     * Starts at 2 and is the value mSetTeamNumBgDelay hands to OnSetTeamNumBg.
     */
    private int diff = 2;

    private int fromX = 0;

    private boolean hasDrawText = false;

    private View cell_view_pinggu;

    private int mPGCanciName = 0;

    private boolean isopenzaocan = false;
    private boolean isopenzhongcan = false;
    private boolean isopenwancan = false;

    private boolean isShowFavIcon = true;

    /**
     * Load flags for three data sets fetched one by one. Each is set once its reply is in, so
     * later steps can check which data is ready.
     */
    private boolean isPeicanLoad = false;

    private boolean isUserinfoLoad = false;

    private boolean isBmiLoad = false;

    private boolean isPeicanSugFoodInValid = false;

    private boolean isPingguSugFoodInValid = false;

    GridviewPaginationAdapter m_gridview_zaocan_item_adapter = null;
    GridviewPaginationAdapter m_gridview_zhongcan_item_adapter = null;
    GridviewPaginationAdapter m_gridview_wancan_item_adapter = null;
    
    private List<YYPCDishInfo> m_pinggu_zaocan_list = new ArrayList<YYPCDishInfo>();
    private List<YYPCDishInfo> m_pinggu_zhongcan_list = new ArrayList<YYPCDishInfo>();
    private List<YYPCDishInfo> m_pinggu_wancan_list = new ArrayList<YYPCDishInfo>();
    
    private int m_screen_width = 0;

    /**
     * One flag per meal. It is meant to be set while text is changed from code, so the matching
     * text watcher can skip that change.
     */
    private boolean mZaocanCloseTextChangeListener = false;
    private boolean mZhongcanCloseTextChangeListener = false;
    private boolean mWancanCloseTextChangeListener = false;

    private YYPCPeicanInfo m_pinggu_peican_info = new YYPCPeicanInfo();
    
    private int isFav = 0;
    
    private int mPgCaterID = 0;

    private boolean mPeicanListLoaded = false;
    
    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity, which
     * is normally the main thread. Runnables posted to it may touch views.
     */
    private final Handler mHandlersv = new Handler();
    

    private View cell_view_diancai;

    private boolean mCloseTextChangeListener = false;

    private View cell_view_favorite;

    PaginationAdapter m_YYPCItem_adapter = null;

    List<YYPCDishInfo> yypc_favorite_list = new ArrayList<YYPCDishInfo>();
    List<YYPCDishInfo> yypc_favorite_list_loaded = new ArrayList<YYPCDishInfo>();

    /**
     * Paging for the favorites list, whose index starts at 1 rather than 0. Refreshing should put
     * PAGE_INDEX back to 1 before the next request.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_INDEX = 1;
    
    private boolean isPullReflesh = false;
    
    /**
     * A second Handler kept apart from mHandlersv, so work posted on one can be dropped without
     * touching the other.
     */
    private Handler mHandler = new Handler();
    
    private int mAddOrUpdateFoodID;
    
    private int intent_position = 0;

    private XListView xlistview;
    
    /**
     * One engine per kind of request, so a reply can be matched to its request by which engine
     * sent it. Each stays null until its first use.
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
     * Posted through a Handler so the team-number background is set later, after the current
     * layout pass, not inline. It reads diff when it runs, not when it is posted, so a later
     * change to diff before it fires is what gets applied.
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
            // off is content height minus viewport height. With content measured at 1200 and a
            // viewport of 800, off is 400 and scrollTo(0, 400) puts the content's last 400 pixels
            // in view.
            int off = mLayout.getMeasuredHeight() - mScrollView.getHeight();
            // When content is shorter than or equal to the viewport, off is zero or negative and
            // no scroll is done, so the view is never pushed to a negative offset.
            if (off > 0)
            {
                mScrollView.scrollTo(0, off);
            }
        }
    };

}
