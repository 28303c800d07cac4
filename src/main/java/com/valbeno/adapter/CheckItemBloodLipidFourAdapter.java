/*
 * Feeds blood-lipid check records into a list widget. The count and the items come straight from
 * the caller's list, and each item's id is its position. Each row shows the record's date plus
 * four lipid values. Recycled rows are reused as they are, and because getView sets all five text
 * views on every call, no value from an earlier record survives recycling.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemBloodLipidFourInfo;

import java.util.List;

public class CheckItemBloodLipidFourAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference, so changes to the caller's list show up once the widget
     * queries the adapter again.
     */
    private List<CheckItemBloodLipidFourInfo> checkItemBloodLipidFourInfoList;

    public CheckItemBloodLipidFourAdapter(Context context, List<CheckItemBloodLipidFourInfo> checkItemBloodLipidFourInfoList) {
        this.context = context;
        this.checkItemBloodLipidFourInfoList = checkItemBloodLipidFourInfoList;
    }

    @Override
    public int getCount() {
        return checkItemBloodLipidFourInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkItemBloodLipidFourInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when no recycled row is offered; the parent supplies layout
            // params, but the row is not attached here.
            view = inflater.inflate(R.layout.check_item_layout_blood_lipid_four, parent, false);
        }
        TextView tvDate = (TextView) view.findViewById(R.id.tvTime);
        TextView tvTgValue = (TextView) view.findViewById(R.id.tvTGValue);
        TextView tvCholValue = (TextView) view.findViewById(R.id.tvCholValue);
        TextView tvHdlcValue = (TextView) view.findViewById(R.id.tvHdlcValue);
        TextView tvLdlcValue = (TextView) view.findViewById(R.id.tvLdlcValue);

        tvDate.setText(checkItemBloodLipidFourInfoList.get(position).getmDate());
        // For numeric getters, String.valueOf makes setText receive text rather than an int that
        // the framework would look up as a resource id.
        tvTgValue.setText(String.valueOf(checkItemBloodLipidFourInfoList.get(position).getmTg()));
        tvCholValue.setText(String.valueOf(checkItemBloodLipidFourInfoList.get(position).getmChol()));
        tvHdlcValue.setText(String.valueOf(checkItemBloodLipidFourInfoList.get(position).getmHdlc()));
        tvLdlcValue.setText(String.valueOf(checkItemBloodLipidFourInfoList.get(position).getmLdlc()));

        return view;
    }
}
