// Stand-in for the InMobi ads SDK: ping reports are not sent; the last of each kind is kept
// in the fields below so a run can see it.
package com.inmobi.androidsdk.impl.ping;

import java.lang.ref.WeakReference;

public class PingReporter {
	public static volatile String lastSuccess;
	public static volatile String lastError;
	public static volatile String lastErrorWhere;
	public static volatile String lastErrorMessage;

	public static void reportSuccess(WeakReference<?> target, String message) {
		lastSuccess = message;
	}

	public static void reportError(WeakReference<?> target, String error, String where, String message) {
		lastError = error;
		lastErrorWhere = where;
		lastErrorMessage = message;
	}
}
