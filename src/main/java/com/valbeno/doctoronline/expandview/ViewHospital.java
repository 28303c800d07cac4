/*
 * A two-column hospital picker: the left list shows cities headed by a "全部" entry, and the right
 * list shows the hospital names of the selected city. setData must run first. It fills both lists
 * from a city-to-hospitals map, which is kept in a static field, so every instance reads the last
 * map passed in. It also creates the adapters that the click handlers and updateShowText rely on.
 * Clicks report a display label through OnSelectListener and a hospital ID and name through the
 * OnSetConditionListenter, while the loading view covers the lists until data arrives or a load
 * fails.
 */
package com.valbeno.doctoronline.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.R;
import com.valbeno.doctoronline.expandview.adapter.HospitalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ViewHospital extends LinearLayout implements ViewBaseAction,HCLoadingView.HCLoadingViewListener {

    private OnSelectListener mOnSelectListener;
    public OnSetConditionListenter listener;   //接口调用的类
    public Context context; //接口调用的上下文
    public SearchCondition condition; //查询条件

    public String currentCity;   //当前所属城市
    public String currentHospitalName;  // 当前医院名称


    private ListView plateListView, regionListView;
    private TextAdapter earaListViewAdapter;
    private TextAdapter plateListViewAdapter;


    /**
     * After setData this is the caller's own city list, with "全部" inserted at index 0.
     */
    private ArrayList<String> groups = new ArrayList<String>(); // 组元素
    /**
     * Backs the right column and is always changed in place rather than replaced, so the adapter
     * built in setData keeps showing it after a refresh.
     */
    private ArrayList<String> childrenItem = new ArrayList<String>();
    private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>(); // 子元素
    /**
     * Remembered left and right selections; setData and setDefaultSelect apply them, and
     * updateShowText updates them.
     */
    private int tEaraPosition = 0;
    private int tBlockPosition = 0;
    /**
     * Label for the collapsed picker; any "不限" in it is stripped at the end of setData.
     */
    private String showString = "不限";

    /**
     * Static, so a map passed to setData on one instance replaces the lookup data for all
     * instances.
     */
    private static Map<String, ArrayList<HospitalBean>> statichospitalMap = new HashMap<String,ArrayList<HospitalBean>>(); // 静态医院
    private HCLoadingView loadingv = null;

    public ViewHospital(Context context) {
        super(context);
        init(context);
    }

    public ViewHospital(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArrayList<String> getGroups(){
        return groups;
    }

    /**
     * Linear search of the current city's hospitals for an exact name match. Returns -1 when the
     * city has no map entry or nothing matches; for example, after "全部" is clicked the lookup is
     * for "". name must be non-null.
     */
    public int getHospitalIDByName(String name){
        ArrayList array = statichospitalMap.get(currentCity);
        if(array!=null){
            for(int i=0;i<array.size();i++){
                HospitalBean ill = (HospitalBean)array.get(i);
                if(name.equals(ill.HospitalName)){
                    return ill.HospitalID;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null for "全部", so callers must check for it. Otherwise it builds a new list of the
     * hospital names for that key, in the map's order.
     */
    public ArrayList<String> getChildData(String father,Map<String,ArrayList<HospitalBean>> map) {
        ArrayList<String> chdata = null;
        if (!"全部".equals(father)) {
            chdata = new ArrayList<String>();
            ArrayList<HospitalBean> array = map.get(father);
            for(int i=0;i<array.size();i++){
                HospitalBean sec = array.get(i);
                //塞入医院的名称
                chdata.add(sec.HospitalName);
            }
        }
        return chdata;
    }

    /**
     * Leaves the lists covered by the network-failure state; a reload then goes through onReload.
     */
    public void setDataFailed(){
        loadingv.show();
        loadingv.showNetworkInfo();
    }


    public void setData(ArrayList<String> arrayCity , Map<String, ArrayList<HospitalBean>> map) {
        loadingv.hide();
        // This inserts into the caller's list, so passing the same list twice adds a second "全部".
        arrayCity.add(0,"全部");
        groups = arrayCity;
        // Each setData restarts on "全部", so getChildData below returns null and the right column
        // starts empty.
        currentCity = groups.get(0);
        statichospitalMap = map;

        earaListViewAdapter = new TextAdapter(context, groups, R.drawable.doconline_expandview_choose_item_selected, R.drawable.doconline_expandview_choose_eara_item_selector);
        earaListViewAdapter.setTextSize(17F);
        earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
        regionListView.setAdapter(earaListViewAdapter);
        earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                // The city is read from the clicked row's text, not looked up by position.
                TextView textView=(TextView)view;
                childrenItem.clear();
                currentCity = textView.getText().toString();
                // Choosing "全部" empties the right column and clears the hospital condition,
                // sending an empty name and its ID (normally -1).
                if("全部".equals(currentCity)){
                    //如果点击的是全部，那么直接显示全部
                    childrenItem.clear();
                    if (mOnSelectListener != null) {
                        showString = "医院";
                        mOnSelectListener.getValue(showString);
                    }
                    if(listener!=null){
                        currentHospitalName = "";
                        listener.setHospitalCondition(getHospitalIDByName(currentHospitalName),currentHospitalName);
                    }
                }else{
                    ArrayList<String> chdata = getChildData(currentCity, statichospitalMap);
                    childrenItem.addAll(chdata);
                }
                // The field is read when the click happens, so it refers to the adapter created
                // later in this method.
                plateListViewAdapter.notifyDataSetChanged();

            }
        });
        ArrayList<String> childData = getChildData(currentCity, statichospitalMap);
        childrenItem.clear();
        if (childData != null) {
            childrenItem.addAll(childData);
        }

        plateListViewAdapter=new TextAdapter(context, childrenItem,  R.drawable.li_bg_4_1, R.drawable.doconline_expandview_choose_plate_item_selector);
        plateListViewAdapter.setTextSize(15F);
        // Restores the previously chosen right-column row across repeated setData calls.
        plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(plateListViewAdapter);

        plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The label shown is the clicked name, except that "全部" is shown as "医院"; the
                // condition listener always gets the raw name.
                showString = childrenItem.get(position);
                if (mOnSelectListener != null) {
                    if(showString!=null && "全部".equals(showString)){
                        showString="医院";
                    }
                    mOnSelectListener.getValue(showString);
                }
                if(listener!=null){
                    //这里调用用来设置医院
                    currentHospitalName = childrenItem.get(position);
                    listener.setHospitalCondition(getHospitalIDByName(currentHospitalName),currentHospitalName);
                }
            }
        });


        // If the saved position is past the end, showString keeps its old value. For example,
        // right after setData the column is empty, so the initial "不限" stays and is then stripped
        // to "".
        if(tBlockPosition < childrenItem.size()){
            showString = childrenItem.get(tBlockPosition);
        }

        if(showString.contains("不限")){
            showString = showString.replace("不限", "");
        }
    }

    /**
     * Needs setData to have run first, because both adapters are used here. A null city or
     * hospital makes this method do nothing.
     */
    public void updateShowText(String eara , String plate){
        if(eara == null || plate == null){
            return;
        }

        // If eara is not found, the right column, the current city and tEaraPosition are left as
        // they were.
        for(int i = 0 ; i < groups.size(); i++){
            if(groups.get(i).equals(eara)){

                earaListViewAdapter.setSelectedPosition(i);

                childrenItem.clear();
                // children is never filled in this class; the city's hospitals come from
                // statichospitalMap below.
                if(i < children.size()){
                    childrenItem.addAll(children.get(i));
                }
                currentCity = eara;
                ArrayList<String> chdata = getChildData(eara, statichospitalMap);
                if (chdata != null) {
                    childrenItem.addAll(chdata);
                }
                plateListViewAdapter.notifyDataSetChanged();
                tEaraPosition = i;
                break;
            }
        }

        for(int i = 0 ; i < childrenItem.size(); i++){
            // "不限" is removed from each item and whitespace is trimmed from plate before
            // comparing, so plate "X " matches the item "X不限".
            if (childrenItem.get(i).replace("不限", "").equals(plate.trim())){
                plateListViewAdapter.setSelectedPosition(i);
                tBlockPosition = i;
                break;
            }
        }
        // Scrolls both lists so the newly selected rows are visible.
        setDefaultSelect();
    }

    /**
     * Inflates the layout into this view and finds the loading view that setData, setDataFailed
     * and onReload all use.
     */
    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.doconline_expandview_view_region, this, true);
        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);
        this.context = context;
        loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
        loadingv.registerReloadListener(this);
    }

    public void setDefaultSelect() {
        regionListView.setSelection(tEaraPosition);
        plateListView.setSelection(tBlockPosition);
    }

    public String getShowText() {
        return showString ;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        public void getValue(String showText);
    }

    @Override
    public void onReload() {
        loadingv.showLoadingStatus();
        listener.refreshData();
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
