package com.valbeno.doctoronline;

import static org.junit.Assert.assertEquals;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.xlistview.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocOnlineMainActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void topDoctorsComeInPagesOfTen() throws Exception {
		DocOnlineMainActivity activity = Robolectric.buildActivity(DocOnlineMainActivity.class).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.doctor_list_view);
		Wait.until(() -> Wait.rows(list) == 10);
		activity.onLoadMore();
		Wait.until(() -> Wait.rows(list) == 12);
		assertEquals("张明", ((DoctorInfoBean) Wait.row(list, 0)).DoctorName);
	}
}
