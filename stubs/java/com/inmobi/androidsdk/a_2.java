// Stand-in for the InMobi ads SDK: an interstitial that shows nothing. A request makes it
// ready at once; showing a ready ad counts it and makes it active.
package com.inmobi.androidsdk;

import android.app.Activity;

public class a_2 {
	/** How many times the ad was shown. */
	public int showCount = 0;

	private final Activity activity;
	private final String appId;
	private c state = c.INIT;

	public a_2(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	/** Requests an ad. */
	public void b() {
		state = c.READY;
	}

	/** The current state. */
	public c a() {
		return state;
	}

	/** Shows the ad; does nothing unless ready. */
	public void c() {
		if (state == c.READY) {
			state = c.ACTIVE;
			showCount++;
		}
	}
}
