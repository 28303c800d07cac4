/*
 * Fills a grid with channel entries, each cell showing an item's icon, title and info text. A cell
 * is inflated only when the grid offers no recycled view.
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

public class MainChannelGridViewAdapter extends BaseAdapter {

	private List<MainChannelDrawerItem> mainChannelDrawerItems;
	private Context context;

	public MainChannelGridViewAdapter(Context context, List<MainChannelDrawerItem> mainChannelDrawerItems) {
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
		
		// A recycled cell is reused as given. Icon, tag, name and info are all rewritten below, so
		// nothing from the earlier item remains.
		if (convertView == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mLayoutInflater.inflate(R.layout.main_channel_gridview_item, parent, false);
		}
		
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		imgIcon.setImageResource(mainChannelDrawerItems.get(position).getIcon());
		// The tag keeps the icon's resource id on the ImageView itself, as an Integer.
		imgIcon.setTag(mainChannelDrawerItems.get(position).getIcon());
		tvName.setText(mainChannelDrawerItems.get(position).getTitle());
		tvInfo.setText(mainChannelDrawerItems.get(position).getInfo());

		return convertView;
	}

}
