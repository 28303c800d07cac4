/*
 * Compound view that inflates the multi-line text layout and fills the whole parent with it,
 * keeping references to its label, button and edit field. setArchiveItem only stores the item
 * index; nothing here writes it into the views.
 */
package com.valbeno.healthrecord.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.HealthRecordItemIndex;

/**
 * 多行文本
 *
 */
public class HealthRecordArchiveItemMultiLineTextView extends RelativeLayout{
	
	private TextView m_txt = null;
	private Button m_btn = null;
	private EditText m_et = null;
	private HealthRecordItemIndex itemIndex = null;
	private LayoutInflater layoutInflater = null;
	private RelativeLayout root_layout = null;
	public HealthRecordArchiveItemMultiLineTextView(Context context) {
		super(context);
		init();
	}
	
	public void setArchiveItem(HealthRecordItemIndex in_index){
		itemIndex = in_index;
	}
	
	/**
	 * Inflates the layout without a parent, looks up the three child views, then adds the root
	 * with MATCH_PARENT on both axes; the inflater is needed only here, so the field is cleared
	 * afterwards.
	 */
	private void init(){
		layoutInflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		root_layout = (RelativeLayout)layoutInflater.inflate(R.layout.hr_archive_multiline_text_layout, null);
		m_txt = (TextView)root_layout.findViewById(R.id.txt1);
		m_btn = (Button)root_layout.findViewById(R.id.btn_et);
		m_et = (EditText)root_layout.findViewById(R.id.et_description);
		layoutInflater = null;
		RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.addView(root_layout, layout_param);
	}
}
