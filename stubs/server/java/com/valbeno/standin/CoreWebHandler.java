package com.valbeno.standin;

import org.json.JSONObject;

/** The app-wide services: weather, payment, feedback, message centre, statistics. */
public class CoreWebHandler implements Handler {

	@Override
	public Reply handle(Request r) throws Exception {
		String f = r.functionId();
		if ("TQYB_getWeather".equals(f)) {
			JSONObject city = Data.object("setweb_weather.json").optJSONObject(r.action().optString("CityName"));
			return city == null ? Reply.json(new JSONObject().put("Code", 1).put("Msg", "没有该城市的天气"))
					: Reply.json(city.put("Code", 0).put("Msg", ""));
		}
		return null;
	}
}
