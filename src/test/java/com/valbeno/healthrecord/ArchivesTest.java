/*
 * Drives the health-record screens end to end under Robolectric. Each test builds an activity with
 * the intent extras it reads and waits with CheckItemsTest.await for the lists it needs. It then
 * acts on views and builds the next screen, either from the intent the previous screen started or
 * from fresh extras. Saved results are checked on a later screen, or read directly from
 * HealthRecordHandler's static PICTURES map and, by reflection, its private s_archives map. Tests
 * that need a signed-in user set the static ValbeNoApplication.mAccountInfo and clear it in a
 * finally block, so later tests start without it.
 */
package com.valbeno.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import android.app.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.healthrecord.favorate.FavorateHistoryCompareActivity;
import com.valbeno.healthrecord.favorate.HealthRecordFavorateActivity;
import com.valbeno.healthrecord.widget.HealthRecordArchiveItemNormalView;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.standin.HealthRecordHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Archives: a basic record added shows in the user's record list, and is deleted from there; so is a visit record
 * with a photo, whose picture the stand-in keeps and the record shows; a favourite index compares; a photo added to
 * the personal image library shows in its list; an item search lists the matching items; a user with no records sees
 * the archive's classes. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

	/**
	 * JUnit calls this once before the first test in the class, so StandIn.start() has run before
	 * any screen is built.
	 */
	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void basicRecordAddedThenDeleted() throws Exception {
		// Account 7 and top pack 1 are passed again as userid and toppackid to the list screen
		// below, so the record saved here is the one that list must show.
		HealthRecordAddBasicRecordActivity add = Robolectric.buildActivity(HealthRecordAddBasicRecordActivity.class,
				new Intent().putExtra("account_id", 7).putExtra("toppack_id", 1)).setup().get();
		ExpandableListView items = (ExpandableListView) add.findViewById(R.id.hr_class_list);
		CheckItemsTest.await(add, () -> items.getExpandableListAdapter() != null);
		// The save goes through the title's right button, and the screen finishing is taken as the
		// sign that it went through.
		add.OnTitleRightButtonClick();
		CheckItemsTest.await(add, add::isFinishing);
		assertTrue(add.isFinishing());

		HealthRecordJiuYiRecordActivity list = Robolectric.buildActivity(HealthRecordJiuYiRecordActivity.class,
				new Intent().putExtra("userid", 7).putExtra("toppackid", 1).putExtra("record_type", "基本档案")).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.jiuyi_list);
		CheckItemsTest.await(list, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		// A height above zero shows the list was laid out on screen, not only given rows.
		assertTrue(lv.getHeight() > 0);
		assertTrue(CheckItemsTest.texts(lv.getAdapter().getView(0, null, lv)).contains("个人信息"));

		// A long press on row 0 brings up an AlertDialog, and its positive button deletes the
		// record, after which the list must be empty.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CheckItemsTest.await(list, () -> lv.getAdapter().getCount() == 0);
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void favouriteIndexOpensHistoryCompare() throws Exception {
		// Account 8 is then the userid of the favourites screen, which must list the item
		// favourited here.
		HealthRecordAddBasicRecordActivity add = Robolectric.buildActivity(HealthRecordAddBasicRecordActivity.class,
				new Intent().putExtra("account_id", 8).putExtra("toppack_id", 1)).setup().get();
		ExpandableListView items = (ExpandableListView) add.findViewById(R.id.hr_class_list);
		CheckItemsTest.await(add, () -> items.getExpandableListAdapter() != null);
		// Child 0 of group 0 is the first item of the first class, and the favourites screen below
		// must show its name "身高".
		HealthRecordArchiveItemNormalView height = (HealthRecordArchiveItemNormalView) items.getExpandableListAdapter()
				.getChildView(0, 0, false, null, items);
		// Clicking the row's head image favourites the item, and the toast "收藏成功" is awaited
		// before moving on.
		height.headImgV.performClick();
		CheckItemsTest.await(add, () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		HealthRecordFavorateActivity fav = Robolectric.buildActivity(HealthRecordFavorateActivity.class,
				new Intent().putExtra("userid", 8)).setup().get();
		ListView lv = (ListView) fav.findViewById(R.id.health_record_favorate_lv);
		CheckItemsTest.await(fav, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertTrue(lv.getHeight() > 0);
		assertTrue(CheckItemsTest.texts(lv.getAdapter().getView(0, null, lv)).contains("身高"));

		// Under Robolectric the click only records the started intent, so that intent is captured,
		// checked for its target class and used to build the compare screen, whose whole window
		// must contain the item name.
		fav.findViewById(R.id.health_record_btn_compare).performClick();
		Intent next = shadowOf(fav).getNextStartedActivity();
		assertEquals(FavorateHistoryCompareActivity.class.getName(), next.getComponent().getClassName());
		FavorateHistoryCompareActivity cmp = Robolectric.buildActivity(FavorateHistoryCompareActivity.class, next).setup().get();
		assertTrue(CheckItemsTest.texts(cmp.getWindow().getDecorView()).contains("身高"));
	}

	@Test
	public void visitRecordWithPhotoAddedThenDeleted() throws Exception {
		// Storage is reported as mounted before the screen is built, ahead of the photo flow below
		// that writes to a file path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HealthRecordAddJiuYiRecordActivity add = Robolectric.buildActivity(HealthRecordAddJiuYiRecordActivity.class,
				new Intent().putExtra("account_id", 9).putExtra("toppack_id", 2)).setup().get();
		ListView main = (ListView) add.findViewById(R.id.hr_class_list_main);
		CheckItemsTest.await(add, () -> main.getAdapter() != null && main.getAdapter().getCount() > 0);
		assertTrue(main.getHeight() > 0);
		// Clicking main row 0 fills the sub list, and clicking sub row 0 starts the composer,
		// which is then built from that captured intent.
		main.performItemClick(main.getAdapter().getView(0, null, main), 0, 0);
		ListView sub = (ListView) add.findViewById(R.id.hr_class_list_sub);
		sub.performItemClick(sub.getAdapter().getView(0, null, sub), 0, 0);
		Activity composer = Robolectric.buildActivity(HealthRecordComposerActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
		ListView items = (ListView) composer.findViewById(R.id.hr_item_list);
		CheckItemsTest.await(composer, () -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
		assertTrue(items.getHeight() > 0);
		((TextView) composer.findViewById(R.id.hr_picname)).setText("化验单");
		// The upload button shows a choice dialog, and item 1 leads to a camera intent carrying
		// MediaStore.EXTRA_OUTPUT.
		composer.findViewById(R.id.picupload).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent camera = shadowOf(composer).getNextStartedActivity();
		// The camera is never run: an 8x8 JPEG is written to the EXTRA_OUTPUT path and RESULT_OK
		// is delivered with null data, so the picture exists only at that path.
		try (java.io.OutputStream o = new java.io.FileOutputStream(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, o);
		}
		shadowOf(composer).receiveResult(camera, Activity.RESULT_OK, null);
		((HealthRecordComposerActivity) composer).OnTitleRightButtonClick();
		CheckItemsTest.await(composer, composer::isFinishing);
		// Both the screen finishing and the upload toast are awaited, so the record and its
		// picture are in place before the list screen reads them.
		CheckItemsTest.await(composer, () -> "上传图片成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("上传图片成功！", ShadowToast.getTextOfLatestToast());

		HealthRecordJiuYiRecordActivity list = Robolectric.buildActivity(HealthRecordJiuYiRecordActivity.class,
				new Intent().putExtra("userid", 9).putExtra("toppackid", 2).putExtra("record_type", "就医档案")).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.jiuyi_list);
		CheckItemsTest.await(list, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertTrue(lv.getHeight() > 0);
		assertTrue(CheckItemsTest.texts(lv.getAdapter().getView(0, null, lv)).contains("内科"));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// PICTURES is keyed by the user id as a string, then looked up by the archive_id extra the
		// list passed to the record screen, and its first entry must hold image bytes.
		assertTrue(HealthRecordHandler.PICTURES.get("9").get(open.getIntExtra("archive_id", 0)).get(0).length > 0);
		Activity record = Robolectric.buildActivity(HealthRecordJiuYiItemRecordActivity.class, open).setup().get();
		// The attachment button becoming visible is the record screen's sign that the record has a
		// picture.
		CheckItemsTest.await(record, () -> record.findViewById(R.id.hr_btn_fujian).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, record.findViewById(R.id.hr_btn_fujian).getVisibility());

		// Deletion goes the same way as for the basic record: long press, then the dialog's
		// positive button, then an empty list.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CheckItemsTest.await(list, () -> lv.getAdapter().getCount() == 0);
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void choiceInRecycledSelectRowIsSubmittedForItsOwnItem() throws Exception {
		// The composer is opened directly on pack 21 for account 2403, an id no other test here
		// writes for, so the first archive stored under "2403" is this one.
		HealthRecordComposerActivity composer = Robolectric.buildActivity(HealthRecordComposerActivity.class,
				new Intent().putExtra("packid", 21).putExtra("toppackid", 2).putExtra("account_id", 2403)).setup().get();
		ListView items = (ListView) composer.findViewById(R.id.hr_item_list);
		CheckItemsTest.await(composer, () -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
		// After the real items load, the private item_list is replaced with two items of value
		// type 4, ids 201 and 202, each with the options "是|否", so the test fixes which rows hold
		// a choice group.
		Field list = HealthRecordComposerActivity.class.getDeclaredField("item_list");
		list.setAccessible(true);
		list.set(composer, HealthRecordItemIndex.listFromJSONArray2(new JSONArray(
				"[{\"ID\":201,\"Name\":\"诊断\",\"ValueType\":4,\"Options\":\"是|否\"},{\"ID\":202,\"Name\":\"医嘱\",\"ValueType\":4,\"Options\":\"是|否\"}]")));
		// scrolling down then back up hands row 0's view to row 1 and back to row 0
		ListAdapter ad = items.getAdapter();
		// The view returned belongs to row 0 after having been bound to row 1, and the asserts
		// below check that a choice made on it is stored for item 201 and not for 202.
		View shown = ad.getView(0, ad.getView(1, ad.getView(0, null, items), items), items);
		composer.OnTitleRightButtonClick(); // nothing chosen yet: stays
		((ViewGroup) shown.findViewById(R.id.hr_radio_group_container)).getChildAt(0).performClick();
		composer.OnTitleRightButtonClick();
		CheckItemsTest.await(composer, composer::isFinishing);
		// s_archives is private and static, so it is read by reflection with a null target, and
		// the first JSONObject stored for "2403" carries the submitted values under "Val", one per
		// item in list order.
		Field archives = HealthRecordHandler.class.getDeclaredField("s_archives");
		archives.setAccessible(true);
		JSONArray val = ((Map<String, List<JSONObject>>) archives.get(null)).get("2403").get(0).getJSONArray("Val");
		assertEquals("是", val.getJSONObject(0).getString("TxtValue"));
		// Item 202 was never chosen, so its TxtValue is submitted as an empty string.
		assertEquals("", val.getJSONObject(1).getString("TxtValue"));
	}

	@Test
	public void libraryPictureUploadedShowsInList() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HealthRecordImageManagement lib = Robolectric.buildActivity(HealthRecordImageManagement.class,
				new Intent().putExtra("userid", 10).putExtra("title", "我的图片")).setup().get();
		ListView lv = (ListView) lib.findViewById(R.id.image_list);
		CheckItemsTest.await(lib, () -> lv.getAdapter() != null);
		// User 10 has no pictures yet, so the list starts empty before the upload.
		assertEquals(0, lv.getAdapter().getCount());
		lib.findViewById(R.id.img_upload).performClick();
		// As in the visit-record test, item 1 gives a camera intent whose output file the test
		// fills itself.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent camera = shadowOf(lib).getNextStartedActivity();
		try (java.io.OutputStream o = new java.io.FileOutputStream(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, o);
		}
		shadowOf(lib).receiveResult(camera, Activity.RESULT_OK, null);
		CheckItemsTest.await(lib, () -> lv.getAdapter().getCount() > 0);
		assertTrue(lv.getHeight() > 0);
		// The first slot stored under "10" must hold the uploaded bytes.
		assertTrue(HealthRecordHandler.PICTURES.get("10").get(0).get(0).length > 0);
		View row = lv.getAdapter().getView(0, null, lv);
		// After a single upload, the first child of the row's img_container must have exactly one
		// child.
		assertEquals(1, ((ViewGroup) ((ViewGroup) row.findViewById(R.id.img_container)).getChildAt(0)).getChildCount());
	}

	@Test
	public void itemSearchListsMatchingItems() throws Exception {
		HealthRecordTargetActivity search = Robolectric.buildActivity(HealthRecordTargetActivity.class,
				new Intent().putExtra("item_name", "身高")).setup().get();
		ListView lv = (ListView) search.findViewById(R.id.hr_item_list);
		CheckItemsTest.await(search, () -> lv.getAdapter() != null);
		assertTrue(lv.getHeight() > 0);
		// For an item_name of "身高" the row text must be exactly "身高 ", trailing space included.
		assertEquals("身高 ", CheckItemsTest.texts(lv.getAdapter().getView(0, null, lv)));
	}

	@Test
	public void emptyArchiveShowsItsClasses() throws Exception {
		// The main screen is built with user 2401 set on the static mAccountInfo, and finally
		// resets it even when an assertion fails.
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 2401;
		try {
			HealthRecordMainActivity main = Robolectric.buildActivity(HealthRecordMainActivity.class).setup().get();
			ViewGroup users = (ViewGroup) main.findViewById(R.id.layoutPatientList);
			CheckItemsTest.await(main, () -> users.getChildCount() > 0);
			assertTrue(main.findViewById(R.id.main_lay).getHeight() > 0);
			ListView lv = (ListView) users.getChildAt(0).findViewById(R.id.hr_main_archive_class_list);
			StringBuilder shown = new StringBuilder();
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				shown.append(CheckItemsTest.texts(lv.getAdapter().getView(i, null, lv)));
			}
			// All five class rows, each with a count of zero for this user, are joined in adapter
			// order.
			assertEquals("我的收藏(0) 基本档案(0) 就医档案(0) 体检档案(0) 专病档案(0) ", shown.toString());
			// Position 1 is the "基本档案(0)" row, and clicking it must start the add-basic-record
			// screen.
			lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
			assertEquals(HealthRecordAddBasicRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		} finally {
			ValbeNoApplication.mAccountInfo = null;
		}
	}

	@Test
	public void mainScreenReloadsAfterBasicRecordSaved() throws Exception {
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 2402;
		try {
			// The controller is kept instead of only the activity, so the same instance can be
			// paused, sent a new intent and resumed.
			org.robolectric.android.controller.ActivityController<HealthRecordMainActivity> c = Robolectric.buildActivity(HealthRecordMainActivity.class).setup();
			ViewGroup users = (ViewGroup) c.get().findViewById(R.id.layoutPatientList);
			CheckItemsTest.await(c.get(), () -> users.getChildCount() > 0);
			View first = users.getChildAt(0);
			// A new intent with "saveBaseRecord" set to "success" must make the screen rebuild its
			// user views: the first child must be a new view, and there must still be only one.
			c.pause().newIntent(new Intent().putExtra("saveBaseRecord", "success")).resume();
			CheckItemsTest.await(c.get(), () -> users.getChildCount() > 0 && users.getChildAt(0) != first);
			assertTrue(users.getChildAt(0) != first);
			assertEquals(1, users.getChildCount());
		} finally {
			ValbeNoApplication.mAccountInfo = null;
		}
	}
}
