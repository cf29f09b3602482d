/*
 * Fills a Version from the reply; a missing version or url throws JSONException, while a missing
 * feature becomes an empty string.
 */
package net.dalravo.mobile.autoupdate.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the version service's answer: {"version": name, "url": download, "feature": what is new}.
 */
public class SimpleJSONParser {

	public static class Version {
		public String name;
		public String url;
		public String feature;
	}

	public Version parse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		Version version = new Version();
		version.name = json.getString("version");
		version.url = json.getString("url");
		version.feature = json.optString("feature");
		return version;
	}
}
