/*
 * Adapter for the side menu list. Each row shows an item's icon and title, and the row at position
 * 4 also shows an unread marker when the unread flag given at construction is true. The flag has
 * no setter, so showing a different unread state needs a new adapter.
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
import com.valbeno.util.NavDrawerItem;

import java.util.List;

/**
 * 左侧菜单列表：图标与标题；有未读消息时消息中心一行显示未读标记
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private static final int MSG_CENTER_POS = 4;	// 消息中心

	private Context context;
	private List<NavDrawerItem> navDrawerItems;
	private boolean unread;

	public NavDrawerListAdapter(Context context, List<NavDrawerItem> navDrawerItems, boolean unread) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
		this.unread = unread;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is supplied; the code below resets every
		// field of a recycled row.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
		}
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
		ImageView imgUnread = (ImageView) convertView.findViewById(R.id.imgUnread);
		imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
		tvTitle.setText(navDrawerItems.get(position).getTitle());
		// GONE is set explicitly rather than left as it was, so a recycled message-center row does
		// not carry its marker into another position.
		imgUnread.setVisibility(unread && position == MSG_CENTER_POS ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
