/*
 * Lets the user pick measurement items and add them to their favourites on a remote service.
 * Startup requests the item list, keeps only entries whose ValueType is 1 in the parallel lists
 * datas and indexs, and floats random names in a keyword cloud that a scheduled task reshuffles
 * through the main-thread handler. Tapping a keyword sends a single add. A text search instead
 * shows matching names in a checkbox list whose ticked items collect in addedIndexs until the
 * title's right button sends them in one batch. Every request shares one engine field and sets
 * reqType so the shared success callback knows which reply arrived.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.valbeno.healthrecord.favorate.KeywordsFlow;
import com.valbeno.healthrecord.favorate.MeasureIndex;
import com.valbeno.yygh.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as listener for reloads, title-bar buttons and remote-engine results, so every
 * reply from the three request kinds lands in onHCHCRemoteEngineOK on this instance.
 */
public class HealthRecordSearchRecordActivity extends Activity implements HCLoadingView.HCLoadingViewListener,
		HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {

	private Button health_consultation_btn_search;
	private HCNavigationTitleView titleView = null;
	private HCLoadingView loadingView = null;
	/**
	 * One engine serves all three request kinds; starting any request cancels the previous one, so
	 * only the latest request's reply is processed.
	 */
	private HCRemoteEngine engine_for_search = null;
	private ListView mListView = null;
	private EditText mEditText = null;
	private ImageView health_consultation_edit_del;
	/**
	 * Names of kept items, appended on each successful list load; the keyword cloud draws from it.
	 */
	private List<String> datas = new ArrayList<String>();
	/**
	 * Names matching the last search, in indexs order; adapter positions and isSelected keys are
	 * indexes into this list.
	 */
	private List<String> searchDatas = new ArrayList<String>();
	/**
	 * Kept items in the same order as datas, used for search and for turning a name back into an
	 * id.
	 */
	private List<MeasureIndex> indexs = new ArrayList<MeasureIndex>();
	/**
	 * Items ticked in the search list and waiting for the batch add; emptied only after a
	 * successful batch reply.
	 */
	private List<MeasureIndex> addedIndexs = new ArrayList<MeasureIndex>();
	private LayoutInflater inflater;
	private MyListViewAdapter adapter;
	/**
	 * Keyed by position in searchDatas and rebuilt as all false on every search.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();// 用来记录checkbox的选中状态

	/**
	 * 1 means item-list load, 2 single add, 3 batch add; set just before each request and read
	 * when the reply arrives.
	 */
	private int reqType = 0;
	private String userId = "";
	private KeywordsFlow keyWordsFlow;
	/**
	 * While true, the periodic reshuffle does nothing, leaving the cloud untouched behind the
	 * list.
	 */
	private boolean flag = false; // 是否是通过输入型搜索
	/**
	 * Taken from the "userid" intent extra, 0 when absent; any positive value overrides the
	 * logged-in account in getUserId_2.
	 */
	private int m_user_id = 0;

	private ScheduledExecutorService scheduledExecutorService;// 任务调度功能
	private ScrollTask task;

	/**
	 * Draws 12 names at random with replacement, so a name can be fed several times; with 3 names
	 * all 12 picks come from those 3. The early return matters because nextInt(0) would throw on
	 * an empty list.
	 */
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, List<String> datas) {
		if (datas.isEmpty()) {
			return;
		}
		Random random = new Random();
		for (int i = 0; i < 12; i++) {
			int ran = random.nextInt(datas.size());
			String tmp = datas.get(ran);
			keywordsFlow.feedKeyword(tmp);
		}
	}

	/**
	 * Sends one item as a one-element "AddFav" array with OrderId 0, the same shape the batch add
	 * uses. An unmatched name arrives here as id 0 from getIdByName.
	 */
	private void addToFav(int itemId, int uid) {
		reqType = 2;
		if (engine_for_search != null) {
			engine_for_search.cancel();
			engine_for_search = null;
		}
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("ItemId", itemId);
			jsonObject.put("OrderId", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(jsonObject);
		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("AddFav", jsonArray);
		req_param.addKeyValue("Uid", uid);
		HCResponseParser parser = new HCResponseParser();
		engine_for_search = new HCRemoteEngine(getApplicationContext(), "JKDA_UserFavMgm", req_param, this, parser);
		engine_for_search.setInterfaceURL("http://records.service.example/services/app.ashx");
		engine_for_search.excute();
	}

	/**
	 * Builds one object per ticked item, all with OrderId 0. A JSONException stops the loop, and
	 * the items added before it are still sent.
	 */
	private void addMoreToFav(int uid, List<MeasureIndex> indexs) {
		reqType = 3;
		if (engine_for_search != null) {
			engine_for_search.cancel();
			engine_for_search = null;
		}

		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < indexs.size(); i++) {
				MeasureIndex index = indexs.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("ItemId", index.getId());
				jsonObject.put("OrderId", 0);
				jsonArray.put(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("AddFav", jsonArray);
		req_param.addKeyValue("Uid", uid);
		HCResponseParser parser = new HCResponseParser();
		engine_for_search = new HCRemoteEngine(getApplicationContext(), "JKDA_UserFavMgm", req_param, this, parser);
		engine_for_search.setInterfaceURL("http://records.service.example/services/app.ashx");
		engine_for_search.excute();
	}

	/**
	 * Shows the loading view, then asks for the item list with bFav true and bDetails false; the
	 * reply is handled under reqType 1. Called at startup and from both reload paths.
	 */
	private void getIndexList() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showLoadingStatus();

		reqType = 1;
		if (engine_for_search != null) {
			engine_for_search.cancel();
			engine_for_search = null;
		}
		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("bFav", true);
		req_param.addKeyValue("bDetails", false);
		HCResponseParser parser = new HCResponseParser();
		engine_for_search = new HCRemoteEngine(getApplicationContext(), "JKDA_GetItemList", req_param, this, parser);
		engine_for_search.setInterfaceURL("http://records.service.example/services/app.ashx");
		engine_for_search.excute();
	}

	/**
	 * Created on the main thread, so view changes posted here are safe to make from the executor
	 * thread. Message 1 comes from ScrollTask and message 2 from the search button.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!flag) {
					// The cloud is cleared and refilled with a fresh random 12; reshuffles show it
					// with argument 2, while the first display after loading uses 1.
					keyWordsFlow.rubKeywords();
					feedKeywordsFlow(keyWordsFlow, datas);
					keyWordsFlow.go2Show(2);
				}
				break;
			case 2:
				titleView.showRightButton(true);
				loadingView.setVisibility(View.GONE);
				keyWordsFlow.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// A new adapter per search makes the list read the current searchDatas and
				// isSelected.
				adapter = new MyListViewAdapter();
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wires the title bar, loading view, keyword cloud and search controls, reads the user id
	 * extra, and starts the list load last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hr_search_record);

		titleView = (HCNavigationTitleView) this.findViewById(R.id.hr_navigator_bar);
		titleView.setRightButtonParams("完成", R.drawable.find_medicine_top_sector_selector, 45);
		titleView.setLeftButtonParams("", R.drawable.main_navigation_back_bg, 0);
		titleView.registerNavigationTitleListener(this);
		titleView.showLeftButton(true);
		titleView.setTitle("添加收藏");

		loadingView = (HCLoadingView) this.findViewById(R.id.health_consultation_loading_status);
		loadingView.registerReloadListener(new HCLoadingView.HCLoadingViewListener() {
			@Override
			public void onReload() {
				getIndexList();
			}
		});

		mListView = (ListView) findViewById(R.id.hr_search_record_listView);
		mListView.setVisibility(View.GONE);
		keyWordsFlow = (KeywordsFlow) findViewById(R.id.keywordsflow);
		keyWordsFlow.setVisibility(View.VISIBLE);
		keyWordsFlow.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a keyword first resolves the user id; with no id a login prompt appears
				// and nothing is sent.
				Toast.makeText(getApplicationContext(), ((TextView) v).getText().toString(), 1000).show();
				getUserId_2();
				if (userId.equals("")) {
					dialog();
				} else {
					String keyword = ((TextView) v).getText().toString();
					addToFav(getIdByName(keyword), Integer.valueOf(userId));
					titleView.showProgress(true);
					Log.e("Search", keyword);
				}
			}
		});

		health_consultation_edit_del = (ImageView) findViewById(R.id.health_consultation_edit_del);
		health_consultation_btn_search = (Button) findViewById(R.id.health_consultation_btn_search);
		mEditText = (EditText) findViewById(R.id.health_consultation_edit);

		mEditText.addTextChangedListener(new TextWatcher() {
			String temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Uses trimmed text, so whitespace alone keeps the clear icon hidden.
			@Override
			public void afterTextChanged(Editable s) {
				temp = mEditText.getText().toString().trim();
				if (temp.equals("")) {
					health_consultation_edit_del.setVisibility(View.GONE);
				} else {
					health_consultation_edit_del.setVisibility(View.VISIBLE);
				}
			}
		});
		health_consultation_edit_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setText("");
				health_consultation_edit_del.setVisibility(View.GONE);
			}
		});

		health_consultation_btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				if (searchDatas != null && searchDatas.size() > 0) {
					searchDatas.clear();
				}

				// The raw, untrimmed text is matched; an empty field matches every name, since
				// contains("") is always true.
				searchDatas = getSearchDatas(mEditText.getText().toString());
				// Must run before the list shows, because getView unboxes isSelected.get(position)
				// for every row.
				setCheckBoxValue(searchDatas);
				if (searchDatas.size() > 0) {
					// Switching to list mode stops the reshuffle until the done button clears the
					// flag.
					flag = true;
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				} else {
					Toast.makeText(getApplicationContext(), "没有匹配的收藏项，请重新输入！", Toast.LENGTH_SHORT).show();
				}

			}
		});

		inflater = LayoutInflater.from(HealthRecordSearchRecordActivity.this);
		m_user_id = getIntent().getIntExtra("userid", 0);
		getIndexList();
	}
	
	/**
	 * Starts from the logged-in account id, or "" with no account, then lets a positive intent id
	 * win. With m_user_id 42 the result is "42" whatever account is logged in. Callers treat "" as
	 * not logged in.
	 */
	private void getUserId_2(){
		if(ValbeNoApplication.mAccountInfo == null){
			userId = "";
		}else{
			userId = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		}
		if(m_user_id > 0){
			userId = String.valueOf(m_user_id);
		}
	}

	/**
	 * For 3 results the map becomes {0:false, 1:false, 2:false}; an empty result leaves it empty.
	 */
	private void setCheckBoxValue(List<String> searchDatas) {
		if (!isSelected.isEmpty()) {
			isSelected.clear();
		}

		int count = searchDatas.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				isSelected.put(i, false);
			}
		} else {
			return;
		}
	}

	/**
	 * Linear scan over indexs. When names repeat the last match wins, and it returns 0 when
	 * nothing matches.
	 */
	private int getIdByName(String name) {
		int resultId = 0;
		for (int i = 0; i < indexs.size(); i++) {
			if (name.equals(indexs.get(i).getName())) {
				resultId = indexs.get(i).getId();
			}
		}
		return resultId;
	}

	/**
	 * Case-sensitive substring match in indexs order; typing "ab" keeps a name like "xaby" but not
	 * "AB".
	 */
	private List<String> getSearchDatas(String keyWord) {
		List<String> searchDatas = new ArrayList<String>();
		for (int i = 0; i < indexs.size(); i++) {
			if (indexs.get(i).getName().contains(keyWord)) {
				searchDatas.add(indexs.get(i).getName());
			}
		}
		return searchDatas;
	}

	/**
	 * Schedules only once names are loaded, creating a new single-thread executor on each call.
	 */
	private void executeTask() {
		if (datas != null && datas.size() > 0) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// 第一次延迟2秒，之后每7秒执行一次ScrollTask的run函数
			scheduledExecutorService.scheduleAtFixedRate(task, 2L, 7L, TimeUnit.SECONDS);
		}
	}

	/**
	 * Runs on the executor thread and does no view work itself; it only posts message 1 to the
	 * handler.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			Log.e("Search", "--------Runnable--------");
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Reads ID, Name and ValueType from each element and keeps only ValueType 1, adding to datas
	 * and indexs together so both lists stay in step. A missing key throws, ending the loop and
	 * keeping the entries already read.
	 */
	private void parseResponseData(JSONArray jsonArray) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				MeasureIndex index = new MeasureIndex();
				index.setId(object.getInt("ID"));
				index.setName(object.getString("Name"));
				index.setValueType(object.getInt("ValueType"));
				
				if (index.getValueType() == 1) {
					datas.add(object.getString("Name"));
					indexs.add(index);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Login prompt shown when no user id is available; confirming opens LoginActivity with the
	 * "flag" extra set, and cancelling only closes the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("登录成功后，方可收藏！");
		builder.setTitle("您尚未登录");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(HealthRecordSearchRecordActivity.this, LoginActivity.class);
				intent.putExtra("flag", 9527);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Recreates the task that onStop discarded. Before the first load datas is empty, so nothing
	 * is scheduled here and the load reply schedules it instead.
	 */
	protected void onResume() {
		if (task == null) {
			task = new ScrollTask();
		}
		executeTask();
		super.onResume();
	};

	/**
	 * Shuts down the executor so no reshuffle ticks arrive while stopped; the task is dropped so
	 * onResume builds a new one.
	 */
	@Override
	protected void onStop() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			task = null;
			scheduledExecutorService = null;
		}
		super.onStop();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {
	}

	/**
	 * Failures of every request kind show the network state on the loading view and stop the title
	 * progress indicator.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine, HCRemoteEngine.HCRemoteEngineError error) {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showNetworkInfo();
		titleView.showProgress(false);
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine, HCResponseInfo respone) {
		if (reqType == 1) {
			// A code of "0" means success, and the "Result" value is read as a JSON array of
			// items.
			if (respone.code.equalsIgnoreCase("0")) {
				JSONArray j_array = (JSONArray) respone.optKeyValues.get("Result");

				parseResponseData(j_array);

				feedKeywordsFlow(keyWordsFlow, datas);
				keyWordsFlow.go2Show(1);
				// Starts the periodic reshuffle now that datas holds names.
				executeTask();
				loadingView.setVisibility(View.GONE);
			} else {
				loadingView.showMessageInfo(respone.resultMessage);
			}
		} else if (reqType == 2) { // 接收单个收藏添加
			if (respone.code.equals("0")) {
				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
				// Marks the application-wide update type as 1 after a successful add.
				ValbeNoApplication.mUpdateType = 1;
			} else {
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		} else if (reqType == 3) { // 接收多个收藏添加
			if (respone.code.equals("0")) {
				// Ticked items are cleared only on success; after a failed batch they remain in
				// addedIndexs.
				if (addedIndexs.size() > 0) {
					addedIndexs.clear();
				}

				titleView.showProgress(false);
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
				ValbeNoApplication.mUpdateType = 1;
			} else {
				titleView.showProgress(false);
				loadingView.showMessageInfo(respone.resultMessage);
			}
		}
	}

	/**
	 * Rows come from searchDatas, and each row's tick comes from isSelected at the same position.
	 */
	class MyListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchDatas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row's name.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when none is recycled, and caches its views in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.hr_search_record_lv_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.hr_search_reocrd_lv_item_tv);
				holder.cBox = (CheckBox) convertView.findViewById(R.id.hr_search_reocrd_lv_item_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(searchDatas.get(position));
			holder.cBox.setChecked((isSelected.get(position) == true ? true : false));
			// A new listener on each bind ties a recycled checkbox to its current position.
			holder.cBox.setOnClickListener(new MyCheckBoxClickListener(holder.cBox, position));
			return convertView;
		}

		class ViewHolder {
			TextView name;
			CheckBox cBox;
		}

		class changeListener implements CompoundButton.OnCheckedChangeListener {

			int position = -1;

			public changeListener(int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("check", "position = " + position + " is " + isChecked);
				if (buttonView.getId() == position && buttonView.isChecked()) {
					MeasureIndex index = new MeasureIndex();
					index.setId(getIdByName(searchDatas.get(position)));
					index.setName(searchDatas.get(position));
					addedIndexs.add(index);
				} else if (buttonView.getId() == position && !buttonView.isChecked()) {
					if (addedIndexs.size() > 0) {
						for (int i = 0; i < addedIndexs.size(); i++) {
							if (addedIndexs.get(i).getName().equals(searchDatas.get(position))) {
								addedIndexs.remove(addedIndexs.get(i));
							}
						}
					}
				}
				Log.i("check", "addedIndexs.size()  ------>  " + addedIndexs.size());
			}
		}

		/**
		 * Each tap flips isSelected for its position and keeps addedIndexs in line. A first tap on
		 * position 1 sets true and appends that item; a second tap sets false and removes entries
		 * with the same name.
		 */
		class MyCheckBoxClickListener implements View.OnClickListener {

			int position;
			CheckBox cBox;
			
			public MyCheckBoxClickListener(CheckBox cBox, int pos) {
				this.cBox = cBox;
				position = pos;
			}

			@Override
			public void onClick(View v) {
				if (isSelected.get(position)) {
					isSelected.put(position, false);
				} else {
					isSelected.put(position, true);
				}
				Log.i("check", "position = " + position + " is " + cBox.isChecked());
				if (isSelected.get(position)) {
					MeasureIndex index = new MeasureIndex();
					index.setId(getIdByName(searchDatas.get(position)));
					index.setName(searchDatas.get(position));
					addedIndexs.add(index);
				} else{
					if (addedIndexs.size() > 0) {
						for (int i = 0; i < addedIndexs.size(); i++) {
							if (addedIndexs.get(i).getName().equals(searchDatas.get(position))) {
								addedIndexs.remove(addedIndexs.get(i));
							}
						}
					}
				}
				Log.i("check", "addedIndexs.size()  ------>  " + addedIndexs.size());
			}

		}
	}

	/**
	 * Both the back arrow and the system back key return RESULT_OK to the caller.
	 */
	@Override
	public void onTitleLeftButtonClick() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Sends a batch add only when something is ticked and a user id exists. It then always returns
	 * to the keyword cloud, hides the done button and clears flag so the reshuffle runs again.
	 */
	@Override
	public void OnTitleRightButtonClick() { // 执行多个收藏
		if (addedIndexs.size() > 0) {
			getUserId_2();
			if (userId.equals("")) {
				dialog();
			} else {
				addMoreToFav(Integer.valueOf(userId), addedIndexs);
				titleView.showProgress(true);
			}
		}

		keyWordsFlow.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		titleView.showRightButton(false);
		flag = false;
	}

	/**
	 * Same reload as the listener registered in onCreate: the item list is requested again.
	 */
	@Override
	public void onReload() {
		getIndexList();
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
