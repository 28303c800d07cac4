/*
 * Computes standard chest, waist and hip measurements from a chosen gender and a height in
 * centimetres. The gender field is filled through a single-choice dialog that opens from either
 * the gender button or the gender text box, and the dialog remembers the last chosen index. The
 * test and retest buttons both run getResult. It checks the two inputs, reveals the result panel
 * and writes the three rounded values. The title bar's back button finishes the activity.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

import java.text.DecimalFormat;

public class JkzcBWHActivity extends Activity implements HCLoadingView.HCLoadingViewListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {
	// 三围
	private TextView m_txtxw = null;
	private TextView m_txtyw = null;
	private TextView m_txttw = null;
	// 输入性别按钮
	private Button m_btnsex = null;
	// 输入性别输入框
	private EditText m_edtxtsex = null;
	// 输入身高输入框
	private EditText m_edtxtheight = null;
	// 测试按钮
	private Button m_btntest = null;
	// 重新测试
	private Button m_btnretest = null;
	// 布局文件－>linear
	private LinearLayout m_lay_bwhlinear = null;
	// 布局文件－>relative
	private RelativeLayout m_lay_bwhresult = null;
	private HCNavigationTitleView navigation_title = null;

	// 性别字符串数组
	private String[] str_array_gender = null;
	// 性别用的index
	private int m_gender_index = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_bwh_activity);
		// Binds every view and listener that getResult and the dialog read; those fields stay null
		// until this runs, so it has to follow setContentView.
		getView();
		getTitleView();
	}

	private void getTitleView() {
		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("三围自测");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(false);
	}

	public void getView() {
		// string-array
		str_array_gender = this.getResources()
			.getStringArray(R.array.gender); 
		// 布局文件－>linear
		m_lay_bwhlinear = (LinearLayout)findViewById(R.id.lay_bwhlinear);
		m_lay_bwhlinear.setBackgroundColor(0xfff5f1e9);
		// 布局文件－>relative
		m_lay_bwhresult = (RelativeLayout)findViewById(R.id.lay_bwhresult);
		// The result panel stays hidden until getResult accepts a valid gender.
		m_lay_bwhresult.setVisibility(View.GONE);
		// 性别 文本框 
		m_edtxtsex = (EditText) findViewById(R.id.edtxtsex);
		// Tapping the text box opens the same picker as the gender button, so the field is
		// normally filled from the gender array rather than typed.
		m_edtxtsex.setOnClickListener(onclick_handler);
		// 身高 文本框
		m_edtxtheight = (EditText) findViewById(R.id.edtxtheight);
		// 三围
		m_txtxw = (TextView) findViewById(R.id.txtxiongwei);
		m_txtyw = (TextView) findViewById(R.id.txtyaowei);
		m_txttw = (TextView) findViewById(R.id.txttunwei);

		// 性别按钮
		m_btnsex = (Button) findViewById(R.id.btnsex);
		m_btnsex.setOnClickListener(onclick_handler);
		// 开始测试按钮
		m_btntest = (Button) findViewById(R.id.btntest);
		// 再次测试按钮
		m_btnretest = (Button) findViewById(R.id.btnretest);

		m_btntest.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getResult();
			}
		});
		// Retest runs the same calculation as the first test; once a result is shown the test
		// button is hidden, leaving retest as the way to recompute.
		m_btnretest.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getResult();
			}
		});
	}
	
	View.OnClickListener onclick_handler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnsex:
			case R.id.edtxtsex:
				AlertDialog.Builder builder = new AlertDialog.Builder(JkzcBWHActivity.this)
				.setCancelable(true)
				.setTitle("选择性别")
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				
				// The dialog pre-checks m_gender_index, which is 0 until a choice is made; picking
				// an item copies its text into the field and records its index for the next time
				// the dialog opens.
				builder.setSingleChoiceItems(str_array_gender, m_gender_index,	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_edtxtsex.setText(str_array_gender[which]);
						m_gender_index = which;
						dialog.cancel();
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
		}
	};
	
	// 获取三围并显示结果
	/**
	 * 标准身材臀围和腰围，做法如下：
	 * 女性：身高（cm）×0.535 、 身高（cm）×0.365 、 身高（cm）×0.565
	 * 男性：身高（cm）×0.48 、 身高（cm）×0.47 、 身高（cm）×0.51
	 */
	public void getResult() {
		// If either the gender or the height text is empty, the "fill in completely" toast is
		// shown and nothing else happens.
		if (!m_edtxtsex.getText().toString().equalsIgnoreCase("") && !m_edtxtheight.getText().toString().equalsIgnoreCase("")) {
			// Only these two exact texts pass; any other gender text falls through to the "fill in
			// accurately" toast.
			if (m_edtxtsex.getText().toString().equalsIgnoreCase("女")
					|| m_edtxtsex.getText().toString().equalsIgnoreCase("男")) {
				// The panel is revealed and the test button hidden before the height is parsed, so
				// they stay that way even when the height is then rejected.
				m_lay_bwhresult.setVisibility(View.VISIBLE);
				m_btntest.setVisibility(View.GONE);
				
				// Non-numeric or overflowing text is rejected with the same toast as an out-of-range height.
				int m_height;
				try {
					m_height = Integer.parseInt(m_edtxtheight.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "请输入正确的身高", Toast.LENGTH_SHORT).show();
					return;
				}
				// Accepted heights run from 40 to 300 inclusive; outside that range only the toast
				// appears and the previous result texts are left as they were.
				if (m_height > 300 || m_height < 40) {
					Toast.makeText(getApplicationContext(), "请输入正确的身高", Toast.LENGTH_SHORT).show();
				}else{
					// Pattern 0 prints whole numbers, rounding half-even by default; for a woman
					// of 160 cm the chest is 160 × 0.535 = 85.6, shown as 86, the waist 58.4 shows
					// as 58 and the hips 90.4 show as 90.
					DecimalFormat nf = new DecimalFormat("0");
					if(m_edtxtsex.getText().toString().equalsIgnoreCase("女"))
					{
						m_txtxw.setText("您的标准胸围：" + nf.format(m_height * 0.535));
						m_txtyw.setText("腰围：" + nf.format(m_height * 0.365));
						m_txttw.setText("臀围：" + nf.format(m_height * 0.565));
					}
					else{
						// Reached only for 男; at 170 cm this gives 81.6 → 82, 79.9 → 80 and 86.7 →
						// 87.
						m_txtxw.setText("您的标准胸围：" + nf.format(m_height *
						0.48));
						m_txtyw.setText("腰围：" + nf.format(m_height * 0.47));
						m_txttw.setText("臀围：" + nf.format(m_height * 0.51));
					}
				}
			}
			else{
				Toast.makeText(getApplicationContext(), "请准确填写您的信息", Toast.LENGTH_SHORT).show();	
			}
		}
		else{
			Toast.makeText(getApplicationContext(), "请完整填写您的信息", Toast.LENGTH_SHORT).show();
		}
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
	}
}
