/*
 * Tests the health consultation list and ask screens against the server StandIn starts. It covers
 * asking a question, finding it in the user's own list, and deleting it. It also checks that
 * tapping ask leaves the all-questions list unfiltered. Each test sets its own guid before opening
 * the list.
 */
package com.valbeno.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthConsultationActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Polls for up to about 20 seconds, idling the main looper each round. On time-out it returns,
	 * and the assertions after it fail.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Depth-first search for a shown TextView whose text matches exactly, or null. isShown also
	 * checks ancestors, so nothing inside a hidden view can match.
	 */
	private static TextView findText(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView b = findText(((ViewGroup) v).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void askThenMyListThenDelete() throws Exception {
		((ValbeNoApplication) RuntimeEnvironment.getApplication()).setStringValue("guid", "guid-me");
		HealthConsultationActivity list = Robolectric.buildActivity(HealthConsultationActivity.class).setup().get();
		list.findViewById(R.id.sqa_navigation_right_button).performClick();
		Intent ask = shadowOf(list).getNextStartedActivity();
		assertEquals(HealthConsultationAskActivity.class.getName(), ask.getComponent().getClassName());

		// Robolectric 的 Activity.getCurrentFocus() 只返回测试设定的焦点视图
		ActivityController<HealthConsultationAskActivity> c = Robolectric.buildActivity(HealthConsultationAskActivity.class, ask);
		shadowOf(c.get()).setCurrentFocus(new View(RuntimeEnvironment.getApplication()));
		HealthConsultationAskActivity a = c.setup().get();
		((EditText) a.findViewById(R.id.health_consultation_ask_edit)).setText("最近总是失眠多梦，晚上很难入睡，应该怎么调理？");
		a.findViewById(R.id.sqa_navigation_right_button).performClick();
		// The ask screen must finish by itself once submitting is done.
		waitFor(a::isFinishing);
		assertTrue(a.isFinishing());

		// 切到“我的咨询”，新问题在列表里
		findText(list.getWindow().getDecorView(), "全部咨询").performClick();
		ListView lv = (ListView) list.findViewById(R.id.health_consultation_lv);
		// Counts only data rows, leaving out header and footer views, and waits for exactly one.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
		// Position 1 is the first data row when one header leads the list.
		View row = lv.getAdapter().getView(1, null, lv);
		// The row title shows only the first 20 characters, so the 23-character question is cut
		// after "应该怎么".
		assertEquals("最近总是失眠多梦，晚上很难入睡，应该怎么", ((TextView) row.findViewById(R.id.health_consultation_lv_item_title)).getText().toString());

		// 长按后选“删除”，重新加载后“我的咨询”没有数据
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, 1, 1);
		// A default RoboMenuItem is passed as the selected context menu item.
		list.onContextItemSelected(new RoboMenuItem());
		View loading = list.findViewById(R.id.health_consultation_loading_status);
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && findText(loading, "暂无数据") != null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(findText(loading, "暂无数据") != null);
	}

	@Test
	public void askButtonLeavesAllQuestionsUnfiltered() throws Exception {
		((ValbeNoApplication) RuntimeEnvironment.getApplication()).setStringValue("guid", "guid-asker");
		ActivityController<HealthConsultationActivity> c = Robolectric.buildActivity(HealthConsultationActivity.class);
		// Focus is set before setup, as in the first test.
		shadowOf(c.get()).setCurrentFocus(new View(RuntimeEnvironment.getApplication()));
		HealthConsultationActivity list = c.setup().get();
		ListView lv = (ListView) list.findViewById(R.id.health_consultation_lv);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() > 0);
		// Number of data rows in the unfiltered list, kept for the comparison at the end.
		int all = lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
		assertTrue(all > 0);

		// 点“提问”后回到“全部咨询”再搜索（空关键字），仍是全部问题
		list.findViewById(R.id.sqa_navigation_right_button).performClick();
		// Looked up after the ask tap, so the label must read "全部咨询" at that point.
		TextView mode = findText(list.getWindow().getDecorView(), "全部咨询");
		// Searches with the keyword field left empty.
		list.findViewById(R.id.health_consultation_btn_search).performClick();
		ShadowLooper.idleMainLooper();
		// Waits until the mode label is enabled again before counting the rows.
		waitFor(mode::isEnabled);
		assertEquals(all, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
	}
}
