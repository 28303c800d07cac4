/*
 * Shows one ECG trace that arrives in the launching intent under "data". initView reads the
 * EcgParameter and sizes the chart. getdata then parses the space-separated samples on a
 * background thread and posts a message to the handler, which was created with the activity on the
 * main thread. On success the handler gives the list to the chart. The failure message is received
 * but changes nothing on screen.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EcgDetailActivity  extends Activity {

	private EcgChartView droidpaintheartcurve;
	private final int GET_ECG_SUCCESS_MSG = 1;
	private final int GET_ECG_FAILED_MSG = 2;
	private List<EcgEntity> mEcgEntity = new ArrayList<EcgEntity>();
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ECG_SUCCESS_MSG:
				//绘制心电图
				droidpaintheartcurve.invaliView(mEcgEntity, 1,null);
				break;
			case GET_ECG_FAILED_MSG:

				break;

			default:
				break;
			}
		}
	};
	private EcgParameter tempEcgParameter = new EcgParameter();
	private TextView ecgName;
	private int width;
	private int height;
	
	/**
	 * Scales dp by screen density and adds 0.5 before truncating to round to the nearest pixel:
	 * 100 dp at density 2.0 gives 200.5, which truncates to 200.
	 */
	public static int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	        return (int) (dpValue * scale + 0.5f);  
	    }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.activity_detail_ecg);
		initView();
		// Must follow initView, because getdata reads tempEcgParameter, which initView replaces
		// with the intent extra.
		getdata();
	}

	private void getdata(){
		new Thread(new Runnable() {
			public void run() {
				try {
					EcgEntity mEcg = new EcgEntity();
					mEcg.setParameterData(stringtoFloatList(tempEcgParameter.getParameterData()));
					mEcgEntity.add(mEcg);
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
	private int valueMultiples = 10;
	
    private List<Float> stringtoFloatList(String tempData){
		List<Float> data = new ArrayList<Float>();
		if(StringUtils.isNotEmpty(tempData)){

			String []tempArr = tempData.split(" ");
			// The offset is computed over every token, not just the kept ones. A non-numeric token
			// throws inside deviationValue, outside the per-item try, so the thread posts the
			// failure message instead.
			int deviationValue = deviationValue(tempArr);
			for(int i = 0;i<tempArr.length;i++){
				try {
					// Keeps only indexes 0, 5, 10 and so on, each divided by 10 and raised by the
					// offset. With offset 60, the token -350 becomes 25.
					if (i % 5 == 0) {
						data.add((Float.valueOf(tempArr[i])) / valueMultiples +deviationValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
					data.add(0.0f);
					continue;
				}
			}
		}
		return data;
	}

	// Offset that lifts the lowest sample above zero, in steps of 10, plus a margin of 20
	private int deviationValue(String [] tempArr){
		List<Float> data = new ArrayList<Float>();
		for (int i = 0; i < tempArr.length; i++) {
			data.add(Float.valueOf(tempArr[i]));
		}
		Collections.sort(data);
		float baseValue = data.get(0)/valueMultiples;
		float listminValue = baseValue;
		int n = 0;
		// Steps n until the lowest value plus n*10 is no longer negative. For a smallest token of
		// -350, the base is -35 and n stops at 4, so the method returns 4*10+20 = 60. With no
		// negative token it returns 20.
		while (listminValue <0){
			n = n+1;
			listminValue  =baseValue + n*10;
		}
		n = n*10 + 20;
		return n;
	}

	private void initView() {
		// The intent must carry extras holding a serializable EcgParameter under "data"; without
		// extras, getExtras gives null and this line throws.
		tempEcgParameter = (EcgParameter) getIntent().getExtras().getSerializable("data");
		droidpaintheartcurve = (EcgChartView) findViewById(R.id.droidpaintheartcurve);
		ecgName = (TextView) findViewById(R.id.ecg_name);
		ecgName.setText(tempEcgParameter.getParameterName());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is fixed at 1100 dp converted to pixels, whatever the screen width, while height
		// takes the full screen height.
		width = dip2px(this, 1100);
		height = dm.heightPixels;
		droidpaintheartcurve.data(width,height);

	}


}
