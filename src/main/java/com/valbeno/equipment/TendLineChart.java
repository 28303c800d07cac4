/*
 * Draws a three-series line chart on a fixed grid: horizontal rules labelled in steps of 20, a
 * vertical axis, 1-based x labels, and then each series as status-coloured dots joined by segments
 * in a colour of its own. Data comes from setTendData, which swaps in three lists, or from
 * initData, which appends ten sample entries to each list. Size comes from the one-argument
 * constructor or from setSize. onDraw reads these fields on every pass.
 */
package com.valbeno.equipment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class TendLineChart extends View {
	
	private Context mContext = null;
	private Paint mPaint = null;
	/**
	 * Drawing area in pixels. The one-argument constructor sets it from the screen; the
	 * attribute-set constructor leaves both at zero until setSize is called.
	 */
	private int width;
	private int heigh;
	/**
	 * Row count. Grid rows sit heigh/(yareaNum-3) apart, starting yareaNum pixels below the top,
	 * so the default of 10 gives heigh/7 per row.
	 */
	private int yareaNum = 10;
	/**
	 * Value units per grid row: a value v is placed (yareaNum-1 - v/degree) rows below the top
	 * margin.
	 */
	private int degree = 20;
	/**
	 * Number of gaps between points across 58% of the width, so xareaNum+1 points fit; the default
	 * of 9 fits ten.
	 */
	private int xareaNum = 9;

	private List<TendChartInfo> tendSinfolist = new ArrayList<TendChartInfo>();
	private List<TendChartInfo> tendDinfolist = new ArrayList<TendChartInfo>();
	private List<TendChartInfo> tendHinfolist = new ArrayList<TendChartInfo>();
	
	public TendLineChart(Context context) 
	{
		super(context);
		mContext = context;
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		width = windowManager.getDefaultDisplay().getWidth();
		// The chart takes one fifth of the screen height.
		heigh = (int) (windowManager.getDefaultDisplay().getHeight() * 0.2);
	}
	
	public TendLineChart(Context context,AttributeSet attributeSet) 
	{
		super(context,attributeSet);
	}
	public void setContext(Context context)
	{
		mContext = context;
	}
	
	public void setSize(int _width, int _heigh)
	{
		width = _width;
		heigh = _heigh;
	}
	
	public void setXAN(int _xareaNum)
	{
		xareaNum = _xareaNum;
	}
	
	public void setTendData(List<TendChartInfo> _tendSinfolist,List<TendChartInfo> _tendDinfolist,List<TendChartInfo> _tendHinfolist)
	{
		// The lists are stored by reference, so onDraw reads whatever the caller's lists hold at
		// the time it runs.
		tendSinfolist = _tendSinfolist;
		tendDinfolist = _tendDinfolist;
		tendHinfolist = _tendHinfolist;
	}
	
	/**
	 * Appends ten points per series without clearing first, so a second call leaves twenty.
	 * Entries 0 to 7 rise linearly (S 100 to 170, D 60 to 95, H 20 to 55), and entries 8 and 9
	 * break that trend.
	 */
	public void initData()
	{
		for (int i = 0; i < 10; i++) {
			
			TendChartInfo infoS = new TendChartInfo();
			TendChartInfo infoD = new TendChartInfo();
			TendChartInfo infoH = new TendChartInfo();
			
			if (i == 9) {
				
				infoS.setKeyV(150);
				infoS.setValueS("不正常");
				
				infoD.setKeyV(75);
				infoD.setValueS("正常");
				
				infoH.setKeyV(35);
				infoH.setValueS("不正常");
				
			} else if (i == 8) {
				
				infoS.setKeyV(150);
				infoS.setValueS("不正常");
				
				infoD.setKeyV(65);
				infoD.setValueS("正常");
				
				infoH.setKeyV(45);
				infoH.setValueS("不正常");
				
			} else {
				
				infoS.setKeyV(100 + 10 * i);
				infoS.setValueS("正常");
				
				infoD.setKeyV(60 + 5 * i);
				infoD.setValueS("不正常");
				
				infoH.setKeyV(20 + 5 * i);
				infoH.setValueS("正常");
			}
			tendSinfolist.add(infoS);
			tendDinfolist.add(infoD);
			tendHinfolist.add(infoH);
        }
		
		
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		// A new Paint is made on every pass, so no colour or stroke setting carries over from the
		// previous draw.
		mPaint = new Paint();
		super.onDraw(canvas);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Style.FILL);
		mPaint.setStrokeWidth(3);
		
		// Rows j = 1 to 9 lie at y = 10 + j*heigh/7. Row j is labelled 20*(9-j), so row 1 reads
		// 160 and row 8 reads 20.
		for( int j = 1;j<yareaNum;j++)
		{
			// Row 9 is the value-zero baseline: it gets a thick rule and a blank label.
			if(j == 9)
			{
				mPaint.setStyle(Style.FILL);
				mPaint.setStrokeWidth(3);
				canvas.drawLine((float) ((float) width * 0.17), (yareaNum + (j)
						* ((float) heigh / (yareaNum - 3))), (float) ((float) width * 0.85),
						(yareaNum + (j) * ((float) heigh / (yareaNum - 3))), mPaint);
				int rec = (int) mPaint.measureText(degree * (yareaNum - j - 1) + "");
				int cords = (int) (rec / 2.0f);
				canvas.drawText("", (float) (width * 0.17) - (cords + 30), yareaNum
						+ (j) * ((float) heigh / (yareaNum - 3)), mPaint);
			}else
			{
				mPaint.setStrokeWidth(1);
				mPaint.setStyle(Style.STROKE);
				canvas.drawLine((float) ((float) width * 0.17), (yareaNum + (j)
						* ((float) heigh / (yareaNum - 3))), (float) ((float) width * 0.85),
						(yareaNum + (j) * ((float) heigh / (yareaNum - 3))), mPaint);
				// The label is shifted left by half its measured width plus 30 pixels. The
				// measured string, 20*(9-j), is the same text as the label.
				int rec = (int) mPaint.measureText(degree * (yareaNum - j - 1) + "");
				int cords = (int) (rec / 2.0f);
				String result = (degree + (yareaNum - j - 2) * 20) + "";
				canvas.drawText(result, (float) (width * 0.17) - (cords + 30), yareaNum
						+ (j) * ((float) heigh / (yareaNum - 3)), mPaint);
			}
		}
		
		// Points span from 17% to 75% of the width, while the grid rules run on to 85%.
		float S_areas = (float) ((float) width * 0.75) - (float) ((float) width * 0.17);
		float d_areas = S_areas / xareaNum;
		float keyVS = 0;
		float valueS = 0;
		float keyVD = 0;
		float valueD = 0;
		float keyVH = 0;
		float valueH = 0;
		mPaint.setStyle(Style.FILL);
		mPaint.setStrokeWidth(1);
		// Writes labels 1 to xareaNum+1, one under each point slot, 15 pixels below the baseline.
		for (int i = 0; i < xareaNum + 1; i++) {
			canvas.drawText((i + 1) + "", (float) (width * 0.17) + i * d_areas, yareaNum
					+ (yareaNum - 1) * ((float) heigh / (yareaNum - 3)) + 15, mPaint);
		}

		mPaint.setStrokeWidth(3);
		// Vertical axis running from 3 pixels below the baseline up to the top margin at y =
		// yareaNum.
		canvas.drawLine((float) ((float) width * 0.17), yareaNum + (yareaNum - 1)
				* ((float) heigh / (yareaNum - 3)) + 3, (float) (width * 0.17), yareaNum,
				mPaint);
		mPaint.setStrokeWidth(1);
		// Each point is drawn as a 5-pixel dot and then joined to the previous point of the same
		// series. The segment is drawn after the dot, so it lies over it.
		for (int i = 0; i < tendSinfolist.size(); i++) {
			int keyvalue = tendSinfolist.get(i).getKeyV();
			String valuestr = tendSinfolist.get(i).getValueS();
			// Values other than these strings keep whatever colour the paint last had, which
			// may be the line colour of the step before.
			if (valuestr != null && valuestr.equalsIgnoreCase("正常")) {
				mPaint.setColor(0xFFA0E477);
			} else if (valuestr != null && (valuestr.equalsIgnoreCase("异常") || valuestr.equalsIgnoreCase("不正常"))) {
				mPaint.setColor(0xFFEE451C);
			}
			// With heigh 140, value 150 gives 10 + (9 - 7.5)*20 = 40, midway between the rules
			// labelled 160 and 140. Value 0 lands on the baseline at 190, and value 180 lands at
			// the top margin.
			float _keyV = yareaNum + (yareaNum - 1 - (float) (keyvalue) / degree)
					* ((float) heigh / (yareaNum - 3));
			canvas.drawCircle((float) (width * 0.17) + i * d_areas, _keyV, 5, mPaint);
			if (i != 0) {
				mPaint.setColor(0xFFB54FDF);
				canvas.drawLine((float) (width * 0.17) + i * d_areas, _keyV, keyVS, valueS,
						mPaint);
			}
			// Remembers this point as the start of the next segment.
			keyVS = (float) (width * 0.17) + i * d_areas;
			valueS = _keyV;
		}
		// Same steps as the first series, with its own segment colour and its own stored previous
		// point.
		for (int i = 0; i < tendDinfolist.size(); i++) {
			int keyvalue = tendDinfolist.get(i).getKeyV();
			String valuestr = tendDinfolist.get(i).getValueS();
			if (valuestr != null && valuestr.equalsIgnoreCase("正常")) {
				mPaint.setColor(0xFFA0E477);
			} else if (valuestr != null && (valuestr.equalsIgnoreCase("异常") || valuestr.equalsIgnoreCase("不正常"))) {
				mPaint.setColor(0xFFEE451C);
			}
			float _keyV = yareaNum + (yareaNum - 1 - (float) (keyvalue) / degree)
					* ((float) heigh / (yareaNum - 3));
			canvas.drawCircle((float) (width * 0.17) + i * d_areas, _keyV, 5, mPaint);
			if (i != 0) {
				mPaint.setColor(0xFF556AB8);
				canvas.drawLine((float) (width * 0.17) + i * d_areas, _keyV, keyVD, valueD,
						mPaint);
			}
			keyVD = (float) (width * 0.17) + i * d_areas;
			valueD = _keyV;
		}
		// Same steps again for the third series.
		for (int i = 0; i < tendHinfolist.size(); i++) {
			int keyvalue = tendHinfolist.get(i).getKeyV();
			String valuestr = tendHinfolist.get(i).getValueS();
			if (valuestr != null && valuestr.equalsIgnoreCase("正常")) {
				mPaint.setColor(0xFFA0E477);
			} else if (valuestr != null && (valuestr.equalsIgnoreCase("异常") || valuestr.equalsIgnoreCase("不正常"))) {
				mPaint.setColor(0xFFEE451C);
			}
			float _keyV = yareaNum + (yareaNum - 1 - (float) (keyvalue) / degree)
					* ((float) heigh / (yareaNum - 3));
			canvas.drawCircle((float) (width * 0.17) + i * d_areas, _keyV, 5, mPaint);
			if (i != 0) {
				mPaint.setColor(0xFF55B7B8);
				canvas.drawLine((float) (width * 0.17) + i * d_areas, _keyV, keyVH, valueH,
						mPaint);
			}
			keyVH = (float) (width * 0.17) + i * d_areas;
			valueH = _keyV;
		}
	}
}
