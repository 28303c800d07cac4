/*
 * Custom View that draws a blood-glucose trend: a left axis labelled 2 to 16 in steps of 2,
 * numbered columns along the bottom, and the setTendData readings as dots joined by segments.
 * Size, column count and data are set through the setters, and onDraw recomputes every coordinate
 * from them on each pass.
 */
package com.valbeno.yuwell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class BloodGlucoseTendLineChart extends View {
	
	private Context mContext = null;
	private Paint mPaint = null;
	private int width;
	private int heigh;
	private int yareaNum = 10;
	private int degree = 2;
	private int xareaNum = 9;
	private List<BloodGlucoseTendChartInfo> tendSinfolist = new ArrayList<BloodGlucoseTendChartInfo>();
	
	/**
	 * This constructor leaves width and heigh at 0, so setSize is needed before drawing. Without
	 * it every x is 0 and every row falls at y = 10.
	 */
	public BloodGlucoseTendLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BloodGlucoseTendLineChart(Context context) {
		super(context);
		mContext = context;
		
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		heigh = (int)(wm.getDefaultDisplay().getHeight()*0.2);
	}
	
	public void setContext(Context context) {
		mContext = context;
	}
	
	public void setSize(int w, int h) {
		width = w;
		heigh = h;
	}
	
	public void setXAN(int day) {
		xareaNum = day;
	}
	
	public void setTendData(List<BloodGlucoseTendChartInfo> tendSinfolist) {
		this.tendSinfolist =  tendSinfolist;
	}
	
    @Override
    protected void onDraw(Canvas canvas)
    {
		mPaint = new Paint();
		int i = 0;
    	
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK); 
        mPaint.setStyle(Paint.Style.FILL); 
        mPaint.setStrokeWidth(3);
        // Row i (1 to 9) sits at y = heigh*i/7 + 10. Row 9 is the thick baseline with an empty
        // label, and each row above it is labelled 2 + (8 - i)*2, so row 1 reads 16 and row 8
        // reads 2.
        for(i = 1; i < yareaNum; i ++)
        {
        	if(i == 9) {
	        	mPaint.setStyle(Paint.Style.FILL); 
	        	mPaint.setStrokeWidth(3);
	        	canvas.drawLine((float)(width*0.17),heigh*i/((float)(yareaNum-3))+yareaNum,(float)(width*0.85), heigh*i/((float)(yareaNum-3))+yareaNum,mPaint);	
	        	int iL = (int)mPaint.measureText("" + degree*(yareaNum-i-1) );
                canvas.drawText("", (float)(width*0.17)-(iL/2+30) ,heigh*i/((float)(yareaNum-3))+yareaNum,mPaint);
        	} else { 
	        	mPaint.setStrokeWidth(1);
	        	mPaint.setStyle(Paint.Style.STROKE); 
	            canvas.drawLine((float)(width*0.17),heigh*i/((float)(yareaNum-3))+yareaNum,(float)(width*0.85), heigh*i/((float)(yareaNum-3))+yareaNum,mPaint);	
	            int iL = (int)mPaint.measureText("" + degree*(yareaNum-i-1) );
	            canvas.drawText("" + (degree+(yareaNum-i-2)*2) , (float)(width*0.17)-(iL/2+30) ,heigh*i/((float)(yareaNum-3))+yareaNum,mPaint);
        	}
        }
    	
        float f = ((float)(width*0.75)-(float)(width*0.17))/xareaNum;
    	mPaint.setStyle(Paint.Style.FILL); 
    	mPaint.setStrokeWidth(1);
        // i is pre-incremented inside drawText, so the labels run from 1 to xareaNum + 1, and
        // label n sits at the x of point index n - 1. With the default of 9 that gives labels 1 to
        // 10.
        for(i = 0; i < xareaNum+1;) {
        	canvas.drawText(""+(++i), (float)(width*0.17)+f*(i-1), heigh*9/((float)(yareaNum-3))+yareaNum + 15, mPaint);
        }
        mPaint.setStrokeWidth(3);
        canvas.drawLine((float)(width*0.17),heigh*9/((float)(yareaNum-3))+yareaNum + 3,(float)(width*0.17), 10 ,mPaint);        
        mPaint.setStrokeWidth(1);

        if (null != tendSinfolist) {
        	float temp_x = 0;
        	float temp_y = 0;
	        for (int index = 0; index < tendSinfolist.size(); index++) {
	        	float t_value = tendSinfolist.get(index).getKeyV();
	        	String is_normal = tendSinfolist.get(index).getValueS();
	        	// The paint keeps its last colour. A point whose label matches neither string is
	        	// drawn in the previous colour, which after the first point is the connecting-line
	        	// colour.
	        	if ((null != is_normal) && (is_normal.equalsIgnoreCase("正常"))) {
	        		mPaint.setColor(0xff9fe476);
	        	} else if ((null != is_normal) && (is_normal.equalsIgnoreCase("异常"))) {
	        		mPaint.setColor(0xffef451d);
	        	}
	        	
	        	// A value v is placed on row 9 - v/2, which matches the axis labels. For v = 6
	        	// this gives (9 - 3)*heigh/7 + 10, the row labelled 6.
	        	float tmp = (9 - t_value/degree) * (heigh/(float)(yareaNum-3)) +yareaNum;
	        	canvas.drawCircle(((float)(width*0.17))+(f*index), tmp, 5, mPaint); 
	        	
	        	// Each segment runs back to the previous point saved in temp_x and temp_y, so the
	        	// first point gets no line.
	        	if (0 != index) {
	        		mPaint.setColor(0xffb54fdf);
	        		canvas.drawLine(((float)(width*0.17))+(f*index), tmp, temp_x, temp_y, mPaint);
	        	}
	        	
	        	temp_x = ((float)(width*0.17))+(f*index);
	        	temp_y = tmp;
	        }
        }
    } 
}
