/*
 * Shows a two-level category menu for one search type: a left list of first-level items, and a
 * right list of their children that opens the food list screen when a child is tapped. onCreate
 * reads the type and starting position from the intent. It then fills the menu from the categories
 * cached in the YYPCSearchCategoryDataList singleton or, when that type is not cached, from a
 * YYPC_GetSearchCategory request. The response handler caches every category it parses and passes
 * the one whose ID matches mType to setMenuData. mMenuPos is shared by the left adapter's
 * highlight, the click handler and setMenuData, and must index a row of category_menu_list.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.yypc.data.YYPCSearchCategoryDataList;
import com.valbeno.yypc.data.YYPCSearchCategoryListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYPCSearchSecondMenuActivity  extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener,
	HCRemoteEngine.HCRemoteEngineListener , AdapterView.OnItemClickListener 
{
	private HCNavigationTitleView   navigation_title = null; //导航栏
	private HCLoadingView   	  	loadingv_main = null; //状态栏
	PaginationAdapter               viewAdapterMenu; //适配器 
	SubPaginationAdapter	   	    viewAdapterSubMenu; 
	private ListView 		        lvMenu;
	private ListView		        lvSubMenu;
	
	/**
	 * Used when no extras are passed; otherwise overwritten in onCreate from "m_type", and used to
	 * pick the cached or parsed category by its mID.
	 */
	private int						mType = 2; //查询类型
	/**
	 * Index of the selected first-level row in category_menu_list; setMenuData reads it directly,
	 * so once data is set it must be below that list's size.
	 */
	private int 					mMenuPos = 0; //当前选中的一级菜单位置
	
	/**
	 * Holds the first-level items of the shown category; setMenuData replaces it wholesale, so it
	 * is an empty placeholder until data arrives.
	 */
	private List <YYPCSearchCategoryListInfo> category_menu_list = new ArrayList<YYPCSearchCategoryListInfo>();
	/**
	 * Keeps the in-flight request so that getMenuData can cancel it before starting another.
	 */
	private HCRemoteEngine			menu_engine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_search_second_memu_activity);
		
		navigation_title =(HCNavigationTitleView)findViewById(R.id.yypc_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.setTitle("点    菜");
		
		loadingv_main = (HCLoadingView)findViewById(R.id.main_loading_status);
		loadingv_main.registerReloadListener(this);

		
		lvMenu =(ListView)findViewById(R.id.lvMenu);
		lvMenu.setOnItemClickListener(this);
		
		lvSubMenu =(ListView)findViewById(R.id.lvMenuSub);
		lvSubMenu.setOnItemClickListener(this);
		
		// Without extras nothing is loaded and both lists stay empty. Bundle.getInt returns 0 for
		// a missing key, so an absent "m_type" or "m_list_pos" becomes 0 rather than the field
		// default.
		Bundle bundledata = getIntent().getExtras();
		if(bundledata != null){
			mType = bundledata.getInt("m_type"); //查询类型
			mMenuPos = bundledata.getInt("m_list_pos"); //一级菜单位置
			
			// The singleton caches every category set already fetched, so the network is only used
			// when the requested type is not cached.
			int lsize = YYPCSearchCategoryDataList.getSigleton().size();
			if( lsize > 0 ){
				// Hidden before the lookup; if the type turns out not to be cached, the loading
				// status is shown again below.
				loadingv_main.hide();
				// The cache is matched by mID against mType as text, e.g. type 2 matches mID "2".
				// If nothing matches, the categories are requested from the network.
				boolean found = false;
				for ( int idx = 0; idx < lsize; idx++ ){
					if (YYPCSearchCategoryDataList.getSigleton()
							.getSearchCategory(idx).mID.equals( String.valueOf(mType) )){
						setMenuData( YYPCSearchCategoryDataList.getSigleton().getSearchCategory(idx).mList );
						found = true;
						break;
					}
				}
				if( !found ){
					loadingv_main.showLoadingStatus();
					getMenuData(mType, "");
				}
			}else{
				// An empty cache always goes to the network, with the same type value already
				// stored in mType.
				getMenuData(bundledata.getInt("m_type"), "");
			}	
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	////////////////////////////////////////////////////////////////////the adapter
	public class PaginationAdapter extends BaseAdapter {
		List<YYPCSearchCategoryListInfo> YYPCListItems;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		private ListView listView;
		private StringBuilder sb = new StringBuilder();
		public PaginationAdapter(List<YYPCSearchCategoryListInfo> items, ListView listView) {
			this.YYPCListItems = items;
			this.listView = listView;
		}

		public int getCount() {
			return YYPCListItems.size();
		}

		public Object getItem(int position) {			
			return YYPCListItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			private TextView  tvSubMenu;
			public TextView getMenuItem() {
				return tvSubMenu;
			}		

			public void setMenuTiem(TextView tvmSubMenu) {
				this.tvSubMenu = tvmSubMenu;
			}
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// lmap is keyed by position: a row is inflated on first display, and every later call
			// returns that same view for the position.
			if (lmap.get(position) == null) {
				holder = new ViewHolder();
				convertView = newParentView(holder, parent);
				lmap.put(position, convertView);
				convertView.setTag(holder);
			} else {
				convertView = lmap.get(position);
				holder = (ViewHolder) convertView.getTag();
			}

			//重新编排
			YYPCSearchCategoryListInfo item =  YYPCListItems.get(position);
			holder.getMenuItem().setText(item.mName);
			
			// The row at mMenuPos gets a highlight text color and every other row black. Colors
			// are set on each call, so a redraw after mMenuPos changes moves the highlight.
			if( position == mMenuPos ){
				holder.getMenuItem().setTextColor(0xFFFF7700);
			}else{
				holder.getMenuItem().setTextColor(0xFF000000);
			}
			
			return convertView;
		}// end getView
		/**
		 * Inflates without attaching to parent (false), because the ListView attaches rows itself,
		 * and stores the name TextView in the holder for getView.
		 */
		private View newParentView(ViewHolder holder, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			View v = li.inflate(R.layout.yypc_listview_item_left, parent, false);

			holder.setMenuTiem( (TextView)v.findViewById( R.id.tvname ) );
			
			return v;
		}// end newParentView()
	}
	
	/// sub the menu
	public class SubPaginationAdapter extends BaseAdapter {
		List<YYPCSearchCategoryListInfo> YYPCListItems;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		private ListView listView;
		private StringBuilder sb = new StringBuilder();
		public SubPaginationAdapter(List<YYPCSearchCategoryListInfo> items, ListView listView) {
			this.YYPCListItems = items;
			this.listView = listView;
		}

		public int getCount() {
			return YYPCListItems.size();
		}

		public Object getItem(int position) {			
			return YYPCListItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			private TextView  tvSubMenu;
			public TextView getMenuItem() {
				return tvSubMenu;
			}		

			public void setMenuTiem(TextView tvmSubMenu) {
				this.tvSubMenu = tvmSubMenu;
			}
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (lmap.get(position) == null) {
				holder = new ViewHolder();
				convertView = newParentView(holder, parent);
				lmap.put(position, convertView);
				convertView.setTag(holder);
			} else {
				convertView = lmap.get(position);
				holder = (ViewHolder) convertView.getTag();
			}

			//重新编排
			YYPCSearchCategoryListInfo item =  YYPCListItems.get(position);
			holder.getMenuItem().setText(item.mName);
			return convertView;
		}// end getView
		private View newParentView(ViewHolder holder, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			View v = li.inflate(R.layout.yypc_listview_item_left, parent, false);
            TextView tv = (TextView)v.findViewById( R.id.tvname );
            
			holder.setMenuTiem( tv );
			return v;
		}// end newParentView()
	}
	

	/**
	 * Both lists share this listener, so the source view decides the action. A left tap swaps the
	 * right list to that item's children and records the new selection. A right tap opens the food
	 * list for the tapped child under first-level row mMenuPos.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if ( arg0.equals(lvMenu) ) { 
			setSubMenuData(category_menu_list.get(position).mList);
			mMenuPos = position;
		}else if( arg0.equals(lvSubMenu)){ //点菜
			Intent intent = new Intent(this, YYPCDiancaiFoodListActivity.class);
			Bundle bundle = new Bundle();	
			bundle.putInt("m_type", mType);
			// Example: with mMenuPos 1 and a tap on row 3, m_key is the mID of the fourth child of
			// the second first-level item, and m_name is that child's display name.
			bundle.putString("m_key", category_menu_list.get(mMenuPos).mList.get(position).mID);
			bundle.putString("m_name", category_menu_list.get(mMenuPos).mList.get(position).mName);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * Fetches the search categories for the given type; results arrive in onHCHCRemoteEngineOK or
	 * onHCRemoteEngineFalied. A request still held in menu_engine is cancelled first, so only one
	 * is kept.
	 */
	private void getMenuData(final int type, String value){
		if(menu_engine != null) {
			menu_engine.cancel();
			menu_engine = null;
		}
		
		HCRequestParam params = new HCRequestParam();		
		params.addKeyValue("SearchType", type);
		params.addKeyValue("SearchValue", value); 
		
		HCResponseParser response_parse = new HCResponseParser();
		menu_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_GetSearchCategory", params, this, response_parse);
		menu_engine.setInterfaceURL("http://service.example/App.ashx");
		menu_engine.excute();				
	}
	
	@Override
	public void onTitleLeftButtonClick() {	
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {	
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError code) {
		// Shows the network-error state; its reload action comes back through onReload.
		loadingv_main.showNetworkInfo();		
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		loadingv_main.hide();	
		
		// Any code other than "0" leaves the lists unchanged, with the loading view already
		// hidden.
		if( info.code.equalsIgnoreCase("0") ){
			// A cast or parse failure on any entry ends the whole loop: categories parsed before
			// it stay shown and cached, and later ones are dropped.
			try{ 				
				 //加载数据
				JSONArray aResultValue = (JSONArray) info.optKeyValues.get("resultValue");
				
				int iLen = aResultValue.length();
				for( int i = 0; i < iLen; i++ ){ 					
					JSONObject obj         = (JSONObject) aResultValue.get(i);
					YYPCSearchCategoryListInfo categrpyInfo = new YYPCSearchCategoryListInfo();
					categrpyInfo.mID       = String.valueOf(HCObject.json_getObjectOrNull(obj, "TypeId"));
					categrpyInfo.mName     = String.valueOf(HCObject.json_getObjectOrNull(obj, "TypeName"));
					
					// Each category's "Category" array becomes the first-level items, keyed by PId
					// and named by PName.
					JSONArray aInfo = ( JSONArray ) HCObject.json_getObjectOrNull(obj, "Category");
					int iItemLen = aInfo.length();
					List<YYPCSearchCategoryListInfo> mList = new ArrayList<YYPCSearchCategoryListInfo>();
					for (int idx = 0; idx < iItemLen; idx++){
						YYPCSearchCategoryListInfo sublist = new YYPCSearchCategoryListInfo();
						JSONObject jO  = (JSONObject) aInfo.get(idx); 
						sublist.mID    = String.valueOf(HCObject.json_getObjectOrNull(jO, "PId"));
						sublist.mName  = String.valueOf(HCObject.json_getObjectOrNull(jO, "PName"));
						
						// Only types 2 and 3 read a third level from "ChildList" (CId, CName) into
						// each first-level item's mList; for other types that list is left as the
						// info class creates it.
						if(  mType == 2 || mType == 3){
							List<YYPCSearchCategoryListInfo> cList = new ArrayList<YYPCSearchCategoryListInfo>();
							JSONArray cInfo = ( JSONArray ) HCObject.json_getObjectOrNull(jO, "ChildList");
							int iISubLen = cInfo.length();
							for (int idi = 0; idi < iISubLen; idi++){
								YYPCSearchCategoryListInfo subT = new YYPCSearchCategoryListInfo();
								JSONObject jcO  = (JSONObject) cInfo.get(idi); 
								subT.mID        = String.valueOf(HCObject.json_getObjectOrNull(jcO, "CId"));
								subT.mName      = String.valueOf(HCObject.json_getObjectOrNull(jcO, "CName"));
							    cList.add(subT);
							}
							sublist.mList = cList;
						}
						
						mList.add(sublist);
					}					
					categrpyInfo.mList = mList;
				    // Only the category matching the requested type is shown, while every category is cached.
				    if( categrpyInfo.mID.equals( String.valueOf(mType) ) ){
				    	setMenuData(categrpyInfo.mList);
				    }
				    
				    //全局保存
					YYPCSearchCategoryDataList.getSigleton().addSearchCategory(categrpyInfo);
				}
			}catch(Exception e){
				e.printStackTrace();
			}		
		}
		
	}

	/**
	 * Installs lis as the left list with a new adapter, then shows the children of the row at
	 * mMenuPos. lis must be non-empty and mMenuPos must be inside it, or get throws
	 * IndexOutOfBoundsException.
	 */
	private void setMenuData(List <YYPCSearchCategoryListInfo>  lis) {
		category_menu_list = lis;
		viewAdapterMenu = new PaginationAdapter(category_menu_list, lvMenu);
		lvMenu.setAdapter(viewAdapterMenu);		
		
		//显示第二级分类
		setSubMenuData(category_menu_list.get(mMenuPos).mList);
	}
	/**
	 * Asks the left list to redraw so its rows re-read mMenuPos for the highlight, then gives the
	 * right list a new adapter over lis. viewAdapterMenu must already exist, which setMenuData
	 * ensures.
	 */
	private void setSubMenuData(List <YYPCSearchCategoryListInfo>  lis) {
		viewAdapterMenu.notifyDataSetChanged();
		viewAdapterSubMenu = new SubPaginationAdapter(lis, lvSubMenu);
		lvSubMenu.setAdapter(viewAdapterSubMenu);
	}
	
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}

	@Override
	public void onReload() {
		loadingv_main.showLoadingStatus();
		getMenuData(mType, "");
	}
}
