// Stand-in for the AppBrain app-wall SDK: nothing is shown; inits and wall showings are counted.
package com.appbrain;

import android.app.Activity;

public class AppBrain {
	private static final AppBrain instance = new AppBrain();

	/** How many times the SDK was initialized. */
	public int inits = 0;
	/** How many times the app wall was shown. */
	public int shown = 0;

	private AppBrain() {
	}

	/** Initializes the SDK. */
	public static void init(Activity activity) {
		synchronized (instance) {
			instance.inits++;
		}
	}

	/** The ad service, here the one shared instance. */
	public static AppBrain getAds() {
		return instance;
	}

	/** Shows the app wall; always reports it shown. */
	public synchronized boolean showInterstitial(Activity activity) {
		shown++;
		return true;
	}
}
