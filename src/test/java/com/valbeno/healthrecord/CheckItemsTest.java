/*
 * Each test builds a check-item add screen, fills its fields, picks a date through the date dialog
 * and presses save. A successful save closes the screen, and the reading is then looked for in
 * that kind's list screen, flattened to text. Saving with empty fields, a value of only "." or a
 * decimal stress score instead shows a refusal toast.
 */
package com.valbeno.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Check items: a reading added on its add screen shows in that kind's list; an empty form is refused. */
@RunWith(RobolectricTestRunner.class)
public class CheckItemsTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Polls up to 400 × 50 ms without asserting; callers check the outcome themselves.
	 */
	static void await(Activity a, java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Concatenates every TextView's text depth-first, each followed by a space: a row with views
	 * "420" and "mmol/L" gives "420 mmol/L ". Views that are neither a TextView nor a ViewGroup
	 * add nothing.
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Fills the form, picks today in the date dialog and saves; waits for the screen to close. */
	private static void add(Class<? extends Activity> screen, String[] values, int... ids) throws Exception {
		// The shared user-info singleton gets sex "0" before the screen is built.
		MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().mSex = "0";
		Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("status", 0)).setup().get();
		// A zero height would mean the first field is not laid out, so typing into it would not
		// test the visible form.
		assertTrue(a.findViewById(ids[0]).getHeight() > 0);
		// values[i] goes into ids[i], so both arrays must have the same length.
		for (int i = 0; i < ids.length; i++) {
			type(a, ids[i], values[i]);
		}
		// Pressing the date dialog's positive button keeps its preset date, and the looper idle
		// delivers the pick before save.
		a.findViewById(R.id.date_pick).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		a.findViewById(R.id.save_btn).performClick();
		// Saving is judged by the screen finishing within about 20 s.
		await(a, a::isFinishing);
		assertTrue(a.isFinishing());
	}

	private static String list(int kind) throws Exception {
		Activity l = Robolectric.buildActivity(CheckItemListActivity.class, new Intent().putExtra("check_item", kind)).setup().get();
		ListView lv = (ListView) l.findViewById(R.id.list_view);
		// Waits for more than two adapter items, then flattens the view at position 1.
		await(l, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		return texts(lv.getAdapter().getView(1, null, lv));
	}

	@Test
	public void addedReadingsShowInTheirLists() throws Exception {
		add(AddUAInfoActivity.class, new String[] {"420"}, R.id.ua_et);
		// Kind 0 is the list for AddUAInfoActivity and kind 1 the list for AddBFInfoActivity; each
		// list must contain the first value typed.
		assertTrue(list(0).contains("420"));
		add(AddBFInfoActivity.class, new String[] {"5.1", "1.3", "1.4", "2.9"}, R.id.chol_et, R.id.tg_et, R.id.hdlc_et, R.id.ldlc_et);
		assertTrue(list(1).contains("5.1"));
	}

	@Test
	public void emptyFormRefused() {
		Activity a = Robolectric.buildActivity(AddUAInfoActivity.class, new Intent().putExtra("status", 0)).setup().get();
		// Save is pressed with no input and no date.
		a.findViewById(R.id.save_btn).performClick();
		assertEquals("请完整输入信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nonNumericReadingRefused() {
		Activity a = Robolectric.buildActivity(AddUAInfoActivity.class, new Intent().putExtra("status", 0)).setup().get();
		// "." is not empty but is not a number. Even with a date picked it is refused, and the
		// screen stays open.
		type(a, R.id.ua_et, ".");
		a.findViewById(R.id.date_pick).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		a.findViewById(R.id.save_btn).performClick();
		assertEquals("请完整输入信息", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void decimalStressScoreRefused() {
		Activity a = Robolectric.buildActivity(AddStressInfoActivity.class).setup().get();
		a.findViewById(R.id.llDate).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// All seven status fields are filled and a date is picked, so only the score can cause the
		// refusal.
		for (int id : new int[] {R.id.tvActivity, R.id.tvFatigueIndex, R.id.tvVES, R.id.tvBanlance, R.id.tvBodyStress, R.id.tvSpiritStress, R.id.tvCompressiveAbility}) {
			type(a, id, "正常");
		}
		// 85.5 lies within 0 to 100 yet is refused, so the score must be a whole number.
		type(a, R.id.etStressScore, "85.5");
		a.findViewById(R.id.btnsave).performClick();
		assertEquals("压力评分有效范围：0~100", ShadowToast.getTextOfLatestToast());
	}
}
