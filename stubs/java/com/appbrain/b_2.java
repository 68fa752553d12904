// Stand-in for the AppBrain app-wall SDK: nothing is shown; inits and wall showings are counted.
package com.appbrain;

import android.app.Activity;

public class b_2 {
	private static final b_2 instance = new b_2();

	/** How many times the SDK was initialized. */
	public int inits = 0;
	/** How many times the app wall was shown. */
	public int shown = 0;

	private b_2() {
	}

	/** Initializes the SDK. */
	public static void b(Activity activity) {
		synchronized (instance) {
			instance.inits++;
		}
	}

	public static b_2 a() {
		return instance;
	}

	/** Shows the app wall; always reports it shown. */
	public synchronized boolean a(Activity activity) {
		shown++;
		return true;
	}
}
