/*
 * Drives the doctor-detail screen, built from an intent carrying a doctor ID, a name and an empty
 * photo URL. The first test waits for the hospital to load, checks the clinic timetable dialog,
 * favourites the doctor and expects the favourites screen to list them. The second test clicks the
 * order button with no account and expects the login screen. Each wait polls the main looper
 * through Wait until the screen shows the loaded data.
 */
package com.valbeno.doctoronline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;
import com.valbeno.xlistview.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DocOnlineDocDetialActivityTest {

	@BeforeClass
	public static void server() {
		// StandIn is started once, before any test in the class builds an activity.
		StandIn.start();
	}

	@Test
	public void detailShowsTimetableAndFavouriteGoesToTheList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocOnlineDocDetialActivity.class)
				.putExtra("doctorID", "1002").putExtra("doctorName", "李华").putExtra("PhotoUrl", "");
		DocOnlineDocDetialActivity activity = Robolectric.buildActivity(DocOnlineDocDetialActivity.class, intent).setup().get();
		TextView hospital = (TextView) activity.findViewById(R.id.hospital_name);
		// Waits for the loaded hospital name before touching any button, so the later clicks act
		// on a filled screen.
		Wait.until(() -> "市第一医院".equals(hospital.getText().toString()));

		// 门诊时间表: Monday morning is an expert clinic
		activity.findViewById(R.id.detial).performClick();
		// The click opens the timetable as a dialog, cast here to MenzhenDialog. Its mzList fills
		// later, so the test waits before inspecting a slot.
		MenzhenDialog dialog = (MenzhenDialog) ShadowDialog.getLatestDialog();
		Wait.until(() -> !dialog.mzList.isEmpty());
		ImageView monday = (ImageView) dialog.findViewById(R.id.mz_s_1).findViewById(R.id.mz_type_id);
		// Robolectric records which drawable resource a background was created from, and that
		// resource ID identifies the clinic type shown in the first slot.
		assertEquals(R.drawable.doconline_mz_zj, shadowOf(monday.getBackground()).getCreatedFromResId());
		dialog.dismiss();

		activity.findViewById(R.id.btnFav).performClick();
		// The favourite button turning disabled is taken as the sign that the favourite was
		// accepted.
		Wait.until(() -> !activity.findViewById(R.id.btnFav).isEnabled());

		// A freshly built favourites screen has to read the favourite back, so its single row
		// shows the earlier click was stored and not just displayed.
		DocOnlineFavoriteListActivity fav = Robolectric.buildActivity(DocOnlineFavoriteListActivity.class).setup().get();
		XListView list = (XListView) fav.findViewById(R.id.doctor_list_view);
		Wait.until(() -> Wait.rows(list) == 1);
		assertEquals("李华", ((DoctorInfoBean) Wait.row(list, 0)).DoctorName);
	}

	@Test
	public void orderingWhileLoggedOutAsksForTheLogin() throws Exception {
		// Clears the static account so the screen sees no login, whatever an earlier test left
		// there.
		ValbeNoApplication.mAccountInfo = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocOnlineDocDetialActivity.class)
				.putExtra("doctorID", "1001").putExtra("doctorName", "张明").putExtra("PhotoUrl", "");
		DocOnlineDocDetialActivity activity = Robolectric.buildActivity(DocOnlineDocDetialActivity.class, intent).setup().get();
		activity.findViewById(R.id.button1).performClick();
		// The order click is expected to start the login activity instead of an order.
		assertEquals(PersonalCenterLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
