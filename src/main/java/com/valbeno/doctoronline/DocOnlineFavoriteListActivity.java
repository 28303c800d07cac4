/*
 * Shows a paged, pull-to-refresh list of favorite doctors fetched through DocOnlineRemoteEngine.
 * onResume and onRefresh request page 1 with isPullReflesh set, and onLoadMore requests the next
 * page. Each request runs through onRequestData, which saves the list's scroll state and hands
 * page size and index to a fresh engine whose listener is this activity. GetFavoriteDoctorListOK
 * appends the page to docList, clearing it first after a refresh, then rebuilds the adapter and
 * turns off load-more once a page comes back short or empty. A failed request shows the loading
 * view's network message, and its reload action starts a refresh.
 */
package com.valbeno.doctoronline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.doctoronline.basic.DocOnlineError;
import com.valbeno.doctoronline.basic.SimpleImageLoader;
import com.valbeno.dto.NetWorkStatus;
import com.valbeno.remotengine.NetworkResultMessage;
import com.valbeno.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The list's refresh and load-more callbacks, the loading view's reload and the title bar's
 * buttons all land here, and the favorite-list result callbacks below are reached through the
 * engine's listener field.
 */
public class DocOnlineFavoriteListActivity extends BaseActivity implements XListView.IXListViewListener, HCLoadingView.HCLoadingViewListener,
        HCNavigationTitleView.HCNavigationTitleViewListener {
    NetworkResultMessage network_result = null;
    BroadcastReceiver connectionReceiver = null;
    NetWorkStatus network_status;



    /**
     * Hidden when a page arrives and shown with network info on failure; its reload button calls
     * onReload.
     */
    private HCLoadingView loadingv;


    /**
     * Shared click handler that dispatches on view id; the clicked view's tag must hold the row's
     * DoctorInfoBean, as getView sets it, or the cast and field reads fail.
     */
    View.OnClickListener click_listener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;

            switch (v.getId()) {
                case R.id.headImg:
                    DoctorInfoBean item_photo = (DoctorInfoBean) v.getTag();
                    intent = new Intent(getApplicationContext(), DocOnlineDocDetialActivity.class);
                    intent.putExtra("doctorID", item_photo.FDoctorID);
                    intent.putExtra("doctorName", item_photo.DoctorName);
                    intent.putExtra("PhotoUrl", item_photo.PhotoUrl);
                    DocOnlineFavoriteListActivity.this.startActivity(intent);
                    break;
                // Opens the order screen with the same three extras the detail screen receives.
                case R.id.button1:
                    DoctorInfoBean item = (DoctorInfoBean) v.getTag();
                    intent = new Intent(getApplicationContext(), DocOnlineOrderActivity.class);
                    intent.putExtra("doctorID", item.FDoctorID);
                    intent.putExtra("doctorName", item.DoctorName);
                    intent.putExtra("PhotoUrl", item.PhotoUrl);
                    DocOnlineFavoriteListActivity.this.startActivity(intent);
                    break;
            }

        }
    };

    /**
     * Replaced by a new engine on every request, so only the latest engine holds this activity as
     * listener.
     */
    private DocOnlineRemoteEngine m_remoteEngine = null;

    private HCNavigationTitleView navigation_title = null;
    private XListView listView;
    /**
     * One-based page number, reset to 1 by refresh and resume and incremented by onLoadMore.
     */
    private int pageIndex = 1;
    /**
     * Also used as the last-page test: a response with fewer than this many doctors disables
     * load-more.
     */
    private int pageSize = 10;
    private String device_uuid = "";
    private String mUserID = "";
    /**
     * Set before each first-page request so the next successful response replaces docList instead
     * of appending; it is cleared only on success.
     */
    private boolean isPullReflesh = false;

    /**
     * Holds every page received since the last refresh; the adapter wraps this same list object.
     */
    private List<DoctorInfoBean> docList = new ArrayList<>();
    private List<DoctorInfoBean> tempDocList = new ArrayList<DoctorInfoBean>();
    private DocListAdapter listAdapter = null;

    /**
     * Sets up the title bar with a back button and starts its progress spinner, which the result
     * callbacks stop.
     */
    private void getTitleView() {
        navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle(getString(R.string.title_doc_online_favorite));
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.showProgress(true);
    }

    /**
     * Must run after setContentView, since it looks up views in the inflated layout.
     */
    private void getView() {
        loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
        loadingv.registerReloadListener(this);

        listView = (XListView) findViewById(R.id.doctor_list_view);

        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        getTitleView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_online_favorite_list);

        getView();
    }

    /**
     * Runs after onCreate and on every return to the screen, so page 1 is fetched again and the
     * shown list is replaced.
     */
    @Override
    public void onResume() {
        super.onResume();

        listView.setPullLoadEnable(true);
        isPullReflesh = true;
        onRequestData(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_doc_online_favorite_list, menu);
        return true;
    }

    /**
     * Notifies the existing adapter first, so an emptied docList is shown even when the method
     * returns early. An empty list only shows a toast. Otherwise a new adapter is built over the
     * list and the scroll position saved in onRequestData is restored, so an appended page does
     * not jump the list back to the top.
     */
    private void fillDocListAdapter(DocListAdapter adapter, List<DoctorInfoBean> docList) {
        if (adapter != null) listAdapter.notifyDataSetChanged();

        if (docList == null) return;

        if (docList.size() == 0) {
            Toast toast = Toast.makeText(this, getString(R.string.err_no_data), Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        listAdapter = new DocListAdapter(this, docList);
        listView.setAdapter(listAdapter);
        listView.onRestoreInstanceState(state);
    }

    /**
     * Stops both the header and footer animations and stamps the header with the current time in
     * the default date format.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        Date date = new Date();
        String s = DateFormat.getInstance().format(date);
        listView.setRefreshTime(s);
    }

    /**
     * After pages 1 and 2 have loaded, pageIndex is 2 and this requests page 3.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        onRequestData(pageIndex);
    }

    /**
     * List scroll state captured before each request and reapplied after the adapter is replaced.
     */
    private Parcelable state;

    /**
     * Each call builds a new engine and request object; the answer arrives later through
     * GetFavoriteDoctorListOK or GetFavoriteDoctorListFalied.
     */
    private void getFavoriteDocList(int pageSize, int pageIndex) {
        m_remoteEngine = new DocOnlineRemoteEngine();
        m_remoteEngine.listener = this;

        DocOnlineRequestTopListParam requestParam = new DocOnlineRequestTopListParam();
        requestParam.PageSize = pageSize;
        requestParam.PageIndex = pageIndex;

        m_remoteEngine.getFavoriteDocList(requestParam);
    }

    @Override
    public void onTitleLeftButtonClick() {
        finish();
    }

    /**
     * Called from the loading view's reload control after a failure.
     */
    @Override
    public void onReload() {
        loadingv.showLoadingStatus();
        onRefresh();
    }

    /**
     * Load-more is enabled again because a short or empty page may have turned it off.
     */
    @Override
    public void onRefresh() {
        listView.setPullLoadEnable(true);
        isPullReflesh = true;
        pageIndex = 1;
        onRequestData(pageIndex);
    }

    /**
     * Sets mUserID to an empty string when no account is stored, otherwise to the account's user
     * id as text.
     */
    private void onRequestData(int pageIndex) {
        ValbeNoApplication application = (ValbeNoApplication) getApplication();
        if (application.mAccountInfo == null) {
            mUserID = "";
        } else {
            mUserID = String.valueOf(application.mAccountInfo.mUserID);
        }

        state = listView.onSaveInstanceState();

        // The argument is stored back into the field, so a caller's page number becomes the
        // current page.
        this.pageIndex = pageIndex;
        navigation_title.showProgress(true);

        getFavoriteDocList(pageSize, this.pageIndex);
    }

    /**
     * Holds a reference to the activity's docList rather than a copy, so changes to that list
     * appear after notifyDataSetChanged.
     */
    private class DocListAdapter extends BaseAdapter {
        private List<DoctorInfoBean> mSelfData;

        public DocListAdapter(Context ctx, List<DoctorInfoBean> list) {
            mSelfData = list;
            mLayoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private LayoutInflater mLayoutInflater;

        @Override
        public int getCount() {
            return mSelfData == null ? 0 : mSelfData.size();
        }

        @Override
        public Object getItem(int position) {
            return mSelfData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One field reused across calls; each getView call points it at the holder of the row
         * being bound.
         */
        private ViewHolder holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New rows inflate the layout and cache their child views in a holder stored as the
            // view's tag, while recycled rows read the holder back.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mLayoutInflater.inflate(
                        R.layout.doctoronline_top_item, null);

                holder.docName = (TextView) convertView.findViewById(R.id.doctorname);
                holder.sectionName = (TextView) convertView.findViewById(R.id.sector_name);
                holder.hospitalName = (TextView) convertView.findViewById(R.id.hospital_name);
                holder.goodAt = (TextView) convertView.findViewById(R.id.goodat);
                holder.zhichen = (TextView) convertView.findViewById(R.id.doctor_zhichen);
                holder.photoUrl = (ImageView) convertView.findViewById(R.id.headImg);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
                holder.rateTxt = (TextView) convertView.findViewById(R.id.user_rate_txt);
                holder.backlayout =(RelativeLayout) convertView.findViewById(R.id.backgroundlayout);
                holder.ishot = (ImageView) convertView.findViewById(R.id.ishot);
                holder.xianshiact = (TextView) convertView.findViewById(R.id.xianshiact);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.zhichen.setText(mSelfData.get(position).level);
            holder.docName.setText(mSelfData.get(position).DoctorName);
            holder.sectionName.setText(mSelfData.get(position).SectionName);
            holder.hospitalName.setText(mSelfData.get(position).HospitalName);
            holder.IsEnable=mSelfData.get(position).IsEnable;

            // The AbsoluteSizeSpan covers characters 0 to 3, which are the two-character label and
            // its colon, and sets them to 20 density-independent pixels, leaving the following
            // space and the GoodAt text at the view's size.
            SpannableString content = new SpannableString("擅长: " + mSelfData.get(position).GoodAt);
            content.setSpan(new AbsoluteSizeSpan(20,true),
                    0,3,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.goodAt.setText(content);

            // INVISIBLE rather than GONE keeps the badge's space in the layout, so rows line up
            // whether or not they show it.
            if ("1".equals(mSelfData.get(position).IsHot)) {

                holder.ishot.setVisibility(View.VISIBLE);
            }else {
                holder.ishot.setVisibility(View.INVISIBLE);
            }
           // IsSale is checked first, so a doctor flagged both on sale and free shows only the
           // blue sale label.
           if ("1".equals(mSelfData.get(position).IsSale)){
               holder.xianshiact.setVisibility(View.VISIBLE);
                holder.xianshiact.setText(getString(R.string.doc_online_limit_preferential));
               holder.xianshiact.setBackgroundResource(R.drawable.shape_corners_blue);
            }else if ("1".equals(mSelfData.get(position).IsFree)){
               holder.xianshiact.setVisibility(View.VISIBLE);
               holder.xianshiact.setText(getString(R.string.doc_online_limit_free));
               holder.xianshiact.setBackgroundResource(R.drawable.shape_corners_yellow);
           }else {
               holder.xianshiact.setVisibility(View.INVISIBLE);
           }
            String photo_url = mSelfData.get(position).PhotoUrl;
            String rate = mSelfData.get(position).PraiseDegree;
            holder.rateTxt.setText(rate);
            // Drop the trailing character and scale the 0-100 value to the five-star bar
            double srate = Double.valueOf(Integer.valueOf(rate.substring(0, rate.length() - 1)));
            // Only the characters before the last are parsed, so digits 90 give 90 / 20 = 4.5
            // stars and 85 gives 4.25. A prefix that is not an integer throws
            // NumberFormatException, and an empty rate throws on substring.
            srate = srate / 20;
            holder.ratingBar.setRating(Float.valueOf(String.valueOf(srate)));

            // Rows are recycled, so the listener is set or cleared on every bind; otherwise a
            // disabled row could keep the click action of an earlier enabled row.
            holder.photoUrl.setTag(mSelfData.get(position));
            if(holder.IsEnable == 1)
                holder.photoUrl.setOnClickListener(click_listener);
            else
                holder.photoUrl.setOnClickListener(null);

            // A null or empty URL gets the bundled default picture. Otherwise SimpleImageLoader
            // loads the image into the view.
            if (photo_url == null || "".equals(photo_url)) {
                holder.photoUrl.setImageResource(R.drawable.jkzc_main_default_pic);
            } else {
                SimpleImageLoader.display(holder.photoUrl, photo_url);
            }

            // The whole row opens the detail screen only when IsEnable is 1, and the listener is
            // removed otherwise for the same recycling reason as the photo.
            if (holder.IsEnable == 1) {
                holder.backlayout.setTag(mSelfData.get(position));
                holder.backlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DoctorInfoBean item_photo = (DoctorInfoBean) v.getTag();
                        Intent intent = new Intent(getApplicationContext(), DocOnlineDocDetialActivity.class);
                        intent.putExtra("doctorID", item_photo.FDoctorID);
                        intent.putExtra("doctorName", item_photo.DoctorName);
                        intent.putExtra("PhotoUrl", item_photo.PhotoUrl);
                        DocOnlineFavoriteListActivity.this.startActivity(intent);
                    }
                });
            } else {
                holder.backlayout.setOnClickListener(null);
            }

            return convertView;
        }
    }

    @Override
    public void GetFavoriteDoctorListOK(DocOnlineResponseTopListResult result) {
        navigation_title.showProgress(false);
        loadingv.hide();

        // The page just received; its items are copied into docList below.
        tempDocList = result.docList;

        // An empty or null page also ends paging. After a refresh or resume the existing list is
        // cleared; otherwise it is kept as it is.
        if (tempDocList == null || tempDocList.size() == 0) {
            onLoad();
            if (isPullReflesh) {
                isPullReflesh = false;
                docList.clear();
                fillDocListAdapter(listAdapter, docList);
            }
            listView.setPullLoadEnable(false);
        } else {
            onLoad();

            if(isPullReflesh == true){
                isPullReflesh = false;
                docList.clear();
            }

            // The new page is appended after any earlier pages that survived the refresh check
            // above.
            for (int index = 0; index < tempDocList.size(); index++) {
                docList.add(tempDocList.get(index));
            }

            fillDocListAdapter(listAdapter, docList);
            // With pageSize 10, a page of 7 disables load-more at once. A full page of 10 leaves
            // it on until a later request returns an empty page.
            if(tempDocList.size() < pageSize){
                listView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Leaves isPullReflesh as it was, so if a refresh failed, the next successful response still
     * clears the old list before adding.
     */
    @Override
    public void GetFavoriteDoctorListFalied(DocOnlineError error) {
        navigation_title.showProgress(false);
        loadingv.show();
        loadingv.showNetworkInfo();
    }

    /**
     * Caches one row's child views. IsEnable is copied from the bean on each bind and decides
     * whether click listeners are attached.
     */
    class ViewHolder {

        public Button button1;
        public int praiseDegree;
        public int IsEnable;

        public TextView docName;
        public TextView sectionName;
        public TextView hospitalName;
        public TextView goodAt;
        public ImageView photoUrl;
        public RatingBar ratingBar;
        public TextView rateTxt;
        public TextView zhichen;
        public RelativeLayout  backlayout;
        public ImageView ishot;
        public TextView xianshiact;

    }


    /**
     * Top-list callbacks need no handling on this screen, so these bodies are empty.
     */
    @Override
    public void OnGetTopDocListOK(DocOnlineResponseTopListResult result) {

    }

    @Override
    public void OnGetTopDocListFalied(DocOnlineError error) {

    }

    /**
     * The right title button is never shown here, so its click does nothing.
     */
    @Override
    public void OnTitleRightButtonClick() {
    }
}
