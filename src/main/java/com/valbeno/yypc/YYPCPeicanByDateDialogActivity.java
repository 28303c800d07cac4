/*
 * Shows a full-screen dialog that lists the YYPCFavPeicanListData entries held by
 * YYPCFavByDateData's singleton, under the date string passed as the "m_date" extra. Each row
 * hosts a YYPCPeicanAndArrowMultiView that registers this activity as its listener and calls back
 * through onFillPeicanData. That callback writes the chosen entry into YYPCPeicanTeamData and
 * finishes with RESULT_OK, so the caller finds the choice in that singleton, not in the result
 * intent. Tapping the root layout finishes without setting a result, which leaves the default
 * RESULT_CANCELED.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.R;

import java.util.HashMap;
import java.util.List;

public class YYPCPeicanByDateDialogActivity extends Activity implements YYPCPeicanAndArrowMultiView.YYPCMultiViewListener {

    private TextView tvDate;
    private LinearLayout llMain;
    private ListView listview;

    PaginationAdapter m_YYPCItem_adapter = null;

    /**
     * Only llMain is given this listener, so the id check matches just the root layout and
     * dismisses the dialog.
     */
    View.OnClickListener onclick_handler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.llMain) {
                YYPCPeicanByDateDialogActivity.this.finish();
            }
        }
    };
    /**
     * Row width handed to each YYPCPeicanAndArrowMultiView.setData; it is derived in onCreate and
     * read only inside getView.
     */
    private int mScreenW = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yypc_peican_by_date_dialog_activity);
        llMain = (LinearLayout)findViewById(R.id.llMain);
        llMain.setOnClickListener(onclick_handler);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // On a 1080-pixel-wide screen, width is 1050, the root is then set back to 1080 wide and
        // full height, and mScreenW becomes 1050 - 20 = 1030.
        int width = metric.widthPixels - 30; // 宽度
        int height = metric.heightPixels - 0; // 高度

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)llMain.getLayoutParams();
        lp.width = width+30;
        lp.height = height;
        llMain.setLayoutParams(lp);

        tvDate = (TextView) findViewById(R.id.tvDate);
        listview = (ListView)findViewById(R.id.listview);

        init();
        mScreenW = width - 20;
    }

    private void init() {
        Bundle b = getIntent().getExtras();
        // Without extras nothing is filled and the list stays empty; with extras the list always
        // comes from the shared YYPCFavByDateData singleton, not from the intent.
        if (b != null) {
            tvDate.setText(b.getString("m_date"));

            fillYYPCListAdapter(m_YYPCItem_adapter, YYPCFavByDateData.getSigleton().getPeican().mPeicanList);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * A null list returns with no change, and an empty list shows a toast and sets no adapter. Any
     * other list gets a new adapter that replaces whatever the ListView had.
     */
    private void fillYYPCListAdapter(PaginationAdapter adapter, List<YYPCFavPeicanListData> itemList) {

        if (adapter != null) {
            m_YYPCItem_adapter.notifyDataSetChanged();
        }
        if (itemList == null) {
            return;

        }

        if (itemList.size() == 0) {
            Toast.makeText(this, getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
            return;
        }

        m_YYPCItem_adapter = new PaginationAdapter(itemList, listview);
        listview.setAdapter(m_YYPCItem_adapter);

    }

    /**
     * Adapter over the dialog's entries that builds one row view per position and keeps that row
     * tied to its position through ViewHolder.position.
     */
    public class PaginationAdapter extends BaseAdapter {
        private ViewHolder holder;
        List<YYPCFavPeicanListData> YYPCListItems;
        private ListView listView;
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();
        private StringBuilder sb = new StringBuilder();

        public PaginationAdapter(List<YYPCFavPeicanListData> itemList, ListView listView) {
            this.YYPCListItems = itemList;
            this.listView = listView;
        }

        @Override
        public int getCount() {
            return YYPCListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return YYPCListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
             // A recycled view is reused only when it was built for this same position.
             if(convertView != null && ((ViewHolder)convertView.getTag()).position == position){
                 holder = (ViewHolder)convertView.getTag();
             }else{
                 sb.append(String.valueOf(position));
                 LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                 LinearLayout parentView = (LinearLayout) lif.inflate(R.layout.yypc_peican_by_date_listview_item, null);
                 holder = new ViewHolder();
                 holder.position = position;
                 holder.view = (YYPCPeicanAndArrowMultiView)parentView.findViewById(R.id.peicanMultiView);
                 holder.view.registerListener(YYPCPeicanByDateDialogActivity.this);
                 YYPCFavPeicanListData info = YYPCListItems.get(position);
                 // The shared YYPCPeicanTeamData slot holds this row's item while setData runs,
                 // and keeps the item of the most recently built row afterwards.
                 YYPCPeicanTeamData.getSigleton().setDishTeamData(info);
                 holder.view.setData(mScreenW);

                 convertView = parentView;
                 convertView.setTag(holder);
             }
            return convertView;
        }
        class ViewHolder{
            int position;
            YYPCPeicanAndArrowMultiView view;
        }
    }

    /**
     * The intent carries no extras; the chosen entry travels only through YYPCPeicanTeamData,
     * overwriting whatever getView last left there.
     */
    @Override
    public void onFillPeicanData(YYPCFavPeicanListData data) {
        YYPCPeicanTeamData.getSigleton().setDishTeamData(data);

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

}
