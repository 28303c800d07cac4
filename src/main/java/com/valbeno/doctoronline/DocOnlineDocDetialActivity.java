/*
 * Doctor detail screen. It shows the name and photo passed in the intent at once, then requests
 * the full profile and fills the level, hospital, section and specialty fields when it arrives.
 * One lazily created remote engine serves both the detail request and the add-favorite request,
 * and it reports back through this activity's callbacks. The favorite button is disabled when the
 * server reports the doctor as already favored or accepts a new favorite. The booking button sends
 * a signed-out user to login; otherwise it opens the order screen with the doctor's id, name,
 * photo and the level fetched so far.
 */
package com.valbeno.doctoronline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;
import com.valbeno.doctoronline.basic.DocOnlineError;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;
import com.valbeno.doctoronline.basic.SimpleImageLoader;
import com.valbeno.util.StringUtils;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;

/**
 * 医生详情：基本信息、收藏、门诊时间表、预约咨询
 */
public class DocOnlineDocDetialActivity extends BaseActivity implements HCLoadingView.HCLoadingViewListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {

	private DocOnlineRemoteEngine remoteEngine = null;
	private HCNavigationTitleView navigation_title = null;
	private HCLoadingView loadingv;
	private String doctorID;
	private String doctorName;
	private String photoUrl;
	/**
	 * Starts empty and is filled only by a successful detail response, so booking before that
	 * response arrives passes an empty level.
	 */
	private String level = "";
	private ImageView headImg;
	private TextView docNameView;
	private TextView zhichenView;
	private TextView hospitalView;
	private TextView sectorView;
	private TextView goodAtView;
	private Button favButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_online_doc_detial);
		doctorID = getIntent().getStringExtra("doctorID");
		doctorName = getIntent().getStringExtra("doctorName");
		photoUrl = getIntent().getStringExtra("PhotoUrl");

		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(doctorName);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(false);
		loadingv = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loadingv.registerReloadListener(this);

		headImg = (ImageView) findViewById(R.id.headImg);
		docNameView = (TextView) findViewById(R.id.doctorname);
		zhichenView = (TextView) findViewById(R.id.doctor_zhichen);
		hospitalView = (TextView) findViewById(R.id.hospital_name);
		sectorView = (TextView) findViewById(R.id.sector_name);
		goodAtView = (TextView) findViewById(R.id.goodat);
		docNameView.setText(doctorName);
		// A null or empty photo URL falls back to the bundled default picture.
		if (photoUrl != null && !"".equals(photoUrl)) {
			SimpleImageLoader.display(headImg, photoUrl);
		} else {
			headImg.setImageResource(R.drawable.jkzc_main_default_pic);
		}

		// 收藏医生
		favButton = (Button) findViewById(R.id.btnFav);
		favButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DocOnlineRequestAddFavoriteParam param = new DocOnlineRequestAddFavoriteParam();
				param.projectKey = 204;
				param.doctorID = doctorID;
				getEngine().addFavoriteDoctor(param);
			}
		});
		// 门诊时间表
		findViewById(R.id.detial).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MenzhenDialog(DocOnlineDocDetialActivity.this, android.R.style.Theme_Dialog, doctorID).show();
			}
		});
		// 预约咨询
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 未登录时先去登录，不下单
				if (!StringUtils.isNotEmpty(ValbeNoApplication.mApplication.getStringValue("account"))) {
					startActivity(new Intent(DocOnlineDocDetialActivity.this, PersonalCenterLoginActivity.class));
					return;
				}
				Intent intent = new Intent(DocOnlineDocDetialActivity.this, DocOnlineOrderActivity.class);
				intent.putExtra("doctorID", doctorID);
				intent.putExtra("doctorName", doctorName);
				intent.putExtra("PhotoUrl", photoUrl);
				intent.putExtra("level", level);
				startActivity(intent);
			}
		});
		onRequestData();
	}

	private DocOnlineRemoteEngine getEngine() {
		if (remoteEngine == null) {
			remoteEngine = new DocOnlineRemoteEngine();
		}
		// The listener is reassigned on every call, so each request started here reports to this
		// activity.
		remoteEngine.listener = this;
		return remoteEngine;
	}

	private void onRequestData() {
		loadingv.showLoadingStatus();
		DocOnlineRequestDocDetialParam param = new DocOnlineRequestDocDetialParam();
		// Precondition: the doctorID extra must be a decimal integer string, or Integer.valueOf
		// throws.
		param.doctorID = Integer.valueOf(doctorID);
		getEngine().getDocDetial(param);
	}

	@Override
	public void OnGetDocDetialOK(DocOnlineResponseDocDetialResult result) {
		// The loading view is hidden first and shown again only to display the no-data message
		// when the response lacks a detail or its basic info.
		loadingv.hide();
		if (result.docDetial == null || result.docDetial.basicInfo == null) {
			loadingv.show();
			loadingv.showNoDataInfo();
			return;
		}
		DoctorInfoBean info = result.docDetial.basicInfo;
		level = info.level;
		docNameView.setText(info.DoctorName);
		zhichenView.setText(info.level);
		hospitalView.setText(info.HospitalName);
		sectorView.setText(info.SectionName);
		goodAtView.setText(info.GoodAt);
		// Only IsFav "1" marks the doctor as already favored; any other value leaves the button
		// enabled.
		if ("1".equals(result.docDetial.isFav)) {
			favButton.setText(R.string.doc_online_detial_faved);
			favButton.setEnabled(false);
		}
	}

	@Override
	public void OnGetDocDetialFalied(DocOnlineError error) {
		loadingv.show();
		loadingv.showNetworkInfo();
	}

	@Override
	public void AddFavoriteDoctorOK(DocOnlineResponseResult result) {
		// Only code "0" marks the favorite as saved; the server's message is shown as a toast in
		// either case.
		if ("0".equals(result.code)) {
			favButton.setText(R.string.doc_online_detial_faved);
			favButton.setEnabled(false);
		}
		Toast.makeText(this, result.resultMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void AddFavoriteDoctorFalied(DocOnlineError error) {
		// A request failure shows the generic no-network hint rather than a server message.
		Toast.makeText(this, R.string.main_load_no_network_refresh, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onReload() {
		// Reload repeats the same detail request and shows the loading state again.
		onRequestData();
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
