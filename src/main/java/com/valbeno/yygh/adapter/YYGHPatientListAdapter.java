/*
 * Binds a list of YYGHPatientRegisterInfo records to list rows, one row per record. getView
 * inflates yygh_patient_list_item only when no recycled row is offered, caches the row's three
 * TextViews in a ViewHolder kept as the row's tag, and then fills them from the record at that
 * position. The adapter keeps the caller's list itself, so the count and items follow that list's
 * current contents.
 */
package com.valbeno.yygh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.yygh.data.YYGHPatientRegisterInfo;

import java.util.HashMap;
import java.util.List;

public class YYGHPatientListAdapter extends BaseAdapter{
	private Context context;

	List<YYGHPatientRegisterInfo> patient_list;
	


	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public YYGHPatientListAdapter(Context context,
			List<YYGHPatientRegisterInfo> patient_list) {
		super();
		this.context = context;
		this.patient_list = patient_list;
	}

	@Override
	public int getCount() {
		return patient_list.size();
	}

	@Override
	public Object getItem(int position) {
		return patient_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row ID is just the position, so a record's ID changes when items before it are
		// removed or the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = (RelativeLayout) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.yygh_patient_list_item, parent, false);

			holder = new ViewHolder();
			holder.tvPatientName = (TextView) convertView
					.findViewById(R.id.tvPatientName);
			holder.tvPatientSex = (TextView) convertView
					.findViewById(R.id.tvPatientSex);
			holder.tvPatientID = (TextView) convertView
					.findViewById(R.id.tvPatientID);
			// Storing the holder as the tag lets a recycled row use the else branch and skip the
			// findViewById lookups.
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		YYGHPatientRegisterInfo patientInfo = patient_list.get(position);
		String sex = "";
		
		holder.tvPatientName.setText(patientInfo.getName());
		
		// Only the exact string "1" gives 女 (female); null, empty or any other value falls through
		// to 男 (male).
		if (patientInfo.getSex() != null && !patientInfo.getSex().equals("") && patientInfo.getSex().equals("1")) {
			sex = "女";
		} else {
			sex = "男";
		}
		holder.tvPatientSex.setText("性别：" + sex);
		
		if (patientInfo.getIdCard() != null && !patientInfo.getIdCard().equals("")) {
			holder.tvPatientID.setText("身份证号：" + patientInfo.getIdCard());
		} else {
			// Clearing the text matters because a recycled row would otherwise keep the previous
			// patient's ID number.
			holder.tvPatientID.setText("");
		}

		

		return convertView;
	}
	
	class ViewHolder {
		TextView tvPatientName;
		TextView tvPatientSex;
		TextView tvPatientID;
	}
}
