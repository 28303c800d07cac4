/*
 * Draws a pie chart that fills the view's current clip bounds, using a fixed three-slice dataset.
 * Each onDraw call rebuilds both the dataset and the chart, then renders it onto the canvas.
 * repaint posts an invalidate through a Handler, so it can be called from any thread and the
 * redraw still runs on the thread that created the view.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import net.droidsolutions.droidcharts.awt.Font;
import net.droidsolutions.droidcharts.awt.Rectangle2D;
import net.droidsolutions.droidcharts.core.ChartFactory;
import net.droidsolutions.droidcharts.core.JFreeChart;
import net.droidsolutions.droidcharts.core.data.DefaultPieDataset;
import net.droidsolutions.droidcharts.core.data.PieDataset;
import net.droidsolutions.droidcharts.core.plot.PiePlot;

public class YYPCPieChartView extends View {

    /**
     * Reused on every draw to receive the canvas clip bounds, so onDraw allocates no Rect of its
     * own.
     */
    private final Rect mRect = new Rect();

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the view, normally the UI thread.
     */
    private final Handler mHandler = new Handler();

    public YYPCPieChartView(Context context) {
        this(context, null);
    }

    public YYPCPieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYPCPieChartView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The chart is sized from the clip bounds rather than from the view's measured size. Its
        // origin is always placed at 0,0.
        canvas.getClipBounds(mRect);

        // Nothing is cached: a new dataset and a new chart are built on every draw.
        createChart(createDataset()).draw(canvas, new Rectangle2D.Double(0,
                0, mRect.width(), mRect.height()));
    }

    /**
     * Posting instead of calling invalidate directly makes this usable off the UI thread. The
     * redraw happens later, when the handler's looper runs the posted task.
     */
    public void repaint() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                YYPCPieChartView.this.invalidate();
            }
        });
    }

    /**
     * The three values are constants. A pie plot shows each slice as its share of the total: 56 of
     * 106 is about 52.8%, 18 is about 17.0% and 32 is about 30.2%.
     */
    private PieDataset createDataset() {
        DefaultPieDataset pieDataset = new DefaultPieDataset();
        pieDataset.setValue("已用空间", 56);
        pieDataset.setValue("占用空间", 18);
        pieDataset.setValue("剩余空间", 32);
        return pieDataset;
    }

    /**
     * Title is null and the three flags are false; slice colours are looked up by the same keys
     * used in createDataset, so a key changed in one place must be changed in the other.
     */
    private JFreeChart createChart(PieDataset pieDataset) {
        JFreeChart pieChart = ChartFactory.createPieChart(null, pieDataset,
                false, false, false);
        // 修改背景颜色并隐藏边框
        Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBg.setColor(Color.WHITE);
        pieChart.setBackgroundPaint(paintBg);
        pieChart.setBorderVisible(false);
        // By the code, not the variable names, the first key is painted yellow, the second blue
        // and the third green.
        Paint paintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRed.setColor(Color.YELLOW);
        Paint paintYellow = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintYellow.setColor(Color.BLUE);
        Paint paintOrange = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOrange.setColor(Color.GREEN);

        PiePlot piePlot = pieChart.getPlot();
        // Uses the same white paint as the chart, so the plot area and the surrounding chart
        // background match.
        piePlot.setBackgroundPaint(paintBg);

        // 设置各块Section的颜色
        piePlot.setSectionPaint("已用空间", paintRed);

        piePlot.setSectionPaint("占用空间", paintYellow);

        piePlot.setSectionPaint("剩余空间", paintOrange);

        piePlot.setLabelFont(new Font());
        piePlot.setStartAngle(-90);
        return pieChart;
    }

}
