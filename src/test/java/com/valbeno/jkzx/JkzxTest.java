/*
 * Exercises the health Q&A screens under Robolectric. StandIn.start() runs once before the class,
 * and before each test user 7 is signed in through the application's "account" string and the
 * static mAccountInfo. Lists fill after the screen is built, so tests poll with waitFor, which
 * idles the main looper between checks. Navigation is followed by capturing each started intent
 * and building the next activity from it, and the login, picture and crop steps send results back
 * through receiveResult. Some tests clear the sign-in first to take the logged-out paths.
 */
package com.valbeno.jkzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.jkzx.bean.JkzxFloorInfo;
import com.valbeno.jkzx.bean.JkzxMyStatusInfo;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Health Q&A: hot list, search, parts, question detail with floors, talk and like, ask, my status. */
@RunWith(RobolectricTestRunner.class)
public class JkzxTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/** Signed in as user 7. */
	@Before
	public void signIn() {
		((ValbeNoApplication) RuntimeEnvironment.getApplication()).setStringValue("account", "13800000007");
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 7;
	}

	/**
	 * Polls up to 400 times, 50 ms apart (about 20 s), idling the main looper each round so posted
	 * callbacks can update the views. The final assert fails the test if the condition never
	 * became true.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	private static ListAdapter rows(Activity a, int id) {
		return ((ListView) a.findViewById(id)).getAdapter();
	}

	/** Rows of an XListView without its header and footer. */
	private static ListAdapter items(ListView lv) {
		// The cast holds only while the list wraps its adapter in a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Opens the question with the given sid and returns once its answer list has at least one row.
	 */
	private static JkzxSeeQuestionActivity detail(int sid) throws Exception {
		final JkzxSeeQuestionActivity a = Robolectric.buildActivity(JkzxSeeQuestionActivity.class,
				new Intent().putExtra("sid", sid)).setup().get();
		waitFor(() -> rows(a, R.id.answer_list).getCount() > 0);
		return a;
	}

	/** Logged out: the question opens and is followed with user id -1. */
	@Test
	public void hotListOpensAQuestion() throws Exception {
		((ValbeNoApplication) RuntimeEnvironment.getApplication()).setStringValue("account", "");
		ValbeNoApplication.mAccountInfo = null;
		final JkzxMainActivity a = Robolectric.buildActivity(JkzxMainActivity.class).setup().get();
		final LinearLayout news = (LinearLayout) a.findViewById(R.id.new_layout);
		// Two hot items are expected, and clicking the second must open question 102.
		waitFor(() -> news.getChildCount() == 2);
		news.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(JkzxSeeQuestionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(102, next.getIntExtra("sid", 0));
		final JkzxSeeQuestionActivity q = Robolectric.buildActivity(JkzxSeeQuestionActivity.class, next).setup().get();
		waitFor(() -> rows(q, R.id.answer_list).getCount() == 1);
		q.findViewById(R.id.tongwen_img).performClick();
		assertEquals("1", ((TextView) q.findViewById(R.id.tongwen_num)).getText().toString());
	}

	@Test
	public void searchSavesHistory() {
		JkzxSearchActivity a = Robolectric.buildActivity(JkzxSearchActivity.class).setup().get();
		((EditText) a.findViewById(R.id.input_edit)).setText("高血压");
		a.findViewById(R.id.search_button).performClick();
		// The search term goes out as the "stype" extra, and a newly built search screen must list
		// it as the first history row, so the history outlives the activity.
		assertEquals("高血压", shadowOf(a).getNextStartedActivity().getStringExtra("stype"));
		JkzxSearchActivity again = Robolectric.buildActivity(JkzxSearchActivity.class).setup().get();
		assertEquals("高血压", rows(again, R.id.search_history_list).getItem(0));
	}

	@Test
	public void partListLeadsToItsQuestions() throws Exception {
		final JkzxBodyPartListActivity parts = Robolectric.buildActivity(JkzxBodyPartListActivity.class).setup().get();
		waitFor(() -> rows(parts, R.id.part_left_list).getCount() == 3);
		ListView left = (ListView) parts.findViewById(R.id.part_left_list);
		// A null view is passed, so the left list's handler must work from the position alone, and
		// position 1 must fill the right list with "高血压" first.
		left.performItemClick(null, 1, 0);
		ListView right = (ListView) parts.findViewById(R.id.part_right_list);
		assertEquals("高血压", right.getAdapter().getItem(0));
		right.performItemClick(null, 0, 0);
		final JkzxMyQuestionListActivity list = Robolectric.buildActivity(JkzxMyQuestionListActivity.class,
				shadowOf(parts).getNextStartedActivity()).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.my_question_list);
		waitFor(() -> items(lv).getCount() == 1);
		// The row is built from the wrapped adapter, so the XListView header is skipped.
		View row = items(lv).getView(0, null, null);
		assertEquals("陈医生", ((TextView) row.findViewById(R.id.answer_name)).getText().toString());
	}

	@Test
	public void detailShowsFloors() throws Exception {
		JkzxSeeQuestionActivity a = detail(101);
		ListAdapter floors = rows(a, R.id.answer_list);
		assertEquals(2, floors.getCount());
		assertEquals("陈医生", ((TextView) floors.getView(0, null, null).findViewById(R.id.ceng_name)).getText().toString());
		// For question 101, tongwen_num already reads 1 without any tap.
		assertEquals("1", ((TextView) a.findViewById(R.id.tongwen_num)).getText().toString());
	}

	@Test
	public void addAFloorAndLikeIt() throws Exception {
		JkzxTalkToLZActivity talk = Robolectric.buildActivity(JkzxTalkToLZActivity.class,
				new Intent().putExtra("lid", 103).putExtra("question", "膝盖疼痛")).setup().get();
		// The right navigation button opens a dialog holding talk_edit and the send button.
		talk.findViewById(R.id.sqa_navigation_right_button).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.talk_edit)).setText("可能是骨关节炎，建议拍片。");
		final ListView said = (ListView) talk.findViewById(R.id.ceng_list);
		// The adapter instance is captured because the wait below looks for a different instance,
		// not a changed count, to mark the reload.
		final ListAdapter before = said.getAdapter();
		box.findViewById(R.id.send_text).performClick();
		waitFor(() -> said.getAdapter() != before);
		final JkzxSeeQuestionActivity a = detail(103);
		ListView floors = (ListView) a.findViewById(R.id.answer_list);
		// The new floor comes back as item 0 of question 103's floors, as a JkzxFloorInfo whose
		// getWz().getContx() is the text that was sent.
		assertEquals("可能是骨关节炎，建议拍片。", ((JkzxFloorInfo) floors.getAdapter().getItem(0)).getWz().getContx());
		floors.performItemClick(null, 0, 0);
		final JkzxCengTalkActivity ceng = Robolectric.buildActivity(JkzxCengTalkActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// After unzan_text is clicked, zaned_text must become visible and show a count of 1.
		ceng.findViewById(R.id.unzan_text).performClick();
		final TextView zaned = (TextView) ceng.findViewById(R.id.zaned_text);
		waitFor(() -> zaned.getVisibility() == View.VISIBLE);
		assertEquals("1", zaned.getText().toString());
	}

	@Test
	public void askShowsInMyStatusAndDelete() throws Exception {
		JkzxUpdateQuestionActivity ask = Robolectric.buildActivity(JkzxUpdateQuestionActivity.class).setup().get();
		ask.findViewById(R.id.update_button).performClick();
		// Submitting with no description only shows a toast, and the screen stays open.
		assertEquals("描述不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.myDescribeEdit)).setText("最近总是失眠多梦，白天没有精神怎么办？");
		ask.findViewById(R.id.age_text).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, so this is 1 January 1990.
		date.updateDate(1990, 0, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ask.findViewById(R.id.update_button).performClick();
		// The screen finishing marks the submit as done, and the status screen is built from the
		// intent it started.
		waitFor(() -> ask.isFinishing());
		final JkzxMyStautsActivity status = Robolectric.buildActivity(JkzxMyStautsActivity.class,
				shadowOf(ask).getNextStartedActivity()).setup().get();
		// The question list sits in the second page child of vPager.
		final ListView mine = (ListView) ((ViewGroup) status.findViewById(R.id.vPager)).getChildAt(1).findViewById(R.id.my_status_question_list);
		waitFor(() -> items(mine).getCount() == 1);
		JkzxMyStatusInfo first = (JkzxMyStatusInfo) items(mine).getItem(0);
		assertEquals("最近总是失眠多梦，白天没有精神怎么办？", first.getContx());
		JkzxSeeQuestionActivity q = Robolectric.buildActivity(JkzxSeeQuestionActivity.class,
				new Intent().putExtra("sid", first.getId())).setup().get();
		final TextView sex = (TextView) q.findViewById(R.id.ask_sex_text);
		waitFor(() -> sex.getText().length() > 0);
		assertEquals("男", sex.getText().toString().substring(0, 1)); // 提问页默认选中"男"
		AdapterView.OnItemLongClickListener press = mine.getOnItemLongClickListener();
		// Position 1 is passed to the raw list's listener because the XListView header takes
		// position 0, ahead of the one question.
		press.onItemLongClick(mine, null, 1, 0);
		AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Both the toast and the emptied list are awaited, so the delete is checked on screen and
		// not only reported.
		waitFor(() -> items(mine).getCount() == 0);
	}

	@Test
	public void askAfterLoggingInOpensTheAskScreen() throws Exception {
		((ValbeNoApplication) RuntimeEnvironment.getApplication()).setStringValue("account", "");
		ValbeNoApplication.mAccountInfo = null;
		JkzxMainActivity main = Robolectric.buildActivity(JkzxMainActivity.class).setup().get();
		main.findViewById(R.id.click_to_ask).performClick();
		// While logged out, the ask button leads to the login screen first.
		Intent asked = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonalCenterLoginActivity.class.getName(), asked.getComponent().getClassName());
		final Activity login = Robolectric.buildActivity(PersonalCenterLoginActivity.class, asked).setup().get();
		((EditText) login.findViewById(R.id.usr_account)).setText("13800000000");
		((EditText) login.findViewById(R.id.usr_passwd)).setText("123456");
		((EditText) login.findViewById(R.id.usr_verification_code)).setText("8888");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> login.isFinishing());
		// The login's result code and intent are handed back to the hub as the result for the
		// captured login intent, after which the hub must start the ask screen.
		shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(JkzxUpdateQuestionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void uploadedPictureShowsInMyAttachments() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is mounted and the three permissions are granted before the ask screen is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		JkzxUpdateQuestionActivity ask = Robolectric.buildActivity(JkzxUpdateQuestionActivity.class).setup().get();
		ask.findViewById(R.id.jkzx_upload_photo).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// Item 0 of the photo dialog starts a picker, and a content URI is returned as its result,
		// after which the screen starts a crop intent.
		shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(ask).getNextStartedActivity();
		// The crop is never run: a 40x30 JPEG is written to its "output" path and RESULT_OK is
		// delivered with null data.
		try (OutputStream o = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, o);
		}
		shadowOf(ask).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> "上传图片成功！".equals(ShadowToast.getTextOfLatestToast()));
		JkzxMyStautsActivity status = Robolectric.buildActivity(JkzxMyStautsActivity.class).setup().get();
		status.findViewById(R.id.my_appendix).performClick();
		// The wait checks that my_table exists before counting its single cell, so a grid that is
		// not there yet does not throw.
		waitFor(() -> status.findViewById(R.id.my_table) != null && ((GridView) status.findViewById(R.id.my_table)).getCount() == 1);
		GridView grid = (GridView) status.findViewById(R.id.my_table);
		final ImageView img = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.big_pic);
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap() != null);
		// A width of 40 shows the cell holds the uploaded 40x30 picture.
		assertEquals(40, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
	}
}
