package com.valbeno.yygh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.yygh.data.YYGHPatientInfoListData;
import com.valbeno.yygh.data.YYGHPatientRegisterInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReserveOrderTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	private static Intent numbersOf(String account, int vip) throws Exception {
		ValbeNoApplication.mApplication.setStringValue("account", account);
		ValbeNoApplication.mApplication.setStringValue("cell_phone", "13800000000");
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mIsVip = vip;
		Bundle b = new Bundle();
		b.putString("hospital_id", "101");
		b.putString("hospital_name", "南京市第一医院");
		b.putString("section_id", "1011");
		b.putString("section_name", "心血管内科");
		b.putString("doctor_id", "10111");
		b.putString("doctor_name", "王建国");
		b.putString("doctor_title", "主任医师");
		b.putInt("fee", 14);
		b.putString("date", "2030-06-03");
		b.putString("datepart", "0");
		b.putString("schemeid", "S101111");
		b.putString("schedult", "2030-06-03 上午");
		HealthReserveValidONumberListActivity a = Robolectric.buildActivity(HealthReserveValidONumberListActivity.class,
				new Intent().putExtras(b)).setup().get();
		ListView numbers = ReserveCityActivityTest.waitForRows(a, R.id.lvsector);
		numbers.performItemClick(null, 0, 0);
		if (vip == 0 && account.length() > 0) {
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void numbersAskForLoginThenMembership() throws Exception {
		Intent login = numbersOf("", 0);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("flag"));
		assertEquals(OpenMemberActivity.class.getName(), numbersOf("13800000000", 0).getComponent().getClassName());
	}

	@Test
	public void aMembersOrderIsListedAndCancelled() throws Exception {
		YYGHPatientRegisterInfo p = new YYGHPatientRegisterInfo();
		p.setUserID("9001");
		p.setName("赵敏");
		p.setSex("1");
		p.setIdCard("11010519491231002X");
		p.setAddress("南京市玄武区");
		YYGHPatientInfoListData.getSigleton().addPatient(p);
		int position = YYGHPatientInfoListData.getSigleton().getPatientList().size() - 1;

		Intent submit = numbersOf("13800000000", 1);
		YYGHSubmitOrderActivity s = Robolectric.buildActivity(YYGHSubmitOrderActivity.class, submit).setup().get();
		s.findViewById(R.id.rlPatientname).performClick();
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("m_position", position));
		s.findViewById(R.id.sqa_navigation_right_button).performClick();
		Intent response = null;
		for (int i = 0; i < 400 && response == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			response = shadowOf(s).getNextStartedActivity();
		}
		assertEquals(AppointResponseActivity.class.getName(), response.getComponent().getClassName());

		Intent list = new Intent().putExtra("m_position", position);
		ReserveOrderListActivity l = Robolectric.buildActivity(ReserveOrderListActivity.class, list).setup().get();
		ListView orders = ReserveCityActivityTest.waitForRows(l, R.id.lvOrder);
		TextView state = (TextView) orders.getAdapter().getView(1, null, orders).findViewById(R.id.tv_order_state);
		assertEquals("预约成功", state.getText().toString());
		orders.performItemClick(null, 1, 1);
		ReserveOrderDetailActivity d = Robolectric.buildActivity(ReserveOrderDetailActivity.class,
				shadowOf(l).getNextStartedActivity()).setup().get();
		d.findViewById(R.id.reserve_order_state_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 400 && !d.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		l = Robolectric.buildActivity(ReserveOrderListActivity.class, list).setup().get();
		orders = ReserveCityActivityTest.waitForRows(l, R.id.lvOrder);
		state = (TextView) orders.getAdapter().getView(1, null, orders).findViewById(R.id.tv_order_state);
		assertEquals("已取消", state.getText().toString());
	}
}
