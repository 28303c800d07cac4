/*
 * Shows the images from the image records passed in the launching intent as one list, with a text
 * box that filters them, and sends the tapped image's fields to ImageAlterActivity before closing.
 * onCreate copies every record's item entries into tempList, and showList holds the subset on
 * screen. Each filter change rebuilds showList and calls updataListView, which makes a fresh
 * adapter over it. onItemClick reads showList at the clicked position, so showList must stay the
 * list the current adapter shows.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HealthRecordImgArchiveType;
import com.valbeno.R;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图像选择修改界面
 *
 */
public class ImageSelectActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, AdapterView.OnItemClickListener {

	private TextView title;
	private RelativeLayout titleLl;
	private EditText selectImgInfo;
	private ListView listView;
	/**
	 * Holds at most one map, since it is cleared before each tapped image is added.
	 */
	ArrayList<HashMap<String, String>> reiviseImgInfo = new ArrayList<HashMap<String, String>>();
	private HCNavigationTitleView navigation_title = null;
	private ArrayList<HealthRecordImgArchiveType> m_record_list = new ArrayList<HealthRecordImgArchiveType>();
	/**
	 * The full item list, filled only in onCreate; filtering reads from it and never changes it.
	 */
	private ArrayList<HealthRecordImgArchiveType> tempList = new ArrayList<HealthRecordImgArchiveType>();
	/**
	 * The list the adapter shows; it is the same object as tempList whenever the filter text is
	 * empty.
	 */
	private ArrayList<HealthRecordImgArchiveType> showList = new ArrayList<HealthRecordImgArchiveType>();
	private int	m_user_id = 0;
	private ImageAdapter listAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_select);
		// If the extra is missing, getSerializableExtra returns null, the copy loop is skipped and
		// the list stays empty.
		m_record_list = (ArrayList<HealthRecordImgArchiveType>) getIntent().getSerializableExtra("recordList");
		m_user_id = getIntent().getIntExtra("userid",0);
		if (m_record_list != null) {
			for (int i = 0; i < m_record_list.size(); i++) {
				// Records whose item list is null are skipped, and only the nested items are
				// listed; two records holding 2 and 3 items give five rows.
				if (m_record_list.get(i).item != null) {
					for (int j = 0; j < m_record_list.get(i).item.size(); j++) {
						HealthRecordImgArchiveType reImgArchiveType = new HealthRecordImgArchiveType();
						reImgArchiveType = m_record_list.get(i).item.get(j);
						// The item objects from the intent list themselves are stored, not copies.
						tempList.add(reImgArchiveType);
					}
				}
			}
		}
		showList = tempList;
		// initView must run first because it assigns listView, which updataListView uses.
		initView();
		updataListView();
	}
	
	private void initView() {
		this.navigation_title = (HCNavigationTitleView)findViewById(R.id.navigator_bar);
		this.navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		this.navigation_title.registerNavigationTitleListener(this);
		this.navigation_title.showLeftButton(true);
		this.navigation_title.showRightButton(false);
		
		selectImgInfo = (EditText) findViewById(R.id.select_img_info);
		titleLl = (RelativeLayout) findViewById(R.id.title_ll);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.img_select));
		listView = (ListView) findViewById(R.id.img_info_list);
		listView.setOnItemClickListener(this);
		selectImgInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				showList = new ArrayList<HealthRecordImgArchiveType>();
				// Empty filter text restores the whole list without scanning it.
				if (!(StringUtils.isNotEmpty(str))) {
					showList = tempList;
				} else {
					for (int i = 0; i < tempList.size(); i++) {
						// Only the text before the first space of imgDt is searched, so a value "A
						// B" is matched against "A".
						String time = (tempList.get(i).imgDt == null) ? "" : tempList.get(i).imgDt;
						if(StringUtils.isNotEmpty(time)) {
							String[] imgTime = time.split(" ", 2);
							if(imgTime.length > 0) {
								time = imgTime[0];
							}
							if(!(StringUtils.isNotEmpty(time))) {
								time = "";
							}
						}
						// An item matches only when it has a name and the text is a case-sensitive
						// substring of its name, its hospital name or that first part of its date;
						// items without a name never appear while filtering.
						if ((StringUtils.isNotEmpty(tempList.get(i).imgName)) &&
								(tempList.get(i).imgName.contains(str)
										|| (tempList.get(i).imgHospitalName != null && tempList.get(i).imgHospitalName.contains(str))
										|| time.contains(str))) {
							HealthRecordImgArchiveType reImgArchiveType = new HealthRecordImgArchiveType();
							reImgArchiveType = tempList.get(i);
							showList.add(reImgArchiveType);
						}
					}
				}
				// Runs on every edit, so the list is rebuilt after each typed or deleted
				// character.
				updataListView();
			}
		});
	}
	
	/**
	 * 更新适配器
	 */
	private void updataListView() {
		// A new adapter is created on each call, so it always shows whatever list showList
		// currently references.
		listAdapter = new ImageAdapter(this, showList);
		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}
	/**
	 * 自定义适配器
	 */
	private class ImageAdapter extends BaseAdapter {

		private ArrayList<HealthRecordImgArchiveType> listData = null;
		private LayoutInflater layout_inflater = null;
		/**
		 * Shared by all rows; each getView call points it at the current row's holder before use.
		 */
		private ViewHolder holder;

		public ImageAdapter(Context a_context,
				ArrayList<HealthRecordImgArchiveType> a_list_data) {
			listData = a_list_data;
			layout_inflater = (LayoutInflater) a_context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return (listData == null) ? 0 : listData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return (listData == null) ? null : listData.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is offered; the holder kept in the tag
			// saves repeated findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layout_inflater.inflate(
						R.layout.item_image_select, null);
				holder.imageName = (TextView) convertView.findViewById(R.id.name);
				holder.hospitalName = (TextView) convertView.findViewById(R.id.hospitalName);
				holder.imageTime = (TextView) convertView.findViewById(R.id.time);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String name = listData.get(position).imgName;
			String hospitalName = listData.get(position).imgHospitalName;
			String time = listData.get(position).imgDt;
            if (StringUtils.isNotEmpty(name)) {
                holder.imageName.setText(name);
            } else {
                // Missing names and hospitals show fixed placeholder strings instead of empty
                // text.
                holder.imageName.setText(getString(R.string.unknown_title));
            }
            if (StringUtils.isNotEmpty(hospitalName)) {
            	holder.hospitalName.setText(hospitalName);
            } else {
            	holder.hospitalName.setText(getString(R.string.not_select));
            }
            // Cleared first so a recycled row does not keep the previous item's date when this
            // item has none.
            holder.imageTime.setText("");
            if(StringUtils.isNotEmpty(time)) {
            	String[] imgTime = time.split(" ", 2);
            	if(imgTime.length > 0) {
            		time = imgTime[0];
            	}
            	if(StringUtils.isNotEmpty(time)) {
                    holder.imageTime.setText(time); 
            	}
            	
            }
			return convertView;
		}

		/**
		 * 数据缓存类
		 */
		class ViewHolder {
			TextView imageName;
			TextView hospitalName;
			TextView imageTime;
			
		}
	}
	@Override
	public void onTitleLeftButtonClick() {
		// The back button closes the screen with no result.
		finish();
	}
	@Override
	public void OnTitleRightButtonClick() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position,long time) {
		try {
			// Reset so the extra carries only the image just tapped.
			reiviseImgInfo.clear();
			HashMap<String, String> imgInfoMap = new HashMap<String, String>();

			// The numeric imgID is stored as a string because the map holds only strings.
			imgInfoMap.put("binId", String.valueOf(showList.get(position).imgID));

			imgInfoMap.put("url", showList.get(position).imgUrl);
			imgInfoMap.put("name", showList.get(position).imgName);
			imgInfoMap.put("time", showList.get(position).imgDt);
			imgInfoMap.put("hospitalName", showList.get(position).imgHospitalName);
			reiviseImgInfo.add(imgInfoMap);
			
			Intent reviseIntent = new Intent(this, ImageAlterActivity.class);
			Bundle bundle = new Bundle();
			// The one-map list and the user id received in onCreate are passed on to the edit
			// screen.
			bundle.putSerializable("reiviseImgInfo", reiviseImgInfo);
			bundle.putInt("userid", m_user_id);
			reviseIntent.putExtras(bundle);
			startActivity(reviseIntent);
			
			// Closing here removes this screen from the back stack, so going back from the edit
			// screen does not return to this list.
			finish();
		} catch (Exception e) {
			// Any failure in building or starting the intent is only printed, and the screen then
			// stays open.
			e.printStackTrace();
		} 
		
	}

}
