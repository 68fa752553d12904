// Stand-in for the MoPub ads SDK: a full-screen ad that shows nothing. load() makes it
// ready at once; show() counts the showing and reports it shown and dismissed.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	/** How many times the ad was shown. */
	public int showCount = 0;

	private final Activity activity;
	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean ready = false;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		ready = true;
		if (listener != null) {
			listener.onInterstitialLoaded(this);
		}
	}

	public boolean isReady() {
		return ready;
	}

	/** Does nothing unless ready. */
	public void show() {
		if (!ready) {
			return;
		}
		if (listener != null) {
			listener.onInterstitialShown(this);
		}
		ready = false;
		showCount++;
		if (listener != null) {
			listener.onInterstitialDismissed(this);
		}
	}

	public void destroy() {
		ready = false;
		listener = null;
	}
}
