/*
 * Binds question-and-answer entries to list rows. Each position gets its own inflated row, cached
 * in lmap and bound again whenever that position is drawn; the recycled convertView is not used. A
 * row shows the name with a role suffix, the content, and a formatted time. First answers also get
 * an avatar and a like count. Divider lines are chosen from the position, the first-answer flag
 * and direc.
 */
package com.valbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.jkzx.JkzxQAListItemData;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JkzxQAListAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, so getCount and getView see any later changes the
	 * caller makes to it.
	 */
	public List<JkzxQAListItemData> qaList = new ArrayList<JkzxQAListItemData>();
	private Context context;
	/**
	 * Maps each position to the row built for it. Entries are only ever added, so a position keeps
	 * the same row for the adapter's lifetime.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	public JkzxQAListAdapter(Context context,List<JkzxQAListItemData>data){
		this.context = context;
		this.qaList = data;
		
	}
	@Override
	public int getCount() {
		return qaList.size();
	}

	@Override
	public Object getItem(int position) {
		return qaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		View view = null;
		// The first draw of a position inflates a row and stores its holder as the tag. Later
		// draws of that position fetch the same row and holder.
		if (lmap.get(position) == null) {
			vh = new ViewHolder();
			view = newParentView(vh, parent);
			lmap.put(position, view);
			view.setTag(vh);
		} else {
			view = lmap.get(position);
			vh = (ViewHolder) view.getTag();
		}
		
		JkzxQAListItemData data = qaList.get(position);
		// The avatar is loaded only for first answers with a usable URL, and the literal string
		// "null" is rejected just like an empty one.
		if(data.getFirstAnswer() ){
			if(data.getAvatarUrl()!=null && !data.getAvatarUrl().equals("") && !data.getAvatarUrl().equals("null")){
				SimpleImageLoader.display(vh.getImgAvatar(), data.getAvatarUrl());
				vh.getFlAvatar().setVisibility(View.VISIBLE);
			}
			
		}
		
		// The title is the name, a space, and a suffix. For a first answer the suffix is the
		// degree: name A with degree B gives "A B", and an empty degree leaves "A ". Other entries
		// get a role string chosen by direc.
		if(data.getName()!=null && !data.getName().equals("")){
			String sub= "";
			if(data.getFirstAnswer() ){//医生
				if(data.getUDegree()!=null && !data.getUDegree().equals("")){
					sub =data.getUDegree();
				}
			}else{
				if(data.getDirec()==1){//被评论者
					sub = context.getString(R.string.jkzx_qa_answer_cengowner);
				}else{
					sub = context.getString(R.string.jkzx_qa_answer_submitter);//提问者
				}
			}
			String title = data.getName() + " "+sub;
			vh.getName().setText(title);
		}
		// Null or empty content, and likewise time, leaves that TextView as inflated or as last
		// set for this position.
		if(data.getContent()!=null&&!data.getContent().equals("")){
			vh.getContent().setText(data.getContent());
		}
		
		if (((data.getTime()) != null) && !data.getTime().equals("")) {
			vh.getTime().setText(StringUtils.formateTime(data.getTime()));
		}
		if(data.getFirstAnswer()){
			vh.getZanNum().setText(String.valueOf(data.getZanNum()));
			vh.getRlZan().setVisibility(View.VISIBLE);
		}
		// Position 0 gets neither line. At any other position a first answer shows the long line.
		// The short line shows when direc is 0, or when direc is 1 on an entry that is not a first
		// answer. For example, position 3 with direc 0 and a first answer shows both lines.
		if(position!=0&&data.getFirstAnswer()){//如果不是第一条评论，而且是被评论者的评论
			vh.getLineL().setVisibility(View.VISIBLE);
		}
		
		if(position!=0 &&( (data.getDirec()==1&&!data.getFirstAnswer()) || data.getDirec()==0)){//如果不是第1条评论，而且是回复，则线条要短一些 
			vh.getLineS().setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	/**
	 * Inflates against the parent for layout params without attaching, and stores each child
	 * lookup in vh so redraws skip findViewById.
	 */
	private View newParentView(ViewHolder vh, ViewGroup parent) {
		LayoutInflater mLayInf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = null;
		rowView = mLayInf.inflate(R.layout.activity_jkask_qestion_detail_listview_item, parent, false);
		
		vh.setLineL(rowView.findViewById(R.id.lineLong));
		vh.setLineS(rowView.findViewById(R.id.lineShort));
		vh.setFlAvatar((FrameLayout) rowView.findViewById(R.id.flAvatar));
		vh.setImgAvatar((ImageView) rowView.findViewById(R.id.imgAvatar));
		vh.setName((TextView) rowView.findViewById(R.id.tvName));
		vh.setContent((TextView) rowView.findViewById(R.id.tvContent));
		vh.setTime((TextView) rowView.findViewById(R.id.tvSubmitTime));
    	vh.setImgZan((ImageView) rowView.findViewById(R.id.zan_img));
    	vh.setZanNum((TextView) rowView.findViewById(R.id.zan_num));
    	vh.setRlZan((RelativeLayout) rowView.findViewById(R.id.rlZan));
		return rowView;
	}

	/**
	 * Holds one row's child views, found once in newParentView and reached through the getters and
	 * setters below.
	 */
	class ViewHolder {
		private View lineLong ;
		private View lineShort ;
		private FrameLayout  flAvatar;
		private ImageView  imgAvatar;
		private TextView  tvName;
		private TextView  tvContent;
		private TextView  tvTime;
		private ImageView imgZan;
		private TextView  tvZanNum;
		private RelativeLayout rlZan;
		
		public View getLineL() {
			return lineLong;
		}

		public void setLineL(View lineLong) {
			this.lineLong = lineLong;
		}
		public View getLineS() {
			return lineShort;
		}

		public void setLineS(View lineShort) {
			this.lineShort = lineShort;
		}
		public FrameLayout getFlAvatar() {
			return flAvatar;
		}

		public void setFlAvatar(FrameLayout flAvatar) {
			this.flAvatar = flAvatar;
		}
		public ImageView getImgAvatar() {
			return imgAvatar;
		}

		public void setImgAvatar(ImageView imgAvatar) {
			this.imgAvatar = imgAvatar;
		}
		public TextView getName() {
			return tvName;
		}

		public void setName(TextView tvName) {
			this.tvName = tvName;
		}
		
		public TextView getContent() {
			return tvContent;
		}

		public void setContent(TextView tvContent) {
			this.tvContent = tvContent;
		}
		public TextView getTime() {
			return tvTime;
		}

		public void setTime(TextView tvTime) {
			this.tvTime = tvTime;
		}
		public ImageView getImgZan() {
			return imgZan;
		}

		public void setImgZan(ImageView imgZan) {
			this.imgZan = imgZan;
		}
		public TextView getZanNum() {
			return tvZanNum;
		}

		public void setZanNum(TextView tvZanNum) {
			this.tvZanNum = tvZanNum;
		}
		public RelativeLayout getRlZan() {
			return rlZan;
		}

		public void setRlZan(RelativeLayout rlZan) {
			this.rlZan = rlZan;
		}
		
		
	}

}
