/*
 * Serves a fixed list of prebuilt page views to a ViewPager, adding and removing the same view
 * objects as pages come and go.
 */
package com.valbeno.healthlisten;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// 播放页详情与推荐两页的适配器
public class HLViewPagerAdapter extends PagerAdapter {
	private List<View> mViewList;

	public HLViewPagerAdapter(List<View> viewList) {
		this.mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViewList.get(position));
		return mViewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
