/*
 * Builds the pages of a looping image pager from a list of home-screen entries and decides what
 * each page opens when tapped. The image-view list has one view per pager position, and the entry
 * list supplies the content. instantiateItem maps each position to an entry, loads that entry's
 * picture into the matching view, attaches a click handler and returns the view itself as the page
 * key. destroyItem later detaches that same view and clears its bitmap.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbeno.ValbeNoWebActivity;
import com.valbeno.dto.HomeActivityInfo;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.jkzx.JkzxMainActivity;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.util.Const;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Indexed by pager position, so its length is the page count; each element is both the page's
     * view and its key object.
     */
    private List<ImageView> mImageViews;
    /**
     * Content source, indexed by the value instantiateItem derives from a position, never by the
     * position itself.
     */
    private List<HomeActivityInfo> mActivityList;
    private Context mContext;
    private boolean isCache;

    public ViewPagerAdapter(Context mContext, List<ImageView> mImageViews, List<HomeActivityInfo> mActivityList, boolean isCache) {
        this.mContext = mContext;
        this.mImageViews = mImageViews;
        this.mActivityList = mActivityList;
        this.isCache = isCache;
    }

    @Override
    public int getCount() {
        return  mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Holds because instantiateItem returns the ImageView itself as the page object.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageview = mImageViews.get(position);
        container.removeView(imageview);
        // Clearing the bitmap drops the view's hold on the decoded image while the page is off
        // screen; instantiateItem sets it again when the page comes back.
        imageview.setImageBitmap(null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // first and last pages are wrap-around copies of the last and first entries
        int index=0;
        // With 5 entries and 7 views, position 0 gives index 4, position 6 gives index 0 and
        // position 3 gives index 2. Index stays inside the entry list only while the view list has
        // at most two more items than it.
        if(position == 0){
            index = mActivityList.size()-1;
        }else if(position == mImageViews.size()-1){
            index = 0;
        }else{
            index = position -1;
        }

        // The literal string "null" marks an absent value in every field checked here. With
        // isCache the URL is read as a local file path and decoded right away; otherwise the
        // loader fills the view.
        if(!mActivityList.get(index).getPicUrl().equals("null")) {
            if(isCache) {
                Bitmap bm = BitmapFactory.decodeFile(mActivityList.get(index).getPicUrl());
                mImageViews.get(position).setImageBitmap(bm);
            }else{
                SimpleImageLoader.display(mImageViews.get(position), mActivityList.get(index).getPicUrl());
            }
        }

        // Runs after the picture step, so when an entry has both a picture URL and a drawable ID,
        // the drawable's bitmap replaces the picture. The ID text must parse as an integer or
        // valueOf throws.
        if(!mActivityList.get(index).getDrawableID().equals("null")) {
            int ID = Integer.valueOf(mActivityList.get(index).getDrawableID());
            Bitmap bm = SQAObject.readBitMap(mContext, ID);
            mImageViews.get(position).setImageBitmap(bm);
        }

        // The listener captures the resolved entry index rather than the pager position, so the
        // wrap-around pages open the same target as the entries they copy.
        final int i=index;
        mImageViews.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=null;
                // A jump URL takes priority over the activity name. An activity name that matches
                // none of the three known strings, or both fields being "null", leaves intent
                // null, and the tap does nothing.
                if(!mActivityList.get(i).getJumpUrl().equals("null")){
                    intent=new Intent(mContext, ValbeNoWebActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("url",mActivityList.get(i).getJumpUrl());
                    intent.putExtras(bundle);
                }else if(!mActivityList.get(i).getActivity().equals("null")) {
                    if (mActivityList.get(i).getActivity().equals("JkzxMainActivity.class")) {
                        intent = new Intent(mContext, JkzxMainActivity.class);
                    } else if (mActivityList.get(i).getActivity().equals("YYGHWebActivity.class")) {
                        intent = new Intent(mContext, ValbeNoWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url",Const.WebUrl.YYGH_URL);
                        intent.putExtras(bundle);
                    } else if (mActivityList.get(i).getActivity().equals("JkzcMainActivity.class")) {
                        intent = new Intent(mContext, ValbeNoWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url",Const.WebUrl.JKZC_URL);
                        intent.putExtras(bundle);
                    }
                }
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        });

        // The view that is added is the same object returned as the key, which is what
        // isViewFromObject and destroyItem rely on.
        container.addView(mImageViews.get(position));
        return mImageViews.get(position);

    }
}
