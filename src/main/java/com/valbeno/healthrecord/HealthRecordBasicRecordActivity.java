/*
 * Shows a user's basic health record as a read-only two-level list loaded from a remote service,
 * and lets the title's right button switch it into an editable form and then save it.
 * getRecordList sends the fetch request. onHCHCRemoteEngineOK parses the reply into m_record_list,
 * a list of archive types that each hold index items, and elist_setview binds a display adapter
 * with every group expanded. In edit mode, editArchiveItemList swaps in MyExpandableListAdapter,
 * which stores each child widget back onto its item; modifyArchiveList reads the edited values
 * from those widgets and saveArchiveItemList sends them. Favourite taps go through addToFav or
 * cancelFavInfo, and the reply updates the item at m_group_position and m_child_position.
 */
package com.valbeno.healthrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemMultipleSelectView;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemNormalView;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemSingleSelectView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//永久基本档案  我的基本档案
public class HealthRecordBasicRecordActivity extends Activity implements HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {

    private HCNavigationTitleView titleView = null;
    /**
     * Each kind of remote call has its own engine field. onHCHCRemoteEngineOK tells replies apart
     * by comparing the sender with these references, and every starter method cancels and replaces
     * its own field, so a reply from an engine no longer held here matches no branch.
     */
    private HCRemoteEngine engine_for_get_recordlist = null;
    private HCRemoteEngine engine_for_save_recordlist = null;
    private HCRemoteEngine engine_addFav = null;
    private HCRemoteEngine engine_cancelFav = null;

    /**
     * Starts at 0, the read-only view. The right button moves it to 1, edit mode, and it stays 1
     * until a save succeeds. Both OnTitleRightButtonClick and onReload branch on it.
     */
    private int m_rightbutton_state = 0; //0:显示  1:编辑

    /**
     * m_user_id and m_toppack_id come from the launching Intent and are sent as UID and PackId in
     * the fetch request. m_account_id is the Uid sent with favourite calls.
     */
    private int m_user_id = 0;
    /**
     * Filled from the fetch reply's ArchId and sent back as ArchId when saving.
     */
    private int m_arch_id = 0;
    private int m_toppack_id = 0;
    private int m_toppack_id2 = 0;
    private String m_add_date = "";
    /**
     * Taken from the fetch reply's Addr and sent back unchanged as Addr in the save request.
     */
    private String m_add_hospital = "";
    private int m_account_id = 0;
    /**
     * Set by ItemListener just before a favourite request. The reply handlers use them to find
     * which item to update, so only the position of the most recent tap is remembered.
     */
    private int m_group_position = 0;
    private int m_child_position = 0;

    private LayoutInflater inflater;
    private ViewCache viewCache;
    /**
     * Last expanded and last collapsed group positions, written by ExpandListener and
     * CollapseListener and read by getGroupViewByLayout to pick the arrow image; -1 means none
     * yet.
     */
    private int thisGroupPosition = -1;
    private int thisGroupCollesp = -1;

    private ExpandableListView elistview;

    private HCLoadingView loading_view = null;
    private String m_record_type = "";
    /**
     * Stays null until a successful fetch whose Result contains SubPack. Both adapters index into
     * it without null checks, and the right button does nothing while it is null.
     */
    private List<HealthRecordArchiveType> m_record_list = null;

    /**
     * Created in elist_setview but attached to the list only when editArchiveItemList runs.
     */
    MyExpandableListAdapter m_adapter = null;
    ListView m_list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hr_basic_record);

        // All setup sits in one try block, so an exception is printed and the activity stays on
        // screen with whatever part of the setup had finished.
        try {
            titleView = (HCNavigationTitleView) findViewById(R.id.hr_navigator_bar);
            titleView.setLeftButtonParams("", R.drawable.main_navigation_back_bg, 0);
            titleView.setRightButtonParams("编辑", R.drawable.main_navigation_rect_bg, 0);
            titleView.registerNavigationTitleListener(this);
            titleView.showLeftButton(true);
            titleView.showRightButton(true);
            titleView.setTitle("我的基本档案");

            // Hidden until a request fails. Its reload button calls onReload through the
            // registered listener.
            loading_view = (HCLoadingView) findViewById(R.id.sqa_loading_status);
            loading_view.hide();
            loading_view.registerReloadListener(this);

            viewCache = new ViewCache();

            // Missing extras default to 0.
            Intent it = getIntent();
            m_user_id = it.getIntExtra("userid", 0);
            m_toppack_id = it.getIntExtra("toppackid", 0);
            m_account_id = it.getIntExtra("account_id", 0);
            m_toppack_id2 = it.getIntExtra("toppack_id", 0);

            // elistview is assigned after the request is started; elist_setview, reached from the
            // reply, relies on it being set by then.
            getRecordList();
            elistview = (ExpandableListView) findViewById(R.id.elist);
            // Removes the default group arrow; the edit adapter draws its own arrow in
            // getGroupViewByLayout.
            elistview.setGroupIndicator(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the list into edit mode: full-size white layout, no dividers, and the edit-mode
     * collapse, expand and group-click listeners replacing the read-only ones, then binds
     * m_adapter. It is reached only from the right button in state 0, after data has loaded and
     * elist_setview has created m_adapter.
     */
    private void editArchiveItemList() {

        //控制layoutparams
        getResources();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        lp.setMargins(0, 0, 0, 0); // (l, t, r, b);
        elistview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        elistview.setLayoutParams(lp);
        elistview.setDivider(null);
        elistview.setOnGroupCollapseListener(CollapseListener);
        elistview.setOnGroupExpandListener(ExpandListener);
        elistview.setOnGroupClickListener(onGroupClickListener);
        elistview.setAdapter(m_adapter);
    }

    /**
     * Binds the read-only adapter, expands every group, and consumes group and child clicks, so in
     * this mode the list stays fully open and taps do nothing.
     */
    private void elist_setview() {
        elistview.setAdapter(new MyElistAdapter(this));
        elistview.setCacheColorHint(0);
        elistview.setDivider(null);

        m_adapter = new MyExpandableListAdapter();
        // Read right after the new adapter is set, while every group is still collapsed, so the
        // flat row count equals the group count. It is captured once, before the loop starts
        // expanding groups and adding child rows.
        int groupCount = elistview.getCount(); //获得组的个数
        for (int i = 0; i < groupCount; i++) {   //遍历组的序号
            elistview.expandGroup(i);             //设置对应组号的组
        }

        //设置OnGroupClickListener监听器
        elistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //如果返回为true，则第一级别的列表不会自动展开
                //return false,第一级别的列表则会展开
                return true;
            }
        });

        //设置OnChildClickListener监听器
        elistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Cancels any pending fetch and requests JKDA_GetBasePackItemVal for this user and pack. The
     * result arrives in onHCHCRemoteEngineOK, and a failure arrives in onHCRemoteEngineFalied.
     */
    private void getRecordList() {
        if (engine_for_get_recordlist != null) {
            engine_for_get_recordlist.cancel();
            engine_for_get_recordlist = null;
        }

        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("UID", m_user_id);
        param.addKeyValue("PackId", m_toppack_id);

        HCResponseParser parser = new HCResponseParser();
        engine_for_get_recordlist = new HCRemoteEngine(this, "JKDA_GetBasePackItemVal", param, this, parser);
        engine_for_get_recordlist.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
        engine_for_get_recordlist.excute();
    }

    /**
     * Builds one row map per archive type with an arrow icon, the type name, its last update and a
     * line image. It needs m_record_list to be non-null.
     */
    private ArrayList<HashMap<String, Object>> getData2() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        int icount = m_record_list.size();
        for (int i = 0; i < icount; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("listimg", R.drawable.hr_jiuyi_arrow);
            map.put("name", m_record_list.get(i).archiveTypeName);
            map.put("time", m_record_list.get(i).lastUpdate);
            map.put("lineimg", R.drawable.hr_line);
            listItem.add(map);
        }
        return listItem;
    }

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {
    }

    /**
     * Any engine's failure, whether fetch, save or favourite, shows the loading view's network
     * message. Its reload button then runs onReload.
     */
    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine in_engine, HCRemoteEngine.HCRemoteEngineError error) {
        loading_view.show();
        loading_view.showNetworkInfo();
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine, HCResponseInfo respone) {
        if (in_engine == engine_for_get_recordlist) {
            // A code of "0" means success, compared case-insensitively; any other code shows the
            // server's resultMessage.
            if (respone.code.equalsIgnoreCase("0")) {
                JSONObject j_obj2 = (JSONObject) respone.optKeyValues.get("Result");

                m_add_date = (String) HCObject.json_getObjectOrNull(j_obj2, "Dt");
                m_add_hospital = (String) HCObject.json_getObjectOrNull(j_obj2, "Addr");

                JSONArray j_array = (JSONArray) (HCObject.json_getObjectOrNull(j_obj2, "SubPack"));
                List<HealthRecordArchiveType> tm_pack_list = null;

                // With no SubPack, tm_pack_list stays null, m_record_list becomes null, no adapter
                // is bound and editing stays disabled. An empty SubPack array gives an empty list
                // that is still bound, with zero groups.
                if (j_array != null) {
                    tm_pack_list = new ArrayList<HealthRecordArchiveType>();
                    for (int idx = 0; idx < j_array.length(); idx++) {
                        // An entry that fails to parse is dropped silently and the rest are kept.
                        // For example, three entries whose second one throws give a list of two.
                        try {
                            JSONObject j_obj = (JSONObject) j_array.get(idx);
                            HealthRecordArchiveType tmp_type = new HealthRecordArchiveType();
                            tmp_type.initFromJSONObject6(j_obj);

                            JSONArray j_index_array = (JSONArray) (HCObject.json_getObjectOrNull(j_obj, "SubItem"));
                            List<HealthRecordItemIndex> tm_item_list = HealthRecordItemIndex.listFromJSONArray4(j_index_array);
                            tmp_type.m_index_list = tm_item_list;

                            tm_pack_list.add(tmp_type);
                        } catch (Exception e) {
                        }

                    }
                }

                m_arch_id = HCObject.json_getIntOr999(j_obj2, "ArchId");

                m_record_list = tm_pack_list;
                if (m_record_list != null) {
                    elist_setview();
                }
                loading_view.hide();
                titleView.showProgress(false);
            } else {
                titleView.showProgress(false);
                loading_view.showMessageInfo(respone.resultMessage);
            }
        } else if (in_engine == engine_for_save_recordlist) {
            // After a successful save, this screen is replaced by the main record screen, which
            // receives the extra saveBaseRecord=success. FLAG_ACTIVITY_CLEAR_TOP removes
            // activities stacked above an existing instance of that screen.
            if (respone.code.equalsIgnoreCase("0")) {
                //保存成功后跳转档案页面
                Intent it = new Intent(this, HealthRecordMainActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle data = new Bundle();
                data.putString("saveBaseRecord", "success");
                it.putExtras(data);

                startActivity(it);
                finish();
                m_rightbutton_state = 0;
            }
        } else if (in_engine == engine_addFav) {
            if (respone.code.equals("0")) {
                titleView.showProgress(false);
                Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();

                // If NewFav is missing or not shaped as expected, both values stay 0, and 0 is
                // what gets stored as the item's favId.
                int ItemId = 0;
                int FavId = 0;

                try {
                    JSONArray j_box = (JSONArray) (respone.optKeyValues.get("NewFav"));
                    JSONObject j_new = j_box.getJSONObject(0);

                    ItemId = HCObject.json_getIntOr999(j_new, "ItemId");
                    FavId = HCObject.json_getIntOr999(j_new, "FavId");
                } catch (Exception e) {
                }

                // Updates the item recorded by the tapped ItemListener; notifyDataSetChanged then
                // rebuilds the child views from the items.
                m_record_list.get(m_group_position).m_index_list.get(m_child_position).favId = FavId;

                ValbeNoApplication.mUpdateType = 1;
                m_adapter.notifyDataSetChanged();

            } else {
                titleView.showProgress(false);
                loading_view.showMessageInfo(respone.resultMessage);
            }
        } else if (in_engine == engine_cancelFav) {
            if (respone.code.equals("0")) {
                titleView.showProgress(false);
                Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();

                // -1 marks the item as not a favourite, so ItemListener's next tap adds it again.
                m_record_list.get(m_group_position).m_index_list.get(m_child_position).favId = -1;

                ValbeNoApplication.mUpdateType = 1;
                m_adapter.notifyDataSetChanged();
            } else {
                titleView.showProgress(false);
                Toast.makeText(getApplicationContext(), respone.resultMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a toast centred on screen: white 20-size text on the platform's toast_frame
     * background.
     */
    private void showToast(String msg) {
        Toast taost = new Toast(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        TextView tv = new TextView(this);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(20);
        LinearLayout ll_toast = new LinearLayout(this);
        ll_toast.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.toast_frame));
        ll_toast.addView(tv, params);
        taost.setView(ll_toast);
        taost.setGravity(Gravity.CENTER, 0, 0);
        taost.show();
    }

    /**
     * Cancels any pending add and sends JKDA_UserFavMgm with an AddFav array holding one object
     * {ItemId, OrderId 0} plus Uid. cancelFavInfo calls the same method with a RemoveFav key
     * instead.
     */
    private void addToFav(int itemId, int uid) {
        if (engine_addFav != null) {
            engine_addFav.cancel();
            engine_addFav = null;
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ItemId", itemId);
            jsonObject.put("OrderId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);

        HCRequestParam req_param = new HCRequestParam();
        req_param.addKeyValue("AddFav", jsonArray);
        req_param.addKeyValue("Uid", uid);
        HCResponseParser parser = new HCResponseParser();
        engine_addFav = new HCRemoteEngine(getApplicationContext(), "JKDA_UserFavMgm", req_param, this, parser);
        engine_addFav.setInterfaceURL("https://records.ws.example/services/app.ashx");
        engine_addFav.excute();
    }

    /**
     * Shows progress first, then sends a RemoveFav array holding only the favourite id. Success
     * resets that item's favId to -1.
     */
    private void cancelFavInfo(int FavId, int uid) {
        titleView.showProgress(true);

        if (engine_cancelFav != null) {
            engine_cancelFav.cancel();
            engine_cancelFav = null;
        }

        JSONArray array = new JSONArray();
        array.put(FavId);

        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("Uid", uid);
        param.addKeyValue("RemoveFav", array);

        HCResponseParser parser = new HCResponseParser();
        engine_cancelFav = new HCRemoteEngine(getApplicationContext(), "JKDA_UserFavMgm", param, this, parser);
        engine_cancelFav.setInterfaceURL("https://records.ws.example/services/app.ashx");
        engine_cancelFav.excute();
    }

    @Override
    public void onTitleLeftButtonClick() {
        finish();
    }

    /**
     * Sends JKDA_ModUserArchive with ArchId and Addr from the fetch reply, today's date as Dt, and
     * strValue, the JSONArray built by modifyArchiveList, as Val.
     */
    private void saveArchiveItemList(Object strValue) {
        // Zero-padded year-month-day, using the device's default locale and time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if (engine_for_save_recordlist != null) {
            engine_for_save_recordlist.cancel();
            engine_for_save_recordlist = null;
        }

        HCRequestParam req_param = new HCRequestParam();
        req_param.addKeyValue("ArchId", m_arch_id);
        String date = sDateFormat.format(new Date());
        req_param.addKeyValue("Dt", date);
        req_param.addKeyValue("Addr", m_add_hospital);
        req_param.addKeyValue("Val", strValue);

        HCResponseParser parser = new HCResponseParser();
        engine_for_save_recordlist = new HCRemoteEngine(getApplicationContext(), "JKDA_ModUserArchive", req_param, this, parser);
        engine_for_save_recordlist.setInterfaceURL(HealthRecordConstant.WEB_SERVICE_URL);
        engine_for_save_recordlist.excute();
    }

    /**
     * Walks every index item of every group in order and adds one {ItemId, TxtValue} object per
     * item to a single array, which is sent even if nothing changed. Each value comes from the
     * item's bound edit widget when one exists; otherwise it is the stored itemValue, which
     * happens when the child was never displayed in edit mode.
     */
    private void modifyArchiveList() {
        if (m_record_list != null) {
            HCRequestParam req_param = new HCRequestParam();
            JSONObject jObj = new JSONObject();

            JSONArray jArray = new JSONArray();

            for (int j = 0; j < m_record_list.size(); j++) {
                // Each group's m_index_list must be non-null.
                int j_i = m_record_list.get(j).m_index_list.size();
                int i = 0;
                for (i = 0; i < j_i; i++) {
                    HealthRecordItemIndex hritem_index = m_record_list.get(j).m_index_list.get(i);
                    switch (hritem_index.itemType) {
                        case ITEM_TYPE_UNKNOW:
                        case ITEM_TYPE_TEXT:
                        case ITEM_TYPE_DATE:{
                            HealthRecordArchiveItemNormalView itemV = hritem_index.itemNormalV;
                            String strVal = hritem_index.itemValue;
                            if (itemV != null) {
                                strVal = (String) itemV.getArchiveItem(hritem_index);
                            }

                            Log.d("000 strVal ==== " + hritem_index.itemID, hritem_index.itemName + "========== [" + strVal + "]===============");
                            JSONObject jObj2 = new JSONObject();
                            // A missing text value is sent as an empty string.
                            if (strVal == null) {
                                strVal = "";
                            }
                            try {
                                // itemID must be a decimal integer string. Only JSONException is
                                // caught here, so a NumberFormatException from parseInt would
                                // leave this method.
                                jObj2.put("ItemId", Integer.parseInt(hritem_index.itemID));
                                jObj2.put("TxtValue", strVal);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jArray.put(jObj2);
                        }
                        break;

                        case ITEM_TYPE_NUMBER:
                        {
                            HealthRecordArchiveItemNormalView itemV = hritem_index.itemNormalV;
                            // Defaults to integer 0. The stored text is parsed as a float unless
                            // it is empty or the literal "null". For example, "72.5" is sent as
                            // TxtValue "72.5", "70" becomes 70.0f and is sent as "70.0", and "" is
                            // sent as "0".
                            Number strVal = 0;
                            if(hritem_index.itemValue != null && hritem_index.itemValue.length() > 0 && !hritem_index.itemValue.equals("null"))
                                strVal = Float.parseFloat(hritem_index.itemValue);
                            if (itemV != null) {
                                 strVal = (Number) itemV.getArchiveItem(hritem_index);
                            }

                            Log.d("111 strVal ==== " + hritem_index.itemID, hritem_index.itemName + "========== [" + strVal + "]===============");
                            JSONObject jObj2 = new JSONObject();

                            try {
                                jObj2.put("ItemId", Integer.parseInt(hritem_index.itemID));
                                jObj2.put("TxtValue", String.valueOf(strVal));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jArray.put(jObj2);
                        }
                            break;
                        case ITEM_TYPE_SINGLE_SELECT:
                        {
                            // Select values are passed as they are. With org.json, putting a null
                            // value removes the key, so a null selection produces an object with
                            // only ItemId.
                            HealthRecordArchiveItemSingleSelectView itemV = hritem_index.itemSingleSelectV;
                            String strVal = hritem_index.itemValue;
                            if (itemV != null) {
                                strVal = (String) itemV.getArchiveItem(hritem_index);
                            }

                            JSONObject jObj2 = new JSONObject();
                            try {
                                jObj2.put("ItemId", Integer.parseInt(hritem_index.itemID));
                                jObj2.put("TxtValue", strVal);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jArray.put(jObj2);
                        }
                            break;
                        case ITEM_TYPE_MULTIPLE_SELECT:
                        {
                            HealthRecordArchiveItemMultipleSelectView itemV = hritem_index.itemMultiSelectV;
                            String strVal = hritem_index.itemValue;
                            if (itemV != null) {
                                strVal = (String) itemV.getArchiveItem(hritem_index);
                            }

                            JSONObject jObj2 = new JSONObject();
                            try {
                                jObj2.put("ItemId", Integer.parseInt(hritem_index.itemID));
                                jObj2.put("TxtValue", strVal);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jArray.put(jObj2);
                        }
                            break;
                    }
                }
            }
            saveArchiveItemList(jArray);
        }
    }

    @Override
    public void OnTitleRightButtonClick() {
        if (m_record_list != null) {
            //更新界面
            if (m_rightbutton_state == 0) {
                editArchiveItemList();

                m_rightbutton_state = 1;
                titleView.setLeftButtonParams("", R.drawable.main_navigator_cancel_t_bg, 0);
                titleView.setRightButtonParams("完成", R.drawable.main_navigation_rect_bg, 0);

            } else if (m_rightbutton_state == 1) {
                //保存
                modifyArchiveList();
            }
        }
    }

    @Override
    public void onReload() {
        loading_view.showLoadingStatus();

        if (m_rightbutton_state == 0) {
            getRecordList();
        } else if (m_rightbutton_state == 1) {
            modifyArchiveList();
        }
    }

    /****************
     * 二级组件布局
     */
    public class MyElistAdapter extends BaseExpandableListAdapter {
        private Context mcontext;

        public MyElistAdapter(Context mcontext) {
            super();
            try {
                this.mcontext = mcontext;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // If archiveTypeName is "Height" and value is "170", the result is "Height: 170". If
            // value is null, empty or the literal "null", the result is "Height: ".
            String value = "";
            if (m_record_list.get(groupPosition).subItemList.get(childPosition).value != null && m_record_list.get(groupPosition).subItemList.get(childPosition).value.length() > 0) {
                value = m_record_list.get(groupPosition).subItemList.get(childPosition).value;
            }

            String ret = "";
            if (value != null && value.length() > 0 && !value.equals("null")) {
                ret = m_record_list.get(groupPosition).subItemList.get(childPosition).archiveTypeName + ": " + value;
            } else {
                ret = m_record_list.get(groupPosition).subItemList.get(childPosition).archiveTypeName + ": ";
            }

            return ret;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView.
            LinearLayout clayout = (LinearLayout) LayoutInflater.from(mcontext).inflate(R.layout.hr_basic_secitemlist, null);
            clayout.setPadding(18, 5, 0, 0);
            TextView mcname = (TextView) clayout.findViewById(R.id.txtname);
            mcname.setText(getChild(groupPosition, childPosition).toString());
            return clayout;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return m_record_list.get(groupPosition).subItemList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return m_record_list.get(groupPosition).archiveTypeName;
        }

        @Override
        public int getGroupCount() {
            return m_record_list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Same fresh inflation for group rows, with 20 px of top padding.
            RelativeLayout glayout = (RelativeLayout) LayoutInflater.from(mcontext).inflate(R.layout.hr_basic_listitem, null);
            glayout.setPadding(0, 20, 0, 0);
            TextView mgname = (TextView) glayout.findViewById(R.id.itemname);
            mgname.setText(this.getGroup(groupPosition).toString());
            ImageView view = (ImageView) glayout.findViewById(R.id.line);
            return glayout;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the positions themselves, as returned by getGroupId and getChildId.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Edit-mode adapter. Children are each type's m_index_list items, each rendered as a
     * type-specific edit widget. The widget is stored back onto its item so that modifyArchiveList
     * can read the edited value later.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
        public MyExpandableListAdapter() {
            super();
            try {
                inflater = getLayoutInflater();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Object getChild(int groupPosition, int childPosition) {
            //组中所含属性名
            return m_record_list.get(groupPosition).subItemList.get(childPosition).archiveTypeName;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Captures the group and child position at bind time. The tap result is handled
         * asynchronously through the activity fields it sets.
         */
        private class ItemListener implements View.OnClickListener {
            ImageView ivHead;
            int groupPosition;
            int childPosition;
            int favId;//小于0:未收藏  大于0:已收藏

            //添加或者取消健康收藏
            public ItemListener(ImageView ivHead, int groupposition, int childposion) {
                this.groupPosition = groupposition;
                this.childPosition = childposion;
                this.ivHead = ivHead;
            }

            @Override
            public void onClick(View v) {
                // Copied to activity fields so that the favourite reply handler can find this item
                // again.
                m_group_position = groupPosition;
                m_child_position = childPosition;

                HealthRecordItemIndex tmp_item2 = m_record_list.get(groupPosition).m_index_list.get(childPosition);
                int itemid = Integer.parseInt(tmp_item2.itemID);
                favId = tmp_item2.favId;

                // A negative favId adds the item, a positive one removes it, and 0 starts no
                // request.
                if (favId < 0) { // 没有就添加
                    addToFav(itemid, m_account_id);
                } else if (favId > 0){ //有就取消
                    cancelFavInfo(favId,m_account_id);
                }

            }
        }

        /**
         * Builds a new widget on every call and ignores convertView. Each call overwrites the
         * item's widget reference, so modifyArchiveList reads the most recently created widget.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            //子选项的布局
            HealthRecordItemIndex tmp_item = m_record_list.get(groupPosition).m_index_list.get(childPosition);
            View view = null;
            switch (tmp_item.itemType) {
                case ITEM_TYPE_UNKNOW:
                case ITEM_TYPE_NUMBER:
                case ITEM_TYPE_TEXT:
                case ITEM_TYPE_DATE: {
                    HealthRecordArchiveItemNormalView view1 = new HealthRecordArchiveItemNormalView(HealthRecordBasicRecordActivity.this);
                    view = view1;
                    view1.setArchiveItem(tmp_item);
                    // Only normal-type items get favourite taps, on both head images; the select
                    // widgets hide their head image instead.
                    view1.headImgVUnit.setOnClickListener(new ItemListener(view1.headImgVUnit, groupPosition, childPosition));
                    view1.headImgV.setOnClickListener(new ItemListener(view1.headImgV, groupPosition, childPosition));
                    tmp_item.itemNormalV = view1;
                }
                    break;
                case ITEM_TYPE_SINGLE_SELECT: {
                    HealthRecordArchiveItemSingleSelectView view1 = new HealthRecordArchiveItemSingleSelectView(HealthRecordBasicRecordActivity.this);
                    view = view1;
                    view1.setArchiveItem(tmp_item);
                    view1.headImgae_v.setVisibility(View.GONE);
                    tmp_item.itemSingleSelectV = view1;
                }
                    break;
                case ITEM_TYPE_MULTIPLE_SELECT: {
                    HealthRecordArchiveItemMultipleSelectView view1 = new HealthRecordArchiveItemMultipleSelectView(HealthRecordBasicRecordActivity.this);
                    view = view1;
                    view1.setArchiveItem(tmp_item);
                    view1.headImgae_v.setVisibility(View.GONE);

                    tmp_item.itemMultiSelectV = view1;
                }
                    break;
            }
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return m_record_list.get(groupPosition).m_index_list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return m_record_list.get(groupPosition).archiveTypeName;//父节点标签
        }

        @Override
        public int getGroupCount() {
            return m_record_list.size();  //父节点个数
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            //父选项的布局
            return getGroupViewByLayout(groupPosition);
        }

        /**
         * Inflates a new group row. viewCache is overwritten on each call, so it holds only the
         * latest row's views. If the group is both the last expanded and the last collapsed one,
         * the down arrow wins because that check runs second; for example, expand 2 then collapse
         * 2 gives a down arrow.
         */
        private View getGroupViewByLayout(int groupPosition) {
            View view = inflater.inflate(R.layout.personalcenter_list_group, null);
            viewCache.title = (TextView) view.findViewById(R.id.weather_city_group_tv_name);
            viewCache.title.setTextSize(17);

            viewCache.flag_group = (ImageView) view.findViewById(R.id.weather_city_group_tv_flag);
            // The name is prefixed with one space.
            viewCache.title.setText(" " + this.getGroup(groupPosition).toString());
            if (thisGroupPosition == groupPosition) {
                viewCache.flag_group.setBackgroundResource(R.drawable.personal_list_triangleup); //展开
            }
            if (thisGroupCollesp == groupPosition) {
                viewCache.flag_group.setBackgroundResource(R.drawable.personal_list_triangledown); //闭合
            }
            return view;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Maps unknown, number and text items to 0, single select to 1, multiple select to 2, and
         * any other type to -1.
         */
        public int getItemViewType(int position) {
            HealthRecordItemIndex tmp_item = m_record_list.get(position).m_index_list.get(position);
            int i = -1;
            switch (tmp_item.itemType) {
                case ITEM_TYPE_UNKNOW:
                case ITEM_TYPE_NUMBER:
                case ITEM_TYPE_TEXT: {
                    i = 0;
                }
                break;
                case ITEM_TYPE_SINGLE_SELECT: {
                    i = 1;
                }
                break;
                case ITEM_TYPE_MULTIPLE_SELECT: {
                    i = 2;
                }
                break;

            }
            return i;
        }
    }

    //收缩监听器，记录收缩位置
    private ExpandableListView.OnGroupCollapseListener CollapseListener = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            Log.i("onGroupCollapse", groupPosition + "");
            thisGroupCollesp = groupPosition;
        }
    };

    //展开监听器
    private ExpandableListView.OnGroupExpandListener ExpandListener = new ExpandableListView.OnGroupExpandListener() {
        //当父类展开的时候触发展开监听器，收缩其他父类
        public void onGroupExpand(int groupPosition) {
            Log.i("onGroupExpand", groupPosition + "");
            //记录展开位置
            thisGroupPosition = groupPosition;

            //关闭其他展开的父类(如果处于展开状态)
            if (groupPosition == 0) {
                if (elistview != null) {
                    elistview.collapseGroup(1);
                }
            } else {
                if (elistview != null) {
                    elistview.collapseGroup(0);
                }
            }
        }
    };

    /**
     * Returning false lets ExpandableListView toggle the group on tap in edit mode, unlike the
     * read-only listener in elist_setview, which returns true.
     */
    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return false;
        }
    };

    /**
     * Holds the title and arrow views of the group row built most recently.
     */
    private class ViewCache {
        TextView title;
        ImageView flag_group;
    }
	/**
	 * This callback is accepted and ignored; replies are handled in onHCHCRemoteEngineOK.
	 */
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
