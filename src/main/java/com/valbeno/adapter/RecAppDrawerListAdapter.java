/*
 * Fills a list with RecAppListItem rows, each showing a logo, a title and an info line. Recycled
 * rows are reused when offered.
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
import com.valbeno.util.RecAppListItem;

import java.util.List;

public class RecAppDrawerListAdapter extends BaseAdapter {

	private List<RecAppListItem> recAppDrawerItems;
	private Context context;

	public RecAppDrawerListAdapter(Context context, List<RecAppListItem> recAppDrawerItems) {
		this.context = context;
		this.recAppDrawerItems = recAppDrawerItems;
	}

	@Override
	public int getCount() {
		// Reads the caller's list by reference, so the count follows any changes the caller makes
		// to it.
		return recAppDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return recAppDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mLayoutInflater.inflate(R.layout.rec_app_list_item, parent, false);
		}
		
		// All three views are rewritten for each position, so a recycled row shows only the
		// current item.
		ImageView imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		imgLogo.setImageResource(recAppDrawerItems.get(position).getIcon());
		tvTitle.setText(recAppDrawerItems.get(position).getTitle());
		tvInfo.setText(recAppDrawerItems.get(position).getInfo());

		return convertView;
	}

}
