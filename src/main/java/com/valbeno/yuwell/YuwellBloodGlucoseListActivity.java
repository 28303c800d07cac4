/*
 * Shows the user's blood glucose history as a paged list with pull-to-refresh and load-more. Each
 * request goes through onRequestData or initData to getHisListData, which turns the page index
 * into a skip and count and starts a remote call whose result arrives in onHCHCRemoteEngineOK or
 * onHCRemoteEngineFalied. A successful reply is parsed into BloodGlucoseEntity records and
 * appended to listitems, the list the adapter reads; isPullReflesh makes a refresh clear it first.
 * Load-more is switched on or off from the size of each page, and tapping a row opens the detail
 * screen with that record's fields.
 */
package com.valbeno.yuwell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.equipment.EquipmentBloodSugarDetailActivity;
import com.valbeno.util.Const;
import com.valbeno.xlistview.XListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YuwellBloodGlucoseListActivity extends Activity
        implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener{

    private HCNavigationTitleView navigationBar = null;

    /**
     * Only one request is live at a time; getHisListData cancels the previous engine before
     * starting a new one.
     */
    private HCRemoteEngine get_his_data_list_engine = null;

    private XListView lv_bloodglucose_data;

    /**
     * The adapter holds this same instance, so it must be changed in place rather than replaced.
     */
    private List<BloodGlucoseEntity> listitems;

    // 列表的状态Parcelable
    private Parcelable state;

    private YuwellBloodGlucoseAdapter mYuwellBloodGlucoseAdapter;

    // 用以区分当前操作是刷新操作还是加载更多操作
    private boolean isPullReflesh = false;

    // 请求数据时的页码（从1开始）
    private int PAGE_INDEX = 1;

    // 请求数据时的每页数据量
    private int PAGE_SIZE = 10;

    private void getHisListData(int skip, int count) {
        if (get_his_data_list_engine != null) {
            get_his_data_list_engine.cancel();
            get_his_data_list_engine = null;
        }

        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("session", Const.SESSION_DEFAULT);
        param.addKeyValue("dataType", 2000);
        param.addKeyValue("skip", skip); // 当前的数据跳过量。第一页传0；第二页传PAGE_SIZE=10;第N页传PAGE_SIZE*(N-1);
        param.addKeyValue("count", count); // 当前的数据量
        HCResponseParser parser = new HCResponseParser();

        get_his_data_list_engine = new HCRemoteEngine(this, "DL_GetUserData", param,
                this, parser);
        get_his_data_list_engine.setInterfaceURL("https://records.service.example/dlz/app.ashx");
        get_his_data_list_engine.excute();
    }


    /**
     * Saves the scroll position before the request so fillBloodGlucoseListAdapter can restore it
     * after new rows arrive; page 3 with size 10 requests skip 20, count 10.
     */
    private void onRequestData(int PagIndex, int pagesize) {
        state = lv_bloodglucose_data.onSaveInstanceState();
        PAGE_INDEX = PagIndex;
        getHisListData((PAGE_INDEX - 1) * pagesize, pagesize);
    }

    /**
     * Stops both the refresh and the load-more indicator whichever one is showing, and stamps the
     * header with the current time in the default locale format.
     */
    private void onLoad() {
        lv_bloodglucose_data.stopRefresh();
        lv_bloodglucose_data.stopLoadMore();
        Date date = new Date();
        String str = DateFormat.getInstance().format(date);
        lv_bloodglucose_data.setRefreshTime(str);
    }

    private void getDataByPageSizeAndIndex(List<BloodGlucoseEntity> list) {

        if (list == null || list.size() == 0) {
            lv_bloodglucose_data.setPullLoadEnable(false);
            return;
        }

        onLoad();
        // The list is cleared only once new records have arrived, so a refresh that fails or
        // parses to nothing keeps the old rows on screen.
        if (isPullReflesh) {
            isPullReflesh = false;
            listitems.clear();
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            listitems.add(list.get(i));
        }

        fillBloodGlucoseListAdapter(mYuwellBloodGlucoseAdapter, listitems);

        // A short page, for example 7 records when 10 were asked for, means the history has ended,
        // so load-more is turned off.
        if (list.size() < PAGE_SIZE) {
            lv_bloodglucose_data.setPullLoadEnable(false);
        }
    }

    /**
     * A failed refresh keeps isPullReflesh set, so the next successful reply still replaces the
     * list instead of appending to it.
     */
    private void onRequestFailed() {
        onLoad();
        if (!isPullReflesh && PAGE_INDEX > 1) {
            PAGE_INDEX--;
        }
        Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Notifies the adapter of the appended or cleared rows, then restores the scroll position
     * saved in onRequestData so loading more does not jump the list to the top.
     */
    private void fillBloodGlucoseListAdapter(YuwellBloodGlucoseAdapter yuwellBloodGlucoseAdapter,
                                      List<BloodGlucoseEntity> list) {
        if (yuwellBloodGlucoseAdapter != null) {
            mYuwellBloodGlucoseAdapter.notifyDataSetChanged();
        }

        if (list == null) {
            return;
        }

        lv_bloodglucose_data.onRestoreInstanceState(state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuwell_bloodglucose_list);
        initView();
        // initData uses the list view found in initView, so the two must run in this order.
        initData();
    }

    private void initView() {
        navigationBar = (HCNavigationTitleView) this.findViewById(R.id.main_navigator_bar);
        navigationBar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigationBar.registerNavigationTitleListener(this);
        navigationBar.showLeftButton(true);
        navigationBar.setTitle("历史数据");

        lv_bloodglucose_data = (XListView) findViewById(R.id.lv_yuwell_bloodglucose);
        lv_bloodglucose_data.setPullLoadEnable(true);
        lv_bloodglucose_data.setXListViewListener(this);
    }

    private void initData() {
        listitems = new ArrayList<>();
        mYuwellBloodGlucoseAdapter = new YuwellBloodGlucoseAdapter(this, listitems);
        lv_bloodglucose_data.setAdapter(mYuwellBloodGlucoseAdapter);
        lv_bloodglucose_data.setDividerHeight(0);
        lv_bloodglucose_data.setOnItemClickListener(this);
        // The first load is page 1, skip 0, with isPullReflesh false, so it appends to the empty
        // list.
        getHisListData((PAGE_INDEX - 1) * PAGE_SIZE, PAGE_SIZE);
    }

    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {

    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
        // Any non-"0" code, and onHCRemoteEngineFalied, stop the list's refresh or load-more
        // indicator and roll back a load-more page index.
        if (!info.code.equalsIgnoreCase("0")) {
            onRequestFailed();
        } else {
            try {
                // Any exception while reading this array or its records is caught below and
                // handled as a failed request.
                JSONArray dataArray = (JSONArray) info.optKeyValues.get("Data");

                int length = dataArray.length();

                if (length == 0) {
                    lv_bloodglucose_data.setPullLoadEnable(false);
                    Toast.makeText(this, "历史测量数据已全部加载", Toast.LENGTH_LONG).show();
                    return;
                }

                List<BloodGlucoseEntity> list = new ArrayList<>();

                for (int i = 0; i < length; i++) {
                    JSONObject beBloodOxygenEntity = (JSONObject) dataArray.get(i);

                    BloodGlucoseEntity bloodGlucoseEntity = new BloodGlucoseEntity();

                    // String.valueOf turns a missing field into the text "null"; for the date this
                    // makes parse throw, and that record is skipped.
                    String rawDate = String.valueOf(HCObject.json_getObjectOrNull(beBloodOxygenEntity,
                            "dt"));// 日期
                    float glucose = HCObject.json_getFloatOr999(beBloodOxygenEntity, "Glu"); // 值
                    int type = HCObject.json_getIntOr999(beBloodOxygenEntity, "tdt");// 测量类型
                    int isNormal = HCObject.json_getIntOr999(beBloodOxygenEntity, "p5");// 血糖标志
                    String prompt = String.valueOf(HCObject.json_getObjectOrNull(beBloodOxygenEntity,
                            "Prompt"));
                    String date;

                    // A missing Prompt field comes through as the text "null" and is stored as an
                    // empty string.
                    if ("null".equals(prompt)) {
                        prompt = "";
                    }
                    // Parsing and reformatting normalise the date to exactly "yyyy-MM-dd HH:mm",
                    // which the adapter's and onItemClick's substring offsets depend on; parse
                    // reads only the leading match, so a time of "08:05:30" is kept as "08:05".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date d;
                    try {
                        d = sdf.parse(rawDate);
                    } catch (ParseException pe) {
                        continue;
                    }
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
                    bloodGlucoseEntity.setDate(date);
                    bloodGlucoseEntity.setBfMeal(type);
                    bloodGlucoseEntity.setGlucose(glucose);
                    bloodGlucoseEntity.setIsNormal(isNormal);
                    bloodGlucoseEntity.setPrompt(prompt);
                    list.add(bloodGlucoseEntity);
                }

                // If every record was skipped for a bad date, the indicator is still stopped and
                // load-more turned off.
                if (list.size() > 0) {
                    getDataByPageSizeAndIndex(list);
                } else {
                    onLoad();
                    lv_bloodglucose_data.setPullLoadEnable(false);
                }
                // This uses the raw array length, so a full page whose records were all skipped
                // still allows the next page to be loaded.
                if (length >= PAGE_SIZE) {
                    lv_bloodglucose_data.setPullLoadEnable(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
                onRequestFailed();
            }
        }
    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError e) {
        onRequestFailed();
    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position 0 is the list header
            if (position == 0 || listitems.size() == 0) {
                return;
            }
            // Row n of the list view maps to listitems n-1 because of the header.
            BloodGlucoseEntity item = listitems.get(position - 1);
            Intent intent = new Intent(YuwellBloodGlucoseListActivity.this,
                    EquipmentBloodSugarDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putFloat("bloodglucose", item.getGlucose());
            // On the normalised date, the first ten characters are the date and the rest is the
            // time with a leading space.
            bundle.putString("date", item.getDate().substring(0, 10));
            bundle.putString("time", item.getDate().substring(10));
            bundle.putInt("type", item.getBfMeal());
            bundle.putInt("isGlucoseNormal", item.getIsNormal());
            bundle.putString("prompt", item.getPrompt());
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh turns load-more back on, since an earlier short page may have switched it off.
        lv_bloodglucose_data.setPullLoadEnable(true);
        // The flag makes the next successful page replace the whole list rather than append to it.
        isPullReflesh = true;
        PAGE_INDEX = 1;
        onRequestData(PAGE_INDEX, PAGE_SIZE);

    }

    @Override
    public void onLoadMore() {
        // The page index is advanced before the request and rolled back if the request fails,
        // so the next load-more retries that page.
        PAGE_INDEX++;
        onRequestData(PAGE_INDEX, PAGE_SIZE);
    }
}
