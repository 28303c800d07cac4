/*
 * Adapter for the favorite and order lists; each row shows an item's module name and count, taken
 * from a list the caller supplies.
 */
package com.valbeno.personalcenter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;

/**
 * 我的收藏/我的订单列表: 每行显示模块名称和数量
 */
public class ShowCenterAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<PersonalCenterFavoriteItemInfo> mPCArrayList = new ArrayList<PersonalCenterFavoriteItemInfo>();

	public ShowCenterAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the caller's list by reference; the ListView redraws only after notifyDataSetChanged
	 * is called.
	 */
	public void setmPCArrayList(List<PersonalCenterFavoriteItemInfo> list) {
		mPCArrayList = list;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the ListView asks for no rows.
		return mPCArrayList == null ? 0 : mPCArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPCArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused: only a missing convertView is inflated, and both texts are set on every
		// call so recycled rows show fresh data.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.person_listitem, null);
		}
		PersonalCenterFavoriteItemInfo info = mPCArrayList.get(position);
		((TextView) convertView.findViewById(R.id.txtcategory)).setText(info.mModuleName);
		// 数量不大于0时不显示
		((TextView) convertView.findViewById(R.id.txtcount)).setText(info.mCount <= 0 ? "" : Integer.toString(info.mCount));
		return convertView;
	}
}
