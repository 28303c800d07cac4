/*
 * Shows a paged list of dishes for a category type and key taken from the launching intent, with
 * pull-to-refresh and load-more from an XListView. onRefresh and onLoadMore both set PAGE_INDEX
 * and call onRequestData, which saves the scroll state and sends a paged request through one
 * engine field. The success callback parses the page and, through getDataByPageSizeAndIndex,
 * appends it to yypc_diancai_info_list_loaded (cleared first after a refresh), rebuilds the
 * adapter and restores the scroll position. isPullReflesh and isFirstLoad tell the callbacks
 * whether a reply belongs to a refresh, a load-more or the initial load, and the failure callback
 * uses them to stop the right spinner or step the page back. Tapping a row opens the dish detail
 * screen.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYPCDiancaiFoodListActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,HCLoadingView.HCLoadingViewListener, XListView.IXListViewListener,AdapterView.OnItemClickListener,HCRemoteEngine.HCRemoteEngineListener{

	private HCLoadingView loadingv;
	NetWorkStatus network_status;
	
	/**
	 * List scroll state saved before each request and restored after the adapter is rebuilt, so
	 * appending a page keeps the user's position.
	 */
	private Parcelable state;
	private XListView listview;
	PaginationAdapter m_YYPCItem_adapter = null;
	List<YYPCDishInfo> yypc_diancai_info_list = new ArrayList<YYPCDishInfo>();
	/**
	 * Every dish shown so far, across all loaded pages; the adapter is always built on this same
	 * list object.
	 */
	List<YYPCDishInfo> yypc_diancai_info_list_loaded = new ArrayList<YYPCDishInfo>();
	
	private HCNavigationTitleView navigation_title = null;
	final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUI();
        }
    };
    
    /**
     * Pages are 1-based; PAGE_INDEX is reset to 1 by onRefresh and stepped back when a load-more fails.
     */
    private int PAGE_SIZE = 10;
    private int PAGE_INDEX = 1;
    /**
     * Search type from the "m_type" extra; 0 when there are no extras.
     */
    private int LIST_TYPE = 0;
    /**
     * Search value from the "m_key" extra, also used as the title when no name extra is given.
     */
    private String m_search_key = "";
    private HCRemoteEngine diancai_search_engine = null;
    /**
     * Anything posted here is removed in onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by onRefresh and cleared once its reply is handled; it makes the next page replace the
     * list instead of appending to it.
     */
    private boolean isPullReflesh = false;
    /**
     * Stays true until a page with entries arrives; while true, failures show the loading view's
     * network message instead of a toast.
     */
    private boolean isFirstLoad = true;
    
    private void updateUI() {
		listview.stopRefresh();
		listview.stopLoadMore();		
		loadingv.show();
		loadingv.showNetworkInfo();
	}

	/**
	 * running on the main UI thread
	 */
	private void getSearchKeyList(int type,String key,int pagesize,int pageindex) {
		// Drops any request still running, so at most one page request is in flight.
		if(diancai_search_engine != null){
			diancai_search_engine.cancel();
			diancai_search_engine = null;
		}

		HCRequestParam param = new HCRequestParam();
		// The page size and 1-based page index are sent along with the search type and value.
		param.addKeyValue("SearchType", type);
		param.addKeyValue("SearchValue", key);
		param.addKeyValue("PageSize", pagesize);
		param.addKeyValue("PageIndex", pageindex);
		HCResponseParser parser = new HCResponseParser();
		diancai_search_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_SearchDishPageList", param, this, parser);
		diancai_search_engine.setInterfaceURL("http://service.example/App.ashx");
		diancai_search_engine.excute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.yypc_diancai_food_list_activity); 
		navigation_title = (HCNavigationTitleView) findViewById(R.id.yypc_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(false);
		
		//the loading view 
		loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);
				
		listview = (XListView) findViewById(R.id.listview);
        // Enabled here and again by onRefresh; a short or empty page turns it off.
        listview.setPullLoadEnable(true);
        listview.setOnItemClickListener(this);
        listview.setScrollbarFadingEnabled(true);
        listview.setCacheColorHint(0);
        listview.setXListViewListener(this);
        
        //init network status class
      	network_status = new NetWorkStatus(YYPCDiancaiFoodListActivity.this);
      	
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			LIST_TYPE = bundle.getInt("m_type");
			m_search_key = bundle.getString("m_key");
			// Falls back to the search key as the title when no "m_name" extra is given.
			if (bundle.getString("m_name") == null) {
				navigation_title.setTitle(m_search_key);
			}else
				navigation_title.setTitle(bundle.getString("m_name"));	
		}
		
		// The first load goes through onRefresh, so it sets isPullReflesh and requests page 1.
		onRefresh();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending messages so nothing posted to mHandler runs after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		HCResourceMngr.clearnResource(this);
	}


	/**
     * 请求数据
     */
    private void onRequestData(int pageIndex) {
    	// Captured before the request, so fillYYPCListAdapter can put the list back at this
    	// position after swapping adapters.
    	state = listview.onSaveInstanceState();
    	PAGE_INDEX = pageIndex;
    	getSearchKeyList(LIST_TYPE, m_search_key, PAGE_SIZE, PAGE_INDEX);
    }
    
    /**
     * 填充数据适配器
     * @param main_item_adapter
     * @param main_item_list
     */
    private void fillYYPCListAdapter(PaginationAdapter main_item_adapter, List<YYPCDishInfo> main_item_list) {
        // Notifies the current adapter first, which also covers a list that was just cleared.
        if (m_YYPCItem_adapter != null) {
        	m_YYPCItem_adapter.notifyDataSetChanged();
        }
        if (main_item_list == null) {
            return;
        }
        // An empty list only shows a toast and keeps the existing adapter.
        if (main_item_list.size() == 0) {
            Toast.makeText(YYPCDiancaiFoodListActivity.this, getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
            return;
        }
        
        // A new adapter is created and set on each fill, which resets the scroll position; the
        // state saved in onRequestData is restored right after.
        m_YYPCItem_adapter = new PaginationAdapter(main_item_list, listview);
        listview.setAdapter(m_YYPCItem_adapter);
        listview.setDividerHeight(0);
        
        //set next list positon
        listview.onRestoreInstanceState(state);
    }
    
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
		
		
	}

	public class PaginationAdapter extends BaseAdapter {
		List<YYPCDishInfo> YYPCListItems;
		private ListView listView;

		public PaginationAdapter(List<YYPCDishInfo> mlist, ListView list) {
			this.YYPCListItems = mlist;
			this.listView = list;
		}
		
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();

		@Override
		public int getCount() {
			return YYPCListItems.size(); // 返回数组的长度
		}

		@Override
		public Object getItem(int position) {
			return YYPCListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			
			// Holder pattern: the child views are looked up once per inflated row and cached in
			// its tag for reuse.
			ViewHolder holder = null;
			// convertView为null的时候初始化convertView。
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflated without a parent, so the row's root layout parameters from XML are not
				// applied.
				convertView = (LinearLayout) inflater.inflate(
						R.layout.yypc_cell_pc_elistview_c, null);

				holder = new ViewHolder();
				holder.imageView  = (ImageView)convertView.findViewById(R.id.img_food_photo);
				holder.tvName  = (TextView)convertView.findViewById(R.id.tvFoodName);
				holder.tvInfo  = (TextView)convertView.findViewById(R.id.tvFoodInfo);
				holder.imgDel  = (ImageView)convertView.findViewById(R.id.imgDel);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			YYPCDishInfo yypc_dc_info = YYPCListItems.get(position);
			
			String imgURL = yypc_dc_info.mDishImgUrl;
			
			// Views are recycled, so a row with no image URL clears whatever image and tag the
			// reused view last held.
			if (imgURL != null && !imgURL.equals("")) {
				//set image value	
				holder.imageView.setTag(imgURL);
				SimpleImageLoader.display(holder.imageView, imgURL);
			} else {
				holder.imageView.setTag(null);
				holder.imageView.setImageDrawable(null);
			}
			
			//set food title
			holder.tvName.setText(yypc_dc_info.mDishName);
			
			//mFenliang 当前缺少营养成分数据
			String price = "热量：" + yypc_dc_info.mReliang + "/100克" ;
			holder.tvInfo.setText(price);
			
			//隐藏删除按钮
			holder.imgDel.setVisibility(View.GONE);
			
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView  tvName;
			TextView  tvInfo;
			ImageView imgDel;
		}

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError codeError) {
		// A failure before any page has loaded shows the full-screen network message with a retry,
		// not a toast.
		if(isFirstLoad){
			loadingv.show();
			loadingv.showNetworkInfo();
		}else{
			if (isPullReflesh) {
				isPullReflesh = false;
				listview.stopRefresh();
			}else {
				// A failed load-more steps the index back, so the next load-more asks for the same
				// page: failing on page 3 leaves PAGE_INDEX at 2, and the next onLoadMore sends 3
				// again.
				PAGE_INDEX = PAGE_INDEX - 1;
				listview.stopLoadMore();
			}
		
			Toast.makeText(getApplicationContext(),getString(R.string.main_net_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo responseInfo) {
		// Only code "0" counts as success; any other code goes to the failure handler.
		if (responseInfo.code.equalsIgnoreCase("0")) {
			JSONArray lst_resultValues = (JSONArray) responseInfo.optKeyValues.get("resultValue");
			final int iresultValueCount = lst_resultValues.length();
			
			//没有更多数据
            if (iresultValueCount == 0) {
            	// An empty page ends paging and stops the spinners; after a refresh it also
            	// empties the shown list. isFirstLoad stays unchanged here.
            	listview.setPullLoadEnable(false);
            	loadingv.hide();
            	onLoad();
            	if (isPullReflesh) {
            		isPullReflesh = false;
            		yypc_diancai_info_list_loaded.clear();
            		if (m_YYPCItem_adapter != null) {
            			m_YYPCItem_adapter.notifyDataSetChanged();
            		}
            	}
            	Toast.makeText(YYPCDiancaiFoodListActivity.this, getString(R.string.yypc_no_data), Toast.LENGTH_LONG).show();
                return;
            }
            
			
			// Cleared only once a non-empty page arrives, so later failures show toasts instead.
			isFirstLoad = false;
			List<YYPCDishInfo> yypc_diancai_info_list = new ArrayList<YYPCDishInfo>();

			for (int i = 0; i < iresultValueCount; i++) {
				try {
					
					JSONObject json_object = (JSONObject) lst_resultValues.get(i);
					YYPCDishInfo yypc_diancai_info = new YYPCDishInfo();
					// The numeric DishID is stored as text, and onItemClick parses it back with
					// Integer.valueOf.
					yypc_diancai_info.mDishID			  =  String.valueOf(HCObject.json_getIntOr999(json_object,"DishID"));
					yypc_diancai_info.mDishName			  =  (String) HCObject.json_getObjectOrNull(json_object, "DishName");
					// Always left empty; this screen has no serving-size value.
					yypc_diancai_info.mFenliang			  = "";
					yypc_diancai_info.mDishImgUrl		  =  (String) HCObject.json_getObjectOrNull(json_object, "ImgUrl");
					yypc_diancai_info.mReliang			  = String.valueOf( HCObject.json_getFloatOr999(json_object, "ReLiang"));
					yypc_diancai_info.mDanbaizhi		  = String.valueOf( HCObject.json_getFloatOr999(json_object, "DanBaiZhi"));
					yypc_diancai_info.mTanshui            = String.valueOf( HCObject.json_getFloatOr999(json_object, "TanShui"));
					yypc_diancai_info.mZhifang            = String.valueOf( HCObject.json_getFloatOr999(json_object, "ZhiFan"));

					yypc_diancai_info_list.add(yypc_diancai_info);
					
				} catch (Exception e) {
					// An entry that throws while being read is logged and skipped.
					e.printStackTrace();
				}
			}
			
			if(yypc_diancai_info_list.size()> 0){
				getDataByPageSizeAndIndex(yypc_diancai_info_list);
			}else
			{
				// When no entry could be parsed, load-more is turned off and the shown list is
				// left as it was.
				listview.setPullLoadEnable(false);
			}
		} else {
			onHCRemoteEngineFalied(engine, null);
		}
	}
	
	/**
     * 根据页码和个数获取分页数据
     * @param m_result
     */
    private void getDataByPageSizeAndIndex(List<YYPCDishInfo> m_result) {
    	
    	// Hides the loading view whatever the page holds.
    	loadingv.hide();
    	
    	// Callers pass a non-empty list; a null or empty one only turns load-more off.
    	if (m_result == null || m_result.size() == 0) {
    		listview.setPullLoadEnable(false);
            return;
        }else {
        	//停止刷新
            onLoad();
            
            // After a refresh, the accumulated list is cleared so the new page 1 replaces it
            // instead of being appended.
            if (isPullReflesh) {
            	isPullReflesh = false;
            	yypc_diancai_info_list_loaded.clear();
			}
            
            //数据加载
            int iresultValueCount = m_result.size();
            for (int i = 0; i < iresultValueCount; i++) {
            	yypc_diancai_info_list_loaded.add(m_result.get(i));
            }
        }
        
        //填充Adapter
        fillYYPCListAdapter(m_YYPCItem_adapter, yypc_diancai_info_list_loaded);
        
        // 如果小于页数
        if (m_result.size() < PAGE_SIZE) {
        	// A page shorter than PAGE_SIZE is taken as the last one: 7 dishes with PAGE_SIZE 10
        	// turns load-more off.
        	listview.setPullLoadEnable(false);
        }
    }
    
    /**
     * 停止刷新样式
     */
    private void onLoad() {
        // Stops both the refresh and load-more spinners and stamps the header with the current
        // time in the default date format.
        listview.stopRefresh();
        listview.stopLoadMore();
        // 获取当前时间
        Date date = new Date();
        String f = DateFormat.getInstance().format(date);
        // 设置刷新时间
        listview.setRefreshTime(f);
    }
	
	@Override
	public void onReload() {
		// Called from the loading view's retry; shows the loading state and starts over from page
		// 1.
		loadingv.showLoadingStatus();
		loadingv.show();
		
		onRefresh();
	}

	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}

	@Override
	public void onRefresh() {
		// Re-enables load-more, which a previous short or empty page may have turned off.
		listview.setPullLoadEnable(true);
		isPullReflesh = true;
		PAGE_INDEX = 1;
		onRequestData(PAGE_INDEX);
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last one loaded; onHCRemoteEngineFalied steps it back if the
		// request fails.
		PAGE_INDEX = PAGE_INDEX + 1;
		onRequestData(PAGE_INDEX);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 is ignored, and every other position maps to position - 1 in the loaded list,
		// so row 1 is the first dish.
		if (position == 0 || yypc_diancai_info_list_loaded.size() == 0) {
			return;
		}
		
		// The stored text id is parsed back to the int the detail screen receives.
		int m_food_id = Integer.valueOf(yypc_diancai_info_list_loaded.get((position-1)).mDishID);
		String m_food_name = yypc_diancai_info_list_loaded.get((position-1)).mDishName;
		// 点击跳转到详情页
		Intent register_intent = new Intent(YYPCDiancaiFoodListActivity.this, YYPCFoodDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("m_food_id", m_food_id);
        bundle.putString("m_food_name", m_food_name);
        register_intent.putExtras(bundle);
        YYPCDiancaiFoodListActivity.this.startActivity(register_intent);
        YYPCDiancaiFoodListActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vha) {
		
	}

	@Override
	public void OnTitleRightButtonClick() {
		
		
	}

	
}
