/*
 * Shows the replies under one answer floor, and lets the user like the answer, accept it, or post
 * a reply. The calling screen passes cid, lid, a name, avatar urls, the like state and count, and
 * two user ids as intent extras. init reads these once from onCreate, while initData reruns the
 * floor-detail request on every onResume. Like and accept clicks go through the handler to zan and
 * caina, and the reply dialog calls sendMessage. Each of these builds a new JkzxSampleRemoteEngine
 * with this activity as listener, and its callbacks update the views or refresh the list.
 */
package com.valbeno.jkzx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.jkzx.bean.JkzxGetHotResult;
import com.valbeno.jkzx.bean.JkzxGetMyPatchResult;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListResult;
import com.valbeno.jkzx.bean.JkzxGetMyStatusResult;
import com.valbeno.jkzx.bean.JkzxGetPartListResult;
import com.valbeno.jkzx.bean.JkzxGetQuestionDetailParam;
import com.valbeno.jkzx.bean.JkzxJoinTalkRequest;
import com.valbeno.jkzx.bean.JkzxQuestionCengResult;
import com.valbeno.jkzx.bean.JkzxQuestionDetailResult;
import com.valbeno.util.StringUtils;
import com.valbeno.yygh.HealthDocError;
import com.valbeno.yygh.HealthReserveResponseResult;

/**
 *	楼层跟帖 评论
 */
public class JkzxCengTalkActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,View.OnClickListener,
		JkzxRemoteEngineListener{
	private ValbeNoApplication app;
	/**
	 * Message codes the click listeners post to the handler: CAINA for accepting, ZAN_INCRESS for
	 * liking.
	 */
	public static final int CAINA = 1;
	public static final int ZAN_INCRESS = 0;
	/**
	 * Set once in init: 2 when the user id equals the lzId extra, 1 when it equals cengId,
	 * otherwise it stays 0. It is copied to the adapter on each load.
	 */
	public int isSayBY = 0;			//是否楼主说话
	private TextView zaned;
	private TextView unzan;			//点赞
	private TextView caina;			//采纳
	public RelativeLayout cainaLayout = null;
	private ListView talkList = null;
	private JkzxQuestionTalkAdapter talkAdapter = null;
	private JkzxGetQuestionDetailParam requestParam = null;
	private TextView cainaed = null;
	private HCNavigationTitleView title_bar = null;
	private Dialog talkDialog = null;
	private EditText myTalk = null;
	/**
	 * Like count from the extras. After a successful like, the label shows zanNum + 1, but the
	 * field itself is not increased.
	 */
	private int zanNum = 0;
	private int lid = 0;
	private int cid = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzx_question_talk);
		initView();
		// init must run after initView, because it configures the views that initView looked up.
		init();
	}
	private void initView()
	{
		title_bar = (HCNavigationTitleView)findViewById(R.id.jkzx_main_title);
		talkList = (ListView)findViewById(R.id.ceng_list);
		zaned = (TextView)findViewById(R.id.zaned_text);
		unzan = (TextView)findViewById(R.id.unzan_text);
		caina = (TextView)findViewById(R.id.caina_text);
		cainaed = (TextView)findViewById(R.id.uncaina_text);
		cainaLayout = (RelativeLayout)findViewById(R.id.caina_layout);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		initData();
	};
	private void init()
	{
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.setRightButtonParams(this.getString(R.string.answer), 0, 57);
		title_bar.showProgress(false);
		title_bar.showLeftButton(true);
		zaned.setVisibility(View.GONE);
		talkAdapter = new JkzxQuestionTalkAdapter(this);
		talkList.setAdapter(talkAdapter);
		app = (ValbeNoApplication)getApplication();
		requestParam = new JkzxGetQuestionDetailParam();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			// The adapter reads these avatar urls from its imgMap under the keys askImg and
			// cengImg.
			talkAdapter.imgMap.put("askImg", bundle.getString("askImg"));			
			talkAdapter.imgMap.put("cengImg", bundle.getString("cengImg"));			
			requestParam.setCid(bundle.getInt("cid"));
			if(StringUtils.isNotEmpty(bundle.getString("name")))
				title_bar.setTitle(bundle.getString("name") + "的回答");
			else
				title_bar.setTitle("");
			// A zero value shows the like button; any other value shows the liked label and
			// hides the like button.
			if(bundle.getInt("zan") == 0)			//未点赞
			{
				zaned.setVisibility(View.GONE);
				unzan.setVisibility(View.VISIBLE);
			}else
			{
				unzan.setVisibility(View.GONE);
				zaned.setVisibility(View.VISIBLE);
			}
			zanNum = bundle.getInt("zanNum");		//点赞数量
			unzan.setText(zanNum + "");				//点赞数量
			zaned.setText(zanNum + "");				//点赞数量
			lid = bundle.getInt("lid");
			cid = bundle.getInt("cid");
			app.getInstance();
			// lzId is checked first, so a user matching both lzId and cengId gets 2. A user
			// matching neither never sees the right button, and so cannot open the reply dialog.
			if(ValbeNoApplication.mAccountInfo.mUserID == bundle.getInt("lzId"))//是否楼主
			{
				isSayBY = 2;
				title_bar.showRightButton(true);			//我是楼主，显示评论
			}else 
			{
				app.getInstance();
				if(ValbeNoApplication.mAccountInfo.mUserID == bundle.getInt("cengId"))	//是否楼层
				{
					isSayBY = 1;
					title_bar.showRightButton(true);		//我是楼层,显示评论
				}
			}
		}
		unzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks only post a message. The no-argument Handler is bound to the looper of
				// the thread that creates the activity, so zan and caina run there.
				Message message = new Message();
				message.what = ZAN_INCRESS;
				handler.sendMessage(message);
			}
		});
		zaned.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//已点赞提示语
				Toast toast = Toast.makeText(JkzxCengTalkActivity.this, "您已赞过该回答", Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		cainaed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = CAINA;
				handler.sendMessage(message);
			}
		});
	}
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ZAN_INCRESS:
				zan();
				break;
			case CAINA:
				caina();
			// The CAINA case has no break and falls into default, which does nothing further.
			default:
				break;
			}
		};
	};
	/**
	 *	获取楼层评论
	 */
	private void initData()
	{
		// The user id is read again on every resume before the request is sent.
		app.getInstance();
		requestParam.setUid(ValbeNoApplication.mAccountInfo.mUserID);
		onGetCengList(requestParam);
	}
	/**
	 * 	楼层回复评论
	 */
	private void onGetCengList(JkzxGetQuestionDetailParam param)
	{
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		engine.listener = this;
		engine.getCengDetailList(param);
	}

	@Override
	public void onGetQuestionCengDetailOK(JkzxQuestionCengResult result)
	{
		// Replaces the adapter's list with the result's list instead of merging, and hands over
		// isSayBY so the adapter can tell who the viewer is.
		talkAdapter.cengList = result.getTalkList();
		talkAdapter.isSayBY = isSayBY;
		talkAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onTitleLeftButtonClick() 
	{
		finish();
	}
	@Override
	public void OnTitleRightButtonClick() 
	{
		// A new dialog and EditText are built on each tap, so myTalk always points at the dialog
		// currently showing.
		talkDialog = new Dialog(this,R.style.jkzxDialogTheme);
		talkDialog.setContentView(R.layout.jkzx_talk_dialog);
		talkDialog.setCanceledOnTouchOutside(true);
		TextView sendText = (TextView)talkDialog.findViewById(R.id.send_text);
		myTalk = (EditText)talkDialog.findViewById(R.id.talk_edit);
		talkDialog.getWindow().setGravity(Gravity.BOTTOM);
		talkDialog.show();
		InputMethodManager inputManager =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Flag value 2 equals InputMethodManager.SHOW_FORCED, which asks for the keyboard even
		// though the user has not touched the field.
		inputManager.showSoftInput(myTalk, 2); 
		sendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text keeps the dialog open and only shows a toast; text is sent, and the
				// dialog closes without waiting for the result.
				if(StringUtils.isNotEmpty(myTalk.getText().toString()))
				{
					JkzxJoinTalkRequest request = new JkzxJoinTalkRequest();
					request.setScont(myTalk.getText().toString());
					sendMessage(request);
					talkDialog.dismiss();
				}else
				{
					Toast toast = Toast.makeText(JkzxCengTalkActivity.this, "输入的内容为空！", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	}
	
	/**
	 * 	楼层评论
	 */
	private void sendMessage(JkzxJoinTalkRequest request)
	{
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		engine.listener = this;
		((ValbeNoApplication)getApplication()).getInstance();
		request.setUid(ValbeNoApplication.mAccountInfo.mUserID);
		// The lid field goes into the request's sid slot and cid into its lid slot. zan and caina
		// use the same mapping.
		request.setSid(lid);
		request.setLid(cid);
		engine.joinTalk(request);
	}
	
	private void zan()
	{
		JkzxJoinTalkRequest request = new JkzxJoinTalkRequest();
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		engine.listener = this;
		((ValbeNoApplication)getApplication()).getInstance();
		request.setUid(ValbeNoApplication.mAccountInfo.mUserID);
		request.setSid(lid);
		request.setLid(cid);
		engine.zanIncrese(request);
	}
	private void caina()
	{
		JkzxJoinTalkRequest request = new JkzxJoinTalkRequest();
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		engine.listener = this;
		((ValbeNoApplication)getApplication()).getInstance();
		request.setUid(ValbeNoApplication.mAccountInfo.mUserID);
		request.setSid(lid);
		request.setLid(cid);
		engine.caina(request);
	}
	@Override
	public void onUpdateTalkFailed(HealthDocError error) 
	{
	}
	@Override
	public void onUpdateTalkOK(HealthReserveResponseResult result) {
		// After a successful talk update, calling onResume directly reruns initData, so the floor
		// replies are fetched again.
		onResume();
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onDelQuestionOk(HealthReserveResponseResult result) {
		
	}
	@Override
	public void onDelQuestionFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetQuestionCengDetailFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetPartListFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetPartListOk(JkzxGetPartListResult result) {
		
	}
	@Override
	public void onDelPatchFailed(HealthDocError error) {
		
	}
	@Override
	public void onDelPatchOk(HealthReserveResponseResult result) {
		
	}
	@Override
	public void onGetHotListFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetHotListOk(JkzxGetHotResult result) {
		
	}
	@Override
	public void onGetMyPatchFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetMyPatchOk(JkzxGetMyPatchResult result) {
		
	}
	@Override
	public void onGetMyQuestionDetaiFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetMyQuestionDetailOk(JkzxQuestionDetailResult result) {
		
	}
	@Override
	public void onGetMyStatusFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetMyStatusOk(JkzxGetMyStatusResult result) {
		
	}
	@Override
	public void onGetQuestionFailed(HealthDocError error) {
		
	}
	@Override
	public void onGetQuestionOK(JkzxGetMyQuestionListResult result) {
		
	}
	@Override
	public void onUpdateAcceptFailed(HealthDocError error) {
		// A failure shows the server's message only when one is present; otherwise nothing visible
		// happens.
		if(error != null && StringUtils.isNotEmpty(error.errorMessage))
			Toast.makeText(this, error.errorMessage, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onUpdateAcceptOK(HealthReserveResponseResult result) {
		// A null result counts as success. On success the uncaina_text view is hidden and
		// caina_text is shown; Result false shows the jkzj_caina_error string instead.
		if(result == null || result.Result)
		{
			cainaed.setVisibility(View.GONE);
			caina.setVisibility(View.VISIBLE);
		}else
		{
			Toast.makeText(this, this.getString(R.string.jkzj_caina_error), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onUpdateQuestionFailed(HealthDocError error) {
		
	}
	@Override
	public void onUpdateQuestionOk(HealthReserveResponseResult result) {
		
	}
	@Override
	public void onUpdateZanFailed(HealthDocError error) {
		if(error != null && StringUtils.isNotEmpty(error.errorMessage))
			Toast.makeText(this, error.errorMessage, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onUpdateZanOK(HealthReserveResponseResult result) {
		// A non-empty resultMessage is treated as a refusal and only shown as a toast. Otherwise
		// the like is counted locally; for example, with zanNum 7 the liked label reads 8.
		if(result != null && StringUtils.isNotEmpty(result.resultMessage))
			Toast.makeText(this, result.resultMessage, Toast.LENGTH_SHORT).show();
		else
		{
			unzan.setVisibility(View.GONE);
			zaned.setText((zanNum+1) + "");
			zaned.setVisibility(View.VISIBLE);
		}
		
	}
}
