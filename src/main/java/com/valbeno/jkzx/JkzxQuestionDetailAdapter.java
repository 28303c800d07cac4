/*
 * Binds a list of JkzxFloorInfo entries to rows of a list view. The caller fills the public
 * cengList and sets cainaId and uid. getView reads all three each time a row is bound, so a change
 * shows only when rows are bound again. Each row is inflated once, and its child views are cached
 * in a ViewHolder kept as the view's tag, which recycled rows then reuse.
 */
package com.valbeno.jkzx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.doctoronline.basic.SimpleImageLoader;
import com.valbeno.jkzx.bean.JkzxFloorInfo;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;

public class JkzxQuestionDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Public and mutable. getCount, getItem and getView all read it directly, so the caller owns
	 * its contents.
	 */
	public ArrayList<JkzxFloorInfo> cengList= new ArrayList<JkzxFloorInfo>();
	public int cainaId;
	public int uid;
	public JkzxQuestionDetailAdapter(Context context){
		inflater = LayoutInflater.from(context);
		this.context=context;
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
		// Returns 0 for every position, so row ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. The layout is inflated and its
		// child lookups are cached once here, so later binds skip findViewById.
		if(convertView==null){
			holder = new ViewHolder();  
			// Inflating with a null parent means the layout root's layout_* attributes are not
			// applied from a parent.
			convertView = inflater.inflate(R.layout.jkzx_question_detail_item, null);  
			holder.cengImg = (ImageView) convertView.findViewById(R.id.ceng_img);
			holder.cengName = (TextView) convertView.findViewById(R.id.ceng_name);
			holder.cengZhiwei = (TextView) convertView.findViewById(R.id.ceng_zhiwei);
			holder.questionText=(TextView) convertView.findViewById(R.id.ceng_last_reply);
			holder.timeText=(TextView) convertView.findViewById(R.id.time_last);
			holder.zanNum=(TextView) convertView.findViewById(R.id.zan_num);
			holder.cainaImg=(ImageView) convertView.findViewById(R.id.best_answer_img);
			holder.zanImg=(ImageView) convertView.findViewById(R.id.zan_img);
			holder.itemAll=(RelativeLayout) convertView.findViewById(R.id.question_item);
			holder.replyImg=(ImageView) convertView.findViewById(R.id.reply_button);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();  
		}
		JkzxFloorInfo data = cengList.get(position);
		if(data!=null){
			// getUser() and getWz() are dereferenced without checks, so a floor without either
			// throws here.
			holder.cengName.setText(data.getUser().getName());
			holder.cengZhiwei.setText(data.getUser().getDegree());
			holder.questionText.setText(data.getWz().getContx());
			holder.timeText.setText(StringUtils.formateTime(data.getDt()));
			// Appending an empty string turns the int count into text, for example 12 becomes
			// "12".
			holder.zanNum.setText(data.getZanNum()+"");
			// Both branches set the avatar. A recycled row therefore never keeps the previous
			// floor's picture, and an empty URL shows the default drawable.
			if(StringUtils.isNotEmpty(data.getUser().getImg())){
				SimpleImageLoader.display(holder.cengImg, data.getUser().getImg());
			}else{
				holder.cengImg.setImageDrawable(context.getResources().getDrawable(R.drawable.person_default_man_list));
			}
			// Only the floor whose id equals cainaId gets the best-answer mark and the alternate
			// background on zanImg. While cainaId is still 0, that is a floor with id 0.
			if(cainaId==data.getId()){
				holder.cainaImg.setVisibility(View.VISIBLE);
				holder.zanImg.setBackgroundResource(R.drawable.jkzx_question_czan);
			}else{
				holder.cainaImg.setVisibility(View.GONE);
			}
			// Rows posted by the user whose id is in uid get the reply button and the green
			// background. Other rows use INVISIBLE, which keeps the button's space, and a null
			// background so a recycled row loses the green.
			if(uid==data.getUid()){
				holder.replyImg.setVisibility(View.VISIBLE);
				holder.itemAll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jkzx_green_bg));
			}else{
				holder.replyImg.setVisibility(View.INVISIBLE);
				holder.itemAll.setBackgroundDrawable(null);
			}
		}
		return convertView;
	}
	/**
	 * Caches one row's child views so getView can rebind without looking them up again.
	 */
	static class ViewHolder {  
		ImageView cengImg;  
		TextView cengName;
		TextView cengZhiwei;
		TextView questionText;
		TextView timeText;
		TextView zanNum;
		ImageView cainaImg;
		ImageView zanImg;
		ImageView replyImg;
		RelativeLayout itemAll;
	}  
}
