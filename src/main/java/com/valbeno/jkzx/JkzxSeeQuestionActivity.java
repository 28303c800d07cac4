/*
 * Shows one consultation question, its answer floors and its follow count, fetched by the question
 * id sid. onResume shows the loading view and asks JkzxSampleRemoteEngine for the detail, with
 * this activity as listener. On success, onGetMyQuestionDetailOk stores the result in detail and
 * fills the header and the floor adapter; on failure, the loading view shows its network message.
 * The floor, photo, follow and answer handlers all read detail; the follow and answer handlers
 * return early while it is still null. Of the remaining JkzxRemoteEngineListener callbacks, only
 * the two question-detail ones do anything.
 */
package com.valbeno.jkzx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.jkzx.bean.JkzxFloorInfo;
import com.valbeno.jkzx.bean.JkzxGetHotResult;
import com.valbeno.jkzx.bean.JkzxGetMyPatchResult;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListResult;
import com.valbeno.jkzx.bean.JkzxGetMyStatusResult;
import com.valbeno.jkzx.bean.JkzxGetPartListResult;
import com.valbeno.jkzx.bean.JkzxGetQuestionDetailParam;
import com.valbeno.jkzx.bean.JkzxGetSeeQuestionListParam;
import com.valbeno.jkzx.bean.JkzxPatchInfo;
import com.valbeno.jkzx.bean.JkzxQuestionCengResult;
import com.valbeno.jkzx.bean.JkzxQuestionDetailResult;
import com.valbeno.util.StringUtils;
import com.valbeno.yygh.HealthDocError;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.util.ArrayList;

/**
 * 问题详情：问题、各楼层回答、同问（关注）；点楼层看楼层对话，点回答回复楼主
 */
public class JkzxSeeQuestionActivity extends Activity implements HCLoadingView.HCLoadingViewListener,
		HCNavigationTitleView.HCNavigationTitleViewListener, JkzxRemoteEngineListener {
	private HCNavigationTitleView title_bar = null;
	private HCLoadingView loadingv = null;
	private ListView cengListView = null;
	private JkzxQuestionDetailAdapter cengAdapter = null;
	private TextView questionText = null;
	private TextView sexText = null;
	private TextView timeText = null;
	private TextView tongwenNum = null;
	private ImageView tongwenImg = null;
	private ImageView patchImg = null;
	/**
	 * Question id from the intent, 0 when missing; it is sent with every request here and passed
	 * on to other screens as lid.
	 */
	private int sid = 0;
	/**
	 * Null until the first successful load, then replaced on each later load.
	 */
	private JkzxQuestionDetailResult detail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzx_see_question);
		sid = getIntent().getIntExtra("sid", 0);
		title_bar = (HCNavigationTitleView) findViewById(R.id.jkzx_main_title);
		title_bar.registerNavigationTitleListener(this);
		title_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		title_bar.setTitle(getString(R.string.jkzx_question_detail));
		// The right title button carries the answer label and opens the reply-to-asker screen.
		title_bar.setRightButtonParams(getString(R.string.answer), 0, 57);
		title_bar.showLeftButton(true);
		title_bar.showRightButton(true);
		title_bar.showProgress(false);
		loadingv = (HCLoadingView) findViewById(R.id.my_pc_loading_status);
		loadingv.registerReloadListener(this);
		questionText = (TextView) findViewById(R.id.question_text);
		sexText = (TextView) findViewById(R.id.ask_sex_text);
		timeText = (TextView) findViewById(R.id.time_after);
		tongwenNum = (TextView) findViewById(R.id.tongwen_num);
		tongwenImg = (ImageView) findViewById(R.id.tongwen_img);
		patchImg = (ImageView) findViewById(R.id.upload_photo);
		cengListView = (ListView) findViewById(R.id.answer_list);
		cengAdapter = new JkzxQuestionDetailAdapter(this);
		cengListView.setAdapter(cengAdapter);
		cengListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions map one-to-one onto the adapter's cengList, the same list the
				// last successful load supplied.
				JkzxFloorInfo floor = cengAdapter.cengList.get(position);
				Intent intent = new Intent(getApplicationContext(), JkzxCengTalkActivity.class);
				Bundle bundle = new Bundle();
				// Sends the asker's avatar and uid (lzId) together with the floor's author avatar,
				// name, uid, floor id, like state and like count, plus the question id as lid.
				bundle.putString("askImg", detail.user.getImg());
				bundle.putString("cengImg", floor.getUser().getImg());
				bundle.putInt("cid", floor.getId());
				bundle.putString("name", floor.getUser().getName());
				bundle.putInt("zan", floor.getZaned());
				bundle.putInt("zanNum", floor.getZanNum());
				bundle.putInt("lid", sid);
				bundle.putInt("lzId", detail.uid);
				bundle.putInt("cengId", floor.getUid());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 同问：关注或取消关注，服务器不回结果，本地改数字
		tongwenImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detail == null) {
					return;
				}
				// Relies on isFav being 0 or 1: for example, 1 becomes 0 and favNum drops by one.
				// The screen updates before any request is sent.
				detail.isFav = 1 - detail.isFav;
				detail.favNum += detail.isFav == 1 ? 1 : -1;
				tongwenNum.setText(detail.favNum + "");
				JkzxGetSeeQuestionListParam param = new JkzxGetSeeQuestionListParam();
				param.setUid(getUid());
				param.setSid(sid);
				// fun carries the new state, 1 to follow and 0 to unfollow.
				param.setFun(detail.isFav);
				// No listener is set on this engine, so the server's reply is ignored and the
				// local count stands until the next reload.
				JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
				engine.beFun(param);
			}
		});
		patchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<JkzxPatchInfo> patchList = new ArrayList<JkzxPatchInfo>();
				// Wraps each image name in a JkzxPatchInfo, the type that ImgWatchDialog pages
				// through.
				for (int i = 0; i < detail.imgs.size(); i++) {
					JkzxPatchInfo patchInfo = new JkzxPatchInfo();
					patchInfo.setName(detail.imgs.get(i));
					patchList.add(patchInfo);
				}
				ImgWatchDialog imgWatch = new ImgWatchDialog(JkzxSeeQuestionActivity.this);
				// Opens on the first image.
				imgWatch.init(patchList, 0, detail.uid);
				imgWatch.show();
			}
		});
	}

	/**
	 * 每次回到页面都重新取详情，新加的楼层和赞数随之显示
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first show and on every return to this screen, so floors and likes added on
		// other screens appear here.
		loadingv.show();
		JkzxGetQuestionDetailParam param = new JkzxGetQuestionDetailParam();
		((ValbeNoApplication) getApplication()).getInstance();
		param.setUid(getUid());
		param.setSid(sid);
		JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();
		// Set before the request, so the result reaches onGetMyQuestionDetailOk or
		// onGetMyQuestionDetaiFailed.
		engine.listener = this;
		engine.getMyQuestionDetailList(param);
	}

	@Override
	public void onGetMyQuestionDetailOk(JkzxQuestionDetailResult result) {
		loadingv.hide();
		detail = result;
		questionText.setText(result.contx);
		// se 1 shows 男 and any other value shows 女, followed by the age; for example, se 2 and age
		// 30 give 女 30岁.
		sexText.setText((result.se == 1 ? "男" : "女") + " " + result.age + "岁");
		timeText.setText(StringUtils.formateTime(result.dt));
		tongwenNum.setText(result.favNum + "");
		// The photo thumbnail shows only when the question has images; imgs must not be null.
		patchImg.setVisibility(result.imgs.size() > 0 ? View.VISIBLE : View.GONE);
		// The adapter takes the result's floor list itself, along with cainaId and the viewer's
		// uid, and then redraws.
		cengAdapter.cengList = result.floorList;
		cengAdapter.cainaId = result.cainaId;
		cengAdapter.uid = getUid();
		cengAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetMyQuestionDetaiFailed(HealthDocError error) {
		// Keeps any earlier detail; the loading view's reload action calls onReload, which fetches
		// again.
		loadingv.showNetworkInfo();
	}

	/**
	 * 未登录时用户 id 为 -1，同 JkzxSearchActivity
	 */
	private int getUid() {
		// Uses the account's mUserID when an account is present, and
		// JkzxSearchActivity.NO_LOGIN_USERID otherwise.
		return ValbeNoApplication.mAccountInfo == null ? JkzxSearchActivity.NO_LOGIN_USERID : ValbeNoApplication.mAccountInfo.mUserID;
	}

	@Override
	public void onReload() {
		// Repeats the fetch by running onResume directly.
		onResume();
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	/**
	 * 回答：打开回复楼主的页面
	 */
	@Override
	public void OnTitleRightButtonClick() {
		// There is nothing to answer until the detail has loaded.
		if (detail == null) {
			return;
		}
		// Sends the asker's name and avatar, the question id as lid, and the question text.
		Intent intent = new Intent(getApplicationContext(), JkzxTalkToLZActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("name", detail.user.getName());
		bundle.putString("askImg", detail.user.getImg());
		bundle.putInt("lid", sid);
		bundle.putString("question", detail.contx);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The listener callbacks from here on are empty, because this screen only listens to the
	 * question-detail request.
	 */
	@Override
	public void onGetHotListFailed(HealthDocError error) {
	}

	@Override
	public void onGetHotListOk(JkzxGetHotResult result) {
	}

	@Override
	public void onGetPartListFailed(HealthDocError error) {
	}

	@Override
	public void onGetPartListOk(JkzxGetPartListResult result) {
	}

	@Override
	public void onGetQuestionFailed(HealthDocError error) {
	}

	@Override
	public void onGetQuestionOK(JkzxGetMyQuestionListResult result) {
	}

	@Override
	public void onUpdateQuestionFailed(HealthDocError error) {
	}

	@Override
	public void onUpdateQuestionOk(HealthReserveResponseResult result) {
	}

	@Override
	public void onDelQuestionFailed(HealthDocError error) {
	}

	@Override
	public void onDelQuestionOk(HealthReserveResponseResult result) {
	}

	@Override
	public void onGetMyPatchFailed(HealthDocError error) {
	}

	@Override
	public void onGetMyPatchOk(JkzxGetMyPatchResult result) {
	}

	@Override
	public void onDelPatchFailed(HealthDocError error) {
	}

	@Override
	public void onDelPatchOk(HealthReserveResponseResult result) {
	}

	@Override
	public void onGetQuestionCengDetailFailed(HealthDocError error) {
	}

	@Override
	public void onGetQuestionCengDetailOK(JkzxQuestionCengResult result) {
	}

	@Override
	public void onUpdateTalkFailed(HealthDocError error) {
	}

	@Override
	public void onUpdateTalkOK(HealthReserveResponseResult result) {
	}

	@Override
	public void onUpdateZanFailed(HealthDocError error) {
	}

	@Override
	public void onUpdateZanOK(HealthReserveResponseResult result) {
	}

	@Override
	public void onGetMyStatusFailed(HealthDocError error) {
	}

	@Override
	public void onGetMyStatusOk(JkzxGetMyStatusResult result) {
	}

	@Override
	public void onUpdateAcceptFailed(HealthDocError error) {
	}

	@Override
	public void onUpdateAcceptOK(HealthReserveResponseResult result) {
	}
}
