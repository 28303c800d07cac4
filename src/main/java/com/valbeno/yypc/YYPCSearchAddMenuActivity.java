/*
 * Shows a two-pane picker for adding a search entry: a fixed left list of four categories and a
 * right list of the items under the selected category. Category trees come from the shared
 * YYPCSearchCategoryDataList cache when it holds an entry for the current type. Otherwise they
 * come from a YYPC_GetSearchCategory request, whose response callback parses the tree, fills the
 * cache and shows the matching branch. Tapping a right-hand item records it in the inherited
 * personal-search table unless a row with that name already exists, then goes back with an
 * m_success flag in the result. mType is the shared state: the left list sets it, and both the
 * request and the parser read it.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.valbeno.HCResourceMngr;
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

public class YYPCSearchAddMenuActivity extends YYPCDatabaseActivity 
implements HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener, AdapterView.OnItemClickListener{

	// cursor for yypc database
    Cursor m_yypc_cursor=null;
    
	// HCLoadingView, for loading status
	private HCLoadingView loadingv = null;
    
	private HCNavigationTitleView navigation_title = null;
	
	/**
	 * Engine of the current category request, held so that a newer request can cancel it.
	 */
	private HCRemoteEngine submenu_engine = null;
	
	/**
	 * Branch currently shown in the right list; onItemClick indexes it by row position, so it has
	 * to be the same list the right adapter was built from, which setElistviewDataP keeps true.
	 */
	private List<YYPCSearchCategoryListInfo> m_category_list;
	
	private ListView lvMenu;
	private ListView lvMenuSub;

	/**
	 * Labels of the left list; the row index, not the text, decides the type in onItemClick: 0
	 * gives 2, 1 gives 6, 2 gives 5 and 3 gives 3.
	 */
	private String[] mLeftMenuArray = { "食材", "菜系", "口味", "特色" };

	LeftPaginationAdapter viewAdapterMenu;
	/**
	 * Left row drawn highlighted; it starts at 0, which matches the default mType of 2.
	 */
	private int mLeftMenuPos = 0;
	
	/**
	 * Search type sent as SearchType and compared as a string with each cached entry's mID, e.g.
	 * type 6 matches mID "6".
	 */
	private int mType = 2;

	/**
	 * Returned to the caller as m_success; set true only right after an insert.
	 */
	private boolean mSuccess = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because Android throws if a window feature is requested
		// after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yypc_search_add_menu_activity);

        navigation_title = (HCNavigationTitleView) findViewById(R.id.yypc_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.setTitle("点    菜");
        
        lvMenu = (ListView) findViewById(R.id.lvMenu);
        viewAdapterMenu = new LeftPaginationAdapter(mLeftMenuArray, lvMenu);
		lvMenu.setAdapter(viewAdapterMenu);
		lvMenu.setOnItemClickListener(this);
		
		lvMenuSub = (ListView) findViewById(R.id.lvMenuSub);
		lvMenuSub.setOnItemClickListener(this);

        // setup loadingview, for loading status
        loadingv = (HCLoadingView) this.findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);
        
        // A non-empty cache hides the loading view even when no entry matches mType; in that case
        // the loop falls through to the network request below.
        int size = YYPCSearchCategoryDataList.getSigleton().size();
        if(size > 0)
        {
        	loadingv.hide();
        	
        	for(int i = 0; i < size; i ++)
        	{
        		if(YYPCSearchCategoryDataList.getSigleton().getSearchCategory(i)
        				.mID.equals(String.valueOf(mType)))
        		{
        			setElistviewDataP(YYPCSearchCategoryDataList.getSigleton().getSearchCategory(i).mList);
        			
        			return;
        		}
        	}
        }
        
        getSubMenu(mType, "");
	}
	
	/**
	 * Starts an asynchronous category request whose result arrives in onHCHCRemoteEngineOK or
	 * onHCRemoteEngineFalied, and each of these turns the title progress off again. id goes out as
	 * SearchValue, and every caller here passes an empty string.
	 */
	private void getSubMenu(int type, String id)
	{
		navigation_title.showProgress(true);
		
		// Cancels the previous engine first so only the newest request is held, e.g. when the user
		// switches left rows before a load ends.
		if (this.submenu_engine != null) {
			this.submenu_engine.cancel();
			this.submenu_engine = null;
		}
        
        // setup request param
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("SearchType", type);
        param.addKeyValue("SearchValue", id);
        
        // create response parser
        HCResponseParser parser = new HCResponseParser();
        
        // create category request remote engine
        this.submenu_engine = new HCRemoteEngine(this.getApplicationContext(), "YYPC_GetSearchCategory", param, this, parser);
        this.submenu_engine.setInterfaceURL("http://api.host.example/App.ashx");
        this.submenu_engine.excute();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// A failed close is printed and ignored so the resource cleanup below still runs; the
		// cursor is only assigned after a right-hand tap.
		try {
			m_yypc_cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HCResourceMngr.clearnResource(this);
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
		
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo resp) {
		
	}

	/**
	 * Turns off the progress and shows the network message in the loading view, from which
	 * onReload can retry.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError code) {
		navigation_title.showProgress(false);
		
		loadingv.showNetworkInfo();
	}

	/**
	 * Parses resultValue as a list of type entries, each with a Category array of items. For type
	 * 2 or 3, each item's ChildList array is also read into its own mList. Only code "0" is
	 * parsed; any other code just hides the loading view. An exception is printed and ends the
	 * loop, leaving the entries parsed so far in the cache.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo resp) {
		navigation_title.showProgress(false);
		
		loadingv.hide();
	
		if (resp.code.equalsIgnoreCase("0")) {
			try {
				JSONArray uarray = (JSONArray) resp.optKeyValues.get("resultValue");
				
				int len = uarray.length();
				
				JSONObject sub_obj;
				YYPCSearchCategoryListInfo ui;
				
				for (int i = 0; i < len; i++) {
					sub_obj = (JSONObject) uarray.get(i);
					
					ui = new YYPCSearchCategoryListInfo();
					
					ui.mID = String.valueOf(HCObject.json_getObjectOrNull(sub_obj,"TypeId"));
					
					ui.mName = String.valueOf(HCObject.json_getObjectOrNull(sub_obj,"TypeName"));
					
					JSONArray uarray2 = (JSONArray)HCObject.json_getObjectOrNull(sub_obj,"Category");
					int len2 = uarray2.length();
					
					List<YYPCSearchCategoryListInfo> infos = new ArrayList<YYPCSearchCategoryListInfo>();
					
					for (int j = 0; j < len2; j++)
					{
						YYPCSearchCategoryListInfo uii1 = new YYPCSearchCategoryListInfo();
					    JSONObject sub_obj2 = (JSONObject) uarray2.get(j);
						
						uii1.mID = String.valueOf(HCObject.json_getObjectOrNull(sub_obj2,"PId"));
						
						uii1.mName = String.valueOf(HCObject.json_getObjectOrNull(sub_obj2,"PName"));
						
						// Reads the current mType, not the type the request was sent with; for
						// other types the item's mList is left untouched.
						if(mType == 2 || mType == 3)
						{
							List<YYPCSearchCategoryListInfo> infos2 = new ArrayList<YYPCSearchCategoryListInfo>();
							JSONArray uarray3 = (JSONArray)HCObject.json_getObjectOrNull(sub_obj2,"ChildList");
							int len3 = uarray3.length();
							
							for(int k = 0; k < len3; k++)
							{
								YYPCSearchCategoryListInfo uii2 = new YYPCSearchCategoryListInfo();
								
								JSONObject sub_obj3 = (JSONObject) uarray3.get(k);
								
								uii2.mID = String.valueOf(HCObject.json_getObjectOrNull(sub_obj3,"CId"));
								
								uii2.mName = String.valueOf(HCObject.json_getObjectOrNull(sub_obj3,"CName"));
								
								infos2.add(uii2);
							}
							
							uii1.mList = infos2;
						}
						
						infos.add(uii1);
					}
					
					ui.mList = infos;
					
					// Only the entry matching the selected type is shown. Every entry is also
					// appended to the shared cache, and an entry already cached is not checked
					// for, so repeated loads can add duplicates.
					if(ui.mID.equals(String.valueOf(mType)))
					{
						setElistviewDataP(ui.mList);
					}
					
					YYPCSearchCategoryDataList.getSigleton().addSearchCategory(ui);
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Replaces the right list with a new adapter, so its row cache starts empty, and keeps infos
	 * as m_category_list for click lookups.
	 */
	private void setElistviewDataP(List<YYPCSearchCategoryListInfo> infos) 
	{
		this.m_category_list = infos;
		
		PaginationAdapter viewAdapter = new PaginationAdapter(infos, this.lvMenuSub);
		lvMenuSub.setAdapter(viewAdapter);
	}

	/**
	 * Called from the loading view's retry; shows the loading state and requests the current type
	 * again.
	 */
	@Override
	public void onReload()
	{
		loadingv.showLoadingStatus();
		
        getSubMenu(mType, "");
	}
	
	/**
	 * Both the title back button and a successful add exit through here, so the result is always
	 * RESULT_OK, and m_success tells whether an entry was added.
	 */
	@Override
	public void onBackPressed() 
	{
		Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putBoolean("m_success", mSuccess);
        intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onTitleLeftButtonClick() 
	{
		// Reset so that an exit from the title bar reports no addition.
		mSuccess = false;
		
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick()
	{
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Both lists share this listener; the parent tells which one was tapped.
		if(parent.equals(lvMenu))
		{
			switch (position) {
			case 0:
				mType = 2;
				break;
			case 1:
				mType = 6;
				break;
			case 2:
				mType=5;
				break;
			case 3:
				mType = 3;
				break;
			}
			
			mLeftMenuPos = position;
			
			// Redraws the left rows so that getView recolours the row at the new mLeftMenuPos.
			viewAdapterMenu.notifyDataSetChanged();
			
			// Same cache lookup as in onCreate; a hit shows the cached branch and skips the
			// request.
			int size = YYPCSearchCategoryDataList.getSigleton().size();
			if(size > 0)
	        {
	        	for(int i = 0; i < size; i ++)
	        	{
	        		if(YYPCSearchCategoryDataList.getSigleton().getSearchCategory(i)
	        				.mID.equals(String.valueOf(mType)))
	        		{
	        			setElistviewDataP(YYPCSearchCategoryDataList.getSigleton().getSearchCategory(i).mList);
	        			
	        			return;
	        		}
	        	}
	        }
			
			// Empties the right list before requesting, so the previous type's items are not shown
			// or tapped while loading.
			setElistviewDataP(new ArrayList<YYPCSearchCategoryListInfo>());
			getSubMenu(mType, "");
		}
		else if(parent.equals(lvMenuSub))
		{
			try {
				// Looks up the personal table by the item's name; a match means it is already
				// added, and the tap then does nothing.
				m_yypc_cursor = this.queryYypcSearchPersonalBy(this.m_category_list.get(position).mName);
				if(m_yypc_cursor.getCount() == 0)
				{
					// Stores the name, type, item id and row position, then returns with m_success
					// true.
					this.insertYypcSearchPersonal(this.m_category_list.get(position).mName, mType, this.m_category_list.get(position).mID, position);
					mSuccess = true;
					onBackPressed();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Adapter for the fixed left labels; it colours the row at mLeftMenuPos orange (0xFFFF7700)
	 * and the rest black.
	 */
	public class LeftPaginationAdapter extends BaseAdapter 
	{
		String[] YYPCListItems;
		private ListView listView;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		private StringBuilder sb=new StringBuilder();
		
		class ViewHolder 
		{
			private TextView tvSubMenu;

			public TextView getMenuItem() 
			{
				return tvSubMenu;
			}

			public void setMenuTiem(TextView tvSubMenu) 
			{
				this.tvSubMenu = tvSubMenu;
			}
		}

		public LeftPaginationAdapter(String[] items, ListView listView) 
		{
			YYPCListItems = items;
			this.listView = listView;
		}

		@Override
		public int getCount() 
		{
			return YYPCListItems.length;
		}

		@Override
		public Object getItem(int position)
		{
			return YYPCListItems[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null;
			View row = null;
			// Rows are cached per position in lmap and convertView is not used, so each position
			// keeps its own inflated row for the adapter's lifetime.
			if (lmap.get(position) == null) 
			{
				holder = new ViewHolder();
				row = newParentView(holder, parent);
				lmap.put(position, row);
				row.setTag(holder);
			} 
			else 
			{
				row = lmap.get(position);
				holder = (ViewHolder) row.getTag();
			}
			
			String name = YYPCListItems[position];
			holder.getMenuItem().setText(name);
			
			if(position==mLeftMenuPos)
			{
				holder.getMenuItem().setTextColor(0xFFFF7700);
			}
			else
			{
				holder.getMenuItem().setTextColor(0xFF000000);
			}

			return row;
		}

		private View newParentView(ViewHolder holder, ViewGroup parent) 
		{
			LayoutInflater factory = (LayoutInflater) YYPCSearchAddMenuActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowParent = factory.inflate(R.layout.yypc_listview_item_left, parent,
					false);

			holder.setMenuTiem((TextView) rowParent.findViewById(R.id.tvname));
			return rowParent;
		}
	}
	
	/**
	 * Adapter for the right list, showing each item's mName. Like the left adapter, it keeps one
	 * row per position, and a new instance is made each time a list is shown.
	 */
	public class PaginationAdapter extends BaseAdapter 
	{
		List<YYPCSearchCategoryListInfo> YYPCListItems;
		private ListView listView;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		private StringBuilder sb=new StringBuilder();
		class ViewHolder 
		{
			private TextView tvSubMenu;

			public TextView getMenuItem() 
			{
				return tvSubMenu;
			}

			public void setMenuTiem(TextView tvSubMenu) 
			{
				this.tvSubMenu = tvSubMenu;
			}
		}

		public PaginationAdapter(List<YYPCSearchCategoryListInfo> items, ListView listView) 
		{
			YYPCListItems = items;
			this.listView = listView;
		}

		@Override
		public int getCount() 
		{
			return YYPCListItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			return YYPCListItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null;
			View row = null;
			if (lmap.get(position) == null) 
			{
				holder = new ViewHolder();
				row = newParentView(holder, parent);
				lmap.put(position, row);
				row.setTag(holder);
			} 
			else 
			{
				row = lmap.get(position);
				holder = (ViewHolder) row.getTag();
			}
			
			YYPCSearchCategoryListInfo p=YYPCListItems.get(position);
			holder.getMenuItem().setText(p.mName);

			return row;
		}

		private View newParentView(ViewHolder holder, ViewGroup parent) 
		{
			LayoutInflater factory = (LayoutInflater) YYPCSearchAddMenuActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowParent = factory.inflate(R.layout.yypc_listview_item_left, parent,
					false);

			holder.setMenuTiem((TextView) rowParent.findViewById(R.id.tvname));
			return rowParent;
		}
	}
}
