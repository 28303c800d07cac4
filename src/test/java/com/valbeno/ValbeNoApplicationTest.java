/*
 * Checks the values the application sets at start: a non-empty device id, client version "1.0",
 * and "-1" as the stored push user id before any registration.
 */
package com.valbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValbeNoApplicationTest {

	@Test
	public void startSetsDeviceVersionAndFirstRunPushId() {
		assertTrue(ValbeNoApplication.HC_DEVICEID.length() > 0);
		assertEquals("1.0", ValbeNoApplication.CLIENT_VERSION);
		assertEquals("-1", ValbeNoApplication.mApplication.getStringValue(ValbeNoApplication.PUSH_USERID));
	}
}
