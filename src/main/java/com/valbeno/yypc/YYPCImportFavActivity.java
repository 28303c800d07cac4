/*
 * Shows the user's favorite entries in a pull-to-refresh, paged list and lets them pick one with a
 * radio button to return its ID to the caller. onCreate requests page 1, and onRefresh and
 * onLoadMore change PAGE_INDEX and mOpeType before calling onRequestData, which saves the list's
 * scroll state and sends the request. A successful response is parsed into YYPCFavPeicanListInfo
 * rows, appended to yypc_fav_list_loaded (cleared first after a pull refresh) and shown through a
 * fresh PaginationAdapter. Checking a row records clickPosition, getView turns that into
 * mPeicanID, and the import button returns that ID with RESULT_OK.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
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

public class YYPCImportFavActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener,
		HCRemoteEngine.HCRemoteEngineListener,
		HCLoadingView.HCLoadingViewListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private static HCLoadingView loadingv = null;
	private static XListView xlistview = null;
	List<YYPCFavPeicanListInfo> yypc_fav_list = new ArrayList<YYPCFavPeicanListInfo>();
	/**
	 * Accumulates every page received since the last pull refresh; each new PaginationAdapter
	 * wraps this same list.
	 */
	List<YYPCFavPeicanListInfo> yypc_fav_list_loaded = new ArrayList<YYPCFavPeicanListInfo>();
	private HCNavigationTitleView navigation_title = null;
	/**
	 * 1-based page number; a successful response checks it to tell an empty first page from the
	 * end of the list.
	 */
	private int PAGE_INDEX = 1;
	/**
	 * Set by onRefresh so the next non-empty response replaces the accumulated rows instead of
	 * appending to them.
	 */
	private boolean isPullReflesh = false;
	private PaginationAdapter m_YYPCItem_adapter = null;
	/**
	 * 0 for the first load or a refresh, 1 for load-more; decides how a failure is reported.
	 */
	private int mOpeType = 0;
	/**
	 * List index of the checked radio button, -1 for none; it lives in the activity, so it
	 * outlasts each adapter.
	 */
	private int clickPosition = -1;
	/**
	 * Stays -1 until getView renders the checked row, which keeps the import button inert until
	 * then.
	 */
	private int mPeicanID = -1;
	private TextView tvBottomImport;
	/**
	 * Saved before each request and reapplied after setAdapter, which would otherwise jump the
	 * list back to the top.
	 */
	private Parcelable state;
	private RelativeLayout rlBottomImport;

	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlBottomImport:
			case R.id.tvImport:
				// Nothing is returned until a row has been selected.
				if (mPeicanID == -1)
					return;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("m_peican_id", mPeicanID);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				// onBackPressed finishes the activity, so the result set above reaches the caller.
				YYPCImportFavActivity.this.onBackPressed();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_import_fav_activity);
		navigation_title = (HCNavigationTitleView) findViewById(R.id.yypc_navigator_bar);
		navigation_title.setTitle("收藏配餐");
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);
		xlistview = (XListView) findViewById(R.id.listview);
		xlistview.setPullLoadEnable(true);
		xlistview.setScrollbarFadingEnabled(true);
		xlistview.setXListViewListener(this);
		xlistview.setOnItemClickListener(this);
		rlBottomImport = (RelativeLayout) findViewById(R.id.rlBottomImport);
		rlBottomImport.setOnClickListener(onclick_handler);
		tvBottomImport = (TextView) findViewById(R.id.tvImport);
		tvBottomImport.setOnClickListener(onclick_handler);
		// mOpeType starts at 0, so a failure of this first load fills the loading view instead of
		// showing a toast.
		getFavoriteListData(PAGE_INDEX);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private HCRemoteEngine favorite_engine = null;
	private void getFavoriteListData(int pageIndex) {
		// Only one request is kept at a time; a new page request cancels the previous engine
		// first.
		if (favorite_engine != null) {
			favorite_engine.cancel();
			favorite_engine = null;
		}
		HCRequestParam reqp = new HCRequestParam();
		reqp.addKeyValue("PageIndex", pageIndex);
		HCResponseParser rp = new HCResponseParser();
		favorite_engine = new HCRemoteEngine(this, "YYPC_FavCateringPageList",
				reqp, this, rp);
		favorite_engine.setInterfaceURL("http://api.nutrition.example/App.ashx");
		favorite_engine.excute();
	}
	
	private void onRequestData(int pageIndex) {
		state = xlistview.onSaveInstanceState();
		PAGE_INDEX = pageIndex;
		getFavoriteListData(PAGE_INDEX);
	}

	@Override
	public void onRefresh() {
		mOpeType = 0;
		// A refresh turns paging back on, since an empty page turns it off.
		xlistview.setPullRefreshEnable(true);
		xlistview.setPullLoadEnable(true);
		isPullReflesh = true;
		PAGE_INDEX = 1;
		onRequestData(PAGE_INDEX);
	}

	@Override
	public void onLoadMore() {
		mOpeType = 1;
		// The index is bumped before the request and stepped back if it fails, so a failed
		// load-more asks for the same page next time.
		PAGE_INDEX++;
		onRequestData(PAGE_INDEX);
	}

	@Override
	public void onReload() {
		// Reached from the loading view's reload action after a failed first load or refresh.
		loadingv.showLoadingStatus();
		onRefresh();
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError err) {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		// A failed first load or refresh replaces the list with the network-error view; a failed
		// load-more only shows a toast.
		if (mOpeType == 0) {
			loadingv.show();
			loadingv.showNetworkInfo();
		} else {
			PAGE_INDEX--;
			Toast.makeText(getApplicationContext(),
					getString(R.string.main_net_error), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo resp) {
		loadingv.hide();
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		// Only code "0" is handled; any other code just hides the loading view and stops the list
		// animations.
		if (resp.code.equalsIgnoreCase("0")) {
			JSONArray jsonArray = (JSONArray) resp.optKeyValues
					.get("resultValue");
			Log.d("favorite list", jsonArray.toString());
			int listCount = jsonArray.length();
			List<YYPCFavPeicanListInfo> loadmorelist = new ArrayList<YYPCFavPeicanListInfo>();
			for (int i = 0; i < listCount; i++) {
				// Each row is parsed in its own try, so a malformed row is skipped and the rest of
				// the page still loads.
				try {
					YYPCFavPeicanListInfo yypcFav = new YYPCFavPeicanListInfo();
					JSONObject row = (JSONObject) jsonArray.get(i);
					yypcFav.mPeicanID = HCObject.json_getIntOr999(row, "CaterID");
					// String.valueOf turns a null result into the text "null", which is then
					// displayed.
					yypcFav.mPeicanName = String.valueOf(HCObject.json_getObjectOrNull(row, "CaterName"));
					yypcFav.mPeicanInfo = String.valueOf(HCObject.json_getObjectOrNull(row, "Dishs"));
					loadmorelist.add(yypcFav);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// An empty page marks the end of the list: paging is turned off, and on page 1 the
			// no-favorites view is shown instead.
			if (loadmorelist.size() > 0) {
				getDataByPageSizeAndIndex(loadmorelist, true);
			} else {
				xlistview.setPullLoadEnable(false);
				if (PAGE_INDEX == 1) {
					loadingv.show();
					loadingv.showNoFavDataInfo();
				}
			}
		}
	}

	private void getDataByPageSizeAndIndex(List<YYPCFavPeicanListInfo> data, boolean isLast) {

		// The only caller in this class passes non-empty lists, so this guard serves other call
		// paths.
		if (data == null || data.size() == 0) {
			xlistview.setPullLoadEnable(false);
			return;
		}
		onLoad();
		// Clearing here rather than in onRefresh keeps the old rows on screen until the new page
		// arrives.
		if (isPullReflesh) {
			isPullReflesh = false;
			yypc_fav_list_loaded.clear();
		}
		int size = data.size();
		for (int i = 0; i < size; i++)
			yypc_fav_list_loaded.add(data.get(i));

		// isLast is passed on as isFirst; the only caller passes true, so the saved scroll state
		// is restored after every load.
		fillYYPCListAdapter(m_YYPCItem_adapter, yypc_fav_list_loaded, isLast);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo msg) {
		
	}

	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	private void fillYYPCListAdapter(PaginationAdapter adapter, List<YYPCFavPeicanListInfo> data,
			boolean isFirst) {

		// Notifies the previous adapter before it is replaced below.
		if (adapter != null) {
			m_YYPCItem_adapter.notifyDataSetChanged();
		}
		if (data == null)
			return;

		if (data.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data),
					Toast.LENGTH_LONG).show();
		} else {
			// A new adapter is built on every load, so its per-position view cache starts empty
			// each time; it wraps the list itself, so rows appended later show up through it.
			m_YYPCItem_adapter = new PaginationAdapter(data,
					xlistview);
			xlistview.setAdapter(m_YYPCItem_adapter);
			if (isFirst) {
				try {
					xlistview.onRestoreInstanceState(state);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		Date date = new Date();
		// The refresh label uses the device's default short date-time format.
		DateFormat dateFormat = DateFormat.getInstance();
		String strdate = dateFormat.format(date);
		xlistview.setRefreshTime(strdate);
	}

	public class PaginationAdapter extends BaseAdapter {
		/**
		 * Caches one inflated row per position for the adapter's life; convertView is never
		 * reused, so memory grows with the number of rows shown.
		 */
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		List<YYPCFavPeicanListInfo> YYPCListItems;
		private ListView listView;
		private StringBuilder sb = new StringBuilder();

		public PaginationAdapter(List<YYPCFavPeicanListInfo> data,
				ListView listView) {
			this.YYPCListItems = data;
			this.listView = listView;
		}

		public int getCount() {
			return YYPCListItems.size();
		}

		public Object getItem(int idx) {
			return YYPCListItems.get(idx);
		}

		public long getItemId(int idx) {
			return idx;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewHolder holder;
			// The first visit to a position inflates and tags a new row; later visits reuse the
			// cached row and its holder.
			if (lmap.get(position) == null) {
				holder = new ViewHolder();
				view = newParentView(holder, parent, position);
				lmap.put(position, view);
				view.setTag(holder);
			} else {
				view = lmap.get(position);
				holder = (ViewHolder) view.getTag();
			}
			final YYPCFavPeicanListInfo YYPCListItem = YYPCListItems.get(position);
			// Every render re-syncs the row with clickPosition, and rendering the checked row is
			// what sets mPeicanID. Example: checking row 2 sets clickPosition = 2,
			// notifyDataSetChanged re-renders, row 2 stays checked and mPeicanID takes that item's
			// ID, while the other rows are unchecked.
			if (clickPosition == position) {
				holder.getRadioButton().setChecked(true);
				mPeicanID = YYPCListItem.mPeicanID;
			} else {
				holder.getRadioButton().setChecked(false);
			}
			holder.getTitle().setText(YYPCListItem.mPeicanName);
			holder.getInfo().setText(YYPCListItem.mPeicanInfo);
			// Replaced on each render so the arrow opens the detail screen for the item now at
			// this position.
			holder.getImgArrow().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(YYPCImportFavActivity.this, YYPCFavPeicanSubActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("m_peican_id", YYPCListItem.mPeicanID);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return view;
		}

		private View newParentView(ViewHolder holder, ViewGroup parent,
				final int position) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.yypc_import_fav_peican_list_item, parent,
							false);
			RadioButton rbSel = (RadioButton) view.findViewById(R.id.rbSel);
			// position is fixed when the row is inflated, which stays correct because rows are
			// cached per position; unchecking also fires this listener, which then only triggers a
			// re-render.
			rbSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						clickPosition = position;
					}
					notifyDataSetChanged();
				}
			});
			holder.setRadioButton(rbSel);
			holder.setTitle((TextView) view.findViewById(R.id.tvTitle));
			holder.setInfo((TextView) view.findViewById(R.id.tvInfo));
			holder.setImgArrow((ImageView) view.findViewById(R.id.imgArrow));
			return view;
		}

		/**
		 * Holds the row's child views so getView skips repeated findViewById calls.
		 */
		class ViewHolder {
			private RadioButton rb;
			private TextView tvTitle;
			private TextView tvInfo;
			private ImageView imgArrow;

			public RadioButton getRadioButton() {
				return rb;
			}

			public void setRadioButton(RadioButton rb) {
				this.rb = rb;
			}

			public TextView getTitle() {
				return tvTitle;
			}

			public void setTitle(TextView tvTitle) {
				this.tvTitle = tvTitle;
			}

			public TextView getInfo() {
				return tvInfo;
			}

			public void setInfo(TextView tvInfo) {
				this.tvInfo = tvInfo;
			}

			public ImageView getImgArrow() {
				return imgArrow;
			}

			public void setImgArrow(ImageView imgArrow) {
				this.imgArrow = imgArrow;
			}
		}
	}
}
