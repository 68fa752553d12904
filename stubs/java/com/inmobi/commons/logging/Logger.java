// Stand-in for the InMobi commons library: logs through android.util.Log.
package com.inmobi.commons.logging;

import android.util.Log;

public class Logger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
