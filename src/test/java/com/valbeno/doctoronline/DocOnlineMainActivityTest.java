/*
 * Checks the top-doctor list screen in three ways: rows arrive ten per page and a load-more call
 * appends the rest, a row's order button opens the order screen with that doctor's ID, and each
 * row's rating bar shows the praise on a five-star scale. Rows are read through the wrapped
 * adapter, which leaves out the list's header and footer.
 */
package com.valbeno.doctoronline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.RatingBar;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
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
		// Calls the screen's load-more handler directly. The second page takes the total from 10
		// to 12, so it holds two doctors, and the first row keeps its place.
		activity.onLoadMore();
		Wait.until(() -> Wait.rows(list) == 12);
		assertEquals("张明", ((DoctorInfoBean) Wait.row(list, 0)).DoctorName);
	}

	@Test
	public void rowOrderButtonOpensTheOrderForThatDoctor() throws Exception {
		// An account value is stored in the app's preferences before the screen is built; the
		// row's order button is expected to open the order screen with it present.
		ValbeNoApplication.mApplication.setStringValue("account", "13800000000");
		DocOnlineMainActivity activity = Robolectric.buildActivity(DocOnlineMainActivity.class).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.doctor_list_view);
		// Index 1 exists only once more than one row has loaded. Its row view is built straight
		// from the wrapped adapter, its own button is clicked, and the started intent must carry
		// that doctor's ID.
		Wait.until(() -> Wait.rows(list) > 1);
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list).findViewById(R.id.button1).performClick();
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(DocOnlineOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1002", order.getStringExtra("doctorID"));
	}

	@Test
	public void ratingBarShowsThePraiseOnFiveStars() throws Exception {
		DocOnlineMainActivity activity = Robolectric.buildActivity(DocOnlineMainActivity.class).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.doctor_list_view);
		Wait.until(() -> Wait.rows(list) > 0);
		// Row 0 is the first doctor. A praise of 90% maps to 0.9 × 5 = 4.5 stars, checked within
		// 0.01.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		// 张明: 90%
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01f);
	}
}
