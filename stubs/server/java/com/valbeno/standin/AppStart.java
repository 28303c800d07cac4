package com.valbeno.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbeno.HCMainActivity;
import com.valbeno.MainAdvActivity;
import com.valbeno.MainIntroduceActivity;
import com.valbeno.MainSplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): the stand-in up, the app started from its launcher, each screen it
 * reaches printed with its texts, the main screen saved as target/main-screen.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer.ensureStarted();
		Activity screen = Robolectric.buildActivity(MainSplashActivity.class).setup().get();
		while (true) {
			print(screen);
			if (screen instanceof HCMainActivity) {
				break;
			}
			if (screen instanceof MainAdvActivity) {
				ShadowLooper.idleMainLooper(screen.getIntent().getIntExtra("m_time", 0), TimeUnit.SECONDS);
			}
			if (screen instanceof MainIntroduceActivity) {
				long t = SystemClock.uptimeMillis();
				for (int page = 0; page < 3; page++) {
					((MainIntroduceActivity) screen).onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0),
							MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0), -2000, 0);
				}
			}
			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
				next = shadowOf(screen).getNextStartedActivity();
			}
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		for (Intent also; (also = shadowOf(screen).getNextStartedActivity()) != null;) {
			System.out.println("  (the main screen also started " + (also.getComponent() != null ? also.getComponent().getShortClassName() : also.getAction()) + ")");
		}
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("main screen saved: " + png.getAbsolutePath());
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		texts(screen.getWindow().getDecorView());
	}

	private static void texts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
