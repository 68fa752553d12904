// Stand-in for the InMobi ads SDK: holds the app's ad-network config and request params.
package com.inmobi.androidsdk.config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppConfig {
	private final Map<String, String> appParams = new HashMap<String, String>();
	private JSONObject config = new JSONObject();

	/** Params sent with config requests; empty unless something adds to it. */
	public Map<String, String> getAppParams() {
		return appParams;
	}

	/** A null config is ignored. */
	public void setConfig(JSONObject config) {
		if (config != null) {
			this.config = config;
		}
	}

	/** The last config set, or an empty object. */
	public JSONObject getConfigJson() {
		return config;
	}
}
