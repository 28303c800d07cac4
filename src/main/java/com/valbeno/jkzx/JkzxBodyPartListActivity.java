/*
 * Shows a two-pane picker: the left list holds body-part names, and the right list holds the
 * entries stored under the chosen name. Tapping a right-hand entry opens
 * JkzxMyQuestionListActivity with that entry as the "stype" extra. onCreate only binds the views
 * and shows the loading view. Every onResume runs initData, which wires the title bar, builds
 * fresh adapters and asks JkzxSampleRemoteEngine for the part list using the current user id. The
 * engine answers through the JkzxRemoteEngineListener callbacks, and only the part-list pair does
 * anything here: success fills myBodyPartList and both adapters, and failure switches the loading
 * view to its network message.
 */
package com.valbeno.jkzx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.jkzx.bean.JkzxGetHotResult;
import com.valbeno.jkzx.bean.JkzxGetMyPatchResult;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListResult;
import com.valbeno.jkzx.bean.JkzxGetMyStatusResult;
import com.valbeno.jkzx.bean.JkzxGetPartListParam;
import com.valbeno.jkzx.bean.JkzxGetPartListResult;
import com.valbeno.jkzx.bean.JkzxQuestionCengResult;
import com.valbeno.jkzx.bean.JkzxQuestionDetailResult;
import com.valbeno.yygh.HealthDocError;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JkzxBodyPartListActivity extends Activity implements HCLoadingView.HCLoadingViewListener,HCNavigationTitleView.HCNavigationTitleViewListener,
				JkzxRemoteEngineListener
{
	private HCNavigationTitleView title_bar = null;
	private ListView partLeftList = null;
	private ListView partRightList = null;
	private PartLeftAdapter partLeftAdapter = null;
	private PartRightAdapter partRightAdapter = null;
	/**
	 * Maps each left-hand name to the array of right-hand entries. It stays null until the first
	 * successful load, and the left list is empty before then, so the left click handler cannot
	 * run earlier.
	 */
	private Map<String, String[]> myBodyPartList = null;
	private HCLoadingView loadingv = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzx_body_part_list);
		// The part-list request is not sent here; it starts from onResume, which always follows
		// onCreate.
		initView();
	}
	
	private void initView()
	{
		title_bar = (HCNavigationTitleView)findViewById(R.id.jkzx_main_title);
		partLeftList = (ListView) findViewById(R.id.part_left_list);
		partRightList = (ListView)findViewById(R.id.part_right_list);
		loadingv = (HCLoadingView)findViewById(R.id.my_loading_status);
		loadingv.registerReloadListener(this);
		loadingv.show();
	}
	
	private void initData()
	{
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.showLeftButton(true);
		title_bar.showRightButton(true);
		title_bar.setTitle("疾病搜索");
		// The adapters are created anew on each resume, so the previous lists and highlight are
		// dropped until the new response arrives.
		partLeftAdapter = new PartLeftAdapter(getBaseContext());
		partRightAdapter = new PartRightAdapter(getBaseContext());
		partLeftList.setAdapter(partLeftAdapter);
		partRightList.setAdapter(partRightAdapter);
		partLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The right list is rebuilt from the array stored under the tapped name. For
				// example, tapping index 2 whose array holds three strings leaves exactly three
				// right rows, and the left adapter repaints so the highlight moves to row 2.
				partLeftAdapter.setChoosePosition(position);
				partRightAdapter.rightList.clear();
				for (int i = 0; i < myBodyPartList.get(partLeftAdapter.leftList.get(position)).length; i++) 
				{
					partRightAdapter.rightList.add(myBodyPartList.get(partLeftAdapter.leftList.get(position))[i]);
				}
				partLeftAdapter.notifyDataSetChanged();
				partRightAdapter.notifyDataSetChanged();
			}
		});
		partRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(), JkzxMyQuestionListActivity.class);
				Bundle bundle = new Bundle();
				// The tapped entry's text is the only thing passed to the question list screen.
				bundle.putString("stype", partRightAdapter.rightList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		ValbeNoApplication application = (ValbeNoApplication)getApplication();
		JkzxGetPartListParam requestParam = new JkzxGetPartListParam();
		// The return value is not used; the user id is read from the static
		// ValbeNoApplication.mAccountInfo.
		application.getInstance();
		requestParam.setUid(ValbeNoApplication.mAccountInfo.mUserID);
		onGetPartList(requestParam);
	}
	
	/**
	 * Each call makes its own engine and points its listener at this activity, so the answer
	 * arrives in onGetPartListOk or onGetPartListFailed.
	 */
	private void onGetPartList(JkzxGetPartListParam param)
	{
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		engine.listener = this;
		engine.getPartList(param);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs on every return to this screen, so the listeners are wired again and the part list
		// is fetched again each time.
		initData();
	};
	@Override
	public void onTitleLeftButtonClick() {
		this.finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
		//暂无动作
	}
	private class PartLeftAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = null;
		private List<String> leftList = new ArrayList<String>();
		/**
		 * Index of the highlighted row. It starts at 0 to match the first part, whose entries
		 * onGetPartListOk shows by default.
		 */
		private int choosePosition = 0;
		public PartLeftAdapter(Context c)
		{
			inflater = LayoutInflater.from(c);
		}
		public void setChoosePosition(int position)
		{
			choosePosition = position;
		}
		@Override
		public int getCount() {
			return leftList.size();
		}

		@Override
		public Object getItem(int position) {
			return leftList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; both click handlers work from position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null;
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.jkzx_body_part_left_list_item, null);
				holder.leftText = (TextView)convertView.findViewById(R.id.leftText);
				holder.leftChoose = (ImageView)convertView.findViewById(R.id.leftChoose);
				convertView.setTag(holder);
			}else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.leftText.setText(leftList.get(position));
			// Only the row at choosePosition gets the highlight colour and a visible marker. Other
			// rows use INVISIBLE rather than GONE, so every row keeps the same layout width.
			if(position == choosePosition)
			{
				holder.leftText.setTextColor(getResources().getColor(R.color.jkzx_partLeftChoose));
				holder.leftChoose.setVisibility(View.VISIBLE);
			}else
			{
				holder.leftText.setTextColor(getResources().getColor(R.color.jkzx_partLeftext));
				holder.leftChoose.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		class ViewHolder
		{
			TextView leftText;
			ImageView leftChoose;
		}
	}
	private class PartRightAdapter extends BaseAdapter
	{
		private List<String> rightList = new ArrayList<String>();
		private LayoutInflater inflater = null;
		public PartRightAdapter(Context c)
		{
			inflater = LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			return rightList.size();
		}

		@Override
		public Object getItem(int position) {
			return rightList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.jkzx_body_part_right_list_item, null);
				holder.rightText = (TextView)convertView.findViewById(R.id.rihtText);
				convertView.setTag(holder);
			}else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.rightText.setText(rightList.get(position));
			return convertView;
		}
		class ViewHolder
		{
			TextView rightText;
		}
	}
	@Override
	public void onReload() 
	{
		// Puts the loading view back into its loading state and reruns onResume, which repeats
		// initData and the request.
		loadingv.showLoadingStatus();
		onResume();
	}
	/**
	 * This screen only issues the part-list request, so this and the other unrelated callbacks
	 * have empty bodies.
	 */
	@Override
	public void onDelQuestionOk(HealthReserveResponseResult result) {
		
	}
	@Override
	public void onDelQuestionFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetQuestionCengDetailFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetQuestionCengDetailOK(JkzxQuestionCengResult result) {
		
	}
	@Override
	public void onGetPartListFailed(HealthDocError error) {
		// Leaves both lists as they were and lets the loading view offer a reload, which arrives
		// at onReload.
		loadingv.showNetworkInfo();
	}
	@Override
	public void onGetPartListOk(JkzxGetPartListResult result) {
		loadingv.hide();
		partLeftAdapter.leftList.clear();
		// HashMap iteration order is unspecified, so the left column follows the map's iteration
		// order rather than any order from the server.
		myBodyPartList = (HashMap) result.partbodyList;
		Iterator iter = myBodyPartList.keySet().iterator();
		while(iter.hasNext())
		{
			partLeftAdapter.leftList.add((String)iter.next());
		}
		// Show the items of the first body part by default
		if (!partLeftAdapter.leftList.isEmpty())
		{
			// Entries are appended to the right adapter's list; after initData that adapter is
			// new, so it starts empty.
			for (int i = 0; i < myBodyPartList.get(partLeftAdapter.leftList.get(0)).length; i++) 
			{
				partRightAdapter.rightList.add(myBodyPartList.get(partLeftAdapter.leftList.get(0))[i]);
			}
		}
		// Both adapters must be notified, because the left and right lists changed in the same
		// pass.
		partLeftAdapter.notifyDataSetChanged();
		partRightAdapter.notifyDataSetChanged();
	}
	@Override
	public void onDelPatchFailed(HealthDocError error) {
		
	}
	@Override
	public void onDelPatchOk(HealthReserveResponseResult result) {
		
	}
	@Override
	public void onGetHotListFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetHotListOk(JkzxGetHotResult result) {
		
	}
	@Override
	public void onGetMyPatchFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetMyPatchOk(JkzxGetMyPatchResult result) {
		
	}
	@Override
	public void onGetMyQuestionDetaiFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetMyQuestionDetailOk(JkzxQuestionDetailResult result) {
		
	}
	@Override
	public void onGetMyStatusFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetMyStatusOk(JkzxGetMyStatusResult result) {
		
	}
	@Override
	public void onGetQuestionFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetQuestionOK(JkzxGetMyQuestionListResult result) {
		
	}
	@Override
	public void onUpdateAcceptFailed(HealthDocError error) {
		
	}
	@Override
	public void onUpdateAcceptOK(HealthReserveResponseResult result) {
		
	}
	@Override
	public void onUpdateQuestionFailed(HealthDocError error) {
		
	}
	@Override
	public void onUpdateQuestionOk(HealthReserveResponseResult result) {
		
	}
	@Override
	public void onUpdateTalkFailed(HealthDocError error) {
		
	}
	@Override
	public void onUpdateTalkOK(HealthReserveResponseResult result) {
		
	}
	@Override
	public void onUpdateZanFailed(HealthDocError error) {
		
	}
	@Override
	public void onUpdateZanOK(HealthReserveResponseResult result) {
		
	}
}
