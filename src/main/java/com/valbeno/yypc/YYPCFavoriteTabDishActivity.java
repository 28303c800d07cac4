/*
 * Shows the user's favorite dishes in a pull-to-refresh list, loaded page by page from a remote
 * service, and lets the user remove favorites. onResume calls onRefresh while the app-wide
 * "dish_reload" flag is set, and onRefresh and onLoadMore both go through getFavoriteListData. Its
 * engine answers in onHCHCRemoteEngineOK or onHCRemoteEngineFalied, which parse each page into
 * yypc_dish_info_list_loaded and rebuild the PaginationAdapter. Deletions queue dish ids in
 * array_dishes_id and send them through onUnFavData; on success the queue is cleared and the list
 * reloads from page one.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCLoadingView.HCLoadingViewListener;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRemoteEngine.HCRemoteEngineError;
import com.valbeno.HCRemoteEngine.HCRemoteEngineListener;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.xlistview.XListView;
import com.valbeno.xlistview.XListView.IXListViewListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 营养配餐模块 - 菜品收藏
 */
public class YYPCFavoriteTabDishActivity extends Activity implements HCRemoteEngineListener, HCLoadingViewListener,
		IXListViewListener, OnItemClickListener, OnItemLongClickListener {
	/**
	 * Replaced with a new adapter each time fillYYPCListAdapter receives a non-empty list.
	 */
	PaginationAdapter m_listview_dish_item_adapter = null;

	List<YYPCDishInfo> yypc_dish_info_list = new ArrayList<YYPCDishInfo>();
	/**
	 * Holds every dish received since the last header refresh. The adapter shows this list, and
	 * list positions minus one index into it.
	 */
	List<YYPCDishInfo> yypc_dish_info_list_loaded = new ArrayList<YYPCDishInfo>();
	private ValbeNoApplication app = null;
	private HCLoadingView loadingv;
	private XListView xlistview;
	NetWorkStatus network_status;
	/**
	 * Posted by the worker thread in tipNoNetWorkRefresh so that updateUI runs on the thread that
	 * owns mHandler.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUI();
		}
	};
	/**
	 * Created while the activity is constructed, so it posts to the main thread, where the loading
	 * view may be changed.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The callbacks identify which request answered by comparing against this engine and
	 * unfav_engine. A new request cancels the previous one of the same kind.
	 */
	private HCRemoteEngine favorite_engine = null;
	private HCRemoteEngine unfav_engine = null;
	/**
	 * Starts at 1; onRefresh resets it and onLoadMore increments it before requesting.
	 */
	private int PAGE_INDEX = 1;
	/**
	 * True from onRefresh until a page arrives, telling getDataByPageSizeAndIndex to clear the
	 * accumulated dishes before appending.
	 */
	private boolean isHeaderRefreshing = false;
	/**
	 * Until a page succeeds, failures show the full-screen network state instead of a toast.
	 */
	private boolean isFirstLoad = true;

	private boolean mEdit = false;
	private RelativeLayout rlBottomDel;

	/**
	 * Ids waiting to be unfavorited. The confirm dialog adds to it, and it is emptied after a
	 * successful delete or by onUndoEdit.
	 */
	private List<Integer> array_dishes_id = new ArrayList<Integer>();

	/**
	 * Scroll state saved before each page request and restored after the adapter is swapped, so
	 * the list keeps its position.
	 */
	private Parcelable state;
	/**
	 * Set in onCreate; onEdit and onUndoEdit act through it.
	 */
	private static YYPCFavoriteTabDishActivity instance;

	/**
	 * 0 for refresh, 1 for load more, 2 for delete, so onReload can repeat the last kind of
	 * request.
	 */
	private int mOpeType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_favorite_dish);
		instance = this;
		app = (ValbeNoApplication) getApplication();

		loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);

		xlistview = (XListView) findViewById(R.id.listview);
		// 增加上拉下拉刷新
		xlistview.setPullLoadEnable(true);
		xlistview.setScrollbarFadingEnabled(true);
		xlistview.setCacheColorHint(0);
		xlistview.setXListViewListener(this);
		xlistview.setOnItemClickListener(this);
		xlistview.setOnItemLongClickListener(this);

		rlBottomDel = (RelativeLayout) findViewById(R.id.rlBottomDel);
		rlBottomDel.setOnClickListener(onclick_handler);
		findViewById(R.id.btnDel).setOnClickListener(onclick_handler);

		// Setting the flag here makes the first onResume load the list.
		network_status = new NetWorkStatus(this);
		//初始化
		app.setBooleanValue("dish_reload", true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onRefresh clears dish_reload, so later resumes keep the current list unless the flag is
		// set again. Without a network, the network state appears after a two-second delay.
		if (network_status.isNetworkConnected()) {
			if (app.getBoolValue("dish_reload")) { //reload的标志
				onRefresh();
			}
		} else {
			tipNoNetWorkRefresh();
		}
	}

	/**
	 * Cancelling the running request means only the newest page request can match favorite_engine
	 * in the callbacks.
	 */
	private void getFavoriteListData(int pageIndex) {
		if (favorite_engine != null) {
			favorite_engine.cancel();
			favorite_engine = null;
		}
		HCRequestParam params = new HCRequestParam();
		params.addKeyValue("PageIndex", pageIndex);
		HCResponseParser parser = new HCResponseParser();
		favorite_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_FavDishPageList", params, this, parser);
		favorite_engine.setInterfaceURL("http://cloud.service.example/App.ashx");
		favorite_engine.excute();
	}

	/**
	 * Sends every queued id in one request as a JSON array under DishIds.
	 */
	private void onUnFavData(List<Integer> array_id) {
		new YYPCFavoriteActivity().onTitlebarProgressShow(true);
		mOpeType = 2;

		if (unfav_engine != null) {
			unfav_engine.cancel();
			unfav_engine = null;
		}
		HCRequestParam params = new HCRequestParam();
		JSONArray array_dishes_id = new JSONArray();
		for (int i = 0; i < array_id.size(); i++) {
			array_dishes_id.put(array_id.get(i));
		}
		params.addKeyValue("DishIds", array_dishes_id);
		HCResponseParser parser = new HCResponseParser();
		unfav_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_DelFavDish", params, this, parser);
		unfav_engine.setInterfaceURL("http://cloud.service.example/App.ashx");
		unfav_engine.excute();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngineError error) {
		// Before any page has loaded, a failure shows the full-screen network state with its
		// reload action. Afterwards the list stays, and only the pull action that failed is
		// disabled, with a toast.
		new YYPCFavoriteActivity().onTitlebarProgressShow(false);
		if (engine == favorite_engine) {
			if (isFirstLoad) {
				loadingv.show();
				loadingv.showNetworkInfo();
			} else {
				if (isHeaderRefreshing) {
					isHeaderRefreshing = false;
					xlistview.setPullRefreshEnable(false);
				} else {
					xlistview.setPullLoadEnable(false);
				}
				Toast.makeText(getApplicationContext(), getString(R.string.main_net_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.main_net_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhainfo) {
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo respinfo) {
		new YYPCFavoriteActivity().onTitlebarProgressShow(false);
		loadingv.hide();
		// Only code "0" is handled; any other code just hides the loading view.
		if (engine == favorite_engine) {
			if (respinfo.code.equalsIgnoreCase("0")) {
				JSONArray array = (JSONArray) respinfo.optKeyValues.get("resultValue");
				Log.d("favorite list", array.toString());
				isFirstLoad = false;

				int size = array.length();
				List<YYPCDishInfo> listFavoriteDish = new ArrayList<YYPCDishInfo>();
				for (int i = 0; i < size; i++) {
					// Each entry is parsed on its own, so a malformed entry is skipped by the
					// catch while the rest are kept.
					try {
						JSONObject ob = (JSONObject) array.get(i);
						YYPCDishInfo item = new YYPCDishInfo();
						// The id is stored as a string and turned back into an int with
						// Integer.valueOf when opening details or deleting.
						item.mDishID = String.valueOf(HCObject.json_getIntOr999(ob, "DishID"));
						item.mDishName = (String) HCObject.json_getObjectOrNull(ob, "DishName");
						item.mDishImgUrl = (String) HCObject.json_getObjectOrNull(ob, "ImgUrl");

						listFavoriteDish.add(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (listFavoriteDish.size() > 0) {
					// A page with fewer than 10 dishes counts as the last one. For example, 7
					// results turn off load-more, while exactly 10 keep it on.
					if (listFavoriteDish.size() < 10) {
						xlistview.setPullLoadEnable(false);
					}
					getDataByPageSizeAndIndex(listFavoriteDish);
				} else {
					xlistview.setPullLoadEnable(false);
					// An empty first page shows the no-favorites view. An empty later page only
					// stops further load-more.
					if (PAGE_INDEX == 1) {
						loadingv.show();
						loadingv.showNoFavDataInfo();
					}
				}
			}
		} else if (engine == unfav_engine) {
			// After a successful delete, the queue is emptied and the list is reloaded from page
			// one.
			if (respinfo.code.equalsIgnoreCase("0")) {
				array_dishes_id.clear();
				onRefresh();
			}
		}
	}

	private void getDataByPageSizeAndIndex(List<YYPCDishInfo> list) {

		if (list == null || list.size() == 0) {
			xlistview.setPullLoadEnable(false);
			return;
		}

		onLoad();

		// Old items are cleared only once the new first page has arrived, so the list shows the
		// previous data while the request runs.
		if (isHeaderRefreshing) {
			isHeaderRefreshing = false;
			yypc_dish_info_list_loaded.clear();
		}
		for (int i = 0; i < list.size(); i++) {
			yypc_dish_info_list_loaded.add(list.get(i));
		}

		fillYYPCListAdapter(m_listview_dish_item_adapter, yypc_dish_info_list_loaded);
	}

	private void fillYYPCListAdapter(PaginationAdapter adapter, List<YYPCDishInfo> list) {
		// The old adapter is notified first. A non-empty list then gets a fresh adapter over the
		// same list object, and an empty one gets a toast instead.
		if (adapter != null)
			m_listview_dish_item_adapter.notifyDataSetChanged();

		if (list == null) {
			return;
		}
		if (list.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
			return;
		}

		m_listview_dish_item_adapter = new PaginationAdapter(list, xlistview);
		xlistview.setAdapter(m_listview_dish_item_adapter);

		// Restores the scroll state saved in onRefresh or onLoadMore, because setAdapter resets
		// the position.
		xlistview.onRestoreInstanceState(state);

	}

	/**
	 * Keeps a reference to the list it is given, not a copy, so appends to
	 * yypc_dish_info_list_loaded are visible after notifyDataSetChanged.
	 */
	public class PaginationAdapter extends BaseAdapter {
		List<YYPCDishInfo> YYPCListItems;
		private ListView listView;
		/**
		 * One inflated row per position, kept for the adapter's lifetime. A new adapter starts
		 * with an empty map.
		 */
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();

		public PaginationAdapter(List<YYPCDishInfo> list, ListView listView) {
			YYPCListItems = list;
			this.listView = listView;
		}

		@Override
		public int getCount() {
			return YYPCListItems.size();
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
			View v = null;
			Holder holder = null;
			// Each position's row is inflated once and reused on later calls; convertView is not
			// used.
			if (lmap.get(position) == null) {
				holder = new Holder();
				v = newParentView(holder, parent);
				lmap.put(position, v);
				v.setTag(holder);
			} else {
				v = lmap.get(position);
				holder = (Holder) v.getTag();
			}
			YYPCDishInfo item = YYPCListItems.get(position);
			String imgName = item.mDishImgUrl;
			//图片信息
			if (imgName != null && !imgName.equals("")) {
				holder.imageView.setTag(imgName);
				SimpleImageLoader.display(holder.imageView, imgName);
			}
			holder.getName().setText((item.mDishName));
			//列表最后线隔
			if (YYPCListItems.size() == position + 1) {
				holder.getLastLineview().setVisibility(View.VISIBLE);
			} else {
				holder.getLastLineview().setVisibility(View.GONE);
			}
			//列表第一条数据上方线隔
			if (position == 0) {
				holder.getFirstLineview().setVisibility(View.VISIBLE);
			} else {
				holder.getFirstLineview().setVisibility(View.GONE);
			}
			return v;
		}

		/**
		 * Caches a row's child views so getView does not look them up again.
		 */
		class Holder {
			private ImageView imageView;
			private TextView tvName;
			private TextView tvInfo;
			private View lastLine;
			private View firstLine;

			public View getLastLineview() {
				return lastLine;
			}

			public void setLastLineview(View LastLineview) {
				this.lastLine = LastLineview;
			}

			public View getFirstLineview() {
				return firstLine;
			}

			public void setFirstLineview(View Firstlineview) {
				this.firstLine = Firstlineview;
			}

			public ImageView getImageview() {
				return imageView;
			}

			public void setImageview(ImageView imageview) {
				this.imageView = imageview;
			}

			public TextView getName() {
				return tvName;
			}

			public void setName(TextView name) {
				this.tvName = name;
			}

			public TextView getInfo() {
				return tvInfo;
			}

			public void setInfo(TextView info) {
				this.tvInfo = info;
			}
		}

		/**
		 * Inflates with attachToRoot false because the list adds the row itself.
		 */
		private View newParentView(Holder holder, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) YYPCFavoriteTabDishActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.yypc_cell_pc_elistview_c, parent, false);

			holder.setImageview((ImageView) v.findViewById(R.id.img_food_photo));
			holder.setName((TextView) v.findViewById(R.id.tvFoodName));
			holder.setInfo((TextView) v.findViewById(R.id.tvFoodInfo));

			holder.setLastLineview(v.findViewById(R.id.yypc_cell_last_line));
			holder.setFirstLineview(v.findViewById(R.id.first_line));
			return v;
		}
	}

	@Override
	public void onReload() {
		// Repeats the last list request at the current PAGE_INDEX, or resends the queued delete
		// ids when mOpeType is 2.
		if (mOpeType == 0 || mOpeType == 1) {
			loadingv.show();
			loadingv.showLoadingStatus();
			getFavoriteListData(PAGE_INDEX);
		} else {
			new YYPCFavoriteActivity().onTitlebarProgressShow(true);
			onUnFavData(array_dishes_id);
		}

	}

	private void tipNoNetWorkRefresh() {

		// Sleeps 20 steps of 100 ms, then the finally block posts the network-state update even if
		// interrupted.
		Thread thread = new Thread() {
			public void run() {
				int time = 2000;
				try {
					while (time > 0) {
						sleep(100);
						time -= 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					mHandler.post(mUpdateResults);
				}
			}
		};
		thread.start();

	}

	private void updateUI() {

		loadingv.show();
		loadingv.showNetworkInfo();
	}

	/**
	 * The position is already an index into yypc_dish_info_list_loaded, with the header offset
	 * removed by the caller.
	 */
	private void showFoodDelDialog(final int position) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.hc_reconfirm_dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);

		tvContent.setText(getString(R.string.hc_reconfirm_dialog_food_del_content));
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				dialog.dismiss();
			}
		});
		btnYes.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				// Ids still queued from an unfinished delete are sent again along with the new one.
				array_dishes_id.add(Integer.valueOf(yypc_dish_info_list_loaded.get(position).mDishID));
				onUnFavData(array_dishes_id);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the XListView header, so row p maps to dish p - 1. For example, tapping
		// the first dish gives position 1 and index 0.
		if (position == 0 || yypc_dish_info_list_loaded.size() == 0) {
			return;
		}

		int FoodId = Integer.valueOf(yypc_dish_info_list_loaded.get(position - 1).mDishID);
		String FoodName = yypc_dish_info_list_loaded.get(position - 1).mDishName;
		Intent intent = new Intent(YYPCFavoriteTabDishActivity.this, YYPCFoodDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("m_food_id", FoodId);
		bundle.putString("m_food_name", FoodName);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0 || yypc_dish_info_list_loaded.size() == 0) {
			return false;
		}

		showFoodDelDialog(position - 1);
		return true;
	}

	/**
	 * Shows the bottom delete bar through the static instance.
	 */
	public void onEdit() {
		instance.mEdit = true;
		instance.rlBottomDel.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaving edit mode also drops any queued ids, so they are not sent later.
	 */
	public void onUndoEdit() {
		instance.mEdit = false;
		instance.rlBottomDel.setVisibility(View.GONE);
		if (!array_dishes_id.isEmpty()) {
			array_dishes_id.clear();
		}
	}

	/**
	 * The bar and its button both send the queued ids, and do nothing when the queue is empty.
	 */
	OnClickListener onclick_handler = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnDel:
			case R.id.rlBottomDel:
				if (array_dishes_id.isEmpty()) {
					return;
				}
				onUnFavData(array_dishes_id);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 停止刷新/加载并更新刷新时间
	 */
	private void onLoad() {
		// Ends whichever header or footer animation is running and stamps the refresh time in the
		// default date format.
		xlistview.stopRefresh();
		xlistview.stopLoadMore();

		Date date = new Date();
		DateFormat df = DateFormat.getInstance();

		xlistview.setRefreshTime(df.format(date));
	}

	@Override
	public void onRefresh() {
		// Both pull actions are turned on again here because a failure or a short page may have
		// disabled them.
		mOpeType = 0;
		isHeaderRefreshing = true;
		state = xlistview.onSaveInstanceState();
		PAGE_INDEX = 1;
		getFavoriteListData(PAGE_INDEX);
		app.setBooleanValue("dish_reload", false);
		xlistview.setPullRefreshEnable(true);
		xlistview.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// Marks the request as load-more so a reload repeats the request for the incremented page.
		mOpeType = 1;
		isHeaderRefreshing = false;
		state = xlistview.onSaveInstanceState();
		PAGE_INDEX += 1;
		getFavoriteListData(PAGE_INDEX);
	}

}
