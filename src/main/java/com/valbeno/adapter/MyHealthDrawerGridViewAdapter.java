/*
 * Fills a grid with icon-and-title cells for MainChannelDrawerItem entries, inflating a cell only
 * when no recycled one is offered.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.util.MainChannelDrawerItem;

import java.util.List;

public class MyHealthDrawerGridViewAdapter extends BaseAdapter {

	private List<MainChannelDrawerItem> mainChannelDrawerItems;
	private Context context;

	public MyHealthDrawerGridViewAdapter(Context context, List<MainChannelDrawerItem> mainChannelDrawerItems) {
		this.context = context;
		this.mainChannelDrawerItems = mainChannelDrawerItems;
	}

	@Override
	public int getCount() {
		return mainChannelDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mainChannelDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mLayoutInflater.inflate(R.layout.myhealth_gridview_item, parent, false);
		}
		
		// Both the icon and the title are rewritten on every bind, so a recycled cell never keeps
		// the previous item's content.
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		imgIcon.setImageResource(mainChannelDrawerItems.get(position).getIcon());
		// Stores the icon's resource id as the tag, so the item can be identified from the
		// ImageView alone.
		imgIcon.setTag(mainChannelDrawerItems.get(position).getIcon());
		tvName.setText(mainChannelDrawerItems.get(position).getTitle());

		return convertView;
	}

}
