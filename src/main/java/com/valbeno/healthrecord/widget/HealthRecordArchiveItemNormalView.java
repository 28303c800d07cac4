/*
 * Shows one archive item as a name label with an editable field, which is either a plain field or
 * a field with a unit label beside it, and keeps the item's stored value in step with what the
 * user types. setArchiveItem fills both field variants from the item and picks which container is
 * visible. Losing focus on either field runs onFocusChange, which parses the text back into the
 * item and updates the out-of-range arrows. getArchiveItem runs that same commit on the visible
 * field before it returns the stored value. m_archive_item must be set by one of the setters
 * before any field can lose focus.
 */
package com.valbeno.healthrecord.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.HealthRecordItemIndex;

public class HealthRecordArchiveItemNormalView extends RelativeLayout 
										 implements ViewTreeObserver.OnGlobalLayoutListener,
													View.OnFocusChangeListener{
	private RelativeLayout root_view = null;
	private TextView itemNameView = null;
	private EditText editText = null;
	private ImageView tailImgV = null;
	public  ImageView headImgV = null;
	public  ImageView headImgVUnit = null;
	private TextView itemNameView_unit = null;
	public EditText editText_unit = null;
	public ImageView tailImgV_unit = null;
	public TextView txtunitView = null;
	private LayoutInflater layoutInflater = null;
	private FrameLayout frame_container = null;
	private RelativeLayout without_unit_contaienr = null;
	private RelativeLayout with_unit_container = null;
	public HealthRecordItemIndex m_archive_item = null;
	
	public HealthRecordArchiveItemNormalView(Context context){
		super(context);
		init();
	}
	
	/**
	 * Sets the item first, because onFocusChange writes into m_archive_item. It then commits the
	 * visible field's text and returns the value by item type: a String (empty when nothing is
	 * stored) for text, date and unknown items, and a Number, or null, for number items.
	 */
	public Object getArchiveItem(HealthRecordItemIndex in_item){
		Object o = null;
		m_archive_item = in_item;
		EditText et;
		// The unit field is the one shown only for number items with a non-empty unit, so the
		// field in the visible container is the one whose text must be committed.
		if (in_item.itemNormalV.with_unit_container.getVisibility()==View.VISIBLE){
			et = in_item.itemNormalV.editText_unit;
		}else{
			et = in_item.itemNormalV.editText;
		}
		
		// Runs the same commit as a real focus loss, so text that was typed but never blurred is
		// still stored before it is read.
		onFocusChange(et, false);
		switch (in_item.itemType){
		case ITEM_TYPE_UNKNOW:
			o = m_archive_item.indexValue!=null?(String)m_archive_item.indexValue.getValue():"";
			break;
		case ITEM_TYPE_NUMBER:
			if(m_archive_item.indexValue!=null){
				Number str_number = (Number)m_archive_item.indexValue.getValue();
				o = str_number;
			}
			break;
		case ITEM_TYPE_TEXT:
			o = m_archive_item.indexValue!=null?(String)m_archive_item.indexValue.getValue():"";
			break;
		case ITEM_TYPE_DATE:
			o = m_archive_item.indexValue!=null?(String)m_archive_item.indexValue.getValue():"";
			break;
		default:
			break;
		}
		
		return o;
	}
	
	public void setArchiveFavorite(HealthRecordItemIndex in_item){
		m_archive_item = in_item;
	}

	public void setArchiveItem(HealthRecordItemIndex in_item){
		m_archive_item = in_item;
		// Both the plain and the unit layouts get the same name and text, so switching the visible
		// container never shows stale content.
		itemNameView.setText(m_archive_item.itemName);
		itemNameView_unit.setText(m_archive_item.itemName);
		
		//set fav start ==>
		if (in_item.bFav == 0){
			headImgV.setVisibility(View.GONE);
			headImgVUnit.setVisibility(View.GONE);
		}else if (in_item.bFav==1&&in_item.favId>0){
			headImgV.setImageResource(R.drawable.hr_star_n);
			headImgVUnit.setImageResource(R.drawable.hr_star_n);
		}
		//set fav end <==
		
		tailImgV.setVisibility(View.INVISIBLE);
		tailImgV_unit.setVisibility(View.INVISIBLE);
		
		switch (in_item.itemType){
		// Unknown and date items read the raw itemValue string, not indexValue, and are always
		// shown without a unit.
		case ITEM_TYPE_UNKNOW:
		case ITEM_TYPE_DATE:
			without_unit_contaienr.setVisibility(View.VISIBLE);
			with_unit_container.setVisibility(View.INVISIBLE);
			editText.setHint("");
			editText_unit.setHint("");
			if (m_archive_item.itemValue != null){
				String str_val = m_archive_item.itemValue;
				editText.setText(str_val);
				editText_unit.setText(str_val);
			}else{
				editText.setText("");
				editText_unit.setText("");
			}
			break;
		case ITEM_TYPE_NUMBER:
			// The unit layout is used only when the unit is non-empty. A null or "" unit falls
			// back to the plain field.
			if (m_archive_item.unit!=null && m_archive_item.unit.length()>0){
				without_unit_contaienr.setVisibility(View.INVISIBLE);
				with_unit_container.setVisibility(View.VISIBLE);
			}else{
				without_unit_contaienr.setVisibility(View.VISIBLE);
				with_unit_container.setVisibility(View.INVISIBLE);
			}
			editText.setHint("请输入数字");
			editText_unit.setHint("请输入数字");
			txtunitView.setText(m_archive_item.unit);
			if (m_archive_item.indexValue != null){
				Number str_number = (Number)m_archive_item.indexValue.getValue();
				// The value is shown as a float string, so a stored 5 is displayed as "5.0".
				editText.setText(String.valueOf(str_number.floatValue()));
				editText_unit.setText(String.valueOf(str_number.floatValue()));
				// The bounds are exclusive: a value equal to min_value or max_value shows no
				// arrow. For example, 3.5 with a minimum of 3.9 shows the down arrow.
				if (str_number.floatValue() < m_archive_item.min_value){
					tailImgV.setVisibility(View.VISIBLE);  //低于最低值
					tailImgV.setImageResource(R.drawable.hr_down_arrow);
					tailImgV_unit.setVisibility(View.VISIBLE);  //低于最低值
					tailImgV_unit.setImageResource(R.drawable.hr_down_arrow);
				}else if(str_number.floatValue()> m_archive_item.max_value){
					tailImgV.setVisibility(View.VISIBLE);  //高于最高值
					tailImgV.setImageResource(R.drawable.hr_up_arrow);
					tailImgV_unit.setVisibility(View.VISIBLE);  //高于最高值
					tailImgV_unit.setImageResource(R.drawable.hr_up_arrow);
				}
			}else{
				editText.setText("");
				editText_unit.setText("");
			}
			break;
		case ITEM_TYPE_TEXT:
			without_unit_contaienr.setVisibility(View.VISIBLE);
			with_unit_container.setVisibility(View.INVISIBLE);
			editText.setHint("请输入文本");
			editText_unit.setHint("请输入文本");
			if (m_archive_item.indexValue != null){
				String str_val = (String)m_archive_item.indexValue.getValue();
				editText.setText(str_val);
				editText_unit.setText(str_val);
			}else{
				editText.setText("");
				editText_unit.setText("");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates the item layout, wires both fields to the shared focus and key handlers, and starts
	 * with the plain container visible.
	 */
	private void init(){
		layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root_view = (RelativeLayout)layoutInflater.inflate(R.layout.hr_archive_normal_item_layout, null);
		itemNameView = (TextView)root_view.findViewById(R.id.hr_item_name);
		editText = (EditText)root_view.findViewById(R.id.hr_edit_txt);
		tailImgV = (ImageView)root_view.findViewById(R.id.hr_tail_img_v);
		headImgV = (ImageView)root_view.findViewById(R.id.hr_head_img_v);
		headImgVUnit = (ImageView)root_view.findViewById(R.id.hr_head_img_v_unit);
		itemNameView_unit = (TextView)root_view.findViewById(R.id.hr_item_name_unit);
		editText_unit = (EditText)root_view.findViewById(R.id.hr_edit_txt_unit);
		tailImgV_unit = (ImageView)root_view.findViewById(R.id.hr_tail_img_v_unit);
		txtunitView = (TextView)root_view.findViewById(R.id.unit_txt_view);
		
		editText.setOnFocusChangeListener(this);
		editText_unit.setOnFocusChangeListener(this);
		OnKeyListener onKey  = new OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean bHandled = false;
				// Enter hides the soft keyboard and is consumed. Every other key returns false, so
				// normal editing still works.
				if (keyCode==KeyEvent.KEYCODE_ENTER){
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()){
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					bHandled = true;
				}
				return bHandled;
			}
		};
		editText.setOnKeyListener(onKey);
		editText_unit.setOnKeyListener(onKey);
		
		frame_container = (FrameLayout)root_view.findViewById(R.id.hr_frame_container);
		without_unit_contaienr = (RelativeLayout)root_view.findViewById(R.id.hr_archive_without_unit_container);
		with_unit_container = (RelativeLayout)root_view.findViewById(R.id.hr_archive_with_unit_container);
		with_unit_container.setVisibility(View.INVISIBLE);
		without_unit_contaienr.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
													RelativeLayout.LayoutParams.MATCH_PARENT,
													RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(root_view, param);
	}

	@Override
	public void onGlobalLayout() {
		// 将无单位的输入区域在容器中垂直居中
		ViewTreeObserver vb = frame_container.getViewTreeObserver();
		vb.removeGlobalOnLayoutListener(this);
		int h_size = frame_container.getHeight();
		int h1_size = without_unit_contaienr.getHeight(); 
		int off_set = (h_size - h1_size)/2;
		FrameLayout.LayoutParams param = 
			(FrameLayout.LayoutParams)without_unit_contaienr.getLayoutParams();
		param.topMargin = off_set;
		without_unit_contaienr.setLayoutParams(param);
		without_unit_contaienr.requestLayout();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		EditText et = (EditText)v;
		// Only losing focus commits anything. Gaining focus is ignored.
		if (!hasFocus){
			String str_val = et.getText().toString().trim();
			// Blank or whitespace-only text clears the stored value and hides the arrows, and no
			// type-specific parsing is done.
			if (str_val==null || str_val.length()==0){
				m_archive_item.indexValue = null;
				tailImgV.setVisibility(View.INVISIBLE);
				tailImgV_unit.setVisibility(View.INVISIBLE);
				return;
			}
			
			switch (m_archive_item.itemType){
			case ITEM_TYPE_UNKNOW:
			case ITEM_TYPE_TEXT:
			case ITEM_TYPE_DATE:
			{
				// A text value is created on first entry. Otherwise it is replaced only when it
				// differs from the stored string.
				if (m_archive_item.indexValue == null){
					m_archive_item.indexValue = m_archive_item.new HealthRecordItemIndexValue(str_val);
				}else{
					String str_tmp = (String)m_archive_item.indexValue.getValue();
					if (str_tmp != null && !str_tmp.equals(str_val)){
						m_archive_item.indexValue.setValue(str_val);
					}
				}
			}
			break;
			case ITEM_TYPE_NUMBER:
			{
				float tmp_value = 0;
				if (m_archive_item.indexValue == null){
					try{
						// Both branches parse the trimmed text as a float. If parsing fails, both
						// fields are cleared and the break leaves the switch, so the stored value
						// and the arrows stay as they were.
						Float x = Float.valueOf(str_val);
						Number number = (Number)x;
						m_archive_item.indexValue = m_archive_item.new HealthRecordItemIndexValue(number);
						tmp_value = number.floatValue();
					}catch(Exception e){
						editText.setText("");
						editText_unit.setText("");
						break;
					}
					
				}else{
					try{
						Float x = Float.valueOf(str_val);
						Number number = (Number)x;
						Number tmp_number = (Number)m_archive_item.indexValue.getValue();
						// The value is rewritten only when the parsed float differs from the
						// stored one.
						if (number.floatValue() != tmp_number.floatValue()){
							m_archive_item.indexValue.setValue(number);
						}
						tmp_value = number.floatValue();
					}catch(Exception e){
						editText.setText("");
						editText_unit.setText("");
						break;
					}
				}
				
				// Uses the same exclusive bounds as setArchiveItem, but also hides the arrows when
				// the value is back in range. For example, 12.5 against a maximum of 6.1 shows the
				// up arrow.
				if (tmp_value < m_archive_item.min_value){
					tailImgV.setVisibility(View.VISIBLE);  //低于最低值
					tailImgV_unit.setVisibility(View.VISIBLE);
					tailImgV.setImageResource(R.drawable.hr_down_arrow);
					tailImgV_unit.setImageResource(R.drawable.hr_down_arrow);
				}else if(tmp_value > m_archive_item.max_value){
					tailImgV.setVisibility(View.VISIBLE);  //高于最高值
					tailImgV_unit.setVisibility(View.VISIBLE);
					tailImgV.setImageResource(R.drawable.hr_up_arrow);
					tailImgV_unit.setImageResource(R.drawable.hr_up_arrow);
				}else{
					tailImgV.setVisibility(View.INVISIBLE);  //在正常范围内
					tailImgV_unit.setVisibility(View.INVISIBLE);
				}
			}
			break;
			default:
				break;
			}
		}
	}
}
