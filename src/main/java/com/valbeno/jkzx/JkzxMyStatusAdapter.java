/*
 * Binds a list of status entries to rows showing the entry text, a shortened time, a replied or
 * unreplied label and, when the entry has images, an icon that opens them in a viewer dialog.
 * Callers fill the list through getMyGetStatusList or setMyGetStatusList and set uid, which is
 * passed on to the dialog.
 */
package com.valbeno.jkzx;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.jkzx.bean.JkzxMyStatusInfo;
import com.valbeno.jkzx.bean.JkzxPatchInfo;

import java.util.ArrayList;

public class JkzxMyStatusAdapter extends BaseAdapter{
	
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView questionText;
		ImageView updateImageView;
		TextView askTime;
		TextView isReply;
	}
	private ArrayList<JkzxMyStatusInfo> myGetStatusList = new ArrayList<JkzxMyStatusInfo>();
	private Context context = null;
	private LayoutInflater inflater;
	/**
	 * Not set here; it is handed to ImgWatchDialog when an image icon is tapped.
	 */
	public int uid;
	
	public JkzxMyStatusAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public ArrayList<JkzxMyStatusInfo> getMyGetStatusList() {
		return myGetStatusList;
	}

	/**
	 * Swaps in the caller's list object itself, so changes the caller later makes to it show up
	 * after notifyDataSetChanged.
	 */
	public void setMyGetStatusList(ArrayList<JkzxMyStatusInfo> myGetStatusList) {
		this.myGetStatusList = myGetStatusList;
	}
	
	public void clearList(){
		myGetStatusList.clear();
	}

	@Override
	public int getCount() {
		return myGetStatusList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return myGetStatusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.jkzx_my_status_list_item, null);
			holder.questionText = (TextView) view.findViewById(R.id.my_status_question_text);
			holder.updateImageView = (ImageView) view.findViewById(R.id.upload_photo);
			holder.askTime = (TextView) view.findViewById(R.id.my_status_time);
			holder.isReply = (TextView) view.findViewById(R.id.my_status_isreply);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		
		holder.questionText.setText(myGetStatusList.get(position).getContx());
		// Drops the first five characters of the time string, so the value must be at least five
		// characters long or substring throws.
		holder.askTime.setText(myGetStatusList.get(position).getlDt().substring(5));
		// An answered value of 0 gets the unreplied label in black; any other value gets the
		// replied label in the sqa_text_red color.
		if (myGetStatusList.get(position).getAnswered() == 0) {
			holder.isReply.setText("未回复");
			holder.isReply.setTextColor(Color.rgb(0, 0, 0));
		}else {
			holder.isReply.setText("已回复");
			holder.isReply.setTextColor(context.getResources().getColor(R.color.sqa_text_red));
		}
		
		final JkzxMyStatusInfo statusInfo = myGetStatusList.get(position);
		// The listener is set again on each bind because a recycled row may now hold another
		// entry. The dialog receives every image name wrapped as a JkzxPatchInfo and opens at
		// index 0.
		if (statusInfo.getImgs().size() > 0) {
			holder.updateImageView.setVisibility(View.VISIBLE);
			holder.updateImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImgWatchDialog imgWatch = new ImgWatchDialog(context);
					ArrayList<JkzxPatchInfo> jkzxPatchInfos = new ArrayList<JkzxPatchInfo>();
					for (int i = 0; i < statusInfo.getImgs().size(); i ++) {
						JkzxPatchInfo patchInfo = new JkzxPatchInfo();
						patchInfo.setName(statusInfo.getImgs().get(i));
						jkzxPatchInfos.add(patchInfo);
					}
					imgWatch.init(jkzxPatchInfos, 0, uid);
					imgWatch.show();
					
				}
			});
		}else {
			holder.updateImageView.setVisibility(View.GONE);
		}
		
		return view;
	}
}
