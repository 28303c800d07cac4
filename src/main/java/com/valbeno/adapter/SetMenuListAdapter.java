/*
 * Fills a settings menu list from a string array. Row 1 also shows either version text with an
 * arrow or an update icon, chosen by isUpdatedVersion. Taps on the update icon go to the listener
 * passed to the constructor.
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

public class SetMenuListAdapter extends BaseAdapter {
	
	private Context context;
	private String mSetMenuItems[];
	private boolean isUpdatedVersion;
	/**
	 * When isUpdatedVersion is true, element 0 is shown on row 1, so the array must be non-empty
	 * in that case.
	 */
	private String[] mArrayText;
	
	/**
	 * Row 1's update icon, so the owning screen can reach it. It is replaced each time row 1 is
	 * bound.
	 */
	public ImageView mImgUpdate;
	
	public SetMenuListAdapter(Context context, String setMenuItems[],String[] arrayText,boolean isUpdatedVersion,SetMenuListAdapterListener listener){
		this.context = context;
		this.mSetMenuItems = setMenuItems;
		this.mArrayText = arrayText;
		this.isUpdatedVersion = isUpdatedVersion;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return mSetMenuItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mSetMenuItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mLayoutInflater.inflate(R.layout.set_listview_item, parent, false);
		}

		TextView tvMenuText = (TextView) convertView.findViewById(R.id.tvMenuText);
		TextView tvMenuTextRight = (TextView) convertView.findViewById(R.id.tvMenuTextRight);
		ImageView imgUpdate = (ImageView) convertView.findViewById(R.id.imgUpdate);
		ImageView imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
		
		tvMenuText.setText(mSetMenuItems[position]);
		
		// Every row's icon gets this listener, but only row 1 sets its icon's visibility. With a
		// null listener, taps do nothing.
		imgUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onGotoUpdate();
			}
		});
		
		// the second row carries the version/update indicator
		if (position == 1) {
			mImgUpdate = imgUpdate;
			if(isUpdatedVersion){
				mImgUpdate.setVisibility(View.INVISIBLE);
				tvMenuTextRight.setVisibility(View.VISIBLE);
				imgArrow.setVisibility(View.VISIBLE);
				tvMenuTextRight.setText(mArrayText[0]);
			}else{
				mImgUpdate.setVisibility(View.VISIBLE);
				tvMenuTextRight.setVisibility(View.INVISIBLE);
				imgArrow.setVisibility(View.INVISIBLE);
			}
		}
		
		View mViewDivider = convertView.findViewById(R.id.divider);
		// Hides the last row's divider; other rows leave it as inflated.
		if (position == mSetMenuItems.length - 1) {
			mViewDivider.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Callback for a tap on the update icon.
	 */
	public interface SetMenuListAdapterListener{
		void onGotoUpdate();
	}
	
	/**
	 * Though declared after the constructor, this initializer runs before the constructor body, so
	 * the constructor's assignment is the value that stands.
	 */
	private SetMenuListAdapterListener listener = null;
}
