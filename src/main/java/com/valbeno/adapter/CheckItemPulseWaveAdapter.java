/*
 * Renders pulse wave check records as list rows. The date and four readings of each record are
 * written into a recycled or newly inflated check_item_layout_pulse_wave row. The count and the
 * items come directly from the caller's list, and ids are positions.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemPulseWaveInfo;

import java.util.List;

public class CheckItemPulseWaveAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held by reference, so every call reads its current contents.
     */
    private List<CheckItemPulseWaveInfo> checkItemPulseWaveInfoList;

    public CheckItemPulseWaveAdapter(Context context, List<CheckItemPulseWaveInfo> checkItemPulseWaveInfoList) {
        this.context = context;
        this.checkItemPulseWaveInfoList = checkItemPulseWaveInfoList;
    }

    @Override
    public int getCount() {
        return checkItemPulseWaveInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkItemPulseWaveInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids move with the items whenever the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row is inflated only when the widget offers no recycled one.
        if (null == view){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.check_item_layout_pulse_wave, parent, false);
        }

        TextView tvDate = (TextView) view.findViewById(R.id.tvTime);
        TextView tvPulseIntensityValue = (TextView) view.findViewById(R.id.tvPulseIntensityValue);
        TextView tvHemalFlexibilityValue = (TextView) view.findViewById(R.id.tvHemalFlexibilityValue);
        TextView tvResidualBloodValue = (TextView) view.findViewById(R.id.tvResidualBloodValue);
        TextView tvVascularStatusValue = (TextView) view.findViewById(R.id.tvVascularStatusValue);

        tvDate.setText(checkItemPulseWaveInfoList.get(position).getmDate());
        // The readings are handed to setText unconverted, so each getter's return type picks the
        // overload: a CharSequence is shown as text, while an int would be looked up as a string
        // resource id.
        tvPulseIntensityValue.setText(checkItemPulseWaveInfoList.get(position).getmPulseIntensity());
        tvHemalFlexibilityValue.setText(checkItemPulseWaveInfoList.get(position).getmHemalFlexibility());
        tvResidualBloodValue.setText(checkItemPulseWaveInfoList.get(position).getmResidualBlood());
        tvVascularStatusValue.setText(checkItemPulseWaveInfoList.get(position).getmVascularStatus());

        return view;
    }
}
