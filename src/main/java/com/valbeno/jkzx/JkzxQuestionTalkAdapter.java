/*
 * Renders a conversation as a list of JkzxQuestionTextInfo messages. Each message's getDirec() is
 * compared with TALK_BY_CENG (1) and TALK_BY_LZ (0), and the adapter field isSayBY (0, 1 or 2)
 * decides which side the message takes. The left side is the answerImg frame plus the leftSay
 * bubble; the right side is the askerImg frame plus the rightSay bubble. Avatar URLs come from
 * imgMap under the keys "cengImg" and "askImg". Every field is public and read on each bind, so
 * the caller sets them before rows are drawn.
 */
package com.valbeno.jkzx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.jkzx.bean.JkzxQuestionTextInfo;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JkzxQuestionTalkAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context conte;
	public ArrayList<JkzxQuestionTextInfo> cengList= new ArrayList<JkzxQuestionTextInfo>();
	/**
	 * Looked up by key on every bind. A missing key yields null from the HashMap, which goes to
	 * StringUtils.isNotEmpty.
	 */
	public Map<String, String> imgMap = new HashMap<String,String>();
	/**
	 * These values are matched against getDirec(). They are static but not final, so assigning to
	 * them would change how every adapter instance classifies messages.
	 */
	public static int TALK_BY_CENG=1;
	public static int TALK_BY_LZ=0;
	/**
	 * Only 0, 1 and 2 are handled. For any other value getView binds nothing, and the row keeps
	 * whatever the inflated or recycled view already showed.
	 */
	public int isSayBY=0;
	public JkzxQuestionTalkAdapter(Context conte){
		inflater = LayoutInflater.from(conte);
		this.conte=conte;
	}

	@Override
	public int getCount() {
		return cengList.size();
	}

	@Override
	public Object getItem(int position) {
		return cengList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so item ids do not identify messages.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and child lookups happen only for new rows. Recycled rows take the cached
		// holder from the tag.
		if(convertView==null){
			holder = new ViewHolder();  
			convertView = inflater.inflate(R.layout.jkzx_question_talk_item, null);  
			holder.flAnswerImg = (FrameLayout) convertView.findViewById(R.id.fl_answer_img);
			holder.flAskerImg = (FrameLayout) convertView.findViewById(R.id.fl_asker_img);
			holder.askerImg = (ImageView) convertView.findViewById(R.id.asker_img);
			holder.answerImg = (ImageView) convertView.findViewById(R.id.answer_img);
			holder.leftSay=(TextView) convertView.findViewById(R.id.left_say_text);
			holder.rightSay=(TextView) convertView.findViewById(R.id.right_say_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();  
		}
		// In mode 0 both directions appear on the left. Direction 1 gets the white bubble with the
		// "cengImg" avatar, and direction 0 gets the grey left bubble with the "askImg" avatar.
		if(isSayBY==0){
			// A getDirec() value other than 0 or 1 matches neither branch, so the row is left as
			// it was.
			if(cengList.get(position).getDirec()==TALK_BY_CENG){
				holder.flAskerImg.setVisibility(View.GONE);
				holder.rightSay.setVisibility(View.GONE);
				holder.flAnswerImg.setVisibility(View.VISIBLE);
				holder.leftSay.setVisibility(View.VISIBLE);
				holder.leftSay.setBackgroundDrawable(conte.getResources().getDrawable(R.drawable.jkzx_talk_white_left_bg));
				holder.leftSay.setText(cengList.get(position).getContx());
				// Both sides share this image view, so with an empty URL it is cleared, or a
				// recycled row would still show the other side's avatar.
				if(StringUtils.isNotEmpty(imgMap.get("cengImg"))){
					JkzxSimpleImgLoader.display(holder.answerImg, imgMap.get("cengImg"));
				}else{
					holder.answerImg.setTag(null);
					holder.answerImg.setImageDrawable(null);
				}
			}else if(cengList.get(position).getDirec()==TALK_BY_LZ){
				holder.flAskerImg.setVisibility(View.GONE);
				holder.rightSay.setVisibility(View.GONE);
				holder.flAnswerImg.setVisibility(View.VISIBLE);
				holder.leftSay.setVisibility(View.VISIBLE);
				holder.leftSay.setBackgroundDrawable(conte.getResources().getDrawable(R.drawable.jkzx_talk_grey_left_bg));
				holder.leftSay.setText(cengList.get(position).getContx());
				if(StringUtils.isNotEmpty(imgMap.get("askImg"))){
					JkzxSimpleImgLoader.display(holder.answerImg, imgMap.get("askImg"));
				}else{
					holder.answerImg.setTag(null);
					holder.answerImg.setImageDrawable(null);
				}
			}
		}else if(isSayBY==2){
			if(cengList.get(position).getDirec()==TALK_BY_CENG){
				holder.flAskerImg.setVisibility(View.GONE);
				holder.rightSay.setVisibility(View.GONE);
				holder.flAnswerImg.setVisibility(View.VISIBLE);
				holder.leftSay.setVisibility(View.VISIBLE);
				holder.leftSay.setBackgroundDrawable(conte.getResources().getDrawable(R.drawable.jkzx_talk_white_left_bg));
				holder.leftSay.setText(cengList.get(position).getContx());
				// This branch has no else. With an empty URL the image view keeps whatever it last
				// displayed.
				if(StringUtils.isNotEmpty(imgMap.get("cengImg"))){
					JkzxSimpleImgLoader.display(holder.answerImg, imgMap.get("cengImg"));
				}
			}else if(cengList.get(position).getDirec()==TALK_BY_LZ){
				// Showing the right side always hides the left frame and text, so a row displays
				// exactly one bubble.
				holder.flAskerImg.setVisibility(View.VISIBLE);
				holder.rightSay.setVisibility(View.VISIBLE);
				holder.flAnswerImg.setVisibility(View.GONE);
				holder.leftSay.setVisibility(View.GONE);
				holder.rightSay.setBackgroundDrawable(conte.getResources().getDrawable(R.drawable.jkzx_talk_grey_bg));
				holder.rightSay.setText(cengList.get(position).getContx());
				if(StringUtils.isNotEmpty(imgMap.get("askImg"))){
					JkzxSimpleImgLoader.display(holder.askerImg, imgMap.get("askImg"));
				}
			}
		}else if(isSayBY==1){
			if(cengList.get(position).getDirec()==TALK_BY_CENG){
				holder.flAskerImg.setVisibility(View.VISIBLE);
				holder.rightSay.setVisibility(View.VISIBLE);
				holder.flAnswerImg.setVisibility(View.GONE);
				holder.leftSay.setVisibility(View.GONE);
				holder.rightSay.setBackgroundDrawable(conte.getResources().getDrawable(R.drawable.jkzx_talk_grey_bg));
				holder.rightSay.setText(cengList.get(position).getContx());
				if(StringUtils.isNotEmpty(imgMap.get("cengImg"))){
					JkzxSimpleImgLoader.display(holder.askerImg, imgMap.get("cengImg"));
				}
			}else if(cengList.get(position).getDirec()==TALK_BY_LZ){
				holder.flAskerImg.setVisibility(View.GONE);
				holder.rightSay.setVisibility(View.GONE);
				holder.flAnswerImg.setVisibility(View.VISIBLE);
				holder.leftSay.setVisibility(View.VISIBLE);
				holder.leftSay.setBackgroundDrawable(conte.getResources().getDrawable(R.drawable.jkzx_talk_white_left_bg));
				holder.leftSay.setText(cengList.get(position).getContx());
				if(StringUtils.isNotEmpty(imgMap.get("askImg"))){
					JkzxSimpleImgLoader.display(holder.answerImg, imgMap.get("askImg"));
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Caches both sides' views for one row. Each bind toggles their visibility rather than
	 * inflating a different layout.
	 */
	static class ViewHolder {
		FrameLayout flAnswerImg;
        FrameLayout flAskerImg;
		ImageView askerImg;
		ImageView answerImg;
		TextView leftSay;
		TextView rightSay;
	}
}
