package com.valbeno.standin;

/** One module's part of the stand-in: answers the requests it knows, null for the rest. */
public interface Handler {
	Reply handle(Request r) throws Exception;
}
