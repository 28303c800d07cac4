/*
 * Shows a paged, pull-to-refresh list of favorited catering entries loaded from a remote service,
 * and lets the user remove entries. onCreate wires the views and calls onRefresh, which resets to
 * page 1; onLoadMore moves to the next page, and both go through onRequestData to
 * getFavoriteListData. Replies arrive in onHCHCRemoteEngineOK, which tells list replies from
 * removal replies by comparing the engine with favorite_engine or unfavorite_engine. Pages are
 * appended to yypc_fav_list_loaded and the adapter is rebuilt over that list. mOpeType records
 * which kind of request is in flight so the failure callback can react. Ids to remove collect in
 * array_peicanid; on success they are dropped from the loaded list and from the local database.
 */
package com.valbeno.yypc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.xlistview.XListView;
import com.valbeno.yypc.data.YYPCFavPeicanListInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the engine, reload, pull-list and item listeners itself, so every callback below runs
 * on this activity.
 */
public class YYPCFavoriteTabPeicanActivity extends YYPCDatabaseActivity implements HCRemoteEngine.HCRemoteEngineListener,
		HCLoadingView.HCLoadingViewListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Runs updateUI, which ends both list spinners and switches the loading view to its network
	 * message.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUI();
		}
	};
	/**
	 * instance--------the handle for this class
	 */
	private static YYPCFavoriteTabPeicanActivity instance;
	/**
	 * favorite peican list information
	 */
	List<YYPCFavPeicanListInfo> yypc_fav_list = new ArrayList<YYPCFavPeicanListInfo>();
	/**
	 * Holds every row received since the last refresh; the adapter is built over this same list,
	 * and list positions minus the header row index into it.
	 */
	List<YYPCFavPeicanListInfo> yypc_fav_list_loaded = new ArrayList<YYPCFavPeicanListInfo>();
	/**
	 * the handle for loading view
	 */
	private static HCLoadingView loadingv;
	/**
	 * the handle for xlistview
	 */
	private static XListView xlistview;
	private ImageButton btnDel;
	private RelativeLayout rlBottomDel;
	/**
	 * List scroll state saved just before each request and restored after a page is appended, so
	 * the list keeps its place.
	 */
	private Parcelable state;
	/**
	 * True in edit mode; while set, item taps and long presses are ignored.
	 */
	private boolean mEdit = false;
	/**
	 * Ids queued for removal; cleared only after a successful removal reply, so after a failed
	 * request they stay queued and go out with the next removal.
	 */
	private List<Integer> array_peicanid = new ArrayList<Integer>();
	/**
	 * the handle for health cloud application
	 */
	private ValbeNoApplication app = null;
	/**
	 * the handle for the favorite list remote engine
	 */
	private HCRemoteEngine favorite_engine = null;

	private HCRemoteEngine unfavorite_engine = null;
	/**
	 * 1-based number of the last page requested; onLoadMore raises it and a failed load-more
	 * lowers it again, e.g. page 2 shown, request for 3 fails, back to 2.
	 */
	private int PAGE_INDEX = 1;
	/**
	 * Set by onRefresh so the next non-empty page clears the loaded rows before appending.
	 */
	private boolean isPullReflesh = false;
	private PaginationAdapter m_YYPCItem_adapter = null;
	/**
	 * 0 for a refresh, 1 for load-more, 2 for a removal; read only by the failure callback.
	 */
	private int mOpeType = 0;
	/**
	 * Last local query result, used after a removal to check whether a matching record exists.
	 */
	private Cursor cursor = null;

	/**
	 * Used through mUpdateResults; stops both spinners and shows the network message over the
	 * list.
	 */
	private void updateUI() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		loadingv.show();
		loadingv.showNetworkInfo();
	}

	/**
	 * Completes the header refresh only when the application flag "peican_reload" is true.
	 */
	public void OnListviewRefresh() {
		if (true == instance.app.getBoolValue("peican_reload")) {
			xlistview.onHeaderRefreshComplete();
		}
	}

	/**
	 * Cancels any running list request first, so only the newest engine can match favorite_engine
	 * in the success callback and a stale page cannot be appended.
	 */
	private void getFavoriteListData(int index) {
		if (favorite_engine != null) {
			favorite_engine.cancel();
			favorite_engine = null;
		}
		HCRequestParam params = new HCRequestParam();
		params.addKeyValue("PageIndex", index);
		HCResponseParser parser = new HCResponseParser();
		favorite_engine = new HCRemoteEngine(this, "YYPC_FavCateringPageList", params, this, parser);
		favorite_engine.setInterfaceURL("http://service.example/App.ashx");
		favorite_engine.excute();
	}

	/**
	 * Sends every queued id as one JSON array under "CaterIds"; mOpeType 2 makes a failure show
	 * only a toast, and any previous removal request is cancelled first.
	 */
	private void onUnfavByCaterID(List<Integer> caterId_Array) {
		new YYPCFavoriteActivity().onTitlebarProgressShow(true);
		mOpeType = 2;
		if (unfavorite_engine != null) {
			unfavorite_engine.cancel();
			unfavorite_engine = null;
		}
		HCRequestParam params = new HCRequestParam();
		JSONArray ja = new JSONArray();
		for (int i = 0; i < caterId_Array.size(); i++) {
			ja.put(caterId_Array.get(i));
		}
		params.addKeyValue("CaterIds", ja);
		HCResponseParser parser = new HCResponseParser();
		unfavorite_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_DelFavCatering", params, this, parser);
		unfavorite_engine.setInterfaceURL("http://service.example/App.ashx");
		unfavorite_engine.excute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The views must be found and listeners set before onRefresh, since the request path reads
	 * xlistview.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_favorite_peican);
		// Stored so onEdit, onUndoEdit and OnListviewRefresh can reach the activity through the
		// static field.
		instance = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		app = (ValbeNoApplication) getApplication();
		loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);
		xlistview = (XListView) findViewById(R.id.listview);
		xlistview.setPullLoadEnable(true);
		xlistview.setScrollbarFadingEnabled(true);
		// A fully transparent cache colour hint.
		xlistview.setCacheColorHint(0x00000000);
		xlistview.setXListViewListener(this);
		xlistview.setOnItemClickListener(this);
		xlistview.setOnItemLongClickListener(this);
		rlBottomDel = (RelativeLayout) findViewById(R.id.rlBottomDel);
		rlBottomDel.setOnClickListener(onclick_handler);
		btnDel = (ImageButton) findViewById(R.id.btnDel);
		btnDel.setOnClickListener(onclick_handler);

		onRefresh();
	}

	/**
	 * Saves scroll state before asking for the page so fillYYPCListAdapter can restore it.
	 */
	private void onRequestData(int page_index) {
		state = xlistview.onSaveInstanceState();
		this.PAGE_INDEX = page_index;
		getFavoriteListData(PAGE_INDEX);
	}

	/**
	 * An empty or null page only turns off load-more and leaves the list alone; otherwise spinners
	 * stop, a pending refresh clears old rows, and the page is appended.
	 */
	private void getDataByPageSizeAndIndex(List<YYPCFavPeicanListInfo> yyCfavPeicanListInfo, boolean move_last) {
		if ((yyCfavPeicanListInfo == null) || (yyCfavPeicanListInfo.size() == 0)) {
			xlistview.setPullLoadEnable(false);
			return;
		}
		onLoad();
		if (isPullReflesh) {
			isPullReflesh = false;
			yypc_fav_list_loaded.clear();
		}
		for (int i = 0, size = yyCfavPeicanListInfo.size(); i < size; i++) {
			yypc_fav_list_loaded.add(yyCfavPeicanListInfo.get(i));
		}
		fillYYPCListAdapter(m_YYPCItem_adapter, yypc_fav_list_loaded, move_last);
	}

	/**
	 * Notifies the old adapter, then for a non-empty list builds a new adapter over the list and
	 * attaches it; an empty list shows a toast and keeps the old adapter.
	 */
	private void fillYYPCListAdapter(PaginationAdapter adapter, List<YYPCFavPeicanListInfo> yyCfavPeicanListInfo, boolean move_last) {
		if (null != adapter) {
			m_YYPCItem_adapter.notifyDataSetChanged();
		}
		if (yyCfavPeicanListInfo == null)
			return;
		if (yyCfavPeicanListInfo.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
			return;
		}

		m_YYPCItem_adapter = new PaginationAdapter(yyCfavPeicanListInfo, xlistview);

		xlistview.setAdapter(m_YYPCItem_adapter);
		xlistview.setDividerHeight(0);
		// setAdapter returns the list to the top, so when move_last is set the saved state is
		// reapplied; a restore failure is only logged.
		if (move_last) {
			try {
				xlistview.onRestoreInstanceState(state);		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops both spinners and stamps the header with the current time in the default locale's
	 * short date-time form.
	 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		Date date = new Date();
		DateFormat format = DateFormat.getInstance();
		String s = format.format(date);
		xlistview.setRefreshTime(s);
	}

	/**
	 * Called from the loading view's reload control; shows the loading state, then reloads from
	 * page 1.
	 */
	public void onReload() {
		loadingv.showLoadingStatus();
		onRefresh();
	}

	/** the failed callback of the remote engine */
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
		new YYPCFavoriteActivity().onTitlebarProgressShow(false);
		// A failed refresh replaces the list with the network message; a failed load-more stops
		// its spinner and undoes the page increment; a failed removal only shows a toast.
		if (mOpeType == 0) {
			loadingv.show();
			loadingv.showNetworkInfo();
		} else {
			if (mOpeType == 1) {
				xlistview.stopLoadMore();
				PAGE_INDEX--;
			}
			Toast.makeText(getApplicationContext(), getString(R.string.main_net_error), Toast.LENGTH_SHORT).show();
		}
	}

	/** the success callback of the remote engine */
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo res) {
		// Only reply code "0" is processed; any other code leaves the screen as it was apart from
		// the hidden loading view.
		loadingv.hide();
		new YYPCFavoriteActivity().onTitlebarProgressShow(false);
		// Engine identity, not the reply content, decides whether this is a list page or a removal
		// reply.
		if (engine == favorite_engine) {
			if (res.code.equalsIgnoreCase("0")) {
				JSONArray yypc_favlist_Array = (JSONArray) res.optKeyValues.get("resultValue");
				Log.d("favorite list", yypc_favlist_Array.toString());
				int favlist = yypc_favlist_Array.length();
				List<YYPCFavPeicanListInfo> yyfav_list = new ArrayList<YYPCFavPeicanListInfo>();
				for (int i = 0; i < favlist; i++) {
					try {
						// Each array element becomes one entry; an element that fails to read is
						// skipped by the catch and the rest still load.
						YYPCFavPeicanListInfo fav_peican = new YYPCFavPeicanListInfo();
						JSONObject yy_fav_json_obj = (JSONObject) yypc_favlist_Array.get(i);
						fav_peican.mPeicanID = HCObject.json_getIntOr999(yy_fav_json_obj, "CaterID");
						// Appending "" turns the returned object into its string form; a null
						// result becomes the text "null".
						fav_peican.mPeicanName = HCObject.json_getObjectOrNull(yy_fav_json_obj, "CaterName") + "";
						fav_peican.mPeicanInfo = HCObject.json_getObjectOrNull(yy_fav_json_obj, "Dishs") + "";
						yyfav_list.add(fav_peican);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (yyfav_list.size() > 0) {
					// A page shorter than 10 rows is treated as the last one, e.g. 7 rows on page
					// 3 turn off load-more.
					if (yyfav_list.size() < 10) {
						xlistview.setPullLoadEnable(false);
					}
					getDataByPageSizeAndIndex(yyfav_list, true);
				} else {
					xlistview.setPullLoadEnable(false);
					// An empty first page shows the no-favorites state; an empty later page only
					// turns off load-more.
					if (1 == PAGE_INDEX) {
						loadingv.show();
						loadingv.showNoFavDataInfo();
					}
				}
			}

		} else if (engine == unfavorite_engine) {
			if (res.code.equalsIgnoreCase("0")) {
				try {
					// For each queued id, matching rows leave the loaded list, the local favorite
					// record is deleted, and if a local record for that id exists
					// updateYypcPeicanRecFav(0) is called on it.
					for (int i = 0; i < array_peicanid.size(); i++) {
						for (int j = 0; j < yypc_fav_list_loaded.size(); j++) {
							if (yypc_fav_list_loaded.get(j).mPeicanID == array_peicanid.get(i)) {
								yypc_fav_list_loaded.remove(j);
							}
						}

						try {
							deleteYypcFavByPeicanID(array_peicanid.get(i));
							cursor = queryYypcPeicanRecByPeicanID(String.valueOf(array_peicanid.get(i)));
							if (cursor.getCount() > 0) {
								updateYypcPeicanRecFav(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					array_peicanid.clear();
					// Rebuilds without restoring scroll state, since rows were removed rather than
					// appended.
					if (yypc_fav_list_loaded.size() > 0) {
						fillYYPCListAdapter(m_YYPCItem_adapter, yypc_fav_list_loaded, false);
					} else {
						m_YYPCItem_adapter.notifyDataSetChanged();
						xlistview.setPullLoadEnable(false);
						if (1 == PAGE_INDEX) {
							loadingv.show();
							loadingv.showNoFavDataInfo();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Re-enables pull and load-more because a short earlier page may have turned load-more off,
	 * then reloads page 1.
	 */
	public void onRefresh() {
		mOpeType = 0;
		xlistview.setPullRefreshEnable(true);
		xlistview.setPullLoadEnable(true);
		isPullReflesh = true;
		PAGE_INDEX = 1;
		onRequestData(PAGE_INDEX);
	}

	public void onLoadMore() {
		mOpeType = 1;
		PAGE_INDEX++;
		onRequestData(PAGE_INDEX);
	}

	/**
	 * Goes through the static instance, so it acts on the most recently created activity.
	 */
	public void onEdit() {
		instance.mEdit = true;
		instance.rlBottomDel.setVisibility(View.VISIBLE);
	}

	public void onUndoEdit() {
		instance.mEdit = false;
		instance.rlBottomDel.setVisibility(View.GONE);
	}
	
	/**
	 * The delete button and the bottom bar both send the whole queue; an empty queue does nothing.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnDel:
			case R.id.rlBottomDel:
				if ((array_peicanid == null) || (array_peicanid.isEmpty())) {
					return;
				}
				int size = array_peicanid.size();
				int[] caterIds = new int[size];
				for (int i = 0; i < size; i++) {
					caterIds[i] = array_peicanid.get(i);
				}
				onUnfavByCaterID(array_peicanid);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Keeps one row view per position in lmap and ignores convertView, so each position reuses its
	 * own view; a new adapter is made on every fill, so the cache starts empty each time.
	 */
	public class PaginationAdapter extends BaseAdapter {
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		private StringBuilder sb = new StringBuilder();
		List<YYPCFavPeicanListInfo> YYPCListItems;
		private ListView listView;

		public PaginationAdapter(List<YYPCFavPeicanListInfo> YYPCListItems, ListView listView) {
			this.YYPCListItems = YYPCListItems;
			this.listView = listView;
		}

		@Override
		public int getCount() {
			return this.YYPCListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return YYPCListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View parentView = null;
			if (lmap.get(position) == null) {
				viewHolder = new ViewHolder();
				parentView = newParentView(viewHolder, parent);
				lmap.put(position, parentView);
				parentView.setTag(viewHolder);
			} else {
				parentView = lmap.get(position);
				viewHolder = (ViewHolder) parentView.getTag();
			}
			viewHolder.getTitle().setText(YYPCListItems.get(position).mPeicanName);
			viewHolder.getInfo().setText(YYPCListItems.get(position).mPeicanInfo);
			// The last row shows the bottom line and the first shows the top line: with 3 rows,
			// position 0 shows the top, 2 the bottom, 1 neither; a single row shows both.
			if (YYPCListItems.size() == position + 1) {
				viewHolder.getLastViwe().setVisibility(View.VISIBLE);
			} else {
				viewHolder.getLastViwe().setVisibility(View.GONE);
			}
			if (position == 0) {
				viewHolder.getFirstViwe().setVisibility(View.VISIBLE);
			} else {
				viewHolder.getFirstViwe().setVisibility(View.GONE);
			}
			return parentView;
		}

		private View newParentView(ViewHolder holder, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View parentView = inflater.inflate(R.layout.yypc_fav_peican_listview_item, parent, false);
			holder.setTitle((TextView) parentView.findViewById(R.id.tvTitle));
			holder.setInfo((TextView) parentView.findViewById(R.id.tvInfo));
			holder.setLastView(parentView.findViewById(R.id.yypc_fav_last_line));
			holder.setFirstView(parentView.findViewById(R.id.first_line));
			holder.setRoot((LinearLayout) parentView.findViewById(R.id.root));
			return parentView;
		}

		/**
		 * Child views of one row, stored as the row's tag so a cached row needs no lookups.
		 */
		class ViewHolder {
			private View firstView;
			private View lastView;
			private TextView tvTitle;
			private TextView tvInfo;
			private LinearLayout llroot;

			public View getLastViwe() {
				return lastView;
			}

			public void setLastView(View v) {
				lastView = v;
			}

			public View getFirstViwe() {
				return firstView;
			}

			public void setFirstView(View v) {
				firstView = v;
			}

			public TextView getTitle() {
				return tvTitle;
			}

			public void setTitle(TextView t) {
				tvTitle = t;
			}

			public TextView getInfo() {
				return tvInfo;
			}

			public void setInfo(TextView i) {
				tvInfo = i;
			}

			public LinearLayout getRoot() {
				return llroot;
			}

			public void setRoot(LinearLayout root) {
				llroot = root;
			}
		}
	}
	/**
	 * position indexes yypc_fav_list_loaded directly; callers have already subtracted the header
	 * row.
	 */
	private void showPeicanDelDialog(final int position){
		
		final Dialog dialog = new Dialog(YYPCFavoriteTabPeicanActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.hc_reconfirm_dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		Button btCancel = (Button) dialog.findViewById(R.id.btnCancel);
		Button btYes = (Button) dialog.findViewById(R.id.btnYes);
		
		tvContent.setText(getString(R.string.hc_reconfirm_dialog_peican_del_content));
		
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds the chosen id to the pending list, so ids still queued from an unfinished
				// removal are sent together with it.
				array_peicanid.add(yypc_fav_list_loaded.get(position).mPeicanID);
				onUnfavByCaterID(array_peicanid);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Ignored in edit mode; opens the detail screen with request code 1, whose result may trigger
	 * a reload.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!mEdit) {
			// position 0 is the list header
			if ((position == 0) || (yypc_fav_list_loaded.size() == 0)) {
				return;
			} else {
				int peican_id = yypc_fav_list_loaded.get(position - 1).mPeicanID;
				String peican_name = yypc_fav_list_loaded.get(position - 1).mPeicanName;
				Intent Intent = new Intent(this, YYPCFavPeicanSubActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("m_peican_id", peican_id);
				bundle.putString("m_peican_fav_name", peican_name);
				Intent.putExtras(bundle);
				startActivityForResult(Intent, 1);
			}
		}
	}

	/**
	 * Returns true to consume the press so no click follows; false in edit mode or on the header
	 * row.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (mEdit) {
			return false;
		}

		if ((position == 0) || (yypc_fav_list_loaded.size() == 0)) {
			return false;
		} else {
			showPeicanDelDialog(position - 1);
		}

		return true;
	}
	/**
	 * Only request code 1 with RESULT_OK and a true "refresh" extra reloads the list from page 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if ((null != bundle) && (bundle.getBoolean("refresh"))) {
					onRefresh();
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Required by the engine listener; both callbacks do nothing here.
	 */
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo res) {
	}
}
