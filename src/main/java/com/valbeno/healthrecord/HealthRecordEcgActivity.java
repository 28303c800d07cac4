/*
 * Shows a user's ECG recordings one file at a time. On creation it requests a list of ECG file
 * records (URL plus date) for a date range, then downloads the first file's XML, parses it with
 * SAX on a worker thread into an AnnotatedECG, and fills twelve lead charts plus the measurement
 * texts. The load_type field tells the shared remote-engine callbacks whether a response is the
 * file list or one file's content. ECG_RECORDS_INDEX and the two arrow buttons step through the
 * list, and record_type lets the failure callback undo that step. Worker threads hand results back
 * through myHandler's message codes, which chain parse, lead copy, float conversion and pager
 * rebuild in that order.
 */
package com.valbeno.healthrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCLoadingView.HCLoadingViewListener;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCNavigationTitleView.HCNavigationTitleViewListener;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRemoteEngine.HCRemoteEngineError;
import com.valbeno.HCRemoteEngine.HCRemoteEngineListener;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.R;
import com.valbeno.customview.HCOnTouchdownView;
import com.valbeno.healthrecord.bean.AnnotatedECG;
import com.valbeno.healthrecord.bean.ECGRqData;
import com.valbeno.healthrecord.bean.RqMeasurementDataParamEntity;
import com.valbeno.jkzx.JkzxMainActivity;
import com.valbeno.util.Const;
import com.valbeno.util.StringUtils;

import java.io.Serializable;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 功    能：心电数据
 * */
public class HealthRecordEcgActivity extends Activity implements
		HCNavigationTitleViewListener, HCLoadingViewListener,
		HCRemoteEngineListener {

	// 对应XML解析
	private static final int RESOLVE_XML_MSG = 0;
	// 对应XML解析失败
	private static final int RESOLVE_XML_ERROR_MSG = 1;
	// 对应数据解析
	private static final int ANALYSIS_DATA_MSG = 2;
	// 数据解析错误
	private static final int ANALYSIS_DATA_ERROR_MSG = 3;
	// 设置adapter
	private static final int SET_ADAPTER_MSG = 4;
	
	// 导航条
	private HCNavigationTitleView navigation_title = null;
	// 加载View
	private HCLoadingView loading_v = null;
	// 依据http数据加载请求ecg 文件日期的记录数
	private int ECG_RECORD_NUM = 50;
	// ecg 原始数据列表
	private ArrayList<ECGRqData> ecgRqDataList = new ArrayList<ECGRqData>();
	// 请求ecg数据的index
	private int ECG_RECORDS_INDEX = 0;
	// ecg数据
	private AnnotatedECG mAnnotatedECG = null;
	// 数字笔记本日期
	private TextView tvEcgDate;

	// btn
	private ImageView imgArrowL, imgArrowR;
	// ---------------------------------
	private ImageView imgCall, imgSubmit, imgYygh;// 电话，咨询，预约
	/**
	 * Made visible only after a successful parse and hidden again on a parse error, so the
	 * all-leads screen is not opened from stale or missing data.
	 */
	private LinearLayout llViewAll;

	// 指标
	private TextView tvItemNameHR, tvItemNameP, tvItemNamePR, tvItemNameQrs,
			tvItemNameQtQtc, tvItemNamePQrsT, tvItemNameRv5Sv1;
	/**
	 * Unit labels are set once in initView and never change between records.
	 */
	private TextView tvItemUnitHR, tvItemUnitP, tvItemUnitPR, tvItemUnitQrs,
			tvItemUnitQtQtc, tvItemUnitPQrsT, tvItemUnitRv5Sv1;
	/**
	 * Filled by doShowECGData; a value whose source field is empty keeps the text from the
	 * previously shown record.
	 */
	private TextView tvItemValueHR, tvItemValueP, tvItemValuePR, tvItemValueQrs,
			tvItemValueQtQtc, tvItemValuePQrsT, tvItemValueRv5Sv1;
	// 心电结果
	private TextView tvEcgResult;
	// 心电数值缩小倍数
	private int valueMultiples = 30;
	// 心电图显示宽高
	private int width;
	/**
	 * Chart height in pixels, derived from 100dp in initView; width is the full screen width in
	 * pixels.
	 */
	private int height;
	// 数字笔记本下12个小图标的集合
	private ViewPager viewpager = null;
	/**
	 * Page views handed to the pager; replaced with twelve freshly inflated views each time
	 * SET_ADAPTER_MSG is handled, which discards the previously drawn charts.
	 */
	private List<View> list = null;
	/**
	 * Converted drawing points per lead, filled on a worker thread in ANALYSIS_DATA_MSG and read
	 * by the adapter; entry i is drawn on page i.
	 */
	private List<EcgEntity> mEcgEntity = new ArrayList<EcgEntity>();
	// 自定义适配器
	private ViewPagerAdapter mPagerAdapter;
	// Ecg 数值对象定义
	private String digits_I = "";
	/**
	 * Raw sample strings per lead, copied from the parsed ECG in doShowECGData; they stay empty
	 * until the first file is parsed, so the all-leads screen would receive empty data before
	 * that.
	 */
	private String digits_II = "";
	private String digits_III = "";
	private String digits_aVR = "";
	private String digits_aVL = "";
	private String digits_aVf = "";
	private String digits_V1 = "";
	private String digits_V2 = "";
	private String digits_V3 = "";
	private String digits_V4 = "";
	private String digits_V5 = "";
	private String digits_V6 = "";
	/**
	 * Twelve leads in the order I, II, III, aVR, aVL, aVF, V1 to V6; this order matches the page
	 * order, and MyItemClickListener indexes it by page position.
	 */
	private List<EcgParameter> tempEcgParameters;

	/**
	 * Number dialled by the call button.
	 */
	private String telNumber = "02500000000";
	/**
	 * Which request is in flight; set just before each request and read by both engine callbacks
	 * to decide how to treat the response.
	 */
	private LOAD_TYPE load_type = LOAD_TYPE.LOAD_TYPE_FILE;
	/**
	 * Direction of the last arrow press; the failure callback uses it to reverse the index change
	 * that preceded the failed download.
	 */
	private RECORD_TYPE record_type = RECORD_TYPE.RECORD_TYPE_RIGHT;

	/**
	 * 记录类型
	 * */
	private static enum RECORD_TYPE {
		// 向左
		RECORD_TYPE_LEFT,
		// 向右
		RECORD_TYPE_RIGHT
	};

	/**
	 * 加载类型
	 * */
	private static enum LOAD_TYPE {
		// 加载标题
		LOAD_TYPE_FILE,
		// 加载数据
		LOAD_TYPE_DATA
	};

	/**
	 * One listener for the arrows, the view-all row and the three bottom icons; it dispatches on
	 * the clicked view's id.
	 */
	OnClickListener onclick_handler = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// Created for every click but only filled for the view-all row and the booking icon.
			Bundle bundle = new Bundle();

			switch (arg0.getId()) {
			// 向左
			case R.id.imgArrowL:
				record_type = RECORD_TYPE.RECORD_TYPE_LEFT;
				// The index is moved before the bounds check and moved back if it left the list;
				// for example at index 0 a left press gives -1, shows the toast and restores 0.
				ECG_RECORDS_INDEX--;
				// 判定是否超出范围
				if (ECG_RECORDS_INDEX < 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.myhealth_ecg_upper_limit_error),
							Toast.LENGTH_SHORT).show();
					// 恢复ECG_RECORDS_INDEX的值
					ECG_RECORDS_INDEX++;
					return;
				} else {
					// Loads the file at the new index; the date text is only updated when the
					// download succeeds.
					getECGData(ecgRqDataList.get(ECG_RECORDS_INDEX)
							.getFileUrl());
					// Arrows stay disabled until a success or failure callback re-enables them, so
					// the index cannot move again while this download is pending.
					doBtnArrowEnable(false);
				}
				break;
			// 向右
			case R.id.imgArrowR:
				record_type = RECORD_TYPE.RECORD_TYPE_RIGHT;
				ECG_RECORDS_INDEX++;
				// With an empty list the bound is -1, so any right press becomes 1 > -1, shows the
				// toast and is undone.
				if (ECG_RECORDS_INDEX > ecgRqDataList.size() - 1) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.myhealth_ecg_lower_limit_error),
							Toast.LENGTH_SHORT).show();
					ECG_RECORDS_INDEX--;
					return;
				} else {
					getECGData(ecgRqDataList.get(ECG_RECORDS_INDEX)
							.getFileUrl());
					doBtnArrowEnable(false);
				}
				break;
			// 查看所有心电数据
			case R.id.llViewAll:
				// Sends all twelve leads to EcgInfoActivity, built here in reverse order from V6
				// down to I, unlike tempEcgParameters.
				Intent ecgInfoIntent = new Intent(HealthRecordEcgActivity.this,
						EcgInfoActivity.class);
				// 传递ecg数据
				List<EcgParameter> ecgParameters = new ArrayList<EcgParameter>();

				EcgParameter ecgV6 = new EcgParameter();
				ecgV6.setParameterName("V6");
				ecgV6.setParameterData(digits_V6);
				ecgParameters.add(ecgV6);

				EcgParameter ecgV5 = new EcgParameter();
				ecgV5.setParameterName("V5");
				ecgV5.setParameterData(digits_V5);
				ecgParameters.add(ecgV5);

				EcgParameter ecgV4 = new EcgParameter();
				ecgV4.setParameterName("V4");
				ecgV4.setParameterData(digits_V4);
				ecgParameters.add(ecgV4);

				EcgParameter ecgV3 = new EcgParameter();
				ecgV3.setParameterName("V3");
				ecgV3.setParameterData(digits_V3);
				ecgParameters.add(ecgV3);

				EcgParameter ecgV2 = new EcgParameter();
				ecgV2.setParameterName("V2");
				ecgV2.setParameterData(digits_V2);
				ecgParameters.add(ecgV2);

				EcgParameter ecgV1 = new EcgParameter();
				ecgV1.setParameterName("V1");
				ecgV1.setParameterData(digits_V1);
				ecgParameters.add(ecgV1);

				EcgParameter ecgAVF = new EcgParameter();
				ecgAVF.setParameterName("aVF");
				ecgAVF.setParameterData(digits_aVf);
				ecgParameters.add(ecgAVF);

				EcgParameter ecgAVL = new EcgParameter();
				ecgAVL.setParameterName("aVL");
				ecgAVL.setParameterData(digits_aVL);
				ecgParameters.add(ecgAVL);

				EcgParameter ecgAVR = new EcgParameter();
				ecgAVR.setParameterName("aVR");
				ecgAVR.setParameterData(digits_aVR);
				ecgParameters.add(ecgAVR);

				EcgParameter ecgIII = new EcgParameter();
				ecgIII.setParameterName("III");
				ecgIII.setParameterData(digits_III);
				ecgParameters.add(ecgIII);

				EcgParameter ecgII = new EcgParameter();
				ecgII.setParameterName("II");
				ecgII.setParameterData(digits_II);
				ecgParameters.add(ecgII);

				EcgParameter ecgI = new EcgParameter();
				ecgI.setParameterName("I");
				ecgI.setParameterData(digits_I);
				ecgParameters.add(ecgI);

				// The cast is needed because the variable is typed as List; the ArrayList behind
				// it is serializable.
				bundle.putSerializable("data",
						(Serializable) ecgParameters);

				ecgInfoIntent.putExtras(bundle);

				startActivity(ecgInfoIntent);

				break;
			// 点击电话按钮
			case R.id.imgCall:
				// ACTION_CALL places the call directly rather than opening the dialler, which on
				// Android requires the call-phone permission.
				Intent intent = new Intent(android.content.Intent.ACTION_CALL,
						Uri.parse("tel:" + telNumber));
				startActivity(intent);
				break;
			// 点击咨询按钮
			case R.id.imgSubmit:
				Intent jkzxIntent = new Intent(HealthRecordEcgActivity.this,
						JkzxMainActivity.class);
				startActivity(jkzxIntent);
				break;
			// 点击预约挂号
			case R.id.imgYygh:
				Intent yyghIntent = new Intent(HealthRecordEcgActivity.this,
						ValbeNoWebActivity.class);
				// The web screen reads the page to open from the "url" extra.
				bundle.putString("url", Const.WebUrl.YYGH_URL);
				yyghIntent.putExtras(bundle);
				startActivity(yyghIntent);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel by adding 0.5 before truncating: 100dp at density 1.5 gives
		// 150.5, then 150; at density 1.333 it gives 133.8, then 133.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**用于处理后台数据返回的handler*/
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		// Runs on the thread that created the activity, so worker threads post results here
		// instead of touching views themselves.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 解析xml数据
			case RESOLVE_XML_MSG:
				// The parse succeeded and mAnnotatedECG holds the new record.
				llViewAll.setVisibility(View.VISIBLE);
				// 显示数据
				doShowECGData(mAnnotatedECG);
				break;
			// xml解析失败
			case RESOLVE_XML_ERROR_MSG:
				// Clearing the converted leads makes the rebuilt pages show blank templates
				// instead of the previous record's curves.
				mEcgEntity.clear();
				llViewAll.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),
						getString(R.string.myhealth_ecg_analysis_data_error),
						Toast.LENGTH_SHORT).show();
				// Queues the rebuild after this message, going through the same path as a
				// successful conversion.
				myHandler.sendEmptyMessage(SET_ADAPTER_MSG);
				break;
			// 分析心电数据
			case ANALYSIS_DATA_MSG:
				// 执行adapter初始化操作
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Converts each lead string to drawing points off the main thread; an
						// exception stops the loop, so mEcgEntity may hold only the leads
						// converted so far.
						try {
							mEcgEntity.clear();
							for (int i = 0; i < tempEcgParameters.size(); i++) {
								EcgEntity ecgEntity = new EcgEntity();
								ecgEntity.setParameterName(tempEcgParameters
										.get(i).getParameterName());
								ecgEntity
										.setParameterData(stringtoFloatList(tempEcgParameters
												.get(i).getParameterData()));
								mEcgEntity.add(ecgEntity);
							}
						} catch (Exception e) {
							Message error_msg = new Message();
							error_msg.what = ANALYSIS_DATA_ERROR_MSG;
							myHandler.sendMessage(error_msg);
							e.printStackTrace();
						}
						// Sent whether or not conversion failed, so the pager is rebuilt with
						// whatever leads were converted, possibly none.
						Message anly_msg = new Message();
						anly_msg.what = SET_ADAPTER_MSG;
						myHandler.sendMessage(anly_msg);

					}
				}).start();
				break;
			// 数据解析出错
			case ANALYSIS_DATA_ERROR_MSG:
				Toast.makeText(getApplicationContext(),
						getString(R.string.myhealth_ecg_analysis_data_error),
						Toast.LENGTH_SHORT).show();
				break;

			case SET_ADAPTER_MSG:
				// 初始化12个view
				initViewPage();
				mPagerAdapter = new ViewPagerAdapter(list);
				viewpager.setAdapter(mPagerAdapter);
				// The pager reads mEcgEntity again as it instantiates each page of the new
				// adapter.
				mPagerAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_myhealth_ecg);

		// Views must be bound before the request starts, because the response callbacks write to
		// them.
		initView();

		getECGFileAndDate();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The left title button is routed to onTitleLeftButtonClick through the registered
		// listener.
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle(getString(R.string.myhealth_ecg_title));
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);

		loading_v = (HCLoadingView) findViewById(R.id.loading_status);
		// A reload tap on this view calls onReload, which repeats the file-list request.
		loading_v.registerReloadListener(this);

		imgArrowL = (ImageView) findViewById(R.id.imgArrowL);
		imgArrowR = (ImageView) findViewById(R.id.imgArrowR);
		// 心电数据日期
		tvEcgDate = (TextView) findViewById(R.id.tvEcgDate);

		// 点击效果
		HCOnTouchdownView.OnTouchdown(imgArrowL, 0.5f);
		HCOnTouchdownView.OnTouchdown(imgArrowR, 0.5f);

		llViewAll = (LinearLayout) findViewById(R.id.llViewAll);
		HCOnTouchdownView.OnTouchdown(llViewAll, 0.5f);

		// 指标初始化
		/**HR*/
		tvItemNameHR = (TextView) findViewById(R.id.inc_item_hr)
				.findViewById(R.id.tvItemName);
		// Each indicator row is an included layout with the same three child ids, so each lookup
		// starts from the row's include id.
		tvItemNameHR.setText(getString(R.string.myhealth_ecg_item_0));
		tvItemUnitHR = (TextView) findViewById(R.id.inc_item_hr)
				.findViewById(R.id.tvItemUnit);
		tvItemUnitHR.setText(getString(R.string.myhealth_ecg_item_unit_0));
		tvItemValueHR = (TextView) findViewById(R.id.inc_item_hr)
				.findViewById(R.id.tvItemValue);

		/**P*/
		tvItemNameP = (TextView) findViewById(R.id.inc_item_p).findViewById(
				R.id.tvItemName);
		tvItemNameP.setText(getString(R.string.myhealth_ecg_item_1));
		tvItemUnitP = (TextView) findViewById(R.id.inc_item_p).findViewById(
				R.id.tvItemUnit);
		tvItemUnitP.setText(getString(R.string.myhealth_ecg_item_unit_1));
		tvItemValueP = (TextView) findViewById(R.id.inc_item_p).findViewById(
				R.id.tvItemValue);

		/**PR*/
		tvItemNamePR = (TextView) findViewById(R.id.inc_item_pr).findViewById(
				R.id.tvItemName);
		tvItemNamePR.setText(getString(R.string.myhealth_ecg_item_2));
		tvItemUnitPR = (TextView) findViewById(R.id.inc_item_pr).findViewById(
				R.id.tvItemUnit);
		tvItemUnitPR.setText(getString(R.string.myhealth_ecg_item_unit_1));
		tvItemValuePR = (TextView) findViewById(R.id.inc_item_pr).findViewById(
				R.id.tvItemValue);

		/**QRS*/
		tvItemNameQrs = (TextView) findViewById(R.id.inc_item_qrs)
				.findViewById(R.id.tvItemName);
		tvItemNameQrs.setText(getString(R.string.myhealth_ecg_item_3));
		tvItemUnitQrs = (TextView) findViewById(R.id.inc_item_qrs)
				.findViewById(R.id.tvItemUnit);
		tvItemUnitQrs.setText(getString(R.string.myhealth_ecg_item_unit_1));
		tvItemValueQrs = (TextView) findViewById(R.id.inc_item_qrs)
				.findViewById(R.id.tvItemValue);

		/**QT/QTc*/
		tvItemNameQtQtc = (TextView) findViewById(R.id.inc_item_qt_qtc)
				.findViewById(R.id.tvItemName);
		tvItemNameQtQtc.setText(getString(R.string.myhealth_ecg_item_4));
		tvItemUnitQtQtc = (TextView) findViewById(R.id.inc_item_qt_qtc)
				.findViewById(R.id.tvItemUnit);
		tvItemUnitQtQtc.setText(getString(R.string.myhealth_ecg_item_unit_1));
		tvItemValueQtQtc = (TextView) findViewById(R.id.inc_item_qt_qtc)
				.findViewById(R.id.tvItemValue);

		/**P-QRS-T*/
		tvItemNamePQrsT = (TextView) findViewById(R.id.inc_item_p_qrs_t)
				.findViewById(R.id.tvItemName);
		tvItemNamePQrsT.setText(getString(R.string.myhealth_ecg_item_5));
		tvItemUnitPQrsT = (TextView) findViewById(R.id.inc_item_p_qrs_t)
				.findViewById(R.id.tvItemUnit);
		tvItemUnitPQrsT.setText(getString(R.string.myhealth_ecg_item_unit_2));
		tvItemValuePQrsT = (TextView) findViewById(R.id.inc_item_p_qrs_t)
				.findViewById(R.id.tvItemValue);

		/**RV5/SV1*/
		tvItemNameRv5Sv1 = (TextView) findViewById(R.id.inc_item_rv5_sv1)
				.findViewById(R.id.tvItemName);
		tvItemNameRv5Sv1.setText(getString(R.string.myhealth_ecg_item_6));
		tvItemUnitRv5Sv1 = (TextView) findViewById(R.id.inc_item_rv5_sv1)
				.findViewById(R.id.tvItemUnit);
		tvItemUnitRv5Sv1.setText(getString(R.string.myhealth_ecg_item_unit_3));
		tvItemValueRv5Sv1 = (TextView) findViewById(R.id.inc_item_rv5_sv1)
				.findViewById(R.id.tvItemValue);

		/**心电结果*/
		tvEcgResult = (TextView) findViewById(R.id.tvEcgResult);

		// 数字笔记本底部的几个图标
		imgCall = (ImageView) findViewById(R.id.imgCall);
		imgSubmit = (ImageView) findViewById(R.id.imgSubmit);
		imgYygh = (ImageView) findViewById(R.id.imgYygh);

		HCOnTouchdownView
				.OnTouchdown(imgCall, 0.5f);
		HCOnTouchdownView.OnTouchdown(imgSubmit,
				0.5f);
		HCOnTouchdownView
				.OnTouchdown(imgYygh, 0.5f);

		// 按钮响应事件
		imgArrowL.setOnClickListener(onclick_handler);
		imgArrowR.setOnClickListener(onclick_handler);
		llViewAll.setOnClickListener(onclick_handler);
		imgCall.setOnClickListener(onclick_handler);
		imgSubmit.setOnClickListener(onclick_handler);
		imgYygh.setOnClickListener(onclick_handler);

		// 初始化心电分控件
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// 实例化DisplayMetrics
		DisplayMetrics dm = new DisplayMetrics();
		// The screen width in pixels becomes the chart width passed to EcgChartView.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// 心电图高度按照 dp计算
		height = dip2px(this, 100);
		// 初始化12个view
		initViewPage();
		viewpager.setOnPageChangeListener(new ViewPagerPageChangeListener());

	}

	/**
	 * 初始化12个view
	 */
	private void initViewPage() {
		// Twelve copies of the same layout, one per lead; their list order is the page order and
		// must stay aligned with tempEcgParameters.
		View view1 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view2 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view3 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view4 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view5 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view6 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view7 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view8 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view9 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view10 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view11 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		View view12 = getLayoutInflater().inflate(R.layout.item_ecg, null);
		list = new ArrayList<View>();
		list.add(view1);
		list.add(view2);
		list.add(view3);
		list.add(view4);
		list.add(view5);
		list.add(view6);
		list.add(view7);
		list.add(view8);
		list.add(view9);
		list.add(view10);
		list.add(view11);
		list.add(view12);
	}

	/**
	 * 功能：由原始心电数据string转成画图像素List<Float>
	 * */
	private List<Float> stringtoFloatList(String str) {
		// Returns an empty list for an empty string or for 2501 or fewer tokens; only tokens from
		// index 2500 onward are used.
		List<Float> data = new ArrayList<Float>();
		if (StringUtils.isNotEmpty(str)) {
			// Splits on single spaces, so two spaces in a row yield an empty token, which fails to
			// parse below and becomes 0.
			String[] floatStr = str.split(" ");
			// Offset that lifts the lowest scaled sample to zero or above, so the whole curve sits
			// above the baseline.
			int beginX = deviationValue(floatStr); // 心电初始点
			if (floatStr != null && floatStr.length > 2501) {
				for (int i = 2500; i < floatStr.length; i++) {
					try {
						// Keeps every fifth sample, at indexes 2500, 2505 and so on, thinning the
						// trace by five.
						if (i % 5 == 0) {
							// Scales each kept sample down by valueMultiples and shifts it up:
							// token "-450" with beginX 20 becomes -450 / 30 + 20 = 5.
							data.add(Float.valueOf(Float.valueOf(floatStr[i])
									/ valueMultiples + beginX));
						}
					} catch (Exception e) {
						e.printStackTrace();
						// An unparsable token at a kept index still adds a point, at 0, so later
						// points keep their positions.
						data.add(Float.valueOf(0));
					}
				}
			}
		}
		return data;
	}

	/**
	 * 功能：纠正心电 初始点偏差
	 * */
	private int deviationValue(String[] floatStr) {
		// Returns the smallest multiple of 5 that makes the minimum scaled sample non-negative, or
		// 0 when no token parses or the minimum is already non-negative.
		int beginValue = 0;
		List<Float> floatValueList = new ArrayList<Float>();
		if (floatStr != null && floatStr.length > 2501) {
			// Scans every sample from index 2500, not just every fifth, so the offset also covers
			// samples that are not drawn.
			for (int i = 2500; i < floatStr.length; i++) {
				if (StringUtils.isNotEmpty(floatStr[i])) {
					try {
						floatValueList.add(Float.valueOf(floatStr[i]));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Sorting is used only to read the minimum at position 0.
		Collections.sort(floatValueList);
		if (floatValueList.isEmpty()) {
			return beginValue;
		}
		float minValue = floatValueList.get(0) / valueMultiples;
		int i = 0;
		while (true) {
			// Steps up in fives: minimum token -470 gives -470 / 30 ≈ -15.67; 15 still leaves it
			// below zero, 20 gives 4.33, so the offset is 20.
			if (minValue + i * 5 < 0) {
				i++;
			} else {
				beginValue = i * 5;
				break;
			}
		}
		return beginValue;
	}

	/**
	 * 获取Ecg 文件名称
	 * */
	private void getECGFileAndDate() {
		// 加载心电文件列表
		load_type = LOAD_TYPE.LOAD_TYPE_FILE;
		RqMeasurementDataParamEntity rqMeasurementDataParamEntity = new RqMeasurementDataParamEntity();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		// The range runs from a fixed start date to today, both formatted as yyyy-MM-dd.
		String str = formatter.format(date);
		rqMeasurementDataParamEntity.setDtStart("2015-01-01");
		rqMeasurementDataParamEntity.setDtEnd(str);
		rqMeasurementDataParamEntity.setCount(ECG_RECORD_NUM);
		// Results come back through this activity's remote-engine callbacks, since it is passed as
		// the listener.
		new EcgBll().requestEcgData(this, this, rqMeasurementDataParamEntity);
	}

	/**
	 * 获取ECG数据
	 * */
	private void getECGData(String fileUrl) {
		// 加载心电数据
		load_type = LOAD_TYPE.LOAD_TYPE_DATA;
		navigation_title.showProgress(true);
		new EcgBll().requestEcgFile(this, fileUrl, this);
	}

	/**
	 * 显示心电数据
	 * */
	private void doShowECGData(AnnotatedECG mAnnotatedECG) {
		// Copies the lead strings into fields so the click handlers can pass them to other screens
		// after this method returns.
		digits_I = mAnnotatedECG.getDigits_I();
		digits_II = mAnnotatedECG.getDigits_II();
		digits_III = mAnnotatedECG.getDigits_III();
		digits_aVR = mAnnotatedECG.getDigits_aVR();
		digits_aVL = mAnnotatedECG.getDigits_aVL();
		digits_aVf = mAnnotatedECG.getDigits_aVf();
		digits_V1 = mAnnotatedECG.getDigits_V1();
		digits_V2 = mAnnotatedECG.getDigits_V2();
		digits_V3 = mAnnotatedECG.getDigits_V3();
		digits_V4 = mAnnotatedECG.getDigits_V4();
		digits_V5 = mAnnotatedECG.getDigits_V5();
		digits_V6 = mAnnotatedECG.getDigits_V6();

		// A new list replaces the old one, so page clicks always read the record that was just
		// parsed.
		tempEcgParameters = new ArrayList<EcgParameter>();
		EcgParameter ecg24_I = new EcgParameter();
		ecg24_I.setParameterName("I");
		ecg24_I.setParameterData(digits_I);
		tempEcgParameters.add(ecg24_I);

		EcgParameter ecg24_II = new EcgParameter();
		ecg24_II.setParameterName("II");
		ecg24_II.setParameterData(digits_II);
		tempEcgParameters.add(ecg24_II);

		EcgParameter ecg24_III = new EcgParameter();
		ecg24_III.setParameterName("III");
		ecg24_III.setParameterData(digits_III);
		tempEcgParameters.add(ecg24_III);

		EcgParameter ecg24_aVR = new EcgParameter();
		ecg24_aVR.setParameterName("aVR");
		ecg24_aVR.setParameterData(digits_aVR);
		tempEcgParameters.add(ecg24_aVR);

		EcgParameter ecg24_aVL = new EcgParameter();
		ecg24_aVL.setParameterName("aVL");
		ecg24_aVL.setParameterData(digits_aVL);
		tempEcgParameters.add(ecg24_aVL);

		EcgParameter ecg24_aVF = new EcgParameter();
		ecg24_aVF.setParameterName("aVF");
		ecg24_aVF.setParameterData(digits_aVf);
		tempEcgParameters.add(ecg24_aVF);

		EcgParameter ecg12_V1 = new EcgParameter();
		ecg12_V1.setParameterName("V1");
		ecg12_V1.setParameterData(digits_V1);
		tempEcgParameters.add(ecg12_V1);

		EcgParameter ecg12_V2 = new EcgParameter();
		ecg12_V2.setParameterName("V2");
		ecg12_V2.setParameterData(digits_V2);
		tempEcgParameters.add(ecg12_V2);

		EcgParameter ecg12_V3 = new EcgParameter();
		ecg12_V3.setParameterName("V3");
		ecg12_V3.setParameterData(digits_V3);
		tempEcgParameters.add(ecg12_V3);

		EcgParameter ecg12_V4 = new EcgParameter();
		ecg12_V4.setParameterName("V4");
		ecg12_V4.setParameterData(digits_V4);
		tempEcgParameters.add(ecg12_V4);

		EcgParameter ecg12_V5 = new EcgParameter();
		ecg12_V5.setParameterName("V5");
		ecg12_V5.setParameterData(digits_V5);
		tempEcgParameters.add(ecg12_V5);

		EcgParameter ecg12_V6 = new EcgParameter();
		ecg12_V6.setParameterName("V6");
		ecg12_V6.setParameterData(digits_V6);
		tempEcgParameters.add(ecg12_V6);

		// 分析心电原始数据
		Message msg = new Message();
		msg.what = ANALYSIS_DATA_MSG;
		// Conversion runs in a later handler message, after the indicator texts below are set.
		myHandler.sendMessage(msg);

		if (StringUtils.isNotEmpty(mAnnotatedECG.getHR())) {
			String value0 = mAnnotatedECG.getHR();
			// Drops decimals by truncating toward zero: "72.8" becomes "72"; whole strings are
			// shown as received.
			if (value0.contains(".")) {
				double tempValue = Double.parseDouble(value0);
				value0 = String.valueOf((int) tempValue);
			}
			tvItemValueHR.setText(value0);
		}

		if (StringUtils.isNotEmpty(mAnnotatedECG.getP())) {
			String value1 = mAnnotatedECG.getP();
			if (value1.contains(".")) {
				double tempValue = Double.parseDouble(value1);
				value1 = String.valueOf((int) tempValue);
			}
			tvItemValueP.setText(value1);
		}

		if (StringUtils.isNotEmpty(mAnnotatedECG.getPR())) {
			String value2 = mAnnotatedECG.getPR();
			if (value2.contains(".")) {
				double tempValue = Double.parseDouble(value2);
				value2 = String.valueOf((int) tempValue);
			}
			tvItemValuePR.setText(value2);
		}

		if (StringUtils.isNotEmpty(mAnnotatedECG.getQRS())) {
			String value3 = mAnnotatedECG.getQRS();
			if (value3.contains(".")) {
				double tempValue = Double.parseDouble(value3);
				value3 = String.valueOf((int) tempValue);
			}
			tvItemValueQrs.setText(value3);
		}

		// Both QT and QTc must be present, otherwise the combined text is not updated.
		if (StringUtils.isNotEmpty(mAnnotatedECG.getQT())
				&& StringUtils.isNotEmpty(mAnnotatedECG.getQTc())) {
			String value4 = mAnnotatedECG.getQT();
			String value5 = mAnnotatedECG.getQTc();

			// 小数值取整
			if (value4.contains(".")) {
				double tempValue4 = Double.parseDouble(value4);
				value4 = String.valueOf((int) tempValue4);
			}

			if (value5.contains(".")) {
				double tempValue5 = Double.parseDouble(value5);
				value5 = String.valueOf((int) tempValue5);
			}
			tvItemValueQtQtc.setText(value4 + "/" + value5);
		}

		// All three P, QRS and T values must be present for the combined text to change.
		if (StringUtils.isNotEmpty(mAnnotatedECG.getP2())
				&& StringUtils.isNotEmpty(mAnnotatedECG.getQRS2())
				&& StringUtils.isNotEmpty(mAnnotatedECG.getT())) {
			String value6 = mAnnotatedECG.getP2();
			String value7 = mAnnotatedECG.getQRS2();
			String value8 = mAnnotatedECG.getT();

			// 小数值取整
			if (value6.contains(".")) {
				double tempValue6 = Double.parseDouble(value6);
				value6 = String.valueOf((int) tempValue6);
			}

			if (value7.contains(".")) {
				double tempValue7 = Double.parseDouble(value7);
				value7 = String.valueOf((int) tempValue7);
			}

			if (value8.contains(".")) {
				double tempValue8 = Double.parseDouble(value8);
				value8 = String.valueOf((int) tempValue8);
			}
			tvItemValuePQrsT
					.setText(value6 + "/" + value7 + "/" + value8);
		}

		if (StringUtils.isNotEmpty(mAnnotatedECG.getRV5())
				&& StringUtils.isNotEmpty(mAnnotatedECG.getSV1())) {
			String value9 = mAnnotatedECG.getRV5();
			String value10 = mAnnotatedECG.getSV1();
			// A non-zero value is divided by 1000, so "1250" shows as "1.25" and "800" as "0.8";
			// "0" is kept as written so it does not become "0.0".
			if (!value9.equals("0")) {
				value9 = String.valueOf((Double.valueOf(value9)) / 1000);
			}
			if (!value10.equals("0")) {
				value10 = String.valueOf((Double.valueOf(value10)) / 1000);
			}
			tvItemValueRv5Sv1.setText(value9 + "/" + value10);
		}
		// Set unconditionally, unlike the indicators above, so the result always comes from the
		// current record.
		tvEcgResult.setText(mAnnotatedECG.getResult());
	}

	/**
	 * 解析XML数据
	 * */
	private void parseXMLFile(String resultMessage) {
		// The existing object is reused, handed to the SAX handler and then replaced by whatever
		// the handler returns.
		if (mAnnotatedECG == null) {
			mAnnotatedECG = new AnnotatedECG();
		}
		// 处理心电数据
		try {
			StringReader reader = new StringReader(resultMessage);
			InputSource inputSource = new InputSource(reader);
			// 得到SAX解析工程
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness is turned on before the parser is created, so the handler
			// receives namespace-resolved element names.
			factory.setNamespaceAware(true);
			// 创建解析器
			SAXParser parser = factory.newSAXParser();
			// 从SAX解析器中取得一个ＸＭＬ读取器
			XMLReader xmlReader = parser.getXMLReader();
			// 禁止加载外部实体，解析器不支持时忽略
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			MySaxHandler handler = new MySaxHandler(mAnnotatedECG);
			// 设置内容控制处理器
			xmlReader.setContentHandler(handler);
			xmlReader.parse(inputSource);
			// Runs on a worker thread, so display is left to the main thread through the message
			// below.
			mAnnotatedECG = handler.getAnnotatedECG();
			Message msg = new Message();
			msg.what = RESOLVE_XML_MSG;
			myHandler.sendMessage(msg);
		} catch (Exception e) {
			// Any failure, whether in parser setup or in the XML itself, shows the error toast and
			// blank pages.
			Message msg = new Message();
			msg.what = RESOLVE_XML_ERROR_MSG;
			myHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	/**ViewPager 滑动事件*/
	class ViewPagerPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Only logs the selected page index to standard output.
			System.out.print(arg0 + "======");
		}

	}

	/**按钮可用性*/
	private void doBtnArrowEnable(boolean enable) {
		// Both arrows are toggled together, so neither can start a download while another is
		// pending.
		imgArrowL.setEnabled(enable);
		imgArrowR.setEnabled(enable);
	}

	/**响应点击图标*/
	class MyItemClickListener implements OnClickListener {
		/**
		 * Passed in by the adapter; onClick builds its intent from the activity instead.
		 */
		Context mContext;

		/**
		 * Page index, used to read the lead from tempEcgParameters at click time.
		 */
		int mPosition;

		public MyItemClickListener(Context context, int position) {
			mContext = context;
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Sends one lead, its name and raw sample string, to the detail screen.
			Intent intent = new Intent(HealthRecordEcgActivity.this,
					EcgDetailActivity.class);
			EcgParameter ecgParameter = new EcgParameter();
			ecgParameter.setParameterName(tempEcgParameters.get(mPosition)
					.getParameterName());
			ecgParameter.setParameterData(tempEcgParameters.get(mPosition)
					.getParameterData());
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", ecgParameter);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * ViewPager 适配器
	 */
	class ViewPagerAdapter extends PagerAdapter {

		/**
		 * The pages this adapter shows, the list built by the latest initViewPage call.
		 */
		private List<View> list = null;

		/**
	    * 构造方法，参数是我们的页卡，这样比较方便。
	    * */
		public ViewPagerAdapter(List<View> list) {
			this.list = list;
		}

		/**
		 * 获得当前界面数
		 */
		@Override
		public int getCount() {
			return list.size(); // 返回页卡的数量
		}

		/**
		 * 初始化position位置的界面
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A page is drawn only if conversion produced an entity at its position; otherwise the
			// blank template is shown.
			if (mEcgEntity != null && mEcgEntity.size() > position) {
				EcgChartView lineChartView = (EcgChartView) list.get(position)
						.findViewById(R.id.droidpaintheartcurve);
				TextView tvName = (TextView) list.get(position).findViewById(
						R.id.ecg_name);
				// 用于响应用户事件
				lineChartView.setOnClickListener(new MyItemClickListener(
						HealthRecordEcgActivity.this, position));
				tvName.setText(mEcgEntity.get(position).getParameterName());
				// 调用lineChartView画图
				List<EcgEntity> ecgDatas = new ArrayList<EcgEntity>();
				ecgDatas.add(mEcgEntity.get(position));
				// Draws the single lead at the screen width and 100dp height computed in initView.
				lineChartView.data(width, height, ecgDatas, 1);
			}
			// 将该界面写进ViewPager并返回给系统
			container.addView(list.get(position));
			return list.get(position);
		}

		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views are only detached, not discarded, so they can be added again when paged back.
			container.removeView(list.get(position)); // 删除页卡
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * 页卡为空时刷新布局
		 */
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE for an empty page list tells the pager to drop its current
			// pages when notified.
			int value = super.getItemPosition(object);
			if (list != null && list.size() == 0) {
				value = PagerAdapter.POSITION_NONE;
			}
			return value;
		}

	}

	@Override
	public void onReload() {
		// 重新装载主界面
		loading_v.showLoadingStatus();
		getECGFileAndDate();
	};

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngineError error) {
		// A failed list request shows the network view, whose reload tap calls onReload.
		if (load_type == LOAD_TYPE.LOAD_TYPE_FILE) {
			loading_v.showNetworkInfo();
		} else if (load_type == LOAD_TYPE.LOAD_TYPE_DATA) {
			navigation_title.showProgress(false);
			Toast.makeText(getApplicationContext(),
					getString(R.string.main_load_no_network_refresh),
					Toast.LENGTH_SHORT).show();
			// Undoes the arrow step: from index 2 a right press moves to 3, and a failed download
			// returns it to 2.
			if (record_type == RECORD_TYPE.RECORD_TYPE_LEFT) {
				ECG_RECORDS_INDEX++;
			} else if (record_type == RECORD_TYPE.RECORD_TYPE_RIGHT) {
				ECG_RECORDS_INDEX--;
			}
		}
		// Re-enabled for both request kinds so the user can try again.
		doBtnArrowEnable(true);
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine,
			HCResponseInfo info) {
		// Common clean-up for both request kinds before the response is examined.
		loading_v.hide();
		navigation_title.showProgress(false);
		doBtnArrowEnable(true);
		if (load_type == LOAD_TYPE.LOAD_TYPE_FILE) {
			// For the list request, code "0" means success; any other code leaves the screen
			// without data.
			if (info.code != null && info.code.equalsIgnoreCase("0")) {
				try {
					// Each element of "Data" supplies a file URL and a date; if
					// json_getObjectOrNull returns null, String.valueOf stores the text "null".
					JSONArray jsonArray = (JSONArray) info.optKeyValues
							.get("Data");
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						ECGRqData ecgData = new ECGRqData();
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);

						String FileUrl = String.valueOf(HCObject
								.json_getObjectOrNull(jsonObject, "FileUrl"));

						String dt = String.valueOf(HCObject
								.json_getObjectOrNull(jsonObject, "dt"));
						ecgData.setFileUrl(FileUrl);
						ecgData.setDate(dt);
						// Records are appended in the server's order; index 0 is the record shown
						// first.
						ecgRqDataList.add(ecgData);
					}
					if (ecgRqDataList.size() > 0) {
						tvEcgDate.setText(ecgRqDataList.get(0).getDate());
						// Loads the first record; ECG_RECORDS_INDEX still points at 0, which
						// matches it.
						getECGData(ecgRqDataList.get(0).getFileUrl());
					}

				} catch (Exception e) {
					// A failure part-way through keeps the records appended before it, and no file
					// is loaded.
					e.printStackTrace();
				}

			}
		} else if (load_type == LOAD_TYPE.LOAD_TYPE_DATA) {
			// A file download counts as successful when it has no code and a non-empty body; that
			// body is treated as XML.
			if (info.code == null && !info.resultMessage.equals("")) {
				// 数字笔记本的时间根据点击箭头变动
				tvEcgDate.setText(ecgRqDataList.get(ECG_RECORDS_INDEX).getDate());
				// 解析xml数据
				final String xmlData = info.resultMessage;
				// 执行解析操作
				new Thread(new Runnable() {
					@Override
					public void run() {
						parseXMLFile(xmlData);
					}
				}).start();
			}
		}
	}

}
