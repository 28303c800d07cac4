/*
 * Shows one meal plan as a horizontal gallery of dish cards followed by an arrow button, inside a
 * root layout inflated when the view is created. setData reads the shared plan from the
 * YYPCPeicanTeamData singleton, builds a GalleryAdapter over its dish list, aligns the gallery via
 * YYPCUtil and appends the gallery and then the arrow to the container. Tapping the arrow hands
 * that same plan object to the registered listener, if one is set. onMeasure and onLayout size and
 * place the single root child to fill this view.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;

import java.util.List;

public class YYPCPeicanAndArrowMultiView extends ViewGroup
{
    GalleryAdapter m_gallery_adapter = null;
    private LinearLayout root_view = null;
    private LinearLayout gallery_arrow_container;
    private YYPCFavPeicanListData dish_team_data;
    public interface YYPCMultiViewListener {
        public void onFillPeicanData(YYPCFavPeicanListData dish_team_data);
    }
    private YYPCMultiViewListener mListener;
    public void registerListener(YYPCMultiViewListener l) {
        mListener = l;
    }
    
    private Context mContext;
    /**
     * init runs before mContext is set, which works because init reads getContext() instead of
     * mContext.
     */
    public YYPCPeicanAndArrowMultiView(Context context)
    {
        super(context);
        this.init();
        mContext = context;
    }

    public YYPCPeicanAndArrowMultiView(Context context, AttributeSet attr)
    {
        super(context, attr);
        this.init();
        mContext = context;
    }

    private LayoutInflater layoutInflater = null;
    private void init()
    {
        this.layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.root_view = (LinearLayout)layoutInflater.inflate(R.layout.yypc_peican_by_date_multi_view, null);
        // These are the plain ViewGroup.LayoutParams inherited by this class, making the root fill
        // this view.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        gallery_arrow_container = (LinearLayout)this.root_view.findViewById(R.id.llMain);
        this.addView(this.root_view, lp);
    }
    
    public class GalleryAdapter extends BaseAdapter {
        List<YYPCFavDishInfo> galleryItems;
        private Gallery gallery;
        public GalleryAdapter(List<YYPCFavDishInfo> galleryItems, Gallery gallery) {
            this.galleryItems = galleryItems;
            this.gallery = gallery;
        }
        
        @Override
        public int getCount() {
            return galleryItems.size();
        }

        @Override
        public Object getItem(int position) {
            return galleryItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A single holder field is reassigned on each getView call before use, so it never carries
         * state between rows.
         */
        private ViewHolder holder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.yypc_gallery_yellow_item, null);
                    holder = new ViewHolder();
                    holder.img_shicai = (ImageView) convertView.findViewById(R.id.imageview);
                    holder.food_name = (TextView) convertView.findViewById(R.id.foodname);
                    holder.img_canci = (ImageView) convertView.findViewById(R.id.imgCanci);
                    holder.food_id = (TextView) convertView.findViewById(R.id.tvDishID);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
            YYPCFavDishInfo yy_project_store_info = galleryItems.get(position);
            final String url = yy_project_store_info.mImgUrl;
            final ImageView image_view = holder.img_shicai;
            // An empty URL gets the default background instead of a load; a null URL would throw
            // here.
            if(!(url.equals(""))) { 
                
                SimpleImageLoader.display(image_view, url);

                
            }else {
                image_view.setBackgroundResource(R.drawable.pic_default_bg);
            }
            holder.food_name.setText(yy_project_store_info.mDishName);
            // Breakfast and lunch get their own icons, and every other meal value, including
            // unknown ones, falls to the dinner icon.
            if(yy_project_store_info.mCanci.equals("早餐")) {
                holder.img_canci.setBackgroundResource(R.drawable.yypc_icon_breakfast);
            } else if(yy_project_store_info.mCanci.equals("中餐")) {
                holder.img_canci.setBackgroundResource(R.drawable.yypc_icon_lunch);
            } else {
                holder.img_canci.setBackgroundResource(R.drawable.yypc_icon_dinner);
            }
            holder.food_id.setText(String.valueOf(yy_project_store_info.mDishID));
            
            return convertView;
        }
        
        class ViewHolder  {
            ImageView img_shicai;
            ImageView  img_canci;
            TextView food_name;
            TextView food_id;
         
        }
    }
    
    /**
     * Each call appends another gallery and arrow to the container without removing earlier ones,
     * so it is meant to run once per view; index is used only for the alignment.
     */
    public void setData(int index) {
        this.dish_team_data = YYPCPeicanTeamData.getSigleton().getDishTeamData();
        
        Gallery gallery = new Gallery(mContext);
        gallery.setSpacing(3);
        this.m_gallery_adapter = new GalleryAdapter(dish_team_data.mDishList, gallery);
        gallery.setAdapter(m_gallery_adapter);
        // Weight 1 hands the gallery the container's spare space, leaving the arrow added after it
        // at its own size.
        gallery.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        YYPCUtil.alignGalleryToLeft(mContext, gallery_arrow_container, gallery, index);
        
        gallery_arrow_container.addView(gallery);
        ImageButton arrow_button = new ImageButton(mContext);
        arrow_button.setBackgroundResource(R.drawable.yypc_arrow_bg);
        arrow_button.setOnClickListener(
                new OnClickListener()
                {

                    public void onClick(View view) {
                        if( mListener != null) {
                            // The listener gets the plan read when setData ran, not a fresh read
                            // from the singleton.
                            mListener.onFillPeicanData(dish_team_data);
                        }
                    }
                }
            );
        gallery_arrow_container.addView(arrow_button);
        
    }
    
    /**
     * resolveSize clamps the root's size to the spec: a root measured 500 wide gives 400 under
     * AT_MOST 400, 300 under EXACTLY 300 and 500 when unspecified.
     */
    protected void onMeasure(int widthMeasureSpec, int hightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, hightMeasureSpec);
        this.measureChildren(widthMeasureSpec, hightMeasureSpec);
        int w = this.root_view.getMeasuredWidth() ;
        int h = this.root_view.getMeasuredHeight() ;
        setMeasuredDimension(  
            resolveSize(w , widthMeasureSpec),    
            resolveSize(h , hightMeasureSpec) );
    }
    
    /**
     * right - left is this view's width, so bounds 10 to 310 place the root at 0 to 300.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // The child fills this view in local coordinates.
        this.root_view.layout(0, 0, right - left, bottom - top);
    }
    
}
