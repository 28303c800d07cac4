/*
 * Drives a grid of answer options for one question, in single-choice ("radio") or multi-choice
 * ("checkbox") mode according to type. Each getView call inflates a new option cell. It records
 * that cell in the shared lmap under a key built from the group and option positions, then styles
 * it from the option's selected flag and whether its position is even or odd. Tapping a cell
 * updates the selected flags in option_list and calls notifyDataSetChanged, which redraws the
 * cells from those flags.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.TNBRiskEvaluateQAChildOptionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  单选 多选题问题选项布局适配器
 */
public class HealthRecQAGridViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor's list replaces this empty one and is held by reference, so selection flags
	 * set on click land in the caller's option objects.
	 */
	private List<TNBRiskEvaluateQAChildOptionInfo> option_list = new ArrayList<TNBRiskEvaluateQAChildOptionInfo>();
	/**
	 * This is the index of the question group the grid belongs to; it only feeds the lmap key.
	 */
	private int mGroupPosition = 0;
	/**
	 * It is compared against "radio" and "checkbox" on click; any other value means a tap changes
	 * nothing.
	 */
	private String type;
	/**
	 * The map is shared with the caller through the constructor; getView stores each cell it
	 * builds here, replacing any earlier entry under the same key.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	/**
	 * The holder keeps the cell's background layout and label so getView can style them without a
	 * second lookup; it is also set as the cell's tag.
	 */
	class Holder {
		private TextView textview;
		private LinearLayout llGridviewItemBg;

		public LinearLayout getLlGridviewItemBg() {
			return llGridviewItemBg;
		}

		public void setLlGridviewItemBg(LinearLayout llGridviewItemBg) {
			this.llGridviewItemBg = llGridviewItemBg;
		}

		public TextView getTextview() {
			return textview;
		}

		public void setTextview(TextView textview) {
			this.textview = textview;
		}

	}

	public HealthRecQAGridViewAdapter(Context context,
			List<TNBRiskEvaluateQAChildOptionInfo> option_list,int mGroupPosition,String type,HashMap<Integer, View> lmap) {
		this.context = context;
		this.option_list = option_list;
		this.mGroupPosition = mGroupPosition;
		this.type = type;
		this.lmap = lmap;
	}

	@Override
	public int getCount() {
		return option_list.size();
	}

	@Override
	public Object getItem(int position) {
		return option_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every option reports id 0.
		return 0;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		// The key is the decimal digits of the group position followed by those of the option
		// position: group 3, option 5 gives "35", which parses to 35.
		int index_repeat_child = Integer.valueOf(mGroupPosition + ""
				+ postion).intValue();
			// convertView is overwritten, so every call inflates a new cell instead of reusing a
			// recycled one, and lmap ends up holding the newest cell for each key.
			Holder holder = new Holder();
			convertView = newParentView(holder, parent);
			lmap.put(index_repeat_child, convertView);

			convertView.setTag(holder);
		holder.getTextview().setText(option_list.get(postion).getName());
		// Unselected cells alternate between sel_bg_1 on even positions and sel_bg on odd ones,
		// each with its own text style. Selected cells alternate between selected_bg_1 and
		// selected_bg and share one text style. For example, position 4 gets sel_bg_1 when
		// unselected and selected_bg_1 when selected.
		if(!option_list.get(postion).isSelected()){
			if (postion % 2 == 0) {
				holder.getLlGridviewItemBg().setBackgroundResource(R.drawable.sel_bg_1);
				holder.getTextview().setTextAppearance(context, R.style.myhealth_qa_sel_text);
			} else {
				holder.getLlGridviewItemBg().setBackgroundResource(R.drawable.sel_bg);
				holder.getTextview().setTextAppearance(context, R.style.myhealth_qa_sel_change_text);
			}
		}else{
			if (postion % 2 == 0) {
				holder.getLlGridviewItemBg().setBackgroundResource(R.drawable.selected_bg_1);
			} else {
				holder.getLlGridviewItemBg().setBackgroundResource(R.drawable.selected_bg);
			}
			holder.getTextview().setTextAppearance(context,
					R.style.myhealth_qa_selected_text);
				
		}
		

		// The listener captures postion, so a tap always acts on the option this cell was built
		// for.
		holder.getLlGridviewItemBg().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In radio mode, once the loop finishes only the tapped option is selected
						// and all the others are cleared; tapping the same option again keeps it
						// selected.
						if (type.equals("radio")) {
							int size = option_list.size();
							for (int i = 0; i < size; i++) {
								if(i==postion){
									option_list.get(i).setSelected(true);
				            	}else{
				            		option_list.get(i).setSelected(false);
				            	}
								HealthRecQAGridViewAdapter.this.notifyDataSetChanged();
							}
				        } else if (type.equals("checkbox")) {
				        	// In checkbox mode only the tapped option is flipped, so any number of
				        	// options, including none, may be selected.
				        	option_list.get(postion).setSelected(!option_list.get(postion).isSelected());			        	
							HealthRecQAGridViewAdapter.this.notifyDataSetChanged();
							}
					}
				});

		return convertView;

	}
	

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are ignored instead of being passed to the superclass.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	private View newParentView(Holder holder, ViewGroup parent) {
		// Inflates the elistview_c_gridview_item cell and fills the holder with its llSel layout
		// and textview label; getView relies on the holder being filled before it styles the cell.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(
				R.layout.elistview_c_gridview_item, parent, false);

		holder.setLlGridviewItemBg((LinearLayout) itemView
				.findViewById(R.id.llSel));
		holder.setTextview((TextView) itemView
				.findViewById(R.id.textview));
		return itemView;
	}
	
	
}
