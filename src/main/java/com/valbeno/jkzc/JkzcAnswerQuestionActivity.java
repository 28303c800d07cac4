/*
 * Runs a branching questionnaire. Questions (Options), their answers and the possible results
 * arrive as parcelable lists in the launching Intent, and the screen shows one question with its
 * answers in a ListView. Picking an answer adds its score to a running total. The click then does
 * one of three things: it ends the test with the answer's own result, moves on to the question
 * with the next order number, or jumps to a named question. When a result is chosen, a message
 * through the handler opens the result screen and closes this one. currentOption, currentPx,
 * currentAnswersList and point are shared between the adapter's click handler and the lifecycle
 * methods.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.jkzc.bean.Answers;
import com.valbeno.jkzc.bean.Options;
import com.valbeno.jkzc.bean.QuesListResp;
import com.valbeno.jkzc.bean.Result;
import com.valbeno.jkzc.bean.Test;
import com.valbeno.smartqa.SQAObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JkzcAnswerQuestionActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener{

	private TextView title_first_txt,title_last_txt;//头部视角数字（月份）
	private TextView ques_desc;//题干内容
	private JkzcProgressView progressbar;//进度条控件
	private View tishi_layout;//底部提醒布局
	private TextView tishi , imgLogo;//底部提醒文字
	private LinearLayout jkzc_answer_question_main;
	private ListView answerList;
	private int screenWidth;
	private int tishiTxtWidth , tishiLayoutWidth , progressBarWidth;
	private int titleFirstWidth;//两头月份文字占用宽度
	private Intent intent;
	private ArrayList<Result> resultList;
	private ArrayList<Options> optionsList;
	private ArrayList<Answers> answersList , currentAnswersList;
	private Bundle currentBundle;
	private Test test;//试题完整对象
	private Result result;//试题结果对象
	private Test mtest;
	private String currentOptionID = "1";//当前问题标记ID
	/**
	 * Order number (paixun) of the shown question, 1-based as assigned by reOrderOptionList, and
	 * passed to the progress bar as the current step.
	 */
	private int currentPx = 1;//当前问题序号
	private String currentTxt = "第1题";//当前题号
	private Options currentOption;
	private int progress=0;//当前进度百分比
	private String typeID , testID;//题目类型ID  与  具体题目ID
	private int testCount;//question 总数
	private int testBad; //代表进入条件
	private int testGood;
	private String testpercent;
	private String title;//题目类型 名称
	/**
	 * Sum of answerScore over every answer clicked, compared with the result score ranges when no
	 * further question exists.
	 */
	private int point = 0;//回答者分数
	private String totalOptionCount;
	private QuesListResp resp = new QuesListResp();
	public String defaultTitle;
	private HCNavigationTitleView navigation_title = null;
    private ImageView backbtn;
    private String seriaId;
  //=============================================================================
    public void setCurrentPx(int currentPx) {
		this.currentPx = currentPx;
	}
    private void getTitleView()
	{
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(title);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(false);
		navigation_title.showProgress(false);
	}
	/**
	 * Acts only when what == 1. It forwards the test fields received at launch plus the chosen
	 * result to JkzcResultActivity, then finish() removes this screen from the back stack.
	 */
	private void HandleDataEvent(Message msg) {
		  if (msg.what == 1){
			  Intent intent = new Intent(getApplicationContext(),JkzcResultActivity.class);
			  intent.putExtra("title", title);
			  intent.putExtra("testcount", testCount);
			  intent.putExtra("testgood", testGood);
			  intent.putExtra("testbad", testBad);
			  intent.putExtra("testpercent", testpercent);
			  intent.putExtra("typeID", typeID);
			  intent.putExtra("testID", testID);
			  intent.putExtra("default_title",defaultTitle);
			  intent.putExtra("testDesc", test.getTestSummary());
			  intent.putExtra("seriaid", seriaId);
			  Bundle bundle = new Bundle();
			  bundle.putParcelable("result", result);
			  bundle.putParcelable("test", test);
			  bundle.putParcelable("mtest", mtest);
			  intent.putExtras(bundle);
			  startActivity(intent);  
			  finish();
		  }
	  }
	  /**
	   * Holds one row's data, copied from the adapter's map in getView. It is set as the tag of
	   * the checkbox, so the click listener reads the row that was actually clicked even after the
	   * view is recycled for another position.
	   */
	  public final class ViewHolder{
		  public CheckBox answerDesc;
		  public String answerID;
		  public String nextOptionID;
		  public String optionID;
		  public String answerScore;
		  public String resultID;
		  public View itemview;
	 }
	
	//=============================================================================
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_answer_question);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽度
		// Integer arithmetic: a 1080-pixel screen gives 10800 / 11 = 981.
		progressBarWidth = screenWidth*10/11;//进度条长度，约占屏幕宽度90%
		Log.e("progressBarWidth"+"" , progressBarWidth+"");

		BitmapDrawable bd = new BitmapDrawable(SQAObject.readBitMap(getApplicationContext(), R.drawable.jkzc_main_bg));
		jkzc_answer_question_main = (LinearLayout)findViewById(R.id.jkzc_answer_question_main);
		jkzc_answer_question_main.setBackgroundDrawable(bd);
		intent = getIntent();
		defaultTitle = getIntent().getStringExtra("default_title");
		typeID = intent.getStringExtra("typeID");
		testID = intent.getStringExtra("testID");
		title = intent.getStringExtra("title");
		testCount = intent.getIntExtra("testcount", 0);
		testBad = intent.getIntExtra("testbad", 0);
		testGood = intent.getIntExtra("testgood", 0);
		testpercent = intent.getStringExtra("testpercent");
		currentBundle = intent.getExtras();
		seriaId = intent.getStringExtra("seriaid");
		// The Intent must carry answersList, resultList, optionsList and a Parcelable under
		// "Test". A missing list comes back null and the calls below fail on it.
		answersList = (ArrayList)currentBundle.getParcelableArrayList("answersList");
		resultList =(ArrayList) currentBundle.getParcelableArrayList("resultList");
		optionsList = (ArrayList)currentBundle.getParcelableArrayList("optionsList");
		// Numbers the options 1..n in list order. This is the order the test follows when an
		// answer's next option is "0".
		optionsList = reOrderOptionList(optionsList);
		test = (Test) currentBundle.getParcelable("Test");
		// The test starts at the first option, so optionsList must not be empty.
		currentOption = optionsList.get(0);
		currentOptionID = currentOption.getOptionID();
		currentAnswersList = initCurrentAnswersList(answersList , currentOptionID);
		getView();
		getTitleView();
		setAnswerData(currentAnswersList);
		point = 0;
	}
	protected void onDestroy() {
		super.onDestroy();
		// Drops a queued what=1 message so the result screen is not started after this activity is
		// gone.
		m_handler.removeCallbacksAndMessages(null);
		HCResourceMngr.clearnResource(this);
	}
	
	/**
	 * Writes paixun in place and returns the same list. For three options, indexes 0, 1, 2 get 1,
	 * 2, 3, because ++pxCount both advances the loop and supplies the 1-based number.
	 */
	public ArrayList<Options> reOrderOptionList(ArrayList<Options> oldList){
		int pxCount = 0;
		while (pxCount < oldList.size()) {
			oldList.get(pxCount).setPaixun(++pxCount);
		}
		return oldList;
	}
	
	/**
	 * Filters with equals and keeps the list order. An option ID with no answers gives an empty
	 * list and so an empty ListView.
	 */
	public ArrayList<Answers> initCurrentAnswersList(
			ArrayList<Answers> list,String optionID
			){
		ArrayList<Answers> result = new ArrayList<Answers>();
		for(int i=0;i<list.size();i++){
			if( list.get(i).getOptionID().equals(optionID)){
				result.add(list.get(i));
			}
		}
		return result;
	}
	
	public void getView(){
		ques_desc = (TextView)findViewById(R.id.ques_desc_id);
		progressbar = (JkzcProgressView)findViewById(R.id.progressbar_id);
		answerList = (ListView)findViewById(R.id.answer_list_id);
	}
	
	/**
	 * Builds a new adapter on each call. testOptionsCount is a String parsed as the progress
	 * total, so it must hold an integer.
	 */
	private void setAnswerData(ArrayList<Answers> currentList){
		ques_desc.setText(currentOption.getOptionName());
		totalOptionCount = test.getTestOptionsCount();
		AnswerAdapter adAdapter = new AnswerAdapter(getApplication(),currentList);
		answerList.setAdapter(adAdapter);
		adAdapter.notifyDataSetChanged();
		progressbar.setParam(Integer.valueOf(totalOptionCount),currentPx);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.jkzc_answer_question, menu);
		return true;
	}
	
	public  class AnswerAdapter extends BaseAdapter{
		private LayoutInflater mInflater ; 
		private List<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
		private ViewHolder holder = null;
		public AnswerAdapter( Context context , ArrayList<Answers> currentList){
			initData(currentList);
			mInflater = LayoutInflater.from(context);
		}
		
		public void setmData(List<Map<String, Object>> mData) {
			this.mData = mData;
		}
		
		/**
		 * Each row map stores the getter values under fixed keys, and getView casts them back to
		 * String.
		 */
		public void initData(List<Answers> currentList ){
			this.mData.clear();
			for(int i=0;i<currentList.size();i++){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("answerDesc", currentList.get(i).getAnswerName());
				map.put("answerID", currentList.get(i).getAnswerID());
				map.put("answerScore", currentList.get(i).getAnswerScore());
				map.put("optionID", currentList.get(i).getOptionID());
				map.put("nextOptionID", currentList.get(i).getNextOptionID());
				map.put("resultID", currentList.get(i).getResultID());
				mData.add(map);
			}
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Returns the nextOptionID of the last matching answer, or an empty string when none
		 * match.
		 */
		public String getNextOptionID(String answerID){
			String result = "";
			for(int i=0;i<currentAnswersList.size();i++){
				if( currentAnswersList.get(i).getAnswerID().equals(answerID) ){
					result = currentAnswersList.get(i).getNextOptionID();
				}
			}
			return result;
		}
		
		/**
		 * Returns the last option whose paixun equals px, or null when there is none. The click
		 * handler reads null as having no further question.
		 */
		public Options getOptionByPx(int px){
			Options result = null;
			int pxCount = 1;
			while (pxCount < optionsList.size()) {
				if(optionsList.get(pxCount).getPaixun() == px )
					result = optionsList.get(pxCount);
				pxCount++;
			}
			return result;
		}
		
		public Result getResultByID(String resultID){
			Result result = null;
			for(int i=0;i<resultList.size();i++){
				if(resultList.get(i).getResultID().equals(resultID))
					result = resultList.get(i);
			}
			return result;
		}
		
		/**
		 * Bounds are inclusive and parsed from Strings. With ranges 0–10 and 11–20, a total of 11
		 * selects the second. Overlapping ranges resolve to the later entry, and null means no
		 * range covers the total.
		 */
		public Result getResultByPoint(int point){
			Result result = null;
			for(int i=0;i<resultList.size();i++){
				if( Integer.valueOf(resultList.get(i).getResultMinScore()) <= point && 
					Integer.valueOf(resultList.get(i).getResultMaxScore()) >= point )
						result = resultList.get(i);
			}
			return result;
		}
		
		/**
		 * Returns the option with that ID, or null when absent; the callers below dereference the
		 * result directly.
		 */
		public Options getOption(String optionID){
			Options result = null;
			for(int i=0;i<optionsList.size();i++){
				if( optionsList.get(i).getOptionID().equals(optionID) )
					result = optionsList.get(i);
			}
			return result;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			//convertView为null的时候初始化convertView。
			if (convertView == null) {
								
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.jkzc_answer_item, null);
				holder.answerDesc = (CheckBox)convertView.findViewById(R.id.answer_id);
				holder.itemview = convertView.findViewById(R.id.answer_id);
				convertView.setTag(holder);
								
			} else {
				
				holder = (ViewHolder) convertView.getTag();
				
			}
			
				// Both views carry this holder as their tag. The listener reads it from the
				// clicked view rather than from the adapter's holder field, because that field
				// points at whichever row was bound last.
				holder.itemview.setTag(holder);
				holder.answerDesc.setTag(holder);
				holder.answerDesc.setText((String)mData.get(position).get("answerDesc"));
				holder.answerID = (String)mData.get(position).get("answerID");
				holder.answerScore = (String)mData.get(position).get("answerScore");
				holder.nextOptionID = (String)mData.get(position).get("nextOptionID");
				holder.optionID = (String)mData.get(position).get("optionID");
				holder.resultID = (String)mData.get(position).get("resultID");
	
				View.OnClickListener txtOnClickListener = new View.OnClickListener() {
					ViewHolder vh = null;
					@Override
					public void onClick(View v) {
						vh = (ViewHolder)v.getTag();
						// The score is added before branching, so the answer that ends the test is
						// counted too. answerScore must parse as an integer.
						vh.answerDesc.setChecked(true);
						//判断是否为终结点
						point = point + Integer.valueOf(vh.answerScore);
						 // A resultID that is neither empty nor "0" ends the test with that
						 // result. A null value passes the first check, because "".equals(null) is
						 // false, and then fails the second.
						 if( !"".equals(vh.resultID) && 
								 vh.resultID!=null && 
								 !"0".equals(vh.resultID)){
							result = null;
							result = getResultByID(vh.resultID);
							if(result != null){
								Message msg = m_handler.obtainMessage();
								msg.what = 1;
								m_handler.sendMessage(msg);
							}
						} else {
							// A nextOptionID of "0" means go to the question with the next order
							// number, for example from paixun 2 to 3. Any other value names the
							// question to jump to.
							if(!"".equals(vh.nextOptionID) &&
								vh.nextOptionID!=null &&
								"0".equals(vh.nextOptionID)){
								currentPx = getOption(vh.optionID).getPaixun()+1; 
								currentOption = getOptionByPx(currentPx);
								// If no result range fits the total, nothing is sent and
								// currentOption stays null. onResume treats that state as a
								// restart.
								if(currentOption==null){//重新比对得出结果，并前往结果页面
									result = null;
									result = getResultByPoint(point);
									if(result != null){
										Message msg = m_handler.obtainMessage();
										msg.what = 1;
										m_handler.sendMessage(msg);
									}
								} else {
									currentOptionID = currentOption.getOptionID();
									currentAnswersList = initCurrentAnswersList(answersList , currentOptionID);
									setAnswerData(currentAnswersList);
								}
							} else {
								// The jump target must exist in optionsList, otherwise getOption
								// returns null and getPaixun throws.
								currentOptionID = vh.nextOptionID;
								currentOption = getOption(currentOptionID);
								currentPx = currentOption.getPaixun();
								currentAnswersList =initCurrentAnswersList(answersList , currentOptionID);
								setAnswerData(currentAnswersList);
							}
						}
					}
				};
				holder.answerDesc.setOnClickListener(txtOnClickListener);
			return convertView;
		}
		
	} 
	
	private class DataGetEventHandler extends Handler {
		@Override
		  public void handleMessage(Message msg) {
				HandleDataEvent(msg);
		  }
		}
	/**
	 * Built on the thread that creates the activity, so each message is handled on the UI thread
	 * after the click handler has returned.
	 */
	private DataGetEventHandler m_handler = new DataGetEventHandler();
	
	public void toNextOption(){
		
	}
	
	@Override
	protected void onResume() {
		// currentOption is null after the last question found no matching result. The test then
		// restarts at question 1 with a zero score.
		if (currentOption == null) {
			currentPx = 1;
			currentTxt = "第1题";
			currentOption = optionsList.get(0);
			currentOptionID = currentOption.getOptionID();
			point = 0;
		}
		// Also runs right after onCreate, so on launch the first question's list is built a second
		// time. Otherwise the question already shown is kept.
		currentAnswersList = initCurrentAnswersList(answersList , currentOptionID);
		getView();
		setAnswerData(currentAnswersList);
		progressbar.setParam(Integer.valueOf(totalOptionCount),currentPx);
		super.onResume();
	}

	@Override
	public void onTitleLeftButtonClick() {
		// Treated like the system back key.
		this.onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		
	}
}
