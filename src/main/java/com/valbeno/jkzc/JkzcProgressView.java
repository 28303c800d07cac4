package com.valbeno.jkzc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbeno.R;

/**
 * 答题进度条：显示第几题 / 共几题
 */
public class JkzcProgressView extends LinearLayout {
	private ProgressBar m_bar;
	private TextView m_txt;

	public JkzcProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.jkzc_progress_layout, this, true);
		m_bar = (ProgressBar) findViewById(R.id.jkzc_progress_bar);
		m_txt = (TextView) findViewById(R.id.jkzc_progress_txt);
	}

	/**
	 * total becomes the bar's maximum and the label reads current/total; for example, setParam(20,
	 * 5) fills a quarter of the bar and shows 5/20. ProgressBar clamps progress to its maximum, so
	 * a current above total just fills the bar.
	 */
	public void setParam(int total, int current) {
		m_bar.setMax(total);
		m_bar.setProgress(current);
		m_txt.setText(current + "/" + total);
	}
}
