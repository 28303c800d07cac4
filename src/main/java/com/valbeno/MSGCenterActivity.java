/*
 * Shows a list of messages fetched from a remote service and lets the user open them. onCreate
 * first acts on any push extras in the launching intent, then sets up the title bar, loading view
 * and list, and requests a page with getMSGList. The list reply arrives in onHCHCRemoteEngineOK,
 * which parses the "Items" array into MSGItemInfo objects, stores them in msgItem and hands them
 * to a new adapter. Tapping a row marks it read both locally and through setReadById, and for some
 * category codes starts ValbeNoWebActivity with the item's msgReserve as "msg". Both remote
 * engines report back to this activity, which tells the replies apart by comparing the engine
 * reference with msgEngineGet and msgEngineRead.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.healthmms.CRequest;
import com.valbeno.personalcenter.MSGItemInfo;
import com.valbeno.util.StringUtils;
import com.valbeno.util.TimeFomat;
import com.valbeno.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSGCenterActivity extends Activity implements
		HCLoadingView.HCLoadingViewListener,
		HCRemoteEngine.HCRemoteEngineListener,XListView.IXListViewListener,AdapterView.OnItemClickListener,HCNavigationTitleView.HCNavigationTitleViewListener {
	/**
	 * Command code for the list request; both commands are sent to the same CMD_URL endpoint.
	 */
	private final String CMD_GETMSG_LIST = "170010";
	private final String CMD_URL = "https://app.msgservice.example/services/app.ashx";
	/**
	 * Command code sent by setReadById to report a message as read.
	 */
	private final String CMD_READ_MSG = "170020";
	private Context context;
	/**
	 * Category codes compared with MSGItemInfo.iCategory in onItemClick and with the "code" extra
	 * in openPushFromNotify; only some of them lead to another screen.
	 */
	private final String MSGCENTER_START_JKMMS = "01";
	private final String MSGCENTER_START_YYPC = "02";
	private final String MSGCENTER_START_KJK = "03";
	private final String MSGCENTER_START_TJK = "04";
	private final String MSGCENTER_START_JKZX = "05";
	private final String MSGCENTER_START_YYGH = "06";
	private final String MSGCENTER_START_MYZX = "07";
	private final String MSGCENTER_START_WYTS = "08";
	private final String MSGCENTER_START_JKZC = "09";
	private final String MSGCENTER_START_WDYH = "10";
	private final String MSGCENTER_START_GLYHF = "11";
	private ValbeNoApplication app;// 主程序
	/**
	 * onItemClick ignores taps while this is true; it is cleared when either engine fails and when
	 * the read request answers.
	 */
	private boolean whileOpen = false;
	/**
	 * Sent as PageIndex; nothing in this class changes it after it is declared, so every request
	 * asks for page 1.
	 */
	private int pageIndex = 1;
	private HCLoadingView loadingView = null;
	private HCNavigationTitleView titleBar = null;
	private XListView msgListView = null;
	/**
	 * Kept so that onHCHCRemoteEngineOK can tell a list reply from a read reply by comparing
	 * references.
	 */
	private HCRemoteEngine msgEngineGet = null;
	private HCRemoteEngine msgEngineRead = null; 
	/**
	 * Current messages, replaced as a whole on each successful list reply; the adapter holds this
	 * same list object, so changes made to msgFlag in onItemClick appear after
	 * notifyDataSetChanged.
	 */
	private List<MSGItemInfo> msgItem = null;
	private msgItemAdapter msgItemAdapter = null;
	/**
	 * Looks up each child view of one row on first access and keeps it for later calls; because
	 * getView inflates a new row on every call, each cache serves a single bind.
	 */
	class MSGViewCache {
		private View baseView;
		private TextView tvMSGTitle;
		private TextView tvMSGInfo;
		private TextView tvMSGDate;
		private TextView tvValidityPeriod;
		private LinearLayout layDetail;
		private ImageView imgUnread;
		private ImageView imgType;

		public MSGViewCache(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getImgUrlView() {
			if (imgUnread == null) {
				imgUnread = (ImageView) baseView.findViewById(R.id.msg_unread);
			}
			return imgUnread;
		}
		public ImageView getTypeImgView() {
			if (imgType == null) {
				imgType = (ImageView) baseView.findViewById(R.id.type_img);
			}
			return imgType;
		}
		public TextView getMSGTitleView() {
			if (tvMSGTitle == null) {
				tvMSGTitle = (TextView) baseView.findViewById(R.id.msg_title);
			}
			return tvMSGTitle;
		}

		public TextView getMSGInfoView() {
			if (tvMSGInfo == null) {
				tvMSGInfo = (TextView) baseView.findViewById(R.id.msg_info);
			}
			return tvMSGInfo;
		}

		public TextView getMSGDateView() {
			if (tvMSGDate == null) {
				tvMSGDate = (TextView) baseView.findViewById(R.id.msg_date);
			}
			return tvMSGDate;
		}
		public TextView getValidityPeriodView() {
			if (tvValidityPeriod == null) {
				tvValidityPeriod = (TextView) baseView.findViewById(R.id.validity_period);
			}
			return tvValidityPeriod;
		}
		public LinearLayout getDetailLayView() {
			if (layDetail == null) {
				layDetail = (LinearLayout) baseView.findViewById(R.id.detail_lay);
			}
			return layDetail;
		}
	}
	/**
	 * Adapter over the list passed in; a null list gives a count of zero and null items, and an
	 * item's id is its position.
	 */
	public class msgItemAdapter extends BaseAdapter {
		List<MSGItemInfo> msgListItems;

		public msgItemAdapter(List<MSGItemInfo> msgItemInfo) {
			this.msgListItems = msgItemInfo;
		}

		public int getCount() {
			if (msgListItems == null) {
				return 0;
			}
			return msgListItems.size();
		}

		public Object getItem(int position) {
			if (msgListItems == null) {
				return null;
			}
			return msgListItems.get(position);
		}

		public long getItemId(int position) {
			if (msgListItems == null) {
				return 0;
			}
			return position;
		}

		/**
		 * Inflates a new row on every call and does not use the passed convertView, then tags the
		 * row with a fresh MSGViewCache.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.msgcenter_mainlist_item,
					null);
			MSGViewCache msgViewCache = new MSGViewCache(convertView);
			convertView.setTag(msgViewCache);

			MSGItemInfo msgItem = null;
			if (msgListItems != null) {
				msgItem = msgListItems.get(position);
			}
			// With no item at this position, the bare inflated row is returned as it is.
			if (msgItem == null) {
				return convertView;
			}

			TextView tvMSGTitle = msgViewCache.getMSGTitleView();
			TextView tvMSGInfo = msgViewCache.getMSGInfoView();
			TextView tvMSGDate = msgViewCache.getMSGDateView();
			TextView tvValidityPeriod = msgViewCache.getValidityPeriodView();
			ImageView imgUnread = msgViewCache.getImgUrlView();
			ImageView imgType = msgViewCache.getTypeImgView();
			LinearLayout layDetail = msgViewCache.getDetailLayView();
			if (StringUtils.isNotEmpty(msgItem.msgTitle)) {
				tvMSGTitle.setText(msgItem.msgTitle);
			}
			// The date is set for every item, whatever its category.
			tvMSGDate.setText(TimeFomat.dateNYRProcessing(msgItem.msgDateTime));
			// Category "10" gets the coupon icon and fixed info text, and the summary appears in
			// the validity line only when it is non-empty.
			if(msgItem.iCategory.equals("10")){
				imgType.setImageResource(R.drawable.coupon);
				tvMSGInfo.setText(getString(R.string.coupon));
				if (StringUtils.isNotEmpty(msgItem.msgSummary)) {
					tvValidityPeriod.setVisibility(View.VISIBLE);
					tvValidityPeriod.setText(msgItem.msgSummary);
				}
			}else if (msgItem.iCategory.equals("11")) {
				layDetail.setVisibility(View.GONE);
				tvValidityPeriod.setVisibility(View.GONE);
				imgType.setImageResource(R.drawable.consult);
				tvMSGInfo.setText(getString(R.string.consult));
				if (StringUtils.isNotEmpty(msgItem.msgSummary)) {
					tvMSGTitle.setText(msgItem.msgSummary);
				}
			}else{
				tvValidityPeriod.setVisibility(View.GONE);
			}			
			// msgFlag 0 shows the unread marker; any other value makes it INVISIBLE, which keeps
			// its space in the row.
			if (msgItem.msgFlag == 0) {
				imgUnread.setVisibility(View.VISIBLE);
			} else {
				imgUnread.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}
	/**
	 * Sets up a title bar with only a back button, shows the loading view, and turns off
	 * pull-to-refresh and pull-to-load on the list while wiring item clicks and the XListView
	 * listener to this activity.
	 */
	private void initActivity(){
		titleBar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		titleBar.registerNavigationTitleListener(this);
		titleBar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		titleBar.showLeftButton(true);		
		titleBar.setTitle("消息中心");
		titleBar.showRightButton(false);
		titleBar.registerNavigationTitleListener(this);
		
		loadingView = (HCLoadingView) findViewById(R.id.msgcenter_loading_status);
		loadingView.registerReloadListener(this);
		loadingView.show();
		
		msgListView = (XListView) findViewById(R.id.msgListView);			
		msgListView.setPullLoadEnable(false);
		msgListView.setPullRefreshEnable(false);
		msgListView.setOnItemClickListener(this);
		msgListView.setScrollbarFadingEnabled(true);
		msgListView.setCacheColorHint(Color.TRANSPARENT);
		msgListView.setXListViewListener(this);		
	}
	/**
	 * Cancels any earlier read request first, so the engine in msgEngineRead is always the latest
	 * one. Exceptions while building or starting the request are printed and dropped, and the
	 * tapped row stays marked read on screen.
	 */
	private void setReadById(int MsgId){
		if (msgEngineRead != null) {
			msgEngineRead.cancel();
			msgEngineRead = null;
		}
		
		try {
			HCRequestParam param = new HCRequestParam();
			HCResponseParser pareser = new HCResponseParser();
			// The read request carries the push user id, the message id and the push channel id.
			param.addKeyValue("BUserId", app.getStringValue("push_user_id"));
			param.addKeyValue("MsgId", Integer.toString(MsgId));
			param.addKeyValue("BChannelId", app.getStringValue("push_channel_id"));
			
			msgEngineRead = new HCRemoteEngine(getApplication(), CMD_READ_MSG, param,
					this, pareser);
			msgEngineRead.setInterfaceURL(CMD_URL);
			msgEngineRead.excute();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	/**
	 * Sends the list request only when both push ids are non-empty; if either is empty, or reading
	 * them throws, a toast appears and nothing is sent.
	 */
	private void getMSGList() {
		HCResponseParser pareser = new HCResponseParser();
		HCRequestParam param = new HCRequestParam();
		try {
			if ((app.getStringValue("push_user_id").length() == 0)
					|| (app.getStringValue("push_channel_id").length() == 0)) {
				Toast.makeText(this,
						"正在获取数据...", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} catch (Exception e) {
			Toast.makeText(this, "正在获取数据...",
					Toast.LENGTH_LONG).show();
			return;
		}		
		// Progress and loading status are shown only after the id check passes, so an early return
		// leaves the loading view as initActivity left it.
		if(titleBar != null){
			titleBar.showProgress(true);
		}
		if(loadingView != null){
			loadingView.showLoadingStatus();
		}
		param.addKeyValue("BUserId", app.getStringValue("push_user_id"));
		param.addKeyValue("BChannelId", app.getStringValue("push_channel_id"));
		param.addKeyValue("PageIndex", pageIndex);
		// push_userid is parsed outside the try, so a non-numeric value throws
		// NumberFormatException out of getMSGList.
		param.addKeyValue("UserId", Integer.parseInt(app.getStringValue("push_userid")));
		Log.d("**************************", param.toString());
		// A new engine replaces msgEngineGet without cancelling the old one; a later reply from
		// the old engine no longer matches msgEngineGet and is ignored.
		msgEngineGet = new HCRemoteEngine(this, CMD_GETMSG_LIST, param,
				this, pareser);
		msgEngineGet.setInterfaceURL(CMD_URL);
		msgEngineGet.excute();

	}

	/**
	 * getMSGList reads app and the views, so it has to run after app is assigned and initActivity
	 * has finished.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgcenter_mainlist);
		context = this;
		openPushFromNotify();
		app = (ValbeNoApplication) getApplicationContext();
		initActivity();	
		getMSGList();		
	}

	@Override
	public void onReload() {
		onRefresh();
	}
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
		
	}
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		// Runs for a failure of either engine, list or read, showing the network notice and
		// clearing whileOpen.
		if(titleBar != null){
			titleBar.showProgress(false);
		}
		if(loadingView != null){
			loadingView.showNetworkInfo();
		}
		whileOpen = false;
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo remoteInfo) {
		
	}
	@Override
	public void onRefresh() {
		getMSGList();		
	}
	@Override
	public void onLoadMore() {
		
	}
	/**
	 * Notifies the old adapter first, then creates a new adapter only for a non-empty list. With
	 * an empty reply the old adapter stays in place and shows a toast; since its list was cleared
	 * just before, the view ends up empty.
	 */
	private void updateToListAdapter(List<MSGItemInfo> items){
		if (msgItemAdapter != null) {
			msgItemAdapter.notifyDataSetChanged();
		}
		
		if ((items != null) && (items.size() != 0)) {	
			msgItemAdapter = new msgItemAdapter(items);	
			msgListView.setAdapter(msgItemAdapter);
		}else{
			Toast.makeText(this, "消息为空", Toast.LENGTH_LONG)
			.show();
		}
	}
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo remoteInfo) {
		try {
		if(engine == msgEngineGet){ 
			if(titleBar != null){
				titleBar.showProgress(false);
			}
			if(loadingView != null){
				loadingView.hide();
			}
			
			// Clears the old list in place, and it is the same list the current adapter holds, so
			// the view empties before the new data is parsed.
			if(msgItem != null){
				msgItem.clear();
				if (msgItemAdapter != null) {
					msgItemAdapter.notifyDataSetChanged();
				}
			}
			
			List<MSGItemInfo> msgItemListInfo = new ArrayList<MSGItemInfo>();				
			JSONArray jArray = (JSONArray) remoteInfo.optKeyValues.get("Items");
			// A reply without "Items" returns after hiding the loading view, leaving the list
			// cleared.
			if (jArray == null) {
				Log.d("file --- MSGCenterActivity; func ---- onHCHCRemoteEngineOK",
								"jArray == null");
				return;
			}
			int size = jArray.length();
			for (int index = 0; index < size; ++index) {
				// An element that is not a JSONObject throws; the catch below only prints it, and
				// msgItem keeps the cleared list.
				JSONObject object = (JSONObject) jArray.get(index);
				MSGItemInfo msgItem = new MSGItemInfo();
				// The object created on the line above is discarded and replaced by the result of
				// fromJSONObject.
				msgItem = MSGItemInfo.fromJSONObject(object);
				msgItemListInfo.add(msgItem);
			}
			msgItem = msgItemListInfo;				
			Log.d("getitems ================", "size == "+ msgItem.size());
			updateToListAdapter(msgItem);

		}else if(engine == msgEngineRead){
			// The read reply only clears whileOpen, because the row was already marked read
			// locally when it was tapped.
			whileOpen = false;
		}
	  }catch(Exception e){
		  e.printStackTrace();
	  }
		
	}
	
	@Override
	public void OnTitleRightButtonClick() {
		
	}
	@Override
	public void onTitleLeftButtonClick() {
		finish();		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(true == whileOpen){
			return;
		}
		// position 0 is the list header
		int pos  = position - 1;
		// For example, position 3 maps to pos 2, which is accepted only when msgItem holds at
		// least 3 items; a null list also ends the tap.
		if(msgItem !=null){
			if(pos < 0 || pos >= msgItem.size()){
				return;
			}
		}else{
			return;
		}
		// Same push id check as getMSGList, so a row cannot be opened without both ids.
		try {
			if ((app.getStringValue("push_user_id").length() == 0)
					|| (app.getStringValue("push_channel_id").length() == 0)) {
				Toast.makeText(this,
						"push 数据账户错误！", Toast.LENGTH_LONG)
						.show();
				return;
			}
		} catch (Exception e) {
			Toast.makeText(this, "正在获取数据...",
					Toast.LENGTH_LONG).show();
			return;
		}	
		boolean isPush = false;
		Bundle bundle = new Bundle();
		try{
			// msgId is parsed before msgFlag is set, so a non-numeric id skips both the local flag
			// and the read request, while the category dispatch below still runs.
			int msgId = Integer.parseInt(msgItem.get(pos).msgId);
			msgItem.get(pos).msgFlag = 1;
			setReadById(msgId);
			msgItemAdapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Of these branches, only JKMMS, WYTS, JKZC and WDYH start ValbeNoWebActivity, with
		// request code 1; the others only set isPush to false.
		if(msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_JKZX)){ 
			 isPush = false;
		}else if(msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_GLYHF)){
			 isPush = false;
		}else if(msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_JKMMS)){
			isPush = true;
			Intent intent = new Intent(this,ValbeNoWebActivity.class);
			try{
				bundle.putString("msg", msgItem.get(pos).msgReserve);
				bundle.putBoolean("push", isPush);
				intent.putExtras(bundle);
			}catch(Exception e){}
			startActivityForResult(intent, 1);
		}else if(msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_YYPC)){ 
			 isPush = false;
		}else if(msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_KJK)){
			 isPush = false;
		}else if(msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_TJK)){ 
			 isPush = false;
		}else if(msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_YYGH)){ 
			 isPush = false;
		}else if(msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_MYZX)){
			 isPush = false;
		}else if(msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_WYTS)){ 
			 isPush = true;
			 // A msgReserve containing either of the two checked page paths is opened with only
			 // "msg", "isFinish" and "push"; any other WYTS item also passes "testID" and "title".
			 if(msgItem.get(pos).msgReserve.contains("videohost.example/web/Video.aspx")||msgItem.get(pos).msgReserve.contains("videohost.example/web/Audio.aspx")){
				 Intent intent = new Intent(this,ValbeNoWebActivity.class);
					try{
						bundle.putString("msg", msgItem.get(pos).msgReserve);
						bundle.putBoolean("isFinish", true);
						bundle.putBoolean("push", isPush);
						intent.putExtras(bundle);
					}catch(Exception e){}
					startActivityForResult(intent, 1);
					return;
			 }
			 Intent intent = new Intent(this,ValbeNoWebActivity.class);
				try{
					bundle.putString("testID", msgItem.get(pos).msgId);
					bundle.putString("title", msgItem.get(pos).msgTitle);
					bundle.putString("msg", msgItem.get(pos).msgReserve);
					bundle.putBoolean("push", isPush);
					intent.putExtras(bundle);
				}catch(Exception e){}
				startActivityForResult(intent, 1);
				return;
		}else if(msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_JKZC)
				|| msgItem.get(pos).iCategory.equals(this.MSGCENTER_START_WDYH)){ 
			 isPush = true;
			 Intent intent = new Intent(this,ValbeNoWebActivity.class);
				try{
					bundle.putString("testID", msgItem.get(pos).msgId);
					bundle.putString("title", msgItem.get(pos).msgTitle);
					bundle.putString("msg", msgItem.get(pos).msgReserve);
					bundle.putBoolean("push", isPush);
					intent.putExtras(bundle);
				}catch(Exception e){}
				startActivityForResult(intent, 1);
				return;
		}else {
			isPush =false;
		}
	}
	/**
	 * Reads the launch extras; when "push" is true it dispatches on the "code" extra, and
	 * Bundle.getBoolean returns false when "push" is absent. Any exception, such as a missing
	 * code, is printed and onCreate still goes on to load the list.
	 */
	private void openPushFromNotify() {
        try {
        	Intent intent = this.getIntent();
        	if(intent == null){
        		return;
        	}
        	if(intent.getExtras()== null){
        		return;
        	}
            boolean isPush = intent.getExtras().getBoolean("push");
            Bundle bundle = new Bundle();
            if(true == isPush){
            	String code = intent.getExtras().getString("code");
            	String value =intent.getExtras().getString("msg");
            	String id = intent.getExtras().getString("MsgId");
            	// JKMMS passes only the message value and the push flag, matching the JKMMS tap in
            	// onItemClick.
            	if(code.equals(this.MSGCENTER_START_JKMMS)){
					Intent intentjkmms = new Intent(this,ValbeNoWebActivity.class);
					try{
						bundle.putString("msg", value);
						bundle.putBoolean("push", isPush);
						intentjkmms.putExtras(bundle);
					}catch(Exception e){}
					startActivityForResult(intentjkmms, 1);
            	}else if(code.equals(this.MSGCENTER_START_YYPC)){ 
            		isPush = false;
            	}else if(code.equals(this.MSGCENTER_START_KJK)){
            		isPush = false;
            	}else if(code.equals(this.MSGCENTER_START_TJK)){ 
            		isPush = false;
            	}else if(code.equals(this.MSGCENTER_START_JKZX)){ 
            		isPush = false;
            	}else if(code.equals(this.MSGCENTER_START_YYGH)){ 
            		isPush = false;
            	}else if(code.equals(this.MSGCENTER_START_MYZX)){
            		isPush = false;
            	}else if(code.equals(this.MSGCENTER_START_WYTS)){ 
            		// WYTS and JKZC pass the "MsgId" extra as "testID" and use the same bundle
            		// keys as the list taps.
            		Intent intentwyts = new Intent(this,ValbeNoWebActivity.class);
					try{
						bundle.putString("testID", id);
						// The title is taken from the "testtitle" entry of the map
						// CRequest.URLRequest builds from the message value, and is put only when
						// it is present and non-null.
						Map<String,String> map = CRequest.URLRequest(value);
						if(map.containsKey("testtitle")){
							String testTitle = map.get("testtitle");
							if(testTitle != null){								
								bundle.putString("title", testTitle);
							}
						}
						bundle.putString("msg", value);
						bundle.putBoolean("push", isPush);
						intentwyts.putExtras(bundle);
					}catch(Exception e){}
					startActivityForResult(intentwyts, 1);
            	}else if(code.equals(this.MSGCENTER_START_JKZC)){ 
            		Intent intentwyts = new Intent(this,ValbeNoWebActivity.class);
					try{
						bundle.putString("testID", id);
						Map<String,String> map = CRequest.URLRequest(value);
						if(map.containsKey("testtitle")){
							String testTitle = map.get("testtitle");
							if(testTitle != null){								
								bundle.putString("title", testTitle);
							}
						}
						bundle.putString("msg", value);
						bundle.putBoolean("push", isPush);
						intentwyts.putExtras(bundle);
					}catch(Exception e){}
					startActivityForResult(intentwyts, 1);
            	}else if(code.equals(this.MSGCENTER_START_WDYH)){ 
            		isPush = false;
            	}else {
            		isPush =false;
            	}              		
            }   
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
