/*
 * Calls HCRemoteEngine directly against the server StandIn starts. The test is its own listener,
 * so the parsed HCResponseInfo of a successful reply lands in mInfo.
 */
package com.valbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HCRemoteEngineTest implements HCRemoteEngine.HCRemoteEngineListener {

	private HCResponseInfo mInfo;

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Resets mInfo so an earlier reply cannot end the wait, then polls for up to about 20 seconds.
	 * It returns null on time-out or when the engine reports failure, because
	 * onHCRemoteEngineFalied records nothing.
	 */
	private HCResponseInfo call(String function) throws Exception {
		mInfo = null;
		new HCRemoteEngine(RuntimeEnvironment.getApplication(), function, new HCRequestParam(), this,
				new HCResponseParser()).excute();
		for (int i = 0; i < 400 && mInfo == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return mInfo;
	}

	@Test
	public void postsFunctionAndHandsOnTheParsedReply() throws Exception {
		HCResponseInfo info = call("GRZX_AppBootPage");
		assertNotNull(info);
		assertEquals("0", info.code);
		// Reply keys beyond the code are read through optKeyValues.
		assertEquals("register", info.optKeyValues.get("Behavior"));
	}

	@Test
	public void unknownFunctionGivesTheErrorReply() throws Exception {
		HCResponseInfo info = call("NO_SUCH_FUNCTION");
		assertNotNull(info);
		// An unknown function still arrives through the success callback, with code "999" rather
		// than as a failure.
		assertEquals("999", info.code);
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		mInfo = info;
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
	}
}
