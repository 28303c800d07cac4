/*
 * Renders each blood glucose record as one list row: a status label and coloured dot chosen from
 * the record's normal flag, the glucose value, a measurement-time label, and the date and time.
 * The adapter keeps the list reference it is given and reads from it on every call, so the owning
 * screen adds or clears records in that same list and then calls notifyDataSetChanged to redraw.
 */
package com.valbeno.yuwell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeno.R;

import java.util.List;

public class YuwellBloodGlucoseAdapter extends BaseAdapter {

    private Context context = null;
    private List<BloodGlucoseEntity> listitems = null;

    public YuwellBloodGlucoseAdapter(Context context, List<BloodGlucoseEntity> listitems) {
        this.context = context;
        this.listitems = listitems;
    }

    @Override
    public int getCount() {
        return listitems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return this.listitems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the row position, so ids move whenever records are cleared or prepended.
        return arg0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        // A recycled row is reused as is and only a new row is inflated, which is why every view
        // below is set on every call.
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflate.inflate(R.layout.item_yuwell_bg, arg2, false);
            convertView.setTag(listitems);
        }

        TextView type_tv = (TextView) convertView.findViewById(R.id.type_tv);
        View type_view = convertView.findViewById(R.id.type_view);
        TextView value_tv = (TextView) convertView.findViewById(R.id.value_tv);
        TextView time_tv = (TextView) convertView.findViewById(R.id.tvGlucoseTime);
        TextView date_tv = (TextView) convertView.findViewById(R.id.date_tv);

        // Only -1, 0, 1 and 2 have a label and colour; any other value, such as 999 from a missing
        // field, clears the label and colour.
        switch (listitems.get(arg0).getIsNormal()) {
            case -1:
                type_tv.setText("偏低");
                type_view.setBackgroundResource(R.drawable.shape_circle_solid_93c6f9);
                break;
            case 0:
                type_tv.setText("正常");
                type_view.setBackgroundResource(R.drawable.shape_circle_solid_5cd208);
                break;
            case 1:
                type_tv.setText("前期");
                type_view.setBackgroundResource(R.drawable.shape_circle_solid_f6d20e);
                break;
            case 2:
                type_tv.setText("高");
                type_view.setBackgroundResource(R.drawable.shape_circle_solid_ef3f1c);
                break;
            default:
                type_tv.setText("");
                type_view.setBackgroundResource(0);
                break;
        }

        value_tv.setText(String.valueOf(listitems.get(arg0).getGlucose()));
        // getBfMeal indexes the test-time label array; a value outside it, such as 999 from a
        // missing field, throws, is caught, and leaves the previous text on a recycled row.
        try {
            time_tv.setText(context.getApplicationContext().getResources()
                    .getStringArray(R.array.blood_glucose_testtime_list)[listitems.get(arg0).getBfMeal()]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For a 16-character "yyyy-MM-dd HH:mm" value, the first part is the date with its
        // trailing space and the second is the hours and minutes, joined by padding spaces.
        date_tv.setText(listitems.get(arg0).getDate().substring(0, 11) + "           "
                + listitems.get(arg0).getDate().substring(11, 16));

        return convertView;
    }



}
