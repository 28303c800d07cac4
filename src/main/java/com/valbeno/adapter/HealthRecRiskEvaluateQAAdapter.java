/*
 * Drives an expandable question list in which each group is a numbered question header whose arrow
 * shows whether it is open, and each child is an answer row whose type chooses its layout. "radio"
 * and "checkbox" children get a GridView backed by HealthRecQAGridViewAdapter, and "text" and
 * "date" children get a label, an EditText and a unit. "mix" children get a nested ListView backed
 * by HealthRecQAListViewAdapter, and this adapter computes its height. Text and mix rows are kept
 * in per-type maps under a pairing key of group and child index, and lmapChild is handed to every
 * nested adapter as shared state. A child named "Birthday" opens a date picker whose result is
 * written back through the etBirthday field.
 */
package com.valbeno.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.TNBRiskEvaluateQAChildInfo;
import com.valbeno.healthrecord.bean.TNBRiskEvaluateQAGroupInfo;
import com.valbeno.healthrecord.bean.TNBRiskEvaluateQASubChildInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 自定义adapter
 */
public class HealthRecRiskEvaluateQAAdapter extends BaseExpandableListAdapter {
	// 上下文
	private Context context;
	/**
	 * Used only for the focus queries in getChildView; inflation, toasts and the dialog go through
	 * context.
	 */
	private Activity _activity;
	// 组列表
	private List<TNBRiskEvaluateQAGroupInfo> groups;
	// 子列表
	private List<List<TNBRiskEvaluateQAChildInfo>> childs;

	private static final String TAG = "HealthRecRiskEvaluateQAAdapter";

	HashMap<Integer, View> lmapGridview = new HashMap<Integer, View>();
	/**
	 * Kept text/date row views; once a key is present, the same View is returned for that child on
	 * every bind.
	 */
	HashMap<Integer, View> lmapEdittext = new HashMap<Integer, View>();
	/**
	 * Kept mix row views, keyed the same way as lmapEdittext.
	 */
	HashMap<Integer, View> lmapMix = new HashMap<Integer, View>();
	/**
	 * A single map for the whole adapter, passed to every grid adapter and to every nested list
	 * adapter, where it becomes that adapter's row map. Nested rows therefore survive the nested
	 * adapter being rebuilt on each bind.
	 */
	HashMap<Integer, View> lmapChild = new HashMap<Integer, View>();

	public HealthRecRiskEvaluateQAAdapter(Activity activity, Context context,
			List<TNBRiskEvaluateQAGroupInfo> groups,
			List<List<TNBRiskEvaluateQAChildInfo>> childs) {
		this.context = context;
		this.groups = groups;
		this.childs = childs;
		this._activity = activity;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// 清除当前焦点
		View view = _activity.getCurrentFocus();  
        // A focused EditText is left alone; only focus held by some other view is cleared before
        // the row is bound.
        if (view != null && !(view instanceof EditText)) {  
            view.clearFocus();  
        }  
        
		final TNBRiskEvaluateQAChildInfo item = childs.get(groupPosition).get(
				childPosition);

		// Key is a pairing of group and child index, so each pair maps to its own key.
		int keyPosition = (groupPosition + childPosition)
				* (groupPosition + childPosition + 1) / 2 + childPosition;

		String value = item.getValue();
		String type = item.getType();
		if (type.equals("radio") || type.equals("checkbox")) {
			Holder holder;

			// Radio and checkbox rows are inflated anew on every call, ignoring both convertView
			// and the map lookups used for the other types; their map entry is simply overwritten.
			holder = new Holder();
			view = newChildView(holder, parent);
			lmapGridview.put(keyPosition, view);
			view.setTag(holder);

			// Gets this child's option list and the group index, not the child index.
			HealthRecQAGridViewAdapter adapter = new HealthRecQAGridViewAdapter(
					context, item.getOption_list(), groupPosition, type,
					lmapChild);
			holder.getGridview().setAdapter(adapter);

			return view;
		} else if (type.equals("text") || type.equals("date")) {
			Holder1 holder1;
			final EditText etValue;
			// First bind of this key inflates, stores and tags the view, then seeds the EditText
			// from a non-empty stored value only if the field is blank. Later binds take the kept
			// view and keep the user's text.
			if (lmapEdittext.get(keyPosition) == null) {

				holder1 = new Holder1();
				view = newChildListView(holder1, parent);
				lmapEdittext.put(keyPosition, view);
				view.setTag(holder1);
				etValue = holder1.getEtValue();
				if (!value.equals("")) {
					if (etValue.getText().toString().trim().equals("")) {
						etValue.setText(value);
					}
				}
			} else {
				// 取出holder
				view = lmapEdittext.get(keyPosition);
				holder1 = (Holder1) view.getTag();
				etValue = holder1.getEtValue();
			}

			holder1.getTvKey().setText(item.getTitle() + ":");
			if (!item.getUnit().equals("null")) {
				holder1.getTvUnit().setText(item.getUnit());
			}
			// Only a child named "Birthday" gets the picker, so other "date" rows behave as plain
			// text rows. Making the field non-focusable lets a tap reach the click listener
			// instead of placing a cursor.
			if (item.getName().equals("Birthday")) {
				etValue.setFocusable(false);
				etValue.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (item.getName().equals("Birthday")) {
							try {
								// The target EditText has to be stored before the dialog opens,
								// because onDateSetListener writes to etBirthday rather than to a
								// captured view; the most recently tapped birthday field receives
								// the date.
								etBirthday = etValue;
								showDatePicker(etBirthday.getText().toString(),
										item);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
				});
			} else {
				// Other text rows request focus on bind only when no view holds focus.
				etValue.setFocusable(true);
				if (_activity.getCurrentFocus() == null) {
					etValue.requestFocus();
				}
			}
			return view;
		} else if (type.equals("mix")) {

			Holder2 holder2;
			if (lmapMix.get(keyPosition) == null) {
				holder2 = new Holder2();
				view = newChildListviewView(holder2, parent);
				lmapMix.put(keyPosition, view);
				view.setTag(holder2);
			} else {
				// 取出holder
				view = lmapMix.get(keyPosition);
				holder2 = (Holder2) view.getTag();
			}

			// A nested adapter is built on every bind but shares lmapChild, so its rows come back
			// from that map instead of being inflated again.
			HealthRecQAListViewAdapter adapter = new HealthRecQAListViewAdapter(
					context, item.getChild_list(), groupPosition, lmapChild);
			holder2.getListview().setAdapter(adapter);
			// 重新设置listview的高度
			setListViewHeight(item, holder2);
			return view;
		} else {
			// Any other type yields a null child view.
			return null;
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A group with no matching entry in childs reports zero children instead of throwing; for
		// example, groupPosition 3 when childs holds 3 lists.
		if ((childs.size() - 1) < groupPosition) {
			return 0;
		}
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		View view;
		// Group headers use ordinary convertView recycling, unlike the keyed maps used for
		// children.
		if (convertView == null) {
			mHolder = new ViewHolder();

			view = newParentView(mHolder, parent);
			view.setTag(mHolder);
		} else {
			view = convertView;
			mHolder = (ViewHolder) view.getTag();
		}
		// Titles are numbered from 1: group 0 titled "Diet" shows "1. Diet".
		String title = String.valueOf(groupPosition + 1) + ". "
				+ groups.get(groupPosition).getTitle();
		mHolder.getTvQuestion().setText(title);
		if (isExpanded) {
			mHolder.getImgArrow()
					.setBackgroundResource(R.drawable.icon_arrow_down);
		} else {
			mHolder.getImgArrow().setBackgroundResource(
					R.drawable.icon_arrow_right);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Matches getGroupId and getChildId, which return plain positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 忽略空的观察者
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * 绘制Item布局
	 */
	private View newParentView(ViewHolder holder, ViewGroup arg2) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				R.layout.healthrec_riskevaluate_elistview_p, arg2, false);
		holder.setTvQuestion((TextView) convertView
				.findViewById(R.id.tvQuestion));
		holder.setImgArrow((ImageView) convertView.findViewById(R.id.imgArrow));

		return convertView;
	}

	private View newChildView(Holder holder, ViewGroup arg2) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				R.layout.healthrec_riskevaluate_elistview_c, arg2, false);
		holder.setGridview((GridView) convertView.findViewById(R.id.gridview));

		return convertView;
	}

	private View newChildListView(Holder1 holder1, ViewGroup arg2) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				R.layout.healthrec_elistview_c_item, arg2, false);
		holder1.setTvKey((TextView) convertView.findViewById(R.id.tvKey));
		holder1.setEtValue((EditText) convertView.findViewById(R.id.etValue));
		holder1.setTvUnit((TextView) convertView.findViewById(R.id.tvUnit));
		return convertView;
	}

	private View newChildListviewView(Holder2 holder2, ViewGroup arg2) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				R.layout.healthrec_riskevaluate_elistview_listview_c, arg2,
				false);
		holder2.setListview((ListView) convertView.findViewById(R.id.listview));
		return convertView;
	}

	class ViewHolder {
		private TextView tvQuestion;
		private ImageView imgArrow;

		public TextView getTvQuestion() {
			return tvQuestion;
		}

		public void setTvQuestion(TextView tvQuestion) {
			this.tvQuestion = tvQuestion;
		}

		public ImageView getImgArrow() {
			return imgArrow;
		}

		public void setImgArrow(ImageView imgArrow) {
			this.imgArrow = imgArrow;
		}

	}

	class Holder {
		private GridView gridview;

		public GridView getGridview() {
			return gridview;
		}

		public void setGridview(GridView gridview) {
			this.gridview = gridview;
		}

	}

	final class Holder1 {
		private TextView tvKey;
		private EditText etValue;
		private TextView tvUnit;

		public TextView getTvKey() {
			return tvKey;
		}

		public void setTvKey(TextView tvKey) {
			this.tvKey = tvKey;
		}

		public EditText getEtValue() {
			return etValue;
		}

		public void setEtValue(EditText etValue) {
			this.etValue = etValue;
		}

		public TextView getTvUnit() {
			return tvUnit;
		}

		public void setTvUnit(TextView tvUnit) {
			this.tvUnit = tvUnit;
		}

	}

	class Holder2 {
		private ListView listview;

		public ListView getListview() {
			return listview;
		}

		public void setListview(ListView listview) {
			this.listview = listview;
		}

	}

	// ===================================日期选择============================================================
	private EditText etBirthday;

	private void showDatePicker(String time,
			final TNBRiskEvaluateQAChildInfo item) throws ParseException {
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// An empty field opens the picker on today's date; otherwise the field's text is parsed. A
		// value written by onDateSet, such as "1990-3-7", reads back because SimpleDateFormat
		// parsing accepts fewer digits than there are pattern letters.
		if (!time.equals(""))
			date = format.parse(time);
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, as DatePickerDialog expects, so the month passes through
		// unchanged.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// 日期控件
		DatePickerDialog datepickerdialog = new DatePickerDialog(context,
				onDateSetListener, year, month, day);
		datepickerdialog.show();
	}

	// 返回数据，设置到EditText里
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picker reports 0-based months, so 1 is added before validation and display. The
			// text has no zero padding: year 1990, month index 2 and day 7 become "1990-3-7".
			monthOfYear += 1;
			if (isDateValid(year, monthOfYear, dayOfMonth)) {
				etBirthday.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
			} else {
				// A date after today leaves the field unchanged and only shows a short toast.
				Toast.makeText(
						context,
						context.getString(R.string.person_birthday_error_tip),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 校验时间合法性
	private boolean isDateValid(int year, int monthOfYear, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);
		int curMonth = cal.get(Calendar.MONTH) + 1;
		int curDay = cal.get(Calendar.DAY_OF_MONTH);
		// 时间校验
		if (year > curYear) {
			return false;
		}
		if (year == curYear && monthOfYear > curMonth) {
			return false;
		}
		if (year == curYear && monthOfYear == curMonth && dayOfMonth > curDay) {
			return false;

		}
		return true;
	}

	private List<String> checkboxSelList = new ArrayList<String>();

	// ===================================日期选择============================================================

	/**
	 * 设置mix类型listview的高度
	 */
	private void setListViewHeight(TNBRiskEvaluateQAChildInfo child_qa,
			Holder2 holder2) {

		// getDimension returns pixels as a float, and the cast drops the fraction.
		int time_item_height = (int) context.getResources().getDimension(
				R.dimen.myhealth_listview_item_c_height);

		int diver_height = (int) context.getResources().getDimension(
				R.dimen.myhealth_diver_height);

		int group_radio = 0;
		int group_edittext = 0;
		int child_count = child_qa.getChild_list().size();

		for (int i = 0; i < child_count; i++) {
			TNBRiskEvaluateQASubChildInfo subChild = child_qa
					.getChild_list().get(i);

			// Each text sub-row adds one item height; sub-rows of other types add only to the
			// divider count.
			if (subChild.getType().equals("text")) {
				group_edittext++;
			}
			if (subChild.getType().equals("radio")
					|| subChild.getType().equals("checkbox")) {
				int option = subChild.getOption().size();
				// Each radio or checkbox sub-row counts at least 3 options and adds option/3 +
				// option%3 units of 160 px. For example, 2 options become 3 and give 1 unit, 5
				// options give 1 + 2 = 3 units (480 px), and 6 options give 2 units.
				option = option < 3 ? 3 : option;
				group_radio = group_radio + option / 3 + option % 3;
			}
		}
		// One divider sits between each adjacent pair of sub-rows, so 4 sub-rows give 3 dividers.
		int num_divider = child_count - 1;
		// 设置listView的高度
		ViewGroup.LayoutParams params_h = holder2.getListview()
				.getLayoutParams();
		// For 2 text rows plus one 5-option radio row, this gives 2*item height + 3*160 +
		// 2*divider height.
		params_h.height = group_edittext * time_item_height + group_radio * 160
				+ num_divider * diver_height;

		// Setting the params back is what applies the new height to the view.
		holder2.getListview().setLayoutParams(params_h);
	}
}
