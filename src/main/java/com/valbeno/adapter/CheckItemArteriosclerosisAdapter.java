/*
 * Binds a list of arteriosclerosis check records to list rows through the BaseAdapter contract.
 * The count, the item lookups and the rendered rows all read the caller's list at the moment the
 * widget asks. getView reuses a recycled row when one is offered and otherwise inflates
 * check_item_layout_arteriosclerosis. It then fills in a date, four measurement values and four
 * labelled tip texts for the record at that position.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.CheckItemArteriosclerosisInfo;

import java.util.List;

public class CheckItemArteriosclerosisAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference, not copied, so edits the caller makes appear the
     * next time the widget queries getCount or getView.
     */
    private List<CheckItemArteriosclerosisInfo> checkItemArteriosclerosisInfoList;

    public CheckItemArteriosclerosisAdapter(Context context, List<CheckItemArteriosclerosisInfo> checkItemArteriosclerosisInfoList) {
        this.context = context;
        this.checkItemArteriosclerosisInfoList = checkItemArteriosclerosisInfoList;
    }

    @Override
    public int getCount() {
        return checkItemArteriosclerosisInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkItemArteriosclerosisInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id shifts whenever items are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row of the same layout, so its child views can be
        // looked up again instead of inflating a new row.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing false for attachToRoot lets the parent supply layout params only; the list
            // widget attaches the returned row itself.
            view = inflater.inflate(R.layout.check_item_layout_arteriosclerosis, parent, false);
        }

        TextView tvDate = (TextView) view.findViewById(R.id.tvTime);
        TextView tvPwvlValue = (TextView) view.findViewById(R.id.tvPWVLValue);
        TextView tvPwvrValue = (TextView) view.findViewById(R.id.tvPWVRValue);
        TextView tvAbilValue = (TextView) view.findViewById(R.id.tvABILValue);
        TextView tvAbirValue = (TextView) view.findViewById(R.id.tvABIRValue);
        TextView tvPwvlTip = (TextView) view.findViewById(R.id.tvPWVLTip);
        TextView tvPwvrTip = (TextView) view.findViewById(R.id.tvPWVRTip);
        TextView tvAbilTip = (TextView) view.findViewById(R.id.tvABILTip);
        TextView tvAbirTip = (TextView) view.findViewById(R.id.tvABIRTip);
        // Every text view is rewritten on each call, which keeps a recycled row from still showing
        // the previous record's values.
        tvDate.setText(checkItemArteriosclerosisInfoList.get(position).getmDate());
        // If the getter is numeric, String.valueOf turns it into text; an int passed straight to
        // setText would be read as a string resource id instead.
        tvPwvlValue.setText(String.valueOf(checkItemArteriosclerosisInfoList.get(position).getmPwvL()));
        tvPwvrValue.setText(String.valueOf(checkItemArteriosclerosisInfoList.get(position).getmPwvR()));
        tvAbilValue.setText(String.valueOf(checkItemArteriosclerosisInfoList.get(position).getmAbiL()));
        tvAbirValue.setText(String.valueOf(checkItemArteriosclerosisInfoList.get(position).getmAbiR()));
        // Each tip is shown after a fixed label prefix; a null tip appears as the word "null",
        // because string concatenation converts it that way.
        tvPwvlTip.setText("解读:" + checkItemArteriosclerosisInfoList.get(position).getmPwvLTip());
        tvPwvrTip.setText("解读:" + checkItemArteriosclerosisInfoList.get(position).getmPwvRTip());
        tvAbilTip.setText("解读:" + checkItemArteriosclerosisInfoList.get(position).getmAbiLTip());
        tvAbirTip.setText("解读:" + checkItemArteriosclerosisInfoList.get(position).getmAbiRTip());

        return view;
    }
}
