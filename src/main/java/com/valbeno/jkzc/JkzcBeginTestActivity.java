/*
 * Shows a test's introduction screen. It fetches the test's data from the remote engine; fills in
 * the description, question count, image, tested count and good rate; and then lets the user start
 * the test. All view changes run on m_handler on the main thread. Worker threads do the network
 * calls and report back by sending GET_DATA_LIST_SUCCESS or GET_DATA_LIST_FAIL or by posting
 * runnables. The fetched data lives in the shared resp object: the list thread writes it, and the
 * main thread reads it after the success message. Starting the test first registers an attempt
 * remotely, then passes the identifiers, counts and parcelled lists to the answering activity.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.jkzc.bean.QuesListResp;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.smartqa.SQAObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;

public class JkzcBeginTestActivity extends Activity implements
		HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener {

	private Bundle b;
	/**
	 * Message codes for m_handler: 1 starts a fetch, and 2 and 3 are sent by GetQuesListThread to
	 * report its outcome.
	 */
	private static final int GET_DATA_LIST = 1;// 获取列表
	private static final int GET_DATA_LIST_SUCCESS = 2;// 获取列表成功
	private static final int GET_DATA_LIST_FAIL = 3;// 获取列表失败

	private TextView testdescView;
	private TextView quesCount;
	private TextView imgLogo;
	// 已测人次
	private TextView txt_testcount;
	private ImageView testImg;
	private Bitmap mBitmap;
	private Button btn;
	private String SerialID = null;
	/**
	 * Good-rate text, set when the data arrives and handed on to the answering activity.
	 */
	private String testpercent;
	public String testID;
	public String typeID;
	public String userID;
	public String title;
	public String defaultTitle;
	private int testBad;
	private int testCount;
	private int testGood;

	private View testDESC_layout;
	private ImageView backbtn;

	// 载入视图
	private HCLoadingView loading_v = null;
	private ScrollView svResult = null;
	private LinearLayout svInner = null;

	private ValbeNoApplication app = null;

	/**
	 * The remote engine fills this object in place on the list thread; a reload fetches into this
	 * same instance.
	 */
	private QuesListResp resp = new QuesListResp();
	private GetQuesListThread getQuesListThread = null;

	/**
	 * Created during construction on the main thread, so its messages and posted runnables run
	 * there and may safely update views.
	 */
	private DataGetEventHandler m_handler = new DataGetEventHandler();

	// navigation title
	private HCNavigationTitleView navigation_title = null;

	/**
	 * 获取网络图片
	 * 
	 * @param url
	 * @return 图片，失败时为 null
	 */
	public static Bitmap getHttpBitmap(String url) {
		// Downloads the whole response body and decodes it as an image. Any exception, including
		// one that follows from a malformed URL, is printed and leaves the result null.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A value of 0 means no connect timeout, so this call waits until the connection
			// succeeds or fails.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			byte[] data = readStream(is);
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Copies the stream into memory 1024 bytes at a time until read returns -1, then closes both
	 * the output stream and the given input stream.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024]; // buffer store for the stream
		int len = 0; // bytes for the buffer at a time
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len); // write the buffer to output stream
		}
		// close the streams
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Called on the main thread for every message m_handler receives.
	 */
	private void HandleDataEvent(Message msg) {
		switch (msg.what) {
		case GET_DATA_LIST:
			// The loading view and the title progress stay up until the list thread reports
			// success or failure.
			loading_v.show();
			loading_v.showLoadingStatus();
			navigation_title.showProgress(true);
			// Each fetch request starts a fresh thread with the current testID.
			getQuesListThread = new GetQuesListThread(testID);
			getQuesListThread.start();
			break;
		case GET_DATA_LIST_SUCCESS:

			loading_v.hide();

			// A missing summary is replaced with a placeholder on the Test object before it is
			// displayed.
			if (resp.getTest().getTestSummary() == null) {
				resp.getTest().setTestSummary("请测试");
			}
			testdescView.setText("　　" + resp.getTest().getTestSummary());

			quesCount.setText(resp.getTest().getTestOptionsCount());

			// The fetched type name replaces the default_title extra read in onCreate.
			defaultTitle = resp.getTest().getTestTypeName();
			// 获取图片
			final String imageUrl = resp.getTest().getTestImage();
			// The image downloads off the main thread, and the bitmap is posted back through
			// m_handler so the ImageView is set on the main thread; a failed download sets a null
			// bitmap.
			new Thread() {
				@Override
				public void run() {
					final Bitmap bmp = getHttpBitmap(imageUrl);
					m_handler.post(new Runnable() {
						public void run() {
							mBitmap = bmp;
							testImg.setImageBitmap(mBitmap);
						}
					});
				}
			}.start();

			String testImgUrl = resp.getTest().getTestImage();

			// These counts arrive as strings and are parsed here; testCount is raised by one later
			// when starting the test registers a serial.
			testBad = Integer.parseInt(resp.getTest().getBad());
			testCount = Integer.parseInt(resp.getTest().getTestCount());
			txt_testcount.setText(testCount + "人已测");

			testGood = Integer.parseInt(resp.getTest().getGood());
			// With no good votes the rate is 100% when there are also no bad votes and 0%
			// otherwise; otherwise it is good/(good+bad), so 3 good and 1 bad give 0.75, formatted
			// as 75.0%.
			if (testGood == 0) {
				if (testBad == 0) {
					testpercent = "100%";
				} else if (testBad != 0) {
					testpercent = "0%";
				}
			} else {
				testpercent = getPercent(testGood, (testBad + testGood));
			}

			navigation_title.showProgress(false);
			// Only now can the start button be pressed, so the test is never launched before resp
			// has been filled.
			btn.setClickable(true);
			// 将屏幕移到最底端
			m_handler.post(mScrollToBottom);

			break;
		case GET_DATA_LIST_FAIL:
			// Shows the network-error state; this activity is registered as the loading view's
			// reload listener, and onReload sends GET_DATA_LIST again.
			loading_v.showNetworkInfo();
			navigation_title.showProgress(false);
			break;
		default:
			break;
		}

	}

	private void getTitleView() {
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		// title comes from the intent extras, so onCreate reads them before calling this.
		navigation_title.setTitle(title);
		// 设置左侧按钮显示方式
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		// 设置回调
		navigation_title.registerNavigationTitleListener(this);
		// 显示左侧按钮，隐藏右侧按钮
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(false);
		// 显示进度条
		navigation_title.showProgress(true);
	}

	// 增加测试计数并获取序列号
	public String AddCount() {
		String id;

		this.app = (ValbeNoApplication) this.getApplication();

		// Without account info the attempt is registered with an empty user ID.
		if (app.mAccountInfo != null) {
			userID = String.valueOf(app.mAccountInfo.mUserID);
		} else {
			userID = "";
		}

		// This network call blocks, so the click handler runs it off the main thread.
		SerialID = ValbeNoRemoteEngine.jkzc.AddCount(userID, testID);
		id = SerialID;
		return id;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_begin_test);

		Intent intent = getIntent();
		typeID = intent.getStringExtra("typeID");
		testID = intent.getStringExtra("testID");
		title = intent.getStringExtra("title");
		defaultTitle = intent.getStringExtra("default_title");
		
		getTitleView();

		// 注册载入视图控件
		loading_v = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		// 注册重新加载监听事件, 需要在onReload方法中填充重新加载的内容
		loading_v.registerReloadListener(this);
		svResult = (ScrollView) findViewById(R.id.scrollView);
		svInner = (LinearLayout) findViewById(R.id.scrollViewInner);

		// The message is queued rather than handled at once, so the fetch begins after onCreate
		// returns; by then every view that HandleDataEvent uses has been bound below.
		Message msg = m_handler.obtainMessage();
		msg.what = GET_DATA_LIST;
		m_handler.sendMessage(msg);

		Drawable backgroundDrawable = new BitmapDrawable(SQAObject.readBitMap(
				getApplicationContext(), R.drawable.jkzc_main_bg));
		findViewById(R.id.begin_test_id).setBackgroundDrawable(backgroundDrawable);

		testdescView = (TextView) findViewById(R.id.testDESC_id);
		testDESC_layout = findViewById(R.id.testDESC_layout);
		quesCount = (TextView) findViewById(R.id.ques_count_id);
		testImg = (ImageView) findViewById(R.id.photo_img);

		// 已测人次
		txt_testcount = (TextView) findViewById(R.id.txt_testedcount);

		btn = (Button) findViewById(R.id.qwzc_begin_test);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// AddCount does network I/O, so it runs on a worker thread, and the launch of the
				// next activity is posted back to the main thread.
				new Thread() {
					@Override
					public void run() {
						final String id = AddCount();
						m_handler.post(new Runnable() {
							public void run() {
								SerialID = id;
								// A non-empty serial counts this attempt, so the tested count
								// passed on is raised by one to include it.
								if (!"".equals(SerialID)) {
									testCount = testCount + 1;
								}
								Intent intent = new Intent(getApplicationContext(),
										JkzcAnswerQuestionActivity.class);

								intent.putExtra("typeID", typeID);
								intent.putExtra("testID", testID);
								intent.putExtra("title", title);
								intent.putExtra("default_title", defaultTitle);
								intent.putExtra("seriaid", SerialID);
								intent.putExtra("testcount", testCount);
								intent.putExtra("testgood", testGood);
								intent.putExtra("testbad", testBad);
								intent.putExtra("testpercent", testpercent);

								// The test and its option, answer and result lists are passed as
								// parcelables; each cast needs the list resp returns to actually
								// be an ArrayList.
								b = new Bundle();
								b.putParcelable("Test", resp.getTest());
								b.putParcelableArrayList("optionsList",
										(ArrayList<? extends Parcelable>) resp.getOptionsList());
								b.putParcelableArrayList("answersList",
										(ArrayList<? extends Parcelable>) resp.getAnswersList());
								// 添加序列化关系数据
								b.putParcelableArrayList("resultList",
										(ArrayList<? extends Parcelable>) resp.getResultList());
								intent.putExtras(b);
								startActivity(intent);
							}
						});
					}
				}.start();
			}
		});
		// 数据加载完成前 开始测试按钮不可点击
		btn.setClickable(false);
	}

	/**
	 * 得到百分比
	 */
	public String getPercent(int x, int total) {

		// HandleDataEvent calls this only when the good count x is non-zero.
		String result = "";// 接受百分比的值
		double x_double = x * 1.0;
		double tempresult = x_double / total;
		// 百分比格式
		NumberFormat nf = NumberFormat.getPercentInstance();
		// Raising the minimum above the percent format's default maximum also lifts the maximum to
		// 1, so exactly one decimal is shown; for example, 0.756 becomes 75.6%.
		nf.setMinimumFractionDigits(1); // 至少保留小数点后1位

		result = nf.format(tempresult);
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 将handler队列中所有的消息和回调都清除
		m_handler.removeCallbacksAndMessages(null);
		// clear resources
		HCResourceMngr.clearnResource(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.jkzc_begin_test, menu);
		return true;
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void onReload() {
		// Repeats the whole fetch, starting from the loading state.
		Message msg = m_handler.obtainMessage();
		msg.what = GET_DATA_LIST;
		m_handler.sendMessage(msg);
	}

	/**
	 * Keeps its own copy of the testID given when the fetch was requested.
	 */
	private class GetQuesListThread extends Thread {

		private String testID;

		public GetQuesListThread(String testID) {
			this.testID = testID;
		}

		@Override
		public void run() {
			// A return code of 0 means success; resp is already filled by then, and the main
			// thread reads it only after this message arrives.
			int ret = ValbeNoRemoteEngine.jkzc.getQuesList(resp, testID);
			Message msg = m_handler.obtainMessage();
			if (ret == 0) {
				msg.what = GET_DATA_LIST_SUCCESS;
			} else {
				msg.what = GET_DATA_LIST_FAIL;
			}
			m_handler.sendMessage(msg);
		}
	}

	private class DataGetEventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}

	private Runnable mScrollToBottom = new Runnable() {
		@Override
		public void run() {
			// Scrolls the whole content to its bottom edge once the data has been shown.
			svResult.fullScroll(View.FOCUS_DOWN);
		}

	};
}
