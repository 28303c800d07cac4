/*
 * Draws an ECG-style grid and red waveforms on a canvas whose size is passed in through data(...)
 * rather than measured from the view. Callers set geometry and samples with data(...) and later
 * replace samples with invaliView, which posts to an internal Handler so that invalidate runs on
 * that Handler's thread. onDraw always paints the grid. After that, flg 1 draws only the first
 * entry, and flg 2 draws every entry stacked with its name, then sends message 0x3 to the caller's
 * Handler.
 */
package com.valbeno.healthrecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class EcgChartView extends View {
	private Paint paint; // 画笔
	private Paint LineOne; // 粗网格线
	private Paint LineTwo; // 细网格线
	private Paint textPaint;
	private int XPoint; // X轴原点坐标
	private int YPoint; // Y轴原点坐标
	private int XScale; // X轴刻度长度
	private int YScale; // Y轴刻度长度
	private int XLength; // X轴长度
	private int YLength; // Y轴长度
	/**
	 * Horizontal divisor: sample i is placed at XScale*i/Xmun pixels, so six samples span one 5px
	 * grid step.
	 */
	private int Xmun = 6;

	private List<EcgEntity> data = new ArrayList<EcgEntity>();
	private int flg = -1;// 绘制标记
	private Handler mHandler;

	public EcgChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化刻度
	 */
	public void data(int Xlong, int Ylong) {
		// Origin is the bottom-left corner: YPoint equals the height and values are drawn upward
		// from it, with 5px per grid cell on both axes.
		XPoint = 0;
		YPoint = Ylong;
		XScale = 5;
		YScale = 5;
		XLength = Xlong;
		YLength = Ylong;
	}

	public void data(int Xlong, int Ylong, List<EcgEntity> data, int flg) {
		XPoint = 0;
		YPoint = Ylong;
		XScale = 5;
		YScale = 5;
		XLength = Xlong;
		YLength = Ylong;
		this.data = data;
		this.flg = flg;
	}

	public void invaliView(List<EcgEntity> data, int flg, Handler mHandler) {
		this.data = data;
		this.flg = flg;
		this.mHandler = mHandler;
		// Only a message is posted here; the redraw happens when the internal Handler receives
		// 0x1234.
		handler.sendEmptyMessage(0x1234);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0x1234)
				invalidate();
		};
	};

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/**************** 在pain中设置属性 **********************/
		textPaint = new Paint();
		textPaint.setStyle(Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK); // 说明文字颜色
		textPaint.setTextSize(26);
		paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.RED); // 波形颜色
		LineOne = new Paint();
		LineOne.setStyle(Style.STROKE);
		LineOne.setAntiAlias(true);
		LineOne.setColor(0xffffC7C7); // 粗网格线颜色
		LineTwo = new Paint();
		LineTwo.setStyle(Style.STROKE);
		LineTwo.setAntiAlias(true);
		LineTwo.setColor(0xffffE5E5); // 细网格线颜色
		/**************** 在paint中设置属性 **********************/
		drawXY(canvas);
		
		if (data == null || data.size() < 1) {
			return;
		} else {
			// Any other flg, including the initial -1, leaves only the grid on screen.
			switch (flg) {
			case 1:
				drawOne(canvas);
				break;
			case 2:
				drawAll(canvas);
				break;
			}
		}
	}

	// 画xy坐标轴
	private void drawXY(Canvas canvas) {
		// One vertical line every 5px, with every fifth one in the darker grid color; XLength 300
		// gives 60 lines at x = 0 to 295, darker at 0, 25, 50 and so on.
		int xCount = XLength / 5;
		for (int i = 0; i < xCount; i++) {
			if (i % 5 == 0 || i == 0) {
				canvas.drawLine(XPoint + XScale * i, YPoint - YLength, XPoint + XScale * i, YPoint,
						LineOne);
			} else {
				canvas.drawLine(XPoint + XScale * i, YPoint - YLength, XPoint + XScale * i, YPoint,
						LineTwo);
			}
		}
		// The row count divides by XScale; both scales are 5, so it matches the YScale spacing
		// used below.
		int yCount = YLength / XScale;
		for (int i = 0; i < yCount; i++) {
			if (i % 5 == 0 || i == 0) { 
				canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + XLength, YPoint - YScale * i,
						LineOne);
			} else {
				canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + XLength, YPoint - YScale * i,
						LineTwo);
			}
		}
	}

	// 画第一导联
	private void drawOne(Canvas c) {
		int Y = YPoint;
		int XStart = 0;
		int XEnd = 0;
		if (data.size() > 0) {
			List<Float> xy = new ArrayList<Float>();
			xy = data.get(0).getParameterData();
			for (int i = 1; i < xy.size(); i++) {
				XStart = i - 1;
				XEnd = i;
				// Integer arithmetic places sample 7 at 5*7/6 = 5px, and a value of 1.0 is drawn
				// 5px above the bottom edge.
				c.drawLine(XPoint + XScale * XStart / Xmun, Y - xy.get(XStart) * YScale,
						XPoint + XScale * XEnd / Xmun, Y - xy.get(XEnd) * YScale, paint);
			}
		}
	}

	// 画全导联
	private void drawAll(Canvas c) {
		int Y = 0;
		// Each lead gets a band of YLength/12; with YLength 600 the baseline starts at 630 and
		// moves up 50 before each lead, giving 580, 530 and so on down to 30 for the twelfth.
		int dis = YLength / 12;
		Y = YPoint + YLength / 20;
		int XStart = 0;
		int XEnd = 0;
		if (data.size() > 0) {
			for (int j = 0; j < data.size(); j++) {
				Y = Y - dis;
				List<Float> xy = new ArrayList<Float>();
				xy = data.get(j).getParameterData();
				if (xy != null) {
					if (xy.size() > 1) {
						for (int i = 1; i < xy.size(); i++) {
							XStart = i - 1;
							XEnd = i;
							c.drawLine(XPoint + XScale * XStart / Xmun, Y - xy.get(XStart)
									* YScale, XPoint + XScale * XEnd / Xmun, Y - xy.get(XEnd)
									* YScale, paint);
						}
					}
				}
				// The name is drawn at x=10 on the lead's baseline even when its samples are null
				// or fewer than two.
				c.drawText(data.get(j).getParameterName(), 10, Y, textPaint);
			}
			Message msg = new Message();
			msg.what = 0x3;
			// mHandler is set only by invaliView; without it no signal is sent. It signals with
			// code 0x3 after all leads are drawn.
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		}
	}

}
