/*
 * Shows bone density check records as list rows. The adapter answers count and item lookups from
 * the list given at construction. getView fills a recycled or freshly inflated row with the
 * record's date, five values and a prompt text that carries a fixed label prefix. The row for
 * position n reflects list element n at the time of the call.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemBoneDensityInfo;

import java.util.List;

public class CheckItemBoneDensityAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference from the constructor; a null list would make getCount throw on
     * the first layout pass.
     */
    private List<CheckItemBoneDensityInfo> checkItemBoneDensityInfoList;

    public CheckItemBoneDensityAdapter(Context context, List<CheckItemBoneDensityInfo> checkItemBoneDensityInfoList) {
        this.context = context;
        this.checkItemBoneDensityInfoList = checkItemBoneDensityInfoList;
    }

    @Override
    public int getCount() {
        return checkItemBoneDensityInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkItemBoneDensityInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with the parent only for layout params; the list widget attaches
            // it.
            view = inflater.inflate(R.layout.check_item_layout_bone_density, parent, false);
        }
        TextView tvDate = (TextView) view.findViewById(R.id.tvTime);
        TextView tvOIValue = (TextView) view.findViewById(R.id.tvOIValue);
        TextView tvTValue = (TextView) view.findViewById(R.id.tvTValue);
        TextView tvZValue = (TextView) view.findViewById(R.id.tvZValue);
        TextView tvAdultValue = (TextView) view.findViewById(R.id.tvAdultValue);
        TextView tvPeerValue = (TextView) view.findViewById(R.id.tvPeerValue);
        TextView tvAnalysis = (TextView) view.findViewById(R.id.tvAnalysis);

        // All seven text views are written on every call, so a reused row carries nothing over
        // from the record it showed before.
        tvDate.setText(checkItemBoneDensityInfoList.get(position).getmDate());
        tvOIValue.setText(String.valueOf(checkItemBoneDensityInfoList.get(position).getmOI()));
        tvTValue.setText(String.valueOf(checkItemBoneDensityInfoList.get(position).getmT()));
        tvZValue.setText(String.valueOf(checkItemBoneDensityInfoList.get(position).getmZ()));
        tvAdultValue.setText(String.valueOf(checkItemBoneDensityInfoList.get(position).getmAdult()));
        tvPeerValue.setText(String.valueOf(checkItemBoneDensityInfoList.get(position).getmPeer()));
        // The prompt is concatenated after a fixed label; a null prompt is rendered as the text
        // "null".
        tvAnalysis.setText("解读：" + checkItemBoneDensityInfoList.get(position).getmPrompt());

        return view;
    }
}
