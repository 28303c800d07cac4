/*
 * Shows the recommended-app list. It sets up a title bar with only a back button, builds one item
 * per entry from three parallel resource arrays, and gives the items to a list adapter.
 */
package com.valbeno.set;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ListView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.adapter.RecAppDrawerListAdapter;
import com.valbeno.util.RecAppListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用列表
 */
public class RecAppListActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
	private HCNavigationTitleView navigation_title = null;
	private List<RecAppListItem> mRecAppItems = new ArrayList<RecAppListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_app_list_activity);

		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.setTitle(getString(R.string.set_rec_app_title));

		// The arrays are parallel and indexed by titles, so infos and icons need at least as many
		// entries as titles. A missing icon id yields -1.
		String[] titles = getResources().getStringArray(R.array.rec_app_item_title);
		String[] infos = getResources().getStringArray(R.array.rec_app_item_info);
		TypedArray icons = getResources().obtainTypedArray(R.array.rec_app_item_icons);
		for (int i = 0; i < titles.length; i++) {
			mRecAppItems.add(new RecAppListItem(titles[i], infos[i], icons.getResourceId(i, -1)));
		}
		// Releases the TypedArray once every id has been read; it must not be used afterwards.
		icons.recycle();

		ListView lvRecApp = (ListView) findViewById(R.id.lvRecApp);
		lvRecApp.setAdapter(new RecAppDrawerListAdapter(this, mRecAppItems));
	}

	@Override
	public void onTitleLeftButtonClick() {
		// The title's back button behaves like the system back key.
		onBackPressed();
	}

	/**
	 * No right button is shown, so there is nothing to handle.
	 */
	@Override
	public void OnTitleRightButtonClick() {
	}
}
