package com.valbeno.yypc;
import android.app.TabActivity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YYPCMainActivity extends TabActivity implements
		YYPCNavigationTitleView.YYPCNavigationTitleViewListener,
		HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener,
		YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener,
		YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener, YYPCSuggestList.YYPCSuggestDatasListener,
		YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener, AdapterView.OnItemClickListener
{
	private static List<YYPCDishInfo> m_yypc_search_sug_list = null;
	
	private YYPCNavigationTitleView navigation_title = null;
	
	private LinearLayout llReliangValue;
	private TextView tvReliangCur;
	
	private TextView tvBmiTip;
	
	private ImageView imgTeamNum01;
	private ImageView imgTeamNum02;
	private ImageView imgTeamNum03;
	private ImageView imgTeamNum04;
	private ImageView imgTeamNum05;
	
	// add sug menu
	private boolean isPeicanSugFoodInValid = false;
	private boolean isPingguSugFoodInValid = false;

	private HCLoadingView loadingv1;
	private HCLoadingView loadingv2;
	private HCLoadingView loadingv3;
	private HCLoadingView loadingv4;
	private HCLoadingView loadingv5;

	private int mAddOrUpdateFoodID;
	
	private List<YYPCPeicanInfo> peican_list = new ArrayList<YYPCPeicanInfo>();
	private List<Map<String, String>> groupsOpeShow = null;
	
	private YYPCMyExpandableAdapter viewAdapter = null;

	private int m_search_sug_list_position = 0;
	
	private List<YYPCDishInfo> m_pinggu_zaocan_list = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> m_pinggu_zhongcan_list = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> m_pinggu_wancan_list = new ArrayList<YYPCDishInfo>();
	
	private int isFav = 0;
	private boolean isShowFavIcon = true;

	/**
	 * Highlights the plan tab at position 0 to 4 and clears the other four. Any other position
	 * leaves all five images unchanged.
	 */
	private void OnSetTeamNumBg( int position )
	{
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
	
	/**
	 * Resets the show flags of the meal groups and empties all three meal lists of the plan at
	 * index. The energy readout then shows "0" and the BMI tip is hidden. Only indexes 0 and 1 of
	 * groupsOpeShow are written, so the list needs at least two entries.
	 */
	private void onDeletePeicanAll( int index )
	{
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
	
	/**
	 * Hides the loading overlay for the plan page at position 0 to 4. Other values do nothing.
	 */
	private void onSuccessLoadedPeican( int position )
	{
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

	/**
	 * Shows the overlay for position 0 to 4 with its network-error content. Other values do
	 * nothing.
	 */
	private void onFailedLoadPeican( int position )
	{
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
	
	/**
	 * The status is switched to loading before the overlay is shown, so the previous content is
	 * not shown first. Other positions do nothing.
	 */
	private void onLoadingPeican( int position )
	{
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
	
	/**
	 * Clears each non-empty evaluation meal list and lets OnFoodDelPG refresh that meal (0
	 * breakfast, 1 lunch, 2 dinner). Afterwards it restores the favourite button state: not a
	 * favourite and icon shown.
	 */
	private void OnInitPingguView()
	{	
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
	
	@Override
	public void OnPeicanSuggestItemClick(YYPCSuggestList mContext, List<YYPCDishInfo> list, int position,
			AutoCompleteTextView foodname, EditText foodfenliang) 
	{
		// The position and list are both kept, because the dish ID is later read from this pair.
		m_search_sug_list_position = position;
		foodname.setText(list.get(position).mDishName);
		foodfenliang.setText("100");
		m_yypc_search_sug_list = list;
		
		// Focus is moved to the amount field before the text is set again and the cursor placed.
		// This makes editing start after the default 100.
		foodfenliang.requestFocus();
		foodfenliang.setText(""+100);
		OnsetCursorPosition(foodfenliang);
		
		// The dish ID is parsed from the chosen suggestion's mDishID string. A non-numeric ID
		// throws NumberFormatException here, after the name and amount fields have already been
		// filled.
		mAddOrUpdateFoodID = Integer.valueOf(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID);
		
		isPeicanSugFoodInValid = false;
		
		// Closes the keyboard once a suggestion has been picked.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(foodfenliang.getWindowToken(), 0);
	}
	
	@Override
	public void onSuggestListItemClick(YYPCSuggestList mContext, List<YYPCDishInfo> list, int position,
			AutoCompleteTextView foodname, EditText foodfenliang) 
	{
		m_search_sug_list_position = position;
		foodname.setText(list.get(position).mDishName);
		foodfenliang.setText("100");
		m_yypc_search_sug_list = list;
		
		foodfenliang.requestFocus();
		foodfenliang.setText(""+100);
		OnsetCursorPosition(foodfenliang);
		
		mAddOrUpdateFoodID = Integer.valueOf(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID);
		
		// Clears the evaluation side's invalid flag; the plan side uses isPeicanSugFoodInValid.
		isPingguSugFoodInValid = false;
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(foodfenliang.getWindowToken(), 0);
	}
	
	@Override
	public void onSingleDataSet(List<YYPCDishInfo> list) 
	{
		m_yypc_search_sug_list = list;
		m_search_sug_list_position = 0;
		// Treats the first entry of a single-result list as the chosen dish. An empty list throws
		// here, before the invalid flag is cleared.
		mAddOrUpdateFoodID = Integer.valueOf(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID);
		
		isPingguSugFoodInValid = false;
	}

	@Override
	public void OnPeicanSingleDataSet(List<YYPCDishInfo> list) 
	{
		m_yypc_search_sug_list = list;
		m_search_sug_list_position = 0;
		// Treats the first entry of a single-result list as the chosen dish. An empty list throws
		// here, before the invalid flag is cleared.
		mAddOrUpdateFoodID = Integer.valueOf(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID);
		
		isPeicanSugFoodInValid = false;
	}
	
	/**
	 * Marks the typed evaluation food as not matching any suggestion.
	 */
	@Override
	public void onSuggestFoodInvalid()
	{
		isPingguSugFoodInValid = true;
	}
	
	/**
	 * Marks the typed plan food as not matching any suggestion.
	 */
	@Override
	public void OnPeicanSuggestFoodInvalid() 
	{
		isPeicanSugFoodInValid = true;
	}

	/**
	 * Grid adapter for dish cells. The count and items come straight from the supplied list, so
	 * changes to that list appear after notifyDataSetChanged.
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
			YYPCDishInfo YYPCListItem = (YYPCDishInfo) this.YYPCListItems.get(position);
			
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			
			// three cells per row; item height is 3/4 of the cell width
			int width = ( metric.widthPixels - 87 )/3;
			LinearLayout.LayoutParams param = ( LinearLayout.LayoutParams ) holder.flGridviewitem.getLayoutParams();
			param.height = (int) ( width * 0.75 );
			holder.flGridviewitem.setLayoutParams( param );
			
			String imageUrl = YYPCListItem.mDishImgUrl;
			// An empty URL leaves the image view untouched. A recycled cell can then still show
			// the previous dish's picture and tag.
			if (!imageUrl.equals("")) {
				// The URL is stored as the view's tag before loading. This lets the image loader
				// match the view to the URL it belongs to when the view is recycled.
				holder.imageView.setTag(imageUrl);
				SimpleImageLoader.display(holder.imageView, imageUrl);
			}
			
			holder.tvName.setText(YYPCListItem.mDishName);
			// The amount is shown in grams.
			holder.tvNum.setText( YYPCListItem.mFenliang + "克" );
			// The selection marker follows showSel. imgDel is looked up but never toggled here.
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

		class Holder {
			ImageView imageView;
			TextView tvName;
			TextView tvNum;
			ImageView imgDel;
			ImageView imgSel;
			FrameLayout flGridviewitem;
		}
	}
	
	
	/**
	 * List adapter for dish rows. It reuses the holder type of YYPCMyExpandableAdapter; the inner
	 * ViewHolder is not used.
	 */
	public class PaginationAdapter extends BaseAdapter {
		List<YYPCDishInfo> YYPCListItems;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		private YYPCMyExpandableAdapter.Holder holder;
		private ListView listView;
		
		// 构造函数   
		public PaginationAdapter(List<YYPCDishInfo> YYPCListitems, ListView view) {
			this.YYPCListItems = YYPCListitems;
			this.listView = view;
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
			
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) YYPCMainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.yypc_cell_pc_elistview_c, null);
				convertView = view;
				holder = new YYPCMyExpandableAdapter.Holder();
				holder.imageView = ((ImageView) convertView.findViewById(R.id.img_food_photo));
				holder.tvName = ((TextView) convertView.findViewById(R.id.tvFoodName));
				holder.tvInfo = ((TextView) convertView.findViewById(R.id.tvFoodInfo));
				holder.imgDel = (ImageView) convertView.findViewById(R.id.imgDel);
				convertView.setTag(holder);
			} else {
				holder = (YYPCMyExpandableAdapter.Holder) convertView.getTag();
			}
			YYPCDishInfo YYPCListItem = (YYPCDishInfo) this.YYPCListItems.get(position);
			
			String imageUrl = YYPCListItem.mDishImgUrl;
			if (!imageUrl.equals("")) {
				holder.imageView.setTag(imageUrl);
				SimpleImageLoader.display(holder.imageView, imageUrl);
			}
			
			holder.tvName.setText(YYPCListItem.mDishName);
			// The energy value is shown per 100 grams.
			String strInfo = "热量：" + YYPCListItem.mReliang + "/100克";
				holder.tvInfo.setText(strInfo);
			// The delete icon is always hidden in these rows.
			holder.imgDel.setVisibility(View.GONE);

			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView tvName;
			TextView tvInfo;
			ImageView imgDel;
		}
	}
}
