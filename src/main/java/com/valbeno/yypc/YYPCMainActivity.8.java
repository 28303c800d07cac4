package com.valbeno.yypc;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YYPCMainActivity extends TabActivity implements YYPCNavigationTitleView.YYPCNavigationTitleViewListener, 
HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener, 
YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener, 
YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener, YYPCSuggestList.YYPCSuggestDatasListener, 
YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener, AdapterView.OnItemClickListener {
	
	private ValbeNoApplication app = null; 
	
	private YYPCNavigationTitleView navigation_title = null;
	private YYPCTitlePopupWindow title_popup_window = null;
	
	private int mModleIndex = 0;
	
	private HCLoadingView loadingv;
	
	
	private YYPCPopupWindowSearchSug popup_window_search_sug = null;

	private static List<YYPCDishInfo> m_yypc_search_sug_list = null;
	
	private boolean isPeicanSugFoodInValid = false;
	
	private List<YYPCPeicanInfo> peican_list = new ArrayList<YYPCPeicanInfo>();
	
	private List<Map<String, String>> groups = null;
	private List<List<YYPCDishInfo>> childs = null;
	
	
	private List<Map<String, String>> groupsOpeShow = null;
	private Map<String, Boolean> groupsPos = null;
	
	private List<List<YYPCPeicanFavInfo>> fav_list = null;
	
	
	private YYPCMyExpandableAdapter viewAdapter = null;
	private int m_search_sug_list_position = 0;
	
	//item fengliang text change listener 用来区分是否手动输入
	private boolean mCloseTextChangeListener = false; 
	private boolean mZaocanCloseTextChangeListener = false;
	private boolean mZhongcanCloseTextChangeListener = false;
	private boolean mWancanCloseTextChangeListener = false;
		
	private Bitmap bm_xsmall = null; //过轻
	private Bitmap bm_normal = null; //正常
	private Bitmap bm_xweight = null; //重
	private Bitmap bm_xxweight = null; //超重
	
	private int peican_position = 0; 
	
	private boolean hasDrawText = false;
	private boolean isShowFavIcon = true;
	private boolean mPeicanListLoaded = false;
	
	private List<YYPCDishInfo> m_pinggu_zaocan_list = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> m_pinggu_zhongcan_list = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> m_pinggu_wancan_list = new ArrayList<YYPCDishInfo>();
	
	private int mAddOrUpdateFoodID;
	private int mGroupID;

	private RelativeLayout rlPeican;
	private RelativeLayout rlPinggu;
	private RelativeLayout rlFavorite;
	private RelativeLayout rlDiancai;
	
	private ImageView imgBmiPhoto;
	
	private LinearLayout llReliangValue;
	
	private AutoCompleteTextView etfoodzaocan;
	private AutoCompleteTextView etfoodzhongcan;
	private AutoCompleteTextView etfoodwancan;
	
	
	private LinearLayout ll_zaocan_01;
	private LinearLayout ll_zaocan_02;
	private LinearLayout ll_zaocan_03;
	private LinearLayout ll_zaocan_04;
	private LinearLayout ll_zaocan_05;
	private LinearLayout ll_zaocan_06;//zaocan
	
	private LinearLayout ll_zhongcan_01;
	private LinearLayout ll_zhongcan_02;
	private LinearLayout ll_zhongcan_03;
	private LinearLayout ll_zhongcan_04;
	private LinearLayout ll_zhongcan_05;
	private LinearLayout ll_zhongcan_06;//zhongcan
	
	private LinearLayout ll_wancan_01;
	private LinearLayout ll_wancan_02;
	private LinearLayout ll_wancan_03;
	private LinearLayout ll_wancan_04;
	private LinearLayout ll_wancan_05;
	private LinearLayout ll_wancan_06;//wancan
	
	private TextView tvBmiValue;
	private TextView tvBmiWeight;
	private TextView tvReliangTar;
	private TextView tvReliangCur;
	
	private TextView tvBmiTip;    	
  	
  	private ExpandableListView peicanElistview01;
	private ExpandableListView peicanElistview02;
	private ExpandableListView peicanElistview03;
	private ExpandableListView peicanElistview04;
	private ExpandableListView peicanElistview05;
	
	private int mExpandListviewChildID; 
	
	/**
	 * Maps indexes 0 to 4 onto the five list views. Any other index returns null.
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
  		tvBmiValue.setText("当前BMI：" + in_bmi_value);
  		tvBmiWeight.setText(in_tixing);
  		tvReliangTar.setText(in_reliang_tar);
  		tvReliangCur.setText(in_reliang_cur);
  		tvBmiTip.setText(in_health_tip);
  		
  		// Float.valueOf throws NumberFormatException on an empty or non-numeric BMI string, and by
  		// then every text view above has already been updated.
  		float fBMI = Float.valueOf(in_bmi_value);
  		
  		// Bands: below 18.5 is underweight, 18.5 up to 24.0 is normal, 24.0 up to 28.0 is heavy,
  		// and 28.0 or more is overweight. For example, 24.0 shows bm_xweight.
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
  		
  		// The BMI string is stored in the application only after it parsed as a number.
  		app.setStringValue("bmi", in_bmi_value);
  	}
  	
  	//for peican list
	private void setPeicanList(List<YYPCDishInfo> in_list_breakfast, List<YYPCDishInfo> in_list_lunch, List<YYPCDishInfo> in_list_dinner, ExpandableListView elistview){
		
		// Group order breakfast, lunch, dinner must match the childs indexes below, since the
		// adapter pairs them by position.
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
		
		// Each group starts with its operation marker set to "0". The adapter receives these maps
		// alongside groups, so both lists must stay the same length.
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
		
		// A new adapter replaces viewAdapter each time, so later callbacks such as
		// notifyDataSetChanged affect only the list view bound most recently.
		viewAdapter = new YYPCMyExpandableAdapter(this, groups, groupsOpeShow, childs, this, groupsPos);
		elistview.setAdapter(viewAdapter);
		
		//expand group
		for(int i = 0 ; i < 3; i ++){
			elistview.expandGroup(i);
		}
	}
	
	
	/**
	 * Shifts a yyyy-MM-dd date by diff days, so "2000-01-31" with diff 1 gives "2000-02-01". An
	 * unparsable date is logged and returns "".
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
	
	private List<List<YYPCPeicanFavInfo>> getShowPeicanData()
	{
		fav_list = new ArrayList<List<YYPCPeicanFavInfo>>();
		
		YYPCPeicanFavInfo tmp = null;
		List<YYPCPeicanFavInfo> tmp_list = null;
		for (int i = 0; i < 3; i ++)
		{
			tmp_list = new ArrayList<YYPCPeicanFavInfo>();
			
			// Assumes setPeicanList has already filled childs with three meal lists. The dish IDs
			// must be numeric strings, or Integer.valueOf throws.
			int count = childs.get(i).size();
			for(int j = 0; j < count; j ++)
			{
				tmp = new YYPCPeicanFavInfo();
				tmp.DishID = Integer.valueOf(childs.get(i).get(j).mDishID);
				tmp.FenLiang = childs.get(i).get(j).mFenliang;
				tmp_list.add(tmp);
			}
			// fav_list is rebuilt on every call, and its index matches the meal order breakfast,
			// lunch, dinner.
			fav_list.add(i, tmp_list);
		}
		
		return fav_list;
	}
	
	@Override
	public void OnTopPopupWindowItemClick(String item) {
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
			// mModleIndex records the visible view: 0 is meal plan, 1 is evaluation, 2 is
			// ordering, 3 is favorites.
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
			
			// The recommendation rows are filled only on the first switch to the evaluation view,
			// so later visits keep whatever the user entered.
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
			
			YYPCFavoriteTabPeicanActivity tabpeican = new YYPCFavoriteTabPeicanActivity();
						
			// The first visit to the favorites view does a full refresh, and later visits only
			// refresh the list view.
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
		popup_window_search_sug.dismiss();
		
		//close item fengliang text change listener  
		viewAdapter.closeTextChangeListener();
		
		// All four flags are raised before the setText calls below, so the text-change listeners
		// can treat this as a programmatic change rather than manual input.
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
			// Picking a dish preloads a portion of 100, matching the per-100 calorie rate used
			// when the dish is added.
			etfengliang.setText("100");
			OnsetCursorPosition(etfengliang);
		}
		
	}
	
	
	/**
	 * 点击添加菜肴动作
	 */
	@Override
	public void OnFoodAddAction(int groupPosition, String canci, AutoCompleteTextView foodname, EditText foodfenliang, Button btnAddOrUpdate){
		// An add is rejected when no suggestion list has loaded or the typed name did not match a
		// suggestion, because the dish ID must come from the list. Updates skip this check.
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
			int count = childs.get(groupPosition).size();
			for(int i = 0; i < count; i++)
			{
				// Duplicates are detected by dish ID against the last picked suggestion, not by
				// the typed name.
				if(childs.get(groupPosition).get(i).mDishID.equals(m_yypc_search_sug_list.get((m_search_sug_list_position)).mDishID))
				{
					Toast.makeText(getApplicationContext(), m_food_name + "已添加过，可以修改数量！", Toast.LENGTH_SHORT).show();
					return;
				}				
			}
		}
		
		try {
			// Any failure here, such as a non-numeric fenliang or a peican_position outside
			// peican_list, is caught and only logged, so the user gets no message.
			onAddOrUpdateFood(peican_list.get(peican_position).mPeicanID, mAddOrUpdateFoodID, canci, Float.valueOf(m_food_fenliang), foodname, foodfenliang, btnAddOrUpdate);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	
	
	private void OnFoodAddOrUpdatePeican(int groupPosition, Button btnAddOrUpdate, AutoCompleteTextView foodname, EditText foodfenliang)
	{
		String m_food_fenliang = foodfenliang.getText().toString().trim();
		//get diff reliang
		if (btnAddOrUpdate.getText().equals("添加") )
		{
			float reliang_cur = Float.valueOf(tvReliangCur.getText().toString());
			// Calories of the added portion scale per 100 of fenliang. For example, a dish with
			// mReliang 250 and fenliang 150 adds 250 * 1.5 = 375.
			float reliang_ope = Float.valueOf(Float.valueOf(m_yypc_search_sug_list.get((m_search_sug_list_position)).mReliang) * (Float.valueOf(m_food_fenliang) / 100));    
			tvReliangCur.setText(getReliangCur(true, reliang_cur, reliang_ope));
			
			llReliangValue.setVisibility(View.VISIBLE);
			tvBmiTip.setVisibility(View.GONE);
			
			// This mutates the shared suggestion entry and adds that same object to the meal list,
			// so a later edit to one shows in the other.
			m_yypc_search_sug_list.get((m_search_sug_list_position)).mFenliang = m_food_fenliang;
			m_yypc_search_sug_list.get((m_search_sug_list_position)).showDel = true; 
			// The add branch relies on m_search_sug_list_position still pointing at the dish
			// picked from the suggestion popup.
			childs.get(groupPosition).add(m_yypc_search_sug_list.get((m_search_sug_list_position)));
		}
		else {		
			// The update branch relies on mExpandListviewChildID already naming the child row
			// being edited in this group.
			childs.get(groupPosition).get(mExpandListviewChildID).mFenliang = m_food_fenliang;
		}
		
		viewAdapter.notifyDataSetChanged();
		foodname.setText("");
		foodfenliang.setText("");
	}
	
	
}
