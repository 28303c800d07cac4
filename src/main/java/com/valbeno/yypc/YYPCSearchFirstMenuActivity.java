/*
 * Shows one level of a search category as a list, for the type and title passed in the m_type and
 * m_title extras. The level comes from the shared YYPCSearchCategoryDataList cache when it holds
 * an entry for that type. Otherwise it comes from a YYPC_GetSearchCategory request, whose callback
 * parses every returned type, caches each one and shows the match. A tap on type 2 or 3 opens
 * YYPCSearchSecondMenuActivity with the tapped position; other types open
 * YYPCDiancaiFoodListActivity with the tapped item's id and name. Without extras, no list is
 * loaded.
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

public class YYPCSearchFirstMenuActivity extends Activity 
	implements HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener, AdapterView.OnItemClickListener
{
	private HCNavigationTitleView navigation_title = null;
	
	private HCLoadingView loadingv = null;
	
	private HCRemoteEngine menu_engine = null;
	
	private ListView lvMenu;
	
	PaginationAdapter viewAdapterMenu;
	
	/**
	 * Defaults to 2 but is replaced by m_type whenever extras exist; it decides both whether
	 * ChildList is parsed and which screen a tap opens.
	 */
	private int mType=2;
	
	/**
	 * The list on screen, indexed by tap position when the food list is opened.
	 */
	private List<YYPCSearchCategoryListInfo> m_category_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.yypc_search_first_menu_activity);
        
        navigation_title = (HCNavigationTitleView) findViewById(R.id.yypc_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        
        loadingv = (HCLoadingView) this.findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);
		
        lvMenu=(ListView)this.findViewById(R.id.lvMenu);
        lvMenu.setOnItemClickListener(this);
        
        Bundle extras=getIntent().getExtras();
        if(extras != null)
        {
        	// Bundle.getInt returns 0 when m_type is absent, and 0 then matches only a cached
        	// entry whose mID is "0".
        	mType = extras.getInt("m_type");
        	navigation_title.setTitle(extras.getString("m_title"));
        	
        	// A non-empty cache hides the loading view even without a match for mType; then the
        	// loop ends and a request is made.
        	int size = YYPCSearchCategoryDataList.getSigleton().size();
        	if(size > 0)
	        {
	        	loadingv.hide();
	        	
	        	for(int i = 0; i < size; i ++)
	        	{
	        		if(YYPCSearchCategoryDataList.getSigleton().getSearchCategory(i)
	        				.mID.equals(String.valueOf(mType)))
	        		{
	        			setMenuData(YYPCSearchCategoryDataList.getSigleton().getSearchCategory(i).mList);
	        			
	        			return;
	        		}
	        	}
	        }
        	
        	// Reached on a cache miss; the list stays without an adapter until the response
        	// arrives.
        	getMenuData(mType, "");
        }
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public void onTitleLeftButtonClick() 
	{
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() 
	{
		
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) 
	{
		
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo resp) 
	{
		
	}

	/**
	 * Shows the network message in the loading view, from which onReload can retry.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError code) 
	{
		loadingv.showNetworkInfo();
	}

	/**
	 * Parses resultValue as type entries, each with a Category array of items. Each item's
	 * ChildList is read into its mList only while the current mType is 2 or 3. Any code other than
	 * "0" only hides the loading view. An exception is printed and stops the loop, keeping
	 * whatever was cached before it.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo resp) 
	{
		loadingv.hide();

		if (resp.code.equalsIgnoreCase("0")) 
		{
			try 
			{
				JSONArray uarray = (JSONArray) resp.optKeyValues.get("resultValue");
				
				int len = uarray.length();
				JSONObject sub_obj;
				YYPCSearchCategoryListInfo ui;
				
				for (int i = 0; i < len; i++) 
				{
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
					
					// Only the entry for the current type is shown; every entry goes into the
					// shared cache, including ones already there.
					if(ui.mID.equals(String.valueOf(mType)))
					{
						setMenuData(ui.mList);
						m_category_list = ui.mList;
					}
					
					YYPCSearchCategoryDataList.getSigleton().addSearchCategory(ui);
				}
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * A new adapter on each call resets the per-position row cache.
	 */
	private void setMenuData(List<YYPCSearchCategoryListInfo> infos) 
	{
		m_category_list = infos;
		
		viewAdapterMenu = new PaginationAdapter(infos, lvMenu);
		lvMenu.setAdapter(viewAdapterMenu);
	}

	/**
	 * Cancels any earlier engine so only the newest request is held, then starts an asynchronous
	 * request answered in onHCHCRemoteEngineOK or onHCRemoteEngineFalied. Callers pass an empty
	 * SearchValue.
	 */
	private void getMenuData(int type, String id) 
	{
		if (this.menu_engine != null) {
			this.menu_engine.cancel();
			this.menu_engine = null;
		}
        
        // setup request param
        HCRequestParam param = new HCRequestParam();
        
        param.addKeyValue("SearchType", type);
        
        param.addKeyValue("SearchValue", id);
        
        // create response parser
        HCResponseParser parser = new HCResponseParser();
        
        // create category request remote engine
        this.menu_engine = new HCRemoteEngine(this.getApplicationContext(), "YYPC_GetSearchCategory", param, this, parser);
        this.menu_engine.setInterfaceURL("http://api.host.example/App.ashx");
        this.menu_engine.excute();
	}
	
	/**
	 * Retry from the loading view; shows the loading state and requests the current type again.
	 */
	@Override
	public void onReload()
	{
		loadingv.showLoadingStatus();
		
		getMenuData(this.mType, "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Types 2 and 3 were parsed with their ChildList level, so only the position is passed on;
		// e.g. tapping row 1 of type 3 sends m_type 3 and m_list_pos 1.
		if(this.mType == 2 || this.mType == 3)
		{
			Intent i=new Intent(this,YYPCSearchSecondMenuActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("m_type", this.mType);
			bundle.putInt("m_list_pos", position);
			i.putExtras(bundle);
			startActivity(i);
		}
		else
		{
			Intent i = new Intent(this, YYPCDiancaiFoodListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("m_type", this.mType);
			// Relies on m_category_list being the list on screen, which setMenuData keeps true
			// whenever the list is replaced.
			bundle.putString("m_key", m_category_list.get(position).mID);
			bundle.putString("m_name", m_category_list.get(position).mName);
			i.putExtras(bundle);
			startActivity(i);
		}
	}
	
	/**
	 * Adapter showing each item's mName. Rows are kept per position in lmap and convertView is
	 * ignored, so each position keeps one inflated row for the adapter's lifetime.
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
			// The first request for a position inflates and stores its row; later requests reuse
			// it and only reset the text.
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
			LayoutInflater factory = (LayoutInflater) YYPCSearchFirstMenuActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowParent = factory.inflate(R.layout.yypc_listview_item_left, parent,
					false);

			holder.setMenuTiem((TextView) rowParent.findViewById(R.id.tvname));
			return rowParent;
		}
	}
}
