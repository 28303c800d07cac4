package com.valbeno.standin;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

/** The app's own start-up functions: the boot advert, the version check, and the files they name (files.example). */
public class CoreHandler implements Handler {
	/** The version the check answers; a test may set it. */
	public static String version = "2";

	@Override
	public Reply handle(Request r) throws Exception {
		if ("GRZX_AppBootPage".equals(r.functionId())) {
			return Reply.json(Data.object("bootpage.json"));
		}
		if ("GRZX_CheckVersion".equals(r.functionId())) {
			JSONObject o = Data.object("checkversion.json");
			o.getJSONObject("resultValue").put("Version", version);
			return Reply.json(o);
		}
		if ("files.example".equals(r.host)) {
			String file = r.path.substring(r.path.lastIndexOf('/') + 1);
			return Reply.bytes(file.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive",
					Files.readAllBytes(Paths.get(System.getProperty("standin.data", "stubs/server/data"), "files", file)));
		}
		return null;
	}
}
