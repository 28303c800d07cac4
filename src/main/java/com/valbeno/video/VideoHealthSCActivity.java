/*
 * Shows the signed-in user's saved videos as a paged, pull-to-refresh list. Each load goes through
 * mHandler: SEND_VIDEOLISTINFO_REQ starts a GetMoreInfoThread, which fills the shared scInfo for
 * the current page and posts GET_INFO_OK or ERROR back to the main thread. GET_INFO_OK appends
 * that page's rows to datas, which the adapter renders, and enables further paging while fewer
 * than the total count are shown. onRefresh, onLoadMore and onResume change page and the display
 * flags before posting a request. Tapping a row opens its page in HealthVideoWebActivity, and
 * tapping its play icon hands the video file to a viewer app.
 */
package com.valbeno.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.healthlisten.HLMainActivity;
import com.valbeno.imagecache.ImageCache;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class VideoHealthSCActivity extends Activity implements XListView.IXListViewListener{

    /**
     * Message codes for mHandler: one asks for a fetch, and the other two carry the worker
     * thread's result back to the main thread.
     */
    private static final int SEND_VIDEOLISTINFO_REQ = 1;
    private static final int GET_INFO_OK = 2;
    private static final int ERROR = 3;
    
    private HCNavigationTitleView titleView;
    private HCLoadingView loadingView;   

    private String classid = "0";
    private String classtitle = "";
    
    //more listview
    private XListView video_health_more_lv;
    private VideoMoreListViewAdapter moreListViewAdapter;
    private LayoutInflater inflater;
    
    /**
     * Filled by GetMoreInfoThread on a worker thread and read by the handler on the main thread
     * after GET_INFO_OK; one instance is reused for every page.
     */
    private VideoMoreInfo scInfo = new VideoMoreInfo();
    private List<VideoMoreInfo.TalksData> datas = new ArrayList<VideoMoreInfo.TalksData>();
    private List<VideoMoreInfo.TalksData> tempDatas = new ArrayList<VideoMoreInfo.TalksData>();
    
    /**
     * 1-based page sent with the next request; pageCount is the total number of pages at 10 rows
     * each, taken from the first page's DataCount.
     */
    private int page = 1;
    private int dataCount = 0;
    private int pageCount = 0;
    
    //没有数据时提示
    private TextView video_lv_no_data;
    
    
    private ValbeNoApplication app = null;
    
    private String device_uuid = "";
    private String user_id = "";
    
    /**
     * isCreate stays true until the first response is handled, so the onResume that follows
     * onCreate does not start a second fetch. When isListViewScroll and isOnResume are both set,
     * the full-screen loading overlay is skipped; isOnFresh tells GET_INFO_OK to drop the old rows
     * first.
     */
    private boolean isCreate = false;
    private boolean isListViewScroll = false;
    private boolean isOnResume = false;
    private boolean isOnFresh = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SQAObject.debugMemoryInfo("VideoHealthSCActivity[start]");
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_health_lv);
        app = (ValbeNoApplication) getApplication();
        // The device id and user id are read again by each fetch thread, so they must be set
        // before the first request is posted.
        device_uuid = app.getStringValue("device_uuid");
        findViewById();
        isCreate = true;
        
        if(ValbeNoApplication.mAccountInfo != null){
            user_id = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
        }
        // The first load is posted as a message instead of run directly, so it starts after
        // onCreate returns.
        mHandler.sendEmptyMessage(SEND_VIDEOLISTINFO_REQ);   
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(ValbeNoApplication.mAccountInfo != null){
            user_id = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
        }
        // Reloads from page 1 on a later resume, for example after returning from the login
        // screen, but only once a user id is known. Both flags are set so the list keeps its own
        // indicator instead of the overlay.
        if(!isCreate && !user_id.equals("")){    
            isOnResume = true;
            isListViewScroll = true;
            if(datas != null && datas.size() > 0){
                datas.clear();
                if(moreListViewAdapter != null){
                    moreListViewAdapter.notifyDataSetChanged();
                }
            }
            page = 1;
            mHandler.sendEmptyMessage(SEND_VIDEOLISTINFO_REQ);   
        }
        
    }
    
    
    /**
     * Shows a "not logged in" prompt whose confirm button opens PersonalCenterLoginActivity; the
     * cancel button only closes it.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("登录成功后，方可进行收藏操作！");
        builder.setTitle("您尚未登录");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(VideoHealthSCActivity.this,
                        PersonalCenterLoginActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
    private void findViewById() {
        //没有数据时提示
        inflater = LayoutInflater.from(this);
        video_lv_no_data = (TextView)findViewById(R.id.video_lv_no_data);
        //header bar init
        titleView = (HCNavigationTitleView)findViewById(R.id.video_navigator_bar);
        // Sets back and home icons, but only the back button is shown: it finishes this screen.
        titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        titleView.setRightButtonParams(null, R.drawable.main_navigation_home_bg, 45);
        titleView.showLeftButton(true);
        titleView.showRightButton(false);
        titleView.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener(){
            @Override
            public void onTitleLeftButtonClick() {
                finish();
            }
            @Override
            public void OnTitleRightButtonClick() {    
                Intent intent = new Intent(VideoHealthSCActivity.this, HLMainActivity.class);   
                // The home button starts HLMainActivity and then finishes this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(intent);  
                VideoHealthSCActivity.this.finish();
            }   
        });
        //loading view
        loadingView = (HCLoadingView)findViewById(R.id.video_loading_status);
        // Retry from the loading view posts a new request for the current page. After an ERROR
        // both flags are cleared, so the overlay shows during the retry.
        loadingView.registerReloadListener(new HCLoadingView.HCLoadingViewListener() {
            @Override
            public void onReload() {
                mHandler.sendEmptyMessage(SEND_VIDEOLISTINFO_REQ);
            }
        });
         
        //more listview
        video_health_more_lv = (XListView) findViewById(R.id.video_health_more_lv);    
        video_health_more_lv.setOnItemClickListener(mOnItemClickListener); 
        // Load-more starts enabled and is switched off once all rows are shown or the last page
        // has been asked for.
        video_health_more_lv.setPullLoadEnable(true);   
        video_health_more_lv.setScrollbarFadingEnabled(true);   
        video_health_more_lv.setXListViewListener(this);
        
        // Reads the class id and title from the launching intent. Either becomes null if the extra
        // is absent, replacing the field defaults.
        classid = this.getIntent().getStringExtra("classid");
        classtitle = this.getIntent().getStringExtra("classtitle");
        
        titleView.setTitle("视频收藏");
    }
    
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // The overlay and title progress are shown unless both isListViewScroll and isOnResume
            // are set. A first load or a retry shows them; refresh, load-more and resume-reload do
            // not.
            case SEND_VIDEOLISTINFO_REQ: {
                //show progress and animation
                if(!isListViewScroll || !isOnResume){
                    titleView.showProgress(true);
                    loadingView.show();
                    loadingView.showLoadingStatus();
                }
                
                new GetMoreInfoThread().start();
                
                break;
            }
            case GET_INFO_OK:{
                // Covers a response that arrives after onDestroy has set datas to null.
                if(datas == null){
                    break;
                }
                // A pull-to-refresh must discard the old rows before the first page is appended,
                // otherwise page 1 would be added twice. The flag is cleared once the first page
                // arrives.
                if(isOnFresh){
                    if(datas.size() > 0){
                        datas.clear();
                    }
                    isOnFresh = false;
                }
                // A reference to scInfo.datas, not a copy: the next fetch thread clears that same
                // list before loading.
                tempDatas = scInfo.datas;
                
                if(page == 1){
                    dataCount = scInfo.DataCount;
                    // Page count rounds up at 10 items per page, e.g. 25 items gives 3 pages and
                    // 30 gives 3. It is computed from each first-page response, so it stays fixed
                    // while later pages load.
                    pageCount = dataCount%10 == 0 ? dataCount/10 : dataCount/10 +1;
                }
                
                if(tempDatas.size() >0){
                    datas.addAll(tempDatas);
                }
                // Shows the empty-list hint only when no rows have been loaded at all.
                if(datas != null && datas.size() > 0){
                    //Listview的空数据提示
                    video_lv_no_data.setVisibility(View.GONE);
                }else{
                    video_lv_no_data.setVisibility(View.VISIBLE);
                }
                // The adapter is created on the first successful response; after that only a
                // redraw is needed, because it reads datas directly.
                if(moreListViewAdapter == null){
                    moreListViewAdapter = new VideoMoreListViewAdapter();
                    video_health_more_lv.setAdapter(moreListViewAdapter);
                }
                else{
                    moreListViewAdapter.notifyDataSetChanged();
                }
                
                // For example, with dataCount 25 and 20 rows shown, load-more stays on; at 25 rows
                // it is turned off.
                if(moreListViewAdapter.getCount() < dataCount){
                    video_health_more_lv.setPullLoadEnable(true);
                }else{
                    video_health_more_lv.setPullLoadEnable(false);
                }
                onLoad();
                if(!isListViewScroll || !isOnResume){
                    titleView.showProgress(false);
                    loadingView.setVisibility(View.GONE);
                }
                // Each response clears these flags, so the next plain request, such as a retry,
                // shows the overlay again.
                isListViewScroll = false;
                isOnResume = false;
                isCreate = false;
                break;
            }
            case ERROR: {
                // Undoes the page++ made by onLoadMore, so the next load-more asks for the same
                // failed page again. For example, if page 3 fails, page goes back to 2 and the
                // next swipe requests 3.
                if(page > 1){
                    page--;
                }
                if(!isListViewScroll || !isOnResume){
                    loadingView.showNetworkInfo();
                    titleView.showProgress(false);
                }
                isListViewScroll = false;
                isOnResume = false;
                isCreate = false;
                onLoad();
                break;
            }
            default:
                break;
            }
        }
        
    };
    
    
    /*-------------------- 系统ie打开视频连接----------------------*/
    private void visitSystemIE(String url) {
        Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(url);   
        intent.setDataAndType(content_url, "video/*");       
        startActivity(intent);         
    }
    
    
    private class mOnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finishes the activity only for the navigation bar's left button id; clicks on other
            // views are ignored.
            if (v.getId() == R.id.main_navigation_left_button) {
                VideoHealthSCActivity.this.finish();
            }
        }
    }
    
    
    /**
     * Maps the tapped position to datas with an offset of one and passes that row's TalksUrl to
     * the in-app web activity.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            Log.e("position", position + "");
            Intent intent = new Intent(getApplicationContext(),HealthVideoWebActivity.class);
            Bundle bundle = new Bundle();
            // list header occupies position 0
            bundle.putString("url", datas.get(position-1).TalksUrl);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    };
        
    /*------------------------------------listView 更多视频----------------------------------------*/    
    private void onLoad() {
        video_health_more_lv.stopRefresh();
        video_health_more_lv.stopLoadMore();  
        String refreshTime = (String) this.getResources().getText(R.string.healthmms_refresh_time);
        video_health_more_lv.setRefreshTime(refreshTime);
        video_health_more_lv.setEnabled(true);
    }
    
    /**
     * Backed directly by the activity's datas list, so callers must call notifyDataSetChanged
     * after changing it.
     */
    class VideoMoreListViewAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return datas.size();
        }
        @Override
        public Object getItem(int position) {
           // Returns the position itself, not the row's data.
           return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            // New rows are inflated and their child views cached in a ViewHolder tag; recycled
            // rows reuse the tag.
            if(view == null){
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.video_more_lv_item,null);
                holder.icon = (ImageView) view.findViewById(R.id.video_more_lv_item_icon);
                holder.paly = (ImageView) view.findViewById(R.id.video_more_lv_img_play);
                holder.title = (TextView) view.findViewById(R.id.video_more_lv_item_title);
                holder.time = (TextView) view.findViewById(R.id.video_more_lv_item_time);
                holder.info = (TextView) view.findViewById(R.id.video_more_lv_item_info);
                holder.zanNum = (TextView)view.findViewById(R.id.video_more_lv_item_zan_num);
                holder.lastLine = view.findViewById(R.id.video_more_last_line);
                holder.firstLine = view.findViewById(R.id.first_line);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }
            
            // An empty image string shows the shared default bitmap instead of starting a load, so
            // a recycled row does not keep the previous image.
            if(!datas.get(position).TalksImage.equals("")){
                SimpleImageLoader.display(holder.icon, datas.get(position).TalksImage);
            }else{
                holder.icon.setImageBitmap(ImageCache.mDefaultBitmap);
            }
            // A new listener is attached on each bind, so a recycled row plays the item now at
            // this position.
            holder.paly.setOnClickListener(new ImageClickListener(position));
            holder.info.setText(datas.get(position).TalksInfo);
            holder.title.setText(datas.get(position).TalksTitle);
            // Drops the first three characters of TalksTime, so the value must be at least three
            // characters long, or substring throws.
            holder.time.setText(datas.get(position).TalksTime.substring(3,datas.get(position).TalksTime.length()));
            holder.zanNum.setText(datas.get(position).PCount+ getResources().getString(R.string.hl_zan));
            
            //第一项和最后一项 分别显示顶部线和底部线
            if((datas.size() == (position+1) )){    
                holder.lastLine.setVisibility(View.VISIBLE);    
            }else{  
                holder.lastLine.setVisibility(View.GONE);   
            }
            if(position == 0){ 
                holder.firstLine.setVisibility(View.VISIBLE); 
            }else{
                holder.firstLine.setVisibility(View.GONE);
            }
            return view;
    
        }
        
        /**
         * Holds the position fixed when the row was bound and opens that item's TalksFile in an
         * external player.
         */
        private class ImageClickListener implements View.OnClickListener{
            int position = -1;    
            public ImageClickListener(int position) {
                this.position = position;
            }
            @Override
            public void onClick(View v) {
                visitSystemIE(datas.get(position).TalksFile);
            }
        }
        
        class ViewHolder{
            ImageView icon;
            ImageView paly;
            View lastLine;
            View firstLine;
            TextView title;
            TextView time;
            TextView info;
            TextView zanNum;
        }
    }
    
    @Override    
    public void onRefresh() {
        isListViewScroll = true;
        isOnResume = true;
        page = 1;
        isOnFresh = true;
        mHandler.sendEmptyMessage(SEND_VIDEOLISTINFO_REQ);        
    }    
    
    @Override    
    public void onLoadMore() { 
        isListViewScroll = true; 
        isOnResume = true;
        // Asks for the next page only while page is below pageCount. For example, with pageCount 3
        // and page 3, no request is made and load-more is turned off.
        if(page < pageCount){
            page++;
            mHandler.sendEmptyMessage(SEND_VIDEOLISTINFO_REQ);
        }else{
            video_health_more_lv.setPullLoadEnable(false);
        }
        
            
    } 
    
    
    @Override
    protected void onDestroy() {
        // The lists are cleared and set to null only when they are non-empty, and queued handler
        // messages are removed.
        super.onDestroy();
        
        if(datas != null && datas.size() > 0){
            datas.clear();
            datas = null;
        }
        if(tempDatas != null && tempDatas.size() > 0){
            tempDatas.clear();
            tempDatas = null;
        }
        
        
        mHandler.removeCallbacksAndMessages(null);
        HCResourceMngr.clearnResource(VideoHealthSCActivity.this);
        SQAObject.debugMemoryInfo("VideoHealthSCActivity[end]");
    }
    
    
    
    /*******************************************************************************
     * Thread
     *******************************************************************************/
    class GetMoreInfoThread extends Thread{
        @Override
        public void run() {
            // Clears the shared result list first, so a failed fetch does not leave the previous
            // page's rows in it. The page and user id are read here on the worker thread.
            super.run();
            scInfo.datas.clear();
            VideoUtils.getHealthSCInfo(device_uuid,user_id,page,scInfo);
            // A Code of "0" is treated as success; any other value is reported as ERROR.
            if(scInfo.Code.equals("0")){
                mHandler.sendEmptyMessage(GET_INFO_OK);
            }
            else{
                mHandler.sendEmptyMessage(ERROR);
            }
        }
    }
    
  
}
