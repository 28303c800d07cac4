package com.valbeno.yypc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.yypc.data.YYPCMainPersonalInfo;
import com.valbeno.yypc.data.YYPCPersonalData;

/**
 * BMI说明：显示当前的BMI、每日推荐热量、体型和提醒
 */
public class YYPCBmiIntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_bmi_intro_activity);
		YYPCMainPersonalInfo info = YYPCPersonalData.getSigleton().getPersonalInfo();
		// Without personal info the views keep their layout text.
		if (info != null) {
			((TextView) findViewById(R.id.tvBMI)).setText("BMI：" + info.mBMI);
			((TextView) findViewById(R.id.tvRNI)).setText("每日推荐热量：" + info.mRNI + "千卡");
			((TextView) findViewById(R.id.tvTixing)).setText(info.mTixing);
			((TextView) findViewById(R.id.tvRemind)).setText(info.mRemind);
		}
	}
}
