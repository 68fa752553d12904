// Stand-in for the InMobi commons library: builds the params sent with config requests.
package com.inmobi.commons.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder {
	/** A new map holding a copy of the app params; a null map gives an empty one. */
	public static Map<String, String> build(Context ctx, Map<String, String> appParams) {
		Map<String, String> params = new HashMap<String, String>();
		if (appParams != null) {
			params.putAll(appParams);
		}
		return params;
	}
}
