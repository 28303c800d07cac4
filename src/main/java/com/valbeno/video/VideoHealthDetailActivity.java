package com.valbeno.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情：标题、简介、图片，播放(系统播放器)、点赞与收藏，下方为同类推荐。
 * 来自列表时带 talksId/title/titleInfo/imgurl/fileurl/classid/zan/sc，来自推送时只有 id。
 */
public class VideoHealthDetailActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ValbeNoApplication app = null;
	private String device_uuid = "";
	private String user_id = "";
	private String talksId = "";
	private String fileurl = "";
	private int classid = 0;
	private int zan = 0;
	private int sc = 0;

	private TextView tvTitle;
	private TextView tvInfo;
	private ImageView imgPic;
	private TextView btnZan;
	private TextView btnSc;
	private ListView lvRecommend;
	private List<VideoDetailRecommnd> recommnds = new ArrayList<VideoDetailRecommnd>();
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_health_detail);
		app = (ValbeNoApplication) getApplication();
		device_uuid = app.getStringValue("device_uuid");
		if (ValbeNoApplication.mAccountInfo != null) {
			user_id = String.valueOf(ValbeNoApplication.mAccountInfo.mUserID);
		}

		HCNavigationTitleView navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(getString(R.string.video_detail_title));
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);

		tvTitle = (TextView) findViewById(R.id.video_detail_tvTitle);
		tvInfo = (TextView) findViewById(R.id.video_detail_tvContent);
		imgPic = (ImageView) findViewById(R.id.video_detail_imgBig);
		btnZan = (TextView) findViewById(R.id.btnZan);
		btnSc = (TextView) findViewById(R.id.btnSc);
		lvRecommend = (ListView) findViewById(R.id.video_detail_lv);
		findViewById(R.id.video_detail_img_play).setOnClickListener(this);
		btnZan.setOnClickListener(this);
		btnSc.setOnClickListener(this);
		lvRecommend.setOnItemClickListener(this);

		Intent intent = getIntent();
		if (intent.getStringExtra("id") != null) {
			// 推送只带 id，其余从详情接口取
			talksId = intent.getStringExtra("id");
		} else {
			talksId = intent.getStringExtra("talksId");
			fileurl = intent.getStringExtra("fileurl");
			classid = intent.getIntExtra("classid", 0);
			zan = intent.getIntExtra("zan", 0);
			sc = intent.getIntExtra("sc", 0);
			showDetail(intent.getStringExtra("title"), intent.getStringExtra("titleInfo"), intent.getStringExtra("imgurl"));
		}

		VideoRemoteEngine engine = new VideoRemoteEngine();
		engine.listener = new VideoSimpleListener() {
			@Override
			public void onGetVideoDetailOk(VideoDetailResponseResult result) {
				if (result.detail == null) {
					return;
				}
				fileurl = result.detail.TalksFile;
				String comment = result.detail.UComment;
				if (comment != null && comment.length() >= 3) {
					sc = Integer.valueOf(comment.substring(1, 2));
					zan = Integer.valueOf(comment.substring(2, 3));
				}
				showDetail(result.detail.TalksTitle, result.TalksContent, result.detail.TalksImage);
				loadRecommnd();
			}
		};
		VideoDetailParam param = new VideoDetailParam();
		param.ClientGuid = device_uuid;
		param.UserId = user_id;
		param.TalksID = talksId;
		engine.getVideoDetailInfo(param);
	}

	private void showDetail(String title, String info, String imgurl) {
		tvTitle.setText(title);
		tvInfo.setText(info);
		if (imgurl != null && !imgurl.equals("")) {
			SimpleImageLoader.display(imgPic, imgurl);
		}
		btnZan.setText(getString(zan == 1 ? R.string.video_detail_zaned : R.string.video_detail_zan));
		btnSc.setText(getString(sc == 1 ? R.string.video_detail_sced : R.string.video_detail_sc));
	}

	// 同类视频推荐，排除当前这条
	private void loadRecommnd() {
		VideoRemoteEngine engine = new VideoRemoteEngine();
		engine.listener = new VideoSimpleListener() {
			@Override
			public void onGetVideoDetailRecommndOk(VideoDetailRecommndResponseResult result) {
				recommnds.clear();
				List<String> titles = new ArrayList<String>();
				for (int i = 0; result.recommnds != null && i < result.recommnds.size(); i++) {
					if (!result.recommnds.get(i).TalksID.equals(talksId)) {
						recommnds.add(result.recommnds.get(i));
						titles.add(result.recommnds.get(i).TalksTitle);
					}
				}
				lvRecommend.setAdapter(new ArrayAdapter<String>(VideoHealthDetailActivity.this,
						android.R.layout.simple_list_item_1, titles));
			}
		};
		VideoDetailRecommndParam param = new VideoDetailRecommndParam();
		param.ClientGuid = device_uuid;
		param.UserId = user_id;
		param.PageSize = 4;
		param.Page = 1;
		param.TalksType = 2;
		param.TalksClassID = classid;
		param.OrderBy = 3;
		param.TalksID = Integer.valueOf(talksId);
		engine.getVideoDetailRecommndInfo(param);
	}

	// 点赞(1/0)、收藏(2/12)与播放记录(4)在工作线程中提交，成功后刷新按钮
	private void postComment(final int comment) {
		new Thread() {
			public void run() {
				final VideoDetailInfo.ZanInfo zanInfo = new VideoDetailInfo().createZanInfoInstance();
				VideoUtils.getHealthTalksCommentInfo(device_uuid, user_id, talksId, comment, zanInfo);
				mHandler.post(new Runnable() {
					public void run() {
						if (!"0".equals(zanInfo.zanCode)) {
							return;
						}
						if (comment == 1 || comment == 0) {
							zan = comment;
							app.setBooleanValue("video_zan_reload", true);
						} else if (comment == 2 || comment == 12) {
							sc = comment == 2 ? 1 : 0;
						}
						btnZan.setText(getString(zan == 1 ? R.string.video_detail_zaned : R.string.video_detail_zan));
						btnSc.setText(getString(sc == 1 ? R.string.video_detail_sced : R.string.video_detail_sc));
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_detail_img_play:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(fileurl), "video/*");
			startActivity(intent);
			postComment(4);
			break;
		case R.id.btnZan:
			postComment(zan == 1 ? 0 : 1);
			break;
		case R.id.btnSc:
			postComment(sc == 1 ? 12 : 2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoDetailRecommnd r = recommnds.get(position);
		Intent intent = new Intent(this, VideoHealthDetailActivity.class);
		intent.putExtra("talksId", r.TalksID);
		intent.putExtra("title", r.TalksTitle);
		intent.putExtra("titleInfo", r.TalksInfo);
		intent.putExtra("imgurl", r.TalksImage);
		intent.putExtra("fileurl", r.TalksFile);
		intent.putExtra("classid", classid);
		startActivity(intent);
		finish();
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
