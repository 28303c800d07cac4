/*
 * Shows a list of pushed messages fetched from a remote service, and opens the matching web page
 * when a message is tapped or when the host activity was started from a push notification.
 * onCreateView first handles any push extras on the activity's intent, then sets up the title bar,
 * loading view and list, and requests the list. The request's success callback parses the "Items"
 * array into msgItem and binds it through msgItemAdapter. Tapping a row marks it read locally,
 * sends a read request on a second engine, and branches on the message category code to decide
 * whether to launch ValbeNoWebActivity. Both engines report back through the same listener
 * methods, which tell them apart by reference.
 */
package com.valbeno.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.valbeno.HCLoadingView;
import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.R;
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

/**
 * 内容介绍：push过来的消息列表
 */

public class MSGCenterFragment extends Fragment implements HCLoadingView.HCLoadingViewListener,
        HCRemoteEngine.HCRemoteEngineListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
        HCNavigationTitleView.HCNavigationTitleViewListener{

    /**
     * Command code sent with the list request. The callbacks tell the two requests apart by engine
     * reference, not by this code.
     */
    private final String CMD_GETMSG_LIST= "170010";
    /**
     * Endpoint set on both engines before excute(), so list and read requests go to the same
     * address.
     */
    private final String CMD_URL= "https://app.msgservice.example/services/app.ashx";
    /**
     * Command code for marking one message read, sent by setReadById.
     */
    private final String CMD_READ_MSG = "170020";

    private Context context;
    private ValbeNoApplication app;

    // 消息标签
    private final String MSGCENTER_START_JKMMS = "01"; // 来自健康秘书
    /**
     * Category codes compared against MSGItemInfo.iCategory in onItemClick. openPushFromNotify
     * compares the push code against the same two-digit strings as literals, and getView uses the
     * literals for 10 and 11.
     */
    private final String MSGCENTER_START_YYPC = "02"; // 来自预约屏筛
    private final String MSGCENTER_START_KJK = "03"; // 来自快捷咨询
    private final String MSGCENTER_START_TJK = "04"; // 来自体检咨询
    private final String MSGCENTER_START_JKZX = "05"; // 来自护士指导
    private final String MSGCENTER_START_YYGH = "06"; // 来自约医生
    private final String MSGCENTER_START_MYZX = "07"; // 来自满意度调查

    private final String MSGCENTER_START_WYTS = "08"; // 来自微课堂

    private final String MSGCENTER_START_JKZC = "09"; // 来自体检报告
    private final String MSGCENTER_START_WDYH = "10"; // 来自我的优惠
    private final String MSGCENTER_START_GLYHF = "11"; // 来自管理员回复

    /**
     * Guards onItemClick, which drops clicks while this is true. An engine failure and a
     * successful read response both set it back to false.
     */
    private boolean whileOpen = false; // 是否在打开页面

    /**
     * Page number sent as PageIndex in every list request; starts at 1.
     */
    private int pageIndex = 1;

    private HCLoadingView loadingView = null;
    private HCNavigationTitleView titleBar = null;
    private XListView msgListView;

    // request
    private HCRemoteEngine msgEngineGet = null;
    /**
     * Separate engines for the list fetch and the read mark, so the shared callbacks can compare
     * the engine argument by identity.
     */
    private HCRemoteEngine msgEngineRead = null;

    /**
     * Current message list. The adapter built in updateToListAdapter holds this same list object,
     * so clearing it also empties the displayed rows.
     */
    private List<MSGItemInfo> msgItem = null;
    private msgItemAdapter msgItemAdapter = null;

    /**
     * Binds MSGItemInfo entries to rows. A null list is treated as empty: getCount returns 0 and
     * getItem returns null.
     */
    public class msgItemAdapter extends BaseAdapter {
        List<MSGItemInfo> msgListItems;

        public msgItemAdapter(List<MSGItemInfo> msgListItems) {
            this.msgListItems = msgListItems;
        }

        @Override
        public int getCount() {
            if (msgListItems == null)
                return 0;
            return msgListItems.size();
        }

        @Override
        public Object getItem(int position) {
            if (msgListItems == null)
                return null;
            return msgListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            if (msgListItems == null) {
                return 0;
            }
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and attaches a fresh MSGViewCache as its tag.
            // convertView is not consulted, so the lookups below run once per row.
            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.msgcenter_mainlist_item, null);
            MSGViewCache msgItemCache = new MSGViewCache(rowView);
            rowView.setTag(msgItemCache);


            MSGItemInfo item = null;
            if (msgListItems != null) {
                item = msgListItems.get(position);
            }

            // error message
            if (item == null) {
                return rowView;
            }

            // cache view
            TextView msgTitle = msgItemCache.getMSGTitleView();
            TextView msgInfo = msgItemCache.getMSGInfoView();
            TextView msgDate = msgItemCache.getMSGDateView();// MSG get time
            TextView tvValidityPeriod = msgItemCache.getValidityPeriodView();
            ImageView imgUrl = msgItemCache.getImgUrlView();
            ImageView typeImg = msgItemCache.getTypeImgView();
            LinearLayout layDetail = msgItemCache.getDetailLayView();
            // The title keeps its layout text when msgTitle is empty; category 11 may overwrite it
            // below with the summary.
            if (StringUtils.isNotEmpty(item.msgTitle)) {
                msgTitle.setText(item.msgTitle);
            }
            // Date text comes from TimeFomat.dateNYRProcessing applied to msgDateTime.
            msgDate.setText(TimeFomat.dateNYRProcessing(item.msgDateTime));

            // Category 10 matches MSGCENTER_START_WDYH. The validity line is shown only when
            // msgSummary is non-empty; otherwise it keeps the visibility set in the layout.
            if (item.iCategory.equals("10")) { // 我的优惠
                typeImg.setImageResource(R.drawable.coupon);
                msgInfo.setText(MSGCenterFragment.this.getString(R.string.coupon));
                // 有效期
                if (StringUtils.isNotEmpty(item.msgSummary)) {
                    tvValidityPeriod.setVisibility(View.VISIBLE);
                    tvValidityPeriod.setText(item.msgSummary);
                }
            } else if (item.iCategory.equals("11")) { // 管理员回复
                // Category 11 matches MSGCENTER_START_GLYHF. The detail block and validity line
                // are hidden, and a non-empty summary replaces the title: a title of A with
                // summary B shows B.
                layDetail.setVisibility(View.GONE);
                tvValidityPeriod.setVisibility(View.GONE);
                typeImg.setImageResource(R.drawable.consult);
                msgInfo.setText(MSGCenterFragment.this.getString(R.string.consult));
                if (StringUtils.isNotEmpty(item.msgSummary)) {
                    msgTitle.setText(item.msgSummary);
                }
            } else {
                // All other categories hide only the validity line; the detail block stays as laid
                // out.
                tvValidityPeriod.setVisibility(View.GONE);
            }
            // 未读时显示标记
            if (item.msgFlag == 0) {
                // msgFlag 0 means unread. INVISIBLE rather than GONE keeps the marker's space, so
                // read and unread rows line up. onItemClick sets msgFlag to 1 and refreshes, which
                // hides the marker.
                imgUrl.setVisibility(View.VISIBLE);
            } else {
                imgUrl.setVisibility(View.INVISIBLE);
            }
            return rowView;
        }
    }

    /**
     * Holds the looked-up child views of one row. Each getter calls findViewById only on its first
     * use and returns the stored view afterwards.
     */
    class MSGViewCache {

        private View baseView;
        private TextView tvMSGTitle;
        private TextView tvMSGDate;
        private TextView tvMSGInfo;
        private ImageView imgType;
        private ImageView imgUnread;
        private TextView tvValidityPeriod;
        private LinearLayout layDetail;

        public MSGViewCache(View baseView) {
            this.baseView = baseView;
        }

        /**
         * 是否阅读
         */
        public ImageView getImgUrlView() {
            if (imgUnread == null) {
                imgUnread = (ImageView) baseView.findViewById(R.id.msg_unread);
            }
            return imgUnread;
        }

        /**
         * 消息类型
         */
        public ImageView getTypeImgView() {
            if (imgType == null) {
                imgType = (ImageView) baseView.findViewById(R.id.type_img);
            }
            return imgType;
        }

        /**
         * 消息标题
         */
        public TextView getMSGTitleView() {
            if (tvMSGTitle == null) {
                tvMSGTitle = (TextView) baseView.findViewById(R.id.msg_title);
            }
            return tvMSGTitle;
        }

        /**
         * 消息内容
         */
        public TextView getMSGInfoView() {
            if (tvMSGInfo == null) {
                tvMSGInfo = (TextView) baseView.findViewById(R.id.msg_info);
            }
            return tvMSGInfo;
        }

        /**
         * 消息日期
         */
        public TextView getMSGDateView() {
            if (tvMSGDate == null) {
                tvMSGDate = (TextView) baseView.findViewById(R.id.msg_date);
            }
            return tvMSGDate;
        }

        /**
         * 有效期
         */
        public TextView getValidityPeriodView() {
            if (tvValidityPeriod == null) {
                tvValidityPeriod = (TextView) baseView.findViewById(R.id.validity_period);
            }
            return tvValidityPeriod;
        }

        /**
         * 详细
         */
        public LinearLayout getDetailLayView() {
            if (layDetail == null) {
                layDetail = (LinearLayout) baseView.findViewById(R.id.detail_lay);
            }
            return layDetail;
        }

    }

    /**
     * 初始化页面
     */
    private void initActivity(View view) {
        // The left title button toggles the sliding menu through onTitleLeftButtonClick. The right
        // button is hidden, so OnTitleRightButtonClick has nothing to do.
        titleBar = (HCNavigationTitleView) view.findViewById(R.id.sqa_navigator_bar);
        titleBar.registerNavigationTitleListener(this);
        titleBar.setLeftButtonParams(null, R.drawable.navigation_menu, 45);
        titleBar.showLeftButton(true);
        titleBar.setTitle("消息中心");
        titleBar.showRightButton(false);

        loadingView = (HCLoadingView) view.findViewById(R.id.msgcenter_loading_status);
        loadingView.registerReloadListener(this);
        // The loading view stays visible until the list request succeeds; its reload action
        // re-runs the request through onReload.
        loadingView.show();

        msgListView = (XListView) view.findViewById(R.id.msgListView);
        // Pull-to-load and pull-to-refresh are both off, and onReload calls onRefresh directly.
        msgListView.setPullLoadEnable(false);
        msgListView.setPullRefreshEnable(false);
        msgListView.setOnItemClickListener(this);
        msgListView.setScrollbarFadingEnabled(true);
        // A cache color hint of 0 makes the list draw its scrolling cache transparent.
        msgListView.setCacheColorHint(0);
        msgListView.setXListViewListener(this);
    }

    /**
     * 阅读消息
     *
     * @param id
     */
    private void setReadById(int id) {
        // Any tracked read request is cancelled and dropped first. At most one read request is
        // tracked at a time, and an older engine no longer matches msgEngineRead by reference.
        if (msgEngineRead != null) {
            msgEngineRead.cancel();
            msgEngineRead = null;
        }
        try {

            HCRequestParam param = new HCRequestParam();
            HCResponseParser responseparser = new HCResponseParser();

            // The push user and channel ids identify the recipient. MsgId is the numeric message
            // id that onItemClick parsed and passed in.
            param.addKeyValue("BUserId", app.getStringValue("push_user_id"));
            param.addKeyValue("MsgId", Integer.toString(id));
            param.addKeyValue("BChannelId", app.getStringValue("push_channel_id"));

            msgEngineRead = new HCRemoteEngine(getActivity().getApplication(),CMD_READ_MSG,param,this, responseparser);
            msgEngineRead.setInterfaceURL(CMD_URL);
            msgEngineRead.excute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取消息列表
     */
    private void getMSGList() {
        HCResponseParser parser = new HCResponseParser();
        HCRequestParam param = new HCRequestParam();
        try {
            // Both push ids must be non-empty before a request is made. If either is empty, or
            // reading them throws, a toast is shown, nothing is sent, and the loading view stays
            // as it was.
            if (app.getStringValue("push_user_id").length() == 0
                    || app.getStringValue("push_channel_id").length() == 0) {
                Toast.makeText(getActivity(), "正在获取数据...", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "正在获取数据...", Toast.LENGTH_LONG).show();
            return;
        }

        if (titleBar != null) {
            titleBar.showProgress(true);
        }
        if (loadingView != null) {
            loadingView.showLoadingStatus();
        }
        // UserId is parsed with Integer.parseInt, so push_userid must hold a decimal integer. A
        // NumberFormatException here is not caught inside this method and reaches the caller.
        param.addKeyValue("BUserId", app.getStringValue("push_user_id"));
        param.addKeyValue("BChannelId", app.getStringValue("push_channel_id"));
        param.addKeyValue("PageIndex", pageIndex);
        param.addKeyValue("UserId", Integer.parseInt(app.getStringValue("push_userid")));

        Log.d("**************************",param +"");

        // Unlike setReadById, this engine is created with the activity itself as context. Each
        // call stores a new engine in msgEngineGet, and only that latest one is recognised in
        // onHCHCRemoteEngineOK.
        msgEngineGet = new HCRemoteEngine(getActivity(),CMD_GETMSG_LIST,param,this, parser);
        msgEngineGet.setInterfaceURL(CMD_URL);
        msgEngineGet.excute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.msgcenter_mainlist, null);
        // context must be set before the adapter inflates rows, because getView inflates from it.
        context = getActivity();

        // Push extras are handled before app is assigned; openPushFromNotify does not use app.
        openPushFromNotify();
        app = (ValbeNoApplication) getActivity().getApplicationContext();
        initActivity(view);
        // The first load starts as soon as the view is built; results arrive in
        // onHCHCRemoteEngineOK or onHCRemoteEngineFalied.
        getMSGList(); // 获取消息列表页

        return view;    }

    @Override
    public void onTitleLeftButtonClick() {
        HCMainActivity.mSlidingMenu.toggle();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }
    /**
     * 点击某消息 查看消息相关信息
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id0) {
        // While whileOpen is true, every tap is ignored before any index or account check runs.
        if (true == whileOpen) {
            return;
        }
        // List positions are one higher than msgItem indexes, so position 1 selects element 0.
        // With five messages, position 6 gives index 5 and returns at the size check.
        index -= 1;
        if (msgItem == null) {
            return;
        }
        if (index >= msgItem.size()) {
            return;
        }

        // The push ids are checked again before marking read, with a different toast when one is
        // empty.
        try {
            if (app.getStringValue("push_user_id").length() == 0
                    || app.getStringValue("push_channel_id").length() == 0) {
                Toast.makeText(getActivity(), "push 数据账户错误！", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "正在获取数据...", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = null;
        Bundle bundle = new Bundle();
        int id = 0;
        // The row is marked read and redrawn before navigation. If msgId is not a decimal integer,
        // parseInt throws, so the flag, read request and redraw are all skipped, but navigation
        // still happens.
        try {
            id = Integer.parseInt(msgItem.get(index).msgId);
            msgItem.get(index).msgFlag = 1;
            setReadById(id);
            msgItemAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Category 11 rows are only marked read; they open nothing.
        if (msgItem.get(index).iCategory.equals("11")) {
            return;
        }

        // Category 01 passes msgReserve as msg with the push flag. Every launch in this method
        // uses request code 1.
        if (msgItem.get(index).iCategory.equals(MSGCENTER_START_JKMMS)) { // 健康秘书
            intent = new Intent(getActivity(), ValbeNoWebActivity.class);
            try {
                bundle.putString("msg", msgItem.get(index).msgReserve);
                bundle.putBoolean("push", true);
                intent.putExtras(bundle);
            } catch (Exception e) {

            }
            startActivityForResult(intent, 1);
        } else if (msgItem.get(index).iCategory.equals(MSGCENTER_START_YYPC)
                || msgItem.get(index).iCategory.equals(MSGCENTER_START_KJK)
                || msgItem.get(index).iCategory.equals(MSGCENTER_START_TJK)
                || msgItem.get(index).iCategory.equals(MSGCENTER_START_JKZX)
                || msgItem.get(index).iCategory.equals(MSGCENTER_START_YYGH)
                || msgItem.get(index).iCategory.equals(MSGCENTER_START_MYZX)) {
            // 这些类型不打开页面
        } else if (msgItem.get(index).iCategory.equals(MSGCENTER_START_WYTS)) { // 微课堂
            // For category 08, a msgReserve containing either media page path gets the isFinish
            // flag and no test id or title. Any other value is opened with its id and title.
            if (msgItem.get(index).msgReserve.contains("media.example/web/Video.aspx")
                    || msgItem.get(index).msgReserve.contains("media.example/web/Audio.aspx")) {
                intent = new Intent(getActivity(), ValbeNoWebActivity.class);
                try {
                    bundle.putString("msg", msgItem.get(index).msgReserve);
                    bundle.putBoolean("isFinish", true);
                    bundle.putBoolean("push", true);
                    intent.putExtras(bundle);
                } catch (Exception e) {

                }
                startActivityForResult(intent, 1);
            } else {
                intent = new Intent(getActivity(), ValbeNoWebActivity.class);
                try {
                    bundle.putString("testID", msgItem.get(index).msgId);
                    bundle.putString("title", msgItem.get(index).msgTitle);
                    bundle.putString("msg", msgItem.get(index).msgReserve);
                    bundle.putBoolean("push", true);
                    intent.putExtras(bundle);
                } catch (Exception e) {

                }
                startActivityForResult(intent, 1);
            }
        } else if (msgItem.get(index).iCategory.equals(MSGCENTER_START_JKZC)
                || msgItem.get(index).iCategory.equals(MSGCENTER_START_WDYH)) { // 体检报告，我要优惠
            // Categories 09 and 10 pass id, title and msgReserve outside a try block, unlike the
            // branches above.
            intent = new Intent(getActivity(), ValbeNoWebActivity.class);
            bundle.putString("testID", msgItem.get(index).msgId);
            bundle.putString("title", msgItem.get(index).msgTitle);
            bundle.putString("msg", msgItem.get(index).msgReserve);
            bundle.putBoolean("push", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Replays a notification tap. It reads the host activity's intent and, when its push extra is
     * true, opens ValbeNoWebActivity for codes 01, 08 and 09. Codes 02 to 07, and any other code,
     * open nothing. A missing code extra makes code.equals throw, which the outer catch prints.
     */
    private void openPushFromNotify() {
        try {
            Intent callIntent = getActivity().getIntent();
            if (callIntent != null && callIntent.getExtras() != null) {
                boolean isPush = callIntent.getExtras().getBoolean("push");
                Intent intent = null;
                Bundle bundle = new Bundle();
                if (true == isPush) {
                    String code = callIntent.getExtras().getString("code");
                    String msg = callIntent.getExtras().getString("msg");
                    String id = callIntent.getExtras().getString("MsgId");

                    if (code.equals("01")) { // 健康秘书
                        intent = new Intent(getActivity(), ValbeNoWebActivity.class);
                        try {
                            bundle.putString("msg", msg);
                            bundle.putBoolean("push", true);
                            intent.putExtras(bundle);
                        } catch (Exception e) {

                        }
                        startActivityForResult(intent, 1);
                    } else if (code.equals("02") || code.equals("03") || code.equals("04")
                            || code.equals("05") || code.equals("06") || code.equals("07")) {
                        // 这些类型不打开页面
                    } else if (code.equals("08")) { // 微课堂
                        intent = new Intent(getActivity(), ValbeNoWebActivity.class);
                        try {
                            bundle.putString("testID", id);
                            // For 08 and 09 the title comes from the testtitle entry of the map
                            // that CRequest.URLRequest returns for msg. It is set only when
                            // present and non-null. The id comes from the MsgId extra.
                            Map<String, String> params = CRequest.URLRequest(msg);
                            if (params.containsKey("testtitle")) {
                                String title = params.get("testtitle");
                                if (title != null) {
                                    bundle.putString("title", title);
                                }
                            }
                            bundle.putString("msg", msg);
                            bundle.putBoolean("push", true);
                            intent.putExtras(bundle);
                        } catch (Exception e) {

                        }
                        startActivityForResult(intent, 1);

                    } else if (code.equals("09")) { // 体检报告

                        intent = new Intent(getActivity(), ValbeNoWebActivity.class);
                        try {
                            bundle.putString("testID", id);
                            Map<String, String> params = CRequest.URLRequest(msg);
                            if (params.containsKey("testtitle")) {
                                String title = params.get("testtitle");
                                if (title != null) {
                                    bundle.putString("title", title);
                                }
                            }
                            bundle.putString("msg", msg);
                            bundle.putBoolean("push", true);
                            intent.putExtras(bundle);
                        } catch (Exception e) {

                        }

                        startActivityForResult(intent, 1);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 更新页面
     */
    private void updateToListAdapter(List<MSGItemInfo> item) {// update listview

        // The old adapter is notified first, so a list cleared in onHCHCRemoteEngineOK is redrawn
        // empty before the new data is checked. If a refresh returns no items, the old adapter
        // keeps that cleared list, the rows vanish, and the empty toast shows.
        if (msgItemAdapter != null) {
            msgItemAdapter.notifyDataSetChanged();
        }
        if (item == null || item.size() == 0) {
            Toast.makeText(getActivity(), "消息为空", Toast.LENGTH_LONG).show();
            return;
        }
        // A new adapter is made for each non-empty result; it wraps the same list object stored in
        // msgItem.
        msgItemAdapter = new msgItemAdapter(item);
        msgListView.setAdapter(msgItemAdapter);
    }



    @Override
    public void onReload() {
        // Reload from the loading view re-runs the list request through onRefresh.
        onRefresh();
    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
        // On a failure from either engine, progress stops, the network message is shown and
        // whileOpen is cleared.
        if (titleBar != null) {
            titleBar.showProgress(false);
        }
        if (loadingView != null) {
            loadingView.showNetworkInfo();
        }
        whileOpen = false;
    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
        try {
            // The engine is matched by reference to tell the list response from the read response.
            if (engine == msgEngineGet) {
                if (titleBar != null) {
                    titleBar.showProgress(false);
                }
                if (loadingView != null) {
                    loadingView.hide();
                }


                // The previous list is emptied before parsing. If Items is missing, the list stays
                // empty and the loading view is already hidden.
                if (msgItem != null) {
                    msgItem.clear();
                    if (msgItemAdapter != null) {
                        msgItemAdapter.notifyDataSetChanged();
                    }
                }

                List<MSGItemInfo> item = new ArrayList<MSGItemInfo>();

                // Items must be a JSONArray; any other type makes the cast throw, and the outer
                // catch prints it.
                JSONArray jArray = (JSONArray) info.optKeyValues.get("Items");
                if (jArray == null) {
                    Log.d("file --- MSGCenterActivity; func ---- onHCHCRemoteEngineOK",
                            "jArray == null");
                    return;
                }

                int count = jArray.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject msgIteminfo = (JSONObject) jArray.get(i);
                    MSGItemInfo iteminfo = new MSGItemInfo();
                    // Each element is converted by MSGItemInfo.fromJSONObject and appended in
                    // array order.
                    iteminfo = MSGItemInfo.fromJSONObject(msgIteminfo);
                    item.add(iteminfo);
                }
                // msgItem is replaced only after every element has parsed. A failing element
                // leaves the earlier, cleared list in place.
                msgItem = item;

                Log.d("getitems ================",
                        "size == " + msgItem.size());

                updateToListAdapter(msgItem);
            }
            else if (engine == msgEngineRead) {
                // A successful read response clears whileOpen, so taps are accepted again.
                whileOpen = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh re-requests with the current pageIndex and replaces the list rather than
        // appending to it.
        getMSGList();
    }
}
