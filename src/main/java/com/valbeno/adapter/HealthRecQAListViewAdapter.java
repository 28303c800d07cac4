/*
 * Binds the sub-rows of one expandable-list child as rows of a nested list, with each entry's type
 * choosing the row. A "text" entry gets a label, an EditText and a unit label, and a "radio" or
 * "checkbox" entry gets a label and a GridView whose options go to a HealthRecQAGridViewAdapter.
 * Row views are kept in the caller-supplied map lmap under a key built from the group index and
 * the row index. getView returns the kept view rather than a recycled one, so a row keeps its
 * widgets and any typed text across rebinds, and across new adapters that receive the same map.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.TNBRiskEvaluateQASubChildInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthRecQAListViewAdapter extends BaseAdapter {

	private Context context;
	private List<TNBRiskEvaluateQASubChildInfo> child_list = new ArrayList<TNBRiskEvaluateQASubChildInfo>();

	private int mGroupPosition = 0;
	/**
	 * Holds inflated row views under the pairing key from getView; the constructor replaces this
	 * empty map with the caller's map, so the entries are shared with whoever created the adapter.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Handed unchanged to every grid adapter this adapter creates; as an instance field it is one
	 * map per adapter object.
	 */
	HashMap<Integer, View> lmapChild = new HashMap<Integer, View>();

	public HealthRecQAListViewAdapter(Context context,
			List<TNBRiskEvaluateQASubChildInfo> child_list, int groupPosition,
			HashMap<Integer, View> lmap) {
		this.context = context;
		this.child_list = child_list;
		this.mGroupPosition = groupPosition;
		this.lmap = lmap;
	}

	@Override
	public int getCount() {
		return child_list.size();
	}

	@Override
	public Object getItem(int position) {
		return child_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids don't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		// The recycled view argument is never used; the row comes from lmap or is freshly
		// inflated. For types other than text, radio and checkbox, viewTag stays null and null is
		// returned.
		View viewTag = null;
		String type = child_list.get(position).getType();

		String value = child_list.get(position).getValue();
		// Key is a pairing of group and row index, so each pair maps to its own key.
		int keyPosition = (mGroupPosition + position)
				* (mGroupPosition + position + 1) / 2 + position;
		// Worked key: group 1, row 2 gives 3*4/2+2 = 8, while group 2, row 1 gives 3*4/2+1 = 7, so
		// swapping the two indices gives different keys.
		if (type.equals("text")) {

			final Holder mHolder;
			if (lmap.get(keyPosition) == null) {

				mHolder = new Holder();
				viewTag = newParentView(mHolder, arg2);
				lmap.put(keyPosition, viewTag);
				// 将Holder存储到convertView中
				viewTag.setTag(mHolder);
				EditText etValue = mHolder.getEtValue();
				// The stored value is copied in only when the view is first inflated and the field
				// is still blank; later binds reuse the kept view and leave whatever the user
				// typed.
				if (!value.equals("")) {
					if (etValue.getText().toString().trim().equals("")) {
						etValue.setText(value);
					}
				}
			} else {
				// 取出holder
				viewTag = lmap.get(keyPosition);
				mHolder = (Holder) viewTag.getTag();
			}

			mHolder.getTvKey().setText(
					child_list.get(position).getTitle() + ":");
			// A unit equal to the text "null" leaves the unit label as it was inflated.
			if (!child_list.get(position).getUnit().equals("null")) {
				mHolder.getTvUnit().setText(child_list.get(position).getUnit());
			}

		} else if (type.equals("radio") || type.equals("checkbox")) {

			HolderGridview mGridviewHolder;
			if (lmap.get(keyPosition) == null) {
				mGridviewHolder = new HolderGridview();

				// 携带数据和holder对象返回布局
				viewTag = newParentGridviewView(mGridviewHolder, arg2);

				lmap.put(keyPosition, viewTag);
				viewTag.setTag(mGridviewHolder);

			} else {
				// 取出holder
				viewTag = lmap.get(keyPosition);
				mGridviewHolder = (HolderGridview) viewTag.getTag();
			}
			mGridviewHolder.getTvKey().setText(
					child_list.get(position).getTitle() + ":");

			// 创建表格
			HealthRecQAGridViewAdapter adapter = new HealthRecQAGridViewAdapter(
					context, child_list.get(position).getOption(),
					mGroupPosition, type, lmapChild);

			// A new grid adapter is built on every bind, even for a kept row, so its options
			// always come from the current entry; it gets this group's index, the row type and
			// lmapChild.
			mGridviewHolder.getGvSel().setAdapter(adapter);
		}

		return viewTag;
	}

	// 忽略空的观察者
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * 绘制Item布局
	 */
	private View newParentView(Holder holder, ViewGroup arg2) {

		// Inflated with attachToRoot false, so the parent's layout params apply while the list
		// itself adds the row.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				R.layout.healthrec_elistview_c_item, arg2, false);

		holder.setTvKey((TextView) convertView.findViewById(R.id.tvKey));
		holder.setEtValue((EditText) convertView.findViewById(R.id.etValue));
		holder.setTvUnit((TextView) convertView.findViewById(R.id.tvUnit));
		return convertView;
	}

	private View newParentGridviewView(HolderGridview holder, ViewGroup arg2) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				R.layout.healthrec_listview_item_text_gridview, arg2, false);

		holder.setTvKey((TextView) convertView.findViewById(R.id.tvKey));
		holder.setGvSel((GridView) convertView.findViewById(R.id.gridview));
		return convertView;
	}

	/**
	 * Holds the three widgets of a text row; stored as the view's tag so a kept view can be bound
	 * again without findViewById.
	 */
	class Holder {
		private TextView tvKey;
		private EditText etValue;
		private TextView tvUnit;

		public TextView getTvKey() {
			return tvKey;
		}

		public void setTvKey(TextView tvKey) {
			this.tvKey = tvKey;
		}

		public EditText getEtValue() {
			return etValue;
		}

		public void setEtValue(EditText etValue) {
			this.etValue = etValue;
		}

		public TextView getTvUnit() {
			return tvUnit;
		}

		public void setTvUnit(TextView tvUnit) {
			this.tvUnit = tvUnit;
		}

	}

	class HolderGridview {
		private TextView tvKey;
		private GridView gvSel;

		public TextView getTvKey() {
			return tvKey;
		}

		public void setTvKey(TextView tvKey) {
			this.tvKey = tvKey;
		}

		public GridView getGvSel() {
			return gvSel;
		}

		public void setGvSel(GridView gvSel) {
			this.gvSel = gvSel;
		}

	}

}
