package com.valbeno;

import com.valbeno.standin.StandInServer;

/** Starts the portal's stand-in server once per JVM. */
public final class StandIn {
	private StandIn() {
	}

	public static void start() {
		StandInServer.ensureStarted();
	}
}
