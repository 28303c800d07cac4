/*
 * Lets the user view, edit, add and delete the dated values of one favourite item. The values are
 * shown in a grid, and each row pairs a month-day date with an editable value. The starting rows
 * come from the launching intent. Edits are queued when a row's value field loses focus, and a new
 * row is appended by raising the adapter's count by one. The title bar's right button sends the
 * new row and the queued edits to the remote service. Each request builds its own engine with this
 * activity as listener, and onHCHCRemoteEngineOK tells them apart by reference, then refetches the
 * whole list to replace dataItems and reset the row count.
 */
package com.valbeno.healthrecord.favorate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavorateHistoryEditActivity extends Activity implements HCRemoteEngine.HCRemoteEngineListener,
		HCLoadingView.HCLoadingViewListener {
	private HCLoadingView loading_view = null;
	private HCNavigationTitleView titleView;
	private ValbeNoApplication app = null;
	private String user_id = "";
	/**
	 * Set by the add button and cleared by getView once it has drawn the blank last row, so that
	 * row is reset only on its first draw.
	 */
	private boolean isNew = false;
	/**
	 * Row count the adapter reports. It equals dataItems.size() except while an unsaved added row
	 * is showing, when it is one more.
	 */
	private int size = 50;
	private Handler handler = new Handler();
	private MyGridView healthrecord_fav_histroy_edit_gv;

	private RelativeLayout health_record_fav_his_edit_rl;

	private Button healthrecord_fav_history_edit_btn;

	private LayoutInflater inflater;
	private MyGridViewAdapter adapter;
	/**
	 * Month-day pattern for the default date of an added row, the same form castDateStyle produces
	 * for fetched rows.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
	private int itemId;

	private int m_user_id = 0;
	/**
	 * Stays true from the add button until the right title button saves the new row; m_date and
	 * m_value point at that row's views, set by MyFocusChangeListener.
	 */
	boolean m_isNew = false;

	TextView m_date = null;
	EditText m_value = null;

	/**
	 * Reused for the row being added; its date and value are copied from m_date and m_value just
	 * before addNewValue.
	 */
	private ValueItem item = new ValueItem();
	/**
	 * Edits to stored rows waiting to be sent, one entry per focus loss with a changed value;
	 * entries for a row whose value returns to the stored one are removed.
	 */
	private ArrayList<ValueItem> updatedItems = new ArrayList<ValueItem>();

	private ArrayList<ValueItem> dataItems = new ArrayList<ValueItem>(); // 存放数据数据

	private HCRemoteEngine engine_getall; // 查询所有接口
	private HCRemoteEngine engine_modify; // 更新多个接口
	private HCRemoteEngine engine_delete; // 删除单个接口
	private HCRemoteEngine engine_add; // 新增数据
	private String title;
	private int datatype;

	/**
	 * 新增数据接口调用
	 */
	private void addNewValue(ValueItem item, int ItemId, int Uid) {
		// Sends user id, item id, the row's month-day date and value; the reply reaches
		// onHCHCRemoteEngineOK and is recognised by matching engine_add.
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", Uid);
		param.addKeyValue("ItemId", ItemId);
		param.addKeyValue("Dt", item.date);
		param.addKeyValue("Val", item.value);

		HCResponseParser responseParser = new HCResponseParser();
		engine_add = new HCRemoteEngine(getApplicationContext(),
				"JKDA_AddUserFavData", param, this, responseParser);
		engine_add
				.setInterfaceURL("http://records.example/services/app.ashx");
		engine_add.excute();

	}

	/**
	 * 更新接口.可以批量更新
	 */
	private void updateMuliValue(ArrayList<ValueItem> updateItems, int Uid) {

		// One JSON object per queued edit, each marked not deleted, so all edits go in a single
		// request. An empty value stops the whole batch: the loading view hides, a toast shows,
		// nothing is sent and updatedItems is left as it was.
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < updateItems.size(); i++) {
				JSONObject object = new JSONObject();
				ValueItem item = updateItems.get(i);
				if(item.value==null || item.value.length()==0)
				{
					loading_view.hide();
					Toast.makeText(getApplicationContext(), "数据不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				object.put("FavDataId", item.id);
				object.put("Del", false);
				object.put("Dt", item.date);
				object.put("Val", item.value);
				array.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", Uid);
		param.addKeyValue("data", array);

		HCResponseParser responseParser = new HCResponseParser();
		engine_modify = new HCRemoteEngine(getApplicationContext(),
				"JKDA_UserFavMultiDataMgm", param, this, responseParser);
		engine_modify
				.setInterfaceURL("http://records.example/services/app.ashx");
		engine_modify.excute();
	}

	/**
	 * Deletes one stored value by id, using the same Del flag the batch request sets to false.
	 */
	private void delSingleValue(int id, int Uid) {
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", Uid);
		param.addKeyValue("FavDataId", id);
		param.addKeyValue("Del", true);

		HCResponseParser responseParser = new HCResponseParser();
		engine_delete = new HCRemoteEngine(getApplicationContext(),
				"JKDA_UserFavDataMgm", param, this, responseParser);
		engine_delete
				.setInterfaceURL("http://records.example/services/app.ashx");
		engine_delete.excute();
	}

	/**
	 * Fetches every stored value for this user and item; the engine_getall branch of the OK
	 * handler replaces dataItems with the result, which is how each successful write refreshes the
	 * grid.
	 */
	private void getAllValue(int Uid, int itemId) {
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", Uid);
		param.addKeyValue("ItemId", itemId);
		HCResponseParser responseParser = new HCResponseParser();
		engine_getall = new HCRemoteEngine(getApplicationContext(),
				"JKDA_GetUserFavData", param, this, responseParser);
		engine_getall
				.setInterfaceURL("http://records.example/services/app.ashx");
		engine_getall.excute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthrecord_favorate_history_edit);
		inflater = LayoutInflater.from(this);
		// The initial rows must be in the intent, since their count sets the first row count
		// below.
		dataItems = getIntent().getParcelableArrayListExtra("values");
		loading_view = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loading_view.hide();
		loading_view.registerReloadListener(this);
		// Kept as a string and parsed with Integer.valueOf for every request, so it must hold a
		// plain integer.
		user_id = getIntent().getStringExtra("userid");
		itemId = getIntent().getIntExtra("itemId", 0);
		title = getIntent().getStringExtra("title");
		datatype = getIntent().getIntExtra("datatype", 0);

		size = dataItems.size();
		adapter = new MyGridViewAdapter();
		app = (ValbeNoApplication) getApplication();

		// The private no-argument helper below; the adapter must already exist because that helper
		// attaches it to the grid.
		findViewById();

	}

	private void findViewById() {
		titleView = (HCNavigationTitleView) findViewById(R.id.health_record_favorate_navigator_bar);
		titleView.setTitle(title);
		titleView.showLeftButton(true);
		titleView.showRightButton(true);
		titleView.setLeftButtonParams(null,
				R.drawable.main_navigation_back_bg, 45);
		titleView.setRightButtonParams("完成",
				R.drawable.find_medicine_top_sector_selector, 45);

		titleView
				.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener() {

					@Override
					public void onTitleLeftButtonClick() {
						finish();
					}

					@Override
					public void OnTitleRightButtonClick() {

						// The activity closes only when there is neither a new row nor queued
						// edits; either request keeps it open so the reply can refresh the grid.
						boolean bFinish = true;

						// Clearing focus fires the focused value field's listener, so a value
						// still being typed is queued in updatedItems before the check below reads
						// it.
						if (healthrecord_fav_histroy_edit_gv != null
								&& getCurrentFocus() != null) {
							getCurrentFocus().clearFocus();
						}

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

						if (imm != null) {

							loading_view.show();
							loading_view.showLoadingStatus();

							imm.hideSoftInputFromWindow(getWindow().getDecorView()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

							// Only the added row goes through here; its views come from m_date and
							// m_value.
							if (m_isNew == true) {
								bFinish = false;

								// Save New Item

								item.date = m_date.getText().toString()
										.trim();
								item.value = m_value.getText().toString()
										.trim();
								if(item.value==null || item.value.length()<=0)
								{
									loading_view.hide();
									Toast.makeText(getApplicationContext(), "请输入数据!", Toast.LENGTH_SHORT).show();
									return;
								}

								// Cleared only after the value passes the empty check, so an empty
								// new row can be filled in and saved on a later press.
								m_isNew = false;
								addNewValue(item, itemId, Integer
										.valueOf(user_id));
							}
							// The add and the batch update can both go out from one press, each on
							// its own engine.
							if (updatedItems.size() > 0) {
								bFinish = false;
								updateMuliValue(updatedItems, Integer
										.valueOf(user_id));
							} else {
								titleView.showRightButton(true);
								loading_view.hide();
							}

							if (bFinish == true) {
								finish();
							}
						}
					}

				});

		health_record_fav_his_edit_rl = (RelativeLayout) findViewById(R.id.health_record_fav_his_edit_rl);
		Bitmap bitmap = SQAObject
				.readBitMap(this, R.drawable.valbeno_login_bg);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		health_record_fav_his_edit_rl.setBackgroundDrawable(drawable);

		healthrecord_fav_histroy_edit_gv = (MyGridView) findViewById(R.id.healthrecord_fav_histroy_edit_gv);
		healthrecord_fav_histroy_edit_gv.setAdapter(adapter);
		healthrecord_fav_histroy_edit_gv.setVerticalScrollBarEnabled(false);

		healthrecord_fav_histroy_edit_gv
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {

						// Returning false leaves the long press unconsumed.
						showDelDialog(position);
						return false;
					}
				});

		healthrecord_fav_history_edit_btn = (Button) findViewById(R.id.healthrecord_fav_history_edit_btn);
		healthrecord_fav_history_edit_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hidden and made unclickable after one press, so only one unsaved row is
						// offered at a time.
						healthrecord_fav_history_edit_btn.setClickable(false);
						healthrecord_fav_history_edit_btn
								.setVisibility(View.GONE);
						if (getCurrentFocus() != null) {
							getCurrentFocus().setFocusable(false);
						}

						// The count is read from the adapter and raised by one, so getView is
						// asked for a row past the end of dataItems; with 4 stored values size
						// becomes 5 and row 4 is the blank new row.
						size = healthrecord_fav_histroy_edit_gv.getAdapter()
								.getCount();
						size += 1;
						isNew = true;
						m_isNew = true;

						adapter.notifyDataSetChanged();

					}
				});

	}

	private void showDelDialog(final int pos) {

		AlertDialog.Builder builder = new AlertDialog.Builder(FavorateHistoryEditActivity.this);
		builder.setTitle("删除指标项");
		builder.setMessage("确定删除吗?");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d("pos aaaaaaaaaa == " + pos, "len == ==========="
						+ dataItems.size());
				// Only rows backed by a stored value can be deleted; the unsaved row sits at or
				// past dataItems.size(), so the user is told to save it first.
				if (dataItems.size() > pos && dataItems.get(pos) != null) {
					
					delSingleValue(dataItems.get(pos).id, Integer
							.valueOf(user_id));
				} else if (dataItems.size() <= pos) {
					showTaost("请先保存本条记录！");
				}

			}

		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	public class MyGridViewAdapter extends BaseAdapter {
		class ViewHolder {
			TextView time;
			TextView showValue;
			EditText editvalue;
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		TimeClickListener timeClickListener;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled through the ViewHolder tag; the value field is limited to decimal
			// number input only when datatype is 1.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(
								R.layout.healthrecord_fav_history_compare_gv_item,
								null);

				holder.time = (TextView) convertView
						.findViewById(R.id.healthrecord_fav_history_compare_gv_item_time);
				holder.showValue = (TextView) convertView
						.findViewById(R.id.healthrecord_fav_history_compare_gv_item_value);
				holder.editvalue = (EditText) convertView
						.findViewById(R.id.healthrecord_fav_history_compare_gv_item_edit_value);

				if(datatype==1){
					holder.editvalue.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows inside dataItems show their stored date and value; a row past the end keeps the
			// recycled view's text until the new-row branch below resets it.
			if (dataItems.size() > 0 && position < dataItems.size()) {
				// the freshly added row keeps its blank content
				if (isNew && position == size - 1) {

				} else {
					holder.time.setText(dataItems.get(position).date);
					holder.editvalue.setText(dataItems.get(position).value);
				}
			}

			// A fresh date listener per bind ties the date view to this row.
			timeClickListener = new TimeClickListener(holder.time, position);

			holder.time.setEnabled(true);
			holder.time.setFocusable(true);
			holder.time.setClickable(true);
			holder.time.setOnClickListener(timeClickListener);

			holder.showValue.setVisibility(View.GONE);
			holder.editvalue.setVisibility(View.VISIBLE);
			// Every row gets the edit-tracking listener first; for the new row it is replaced
			// below by MyFocusChangeListener, which records the row's views instead.
			holder.editvalue
					.setOnFocusChangeListener(new MyUpdateFocusChangeListener(
							holder.editvalue, holder.time, position));

			// Runs once per added row: clearing isNew here stops later rebinds of the last row
			// from wiping what the user typed.
			if (isNew && position == size - 1) {
				// Add EditView

				holder.editvalue.setFocusable(true);
				holder.editvalue.requestFocus();

				isNew = false;

				// An added row defaults to today's month-day.
				holder.time.setText(sdf.format(new Date()));

				holder.editvalue.setText("");

				// The keyboard is toggled through the handler 100 ms after this bind rather than
				// inside getView.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}, 100);

				holder.editvalue.setOnFocusChangeListener(null);
				holder.editvalue
						.setOnFocusChangeListener(new MyFocusChangeListener(
								holder.time, holder.editvalue));

			}

			return convertView;
		}

		class TimeClickListener implements View.OnClickListener {
			/**
			 * Taken when the listener is created, so the dialog opens on that day rather than on
			 * the row's shown date.
			 */
			final Calendar cal = Calendar.getInstance();
			TextView mDate;
			int position;

			public TimeClickListener(TextView date, int pos) {
				mDate = date;
				position = pos;
			}

			/**
			 * Depth-first search of the dialog's view tree for the first DatePicker; returns null
			 * if there is none.
			 */
			private DatePicker findDatePicker(ViewGroup group) {
				if (group != null) {
					for (int i = 0, j = group.getChildCount(); i < j; i++) {
						View child = group.getChildAt(i);
						if (child instanceof DatePicker) {
							return (DatePicker) child;
						} else if (child instanceof ViewGroup) {
							DatePicker result = findDatePicker((ViewGroup) child);
							if (result != null)
								return result;
						}
					}
				}
				return null;
			}

			@Override
			public void onClick(View v) {
				CustomerDatePickerDialog datePickerDialog = new CustomerDatePickerDialog(
						FavorateHistoryEditActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Month is zero-based, so it is raised by one and not padded,
								// while the day is padded: monthOfYear 2 and day 5 give "3-05".
								mDate.setTextSize(14);
								String day = "";
								if (dayOfMonth < 10) {
									day = "0" + dayOfMonth;
								} else {
									day = "" + dayOfMonth;
								}
								mDate.setText((monthOfYear + 1) + "-" + day);

							}
						}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.show();

				findDatePicker((ViewGroup) (datePickerDialog
						.getWindow().getDecorView()));
			}
		}

		/**
		 * Adds nothing to DatePickerDialog; the override only calls through.
		 */
		public class CustomerDatePickerDialog extends DatePickerDialog {
			public CustomerDatePickerDialog(Context context,
					OnDateSetListener callBack, int year, int monthOfYear,
					int dayOfMonth) {
				super(context, callBack, year, monthOfYear, dayOfMonth);

			}

			@Override
			public void onDateChanged(DatePicker view, int year, int month,
					int day) {
				super.onDateChanged(view, year, month, day);
			}
		}

		/**
		 * Its constructor's only effect is to publish the added row's views to m_date and m_value
		 * for the right title button's save; focus changes are ignored.
		 */
		class MyFocusChangeListener implements View.OnFocusChangeListener {
			TextView date;
			EditText value;

			public MyFocusChangeListener(TextView date, EditText value) {
				this.date = date;
				this.value = value;

				m_date = date;
				m_value = value;
			}

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}

		}

		class MyUpdateFocusChangeListener implements View.OnFocusChangeListener {
			EditText edit;
			TextView date;
			int position;

			public MyUpdateFocusChangeListener(EditText edit, TextView date,
					int position) {
				this.edit = edit;
				this.date = date;
				this.position = position;
			}

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus loss, compares the trimmed text with the stored value. If equal, queued
				// entries for this id are dropped when the date also matches the stored one. If
				// different, a new entry is queued, so several edits of one row queue several
				// entries, sent in order.
				if (!hasFocus) {
					String str = edit.getText().toString().trim();
					String strdate = date.getText().toString().trim();
					// The added row lies past dataItems and is never queued here.
					if (position < dataItems.size()) {
						if (str.equals(dataItems.get(position).value)) {
							for (int i = 0; i < updatedItems.size(); i++) {
								if (updatedItems.get(i).id == dataItems.get(position).id
										&& strdate.equals(dataItems
												.get(position).date)) {
									updatedItems.remove(i);
									i--;
								}
							}
						} else {
							ValueItem item = new ValueItem();
							item.id = dataItems.get(position).id;
							item.value = str;
							item.date = strdate;

							updatedItems.add(item);
						}
					}
				}
			}

		}

	}

	/**
	 * Builds a toast with its own centred view: white 20sp text on the platform toast frame.
	 */
	private void showTaost(String showStr) {
		Toast mToast;

		mToast = new Toast(getApplicationContext());
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.gravity = Gravity.CENTER;
		TextView tv = new TextView(this);
		tv.setText(showStr);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(20);
		LinearLayout ll_toast = new LinearLayout(this);
		ll_toast.setBackgroundDrawable(getResources().getDrawable(
				android.R.drawable.toast_frame));
		ll_toast.addView(tv, ll);

		mToast.setView(ll_toast);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	/**
	 * Appends to dataItems, so the caller clears it first; on a JSONException, entries parsed
	 * before the bad one stay and the rest are skipped.
	 */
	private void parseHistoryValueInfo(JSONArray datas) {
		try {
			for (int i = 0; i < datas.length(); i++) {
				JSONObject reading_values = datas.getJSONObject(i);
				ValueItem item = new ValueItem();
				item.id = Integer.valueOf((reading_values.getInt("ID")));
				item.value = reading_values.getString("Val");
				item.date = castDateStyle(reading_values.getString("Dt"));
				dataItems.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 时间格式转换
	 */
	private String castDateStyle(String date) {

		// Keeps the text before the first space, parses it with a year-month-day pattern that uses
		// Chinese unit characters, and reformats it as month-day, dropping the year and any time
		// part; a 5 March value becomes "03-05".
		String[] strs = date.split(" ");

		StringBuilder times = new StringBuilder();
		times.append(strs[0]);
		SimpleDateFormat sf2 = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy年MM月dd日");
		java.util.Date d = null;
		try {
			d = sf1.parse(times.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sf2.format(d);
	}

	@Override
	public void onReload() {
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		// Any failed request hides the loading view, shows the right button again and shows a
		// generic network toast; queued edits stay in updatedItems.
		loading_view.hide();
		titleView.showRightButton(true);
		Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT)
				.show();
	}

	int type = -1; // 1:update ; 2:del

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo response) {
		// Each write that returns code "0" refetches the list; any other code shows the server's
		// message and leaves the grid unchanged.
		loading_view.hide();
		if (engine == engine_add) {
			if(response.code.equals("0")){
				Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
				// The add has already shown its own toast, so the refetch after it shows none.
				type = -1;
				getAllValue(Integer.valueOf(user_id), itemId);
			}else{
				Toast.makeText(getApplicationContext(), response.resultMessage, Toast.LENGTH_SHORT).show();
			}

		} else if (engine == engine_modify) {
			if(response.code.equals("0")){
				type = 1;
				getAllValue(Integer.valueOf(user_id), itemId);
			}else{
				Toast.makeText(getApplicationContext(), response.resultMessage, Toast.LENGTH_SHORT).show();
			}
		} else if (engine == engine_delete) {
			if(response.code.equals("0")){
				type = 2;
				getAllValue(Integer.valueOf(user_id), itemId);
			}else{
				Toast.makeText(getApplicationContext(), response.resultMessage, Toast.LENGTH_SHORT).show();
			}
			
		} else if (engine == engine_getall) {
			if(response.code.equals("0")){
				// Replacing the list and resetting size also drops the extra count of an unsaved
				// added row.
				if (dataItems.size() > 0) {
					dataItems.clear();
				}
				
				JSONArray tempArray = (JSONArray) response.optKeyValues
						.get("Result");
				parseHistoryValueInfo(tempArray);
				size = dataItems.size();
				adapter.notifyDataSetChanged();
				// type records which write caused this refetch, so the matching success toast
				// appears only after the grid is refreshed.
				if(type == 1){
					Toast.makeText(getApplicationContext(), "更新成功", Toast.LENGTH_SHORT).show();
				}else if(type == 2){
					Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(getApplicationContext(), response.resultMessage, Toast.LENGTH_SHORT).show();
			}
			
		}

		// Set after every successful callback, whatever the engine or response code.
		ValbeNoApplication.mUpdateType = 1;
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
