/*
 * Binds a measuring device through a two-step flow: device number and code first, then birthday,
 * height and weight. A wrong code shows a refusal toast. A bound device appears as the third entry
 * of the device list and can be unbound after a confirm dialog, and unbinding the picked device
 * resets the stored device type. The bind helper logs in as user 1001 through the static account
 * field and returns the info screen, so tests can wait for it to finish.
 */
package com.valbeno.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EquipmentDeviceListActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Polls up to 400 × 50 ms, about 20 s, without asserting, so each test checks its own outcome
	 * after waiting.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** 输入设备号和验证码，再在个人信息页保存并绑定 */
	private static Activity bind(String device, String pass) {
		// A fresh account object with a user ID is put on the static field, so the binding is made
		// for that user.
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 1001;
		Activity get = Robolectric.buildActivity(EquipmentGetInfoActivity.class).setup().get();
		((EditText) get.findViewById(R.id.edit_device_id)).setText(device);
		((EditText) get.findViewById(R.id.edit_device_pass)).setText(pass);
		get.findViewById(R.id.btn_next).performClick();
		// The next-button click is expected to start the personal-info screen. Its intent is
		// replayed into a built activity so the device number and code it carries reach that
		// screen.
		Intent next = shadowOf(get).getNextStartedActivity();
		Activity info = Robolectric.buildActivity(EquipmentPersonalInfoActivity.class, next).setup().get();
		((EditText) info.findViewById(R.id.editbirthday)).setText("1985-06-01");
		((EditText) info.findViewById(R.id.editheight)).setText("172");
		((EditText) info.findViewById(R.id.editweight)).setText("65");
		// The top-right navigation button saves the details, and the screen finishing is what
		// callers wait for.
		info.findViewById(R.id.sqa_navigation_right_button).performClick();
		return info;
	}

	@Test
	public void wrongDeviceCodeShowsTheRefusal() throws Exception {
		Activity info = bind("ML10002", "0000");
		// The refusal is read from the latest toast once the screen finishes or the wait runs out.
		waitFor(info::isFinishing);
		assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void boundDeviceShowsInTheListAndUnbinds() throws Exception {
		Activity info = bind("ML10002", "5678");
		waitFor(info::isFinishing);

		Activity list = Robolectric.buildActivity(EquipmentDeviceListActivity.class).setup().get();
		ListView devices = (ListView) list.findViewById(R.id.device_list);
		// After binding there are three entries, with the new device at index 2, the last.
		waitFor(() -> devices.getAdapter().getCount() == 3);
		assertEquals("美伦计步器", devices.getAdapter().getItem(2));

		// Row 2's unbind control is clicked and the confirm dialog's positive button pressed; the
		// list should then drop to two entries.
		devices.getAdapter().getView(2, null, devices).findViewById(R.id.cancelbound).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> devices.getAdapter().getCount() == 2);
		assertEquals(2, devices.getAdapter().getCount());
	}

	@Test
	public void unbindingThePickedDeviceForgetsIt() throws Exception {
		Activity info = bind("ML10002", "5678");
		waitFor(info::isFinishing);
		ValbeNoApplication app = (ValbeNoApplication) info.getApplication();
		// Marks a device type, "1", as picked before unbinding, so the test can see it reset
		// afterwards.
		app.setStringValue(ValbeNoApplication.EQUIPMENT_DTYPE, "1");

		Activity list = Robolectric.buildActivity(EquipmentDeviceListActivity.class).setup().get();
		ListView devices = (ListView) list.findViewById(R.id.device_list);
		waitFor(() -> devices.getAdapter().getCount() == 3);
		devices.getAdapter().getView(2, null, devices).findViewById(R.id.cancelbound).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> devices.getAdapter().getCount() == 2);

		// The stored type is checked after leaving the list screen; it is expected back at "0"
		// once the picked device is gone.
		list.onBackPressed();
		waitFor(list::isFinishing);
		assertTrue(list.isFinishing());
		assertEquals("0", app.getStringValue(ValbeNoApplication.EQUIPMENT_DTYPE));
	}
}
