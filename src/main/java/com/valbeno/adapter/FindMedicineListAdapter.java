/*
 * Backs a drug search result list. Each DrugBriefInfo fills one xywy_search_medicine_lv_item row
 * with its name, main category, sub category and manufacturer text. The count and the items come
 * from the caller's list by reference, and ids are positions.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.findmedicine.DrugBriefInfo;

import java.util.List;

/**
 * 查找药品 lv Adapter
 */
public class FindMedicineListAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this null with the caller's list; a null argument would make
	 * getCount throw.
	 */
	private  List<DrugBriefInfo> 			mDrugList = null ;
	private  Context 						context; 
	
	public FindMedicineListAdapter(Context context, List<DrugBriefInfo> drugInfoList) {
		this.context		= context;
		mDrugList			= drugInfoList;
	}
	
	@Override
	public int getCount() {
		return mDrugList.size();
	}

	@Override
	public Object getItem(int i) {
		return mDrugList.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A row is inflated only when none is recycled; attachToRoot is false, so the list widget
		// adds the row.
		if(view == null){ 
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.xywy_search_medicine_lv_item, parent, false); 
		}
		
		// All four fields are set on every call, so a recycled row never carries a previous drug's
		// text.
		TextView tvMdName 		= (TextView) view.findViewById(R.id.tvMedicineName);
		TextView tvKindBig 		= (TextView) view.findViewById(R.id.tvKindBig);
		TextView tvKindSmall 	= (TextView) view.findViewById(R.id.tvKindSmall);
		TextView tvCompanyName 	= (TextView) view.findViewById(R.id.tvCompanyName);
		
		tvMdName	.	setText(mDrugList.get(position).m_str_drugName);
		tvKindBig	.	setText(mDrugList.get(position).m_str_mainCategory);
		tvKindSmall	.	setText(mDrugList.get(position).m_str_subCategory);
		tvCompanyName	.setText(mDrugList.get(position).m_str_factory);
		
		return view;
	}
}
