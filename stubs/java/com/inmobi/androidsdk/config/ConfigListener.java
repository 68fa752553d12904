// Stand-in for the InMobi ads SDK: receives config updates; nothing is done with them.
package com.inmobi.androidsdk.config;

import com.inmobi.commons.config.ConfigUpdateListener;

public class ConfigListener implements ConfigUpdateListener {
	@Override
	public void onConfigUpdated(String name, String data) {
	}
}
