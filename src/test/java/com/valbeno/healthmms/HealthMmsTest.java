/*
 * Robolectric tests of the health news screens. They cover the channel list with its slide row, a
 * channel's articles, liking and favouriting an article, a tap on the slide row, favourites paging
 * keeping its scroll position, and pull refresh after a failed load. waitFor polls up to 400 times
 * at 50 ms (20 s), idling the main looper, and returns silently on timeout. Tests that sign in set
 * the static mAccountInfo themselves and clear it near their end.
 */
package com.valbeno.healthmms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.ValbeNoWebActivity;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;

@RunWith(RobolectricTestRunner.class)
public class HealthMmsTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Every screen tested here holds its list under the same id, lvMmsList.
	 */
	private static ListView list(android.app.Activity a) {
		return (ListView) a.findViewById(R.id.lvMmsList);
	}

	/** 频道列表（带顶部幻灯），点一个频道进入它的资讯列表 */
	@Test
	public void channelsListThenAChannelsArticles() throws Exception {
		HealthMmsMainListActivity main = Robolectric.buildActivity(HealthMmsMainListActivity.class).setup().get();
		ListView lv = list(main);
		// More than 4 rows means the pull header, the slide row and the channels have all arrived.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 4);
		// 行 0 是下拉头，行 1 是顶部幻灯
		assertEquals("健康快报", ((HealthMmsChannelInfo) lv.getAdapter().getItem(2)).mmsChannelName);
		TextView hot = (TextView) main.findViewById(R.id.tv_hotnews_info);
		waitFor(() -> hot.getText().length() > 0);
		assertEquals("春季养生从睡眠开始", hot.getText().toString());

		// Position 3 must be the "科学用药" channel, passed on as channel_title.
		lv.performItemClick(null, 3, 3);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("科学用药", next.getStringExtra("channel_title"));
		HealthMmsChannelActivity channel = Robolectric.buildActivity(HealthMmsChannelActivity.class, next).setup().get();
		ListView articles = list(channel);
		waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() > 2);
		assertEquals("感冒药不要混着吃", ((HealthMmsItemInfo) articles.getAdapter().getItem(1)).getMmsTitle());
		assertEquals("抗生素不是消炎药", ((HealthMmsItemInfo) articles.getAdapter().getItem(2)).getMmsTitle());
	}

	/** 资讯点赞、收藏，然后出现在我的收藏里 */
	@Test
	public void likeAndFavouriteThenItShowsInFavourites() throws Exception {
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 7;
		Intent open = new Intent().putExtra("mms_id", "103");
		HealthMmsContentActivity content = Robolectric.buildActivity(HealthMmsContentActivity.class, open).setup().get();
		WebView page = (WebView) content.findViewById(R.id.mms_detail_webview);
		// The article page loads asynchronously, so the test waits until the WebView has a loaded
		// URL.
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals("http://info.healthportal.example/HealthMms/article/103.html", shadowOf(page).getLastLoadedUrl());
		content.findViewById(R.id.btn_detail_ding).performClick();
		content.findViewById(R.id.btn_detail_favorite).performClick();
		// The like and favourite clicks have no visible result to poll, so a fixed 1 s sleep and
		// one looper idle let them finish.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();

		Intent ch = new Intent().putExtra("channel_id", 0).putExtra("channel_title", "健康快报");
		HealthMmsChannelActivity channel = Robolectric.buildActivity(HealthMmsChannelActivity.class, ch).setup().get();
		ListView articles = list(channel);
		waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() > 3);
		// Channel 0 must show a good count of "6" for its row 3 article after the like.
		assertEquals("6", ((HealthMmsItemInfo) articles.getAdapter().getItem(3)).getMmsGoodNum());

		HealthMmsGetMyFavoriteListActivity fav = Robolectric.buildActivity(HealthMmsGetMyFavoriteListActivity.class).setup().get();
		ListView favs = list(fav);
		waitFor(() -> favs.getAdapter() != null && favs.getAdapter().getCount() > 1);
		assertEquals("喝水的五个误区", ((HealthMmsItemInfo) favs.getAdapter().getItem(1)).getMmsTitle());
		favs.performItemClick(null, 1, 1);
		Intent web = shadowOf(fav).getNextStartedActivity();
		assertEquals(ValbeNoWebActivity.class.getName(), web.getComponent().getClassName());
		// Tapping a favourite must open the article URL in ValbeNoWebActivity.
		assertEquals("http://info.healthportal.example/HealthMms/article/103.html", web.getStringExtra("url"));
		// Reached only when every assertion above passes.
		ValbeNoApplication.mAccountInfo = null;
	}

	/** 点顶部幻灯那一行不是频道：不打开任何页面，也不崩溃 */
	@Test
	public void tapOnTheSlideRowOpensNothing() throws Exception {
		HealthMmsMainListActivity main = Robolectric.buildActivity(HealthMmsMainListActivity.class).setup().get();
		ListView lv = list(main);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 4);
		lv.performItemClick(null, 1, 1);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** 收藏列表往下翻后加载下一页：列表停在原处，不跳回顶部 */
	@Test
	public void favouritesLoadMoreKeepsTheScrollPosition() throws Exception {
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 38;
		// Seeds seven favourites for user "38" straight through HealthMmsRemoteEngine. ioperate 1
		// is the same value for each of them.
		for (String id : new String[] { "101", "102", "103", "104", "201", "202", "301" }) {
			HealthMmsRequestMmsFavParam p = new HealthMmsRequestMmsFavParam();
			p.userId = "38";
			p.mmsId = id;
			p.ioperate = 1;
			new HealthMmsRemoteEngine().setMmsFav(p);
		}
		// These calls report nothing the test can wait on, so a fixed 1 s sleep precedes the list
		// load.
		Thread.sleep(1000);
		HealthMmsGetMyFavoriteListActivity fav = Robolectric.buildActivity(HealthMmsGetMyFavoriteListActivity.class).setup().get();
		ListView favs = list(fav);
		waitFor(() -> favs.getAdapter() != null && favs.getAdapter().getCount() > 7);
		// Scrolls to row 4, loads the next page and waits for more than 14 rows. The first visible
		// row must still be 4 afterwards.
		favs.setSelection(4);
		ShadowLooper.idleMainLooper();
		fav.onLoadMore();
		waitFor(() -> favs.getAdapter().getCount() > 14);
		ShadowLooper.idleMainLooper();
		// The account is cleared before the assertion, so it is reset even if the check fails.
		ValbeNoApplication.mAccountInfo = null;
		assertEquals(4, favs.getFirstVisiblePosition());
	}

	/** 收藏列表加载失败一次，点重新加载成功后又能下拉刷新 */
	@Test
	public void favouritesPullRefreshWorksAgainAfterAFailedLoad() throws Exception {
		HealthMmsGetMyFavoriteListActivity fav = Robolectric.buildActivity(HealthMmsGetMyFavoriteListActivity.class).setup().get();
		ListView favs = list(fav);
		View progress = fav.findViewById(R.id.main_load_progressbar);
		// Waits for the first load to finish before simulating the failure, so the failure lands
		// on a settled screen.
		waitFor(() -> progress.getVisibility() != View.VISIBLE);
		fav.OnGetMmsFavListFalied(new HealthMmsError());
		assertTrue(fav.findViewById(R.id.reload_button).isShown());
		fav.findViewById(R.id.reload_button).performClick();
		waitFor(() -> progress.getVisibility() != View.VISIBLE);
		// A drag from y 10 down to y 300 (290 px) on the list must start a refresh again, which
		// shows as the progress bar turning visible.
		favs.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		favs.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals(View.VISIBLE, progress.getVisibility());
	}
}
