/*
 * Home page fragment that builds an image carousel from resource arrays and a grid of channel
 * shortcuts, and opens the matching screen when a channel is tapped. The carousel gets two more
 * ImageViews than there are pictures and opens on page 1. The grid's click handler reads a
 * drawable ID stored as the tag on each cell's icon, so the grid adapter must tag each icon with
 * the IDs the switch compares against. The left title button toggles the shared sliding menu in
 * HCMainActivity.
 */
package com.valbeno.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.MainChannelActivity;
import com.valbeno.R;
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.adapter.MainChannelGridViewAdapter;
import com.valbeno.adapter.ViewPagerAdapter;
import com.valbeno.dto.HomeActivityInfo;
import com.valbeno.util.Const;
import com.valbeno.util.MainChannelDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：活动图片轮播与频道入口
 */
public class HomeFragment extends Fragment implements HCNavigationTitleView.HCNavigationTitleViewListener, AdapterView.OnItemClickListener {

	// 轮播图片对应的页面（ViewPagerAdapter 识别的名字）
	private static final String[] ACTIVITY_NAMES = {"JkzxMainActivity.class", "YYGHWebActivity.class", "JkzcMainActivity.class"};

	private HCNavigationTitleView navigation_title = null;
	private ViewPager vpPic;
	private GridView gvChannel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);

		navigation_title = (HCNavigationTitleView)view.findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.navigation_menu, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.setTitle(getString(R.string.app_name));

		// 活动图片：首尾各多一张，供循环显示
		List<HomeActivityInfo> activityList = new ArrayList<HomeActivityInfo>();
		TypedArray pictures = getResources().obtainTypedArray(R.array.home_activity_pictures);
		for (int i = 0; i < pictures.length(); i++) {
			// ACTIVITY_NAMES is read with the same index as the picture array, so it needs at
			// least as many entries as home_activity_pictures.
			activityList.add(new HomeActivityInfo("null", "null", String.valueOf(pictures.getResourceId(i, -1)), ACTIVITY_NAMES[i]));
		}
		// Returns the TypedArray for reuse; this must come after the last read.
		pictures.recycle();
		List<ImageView> imageViews = new ArrayList<ImageView>();
		// Example: three pictures give five ImageViews.
		for (int i = 0; i < activityList.size() + 2; i++) {
			ImageView img = new ImageView(getActivity());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(img);
		}
		vpPic = (ViewPager)view.findViewById(R.id.vpPic);
		vpPic.setAdapter(new ViewPagerAdapter(getActivity(), imageViews, activityList, false));
		// Page 1 is the first real picture.
		vpPic.setCurrentItem(1);

		// 频道
		List<MainChannelDrawerItem> channelItems = new ArrayList<MainChannelDrawerItem>();
		String[] names = getResources().getStringArray(R.array.main_channel_items);
		String[] infos = getResources().getStringArray(R.array.main_channel_items_info);
		TypedArray icons = getResources().obtainTypedArray(R.array.channel_item_icons);
		// names, infos and icons share one index, so the three arrays must match; an icon that is
		// missing yields -1.
		for (int i = 0; i < names.length; i++) {
			channelItems.add(new MainChannelDrawerItem(names[i], infos[i], icons.getResourceId(i, -1)));
		}
		icons.recycle();
		gvChannel = (GridView)view.findViewById(R.id.gvChannel);
		gvChannel.setAdapter(new MainChannelGridViewAdapter(getActivity(), channelItems));
		gvChannel.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		// Switching on the icon's drawable ID rather than on position keeps the mapping
		// independent of grid order.
		switch ((Integer)view.findViewById(R.id.imgIcon).getTag()) {
		case R.drawable.channel_znwz: //智能问诊
			intent = new Intent(getActivity(), com.valbeno.smartqa.SQAMainActivity.class);
			// The tap time goes along as clickTime.
			intent.putExtra("clickTime", System.currentTimeMillis());
			break;
		case R.drawable.channel_xywy: //寻医问药
			intent = new Intent(getActivity(), com.valbeno.findmedicine.FindMedicineActivity.class);
			break;
		case R.drawable.channel_ask: //健康咨询
			intent = new Intent(getActivity(), com.valbeno.jkzx.JkzxMainActivity.class);
			break;
		case R.drawable.channel_yypc: //营养配餐
			intent = new Intent(getActivity(), com.valbeno.yypc.YYPCNewMainActivity.class);
			break;
		case R.drawable.channel_yygh: //预约挂号
			intent = new Intent(getActivity(), ValbeNoWebActivity.class);
			intent.putExtra("url", Const.WebUrl.YYGH_URL);
			break;
		case R.drawable.channel_more: //更多
			intent = new Intent(getActivity(), MainChannelActivity.class);
			break;
		default:
			break;
		}
		// An icon with no matching case starts nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		HCMainActivity.mSlidingMenu.toggle();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
