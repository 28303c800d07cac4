/*
 * Backs the blood-pressure history list. Each row shows a rating label with a coloured marker, the
 * high/low values, the pulse rate, and the measurement date and time, all read from the list
 * passed to the constructor. The owner keeps that same list and mutates it in place, so new data
 * only needs notifyDataSetChanged. getView inflates a row once per position, caches it with its
 * ViewHolder tag, and rebinds its fields on every call.
 */
package com.valbeno.yuwell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;

import java.util.HashMap;
import java.util.List;

public class YuwellBloodPressureAdapter extends BaseAdapter
{
	/**
	 * Row views keyed by list position. Each position gets its view inflated once and reused
	 * afterwards, and convertView is not used. Entries are never removed, so after the list is
	 * cleared the old rows are rebound to the new data at the same positions.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private List<BloodPressureEntity> listitems;
	private Context context;
	public YuwellBloodPressureAdapter(Context mContext, List<BloodPressureEntity> mList) {
		this.context = mContext;
		this.listitems = mList;
	}
	@Override
	public int getCount() {
		return listitems.size();
	}
	@Override
	public Object getItem(int position) {
		return listitems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View parentview = null;
		ViewHolder viewholder = null;
		if(lmap.get(position) == null) {
			viewholder = new ViewHolder();
			parentview = newParentView(viewholder,parent);
			lmap.put(position, parentview);
			parentview.setTag(viewholder);
		}else {
			parentview = lmap.get(position);
			viewholder = (ViewHolder) parentview.getTag();
		}
		// Maps the rating to a label and marker colour: -1 low, 0 normal, 1 and 2 both mild, 3
		// moderate, 4 severe. Any other value leaves the label and background the row already had.
		int synth=listitems.get(position).getSynthesize();
		switch (synth) {
			case -1:
				viewholder.tvType.setText("偏低");
				viewholder.typeView.setBackgroundResource(R.drawable.shape_circle_solid_87a6e7);
				break;
			case 0:viewholder.tvType.setText("正常");viewholder.typeView.setBackgroundResource(R.drawable.shape_circle_solid_80e4c2);break;
			case 1:
			case 2:
				viewholder.tvType.setText("轻度");
				viewholder.typeView.setBackgroundResource(R.drawable.shape_circle_solid_e4cd65);
				break;
			case 3:
				viewholder.tvType.setText("中度");
				viewholder.typeView.setBackgroundResource(R.drawable.shape_circle_solid_e99573);
				break;
			case 4:
				viewholder.tvType.setText("重度");
				viewholder.typeView.setBackgroundResource(R.drawable.shape_circle_solid_ee451c);
				break;
		}
		// Shown as high over low, so 120 and 80 give "120/80".
		viewholder.tvValue.setText(listitems.get(position).getHighValue()+"/"+listitems.get(position).getLowValue());
		viewholder.tvRate.setText(String.valueOf(listitems.get(position).getRate()));
		// Needs a date of at least 16 characters in the form yyyy-MM-dd HH:mm, as the activity
		// stores it. Characters 0–10 are the date plus its trailing space, and 11–15 are the HH:mm
		// time.
		String date=listitems.get(position).getDate().substring(0, 11);
		String time=listitems.get(position).getDate().substring(11, 16);
		viewholder.tvDate.setText(date+"           "+time);
		return parentview;
	}
    /**
     * Inflates a row without attaching it, since the ListView attaches it. It stores the five
     * child views in the holder so later binds skip findViewById.
     */
    private View newParentView(ViewHolder viewholder,ViewGroup parent) {
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_yuwell_bp, parent, false);
		viewholder.setTvType((TextView) view.findViewById(R.id.type_tv));
		viewholder.setTvValue((TextView) view.findViewById(R.id.value_tv));
		viewholder.setTvRate((TextView) view.findViewById(R.id.rate_tv));
		viewholder.setTvDate((TextView) view.findViewById(R.id.date_tv));
		viewholder.setTypeView(view.findViewById(R.id.type_view));
		return view;
	}
	class ViewHolder {
		private TextView tvType;
		private TextView tvValue;
		private TextView tvRate;
		private TextView tvDate;
		private View typeView;
		public TextView getTvType() {
			return tvType;
		}
		public void setTvType(TextView tvType) {
			this.tvType = tvType;
		}
		public TextView getTvValue() {
			return tvValue;
		}
		public void setTvValue(TextView tvValue) {
			this.tvValue = tvValue;
		}
		public TextView getTvRate() {
			return tvRate;
		}
		public void setTvRate(TextView tvRate) {
			this.tvRate = tvRate;
		}
		public TextView getTvDate() {
			return tvDate;
		}
		public void setTvDate(TextView tvDate) {
			this.tvDate = tvDate;
		}
		public View getTypeView() {
			return typeView;
		}
		public void setTypeView(View typeView) {
			this.typeView = typeView;
		}
	}
}
