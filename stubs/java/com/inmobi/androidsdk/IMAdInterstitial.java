// Stand-in for the InMobi ads SDK: an interstitial that shows nothing. A request makes it
// ready at once; showing a ready ad counts it and makes it active.
package com.inmobi.androidsdk;

import android.app.Activity;

public class IMAdInterstitial {
	/** States of an interstitial ad. */
	public enum State {
		INIT,
		READY,
		ACTIVE
	}

	/** How many times the ad was shown. */
	public int showCount = 0;

	private final Activity activity;
	private final String appId;
	private State state = State.INIT;

	public IMAdInterstitial(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	/** Requests an ad. */
	public void loadNewAd() {
		state = State.READY;
	}

	/** The current state. */
	public State getState() {
		return state;
	}

	/** Shows the ad; does nothing unless ready. */
	public void show() {
		if (state == State.READY) {
			state = State.ACTIVE;
			showCount++;
		}
	}
}
