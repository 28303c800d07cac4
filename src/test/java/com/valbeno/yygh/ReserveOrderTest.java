/*
 * Tests the booking path for a doctor's numbers. It checks the login and membership gates first. A
 * member then books a number for a newly added patient, the number leaves the free list, and the
 * order is cancelled from its detail screen. numbers builds the number list from a fixed schedule
 * bundle, and numbersOf taps its first number. Both set static account state, and
 * AppointConfirmActivityTest reuses numbersOf.
 */
package com.valbeno.yygh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;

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

	/**
	 * Taps the first free number of one fixed schedule. For a signed-in non-member (vip 0 and a
	 * non-empty account) the tap shows a dialog whose positive button must be pressed. An empty
	 * account or a member goes straight on. The method returns whatever activity was started, such
	 * as LoginActivity when the account is empty.
	 */
	static Intent numbersOf(String account, int vip) throws Exception {
		ListView numbers = numbers(account, vip, "S101111", "2030-06-03");
		numbers.performItemClick(null, 0, 0);
		if (vip == 0 && account.length() > 0) {
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		// The list's context is the number-list activity, and its next started intent is returned.
		return shadowOf((Activity) numbers.getContext()).getNextStartedActivity();
	}

	/**
	 * Stores the account and phone in the app's saved values and installs a fresh account with the
	 * given member flag. It then builds the number list from a bundle describing the hospital,
	 * section, doctor, fee, date and schedule, and waits until rows appear.
	 */
	private static ListView numbers(String account, int vip, String schemeid, String date) throws Exception {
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
		b.putString("date", date);
		b.putString("datepart", "0");
		b.putString("schemeid", schemeid);
		b.putString("schedult", "2030-06-03 上午");
		HealthReserveValidONumberListActivity a = Robolectric.buildActivity(HealthReserveValidONumberListActivity.class,
				new Intent().putExtras(b)).setup().get();
		return ReserveCityActivityTest.waitForRows(a, R.id.lvsector);
	}

	@Test
	public void numbersAskForLoginThenMembership() throws Exception {
		Intent login = numbersOf("", 0);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login opened from the number list carries the flag 1.
		assertEquals("1", login.getStringExtra("flag"));
		assertEquals(OpenMemberActivity.class.getName(), numbersOf("13800000000", 0).getComponent().getClassName());
	}

	@Test
	public void aMembersOrderIsListedAndCancelled() throws Exception {
		// A different schedule id lists three numbers, which shows that the list depends on the
		// schedule passed in.
		assertEquals(3, numbers("13800000000", 1, "S101121", "2030-06-04").getCount());
		ListView free = numbers("13800000000", 1, "S101111", "2030-06-03");
		// Keeps the first free number, which the booking below takes, together with the count
		// before booking.
		Object booked = free.getAdapter().getItem(0);
		int before = free.getCount();

		Intent submit = numbersOf("13800000000", 1);
		YYGHSubmitOrderActivity s = Robolectric.buildActivity(YYGHSubmitOrderActivity.class, submit).setup().get();
		s.findViewById(R.id.rlPatientname).performClick();
		Intent choose = shadowOf(s).getNextStartedActivity();
		YYGHPatientSelectActivity c = Robolectric.buildActivity(YYGHPatientSelectActivity.class, choose).setup().get();
		// Waits while the patient chooser's loading indicator is visible.
		for (int i = 0; i < 400 && c.findViewById(R.id.main_loading_status).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		c.findViewById(R.id.sqa_navigation_right_button).performClick();
		Intent add = shadowOf(c).getNextStartedActivity();
		// Adds a patient through the add screen's helper, then waits until that screen finishes
		// with its result.
		YYGHPatientAddActivity p = YYGHPatientAddActivityTest.fill(add, "11010519491231002X");
		for (int i = 0; i < 400 && !p.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Delivers the add screen's result to the chooser. The new patient is expected as the last
		// row, named as fill entered it.
		shadowOf(c).receiveResult(add, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		ListView patients = (ListView) c.findViewById(R.id.lvPatient);
		int position = patients.getCount() - 1;
		View row = patients.getAdapter().getView(position, null, patients);
		assertEquals("赵敏", ((TextView) row.findViewById(R.id.tvPatientName)).getText().toString());
		patients.performItemClick(row, position, position);
		// Passes the chosen patient back to the order screen. The navigation bar's right button
		// then submits the order.
		shadowOf(s).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		s.findViewById(R.id.sqa_navigation_right_button).performClick();
		Intent response = null;
		for (int i = 0; i < 400 && response == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			response = shadowOf(s).getNextStartedActivity();
		}
		assertEquals(AppointResponseActivity.class.getName(), response.getComponent().getClassName());
		free = numbers("13800000000", 1, "S101111", "2030-06-03");
		// After booking, the list has one number fewer and no longer holds the booked one.
		assertEquals(before - 1, free.getCount());
		for (int i = 0; i < free.getCount(); i++) {
			assertNotEquals(booked, free.getAdapter().getItem(i));
		}

		Intent list = new Intent().putExtra("m_position", position);
		ReserveOrderListActivity l = Robolectric.buildActivity(ReserveOrderListActivity.class, list).setup().get();
		ListView orders = ReserveCityActivityTest.waitForRows(l, R.id.lvOrder);
		// Row 1 of the order list is expected to be the booking just made, in the state 预约成功.
		TextView state = (TextView) orders.getAdapter().getView(1, null, orders).findViewById(R.id.tv_order_state);
		assertEquals("预约成功", state.getText().toString());
		orders.performItemClick(null, 1, 1);
		ReserveOrderDetailActivity d = Robolectric.buildActivity(ReserveOrderDetailActivity.class,
				shadowOf(l).getNextStartedActivity()).setup().get();
		// Cancels through the detail's state button and the confirm dialog, then waits for the
		// detail screen to finish.
		d.findViewById(R.id.reserve_order_state_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 400 && !d.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// A fresh list activity is built so the orders load again. Row 1 must now read 已取消.
		l = Robolectric.buildActivity(ReserveOrderListActivity.class, list).setup().get();
		orders = ReserveCityActivityTest.waitForRows(l, R.id.lvOrder);
		state = (TextView) orders.getAdapter().getView(1, null, orders).findViewById(R.id.tv_order_state);
		assertEquals("已取消", state.getText().toString());
	}
}
