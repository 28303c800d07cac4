/*
 * Lists the self-test results saved as favourites and removes one on a long press. loadList
 * rebuilds m_data from every row of JkzcDbService.getAll and sets a fresh two-line adapter. The
 * long-press handler deletes the row's test id and calls loadList again, so the list matches the
 * database after each change.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我收藏的自测结果；长按一条取消收藏
 */
public class JkzcShoucangActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	private HCNavigationTitleView navigation_title = null;
	private JkzcDbService m_db;
	private ListView m_list;
	/**
	 * One map per row in cursor order; its index equals the list position the long-press handler
	 * uses to find the test id.
	 */
	private List<Map<String, String>> m_data = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jkzc_shoucang);
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("自测收藏");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(false);
		m_db = new JkzcDbService(this);
		m_list = (ListView) findViewById(R.id.collectionlist);
		m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				m_db.delete(m_data.get(position).get("testId"));
				loadList();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		loadList();
	}

	private void loadList() {
		m_data.clear();
		Cursor cursor = m_db.getAll();
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("testId", cursor.getString(cursor.getColumnIndex("testId")));
			map.put("title", cursor.getString(cursor.getColumnIndex("testDesc")));
			// The second line joins the saved result and time with two spaces.
			map.put("result", cursor.getString(cursor.getColumnIndex("testResult")) + "  "
					+ cursor.getString(cursor.getColumnIndex("testTime")));
			m_data.add(map);
		}
		// Closed once every row has been copied into m_data, which the adapter reads from then on.
		cursor.close();
		// A new adapter on each load keeps the view in step with the rebuilt m_data.
		m_list.setAdapter(new SimpleAdapter(this, m_data, android.R.layout.simple_list_item_2,
				new String[] { "title", "result" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
