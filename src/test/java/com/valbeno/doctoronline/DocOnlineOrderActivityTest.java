/*
 * Robolectric tests of the online doctor order flow. They cover refusing a short symptom text,
 * placing an order that then lists as unpaid, cancelling it, the service list of a free doctor,
 * paying through SelectPayActivity, and radio selection among services. Asynchronous results are
 * awaited with the Wait helpers, and the signed-in account set by order is cleared after every
 * test. Doctor 1003 offers two services and doctor 1002 offers one free one.
 */
package com.valbeno.doctoronline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.healthmart.SelectPayActivity;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.xlistview.XListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocOnlineOrderActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Clears the static account so a login made by one test does not carry into the next.
	 */
	@After
	public void logOut() {
		ValbeNoApplication.mAccountInfo = null;
	}

	/** Fills the order form for doctor 1003 and submits it; returns what the screen started. */
	private static Intent order(String symptom) throws Exception {
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 1001;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocOnlineOrderActivity.class)
				.putExtra("doctorID", "1003").putExtra("doctorName", "王芳").putExtra("PhotoUrl", "");
		DocOnlineOrderActivity activity = Robolectric.buildActivity(DocOnlineOrderActivity.class, intent).setup().get();
		ListView services = (ListView) activity.findViewById(R.id.serviceList);
		Wait.until(() -> services.getAdapter() != null);
		((TextView) activity.findViewById(R.id.phone_txt)).setText("13800000000");
		((TextView) activity.findViewById(R.id.name_txt)).setText("王小明");
		((TextView) activity.findViewById(R.id.sickinfo_txt)).setText(symptom);
		activity.OnTitleRightButtonClick();
		// Only texts of 5 or more characters wait for a started screen. "头疼" (2 characters)
		// returns at once, with null expected. "头疼三天，伴有发热" (9 characters) waits for the pay
		// screen.
		if (symptom.length() >= 5) {
			Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Opens a fresh order list, waits for at least one row and returns row 0. The tests treat row
	 * 0 as the order just placed.
	 */
	private static OrderInfoBean latestOrder() throws Exception {
		DocOnlineOrderListActivity list = Robolectric.buildActivity(DocOnlineOrderListActivity.class).setup().get();
		XListView view = (XListView) list.findViewById(R.id.order_list_view);
		Wait.until(() -> Wait.rows(view) > 0);
		return (OrderInfoBean) Wait.row(view, 0);
	}

	@Test
	public void shortSymptomIsRefusedGoodOrderShowsInTheOrders() throws Exception {
		assertNull(order("头疼"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_doconline_edit_sickinfo_short),
				ShadowToast.getTextOfLatestToast());
		Intent pay = order("头疼三天，伴有发热");
		assertEquals(DocOnlineOrderPayActivity.class.getName(), pay.getComponent().getClassName());
		OrderInfoBean latest = latestOrder();
		// The order list must show the order whose ID the pay screen received, with status "待付款".
		assertEquals(pay.getStringExtra("orderID"), latest.OrderID);
		assertEquals("待付款", latest.OrderStatus);
	}

	@Test
	public void cancelledOrderShowsCancelled() throws Exception {
		String id = order("咳嗽一周，夜间加重").getStringExtra("orderID");
		OrderInfoBean o = latestOrder();
		// The detail screen is opened with the extras copied from the listed order. Pressing the
		// state button must cancel it, which the test waits for on the status text.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocOnlineOrderDetialActivity.class)
				.putExtra("orderID", o.OrderID).putExtra("doctorID", o.DoctorID).putExtra("orderStatus", o.OrderStatus)
				.putExtra("orderCount", o.PayMoney).putExtra("payUrl", o.PayUrl);
		DocOnlineOrderDetialActivity detail = Robolectric.buildActivity(DocOnlineOrderDetialActivity.class, intent).setup().get();
		detail.findViewById(R.id.doc_online_state_button).performClick();
		TextView status = (TextView) detail.findViewById(R.id.order_status_txt);
		Wait.until(() -> "订单已取消".equals(status.getText().toString()));
		// A fresh list must still show the same order first, now marked cancelled.
		assertEquals(id, latestOrder().OrderID);
		assertEquals("订单已取消", latestOrder().OrderStatus);
	}

	@Test
	public void freeDoctorOffersItsOwnServices() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocOnlineOrderActivity.class)
				.putExtra("doctorID", "1002").putExtra("doctorName", "李华").putExtra("PhotoUrl", "");
		DocOnlineOrderActivity activity = Robolectric.buildActivity(DocOnlineOrderActivity.class, intent).setup().get();
		ListView services = (ListView) activity.findViewById(R.id.serviceList);
		Wait.until(() -> services.getAdapter() != null);
		// Doctor 1002 must offer exactly one service with DisCost "0".
		assertEquals(1, services.getAdapter().getCount());
		assertEquals("0", ((DoctorServiceItem) services.getAdapter().getItem(0)).DisCost);
	}

	@Test
	// the pay service is https: the JDK's own providers
	@ConscryptMode(ConscryptMode.Mode.OFF)
	public void payingFindsTheOrderUnpaidAndOpensPayment() throws Exception {
		// The intent the order form started already carries the orderID, so it is reused to build
		// the pay screen.
		Intent intent = order("腰痛两周，弯腰困难");
		DocOnlineOrderPayActivity pay = Robolectric.buildActivity(DocOnlineOrderPayActivity.class, intent).setup().get();
		pay.findViewById(R.id.net_pay_btn).performClick();
		Wait.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent select = shadowOf(pay).getNextStartedActivity();
		assertEquals(SelectPayActivity.class.getName(), select.getComponent().getClassName());
		SelectPayActivity payment = Robolectric.buildActivity(SelectPayActivity.class, select).setup().get();
		TextView money = (TextView) payment.findViewById(R.id.tv_money);
		Wait.until(() -> money.getText().length() > 0);
		// The payment screen must show the amount "50.00" and the item "电话咨询" once its text has
		// loaded.
		assertEquals("50.00", money.getText().toString());
		assertEquals("电话咨询", ((TextView) payment.findViewById(R.id.tv_item)).getText().toString());
	}

	@Test
	public void pickingAnotherServiceUnchecksTheFirst() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocOnlineOrderActivity.class)
				.putExtra("doctorID", "1003").putExtra("doctorName", "王芳").putExtra("PhotoUrl", "");
		DocOnlineOrderActivity activity = Robolectric.buildActivity(DocOnlineOrderActivity.class, intent).setup().get();
		ListView services = (ListView) activity.findViewById(R.id.serviceList);
		// Waits for two laid-out rows (child views, not adapter items), because the clicks below
		// need real row views.
		Wait.until(() -> services.getChildCount() == 2);
		((ViewGroup) services.getChildAt(1)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(((RadioButton) ((ViewGroup) services.getChildAt(1)).getChildAt(0)).isChecked());
		assertFalse(((RadioButton) ((ViewGroup) services.getChildAt(0)).getChildAt(0)).isChecked());
	}
}
