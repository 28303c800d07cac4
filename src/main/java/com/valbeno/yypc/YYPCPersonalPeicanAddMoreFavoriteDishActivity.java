/*
 * Lets the user pick dishes from their remote favourites, shown in a grid inside a pull-to-refresh
 * view. A header refresh requests page 2 of "YYPC_FavDishPageList", drops its first eight entries,
 * then requests page 3 at once. Each footer refresh requests the next page and appends it to
 * yypc_dish_info_list_loaded, the list object the grid adapter holds. Tapping a dish image adds it
 * to YYPCPersonalPeicanSelData and shows an overlay, and tapping the overlay takes it out again.
 * PAGE_INDEX acts as a shared cursor: it picks the page to request and tells the response and
 * failure handlers whether a header or a footer refresh is ending.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.xgridview.PullToRefreshView;
import com.valbeno.yypc.data.YYPCPersonalPeicanSelData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYPCPersonalPeicanAddMoreFavoriteDishActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,
        HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    private HCLoadingView loadingv;
    PullToRefreshView mPullToRefreshView;
    GridView mGridView;
    /**
     * Grid scroll state captured before each request and restored after the adapter is refreshed.
     */
    private Parcelable state;

    List<YYPCDishInfo> yypc_dish_info_list = new ArrayList<YYPCDishInfo>();
    List<YYPCDishInfo> yypc_dish_info_list_loaded = new ArrayList<YYPCDishInfo>();
    GridviewPaginationAdapter m_gridview_dish_item_adapter = null;

    private HCNavigationTitleView navigation_title = null;
    /**
     * Cell width in pixels computed once in onCreate and applied to every cell's frame in getView.
     */
    private int gridview_item_width = 0;
    /**
     * Page to request next; the value 2 marks a header refresh, and larger values mark footer
     * pages.
     */
    private int PAGE_INDEX = 2;
    private HCRemoteEngine favorite_engine = null;

    /**
     * The previous engine is cancelled and dropped before a new one starts, so at most one engine
     * is held. Its success or failure arrives through this activity's HCRemoteEngineListener
     * methods.
     */
    private void getFavoriteListData(int page) {
        if (favorite_engine != null) {
            favorite_engine.cancel();
            favorite_engine = null;
        }
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("PageIndex", page);

        HCResponseParser parser = new HCResponseParser();
        String name = "YYPC_FavDishPageList";
        favorite_engine = new HCRemoteEngine(this.getApplicationContext(), name, param, this, parser);
        favorite_engine.setInterfaceURL("http://service.example/App.ashx");
        favorite_engine.excute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yypc_personal_peican_add_more_favorite_dish_activity);
        navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setRightButtonParams(this.getString(R.string.finish), 0, 45);
        navigation_title.setTitle("我的菜品收藏");
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.showRightButton(true);

        loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setOnItemClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 宽度
        // Example: a 1080-pixel-wide screen gives (1080 - 54 - 27) / 3 = 999 / 3 = 333 pixels per
        // cell.
        gridview_item_width = (width - 54 - 27) / 3;
        mPullToRefreshView.headerRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The grid's scroll state is saved here and restored once the adapter is refreshed, so the
        // position survives the update.
        state = mGridView.onSaveInstanceState();
        // Incremented before the request; onHCRemoteEngineFalied decrements it, so a failed footer
        // page is requested again on the next pull.
        PAGE_INDEX++;
        getFavoriteListData(PAGE_INDEX);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        state = mGridView.onSaveInstanceState();
        // Resets the cursor so the response handler treats the reply as a header refresh.
        PAGE_INDEX = 2;
        getFavoriteListData(PAGE_INDEX);
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
        loadingv.hide();
        // Any code other than "0" parses nothing and completes neither refresh, though the loading
        // view is still hidden.
        if (info.code.equalsIgnoreCase("0")) {

            Object jsobj = info.optKeyValues.get("resultValue");
            // The cast assumes resultValue is a JSONArray; anything else throws here, outside the
            // per-entry try.
            JSONArray favoriteArray = (JSONArray) jsobj;
            Log.d("favorite list", favoriteArray.toString());
            int size = favoriteArray.length();
            List<YYPCDishInfo> yypc_fav_dish_list = new ArrayList<YYPCDishInfo>();

            for (int i = 0; i < size; i++) {
                // An entry that fails to cast or read is skipped, so the page may yield fewer
                // dishes than the array holds.
                try {
                    JSONObject jo = (JSONObject) favoriteArray.get(i);
                    YYPCDishInfo bean = new YYPCDishInfo();
                    bean.mDishID = String.valueOf(HCObject.json_getIntOr999(jo, "DishID"));
                    bean.mDishName = (String) HCObject.json_getObjectOrNull(jo, "DishName");
                    bean.mDishImgUrl = (String) HCObject.json_getObjectOrNull(jo, "ImgUrl");
                    bean.mReliang = String.valueOf(HCObject.json_getFloatOr999(jo, "ReLiang"));
                    bean.mZhifang = String.valueOf(HCObject.json_getFloatOr999(jo, "ZhiFan"));
                    bean.mDanbaizhi = String.valueOf(HCObject.json_getFloatOr999(jo, "DanBaiZhi"));
                    bean.mTanshui = String.valueOf(HCObject.json_getFloatOr999(jo, "TanShui"));
                    //就100g，直接赋值好了
                    bean.mFenliang = "100";
                    yypc_fav_dish_list.add(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A page that yields no dishes locks load-more, so further footer pulls are blocked.
            if (yypc_fav_dish_list.size() > 0) {
                getDataByPageSizeAndIndex(yypc_fav_dish_list);
            } else {
                mPullToRefreshView.loadmoreLock();
            }
            // A header reply completes the header and immediately requests page 3. That request's
            // reply then takes the footer branch, because PAGE_INDEX is 3 by then.
            if (PAGE_INDEX == 2) {
                mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
                PAGE_INDEX++;
                getFavoriteListData(PAGE_INDEX);
            } else {
                mPullToRefreshView.onFooterRefreshComplete();
            }

        }
    }

    /**
     * Appends a page of parsed dishes to the loaded list and refreshes the grid. On page 2 the
     * first eight entries are skipped. For example, 12 dishes add indexes 8 to 11, four items,
     * while 8 or fewer dishes add nothing.
     */
    private void getDataByPageSizeAndIndex(List<YYPCDishInfo> list) {
        int size = list.size();
        if (size == 0) {
            return;
        }
        // a header refresh starts the list over
        if (mPullToRefreshView.mHeaderState == 4) {
            yypc_dish_info_list_loaded.clear();
        }
        int startPageIndex = 0;
        // The offset applies only to the page-2 reply of a header refresh; every later page is
        // appended whole.
        if (PAGE_INDEX == 2) {
            startPageIndex = 8;
        }

        for (int i = startPageIndex; i < size; i++) {
            yypc_dish_info_list_loaded.add(list.get(i));
        }

        // The same yypc_dish_info_list_loaded object is passed each time, so the adapter created
        // on the first call sees later appends after notifyDataSetChanged.
        fillYYPCListAdapter(m_gridview_dish_item_adapter, yypc_dish_info_list_loaded);

    }

    /**
     * A null or empty list returns early and leaves the previous adapter in place. Otherwise the
     * adapter is created once and the saved scroll state is restored.
     */
    private void fillYYPCListAdapter(GridviewPaginationAdapter adapter, List<YYPCDishInfo> itemList) {

        if (adapter != null) {
            m_gridview_dish_item_adapter.notifyDataSetChanged();
        }
        if (itemList == null) {
            return;

        }

        if (itemList.size() == 0) {
            Toast.makeText(this, this.getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
            return;
        }

        if (m_gridview_dish_item_adapter == null) {
            m_gridview_dish_item_adapter = new GridviewPaginationAdapter(itemList, mGridView);
            mGridView.setAdapter(m_gridview_dish_item_adapter);
        }

        // Restores the scroll state saved when the refresh began, so the grid keeps its place as
        // rows are appended.
        mGridView.onRestoreInstanceState(state);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
        loadingv.hide();
        // A failed header leaves PAGE_INDEX at 2, while a failed footer steps it back to the page
        // that failed.
        if (PAGE_INDEX == 2) {
            mPullToRefreshView.onHeaderRefreshComplete();
        } else {
            PAGE_INDEX--;
            mPullToRefreshView.onFooterRefreshComplete();
        }
        Toast.makeText(this, "加载失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {
    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo data) {
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onTitleLeftButtonClick() {
        this.onBackPressed();
    }

    /**
     * Sets RESULT_OK with an empty intent; the picked dishes are left in YYPCPersonalPeicanSelData
     * for the caller. The left button goes back without a result, giving RESULT_CANCELED.
     */
    @Override
    public void OnTitleRightButtonClick() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        this.onBackPressed();
    }

    /**
     * Grid adapter that keeps one inflated cell per position and rebinds size, image, name and
     * click handlers on every getView.
     */
    public class GridviewPaginationAdapter extends BaseAdapter {
        private Holder holder;
        List<YYPCDishInfo> YYPCListItems;
        private GridView gridView;

        public GridviewPaginationAdapter(List<YYPCDishInfo> itemList, GridView gridView) {
            this.YYPCListItems = itemList;
            this.gridView = gridView;
        }

        @Override
        public int getCount() {
            return YYPCListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return YYPCListItems.get(position);
        }

        /**
         * Views are cached by position and never evicted, and convertView is ignored, so each
         * position is inflated only once and its view lives as long as the adapter.
         */
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            View parentView = null;
            if (lmap.get(position) == null) {
                holder = new Holder();
                parentView = newParentView(holder);
                lmap.put(position, parentView);
                parentView.setTag(holder);
            } else {
                parentView = lmap.get(position);
                holder = (Holder) parentView.getTag();
            }
            // Sizes the frame to the computed cell width at a 4:3 ratio; for example, 333 wide
            // gives (int)(0.75 * 333) = 249 high.
            LinearLayout.LayoutParams flparams = (LinearLayout.LayoutParams) holder.framelayout.getLayoutParams();
            flparams.width = gridview_item_width;
            flparams.height = (int) (.75 * flparams.width);
            holder.framelayout.setLayoutParams(flparams);
            final YYPCDishInfo bean = YYPCListItems.get(position);
            String imgurl = bean.mDishImgUrl;
            // A null or empty URL skips loading, and the image view keeps whatever it showed
            // before.
            if (imgurl != null && !imgurl.equals("")) {
                holder.imageView.setTag(imgurl);
                SimpleImageLoader.display(holder.imageView, imgurl);
            }
            holder.getName().setText(bean.mDishName);

            final RelativeLayout rlAlpha = holder.getAlpha();

            // Both handlers are replaced on each getView and capture this position's bean.
            // Selecting shows the overlay and adds the dish.
            holder.getImageView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rlAlpha.setVisibility(View.VISIBLE);
                    YYPCPersonalPeicanSelData.getSigleton().addDishInfo(bean);
                }
            });
            rlAlpha.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    // Deselecting replaces the selection with the list that getDeletedDishList
                    // returns for this dish ID.
                    YYPCPersonalPeicanSelData.getSigleton().setDishList(
                            YYPCPersonalPeicanSelData.getSigleton().getDeletedDishList(bean.mDishID));
                }
            });
            return parentView;
        }

        /**
         * Inflates a cell and stores its five child views in the holder; the caller attaches the
         * holder as the view's tag.
         */
        private View newParentView(Holder holder) {
            LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View parentView = lif.inflate(R.layout.yypc_fav_dish_gridview_item, null);
            holder.setImageView((ImageView) parentView.findViewById(R.id.imageview));
            holder.setName((TextView) parentView.findViewById(R.id.foodname));
            holder.setLinearLayout((LinearLayout) parentView.findViewById(R.id.linearLayout));
            holder.setFrameLayout((FrameLayout) parentView.findViewById(R.id.frameLayout));
            holder.setAlpha((RelativeLayout) parentView.findViewById(R.id.rlAlpha));
            return parentView;
        }

        class Holder {
            private ImageView imageView;
            private TextView tvName;
            private LinearLayout linearlayout;
            private FrameLayout framelayout;
            private RelativeLayout rlAlpha;

            public ImageView getImageView() {
                return imageView;
            }

            public void setImageView(ImageView imageView) {
                this.imageView = imageView;
            }

            public TextView getName() {
                return tvName;
            }

            public void setName(TextView tv) {
                this.tvName = tv;
            }

            public LinearLayout getLinearlayout() {
                return linearlayout;
            }

            public void setLinearLayout(LinearLayout linearlayout) {
                this.linearlayout = linearlayout;
            }

            public FrameLayout getFramelayout() {
                return framelayout;
            }

            public void setFrameLayout(FrameLayout framelayout) {
                this.framelayout = framelayout;
            }

            public RelativeLayout getAlpha() {
                return rlAlpha;
            }

            public void setAlpha(RelativeLayout rlAlpha) {
                this.rlAlpha = rlAlpha;
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

}
