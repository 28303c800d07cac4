package com.valbeno.standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Seed files in System property standin.data (default stubs/server/data); each call gives a fresh copy. */
public final class Data {
	private static final Map<String, String> TEXTS = new ConcurrentHashMap<>();

	private Data() {
	}

	public static JSONArray array(String file) {
		try {
			return new JSONArray(text(file));
		} catch (JSONException e) {
			throw new IllegalArgumentException(file, e);
		}
	}

	public static JSONObject object(String file) {
		try {
			return new JSONObject(text(file));
		} catch (JSONException e) {
			throw new IllegalArgumentException(file, e);
		}
	}

	private static String text(String file) {
		return TEXTS.computeIfAbsent(file, f -> {
			try {
				return new String(Files.readAllBytes(Paths.get(System.getProperty("standin.data", "stubs/server/data"), f)),
						StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}
}
