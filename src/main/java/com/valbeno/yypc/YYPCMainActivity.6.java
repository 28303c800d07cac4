package com.valbeno.yypc;

import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import java.util.ArrayList;
import java.util.List;

public class YYPCMainActivity extends TabActivity
	implements YYPCNavigationTitleView.YYPCNavigationTitleViewListener, 
				HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener, 
				YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener,
				YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener, YYPCSuggestList.YYPCSuggestDatasListener,
				YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener,
				AdapterView.OnItemClickListener
{
	@Override
	public void onBackPressed()
	{
		// Mode 0 is the main page: leave the activity and drop the cached user info. Any other
		// mode returns to the main page through the title menu instead of finishing.
		if(0 == mModleIndex)
		{
			super.onBackPressed();
			// Cleared after the back press so the user info is fetched again on the next entry.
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
    			// The progress indicator is shown before either request, and the failure callback
    			// hides it again.
    			navigation_title.showProgress(true);
    			// isFav 0 means the plan is not yet a favourite, so the click saves it; any other
    			// value removes it by its cater id.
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
		// The same right button opens user info on the main page (request code 1) and the calendar
		// on every other page (request code 3).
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
		// The center triangle is toggled each time the title is tapped, and the menu popup opens
		// anchored to the tapped view.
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
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine, HCRemoteEngine.HCRemoteEngineError error)
	{
		// On the main page, failures of the user-info or BMI requests show the network message in
		// the main loading view, and failures of the meal request show it in one of five views.
		// Other failures re-enable the favourite controls so the user can try again.
		if(navigation_title.getTitle().equals("营养配餐"))	
		{
			if(in_engine == userinfo_get_engine || in_engine == bmi_engine)
			{
				loadingv.show();
				loadingv.showNetworkInfo();
			}
			else if(in_engine == peican_engine)
			{
				// diff selects which of loadingv1..loadingv5 reports the failure; values outside
				// 0..4 leave every loading view untouched.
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
		rlDiancai = (RelativeLayout)main.findViewById(R.id.rlDiancai);
		cell_view_diancai = (View)main.findViewById(R.id.diancaiView);
		
		etSearchKey = (EditText)main.findViewById(R.id.etSearch);
		// The tag marks this field as the search input for code that reads view tags.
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
		// The RadioGroup listener below switches on these ids, so 0 and 1 must match the tab
		// indexes added to the TabHost.
		mRB01.setId(0);
		mRB02   = (RadioButton) main.findViewById(R.id.radio_button1);
		mRB02.setId(1);
		
		th = this.getTabHost();
		TabHost.TabSpec ts1= th.newTabSpec("peican");
		ts1.setIndicator("peican");
		ts1.setContent(new Intent(this,YYPCFavoriteTabPeicanActivity.class));
		th.addTab(ts1);
		
		TabHost.TabSpec ts2= th.newTabSpec("dish");
		ts2.setIndicator("dish");
		ts2.setContent(new Intent(this,YYPCFavoriteTabDishActivity.class));
		th.addTab(ts2);
		
		// Tab 0 starts selected, matching the checked first radio button.
		th.setCurrentTab(0);
	    mRB01.setButtonDrawable(R.drawable.yypc_tab_button_p);
		mRB01.setChecked(true);
		
        // Focus moves to the title so the search field does not take focus and open the keyboard.
        navigation_title.title_text_view.requestFocus();
        
		mMainrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1)
			{
				// arg1 is the checked button id set above: 0 shows the peican tab with the right
				// button, 1 shows the dish tab without it.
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
		cell_view_favorite = (View)main.findViewById(R.id.favoriteView);
	
	}

	private YYPCNavigationTitleView navigation_title = null;
	private String[] title_menus;
	
	private LinearLayout llFavorite;
	private ImageButton btnFavorite;

	public TabHost th;
	public RadioGroup mMainrg;
	public RadioButton mRB01,mRB02;
	
	private YYPCTitlePopupWindow title_popup_window = null;

	private HCLoadingView loadingv,loadingv1,loadingv2,loadingv3,loadingv4,loadingv5;

	//search&planned
	private RelativeLayout rlDiancai,rlFavorite;
	private EditText etSearchKey;
	private Button btnSearch;
	private FrameLayout flShicai,flCaixi,flTese,flKouwei;


	/**
	 * 0 is the main page; onBackPressed and the left title button check this value.
	 */
	private int mModleIndex = 0;
	/**
	 * Starts at 2, so a meal request that fails before diff changes reports through loadingv3.
	 */
	private int diff = 2;
	
	private List<YYPCDishInfo> m_pinggu_zaocan_list = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> m_pinggu_zhongcan_list = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> m_pinggu_wancan_list = new ArrayList<YYPCDishInfo>();
	private int isFav = 0;

	private int mPgCaterID = 0;

	private View cell_view_diancai = null;
	private View cell_view_favorite = null;

	
	// HCRemoteEngine
	private HCRemoteEngine userinfo_get_engine = null;
	private HCRemoteEngine bmi_engine = null;
	private HCRemoteEngine peican_engine = null;
	

}
