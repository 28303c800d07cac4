/*
 * Shows the ECG traces from a list of EcgParameter passed under "data". initView sets up the title
 * bar, the loading view and the chart size. getdata shows the loading view and, on a background
 * thread, turns each parameter into a named EcgEntity, then posts success or failure. On success
 * the handler gives the chart the entities and this handler. The loading view is hidden only on
 * failure or when DRAW_ECG_SUCCESS_MSG arrives, which nothing in this class sends. Reload from the
 * loading view reruns getdata.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EcgInfoActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener {

	private EcgChartView droidpaintheartcurve;
	private final int GET_ECG_SUCCESS_MSG = 1;
	private final int GET_ECG_FAILED_MSG = 2;
	private final int DRAW_ECG_SUCCESS_MSG = 3;
	private List<EcgEntity> mEcgEntity = new ArrayList<EcgEntity>();
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ECG_SUCCESS_MSG:
				//绘制心电图
				droidpaintheartcurve.invaliView(mEcgEntity, 2,handler);
				break;
			case DRAW_ECG_SUCCESS_MSG:
				loading_v.hide();
				
				break;
			case GET_ECG_FAILED_MSG:
				loading_v.hide();
				break;

			default:
				break;
			}
		}
	};

	private HCLoadingView loading_v = null;
	private HCNavigationTitleView navigationTitle = null;
	private List<EcgParameter> tempEcgParameters = new ArrayList<EcgParameter>();
	private int width;
	private int height;
	public static int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	        return (int) (dpValue * scale + 0.5f);  
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_info_ecg);
		initView();
		getdata();
	}

	/**
	 * Divisor for each kept sample: 30 here against 10 on the detail screen, and no offset is
	 * added.
	 */
	private int valueMultiples = 30;

	private void getdata() {
		loading_v.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// Appends to mEcgEntity, which this class never clears, so after onReload the
					// list holds the earlier entries followed by a new set.
					for (int i = 0; i < tempEcgParameters.size(); i++) {

						EcgEntity mEcg = new EcgEntity();
						mEcg.setParameterName(tempEcgParameters.get(i).getParameterName());
						mEcg.setParameterData(stringtoFloatList(tempEcgParameters.get(i).getParameterData()));
						mEcgEntity.add(mEcg);

					}
					Message msg = new Message();
					msg.what = GET_ECG_SUCCESS_MSG;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = GET_ECG_FAILED_MSG;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private List<Float> stringtoFloatList(String tempData) {
		List<Float> data = new ArrayList<Float>();
		if (StringUtils.isNotEmpty(tempData)) {
			String[] tempArr = tempData.split(" ");
			// Only data with more than 2501 tokens yields samples; otherwise the list is empty.
			// Parsing starts at index 2500 and keeps every fifth token (2500, 2505 and so on). For
			// example, 3000 tokens yield 100 samples, and an unparseable kept token becomes 0.
			if (tempArr != null && tempArr.length > 2501) {
				for (int i = 2500; i < tempArr.length; i++) {
					try {
						if (i % 5 == 0) {
							data.add((Float.valueOf(tempArr[i])) / valueMultiples);
						}
					} catch (Exception e) {
						e.printStackTrace();
						data.add(0.0f);
						continue;
					}
				}
			}
		}
		return data;
	}

	private void initView() {
		// Unchecked cast: the "data" extra must be a serializable ArrayList of EcgParameter, and
		// it replaces the empty initial list.
		tempEcgParameters = (ArrayList<EcgParameter>) getIntent().getExtras().getSerializable("data");
		navigationTitle = (HCNavigationTitleView) findViewById(R.id.hr_navigator_bar);
		// This title is overwritten a few lines below by ecg_title.
		navigationTitle.setTitle(getString(R.string.edit_pic_info));
		navigationTitle.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigationTitle.registerNavigationTitleListener(this);
		navigationTitle.showLeftButton(true);
		navigationTitle.showRightButton(false);
		navigationTitle.setTitle(getString(R.string.ecg_title));
		loading_v = (HCLoadingView) findViewById(R.id.loading_status);
		loading_v.registerReloadListener(this);
		droidpaintheartcurve = (EcgChartView) findViewById(R.id.droidpaintheartcurve);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// Height is fixed at 1600 dp converted to pixels, while width is the screen width, the
		// reverse of the detail screen's sizing.
		height = dip2px(EcgInfoActivity.this, 40 * 40);
		droidpaintheartcurve.data(width, height);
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
		getdata();
	}

}
