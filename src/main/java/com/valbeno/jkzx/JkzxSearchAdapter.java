/*
 * Binds search-history strings to rows of jkzx_search_item and treats the final string as the
 * clear-history row. That row is centred, has no icon and hides its bottom layout. Every other row
 * is left-aligned with a 38 by 38 time icon. Rows are recycled through a ViewHolder kept as the
 * view tag.
 */
package com.valbeno.jkzx;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;

import java.util.ArrayList;

public class JkzxSearchAdapter extends BaseAdapter {
	/**
	 * Public so the search activity can replace or clear it directly; whoever changes it must call
	 * notifyDataSetChanged afterwards.
	 */
	public ArrayList<String> historyList;
	private Context context = null;
	private LayoutInflater inflater;
	
	public JkzxSearchAdapter(Context context) {
		
		historyList = new ArrayList<String>();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	// 数据源数量(history的长度)
	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the search activity finds rows by position instead.
		return 0;
	}
	
	/**
	 * 列表数据项显示内容
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.jkzx_search_item, null);
			holder.history=(TextView)convertView.findViewById(R.id.history_text);
			holder.bottomLayout = (LinearLayout)convertView.findViewById(R.id.bottom_layout);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.history.setText(historyList.get(position));
		
		// Fresh layout params on each bind stop a recycled view from keeping the centring or
		// left-align rule added for the row it showed before.
		RelativeLayout.LayoutParams historyParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		historyParams.setMargins(16, 0, 0, 0);
		historyParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);

		// the last row is the "clear history" entry
		if (position+1==historyList.size()) {
			historyParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			// Both branches set the drawable, text size and bottom visibility, because a recycled
			// view may come from the other kind of row.
			holder.history.setCompoundDrawables(null, null, null, null);
			holder.history.setTextSize(18);
			holder.bottomLayout.setVisibility(View.INVISIBLE);
		}
		else{
			historyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			Drawable drawable = context.getResources().getDrawable(R.drawable.jkzx_search_item_time);
			drawable.setBounds(0, 0, 38, 38);
			holder.history.setCompoundDrawables(drawable, null, null, null);
			holder.history.setTextSize(18);
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}
		holder.history.setTextScaleX(1);
		holder.history.setLayoutParams(historyParams);
		return convertView;
	}
    
	static class ViewHolder{
		TextView history;
		ImageView time;
		LinearLayout bottomLayout; 
	}
}
