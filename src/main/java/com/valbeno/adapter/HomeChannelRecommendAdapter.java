/*
 * Fills a plain list with recommended items; each row shows an image, a title, a category, an
 * intro line built from time and ZanNum, and a badge icon picked from the item's model id. Rows
 * are recycled through convertView. The isCache flag, fixed at construction, decides whether the
 * image URL is read as a local file path or handed to SimpleImageLoader.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.HCEnum;
import com.valbeno.R;
import com.valbeno.dto.HomeChannelRecommendInfo;
import com.valbeno.imagecache.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeChannelRecommendAdapter extends BaseAdapter {
	private List<HomeChannelRecommendInfo> mChannelRecommendList = new ArrayList<HomeChannelRecommendInfo>();
	private Context mContext;
	/**
	 * When true, each item's image URL is treated as a file path and decoded synchronously inside
	 * getView.
	 */
	private boolean isCache;

	public HomeChannelRecommendAdapter(Context context,
			List<HomeChannelRecommendInfo> mChannelRecommendList, boolean isCache) {
		this.mContext = context;
		this.mChannelRecommendList = mChannelRecommendList;
		this.isCache = isCache;
	}

	@Override
	public int getCount() {
		return mChannelRecommendList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannelRecommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.include_listview_item,
					parent, false);
		}
		// Widgets are looked up on every call, because no holder is kept in the view's tag.
		ImageView imgChannel = (ImageView) convertView
				.findViewById(R.id.imgChannel);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		TextView tvKind = (TextView) convertView.findViewById(R.id.tvKind);
		TextView tvIntro = (TextView) convertView.findViewById(R.id.tvIntro);
		ImageView img01 = (ImageView) convertView.findViewById(R.id.img01);

		if (isCache) {
			// BitmapFactory.decodeFile returns null for a missing or undecodable file, which
			// leaves the ImageView with no bitmap.
			Bitmap bitmap = BitmapFactory.decodeFile(mChannelRecommendList
					.get(position).getImgUrl());
			imgChannel.setImageBitmap(bitmap);
		} else {
			SimpleImageLoader.display(imgChannel, mChannelRecommendList
					.get(position).getImgUrl());
		}

		tvTitle.setText(mChannelRecommendList.get(position).getTitle());
		// Category, time and ZanNum are each skipped when null or equal to the literal text
		// "null".
		if ((mChannelRecommendList.get(position).getCategory() != null)
				&& (!mChannelRecommendList.get(position).getCategory()
						.equals("null"))) {
			tvKind.setText(mChannelRecommendList.get(position).getCategory());
		}
		String strIntro = "";
		if ((mChannelRecommendList.get(position).getTime() != null)
				&& (!mChannelRecommendList.get(position).getTime()
						.equals("null"))) {
			strIntro = mChannelRecommendList.get(position).getTime();
		}
		if ((mChannelRecommendList.get(position).getZanNum() != null)
				&& (!mChannelRecommendList.get(position).getZanNum()
						.equals("null"))) {
			// With both present the intro reads the time, two spaces, then ZanNum; with only
			// ZanNum it starts with the two spaces.
			strIntro += "  "
					+ mChannelRecommendList.get(position).getZanNum();
		}
		tvIntro.setText(strIntro);
		
		String strModelId = mChannelRecommendList.get(position).getModelId();
		// Comparing from the enum's string means a null model id matches nothing. An id matching
		// none of the four models leaves the badge background as it was.
		if (HCEnum.Model.HEALTHMMS.toString().equals(strModelId)) {
			img01.setBackgroundResource(R.drawable.home_icon_jkzx);
		} else if (HCEnum.Model.JKZC.toString().equals(strModelId)) {
			img01.setBackgroundResource(R.drawable.home_icon_jkzc);
		} else if (HCEnum.Model.HEALTHLISTEN.toString().equals(strModelId)) {
			img01.setBackgroundResource(R.drawable.home_icon_jkt);
		} else if (HCEnum.Model.HEALTHVIDEO.toString().equals(strModelId)) {
			img01.setBackgroundResource(R.drawable.home_icon_jkk);
		}
		return convertView;
	}
}
