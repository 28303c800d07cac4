/*
 * Checks the health calculators reached from JkzcMainActivity by clicking a hub button, capturing
 * the started intent and building the activity it names. Helpers type into or read TextViews, and
 * they choose an item from the latest AlertDialog. Each test presses btntest and compares the
 * shown strings with values worked out from its inputs. The safe-period form starts a separate
 * result activity, which is built from its intent in turn.
 */
package com.valbeno.jkzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.valbeno.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The local self-tests, each opened from the hub as the user does. */
@RunWith(RobolectricTestRunner.class)
public class JkzcLocalTestsTest {

	/**
	 * Builds a fresh hub on each call, clicks the given button and builds whichever activity class
	 * the captured intent names, so every test goes through the hub's own routing.
	 */
	private Activity open(int button) {
		Activity hub = Robolectric.buildActivity(JkzcMainActivity.class).setup().get();
		hub.findViewById(button).performClick();
		Intent next = shadowOf(hub).getNextStartedActivity();
		return Robolectric.buildActivity(classOf(next), next).setup().get();
	}

	/**
	 * The unchecked cast lets the class name from the intent be handed to buildActivity, and an
	 * unknown name fails the test as an AssertionError.
	 */
	@SuppressWarnings("unchecked")
	private static Class<Activity> classOf(Intent i) {
		try {
			return (Class<Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicking the field opens a list dialog, and item is the index clicked in it.
	 */
	private static void pick(Activity a, int field, int item) {
		a.findViewById(field).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void bmiGivesValueAndAdvice() {
		Activity a = open(R.id.jkzc_main_bmi);
		type(a, R.id.edtxtheight, "175");
		type(a, R.id.edtxtweight, "70");
		a.findViewById(R.id.btntest).performClick();
		// 70 / 1.75² = 70 / 3.0625 ≈ 22.857, shown to two decimals as 22.86.
		assertEquals("22.86", text(a, R.id.txtbmivalue));
		assertTrue(text(a, R.id.txtresult).startsWith("恭喜您拥有魅力四射的身材"));
		// just above 18.5 is normal too, not cut to 18 first
		type(a, R.id.edtxtheight, "160");
		type(a, R.id.edtxtweight, "48");
		a.findViewById(R.id.btntest).performClick();
		// 48 / 1.6² = 48 / 2.56 = 18.75 exactly.
		assertEquals("18.75", text(a, R.id.txtbmivalue));
		assertTrue(text(a, R.id.txtresult).startsWith("恭喜您拥有魅力四射的身材"));
	}

	@Test
	public void bmiRefusesHeightOutOfRange() {
		Activity a = open(R.id.jkzc_main_bmi);
		type(a, R.id.edtxtheight, "30");
		type(a, R.id.edtxtweight, "70");
		a.findViewById(R.id.btntest).performClick();
		assertEquals("请输入正确的身高", ShadowToast.getTextOfLatestToast());
		// The refused height leaves the value field empty as well as showing the toast.
		assertEquals("", text(a, R.id.txtbmivalue));
	}

	@Test
	public void bwhGivesStandardSizes() {
		Activity a = open(R.id.jkzc_main_bwh);
		pick(a, R.id.edtxtsex, 1);
		type(a, R.id.edtxtheight, "160");
		a.findViewById(R.id.btntest).performClick();
		assertEquals("您的标准胸围：86", text(a, R.id.txtxiongwei));
		assertEquals("腰围：58", text(a, R.id.txtyaowei));
		assertEquals("臀围：90", text(a, R.id.txttunwei));
	}

	@Test
	public void caloriesFromBodyAndWork() {
		Activity a = open(R.id.jkzc_main_cal);
		pick(a, R.id.edtxtsex, 0);
		type(a, R.id.edtxtage, "30");
		type(a, R.id.edtxtheight, "170");
		type(a, R.id.edtxtweight, "65");
		pick(a, R.id.edtxtintensity, 1);
		a.findViewById(R.id.btntest).performClick();
		// With intensity item 1 the result is 65 kg × 30 = 1950, and with item 0 it is 65 × 25 =
		// 1625, matching the note below.
		assertEquals("您每天至少需要大约：1950.0大卡热量", text(a, R.id.txtdaycal));
		// 脑力劳动: 25 kcal/kg for a normal weight
		pick(a, R.id.edtxtintensity, 0);
		a.findViewById(R.id.btntest).performClick();
		assertEquals("您每天至少需要大约：1625.0大卡热量", text(a, R.id.txtdaycal));
	}

	@Test
	public void dueDateFromLastPeriod() {
		Activity a = open(R.id.jkzc_main_edc);
		Calendar last = Calendar.getInstance();
		// The last period is set 15 days before today, so both the due date and the week count
		// follow from the current date.
		last.add(Calendar.DAY_OF_MONTH, -15);
		a.findViewById(R.id.edtxtlastdate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets queued main-thread work run, so the chosen date is in the field before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(last.getTime()), text(a, R.id.edtxtlastdate));
		type(a, R.id.edtxtaveperiod, "28");
		a.findViewById(R.id.btntest).performClick();
		Calendar due = (Calendar) last.clone();
		// The due date is 280 days after the last period.
		due.add(Calendar.DAY_OF_MONTH, 280);
		assertEquals("您的预产期是    " + due.get(Calendar.YEAR) + " 年 " + (due.get(Calendar.MONTH) + 1) + " 月 "
				+ due.get(Calendar.DAY_OF_MONTH) + " 日   ", text(a, R.id.txtyuchandate));
		// At 15 days in, 15 / 7 gives 2 full weeks, so this is week 3, day 15 % 7 = 1, and 280 −
		// 15 = 265 days remain.
		assertTrue(text(a, R.id.txtnowdate).startsWith("现在是第 3  周第  1  天， 距宝宝出生还有  265  天"));
	}

	@Test
	public void safePeriodShowsOvulationAndWindows() {
		Activity r = safePeriod("2024-03-01", "28");
		// The next period is 28 days after 1 March, on the 29th. Ovulation is 14 days earlier, on
		// the 15th, and the danger window runs from five days before it to four days after, the
		// 10th to the 19th, so the rest of March counts as safe.
		assertEquals("下次月经：2024年3月29日  星期五", text(r, R.id.jkzc_sp_nextmc));
		assertEquals("排卵日：2024年3月15日", text(r, R.id.jkzc_sp_pai));
		assertEquals("危险期：2024年3月10日 至 2024年3月19日", text(r, R.id.jkzc_sp_danger));
		assertEquals("安全期：2024年3月1日 至 9日，2024年3月20日 至 31日", text(r, R.id.jkzc_sp_safe));
	}

	@Test
	public void safePeriodWhenDangerEndsOnMonthsLastDay() {
		// With a 30-day cycle from 10 June, the next period is 10 July and ovulation falls 14 days
		// before it, on 26 June. The danger window of 21–30 June ends on the month's last day, so
		// the safe window starts on 1 July.
		Activity r = safePeriod("2025-06-10", "30");
		assertEquals("排卵日：2025年6月26日", text(r, R.id.jkzc_sp_pai));
		assertEquals("危险期：2025年6月21日 至 2025年6月30日", text(r, R.id.jkzc_sp_danger));
		assertEquals("安全期：2025年7月1日 至 20日", text(r, R.id.jkzc_sp_safe));
	}

	/** The safe-period form filled and sent; the result screen it opens. */
	private Activity safePeriod(String lastPeriod, String cycle) {
		Activity a = open(R.id.jkzc_main_sp);
		type(a, R.id.mcdate, lastPeriod);
		type(a, R.id.aveperiod, cycle);
		type(a, R.id.avecycle, "5");
		a.findViewById(R.id.btntest).performClick();
		return Robolectric.buildActivity(JkzcSPDateActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	@Test
	public void dueDateInTheLastDays() {
		Activity a = open(R.id.jkzc_main_edc);
		Calendar last = Calendar.getInstance();
		// 275 days back gives 275 / 7 = 39 weeks with remainder 2, so week 40, day 2, and 280 −
		// 275 = 5 days left. The date is typed straight into the field instead of picked.
		last.add(Calendar.DAY_OF_MONTH, -275);
		type(a, R.id.edtxtlastdate, new SimpleDateFormat("yyyy-MM-dd").format(last.getTime()));
		type(a, R.id.edtxtaveperiod, "28");
		a.findViewById(R.id.btntest).performClick();
		assertEquals("现在是第 40  周第  2  天， 距宝宝出生还有  5  天   ", text(a, R.id.txtnowdate));
	}
}
