/*
 * Tests the TCM constitution flow. The hub opens the TCM screen, the first item of its opening
 * dialog is picked, and the selected gallery type is opened. Eight answers are then given, with a
 * pause and resume after the fourth, and the returned intent rebuilds the TCM screen showing the
 * verdict. A custom AbsSpinner shadow is installed for the class, so setting the gallery to its
 * current position reaches no listener.
 */
package com.valbeno.jkzc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsSpinner;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** TCM constitution: gender, a type from the gallery, eight answers, the verdict back on the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JkzcTCMTest.SameSelection.class)
public class JkzcTCMTest {

	/** As on a device, selecting the item already selected tells no listener (Robolectric's shadow always does). */
	@Implements(AbsSpinner.class)
	public static class SameSelection extends ShadowAbsSpinner {
		/**
		 * Robolectric injects the real spinner here, so the shadow can read its current selection.
		 */
		@RealObject
		private AbsSpinner m_real;

		@Implementation
		@Override
		protected void setSelection(int position) {
			// A call for the current position stops here; any other position goes on to the normal
			// shadow, which selects it and notifies.
			if (position != m_real.getSelectedItemPosition()) {
				super.setSelection(position);
			}
		}
	}

	@Test
	public void answerSetGivesItsConstitution() {
		JkzcMainActivity hub = Robolectric.buildActivity(JkzcMainActivity.class).setup().get();
		hub.findViewById(R.id.jkzc_main_tcm).performClick();
		JkzcTCMActivity tcm = Robolectric.buildActivity(JkzcTCMActivity.class, shadowOf(hub).getNextStartedActivity())
				.setup().get();
		// The screen opens with a dialog. Picking item 0 and idling the looper lets the title
		// settle on the first gallery type.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		Gallery g = (Gallery) tcm.findViewById(R.id.test_gallery);
		assertEquals("气虚质", ((TextView) tcm.findViewById(R.id.txt_title)).getText().toString());
		// Clicking the selected item starts the answer screen with test_count 8, which the loop
		// below relies on.
		g.performItemClick(g.getSelectedView(), 0, 0);
		Intent answer = shadowOf(tcm).getNextStartedActivity();
		assertEquals("8", answer.getStringExtra("test_count"));

		ActivityController<JkzcTCMAnswerActivity> c = Robolectric.buildActivity(JkzcTCMAnswerActivity.class, answer).setup();
		// At i == 4 the activity is paused and resumed; answers 0 to 3 must survive this for the
		// eighth click to finish the test.
		for (int i = 0; i < 8; i++) {
			if (i == 4) {
				// 答题中途暂停再回来，已答的题保留
				c.pause().resume();
			}
			ListView list = (ListView) c.get().findViewById(R.id.answer_list);
			// 每题都答“总是（非常）”
			list.getAdapter().getView(4, null, list).findViewById(R.id.answer_id).performClick();
		}
		// With option 4 on all eight questions, the score is 100.0 and the result is the prefix
		// 您属于; the rebuilt screen joins it with the type, as 您属于 + 气虚质.
		Intent back = shadowOf(c.get()).getNextStartedActivity();
		assertEquals("您属于", back.getStringExtra("test_result"));
		assertEquals(100.0, back.getDoubleExtra("test_score", 0), 0);

		JkzcTCMActivity shown = Robolectric.buildActivity(JkzcTCMActivity.class, back).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("您属于气虚质", ((TextView) shown.findViewById(R.id.txt_status)).getText().toString());
	}
}
