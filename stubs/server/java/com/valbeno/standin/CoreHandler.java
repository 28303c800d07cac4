package com.valbeno.standin;

/** The app's own start-up functions: the boot advert. */
public class CoreHandler implements Handler {
	@Override
	public Reply handle(Request r) throws Exception {
		if ("GRZX_AppBootPage".equals(r.functionId())) {
			return Reply.json(Data.object("bootpage.json"));
		}
		return null;
	}
}
