/*
 * Checks the payment choice screen for an unpaid order. The order ID is stored in the app's
 * preferences before the screen is built. The test then checks the loaded amount and item name,
 * and choosing Alipay must end on the payment-failed screen.
 */
package com.valbeno.healthmart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;

@RunWith(RobolectricTestRunner.class)
// the stand-in's TLS needs the JDK's own providers
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SelectPayActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void unpaidAlipayOrderEndsOnTheFailScreen() throws Exception {
		// Stored before the screen is built, so it is present from creation.
		ValbeNoApplication.mApplication.setStringValue("pay_order_id", "P1001");
		SelectPayActivity activity = Robolectric.buildActivity(SelectPayActivity.class).setup().get();
		TextView money = (TextView) activity.findViewById(R.id.tv_money);
		// The amount filling in marks the order as loaded; the wait lasts about 20 s at most.
		for (int i = 0; i < 400 && money.getText().length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("50.00", money.getText().toString());
		assertEquals("在线咨询订单", ((TextView) activity.findViewById(R.id.tv_item)).getText().toString());

		activity.findViewById(R.id.rlAliPay).performClick();
		Intent next = null;
		// The started-activity queue is polled on each pass after the Alipay click. next stays
		// null if nothing starts within about 20 s.
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(PayFailActivity.class.getName(), next.getComponent().getClassName());
	}
}
