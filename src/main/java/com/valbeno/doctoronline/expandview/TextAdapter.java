/*
 * List adapter that shows each string of mListData in a TextView. The row at selectedPos gets the
 * selected background and every other row gets the normal one. A row click stores its position,
 * refreshes the list so the highlight moves, and then notifies the registered OnItemClickListener.
 * setSelectedPositionNoNotify changes the highlight without a refresh, so the change appears on
 * the next redraw.
 */
package com.valbeno.doctoronline.expandview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;

import java.util.List;

/**
 * 筛选弹窗里的文字列表适配器，选中项用 selectedRes 作背景，其余用 selectorRes
 */
public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListData;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPos = -1;
	/**
	 * Passed to setTextSize on every row; it stays 0 unless setTextSize is called.
	 */
	private float textSize;
	private int normalDrawbleId;
	private int selectedDrawble;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * sId is the background for the selected row and nId the background for the other rows.
	 */
	public TextAdapter(Context context, List<String> listData, int sId, int nId) {
		mContext = context;
		mListData = listData;
		selectedDrawble = sId;
		normalDrawbleId = nId;
	}

	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	/**
	 * 设置选中项，不刷新列表
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list supplies one; the cast needs the layout's root to
		// be a TextView.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.doconline_expandview_choose_item, parent, false);
		}
		view.setText(mListData.get(position));
		view.setTextSize(textSize);
		view.setBackgroundResource(position == selectedPos ? selectedDrawble : normalDrawbleId);
		// A new listener is attached on every call, because a recycled view would otherwise still
		// report its old position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	/**
	 * 列表项点击回调
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
