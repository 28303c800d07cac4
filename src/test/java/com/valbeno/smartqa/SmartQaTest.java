/*
 * Tests the symptom Q&A flows. A touch on the head region of the body image opens that region's
 * symptom list. A two-question walk from a symptom reaches its diagnosis screen. A result's
 * navigation button leads through four picker screens to the booking screen with the chosen
 * doctor. Pickers are wired by hand: each started intent is built into an activity, and its result
 * is fed back with receiveResult.
 */
package com.valbeno.smartqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SmartQaTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Polls done up to 400 times with 50 ms sleeps, idling the main looper each time; on timeout
	 * it returns quietly.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * x and y are in a 271 by 494 frame and are scaled to the view's real size. On a 542 by 988
	 * view, (135, 40) becomes (270, 80). The last argument is the meta state.
	 */
	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				x * v.getWidth() / 271f, y * v.getHeight() / 494f, 0));
	}

	@Test
	public void touchOnTheHeadListsHeadSymptoms() throws Exception {
		SQAMainActivity main = Robolectric.buildActivity(SQAMainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		View avatar = main.findViewById(R.id.sqa_avatar_layer2);
		// A down and an up at (135, 40), near the top centre of the frame, make the tap on the
		// head.
		touch(avatar, MotionEvent.ACTION_DOWN, 135, 40);
		touch(avatar, MotionEvent.ACTION_UP, 135, 40);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SQASymptomListActivity.class.getName(), next.getComponent().getClassName());

		SQASymptomListActivity list = Robolectric.buildActivity(SQASymptomListActivity.class, next).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.sqa_symptom_list);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		// The head list has two symptoms, and the first is 头痛.
		assertEquals("头痛", lv.getAdapter().getItem(0));
		assertEquals("头部", ((TextView) list.findViewById(R.id.sqa_navigation_title)).getText().toString());
	}

	@Test
	public void walkReachesAResult() throws Exception {
		// The symptom extra is a JSON string with a name and guideId 11.
		Intent start = new Intent().putExtra("symptom", "{\"name\":\"头痛\",\"guideId\":11}");
		SQASymptomAskActivity ask = Robolectric.buildActivity(SQASymptomAskActivity.class, start).setup().get();
		TextView question = (TextView) ask.findViewById(R.id.sqa_symptom_intro_text);
		waitFor(() -> question.getText().length() > 0);
		assertEquals("是否伴有发热？", question.getText().toString());
		// The right button answers the first question. The next question begins 是否在熬夜, and the
		// left button on it ends the walk.
		ask.findViewById(R.id.sqa_right_button).performClick();
		waitFor(() -> question.getText().toString().startsWith("是否在熬夜"));
		ask.findViewById(R.id.sqa_left_button).performClick();
		// A lambda can only capture effectively final locals, so a one-element array carries out
		// the intent it polls for.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(ask).getNextStartedActivity()) != null);
		assertNotNull(next[0]);

		SQANavigationResultActivity result = Robolectric.buildActivity(SQANavigationResultActivity.class, next[0]).setup().get();
		assertEquals("紧张性头痛", ((TextView) result.findViewById(R.id.sqa_ill_mame_text)).getText().toString());
	}

	@Test
	public void doctorPickersReachBooking() throws Exception {
		Intent start = new Intent().putExtra("guid", "{\"content\":\"建议就诊\",\"department\":\"神经内科\",\"hasChild\":false}");
		SQANavigationResultActivity result = Robolectric.buildActivity(SQANavigationResultActivity.class, start).setup().get();
		result.findViewById(R.id.sqa_symptom_navi_button).performClick();
		String[] picks = { "南京", "市第一医院", "神经内科", "李红" };
		// The picks run in this order. For each one, the result screen has started a picker, and
		// the test finds the pick by item equality and clicks it. The picker's result code and
		// intent are then handed back to the result screen, which starts the next picker or, after
		// the last pick, the booking screen.
		for (String pick : picks) {
			Intent[] req = new Intent[1];
			waitFor(() -> (req[0] = shadowOf(result).getNextStartedActivity()) != null);
			Activity select = Robolectric.buildActivity(SQACommonSelectActivity.class, req[0]).setup().get();
			ListView lv = (ListView) select.findViewById(R.id.sqa_common_list);
			int i = 0;
			// The loop has no bound, so each pick must be present in its picker's list.
			while (!pick.equals(lv.getAdapter().getItem(i))) {
				i++;
			}
			lv.performItemClick(null, i, i);
			shadowOf(result).receiveResult(req[0], shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		}
		Intent booking = shadowOf(result).getNextStartedActivity();
		// The booking screen is checked by class name string; doctor_id 1002 and the hospital name
		// must match the picks made above.
		assertEquals("com.valbeno.yygh.OutCallActivity", booking.getComponent().getClassName());
		assertEquals("1002", booking.getStringExtra("doctor_id"));
		assertEquals("市第一医院", booking.getStringExtra("hospital_name"));
	}
}
