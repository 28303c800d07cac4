/*
 * Submits feedback twice. The first submit has empty text and must show a prompt toast and add
 * nothing. The second has text and a contact, and must finish the screen and show a success toast.
 * It must also add one entry to CoreWebHandler.FEEDBACK with the content trimmed.
 */
package com.valbeno.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.standin.CoreWebHandler;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void sendsFeedbackAndRefusesAnEmptyOne() throws Exception {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// The count is taken before the empty submit, so before + 1 at the end also proves that
		// the empty submit sent nothing.
		int before = CoreWebHandler.FEEDBACK.size();
		activity.findViewById(R.id.sqa_navigation_right_button).performClick();
		assertEquals(activity.getString(R.string.feed_back_edit_suggestion), ShadowToast.getTextOfLatestToast());

		Thread.sleep(900); // the title bar refuses taps closer than 800 ms
		((EditText) activity.findViewById(R.id.feedBackarea)).setText(" 希望增加夜间模式 ");
		((EditText) activity.findViewById(R.id.userContact)).setText("13800000000");
		// The content was typed with a space at each end, and the stored Content is expected
		// without them.
		activity.findViewById(R.id.sqa_navigation_right_button).performClick();
		// Sending is asynchronous; the loop polls up to about 20 seconds for the screen to finish.
		for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.feed_back_success), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, CoreWebHandler.FEEDBACK.size());
		assertEquals("希望增加夜间模式", CoreWebHandler.FEEDBACK.get(before).getString("Content"));
		assertEquals("13800000000", CoreWebHandler.FEEDBACK.get(before).getString("Contact"));
	}
}
