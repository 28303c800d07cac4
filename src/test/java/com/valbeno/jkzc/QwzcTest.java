/*
 * Tests the question tests reached from the hub. One test walks from the type list through the
 * begin screen and two answers to a result, saves the result and finds it in the saved list. The
 * other pauses the answer screen after one answer and checks that the current question is kept.
 * Lists and counts load asynchronously, so the tests poll with sleeps and looper idles. Each
 * screen is built from the intent the previous screen started.
 */
package com.valbeno.jkzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A question test from the hub's type list to its result, saved and listed among the saved tests. */
@RunWith(RobolectricTestRunner.class)
public class QwzcTest {

	/**
	 * Runs once before either test, so StandIn.start has completed before the first activity is
	 * built.
	 */
	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Polls up to 400 times at 50 ms, about 20 seconds, draining the main looper each time. It
	 * returns null if nothing started, and the caller then fails on that null.
	 */
	private static Intent waitStarted(Activity a) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	/**
	 * Each row is built fresh with getView, and the first row whose answer_id text equals name is
	 * clicked. If no row matches, an AssertionError carrying the name is thrown.
	 */
	private static void answer(Activity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.answer_list_id);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView box = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.answer_id);
			if (name.equals(box.getText().toString())) {
				box.performClick();
				return;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void testWalksToItsResultAndIsSaved() throws Exception {
		JkzcMainActivity hub = Robolectric.buildActivity(JkzcMainActivity.class).setup().get();
		hub.findViewById(R.id.jkzc_main_qwzc3).performClick();
		QwzcMainActivity list = Robolectric.buildActivity(QwzcMainActivity.class, shadowOf(hub).getNextStartedActivity())
				.setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lvQwzcList);
		// The adapter is set once the type list loads; until then it is null.
		for (int i = 0; i < 400 && lv.getAdapter() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// The list has a header, so its adapter is a HeaderViewListAdapter. Unwrapping it gives
		// only the test rows, and exactly one is expected.
		ListAdapter tests = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals(1, tests.getCount());
		tests.getView(0, null, lv).performClick();
		Intent begin = waitStarted(list);
		assertEquals("你是内向还是外向？", begin.getStringExtra("title"));

		JkzcBeginTestActivity b = Robolectric.buildActivity(JkzcBeginTestActivity.class, begin).setup().get();
		TextView count = (TextView) b.findViewById(R.id.txt_testedcount);
		// The tested count fills after a load, so empty text means it has not arrived yet.
		for (int i = 0; i < 400 && count.getText().length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("8人已测", count.getText().toString());
		b.findViewById(R.id.qwzc_begin_test).performClick();
		Intent questions = waitStarted(b);
		// testcount is the question count handed to the answer screen.
		assertEquals(9, questions.getIntExtra("testcount", 0));

		JkzcAnswerQuestionActivity q = Robolectric.buildActivity(JkzcAnswerQuestionActivity.class, questions).setup().get();
		// After the first answer the next question's text shows. The second answer is enough to
		// start the result screen, even though testcount is 9.
		answer(q, "是");
		assertEquals("在聚会上你常常主动和陌生人聊天吗？",
				((TextView) q.findViewById(R.id.ques_desc_id)).getText().toString());
		answer(q, "否");
		// Idling delivers the second click's queued work, which starts the result activity.
		ShadowLooper.idleMainLooper();
		JkzcResultActivity r = Robolectric.buildActivity(JkzcResultActivity.class, shadowOf(q).getNextStartedActivity())
				.setup().get();
		assertEquals("你是中间型性格。", ((TextView) r.findViewById(R.id.jkzc_result_name)).getText().toString());
		r.findViewById(R.id.jkzc_result_shoucang).performClick();
		// After the save toast, the saved-list screen built next must hold exactly this one
		// result, with text2 beginning with the result name.
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		JkzcShoucangActivity saved = Robolectric.buildActivity(JkzcShoucangActivity.class).setup().get();
		ListView sl = (ListView) saved.findViewById(R.id.collectionlist);
		assertEquals(1, sl.getAdapter().getCount());
		TextView row = (TextView) sl.getAdapter().getView(0, null, sl).findViewById(android.R.id.text2);
		assertTrue(row.getText().toString().startsWith("你是中间型性格。"));
	}

	@Test
	public void testKeepsItsPlaceWhenPausedAndResumed() throws Exception {
		// These extras start the begin screen directly, without the hub.
		Intent begin = new Intent().putExtra("typeID", "1").putExtra("testID", "101").putExtra("title", "你的睡眠质量好吗？");
		JkzcBeginTestActivity b = Robolectric.buildActivity(JkzcBeginTestActivity.class, begin).setup().get();
		TextView count = (TextView) b.findViewById(R.id.txt_testedcount);
		for (int i = 0; i < 400 && count.getText().length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		b.findViewById(R.id.qwzc_begin_test).performClick();
		ActivityController<JkzcAnswerQuestionActivity> c = Robolectric.buildActivity(JkzcAnswerQuestionActivity.class, waitStarted(b)).setup();
		answer(c.get(), "是");
		// Paused and resumed after one answer, the screen must still show the second question
		// rather than going back to the first.
		c.pause().resume();
		assertEquals("你夜里很少醒来吗？",
				((TextView) c.get().findViewById(R.id.ques_desc_id)).getText().toString());
	}
}
