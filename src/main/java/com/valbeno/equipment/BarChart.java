/*
 * Draws a 24-hour step bar chart on a View. Each BarChartInfo interval becomes a bar whose
 * horizontal span comes from its "HH:mm" start and end times, and whose height is its score scaled
 * against a rounded-up maximum. Callers configure the view through setters (size, maximum steps,
 * colour thresholds, minutes per axis step, data list and total-steps caption), and onDraw reads
 * all of that state on every pass. The setters only assign, so a redraw must be requested
 * separately before new values appear. The first constructor sizes the chart from the display,
 * while the attribute constructor leaves width and height at zero until setSize is called.
 */
package com.valbeno.equipment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BarChart extends View {

    private Context mContext;
    private Paint mPaint = null;

    /**
     * Drawing area in pixels; onDraw lays out the axes, labels and bars against width and heigh.
     */
    private int width = 0;
    private int heigh = 0;
    /**
     * The x axis has xAreaNum steps labelled 2, 4, ... 24, and the y axis has yAreaNum labelled
     * steps above zero.
     */
    private int xAreaNum = 12;
    private int yAreaNum = 2;
    /**
     * Step count the y axis is scaled to, after YMax rounds it up.
     */
    private int maxsteps_EF = 0;
    private int maxValue = 12000;
    /**
     * Minutes of time covered by one x-axis step; the default 120 times 12 steps spans 1440
     * minutes, a full day, which matches the 2-hour labels.
     */
    private float rate = (float) 2 * 60;

    /**
     * Intervals are drawn as bars in list order, so a later bar is painted over an earlier one
     * where they overlap.
     */
    private ArrayList<BarChartInfo> chartDataInfoList = new ArrayList<BarChartInfo>();

    /**
     * Score thresholds that pick each bar's colour: below lowLine, from lowLine up to bookLine,
     * from bookLine up to maxLine, and maxLine or above.
     */
    private float lowLine = 2000;
    private float bookLine = 6000;
    private float maxLine = 8000;

    private String totalsteps = "0";

    public BarChart(Context context) {
        super(context);
        mContext = context;
        // The view is sized from the whole display, using the full screen width and 30% of its
        // height; a 1920-pixel-high screen gives a 576-pixel chart.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        double h = wm.getDefaultDisplay().getHeight();
        heigh = (int) (h * 0.3);
    }
    /**
     * Width, height and mContext are left unset here, so setSize must be called before drawing.
     */
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int w, int h) {
        width = w;
        heigh = h;
    }

    public void setSteps(String totalsteps) {
        this.totalsteps = totalsteps;
    }
    public void setmaxSteps_EF(int maxsteps_EF) {
        this.maxsteps_EF = maxsteps_EF;
    }

    /**
     * 设置上下文
     *
     * @param mContext
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setLowLine(float lowLine) {
        this.lowLine = lowLine;
    }

    public void setBookLine(float bookLine) {
        this.bookLine = bookLine;
    }

    public void setMaxLine(float maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show on the next
     * draw, and initData appends into it.
     */
    public void setChartDataList(ArrayList<BarChartInfo> chartDataInfoList) {
        this.chartDataInfoList = chartDataInfoList;
    }

    /**
     * Appends seven zero-score sample intervals to whatever list is current without clearing it,
     * so calling it twice yields fourteen entries.
     */
    public void initData() {
        // 数据初始化
        chartDataInfoList.add(new BarChartInfo("8:10", "8:20", 0));
        chartDataInfoList.add(new BarChartInfo("8:20", "8:30", 0));
        chartDataInfoList.add(new BarChartInfo("8:30", "9:00", 0));
        chartDataInfoList.add(new BarChartInfo("9:10", "9:20", 0));
        chartDataInfoList.add(new BarChartInfo("9:20", "9:30", 0));
        chartDataInfoList.add(new BarChartInfo("9:30", "9:40", 0));
        chartDataInfoList.add(new BarChartInfo("9:40", "9:55", 0));
    }

    // 当前步数所占xy轴最大的位数
    private int YMax(int max_bs) {
        // Rounds values of three or more digits up to the next multiple of their leading power of
        // ten. For example, 4567 has 4 digits and a leading 4, giving 5 × 1000 = 5000; an exact
        // 5000 still becomes 6000, and values under 100 come back unchanged.
        int max_bs_ays = 0;
        max_bs_ays = max_bs;
        String str = String.valueOf(max_bs_ays);
        int len = str.length();
        if (len >= 3) {
            String str_front = str.substring(0, 1);
            max_bs_ays = (Integer.parseInt(str_front) + 1)
                    * (int) Math.pow(10, len - 1);
        }
        return max_bs_ays;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);

        // A fresh Paint is built on each draw, so style and colour changes below carry forward
        // only within this pass.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setTextSize(20);
        // 12（x轴的坐标刻度的个数）*2
        float one_text = mPaint.measureText("" + xAreaNum * 2);
        // Three label widths are kept back as margin, and the rest is split into 12 equal steps.
        float x_scale = ((width - one_text * 3) / xAreaNum);
        // //////////////////x坐标//////////////////////////////
        for (int i = 0; i <= xAreaNum; i++) {
            if (i == 0) {
                canvas.drawText("", one_text * 1 + i * x_scale + 15,
                        heigh - 5, mPaint);
            } else {
                // Label i sits under step i and reads 2i, which is hours when rate is 120 minutes
                // per step.
                canvas.drawText("" + (i * 2),
                        one_text * 1 + i * x_scale + 15, heigh - 5, mPaint);
            }
        }

        // //////////////////y坐标//////////////////////////////////////
        float two_text = mPaint.measureText("" + yAreaNum);
        // The height less three label widths is divided into 2.5 parts, leaving half a step of
        // headroom above the top label.
        float y_scale = (heigh - two_text * 3)
                / ((float) yAreaNum + 0.5f);

        for (int i = 0; i <= yAreaNum; i++) {
            if (i == 0) {
                canvas.drawText("", mPaint.measureText("" + xAreaNum)
                        - 20, heigh - 30, mPaint);
            } else {
                if (maxsteps_EF == 0) {
                    canvas.drawText("", mPaint.measureText("" + xAreaNum)
                            - 20, heigh - 30 - two_text - i
                            * y_scale, mPaint);
                }
                // YMax and yAreaNum are both ints, so the division truncates before Math.ceil sees
                // it; with maxsteps_EF at 4567 the labels read 2500 and 5000.
                canvas.drawText(""
                        + (int) Math.ceil((YMax(maxsteps_EF)) / yAreaNum)
                        * (i), mPaint.measureText("" + xAreaNum) - 20,
                        heigh - 30 - two_text - (i) * y_scale, mPaint);

            }
        }



        // 边框画笔
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.rgb(30, 30, 30));
        /**虚线*/
        float[] f = { 5, 5, 5, 5 };
        DashPathEffect dashPathEffect = new DashPathEffect(f, 1);
        mPaint.setPathEffect(dashPathEffect);
        // 画柱状图
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < chartDataInfoList.size(); i++) {
            BarChartInfo data_model = chartDataInfoList.get(i);
            // A score equal to a threshold falls into the higher band, because each lower bound is
            // inclusive.
            if (data_model.getScore() < lowLine) {
                mPaint.setColor(Color.rgb(255, 179, 81));
            }   else if (data_model.getScore() >= lowLine
                    &&data_model.getScore() < bookLine) {
                mPaint.setColor(Color.rgb(254, 86, 36));
            } else if (data_model.getScore() >= bookLine
                    && data_model.getScore() < maxLine) {
                mPaint.setColor(Color.rgb(252, 69, 7));
            } else if (data_model.getScore() >= maxLine) {
                mPaint.setColor(Color.rgb(252, 59, 7));
            }
            // HH:mm parses only the time of day, so a bar's x position is its minutes since
            // midnight divided by rate, times x_scale; "8:10" gives 490 / 120 ≈ 4.08 steps.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                float start_x = (float) ((sdf
                        .parse(data_model.getStartTime()).getMinutes() + sdf
                        .parse(data_model.getStartTime()).getHours() * 60))
                        / rate * x_scale;
                float end_x = (float) ((sdf.parse(data_model.getEndTime())
                        .getMinutes() + sdf
                        .parse(data_model.getEndTime()).getHours() * 60))
                        / rate * x_scale;
                float bottom_y = 0;

                // A full-scale bar, whose score equals YMax, rises 2 × y_scale + 2 × two_text
                // above the baseline at heigh − 30.
                bottom_y = heigh - 30
                        - ((y_scale * 2 + two_text * 2)
                        * data_model.getScore() / (int) Math.ceil(YMax(maxsteps_EF)));

                // The +10 offset shifts bars right of the label margin; a parse failure or any
                // other exception skips only this bar.
                canvas.drawRect(one_text * 1 + start_x + 10, bottom_y,
                        one_text * 1 + end_x + 10, heigh - 30, mPaint);
            } catch (Exception e) {
            }
        }



        // 横竖坐标的粗体
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.BLACK);
        // Axes are drawn after the bars so they stay on top, and the baseline at heigh − 30
        // matches the bars' bottom edge.
        canvas.drawLine(10, heigh - 30, width, heigh - 30, mPaint);
        canvas.drawLine(one_text * 1 + 25, heigh, one_text * 1 + 25,
                0, mPaint);
        // 坐标的尺码单位
        canvas.drawText("步", one_text * 1 + 15 + 10 + 5, 30, mPaint);
        // The total is drawn as given by setSteps, 200 pixels in from the right edge.
        canvas.drawText("总步数：" + totalsteps + "步", width - 200, 30, mPaint);
        super.onDraw(canvas);
    }
}
