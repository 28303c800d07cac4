/*
 * Exercises the find-medicine search. A drug search opens a detail screen that loads the drug's
 * name and indication. A doctor search opens outpatient booking with the doctor, hospital and
 * section IDs. The doctor list adapter must hide the sector and title rows when a reused row is
 * given a doctor without them. Both searches go through one helper that picks a tab, types the
 * keyword, clicks the first result and returns the intent that click started.
 */
package com.valbeno.findmedicine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.adapter.FindMedicineDoctorListAdapter;
import com.valbeno.yygh.OutCallActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FindMedicineActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	// 在某个标签页按关键字搜索，等列表出现后点第一行
	private static Intent searchAndOpenFirst(int tab, String key) throws Exception {
		FindMedicineActivity a = Robolectric.buildActivity(FindMedicineActivity.class).setup().get();
		EditText edit = (EditText) a.findViewById(R.id.find_medicine_edit);
		// Makes the edit field the activity's current focus before the tab click and the typing.
		shadowOf(a).setCurrentFocus(edit);
		a.findViewById(tab).performClick();
		edit.setText(key);
		ListView lv = (ListView) a.findViewById(R.id.find_medicine_lv);
		// Waits until the adapter holds more items than the list has header and footer views,
		// meaning at least one result row, for up to about 20 s.
		for (int i = 0; i < 400 && (lv.getAdapter() == null || lv.getAdapter().getCount() <= lv.getHeaderViewsCount() + lv.getFooterViewsCount()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Clicks list position 1 with id 1. Positions count header views, so with one header this
		// is the first result.
		lv.performItemClick(null, 1, 1);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void drugSearchThenDetail() throws Exception {
		Intent detail = searchAndOpenFirst(R.id.find_medicine_btn_search_medicine, "阿莫西林");
		// The detail intent must mark the result as a drug.
		assertEquals("drug", detail.getStringExtra("type"));
		FindMedicineDetailActivity d = Robolectric.buildActivity(FindMedicineDetailActivity.class, detail).setup().get();
		TextView name = (TextView) d.findViewById(R.id.tvDrugName);
		// Polls until the drug name text fills, for about 20 s at most, then checks the name and
		// indication.
		for (int i = 0; i < 400 && name.getText().length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("阿莫西林胶囊", name.getText().toString());
		assertEquals("敏感菌所致的呼吸道、泌尿道感染。", ((TextView) d.findViewById(R.id.drugSuitfor)).getText().toString());
	}

	@Test
	public void doctorSearchOpensBooking() throws Exception {
		Intent booking = searchAndOpenFirst(R.id.find_medicine_btn_search_expert, "王建国");
		// The booking intent must name OutCallActivity and carry the doctor, hospital and section
		// IDs as strings.
		assertEquals(OutCallActivity.class.getName(), booking.getComponent().getClassName());
		// 编号与预约挂号的数据一致
		assertEquals("10111", booking.getStringExtra("doctor_id"));
		assertEquals("101", booking.getStringExtra("hospital_id"));
		assertEquals("1011", booking.getStringExtra("section_id"));
	}

	// 复用的行换给没有科室、职称的医生时，不再显示上一位医生的科室和职称
	@Test
	public void recycledDoctorRowHidesTheOldSectorAndTitle() throws Exception {
		FindMedicineActivity a = Robolectric.buildActivity(FindMedicineActivity.class).setup().get();
		// The first doctor has a title and a sector. The second has an empty title and no sector
		// set, so its row should hide both.
		DoctorBriefInfo first = new DoctorBriefInfo("10111", "王建国", "主任医师");
		first.m_sector_name = "心内科";
		List<DoctorBriefInfo> doctors = Arrays.asList(first, new DoctorBriefInfo("10112", "李明", ""));
		FindMedicineDoctorListAdapter adapter = new FindMedicineDoctorListAdapter(a, doctors);
		ListView lv = (ListView) a.findViewById(R.id.find_medicine_lv);
		View row = adapter.getView(0, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.llSector).getVisibility());
		// Passing the first row back as the convert view makes the adapter reuse it, so the hiding
		// must happen on reuse and not only on fresh inflation.
		row = adapter.getView(1, row, lv);
		assertEquals(View.GONE, row.findViewById(R.id.llSector).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.llDoctorTitle).getVisibility());
	}
}
