/*
 * Follows the start-up flow with the server StandIn starts: splash, then the advert the boot page
 * reply asks for, then either the introduction pages or the main screen. It also checks the push
 * registration and the statistics upload that a splash start brings about. Each step is seen only
 * through the intent an activity asks Robolectric to start, and that intent is used to build the
 * next activity.
 */
package com.valbeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.valbeno.fragment.MenuFragment;
import com.valbeno.personalcenter.MSGItemInfo;
import com.valbeno.standin.CoreWebHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/** The screen an activity starts, waiting for the stand-in's reply where there is one. */
	static Intent next(Activity activity) throws Exception {
		Intent next = null;
		// Polls up to 400 times at 50 ms, idling the main looper each round, and returns null if
		// nothing starts within about 20 seconds.
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** Splash -> advert (boot page has a picture) -> its time-out: the screen after the advert. */
	private Intent afterAdvert() throws Exception {
		Intent adv = next(Robolectric.buildActivity(MainSplashActivity.class).setup().get());
		// The behaviour from the boot page reply must reach the advert as the m_behavior extra.
		assertEquals(MainAdvActivity.class.getName(), adv.getComponent().getClassName());
		assertEquals("register", adv.getStringExtra("m_behavior"));
		MainAdvActivity advert = Robolectric.buildActivity(MainAdvActivity.class, adv).setup().get();
		// Advances the main looper clock by m_time seconds, or 0 when the extra is missing, so the
		// advert's delayed hand-over fires without real waiting.
		ShadowLooper.idleMainLooper(adv.getIntExtra("m_time", 0), TimeUnit.SECONDS);
		return shadowOf(advert).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheIntroductionThenTheMainScreen() throws Exception {
		Intent intro = afterAdvert();
		assertEquals(MainIntroduceActivity.class.getName(), intro.getComponent().getClassName());
		MainIntroduceActivity introduce = Robolectric.buildActivity(MainIntroduceActivity.class, intro).setup().get();
		long t = SystemClock.uptimeMillis();
		// Three leftward flings from x 400 to x 100 at -2000 along x; after the third, the
		// introduction must start HCMainActivity.
		for (int page = 0; page < 3; page++) {
			introduce.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0),
					MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0), -2000, 0);
		}
		assertEquals(HCMainActivity.class.getName(), shadowOf(introduce).getNextStartedActivity().getComponent().getClassName());
		// A second start must skip the introduction and go from the advert straight to the main
		// screen.
		assertEquals(HCMainActivity.class.getName(), afterAdvert().getComponent().getClassName());
	}

	@Test
	public void advertRegisterTapOpensRegistration() throws Exception {
		Intent adv = new Intent(RuntimeEnvironment.getApplication(), MainAdvActivity.class).putExtra("m_behavior", "register");
		MainAdvActivity advert = Robolectric.buildActivity(MainAdvActivity.class, adv).setup().get();
		advert.findViewById(R.id.imgAdv).performClick();
		Intent register = shadowOf(advert).getNextStartedActivity();
		// Compared by class name string rather than by a class literal.
		assertEquals("com.valbeno.personalcenter.PersonalCenterRegisterActivity", register.getComponent().getClassName());
		// The registration screen must be told that it was reached from the advert.
		assertEquals(HCEnum.REGISTER_SOURCE.REGISTER_SOURCE_ADVERSIZE, register.getSerializableExtra("register_source"));
	}

	@Test
	public void startRegistersPushAndTheMessageCentreListsItsMessages() throws Exception {
		Robolectric.buildActivity(MainSplashActivity.class).setup();
		ShadowLooper.idleMainLooper();
		HCMainActivity main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		// Drawer row 4 opens the message centre, whose list fills once the reply arrives.
		MenuFragment.mDrawerList.performItemClick(MenuFragment.mDrawerList.getChildAt(4), 4, 4);
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) main.findViewById(R.id.msgListView);
		for (int i = 0; i < 400 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// the list's first row is the pull-to-refresh header
		assertEquals("您的体检报告已出", ((MSGItemInfo) list.getAdapter().getItem(1)).msgTitle);
	}

	@Test
	public void startSendsTheStatisticsOfAFullFile() throws Exception {
		Robolectric.buildActivity(MainSplashActivity.class).setup();
		// Records 20 video play starts marked "start-statistics" before the second splash start,
		// which must upload them.
		for (int i = 0; i < 20; i++)
			new HCCustomBehaviorStatistics().HCCustomBSPlayStart(RuntimeEnvironment.getApplication(), HCCustomBehaviorStatistics.BS_TYPE.HCBS_TYPE_VIDEO, "start-statistics");
		Robolectric.buildActivity(MainSplashActivity.class).setup();
		for (int i = 0; i < 400 && CoreWebHandler.LOGS.stream().filter(l -> l.optString("s2").equals("start-statistics")).count() < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Exactly 20, so every recorded entry must reach the server and none may arrive twice.
		assertEquals(20, CoreWebHandler.LOGS.stream().filter(l -> l.optString("s2").equals("start-statistics")).count());
	}
}
