/*
 * Supplies image pages for a list of HLRecommend items. The constructor copies each item's fields
 * into parallel string arrays indexed like the list. Each getView call inflates or reuses a page
 * and loads that item's imgUrl through SimpleImageLoader, or blanks the image when the URL is
 * empty. A tap on the image goes to onImageClicked on the hosting HLMainActivity. getItem and
 * getItemId both return the position itself.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valbeno.R;
import com.valbeno.healthlisten.HLMainActivity;
import com.valbeno.healthlisten.HLRecommend;
import com.valbeno.imagecache.SimpleImageLoader;

import java.util.List;

import org.taptwo.android.widget.ViewFlow;

public class ImageAdapter extends BaseAdapter {
	
	private String TAG = "ImageAdapter"; 
	
	Context mContext;
	List<HLRecommend> mToppicList;
	private LayoutInflater mInflater;
	private ViewFlow mViewFlow;
	/**
	 * Set to the position last passed to getView. It therefore holds the most recently bound page,
	 * which is not necessarily the one on screen; getView reads its item through it.
	 */
	private int mCurrentScreenIndex;
	
	/**
	 * Parallel arrays, each sized to the list at construction, where index i holds the matching
	 * field of item i. Items added to the list after construction get no entry here.
	 */
	private String[] array_recommend_id;
	private String[] array_recommend_title;
	private String[] array_recommend_info;
	private String[] array_recommend_imgurl;
	private String[] array_recommend_fileurl;
	private String[] array_recommend_pcount;
	private String[] array_recommend_ucomment;
	private String[] array_recommend_time;
	
	/**
	 * mContext must be an HLMainActivity, because image clicks cast it to one.
	 */
	public ImageAdapter(Context mContext,ViewFlow mViewFlow,List<HLRecommend>toppicList) {
		this.mContext = mContext;
		this.mViewFlow = mViewFlow;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.mToppicList = toppicList;
		array_recommend_id = new String[mToppicList.size()];
		array_recommend_title = new String[mToppicList.size()];
		array_recommend_info = new String[mToppicList.size()];
		array_recommend_imgurl = new String[mToppicList.size()];
		array_recommend_fileurl = new String[mToppicList.size()];
		array_recommend_pcount = new String[mToppicList.size()];
		array_recommend_ucomment = new String[mToppicList.size()];
		array_recommend_time = new String[mToppicList.size()];
		for(int i=0; i<mToppicList.size();i++)
		{
			array_recommend_id[i] = mToppicList.get(i).id;
			array_recommend_title[i] = mToppicList.get(i).title;
			array_recommend_info[i] = mToppicList.get(i).info;
			array_recommend_imgurl[i] = mToppicList.get(i).imgUrl;
			array_recommend_fileurl[i] = mToppicList.get(i).fileUrl;
			array_recommend_pcount[i] = mToppicList.get(i).pCount;
			array_recommend_ucomment[i] = mToppicList.get(i).uComment;
			array_recommend_time[i] = mToppicList.get(i).time;
		}
	}

	@Override
	public int getCount() {
		return mToppicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the HLRecommend at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mCurrentScreenIndex = position;
		// Inflates only when no recycled page is offered. A reused page still shows its previous
		// image until the branch below acts on it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hl_recommend_image_item, null);
		}
		
		ImageView img = (ImageView)convertView.findViewById(R.id.imgView);
		// A new listener replaces any listener already on a recycled page. The cast throws
		// ClassCastException if the context is any other kind of Context.
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((HLMainActivity)mContext).onImageClicked();
			}
		});
		
		// An empty URL skips loading and clears a recycled view's image. A null imgUrl would
		// throw on equals.
		String imgUrl = "";
		imgUrl = mToppicList.get(mCurrentScreenIndex).imgUrl;
		if( !imgUrl.equals("") )
		{
			SimpleImageLoader.display(img, imgUrl);
		}
		else
		{
			img.setTag(null);
			img.setImageDrawable(null);
		}
		
		return convertView;
	}

}
