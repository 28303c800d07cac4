package com.valbeno.standin;

/** The app's own start-up functions (boot advert, first open ...); filled in by the lead. */
public class CoreHandler implements Handler {
	@Override
	public Reply handle(Request r) throws Exception {
		return null;
	}
}
