// Stand-in for the InMobi commons library: small JSON helpers.
package com.inmobi.commons.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

	/**
	 * A new object with every key of base, overridden by the keys of over. When deep, a key
	 * holding an object on both sides gets the two objects merged the same way. Null counts
	 * as empty.
	 */
	public static JSONObject merge(JSONObject over, JSONObject base, boolean deep) {
		JSONObject result = new JSONObject();
		try {
			if (base != null) {
				Iterator<String> keys = base.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					result.put(key, base.get(key));
				}
			}
			if (over != null) {
				Iterator<String> keys = over.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					Object value = over.get(key);
					Object old = result.opt(key);
					if (deep && value instanceof JSONObject && old instanceof JSONObject) {
						value = merge((JSONObject) value, (JSONObject) old, true);
					}
					result.put(key, value);
				}
			}
		}
		catch (JSONException e) {
			// keys come from existing objects, so this does not happen
		}
		return result;
	}

	/** The string at key, or fallback when the object is null or the key is missing or null. */
	public static String getString(JSONObject json, String key, String fallback) {
		if (json == null || key == null || json.isNull(key)) {
			return fallback;
		}
		return json.optString(key, fallback);
	}
}
