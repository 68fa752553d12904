// Stand-in for the InMobi commons library: told when a named config changes.
package com.inmobi.commons.config;

public interface ConfigUpdateListener {
	void onConfigUpdated(String name, String data);
}
