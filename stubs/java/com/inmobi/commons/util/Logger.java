// Stand-in for the InMobi commons library: logs through android.util.Log.
package com.inmobi.commons.util;

import android.util.Log;

public class Logger {
	public static void log(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
