/*
 * Compound view that shows an archive item's name and one CheckBox per id/value pair, and keeps
 * the item's selection as a Set of pair positions. setArchiveItem builds the boxes and restores
 * checks from that set; onCheckedChanged keeps the set in step as boxes change; getArchiveItem
 * turns the set back into the chosen values joined by "|". The set lives in the item index's
 * indexValue, so the view and its caller share it.
 */
package com.valbeno.healthrecord.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.HealthRecordItemIndex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HealthRecordArchiveItemMultipleSelectView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener{
	private RelativeLayout root_layout = null;
	public ImageView headImgae_v = null;
	private TextView itemName_v = null;
	private LayoutInflater layoutInflater = null;
	private HealthRecordItemIndex itemIndex = null;
	private LinearLayout mutiple_sel_container_v;
	private ArrayList<CheckBox> cb_list = null;
	public HealthRecordItemIndex m_archive_item = null;
	public HealthRecordArchiveItemMultipleSelectView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Also replaces the stored item with in_item. Each position in the set is looked up in
	 * idValuePairList: positions {0, 2} over values "A", "B", "C" give "A|C", in the set's
	 * iteration order. With no item or no value the result is "".
	 */
	public Object getArchiveItem(HealthRecordItemIndex in_item) {
		itemIndex = in_item;
		String strValue = "";
		if(itemIndex != null && itemIndex.indexValue != null){
			Set<Integer> sel_set =  (Set<Integer>)itemIndex.indexValue.getValue();
			for(Integer tmp_it:sel_set){
				if(strValue.length() == 0){
					strValue += itemIndex.idValuePairList.get(tmp_it.intValue()).getValue();
				}else{
					strValue += "|" + itemIndex.idValuePairList.get(tmp_it.intValue()).getValue();
				}
			}
			return strValue;
		}else{
			return strValue;
		}
	}
	
	/**
	 * Rebuilds the boxes from scratch on every call; each box is tagged with its position in
	 * idValuePairList, which is the number kept in the selection set.
	 */
	public void setArchiveItem(HealthRecordItemIndex in_index){
		itemIndex = in_index;
		itemName_v.setText(itemIndex.itemName);
		mutiple_sel_container_v.removeAllViews();
		if(cb_list != null){
			cb_list.clear();
		}else{
			cb_list = new ArrayList<CheckBox>();
		}
		int tmp_idx = 0;
		if(in_index != null && in_index.idValuePairList != null){
			for(HealthRecordItemIndex.HealthRecordIDValuePair idPair:in_index.idValuePairList){
				CheckBox cb = new CheckBox(getContext());
				cb.setText(idPair.getValue());
				cb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.find_medicine_checkbox_selector, 0);
				cb.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
				cb.setTextColor(getResources().getColor(android.R.color.black));
				cb.setTag(tmp_idx);
				cb.setOnCheckedChangeListener(this);
				cb_list.add(cb);
				LinearLayout.LayoutParams param = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				mutiple_sel_container_v.addView(cb,param);
				tmp_idx++;
			}
			// The listener is already attached, so each setChecked here calls onCheckedChanged;
			// that call finds the position already in the set and returns without adding a
			// duplicate.
			if(in_index.indexValue != null){
				Set<Integer> sel_set = (Set<Integer>)in_index.indexValue.getValue();
				for(Integer idx:sel_set){
					cb_list.get(idx).setChecked(true);
				}
			}
		}
	}
	
	private void init(){
		layoutInflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		root_layout = (RelativeLayout)layoutInflater.inflate(R.layout.hr_archive_mutiple_select_layout, null);
		headImgae_v = (ImageView)root_layout.findViewById(R.id.hr_head_img_v);
		itemName_v = (TextView)root_layout.findViewById(R.id.hr_item_name);
		mutiple_sel_container_v = (LinearLayout)root_layout.findViewById(R.id.hr_multiple_sel_container);
		layoutInflater = null;
		RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.addView(root_layout, layout_param);
	}

	/**
	 * Uses the box's tag as its position in the pair list and adds or removes it from the item's
	 * selection set.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
    	Integer it = (Integer)buttonView.getTag();
    	Set<Integer> sel_set = null;
    	// First check on an item with no value creates an empty set and wraps it in a new
    	// HealthRecordItemIndexValue on the item, so later reads share the same set.
    	if(itemIndex.indexValue == null){
    		sel_set = new HashSet<Integer>();
    		itemIndex.indexValue = itemIndex.new HealthRecordItemIndexValue(sel_set, itemIndex.idValuePairList);
    	}else{
    		sel_set =  (Set<Integer>)itemIndex.indexValue.getValue();
    	}
    	if(isChecked){
    		//check if the value has been checked yet
    		for(Integer tmp_it:sel_set){
    			if(tmp_it.intValue() == it.intValue()){
    				return;
    			}
    		}
    		sel_set.add(it);
    	}else{
    		// Removes the matching position and stops at once, so the loop does not continue over
    		// the changed set.
    		for(Integer tmp_it:sel_set){
    			if(tmp_it.intValue() == it.intValue()){
    				sel_set.remove(tmp_it);
    				break;
    			}
    		}
    	}
    }
}
