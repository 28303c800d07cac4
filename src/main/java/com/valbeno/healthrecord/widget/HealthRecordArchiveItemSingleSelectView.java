/*
 * Shows a single-choice archive item as a group of radio buttons, one per id/value pair of the
 * item. Each button's tag is its position in the list. Checking a button stores that position in
 * the item's indexValue, and getArchiveItem maps the stored position back to the pair's display
 * value.
 */
package com.valbeno.healthrecord.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.HealthRecordItemIndex;

import java.util.ArrayList;

public class HealthRecordArchiveItemSingleSelectView extends RelativeLayout 
implements CompoundButton.OnCheckedChangeListener{
	
	private RelativeLayout root_layout = null;
	public ImageView headImgae_v = null;
	private TextView  itemName_v = null;
	private LayoutInflater layoutInflater = null;
	private RadioGroup radioContainer_v = null;
	
	private HealthRecordItemIndex itemIndex = null;
	private ArrayList<RadioButton> rb_list = null;
	
	public HealthRecordArchiveItemSingleSelectView(Context context) {
		super(context);
		init();
	}

	/**
	 * Returns the text of the chosen pair, or "" when there is no item or no selection. The stored
	 * Integer is used as an index into idValuePairList.
	 */
	public Object getArchiveItem(HealthRecordItemIndex in_item){
		itemIndex = in_item;
		String StrValue = "";
		if (itemIndex != null && itemIndex.indexValue != null){
			Integer iselect = (Integer)itemIndex.indexValue.getValue();
			HealthRecordItemIndex.HealthRecordIDValuePair idval = itemIndex.idValuePairList.get(iselect);
			StrValue = idval.getValue();
		}
		
		return StrValue;
	}
	
	/**
	 * Rebuilds the buttons from scratch on each call, so the tags always match positions in the
	 * current pair list.
	 */
	public void setArchiveItem(HealthRecordItemIndex in_index){
		itemIndex = in_index;
		itemName_v.setText(itemIndex.itemName);
		radioContainer_v.removeAllViews();
		if (rb_list != null){
			rb_list.clear();
		}else{
			rb_list = new ArrayList<RadioButton>();
		}
		int tmp_idx = 0;
		for(HealthRecordItemIndex.HealthRecordIDValuePair idPair:in_index.idValuePairList){
			RadioButton radio = new RadioButton(getContext());
			radio.setText(idPair.getValue());
			// The tag holds the position in the list, which onCheckedChanged reads back to know
			// which pair was chosen.
			radio.setTag(tmp_idx);
			radio.setTextColor(getResources().getColor(android.R.color.black));
			radio.setOnCheckedChangeListener(this);
			radioContainer_v.addView(radio);
			rb_list.add(radio);
			tmp_idx++;
		}
		
		// Checking the stored index fires onCheckedChanged, which rebuilds indexValue from that
		// same index.
		if (in_index.indexValue != null){
			Integer idx = (Integer)in_index.indexValue.getValue();
			rb_list.get(idx).setChecked(true);
		}
	}
	
	private void init(){
        layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root_layout = (RelativeLayout)layoutInflater.inflate(R.layout.hr_archive_single_select_layout, null);
        headImgae_v = (ImageView)root_layout.findViewById(R.id.hr_head_img_v);
        itemName_v = (TextView)root_layout.findViewById(R.id.hr_item_name);
        radioContainer_v = (RadioGroup)root_layout.findViewById(R.id.hr_radio_group_container);
        // The inflater is only needed while the layout is built, so the reference is dropped here.
        layoutInflater = null;
        RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(
										        		RelativeLayout.LayoutParams.MATCH_PARENT,
										        		RelativeLayout.LayoutParams.MATCH_PARENT
        											);
        addView(root_layout, layout_param);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Integer it = (Integer)buttonView.getTag();
		// On a check, the button's position and the pair list are stored as a new value object.
		if (isChecked){
			itemIndex.indexValue = itemIndex.new HealthRecordItemIndexValue(
											it.intValue(),
											itemIndex.idValuePairList);
		}else{
			Integer value = (Integer)(itemIndex.indexValue.getValue());
		}
	}
}
