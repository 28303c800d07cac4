/*
 * Exercises the meal-planning screens against data held in YypcHandler's static maps. The tests
 * cover category search, dish detail and favouriting, dish appraisal, plan evaluation, category
 * lists and the favourites tabs. Every check that waits for loading goes through idle or waitList,
 * up to 400 rounds of 50 ms. Tests that seed s_favDishes or s_plans remove those entries at the
 * end. Several tests first build YYPCFavoriteActivity so that a tab has a host to report to.
 */
package com.valbeno.yypc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.standin.YypcHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** 营养配餐: search by category, a dish's detail with its favourite (shown in 菜品收藏), appraising a dish, evaluating a plan. */
@RunWith(RobolectricTestRunner.class)
public class YYPCTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
		// 未登录：收藏记在空用户下
		com.valbeno.ValbeNoApplication.mAccountInfo = null;
	}

	/**
	 * Each round sleeps 50 ms and then runs pending main-looper work, so idle(10) is a fixed
	 * half-second wait.
	 */
	private static void idle(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Polls until the list has data rows. When the list has header or footer views, its adapter is
	 * a HeaderViewListAdapter whose count includes them, so the wrapped adapter's count is checked
	 * as well. Returns the wrapped adapter, so callers index data rows from 0 with no header
	 * offset.
	 */
	private static ListAdapter waitList(Activity a, int id) throws InterruptedException {
		ListView lv = (ListView) a.findViewById(id);
		for (int i = 0; i < 400 && (lv.getAdapter() == null || lv.getAdapter().getCount() == 0
				|| lv.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 0); i++) {
			idle(1);
		}
		ListAdapter ad = lv.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	@Test
	public void testSearchByCategory() throws Exception {
		Intent in = new Intent().putExtra("m_type", 6);
		YYPCSearchFirstMenuActivity menu = Robolectric.buildActivity(YYPCSearchFirstMenuActivity.class, in).setup().get();
		ListView lv = (ListView) menu.findViewById(R.id.lvMenu);
		ListAdapter cats = waitList(menu, R.id.lvMenu);
		int pos = -1;
		// Finds the row whose name text is 川菜 by building each row's view. If several rows match,
		// the last one wins.
		for (int i = 0; i < cats.getCount(); i++) {
			if ("川菜".equals(((TextView) cats.getView(i, null, lv).findViewById(R.id.tvname)).getText().toString())) {
				pos = i;
			}
		}
		// Calls the activity's onItemClick directly with the position found. The started intent
		// then builds the dish list.
		menu.onItemClick(lv, null, pos, pos);
		YYPCDiancaiFoodListActivity list = Robolectric.buildActivity(YYPCDiancaiFoodListActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView dl = (ListView) list.findViewById(R.id.listview);
		ListAdapter dishes = waitList(list, R.id.listview);
		assertEquals(2, dishes.getCount());
		assertEquals("红烧豆腐", ((TextView) dishes.getView(0, null, dl).findViewById(R.id.tvFoodName)).getText().toString());
	}

	@Test
	public void testFoodDetailAndFavourite() throws Exception {
		Robolectric.buildActivity(YYPCFavoriteActivity.class).setup(); // the tab reports progress to its host
		ActivityController<YYPCFavoriteTabDishActivity> tab = Robolectric.buildActivity(YYPCFavoriteTabDishActivity.class).setup();
		// Lets the tab finish its first load, then pauses it while the detail screen is used.
		// Resuming it later must show the new favourite.
		idle(10);
		tab.pause();
		Intent in = new Intent().putExtra("m_food_id", 106).putExtra("m_food_name", "清蒸鲈鱼");
		YYPCFoodDetailActivity a = Robolectric.buildActivity(YYPCFoodDetailActivity.class, in).setup().get();
		TextView step = (TextView) a.findViewById(R.id.tvStep);
		for (int i = 0; i < 400 && step.getText().length() == 0; i++) {
			idle(1);
		}
		assertTrue(((TextView) a.findViewById(R.id.tvNutrition)).getText().toString().startsWith("热量：155"));
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.llShicai)).getChildCount());
		a.findViewById(R.id.btnFav).performClick();
		TextView fav = (TextView) a.findViewById(R.id.btnFav);
		for (int i = 0; i < 400 && !"取消收藏".equals(fav.getText().toString()); i++) {
			idle(1);
		}
		// The empty user's favourites now hold dish 106 and nothing else.
		assertEquals("[106]", YypcHandler.s_favDishes.get("").toString());
		tab.resume(); // back on 菜品收藏
		ListAdapter favs = waitList(tab.get(), R.id.listview);
		assertTrue(tab.get().findViewById(R.id.listview).getHeight() > 0); // the loading view lies over the list, not above it
		assertEquals("清蒸鲈鱼", ((YYPCDishInfo) favs.getItem(0)).mDishName);
	}

	@Test
	public void testDishAppraisal() throws Exception {
		((com.valbeno.ValbeNoApplication) RuntimeEnvironment.getApplication()).setStringValue("bmi", "26");
		Intent in = new Intent().putExtra("m_food_id", 110).putExtra("m_food_name", "土豆炖牛肉");
		YYPCFoodDetailActivity detail = Robolectric.buildActivity(YYPCFoodDetailActivity.class, in).setup().get();
		TextView step = (TextView) detail.findViewById(R.id.tvStep);
		for (int i = 0; i < 400 && step.getText().length() == 0; i++) {
			idle(1);
		}
		detail.findViewById(R.id.btnPingjia).performClick();
		YYPCPingjiaActivity a = Robolectric.buildActivity(YYPCPingjiaActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		LinearLayout stars = (LinearLayout) a.findViewById(R.id.llStar);
		for (int i = 0; i < 400 && stars.getChildCount() == 0; i++) {
			idle(1);
		}
		assertEquals(2, stars.getChildCount()); // four nutrients above the dishes' average, and overweight
		assertEquals("高", ((TextView) a.findViewById(R.id.tvTang)).getText().toString());
	}

	@Test
	public void testEvaluatePlan() throws Exception {
		// Passes a recommended intake as a string and four float totals, which the evaluation
		// compares against it.
		Intent in = new Intent().putExtra("m_rni", "2000").putExtra("m_reliang", 1950f).putExtra("m_fat", 50f)
				.putExtra("m_danbaizhi", 70f).putExtra("m_tanshui", 280f);
		YYPCPingguActivity a = Robolectric.buildActivity(YYPCPingguActivity.class, in).setup().get();
		LinearLayout tips = (LinearLayout) a.findViewById(R.id.llTip);
		for (int i = 0; i < 400 && tips.getChildCount() == 0; i++) {
			idle(1);
		}
		// The tip text sits in the second child of the first tip row. With 1950 against 2000, the
		// heat is rated as suitable.
		assertEquals("热量合适，请继续保持。", ((TextView) ((LinearLayout) tips.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals(5, ((LinearLayout) a.findViewById(R.id.llStar)).getChildCount());
		// fat is the furthest below its share: the fattiest dish comes first
		assertEquals("番茄炒蛋", ((YYPCDishInfo) ((GridView) a.findViewById(R.id.gridview)).getAdapter().getItem(0)).mDishName);
	}

	@Test
	public void testEmptyCategoryRefreshesAgain() throws Exception {
		Intent in = new Intent().putExtra("m_type", 5);
		YYPCSearchFirstMenuActivity menu = Robolectric.buildActivity(YYPCSearchFirstMenuActivity.class, in).setup().get();
		waitList(menu, R.id.lvMenu);
		menu.onItemClick((ListView) menu.findViewById(R.id.lvMenu), null, 0, 0); // 清淡, which has no dish
		YYPCDiancaiFoodListActivity list = Robolectric.buildActivity(YYPCDiancaiFoodListActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		View dl = list.findViewById(R.id.listview);
		for (int shown = 1; shown <= 3; shown++) { // the first load, then two pulls down: each tells 暂无数据
			if (shown > 1) {
				// A touch-down at y 0 and a touch-up at y 200 drag 200 pixels downward, one pull
				// on the list.
				dl.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
				dl.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 200, 0));
			}
			// Waits until the toast count reaches the round number: 1, then 2, then 3.
			for (int i = 0; i < 400 && org.robolectric.shadows.ShadowToast.shownToastCount() < shown; i++) {
				idle(1);
			}
			assertEquals(shown, org.robolectric.shadows.ShadowToast.shownToastCount());
		}
	}

	/** 添加分类: after a tap on 菜系, 食材's categories are no longer offered while 菜系's load. */
	@Test
	public void testAddMenuOffersOnlyTheChosenTypesCategories() throws Exception {
		com.valbeno.yypc.data.YYPCSearchCategoryDataList.getSigleton().getSearchCategoryList().clear(); // a fresh start
		YYPCSearchAddMenuActivity a = Robolectric.buildActivity(YYPCSearchAddMenuActivity.class).setup().get();
		waitList(a, R.id.lvMenuSub); // 食材: 主料
		((ListView) a.findViewById(R.id.lvMenu)).performItemClick(null, 1, 1); // 菜系
		// Right after the tap, the sub list is already empty, so no 食材 rows show while 菜系 loads.
		assertEquals(0, ((ListView) a.findViewById(R.id.lvMenuSub)).getAdapter().getCount());
		assertEquals("家常菜", ((com.valbeno.yypc.data.YYPCSearchCategoryListInfo) waitList(a, R.id.lvMenuSub).getItem(0)).mName);
	}

	/** A saved 食材 entry, tapped after 菜系 was browsed, opens 食材's categories. */
	@Test
	public void testSavedEntryOpensItsCategoriesAfterAnotherTypeWasBrowsed() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the saved entries live on the card
		com.valbeno.yypc.data.YYPCSearchCategoryDataList.getSigleton().getSearchCategoryList().clear(); // a fresh start
		YYPCSearchAddMenuActivity add = Robolectric.buildActivity(YYPCSearchAddMenuActivity.class).setup().get();
		waitList(add, R.id.lvMenuSub);
		((ListView) add.findViewById(R.id.lvMenuSub)).performItemClick(null, 0, 0); // 主料 of 食材 is saved
		com.valbeno.yypc.data.YYPCSearchCategoryDataList.getSigleton().getSearchCategoryList().clear(); // the app starts again
		YYPCSearchFirstMenuActivity caixi = Robolectric.buildActivity(YYPCSearchFirstMenuActivity.class,
				new Intent().putExtra("m_type", 6)).setup().get();
		waitList(caixi, R.id.lvMenu);
		YYPCSearchActivity s = Robolectric.buildActivity(YYPCSearchActivity.class).setup().get();
		// tablerow is private, so it is read through reflection. Its first child is the tile for
		// the saved entry.
		java.lang.reflect.Field row = YYPCSearchActivity.class.getDeclaredField("tablerow");
		row.setAccessible(true);
		((android.widget.TableRow) row.get(s)).getChildAt(0).performClick(); // the saved tile
		YYPCSearchSecondMenuActivity second = Robolectric.buildActivity(YYPCSearchSecondMenuActivity.class,
				shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals("谷物", ((com.valbeno.yypc.data.YYPCSearchCategoryListInfo) waitList(second, R.id.lvMenuSub).getItem(0)).mName);
	}

	@Test
	public void testDishTabEditShowsTheDeleteBar() throws Exception {
		Robolectric.buildActivity(YYPCFavoriteActivity.class).setup(); // the tab reports progress to its host
		YYPCFavoriteTabDishActivity dish = Robolectric.buildActivity(YYPCFavoriteTabDishActivity.class).setup().get();
		dish.onEdit(); // the host's 编辑 on 菜品收藏
		assertEquals(View.VISIBLE, dish.findViewById(R.id.rlBottomDel).getVisibility());
	}

	@Test
	public void testDishFavouritedAgainSurvivesTheNextRemoval() throws Exception {
		// Seeds the empty user's favourites with 101 and 107. In the tab's list, position 1 is the
		// first row after the header.
		YypcHandler.s_favDishes.put("", new org.json.JSONArray("[101,107]"));
		Robolectric.buildActivity(YYPCFavoriteActivity.class).setup(); // the tab reports progress to its host
		ActivityController<YYPCFavoriteTabDishActivity> tab = Robolectric.buildActivity(YYPCFavoriteTabDishActivity.class).setup();
		ListView lv = (ListView) tab.get().findViewById(R.id.listview);
		waitList(tab.get(), R.id.listview);
		// Position 1 is dish 101. Confirming the dialog removes it, and the poll waits for the
		// stored list to become [107].
		tab.get().onItemLongClick(lv, null, 1, 1); // 小米粥
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		for (int i = 0; i < 400 && !"[107]".equals(YypcHandler.s_favDishes.get("").toString()); i++) {
			idle(1);
		}
		tab.pause();
		Intent in = new Intent().putExtra("m_food_id", 101).putExtra("m_food_name", "小米粥");
		YYPCFoodDetailActivity a = Robolectric.buildActivity(YYPCFoodDetailActivity.class, in).setup().get();
		TextView fav = (TextView) a.findViewById(R.id.btnFav);
		for (int i = 0; i < 400 && ((TextView) a.findViewById(R.id.tvStep)).getText().length() == 0; i++) {
			idle(1);
		}
		// Favourites dish 101 again from its detail screen, then waits for the button to flip to
		// 取消收藏.
		fav.performClick();
		for (int i = 0; i < 400 && !"取消收藏".equals(fav.getText().toString()); i++) {
			idle(1);
		}
		tab.resume(); // back on 菜品收藏: 红烧豆腐, 小米粥
		for (int i = 0; i < 400 && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() != 2; i++) {
			idle(1);
		}
		// Position 1 is now 107. Removing it must leave only 101 in the stored list.
		tab.get().onItemLongClick(lv, null, 1, 1); // 红烧豆腐
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		for (int i = 0; i < 400 && YypcHandler.s_favDishes.get("").toString().contains("107"); i++) {
			idle(1);
		}
		// A further half second lets any late request land before the stored list is checked.
		idle(10);
		assertEquals("[101]", YypcHandler.s_favDishes.get("").toString());
		// Removes the seeded entry so other tests start with no favourites for the empty user.
		YypcHandler.s_favDishes.remove("");
	}

	@Test
	public void testFavouritePlanSavedAgainSurvivesTheNextRemoval() throws Exception {
		// Both plans are parsed from JSON with unquoted keys and single quotes, which org.json
		// accepts. They share the same three meals.
		String meals = ",user:'',ZaoCan:[{Id:1,DishID:101,FenLiang:100}],ZhongCan:[{Id:2,DishID:106,FenLiang:150}],WanCan:[{Id:3,DishID:107,FenLiang:100}]}";
		org.json.JSONObject monday = new org.json.JSONObject("{CaterID:991,CaterName:'周一'" + meals);
		YypcHandler.s_plans.put(991, monday);
		YypcHandler.s_plans.put(992, new org.json.JSONObject("{CaterID:992,CaterName:'周二'" + meals));
		Robolectric.buildActivity(YYPCFavoriteActivity.class).setup(); // the tab reports progress to its host
		YYPCFavoriteTabPeicanActivity fav = Robolectric.buildActivity(YYPCFavoriteTabPeicanActivity.class).setup().get();
		ListView lv = (ListView) fav.findViewById(R.id.listview);
		waitList(fav, R.id.listview); // 周一, 周二
		unfavourite(fav, lv, 991);
		YypcHandler.s_plans.put(991, monday); // 周一 saved again
		// Refreshes the list directly, then polls until both plans are listed again.
		fav.onRefresh();
		for (int i = 0; i < 400 && rows(lv) != 2; i++) {
			idle(1);
		}
		unfavourite(fav, lv, 992);
		// Plan 991, saved again, must still be present after 992 is removed.
		assertTrue(YypcHandler.s_plans.containsKey(991));
		YypcHandler.s_plans.remove(991);
	}

	/**
	 * Counts data rows only. It relies on the list's adapter being a HeaderViewListAdapter.
	 */
	private static int rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Scans from position 1, the first row after the header, for the row with the given plan id.
	 * It long-presses that row and confirms the dialog. It then polls until the data row count
	 * drops below its earlier value n.
	 */
	private static void unfavourite(YYPCFavoriteTabPeicanActivity fav, ListView lv, int id) throws Exception {
		int pos = 1, n = rows(lv);
		while (((com.valbeno.yypc.data.YYPCFavPeicanListInfo) lv.getItemAtPosition(pos)).mPeicanID != id) {
			pos++;
		}
		fav.onItemLongClick(lv, null, pos, pos);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		for (int i = 0; i < 400 && rows(lv) == n; i++) { // the row goes once the server confirms
			idle(1);
		}
	}
}
