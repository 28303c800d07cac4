/*
 * Adapts a list of JkzxQuestionInfo to rows of the jkzx_my_question_item layout, with the question
 * text always shown and the answer area only when an answer user is present. Rows are recycled:
 * the first inflation stores a ViewHolder in the view's tag, and later calls reuse it. The list is
 * held by reference, so callers swap it with setMyGetQuestionList and must call
 * notifyDataSetChanged for the list view to refresh.
 */
package com.valbeno.jkzx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.doctoronline.basic.SimpleImageLoader;
import com.valbeno.jkzx.bean.JkzxQuestionInfo;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;

public class JkzxMyQuestionAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	
	/**
	 * Must not be null: getCount and getView call it directly.
	 */
	private ArrayList<JkzxQuestionInfo> myGetQuestionList = new ArrayList<JkzxQuestionInfo>();
    
    private Context context = null;
	
	public ArrayList<JkzxQuestionInfo> getMyGetQuestionList() {
		return myGetQuestionList;
	}

	public void setMyGetQuestionList(ArrayList<JkzxQuestionInfo> myGetQuestionList) {
		// Stores the caller's list without copying; later changes to that list show up in the rows
		// after the next refresh.
		this.myGetQuestionList = myGetQuestionList;
	}

	public JkzxMyQuestionAdapter(Context context)
	{
		super();
		this.context = context;
        this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return myGetQuestionList.size();
	}

	@Override
	public Object getItem(int position) {
		return myGetQuestionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = convertView;
		ViewHolder v;
    	if (null == convertView)
    	{
            // 初始化视图
    		v = new ViewHolder();
    		
            // Inflating with a null parent means the row's root layout parameters from XML are not
            // applied against the list.
            layout = inflater.inflate(R.layout.jkzx_my_question_item, null);
            v.questionText = (TextView) layout.findViewById(R.id.question_text);
            v.answerPhotoImageView = (ImageView)layout.findViewById(R.id.answer_photo);
            v.answerName = (TextView)layout.findViewById(R.id.answer_name);
            v.answerIdentity = (TextView)layout.findViewById(R.id.answer_identity);
            v.answerText = (TextView)layout.findViewById(R.id.answer_text);
            v.timeAfter = (TextView)layout.findViewById(R.id.time_after);
            v.answerLayout = (LinearLayout) layout.findViewById(R.id.answer_area);
            layout.setTag(v);
    	}
    	else
    	{
			// A recycled row still shows its previous item's values, so every field shown below is
			// set again for the new position.
			v = (ViewHolder) layout.getTag();
    	}
    	
    	v.questionText.setText(myGetQuestionList.get(position).getContx());
    	if(myGetQuestionList.get(position).getAnswerUser() == null)
    	{
    		// Only the container is hidden; the old answer texts stay in it unseen until a row
    		// with an answer reuses the view.
    		v.answerLayout.setVisibility(View.GONE);
    	}
    	else
    	{
            // An empty image URL shows the default avatar; without this else branch a recycled row
            // would keep the previous person's photo.
            if(StringUtils.isNotEmpty(myGetQuestionList.get(position).getAnswerUser().getImg()))
            {
            	SimpleImageLoader.display(v.answerPhotoImageView, myGetQuestionList.get(position).getAnswerUser().getImg());
            }
            else
            {
            	v.answerPhotoImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.person_default_man_list));
            }
            v.answerLayout.setVisibility(View.VISIBLE);
        	v.answerName.setText(myGetQuestionList.get(position).getAnswerUser().getName());
        	v.answerIdentity.setText(myGetQuestionList.get(position).getAnswerUser().getDegree());
        	v.answerText.setText(myGetQuestionList.get(position).getAnswer());
        	//显示回答的距离现在的时间
        	v.timeAfter.setText(StringUtils.formateTime(myGetQuestionList.get(position).getAdt()));
    	}
		return layout;
	}
	
	/**
	 * Holds the row's child views so that findViewById runs only once, when the row is first
	 * inflated.
	 */
	static class ViewHolder {
		TextView questionText;
        ImageView answerPhotoImageView;
        TextView answerName;
    	TextView answerIdentity;
    	TextView answerText;
    	TextView timeAfter;
    	LinearLayout answerLayout;
    }

}
