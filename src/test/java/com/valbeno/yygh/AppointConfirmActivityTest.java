package com.valbeno.yygh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppointConfirmActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void aNewPatientIsRegisteredAndTheOrderSubmitted() throws Exception {
		ValbeNoApplication.mAccountInfo = null;
		Bundle b = new Bundle();
		b.putInt("hospital_id", 101);
		b.putString("hospital_name", "南京市第一医院");
		b.putString("section_id", "1011");
		b.putString("section_name", "心血管内科");
		b.putString("doctor_id", "10111");
		b.putString("doctor_name", "王建国");
		b.putString("date", "2030-06-03");
		b.putString("datepart", "0");
		b.putInt("fee", 14);
		b.putString("numid", "1");
		b.putString("resnumber", "1");
		b.putString("restime", "08:00-08:30");
		b.putString("phonenbr", "13900000001");
		AppointConfirmActivity a = Robolectric.buildActivity(AppointConfirmActivity.class, new Intent().putExtras(b)).setup().get();
		((EditText) a.findViewById(R.id.et_patient_name)).setText("张无忌");
		((EditText) a.findViewById(R.id.et_patient_id)).setText("11010519491231002X");
		((EditText) a.findViewById(R.id.etTel)).setText("13900000001");
		((EditText) a.findViewById(R.id.et_patient_addr)).setText("南京市玄武区");
		((Button) a.findViewById(R.id.patient_gender)).setText("男");
		a.findViewById(R.id.btnCommit).performClick();
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			next = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(AppointResponseActivity.class.getName(), next.getComponent().getClassName());
	}
}
