/*
 * Robolectric tests of the health-listen screens. They cover the home list and slides, a class's
 * talks, keyword search, a failed search, and the detail screen's playback, like and favourite
 * showing up in the favourites list. waitFor polls up to 400 times at 50 ms (20 s), idling the
 * main looper each round. It returns silently on timeout, leaving the following assertion to fail.
 * The like and favourite results are read back from HealthListenHandler.ZANS and FAVORITES.
 */
package com.valbeno.healthlisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.service.HLPlayerService;
import com.valbeno.standin.HealthListenHandler;

import org.taptwo.android.widget.ViewFlow;

@RunWith(RobolectricTestRunner.class)
public class HealthListenTest {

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
	 * Because && binds tighter than ||, the wait ends when the list has more than 2 rows, or when
	 * the key starts with "无" and the loading status view is visible.
	 */
	private static HLKeySearchListActivity search(String key) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HLKeySearchListActivity.class).putExtra("m_key", key);
		HLKeySearchListActivity a = Robolectric.buildActivity(HLKeySearchListActivity.class, i).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2 || a.findViewById(R.id.main_loading_status).getVisibility() == View.VISIBLE && key.startsWith("无"));
		return a;
	}

	@Test
	public void homeListsRecommendationsAndClasses() throws Exception {
		HLMainActivity a = Robolectric.buildActivity(HLMainActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvLanmu);
		waitFor(() -> lv.getAdapter() != null);
		// The home screen must list 2 classes and show 3 slides.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(3, ((ViewFlow) a.findViewById(R.id.viewflow)).getViewsCount());
	}

	@Test
	public void classListsItsTalks() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HLLanmuListActivity.class)
				.putExtra("m_class_id", 2).putExtra("m_class_name", "饮食营养");
		HLLanmuListActivity a = Robolectric.buildActivity(HLLanmuListActivity.class, i).setup().get();
		// HLLanmuDataList is a process-wide singleton, so the wait reads the size it holds after
		// this class loads.
		waitFor(() -> HLLanmuDataList.getSigleton().size() == 2);
		assertEquals("少盐饮食", HLLanmuDataList.getSigleton().getLanmuData(0).title);
	}

	@Test
	public void searchFindsByKeyAndUnknownKeyShowsNone() throws Exception {
		ListView lv = (ListView) search("睡眠").findViewById(R.id.listview);
		assertEquals("睡眠与健康", ((HLSubClass) lv.getItemAtPosition(1)).title);
		// An unknown key must leave the list without any adapter.
		assertNull(((ListView) search("无此节目").findViewById(R.id.listview)).getAdapter());
	}

	@Test
	public void failedSearchPageSaysSo() throws Exception {
		HLKeySearchListActivity a = search("睡眠");
		// Calls the failure callback directly with null, as a failed page load would, and expects
		// the network failure toast.
		a.onGetSubClassListFalied(null);
		assertEquals(a.getString(R.string.network_failure_check_your_network_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailPlaysPausesAndItsLikeAndFavouriteShowInFavourites() throws Exception {
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		// The key the test expects in ZANS and FAVORITES is the user ID, a bar, and the talk id
		// 102.
		String mine = ValbeNoApplication.mAccountInfo.mUserID + "|102";
		String file = "http://talks.healthportal.example/media/102.mp3";
		// Registers the talk's media with a duration of 490000 ms and no preparation delay, so
		// ShadowMediaPlayer can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(490000, 0));
		HLPlayerService service = Robolectric.setupService(HLPlayerService.class);
		// Starts the real HLPlayerService and hands its binder to any bindService for that
		// component, so the detail screen talks to this instance.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), HLPlayerService.class), service.onBind(null));

		HLKeySearchListActivity list = search("睡眠");
		ListView lv = (ListView) list.findViewById(R.id.listview);
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		// The controller is built without setup, so the receiver below can hold the detail
		// activity before playback starts.
		ActivityController<HLDetialActivity> c = Robolectric.buildActivity(HLDetialActivity.class, next);
		HLDetialActivity detail = c.get();
		// Robolectric's clock runs on while the test waits and the talk would end and restart:
		// pause it as soon as the service says it plays
		Boolean[] playing = new Boolean[2];
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the first "new_media_playing" broadcast is recorded. playing[0] holds the
				// state before the pause click and playing[1] the state after it.
				if (playing[0] == null) {
					playing[0] = service.isMediaPlaying();
					detail.findViewById(R.id.imgPause).performClick();
					playing[1] = service.isMediaPlaying();
				}
			}
		}, new IntentFilter("new_media_playing"));
		// setup runs the detail screen's lifecycle, which starts playback and the broadcast.
		c.setup();
		waitFor(() -> playing[1] != null);
		assertTrue(playing[0]);
		assertFalse(playing[1]);

		detail.findViewById(R.id.llZan).performClick();
		waitFor(() -> HealthListenHandler.ZANS.contains(mine));
		detail.findViewById(R.id.llFavorite).performClick();
		waitFor(() -> HealthListenHandler.FAVORITES.contains(mine));
		// The detail screen is closed before the favourites list is opened.
		c.pause().stop().destroy();
		HLMyFavoriteListActivity fav = Robolectric.buildActivity(HLMyFavoriteListActivity.class).setup().get();
		ListView fl = (ListView) fav.findViewById(R.id.listview);
		waitFor(() -> fl.getAdapter() != null && fl.getAdapter().getCount() > 1);
		assertEquals("睡眠与健康", ((HLInfo) fl.getItemAtPosition(1)).getTitle());
	}
}
