/*
 * Fills the cells of a grid of one doctor's outcall sessions. Each cell has a time caption, built
 * from the date, weekday and part of day, and a booking caption taken from the session's flag.
 * getView reuses the convertView passed in, keeps the root layout's inflated background in the
 * view's tag, and restores that background on every call. A text flag then replaces it with a grey
 * shape.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.yygh.DoctorOutcallDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class YYGHDoctorZuozhenListAdapter extends BaseAdapter
{
	private Context mContext; 
	private List<DoctorOutcallDate> mOutcallDateList;
	
	/**
	 * Loaded from a string-array resource in the constructor and indexed by the weekday number in
	 * getView.
	 */
	public String[] m_weekday_array;
	/**
	 * Indexed by the parsed daypart number, appended after the weekday label.
	 */
	public String[] m_daypart_array = { "上午", "下午", "晚上" };	
	
	public YYGHDoctorZuozhenListAdapter(Context Context, List<DoctorOutcallDate> OutcallDateList)
	{
		mContext = Context;
		mOutcallDateList = OutcallDateList;
		
		Resources res = mContext.getResources();
		m_weekday_array = res.getStringArray(R.array.catering_week_array);
	}
	
	public int getCount() 
	{
		return mOutcallDateList.size();
	}

	public Object getItem(int position) 
	{
		return mOutcallDateList.get(position);
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	convertView = inflater.inflate(R.layout.yygh_doctor_zuozhen_gridview_item, parent, false);
	    	// The tag is set only when the cell is first inflated, so it always holds the original
	    	// background, even after the cell has been greyed and recycled.
	    	convertView.setTag(convertView.findViewById(R.id.rlroot).getBackground());
		}	    	
    	RelativeLayout rl = (RelativeLayout)convertView.findViewById(R.id.rlroot);
    	TextView tvTime = (TextView)convertView.findViewById(R.id.tvTime);
    	TextView tvZuozhen = (TextView)convertView.findViewById(R.id.tvZuozhen);
		
    	String orgin = "";
    	// The date must parse as yyyy-MM-dd and is shortened to its MM-dd part. A parse failure is
    	// printed, and the caption then starts empty.
    	if(mOutcallDateList.get(position).m_outcallDate != null)
    	{
    		String outcallDate = mOutcallDateList.get(position).m_outcallDate; 
    		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    		Date date = null;
    		try 
    		{
    			date = formatter.parse(outcallDate);
    		} 
    		catch (ParseException e) 
    		{
    			e.printStackTrace();
    		}    
    		SimpleDateFormat formatter2 = new SimpleDateFormat("MM-dd");
    		if(date != null)
    			orgin = formatter2.format(date);
    	}
    	
    	// An empty weekday or one outside 0 to 6 adds nothing, and non-numeric text throws
    	// NumberFormatException.
    	if(!TextUtils.isEmpty(mOutcallDateList.get(position).m_outcallWeekday) && 
    			(Integer.parseInt(mOutcallDateList.get(position).m_outcallWeekday) >= 0 && Integer.parseInt(mOutcallDateList.get(position).m_outcallWeekday) <= 6))
    		orgin += m_weekday_array[Integer.parseInt(mOutcallDateList.get(position).m_outcallWeekday)];
    	
    	if(!TextUtils.isEmpty(mOutcallDateList.get(position).m_outcallDaypart) && 
    			(Integer.parseInt(mOutcallDateList.get(position).m_outcallDaypart) >= 0 && Integer.parseInt(mOutcallDateList.get(position).m_outcallDaypart) <= 6))
    		orgin += m_daypart_array[Integer.parseInt(mOutcallDateList.get(position).m_outcallDaypart)];
    	tvTime.setText(orgin);
    	
    	String strCaption = "";
    	// The background is restored before the flag check, because a recycled cell may still
    	// carry the grey background from the item it showed before.
    	rl.setBackgroundDrawable((Drawable)convertView.getTag());
    	// A null or empty flag leaves the caption empty on the default background, and an
    	// all-digits flag shows the fixed bookable caption.
    	if(mOutcallDateList.get(position).flag != null && !mOutcallDateList.get(position).flag.equals(""))
    	{
    		if(TextUtils.isDigitsOnly(mOutcallDateList.get(position).flag))
    			strCaption = "可约"; 
    		else
    		{
    			// a non-numeric flag is a status text shown as-is on a greyed cell
    			strCaption = mOutcallDateList.get(position).flag;
    			rl.setBackgroundResource(R.drawable.shape_corner_stroke_cococo_solid_b7b7b7); 
    		}
    	}

    	tvZuozhen.setText(strCaption);
    	
		return convertView;
	}
}
