/*
 * Draws a circular menu that turns when dragged. It has a fixed number of recycled item views
 * placed on a circle inside a shifted FrameLayout, a text label beside each one, and an inflated
 * side panel. Drags on this view, or moves reported by an item view through onMove, turn into a
 * signed angle around center_rotate. That angle is added to offset_arg and held between bounds set
 * by prepareVisualParam. Each layout pass works out which data entries fall in the visible arc,
 * binds them to views through viewIndex, and places view idx at idx*360/count plus offset_arg.
 * setMenuItems must run before the first layout, because onLayout reads sub_item_size and
 * item_list.
 */
package com.valbeno.smartqa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for every item view it creates, so item clicks and item drags come back
 * here.
 */
public class SQAMainMenuView extends ViewGroup implements SQAMenuItemView.SQAMenuItemViewListener{
	
	
	 
	
	/**
	 * The info passed in is the clicked view's tag, which is null while that view holds no visible
	 * entry.
	 */
	public interface SQAMainMenuViewListener{
		public void onMenuItemClick(SQAMenuItemInfo info);
	}
	
	
	
	/**
	 * Number of item views, set from grade; with a non-empty list a zero here makes the modulo in
	 * prepareVisualParam throw.
	 */
	private int count = 0;
	/**
	 * Stored by reference from setMenuItems; it may hold more entries than count, since views are
	 * shared through viewIndex.
	 */
	private List<SQAMenuItemInfo> menu_item_info_list;
	private ArrayList<SQAMenuItemView> item_list = new ArrayList<SQAMenuItemView>();
	private ArrayList<TextView> tv_list = new ArrayList<TextView>();
	/**
	 * Centre of the item circle in root_view coordinates.
	 */
	private PointF center = new PointF();
	/**
	 * Last drag point in this view's coordinates; null between gestures, so the first move of a
	 * drag only records a point.
	 */
	private PointF savedPoint = null;
	/**
	 * Current rotation in degrees, added to every item's angle in onLayout.
	 */
	private double offset_arg = 0;
	private FrameLayout root_view = null;
	/**
	 * Same pivot as center, in this view's coordinates, used to measure drag angles.
	 */
	private PointF center_rotate = new PointF();
	private CircleView circle_main_v = null;
	private ImageView circle_img_v = null;
	private ImageView center_img_v = null;
	private LinearLayout mrel = null;
	private TextView personCenterView = null;
	private TextView yourHealthDoctorView = null;
	public OnClickListener clickListen = null;
	private double main_circle_radius = 0;
	private Point sub_item_size = null;
	private int cut_offset = 0;
	private double rotate_angle_up_bound = 0, rotate_angle_down_bound = 0;
	/**
	 * Angle one item subtends from the centre, set in onLayout.
	 */
	private double item_visual_angle = 0;
	private double item_between_angle;
	private SQAMainMenuViewListener listener = null;
	private CircleImageView myImage = null;
	
	public CircleImageView getMyImage() {
		return myImage;
	}

	public void setMyImage(CircleImageView myImage) {
		this.myImage = myImage;
	}

	public TextView getPersonCenterView() {
		return personCenterView;
	}

	public void setPersonCenterView(TextView personCenterView) {
		this.personCenterView = personCenterView;
	}


	public TextView getYourHealthDoctorView() {
		return yourHealthDoctorView;
	}

	public void setYourHealthDoctorView(TextView yourHealthDoctorView) {
		this.yourHealthDoctorView = yourHealthDoctorView;
	}

	
	public void setClickListen(OnClickListener clickListen){
		
		 this.clickListen = clickListen;
		 mrel.setOnClickListener(clickListen);
	}

	public void registerMainMenuListener(SQAMainMenuViewListener in_listener)
	{
		this.listener = in_listener;
	}
	
	/**
	 * Non-static inner class, so instances need an enclosing menu view; the package-private angle
	 * fields are filled by prepareVisualParam.
	 */
	public class SQAMenuItemInfo{
		public String name;
		public int resID;
		
		
		double mainAngle = 0;
		double downBoundAngle = 0;
		double upboundAngle = 0;
		int viewIndex = 0;
		boolean visible = false;
		
	}
	
	
	
	public SQAMainMenuView(Context context) {
		super(context);
		init();
	}
	
	public SQAMainMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	private double cut_point_angle;
	private double visual_up_bound_angle;
	private double visual_down_bound_angle;
	
	/**
	 * Splits the entries at size/2-1, giving the first half rising angles and the rest falling
	 * ones. For example, with 6 entries and count 6 (spacing 60): idx 2,1,0 get 60,120,180 with
	 * viewIndex 5,4,3, and idx 3,4,5 get 0,-60,-120 with viewIndex 0,1,2.
	 */
	private void prepareVisualParam()
	{
		
		 //初始化每个条目的总的角度范围及位置
		int tmp_idx = menu_item_info_list.size() / 2 -1;
		int sub_idx = 0;
		
		
		//向上排序
		for (int idx = tmp_idx;idx >= 0 ;idx--)
		{
			int remain = sub_idx%count;
			SQAMenuItemInfo info =  menu_item_info_list.get(idx);
			info.mainAngle = item_between_angle * (sub_idx + 1);
			info.upboundAngle = info.mainAngle + item_visual_angle / 2;
			info.downBoundAngle = info.mainAngle - item_visual_angle / 2;
			info.viewIndex = (count - 1)- remain;
			
			rotate_angle_up_bound = info.upboundAngle;
			
			sub_idx++;
		}
		
		
		sub_idx = 0;
		
		//向下排序
		for (int idx = tmp_idx + 1;idx < menu_item_info_list.size();idx++)
		{
			int remain = sub_idx%count;
			SQAMenuItemInfo info =  menu_item_info_list.get(idx);
			info.mainAngle = 0 - sub_idx * item_between_angle;
			info.downBoundAngle= info.mainAngle - item_visual_angle / 2;
			info.upboundAngle = info.mainAngle + item_visual_angle / 2;
			info.viewIndex = remain;
			
			rotate_angle_down_bound = info.downBoundAngle;
			sub_idx++;
		}
	
		
		// Moves each bound in by the visible half-arc plus a 10 degree margin, then clamps so that
		// zero rotation is always allowed.
		rotate_angle_up_bound = rotate_angle_up_bound - visual_up_bound_angle + 10;
    	rotate_angle_down_bound = rotate_angle_down_bound - visual_down_bound_angle - 10;
    	
    	if(rotate_angle_up_bound < 0)
    	{
    		rotate_angle_up_bound  = 0;
    	}
    	if(rotate_angle_down_bound > 0)
    	{
    		rotate_angle_down_bound = 0;
    	}
	}
	
	 /**
	  * Indices into menu_item_info_list; -1 means no match was found.
	  */
	 private class SQARange{
		 public int startIndex = 0;
		 public int endIndex = 0;
	 }
 
	 SQARange visual_range = new SQARange();
	 
	 PointF pt1 = new PointF();
	 PointF pt2 = new PointF();
	 
	 
	 
	 /**
	  * start is the first entry whose lower edge, after rotation, lies in the visible window. end
	  * is the last later entry whose upper edge does, because that loop never breaks. If no later
	  * entry matches, end stays -1.
	  */
	 private void getVisualRange(final double rotateAngle,SQARange out_range)
	 {
		 final int size = menu_item_info_list.size();

		 int start = -1;
		 int end   = -1;
		 //获取显示起始条目
		 for (int idx = 0;idx < size;idx++)
		 {
			 SQAMenuItemInfo info =  menu_item_info_list.get(idx);
			 double tmp_val = info.downBoundAngle - rotateAngle;
			 if(tmp_val <= visual_up_bound_angle  && tmp_val >= visual_down_bound_angle)
			 {
				 start = idx;
				 break;
			 }
		 }
		 
		 //获取显示最后条目
		 for (int idx = (start + 1);idx < size;idx++)
		 {
			 SQAMenuItemInfo info =  menu_item_info_list.get(idx);
			 double tmp_val = info.upboundAngle - rotateAngle;
			 if(tmp_val >= visual_down_bound_angle && tmp_val <= visual_up_bound_angle) {
				 end = idx;
			 }
		 }
		 
		 out_range.startIndex = start;
		 out_range.endIndex = end;
	 }
	 
	 /**
	  * Clears first and binds afterwards, so a view shared by a hidden entry and a visible one
	  * ends up showing the visible one. It reloads a resource only when a different entry becomes
	  * the view's tag, so repeated layouts reuse the loaded image.
	  */
	 private void setVisualableMenuItem(final int start,final int end)
	 {
		 for (int idx = 0;idx < start;idx++) {
			 if(idx < menu_item_info_list.size()) {
				 SQAMenuItemInfo info =  menu_item_info_list.get(idx);
				 TextView tv = tv_list.get(info.viewIndex);
				 SQAMenuItemView view = item_list.get(info.viewIndex);
				 view.setTag(null);
				 tv.setText("");
			 }
		 }
		 
		 for (int idx = (end + 1) ;idx < count;idx++) {
			 if(idx < menu_item_info_list.size()){
				 SQAMenuItemInfo info =  menu_item_info_list.get(idx);
				 TextView tv = tv_list.get(info.viewIndex);
				 SQAMenuItemView view = item_list.get(info.viewIndex);
				 view.setTag(null);
				 tv.setText("");
			 }
			 
		 }
		 
		 for (int idx = start;idx <= end;idx++) {
			 if(idx >= 0 && idx < menu_item_info_list.size()) {
				 SQAMenuItemInfo info =  menu_item_info_list.get(idx);
				 SQAMenuItemView view = item_list.get(info.viewIndex);
				 TextView tv = tv_list.get(info.viewIndex);
				 
				 SQAMenuItemInfo tag = (SQAMenuItemInfo)(view.getTag());
				 tv.setText(info.name);
				 if(tag != info)
				 {
					 view.cleanResouce();
					 view.setTag(info);
					 view.setItemResource(info.resID);
				 }
			 }
		 }
	 }
	
	/**
	 * Removes the old views and labels, then creates count item views inside root_view and count
	 * labels in this view. An item starts with entry idx's image but no tag, until the next layout
	 * binds it.
	 */
	public void setMenuItems(List<SQAMenuItemInfo> items,int grade,Point item_size){
		
		if(item_list != null && item_list.size() > 0) {
			for(int idx = 0;idx < item_list.size();idx++) {
				SQAMenuItemView tmp_v = item_list.get(idx);
				try {
					root_view.removeView(tmp_v);
				}catch (Exception e){
				}
				 
			}
			
			item_list.clear();
			
			for(int idx = 0;idx < tv_list.size();idx++)
			{
				TextView tv = tv_list.get(idx);
				try {
					 removeView(tv);
				}catch(Exception e) {
					
				}
			}
			tv_list.clear();
		}
		
		this.count = grade;
		this.menu_item_info_list = items;
		
		// item_size goes through SQAObject.convertDipOrPx before it is used as the layout size.
		int sub_w = SQAObject.convertDipOrPx(getContext(), item_size.x);
		int sub_h = SQAObject.convertDipOrPx(getContext(), item_size.y);
		sub_item_size = new Point(sub_w,sub_h);
		
		for(int idx = 0;idx < count;idx++) {
			SQAMenuItemView item = new SQAMenuItemView(getContext());
			TextView tv = new TextView(getContext()); 
			tv.setLines(1);
			tv.setGravity(Gravity.LEFT);
			tv.setTextColor(getResources().getColor(android.R.color.black));
			tv.setTextSize(16);
			item.setId(idx);
			item.registerItemClickListener(this);
			
			if(idx < menu_item_info_list.size())
			{
				SQAMenuItemInfo info =  menu_item_info_list.get(idx);
				item.setItemResource(info.resID);
			}
			
			LayoutParams param = new LayoutParams(sub_item_size.x, sub_item_size.y);
			item_list.add(item);
			root_view.addView(item,param);
			
			tv_list.add(tv);
			addView(tv);
		}
		
		
		
	}

	/**
	 * Called from both constructors. root_view holds the ring, the two images and, later, the
	 * items, in that drawing order. mrel is inflated once, and its child views are exposed through
	 * the getters.
	 */
	private void init() {

		root_view = new FrameLayout(getContext());
		root_view.setClipChildren(true);
		this.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		root_view.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		//更改左侧布局的样式
		LayoutInflater inflate = LayoutInflater.from(getContext());
		mrel = (LinearLayout) inflate.inflate(R.layout.main_left, null);

		//init the data in the main_left
		myImage = (CircleImageView)mrel.findViewById(R.id.person_img);
		yourHealthDoctorView = (TextView)mrel.findViewById(R.id.yourHealthDoctorView);
		personCenterView = (TextView)mrel.findViewById(R.id.personCenterView);

		mrel.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		mrel.setClickable(true);



		LayoutParams root_param = new LayoutParams(0, 0);
		addView(root_view,root_param);



		LayoutParams root_param1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(mrel, root_param1);


		circle_main_v = new CircleView(getContext());
		root_view.addView(circle_main_v);

		center_img_v = new ImageView(getContext());
		center_img_v.setScaleType(ImageView.ScaleType.FIT_XY);
		center_img_v.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		// If loading fails the exception is swallowed and the image stays empty.
		try {
			Bitmap bm = SQAObject.readBitMap(getContext(), R.drawable.main_zixun_bg);
			center_img_v.setImageBitmap(bm);
		} catch (Exception e) {

		}
		LayoutParams center_param = new LayoutParams(0, 0);
		root_view.addView(center_img_v);
		
		
		circle_img_v = new ImageView(getContext());
		circle_img_v.setScaleType(ImageView.ScaleType.FIT_XY);
		circle_img_v.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		try {
			Bitmap bm = SQAObject.readBitMap(getContext(), R.drawable.main_zixun_1);
			 circle_img_v.setImageBitmap(bm);
		} catch (Exception e) {

		}
		LayoutParams circle_img_param = new LayoutParams(0, 0);
		root_view.addView(circle_img_v);
	}

	/**
	 * The cross product divided by both lengths is the sine of the signed angle, so asin yields
	 * -90..90 degrees, which is enough for small move steps. For example, with the pivot at the
	 * origin, (10,0) to (10,1) gives 10/(10*10.05) ≈ 0.0995, about 5.71 degrees.
	 */
	private double calculateAngleBetweenPoint(final PointF pt1,final PointF pt2)
	{
		PointF vector1 = new PointF(pt1.x - center_rotate.x,
				pt1.y - center_rotate.y);
		PointF vector2 = new PointF(pt2.x - center_rotate.x,
				pt2.y - center_rotate.y);

		double angle = Math
				.asin((vector1.x * vector2.y - vector1.y * vector2.x)
						/ (vector1.length() * vector2.length()));

		return angle * 180 / 3.1415926;
	}
	/**
	 * Consumes DOWN so that later MOVE events arrive. A step that would push offset_arg past a
	 * bound is dropped whole, but savedPoint still advances, so the next step starts from the new
	 * point.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (savedPoint == null) {
				savedPoint = new PointF(event.getX(), event.getY());
			} else {
				PointF currentPoint = new PointF(event.getX(), event.getY());
				double angle = calculateAngleBetweenPoint(savedPoint,currentPoint);

				Log.i("angle :", angle + "");

				savedPoint.x = currentPoint.x;
				savedPoint.y = currentPoint.y;
				
				if((offset_arg + angle) > rotate_angle_up_bound ||
						(offset_arg + angle) < rotate_angle_down_bound)
				{
					return true;
				}
				offset_arg += angle;
				
				// Only triggers when offset_arg was already outside the bounds, for example after
				// circle with direction 1.
				if(offset_arg > rotate_angle_up_bound)
				{
					offset_arg = rotate_angle_up_bound;
				}
				else if(offset_arg < rotate_angle_down_bound)
				{
					offset_arg = rotate_angle_down_bound;
				}
				
				requestLayout();
				return true;
			}

			return true;
		case MotionEvent.ACTION_UP:
			savedPoint = null;
			return true;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Direction 0 sets an absolute rotation held to the drag bounds. Direction 1 subtracts from it
	 * and holds the result to -180..180. Any other direction does nothing.
	 */
	public void circle(float angle, int direction) {
		if (direction == 0) {
			offset_arg = angle;
			if (offset_arg > rotate_angle_up_bound)
			{
				offset_arg = rotate_angle_up_bound;
			}
			else if(offset_arg < rotate_angle_down_bound)
			{
				offset_arg = rotate_angle_down_bound;
			}
			
			requestLayout();
			refreshDrawableState();
		} else if (direction == 1) {
			offset_arg -= angle;
			if (offset_arg > 180) {
				offset_arg = 180;
			} else if (offset_arg < -180) {
				offset_arg = -180;
			}
			requestLayout();
			refreshDrawableState();
		}

	}
	
	/**
	 * Geometry is rebuilt only when the bounds change; the visible range and item positions are
	 * redone on every pass, which requestLayout triggers during a drag.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			double radius = 0;
			int w = r - l;
			int h = b - t;
			// For example, w=400 and h=600 gives 400 > 300, so the radius is 300. With 60x80
			// items, the next step keeps the larger of 270 and 260, which is 270.
			if (w > h / 2) {
				radius = h / 2;
			} else {
				radius = w;
			}
			
			main_circle_radius = radius;
			main_circle_radius = main_circle_radius - sub_item_size.x/2.0 > main_circle_radius - sub_item_size.y/2.0 ? 
					main_circle_radius - sub_item_size.x/2.0 : main_circle_radius - sub_item_size.y/2.0;
					
			// Puts the centre so that an item at 180 degrees touches root_view's left edge and one
			// at -90 degrees touches its top.
			center.x = (float)main_circle_radius + sub_item_size.x / 2.0f;
			center.y = (float)main_circle_radius + sub_item_size.y / 2.0f;

			
			 double tmp_x = center.x + main_circle_radius;
			 double tmp_y_1 = center.y+ sub_item_size.y / 2.0;
			 double tmp_y_2 = center.y - sub_item_size.y / 2.0;
			
			 pt1.x = (float)tmp_x;
			 pt1.y = (float)tmp_y_1;
			 
			 pt2.x = (float)tmp_x;
			 pt2.y = (float)tmp_y_2;
			
			// For example, an item 80 high on radius 270 gives 2*atan(40/270) ≈ 16.85 degrees.
			item_visual_angle = Math.abs(2 * Math.atan((tmp_y_1 - center.y) / (tmp_x - center.x))) * 180 / 3.1415926;
			item_between_angle = 360.0 / count;
			
			// root_view is shifted left so the circle's centre sits at 0.3r in this view and the
			// left part is cut off; tmp_top centres the unadjusted diameter vertically.
			int tmp_left = (int)(0.3*main_circle_radius);
			int tmp_top = (int)((h - radius*2) / 2);
			cut_offset = tmp_left;
			
			//中线与四分之一周相交的角度	
			cut_point_angle = Math.abs(Math.asin(cut_offset/main_circle_radius)) * 180  / 3.1415926;
			visual_up_bound_angle = cut_point_angle + 90;
			visual_down_bound_angle = -cut_point_angle - 90;
			
			//准备可视条目索引的参数
			prepareVisualParam();
			
			// For example, with r=270, 60x80 items, tmp_left=81 and tmp_top=0, the bounds are
			// (-219, 0, 381, 620).
			root_view.layout((int) (-main_circle_radius - sub_item_size.x / 2.0 + tmp_left),
					tmp_top, (int) (main_circle_radius + sub_item_size.x / 2.0 + tmp_left), (int) (tmp_top + main_circle_radius
							* 2 + sub_item_size.y));
			
			
			center_rotate.x = tmp_left;
			// Equals root_view's top plus center.y, so drags are measured around the same point
			// the items circle.
			center_rotate.y = tmp_top + (float)main_circle_radius + sub_item_size.y / 2.0f;
			
			circle_main_v.layout(0, 0, w, h);
			 circle_main_v.setRadius((float)main_circle_radius - 2.5f);
			 // A 2r square offset by half an item matches center. A radius of r-2.5 keeps the 3px
			 // stroke inside the box.
			 circle_main_v.layout((int)(sub_item_size.x / 2.0), (int)(sub_item_size.y / 2.0f), (int)(main_circle_radius * 2 + sub_item_size.x / 2.0), 
			 (int)(sub_item_size.y / 2.0f + main_circle_radius * 2));
			 
			 
			circle_img_v.layout(sub_item_size.x,sub_item_size.y,(int)(2*main_circle_radius),(int)(2*main_circle_radius));
			 
			center_img_v.layout(sub_item_size.x,sub_item_size.y,(int)(2*main_circle_radius),(int)(2*main_circle_radius));
			
			
			// With s = r*sin(cut_point_angle) ≈ 0.3r, the left edge is s-45 and the third argument
			// comes to about r. For r=270 and the sizes above, this gives roughly (36, 170, 270,
			// 500).
			mrel.layout((int)(main_circle_radius * Math.sin(cut_point_angle*3.14159/180)) - 45,sub_item_size.y + tmp_top + (int)(main_circle_radius / 2) - 45,(int)(main_circle_radius * Math.sin(cut_point_angle*3.14159/180) + main_circle_radius) - 45 - ((int) (main_circle_radius * Math.sin(cut_point_angle*3.14159/180)) - 45), (int) (tmp_top + main_circle_radius * 2 - sub_item_size.y + 0.5*sub_item_size.y));

		}
		//获取当前偏移量条目位置信息
		getVisualRange(offset_arg,visual_range);
		
		setVisualableMenuItem(visual_range.startIndex,visual_range.endIndex);
		
		for (int idx = 0; idx < count; idx++) {
			// Uses integer 360/count, so for count 7 the step is 51 degrees, not 51.43.
			float ag_v = (float) (((360/count) * idx + offset_arg) * 3.1415926 / 180);

			//位置位于图片中心处
			double sub_center_x_value = center.x + main_circle_radius
					* Math.cos(ag_v);
			double sub_center_y_value = center.y + main_circle_radius
					* Math.sin(ag_v);
			
			
			final SQAMenuItemView v = item_list.get(idx);
			
			// Measured size from onMeasure, used to centre the view on its point on the circle.
			int v_widh = v.getMeasuredWidth();
			int v_height = v.getMeasuredHeight();
			
			int v_left = (int) (sub_center_x_value - v_widh / 2);
			int v_right = (int) (v_widh / 2 + sub_center_x_value);
			
			int v_top = (int) (sub_center_y_value - v_height / 2);
			int v_bottom = (int) (v_height / 2 + sub_center_y_value);
			
			v.layout(v_left,v_top,v_right,v_bottom);
			
			final TextView tv = tv_list.get(idx);
			// Labels are children of this view, not of root_view, so the offsets of root_view are
			// added; the label box is 80dp by 40dp, just right of the item.
			int tmp_height = SQAObject.convertDipOrPx(getContext(), 40);
			int tmp_left =  root_view.getLeft() + v_left +v_widh;
			int tmp_top = (int) ((root_view.getTop() +  sub_center_y_value - tmp_height / 2));
			int tmp_right = tmp_left + SQAObject.convertDipOrPx(getContext(), 80);
			int tmp_bottom = (int) ((root_view.getTop() +  sub_center_y_value + tmp_height / 2));
			
			tv.layout(tmp_left, tmp_top, tmp_right, tmp_bottom);
			
		}

	}

	
	
	/**
	 * AT_MOST and EXACTLY both take the spec size; only UNSPECIFIED falls back to 300 px.
	 */
	private int measureWidth(int measureSpec) {
		int predefinedWidth = 300;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = predefinedWidth;
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}
	
	private int measureHeight(int measureSpec) {
		int predefinedHeight = 300;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = predefinedHeight;
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}
	
	/**
	 * Every direct child is measured with this view's full size as an exact spec.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int measuredHeight = measureHeight(heightMeasureSpec);
	    int measuredWidth = measureWidth(widthMeasureSpec);

	    setMeasuredDimension(measuredWidth, measuredHeight);
	    
	    int childWidthSpec= MeasureSpec.makeMeasureSpec(measuredWidth,
	            MeasureSpec.EXACTLY);
	    int childHeightSpec= MeasureSpec.makeMeasureSpec(measuredHeight,
	            MeasureSpec.EXACTLY);
	    //同时指定子元素的尺寸规则
	    measureChildren(childWidthSpec, childHeightSpec);
	}

	/**
	 * Draws a white 3px ring of the set radius, centred in its own bounds.
	 */
	private class CircleView extends View {

		private Paint paintQ = null;
		private float radius= 10;

		public void setRadius(float in_raidus)
		{
			radius = in_raidus;
			
		}

		public CircleView(Context context) {
			super(context);
			paintQ = new Paint();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// 画图
			paintQ.setAntiAlias(true); // 设置画笔为抗锯齿

			paintQ.setAlpha(128);
			paintQ.setColor(Color.WHITE);
			

			paintQ.setStyle(Paint.Style.STROKE);
			paintQ.setStrokeWidth(3.0f);
			canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, paintQ);
		}

	}
	

	  
	/**
	 * Resets every item's background so that only the clicked one shows the selected drawable,
	 * then forwards its tag.
	 */
	@Override
	public void onMenuItemClick(SQAMenuItemView item) {
		
		
		for(SQAMenuItemView view : item_list) {
			view.setBackgroundDrawable(null);
			
			if(view == item){
				view.setBackGroundRes(R.drawable.menu_selected_bg);
			}else{
				view.setBackGroundRes(R.drawable.menu_bg1);
				
			}

		}
		SQAMenuItemInfo info = (SQAMenuItemInfo) (item.getTag());
		if(listener != null) listener.onMenuItemClick(info);
		
	}

	/**
	 * Converts the item-local point to this view's coordinates by adding the item's and
	 * root_view's offsets, then rotates the same way as onTouchEvent, sharing savedPoint with it.
	 */
	@Override
	public void onMove(SQAMenuItemView v, float x, float y) {
		 PointF convertP = new PointF();
		 convertP.x = root_view.getLeft() + v.getLeft() + x;
		 convertP.y = root_view.getTop() + v.getTop() + y;
		
		 if (savedPoint == null) {
				savedPoint = new PointF(convertP.x, convertP.y);
			} else {
				PointF currentPoint = new PointF(convertP.x, convertP.y);
				double angle = calculateAngleBetweenPoint(savedPoint,currentPoint);

				savedPoint.x = currentPoint.x;
				savedPoint.y = currentPoint.y;
				
				if((offset_arg + angle) > rotate_angle_up_bound ||
						(offset_arg + angle) < rotate_angle_down_bound)
				{
					return ;
				}
				offset_arg += angle;
				
				if(offset_arg > rotate_angle_up_bound)
				{
					offset_arg = rotate_angle_up_bound;
				}
				else if(offset_arg < rotate_angle_down_bound)
				{
					offset_arg = rotate_angle_down_bound;
				}
				
				requestLayout();
				return ;
			}

		
		
	}
	
	
	
	@Override
	public void onDown(SQAMenuItemView v, float x, float y) {
		
	}
	/**
	 * Ends the drag, so the next onMove records a fresh start point.
	 */
	@Override
	public void onUp(SQAMenuItemView v, float x, float y) {
		savedPoint = null;
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

		return super.drawChild(canvas, child, drawingTime);
	}
	

}
