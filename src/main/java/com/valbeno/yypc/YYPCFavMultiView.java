/*
 * Displays one date's saved meal plans as a vertical stack of horizontal galleries, one per entry,
 * each listing its dishes with a picture, a name and a meal icon. The view wraps a single inflated
 * layout, and setData reads the current plan from the YYPCFavByDateData singleton and adds a
 * Gallery backed by a GalleryAdapter for each entry. Tapping a dish reads the dish ID and name
 * back from the item's text views and opens YYPCFoodDetailActivity. Long clicks on the container
 * or on a gallery go to the registered YYPCGalleryLongClickListener, and onMeasure and onLayout
 * give the one child this view's full size.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;

import java.util.List;

public class YYPCFavMultiView extends ViewGroup implements AdapterView.OnItemClickListener {
	/**
	 * OnGalleryLongClick receives the mCaterID of the entry whose gallery was pressed.
	 */
	public interface YYPCGalleryLongClickListener
	{
		public void OnContainerLongClick();
		public void OnGalleryLongClick(int canci);
	}
	private LinearLayout root_view = null;
	private LayoutInflater layoutInflater = null;
	
	private TextView text_view_date;
	private ImageButton button_delete;
	private LinearLayout gallery_container;
	private int mScreenW=0;	
	private Context mContext;	
	private YYPCFavPeicanByDateInfo date_peican_info;
	
	private Bitmap bmBreakfast;
	private Bitmap bmLunch;
	private Bitmap bmDinner;
	
	private YYPCGalleryLongClickListener mListener;
	
	public void registerGalleryLongClickListener(YYPCGalleryLongClickListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * init runs before mContext is assigned, so it uses getContext(); setData and the adapters
	 * rely on the mContext set here.
	 */
	public YYPCFavMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		mContext = context;
	}

	public YYPCFavMultiView(Context context) {
		super(context);
		init();
		mContext = context;
	}
	
	private void init()
	{
		layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the params built below are the ones addView attaches to it.
		root_view = (LinearLayout) layoutInflater.inflate(R.layout.yypc_fav_multi_view, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT);
		
		text_view_date = (TextView) root_view.findViewById(R.id.tvDateName);
		button_delete = (ImageButton)root_view.findViewById(R.id.btnDel); 
		gallery_container = (LinearLayout)root_view.findViewById(R.id.llGallery);
		
		// Returns false so the long click is not consumed; the null check lets the view work
		// before any listener is registered.
		root_view.setOnLongClickListener(new OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {
				if(mListener!=null)
					mListener.OnContainerLongClick();
				return false;
			}
		});
		
		addView(root_view, params);
		
	}
	
	/**
	 * Each call appends one gallery per entry to gallery_container without removing earlier ones,
	 * so calling it twice shows every gallery twice. mScrW is handed to
	 * YYPCUtil.alignGalleryToLeft for each gallery.
	 */
	public void setData(int mScrW)
	{
		mScreenW=mScrW;
		
		date_peican_info = YYPCFavByDateData.getSigleton().getPeican();
		
		//设置日期文本
		text_view_date.setText(date_peican_info.mDate);
		
		final int count = date_peican_info.mPeicanList.size();
		
		for(int i = 0; i<count; i++)
		{
			Gallery gallery = new Gallery(mContext);            
		    LinearLayout.LayoutParams para=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		    gallery.setLayoutParams(para);
		    int spacing = this.mContext.getResources().getDimensionPixelSize(R.dimen.yypc_gallery_spacing);
		    gallery.setSpacing(spacing);
		    
		    // m_gallery_adapter ends up holding only the adapter of the last gallery created.
		    m_gallery_adapter = new GalleryAdapter(date_peican_info.mPeicanList.get(i).mDishList,gallery);

		    gallery.setAdapter(m_gallery_adapter);
		    
		    // Copied into a final local so each gallery's long-click listener reports its own
		    // entry's ID rather than the last one.
		    final int caterID = date_peican_info.mPeicanList.get(i).mCaterID;
		    
		    // Every gallery shares this view's onItemClick, which needs nothing from the gallery
		    // itself because the dish data is read from the clicked item view.
		    gallery.setOnItemClickListener(this);
		    
		    gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					if(mListener!=null)
						mListener.OnGalleryLongClick(caterID);
					return false;
				}
			});
		    //初始化靠左
		    YYPCUtil.alignGalleryToLeft(mContext,gallery_container,gallery, mScreenW);		    
		    gallery_container.addView(gallery);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int max_width = root_view.getMeasuredWidth();
		int max_height = root_view.getMeasuredHeight();
		final int pref_width = resolveSize(max_width, widthMeasureSpec);
		final int pref_height = resolveSize(max_height, heightMeasureSpec);
		setMeasuredDimension(pref_width, pref_height);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The given coordinates are in the parent's space; the child fills this view in local
		// coordinates.
		root_view.layout(0, 0, r - l, b - t);
	}
	
	
	GalleryAdapter m_gallery_adapter = null;
	/**
	 * The ID is parsed from the tvDishID text that getView filled. If a view is missing or the
	 * text is not an integer, the exception is caught and nothing opens.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String m_food_name;
		int m_food_id;
		
		try
		{
			View gallery_item = view; 
			TextView tvFoodID = (TextView)gallery_item.findViewById(R.id.tvDishID); 
			TextView tvFoodName = (TextView)gallery_item.findViewById(R.id.foodname);
			
			m_food_id = Integer.valueOf(tvFoodID.getText().toString()).intValue();
			m_food_name = tvFoodName.getText().toString();
			
			Intent intent = new Intent(mContext, YYPCFoodDetailActivity.class);
			Bundle bd_param = new Bundle();
			bd_param.putInt("m_food_id", m_food_id);
			bd_param.putString("m_food_name", m_food_name);
			intent.putExtras(bd_param);
			mContext.startActivity(intent);			
		}
		catch(Exception e)
		{
			
		}
	} 
	
	
	
    /**
     * Serves one entry's dish list, and each item's ID is simply its position.
     */
    public class GalleryAdapter extends BaseAdapter {    	 
        List<YYPCFavDishInfo> galleryItems; 
        private Gallery gallery;
        private ViewHolder holder;
        
        public GalleryAdapter(List<YYPCFavDishInfo> galleryitems,Gallery galleryView) {  
            this.galleryItems = galleryitems;
            this.gallery=galleryView;
        }  
           
        public int getCount() {  
            return galleryItems.size();  
        }  
      
        public Object getItem(int position) {  
            return galleryItems.get(position);  
        }  
      
        public long getItemId(int position) {  
            return position;  
        } 
        
        /**
         * Reuses convertView when one is given, taking the cached child views from its tag; holder
         * is one field reassigned on every call, so it stays valid only until the next call.
         */
        public View getView(int position, View convertView, ViewGroup parent) { 
        	
        	if(convertView==null){
        		convertView = layoutInflater.inflate(R.layout.yypc_fav_gallery_item, null); 
        		holder = new ViewHolder();
	         	holder.img_shicai = (ImageView) convertView.findViewById(R.id.imageview);
	         	holder.food_name = (TextView) convertView.findViewById(R.id.foodname);
	         	holder.img_canci = (ImageView) convertView.findViewById(R.id.imgCanci);
	         	holder.food_id = (TextView) convertView.findViewById(R.id.tvDishID);
	         	convertView.setTag(holder);
        	}
        	else{
         	holder = (ViewHolder)convertView.getTag();
        	}
         	
         	// An empty image URL shows a default background, and any other URL is loaded by
         	// SimpleImageLoader. The meal icon is breakfast or lunch on an exact text match and
         	// dinner for every other value, empty included. The dish ID is written as text so
         	// onItemClick can read it back.
         	YYPCFavDishInfo galleryItem= galleryItems.get(position);
         	String image_url = galleryItem.mImgUrl;
         	ImageView ivImgUrl = holder.img_shicai;
         	//菜色
         	if(image_url.equals(""))
         		ivImgUrl.setBackgroundResource(R.drawable.pic_default_bg);
         	else
         		SimpleImageLoader.display(ivImgUrl,image_url);
         	//菜名
         	holder.food_name.setText(galleryItem.mDishName);      
         	//餐次
         	if(galleryItem.mCanci.equals("早餐"))
         		holder.img_canci.setBackgroundResource(R.drawable.yypc_icon_breakfast);
         	else if(galleryItem.mCanci.equals("中餐"))
         		holder.img_canci.setBackgroundResource(R.drawable.yypc_icon_lunch);
         	else
         		holder.img_canci.setBackgroundResource(R.drawable.yypc_icon_dinner);   	
         	//菜的ID
         	holder.food_id.setText(String.valueOf(galleryItem.mDishID));
			return convertView;        
        }  
        /**
         * Caches the four child views of one item layout, so findViewById runs only when a view is
         * first inflated.
         */
        class ViewHolder{
        	 ImageView img_shicai;
        	 TextView food_name;
        	 ImageView img_canci;
        	 TextView food_id;
         }
        
    } 



}
