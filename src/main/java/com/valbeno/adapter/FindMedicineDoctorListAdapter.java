/*
 * Backs a doctor search result list. Each DoctorBriefInfo becomes a row with the doctor's name and
 * hospital, plus optional sector and title rows. getView reuses a recycled row or inflates
 * xywy_search_doctor_lv_item. It then writes the name and hospital and toggles the two optional
 * rows, so their visibility is decided afresh for each record.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.findmedicine.DoctorBriefInfo;

import java.util.List;

/**
 * 查找医生 lv Adapter
 */
public class FindMedicineDoctorListAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this null with the caller's list by reference; a null list passed
	 * in would make getCount throw.
	 */
	private  List<DoctorBriefInfo> 			mDoctorList = null ;
	/**
	 * The context is used only to obtain the layout inflater for new rows.
	 */
	private  Context 						context; 
	
	public FindMedicineDoctorListAdapter(Context context, List<DoctorBriefInfo> drugInfoList) {
		this.context		= context;
		mDoctorList 		= drugInfoList;
	}
	
	@Override
	public int getCount() {
		return mDoctorList.size();
	}

	@Override
	public Object getItem(int i) {
		return mDoctorList.get(i);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items are added or removed before a row.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){ 
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.xywy_search_doctor_lv_item, parent, false); 
		}
		
		TextView 			tvDoctor 		= (TextView) view.findViewById(R.id.tvDoctorName);
		TextView 			tvHospital 		= (TextView) view.findViewById(R.id.tvHospitalName);
		TextView			tvSector		= (TextView) view.findViewById(R.id.tvSectorName);
		TextView			tvDoctorTitle	= (TextView) view.findViewById(R.id.tvDoctorTitleName);
		// The enclosing layouts are looked up so that a whole label-and-value row can be hidden,
		// not just its text.
		LinearLayout 		llSector 		= (LinearLayout) 	view.findViewById(R.id.llSector);
		LinearLayout 		llDoctorTitle 	= (LinearLayout) 	view.findViewById(R.id.llDoctorTitle);
		
		// Name and hospital are written unconditionally, so these two rows stay visible whatever
		// the record holds.
		tvDoctor.setText(mDoctorList.get(position).m_doctorname);
		tvHospital.setText(mDoctorList.get(position).m_hospital_name);
		
		// The sector row is made visible when a name is present, and hidden when the name is
		// null or empty, so a recycled view keeps no earlier state.
		if(mDoctorList.get(position).m_sector_name != null && ! mDoctorList.get(position).m_sector_name.equals("")  ){
			llSector.setVisibility(View.VISIBLE);
			tvSector.setText(mDoctorList.get(position).m_sector_name);
		} else {
			llSector.setVisibility(View.GONE);
		}
		
		// The title row has the same rule: a null or empty title hides the row.
		if(mDoctorList.get(position).m_doctorTitle != null && ! mDoctorList.get(position).m_doctorTitle.equals("") ){
			llDoctorTitle.setVisibility(View.VISIBLE);
			tvDoctorTitle.setText(mDoctorList.get(position).m_doctorTitle);
		} else {
			llDoctorTitle.setVisibility(View.GONE);
		}
		
		return view;
	}
}
