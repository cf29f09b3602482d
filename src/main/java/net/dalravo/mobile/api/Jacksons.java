/*
 * Wraps one Gson instance for both directions and turns its failures into the checked
 * JsonException, so callers catch a single type.
 */
package net.dalravo.mobile.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.googlecode.androidannotations.annotations.EBean;

/**
 * JSON reading and writing for the server's replies and the saved state.
 */
@EBean
public class Jacksons {

	private final Gson gson = new Gson();

	public String readAsString(Object object) throws JsonException {
		try {
			return gson.toJson(object);
		} catch (RuntimeException e) {
			throw new JsonException(e);
		}
	}

	public <T> T getObjectFromString(String json, Class<T> type) throws JsonException {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new JsonException(e);
		}
	}

	public static class JsonException extends Exception {

		public JsonException(Throwable cause) {
			super(cause);
		}
	}
}
