package com.valbeno.yypc;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valbeno.R;

/**
 * 点菜分类列表：组为一级分类（mName），子项为已加载的二级分类（getCategoryS()）。
 */
public class YYPCDiancaiExpandableAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<YYPCDiancaiCategoryInfo> mList;

	public YYPCDiancaiExpandableAdapter(Context context, List<YYPCDiancaiCategoryInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<YYPCCategoryInfo> children = mList.get(groupPosition).getCategoryS();
		// A group whose sub-categories are not loaded yet reports 0 children, so getChild is never
		// asked for them.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getCategoryS().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which is why hasStableIds() returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A reused view comes from the same layout, so tvName is always found.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.yypc_diancai_elistview_p, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(mList.get(groupPosition).mName);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.yypc_diancai_elistview_c, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(mList.get(groupPosition).getCategoryS().get(childPosition).mName);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for child clicks to reach an OnChildClickListener.
		return true;
	}
}
