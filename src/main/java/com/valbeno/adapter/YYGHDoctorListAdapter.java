/*
 * Fills the rows of a doctor list, one row per doctor, with photo, name, title, the excel text and
 * a line of the weekdays on which the doctor has bookable outcalls. Each row is inflated once per
 * position by newParentView, which also stores its child views in a ViewHolder. The row is then
 * kept in lmap, and getView re-fills it on every call. getWeekText turns each outcall's numeric
 * weekday into a label, and getView joins the distinct labels into the outcall line.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.yygh.DoctorBriefInfo;

import java.util.HashMap;
import java.util.List;

public class YYGHDoctorListAdapter extends BaseAdapter
{
	/**
	 * Caches the row's child views, found once at inflation and stored as the row's tag.
	 */
	class ViewHolder
	{
		private ImageView imgPhoto;
		private TextView 	tvDoctorName;
		private TextView 	tvDoctorTitle;
		private TextView 	tvDoctorExcel;
		private TextView 	tvDoctorOutcall;

		public ImageView getPhoto()
		{
			return imgPhoto;
		}

		public void setPhoto(ImageView imgPhoto)
		{
			this.imgPhoto = imgPhoto;
		}

		public TextView getDoctorName()
		{
			return tvDoctorName;
		}

		public void setDoctorName(TextView tvDoctorName)
		{
			this.tvDoctorName = tvDoctorName;
		}

		public TextView getDoctorTitle()
		{
			return tvDoctorTitle;
		}

		public void setDoctorTitle(TextView tvDoctorTitle)
		{
			this.tvDoctorTitle = tvDoctorTitle;
		}

		public TextView getDoctorExcel()
		{
			return tvDoctorExcel;
		}

		public void setDoctorExcel(TextView tvDoctorExcel)
		{
			this.tvDoctorExcel = tvDoctorExcel;
		}

		public TextView getDoctorOutcall()
		{
			return tvDoctorOutcall;
		}

		public void setDoctorOutcall(TextView tvDoctorOutcall)
		{
			this.tvDoctorOutcall = tvDoctorOutcall;
		}
	}

	/**
	 * Keyed by list position. getView returns the cached row for a position and ignores the
	 * convertView passed in, so no row is shared between positions and every position shown stays
	 * in memory.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	
	private Context mContext; 
	private List<DoctorBriefInfo> mDoctorList;
	
	public YYGHDoctorListAdapter(Context Context, List<DoctorBriefInfo> DoctorList)
	{
		mContext = Context;
		mDoctorList = DoctorList;
	}
	
	public int getCount() 
	{
		return mDoctorList.size();
	}

	public Object getItem(int position) 
	{
		return mDoctorList.get(position);
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// each row view is created once per position and cached in lmap
		ViewHolder holder;
    	if (lmap.get(position) == null) 
    	{
			holder = new ViewHolder();
			convertView = newParentView(holder, parent);
			lmap.put(position, convertView);
			convertView.setTag(holder);
		} 
    	else 
    	{
			convertView = lmap.get(position);
			// The holder comes back from the tag set when this position's row was built.
			holder = (ViewHolder) convertView.getTag();
		}
    	
		String imageurl = mDoctorList.get(position).m_imageurl;
		// Null or empty fields are skipped rather than cleared, so the row keeps the layout's
		// default text or the value from an earlier call for this position.
		if(imageurl != null && !imageurl.equals(""))
			SimpleImageLoader.display(holder.imgPhoto, imageurl);
		
		String doctorname = mDoctorList.get(position).m_doc_name;
    	if(doctorname != null && !doctorname.equals(""))
    		holder.tvDoctorName.setText(doctorname);
    	
    	String doctortitle = mDoctorList.get(position).m_doc_title;
    	if(doctortitle != null && !doctortitle.equals(""))
    		holder.tvDoctorTitle.setText(doctortitle);

    	String doctorexcel = mDoctorList.get(position).m_doc_excel;
    	if(doctorexcel != null && !doctorexcel.equals(""))
    		holder.tvDoctorExcel.setText(doctorexcel);
    	
    	if(mDoctorList.get(position) != null && 
    			mDoctorList.get(position).getDocOutcallList() != null && 
    			mDoctorList.get(position).getDocOutcallList().size() > 0)    	
    	{
    		// collect the distinct weekdays of bookable outcalls
    		String doctoroutcalltext = "";
    		int size = mDoctorList.get(position).getDocOutcallList().size();
    		for(int i=0; i<size; i++)
    		{
    			String flag = mDoctorList.get(position).getDocOutcallList().get(i).flag;
    			// Only outcalls whose flag is all digits count as bookable; outcalls with a text
    			// flag add no weekday.
    			if(TextUtils.isDigitsOnly(flag))
    			{
    				String weekdaytext = getWeekText(mDoctorList.get(position).getDocOutcallList().get(i).m_outcallWeekday);
    				// Duplicates are removed by a substring search on the growing text. Weekdays
    				// 1, 3, 1 give two labels, each with a leading space. An empty label from
    				// getWeekText is always contained, so it adds nothing.
    				if(!doctoroutcalltext.contains(weekdaytext))
    				{
    					doctoroutcalltext += " " + weekdaytext;
    				}
    			}
    		}
    		
    		// The text and its style are set only when at least one weekday label was added.
    		if(!doctoroutcalltext.equals(""))
    		{
    			holder.tvDoctorOutcall.setText(doctoroutcalltext);
    			holder.tvDoctorOutcall.setTextAppearance(mContext, R.style.yygh_text_style26);
    		}
    	}
		
		return convertView;
	}

	/**
	 * Inflates the row layout without attaching it to the parent, and fills the given holder with
	 * its child views.
	 */
	private View newParentView(ViewHolder holder, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View convertView = inflater.inflate(R.layout.yygh_doctor_list_item, parent, false);
    	
    	holder.setPhoto((ImageView)convertView.findViewById(R.id.imgPhoto));
    	holder.setDoctorName((TextView)convertView.findViewById(R.id.tvDoctorName));
    	holder.setDoctorTitle((TextView)convertView.findViewById(R.id.tvDoctorTitle));
    	holder.setDoctorExcel((TextView)convertView.findViewById(R.id.tvDoctorExcel));
    	
    	TextView tv = (TextView)convertView.findViewById(R.id.tvOutcall);
    	// The selected state is set once here; because rows are cached per position, it stays on
    	// for the row's lifetime.
    	tv.setSelected(true);
    	holder.setDoctorOutcall(tv);
    	
		return convertView;
	}

	/**
	 * Maps "0" through "6" to seven fixed labels in that order. An empty string, or any other
	 * number, yields an empty string. Non-numeric text makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private String getWeekText(String weekday)
	{
		String text = "";
		if(!weekday.equals(""))
		{			
			switch(Integer.valueOf(weekday))
			{
				case 0:
					text = "周日";
					break; 
				case 1:
					text = "周一";
					break; 
				case 2:
					text = "周二";
					break; 
				case 3:
					text = "周三";
					break; 
				case 4:
					text = "周四";
					break; 
				case 5:
					text = "周五";
					break; 
				case 6:
					text = "周六";
					break; 
				default:
					break; 
			}
		}
		
		return text;
	}	
}
