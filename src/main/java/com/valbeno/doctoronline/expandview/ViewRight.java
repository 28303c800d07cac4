/*
 * A single-column disease picker: setData fills the list with "全部" followed by the given names,
 * and clicks report a label to OnSelectListener and the raw name to the OnSetConditionListenter.
 * The list is held in a static field shared across instances. The loading view covers the list
 * until setData runs, shows a failure state after setDataFailed, and calls the condition listener
 * to refetch on reload.
 */
package com.valbeno.doctoronline.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valbeno.HCLoadingView;
import com.valbeno.R;

import java.util.ArrayList;

public class ViewRight extends RelativeLayout implements ViewBaseAction,HCLoadingView.HCLoadingViewListener {
    private OnSelectListener mOnSelectListener;
    public OnSetConditionListenter listener;   //接口调用的类

    private String mDistance;
    private TextAdapter adapter;
    private ListView mListView;
    /**
     * Static, so every instance sees the list built by the most recent setData.
     */
    private static ArrayList<String> milllist = new ArrayList<String>();
    private String showText = "疾病";
    private Context mContext;
    private HCLoadingView loadingv = null;


    public ViewRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewRight(Context context) {
        super(context);
        init(context);
    }


    public void setData(ArrayList<String> list) {
        loadingv.hide();
        // A non-empty list is replaced rather than cleared, so entries from earlier calls do not
        // pile up; an empty list is simply reused.
        if(milllist !=null && milllist.size() > 0){
            milllist = new ArrayList<String>();
        }

        milllist.add("全部");
        milllist.addAll(list);
        // The click handler indexes into this call's list even if a later setData swaps milllist.
        final ArrayList<String> items = milllist;
        adapter = new TextAdapter(mContext,milllist, R.drawable.li_bg_4_1, R.drawable.doconline_expandview_choose_eara_item_selector);
        adapter.setTextSize(17F);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {

                if (mOnSelectListener != null) {
                    // The label maps "全部" to "疾病", but it is updated only while a select listener
                    // is attached. The type argument is always passed as "".
                    showText = items.get(postion);
                    if(showText!=null && "全部".equals(showText)){
                        showText="疾病";
                    }
                    mOnSelectListener.getValue("", showText);
                }
                // The condition listener gets the unmodified row text, including "全部".
                if(listener!=null){
                    //这里调用用来设置病症
                    listener.setIllCondition(items.get(postion));
                }
            }
        });
    }

    public void setDataFailed(){
        loadingv.show();
        loadingv.showNetworkInfo();
    }

    public String getShowText() {
        return showText;
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.doconline_expandview_view_distance, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
        loadingv.registerReloadListener(this);
    }

    @Override
    public void onReload() {
        // Shows the loading state, then asks the listener to refetch; listener must be set before
        // a reload is triggered.
        loadingv.showLoadingStatus();
        listener.refreshData();
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    // 疾病选择回调的接口
    public interface OnSelectListener {
        public void getValue(String type, String showText);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
}
