/*
 * Renders MethodOne records as list rows. Each row shows the record's data, its date when present,
 * and a collection icon chosen by mode. Rows whose first flag is set also show a block of two
 * name/value pairs. A fresh row is inflated on every call, so nothing from an earlier row carries
 * over.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.MethodOne;
import com.valbeno.util.StringUtils;

import java.util.List;

public class MethodAdapter extends BaseAdapter {

private Context context;
	
    List<MethodOne> list;
	
	public MethodAdapter(Context context,List<MethodOne> list) {
		this.context = context;
		this.list = list;
    }

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is replaced by a newly inflated row on each call, which is why the GONE and
		// unset cases below never need undoing.
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = mLayoutInflater.inflate(R.layout.item_method, parent, false);
		
        TextView data_tv = (TextView)convertView.findViewById(R.id.data_tv);
        data_tv.setText(list.get(position).getData());
        // Only a non-empty date is written; otherwise date_tv keeps the layout's default text.
        if(StringUtils.isNotEmpty(list.get(position).getDate())){
             TextView date_tv = (TextView)convertView.findViewById(R.id.date_tv);
             date_tv.setText(list.get(position).getDate());
        }
        
        ImageView mode_img = (ImageView)convertView.findViewById(R.id.mode_img);
        // 0: not collected, 1: collected, anything else hides the icon
        switch(list.get(position).getMode()){
        	case 0:
        		mode_img.setImageResource(R.drawable.hl_collection);
        		break;
        	case 1:
        		mode_img.setImageResource(R.drawable.hl_collectioned);
        		break;
        	default:
        		mode_img.setVisibility(View.GONE);
        		break;
        }
        
        // Shown, with two labeled values, only for records whose first flag is set; every other
        // row hides it.
        LinearLayout first_data = (LinearLayout)convertView.findViewById(R.id.first_data);
        
        if(list.get(position).isFirstFlag()){
        	first_data.setVisibility(View.VISIBLE);
        	TextView first_name_one_tv = (TextView)convertView.findViewById(R.id.first_name_one_tv);
        	TextView first_data_one_tv = (TextView)convertView.findViewById(R.id.first_data_one_tv);
        	TextView first_name_two_tv = (TextView)convertView.findViewById(R.id.first_name_two_tv);
        	TextView first_data_two_tv = (TextView)convertView.findViewById(R.id.first_data_two_tv);
        	first_name_one_tv.setText(list.get(position).getNameOne());
        	first_data_one_tv.setText(list.get(position).getDataOne());
        	first_name_two_tv.setText(list.get(position).getNameTwo());
        	first_data_two_tv.setText(list.get(position).getDataTwo());
        }else{
        	first_data.setVisibility(View.GONE);
        }
        
		return convertView;
	}

}
