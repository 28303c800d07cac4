/*
 * Robolectric tests for the health video screens: the home list of classes, the three recommended
 * videos parsed into a VideoTopInfo, one class's videos in a pager, a key search that opens a
 * video, a web page event that starts playback, and the detail screen's like and play. Most tests
 * wait with waitFor until the asynchronous loads arrive, then assert on list adapters, on the
 * intents the activities started, or on HealthListenHandler.PLAYS. The detail test clears the
 * logged-in account first.
 */
package com.valbeno.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.standin.HealthListenHandler;

@RunWith(RobolectricTestRunner.class)
public class VideoHealthTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test in the class.
		StandIn.start();
	}

	/**
	 * Up to 400 rounds of a 50 ms sleep, about 20 seconds, draining the main looper each round. It
	 * returns quietly on timeout, so the assertion after it reports a hang.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void homeListsClasses() throws Exception {
		ActivityController<VideoHealthActivity> c = Robolectric.buildActivity(VideoHealthActivity.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.video_listview);
		// The adapter is set only once the class list has loaded.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		// The controller is kept so the activity can be taken through pause, stop and destroy
		// after the check.
		c.pause().stop().destroy();
	}

	/** 首页的三个推荐视频都保留下来 */
	@Test
	public void topInfoKeepsAllThreeRecommendedVideos() throws Exception {
		VideoTopInfo top = new VideoTopInfo();
		// Called directly, without an activity, and it fills the given VideoTopInfo.
		VideoUtils.getHealthVideoInfo("guid", "", top);
		assertEquals(3, top.datas.size());
		assertEquals("高血压的防治", top.datas.get(0).TalksTitle);
		assertEquals("办公室拉伸操", top.datas.get(2).TalksTitle);
	}

	@Test
	public void classListsItsVideos() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoLanmuActivity.class)
				.putExtra("classid", "12").putExtra("classtitle", "运动健身");
		VideoLanmuActivity a = Robolectric.buildActivity(VideoLanmuActivity.class, i).setup().get();
		// the pager holds one list per order (its pages are added in reverse): the first order's list fills
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.myviewpager);
		ListView[] lv = new ListView[1];
		// Each poll scans every pager page and keeps the last list holding more than two items.
		// The one-element array lets the lambda store that list for the assertion.
		waitFor(() -> {
			for (int k = 0; k < pager.getChildCount(); k++) {
				ListView l = (ListView) pager.getChildAt(k).findViewById(R.id.listview);
				lv[0] = l.getCount() > 2 ? l : lv[0];
			}
			return lv[0] != null;
		});
		// Item position 1 of that list is its first video.
		assertEquals("正确的跑步姿势", ((VideoLanmuInfo) lv[0].getItemAtPosition(1)).TalksTitle);
	}

	@Test
	public void searchFindsAVideoByKey() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoKeySearchListActivity.class).putExtra("m_key", "血压");
		VideoKeySearchListActivity a = Robolectric.buildActivity(VideoKeySearchListActivity.class, i).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Waits until the result list holds more than two items.
		waitFor(() -> lv.getCount() > 2);
		lv.performItemClick(null, 1, 1);
		// The started activity gets the clicked video's id as the "talksId" extra.
		assertEquals("201", shadowOf(a).getNextStartedActivity().getStringExtra("talksId"));
	}

	@Test
	public void webBroadcastEventPlaysItsFile() throws Exception {
		Intent i = new Intent().putExtra("url", "http://video.host.example/web/Default.aspx?TalksType=2");
		HealthVideoWebActivity a = Robolectric.buildActivity(HealthVideoWebActivity.class, i).setup().get();
		WebView web = (WebView) a.findViewById(R.id.healthlisten_web);
		// The items are URL-encoded because they travel as a query parameter of the cloudjs: URL.
		String items = URLEncoder.encode("[{\"TalksId\":201,\"TalksFile\":\"http://video.host.example/live/201.m3u8\"}]", "UTF-8");
		// The WebViewClient is called directly with event 810, as the page would request it, and
		// its handler starts the player.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cloudjs:?eventId=810&Items=" + items);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoBroadcastActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://video.host.example/live/201.m3u8", play.getStringExtra("playurl"));
	}

	@Test
	public void detailShowsLikesAndPlays() throws Exception {
		// No logged-in account is set for this test.
		ValbeNoApplication.mAccountInfo = null;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoHealthDetailActivity.class).putExtra("id", "202");
		VideoHealthDetailActivity a = Robolectric.buildActivity(VideoHealthDetailActivity.class, i).setup().get();
		TextView title = (TextView) a.findViewById(R.id.video_detail_tvTitle);
		// Waits for the detail to load, which fills in the title.
		waitFor(() -> "糖尿病饮食".contentEquals(title.getText()));
		a.findViewById(R.id.btnZan).performClick();
		TextView zan = (TextView) a.findViewById(R.id.btnZan);
		// The like goes out asynchronously, and the button's text changes when it has been
		// recorded.
		waitFor(() -> "已赞".contentEquals(zan.getText()));
		assertEquals("已赞", zan.getText().toString());
		a.findViewById(R.id.video_detail_img_play).performClick();
		// Playing opens the video with an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		// The play is recorded separately, so it is polled until the entry for video 202 appears.
		waitFor(() -> HealthListenHandler.PLAYS.contains("|202"));
		assertTrue(HealthListenHandler.PLAYS.contains("|202"));
	}
}
