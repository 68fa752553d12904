// Stand-in for the InMobi commons library: nothing is downloaded; get returns config text
// stored beforehand with store().
package com.inmobi.commons.config;

import android.content.Context;

import com.inmobi.commons.util.SdkException;

import java.util.HashMap;
import java.util.Map;

public class ConfigFetcher {
	private static final Map<String, String> stored = new HashMap<String, String>();

	/** A fetched config. */
	public static class Config {
		private final String data;

		Config(String data) {
			this.data = data;
		}

		public String getData() {
			return data;
		}
	}

	/** Stores the config text for a name; null removes it. */
	public static synchronized void store(String name, String data) {
		if (data == null) {
			stored.remove(name);
		}
		else {
			stored.put(name, data);
		}
	}

	/** Throws SdkException when nothing is stored for the name. */
	public static synchronized Config get(String name, Context ctx, Map<?, ?> params,
			ConfigUpdateListener listener) throws SdkException {
		String data = stored.get(name);
		if (data == null) {
			throw new SdkException("No config stored for " + name);
		}
		return new Config(data);
	}
}
