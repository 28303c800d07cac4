package com.valbeno.yypc;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.smartqa.SQAObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYPCMainActivity extends TabActivity
	implements YYPCNavigationTitleView.YYPCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener,
	YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener, YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener, YYPCSuggestList.YYPCSuggestDatasListener,
	YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener, AdapterView.OnItemClickListener
{
	private ValbeNoApplication app = null;
	private YYPCNavigationTitleView navigation_title = null;
	private YYPCTitlePopupWindow title_popup_window = null;
	
	private HCRemoteEngine fav_pg_peican_engine = null;
	private HCRemoteEngine add_or_update_food_engine = null;
    private HCRemoteEngine delete_food_engine = null;
	
	private String[] title_menus;
	
	private ViewGroup mainViewGroup;
	private ViewPager mViewPager;
	private ArrayList<View> mPageViews;

	NetWorkStatus network_status;
	private Handler mHandler = new Handler();
	
	List<YYPCDishInfo> yypc_favorite_list_loaded = new ArrayList<YYPCDishInfo>();
	
	LayoutInflater mInflater;
	
	private void onAddOrUpdateFood( int caterID, int dishID, String canci, float fenliang , AutoCompleteTextView foodname, EditText foodfenliang, Button btnadd)
	{
		// A dishID of 0, or a suggestion marked invalid, means no known dish was picked; the
		// inputs are cleared and nothing is sent.
		if(dishID == 0 || isPingguSugFoodInValid)
		{
			Toast.makeText(getApplicationContext(), "请输入合适的菜肴名称", Toast.LENGTH_SHORT).show();
	        
			foodname.setText("");
			foodfenliang.setText("");
			foodname.requestFocus();
			return;
		}
		
		navigation_title.showProgress(true);
		
		// Kept so the response callback can reach the fields that started this request.
		this.etPCFoodname = foodname;
		this.etPCFoodFenliang = foodfenliang;
		this.btnPCFoodAddOrUpdate = btnadd;
		
		// Only one save request is in flight at a time; an earlier one is cancelled before it can
		// answer.
		if(add_or_update_food_engine != null)
		{
			add_or_update_food_engine.cancel();
			add_or_update_food_engine = null;
		}
		
		HCRequestParam req_param = new HCRequestParam();
		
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
		// Cancelling first means only the most recent delete can report back.
		if(delete_food_engine != null)
		{
			delete_food_engine.cancel();
			delete_food_engine = null;
		}
		
		HCRequestParam req_param = new HCRequestParam();
		
		req_param.addKeyValue("CaterID", caterID);
		// The key is plural and the value a String, so one string can carry more than one dish ID.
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
			// Cancels an older favorite request so that only the newest answers this listener.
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
		
		// The map is reused: each iteration overwrites the same three keys before a new JSONObject
		// copies it, so every array entry reflects only its own dish.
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
		
		// Same per-dish layout as breakfast; an empty list sends an empty array.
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
		addPingguRecommendDataToLinearLayout(ll01, ll02, ll03, ll04, ll05, ll06, edittext);
	}
	
	/**
	 * 根据指定的LinearLayout数组显示评估推荐数据
	 */
	private void addPingguRecommendDataToLinearLayout(LinearLayout ll01, LinearLayout ll02, LinearLayout ll03, LinearLayout ll04, LinearLayout ll05, LinearLayout ll06, EditText edittext)
	{
		// Row index 1..6 selects the matching word array for this meal's field.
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
		String[] col_text_array;
		
		// Sets m_food_array as a side effect; it must run before the loop below reads
		// m_food_array. An index outside 1..6 leaves the array from the previous call in place.
		getPingguRecommendArray(edittext, index);
		
		// 列数
		int col_num = (int) (4 * Math.random() + 1);
		// 随机数组
		int[] m_array_index = getRandom(col_num);
		
		col_text_array = new String[col_num];
		for(int i=0; i<col_num; i++)
		{
			// m_array_index holds distinct values in 0..9 from getRandom, so m_food_array needs at
			// least 10 entries or this index can run past its end.
			col_text_array[i] = m_food_array[m_array_index[i]];
		}
		
		// Width per column in pixels, less a 5 px margin; with a 720 px screen and 3 columns each
		// word gets 235 px. If m_screen_width is still 0 this goes negative and no word is added.
		int unit_width = m_screen_width/col_num - 5;
		
		for(int j=0; j<col_num; j++)
		{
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
							// Fills the target field with the tapped word, so the user does not
							// have to type it.
							edittext.setText(text);
							break;
							
						// Dragging clears the highlight but keeps the gesture, so a later
						// ACTION_UP still fills the field.
						case MotionEvent.ACTION_MOVE:
							textview.setShadowLayer(0, 0, 0, Color.WHITE);
							break;
					}
					// Returning true consumes the whole gesture, so the view gets no click events;
					// the selection happens on ACTION_UP instead.
					return true;
				}
				
			});
			
			Paint paint = new Paint();
			paint.setTextSize(m_font_size_array[font_size]);
			// Measures in raw pixels with the unconverted size, while the TextView uses the size
			// passed through convertPxOrDip, so the check approximates the shown width.
			float text_width = paint.measureText(col_text_array[j]);
			// 只添加宽度放得下的文字
			if(text_width < unit_width)
			{
				linearLayout.addView(textview);
			}
		}
	}
	
	private String[] m_food_array;
	private String[] m_food_zaocan_array1;
	private String[] m_food_zaocan_array2;
	private String[] m_food_zaocan_array3;
	private String[] m_food_zaocan_array4;
	private String[] m_food_zaocan_array5;
	private String[] m_food_zaocan_array6;
	
	private String[] m_food_zhongcan_array1;
	private String[] m_food_zhongcan_array2;
	private String[] m_food_zhongcan_array3;
	private String[] m_food_zhongcan_array4;
	private String[] m_food_zhongcan_array5;
	private String[] m_food_zhongcan_array6;
	
	private String[] m_food_wancan_array1;
	private String[] m_food_wancan_array2;
	private String[] m_food_wancan_array3;
	private String[] m_food_wancan_array4;
	private String[] m_food_wancan_array5;
	private String[] m_food_wancan_array6;
	
	private int[] m_font_color_array;
	private int[] m_font_size_array;
	/**
	 * Chooses the word list by comparing the field itself: the breakfast field, then the lunch
	 * field, and any other field falls through to the dinner lists.
	 */
	private void getPingguRecommendArray(EditText edittext, int index)
	{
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
		int[] randoms = new int[n];
		Vector<Integer> v = new Vector<Integer>();
		for(int i=0; i<n; i++)
		{
			int random = (int)(Math.random() * 10);
			// Retries until an unused value turns up; n must be at most 10, otherwise this loop
			// never ends.
			while(v.contains(random))
				random = (int)(Math.random() * 10);
			v.add(random);
			randoms[i] = random;
		}
		return randoms;
	}
	
	private AutoCompleteTextView etfoodzaocan;
	private AutoCompleteTextView etfoodzhongcan;

	// ViewPager 初始显示页
	private int diff = 2;
	
	/** 营养配餐主界面 关于界面 */
	private Button btnPinggu;
	private ImageButton btnPingGu;
	private LinearLayout llPinggu;
	private RelativeLayout main_bg,rlGotoLogin,rlBg1;
	private ImageView imgBg3;
	private Button btnBg2;
	/** 评估 */
	private Button btnPCFoodAddOrUpdate;
	private AutoCompleteTextView etPCFoodname;
	private EditText etPCFoodFenliang;
	
	private boolean isPingguSugFoodInValid = false;
	
    /** 猜菜 搜索关键字 */
    private EditText etSearchKey;
        
    /** 界面屏幕宽度(像素为单位) */
	private int m_screen_width = 0;
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The loaded favorites are dropped here and in onStop, so they are reloaded after the
		// activity comes back.
		if(yypc_favorite_list_loaded != null && ! yypc_favorite_list_loaded.isEmpty())
		{
			yypc_favorite_list_loaded.clear();
		}
		// Removes every pending callback and message so none runs against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		HCResourceMngr.clearnResource(YYPCMainActivity.this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		if( this.yypc_favorite_list_loaded!= null && ! yypc_favorite_list_loaded.isEmpty())
		{
			yypc_favorite_list_loaded.clear();
		}
		// Clears the search key whenever the activity is no longer visible.
		etSearchKey.setText("");
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// An empty uid means nobody is logged in: the login panel shows and the user button and
		// title menu are turned off.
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
			// User info is fetched only once; later resumes reuse the cached value.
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
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = getLayoutInflater();
		mainViewGroup = (ViewGroup) mInflater.inflate(R.layout.yypc_main_activity, null);
		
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
		
		// setContentView must come before the lookups below so the views are attached; they are
		// all found through mainViewGroup.
		setContentView(mainViewGroup);
		
		YYPCMyPagerAdapter myPagerAdapter = new YYPCMyPagerAdapter(mPageViews);
		mViewPager.setAdapter(myPagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChange_handler);
		// Starts on page 2, the middle of the five pages, so the user can swipe either way.
		mViewPager.setCurrentItem(diff);
		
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
				
		// Resets the stored favorite value each time the activity is created.
		app.setStringValue("favorite", "");
		// These init calls rely on app, navigation_title and the pager already being set up above.
		initPeican(mainViewGroup, viewLayoutEListView1, viewLayoutEListView2, viewLayoutEListView3, viewLayoutEListView4, viewLayoutEListView5);
		initPinggu(mainViewGroup);
		initDiancai(mainViewGroup);
		initFavorite(mainViewGroup);
	}
}
