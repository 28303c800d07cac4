/*
 * Lets the user pick up to ten dishes for one meal, either from a grid of favourite dishes or from
 * paged keyword search results, and returns their summed nutrient values to the caller. onCreate
 * builds the views and, when the starting intent has extras, clears the shared selection singleton
 * and requests the favourites. Each HCRemoteEngine reply arrives in onHCHCRemoteEngineOK, which
 * tells favourites from search by comparing the source with the two engine fields and then fills
 * the matching grid. Clicking a grid item moves the dish into YYPCPersonalPeicanSelData and shows
 * it in the gallery, and the gallery's delete button moves it back. The finish button appends the
 * selection to the meal list in YYPCPersonalPeicanData chosen by mGroupPosition and returns the
 * totals through setResult.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.xgridview.PullToRefreshView;
import com.valbeno.yypc.data.YYPCPersonalPeicanData;
import com.valbeno.yypc.data.YYPCPersonalPeicanSelData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: YYPCPersonalPeicanAddActivity
 * @Description: 自己配PeicanAddActivity
 */

public class YYPCPersonalPeicanAddActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener,
		HCRemoteEngine.HCRemoteEngineListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	/**
	 * Backs the favourites grid. After a favourites load, index 0 holds an empty placeholder that
	 * the adapter draws as the favourites tile, and each chosen dish is removed from this list.
	 */
	List<YYPCDishInfo> yypc_dish_info_list = new ArrayList<YYPCDishInfo>();
	/**
	 * Favourites list as loaded, placeholder included. It is used to rebuild the grid when the
	 * selection is emptied through the gallery.
	 */
	List<YYPCDishInfo> yypc_dish_info_list_load = new ArrayList<YYPCDishInfo>();
	/**
	 * Search results accumulated across pages. The search adapter is built over this same list
	 * object, so clearing or appending here changes what the search grid shows after a notify or
	 * rebuild.
	 */
	List<YYPCDishInfo> yypc_search_dish_info_list_load = new ArrayList<YYPCDishInfo>();
	PullToRefreshView mPullToRefreshView;
	GridviewPaginationAdapter m_gridview_dish_item_adapter = null;
	GridviewPaginationAdapter m_gridview_search_dish_item_adapter = null;
	GalleryAdapter m_dish_sel_adapter = null;
	private HCNavigationTitleView navigation_title = null;
	private ViewGroup mainViewGroup;
	private BitmapDrawable bd = null;
	private GridView gvMyfavorite;
	private GridView gvSearchRes;
	/**
	 * Shared by every search request. A new search or a pull-down resets it to 1, a pull-up moves
	 * it forward, and a failed later page steps it back so that retrying asks for the same page.
	 * It is also sent once with the favourites request.
	 */
	private int PAGE_INDEX = 1; // 分页索引
	private int PAGE_SIZE_FAVORITE = 100;// 我的收藏分页大小 //收藏食物列表默认为100条
	private int PAGE_SIZE_SEARCH = 20;// 搜索结果分页大小 //查询食物列表默认为20条
	/**
	 * Stays 0 in this class and is sent as SearchType on every search request.
	 */
	private int LIST_TYPE = 0;// 搜索类型
	/**
	 * Last submitted key, trimmed. Paging requests reuse this value rather than the current text
	 * of the box.
	 */
	private String searchKey = "";// 搜索关键字
	private LinearLayout llGallery;// 下拉已添加的食物LinearLayout包含
	private Gallery galSelDishes;// 下拉已添加的食物横向滑动gallery
	private LinearLayout llViewpager;// viewpager
	private LinearLayout llSearchRes;// 搜索结果
	private ArrayList<View> mPageViews;
	private YYPCMyPagerAdapter myPagerAdapter;
	/**
	 * Read from the extra "m_group_position". The values 0, 1 and 2 select the breakfast, lunch
	 * and dinner lists, and the field stays 0 when no extras arrive.
	 */
	private int mGroupPosition = 0;
	private ViewPager mViewPager;
	private Parcelable state;// gridview refresh
	private HCLoadingView loadingv; // 数据加载过程显示
	LayoutInflater mInflater;
	/**
	 * Square size shared by grid cells and gallery items, computed once in onCreate.
	 */
	private LinearLayout.LayoutParams param;
	private EditText etSearchKey;// 搜索关键字
	private Button imgSearch;
	private HCRemoteEngine favorite_engine = null;
	private HCRemoteEngine search_engine = null;

	/**
	 * Cancels any favourites request still held before starting a new one. As a result only the
	 * latest engine object equals favorite_engine when a callback arrives.
	 */
	private void getFavoriteListData(int aPageSize, int aPageIndex) {
		if (favorite_engine != null) {
			favorite_engine.cancel();
			favorite_engine = null;
		}
		HCRequestParam params = new HCRequestParam();
		params.addKeyValue("PageSize", aPageSize);
		params.addKeyValue("PageIndex", aPageIndex);
		HCResponseParser parser = new HCResponseParser();
		favorite_engine = new HCRemoteEngine(getApplicationContext(),
				"YYPC_FavDishPageList", params, this,
				parser);
		favorite_engine.setInterfaceURL("http://gateway.example/App.ashx");
		favorite_engine.excute();
	}

	/**
	 * Same cancel-then-replace pattern as the favourites request. The callbacks recognise the
	 * reply only by comparing its source with search_engine.
	 */
	private void getSearchKeyList(int aSearchType, String aSearchValue,
			int aPageSize, int aPageIndex) {
		if (search_engine != null) {
			search_engine.cancel();
			search_engine = null;
		}
		HCRequestParam params = new HCRequestParam();
		params.addKeyValue("SearchType", aSearchType);
		params.addKeyValue("SearchValue", aSearchValue);
		params.addKeyValue("PageSize", aPageSize);
		params.addKeyValue("PageIndex", aPageIndex);
		HCResponseParser parser = new HCResponseParser();
		search_engine = new HCRemoteEngine(getApplicationContext(),
				"SKJ_GetCategoryDishList", params, this, parser);
		search_engine.setInterfaceURL("http://gateway.example/App.ashx");
		search_engine.excute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView further down, otherwise the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = getLayoutInflater();
		mainViewGroup = (ViewGroup) mInflater.inflate(
				R.layout.yypc_personal_peican_add_activity, null);
		// viewpager 的收藏页
		ViewGroup myViews = (ViewGroup) mInflater.inflate(
				R.layout.yypc_viewpager_favorite_view, null);
		// gridview
		gvMyfavorite = (GridView) myViews.findViewById(R.id.gvMyfavorite);
		gvMyfavorite.setOnItemClickListener(this);
		// page
		mPageViews = new ArrayList<View>();
		// The ViewPager gets a single page, the favourites grid.
		mPageViews.add(myViews);
		mViewPager = (ViewPager) mainViewGroup.findViewById(R.id.myviewpager);
		setContentView(mainViewGroup);
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.setRightButtonParams(getString(R.string.finish), 0, 45);
		navigation_title.setTitle("自己配");
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		myPagerAdapter = new YYPCMyPagerAdapter(mPageViews);
		mViewPager.setAdapter(myPagerAdapter);
		// 搜索界面
		imgSearch = (Button) findViewById(R.id.imgSearch);
		imgSearch.setOnClickListener(onclick_handler);
		// 搜索关键自的处理
		etSearchKey = (EditText) findViewById(R.id.etKey);
		etSearchKey.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A non-empty box enables the search button. Clearing the box empties the shared
				// results list, which the search adapter also holds, and swaps the favourites
				// pager back in.
				if (s.length() > 0) {// 有输入
					imgSearch.setEnabled(true);
				} else {// 输入已清空
					yypc_search_dish_info_list_load.clear();
					imgSearch.setEnabled(false);
					llViewpager.setVisibility(View.VISIBLE);
					llSearchRes.setVisibility(View.INVISIBLE);

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// gallery
		llGallery = (LinearLayout) findViewById(R.id.llSelDishes);
		galSelDishes = (Gallery) findViewById(R.id.galSelDishes);
		// keycontainer
		llViewpager = (LinearLayout) findViewById(R.id.llViewpager);
		llSearchRes = (LinearLayout) findViewById(R.id.llSearchRes);
		// pullpull refresh
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		gvSearchRes = (GridView) findViewById(R.id.gvSearchRes);
		gvSearchRes.setOnItemClickListener(this);
		// loadingview
		loadingv = (HCLoadingView) findViewById(R.id.yypc_main_loading_status);
		loadingv.registerReloadListener(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// gridview设置宽高
		int itemheightandwidth = (metric.widthPixels - SQAObject
				.convertDipOrPx(YYPCPersonalPeicanAddActivity.this, 22)) / 4;
		param = new LinearLayout.LayoutParams(itemheightandwidth,
				itemheightandwidth);
		Bitmap bitmap = SQAObject.readBitMap(this,
				R.drawable.yypc_icon_myfavorite);
		bd = new BitmapDrawable(bitmap);
		// 调整gallery
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) galSelDishes
				.getLayoutParams();
		// With a width of 1080 and a density of 3, xoffset is 195 and the left margin is -((540 +
		// 195) + 37.5) = -772.5, which the int cast makes -772.
		int xoffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, metric);
		mlp.setMargins(
				(int) -((metric.widthPixels / 2 + xoffset) + 37.5),
				mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		// 从peican跳转过来
		Bundle bundle = getIntent().getExtras();
		// The favourites are requested, and the shared selection cleared, only when the launching
		// intent carries extras. Without extras the grids stay empty and mGroupPosition stays 0.
		if (bundle != null) {
			YYPCPersonalPeicanSelData.getSigleton().clean();
			mGroupPosition = bundle.getInt("m_group_position");
			getFavoriteListData(PAGE_SIZE_FAVORITE, PAGE_INDEX);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine aSource,
			HCResponseInfo response) {
		loadingv.hide();
		navigation_title.showProgress(false);
		// Replies are routed by object identity against the engine fields. A reply whose source
		// matches neither field only hides the progress views.
		if (aSource == favorite_engine) {
			// Only code "0" is processed. Any other code leaves the lists and grids unchanged.
			if (response.code.equalsIgnoreCase("0")) {// ok
				llViewpager.setVisibility(View.VISIBLE);
				llSearchRes.setVisibility(View.INVISIBLE);
				JSONArray header_name = (JSONArray) response.optKeyValues
						.get("resultValue");
				Log.d("favorite list", header_name.toString());
				int count = header_name.length();
				List<YYPCDishInfo> l = new ArrayList<YYPCDishInfo>();
				// The placeholder is added only when the server returned at least one entry. For
				// example, 3 entries give a list of 4 with the dishes at positions 1 to 3.
				if (count > 0) {
					l.add(new YYPCDishInfo());
				}
				for (int i = 0; i < count; i++) {
					try {
						JSONObject dish_info = (JSONObject) header_name.get(i);
						YYPCDishInfo tempObj = new YYPCDishInfo();
						// An entry that throws while it is read is skipped, so the list can end up
						// shorter than count plus one.
						tempObj.mDishID = String.valueOf(HCObject
								.json_getIntOr999(dish_info, "DishID"));
						tempObj.mDishName = (String) HCObject
								.json_getObjectOrNull(dish_info, "DishName");
						tempObj.mDishImgUrl = (String) HCObject
								.json_getObjectOrNull(dish_info, "ImgUrl");
						tempObj.mReliang = String.valueOf(HCObject
								.json_getFloatOr999(dish_info, "ReLiang"));
						tempObj.mZhifang = String.valueOf(HCObject
								.json_getFloatOr999(dish_info, "ZhiFan"));
						tempObj.mDanbaizhi = String.valueOf(HCObject
								.json_getFloatOr999(dish_info, "DanBaiZhi"));
						tempObj.mTanshui = String.valueOf(HCObject
								.json_getFloatOr999(dish_info, "TanShui"));
						// Every dish gets a fixed portion of "100".
						tempObj.mFenliang = "100";
						l.add(tempObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (l.size() > 0) {
					yypc_dish_info_list = l;
					// getDataByPageSizeAndIndex checks its argument only for emptiness and then
					// binds the field yypc_dish_info_list. That is why the field is assigned
					// first.
					getDataByPageSizeAndIndex(yypc_dish_info_list);
					// yypc_dish_info_list_load keeps its own copy, so removing an item through
					// yypc_dish_info_list does not change it.
					yypc_dish_info_list_load = new ArrayList<YYPCDishInfo>(yypc_dish_info_list);
				}
			}
		} else if (aSource == search_engine) {
			if (response.code.equalsIgnoreCase("0")) {// ok
				// Hides the soft keyboard, but only when the decor view already exists.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager mImemManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					mImemManager.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
				llViewpager.setVisibility(View.INVISIBLE);
				llSearchRes.setVisibility(View.VISIBLE);
				JSONArray header_name = (JSONArray) response.optKeyValues
						.get("resultValue");
				int count = header_name.length();
				List<YYPCDishInfo> l = new ArrayList<YYPCDishInfo>();
				for (int i = 0; i < count; i++) {
					try {
						JSONObject dish_info = (JSONObject) header_name.get(i);
						YYPCDishInfo tempObj = new YYPCDishInfo();
						tempObj.mDishID = String.valueOf(HCObject
								.json_getIntOr999(dish_info, "DishID"));
						tempObj.mDishName = (String) HCObject
								.json_getObjectOrNull(dish_info, "DishName");
						tempObj.mFenliang = "100";
						tempObj.mDishImgUrl = (String) HCObject
								.json_getObjectOrNull(dish_info, "ImgUrl");
						tempObj.mReliang = String.valueOf(HCObject
								.json_getFloatOr999(dish_info, "ReLiang"));
						tempObj.mDanbaizhi = String.valueOf(HCObject
								.json_getFloatOr999(dish_info, "DanBaiZhi"));
						tempObj.mTanshui = String.valueOf(HCObject
								.json_getFloatOr999(dish_info, "TanShui"));
						tempObj.mZhifang = String.valueOf(HCObject
								.json_getFloatOr999(dish_info, "ZhiFan"));
						l.add(tempObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (l.size() > 0) {
					getDataByPageSizeAndIndexForSearch(l);
				} else {
					// An empty page locks further pull-up loading. On the first page, the loading
					// view is reused to show the no-data state.
					mPullToRefreshView.loadmoreLock();
					if (PAGE_INDEX == 1) {
						loadingv.show();
						loadingv.showNoFavDataInfo();
					}
				}
				// Page 1 means the request came from a new search or a pull-down, so the header
				// indicator is completed. Later pages complete the footer instead.
				if (PAGE_INDEX == 1) {
					mPullToRefreshView
							.onHeaderRefreshComplete("最近更新:"
									+ new Date().toLocaleString());
					mPullToRefreshView.onHeaderRefreshComplete();
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		}
	}

	/**
	 * An empty list returns early without touching the grid. Otherwise the field list, not the
	 * argument, is bound.
	 */
	private void getDataByPageSizeAndIndex(List<YYPCDishInfo> list) {
		if (list.size() == 0) {
			return;
		}
		fillYYPCListAdapter(m_gridview_dish_item_adapter, yypc_dish_info_list);
	}

	/**
	 * The adapter argument only decides whether a notify happens, and that notify goes to the
	 * current field adapter. A fresh adapter is then built over items and set on the favourites
	 * grid, which also starts a new per-position view cache.
	 */
	private void fillYYPCListAdapter(GridviewPaginationAdapter adapter,
			List<YYPCDishInfo> items) {
		if (adapter != null) {
			m_gridview_dish_item_adapter.notifyDataSetChanged();
		}
		if (items == null) {
			return;
		}
		if (items.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data),
					Toast.LENGTH_LONG).show();
			return;
		}
		m_gridview_dish_item_adapter = new GridviewPaginationAdapter(items,
				gvMyfavorite);
		gvMyfavorite.setAdapter(m_gridview_dish_item_adapter);
	}

	/**
	 * A pull-down replaces the results through the header-state check. A footer load or a dish
	 * returned from the gallery is appended at the end.
	 */
	private void getDataByPageSizeAndIndexForSearch(List<YYPCDishInfo> list) {
		int size = list.size();
		if (size == 0) {
			return;
		} else {
			// 下拉刷新时先清空旧结果
			if (mPullToRefreshView.mHeaderState == 4) {
				yypc_search_dish_info_list_load.clear();
			}
			for (int i = 0; i < size; i++) {
				yypc_search_dish_info_list_load.add(list.get(i));
			}
		}
		fillYYPCSearchListAdapter(m_gridview_search_dish_item_adapter,
				yypc_search_dish_info_list_load);
	}

	private void fillYYPCSearchListAdapter(GridviewPaginationAdapter adapter,
			List<YYPCDishInfo> items) {
		if (adapter != null) {
			m_gridview_search_dish_item_adapter.notifyDataSetChanged();
		}
		if (items == null) {
			return;
		}
		if (items.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data),
					Toast.LENGTH_LONG).show();
			return;
		}
		// Saves the grid's scroll state before swapping in the new adapter and restores it
		// afterwards, so appending a page does not jump back to the top.
		state = gvSearchRes.onSaveInstanceState();
		m_gridview_search_dish_item_adapter = new GridviewPaginationAdapter(
				items, gvSearchRes);
		gvSearchRes.setAdapter(m_gridview_search_dish_item_adapter);
		gvSearchRes.onRestoreInstanceState(state);
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine aSource,
			HCRemoteEngine.HCRemoteEngineError error) {
		loadingv.hide();
		navigation_title.showProgress(false);
		// When a later search page fails, the counter is stepped back. For example, a failed page
		// 3 leaves PAGE_INDEX at 2, so the next pull-up asks for 3 again. The failure toast below
		// also appears for a failed favourites request.
		if (aSource == search_engine) {
			if (PAGE_INDEX == 1) {
				mPullToRefreshView.onHeaderRefreshComplete();
			} else {
				PAGE_INDEX--;
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}
		Toast.makeText(this, "加载失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine aSource) {

	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		try {
			int real_size = YYPCPersonalPeicanSelData.getSigleton().size();
			if (real_size > 0) {
				// Any mGroupPosition other than 0, 1 or 2 adds nothing to a meal, but the totals
				// are still returned.
				switch (mGroupPosition) {
				case 0:
					YYPCPersonalPeicanData.getSigleton().addBreakfastList(
							YYPCPersonalPeicanSelData.getSigleton()
									.getDishList());
					break;
				case 1:
					YYPCPersonalPeicanData.getSigleton().addLunchList(
							YYPCPersonalPeicanSelData.getSigleton()
									.getDishList());
					break;
				case 2:
					YYPCPersonalPeicanData.getSigleton().addDinnerList(
							YYPCPersonalPeicanSelData.getSigleton()
									.getDishList());
					break;
				}
			}
			// 自己配界面按钮完成
			Intent intent = new Intent();
			if (real_size > 0) {
				float reliang = 0;
				float fat = 0;
				float danbaizhi = 0;
				float tanshui = 0;
				// Sums the four nutrient strings of every selected dish. For example, mReliang
				// values "120.0" and "80.5" give m_reliang 200.5. If Float.valueOf throws, the
				// catch below swallows it and neither setResult nor onBackPressed runs, even
				// though the meal list above may already have been appended.
				for (int i = 0; i < real_size; i++) {
					reliang += Float.valueOf(YYPCPersonalPeicanSelData
							.getSigleton().getDish(i).mReliang);
					fat += Float.valueOf(YYPCPersonalPeicanSelData
							.getSigleton().getDish(i).mZhifang);
					danbaizhi += Float.valueOf(YYPCPersonalPeicanSelData
							.getSigleton().getDish(i).mDanbaizhi);
					tanshui += Float.valueOf(YYPCPersonalPeicanSelData
							.getSigleton().getDish(i).mTanshui);
				}
				Bundle bundle = new Bundle();
				bundle.putFloat("m_reliang", reliang);
				bundle.putFloat("m_fat", fat);
				bundle.putFloat("m_danbaizhi", danbaizhi);
				bundle.putFloat("m_tanshui", tanshui);
				intent.putExtras(bundle);

			}
			// RESULT_OK is sent even when the selection is empty, and in that case the intent
			// carries no extras.
			setResult(RESULT_OK, intent);
			onBackPressed();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.imgSearch) {
				searchKey = etSearchKey.getText().toString().trim();
				if (searchKey.equals("")) {
					return;
				}
				// The results are cleared first because search replies are appended to this list
				// rather than replacing it.
				if (yypc_search_dish_info_list_load.size() > 0) {
					yypc_search_dish_info_list_load.clear();
				}
				PAGE_INDEX = 1;
				// 开始搜索
				getSearchKeyList(LIST_TYPE, searchKey, PAGE_SIZE_SEARCH,
						PAGE_INDEX);
				navigation_title.showProgress(true);
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// 添完置为不可点击
			if (YYPCPersonalPeicanSelData.getSigleton().getDishList().size() == 10) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.personal_peican_add_tip),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (parent.equals(gvMyfavorite)) {
				// Position 0 of the favourites grid is the placeholder tile, not a dish.
				if (position == 0) {
					return;
				}
				// Rejects a dish whose ID already appears in the current meal's saved list. The
				// selection itself is not searched, but a chosen dish leaves its grid below, so it
				// cannot be tapped there twice.
				if (!isValidFoodAdd(yypc_dish_info_list.get(position))) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.yypc_personal_peican_tip),
							Toast.LENGTH_SHORT).show();
					return;
				}
				YYPCPersonalPeicanSelData.getSigleton().addDishInfo(
						yypc_dish_info_list.get(position));
				yypc_dish_info_list.remove(position);
				// Rebuilding the grid shifts every later dish one position left, so grid positions
				// keep matching list indexes.
				getDataByPageSizeAndIndex(yypc_dish_info_list);
				fillGalleryDishes(m_dish_sel_adapter, YYPCPersonalPeicanSelData
						.getSigleton().getDishList());
				// Once the gallery holds more than four dishes, the selection moves to count minus
				// four. For example, 6 dishes select index 2.
				if (galSelDishes.getCount() > 4) {
					galSelDishes.setSelection(galSelDishes.getCount() - 4);
				}
				if (!llGallery.isShown()) {
					llGallery.setVisibility(View.VISIBLE);
				}
			}
			if (parent.equals(gvSearchRes)) {
				// Search positions map straight onto the shared list, which has no placeholder.
				if (!isValidFoodAdd(yypc_search_dish_info_list_load.get(position))) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.yypc_personal_peican_tip),
							Toast.LENGTH_SHORT).show();
					return;
				}
				YYPCPersonalPeicanSelData.getSigleton().addDishInfo(
						yypc_search_dish_info_list_load.get(position));
				yypc_search_dish_info_list_load.remove(position);
				// Only a notify is needed here, because this adapter holds the same list that was
				// just changed.
				m_gridview_search_dish_item_adapter.notifyDataSetChanged();
				fillGalleryDishes(m_dish_sel_adapter, YYPCPersonalPeicanSelData
						.getSigleton().getDishList());
				if (galSelDishes.getCount() > 4) {
					galSelDishes.setSelection(galSelDishes.getCount() - 4);
				}
				if (!llGallery.isShown()) {
					llGallery.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true when no dish in the chosen meal list has an equal mDishID. For an
	 * mGroupPosition outside 0 to 2, the list stays empty and every dish passes.
	 */
	private boolean isValidFoodAdd(YYPCDishInfo info) {
		List<YYPCDishInfo> YYPCList = new ArrayList<YYPCDishInfo>();
		// 检查当前餐次是否已有该食物
		switch (mGroupPosition) {
		case 0:
			YYPCList = YYPCPersonalPeicanData.getSigleton().getBreakfastList();
			break;
		case 1:
			YYPCList = YYPCPersonalPeicanData.getSigleton().getLunchList();
			break;
		case 2:
			YYPCList = YYPCPersonalPeicanData.getSigleton().getDinnerList();
			break;
		}
		for (int i = 0; i < YYPCList.size(); i++) {
			if (YYPCList.get(i).mDishID.equals(info.mDishID)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The gv argument is not read, and the notify goes to the field adapter. An empty list shows a
	 * toast and keeps the old adapter. Otherwise a new adapter over the given list is set, and the
	 * activity becomes its click listener.
	 */
	private void fillGalleryDishes(GalleryAdapter gv,
			List<YYPCDishInfo> galleryDishItemList) {
		if (m_dish_sel_adapter != null) {
			m_dish_sel_adapter.notifyDataSetChanged();
		}

		if (galleryDishItemList == null) {
			return;
		}

		if (galleryDishItemList.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data),
					Toast.LENGTH_LONG).show();
			return;
		}

		m_dish_sel_adapter = new GalleryAdapter(galleryDishItemList, galSelDishes);
		galSelDishes.setAdapter(m_dish_sel_adapter);
		galSelDishes.setOnItemClickListener(this);
	}

	/**
	 * Holds one gallery item view and looks up each child only on the first request, keeping it
	 * for later binds of the same recycled view.
	 */
	class ViewCache2 {
		private View baseView;
		private TextView tv_name;
		private ImageView img_del;
		private FrameLayout flroot;

		public ViewCache2(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getImgDelView() {
			if (img_del == null) {
				img_del = (ImageView) baseView.findViewById(R.id.imgDel);
			}
			return img_del;
		}

		public TextView getNameView() {
			if (tv_name == null) {
				tv_name = (TextView) baseView.findViewById(R.id.tvFoodname);
			}
			return tv_name;
		}

		public FrameLayout getFramelayoutView() {
			if (flroot == null) {
				flroot = (FrameLayout) baseView.findViewById(R.id.flroot);
			}
			return flroot;
		}
	}

	/**
	 * Binds the selected dishes into the gallery, reusing convertView with a ViewCache2 kept in
	 * its tag.
	 */
	public class GalleryAdapter extends BaseAdapter {
		List<YYPCDishInfo> galleryItems;

		private Gallery gallery;

		public GalleryAdapter(List<YYPCDishInfo> list, Gallery gallery) {
			this.galleryItems = list;
			this.gallery = gallery;
		}

		public int getCount() {
			return this.galleryItems.size();
		}

		public Object getItem(int position) {
			return galleryItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View currentView = convertView;
			ViewCache2 viewCache = null;
			if (currentView == null) {
				currentView = getLayoutInflater().inflate(
						R.layout.yypc_personal_peican_gallery_item, null);
				viewCache = new ViewCache2(currentView);
				currentView.setTag(viewCache);
			} else {
				viewCache = (ViewCache2) currentView.getTag();
			}
			viewCache.getFramelayoutView().setLayoutParams(param);
			final YYPCDishInfo galleryItem = galleryItems
					.get(position);
			viewCache.getNameView().setText(galleryItem.mDishName);
			// A new listener is attached on every bind and captures the dish at this position, so
			// a recycled view always deletes the dish it currently shows.
			viewCache.getImgDelView().setOnClickListener(
					new View.OnClickListener() {

						public void onClick(View v) {
							// Removal asks getDeletedDishList for a list without this dish ID and
							// then replaces the whole selection with that list.
							List<YYPCDishInfo> temp = new ArrayList<YYPCDishInfo>();
							// 删除
							temp = YYPCPersonalPeicanSelData.getSigleton()
									.getDeletedDishList(galleryItem.mDishID);
							YYPCPersonalPeicanSelData.getSigleton()
									.setDishList(temp);
							// 更新代码
							if (llViewpager.isShown()) {
								yypc_dish_info_list.add(galleryItem);
								if ((YYPCPersonalPeicanSelData.getSigleton()
										.getDishList()) == null
										|| (YYPCPersonalPeicanSelData
												.getSigleton().size() == 0)) {
									// When the selection becomes empty the gallery is hidden.
									// The list is reset to a copy of the loaded list capped at 20
									// items.
									llGallery.setVisibility(View.GONE);
									if (yypc_dish_info_list_load != null
											&& yypc_dish_info_list_load.size() > 20) {
										yypc_dish_info_list = new ArrayList<YYPCDishInfo>(
												yypc_dish_info_list_load.subList(0, 20));
									}
								} else {
									fillGalleryDishes(
											m_dish_sel_adapter,
											YYPCPersonalPeicanSelData
													.getSigleton()
													.getDishList());
								}
								// The favourites grid is rebuilt in both branches, from whichever
								// list the field holds at this point.
								getDataByPageSizeAndIndex(yypc_dish_info_list);
							} else if (llSearchRes.isShown()) {
								if ((YYPCPersonalPeicanSelData.getSigleton()
										.getDishList()) == null
										|| (YYPCPersonalPeicanSelData
												.getSigleton().size() == 0)) {
									llGallery.setVisibility(View.GONE);
								} else {
									fillGalleryDishes(
											m_dish_sel_adapter,
											YYPCPersonalPeicanSelData
													.getSigleton()
													.getDishList());
								}
								// A one-item list is passed so the dish is appended to the search
								// results. If the header state still equals 4, that call clears
								// the results first.
								List<YYPCDishInfo> list = new ArrayList<YYPCDishInfo>();
								list.add(galleryItem);
								getDataByPageSizeAndIndexForSearch(list);
							}
						}
					});
			return currentView;
		}
	}

	/**
	 * Serves both grids. It keeps one view per position in lmap and ignores convertView, so each
	 * position is inflated once per adapter instance, and the cache ends when the activity builds
	 * a new adapter.
	 */
	public class GridviewPaginationAdapter extends BaseAdapter {
		List<YYPCDishInfo> YYPCListItems;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();// 按位置缓存item的view
		private GridView gridView;
		private Holder holder;

		public GridviewPaginationAdapter(List<YYPCDishInfo> items,
				GridView gView) {
			this.YYPCListItems = items;
			this.gridView = gView;
		}

		public int getCount() {
			return this.YYPCListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return YYPCListItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			View currentItemView;
			if (lmap.get(position) == null) {// 无缓存——干净的新页面
				holder = new Holder();
				currentItemView = newParentView(holder);
				lmap.put(position, currentItemView);
				currentItemView.setTag(holder);
			} else {// 有缓存
				currentItemView = lmap.get(position);// 直接取现有页面
				holder = (Holder) currentItemView.getTag();
			}
			holder.getRlbg().setLayoutParams(param);
			// Binding follows which container is visible rather than which grid owns the adapter.
			// In the favourites view, position 0 is drawn as the tile with the bitmap loaded in
			// onCreate.
			if (llViewpager.isShown()) {
				if (position == 0) {// 默认第一个显示“我的收藏”
					holder.getRlbg().setBackgroundDrawable(bd);
					holder.getName().setText("我的收藏");
					holder.getName()
							.setTextAppearance(getApplicationContext(),
									R.style.yypc_main_favorite_tip);
				} else {
					// Text is set again on every bind, so a cached view at a shifted position
					// shows the dish now at that index.
					YYPCDishInfo info = YYPCListItems.get(position);
					holder.getName().setText(info.mDishName);
				}
			}
			if (llSearchRes.isShown()) {
				YYPCDishInfo info = YYPCListItems.get(position);
				holder.getName().setText(info.mDishName);
			}
			return currentItemView;
		}

		/**
		 * Inflates a cell and stores its background layout and name view in the holder before
		 * returning it.
		 */
		private View newParentView(Holder holder) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(
					R.layout.yypc_rect_text_center_view, null);
			holder.setRlbg((RelativeLayout) v.findViewById(R.id.rlbg));
			holder.setName((TextView) v.findViewById(R.id.tvFoodname));
			return v;
		}

		class Holder {
			private TextView tvName;
			private RelativeLayout rlbg;

			public RelativeLayout getRlbg() {
				return rlbg;
			}

			public void setRlbg(RelativeLayout rlbg) {
				this.rlbg = rlbg;
			}

			public TextView getName() {
				return tvName;
			}

			public void setName(TextView itemName) {
				this.tvName = itemName;
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A pull-up loads the next page for the last submitted key, and the callback appends the
		// results.
		state = gvSearchRes.onSaveInstanceState();
		PAGE_INDEX++;
		getSearchKeyList(LIST_TYPE, searchKey, PAGE_SIZE_SEARCH, PAGE_INDEX);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull-down restarts at page 1. The callback then completes the header indicator,
		// because PAGE_INDEX is 1.
		state = gvSearchRes.onSaveInstanceState();
		PAGE_INDEX = 1;
		getSearchKeyList(LIST_TYPE, searchKey, PAGE_SIZE_SEARCH, PAGE_INDEX);
	}

	@Override
	public void onReload() {

	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine aSource, HCVHAInfo vhaInfo) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled. The gallery is rebuilt from the
		// selection, and if dishes are selected while the gallery is hidden, it is shown and the
		// favourites are trimmed.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				fillGalleryDishes(m_dish_sel_adapter, YYPCPersonalPeicanSelData
						.getSigleton().getDishList());
				if (YYPCPersonalPeicanSelData.getSigleton().getDishList()
						.size() > 0) {
					if (!llGallery.isShown()) {
						llGallery.setVisibility(View.VISIBLE);
						// More than 15 items keeps the first 16, that is the placeholder plus 15
						// dishes. For example, 30 items become 16. subList gives a view backed by
						// the earlier list rather than a copy.
						if (yypc_dish_info_list.size() > 15) {
							yypc_dish_info_list = yypc_dish_info_list
									.subList(0, 16);
						}
						getDataByPageSizeAndIndex(yypc_dish_info_list);
					}
				}
			}
		}
	}
}
