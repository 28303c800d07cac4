/*
 * Lists Yingyan check records, one row per record, showing only the record's date. The count, the
 * items and the position-based ids come from the list given at construction.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemYingyanInfo;

import java.util.List;

public class CheckItemYingyanAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held by reference.
     */
    private List<CheckItemYingyanInfo> checkItemYingyanInfoList;

    public CheckItemYingyanAdapter(Context context, List<CheckItemYingyanInfo> checkItemYingyanInfoList) {
        this.context = context;
        this.checkItemYingyanInfoList = checkItemYingyanInfoList;
    }

    @Override
    public int getCount() {
        return checkItemYingyanInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkItemYingyanInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused; otherwise check_item_layout_yingyan is inflated with the
        // parent only for layout params.
        if (null == view){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.check_item_layout_yingyan, parent, false);
        }

        // This layout's date view is R.id.tvDate rather than tvTime. It is the only view written,
        // so anything else in the row is never updated from the record.
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvDate.setText(checkItemYingyanInfoList.get(position).getmDate());

        return view;
    }
}
