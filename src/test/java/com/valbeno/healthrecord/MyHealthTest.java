/*
 * Tests three health-record flows. The first saves a blood-pressure reading and checks that the
 * main screen shows it with a risk message. The second walks the cardiovascular questionnaire
 * pager page by page to its result screen. The third answers the first two diabetes risk groups
 * and reads the rating. Each flow clicks views, sets field text directly and builds the next
 * activity from the intent the previous one started. The static account and the health user info
 * singleton are shared by all tests and are reset around each one.
 */
package com.valbeno.healthrecord;

import static com.valbeno.healthrecord.CheckItemsTest.await;
import static com.valbeno.healthrecord.CheckItemsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** My health: a blood pressure reading shows on the dashboard; the cardiovascular and diabetes questionnaires give a result. */
@RunWith(RobolectricTestRunner.class)
public class MyHealthTest {

	/**
	 * Runs once before any test in the class, so StandIn.start has completed before the first
	 * activity is built.
	 */
	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Before
	@After
	public void user() {
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 141;
		MyhealthUserinfoData.getSigleton().setMyHealthUserInfo(new MyhealthUserinfo("0", "40", "1976-05-01", "170", "65", "A"));
	}

	/**
	 * Sets the text directly on the TextView found under v; no key events are sent, so only the
	 * resulting text reaches the screen.
	 */
	private static void type(View v, int id, String s) {
		((TextView) v.findViewById(id)).setText(s);
	}

	@Test
	public void bloodPressureShowsOnDashboard() throws Exception {
		Activity add = Robolectric.buildActivity(AddBloodPresssInfoActivity.class).setup().get();
		// A nonzero height shows that setup laid the form out, not only inflated it.
		assertTrue(add.findViewById(R.id.high_bp).getHeight() > 0);
		type(add.getWindow().getDecorView(), R.id.high_bp, "150");
		type(add.getWindow().getDecorView(), R.id.low_bp, "95");
		type(add.getWindow().getDecorView(), R.id.rate, "72");
		// Opening the picker and pressing its positive button accepts the dialog's preset date;
		// idling the looper delivers the dialog callback before save is pressed.
		add.findViewById(R.id.datepick).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		add.findViewById(R.id.btnsave).performClick();
		// Saving finishes the activity only after its work completes, so the test waits on
		// isFinishing instead of asserting at once.
		await(add, add::isFinishing);
		assertTrue(add.isFinishing());

		Activity main = Robolectric.buildActivity(HealthRecMainActivity.class).setup().get();
		TextView bp = (TextView) main.findViewById(R.id.inc_blood_pressure).findViewById(R.id.tvValue);
		TextView risk = (TextView) main.findViewById(R.id.tvEvaReportContent);
		// The risk text is filled after the main screen loads, so the reading and the message are
		// asserted only after it mentions 血压.
		await(main, () -> risk.getText().toString().contains("血压"));
		assertEquals("150/95", bp.getText().toString());
		assertTrue(main.findViewById(R.id.inc_blood_pressure).getHeight() > 0);
		// A reading of 150 over 95 must give this message, which shows that the saved reading
		// reached the evaluation.
		assertEquals("您的血压偏高，请注意", risk.getText().toString());
	}

	/** The page the pager shows, built by the screen's own adapter. */
	private static View page(ViewPager pager) {
		// The result is cast to View, so the screen's adapter must return the page view itself;
		// page is called again after every page change to get the new current page.
		return (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	@Test
	public void cardiovascularQuestionnaireGivesResult() throws Exception {
		AddCardiovascularActivity a = Robolectric.buildActivity(AddCardiovascularActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		await(a, () -> pager.getAdapter() != null);
		assertTrue(pager.getHeight() > 0);
		// The native-place row starts a picker activity. The test answers it directly with
		// RESULT_OK and pv_select_value 江苏 instead of building the picker.
		page(pager).findViewById(R.id.native_place_ray).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("pv_select_value", "江苏"));
		page(pager).findViewById(R.id.next_btn).performClick();
		ShadowLooper.idleMainLooper();
		// After next_btn the pager's current item has moved on, so the page is read afresh.
		View body = page(pager);
		type(body, R.id.waistCircumference_et, "88");
		body.findViewById(R.id.next_btn).performClick();
		ShadowLooper.idleMainLooper();
		View blood = page(pager);
		// v and ids are paired by index, with six values for six fields, so both arrays must keep
		// the same order and length.
		String[] v = {"6.5", "1.5", "3.0", "1.2", "150", "95"};
		int[] ids = {R.id.chol_et, R.id.tg_et, R.id.ldlc_et, R.id.hdlc_et, R.id.bloodpressure_h_et, R.id.bloodpressure_l_et};
		for (int i = 0; i < ids.length; i++) {
			type(blood, ids[i], v[i]);
		}
		blood.findViewById(R.id.next_btn).performClick();
		ShadowLooper.idleMainLooper();
		// Pages 0 to 2 are filled above, so the one-choice pages start at index 3. Each page gets
		// one_r_btn, and the last page uses submit_btn instead of next_btn. With 10 pages, pages 3
		// to 8 press next and page 9 submits.
		for (int q = 3; q < pager.getAdapter().getCount(); q++) {
			// Checks that each previous click advanced exactly one page.
			assertEquals(q, pager.getCurrentItem());
			View p = page(pager);
			p.findViewById(R.id.one_r_btn).performClick();
			p.findViewById(q == pager.getAdapter().getCount() - 1 ? R.id.submit_btn : R.id.next_btn).performClick();
			ShadowLooper.idleMainLooper();
		}
		// peek leaves the intent queued, so getNextStartedActivity can still take it on the next
		// line.
		await(a, () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CardiovascularResultActivity.class.getName(), next.getComponent().getClassName());
		Activity result = Robolectric.buildActivity(CardiovascularResultActivity.class, next).setup().get();
		// The answers given above must rate as 高危 somewhere in the result screen's text.
		assertTrue(texts(result.getWindow().getDecorView()).contains("高危"));
	}

	@Test
	public void diabetesRiskGivesResult() throws Exception {
		Activity start = Robolectric.buildActivity(HealthRecRiskEvaluateStartActivity.class).setup().get();
		start.findViewById(R.id.btnStartTest).performClick();
		HealthRecRiskEvaluateQAActivity qa = Robolectric.buildActivity(HealthRecRiskEvaluateQAActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		ExpandableListView list = (ExpandableListView) qa.findViewById(R.id.elistview_risk_evaluate_qa);
		await(qa, () -> list.getExpandableListAdapter() != null);
		for (int g = 0; g < 2; g++) {
			// The child view is built straight from the adapter, without expanding the group. The
			// first option in its grid is clicked for groups 0 and 1.
			GridView options = (GridView) list.getExpandableListAdapter().getChildView(g, 0, true, null, list).findViewById(R.id.gridview);
			options.getAdapter().getView(0, null, options).findViewById(R.id.llSel).performClick();
		}
		// The title bar's right-button handler is called directly, not through a view click.
		qa.OnTitleRightButtonClick();
		await(qa, () -> shadowOf(qa).peekNextStartedActivity() != null);
		Activity result = Robolectric.buildActivity(HealthRecRiskEvaluateResultActivity.class, shadowOf(qa).getNextStartedActivity()).setup().get();
		TextView tv = (TextView) result.findViewById(R.id.tvResult);
		// The rating is filled after the result screen loads, so the test waits for nonempty text.
		await(result, () -> tv.getText().length() > 0);
		assertEquals("中风险", tv.getText().toString());
	}
}
