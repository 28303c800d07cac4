/*
 * Shows a grid of channel entries built from three parallel resource arrays and routes a tap on an
 * entry to its screen. initView sets up the navigation bar and the grid's click listener, and
 * initData then fills the item list and attaches the adapter. On a tap, onItemClick reads the
 * drawable id stored as the tapped icon's tag and picks the target by that id, not by grid
 * position. It then records the channel's display name through HCCustomBehaviorStatistics.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.valbeno.adapter.MainChannelGridViewAdapter;
import com.valbeno.util.Const;
import com.valbeno.util.MainChannelDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * [主界面频道] 列表。
 */
public class MainChannelActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, AdapterView.OnItemClickListener  {
	// 导航条视图
	private HCNavigationTitleView navigation_title = null;
	private GridView gvChannel;
	private MainChannelGridViewAdapter mAdapter;
	
	/**
	 * Filled in initData, where each entry takes its name, info line and icon resource id from the
	 * same array index.
	 */
	private List<MainChannelDrawerItem> mMainChannelDrawerItems = new ArrayList<MainChannelDrawerItem>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.main_channel_activity); 
        // initView must run first, because initData calls setAdapter on gvChannel, which is only
        // looked up in initView.
        initView();
        initData();
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {
        //navigation bar
		navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
        // logo
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        
        // event listener
        navigation_title.registerNavigationTitleListener(this);

        // left button
        navigation_title.showLeftButton(true);

        navigation_title.setTitle(getString(R.string.main_channel_title));
        
        gvChannel = (GridView)findViewById(R.id.gvChannel);
        gvChannel.setOnItemClickListener(this);
	}
	
	private void initData() {
		//more_model_names
		String[] tempModelNames = getResources().getStringArray(R.array.more_model_names);
		// getResourceId(i, -1) in the loop yields -1 for an entry of this array that is not a
		// resource reference.
		TypedArray tempModelIcons = getResources().obtainTypedArray(R.array.more_model_icons);
		String[] tempModelInfos = getResources().getStringArray(R.array.more_model_infos);
		
		// The loop is bounded by the names array, so the infos array needs at least as many
		// entries as names to avoid an index error.
		for (int i=0; i<tempModelNames.length; i++) {
			mMainChannelDrawerItems.add(new MainChannelDrawerItem(tempModelNames[i], tempModelInfos[i], tempModelIcons.getResourceId(i, -1)));
		}
		
		mAdapter = new MainChannelGridViewAdapter(this, mMainChannelDrawerItems);		
		gvChannel.setAdapter(mAdapter);
	}
	
	/**
	 * Unboxes the icon view's tag, so it expects each icon to carry an Integer drawable id; the
	 * switch in onItemClick depends on that value.
	 */
	private int getDrawableId(ImageView imgIcon) {
		return (Integer)imgIcon.getTag();
	}

    @Override
    public void onTitleLeftButtonClick() {
        //返回上一个页面
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HCCustomBehaviorStatistics behavior = new HCCustomBehaviorStatistics();
		String funcName = "";
		Bundle bundle = new Bundle();
		// Dispatch is keyed on the icon's drawable id, so reordering the resource arrays moves
		// channels without changing where each one leads. An id not listed here falls to default,
		// and only the statistics call runs, with an empty name.
		switch (getDrawableId((ImageView)view.findViewById(R.id.imgIcon))) {
			case R.drawable.channel_znwz: //智能问诊
				funcName = "智能问诊";
				// The Intent variable i declared in this case stays in scope for the later case
				// labels, which reassign it without redeclaring it; clickTime passes the moment of
				// the tap to the target.
				Intent i = new Intent(this, com.valbeno.smartqa.SQAMainActivity.class);
				bundle.putLong("clickTime", System.currentTimeMillis());
				i.putExtras(bundle);
				startActivity(i);
				break;
			case R.drawable.channel_xywy: //寻医问药 
				funcName = "寻医问药";
				startActivity(new Intent(this, com.valbeno.findmedicine.FindMedicineActivity.class));
				break;
			case R.drawable.channel_yjbg: //医检报告
				funcName = "医检报告";
				// The web channels all open ValbeNoWebActivity and differ only in the url extra
				// taken from Const.WebUrl.
				i = new Intent(this, ValbeNoWebActivity.class);
				bundle.putString("url", Const.WebUrl.YJBG_URL);
				i.putExtras(bundle);
				startActivity(i);
				break;
			case R.drawable.channel_kjk: //看健康
				funcName = "看健康";
				i = new Intent(this, ValbeNoWebActivity.class);
				bundle.putString("url", Const.WebUrl.JKK_URL);
				i.putExtras(bundle);
				startActivity(i);
				break;
			case R.drawable.channel_tjk: //听健康
				funcName = "听健康";
				i = new Intent(this, ValbeNoWebActivity.class);
				bundle.putString("url", Const.WebUrl.JKT_URL);
				i.putExtras(bundle);
				startActivity(i);
				break;
			case R.drawable.channel_ask: //健康咨询
				funcName = "健康咨询";
				startActivity(new Intent(this, com.valbeno.jkzx.JkzxMainActivity.class));
				break;
			case R.drawable.channel_yypc: //营养配餐
				funcName = "营养配餐";
				startActivity(new Intent(this, com.valbeno.yypc.YYPCNewMainActivity.class));
				break;
			case R.drawable.channel_pz: //预约陪诊
				funcName = "预约陪诊";
				i = new Intent(this, ValbeNoWebActivity.class);
				bundle.putString("url", Const.WebUrl.YYPZ_URL);
				i.putExtras(bundle);
				startActivity(i);
				break;
			case R.drawable.channel_zbc: //周边查
				funcName = "周边查";
				startActivity(new Intent(this, com.valbeno.searcharound.SearchAroundActivity.class));
				break;
			case R.drawable.channel_znyh: //智能医护
				funcName = "智能医护";
				// With no account info the user is sent to login; an account whose id converts to
				// "0" counts as not logged in, and nothing opens.
				if (ValbeNoApplication.mAccountInfo == null) {
					startActivity(new Intent(getApplicationContext(),
							com.valbeno.personalcenter.PersonalCenterLoginActivity.class));
				} else {
					String userId = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
					if (userId == null || userId.equalsIgnoreCase("0")) {
						//没有登录
					} else {
						startActivity(new Intent(getApplicationContext(),
								com.valbeno.yuwell.YuwellBloodPressureActivity.class));
					}
				}
				break;
			default:
				break;
		}
		// This runs for every tap, including the default case, after any activity has been
		// started.
		behavior.HCCustomBSFuncStart(this, HCCustomBehaviorStatistics.BS_TYPE.HCBS_TYPE_FUNC, funcName);
	}
}
