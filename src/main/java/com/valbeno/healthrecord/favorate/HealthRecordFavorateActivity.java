/*
 * Shows the signed-in or passed-in user's favorite health-record items, fetched from a remote
 * service through HCRemoteEngine, and launches the edit and compare screens with that list. The
 * user id is resolved once the views are set up, and onResume fetches whenever the list is still
 * empty. The engine calls back into this activity: a success rebuilds items, creates or refreshes
 * the adapter and shows or hides the compare button; a failure shows the network state with a
 * reload option. On return from another screen the list is fetched again only when
 * ValbeNoApplication.mUpdateType is 2.
 */
package com.valbeno.healthrecord.favorate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthRecordFavorateActivity extends Activity implements HCRemoteEngine.HCRemoteEngineListener{
	private ValbeNoApplication app = null;
	private ListView listView;
	private MyAdapter adapter;
	private LayoutInflater inflater;
	private Button health_record_btn_compare;
	/**
	 * Id as a string, used for every request and passed to the edit screen; left empty when
	 * neither the account nor the intent supplies one.
	 */
	private String user_id = "";
	/**
	 * Id from the "userid" intent extra, 0 when absent; it overrides the account id and is sent as
	 * "account_id" to the compare screen.
	 */
	private int m_user_id = 0;
	
	private HCLoadingView loadingView;
	private HCRemoteEngine engine;
	private HCNavigationTitleView navigationTitleView;
	/**
	 * Set on the first engine success, even when the response code is not "0"; until then the
	 * right title button does nothing.
	 */
	private boolean bInitOk = false;
	/**
	 * Shared by the adapter and both launched screens; refilled in place on each successful fetch,
	 * so the adapter sees the new content.
	 */
	private ArrayList<FavorateItem> items = new ArrayList<FavorateItem>();
	
	private RelativeLayout healthrecord_favorate_rl_1;
	private RelativeLayout healthrecord_favorate_rl_2;
	
	
	/**
	 * Cancels any earlier engine and keeps only the new one in engine, so the callbacks below
	 * always come from the latest request.
	 */
	private void getFavListInfo(int uid){
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showLoadingStatus();
		
		if(engine != null){
			engine.cancel();
			engine = null;
		}
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", uid);
		HCResponseParser parser = new HCResponseParser();
		engine = new HCRemoteEngine(getApplicationContext(),
				"JKDA_GetUserFavList", param, this, parser);
		engine.setInterfaceURL("http://records.example/services/app.ashx");
		engine.excute();
	}	
	
	/**
	 * Appends one FavorateItem per array entry; a JSONException stops the loop, keeping the
	 * entries already added.
	 */
	private void parseResponseData(JSONArray jsonArray) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FavorateItem item = new FavorateItem();
				item.FavId = jsonObject.getInt("FavId");
				item.ItemId = jsonObject.getInt("ItemId");
				item.Name = jsonObject.getString("Name");
				item.unit = jsonObject.getString("Unit");
				item.OrderId = jsonObject.getInt("OrderId");
				item.Type = jsonObject.getInt("Type");
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthrecord_favorate);
		m_user_id = getIntent().getIntExtra("userid", 0);
		findViewById();
	}

	/**
	 * Wires the title bar, loading view, backgrounds, compare button and list, then resolves
	 * user_id last because the listeners and onResume read it.
	 */
	private void findViewById() {
		navigationTitleView = (HCNavigationTitleView) findViewById(R.id.health_record_favorate_navigator_bar);
		navigationTitleView.setTitle("我的收藏");
		navigationTitleView.showLeftButton(true);
		navigationTitleView.showRightButton(true);
		navigationTitleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 45);
		navigationTitleView.setRightButtonParams("添加",
				R.drawable.find_medicine_top_sector_selector, 45);
		navigationTitleView
				.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener() {

					@Override
					public void onTitleLeftButtonClick() {
						setResult(RESULT_OK);
						HealthRecordFavorateActivity.this.finish();
					}

					@Override
					public void OnTitleRightButtonClick() {
						// Opens the edit screen only after a response has arrived, passing the
						// current items and using request code 1 so onActivityResult runs on
						// return.
						if(bInitOk){
							Intent it = new Intent(HealthRecordFavorateActivity.this,
									FavorateEditListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("items", items);
							it.putExtras(bundle);
							it.putExtra("userid", user_id);
							it.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
							startActivityForResult(it, 1);
						}
					}
				});
		
		loadingView = (HCLoadingView) findViewById(R.id.health_consultation_loading_status);
		loadingView.registerReloadListener(new HCLoadingView.HCLoadingViewListener() {

			@Override
			public void onReload() {
				// Retries with the same user_id after a failure or an error message.
				getFavListInfo(Integer.valueOf(user_id));
			}
		});
		
		
		Bitmap tempBitmap1 = SQAObject.readBitMap(this,
				R.drawable.valbeno_login_bg);
		BitmapDrawable bitmapDrawable1 = new BitmapDrawable(tempBitmap1);
		healthrecord_favorate_rl_1 = (RelativeLayout) findViewById(R.id.healthrecord_favorate_rl_1);
		healthrecord_favorate_rl_1.setBackgroundDrawable(bitmapDrawable1);
		
		Bitmap tempBitmap2 = SQAObject.readBitMap(this,
				R.drawable.hr_basic_bg2);
		BitmapDrawable bitmapDrawable2 = new BitmapDrawable(tempBitmap2);
		healthrecord_favorate_rl_2 = (RelativeLayout) findViewById(R.id.healthrecord_favorate_rl_2);
		healthrecord_favorate_rl_2.setBackgroundDrawable(bitmapDrawable2);
		
		health_record_btn_compare = (Button) findViewById(R.id.health_record_btn_compare);
		health_record_btn_compare.setText("比\n较");
		health_record_btn_compare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HealthRecordFavorateActivity.this,
						FavorateHistoryCompareActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("items", items);
				it.putExtra("account_id", m_user_id);
				it.putExtras(bundle);
				it.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				startActivity(it);
			}
		});
		
		listView = (ListView) findViewById(R.id.health_record_favorate_lv);
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelected(false);
		app = (ValbeNoApplication) getApplication();
		inflater = LayoutInflater.from(this);
		// Account id first, then the intent id wins if non-zero: extra 57 gives "57", no extra
		// with account 12 gives "12".
		if (ValbeNoApplication.mAccountInfo != null) {
			user_id = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		}
		
		if(m_user_id != 0){
			user_id = Integer.toString(m_user_id);
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the only one started here, so any return passes this check; the shared
		// flag value 2 asks for a refetch and is reset to 1 so it runs once.
		if (requestCode >= 0) {
			if(ValbeNoApplication.mUpdateType == 2){
				getFavListInfo(Integer.valueOf(user_id));
				ValbeNoApplication.mUpdateType = 1;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches only while nothing is loaded yet; with items already present the loading view is
		// just hidden, so returning to this screen keeps the old list unless the update flag asks
		// otherwise.
		if(!user_id.equals("") && items.size() == 0){
			getFavListInfo(Integer.valueOf(user_id));
		}else{
			loadingView.setVisibility(View.GONE);
		}
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag and only fills in the favorite's name.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.healthrecord_favorate_lv_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.favorate_lv_item_name);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}
			if(items.size() > 0){
				holder.name.setText(items.get(position).Name);
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView name;
		}
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {
	}
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		// Switches the loading view to its network state; its reload listener calls getFavListInfo
		// again.
		loadingView.showNetworkInfo();
	}
	
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone) {
		bInitOk = true;
		// Code "0" is success; the old entries are cleared first so the "Result" array replaces
		// them instead of adding to them.
		if (respone.code.equalsIgnoreCase("0")) {
			if(items.size() > 0){
				items.clear();
			}
			JSONArray j_array = (JSONArray) respone.optKeyValues.get("Result");
			parseResponseData(j_array);
			// The adapter is created on the first success and only notified afterwards, since it
			// reads items directly.
			if (adapter == null) {
				adapter = new MyAdapter();
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			
			// Comparing needs at least one favorite, so the button is hidden for an empty list.
			if(items.size() <= 0){
				health_record_btn_compare.setVisibility(View.GONE);
			} else {
				health_record_btn_compare.setVisibility(View.VISIBLE);
			}
			
			loadingView.setVisibility(View.GONE);
			
		} else {
			// Keeps the loading view shown with the server's message; the list and items stay as
			// they were.
			loadingView.showMessageInfo(respone.resultMessage);
		}
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
