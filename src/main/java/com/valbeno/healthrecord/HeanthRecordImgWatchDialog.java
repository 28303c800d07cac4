/*
 * init builds a ViewPager over the given list, makes it the dialog's content and jumps to
 * position, so it should run before show. Each page is a new ImageView that the image loader fills
 * from its imgUrl.
 */
package com.valbeno.healthrecord;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbeno.HealthRecordImgArchiveType;
import com.valbeno.imagecache.SimpleImageLoader;

import java.util.List;

/**
 * 健康档案看大图：左右滑动浏览图片，点图片关闭
 */
public class HeanthRecordImgWatchDialog extends Dialog {
	private List<HealthRecordImgArchiveType> mImgList;

	public HeanthRecordImgWatchDialog(Context context) {
		// The full-screen black no-title theme gives the pager the whole screen.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	/** uid 为图片所属用户 */
	public void init(List<HealthRecordImgArchiveType> imgList, int position, int uid) {
		// The list is kept as given and is read again on each pager callback.
		mImgList = imgList;
		ViewPager pager = new ViewPager(getContext());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImgList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView item = new ImageView(getContext());
				SimpleImageLoader.display(item, mImgList.get(position).imgUrl);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				container.addView(item);
				return item;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(pager);
		// This is set after the adapter so the index has pages to refer to; position should lie
		// between 0 and the list size minus one.
		pager.setCurrentItem(position);
	}
}
