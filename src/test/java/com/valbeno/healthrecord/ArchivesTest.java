package com.valbeno.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.valbeno.R;
import com.valbeno.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Archives: a basic record added shows in the user's record list, and is deleted from there. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void basicRecordAddedThenDeleted() throws Exception {
		HealthRecordAddBasicRecordActivity add = Robolectric.buildActivity(HealthRecordAddBasicRecordActivity.class,
				new Intent().putExtra("account_id", 7).putExtra("toppack_id", 1)).setup().get();
		ExpandableListView items = (ExpandableListView) add.findViewById(R.id.hr_class_list);
		CheckItemsTest.await(add, () -> items.getExpandableListAdapter() != null);
		add.OnTitleRightButtonClick();
		CheckItemsTest.await(add, add::isFinishing);
		assertTrue(add.isFinishing());

		HealthRecordJiuYiRecordActivity list = Robolectric.buildActivity(HealthRecordJiuYiRecordActivity.class,
				new Intent().putExtra("userid", 7).putExtra("toppackid", 1).putExtra("record_type", "基本档案")).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.jiuyi_list);
		CheckItemsTest.await(list, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertTrue(CheckItemsTest.texts(lv.getAdapter().getView(0, null, lv)).contains("个人信息"));

		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CheckItemsTest.await(list, () -> lv.getAdapter().getCount() == 0);
		assertEquals(0, lv.getAdapter().getCount());
	}
}
