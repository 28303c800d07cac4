/*
 * Shows a video-talk screen: a swipeable carousel of recommended talks at the top, a search bar,
 * and a list of talk sub-classes that opens VideoLanmuActivity. onCreate binds the views and asks
 * VideoRemoteEngine for the recommended talks. MyEngineListener builds the carousel pages from
 * that reply and only then requests the class list, so the two loads always run in that order, and
 * the loading view hides once the class list is shown. While the activity is started, a scheduled
 * task advances the carousel through a main-thread Handler. currentItem is the state shared by
 * that task, manual swipes and play recording. Tapping a play icon opens the talk's file in an
 * external video player.
 */
package com.valbeno.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCCustomBehaviorStatistics;
import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.healthlisten.HLMainActivity;
import com.valbeno.imagecache.ImageCache;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.util.ListviewUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoHealthActivity extends Activity{
    private Display display;
    private ViewPager viewPager;
    /**
     * Pages of the top carousel. Each successful top-info reply creates a new list; it is null
     * until the first reply, which ScrollTask checks before it advances.
     */
    private List<View> topViews;
    private ImageView image_video_top;
    private ImageView image_video_play;
    private TextView text_video_top_title;
    private TextView text_video_top_time;
    private LayoutInflater inflater;
    private VideoGirdViewAdapter girdViewAdapter;
    /**
     * Maps a category title to its talks, as built by VideoUtils.getClasses. keys holds the same
     * titles copied out of hashSet, so keys[i] can be looked up in this map.
     */
    private HashMap<String, List<VideoClassInfo.TalksData>> hashMap;
    private String[] keys;
    private List<VideoRecommnd> recommnds;
    private FrameLayout video_health_fl_top;
    private Button video_health_top_back;
    private Button video_health_top_change;
    private LinearLayout video_health_ll_voidlist;
    /**
     * Created anew in every onStart and shut down in onStop, so the carousel only auto-advances
     * while the activity is started.
     */
    private ScheduledExecutorService scheduledExecutorService;
    ListviewUtility utility=new ListviewUtility();
    /**
     * Message codes switched on in mHandler; together with GET_INFO_OK and FIRSTPAGE_INFO_REQ
     * below they must stay distinct.
     */
    private static final int LOAD_VIEW_OK = 3;
    private static final int NETWORK_ERROR = 4;
    private LinearLayout llUserOperation;
    private RelativeLayout video_health_rl_loading;

    private VideoTopInfo topInfo=new VideoTopInfo();
    private VideoClassInfo classInfo=new VideoClassInfo();
    private HashSet<String> hashSet=new HashSet<String>();
    private ValbeNoApplication app = null;
    private String device_uuid = "";
    private String user_id = "";
    private HCLoadingView loadingView;
    private HCNavigationTitleView titleView;
    private static final int GET_INFO_OK = 2;
    private static final int FIRSTPAGE_INFO_REQ = 1;
    /**
     * Set true at the end of onCreate's setup, and set false again when the last load step
     * finishes or any load fails.
     */
    private boolean isCreate = false;
    /**
     * When true, the load and result handlers leave the title progress and the loading view as
     * they are.
     */
    private boolean isOnResume = false;
    
    private LinearLayout llSearchbar;
    private EditText etSearch;
    private Button btnSearch;
    
    private ListView lv_class;
    /**
     * Replaced on each class-info reply. MyListViewAdapter treats it as empty while it is null,
     * and the item click listener reads it by position.
     */
    public List<VideoClass> classes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SQAObject.debugMemoryInfo("VideoHealthActivity[start]");
        app = (ValbeNoApplication)getApplication();
        // requestWindowFeature must run before setContentView; the framework throws if it is
        // called after content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_health_async);
        display = getWindowManager().getDefaultDisplay();

        device_uuid = app.getStringValue("device_uuid");
        // user_id is only filled for a logged-in account; otherwise requests go out with an empty
        // UserId.
        if (ValbeNoApplication.mAccountInfo != null && !isCreate) {
            user_id = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
        }
        // Views must be bound before the first load, because loadTopRecommndInfoByRemoteEngine
        // uses titleView and loadingView right away.
        findViewById();
        //设置异步操作
        isCreate = true;
        // The listener is attached before the first request so that both the top-info and
        // class-info replies reach MyEngineListener.
        remoteEngine = new VideoRemoteEngine();
        remoteEngine.listener = new MyEngineListener();
        loadTopRecommndInfoByRemoteEngine();
    }

    @Override
    protected void onStart() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first page switch comes 3 seconds after start, then one every 5 seconds. ScrollTask
        // runs on the executor thread and passes the change to the main thread through handler.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 5, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // shutdown stops further scheduled runs. A shut-down executor can't be reused, which is
        // why onStart creates a new one.
        scheduledExecutorService.shutdown();
        super.onStop();
    }
    private void loadClassInfoByRemoteEngine() {
        // Called from onGetVideoTopOk, so the class list is only requested after the carousel has
        // loaded. It sends empty client and user ids with TalksType 2.
        VideoClassParam classParam = new VideoClassParam();
        classParam.ClientGuid = "";
        classParam.UserId = "";
        classParam.TalksType = 2;
        remoteEngine.getVideoClassInfo(classParam);
    }
    
    /**
     * 异步获取推荐数据
     */
    private void loadTopRecommndInfoByRemoteEngine() {
        // The loading overlay is skipped when isOnResume is set. This method also serves as
        // loadingView's reload hook after a failure.
        if (!isOnResume) {
            titleView.showProgress(true);
            loadingView.show();
            loadingView.showLoadingStatus();
        }
        VideoTopInfoParam topInfoParam = new VideoTopInfoParam();
        topInfoParam.ClientGuid = device_uuid;
        topInfoParam.UserId = user_id;
        topInfoParam.IsClass = 0;
        topInfoParam.IsRecommend = 1;
        topInfoParam.TalksType = 2;
        // Asks for three recommended talks. The number of pages built, though, comes from the
        // reply's DataCount.
        topInfoParam.TopSize = 3;
        remoteEngine.getVideoTopInfo(topInfoParam);
    }
    private void loadMoreInfoByRemoteEngine() {
        VideoSubClassParam classParam = new VideoSubClassParam();
        classParam.ClientGuid = device_uuid;
        classParam.UserId = user_id;
        classParam.PageSize = 10;
        classParam.Page = 1;
        classParam.TalksType = 2;
        classParam.TalksClassID = 6;
        remoteEngine.getVideoMoreInfo(classParam);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 初始化声明
     */
    private void findViewById() {
        llUserOperation = (LinearLayout) findViewById(R.id.llUserOperation);
        llUserOperation.setOnClickListener(new mOnClickListener());
        // An empty stored value means the hint was never tapped away; tapping it stores "1" under
        // this key.
        if (app.getStringValue("user_operation_video").equals("")) {
            llUserOperation.setVisibility(View.VISIBLE);
        }
        loadingView = (HCLoadingView) findViewById(R.id.video_loading_status);
        // A reload from the error state restarts the whole chain from the top-info request.
        loadingView.registerReloadListener(new HCLoadingView.HCLoadingViewListener() {
            @Override
            public void onReload() {
                loadTopRecommndInfoByRemoteEngine();
            }
        });
        
        //导航
        titleView = (HCNavigationTitleView) findViewById(R.id.video_navigator_bar);
        titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        titleView.setRightButtonParams(null, R.drawable.video_health_change_listen_normal,58);
        titleView.showLeftButton(true);
        titleView.showRightButton(true);
        titleView.setProgressLoacation(100);
        titleView.setTitle(getResources().getString(R.string.video_top_title));
        titleView.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener() {
            @Override
            public void onTitleLeftButtonClick() {
                finish();
            }
            @Override
            public void OnTitleRightButtonClick() {
                Intent intent = new Intent(VideoHealthActivity.this, HLMainActivity.class);
                // REORDER_TO_FRONT brings an existing HLMainActivity instance forward instead of
                // stacking a new one; this screen then finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        });
        llSearchbar = (LinearLayout) findViewById(R.id.llSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new mOnClickListener());
        
        // The carousel height is 55% of the screen width. For a 720 px wide display: 720 × 0.55 =
        // 396 px.
        int width = display.getWidth();
        double height = width*0.55;
        viewPager = (ViewPager) findViewById(R.id.video_viewpager);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) height));
        lv_class=(ListView) findViewById(R.id.video_listview);
        lv_class.setOnItemClickListener(onItemClickListener);
        inflater = LayoutInflater.from(this);
    }
    /**
     * 加载顶部信息
     */
    private void loadTopInfoView(int count) {
        // Expects topViews to exist and recommnds to hold at least count entries; onGetVideoTopOk
        // sets up both before calling this.
        for(int i =0;i<count;i++){
            View view = inflater.inflate(R.layout.video_health_topinfo, null);
            image_video_top = (ImageView) view.findViewById(R.id.video_health_image_video_top);
            image_video_play = (ImageView) view.findViewById(R.id.video_health_image_video_play);
            text_video_top_title = (TextView) view.findViewById(R.id.video_health_text_video_top_title);
            text_video_top_time = (TextView) view.findViewById(R.id.video_health_text_video_top_time);
            // An empty TalksImage shows the shared default bitmap instead of loading an image.
            if (recommnds != null && !recommnds.get(i).TalksImage.equals("")) {
            	SimpleImageLoader.display(image_video_top, recommnds.get(i).TalksImage);
			}else{
				image_video_top.setImageBitmap(ImageCache.mDefaultBitmap);
			}
            text_video_top_title.setText(recommnds.get(i).TalksTitle);
            // Shows TalksTime from its fourth character onward, so the value needs at least three
            // characters.
            text_video_top_time.setText(recommnds.get(i).TalksTime.substring(3, recommnds.get(i).TalksTime.length()));
            image_video_play.setVisibility(View.VISIBLE);
            // Each page gets its own listener holding its index, so a tap plays that page's
            // TalksFile.
            image_video_play.setOnClickListener(new TopImageListener(i));
            topViews.add(view);
        }
        
    }
    private class TopImageListener implements View.OnClickListener{
        int position;
        public TopImageListener(int i){
            position = i;
        }
        @Override
        public void onClick(View v) {
            image_video_play.setVisibility(View.GONE);
            // Opens the talk at the stored index of recommnds in an external player.
            visitSystemIE(recommnds.get(position).TalksFile);
            image_video_play.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 加载所有分类显示信息
     */
    private void loadClassesInfo() {
        int width = display.getWidth();
        final float num; //每项宽度占比
        // Cell width is capped at 480 px. Each cell takes 48% of it on displays narrower than 720
        // px and 60% otherwise; for a 720 px display that is 480 × 0.6 = 288 px.
        int Itemwidth = 480;
        if( width< 480){
            Itemwidth = display.getWidth();
        }
        if (width < 720) {
            num = 0.48f;
        }else {
            num = 0.6f;
        }
        // getClasses is passed hashSet; its entries become keys below. The loop needs every entry
        // of hashSet to also be a key of hashMap.
        hashMap = VideoUtils.getClasses(hashSet, classInfo);
        /**
         * 通过hashset转化到数组里面
         */
        keys = new String[hashSet.size()];
        hashSet.toArray(keys);
        /**
         * 所有分类信息
         */
        video_health_ll_voidlist.removeAllViews();
        for (int i = 0; i < hashSet.size(); i++) {
            View view = inflater.inflate(R.layout.video_health_gv, null);
            TextView text_lanmu_title=(TextView) view.findViewById(R.id.video_text_lanmu_title);
            TextView btnLanmuMore = (TextView) view.findViewById(R.id.video_text_class_more);
            text_lanmu_title.setText(keys[i]);
            btnLanmuMore.setOnClickListener(new LanmuMoreListener(keys[i]));
            GridView gridView = (GridView) view.findViewById(R.id.view_grid);
            int len = hashMap.get(keys[i]).size();
            // The grid is made wide enough for all talks in one row: cell width times count plus
            // 10 px between cells. For example, three 288 px cells give 288 × 3 + 2 × 10 = 884 px.
            gridView.setLayoutParams(new LinearLayout.LayoutParams((int) (Itemwidth*num) * len +(len-1)*10, LinearLayout.LayoutParams.WRAP_CONTENT));
            girdViewAdapter = new VideoGirdViewAdapter(hashMap.get(keys[i]));
            gridView.setAdapter(girdViewAdapter);
            // One column per talk keeps each category's grid in a single horizontal row.
            gridView.setNumColumns(len);
            video_health_ll_voidlist.addView(view);
        }
    }
    private class LanmuMoreListener implements View.OnClickListener{
        String key;
        public LanmuMoreListener(String str){
            key = str;
        }
        @Override
        public void onClick(View v) {
            // The category id is taken from the category's first talk, so the category must hold
            // at least one talk.
            String lanmuId = hashMap.get(key).get(0).TalksClassID;
            Intent intent = new Intent(VideoHealthActivity.this, VideoLanmuActivity.class);
            intent.putExtra("classid", lanmuId);
            intent.putExtra("classtitle", key);
            VideoHealthActivity.this.startActivity(intent);
        }
    }
    /**
     * @param url  调用系统播放器播放视频
     */
    private void visitSystemIE(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        this.startActivity(intent);
        // After the player is launched, the play is recorded and a play-start statistic is sent
        // with the URL.
        this.onPlayRecord();
        new HCCustomBehaviorStatistics().HCCustomBSPlayStart(getApplicationContext(), HCCustomBehaviorStatistics.BS_TYPE.HCBS_TYPE_VIDEO, url);
    }
    
    private VideoDetailInfo detailInfo = new VideoDetailInfo();
    /**
     * Result holder filled by VideoUtils.getHealthTalksCommentInfo each time a play is recorded.
     */
    private VideoDetailInfo.ZanInfo zanInfo = detailInfo.createZanInfoInstance();
    private void onPlayRecord() {
    	// Reads the recommended talk at currentItem, so recommnds must already be loaded.
    	VideoUtils.getHealthTalksCommentInfo(device_uuid, user_id, recommnds.get(currentItem).TalksID, 4, zanInfo);
    }
    /**
     * 获取推荐与分类数据
     */
    class GetDataThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Clears the previous class data so that a reload starts from an empty list.
            if(classInfo.datas.size()>0)
                classInfo.datas.clear();
            VideoUtils.getHealthVideoInfo(device_uuid, user_id, topInfo);
            // Code "0" counts as success. Class info is only fetched after top info succeeded, and
            // GET_INFO_OK is sent only if both succeeded with data; every other case sends
            // NETWORK_ERROR.
            if (topInfo.Code.equals("0") && topInfo.datas != null) {
                VideoUtils.getHealthClassInfo(device_uuid, user_id, classInfo);//获取分类信息
                if (classInfo.Code.equals("0") && classInfo.datas != null && classInfo.datas.size() > 0) {
                    mHandler.sendEmptyMessage(GET_INFO_OK);
                } else {
                    mHandler.sendEmptyMessage(NETWORK_ERROR);
                }
            } else {
                mHandler.sendEmptyMessage(NETWORK_ERROR);
            }
        }
    }
    /**
     * Created while the activity is being built on the main thread, so ScrollTask's messages
     * change the page on the UI thread rather than on the executor thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
        };
    };
    /**
     * 异步请求信息处理
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                // Shows the loading state and starts GetDataThread, whose outcome comes back here
                // as GET_INFO_OK or NETWORK_ERROR.
                case FIRSTPAGE_INFO_REQ:
                    
                    if (!isOnResume) {
                        titleView.showProgress(true);
                        loadingView.show();
                        loadingView.showLoadingStatus();
                    }
                    new GetDataThread().start();
                    break;
                case GET_INFO_OK:
                    loadClassesInfo();
                    // Once the category rows are built, LOAD_VIEW_OK is queued so the loading
                    // state is hidden on a later pass of the message loop.
                    mHandler.sendEmptyMessage(LOAD_VIEW_OK);
                    break;
                case LOAD_VIEW_OK:
                    if (!isOnResume) {
                        titleView.showProgress(false);
                        loadingView.setVisibility(View.GONE);
                    }
                    isCreate = false;
                    break;
                case NETWORK_ERROR:
                    if (!isOnResume) {
                        titleView.showProgress(false);
                        loadingView.showNetworkInfo();
                    }
                    isCreate = false;
                    break;
            }
        }
    };
    /*
     * 专家讲坛子类适配器
     */
    private class MyListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
        	// A null list counts as empty, so the ListView shows no rows instead of failing.
        	return classes != null ? classes.size():0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Only new rows inflate the layout and store a ViewHolder as their tag. Recycled rows
            // get the holder back and rebind every field, including the image, so no stale picture
            // stays.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.video_subclass_lv_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.video_subclass_lv_item_img);
                holder.title = (TextView) view.findViewById(R.id.video_subclass_lv_item_title);
                holder.intro = (TextView) view.findViewById(R.id.video_subclass_lv_item_intro);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            
            String imageUrl = classes.get(position).TalksClassImage;
            if (!imageUrl.equals("")) {
				SimpleImageLoader.display(holder.icon, imageUrl);
			}else{
				holder.icon.setImageBitmap(ImageCache.mDefaultBitmap);
			}
            if(classes !=null && classes.size()>0){
                holder.title.setText(classes.get(position).TalksClassTitle);
                holder.intro.setText( classes.get(position).TalksClassInfo);
            }
            return view;
        }
        class ViewHolder{
            ImageView icon;
            TextView title;
            TextView intro;
        }
    }
    /*
     * 专家讲坛子类列表监听事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Sends the same "classid" and "classtitle" extras as LanmuMoreListener, then slides
            // the new screen in from the right.
            Intent intent = new Intent(VideoHealthActivity.this,VideoLanmuActivity.class);
            intent.putExtra("classid", classes.get(position).TalksClassID);
            intent.putExtra("classtitle", classes.get(position).TalksClassTitle);
            startActivity(intent);
            // overridePendingTransition must follow startActivity to apply to this launch.
            VideoHealthActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    };
    /**
     * 分类下所有子信息显示
     */
    class VideoGirdViewAdapter extends BaseAdapter {
        /**
         * One category's talks from hashMap; getCount needs the list to be non-null.
         */
        List<VideoClassInfo.TalksData> datas;
        public VideoGirdViewAdapter(List<VideoClassInfo.TalksData> datas) {
            this.datas = datas;
        }
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.video_health_gv_item, null);
                holder.img = (ImageView) view.findViewById(R.id.video_image_item);
                holder.paly = (ImageView) view.findViewById(R.id.video_image_item_play);
                holder.text = (TextView) view.findViewById(R.id.video_gv_item_tv_text);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            if (!datas.get(position).TalksImage.equals("")) {
				SimpleImageLoader.display(holder.img, datas.get(position).TalksImage);
			}else{
				holder.img.setImageBitmap(ImageCache.mDefaultBitmap);
			}

            holder.text.setText(datas.get(position).TalksTitle);
            // A new listener is set on every bind, so a recycled cell plays the talk at its
            // current position rather than the one it was first made for.
            holder.paly.setOnClickListener(new ImageListener(position));
            return view;
        }
        private class ImageListener implements View.OnClickListener{
            int position;
            public ImageListener(int postion) {
                this.position = postion;
            }
            @Override
            public void onClick(View v) {
                 visitSystemIE(datas.get(position).TalksFile);
            }
        }
        class ViewHolder{
            ImageView img;
            TextView text;
            ImageView paly;
        }

    }
    /**
     * 填充ViewPager页面的适配器
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows topViews, which is filled before this adapter is set in
            // onGetVideoTopOk.
            return topViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(topViews.get(position));
            return topViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so nothing is restored through restoreState.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }
    /**
     * ViewPager 监听事件
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentItem in step with manual swipes, so the timer continues from the page
            // the user chose.
            currentItem = position;
        }
    }
    /**
     * Index of the visible carousel page. ScrollTask writes it on the executor thread and
     * onPageSelected on the main thread; handler and onPlayRecord read it.
     */
    private int currentItem = 0;
    /**
     * 切换的任务
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                System.out.println("currentItem: " + currentItem);
                // 数据未加载时跳过，避免异常终止定时任务
                if (topViews == null || topViews.isEmpty()) {
                    return;
                }
                // Wraps to the first page after the last: with three pages the index goes 1, 2, 0,
                // 1, and so on.
                currentItem = (currentItem + 1)%topViews.size();
                // The page change goes through handler because views may only be changed on the
                // main thread.
                handler.obtainMessage().sendToTarget();// 通过Handler切换图片
            }
        }

    }
    /*****************
     * 引擎
     ************************/
    private VideoRemoteEngine remoteEngine = null;

    private class MyEngineListener extends VideoSimpleListener {
        @Override
        public void onGetVideoTopOk(VideoTopInfoResponseResult result) {
            // The search bar only appears once the recommended talks have arrived.
            llSearchbar.setVisibility(View.VISIBLE);
            
            recommnds = result.recommendList;
            int count = result.DataCount;
            // A fresh list for every reply, so pages from an earlier reply aren't kept.
            topViews = new ArrayList<View>();
            loadTopInfoView(count);//加载专家讲坛顶层分栏视图
            // The adapter is set only after the pages exist, since its getCount reads topViews.
            viewPager.setAdapter(new MyAdapter());
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
            // Chains the second load. The loading view stays up until onGetVideoClassOk or a
            // failure callback hides it.
            loadClassInfoByRemoteEngine();
        }
        @Override
        public void onGetVideoTopFailed() {
            if (!isOnResume) {
                titleView.showProgress(false);
                // Leaves the loading view on its network message; its reload hook restarts the top
                // request.
                loadingView.showNetworkInfo();
            }
            isCreate = false;
        }
        @Override
        public void onGetVideoClassOk(VideoClassResponseResult result) {
            classes=result.classes;
            lv_class.setAdapter(new MyListViewAdapter());
            // Sizes the ListView to the total height of its rows; this must come after the adapter
            // is set, since the height depends on those rows.
            utility.setListViewHeightBasedOnChildren(lv_class);
            
            if (!isOnResume) {
                titleView.showProgress(false);
                loadingView.setVisibility(View.GONE);
            }
            isCreate = false;
        }
        @Override
        public void onGetVideoClassFailed() {
            if (!isOnResume) {
                titleView.showProgress(false);
                loadingView.showNetworkInfo();
            }
            isCreate = false;
        }
    }
    
    private class mOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener class serves several views and tells them apart by view id.
            switch (v.getId()) {
                case R.id.main_navigation_left_button: {
                    finish();
                    break;
                }
                case R.id.main_navigation_right_button: {// 切换到听一听
                    Intent intent = new Intent(VideoHealthActivity.this, HLMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    break;
                }
                case R.id.llUserOperation: {
                    llUserOperation.setVisibility(View.GONE);
                    // Storing "1" keeps the hint hidden on later visits, since findViewById only
                    // shows it while the stored value is empty.
                    app.setStringValue("user_operation_video", "1");
                    break;
                }
                case R.id.btnSearch:
                {
                    String m_key = etSearch.getText().toString().trim();
                    // Input that is only whitespace trims to empty and is refused with a toast
                    // instead of starting a search.
                    if(m_key.equals(""))
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.ht_search_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(VideoHealthActivity.this, VideoKeySearchListActivity.class);
                    Bundle bundle=new Bundle();
                    // VideoKeySearchListActivity receives the trimmed search text under the
                    // "m_key" extra.
                    bundle.putString("m_key", m_key);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending mHandler messages so none of them reaches views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        HCResourceMngr.clearnResource(this);
        SQAObject.debugMemoryInfo("VideoHealthActivity[end]");
    }

}
