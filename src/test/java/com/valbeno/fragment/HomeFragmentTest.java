/*
 * Checks that tapping a channel on the home grid starts that module's main activity.
 */
package com.valbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.valbeno.HCMainActivity;
import com.valbeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Test
	public void channelOpensItsModuleScreen() {
		HCMainActivity main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		GridView channels = (GridView) main.findViewById(R.id.gvChannel);
		// Drains every activity start queued during setup, so the next one read comes from the
		// channel click.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		// 健康咨询
		channels.performItemClick(channels.getAdapter().getView(3, null, channels), 3, 3);
		// Grid position 3 is expected to open JkzxMainActivity.
		assertEquals("com.valbeno.jkzx.JkzxMainActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
