package com.valbeno.doctoronline;

import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;

import com.valbeno.xlistview.XListView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Lets the stand-in's answers (on the main looper) arrive until the screen shows what is asked. */
final class Wait {
	private Wait() {
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 200 polls of 50 ms (about 10 s), then asserts, so a time-out fails here rather
		// than at a later cast.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Rows the list's own adapter holds (without the pull-to-refresh header and footer). */
	static int rows(XListView list) {
		// A null adapter counts as 0 rows, so until() can poll before the first reply arrives.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static Object row(XListView list, int i) {
		// i is a position in the wrapped adapter, so 0 is the first data row, not the header.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
	}
}
