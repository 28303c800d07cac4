/*
 * Shows the index items returned by a remote search for one item name, which is passed in the
 * launching Intent. onCreate reads the name, sets up the title bar and the loading view, and then
 * starts getIndexList. The remote engine later calls onHCHCRemoteEngineOK, which parses the result
 * array into HealthRecordItemIndex objects and fills the list. Reload from the loading view runs
 * the same search again, and the back button finishes the activity.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordTargetActivity extends Activity implements
		HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener {

	/**
	 * Search term taken from the "item_name" extra; it is shown as the title and sent as the
	 * ItemsName request value.
	 */
	private String mitemname;
	private HCNavigationTitleView titleView = null;
	private HCLoadingView loadingView = null;
	/**
	 * Holds the search in flight, so a new search can cancel it and callbacks from any other
	 * engine can be ignored.
	 */
	private HCRemoteEngine engine_for_search = null;
	private ListView m_item_list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hr_search_result);

		Intent data = getIntent();
		// getExtras() must return non-null here; an Intent without extras throws a
		// NullPointerException before any view is set up.
		mitemname = data.getExtras().getString("item_name");

		titleView = (HCNavigationTitleView) findViewById(R.id.hr_navigator_bar);
		titleView.setLeftButtonParams("", R.drawable.main_navigation_back_bg,
				0);
		titleView.registerNavigationTitleListener(this);
		titleView.showLeftButton(true);
		titleView.setTitle(mitemname);

		loadingView = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loadingView.registerReloadListener(this);
		m_item_list = (ListView) findViewById(R.id.hr_item_list);

		getIndexList();
	}

	private void getIndexList() {
		// The previous engine is cancelled first, so only the latest search can deliver results to
		// the identity check in the OK callback.
		if (engine_for_search != null) {
			engine_for_search.cancel();
			engine_for_search = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("ItemsName", mitemname);

		HCResponseParser parser = new HCResponseParser();
		engine_for_search = new HCRemoteEngine(getApplicationContext(),
				"JKDA_Search", req_param, this, parser);
		engine_for_search
				.setInterfaceURL("https://json.api.example/HealthTalks2/services/App.ashx");
		engine_for_search.excute();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone) {
		// Responses from a replaced or unrelated engine are dropped by this reference comparison.
		if (in_engine == engine_for_search) {
			// A code of "0" is the success branch, and "result" is cast to a JSONArray. Entries
			// that fail to cast or parse are skipped silently: with 5 entries and one malformed, 4
			// rows are shown.
			if (respone.code.equalsIgnoreCase("0")) {
				JSONArray j_array = (JSONArray) respone.optKeyValues
						.get("result");
				int count = j_array.length();

				List<HealthRecordItemIndex> tmp_list = new ArrayList<HealthRecordItemIndex>();
				for (int idx = 0; idx < count; idx++) {
					try {
						JSONObject j_obj = (JSONObject) j_array.get(idx);
						HealthRecordItemIndex item_list = new HealthRecordItemIndex();
						item_list.initFromJSONObject(j_obj);

						tmp_list.add(item_list);
					} catch (Exception e) {
					}
				}

				loadingView.hide();
				// With an empty list no adapter is set, so the list keeps whatever it showed
				// before. ArrayAdapter fills each row's text from the item's toString().
				if (tmp_list.size() > 0) {
					m_item_list.setAdapter(new ArrayAdapter<HealthRecordItemIndex>(
							this, R.layout.hr_search_result_item, tmp_list));
				}
			} else {
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onReload() {
		getIndexList();
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
