/*
 * Checks that the recommended-apps list has one row per entry of the rec_app_item_title string
 * array, and that the first row's title matches the first entry.
 */
package com.valbeno.set;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;

@RunWith(RobolectricTestRunner.class)
public class RecAppListActivityTest {

	@Test
	public void listsTheRecommendedApps() {
		RecAppListActivity activity = Robolectric.buildActivity(RecAppListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lvRecApp);
		String[] titles = activity.getResources().getStringArray(R.array.rec_app_item_title);
		// The count comes from resources, so adding a title to the array must add a row.
		assertEquals(titles.length, list.getAdapter().getCount());
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvTitle);
		assertEquals(titles[0], title.getText().toString());
	}
}
