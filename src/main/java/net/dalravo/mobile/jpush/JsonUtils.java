/*
 * Turns a push's extras JSON into MsgExtras or NewMsgData. Parse errors and null results fall back
 * to a freshly built empty object, so callers never get null.
 */
package net.dalravo.mobile.jpush;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads a push's extras JSON; bad input gives extras of type 0.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static MsgExtras parseMsgExtras(String json) {
		return parse(json, MsgExtras.class, new MsgExtras());
	}

	public static NewMsgData parseNewMsgExtras(String json) {
		return new NewMsgData(parse(json, NewMsgData.Extras.class, new NewMsgData.Extras()));
	}

	/**
	 * Generic helper: returns the parsed value, or the supplied empty instance when Gson throws
	 * JsonParseException or yields null.
	 */
	private static <T> T parse(String json, Class<T> type, T empty) {
		try {
			T extras = GSON.fromJson(json, type);
			return extras == null ? empty : extras;
		} catch (JsonParseException e) {
			return empty;
		}
	}
}
