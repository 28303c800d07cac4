/*
 * Robolectric tests for the nutrition-plan screens YYPCNewMainActivity and the older
 * YYPCMainActivity: the day's plan with its BMI line and another batch, saving and deleting a
 * favourite plan, importing a plan into the personal plan and changing its portions, adding a
 * searched dish, sending a new or incomplete profile to YYPCUserinfoActivity, and the pull
 * handling of the favourite-dish grid. The @Before method resets the shared static state for user
 * 7001 before every test. Helpers read private views through reflection and wait while advancing
 * the looper clock in 50 ms steps. Direct calls to onActivityResult and receiveResult stand for
 * the screens the main activity starts.
 */
package com.valbeno.yypc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.standin.YypcHandler;
import com.valbeno.xgridview.PullToRefreshView;
import com.valbeno.xlistview.XListView;
import com.valbeno.yypc.data.YYPCPersonalPeicanData;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** 营养配餐首页: the day's plan with the BMI card, another batch, favourite plans, the personal plan, a new user's profile; the older screen's day. */
@RunWith(RobolectricTestRunner.class)
public class YYPCNewMainActivityTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test in the class.
		StandIn.start();
	}

	@Before
	public void login() throws Exception {
		// tvJkzx repeats its slide-in Integer.MAX_VALUE times: frames come only as the waits move the clock
		ShadowChoreographer.setPaused(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the plans' cache lives on the card
		// The account, the "uid" value and the YypcHandler keys all use 7001, so every screen and
		// handler sees the same user.
		PersonalCenterAcountInfo acc = new PersonalCenterAcountInfo();
		acc.mUserID = 7001;
		ValbeNoApplication.mAccountInfo = acc;
		// Both cached profiles are cleared, so each test loads the profile again.
		ValbeNoApplication.mYYPCUserInfo = null;
		MyhealthUserinfoData.getSigleton().setMyHealthUserInfo(null);
		((ValbeNoApplication) RuntimeEnvironment.getApplication()).setStringValue("uid", "7001");
		// Cleared so tests that read s_plans.values().iterator().next() see only the plan they
		// saved themselves.
		YypcHandler.s_plans.clear();
		// 175 cm and 70 kg give 70 / 1.75² = 22.86, shown as 22.9 on the BMI card.
		YypcHandler.s_profiles.put("7001", new JSONObject().put("sex", "男").put("height", 175).put("weight", 70)
				.put("Birthday", "1980-01-01").put("intensity", 1).put("illness", ""));
	}

	/**
	 * Unlike a plain idle, each round moves the main looper clock by 50 ms, so delayed posts and
	 * frames run while the choreographer is paused. It makes up to 400 rounds.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Reads a field declared on the object's own class, not on a superclass, with an unchecked
	 * cast to whatever type the caller assigns it to.
	 */
	private static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/**
	 * Groups are the meals in order. In the tests below group 0 holds breakfast (ZaoCan) and group
	 * 1 holds lunch, the entries of getLunchList.
	 */
	private static String dish(ExpandableListView elv, int group, int child) {
		return ((YYPCDishInfo) elv.getExpandableListAdapter().getChild(group, child)).mDishName;
	}

	/**
	 * Builds the main screen, waits until breakfast has a dish, then lets one frame pass so the
	 * list has been laid out before its height is checked.
	 */
	private static YYPCNewMainActivity planShown() throws Exception {
		YYPCNewMainActivity a = Robolectric.buildActivity(YYPCNewMainActivity.class).setup().get();
		ExpandableListView elv = field(a, "elistview");
		waitFor(() -> elv.getExpandableListAdapter() != null && elv.getExpandableListAdapter().getChildrenCount(0) > 0);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // a frame
		assertTrue(elv.getHeight() > 0); // the plan shows under the loading view, not squeezed out by it
		return a;
	}

	@Test
	public void theDaysPlanShowsWithTheBmiCard() throws Exception {
		YYPCNewMainActivity a = planShown();
		TextView bmi = (TextView) a.findViewById(R.id.tvBMI);
		waitFor(() -> bmi.getText().length() > 0);
		// From the profile set in login(): 70 / 1.75² rounds to 22.9.
		assertEquals("您的BMI为22.9", bmi.getText().toString());
		ExpandableListView elv = field(a, "elistview");
		String first = dish(elv, 0, 0);
		a.findViewById(R.id.btnChange).performClick();
		// btnChange loads another batch, so the wait lasts until the first dish differs.
		waitFor(() -> !dish(elv, 0, 0).equals(first));
		assertNotEquals(first, dish(elv, 0, 0));
	}

	/** The main screen, opened, starts the profile screen. */
	private static void profileAsked() throws Exception {
		YYPCNewMainActivity a = Robolectric.buildActivity(YYPCNewMainActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The assignment inside the lambda keeps the intent, because each read takes it off the
		// queue.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(YYPCUserinfoActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void aMissingHeightOpensTheProfileScreen() throws Exception {
		MyhealthUserinfo info = new MyhealthUserinfo();
		// Only the height is left empty; sex, birthday and weight are filled in.
		info.mSex = "0";
		info.mBirthday = "1980-01-01";
		info.mHeight = "";
		info.mWeight = "70";
		MyhealthUserinfoData.getSigleton().setMyHealthUserInfo(info);
		profileAsked();
	}

	@Test
	public void aSavedPlanShowsInFavouritesAndIsDeleted() throws Exception {
		YYPCNewMainActivity a = planShown();
		// Favouriting first starts YYPCMainFavoriteActivity to ask for a title, which
		// receiveResult then answers with "清淡一日".
		a.findViewById(R.id.btnFav).performClick();
		Intent title = shadowOf(a).getNextStartedActivity();
		assertEquals(YYPCMainFavoriteActivity.class.getName(), title.getComponent().getClassName());
		shadowOf(a).receiveResult(title, Activity.RESULT_OK, new Intent().putExtra("m_title", "清淡一日"));
		// The plan counts as saved once it appears in s_plans.
		waitFor(() -> YypcHandler.s_plans.size() > 0);
		assertEquals("清淡一日", YypcHandler.s_plans.values().iterator().next().getString("CaterName"));

		Robolectric.buildActivity(YYPCFavoriteActivity.class).setup(); // the tab reports progress to its host
		YYPCFavoriteTabPeicanActivity fav = Robolectric.buildActivity(YYPCFavoriteTabPeicanActivity.class).setup().get();
		// onRefresh is called directly to load the favourite list.
		fav.onRefresh();
		XListView lv = (XListView) fav.findViewById(R.id.listview);
		waitFor(() -> lv.getCount() > 1); // the header and the plan
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertTrue(lv.getHeight() > 0);
		// Position 1 is the saved plan, just after the header, and a long click asks to delete it.
		fav.onItemLongClick(lv, null, 1, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		// btnYes confirms the delete.
		d.findViewById(R.id.btnYes).performClick();
		waitFor(() -> lv.getCount() == 1);
		assertTrue(YypcHandler.s_plans.isEmpty());
		assertEquals(1, lv.getCount()); // the header alone
	}

	@Test
	public void aNewUserIsAskedForAProfile() throws Exception {
		// With no stored profile for 7001, opening the main screen asks for one.
		YypcHandler.s_profiles.remove("7001");
		profileAsked();
	}

	@Test
	public void theOlderScreenShowsTheDaysPlan() throws Exception {
		YYPCMainActivity a = Robolectric.buildActivity(YYPCMainActivity.class).setup().get();
		ExpandableListView elv = field(a, "peicanElistview03"); // today, the middle of five days
		waitFor(() -> elv.getExpandableListAdapter() != null && elv.getExpandableListAdapter().getChildrenCount(0) > 0);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertTrue(elv.getHeight() > 0);
		JSONObject day = YypcHandler.s_plans.values().iterator().next(); // today's plan, kept by the stand-in
		// The list keeps dish ids as strings, so the JSON integer is turned into a string first.
		assertEquals(String.valueOf(day.getJSONArray("ZaoCan").getJSONObject(0).getInt("DishID")),
				((YYPCDishInfo) elv.getExpandableListAdapter().getChild(0, 0)).mDishID);
	}

	@Test
	public void anImportedPlanChangesPortionAndClears() throws Exception {
		// Plan 990 belongs to user 7001 and has one dish per meal; lunch holds dish 106 at 150.
		int id = 990;
		YypcHandler.s_plans.put(id, new JSONObject("{CaterID:990,CaterName:'一日三餐',user:'7001',"
				+ "ZaoCan:[{Id:1,DishID:101,FenLiang:100}],ZhongCan:[{Id:2,DishID:106,FenLiang:150}],WanCan:[{Id:3,DishID:107,FenLiang:100}]}"));
		YYPCNewMainActivity a = planShown();
		ExpandableListView elv = imported(a, id);
		assertEquals("清蒸鲈鱼", dish(elv, 1, 0));

		// Group 1, child 0 is the lunch dish, and this call starts YYPCFoodWeightModActivity.
		a.OnFoodModNumAction(1, 0, "155", "150");
		Intent mod = shadowOf(a).getNextStartedActivity();
		assertEquals(YYPCFoodWeightModActivity.class.getName(), mod.getComponent().getClassName());
		// The weight screen's answer is delivered by hand with request code 8, naming lunch's
		// first dish and a weight of 200.
		a.onActivityResult(8, Activity.RESULT_OK, new Intent().putExtra("groupPos", 1).putExtra("childPos", 0).putExtra("weightNum", "200"));
		assertEquals("200", YYPCPersonalPeicanData.getSigleton().getLunchList().get(0).mFenliang);

		a.findViewById(R.id.tvImportOrClearPeican).performClick();
		// btnOK confirms the clear.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		ShadowLooper.idleMainLooper();
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		// All three meal groups are empty after the clear.
		assertEquals(0, ad.getChildrenCount(0) + ad.getChildrenCount(1) + ad.getChildrenCount(2));
		// Removed here, and login() clears s_plans again before the next test.
		YypcHandler.s_plans.remove(id);
	}

	/** 个人配餐's import of the stand-in's plan id: the personal plan's list once it shows lunch. */
	private ExpandableListView imported(YYPCNewMainActivity a, int id) throws Exception {
		// Switches to the personal plan, and the import result is then delivered by hand with
		// request code 4 and the plan's id.
		a.findViewById(R.id.tvPersonalText).performClick();
		a.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("m_peican_id", id));
		ExpandableListView elv = field(a, "elvPeican");
		// The import is done once lunch, group 1, has a dish.
		waitFor(() -> elv.getExpandableListAdapter() != null && elv.getExpandableListAdapter().getChildrenCount(1) > 0);
		return elv;
	}

	@Test
	public void aSearchedDishIsAddedToThePersonalPlanAndItsPortionChanged() throws Exception {
		YYPCNewMainActivity a = planShown();
		a.findViewById(R.id.tvPersonalText).performClick();
		ExpandableListView elv = field(a, "elvPeican");
		// The add button sits in lunch's group header, so the header view is built from the
		// adapter to reach it.
		elv.getExpandableListAdapter().getGroupView(1, true, null, elv).findViewById(R.id.btnAdd).performClick();
		Intent addIntent = shadowOf(a).getNextStartedActivity();
		YYPCPersonalPeicanAddActivity add = Robolectric.buildActivity(YYPCPersonalPeicanAddActivity.class, addIntent).setup().get();
		((EditText) add.findViewById(R.id.etKey)).setText("牛肉");
		// Searches for the key typed into etKey.
		add.findViewById(R.id.imgSearch).performClick();
		GridView found = (GridView) add.findViewById(R.id.gvSearchRes);
		waitFor(() -> found.getAdapter() != null && found.getCount() > 0);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // a frame: the search showed llSearchRes
		assertTrue(found.getHeight() > 0); // the results sit under the loading view, not below it
		// Picks the first search result, and the right navigation button returns it.
		found.performItemClick(null, 0, 0);
		add.findViewById(R.id.sqa_navigation_right_button).performClick();
		// The add screen's own result code and intent are relayed to the main screen through
		// receiveResult.
		shadowOf(a).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// The added dish is checked at the last lunch index.
		int n = elv.getExpandableListAdapter().getChildrenCount(1) - 1;
		assertEquals("土豆炖牛肉", dish(elv, 1, n));

		View row = elv.getExpandableListAdapter().getChildView(1, n, true, null, elv);
		// A touch-up on the portion field opens the weight screen for that row.
		row.findViewById(R.id.etNum).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent modIntent = shadowOf(a).getNextStartedActivity();
		YYPCFoodWeightModActivity mod = Robolectric.buildActivity(YYPCFoodWeightModActivity.class, modIntent).setup().get();
		((EditText) mod.findViewById(R.id.etWeight)).setText("250");
		mod.findViewById(R.id.btnConfirm).performClick();
		shadowOf(a).receiveResult(modIntent, shadowOf(mod).getResultCode(), shadowOf(mod).getResultIntent());
		// The row is built again so that it reflects the updated portion.
		row = elv.getExpandableListAdapter().getChildView(1, n, true, null, elv);
		assertEquals("250", ((EditText) row.findViewById(R.id.etNum)).getText().toString());
		assertEquals("250", YYPCPersonalPeicanData.getSigleton().getLunchList().get(n).mFenliang);
	}

	@Test
	public void theOlderScreenKeepsThePortionTypedAfterASingleSuggestion() throws Exception {
		YYPCMainActivity a = Robolectric.buildActivity(YYPCMainActivity.class).setup().get();
		// Opens the top popup through the navigator bar and picks "评估".
		a.onTitleCenterClick(a.findViewById(R.id.yypc_navigator_bar));
		a.OnTopPopupWindowItemClick("评估");
		((View) field(a, "btnopemutiaddzaocan")).performClick(); // breakfast's add area
		EditText name = field(a, "etfoodzaocan"), num = field(a, "etfoodnumzaocan");
		name.setText("鲈鱼"); // one dish matches: its name and 100 are filled in
		// Waits until the single match has filled in the portion.
		waitFor(() -> "100".equals(num.getText().toString()));
		assertEquals("清蒸鲈鱼", name.getText().toString());
		num.setText("250");
		// About 2 seconds of looper time, 40 rounds of 50 ms, so any delayed handling of the
		// suggestion runs and has a chance to overwrite the typed 250.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		assertEquals("250", num.getText().toString());
	}

	@Test
	public void aProfileWithoutHeightFromTheServerOpensTheProfileScreen() throws Exception {
		// Only the height is dropped from the profile for 7001.
		YypcHandler.s_profiles.get("7001").remove("height");
		profileAsked();
	}

	@Test
	public void clearingTheImportedRecommendedPlanKeepsTheRecommendedOne() throws Exception {
		YYPCPersonalPeicanData.getSigleton().getBreakfastList().clear(); // a fresh start: no personal plan
		YYPCPersonalPeicanData.getSigleton().getLunchList().clear();
		YYPCPersonalPeicanData.getSigleton().getDinnerList().clear();
		YYPCNewMainActivity a = planShown();
		ExpandableListView elv = field(a, "elistview");
		// The first breakfast dish of the recommended plan, to compare with the saved favourite
		// later.
		String first = ((YYPCDishInfo) elv.getExpandableListAdapter().getChild(0, 0)).mDishID;
		a.findViewById(R.id.tvPersonalText).performClick();
		// Imports the recommended plan into the personal plan and then clears it, before going
		// back to the recommended tab and favouriting it.
		a.findViewById(R.id.tvImportOrClearPeican).performClick();
		a.findViewById(R.id.rlRecommend).performClick(); // import the recommended plan
		a.findViewById(R.id.tvImportOrClearPeican).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick(); // and clear it
		a.findViewById(R.id.tvRecommendText).performClick();
		a.findViewById(R.id.btnFav).performClick();
		Intent title = shadowOf(a).getNextStartedActivity();
		// The title screen's answer is delivered by hand, and the save then reaches s_plans.
		shadowOf(a).receiveResult(title, Activity.RESULT_OK, new Intent().putExtra("m_title", "推荐一日"));
		waitFor(() -> YypcHandler.s_plans.size() > 0);
		JSONObject saved = YypcHandler.s_plans.values().iterator().next();
		assertEquals(first, String.valueOf(saved.getJSONArray("ZaoCan").getJSONObject(0).getInt("DishID"))); // the plan, not emptied
	}

	@Test
	public void aLongPersonalPlanShowsEachRowAndTakesATypedPortion() throws Exception {
		int id = 991;
		StringBuilder zao = new StringBuilder();
		// Ten breakfast entries with Ids 20 to 29, all dish 101, plus the entry with Id 30 below,
		// make eleven, so child index 10 is dish 107.
		for (int i = 0; i < 10; i++) {
			zao.append("{Id:").append(20 + i).append(",DishID:101,FenLiang:100},");
		}
		YypcHandler.s_plans.put(id, new JSONObject("{CaterID:991,CaterName:'早餐丰盛',user:'7001',ZaoCan:[" + zao
				+ "{Id:30,DishID:107,FenLiang:100}],ZhongCan:[{Id:31,DishID:106,FenLiang:150}],WanCan:[]}"));
		YYPCNewMainActivity a = planShown();
		ExpandableListView elv = imported(a, id);
		View eleventh = elv.getExpandableListAdapter().getChildView(0, 10, false, null, elv); // breakfast's 11th dish
		View lunch = elv.getExpandableListAdapter().getChildView(1, 0, true, null, elv);
		// The row built for the 11th breakfast dish shows the name the adapter holds for that
		// position.
		assertEquals(dish(elv, 0, 10), ((TextView) eleventh.findViewById(R.id.tvFoodName)).getText().toString());
		assertEquals("清蒸鲈鱼", ((TextView) lunch.findViewById(R.id.tvFoodName)).getText().toString());

		// the lunch portion: the user empties the field, then types 5
		lunch.findViewById(R.id.etNum).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent modIntent = shadowOf(a).getNextStartedActivity();
		YYPCFoodWeightModActivity mod = Robolectric.buildActivity(YYPCFoodWeightModActivity.class, modIntent).setup().get();
		EditText weight = (EditText) mod.findViewById(R.id.etWeight);
		// The field is emptied first, then a single key press types 5.
		weight.setText("");
		weight.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_5));
		mod.findViewById(R.id.btnConfirm).performClick();
		// The result reaches the main screen through receiveResult, and lunch's first portion
		// becomes "5".
		shadowOf(a).receiveResult(modIntent, shadowOf(mod).getResultCode(), shadowOf(mod).getResultIntent());
		assertEquals("5", YYPCPersonalPeicanData.getSigleton().getLunchList().get(0).mFenliang);
		// Removed here, and login() clears s_plans again before the next test.
		YypcHandler.s_plans.remove(id);
	}

	@Test
	public void theOlderScreensFavouriteAndEvaluateBeforeThePlanCame() throws Exception {
		YYPCMainActivity a = Robolectric.buildActivity(YYPCMainActivity.class).setup().get();
		((View) field(a, "btnPingGu")).performClick(); // the day's plan has not come yet
		((View) field(a, "btnFavorite")).performClick();
		assertEquals("三餐添加完整后再收藏！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** 我的菜品收藏, scrolled to the middle of three screens of dishes: a pull down there scrolls the grid, it does not start the list over. */
	@Test
	public void aPullDownInTheMiddleOfTheFavouritesDoesNotRefresh() throws Exception {
		// Sixty copies of dish 101 are stored as 7001's favourite dishes.
		YypcHandler.s_favDishes.put("7001", new JSONArray(Collections.nCopies(60, 101)));
		YYPCPersonalPeicanAddMoreFavoriteDishActivity a = Robolectric.buildActivity(YYPCPersonalPeicanAddMoreFavoriteDishActivity.class).setup().get();
		GridView g = (GridView) a.findViewById(R.id.gridview);
		PullToRefreshView p = (PullToRefreshView) a.findViewById(R.id.main_pull_refresh_view);
		waitFor(() -> g.getCount() == 12); // the first load: pages 2 and 3
		// Each footer refresh adds one more page of 10 dishes: 12, then 22, then 32.
		p.footerRefreshing();
		waitFor(() -> g.getCount() == 22);
		p.footerRefreshing();
		waitFor(() -> g.getCount() == 32);
		// Selection 15 with one frame of layout leaves the grid able to scroll up.
		g.setSelection(15);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // a frame
		assertTrue(g.canScrollVertically(-1));
		// A down at y 100 then an up at y 300 is a 200-pixel pull downward, fed to the pull view's
		// interception.
		p.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		p.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300, 0));
		// Header state 0 means no refresh was started.
		assertEquals(0, p.mHeaderState);
		// Removed so 7001's favourite dishes do not carry over into other tests.
		YypcHandler.s_favDishes.remove("7001");
	}
}
