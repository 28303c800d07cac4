/*
 * A two-column department picker: the left list holds parent sections headed by "全部", and the
 * right list holds the child department names of the selected section. setData has to come before
 * updateShowText, because it builds both adapters and stores the section-to-departments map in a
 * static field shared by every instance. Clicks send a display label to OnSelectListener and a
 * department ID and name to the OnSetConditionListenter, which also receives reload requests from
 * the loading view's failure state.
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
import com.valbeno.doctoronline.expandview.adapter.CSectionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ViewMiddle extends LinearLayout implements ViewBaseAction,HCLoadingView.HCLoadingViewListener {

    private OnSelectListener mOnSelectListener;
    public OnSetConditionListenter listener;   //接口调用的类
    public Context context; //接口调用的上下文

    /**
     * currentPSection keys the static map for both getChildData and getCSectionIDByName.
     */
    public String currentPSection;   //当前大科室
    public String currentCSection;  // 当前科室


    private ListView plateListView, regionListView;
    private TextAdapter earaListViewAdapter;
    private TextAdapter plateListViewAdapter;


    private ArrayList<String> groups = new ArrayList<String>(); // 组元素
    /**
     * Mutated in place so the right adapter keeps showing it; setData adds to it without clearing
     * it first.
     */
    private LinkedList<String> childrenItem = new LinkedList<String>();
    /**
     * No entries are ever put here in this class, so the lookups into it add nothing.
     */
    private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>(); // 子元素
    private int tEaraPosition = 0;
    private int tBlockPosition = 0;
    private String showString = "不限";

    /**
     * Static, so the latest setData on any instance replaces this lookup for all of them.
     */
    private static Map<String,ArrayList<CSectionBean>> staticsectionMap = new HashMap<>(); // 静态科室
    private HCLoadingView loadingv = null;

    public ViewMiddle(Context context) {
        super(context);
        init(context);
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Searches only the current parent section's departments. It returns -1 when that section has
     * no map entry or no exact name match, for example for the empty name sent when "全部" is
     * clicked.
     */
    public int getCSectionIDByName(String name){
        ArrayList array = staticsectionMap.get(currentPSection);
        if(array!=null){
            for(int i=0;i<array.size();i++){
                CSectionBean sec = (CSectionBean)array.get(i);
                if(name.equals(sec.SectionName)){
                    return sec.SectionID;
                }
            }
        }
        return -1;
    }

    public void setData(ArrayList<String> arrayPSection , Map<String,ArrayList<CSectionBean>> map) {
        loadingv.hide();
        // Modifies the caller's list, which also becomes groups; currentPSection therefore always
        // restarts at "全部".
        arrayPSection.add(0,"全部");
        groups = arrayPSection;
        currentPSection = groups.get(0);
        staticsectionMap = map;

        earaListViewAdapter = new TextAdapter(context, groups, R.drawable.doconline_expandview_choose_item_selected, R.drawable.doconline_expandview_choose_eara_item_selector);
        earaListViewAdapter.setTextSize(17F);
        earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
        regionListView.setAdapter(earaListViewAdapter);
        earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                TextView textView=(TextView)view;
                childrenItem.clear();
                currentPSection = textView.getText().toString();
                // Unlike the hospital picker, the label is set to "科室" even when no select
                // listener is attached.
                if("全部".equals(currentPSection)){
                    //如果点击的是全部，那么直接显示全部
                    childrenItem.clear();
                    showString = "科室";
                    if (mOnSelectListener != null) {
                        mOnSelectListener.getValue(showString);
                    }
                    if(listener!=null)
                    {
                        //这里调用用来设置科室
                        currentCSection = "";
                        listener.setSectionCondition(getCSectionIDByName(currentCSection),"");
                    }
                }else{
                    // getChildData fails if the clicked name has no key in the map, so the left
                    // entries are expected to match the map's keys.
                    ArrayList<String> chdata = getChildData(currentPSection, staticsectionMap);
                    childrenItem.addAll(chdata);
                }
                // The right adapter is assigned further down in setData, and this click handler
                // only reads it once the user clicks.
                plateListViewAdapter.notifyDataSetChanged();

            }


        });
        if (tEaraPosition < children.size()) {
            childrenItem.addAll(children.get(tEaraPosition));
        }

        // Because currentPSection was just set to "全部", this returns null and nothing is added.
        ArrayList<String> childData = getChildData(currentPSection, staticsectionMap);
        if (childData != null) {
            childrenItem.addAll(childData);
        }

        plateListViewAdapter=new TextAdapter(context, childrenItem,  R.drawable.li_bg_4_1, R.drawable.doconline_expandview_choose_plate_item_selector);
        plateListViewAdapter.setTextSize(15F);
        plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(plateListViewAdapter);

        plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // "全部" becomes "科室" only in the label; setSectionCondition still receives the raw
                // row text.
                showString = childrenItem.get(position);
                if (mOnSelectListener != null) {
                    if(showString!=null && "全部".equals(showString)){
                        showString="科室";
                    }
                    mOnSelectListener.getValue(showString);
                }
                if(listener!=null){
                    //这里调用用来设置科室
                    currentCSection = childrenItem.get(position);
                    listener.setSectionCondition(getCSectionIDByName(currentCSection),childrenItem.get(position));
                }
            }
        });

        // With the right column empty after setData, this is skipped, so the default "不限" is
        // stripped to "".
        if(tBlockPosition < childrenItem.size()){
            showString = childrenItem.get(tBlockPosition);
        }

        if(showString.contains("不限")){
            showString = showString.replace("不限", "");
        }
    }

    /**
     * Returns null for "全部"; any other key must exist in map, and the result lists the section
     * names in stored order.
     */
    public ArrayList<String> getChildData(String father,Map<String,ArrayList<CSectionBean>> map) {
        ArrayList<String> chdata = null;
        if (!"全部".equals(father)) {
            chdata= new ArrayList<String>();
            ArrayList<CSectionBean> array = map.get(father);
            for(int i=0;i<array.size();i++){
                CSectionBean sec = array.get(i);
                //塞入科室的名称
                chdata.add(sec.SectionName);
            }
        }
        return chdata;
    }

    /**
     * Both adapters must already exist from setData. Unlike the hospital picker, this only updates
     * the selected rows and does not scroll either list.
     */
    public void updateShowText(String eara , String plate){
        if(eara == null || plate == null){
            return;
        }

        
        for(int i = 0 ; i < groups.size(); i++){
            if(groups.get(i).equals(eara)){
                earaListViewAdapter.setSelectedPosition(i);
                childrenItem.clear();
                if(i < children.size()){
                    childrenItem.addAll(children.get(i));
                }
                currentPSection = eara;
                ArrayList<String> chdata = getChildData(eara, staticsectionMap);
                if (chdata != null) {
                    childrenItem.addAll(chdata);
                }
                plateListViewAdapter.notifyDataSetChanged();
                tEaraPosition = i;
                break;
            }
        }

        // Matches after removing "不限" from each item and trimming plate. If no item matches, the
        // previous right-column selection stays.
        for(int i = 0 ; i < childrenItem.size(); i++){
            if (childrenItem.get(i).replace("不限", "").equals(plate.trim())){
                plateListViewAdapter.setSelectedPosition(i);
                tBlockPosition = i;
                break;
            }
        }
    }

    /**
     * Covers the lists with the network-failure state until the user reloads.
     */
    public void setDataFailed(){
        loadingv.show();
        loadingv.showNetworkInfo();
    }

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.doconline_expandview_view_middle, this, true);
        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);
        this.context = context;
        // Runs before any adapter exists, with tEaraPosition still 0.
        setDefaultSelect();
        loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
        loadingv.registerReloadListener(this);
    }

    /**
     * Only scrolls the left list; the right list is not repositioned here.
     */
    public void setDefaultSelect() {
        regionListView.setSelection(tEaraPosition);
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
        // Switches to the loading state and asks the condition listener for new data; listener
        // must be set before a reload can be triggered.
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
