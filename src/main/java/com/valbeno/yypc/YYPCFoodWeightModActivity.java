/*
 * Lets the user edit a food weight in a full-screen overlay, shows a value computed live from it,
 * and hands the edit back to the caller. onCreate reads the two positions, the reliang value and
 * the starting weight from the intent extras and fills the fields through onDishDetailShow. It
 * then attaches a watcher that recomputes the shown value on every edit. Confirm sends the
 * positions and the typed text back with RESULT_OK, while tapping the background closes without
 * setting a result.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.R;

public class YYPCFoodWeightModActivity extends Activity {
	private EditText etWeight;
	private TextView tvDakaNum;
	private Button btnConfirm;
	/**
	 * Echoed back unchanged in the result so the caller can find the edited row; both stay 0 when
	 * no extras arrive.
	 */
	private int mGroupPos;
	private int mChildPos;
	/**
	 * Kept as text and parsed again on every edit, where the watcher multiplies it by weight /
	 * 100.
	 */
	private String mReliangCell;
	private LinearLayout llAlphabg;
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnConfirm:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// These result keys differ from the ones read in onCreate (groupPos here,
				// m_group_pos there), so the caller must read these names.
				bundle.putInt("groupPos", mGroupPos);
				bundle.putInt("childPos", mChildPos);
				// The raw text goes back unparsed, so it can be the "0" the watcher inserts when
				// the field is cleared.
				bundle.putString("weightNum", etWeight.getText().toString());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				YYPCFoodWeightModActivity.this.finish();
				break;
			case R.id.llMain:
				// No setResult call on this path, so the caller receives RESULT_CANCELED.
				YYPCFoodWeightModActivity.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_food_weight_mod_activity);
		etWeight = (EditText) findViewById(R.id.etWeight);
		tvDakaNum = (TextView) findViewById(R.id.tvDakaNum);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(onclick_handler);
		llAlphabg = (LinearLayout) findViewById(R.id.llMain);
		llAlphabg.setOnClickListener(onclick_handler);

		/** 获取屏幕的宽高值 **/
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		/** 设置整个背景的Layout的宽高 **/
		LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams) llAlphabg.getLayoutParams();
		parames.width = screenWidth;
		parames.height = screenHeight;
		llAlphabg.setLayoutParams(parames);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mGroupPos = bundle.getInt("m_group_pos");
			mChildPos = bundle.getInt("m_child_pos");
			mReliangCell = bundle.getString("m_food_reliang");
			String weightNum = bundle.getString("m_food_weight");
			// Runs before the watcher is attached below, so the setText inside it does not start a
			// second computation.
			onDishDetailShow(mGroupPos, mChildPos, mReliangCell, weightNum);
		}

		etWeight.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String strWeight = etWeight.getText().toString().trim();
				// Caps input at four characters; the setText call re-enters this watcher, which
				// then works on the shortened text.
				if (strWeight.length() > 4) {
					etWeight.setText(strWeight.substring(0, 4));
				}
				String dakaNum = "0";
				if (!etWeight.getText().toString().equals("")) {
					// Float.valueOf throws on a null mReliangCell or non-numeric text; the value
					// then stays "0".
					try {
						dakaNum = String.valueOf(YYPCUtil
								.returnIntegralPart(Float
										.valueOf(mReliangCell)
										* (Float.valueOf(etWeight.getText()
												.toString()) / 100f)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A cleared field gets "0" back, selected so the next keystroke replaces it;
					// this setText re-enters the watcher, which then computes from "0".
					etWeight.setText("0");
					etWeight.selectAll();
				}
				tvDakaNum.setText(dakaNum);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		etWeight.requestFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private void onDishDetailShow(int groupPos, int childPos, String reliangCell,
			String weightNum) {
		try {
			// Example: reliangCell "250" and weightNum "80" give 250 × (80 / 100) = 200.0 before
			// YYPCUtil.returnIntegralPart; if either string fails to parse, neither field is
			// filled.
			String dakaNum = String.valueOf(YYPCUtil
					.returnIntegralPart(Float.valueOf(reliangCell)
							* (Float.valueOf(weightNum) / 100f)));
			etWeight.setText(weightNum);
			tvDakaNum.setText(dakaNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard that onCreate asked to show.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
