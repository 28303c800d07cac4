/*
 * Runs one questionnaire of a constitution self-test. It loads every test from the
 * tcmanswerlist.xml asset through QuestionParser, picks the test at position testId-1, and shows
 * its questions one at a time above a fixed list of five answer choices. Each tap on a choice
 * scores the current question with GetAnswerscore and adds it to point, then advances optionId and
 * currentPx and updates the question text and progress bar. After testCount answers,
 * getResultscore turns point into a percentage and a verdict label. These go either to
 * JkzcResultActivity for test 9 or back to JkzcTCMActivity, and the click handler and lifecycle
 * methods share optionId, point and currentPx as state.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JkzcTCMAnswerActivity  extends Activity implements HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener {

	private QuestionParser parser;
	private List<Questions> questionlist;
	private List<QuestionItems> questionitemlist;
	private ListView answerList;
	
	private String testTitle;
	private String questionitemStr;
	/**
	 * One-based test number from the intent: index testId-1 selects the test in the parsed list,
	 * and tests 5 and 9 get special handling in the click handler.
	 */
	private int testId;
	private int testCount;
	/**
	 * Number of answers given so far; it is also the index of the current question in
	 * questionitemlist, and while it is 0 onResume reloads the test.
	 */
	private int optionId;
	private int itemnixiang;
	private int answerscore;
	private MyAdapter adapter;
	private JkzcProgressView progressbar;
	private int screenWidth;
	private int progressBarWidth;
	/**
	 * One-based number of the question on screen, fed to the progress bar; it starts at 1 and
	 * rises by one with each advance.
	 */
	private int currentPx;
	private int itemposition;

	private LinearLayout linlay_main;
	private TextView m_txt_questitle;
	private RelativeLayout m_linearlay;
	private ImageButton m_imgbtn_arrow;
	private TextView m_txt_testtitle;
	
	private HCNavigationTitleView 	navigation_title  = null;
	private double resultscore;
	private String resultStr;
	private int sexId;
	/**
	 * Running sum of answer scores, each from 1 to 5.
	 */
	private int point = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_tcm_answer);
		optionId = 0;
		currentPx = 1;
		resultscore = 0.0;
		resultStr = null;
	    sexId = -1;
		point = 0;
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		progressBarWidth = screenWidth * 10 / 11;
		
		
		Intent intent=getIntent();	
		testTitle = intent.getExtras().getString("test_title");
		// The id and count arrive as strings and are parsed here, so a missing or non-numeric
		// extra makes Integer.parseInt throw and the activity fails to start.
		testId    = Integer.parseInt(intent.getExtras().getString("test_id"));
		testCount = Integer.parseInt(intent.getExtras().getString("test_count"));
		// getInt yields 0 when sex_id is absent; only 0 and 1 select a sex-specific question in
		// test 5.
		sexId     = intent.getExtras().getInt("sex_id");
		itemposition = intent.getExtras().getInt("item_position");
		
		linlay_main = (LinearLayout) findViewById(R.id.jkzc_answer_question_main);
	
		getTitleView();
		getView();
	}
	 private void getTitleView()
   {
   	navigation_title = (HCNavigationTitleView)this.findViewById(R.id.main_navigator_bar);
   	navigation_title.setTitle("中医体质自测");
   	navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
   	navigation_title.registerNavigationTitleListener(this);
   	
   	navigation_title.showLeftButton(true);
   	navigation_title.showRightButton(false);
   	navigation_title.showProgress(false);
   	 
   }
	public void getView(){
		
		// progressbar must be looked up before GetQuestions runs, because GetQuestions calls
		// setParam on it.
		progressbar = (JkzcProgressView) findViewById(R.id.progressbar_id);
		
		m_linearlay = (RelativeLayout) findViewById(R.id.arrow_lay);
		m_linearlay.setOnClickListener(onbtnlistener);
		
		m_imgbtn_arrow = (ImageButton) findViewById(R.id.imgbtn_arrow);
		m_imgbtn_arrow.setOnClickListener(onbtnlistener);
		
		m_txt_questitle = (TextView) findViewById(R.id.txt_ques_title);
		m_txt_testtitle = (TextView) findViewById(R.id.txt_test_title);
		m_txt_testtitle.setText(testTitle);
		answerList = (ListView) findViewById(R.id.answer_list);	
		
		GetQuestions();
		questionitemlist = new ArrayList<QuestionItems>();
		// testId is one-based, so test 1 is the first parsed Questions; the first item's name
		// becomes the opening question.
		questionitemlist = questionlist.get(testId-1).getItem();
		questionitemStr = questionitemlist.get(0).getItemName();
		m_txt_questitle.setText(questionitemStr);
		
		adapter = new MyAdapter();
		answerList.setAdapter(adapter);
		point = 0;
	}
	
	@Override
	protected void onResume()
	{
		// Reloads the questions and resets point on resume only while no answer has been given,
		// so a test in progress keeps its place and score.
		if (optionId == 0) {
			getView();
			GetQuestions();
			progressbar.setParam(testCount,currentPx);
			point = 0;
		}
		super.onResume();
	}
	private String getResultscore(){
        // Maps the total onto 0 to 100 with integer arithmetic: with testCount=8, all answers
        // scoring 1 give (8-8)*100/32=0 and all 5s give 32*100/32=100; point=24 gives
        // 16*100/32=50, above 39, so the first label is chosen, while 30 to 39 gets the third.
        resultscore = (point-testCount)*100/(testCount*4);
        if (resultscore > 39) {
        	resultStr = "您属于";
		}
        else if (resultscore < 30) {
        	resultStr = "您不属于";
		}
        else {
        	resultStr = "您倾向是";
		}
        return resultStr;
	}
	/**
	 * Scores an answer label from 1 to 5: with nix 0 the labels in list order score 1 through 5,
	 * and any other nix reverses the scale, so the fourth label gives 4 normally and 2 when
	 * reversed. The label must equal one of the adapter's five strings.
	 */
	private int GetAnswerscore(String answer,int nix){
		if (nix == 0) {
			if (answer.equalsIgnoreCase("没有（根本不）")) {
				answerscore = 1;
			}
			else if (answer.equalsIgnoreCase("很少（有一点）")) {
				answerscore = 2;
			}
			else if (answer.equalsIgnoreCase("有时（有些）")) {
				answerscore = 3;
			}
			else if (answer.equalsIgnoreCase("经常（相当）")) {
				answerscore = 4;
			}
			else if (answer.equalsIgnoreCase("总是（非常）")) {
				answerscore = 5;
			}
		}
		else {
			if (answer.equalsIgnoreCase("没有（根本不）")) {
				answerscore = 5;
			}
			else if (answer.equalsIgnoreCase("很少（有一点）")) {
				answerscore = 4;
			}
			else if (answer.equalsIgnoreCase("有时（有些）")) {
				answerscore = 3;
			}
			else if (answer.equalsIgnoreCase("经常（相当）")) {
				answerscore = 2;
			}
			else if (answer.equalsIgnoreCase("总是（非常）")) {
				answerscore = 1;
			}
		}
		return answerscore;
	}
	@Override
	public void onTitleLeftButtonClick()
	    {
		this.finish();
	    	
	    }

	@Override
	public void OnTitleRightButtonClick() 
	{
	
	}

	@Override
	public void onReload() 
	{
				
	}
	/*initialize the question answer list*/
	public List<Questions> GetQuestions(){
		
		questionlist = new ArrayList<Questions>();
		try{
			  parser = QuestionParser.getInstance();
			  AssetManager am = getAssets();
			  InputStream istr = am.open("tcmanswerlist.xml");
			  parser.initConfigStream(istr);
			  questionlist = parser.questionlist;	  
			 }catch (Exception e) {

			 }
		progressbar.setParam(testCount,currentPx);
		return questionlist;
		
	}
	/**
	 * Shared by the arrow area and the arrow button: it leaves the test without scoring, brings
	 * JkzcTCMActivity forward if it is already in the task, and finishes this activity.
	 */
	OnClickListener onbtnlistener =new OnClickListener() {
		public void onClick(View v) {
			Intent intent =new Intent(JkzcTCMAnswerActivity.this,JkzcTCMActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			overridePendingTransition(R.anim.jkzc_in_from_bottom,R.anim.jkzc_out_from_bottom);
			finish();
		}
	};
	/*define the adapter*/
	private class MyAdapter extends BaseAdapter{
		
		private ArrayList<String>list =new ArrayList<String>();
		private  ViewHolder viewHolder =null; 
		private  HashMap<Integer,Boolean>isSelected;
		{
			list.add("没有（根本不）");
			list.add("很少（有一点）");
			list.add("有时（有些）");
			list.add("经常（相当）");
			list.add("总是（非常）");
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < list.size(); i++) {
				getIsSelected().put(i, false);
			}

		}
		
		public Object getItem(int position) {
			
			return null;
		}

		public long getItemId(int position) {
			
			return 0;
		}

		public int getCount() {
			
			return list.size();
		}

		/**
		 * Recycles rows through ViewHolder tags, then on each call binds the text, the checked
		 * state and a new click listener.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				convertView =LayoutInflater.from(JkzcTCMAnswerActivity.this). 
						inflate(R.layout.jkzc_answer_item,null);

				viewHolder =new ViewHolder();
				viewHolder.answercheck =(CheckBox) convertView.findViewById(R.id.answer_id);
				convertView.setTag(viewHolder);		
			}
			else {

				viewHolder = (ViewHolder) convertView.getTag();
			}
		
			String answerstr = list.get(position);
			viewHolder.answercheck.setText(answerstr);
			// The checkbox carries its own holder so the listener can read the tapped label from
			// the clicked view.
			viewHolder.answercheck.setTag(viewHolder);
			// The click handler sets every isSelected entry back to false, so after
			// notifyDataSetChanged no choice stays ticked for the next question.
			viewHolder.answercheck.setChecked(getIsSelected().get(position));
			OnClickListener listener = new OnClickListener() {
				ViewHolder vh = null;
				public void onClick(View v) {
					vh = (ViewHolder) v.getTag();
					
					for (int i = 0; i < list.size(); i++) {
						if (adapter.getIsSelected().get(i)) {
							adapter.getIsSelected().put(i, true);
						}
					}
					
					// Scores only while questions remain; the current question's itemnixiang
					// decides whether the scale is reversed.
					if (optionId<testCount) {
						itemnixiang = questionitemlist.get(optionId).getItemnixiang();
						String answer_str = vh.answercheck.getText().toString();
						answerscore = GetAnswerscore(answer_str,itemnixiang);
						point += answerscore;
					}
					// optionId now points at the next question, or equals testCount after the last
					// answer.
					optionId++;
					
					for (int i = 0; i < list.size(); i++) {
						if (adapter.getIsSelected().get(i)) {
							adapter.getIsSelected().put(i, false);
						}
					}
					adapter.notifyDataSetChanged();
				
                    // In test 5 the sixth question, index 5, is replaced by a sex-specific text
                    // instead of the parsed item name; every branch advances currentPx and the bar
                    // in the same way.
                    if (optionId<testCount) {
                    	if (testId == 5) {
                    		if (sexId == 0 && optionId == 5) {
                    			questionitemStr = "您的阴囊部位潮湿吗？";
                    			m_txt_questitle.setText(questionitemStr);
                    			currentPx++;
            				    progressbar.setParam(testCount,currentPx);
            				}
                    		else if (sexId == 1 && optionId == 5) {
    							questionitemStr = "您带下色黄（白带颜色发黄）吗？";
    							m_txt_questitle.setText(questionitemStr);
    							currentPx++;
            				    progressbar.setParam(testCount,currentPx);
    						}
                    		else {
        						questionitemStr = questionitemlist.get(optionId).getItemName();
        						m_txt_questitle.setText(questionitemStr);
        						currentPx++;
								progressbar.setParam(testCount,currentPx);
							}
						}
                    	else {
                    		questionitemStr = questionitemlist.get(optionId).getItemName();
                    		m_txt_questitle.setText(questionitemStr);
    						currentPx++;
            				progressbar.setParam(testCount,currentPx);
						}						
					}
                    else if (optionId == testCount) {
                    	answerList.setClickable(false);
                        linlay_main.setFocusableInTouchMode(false);
                    	getResultscore();
                    	if (testId == 9) {
                    		Intent intent =new Intent(JkzcTCMAnswerActivity.this,JkzcResultActivity.class);
                    		intent.putExtra("flag_id", "2");
                    		intent.putExtra("test_id", String.valueOf(testId));
                    		intent.putExtra("test_score", resultscore);
							startActivity(intent);
							overridePendingTransition(R.anim.jkzc_in_from_bottom,R.anim.jkzc_out_from_bottom);
							finish();
						}
                    	else {
                    		Intent intent =new Intent(JkzcTCMAnswerActivity.this,JkzcTCMActivity.class);
                    		intent.putExtra("test_result", resultStr);
                    		intent.putExtra("flag_id", "1");
                    		intent.putExtra("flag_status", "2");
                    		intent.putExtra("test_id", String.valueOf(testId));
                    		intent.putExtra("test_score", resultscore);
                    		intent.putExtra("item_position", itemposition);
                    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    		startActivity(intent);
                    		overridePendingTransition(R.anim.jkzc_in_from_bottom,R.anim.jkzc_out_from_bottom);
                    		finish();
                    	}
					}
				}
			};

			viewHolder.answercheck.setOnClickListener(listener);

			return convertView;
		}
		public HashMap<Integer,Boolean>getIsSelected(){
			return isSelected;
		}
		public void setSelected(HashMap<Integer,Boolean>isSelected){
			adapter.isSelected = isSelected;
		}

	}
	/*viewholder*/
	private class ViewHolder {
		
		CheckBox answercheck;
	}
}
