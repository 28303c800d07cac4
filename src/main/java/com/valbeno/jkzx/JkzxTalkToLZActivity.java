/*
 * Shows one question as a single-row talk list built from the intent extras "name", "askImg",
 * "lid" and "question", and lets the user post a reply. The right title button opens a bottom
 * dialog. A non-empty reply becomes a JkzxJoinTalkRequest, sent through JkzxSampleRemoteEngine
 * with this activity as its listener. On success onUpdateTalkOK reruns onResume, which rebuilds
 * the adapter from the same extras. onGetQuestionCengDetailOK replaces the list with a fetched
 * talk list, and the other engine callbacks are empty.
 */
package com.valbeno.jkzx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.valbeno.jkzx.bean.JkzxJoinTalkRequest;
import com.valbeno.jkzx.bean.JkzxQuestionCengResult;
import com.valbeno.jkzx.bean.JkzxQuestionDetailResult;
import com.valbeno.jkzx.bean.JkzxQuestionTextInfo;
import com.valbeno.util.StringUtils;
import com.valbeno.yygh.HealthDocError;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;

public class JkzxTalkToLZActivity extends Activity implements
		HCNavigationTitleView.HCNavigationTitleViewListener, View.OnClickListener,
		JkzxRemoteEngineListener {
	private ListView talkList = null;
	private JkzxQuestionTalkAdapter talkAdapter = null;
	private HCNavigationTitleView title_bar = null;
	private Dialog talkDialog = null;
	private EditText myTalk = null;
	/**
	 * Read from the "lid" extra and sent as the request's sid when replying; stays 0 if the intent
	 * has no extras.
	 */
	private int lid = 0;
	/**
	 * Copied into the adapter each time its list is set.
	 */
	public int isSayBY=1;
	private LinearLayout bottomLayout = null;
	private String lzImg = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzx_question_talk);
		initView();
	}
	
	private void initView(){
		talkList = (ListView) findViewById(R.id.ceng_list);
		bottomLayout = (LinearLayout) findViewById(R.id.zan_caina_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * Runs on every resume, so each call builds a new adapter and registers the title listener
	 * again; without extras the new adapter keeps its default list and the title is not set.
	 */
	private void initData() {
		title_bar = (HCNavigationTitleView) findViewById(R.id.jkzx_main_title);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.setRightButtonParams(getString(R.string.answer), 0, 57);
		title_bar.showProgress(false);
		title_bar.showLeftButton(true);
		title_bar.showRightButton(true);
		bottomLayout.setVisibility(View.GONE);
		talkAdapter = new JkzxQuestionTalkAdapter(this);
		talkList.setAdapter(talkAdapter);
		ValbeNoApplication applicationHC = ((ValbeNoApplication) this
				.getApplication());
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing or empty name gives an empty title rather than the suffix on its own.
			if (StringUtils.isNotEmpty(bundle.getString("name"))) {
				title_bar.setTitle(bundle.getString("name") + "的问题");
			} else {
				title_bar.setTitle("");
			}
			lzImg=bundle.getString("askImg");
			lid = bundle.getInt("lid");
			// The question text becomes the only row, built with 0 as the first constructor
			// argument, and lzImg is stored under "askImg" in the adapter's image map.
			ArrayList<JkzxQuestionTextInfo> arrayList = new ArrayList<JkzxQuestionTextInfo>();
			arrayList.add(
					new JkzxQuestionTextInfo(0,bundle.getString("question"))
					);
			talkAdapter.cengList=arrayList;
			talkAdapter.isSayBY=isSayBY;
			talkAdapter.imgMap.put("askImg", lzImg);
			talkAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
		// A new dialog is built on each tap and myTalk is repointed to it, so the send listener
		// always reads the edit box of the dialog on screen.
		talkDialog = new Dialog(this, R.style.jkzxDialogTheme);
		talkDialog.setContentView(R.layout.jkzx_talk_dialog);
		talkDialog.setCanceledOnTouchOutside(true);// 设置ture表示其他地方能取消，false不能取消
		TextView sendText = (TextView) talkDialog.findViewById(R.id.send_text);
		myTalk = (EditText) talkDialog.findViewById(R.id.talk_edit);
		talkDialog.getWindow().setGravity(Gravity.BOTTOM);
		talkDialog.show();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(myTalk, 2);
		sendText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty reply shows a toast and keeps the dialog open; a non-empty one is sent
				// and the dialog closes without waiting for the server.
				if (StringUtils.isNotEmpty(myTalk.getText().toString())) {
					JkzxJoinTalkRequest request = new JkzxJoinTalkRequest();
					request.setScont(myTalk.getText().toString());
					sendMessage(request);
					talkDialog.dismiss();
				} else {
					Toast.makeText(JkzxTalkToLZActivity.this, "输入的内容为空！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * A new engine is made for each send and reports back to this activity.
	 */
	private void sendMessage(JkzxJoinTalkRequest request) {
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		engine.listener = this;
		((ValbeNoApplication) getApplication()).getInstance();
		// The user id comes from the global account info, which JkzxSearchActivity sets to
		// NO_LOGIN_USERID when no account is stored; this screen's lid goes in as sid and the
		// request's own lid is fixed at -1.
		request.setUid(ValbeNoApplication.mAccountInfo.mUserID);
		request.setSid(lid);
		request.setLid(-1);
		engine.joinTalk(request);
	}

	@Override
	public void onUpdateTalkOK(HealthReserveResponseResult response) {
		// Calling onResume reruns initData, so after a successful reply the list is rebuilt from
		// the intent extras and again shows only the question row.
		onResume();
	}

	/**
	 * This and the other empty callbacks ignore their results; only onUpdateTalkOK and
	 * onGetQuestionCengDetailOK change the screen.
	 */
	@Override
	public void onGetHotListOk(JkzxGetHotResult response) {
	}

	@Override
	public void onGetHotListFailed(HealthDocError error) {
	}

	@Override
	public void onUpdateZanOK(HealthReserveResponseResult response) {
	}

	@Override
	public void onUpdateZanFailed(HealthDocError error) {
	}

	@Override
	public void onGetMyPatchOk(JkzxGetMyPatchResult response) {
	}

	@Override
	public void onGetMyPatchFailed(HealthDocError error) {
	}

	@Override
	public void onDelPatchOk(HealthReserveResponseResult response) {
	}

	@Override
	public void onDelPatchFailed(HealthDocError error) {

	}

	@Override
	public void onGetMyStatusOk(JkzxGetMyStatusResult response) {
	}

	@Override
	public void onGetMyStatusFailed(HealthDocError error) {

	}

	@Override
	public void onGetMyQuestionDetaiFailed(HealthDocError error) {
	}

	@Override
	public void onGetMyQuestionDetailOk(JkzxQuestionDetailResult result) {

	}

	@Override
	public void onGetPartListOk(JkzxGetPartListResult response) {

	}

	@Override
	public void onGetPartListFailed(HealthDocError error) {

	}

	@Override
	public void onGetQuestionOK(JkzxGetMyQuestionListResult result) {
	}

	@Override
	public void onGetQuestionFailed(HealthDocError error) {
	}

	@Override
	public void onDelQuestionOk(HealthReserveResponseResult response) {
	}

	@Override
	public void onDelQuestionFailed(HealthDocError error) {
	}

	@Override
	public void onGetQuestionCengDetailOK(JkzxQuestionCengResult response) {
		// Replaces the whole list, including the question row from initData, with the fetched talk
		// list.
		talkAdapter.cengList = response.getTalkList();
		talkAdapter.isSayBY=isSayBY;
		talkAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetQuestionCengDetailFailed(HealthDocError error) {
	}

	/**
	 * A failed reply changes nothing on screen; the dialog was already dismissed when the reply
	 * was sent.
	 */
	@Override
	public void onUpdateTalkFailed(HealthDocError error) {
	}

	@Override
	public void onUpdateAcceptOK(HealthReserveResponseResult response) {

	}

	@Override
	public void onUpdateAcceptFailed(HealthDocError error) {
	}

	@Override
	public void onUpdateQuestionOk(HealthReserveResponseResult response) {
	}

	@Override
	public void onUpdateQuestionFailed(HealthDocError error) {
	}
	
}
