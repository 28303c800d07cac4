/*
 * Displays stress check records as list rows with a date, a numeric score and three text readings.
 * Count, items and position-based ids come from the caller's list. Each getView call reuses or
 * inflates a check_item_layout_stress row and overwrites all five text views, so recycled rows
 * never show stale data.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemStressInfo;

import java.util.List;

public class CheckItemStressAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference; the adapter never copies or modifies it.
     */
    private List<CheckItemStressInfo> checkItemStressInfoList;

    public CheckItemStressAdapter(Context context, List<CheckItemStressInfo> checkItemStressInfoList) {
        this.context = context;
        this.checkItemStressInfoList = checkItemStressInfoList;
    }

    @Override
    public int getCount() {
        return checkItemStressInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkItemStressInfoList.get(position);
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
            // Inflation happens only for a null convertView; attachToRoot is false so the list
            // widget places the row.
            view = inflater.inflate(R.layout.check_item_layout_stress, parent, false);
        }
        TextView tvDate = (TextView) view.findViewById(R.id.tvTime);
        TextView tvStressValue = (TextView) view.findViewById(R.id.tvStressValue);
        TextView tvCardiacStabilityValue = (TextView) view.findViewById(R.id.tvCardiacStabilityValue);
        TextView tvBodyStress = (TextView) view.findViewById(R.id.tvBodyStress);
        TextView tvMindStress = (TextView) view.findViewById(R.id.tvMindStress);

        tvDate.setText(checkItemStressInfoList.get(position).getmDate());
        // Only the score goes through String.valueOf. The cardiac stability, body stress and mind
        // stress values are passed to setText as their getters return them.
        tvStressValue.setText(String.valueOf(checkItemStressInfoList.get(position).getmScore()));
        tvCardiacStabilityValue.setText(checkItemStressInfoList.get(position).getmCardiacStability());
        tvBodyStress.setText(checkItemStressInfoList.get(position).getmBodyStress());
        tvMindStress.setText(checkItemStressInfoList.get(position).getmMindStress());

        return view;
    }
}
